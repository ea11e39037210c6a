/*
 * Runs a camera magnifier on the legacy Camera API. onCreate picks the back camera, opens it into
 * a preview frame and wires controls for zoom, window brightness, preview rotation, torch,
 * crosshair lines and a full-screen layout. The camera sits in a static field: onPause releases it
 * and sets it to null, and onResume reopens it when it is null, so the controls check for null
 * before using it. A capture is written to a timestamped file under DCIM, then decoded and rotated
 * by a fixed 90 or 270 degrees. The result is shown in a dialog where Save re-encodes the rotated
 * bitmap to a new file, and Cancel or Back deletes the capture. Window brightness follows the
 * slider and is reset from the system setting on pause when that reads above zero.
 */
package com.student.studio.app.mirror;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.ShutterCallback;
import android.hardware.Camera.Size;
import android.media.AudioManager;
import android.media.ExifInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.student.studio.ads.AdsActivity;
import com.student.studio.androidlib.ads.AdLoader;
import com.student.studio.androidlib.AppLog;
import com.student.studio.androidlib.ExitHelper;
import com.student.studio.app.smartbox.PreferenceHelper;
import com.student.studio.app.smartbox.AdConfig;
import com.student.studio.app.smartbox.PrefKeys;
import com.student.studio.app.smarttoolbox.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MagnifierActivity extends AdsActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_magnifier);
		Log.i(logTag, "onCreate");
		// onBackPressed passes this static handle to the exit dialog, and onDestroy clears it only
		// while it still points at this instance.
		instance = this;


		settings = new PreferenceHelper(this);

		// If the preference read throws, the keep-screen-on flag is simply not added.
		try {
			boolean screenOn = settings.getBoolean(PrefKeys.screenOnKey, false);
			if (screenOn) {
				getWindow()
						.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			}
		} catch (Exception e) {
		}

		zoomSeekBar = (SeekBar) findViewById(R.id.seekZoom);
		zoomSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			// Progress is used directly as the camera's zoom index. openCamera set the bar's
			// maximum to getMaxZoom, so every position is a valid index.
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				try {
					if (camera != null) {
						Parameters zoompar = camera.getParameters();
						zoompar.setZoom(progress);
						camera.setParameters(zoompar);
						Log.d(logTag, "zoom " + progress);
					} else
						Log.d(logTag, "zoom failed" + progress);

				} catch (Exception exception) {
					exception.printStackTrace();
				}
			}
		});

		// This is -1 when there is no back camera, when the SDK is below Gingerbread, or when the
		// lookup throws. openCamera then falls back to Camera.open() with no id.
		cameraId = findBackCameraId();

		Log.d(logTag, "id front cam:" + findFrontCameraId());
		Log.d(logTag, "id back cam:" + findBackCameraId());

		// Order matters here. openCamera sets the static camera and creates the CameraPreview
		// before setCameraOrientation reads CameraPreview's static camera and holder.
		// toggleGridLines then applies gridVisible, which starts false and so hides the crosshair.
		cameraLayout = (FrameLayout) findViewById(R.id.camPreview);
		cameraLayout.removeAllViews();
		openCamera(cameraLayout, cameraId);
		setCameraOrientation();
		toggleGridLines();

		Button capture = (Button) findViewById(R.id.capture);
		capture.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					// Only the JPEG callback is passed. Any exception from takePicture shows the
					// error dialog with a null message.
					if (MagnifierActivity.camera != null) {
						MagnifierActivity.camera.takePicture(null, null,
								pictureCallback);
					}

				} catch (Exception ex) {
					showErrorDialog(null);
				}
			}
		});

		fullScreenButton = (Button) findViewById(R.id.buttonFullScreen);
		fullScreenButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (fullScreen) {
					fullScreen = false;
				} else {
					fullScreen = true;
				}
				toggleFullScreen();
			}
		});

		Button gridlineButton = (Button) findViewById(R.id.buttonLine);
		gridlineButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (gridVisible) {
					gridVisible = false;
				} else {
					gridVisible = true;
				}
				toggleGridLines();
			}
		});

		// The slider runs from 0 to 100 and starts at 70, the same default that onResume applies
		// to the window as 0.7.
		brightnessSeekBar = (VerticalSeekBar) findViewById(R.id.seekBarZoom);
		brightnessSeekBar.setMax(maxBrightness);
		brightnessSeekBar.setProgress(defaultBrightness);

		brightnessSeekBar
				.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
								int progress, boolean fromUser) {

						 // Positions of 30 or less are ignored, so the slider never sets the
						 // window below 0.31. For example, progress 50 gives 50/100 = 0.5 as
						 // screenBrightness.
						 if(progress > 30) {
							 float brightness = (float)progress/maxBrightness;
							 WindowManager.LayoutParams lp = getWindow().getAttributes();
							 lp.screenBrightness = brightness;
							 getWindow().setAttributes(lp);
						 }
					}
				});

		rotateButton = (Button) findViewById(R.id.imageViewRotate);
		rotateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Cycles 0, 90, 180, 270 and back to 0, because 180 still passes the test while
				// 270 does not. This changes only the preview's display orientation, never the
				// saved photo.
				if (displayRotation <= 180) {
					displayRotation += 90;
				} else {
					displayRotation = 0;
				}

				try {
					if (camera != null) {
						camera.setDisplayOrientation(displayRotation);
					}
				} catch (Exception e) {

				}
			}
		});

		lightButton = (Button) findViewById(R.id.btnlight);
		lightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each press flips flashOn, swaps the button image and pushes torch or off to the
				// camera through updateFlashMode.
				if (flashOn) {
					lightButton.setBackgroundResource(R.drawable.cam_light);
					flashOn = false;
					updateFlashMode();
				} else {
					lightButton.setBackgroundResource(R.drawable.cam_light_off);
					flashOn = true;
					updateFlashMode();
				}

			}
		});
		// The saved light preference only seeds flashOn here. The camera gets it when the runnable
		// below fires 2000 ms later.
		try {
			flashOn = settings.getBoolean(PrefKeys.magnifierLightOnKey, false);
		} catch (Exception e) {
			flashOn = false;
		}
		Handler uiHandler = new Handler();
		uiHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				updateFlashMode();
			}
		}, 2000);
		RelativeLayout adsRelativeLayout = (RelativeLayout) findViewById(R.id.adsRelativeLayout);
		loadBannerAd(AdConfig.adUnitId, AdConfig.interstitialAdUnitId,
				adsRelativeLayout);
		initStartAppAd(AdConfig.startAppDevId, AdConfig.startAppId, true);

	}

	private CameraPreview cameraPreview;
	public static int cameraId = 0;
	/**
	 * Null between onPause and the next successful openCamera, so the handlers that use it test
	 * for null first.
	 */
	public static Camera camera;
	VerticalSeekBar brightnessSeekBar;
	private FrameLayout cameraLayout;
	FileOutputStream outputStream;
	/**
	 * File of the latest capture. The preview dialog's Save, Cancel and Back paths delete it.
	 */
	File photoFile;
	public static Context instance;
	private String logTag = "Magnifier";
	/**
	 * Rotated copy of the latest capture. It is shown in the dialog and recycled by Save, Cancel
	 * or Back.
	 */
	Bitmap previewBitmap;
	PreferenceHelper settings;

	@Override
	public void onDestroy() {
		// The static handle would otherwise keep the destroyed screen and its views.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_tool_menu, menu);
		return true;
	}

	/**
	 * Returns the index of the first front-facing camera. It returns -1 when none is found or the
	 * SDK is below Gingerbread, and also when the query throws, which additionally shows an error
	 * dialog.
	 */
	@SuppressLint("NewApi")
	private int findFrontCameraId() {
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
				int cameraId = -1;
				// Search for the front facing camera
				int numberOfCameras = Camera.getNumberOfCameras();
				for (int i = 0; i < numberOfCameras; i++) {
					CameraInfo info = new CameraInfo();
					Camera.getCameraInfo(i, info);
					if (info.facing == CameraInfo.CAMERA_FACING_FRONT) {
						cameraId = i;
						break;
					}
				}
				return cameraId;
			} else
				return -1;
		} catch (Exception ex) {
			showErrorDialog("Front Camera not found");
			return -1;
		}
	}

	/**
	 * Same search as findFrontCameraId, but for the first back-facing camera, with -1 on the same
	 * failures.
	 */
	@SuppressLint("NewApi")
	private int findBackCameraId() {
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
				int cameraId = -1;
				// Search for the back facing camera
				int numberOfCameras = Camera.getNumberOfCameras();
				for (int i = 0; i < numberOfCameras; i++) {
					CameraInfo info = new CameraInfo();
					Camera.getCameraInfo(i, info);
					if (info.facing == CameraInfo.CAMERA_FACING_BACK) {
						cameraId = i;
						break;
					}
				}
				return cameraId;
			} else
				return -1;
		} catch (Exception ex) {
			showErrorDialog("Back Camera not found");
			return -1;
		}
	}

	/**
	 * Set by openCamera from the camera parameters. It also becomes the zoom bar's maximum when
	 * zoom is supported.
	 */
	private int maxZoom = 0;
	private int maxExposureCompensation = 0;
	private int maxBrightness = 100;
	private int defaultBrightness = 70;
	private boolean gridVisible = false;
	private boolean flashOn = false;
	private boolean fullScreen = false;
	SeekBar zoomSeekBar;
	Button fullScreenButton;
	Button rotateButton;
	Button lightButton;

	/**
	 * Opens the given camera, or the default one when the id is -1 or the SDK is below
	 * Gingerbread, and retries Camera.open() if that produced null. It then sizes the zoom bar,
	 * sets auto antibanding when offered and JPEG quality 100, and adds a new CameraPreview to the
	 * layout. Any exception shows "Cannot open camera", and camera can stay null.
	 */
	@SuppressLint("NewApi")
	private void openCamera(FrameLayout layout, int cameraId) {
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD
					&& cameraId != -1) {
				camera = Camera.open(cameraId);
			} else {
				camera = Camera.open();
			}

			if (camera == null) {
				camera = Camera.open();
			}

			if (camera != null) {
				maxZoom = camera.getParameters().getMaxZoom();

				// When zoom is unsupported, or the maximum is 0 or 1, the bar is disabled instead.
				if (camera.getParameters().isZoomSupported() && maxZoom > 1) {
					try {
						zoomSeekBar.setMax(maxZoom);
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				} else {
					zoomSeekBar.setEnabled(false);
				}

				maxExposureCompensation = camera.getParameters()
						.getMaxExposureCompensation();
				// getParameters returns a copy, so the settings take effect only when set back.
				Parameters parameters = camera.getParameters();
				if (parameters.getSupportedAntibanding() != null
						&& parameters.getSupportedAntibanding().contains(Parameters.ANTIBANDING_AUTO)) {
					parameters.setAntibanding(Parameters.ANTIBANDING_AUTO);
				}
				parameters.setJpegQuality(100);
				camera.setParameters(parameters);
				Log.d("zoom suported",
						(new StringBuilder()).append(camera.getParameters().isZoomSupported())
								.toString());
				Log.d("Max_zoom", (new StringBuilder())
						.append(maxZoom).toString());
				Log.d("Max_exprosure",
						(new StringBuilder()).append(maxExposureCompensation)
								.toString());
				Log.d("exprosure step",
						(new StringBuilder()).append(
								camera.getParameters()
										.getExposureCompensationStep())
								.toString());

				cameraPreview = new CameraPreview(this, camera);
				layout.addView(cameraPreview);
			}

		} catch (Exception e) {
			e.printStackTrace();
			showErrorDialog("Cannot open camera");
		}
	}

	/**
	 * Combines the display rotation index (0 to 3, times 90) with the sensor's mounting angle. For
	 * a back sensor at 90 with rotation 0: (90 - 0 + 360) % 360 = 90. For a front sensor at 270
	 * with rotation 0: (270 + 0) % 360 = 270, then (360 - 270) % 360 = 90.
	 */
	@SuppressLint("NewApi")
	private void setCameraOrientation() {
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
				Camera.CameraInfo info = new Camera.CameraInfo();
				Camera.getCameraInfo(cameraId, info);
				int rotation = getWindowManager().getDefaultDisplay()
						.getRotation();
				int degrees = 90 * rotation;
				int result;
				if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
					result = (info.orientation + degrees) % 360;
					result = (360 - result) % 360;  // compensate the mirror
				} else {  // back-facing
					result = (info.orientation - degrees + 360) % 360;
				}
				CameraPreview.camera.setDisplayOrientation(result);
				Size previewSize = camera.getParameters().getPreviewSize();
				// At 90 or 270 the preview shows portrait, so the surface gets the preview size
				// with its sides swapped. For example, 640x480 becomes 480x640.
				if (result == 90 || result == 270)
					CameraPreview.holder.setFixedSize(previewSize.height, previewSize.width);
				else
					CameraPreview.holder.setFixedSize(previewSize.width, previewSize.height);
			}
		} catch (Exception e) {

			showErrorDialog("Can not open camera");
		}
	}

	/**
	 * Reopens only when onPause has released the camera and onCreate has built the layout. On the
	 * first resume after onCreate the camera is already open, so that block is skipped. Every
	 * resume resets window brightness to 70/100 = 0.7.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Log.i("Mirror", "onResume");
		try {
			if (camera == null && cameraLayout != null) {
				cameraLayout.removeAllViews();
				openCamera(cameraLayout, cameraId);
				setCameraOrientation();
				// A reopened camera starts with its flash off.
				updateFlashMode();
			}
			float brightness = (float)defaultBrightness/maxBrightness;
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.screenBrightness = brightness;
			getWindow().setAttributes(lp);
		} catch (Exception e) {

			showErrorDialog("Can not open camera");
		}
		ImageView adsIcon = (ImageView) findViewById(R.id.imageViewIconAds);
		AdLoader adLoader = new AdLoader();
		Handler handler = new Handler();
		adLoader.loadIconAd(getApplication(), handler, adsIcon);
	}

	/**
	 * With the ask-quit preference set, the exit dialog appears instead of closing. Otherwise, or
	 * if the read fails, normal back handling runs. showInterstitial is called in every case
	 * afterwards.
	 */
	@Override
	public void onBackPressed() {
		try {
			boolean askQuit = settings.getBoolean(
					PrefKeys.askQuitKey, false);
			if(askQuit) {
				ExitHelper.showExitDialog(MagnifierActivity.instance,
						AdConfig.marketUrl, "", "");
			}
			else {
				super.onBackPressed();
			}
		} catch (Exception e) {
			super.onBackPressed();
		}

		showInterstitial();
	}

	@Override
	protected void onPause() {
		// Released before super.onPause, so the field is null and onResume will reopen the camera.
		if (camera != null) {
			camera.release();
			camera = null;
		}

		super.onPause();
		// System brightness from 0 to 255 is mapped to 0 to 1, so 204 gives 0.8. A result of 0,
		// from a missing setting or a zero setting, leaves the window value unchanged.
		float brightness = getScreenBrightnessLevel();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		if(!(brightness <= 0))
			lp.screenBrightness = brightness;
		getWindow().setAttributes(lp);
	}

	/**
	 * Applies gridVisible to the two crosshair views. INVISIBLE keeps their layout space, so
	 * nothing shifts when they are hidden.
	 */
	public void toggleGridLines() {
		View crossLineHorizontal = findViewById(R.id.view1);
		View crossLineVertical = findViewById(R.id.view2);

		if (gridVisible) {
			crossLineHorizontal.setVisibility(View.VISIBLE);
			crossLineVertical.setVisibility(View.VISIBLE);
		}

		else {
			crossLineHorizontal.setVisibility(View.INVISIBLE);
			crossLineVertical.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Both modes fill the parent. Full screen has no margins, while the other mode gets equal top
	 * and bottom margins.
	 */
	public void toggleFullScreen() {
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) cameraLayout
				.getLayoutParams();
		params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
		params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
		params.setMargins(0, 0, 0, 0);

		if (fullScreen) {
			cameraLayout.setLayoutParams(params);
			fullScreenButton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.size2));
		} else {
			// Each margin is the dimension in pixels divided by density, times 1.5. For example,
			// 40 px at density 2.0 gives 40 / 2 * 1.5 = 30 px.
			params.setMargins(
					0,
					(int) (getResources().getDimension(
							R.dimen.margin_bottom_cameralayout)
							/ getResources().getDisplayMetrics().density * 1.5),
					0,
					(int) (getResources().getDimension(
							R.dimen.margin_bottom_cameralayout)
							/ getResources().getDisplayMetrics().density * 1.5));
			cameraLayout.setLayoutParams(params);
			fullScreenButton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.size));
		}
	}

	/**
	 * Pushes torch or off to the current camera. With no camera open it does nothing and leaves
	 * flashOn unchanged.
	 */
	public void updateFlashMode() {
		try {
			if (camera != null) {
				Parameters param = camera.getParameters();
				if (flashOn) {
					param.setFlashMode(Parameters.FLASH_MODE_TORCH);
					camera.setParameters(param);
				} else {
					param.setFlashMode(Parameters.FLASH_MODE_OFF);
					camera.setParameters(param);
				}
			}
		} catch (Exception e) {
			// The camera refused the mode: the light is off, and the button says so.
			flashOn = false;
			lightButton.setBackgroundResource(R.drawable.cam_light);
		}

	}

	/**
	 * Asks AudioManager to play a sound effect when the shutter fires.
	 */
	ShutterCallback shutterCallback = new ShutterCallback() {
		public void onShutter() {
			AudioManager mgr = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			mgr.playSoundEffect(AudioManager.FLAG_PLAY_SOUND);
		}
	};
	/**
	 * Preview orientation set by the rotate button. It starts at 0, whatever setCameraOrientation
	 * applied.
	 */
	int displayRotation = 0;
	/**
	 * Selects the forced capture rotation: 270 when true, 90 otherwise.
	 */
	private boolean rotateFlag = false;

	/**
	 * Shows a dialog with no title bar whose text view holds the message, and an OK button that
	 * dismisses it. A null message leaves the text empty.
	 */
	public void showErrorDialog(String message) {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_alert_err);

		Button btnOk = (Button) dialog.findViewById(R.id.dialog_confim_back);
		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		TextView textView = (TextView) dialog
				.findViewById(R.id.textView_dialog_title);
		textView.setText(message);
		dialog.show();
	}

	/**
	 * Writes the JPEG bytes to a new file, builds a rotated bitmap from it and offers Save or
	 * Cancel in a full-screen dialog. Afterwards onPause and onResume release and reopen the
	 * camera to give a fresh preview. Errors outside the inner handlers are only logged.
	 */
	PictureCallback pictureCallback = new PictureCallback() {
		public void onPictureTaken(byte[] data, Camera camera) {
			try {
				// Null when the DCIM folder cannot be made. In that case nothing is written,
				// previewed or restarted.
				photoFile = createImageFile();

				if (photoFile != null) {
					try {

						// Write errors are only logged, and processing goes on to the decode step.
						outputStream = new FileOutputStream(photoFile);
						try {
							outputStream.write(data);
						} finally {
							outputStream.close();
						}
						Log.d("Mirror", "Shot success!");
					} catch (FileNotFoundException ex) {
						Log.d("Mirror", "Shot error: " + ex.toString());
					} catch (IOException ex) {
						Log.d("Mirror", "Shot error: " + ex.toString());
					}

					System.gc();
					// A failed decode or rotation must not leave an earlier, recycled bitmap to
					// preview and save.
					previewBitmap = null;
					try {
						ExifInterface exif = new ExifInterface(photoFile
								.getPath());
						// The EXIF orientation is only logged. The rotation actually applied is
						// forced just below.
						int rotation = exif.getAttributeInt(
								ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
						if (rotation == ExifInterface.ORIENTATION_ROTATE_90) {
							Log.d(logTag, "rotate 90");
						} else if (rotation == ExifInterface.ORIENTATION_ROTATE_180) {
							Log.d(logTag, "rotate 180");
						} else if (rotation == ExifInterface.ORIENTATION_ROTATE_270) {
							Log.d(logTag, "rotate 270");
						} else {
							Log.d(logTag, "No rotate ");
						}

						// With rotateFlag false this is 90, so a 1600x1200 capture becomes a
						// 1200x1600 bitmap.
						rotation = rotateFlag ? 270 : 90;
						final String rotationString = rotateFlag ? "rotate 270"
								: "rotate 90";
						Log.d(logTag, "Force " + rotationString);

						// prepare matrix to rotate the photo:

						Matrix matrix = new Matrix();
						matrix.postRotate(rotation);

						FileInputStream inputStream = new FileInputStream(photoFile);
						Bitmap bm;
						try {
							bm = BitmapFactory.decodeStream(inputStream, null, null);
						} finally {
							inputStream.close();
						}
						// If decodeStream returned null, bm.getWidth throws. The catch below then
						// logs it and previewBitmap stays null.
						previewBitmap = Bitmap.createBitmap(bm, 0, 0,
									bm.getWidth(), bm.getHeight(), matrix, true);
					} catch (IOException e) {
						Log.w("TAG", "-- OOM Error in Rotate image "
								+ e.getStackTrace().toString());
					} catch (OutOfMemoryError oom) {
						Log.w("TAG", "-- OOM Error in Rotate image "
								+ oom.getStackTrace().toString());
					} catch (Exception e) {
						Log.w("TAG", "-- OOM Error in Rotate image "
								+ e.getStackTrace().toString());
					}
					if (previewBitmap == null) {
						// Nothing to preview or save: the raw file goes and the error is shown.
						photoFile.delete();
						showErrorDialog("Cannot open the photo");
						onPause();
						onResume();
						return;
					}
					// Full-screen dialog that shows the rotated bitmap, with Save and Cancel
					// buttons.
					final Dialog dialog = new Dialog(MagnifierActivity.this);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.photo_previewr);
					dialog.getWindow().setLayout(
							android.view.ViewGroup.LayoutParams.MATCH_PARENT,
							android.view.ViewGroup.LayoutParams.MATCH_PARENT);

					final ImageView imageView = (ImageView) dialog
							.findViewById(R.id.imageViewPreview);

					imageView.setImageBitmap(previewBitmap);
					Button btnOk = (Button) dialog
							.findViewById(R.id.buttonSave);
					btnOk.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
							// The rotated bitmap is compressed before the dialog's file work, and
							// a null file from createImageFile skips the write.
							ByteArrayOutputStream stream = new ByteArrayOutputStream();
							previewBitmap.compress(
									Bitmap.CompressFormat.JPEG, 100, stream);
							try {
								// The rotated bitmap is re-encoded as JPEG at quality 100 and
								// written to a fresh timestamped file. The unrotated capture is
								// deleted only then, unless the new file has its name.
								File file = createImageFile();
								if (file != null) {
									outputStream = new FileOutputStream(
											file);
									try {
										outputStream.write(stream.toByteArray());
									} finally {
										outputStream.close();
									}
									if (!file.equals(photoFile)) {
										photoFile.delete();
									}
								}
								previewBitmap.recycle();

							} catch (IOException e) {
								Log.w("TAG", "-- Error in saving image");
							} catch (OutOfMemoryError oom) {
								Log.w("TAG", "-- OOM Error in saving image");
							}
							// Clears the drawable's callback so the dismissed image view's
							// drawable no longer refers back to it.
							imageView.getDrawable().setCallback(null);
							System.gc();
						}
					});
					Button btnCancel = (Button) dialog
							.findViewById(R.id.buttonCancel);
					btnCancel.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Cancel deletes the raw capture, then recycles the rotated bitmap.
							// Only a failed delete is logged.
							if (!photoFile.delete()) {
								Log.e(logTag, "Delete saved pto fail");
							}

							dialog.dismiss();
							try {
								imageView.getDrawable().setCallback(
										null);
								previewBitmap.recycle();
								System.gc();
							} catch (Exception ex) {
								Log.d(logTag, ex.toString());
							}
						}
					});
					// Back on key-up, if not cancelled, acts like Cancel: it closes the dialog,
					// deletes the capture and recycles the bitmap unless already recycled.
					// Returning true consumes the key, and other keys fall through.
					dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

						@Override
						public boolean onKey(DialogInterface dialogInterface, int keyCode,
								KeyEvent event) {
							if ((keyCode == KeyEvent.KEYCODE_BACK)
									&& (event.getAction() == KeyEvent.ACTION_UP)
									&& !event.isCanceled()) {
								dialogInterface.cancel();
								try {

									if (!photoFile.delete()) {
										Log.e(logTag,
												"Delete saved pto fail");
									}

									if (!previewBitmap.isRecycled()) {
										Log.e(logTag,
												"recycle Bitmap when back press");
										previewBitmap.recycle();
									} else {
										Log.e(logTag,
												"Bitmap null , cannot recycle Bitmap when back press");
									}

								} catch (Exception ex) {

								}
								return true;

							} else
								return false;
						}

					});
					// The dialog is shown first, then the camera is released and reopened behind
					// it.
					dialog.show();
					onPause();
					onResume();
				}
			} catch (Exception ex) {
				AppLog.error(ex.toString());
			}
		}
	};

	/**
	 * Builds DCIM/folderName/MIRROR_yyyyMMdd_HHmmss.jpg and creates the directory if needed, but
	 * not the file. It returns null when the directory cannot be made or anything throws. Two
	 * calls within the same second give the same path.
	 */
	private static File createImageFile() {
		try {
			File mediaStorageDir = new File(
					Environment
							.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
					MirrorConstants.folderName);
			// create the storage directory if it does not exist
			if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
				Log.d("MagicMirror", "failed to create directory");
			} else {
				String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
						.format(new Date());
				File mediaFile = new File(mediaStorageDir.getPath()
						+ File.separator + "MIRROR_" + timeStamp + ".jpg");
				return mediaFile;
			}

		} catch (Exception ex) {
		}
		return null;
	}

	/**
	 * Reads the system brightness setting (0..255) as a window brightness (0..1). A missing setting
	 * yields 0.
	 */
	private float getScreenBrightnessLevel() {
		float brightness = 0;
		try {
			brightness = Settings.System.getInt(getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS)/255f;
			Log.d("Brightness: ",brightness + "");
		} catch (Settings.SettingNotFoundException e) {
			brightness = 0;

		}

		return brightness;
	}
}

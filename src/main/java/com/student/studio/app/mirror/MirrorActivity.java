/*
 * Runs a camera mirror screen: it opens the front camera when there is one, fits its preview into
 * a layout, and lets the user toggle grid lines, a bordered or full preview and the preview's
 * turn, and set window brightness from a vertical slider. A capture writes the JPEG to a
 * timestamped file under DCIM, decodes it, turns it by a fixed angle and offers it in a dialog,
 * where it can be saved as a new file or discarded. The camera sits in a static field: onPause
 * releases it, onResume reopens it, and the capture path calls both to restart the preview. Window
 * brightness is set on resume and put back to the system value on pause.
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

import com.google.analytics.tracking.android.EasyTracker;
import com.student.studio.ads.AdsActivity;
import com.student.studio.androidlib.AppLog;
import com.student.studio.androidlib.ExitHelper;
import com.student.studio.androidlib.ads.AdLoader;
import com.student.studio.app.smartbox.AdConfig;
import com.student.studio.app.smartbox.PrefKeys;
import com.student.studio.app.smartbox.PreferenceHelper;
import com.student.studio.app.smarttoolbox.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MirrorActivity extends AdsActivity{
	private String			logTag		  = "Mirror";
	/**
	 * Set to the running screen in onCreate and cleared in onDestroy only if it still points
	 * there; onBackPressed hands it to the exit dialog.
	 */
	public static Context	activeContext	= null;

	private FrameLayout		previewLayout;
	private CameraPreview	cameraPreview;

	/**
	 * Shared across instances; null means no camera is held, which is how onResume decides whether
	 * to reopen one.
	 */
	public static Camera		camera			= null;
	/**
	 * Replaced in onCreate by the front camera index, or by -1 when there is none; -1 makes
	 * openCamera take the default camera.
	 */
	public static int			cameraId		= Camera.CameraInfo.CAMERA_FACING_BACK;

	/** Screen brightness slider **/
	private int				frameCount		  = 0;
	private int				frameIndex		  = 0;
	/**
	 * Slider scale: progress divided by this gives the window brightness fraction, so a progress
	 * of 70 gives 0.7.
	 */
	private int				maxBrightness			  = 100;
	private int				defaultBrightness	= 70;
	VerticalSeekBar	brightnessSeekBar;

	private boolean	gridVisible	   = false;
	private boolean	lightEnabled	 = false;
	private boolean	fullScreenEnabled = false;
	/**
	 * Picks the angle the captured bitmap is turned by: 270 when true, 90 when false; the EXIF
	 * orientation is only logged.
	 */
	private boolean	forceRotate	   = true;

	Button									fullScreenButton, lightButton, rotateButton;

	PreferenceHelper	preferences	= null;

	/**
	 * Display turn set by the rotate button, cycling 0, 90, 180, 270 and back to 0.
	 */
	int	rotationDegrees  = 0;

	/**
	 * File of the last capture; the save, cancel and back handlers of the preview dialog delete
	 * it.
	 */
	File pictureFile = null;

	FileOutputStream outputStream = null;

	/** PhotoPreview **/
	Bitmap previewBitmap = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.activity_mirror );


		preferences = new PreferenceHelper(getApplicationContext());
		// The keep-screen-on flag is added only when the preference is set; a failed read leaves
		// the screen to time out as usual.
		try {
			if (preferences.getBoolean(PrefKeys.screenOnKey, false)) {
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			}
		} catch (Exception ex) {

		}

		Log.i(logTag, "onCreate");
		activeContext = this;


		// A mirror wants the front camera; -1 when there is none, which makes openCamera fall back
		// to the default camera.
		cameraId = findFrontCameraId();

		previewLayout = (FrameLayout)findViewById( R.id.camPreview );
		// Cleared so that only one preview view sits in the layout.
		previewLayout.removeAllViews();

		// The orientation step needs the opened camera and its preview, so
		// configureCameraOrientation follows openCamera.
		openCamera(previewLayout, cameraId);
		configureCameraOrientation();
		updateGridLines();
		Button capture = (Button)findViewById( R.id.capture );
		capture.setOnClickListener( new View.OnClickListener() {

			public void onClick(View v) {
				try {
					if (camera != null) {
						// Only the JPEG callback is passed; the shutter and raw callbacks are
						// null.
						camera.takePicture( null, null, pictureCallback );
					}

				} catch (Exception e) {
					showErrorDialog();
				}

			}
		} );

		fullScreenButton = (Button)findViewById( R.id.buttonFullScreen );
		fullScreenButton.setOnClickListener( new View.OnClickListener() {

			public void onClick(View v) {
				if (fullScreenEnabled) {
					fullScreenEnabled = false;
				} else {
					fullScreenEnabled = true;
				}
				updateFullScreenLayout();
			}

		} );

		Button grid = (Button)findViewById( R.id.buttonLine );
		grid.setOnClickListener( new View.OnClickListener() {

			public void onClick(View v) {
				if (gridVisible) {
					gridVisible = false;
				} else {
					gridVisible = true;
				}
				updateGridLines();
			}

		} );

		lightButton = (Button)findViewById( R.id.buttonLight );
		lightButton.setOnClickListener( new View.OnClickListener() {

			public void onClick(View v) {
				if (lightEnabled) {
					lightEnabled = false;
				} else {
					lightEnabled = true;
				}
				updatePreviewLayout();
			}

		} );

		brightnessSeekBar = (VerticalSeekBar)findViewById( R.id.seekBarZoom );
		brightnessSeekBar.setMax( maxBrightness );
		// A start of 70 of 100 matches the 0.7 brightness that onResume sets.
		brightnessSeekBar.setProgress( defaultBrightness );
		brightnessSeekBar.setOnSeekBarChangeListener( new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Values of 30 or less are ignored, so the window keeps its last brightness and
				// cannot be turned nearly dark; a progress of 45 gives 0.45.
				if (progress > 30) {
					float brightness = ((float)progress / (float)maxBrightness);
					WindowManager.LayoutParams layoutpars = getWindow().getAttributes();
					layoutpars.screenBrightness = brightness;
					getWindow().setAttributes( layoutpars );
				}
			}
		} );

		rotateButton = (Button)findViewById( R.id.imageViewRotate );
		rotateButton.setOnClickListener( new View.OnClickListener() {

			public void onClick(View v) {
				try {
					// Trace: 0 goes to 90, 90 to 180, 180 to 270; at 270 the test fails and the
					// angle goes back to 0.
					if (rotationDegrees <= 180) {
						rotationDegrees += 90;
					} else {
						rotationDegrees = 0;
					}
					if (camera != null) {
						camera.setDisplayOrientation( rotationDegrees );
						System.out.println( "rotate:" + rotationDegrees );
					}

				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		} );
		try {
			// The saved light state is read after the listeners are wired up; a failed read means
			// off.
			lightEnabled = preferences.getBoolean(PrefKeys.mirrorLightOnKey, false);
		} catch (Exception ex) {
			lightEnabled = false;
		}
		// Even with no delay the task runs on a later pass of the main loop, after onCreate
		// returns, and applies the loaded light state to the preview margins.
		new Handler().postDelayed( new Runnable() {
			public void run() {
				updatePreviewLayout();
			}
		}, 0 );


		RelativeLayout layout = (RelativeLayout)this.findViewById( R.id.adsRelativeLayout );
		loadBannerAd(AdConfig.adUnitId, AdConfig.interstitialAdUnitId, layout);
		this.initStartAppAd(AdConfig.startAppDevId, AdConfig.startAppId, true);
	}

	@Override
	protected void onDestroy() {
		// The static handle would otherwise keep the destroyed screen and its views.
		if (activeContext == this) {
			activeContext = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate( R.menu.activity_tool_menu, menu );
		return true;
	}

	/**
	 * Returns the index of the first front-facing camera, or -1 when there is none, when the
	 * platform is older than Gingerbread, or when the lookup throws, in which case the error
	 * dialog is also shown.
	 */
	@SuppressLint ("NewApi")
	private int findFrontCameraId() {
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
				int cameraId = -1;
				// Search for the front facing camera
				int numberOfCameras = Camera.getNumberOfCameras();
				for (int i = 0; i < numberOfCameras; i++) {
					Camera.CameraInfo info = new Camera.CameraInfo();
					Camera.getCameraInfo( i, info );
					if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
						cameraId = i;
						break;
					}
				}
				return cameraId;
			}
		} catch (Exception e) {
			showErrorDialog();
		}
		return -1;
	}

	/** Opens the given camera and adds its preview to the layout **/
	@SuppressLint ("NewApi")
	private void openCamera(FrameLayout parentLayout, int cameraId) {
		try {
			// Opening by index needs Gingerbread; otherwise, or with -1, the no-argument open
			// gives the first back-facing camera.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD && cameraId != -1) {
				camera = Camera.open( cameraId );
			} else {
				camera = Camera.open();
			}
			if (camera != null) {
				// getParameters returns a copy, so the settings take effect only when set back.
				Camera.Parameters parameters = camera.getParameters();
				// Auto anti-banding is set only when the device lists it, since an unsupported
				// value makes setParameters throw.
				if (parameters.getSupportedAntibanding() != null
						&& parameters.getSupportedAntibanding().contains( Camera.Parameters.ANTIBANDING_AUTO )) {
					parameters.setAntibanding( Camera.Parameters.ANTIBANDING_AUTO );
				}
				parameters.setJpegQuality( 100 );
				camera.setParameters( parameters );
				// The preview view is added only after the parameters have been applied.
				cameraPreview = new CameraPreview(this, camera);
				parentLayout.addView( cameraPreview );
			}

		} catch (Exception e) {
			e.printStackTrace();
			// Any failure here shows the error dialog, and no preview is added.
			showErrorDialog();
		}
	}

	/**
	 * Sets the preview's display turn from the camera's mounting angle and the screen rotation,
	 * then sizes the preview surface to match.
	 */
	@SuppressLint ("NewApi")
	private void configureCameraOrientation() {
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
				android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
				// With no front camera (-1) openCamera opened the default camera, the first
				// back-facing one, which is then camera 0.
				android.hardware.Camera.getCameraInfo( cameraId != -1 ? cameraId : 0, info );
				int rotation = getWindowManager().getDefaultDisplay().getRotation();
				// getRotation returns 0 to 3 quarter turns, so this gives 0, 90, 180 or 270.
				int degrees = 90 * rotation;
				int result;
				if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
					// Front camera example: mounted at 270 with the screen at 0 this gives 270,
					// then 360 - 270 = 90 after undoing the mirror.
					result = (info.orientation + degrees) % 360;
					result = (360 - result) % 360; // compensate the mirror
				} else { // back-facing
					// Back camera example: mounted at 90 with the screen at 90 this gives (90 - 90
					// + 360) % 360 = 0; adding 360 keeps the result non-negative.
					result = (info.orientation - degrees + 360) % 360;
				}
				// Uses the static camera and holder on CameraPreview, which is why this runs only
				// after openCamera has built the preview.
				CameraPreview.camera.setDisplayOrientation( result );
				Camera.Size size = camera.getParameters().getPreviewSize();
				// At 90 or 270 the picture lies on its side, so a 640x480 preview gets a 480x640
				// surface.
				if (result == 90 || result == 270)
					CameraPreview.holder.setFixedSize( size.height, size.width );
				else
					CameraPreview.holder.setFixedSize( size.width, size.height );
			}
		} catch (Exception e) {
			showErrorDialog();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i( logTag, "onResume" );
		try {
			// Reopens only when onPause has released the camera; on the first resume onCreate has
			// already opened it.
			if (camera == null && previewLayout != null) {
				previewLayout.removeAllViews();
				openCamera(previewLayout, cameraId);
				configureCameraOrientation();
			}
			// Each resume starts the window at 70 / 100 = 0.7, whatever the slider showed before.
			float brightness = ((float)defaultBrightness / (float)maxBrightness);
			WindowManager.LayoutParams layoutpars = getWindow().getAttributes();
			layoutpars.screenBrightness = brightness;
			getWindow().setAttributes( layoutpars );

		} catch (Exception ex) {
			showErrorDialog();
		}
		ImageView ads = (ImageView) findViewById(R.id.imageViewIconAds);
	    new AdLoader().loadIconAd(this.getApplication(), new Handler(), ads);
	}

	@Override
	protected void onPause() {
		// Release the camera while paused.
		if (camera != null) {
			// Released so other apps can use the camera; setting it to null marks it for reopening
			// in onResume.
			camera.release();
			camera = null;
		}
		/** Reset Screen Light Value **/
		float originalBrightness = readScreenBrightness();
		WindowManager.LayoutParams layoutpars = getWindow().getAttributes();
		// A result of zero means the system value could not be read, so the window keeps its
		// current setting.
		if (originalBrightness > 0) {
			layoutpars.screenBrightness = originalBrightness;
		}
		getWindow().setAttributes( layoutpars );

		super.onPause();
	}

	/**
	 * Both lines follow gridVisible; INVISIBLE keeps their space in the layout.
	 */
	public final void updateGridLines() {
		View hoz = findViewById( R.id.view1 );
		View ver = findViewById( R.id.view2 );
		if (gridVisible) {
			hoz.setVisibility( View.VISIBLE );
			ver.setVisibility( View.VISIBLE );
		} else {
			hoz.setVisibility( View.INVISIBLE );
			ver.setVisibility( View.INVISIBLE );
		}
	}

	/** Change here to set full screen camera or embed size in layout **/
	public final void updateFullScreenLayout() {
		// The parameters are reset to fill with no margins, and margins are added back when full
		// screen is off.
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)previewLayout.getLayoutParams();
		params.height = ViewGroup.LayoutParams.MATCH_PARENT;
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		params.setMargins( 0, 0, 0, 0 );
		if (fullScreenEnabled) {
			previewLayout.setLayoutParams( params );
			this.fullScreenButton.setBackgroundDrawable( this.getResources()
					.getDrawable( R.drawable.size2 ) );
		} else {
			// getDimension gives pixels; dividing by density and scaling by 1.5 turns, for
			// example, 20dp at density 2 into 40 / 2 * 1.5 = 30 pixels.
			int margin_top = (int)(this.getResources().getDimension( R.dimen.margin_bottom_cameralayout ) / this
					.getResources().getDisplayMetrics().density * 1.5);
			params.setMargins( 0, margin_top, 0, margin_top );
			previewLayout.setLayoutParams( params );

			this.fullScreenButton.setBackgroundDrawable( this.getResources()
					.getDrawable( R.drawable.size ) );
		}
	}

	/** Change here to set full screen camera or embed size in layout **/
	public final void updatePreviewLayout() {
		// Same scheme keyed on lightEnabled: when it is on the preview fills the layout, when off
		// it gets margins on all four sides. The fullScreenButton icon is also set by this flag.
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)previewLayout.getLayoutParams();
		params.height = ViewGroup.LayoutParams.MATCH_PARENT;
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		params.setMargins( 0, 0, 0, 0 );
		if (lightEnabled) {
			previewLayout.setLayoutParams( params );
			this.fullScreenButton.setBackgroundDrawable( this.getResources()
					.getDrawable( R.drawable.size2 ) );

		} else {
			int margin_left = (int)(this.getResources().getDimension( R.dimen.margin_left_cameralayout ) / this
					.getResources().getDisplayMetrics().density * 1.5);
			int margin_top = (int)(this.getResources().getDimension( R.dimen.margin_bottom_cameralayout ) / this
					.getResources().getDisplayMetrics().density * 1.5);
			params.setMargins( margin_left, margin_top, margin_left, margin_top );
			previewLayout.setLayoutParams( params );

			this.fullScreenButton.setBackgroundDrawable( this.getResources()
					.getDrawable( R.drawable.size ) );
		}
	}

	/**
	 * Builds a new untitled dialog on each call; OK only dismisses it, so callers carry on or
	 * return on their own.
	 */
	public final void showErrorDialog() {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature( Window.FEATURE_NO_TITLE );
		dialog.setContentView( R.layout.dialog_alert_err );
		Button okBtn = (Button)dialog.findViewById( R.id.dialog_confim_back );
		okBtn.setOnClickListener( new View.OnClickListener() {
			public void onClick(View view) {
				dialog.dismiss();
				return;
			}
		} );
		dialog.show();
		return;
	}

	/** Creates a timestamped file in the DCIM folder for a new picture */
	private static File createPictureFile() {
		// Returns null when the folder cannot be made or anything throws; two calls within the
		// same second return the same path, since the name has one-second resolution.
		File pictureFile = null;
		try {
			File mediaStorageDir = new File(Environment
					.getExternalStoragePublicDirectory( Environment.DIRECTORY_DCIM ),
					MirrorConstants.folderName);
			if (!mediaStorageDir.exists()) {
				if (!mediaStorageDir.mkdirs()) {
					Log.d( "MagicMirror", "failed to create directory" );
					return null;
				}
			}
			// Create a media file name
			String timeStamp = new SimpleDateFormat( "yyyyMMdd_HHmmss" ).format( new Date() );
			pictureFile = new File(mediaStorageDir.getPath() + File.separator + "MIRROR_"
					+ timeStamp + ".jpg");
		} catch (Exception ex) {

		}

		return pictureFile;
	}

	/** Picture Callback for handling a picture capture and saving it out to a file. **/
	Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
		// Writes the JPEG, rebuilds a turned bitmap from it, then shows a full-screen preview
		// whose save, cancel and back handlers decide what becomes of the file.
		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
			try {
				Log.d( "Mirror", "pictureCallback" );
				pictureFile = createPictureFile();
				if (pictureFile == null) {
					Log.d( "Mirror", "pictureCallback:pictureFile == null" );
				} else {
					try {
						// The raw JPEG goes to disk first; the bitmap is then decoded from this
						// file, not from data.
						outputStream = new FileOutputStream( pictureFile );
						try {
							outputStream.write( data );
						} finally {
							outputStream.close();
						}
						Log.d( "Mirror", "Shot success!" );

					} catch (FileNotFoundException e) {
						Log.d( "Mirror", "Shot error: " + e.toString() );
					} catch (IOException e) {
						Log.d( "Mirror", "Shot error: " + e.toString() );
					}
					System.gc();
					// A failed decode or rotation must not leave an earlier, recycled bitmap to
					// preview and save.
					previewBitmap = null;
					try {
						/** Rotate image base on orientation **/
						ExifInterface exif = new ExifInterface(pictureFile.getPath());
						int orientation = exif.getAttributeInt(
								ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
						if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
							Log.d( logTag, "rotate 90" );
						} else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
							Log.d( logTag, "rotate 180" );
						} else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
							Log.d( logTag, "rotate 270" );
						} else {
							Log.d( logTag, "No rotate " );
						}
						// The EXIF tag above is only logged; the turn comes from forceRotate,
						// which makes it 270 by default.
						int rotationValue = 90;
						if (forceRotate) {
							rotationValue = 270;
							Log.d( logTag, "Force rotate 270" );
						} else {
							rotationValue = 90;
							Log.d( logTag, "Force rotate 90" );
						}
						Matrix matrix = new Matrix();
						matrix.postRotate( rotationValue );
						FileInputStream inputStream = new FileInputStream(pictureFile);
						Bitmap bitMapCamera;
						try {
							bitMapCamera = BitmapFactory.decodeStream( inputStream, null, null );
						} finally {
							inputStream.close();
						}
						// Builds a turned, filtered copy: a 640x480 decode turned by 270 becomes
						// 480x640.
						previewBitmap = Bitmap.createBitmap( bitMapCamera, 0, 0,
								bitMapCamera.getWidth(), bitMapCamera.getHeight(), matrix, true );
					} catch (IOException e) {
						Log.w( "TAG", "-- OOM Error in Rotate image "
								+ e.getStackTrace().toString() );
					} catch (OutOfMemoryError ex) {
						// OutOfMemoryError is caught here so that a large capture ends in the
						// error path below instead of ending the callback.
						Log.w( "TAG", "-- OOM Error in Rotate image "
								+ ex.getStackTrace().toString() );
					} catch (Exception ex) {
						Log.w( "TAG", "-- OOM Error in Rotate image "
								+ ex.getStackTrace().toString() );
					}
					if (previewBitmap == null) {
						// Nothing to preview or save: the raw file goes and the error is shown.
						pictureFile.delete();
						showErrorDialog();
						MirrorActivity.this.onPause();
						// Releasing and reopening the camera restarts the preview, which stops
						// after takePicture.
						MirrorActivity.this.onResume();
						return;
					}

					final Dialog dialog = new Dialog(MirrorActivity.this);
					dialog.requestWindowFeature( Window.FEATURE_NO_TITLE );
					dialog.setContentView( R.layout.photo_previewr );
					dialog.getWindow().setLayout( ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT );

					final ImageView imageView = (ImageView)dialog.findViewById( R.id.imageViewPreview );
					imageView.setImageBitmap( previewBitmap );

					Button buttonSave = (Button)dialog.findViewById( R.id.buttonSave );
					buttonSave.setOnClickListener( new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							/** Save Image to Gallery **/
							ByteArrayOutputStream bos = new ByteArrayOutputStream();
							// The turned bitmap is saved at quality 100 as a new file, so the
							// saved picture holds the turn that the raw file lacks.
							previewBitmap.compress( Bitmap.CompressFormat.JPEG, 100, bos );
							try {
								/** Create a new savemedia file **/
								File savedFile = createPictureFile();
								if (savedFile != null) {
									outputStream = new FileOutputStream( savedFile );
									try {
										outputStream.write( bos.toByteArray() );
									} finally {
										outputStream.close();
									}
									/** Delete Preview Image, once the new file is written, unless it is that file **/
									if (!savedFile.equals( pictureFile )) {
										pictureFile.delete();
									}
								}
								if (!previewBitmap.isRecycled()) {
									previewBitmap.recycle();
								}
							} catch (IOException e) {
								Log.w( "TAG", "-- Error in saving image" );
							} catch (OutOfMemoryError ex) {
								Log.w( "TAG", "-- OOM Error in saving image" );
							}
							// Detaching the drawable's callback drops its link to the view once
							// the bitmap has been recycled.
							imageView.getDrawable().setCallback( null );
							System.gc();
						}
					} );

					Button buttonCancel = (Button)dialog.findViewById( R.id.buttonCancel );
					buttonCancel.setOnClickListener( new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Cancel removes the raw capture; a failed delete is only logged.
							boolean deleted = pictureFile.delete();
							if (!deleted) {
								Log.e( logTag, "Delete saved pto fail" );
							}
							dialog.dismiss();
							/** Recycle The ImageView and Bitmap **/
							try {
								imageView.getDrawable().setCallback( null );
								if (!previewBitmap.isRecycled()) {
									previewBitmap.recycle();
								}
								System.gc();
							} catch (Exception e) {
								Log.d( logTag, e.toString() );
							}
						}
					} );

					dialog.setOnKeyListener( new Dialog.OnKeyListener() {
						@Override
						public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
							// Acting only on an uncancelled key release handles each back press
							// once; other keys return false and get the default handling.
							if ((keyCode == KeyEvent.KEYCODE_BACK)
									&& (event.getAction() == KeyEvent.ACTION_UP)
									&& !event.isCanceled()) {
								dialog.cancel();
								/** Recycle The ImageView and Bitmap **/
								try {
									boolean deleted = pictureFile.delete();
									if (!deleted) {
										Log.e( logTag, "Delete saved pto fail" );
									}

									if (!previewBitmap.isRecycled()) {
										Log.e( logTag, "recycle Bitmap when back press" );
										previewBitmap.recycle();
									} else {
										Log.e( logTag,
												"Bitmap null , cannot recycle Bitmap when back press" );
									}
								} catch (Exception ex) {

								}

								return true;
							}
							return false;
						}
					} );
					dialog.show();
					// Called right after show, so the camera is ready for the next shot while the
					// preview dialog is still open.
					MirrorActivity.this.onPause();
					MirrorActivity.this.onResume();
				}
			} catch (Exception e) {
				AppLog.error( e.toString() );
			}
		}
	};

	private float readScreenBrightness() {
		// The system brightness runs from 0 to 255, so 128 becomes about 0.5; when the setting is
		// missing, 0 is returned.
		int curBrightnessValue = 0;
		try {
			curBrightnessValue = Settings.System.getInt(getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS);
			float fixScreenBrightness = curBrightnessValue / 255f;
			Log.d( "Brightness: ", "" + fixScreenBrightness );
			return fixScreenBrightness;
		} catch (Settings.SettingNotFoundException e) {
		}
		return curBrightnessValue;

	}

	@Override
	public void onBackPressed() {

		try {
			// With the ask-to-quit preference set, the exit dialog takes the place of the normal
			// back action; a failed read falls back to the normal action.
			if(preferences.getBoolean(PrefKeys.askQuitKey, false)){
				ExitHelper.showExitDialog(activeContext, AdConfig.marketUrl,
						"",
						"");
			}else{
				super.onBackPressed();
			}
		} catch (Exception ex) {
			super.onBackPressed();
		}

		// The interstitial is requested on every back press, in either branch.
		this.showInterstitial();
	}

	@Override
	public void onStart() {
	    super.onStart();
	    // Analytics tracking is paired: started here in onStart and stopped in onStop.
	    EasyTracker.getInstance(this).activityStart(this);
	}
	
	@Override
	public void onStop() {
	    super.onStop();
	    EasyTracker.getInstance(this).activityStop(this);
	}
}

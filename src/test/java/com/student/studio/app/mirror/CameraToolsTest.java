/*
 * Tests MirrorActivity, MagnifierActivity and CameraLight with two fake cameras: index 0 facing
 * back at 90°, index 1 facing front at 270°. Each capture writes a JPEG into the DCIM folder of
 * the mirror before its dialog is answered, so the tests count files in that folder to see whether
 * Save keeps the file and Cancel or Back removes it. ShadowBitmapFactory's invalid-data flag
 * switches between a capture that decodes and one that fails and shows the error dialog. Flash and
 * sound are set up through PackageManager features, default preferences and ShadowMediaPlayer
 * before each activity starts, since the activities read them at startup.
 */
package com.student.studio.app.mirror;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.student.studio.app.smartbox.CameraLight;
import com.student.studio.app.smartbox.PrefKeys;
import com.student.studio.app.smarttoolbox.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Mirror, magnifier and flashlight on Robolectric's ShadowCamera (its takePicture hands the
 * callback an empty JPEG) and ShadowMediaPlayer.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraToolsTest {
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * All captures land here; each count assertion depends on this folder and nothing else writing
	 * into it.
	 */
	private final File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
			MirrorConstants.folderName);

	@Before
	public void addCameras() {
		ShadowCamera.addCameraInfo(0, info(Camera.CameraInfo.CAMERA_FACING_BACK, 90));
		ShadowCamera.addCameraInfo(1, info(Camera.CameraInfo.CAMERA_FACING_FRONT, 270));
		// CameraLight keeps its camera in a static field, so it is reset here to stop a camera
		// carrying over from another test.
		CameraLight.camera = null;
	}

	private static Camera.CameraInfo info(int facing, int orientation) {
		Camera.CameraInfo info = new Camera.CameraInfo();
		info.facing = facing;
		info.orientation = orientation;
		return info;
	}

	private void pref(String key, boolean value) {
		// commit() writes at once, so the activity started next already sees the value.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(key, value).commit();
	}

	private static void idle(long millis) {
		// Advances the main-looper clock, running delayed tasks due within that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	/**
	 * Taps capture and returns the dialog it shows, either the preview with Save and Cancel or the
	 * error dialog.
	 */
	private static Dialog capture(Activity activity) {
		click(activity, R.id.capture);
		return ShadowDialog.getLatestDialog();
	}

	private static int topMargin(Activity activity) {
		return ((ViewGroup.MarginLayoutParams)activity.findViewById(R.id.camPreview).getLayoutParams()).topMargin;
	}

	@Test
	public void mirrorPreviewsFrontCameraAndSavesOrCancelsCaptures() throws Exception {
		MirrorActivity activity = Robolectric.setupActivity(MirrorActivity.class);
		// Camera 1 is the front one, so the mirror opens it.
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
		ShadowCamera camera = shadowOf(MirrorActivity.camera);
		assertEquals(90, camera.getDisplayOrientation()); // sensor at 270, mirrored
		CameraPreview preview = (CameraPreview)((FrameLayout)activity.findViewById(R.id.camPreview)).getChildAt(0);
		// No real surface is ever created, so each registered callback is told of surface creation
		// by hand; the preview starts only after that.
		for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(CameraPreview.holder);
		}
		assertTrue(camera.isPreviewing());

		((SeekBar)activity.findViewById(R.id.seekBarZoom)).setProgress(50);
		// Progress 50 sets the window brightness to 0.5.
		assertEquals(0.5f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
		click(activity, R.id.buttonLine);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.view1).getVisibility());
		click(activity, R.id.imageViewRotate);
		click(activity, R.id.imageViewRotate);
		// After two taps on rotate the display orientation reads 180.
		assertEquals(180, camera.getDisplayOrientation());
		// Lets the posted layout change apply before the margin is read.
		idle(0);
		assertEquals(60, topMargin(activity)); // 40dp at density 1, times 1.5
		click(activity, R.id.buttonFullScreen);
		// Full screen takes the top margin down to 0.
		assertEquals(0, topMargin(activity));

		Dialog dialog = capture(activity);
		// The file exists as soon as the dialog shows, and Cancel deletes it.
		assertEquals(1, folder.list().length);
		dialog.findViewById(R.id.buttonCancel).performClick();
		assertEquals(0, folder.list().length);
		ShadowBitmapFactory.setAllowInvalidImageData(false); // the empty JPEG no longer decodes
		assertNotNull(capture(activity).findViewById(R.id.dialog_confim_back)); // error, no preview
		assertEquals(0, folder.list().length);
		// The flag is static, so it is set back before the next capture.
		ShadowBitmapFactory.setAllowInvalidImageData(true);

		capture(activity).findViewById(R.id.buttonSave).performClick();
		File[] saved = folder.listFiles();
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName().endsWith(".jpg"));
		FileInputStream in = new FileInputStream(saved[0]);
		assertEquals(0xFF, in.read()); // JPEG start of image
		assertEquals(0xD8, in.read());
		in.close();
	}

	@Test
	public void mirrorWithoutFrontCameraTurnsTheDefaultCamerasPreview() {
		// Removes the two cameras added in setUp so that only the back camera is left.
		ShadowCamera.clearCameraInfo();
		ShadowCamera.addCameraInfo(0, info(Camera.CameraInfo.CAMERA_FACING_BACK, 90));
		Robolectric.setupActivity(MirrorActivity.class);
		// A missing front camera shows no dialog; the default camera is used instead.
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(90, shadowOf(MirrorActivity.camera).getDisplayOrientation());
	}

	@Test
	public void magnifierZoomsAsFarAsTheCameraAndBackDeletesCapture() {
		// ShadowCamera keeps one Parameters per camera id
		Camera.Parameters parameters = Camera.open(0).getParameters();
		// Zoom support and a maximum of 30 are set before the activity opens the camera, so it
		// reads them.
		parameters.set("zoom-supported", "true");
		parameters.set("max-zoom", "30");
		// With the light preference on, the torch should switch on after startup.
		pref(PrefKeys.magnifierLightOnKey, true);

		MagnifierActivity activity = Robolectric.setupActivity(MagnifierActivity.class);
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());
		SeekBar zoom = (SeekBar)activity.findViewById(R.id.seekZoom);
		// The seek bar spans the camera's maximum zoom.
		assertEquals(30, zoom.getMax());
		zoom.setProgress(12);
		assertEquals(12, MagnifierActivity.camera.getParameters().getZoom());
		// The torch is switched on by a delayed task, so the clock moves on 2 s first.
		idle(2000);
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, MagnifierActivity.camera.getParameters().getFlashMode());
		activity.findViewById(R.id.btnlight).performClick();
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, MagnifierActivity.camera.getParameters().getFlashMode());

		Dialog dialog = capture(activity);
		assertEquals(1, folder.list().length);
		// Back on the preview dialog deletes the file, just as Cancel does.
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals(0, folder.list().length);

		ShadowBitmapFactory.setAllowInvalidImageData(false); // the empty JPEG no longer decodes
		assertNotNull(capture(activity).findViewById(R.id.dialog_confim_back)); // error, no preview
		assertEquals(0, folder.list().length);
	}

	@Test
	public void flashlightWithFlashTurnsTorchOnAndOffWithSoundAndVibration() {
		// Both the camera and flash features must be present for the torch path.
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
		pref(PrefKeys.flashDefaultKey, true);
		pref(PrefKeys.flashSoundKey, true);
		// The click sound needs media info, here a 300 ms length, or the shadow player cannot
		// prepare it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/"
				+ R.raw.lighter), new ShadowMediaPlayer.MediaInfo(300, 0));
		final MediaPlayer[] sound = new MediaPlayer[1];
		// Keeps the created player so the test can check that it plays.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> sound[0] = player);

		CameraLight activity = Robolectric.setupActivity(CameraLight.class);
		idle(1000); // the stored default
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, CameraLight.camera.getParameters().getFlashMode());
		assertTrue(sound[0].isPlaying());
		// A toggle vibrates for 300 ms.
		assertEquals(300, shadowOf((Vibrator)app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

		click(activity, R.id.buttonTurnLight);
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, CameraLight.camera.getParameters().getFlashMode());
		click(activity, R.id.imageButtonFlashlight); // to screen light, on
		// Switching to screen light turns the torch off and the background white.
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, CameraLight.camera.getParameters().getFlashMode());
		assertEquals(0xFFFFFFFF, background(activity));
		click(activity, R.id.imageButtonScreenLight); // back to the flash, on
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, CameraLight.camera.getParameters().getFlashMode());
	}

	@Test
	public void flashlightWithoutFlashTurnsTheScreenWhite() {
		CameraLight activity = Robolectric.setupActivity(CameraLight.class);
		// Without the flash feature no camera is opened.
		assertNull(CameraLight.camera);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.imageButtonScreenLight).getVisibility());
		click(activity, R.id.buttonTurnLight);
		assertEquals(0xFFFFFFFF, background(activity));
		click(activity, R.id.buttonTurnLight);
		// Turning the screen light off restores the translucent dark background.
		assertEquals(0x66000000, background(activity));
	}

	private static int background(Activity activity) {
		// Reads the colour of the plain colour background of the light layout.
		return ((ColorDrawable)activity.findViewById(R.id.layout_cameralight).getBackground()).getColor();
	}
}

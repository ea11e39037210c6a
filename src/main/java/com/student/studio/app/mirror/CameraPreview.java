package com.student.studio.app.mirror;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Live preview of a Camera on a SurfaceView. The camera and the holder are static, so the screens
 * turn and size the preview of the camera they opened last.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
	public static Camera		camera	= null;
	public static SurfaceHolder	holder	= null;

	public CameraPreview(Context context, Camera camera) {
		super( context );
		CameraPreview.camera = camera;
		holder = getHolder();
		holder.addCallback( this );
		// Needed by camera previews before Android 3.0.
		holder.setType( SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS );
	}

	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		try {
			camera.setPreviewDisplay( surfaceHolder );
			camera.startPreview();
		} catch (Exception e) {
			Log.d( "CameraPreview", "Error starting preview: " + e.toString() );
		}
	}

	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
		// The preview restarts so it follows the new size.
		try {
			camera.stopPreview();
		} catch (Exception e) {
		}
		surfaceCreated( surfaceHolder );
	}

	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
		// The screens release the camera in onPause.
	}
}

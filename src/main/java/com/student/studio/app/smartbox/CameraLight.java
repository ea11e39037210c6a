/*
 * Turns the device into a torch, using either the camera flash in torch mode or a white
 * full-screen background. onCreate decides whether a flash is usable, wires the mode-swap buttons
 * and the on/off button, opens the back camera with a preview when the flash is the source, and
 * applies the saved default state after a delay. setLightState is the one path that changes the
 * light, and it also plays the optional sound and vibration. The camera sits in a static field:
 * onPause turns the light off and releases it, and onResume reopens it and refreshes the button
 * image.
 */
package com.student.studio.app.smartbox;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.analytics.tracking.android.EasyTracker;
import com.student.studio.ads.AdsActivity;
import com.student.studio.androidlib.ads.AdLoader;
import com.student.studio.app.mirror.CameraPreview;
import com.student.studio.app.smarttoolbox.R;

/**
 * Torch screen. With hasFlash and flashMode both true, the camera flash is the light.
 * Otherwise the root layout background is the light.
 */
public class CameraLight extends AdsActivity{

	public static Context context;
	public static String TAG = "CameraLight";
	/**
	 * Static, so an open camera outlives this instance; onCreate, onResume and the toggle button
	 * only open a new one while this is null.
	 */
	public static Camera camera = null;
	/**
	 * Index of the first back-facing camera, or -1, in which case openCamera falls back to
	 * Camera.open().
	 */
	public static int cameraId = 0;
	private CameraPreview cameraPreview = null;
	/**
	 * Wanted light state; the toggle button flips it, onPause clears it, and setLightState applies
	 * it.
	 */
	boolean lightOn = false;
	private Handler handler = new Handler();
	/**
	 * hasFlash says whether the flash may be used at all; flashMode says whether the flash, rather
	 * than the screen, is the current source. setLightState touches the camera only when both are
	 * true.
	 */
	boolean hasFlash =true;
	boolean flashMode = true;
	String deviceModel = android.os.Build.MODEL;
	private FrameLayout previewContainer;
	MediaPlayer player ;
	Vibrator vibrator;
	Button turnLightButton;
	ImageView screenLightButton;
	ImageView flashlightButton;
	private RelativeLayout rootLayout;
	PreferenceHelper settings;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		settings =new PreferenceHelper(context); 
		
		Logger.log(Log.DEBUG, TAG,"Camera on create");
		player = MediaPlayer.create(getBaseContext(), R.raw.lighter);
		vibrator =(Vibrator)this.getSystemService(VIBRATOR_SERVICE);
	
		setContentView(R.layout.activity_camera_light);
		rootLayout =(RelativeLayout)findViewById(R.id.layout_cameralight);
		screenLightButton = (ImageView)findViewById(R.id.imageButtonScreenLight);
		
		flashlightButton =(ImageView)findViewById(R.id.imageButtonFlashlight);
		flashlightButton.setVisibility(View.GONE);
		
		screenLightButton.setVisibility(View.GONE);
		// The flash is used only when the device reports both a camera and a flash and the model
		// name does not match one excluded device; otherwise the screen is the light.
		if(getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)&&
				getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)
				&& !deviceModel.contains("Nexus 7") )
			{
			hasFlash = true;
			screenLightButton.setVisibility(View.VISIBLE);
			}
		else
			{
			hasFlash=false;
			// Without a flash, flashMode must be false so setLightState takes the screen
			// branch.
			flashMode= false;
			}
		// Only one mode button is shown: the flash button when a flash exists, the screen button
		// otherwise. The shown button stands for the current mode, and tapping it switches to the
		// other.
		if(!hasFlash)
		{
			flashlightButton.setVisibility(View.GONE);
			screenLightButton.setVisibility(View.VISIBLE);
		}
		else
		{
			flashlightButton.setVisibility(View.VISIBLE);
			screenLightButton.setVisibility(View.GONE);
		}
		screenLightButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
            	
            	// Off runs first while flashMode still names the old source, so the old light is
            	// cleared before the flag flips and the new source is lit; each of the two calls
            	// also plays the sound and vibration.
            	if(hasFlash)
            	{
            		//try switch mode to FLASH light
            		screenLightButton.setVisibility(View.GONE);
            		flashlightButton.setVisibility(View.VISIBLE);
            		lightOn= false;
            		setLightState(lightOn);//turn off current mode (off)
            		flashMode= true;
            		lightOn = true;
            		setLightState(lightOn);//turn on new mode (on)
            	}
            }
        });
		flashlightButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
            	// Same off-then-on order as the screen button, ending with the flash off and the
            	// screen background white.
            	if(hasFlash)
            	{
            		//try switch mode to SCREEN light
            		flashlightButton.setVisibility(View.GONE);
            		screenLightButton.setVisibility(View.VISIBLE);
            		lightOn = false;
            		setLightState(lightOn);//turn off current mode
            		flashMode= false;
            		lightOn = true;
            		setLightState(lightOn);//turn on new mode
            	}
            }
        });
		  try {
		      if(settings.getBoolean(PrefKeys.screenOnKey, false))
		      {
		        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		      }
		      } catch (Exception e) {
		    	  
	      }
		  
		// The saved default only sets lightOn here; the delayed runnable below is what applies it.
		lightOn =settings.getBoolean(PrefKeys.flashDefaultKey, false);
		Button backButton = (Button)findViewById(R.id.buttonMenu);
        backButton.setOnClickListener( new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
            	
                onBackPressed();
            }
        });
        
        // Looked up before any open so openCamera can ask for the back camera by index.
        cameraId = findBackCameraId();
        
        
        previewContainer =(FrameLayout)findViewById(R.id.camPreview);
        previewContainer.removeAllViews();
        // With the flash as the source, a camera and its preview are opened now unless the static
        // camera is still open.
        if(hasFlash && flashMode)
        {
        	
	        if(camera == null)
	        {
	        	Logger.log(Log.DEBUG, "pinViet", "init cam");
	        	if(previewContainer!= null)
	        		{
	        		previewContainer.removeAllViews();
	        		}
	            openCamera(previewContainer,cameraId);
	            setCameraOrientation();
	        }
        }
        turnLightButton = (Button)findViewById(R.id.buttonTurnLight);
		turnLightButton.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				//check flash
				if(hasFlash && camera ==null)
				{
					previewContainer.removeAllViews();
					openCamera(previewContainer,cameraId);
					  	setCameraOrientation();
				}
				if (lightOn == false)
				{
					lightOn = true;
					turnLightButton.setBackgroundResource(R.drawable.w_screen_on);
					
				}
				else {
					lightOn = false;
					turnLightButton.setBackgroundResource(R.drawable.w_screen_off);
				} 
				
				// The button image changes before setLightState, which catches its own exceptions,
				// so the image shows the new state even if applying it fails.
				setLightState(lightOn);
				
				
			}
		});
		
		// The runnable reads lightOn when it runs, one second after onCreate, so a toggle made
		// within that second is the state that gets applied.
		handler.postDelayed(new Runnable() {
            public void run() {
        		setLightState(lightOn);
            }
        }, 1000);
		RelativeLayout adsRelativeLayout =(RelativeLayout)findViewById(R.id.adsRelativeLayout);
		loadBannerAd(AdConfig.adUnitId, AdConfig.interstitialAdUnitId, adsRelativeLayout);
		initStartAppAd(com.student.studio.app.smartbox.AdConfig.startAppDevId, com.student.studio.app.smartbox.AdConfig.startAppId,false);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@SuppressLint("NewApi")
	private static int findBackCameraId(){
		try {
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
			{
		    int cameraId = -1;
		    // Search for the back facing camera
		    // get the number of cameras
		    int numberOfCameras = Camera.getNumberOfCameras();
		    // for every camera check
		    for (int i = 0; i < numberOfCameras; i++) {
		        CameraInfo info = new CameraInfo();
		        Camera.getCameraInfo(i, info);
		        if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
		            cameraId = i;
		            break;
		        }
		    }
		    return cameraId;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	  }
	
	@SuppressLint("NewApi")
	private void openCamera(FrameLayout frameLayout, int id)
	{
		
		try {
			if(hasFlash)
			{
			Logger.log(Log.ERROR, "Camera", "start camera");
			if(id !=-1)
				camera = Camera.open(id);
			else
				camera =Camera.open();
			
			if(camera!= null)
			{
				cameraPreview = new CameraPreview(this, camera);
				frameLayout.addView(cameraPreview);
			}
			else
			{
				Logger.log(Log.ERROR, TAG, "start camera view failed");
			}
				
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		

	}
	/**
	 * Applies state to the current source: torch or off on the flash, or a white or dark
	 * background on the root layout. Afterwards it plays the sound if flashSoundKey is set
	 * (default off) and vibrates for 300 ms if vibrateKey is set (default on). An exception is
	 * printed and skips the feedback that would follow it.
	 */
	public final void setLightState(boolean state)
	{
		try {
			if(hasFlash && flashMode)
			{
				//turn light with flash
				if(camera!=null)
				{
					android.hardware.Camera.Parameters param;
					// Parameters are read, changed and written back as a whole; a null camera here
					// only logs the failure.
					param = camera.getParameters();
					if(state)
			        {
						Logger.log(Log.DEBUG, "pinViet", "turn light on");
			        	param.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
			        	camera.setParameters(param);
			        	
			        }
			        else
			        {
			        	Logger.log(Log.DEBUG, "pinViet", "turn light off");
			        	param.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
			        	camera.setParameters(param);
			        }	
				}
				else
				{
					Logger.log(Log.ERROR, "turnlight ", "Turn failed:mCam  null");
				}
					
			}
			else
			{
				//screen mode
				if(state)
				{
					Log.d(TAG, "turn screen white");
					rootLayout.setBackgroundColor(getResources().getColor(R.color.white));
					
				}
				else
				{
					Log.d(TAG, "turn screen transparent");
					if(flashMode)
						rootLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
					else
						rootLayout.setBackgroundColor(getResources().getColor(R.color.black_overlay));
						
				}
			}
			if(settings.getBoolean(PrefKeys.flashSoundKey, false))
			{
				player.start();
			}
			if(settings.getBoolean(PrefKeys.vibrateKey, true))
			{
				vibrator.vibrate(300);
			}
			
		} catch (Exception e) {
			System.out.println(e);
		}
		
	}

	
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	public final void setCameraOrientation()
	  {
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			    CameraInfo info = new CameraInfo();
			    Camera.getCameraInfo(cameraId, info);
			    int rotation = getWindowManager().getDefaultDisplay()
			        .getRotation();
			    // Display rotation constants run 0 to 3, so multiplying by 90 gives degrees; e.g.
			    // rotation 1 gives 90.
			    int degrees = rotation * 90;
			    int result;
			    // Front example: mounted at 270 with rotation 0 gives (270 + 0) % 360 = 270, then
			    // (360 - 270) % 360 = 90. Back example: mounted at 90 with rotation 1 gives (90 -
			    // 90 + 360) % 360 = 0.
			    if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			        result = (info.orientation + degrees) % 360;
			        result = (360 - result) % 360;  // compensate the mirror
			    } else {  // back-facing
			        result = (info.orientation - degrees + 360) % 360;
			    }
			    CameraPreview.camera.setDisplayOrientation(result);
			  Camera.Size previewSize  = camera.getParameters().getPreviewSize();
			  // At a quarter turn the preview's width and height are swapped, so a 640x480 preview
			  // at 90 degrees gets a 480x640 surface.
			  if(result == 90 || result == 270 )
			  {
				  CameraPreview.holder.setFixedSize(previewSize.height, previewSize.width);
			  }
			  else
				  CameraPreview.holder.setFixedSize(previewSize.width, previewSize.height);
			}
				
			
		} catch (Exception e) {
			System.out.println(e);
		}
		
	  }
	
	
	@Override
	protected void onResume() {
		//re-launch preview view
		 if(camera== null)
	        {
	        	Logger.log(Log.INFO, TAG, "re Init Camera when onResume");
	        	if(previewContainer!= null)
	        		{
	        		previewContainer.removeAllViews();
	        		
	        		}
	            openCamera(previewContainer,cameraId);
	            setCameraOrientation();
	       }
		 if(lightOn)
			{
			 if(turnLightButton!=null)
				 	turnLightButton.setBackgroundResource(R.drawable.w_screen_on);
			}
		else
		{	if(turnLightButton!=null)
				turnLightButton.setBackgroundResource(R.drawable.w_screen_off);
		}
		
		ImageView adIcon = (ImageView)findViewById(R.id.imageViewIconAds);
		AdLoader adsLoader = new AdLoader();
		adsLoader.loadIconAd(getApplication(), new Handler(), adIcon);
		
		super.onResume();
		Logger.log(Log.INFO, TAG, "Camera View onResume");
	}

	@Override
	protected void onPause() {
		lightOn = false;
		setLightState(lightOn);
		if (camera != null) {
			camera.release();
			camera = null;
		}
		Logger.log(Log.DEBUG, TAG, "onPause + turn off light");
		super.onPause();
	}
	@Override
	protected void onDestroy() {
		// MediaPlayer.create gives null when the sound cannot be loaded.
		if (player != null) {
			player.release();
		}
		super.onDestroy();
	}
	@Override
	public void onStart() {
	    super.onStart();
	   // Analytics tracking is started here and stopped in onStop, matching the screen's visible
	   // lifetime.
	   EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
	    super.onStop();
	
	  EasyTracker.getInstance(this).activityStop(this);
	}
}

/*
 * Shows the device battery's level, health, plug source, charge status, technology, voltage and
 * temperature, refreshed from each battery-changed broadcast. onCreate binds the views and
 * registers batteryReceiver, and onDestroy unregisters it. The receiver reads the intent extras,
 * turns the numeric codes into labels through pluggedName, healthName and statusName, fills the
 * views, and picks the battery image with setLevelIcon and then setStatusIcon. The static
 * temperature and celsius fields are shared by the receiver and the tap handler on the temperature
 * view, which switches between Celsius and Fahrenheit until the next broadcast puts it back to
 * Celsius. The other lifecycle methods drive ads and analytics.
 */
package com.student.studio.app.smartbox;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.student.studio.ads.AdsActivity;
import com.student.studio.androidlib.ads.AdLoader;
import com.student.studio.app.smarttoolbox.R;

public class BatteryInfo extends AdsActivity {

	/**
	 * Whole degrees Celsius from the last battery broadcast.
	 */
	public static int temperature = 0;
	/**
	 * True while the temperature view shows Celsius. Flipped on every tap of the temperature view;
	 * see toggleTemperatureUnit.
	 */
	static boolean celsius = true;
	/**
	 * These views are bound in onCreate before registerReceiver is called, because the sticky
	 * battery broadcast may reach the receiver as soon as it is registered, and the receiver
	 * writes to these views.
	 */
	TextView healthView,technologyView,voltageView,statusView,pluggedView,percentView;
	public TextView temperatureView;
	ImageView batteryImage;
	/**
	 * Set to this activity in onCreate and used only to register the receiver.
	 */
	Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_battery_info);
		healthView =(TextView)this.findViewById(R.id.textView_bt_health_status);
		technologyView = (TextView)this.findViewById(R.id.textView_bt_tech_status);
		voltageView =(TextView)this.findViewById(R.id.textView_bt_vol_status);
		temperatureView =(TextView)this.findViewById(R.id.textView_bt_tem_status);
		statusView = (TextView)this.findViewById(R.id.textView_bt_status);
		pluggedView =(TextView)this.findViewById(R.id.textView_bt_plug_status);
		percentView = (TextView)this.findViewById(R.id.textView_bt_percent);
		batteryImage = (ImageView)this.findViewById(R.id.imageView_BT);
		context = this;
		
		// A tap calls toggleTemperatureUnit, which shows the stored whole-degree value in the
		// other unit.
		temperatureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	toggleTemperatureUnit();
            }
        });
		
		// ACTION_BATTERY_CHANGED is a sticky broadcast, so the current battery state reaches the
		// receiver right after registration without waiting for a change.
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED); 
		context.registerReceiver(batteryReceiver, intentFilter);
		RelativeLayout bannerRelative = (RelativeLayout)findViewById(R.id.adsRelativeLayout);
		loadBannerAd(AdConfig.adUnitId, AdConfig.interstitialAdUnitId, bannerRelative);
		initStartAppAd(AdConfig.startAppDevId,AdConfig.startAppId,true);
	}
	
	
	 @Override
	    protected void onDestroy() {
	            // Pairs with the registerReceiver call in onCreate; a receiver left registered
	            // after destruction leaks the activity.
	            unregisterReceiver(batteryReceiver);
	            super.onDestroy();
	    }
	
	/**
	 * Maps the EXTRA_PLUGGED code to a label. 0 (running on battery) gives "Unknown", as does any
	 * code other than AC or USB, including the -1 default used when the extra is absent.
	 */
	private String pluggedName(int plugged) {
        String pluggedName = "Unknown";
        switch(plugged) {
            case 0:
            	pluggedName = "Unknown";
            	break;
            case BatteryManager.BATTERY_PLUGGED_AC:
            	pluggedName = "AC";
            	break;
            case BatteryManager.BATTERY_PLUGGED_USB:
            	pluggedName = "USB";
            	break;
        }
        return pluggedName;        
    }
    
    /**
     * Maps the EXTRA_HEALTH code to a label. 0, which is the receiver's default when the extra is
     * missing, and any code not listed here give "Unknown".
     */
    private String healthName(int health) {
        String healthName = "Unknown";
        switch (health) {
            case 0:
            	healthName = "Unknown";
                break;
            case BatteryManager.BATTERY_HEALTH_GOOD: 
            	healthName = "Good";
                break;
            case BatteryManager.BATTERY_HEALTH_OVERHEAT: 
            	healthName = "Over Heat";
                break;
            case BatteryManager.BATTERY_HEALTH_DEAD: 
            	healthName = "Dead";
                break;               
            case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE: 
            	healthName = "Over Voltage";
                break;               
            case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE: 
            	healthName = "Failure";
                break;                
        }
        return healthName;
    }
	
	
	
	/**
	 * Same pattern for EXTRA_STATUS: 0 and every code not listed fall through to "Unknown".
	 */
	private static String statusName(int status) { // helper for status information
        String statusName = "Unknown";
        switch (status) {
            case 0:
            	statusName = "Unknown";
            	break;
            case BatteryManager.BATTERY_STATUS_CHARGING:
            	statusName = "Charging";
            	break;
            case BatteryManager.BATTERY_STATUS_DISCHARGING: 
            	statusName = "Discharging";
            	break;
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
            	statusName = "Not Charging";
            	break;
            case BatteryManager.BATTERY_STATUS_FULL: 
            	statusName = "Full";
            	break;
        }
        return statusName;
    }
	
	
	/**
	 * Runs on the main thread for each battery broadcast. Missing int extras default to -1 or 0,
	 * which the percent guard and the name helpers turn into 0% and "Unknown".
	 */
	private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			boolean present = intent.getBooleanExtra(BatteryManager.EXTRA_PRESENT, false);
			String technology = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
			int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
			int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
			int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH,0);
			int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS,0);
			int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
			// EXTRA_TEMPERATURE is in tenths of a degree Celsius, so integer division keeps whole
			// degrees: 312 becomes 31. A missing extra gives -1/10, which is 0.
			temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1)/10;
			int voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1);
			Bundle extras = intent.getExtras();
			Log.i("BatteryLevel", extras.toString());
			// When no battery is reported, the views keep their last values, but temperature has
			// already been updated above.
			if(present) {
				// PERCENTAGE CALCULATION
				int percent = 0;
		    	// Requiring scale > 0 rules out division by zero and the -1 default. Level 45 of
		    	// scale 100 gives 45, and level 3 of scale 5 gives 60. Otherwise percent stays 0.
		    	if((level >= 0) && (scale > 0)) {
		    		percent = (level * 100) / scale;
		    	}
		    	// STRINGBUILDER FOR BATTERY INFO UPDATE
		    	String summary = "Battery Level: " + percent + "%\n";
		    	// The summary string only feeds the debug log below; the views are filled
		    	// separately.
		    	String technol = "Technology: " + technology + "\n";
		    	summary += technol;
		    	String plug = "Plugged: " + pluggedName(plugged) + "\n";
		    	summary += plug;
		    	String helthName = "Health: " + healthName(health) + "\n";
		    	summary += helthName;
		    	// The local String named statusName does not hide the method, because Java
		    	// resolves method calls apart from variables.
		    	String statusName = "Status: " + statusName(status) + "\n";
		    	summary += statusName;
		    	
		    	Log.d("Battery Info", summary + "\n\n" + extras.toString());
		    	healthView.setText(healthName(health));
		    	pluggedView.setText(pluggedName(plugged));
		    	technologyView.setText(technology);
		    	temperatureView.setText(String.valueOf(temperature));
		    	// The view shows Celsius again, so the flag is reset and the next tap converts to
		    	// Fahrenheit.
		    	celsius = true;
		    	statusView.setText(statusName(status));
		    	voltageView.setText(String.valueOf(voltage));
		    	percentView.setText(String.valueOf(percent)+"%");
		    	// setLevelIcon always sets an image; setStatusIcon, run second, replaces it while
		    	// charging or full.
		    	setLevelIcon(BatteryInfo.this,percent);
		    	setStatusIcon(BatteryInfo.this,status);
		    	
			} else {
	            Log.d("Battery Info", "Battery not present!!!");
	    	}
		}
    };
    
    /**
     * Static, so it reaches the image view through the activity passed in. A full battery gets the
     * same image as a 100% level, whatever percent was computed.
     */
    private static void setStatusIcon(BatteryInfo info, int status) {
    	switch (status) {
        case BatteryManager.BATTERY_STATUS_CHARGING:
        	info.batteryImage.setImageResource(R.drawable.animation_battery);
        	break;
        case BatteryManager.BATTERY_STATUS_FULL:
        	info.batteryImage.setImageResource(R.drawable.battery_level_100);
        	break;
        default:
            break;
    }
        return;
    }
    
    
    /**
     * Picks one of 21 images in steps of five. A percent below 5 gets battery_level_1, each band
     * from n up to n+5 (for n from 5 to 95) gets battery_level_n, and 100 or above gets
     * battery_level_100. For 47 the chain first matches percent<50 and shows battery_level_45.
     */
    private static void setLevelIcon(BatteryInfo info, int percent) {
    	if(percent<5){
			info.batteryImage.setImageResource(R.drawable.battery_level_1);
		}
		else if(percent<10){
			info.batteryImage.setImageResource(R.drawable.battery_level_5);
		}
		else if(percent<15){
			info.batteryImage.setImageResource(R.drawable.battery_level_10);
		}
		else if(percent<20){
			info.batteryImage.setImageResource(R.drawable.battery_level_15);
		}
		else if(percent<25){
			info.batteryImage.setImageResource(R.drawable.battery_level_20);
		}
		else if(percent<30){
			info.batteryImage.setImageResource(R.drawable.battery_level_25);
		}
		else if(percent<35){
			info.batteryImage.setImageResource(R.drawable.battery_level_30);
		}
		else if(percent<40){
			info.batteryImage.setImageResource(R.drawable.battery_level_35);
		}
		else if(percent<45){
			info.batteryImage.setImageResource(R.drawable.battery_level_40);
		}
		else if(percent<50){
			info.batteryImage.setImageResource(R.drawable.battery_level_45);
		}
		else if(percent<55){
			info.batteryImage.setImageResource(R.drawable.battery_level_50);
		}
		else if(percent<60){
			info.batteryImage.setImageResource(R.drawable.battery_level_55);
		}
		else if(percent<65){
			info.batteryImage.setImageResource(R.drawable.battery_level_60);
		}
		else if(percent<70){
			info.batteryImage.setImageResource(R.drawable.battery_level_65);
		}
		else if(percent<75){
			info.batteryImage.setImageResource(R.drawable.battery_level_70);
		}
		else if(percent<80){
			info.batteryImage.setImageResource(R.drawable.battery_level_75);
		}
		else if(percent<85){
			info.batteryImage.setImageResource(R.drawable.battery_level_80);
		}
		else if(percent<90){
			info.batteryImage.setImageResource(R.drawable.battery_level_85);
		}
		else if(percent<95){
			info.batteryImage.setImageResource(R.drawable.battery_level_90);
		}
		else if(percent<100){
			info.batteryImage.setImageResource(R.drawable.battery_level_95);
		}
		else{
			info.batteryImage.setImageResource(R.drawable.battery_level_100);
		}
		return;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_battery_info, menu);
		return true;
	}
	
	/**
	 * When celsius is true, shows temperature*9/5+32 in integer math (31 gives 87) and clears the
	 * flag. Otherwise shows the stored value and sets the flag. onReceive rewrites the view with
	 * the Celsius value on every broadcast and sets the flag.
	 */
	public void toggleTemperatureUnit(){
		if (celsius){
			temperatureView.setText(String.valueOf(temperature*9/5+32));
			celsius = false;
		}
		else{
			temperatureView.setText(String.valueOf(temperature));
			celsius = true;
		}
		
	}
	
	@Override
	public void onBackPressed() {
		// Shows the interstitial before the default back handling finishes the activity.
		showInterstitial();
		super.onBackPressed();
	}
	
	@Override
	public void onStart() {
	    super.onStart();
	    // The analytics session started here is ended in onStop.
	    EasyTracker.getInstance(this).activityStart(this);
	}
	
	@Override
	public void onStop() {
	    super.onStop();
	    EasyTracker.getInstance(this).activityStop(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Loads the icon ad on every resume, using a new loader and a Handler created on the main
		// thread.
		ImageView imageIconAds=(ImageView)findViewById(R.id.imageViewIconAds);
		AdLoader adLoader=new AdLoader();
		adLoader.loadIconAd(getApplication(),new Handler(),imageIconAds);
	}
	

}

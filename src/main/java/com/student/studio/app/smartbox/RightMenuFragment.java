/*
 * Builds the right side menu: action buttons for gift, feedback, rating, sharing, an about dialog
 * and a store search, plus a grid of promoted apps and an app-of-the-day icon. onCreateView
 * inflates the layout, and onActivityCreated then wires the listeners, loads the app list and
 * picks the app of the day. When the loaded list is empty, the default list is shown and
 * needsReload is set. onResume then retries the load and, on success, swaps in a new adapter and
 * picks the app of the day again. Both app lists are static, so all instances of this fragment
 * share them.
 */
package com.student.studio.app.smartbox;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.androidquery.AQuery;
import com.student.studio.androidlib.AppConstants;
import com.student.studio.androidlib.AppLauncher;
import com.student.studio.androidlib.AppListConfig;
import com.student.studio.androidlib.AppListParser;
import com.student.studio.androidlib.AppLog;
import com.student.studio.androidlib.AppItemAdapter;
import com.student.studio.app.smarttoolbox.R;
import com.student.studio.lib.model.AppInfo2;

import java.util.List;
import java.util.Random;

public final class RightMenuFragment extends SherlockFragment {
    View rootView;
 	RelativeLayout appOfDayLayout;
    ImageView appOfDayImage;
   AppInfo2 appOfDay = null;
   /**
    * Static, so every instance of this fragment reads and replaces the same list.
    */
   private static List<AppInfo2> promotedApps;
   private static List<AppInfo2> appsOfDay ;
   AppItemAdapter appAdapter;
   /**
    * Set when the grid shows the default list instead of the loaded one, and cleared by onResume
    * after a successful reload.
    */
   Boolean needsReload = false;
   @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so the container's layout params are not applied. rootView is
		// kept for the view lookups done in onActivityCreated and later.
		rootView = inflater.inflate(R.layout.menu_frame_right, null);
		return rootView;
	}
   
   @Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
 
		rootView.findViewById(R.id.imageButtonRightMenuGift).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				AppLauncher.showGift(getActivity());
			}
		});
		rootView.findViewById(R.id.imageButtonRightMenuFeedback).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AppLauncher.sendFeedback(getActivity());
				
			}
		});
		rootView.findViewById(R.id.imageButtonRightMenuRate).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The rate button opens the market page for the running app's own package name.
				AppLauncher.openMarketPage(getActivity(), getActivity().getApplicationInfo().packageName);
				
			}
		});
		rootView.findViewById(R.id.imageButtonRightMenuShare).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AppLauncher.shareApp(getActivity());
				
			}
		});
		
		ImageButton about = (ImageButton) rootView.findViewById(R.id.imageButtonRightMenuAbout);
		  about.setOnClickListener(new View.OnClickListener()
		    {

				@Override
				public void onClick(View v) {
				  Context context =getActivity();
					// The launcher's static context is set to this activity before the dialog
					// listeners below are created.
					AppLauncher.context = context;
				    final Dialog dialog = new Dialog(context, com.student.studio.androidlib.R.style.DialogSlideAnim);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(com.student.studio.androidlib.R.layout.popup_about);
					Button confirmSendEmail = (Button) dialog.findViewById(com.student.studio.androidlib.R.id.dialog_aout_confim_send_email);
					confirmSendEmail.setOnClickListener(new AppLauncher.OnClickListenerDialogSendEmail(
							dialog));
					Button shareApp = (Button) dialog.findViewById(com.student.studio.androidlib.R.id.dialog_about_confim_more_app);
					shareApp.setOnClickListener(new AppLauncher.OnClickListenerDialogShareMoreApp(
							dialog));
					Button confirmOK = (Button) dialog.findViewById(com.student.studio.androidlib.R.id.dialog_about_confim_oke);
					confirmOK.setOnClickListener(new AppLauncher.OnClickListenerDismissDialog(
							dialog));
					TextView aboutapp = (TextView) dialog.findViewById(com.student.studio.androidlib.R.id.textViewAboutApp);
					ImageView appIcon = (ImageView) dialog.findViewById(com.student.studio.androidlib.R.id.imageViewAboutIcon);
					TextView aboutTopic = (TextView) dialog.findViewById(com.student.studio.androidlib.R.id.AboutTitle);
					PackageManager manager = context.getPackageManager();
					String appName = "";

					// If the package lookup fails, the title stays empty and no icon is set, but
					// the dialog is still shown.
					try {
					PackageInfo info = manager.getPackageInfo(
							context.getPackageName(), 0);
					appName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
					// For example, a label L with versionName V gives the title "L (V)".
					appName = appName+" ("+info.versionName+")";

					appIcon.setImageDrawable(info.applicationInfo.loadIcon(context.getPackageManager()));
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
					
					String body="";
					body +="Developed by Example Studio Co.\n";
					body += "contact@studio.example\n\n";
					body +="To contact me, Please send email.";
					
					aboutapp.setText(body);
					aboutTopic.setText(appName);
					dialog.show();

				}
		    	
		    });

		
		  ImageButton store = (ImageButton) rootView.findViewById(R.id.imageButtonRightMenuStore);
		  store.setOnClickListener(new View.OnClickListener()
		    {

				@Override
				public void onClick(View v) {

					// nextInt(3) yields 0, 1 or 2, and each case picks one of three search terms
					// with equal odds. The switch covers every possible value, so the initial
					// searchTerm is always overwritten.
					Random rand = new Random();
					String searchTerm=AppConstants.vappsSmartCoPrefix;
					int random = rand.nextInt(3);
					switch(  random){
				
					case 0:
						searchTerm=AppConstants.vappsSmartCoPrefix;
						break;
					case 1:
						searchTerm=AppConstants.appSmartCoPrefix;
						break;
					case 2:
						searchTerm=AppConstants.cameraAppName;
						break;
					
					}
					
					   AppLauncher.openDeveloperPage(getActivity(), searchTerm);
				}
		    	
		    });
		  appOfDayImage= (ImageView) rootView.findViewById(R.id.imageViewAppOfDay);
		
		  appOfDayImage.setOnClickListener(new View.OnClickListener()
		    {

				@Override
				public void onClick(View v) {
					
					// Opens the app chosen by the latest showAppOfDay call.
					AppLauncher.openMarketPage(getActivity(), appOfDay.packageName );
							
				}
		    	
		    });
		  GridView appListView = (GridView) rootView.findViewById(R.id.gridViewMenuRightAppList);
		  promotedApps = AppListParser.loadAppList(getActivity());
		    // Falls back to the default list when the loaded one is null or empty, and flags the
		    // grid for a reload on resume.
		    if (promotedApps == null || promotedApps.size() == 0) {
				
		    	promotedApps = AppListParser.loadDefaultAppList(getActivity());
		    	needsReload = true;
		    	
			}
		    
		  // The default list can also be empty. In that case the grid is hidden and no adapter is
		  // created.
		  if (promotedApps.size() == 0) {
		        appListView.setVisibility(View.GONE);
		    } else {
		        appAdapter = new AppItemAdapter(getActivity(),
		        		promotedApps);
		        appListView.setAdapter(appAdapter);
		        appListView.setVisibility(View.VISIBLE);
		    }
		  
		  // Runs after promotedApps is set, because showAppOfDay falls back to that list.
		  showAppOfDay();
		  AppLog.debug("menu Right initital completed");
   }
	
	@Override
	public void onPause() {
		super.onPause();
		AppLog.debug("menu Right onPause");
	}
	@Override
	public void onResume() {
		super.onResume();
		AppLog.debug("menu Right onResume");
		// A reload is tried only while the default list is shown. A reload that finds no entries
		// leaves the flag set, so each later resume tries again.
		if (needsReload) {
			AppLog.debug("menu right reload applist ...");
			promotedApps = AppListParser.loadAppList(getActivity());
			if (promotedApps.size() > 0) {
				AppLog.debug("menu right reload applist sucess");
				// The old adapter holds the default list, so the grid gets one over the new list, and
				// is shown again if an empty default list hid it.
				appAdapter = new AppItemAdapter(getActivity(), promotedApps);
				GridView appListView = (GridView) rootView.findViewById(R.id.gridViewMenuRightAppList);
				appListView.setAdapter(appAdapter);
				appListView.setVisibility(View.VISIBLE);
				needsReload = false;
				showAppOfDay();
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		AppLog.debug("menu Right onStart");
	}
	
	@Override
	public void onStop() {
		super.onStop();
		AppLog.debug("menu Right onStop");
	}
	
	/**
	 * Picks a random app from the apps-of-day source when it has entries, otherwise from the
	 * promoted list, and loads its icon into the side menu. With both empty no app is chosen.
	 */
	private void  showAppOfDay(){
		appsOfDay = AppListParser.loadAppsOfDay(getActivity(),AppListConfig.appOfDaySource);
		   if ( (appsOfDay != null && (appsOfDay==null || appsOfDay.size() !=0))){
				Random rand = new Random();
		 
				// nextInt(size) gives an index from 0 to size-1, for example 0 to 4 for five apps,
				// so every entry can be picked.
				appOfDay =appsOfDay.get(rand.nextInt(appsOfDay.size()));
			} else if (promotedApps != null && promotedApps.size() > 0){
				Random rand = new Random();
				 
				appOfDay =promotedApps.get(rand.nextInt(promotedApps.size()));
				
			}
		   
			// appOfDay is not cleared beforehand, so when both lists are empty an earlier pick
			// stays in use.
			if (appOfDay!=null){
				AQuery aq = new AQuery(rootView);
		      // Loads the icon from its URL with memory and file caching on and a target width of
		      // 100.
		      aq.id(appOfDayImage).image(appOfDay.iconUrl, true, true, 100, AQuery.PRESET);
			} else{
				// Hides the whole app-of-the-day block, not just the image.
				appOfDayLayout=  (RelativeLayout)rootView.findViewById(R.id.right_menu_app_day);
				appOfDayLayout.setVisibility(View.GONE);
			}
	}
	
}

/*
 * Wraps the app's default shared preferences. Reads take a key and a default, except int and long
 * reads, which fall back to 0. Each write commits at once, so the value is persisted when the call
 * returns.
 */
package com.student.studio.app.smartbox;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.text.SimpleDateFormat;

public final class PreferenceHelper {

	SharedPreferences prefs;
	/**
	 * One editor is created in the constructor and reused by every put. Since each put commits
	 * immediately, no change waits for a later call.
	 */
	SharedPreferences.Editor editor;
	Context context;
	
	public static String langKey = "LANG";
	 
	/**
	 * A shared static formatter for yyyy-MM-dd dates. SimpleDateFormat keeps internal state while
	 * formatting, so threads should not use it concurrently.
	 */
	public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	
	public PreferenceHelper(Context con){
		this.context = con;
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		editor= prefs.edit();
		
	}
	
	public String getString(String key, String default_value){
		return prefs.getString(key, default_value);
	}
	/**
	 * The Boolean default is unboxed for the call, so passing null throws NullPointerException.
	 */
	public Boolean getBoolean(String key, Boolean default_value){
		return prefs.getBoolean(key, default_value);
	}
	/**
	 * A missing key and a stored 0 both return 0, and this method cannot tell them apart.
	 */
	public int getInt(String key){
		return prefs.getInt(key, 0);
	}
	public long getLong(String key){
		return prefs.getLong(key, 0);
	}
	public float getFloat(String key, float default_value){
		return prefs.getFloat(key, default_value);
	}
	
	
	public void putString(String key, String value){
		editor.putString(key, value);
		editor.commit();
	}
	public void putBoolean(String key, Boolean value){
		editor.putBoolean(key, value);
		editor.commit();
	}
	public void putInt(String key,int value){
		editor.putInt(key, value);
		editor.commit();
	}
	public void putLong(String key,long value){
		editor.putLong(key, value);
		editor.commit();
	}
	public void putFloat(String key,float value){
		editor.putFloat(key, value);
		editor.commit();
	}
	
}

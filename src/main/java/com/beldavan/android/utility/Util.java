/*
 * Keeps app-wide state in static fields: the current activity and context, lazily cached device
 * and version values, date formatters, a database adapter and an analytics tracker. Most getters
 * read applicationContext, so setContext must run first. initDB pairs with termDB and
 * initAnalytics with termAnalytics. checkVer reports installs and updates through tracker, and
 * sendUserPoint posts a score with device details.
 */
package com.beldavan.android.utility;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.WindowManager;

import com.adwhirl.AdWhirlLayout;
import com.beldavan.lovedrop.R;
import com.beldavan.webapp.databese.DatabaseAdapter;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Util {
	public static Activity currentActivity = null;
	public static Context applicationContext = null;
	public static LayoutInflater inflater = null;
	private static DatabaseAdapter dbAdapter;
	private static Display display = null;
	private static String userId = null;
	private static String deviceId = null;
	private static String countryCode = null;
	private static SimpleDateFormat dateFormat14 = null;
	private static SimpleDateFormat dateFormat8 = null;
	/**
	 * Serves as both the preferences file name and the key inside it.
	 */
	private static final String KEY_USER_ID = "com.beldavan.utillity.userid";
	private static final String defaultName = "Player";
	
	public static String appName = null;

	public static String versionName = null;

	public static Activity getActivity() {
		return Util.currentActivity;
	}

	public static void setActivity(Activity _currentActivity) {
		Util.currentActivity = _currentActivity;
	}

	public static Context getContext() {
		return Util.applicationContext;
	}

	public static void setContext(Context _applicationContext) {
		Util.applicationContext = _applicationContext;
	}

	public static String getDefaultName(){
		return defaultName;
	}
	
	public static AdWhirlLayout getAdWhirlView(Activity activity) {
		return new AdWhirlLayout(activity, activity.getString(R.string.key_adwhirl));
	}

	public static Display getDisplay() {
		if (display == null) {
			WindowManager wm = (WindowManager) applicationContext.getSystemService(Context.WINDOW_SERVICE);
			display = wm.getDefaultDisplay();
		}
		return display;
	}
	
	/**
	 * A null id from the telephony service becomes an empty string, which is cached too, so the
	 * service is asked only once and callers test for "".
	 */
	public static String getDeviceId(){
		if (deviceId  == null) {
			TelephonyManager manager =(TelephonyManager)applicationContext.getSystemService(Context.TELEPHONY_SERVICE);
			deviceId = manager.getDeviceId();
		}
		if(deviceId == null){
			deviceId = "";
		}
		
		return deviceId;
	}
	
	/**
	 * Prefers the device id. When that is empty, it reads a stored id, where the default "empty"
	 * means none is saved; otherwise it creates one and commits it so later runs reuse it.
	 */
	public static String getUserId(){
		if(userId == null){
			if(getDeviceId().equals("") ){
				userId = applicationContext.getSharedPreferences(KEY_USER_ID, Context.MODE_PRIVATE).getString(KEY_USER_ID,"empty");
				if(userId.equals("empty") ){
					userId = createUserId();	
					SharedPreferences pref = applicationContext.getSharedPreferences(KEY_USER_ID, Context.MODE_PRIVATE);
					Editor editor = pref.edit();
					editor.putString(KEY_USER_ID, userId);
					editor.commit();
				}
				
			}else{
				userId = getDeviceId();
			}
		}
		return userId ;
	}
	
	/**
	 * The result is the app name, "@", then a 14-digit yyyyMMddHHmmss timestamp.
	 */
	public static String createUserId(){
		return applicationContext.getString(R.string.app_name) +"@"+ getDatetime14();
	}
	
	/**
	 * Read once from the locale, so a later locale change is not seen.
	 */
	public static String getCountryCode(){
		if (countryCode  == null) {
			countryCode = applicationContext.getResources().getConfiguration().locale.getCountry();
		}
		return countryCode;
	}
	
	public static SimpleDateFormat getSimpleDateFormat14() {
		if (dateFormat14 == null) {
			dateFormat14 = new SimpleDateFormat("yyyyMMddHHmmss", Locale.JAPAN);
		}
		return dateFormat14;
	}
	
	public static SimpleDateFormat getSimpleDateFormat8() {
		if (dateFormat8 == null) {
			dateFormat8 = new SimpleDateFormat("yyyyMMdd", Locale.JAPAN);
		}
		return dateFormat8;
	}	
	public static String getDatetime14() {return getSimpleDateFormat14().format(new Date());}

	public static String getAppName() {
		if (appName == null) {
			appName = applicationContext.getString(R.string.app_name);
		}
		return appName;
	}

	/**
	 * A missing package gives "Unknown", which is cached like a real version.
	 */
	public static String getVersionName() {
		if (versionName == null) {
			try {
				final PackageInfo packageInfo = applicationContext.getPackageManager().getPackageInfo(applicationContext.getPackageName(), PackageManager.GET_META_DATA);
				versionName = packageInfo.versionName;
			} catch (NameNotFoundException e) {
				versionName = "Unknown";
			}
		}
		return versionName;
	}
	
	/**
	 * Opens at most one adapter; after termDB clears it, the next call opens a fresh one.
	 */
	public static void initDB(){
		if(dbAdapter == null){
			dbAdapter = new DatabaseAdapter(applicationContext).open();
		}
	}
	
	public static DatabaseAdapter getDatabaseAdapter(){
		return dbAdapter;
	}
	
	public static void termDB(){
		dbAdapter.close();
		dbAdapter = null;
	}
	
	/**
	 * One tenth of the display height; for example, 800 gives 80.0.
	 */
	public static float getAdHeight(){
		return getDisplay().getHeight()*0.1f;
	}
	public static String page = null;
	public static String category = null;
	/**
	 * Builds the Analytics wrapper only once, but replaces page and category on every call.
	 */
	public static void initAnalytics(String page_st,String category_st){
		if(tracker == null){
			tracker = new Analytics(GoogleAnalyticsTracker.getInstance(),applicationContext);
		}
		page = 	page_st;
		category = category_st;
	}
	
	/**
	 * Dropping tracker makes the next initAnalytics build and start a new wrapper.
	 */
	public static void termAnalytics(){
		tracker = null;
		page = null;
		category = null;
		
	}
	
	/**
	 * Default for the stored version, read as "nothing stored yet", so a first run counts as a new
	 * install.
	 */
	public static final String preVersionName = "0.0.0";
	public static final String KEY_VERSION_NAME = "com.beldavan.android.utility.versionname";
	public static Analytics tracker = null;
	public static String newVersionName = null;
	public static String oldVersionName = null;
	/**
	 * Compares the stored version with the installed one; only when they differ does it send
	 * events and store the new name, and tracker must already be set by initAnalytics. For
	 * example, stored 1.0.0 and installed 1.1.0 sends Update with the label 1.0.0_to_1.1.0, then
	 * Install with 1.1.0.
	 */
	public static void checkVer(){
		oldVersionName = applicationContext.getSharedPreferences(KEY_VERSION_NAME, Context.MODE_PRIVATE).getString(KEY_VERSION_NAME,preVersionName  );
		newVersionName = "";
		// If the package lookup fails, newVersionName stays "", which still differs from the
		// stored name and is what gets stored.
		try {
		    final PackageInfo packageInfo = applicationContext.getPackageManager().getPackageInfo(applicationContext.getPackageName(), PackageManager.GET_META_DATA);
		    newVersionName = packageInfo.versionName;
		} catch (NameNotFoundException e) {
			
		}
		if (!newVersionName.equals(oldVersionName)) {
			if(oldVersionName.equals(preVersionName)){
				tracker.trackEvent("Download", "New Install", ""+newVersionName, 1);
			}else{
				tracker.trackEvent("Download", "Update", ""+oldVersionName+"_to_"+newVersionName, 1);
			}
			// Install is sent for every change, after either New Install or Update.
			tracker.trackEvent("Download", "Install", ""+newVersionName, 1);
			SharedPreferences pref = applicationContext.getSharedPreferences(KEY_VERSION_NAME, Context.MODE_PRIVATE);
			Editor editor = pref.edit();
			editor.putString(KEY_VERSION_NAME, newVersionName);
			editor.commit();
		}
	}
	
	public static final int FALSE = 0;
	public static final int TRUE = 1;
	
	/**
	 * Returns true only if webPost returns without throwing; any exception is printed and
	 * swallowed. The endpoint comes from the lovedrop.point_server system property, with a
	 * built-in default.
	 */
	public static boolean sendUserPoint(int point, int level) {
		boolean sent = false;
		
		RestWebServiceClient restClient = new RestWebServiceClient(System.getProperty("lovedrop.point_server", "https://203.0.113.10:8080/lovedropweb/submit_point.rs"));
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("user_name" , "" + Build.DEVICE));
		nameValuePairs.add(new BasicNameValuePair("user_point" , "" + point));
		nameValuePairs.add(new BasicNameValuePair("country_code", "" + Util.getCountryCode()));
		nameValuePairs.add(new BasicNameValuePair("device_id", "" + Util.getDeviceId()));
		nameValuePairs.add(new BasicNameValuePair("user_level", "" + level)) ;
		try {
			// send the request to the server
			restClient.webPost("", nameValuePairs);
			sent = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sent;
	}
}

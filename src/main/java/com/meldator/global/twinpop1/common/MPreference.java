/*
 * Reads and writes app settings in the default shared preferences: a push flag and a sound flag,
 * both defaulting to true, a token string defaulting to null, and the last date a record was
 * shown. Every method is static and uses the static prefs field, which only make assigns, so make
 * must run before any other call. finish clears only the singleton reference; prefs stays set and
 * the static methods keep working.
 */
package com.meldator.global.twinpop1.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.text.SimpleDateFormat;

public class MPreference {
	private static SharedPreferences prefs;
	private static MPreference singleton;
	
	private static String SOUND = "sound";
	private static String IS_PUSH = "isPush";

	private static String FACEBOOK = "facebook";
	
	/************************************************************************
	 * 생성자
	 ************************************************************************/
	private MPreference(Context context) {
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}
	public static MPreference make(Context context) {
		singleton = new MPreference(context);
		return singleton;
	}
	public static void finish() {
		singleton = null;
	}
	
	// true only on the first call of a day (the day turns 20 hours late)
	public static boolean seeRecord() {
		// Compares the shifted date as "MMdd" with the stored one and, when they differ, stores
		// the new one before returning true; the default "0000" is never a formatted date, so the
		// first call ever returns true.
		boolean result = false;
		
		SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("MMdd");
		String nowTime = mSimpleDateFormat.format(System.currentTimeMillis() - 72000000);
		String preDate = prefs.getString("recordDate", "0000");
		
		if (preDate.equals(nowTime)) {
			result = false;
		} else {
			SharedPreferences.Editor ed = prefs.edit();
			ed.putString("recordDate", nowTime);
			ed.commit();
			result = true;
		}
		return result;
	}
	
	public static boolean getPush() {
		return prefs.getBoolean(IS_PUSH, true);
	}
	public static void setPush(boolean isPush) {
		SharedPreferences.Editor prefsPrivateEditor = prefs.edit();
	    prefsPrivateEditor.putBoolean(IS_PUSH, isPush);
	    prefsPrivateEditor.commit();
	}
	
	public static void setSound(boolean isSound) {
		SharedPreferences.Editor prefsPrivateEditor = prefs.edit();
		prefsPrivateEditor.putBoolean(SOUND, isSound);
		prefsPrivateEditor.commit();
	}

	public static boolean getSound() { 
		return prefs.getBoolean(SOUND, true); 
	}
	
	public static String getFacebook() { 
		return prefs.getString(FACEBOOK, null); 
	}
	public static void setFacebook(String token) {
		SharedPreferences.Editor prefsPrivateEditor = prefs.edit();
		prefsPrivateEditor.putString(FACEBOOK, token);
		prefsPrivateEditor.commit();
	}

}

/*
 * Stores one string under a fixed key in the private preferences file "FacebookCon" and reads it
 * back, returning an empty string when nothing has been stored yet.
 */
package com.meldator.global.twinpop1.common;

import android.app.Activity;
import android.content.SharedPreferences;

public class FacebookUtil {
	String key = "key";
	
	public void setAppPreferences(Activity context, String setStr){
	    SharedPreferences appData = context.getSharedPreferences("FacebookCon", 0);
	    SharedPreferences.Editor appDataEditor = appData.edit();
	    appDataEditor.putString(key, setStr);
	    appDataEditor.commit();
	}
	
	public String  getAppPreferences(Activity context){
		SharedPreferences appData = context.getSharedPreferences("FacebookCon", 0);
		return appData.getString(key, "");
	    
	}
}

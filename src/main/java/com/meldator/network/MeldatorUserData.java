/*
 * Keeps the user's app id, id, password, connect key, idx, last login time and login flag in a
 * process-wide singleton backed by the default SharedPreferences. setContext must run before
 * getInstance returns anything but null. String getters cache the stored value in a field on first
 * read, and setters write the preference and the field together, so values survive restarts.
 */
package com.meldator.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.StringTokenizer;

public class MeldatorUserData {

	private final static String TAG = "MeldatorUserData";

	private static final String PREF_APP = "appId";
	private static final String PREF_ID = "id";
	private static final String PREF_PWD = "password";
	private static final String PREF_TIME = "loginTime";
	private static final String PREF_KEY = "key";
	private static final String PREF_IDX = "idx";
	private static final String PREF_HAVE_DATA = "isLogin";

	private SharedPreferences prefs;
	private String id;
	private String password;
	private String connectKey;
	private String appid;
	private String loginTime;
	private String idx;
	private boolean haveData = false;
	private Context context;

	private static MeldatorUserData instance;

	/**
	 * Creates the preferences handle, then derives the app id from the package only when none is
	 * stored, so a stored app id wins on later launches.
	 */
	public MeldatorUserData(Context ctx) {
		context = ctx;
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		if (getAppName() == null) {
			getPackageName(context.getPackageName());
		}
	}

	/**
	 * Only the first call creates the instance; later contexts are ignored.
	 */
	public static void setContext(Context context) {
		if (instance == null) {
			instance = new MeldatorUserData(context);
		}
	}

	/**
	 * Returns null, after logging two error lines, until setContext has run.
	 */
	public static MeldatorUserData getInstance() {
		if (instance == null) {
			Log.e(TAG, "Instance를 만드세요.");
			Log.e(TAG, "MeldatorUserData.setContext(context);");
			return null;
		} else {
			return instance;
		}
	}

	/**
	 * @return retrieve show id (return "Guest" if the id starts with "con_")
	 */
	public String getShowId() {
		// When id is not cached this reads the preference each time without caching it; for
		// example, con_7 shows as Guest and abc as abc.
		String showId = null;
		if (id == null) {
			showId = prefs.getString(PREF_ID, null);
		} else {
			showId = id;
		}
		if (showId != null && showId.length() >= 4 && showId.charAt(0) == 'c' && showId.charAt(1) == 'o' && showId.charAt(2) == 'n' && showId.charAt(3) == '_') {
			showId = "Guest";
		}
		return showId;
	}

	/**
	 * @return retrieve real id
	 */
	public String getRealId() {
		// Reads the stored id once and caches it, as the other string getters do, so the cached
		// value stays until a setter replaces it.
		if (id == null) {
			id = prefs.getString(PREF_ID, null);
		}
		return id;
	}

	/**
	 * @param data
	 *            id
	 */
	public void setId(String data) {
		// Each setter writes with commit, which blocks until stored, then updates the field; setId
		// also writes the login flag as true.
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(PREF_ID, data);
		editor.commit();
		this.id = data;
		setHaveData(true);
	}

	/**
	 * @return retrieve password
	 */
	public String getPassword() {
		if (password == null) {
			password = prefs.getString(PREF_PWD, null);
		}
		return password;
	}

	/**
	 * @param data
	 *            password
	 */
	public void setPassword(String data) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(PREF_PWD, data);
		editor.commit();
		this.password = data;
	}

	/**
	 * @return last login time
	 */
	public String getLastLogin() {
		if (loginTime == null) {
			loginTime = prefs.getString(PREF_TIME, null);
		}
		return loginTime;
	}

	/**
	 * @param data
	 *            last login time
	 */
	public void setLastLogin(String data) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(PREF_TIME, data);
		editor.commit();
		this.loginTime = data;
	}

	/**
	 * @return retrieve app id
	 */
	public String getAppName() {
		if (appid == null) {
			appid = prefs.getString(PREF_APP, null);
		}
		return appid;
	}

	/**
	 * @param data
	 *            app ID
	 */
	public void setAppName(String data) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(PREF_APP, data);
		editor.commit();
		this.appid = data;
	}

	/**
	 * Sets the app ID to the last segment of the package name.
	 */
	private void getPackageName(String packageName) {
		// Keeps the last dot-separated segment, so com.meldator.global.twinpop1 gives twinpop1,
		// and stores it through setAppName.
		StringTokenizer st = new StringTokenizer(packageName, ".");
		st.countTokens();
		appid = packageName;
		while (st.hasMoreElements()) {
			appid = st.nextToken();
		}
		setAppName(appid);
	}

	/**
	 * @return retrieve connect key
	 */
	public String getConnectKey() {
		if (connectKey == null) {
			connectKey = prefs.getString(PREF_KEY, null);
		}
		return connectKey;
	}

	/**
	 * @param data
	 *            connect key
	 */
	public void setConnectKey(String data) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(PREF_KEY, data);
		editor.commit();
		this.connectKey = data;
	}

	/**
	 * @return retrieve idx
	 */
	public String getIdx() {
		if (idx == null) {
			idx = prefs.getString(PREF_IDX, null);
		}
		return idx;
	}

	/**
	 * @param data
	 *            idx
	 */
	public void setIdx(String data) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(PREF_IDX, data);
		editor.commit();
		this.idx = data;
	}

	/**
	 * @return retrieve the stored login flag
	 */
	public boolean getHaveData() {
		// Unlike the string getters, this rereads the preference every time, so the field only
		// mirrors the last read or write.
		haveData = prefs.getBoolean(PREF_HAVE_DATA, false);
		return haveData;
	}

	/**
	 * @param data
	 *            login flag
	 */
	public void setHaveData(boolean data) {
		// logout writes false here, and setId writes true.
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(PREF_HAVE_DATA, data);
		editor.commit();
		this.haveData = data;
	}
}

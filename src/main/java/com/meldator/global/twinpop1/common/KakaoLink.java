/*
 * Opens a share link through another installed app. isAvailableIntent asks the package manager
 * whether any activity handles an ACTION_SEND intent on the base URI. openKakaoLink appends
 * URL-encoded query values to that URI and starts the intent from the given activity.
 */
package com.meldator.global.twinpop1.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Builds KakaoTalk's link intent, tells whether an installed app takes it, and starts it.
 */
public class KakaoLink {
	private static final String KAKAO_LINK_URI = "kakaolink://sendurl";
	private static final String API_VERSION = "2.0";
	private static final String TYPE = "link";

	/**
	 * Held only for the package-manager lookup in isAvailableIntent; openKakaoLink starts the
	 * intent from its own activity argument.
	 */
	private Context context;

	private KakaoLink(Context context) {
		this.context = context;
	}

	public static KakaoLink getLink(Context context) {
		return new KakaoLink(context);
	}

	/**
	 * True when at least one activity matches the bare base URI, with no query values, under
	 * MATCH_DEFAULT_ONLY.
	 */
	public boolean isAvailableIntent() {
		Intent intent = new Intent(Intent.ACTION_SEND, Uri.parse(KAKAO_LINK_URI));
		return !context.getPackageManager()
				.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
	}

	public void openKakaoLink(Activity activity, String url, String message, String appId,
			String appVer, String appName, String encoding) {
		try {
			// Each value is encoded with the charset named by encoding, so with "UTF-8" a message
			// "a b" becomes "a+b". An unknown charset name skips startActivity, and the stack
			// trace is printed.
			String uri = KAKAO_LINK_URI
					+ "?msg=" + URLEncoder.encode(message, encoding)
					+ "&url=" + URLEncoder.encode(url, encoding)
					+ "&appid=" + URLEncoder.encode(appId, encoding)
					+ "&appver=" + URLEncoder.encode(appVer, encoding)
					+ "&appname=" + URLEncoder.encode(appName, encoding)
					+ "&apiver=" + URLEncoder.encode(API_VERSION, encoding)
					+ "&type=" + URLEncoder.encode(TYPE, encoding);
			activity.startActivity(new Intent(Intent.ACTION_SEND, Uri.parse(uri)));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
}

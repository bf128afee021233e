/*
 * Shows the member sign-up web page in a full-screen WebView with a centred spinner. The page is
 * requested with the app id and the device country as query values. It talks back through the
 * JavaScript object named Client, which writes the chosen id and password into MeldatorUserData
 * and can close the activity. Page alerts become native dialogs, mailto links go to a mail app,
 * and the back key walks the WebView history before leaving.
 */
package com.meldator.network;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

@SuppressLint("SetJavaScriptEnabled")
public class MeldatorMemberJoinActivity extends Activity {

	private WebView web_view;
	private ProgressBar bar;

	Handler mJavaInterfaceHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}
	};

	/**
	 * Methods of this object are what the page's script calls as Client; id and password go
	 * straight into the MeldatorUserData singleton, which saves them to preferences.
	 */
	public class JavascriptInterface {
		public void test() {
		}

		public void setId(String id) {
			// MeldatorUserData.setId also writes the login flag as true, so after this call
			// getHaveData returns true.
			MeldatorUserData.getInstance().setId(id);
		}

		public void setPassword(String passwd) {
			MeldatorUserData.getInstance().setPassword(passwd);
			
		}

		public void closePage() {
			MeldatorMemberJoinActivity.this.finish();
		}

		public void visibleAgree() {
		}
	}

	public class MyWebChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			// The spinner is hidden at 100 percent; nothing in this class makes it visible again
			// on later page loads.
			if (newProgress == 100) {
				bar.setVisibility(View.GONE);
			}
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
			super.onJsAlert(view, url, message, result);

			// Returning true below tells the WebView the alert is handled here, so only this
			// dialog appears; result.confirm on ok releases the page script that is waiting on
			// alert.
			new AlertDialog.Builder(MeldatorMemberJoinActivity.this).setTitle("").setMessage(message).setPositiveButton("ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					result.confirm();
				}
			}).create().show();

			return true;
		}
	}
	WebViewClient mWebViewClient = new WebViewClient() {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true drops the navigation and false lets the WebView load it; mailto links
			// are handed to a mail app through ACTION_SENDTO, and a missing app is only logged.
			boolean flag = false;
			if (url.startsWith("mailto:")) {
				Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
				try {
					startActivity(mail);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
				flag = true;
			} else if (!url.startsWith(MeldatorServerUrl.HOME_URL)) {
				// Only the member server's pages are loaded here, where they can call Client.
				flag = true;
			}
			return flag;
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		RelativeLayout rl_main = new RelativeLayout(this);
		 RelativeLayout.LayoutParams param_web = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		 param_web.setMargins(0, 0, 0, 0);
		web_view = new WebView(this);
		rl_main.addView(web_view, param_web);

		RelativeLayout.LayoutParams param_bar = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		param_bar.addRule(RelativeLayout.CENTER_IN_PARENT);
		bar = new ProgressBar(this);
		rl_main.addView(bar, param_bar);

		setContentView(rl_main);

		web_view.getSettings().setJavaScriptEnabled(true);
		web_view.addJavascriptInterface(new JavascriptInterface(), "Client");
		if (MeldatorUserData.getInstance() != null) {
			// With app id twinpop1 and a US locale this loads
			// SIGN_URL?appid=twinpop1&countrycode=US; without user data the appid part is left
			// out.
			web_view.loadUrl(MeldatorServerUrl.SIGN_URL + "?appid=" + MeldatorUserData.getInstance().getAppName() + "&countrycode=" + this.getResources().getConfiguration().locale.getCountry());
		} else {
			web_view.loadUrl(MeldatorServerUrl.SIGN_URL + "?countrycode=" + this.getResources().getConfiguration().locale.getCountry());
		}
		web_view.setWebChromeClient(new MyWebChromeClient());
		web_view.setWebViewClient(mWebViewClient);
		web_view.setVerticalScrollbarOverlay(true);
		web_view.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through the page history first; only when there is none does the default
		// handling finish the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && web_view.canGoBack()) {
			web_view.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}

/*
 * Sends login and guest-creation POSTs to the member server, one background thread per request.
 * The public methods record the caller's object and reflected method, build the form values from
 * MeldatorUserData and start a ServerRequest, which copies that callback when it is built. The
 * matching response handler runs on that thread, parses the JSON answer, updates MeldatorUserData
 * and MeldatorServerUrl, and invokes the callback with a String result or null. Network failures
 * also reach the callback, with null.
 */
package com.meldator.network;

import android.os.Handler;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class MeldatorNetworkManager {

	/**
	 * request holds the latest thread; clientObject and clientMethod hold the callback from the
	 * last call and are copied into each new ServerRequest.
	 */
	public ServerRequest request;
	public Object clientObject;
	public Method clientMethod;

	private final static String TAG = "MeldatorServerManager";

	private static MeldatorNetworkManager instance;

	public static MeldatorNetworkManager getInstance() {
		if (instance == null) {
			instance = new MeldatorNetworkManager();
		}
		return instance;
	}

	/**
	 * Clears the password, connect key, idx and the stored login flag, but keeps the id and app
	 * id.
	 */
	public void logout() {
		if (MeldatorUserData.getInstance() != null) {
			MeldatorUserData.getInstance().setHaveData(false);
			MeldatorUserData.getInstance().setPassword(null);
			MeldatorUserData.getInstance().setConnectKey(null);
			MeldatorUserData.getInstance().setIdx(null);
		}
	}

	/**
	 * Saves id and password first, then posts appid, id and password to LOGIN_URL; the callback
	 * receives idx#lastlogin on success or null. Returns false without sending only while the
	 * previous request thread is both alive and interrupted, which the handlers do as soon as an
	 * answer arrives.
	 */
	public boolean login(Object object, Method method, String id, String passwd) {
		boolean isSuccess = true;
		clientObject = object;
		clientMethod = method;
		if (request == null) {
		} else {
			if (request.isInterrupted() && request.isAlive()) {
				isSuccess = false;
			}
		}
		if (isSuccess) {
			HashMap<Object, Object> param = new HashMap<Object, Object>();
			if (MeldatorUserData.getInstance() != null) {
				MeldatorUserData.getInstance().setId(id);
				MeldatorUserData.getInstance().setPassword(passwd);
				param.put("appid", MeldatorUserData.getInstance().getAppName());
				param.put("id", MeldatorUserData.getInstance().getRealId());
				param.put("passwd", MeldatorUserData.getInstance().getPassword());
			} else {
				// Without user data the request still goes out, with an empty form body.
				Log.e(TAG, "MeldatorUserData를 먼저 생성하세요.");
			}
			request = new ServerRequest(MeldatorServerUrl.LOGIN_URL, param, loginHandler, null);
			request.start();
		}
		return isSuccess;
	}

	/**
	 * Same as the four-argument login, but it sends the id and password already saved in
	 * MeldatorUserData.
	 */
	public boolean login(Object object, Method method) {
		boolean isSuccess = true;
		clientObject = object;
		clientMethod = method;
		if (request == null) {

		} else {
			if (request.isInterrupted() && request.isAlive()) {
				isSuccess = false;
			}
		}
		if (isSuccess) {
			HashMap<Object, Object> param = new HashMap<Object, Object>();
			if (MeldatorUserData.getInstance() != null) {
				param.put("appid", MeldatorUserData.getInstance().getAppName());
				param.put("id", MeldatorUserData.getInstance().getRealId());
				param.put("passwd", MeldatorUserData.getInstance().getPassword());
			} else {
				Log.e(TAG, "MeldatorUserData를 먼저 생성하세요.");
			}
			request = new ServerRequest(MeldatorServerUrl.LOGIN_URL, param, loginHandler, null);
			request.start();
		}
		return isSuccess;
	}

	/**
	 * Posts to GUEST_GENERATE_URL with no form body; the callback receives the new guest id, which
	 * is also saved as the user id, or null.
	 */
	public boolean guestGenerate(Object object, Method method) {
		boolean isSuccess = true;
		clientObject = object;
		clientMethod = method;
		if (request == null) {

		} else {
			if (request.isInterrupted() && request.isAlive()) {
				isSuccess = false;
			}
		}
		if (isSuccess) {
			HashMap<Object, Object> param = null;
			request = new ServerRequest(MeldatorServerUrl.GUEST_GENERATE_URL, param, guestGenerateHandler, null);
			request.start();
		}
		return isSuccess;
	}

	/**
	 * Runs inside http.execute on the request thread. Code 0 sets the game URL from spath and
	 * saves lastlogin and idx, so idx 42 with lastlogin 12345 gives 42#12345. Code 1 only sets the
	 * game URL and leaves null, as do other codes and parse failures.
	 */
	private ResponseHandler<String> loginHandler = new ResponseHandler<String>() {
		@Override
		public String handleResponse(HttpResponse response) {
			String result = null;
			// The handler runs on the thread of the request that it answers.
			ServerRequest request = (ServerRequest) Thread.currentThread();
			try {
				// Marks this thread interrupted, so until it ends, login and guestGenerate refuse
				// to start another request.
				request.interrupt();
				HttpEntity entity = response.getEntity();
				String bodyString = EntityUtils.toString(entity).trim();
				Log.i("TRACE", bodyString);
				JSONObject rootObject = new JSONObject(bodyString);
				String code = rootObject.getString("requestcode");
				if (code.equals("0")) {
					String spath = rootObject.getString("spath");
					new MeldatorServerUrl(spath);
					String millisecond = rootObject.getString("lastlogin");
					MeldatorUserData.getInstance().setLastLogin(millisecond);
					String idx = rootObject.getString("idx");
					MeldatorUserData.getInstance().setIdx(idx);
					result = idx + "#" + millisecond;
				} else if (code.equals("1")) {
					String spath = rootObject.getString("spath");
					new MeldatorServerUrl(spath);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				// The callback is called whatever happened above, with null on failure, and it
				// runs on this background thread rather than the UI thread.
				request.clientMethod.invoke(request.clientObject, result);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
			return null;
		}
	};

	/**
	 * Same flow as loginHandler: code 0 stores guestid through setId, which also sets the login
	 * flag, and passes it on; any other code gives null.
	 */
	private ResponseHandler<String> guestGenerateHandler = new ResponseHandler<String>() {
		@Override
		public String handleResponse(HttpResponse response) {
			String result = null;
			// The handler runs on the thread of the request that it answers.
			ServerRequest request = (ServerRequest) Thread.currentThread();
			try {
				request.interrupt();
				HttpEntity entity = response.getEntity();
				String bodyString = EntityUtils.toString(entity).trim();
				JSONObject rootObject = new JSONObject(bodyString);
				String code = rootObject.getString("requestcode");
				if (code.equals("0")) {
					String guestId = rootObject.getString("guestid");
					MeldatorUserData.getInstance().setId(guestId);
					result = guestId;
				} else if (code.equals("1")) {

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				request.clientMethod.invoke(request.clientObject, result);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
			return null;
		}
	};

	/**
	 * One POST per thread: run builds the client, encodes param as a UTF-8 form, and lets
	 * mResHandler read the answer and call back.
	 */
	public class ServerRequest extends Thread {

		private final String TAG_LOG = "ServerRequest";
		private HttpClient http = null;
		private HttpPost post = null;
		private String url = null;
		private ResponseHandler<String> mResHandler = null;
		public Handler mHandler = null;
		private HashMap<Object, Object> param = null;
		// The callback given with this request, so that a later request does not take its answer.
		private Object clientObject = MeldatorNetworkManager.this.clientObject;
		private Method clientMethod = MeldatorNetworkManager.this.clientMethod;

		public ServerRequest(String url, HashMap<Object, Object> param, ResponseHandler<String> mResHandler, Handler mHandler) {
			super();
			this.url = url;
			this.param = param;
			this.mResHandler = mResHandler;
			this.mHandler = mHandler;
		}

		public void run() {
			try {
				http = new DefaultHttpClient();
				HttpParams httpParameters = http.getParams();
				// 10000 ms, that is 10 seconds, both for connecting and for each wait on data.
				HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);
				HttpConnectionParams.setSoTimeout(httpParameters, 10000);
				post = new HttpPost(url);
				setParameter(param);
				http.execute(post, mResHandler);
			} catch (Exception e) {
				Log.d(TAG_LOG, "request fail");
				Log.d(TAG_LOG, e.toString());
				// No answer came, so the caller gets null, as for a refused login.
				try {
					clientMethod.invoke(clientObject, (String) null);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			} finally {
				// The connection manager is shut down after the handler has run or the failure
				// callback has fired.
				http.getConnectionManager().shutdown();
			}
		}

		/**
		 * Keys must be Strings, and each value is sent as its toString, so a map {id=abc} becomes
		 * the form field id=abc; a null map leaves the POST without a body.
		 */
		public void setParameter(HashMap<Object, Object> param) throws UnsupportedEncodingException {
			if (param != null) {
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				Iterator<Object> iter = param.keySet().iterator();
				while (iter.hasNext()) {
					String hashKey = (String) iter.next();
					nameValuePairs.add(new BasicNameValuePair(hashKey, param.get(hashKey).toString()));
				}
				UrlEncodedFormEntity entityRequest = new UrlEncodedFormEntity(nameValuePairs, "UTF-8");
				post.setEntity(entityRequest);
			} else {
				Log.d(TAG_LOG, "no param");
			}
		}
	}

}

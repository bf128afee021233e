/*
 * Handles push-service callbacks for the app. When a registration id arrives, onRegistered starts
 * a ServerRequest thread that POSTs the id. mResHandler turns the server's JSON reply into a
 * success or fail bundle and posts it to mHandler, which interrupts that thread and logs the
 * outcome. serverRequest_insert is the state these two share. Incoming messages become a
 * status-bar notification only while the push preference is on.
 */
package com.meldator.global.twinpop1;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.meldator.global.twinpop1.common.MPreference;
import com.google.android.gcm.GCMBaseIntentService;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class GCMIntentService extends GCMBaseIntentService {

	/**
	 * Passed to the base class and also used by MainActivity when it calls GCMRegistrar.register,
	 * so both name the same sender.
	 */
	public final static String PROJECT_ID = "YOUR_GCM_SENDER_ID";
	
	private final int SC_OCCUPY_STATION = 1;
	private final int SC_SET_DESTINATION = 2;	
	private final String TAG_LOG = "GCMIntentService";
	
	
    /**
     * Every message is posted under this one id, so a new message replaces the one still showing
     * instead of stacking.
     */
    private static final int NOTIFY_1 = 4097;	
	NotificationManager notifier;
	Notification notify;	
	private String gcm_msg = null;
	private ServerRequest serverRequest_insert = null;  
    
    /**
     * Receives the bundle built by mResHandler, which always sets "result", so the equals call
     * never sees null here.
     */
    private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			serverRequest_insert.interrupt();
			
			if(msg.getData().getString("result").equals("success")){
				Log.d(TAG_LOG,"데이터베이스에 regid가 등록되었습니다.");
			} else {
				Log.d(TAG_LOG,"데이터베이스에 regid가 실패하였습니다.");
	    	}
		}		
	};
	
	//서버 응답 핸들러
	private ResponseHandler<String> mResHandler = new ResponseHandler<String>() {
		@Override
		public String handleResponse(HttpResponse response) throws ClientProtocolException, IOException {
			HttpEntity entity = response.getEntity();
			Message message = mHandler.obtainMessage();
			Bundle bundle = new Bundle();
			String page = EntityUtils.toString(entity).trim();
			
	    	try {
	   		 	JSONObject json = new JSONObject(page);
	   		 	// The match is case-sensitive: only exactly "Success" counts, while any other
	   		 	// value, a missing key or a non-JSON body all give "fail".
	   		 	if(json.getString("result").equals("Success")){
	   		 		bundle.putString("result", "success");
	   		 	} else {
	   		 		bundle.putString("result", "fail");
	   		 	}
	    	} catch (JSONException e) {
	    		e.printStackTrace();
	    		bundle.putString("result", "fail");
	    	}
			
			message.setData(bundle);
			mHandler.sendMessage(message);
			// The outcome travels through mHandler, so the value returned to execute is not used.
			return null;
		}
	};
	
	//생성자
	public GCMIntentService() {
		super(PROJECT_ID);
		Log.d(TAG_LOG,"GCM서비스 생성자 실행");
	}
	
	
	
	
	
	@Override
	protected void onRegistered(Context context, String registrationId) {
		//서버에 gcm id를 등록한다.
    	HashMap<Object, Object> param = new HashMap<Object, Object>();						
		param.put("gcmid", registrationId);	
		// The map holds one pair, so the POST body is the single form field gcmid carrying the
		// registration id.
		serverRequest_insert = new ServerRequest("http://server.example/apps/twinpop2/regist_gcm.php", param, mResHandler, mHandler);
		// If the request throws before a response arrives, run only logs it and mHandler never
		// gets a message.
		serverRequest_insert.start();
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		Log.d(TAG_LOG,"해지ID:"+registrationId);
	}

	/**
	 * MPreference.make loads settings for this context before the push flag is read; when it is
	 * off the message is dropped. Tapping the notification opens MainActivity and clears it.
	 */
	@Override
	protected void onMessage(Context context, Intent intent) {			
		//환경설정 클래스
		MPreference.make(context);
		
		//푸시 알림을 허용한 경우
		if(MPreference.getPush()){
		    
		    //메시지 내용
		    gcm_msg = intent.getExtras().getString("message");
		    
		    //알림창 객체
		    notifier = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		    
		    //알림 객체
		    notify = new Notification(
		    		R.drawable.ic_launcher, 	//알림아이콘
		    		gcm_msg, 					//알림창에 내타나는 메시지
		    		System.currentTimeMillis()	//알림이 떳을때의 시간
		    );

		    //알림창을 클릭했을때 이동
		    Intent toLaunch= new Intent(context, MainActivity.class);
		    
		    //알림창을 클릭했을때 실행할 인텐트
		    PendingIntent intentBack=PendingIntent.getActivity(context, 0, toLaunch, 0);

		    //알림 메시지 관리
		    notify.setLatestEventInfo(context, "TwinPop", gcm_msg, intentBack);
		    
		    //클릭시 알림창 사라지게.
		    notify.flags = Notification.FLAG_AUTO_CANCEL;
		    
		    //알림창 실행
		    notifier.notify(NOTIFY_1, notify);
		}
	}

	@Override
	protected void onError(Context context, String errorId) {
		Log.d(TAG_LOG,errorId);
	}
	
	/**
	 * Single-use worker: the constructor only stores its inputs, and run builds the client and
	 * request, then hands the response to the supplied ResponseHandler.
	 */
	public class ServerRequest extends Thread{
		private final String TAG_LOG = "ServerRequest";	//로그 태그
		private HttpClient http = null;	//http client
		private HttpPost post = null;	//http requester
		private String url = null;	//base url for requesting
		private ResponseHandler<String> mResHandler = null;	//response handler
		private HashMap<Object, Object> param = null;	//parameters
		public Handler mHandler = null;

		/**
		 * @param url 주소
		 * @param param 매개변수
		 * <p> 예 : "param", 1111<br>(http://server.example/getProduct.php?param=1111)</p>
		 * @param resHandler 응답 핸들러(핸들러를 구현해야함)
		 * @param handler 결과를 전달받을 핸들러
		 */
		public ServerRequest(String url, HashMap<Object, Object> param, ResponseHandler<String> resHandler, Handler handler){			
			this.url = url;
			this.param = param;
			mResHandler = resHandler;
			mHandler = handler;
		}

		public void run(){
			try{
				http = new DefaultHttpClient();
				HttpParams hparams = http.getParams();
				// Connect and read timeouts are both 10000 ms, so a silent server ends the request
				// after about ten seconds in either phase.
				HttpConnectionParams.setConnectionTimeout(hparams, 10000);
				HttpConnectionParams.setSoTimeout(hparams, 10000);
				Log.d(TAG_LOG,"requested URL : " + url);
				
				post = new HttpPost(url);
				setParameter(param);
				
				http.execute(post, mResHandler);				
			}catch (Exception e) {
				Log.d(TAG_LOG,"request fail");
				Log.d(TAG_LOG,e.toString());	
			}
		}
		
		/**
		 * 매개변수를 전송전에 셋팅한다.
		 * @param param
		 * @throws UnsupportedEncodingException 
		 */
		public void setParameter(HashMap<Object, Object> param) throws UnsupportedEncodingException
		{
			if(param != null){
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				Iterator<Object> iter = param.keySet().iterator();
				while(iter.hasNext()) 
				{
					// Keys must be Strings and values non-null; otherwise the cast or toString
					// throws, and run catches and logs it without sending.
					String hashKey = (String) iter.next();
					nameValuePairs.add( new BasicNameValuePair(hashKey,param.get(hashKey).toString()) ); 
				}
				// Values are URL-form-encoded as UTF-8, so non-ASCII text is sent percent-escaped.
				UrlEncodedFormEntity entityRequest = new UrlEncodedFormEntity(nameValuePairs, "UTF-8");
				post.setEntity(entityRequest);
				return;
			}
			// With a null map the POST is still sent, just with no body.
			Log.d(TAG_LOG,"no param");
		}
	}

}

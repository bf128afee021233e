/*
 * Sends POST requests to game-server scripts on a background thread, applies the JSON answers to
 * LoginManager's shared state, and reports back by invoking a caller-supplied reflective callback.
 * Each public request method stores the callback in clientObject and clientMethod, builds a form
 * parameter map from LoginManager and MeldatorUserData, and starts a new ServerRequest, which
 * copies the callback when it is constructed. The thread's run posts the form and hands the
 * response to a ResponseHandler running on that same thread. The handler reads the requestcode,
 * updates LoginManager, and invokes the copied callback with a short result string or null. The
 * request field holds only the most recent thread.
 */
package com.meldator.global.twinpop1.common;

import android.os.Handler;
import android.util.Log;

import com.meldator.network.MeldatorServerUrl;
import com.meldator.network.MeldatorUserData;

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

public class TPServerManager {
	/************************************************************************
	 * request 함수에 사용되는 변수
	 ************************************************************************/
	public Object clientObject;
	/**
	 * Callback for the next request to be created; ServerRequest copies both fields when
	 * constructed, so each request method sets them first. clientMethod is invoked with one String
	 * argument, on the request thread rather than the UI thread.
	 */
	public Method clientMethod;
	
	/************************************************************************
	 * singleton
	 ************************************************************************/
	private static TPServerManager instance;
	/**
	 * Lazily creates the single shared manager on the first call.
	 */
	public static TPServerManager getInstance() {
		if (instance == null) {
			instance = new TPServerManager();
		}
		return instance;
	}
	
	/************************************************************************
	 * GetUserInfo
	 ************************************************************************/
	private ResponseHandler<String> getUserHandler = new ResponseHandler<String>() {
		// Shared by all four request methods: the requestcode picks which LoginManager fields are
		// overwritten, and the callback gets "1" for code 0, "2" for code 2, "3" for code 3 and
		// "record" for code 4; any other code leaves it null. Returns null, so http.execute's
		// result carries nothing.
		public String handleResponse(final HttpResponse response) {
			String rtnStr = null; 
			// The handler runs on the thread of the request that it answers.
			ServerRequest request = (ServerRequest) Thread.currentThread();
			
			try {
				// Marks this thread interrupted; the request methods check that flag together with
				// isAlive to refuse a new request while this handler is still finishing.
				request.interrupt();
				
				HttpEntity resEntity = response.getEntity();
		        String res = EntityUtils.toString(resEntity).trim();

		        Log.i("TRACE", res);
				
		        // A malformed body or a missing key throws a JSONException, caught below;
		        // LoginManager may then already hold some of the new values while the callback
		        // receives null.
		        JSONObject jResponse = new JSONObject(res);
				final String requestcode = jResponse.getString("requestcode"); 
				if (requestcode.equals("0")) {
					final String level = jResponse.getString("level"); 
					LoginManager.getInstance().setLevel(level);
					
					final String exp = jResponse.getString("exp"); 
					LoginManager.getInstance().setExp(exp);
					
					final String gold = jResponse.getString("gold"); 
					LoginManager.getInstance().setGold(gold);
					
					rtnStr = "1";
				} else if (requestcode.equals("2")) {
					final String level = jResponse.getString("level"); 
					LoginManager.getInstance().setLevel(level);
					
					final String exp = jResponse.getString("exp"); 
					LoginManager.getInstance().setExp(exp);
					
					final String gold = jResponse.getString("gold"); 
					LoginManager.getInstance().setGold(gold);
					
					final String score = jResponse.getString("score"); 
					if (score != null) {
						LoginManager.getInstance().setScore(score);
					}
					
					final String my_rank = jResponse.getString("my_rank"); 
					if (my_rank != null) {
						LoginManager.getInstance().setMyRank(my_rank);
					}
			        
					// Ranking entries are objects keyed by their index as a string, "0" up to
					// ranking_count - 1, and setRanking() empties the list first so old entries do
					// not remain.
					int rankingCount = jResponse.getInt("ranking_count");
					
					LoginManager.getInstance().setRanking();
					for (int i = 0 ; i < rankingCount ; i++)
					{
			            JSONObject jData = jResponse.getJSONObject(Integer.toString(i));
			            String id = jData.getString("ranking_id");
			            String score2 = jData.getString("ranking_score");
			            String level2 = jData.getString("ranking_level");
			            
			            LoginManager.getInstance().setRanking(id, score2, level2);
			        }
					
					rtnStr = "2";
				} else if (requestcode.equals("3")) {
					// Code 3 confirms the purchase: the pending in-app amount is added to gold and
					// cleared.
					LoginManager.getInstance().addInappGold();
					rtnStr = "3";
				} else if (requestcode.equals("4")) {
					final String level = jResponse.getString("level"); 
					LoginManager.getInstance().setLevel(level);
					
					final String exp = jResponse.getString("exp"); 
					LoginManager.getInstance().setExp(exp);
					
					final String gold = jResponse.getString("gold"); 
					LoginManager.getInstance().setGold(gold);
					
					final String score = jResponse.getString("score"); 
					if (score != null) {
						LoginManager.getInstance().setScore(score);
					}
					
					final String my_rank = jResponse.getString("my_rank"); 
					if (my_rank != null) {
						LoginManager.getInstance().setMyRank(my_rank);
					}
			        
					int rankingCount = jResponse.getInt("ranking_count");
					LoginManager.getInstance().setRanking();
					int i;
					for (i = 0 ; i < rankingCount ; i++)
					{
			            JSONObject jData = jResponse.getJSONObject(Integer.toString(i));
			            String id = jData.getString("ranking_id");
			            String score2 = jData.getString("ranking_score");
			            String level2 = jData.getString("ranking_level");
			            
			            LoginManager.getInstance().setRanking(id, score2, level2);
			        }
					
					// record entries follow the ranking entries
					int recordCount = jResponse.getInt("record_count");
					LoginManager.getInstance().setRecord();
					// Continues from where the ranking loop stopped: with ranking_count 3 and
					// record_count 2, rankings are read from "0" to "2" and records from "3" and
					// "4".
					for ( ; i < rankingCount + recordCount ; i++)
					{
			            JSONObject jData = jResponse.getJSONObject(Integer.toString(i));
			            String id = jData.getString("record_id");
			            String score2 = jData.getString("record_score");
			            String level2 = jData.getString("record_level");
			            
			            LoginManager.getInstance().setRecord(id, score2, level2);
			        }
					
					rtnStr = "record";
				}
			} catch (Exception e) {
				e.printStackTrace();
			} 
			
			try {
				// Runs even after a caught exception, so each answered request attempts the
				// callback once; request.clientMethod is the callback copied when this request was
				// built, not whatever the manager holds now.
				request.clientMethod.invoke(request.clientObject, rtnStr);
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
	 * Posts only idx to getUserInfo.php. Returns false and starts nothing when the previous
	 * request is alive and already marked by its handler; otherwise the request field is replaced
	 * by a new, started thread and true is returned. The callback fields are overwritten in both
	 * cases.
	 */
	public boolean getUserInfo(Object _clientObject, Method _clientMethod) {
		boolean _rtn = false;
		
		clientObject = _clientObject;
		clientMethod = _clientMethod;
		
		if (request != null && request.isInterrupted() && request.isAlive()) {
		} else {
			final HashMap<Object, Object> params = new HashMap<Object, Object>();
			params.put("idx", LoginManager.getInstance().getIdx());
			
			request = new ServerRequest(MeldatorServerUrl.getGameUrl()+"getUserInfo.php", params, getUserHandler, null) ;
			request.start();
			
			_rtn = true;
		}
		
		return _rtn;
	}
	/**
	 * Same flow as getUserInfo, but posts idx to getRecord.php; the answer goes through
	 * getUserHandler like the others.
	 */
	public boolean getRecord(Object _clientObject, Method _clientMethod) {
		boolean _rtn = false;
		
		clientObject = _clientObject;
		clientMethod = _clientMethod;
		
		if (request != null && request.isInterrupted() && request.isAlive()) {
		} else {
			final HashMap<Object, Object> params = new HashMap<Object, Object>();
			params.put("idx", LoginManager.getInstance().getIdx());
			
			request = new ServerRequest(MeldatorServerUrl.getGameUrl()+"getRecord.php", params, getUserHandler, null) ;
			request.start();
			
			_rtn = true;
		}
		
		return _rtn;
	}
	// 게임 결과(점수, 레벨, 경험치, 골드)를 서버에 set
	public boolean setScore(Object _clientObject, Method _clientMethod, int exp) {
		// Sends level, exp and gold as LoginManager holds them at call time, so values applied by
		// LoginManager.setResult beforehand are included; the exp argument goes out as the score
		// field.
		boolean _rtn = false;
		
		clientObject = _clientObject;
		clientMethod = _clientMethod;
		
		if (request != null && request.isInterrupted() && request.isAlive()) {
		} else {
			final HashMap<Object, Object> params = new HashMap<Object, Object>();
			params.put("idx", LoginManager.getInstance().getIdx());
			params.put("id", MeldatorUserData.getInstance().getRealId());
			params.put("level", LoginManager.getInstance().getLevel());
			params.put("exp", LoginManager.getInstance().getExp());
			params.put("gold", LoginManager.getInstance().getGold());
			params.put("score", exp);
			
			Log.i("TRACE", "idx:" + LoginManager.getInstance().getIdx());
			Log.i("TRACE", "id:" + MeldatorUserData.getInstance().getRealId());
			Log.i("TRACE", "level:" + LoginManager.getInstance().getLevel());
			Log.i("TRACE", "exp:" + LoginManager.getInstance().getExp());
			Log.i("TRACE", "gold:" + LoginManager.getInstance().getGold());
			Log.i("TRACE", "score:" + exp);
			
			request = new ServerRequest(MeldatorServerUrl.getGameUrl()+"setScore.php", params, getUserHandler, null) ;
			request.start();
			
			_rtn = true;
		}
		
		return _rtn;
	}
	/**
	 * Posts the pending in-app amount; gold is credited locally only when the answer carries
	 * requestcode 3, which calls addInappGold.
	 */
	public boolean setInappGold(Object _clientObject, Method _clientMethod) {
		boolean _rtn = false;
		
		clientObject = _clientObject;
		clientMethod = _clientMethod;
		
		if (request != null && request.isInterrupted() && request.isAlive()) {
		} else {
			final HashMap<Object, Object> params = new HashMap<Object, Object>();
			params.put("idx", LoginManager.getInstance().getIdx());
			params.put("gold", LoginManager.getInstance().getInappGold());
			
			request = new ServerRequest(MeldatorServerUrl.getGameUrl()+"setInappGold.php", params, getUserHandler, null) ;
			request.start();
			
			_rtn = true;
		}
		
		return _rtn;
	}

	/**
	 * On requestcode 0 stores the returned guest id in MeldatorUserData and passes it to the
	 * callback; any other code or a parse failure passes null.
	 */
	private ResponseHandler<String> guestGenerateHandler = new ResponseHandler<String>() {
		public String handleResponse(final HttpResponse response) {
			String rtnStr = null; 
			// The handler runs on the thread of the request that it answers.
			ServerRequest request = (ServerRequest) Thread.currentThread();
			
			try {
				request.interrupt();
				
				HttpEntity resEntity = response.getEntity();
		        String res = EntityUtils.toString(resEntity).trim();

		        JSONObject jResponse = new JSONObject(res);
				final String requestcode = jResponse.getString("requestcode"); 
				if (requestcode.equals("0")) {
		        	final String guestid = jResponse.getString("guestid"); 
		        	MeldatorUserData.getInstance().setId(guestid);
					rtnStr = guestid;
				} else if (requestcode.equals("1")) {
				}
			} catch (Exception e) {
				e.printStackTrace();
			} 
			
			try {
				request.clientMethod.invoke(request.clientObject, rtnStr);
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
	
	/************************************************************************
	 * 서버 접속 request thread 
	 ************************************************************************/
	public ServerRequest request;
	/**
	 * One HTTP POST per thread instance, started once after construction; the response handler
	 * runs inside run, on this thread.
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
		private Object clientObject = TPServerManager.this.clientObject;
		private Method clientMethod = TPServerManager.this.clientMethod;
		
		public ServerRequest(String _url, HashMap<Object, Object> _param, ResponseHandler<String> _handler, Handler _handler2) {
			url = _url;
			param = _param;
			mResHandler = _handler;
			mHandler = _handler2;
		}
		
		@Override
		public void run() {
			try {
				http = new DefaultHttpClient();
				final HttpParams httpParams = http.getParams();
				// Connect and read timeouts are 10000 ms each; hitting either throws into the
				// catch below, which reports null to the callback.
				HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
				HttpConnectionParams.setSoTimeout(httpParams, 10000);
				
				Log.d(TAG_LOG, "requested URL : "+url);
				
				post = new HttpPost(url); 
				setParameter(param);
				
				// client의 execute메소드는 resHandler의 handleResponse메소드의 return문의 결과값 object를 받는다
				http.execute(post, mResHandler); //mResHandler --> return : String
			} catch (Exception e) {
				Log.d(TAG_LOG, "request fail");
				Log.d(TAG_LOG, e.toString());
				// No answer came, so the caller gets null, as for a refused request.
				try {
					// The cast makes the varargs call pass one null argument rather than a null
					// argument array.
					clientMethod.invoke(clientObject, (String) null);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			} finally {
				// Releases the client's connections whether the request succeeded or failed.
				http.getConnectionManager().shutdown();
			}
		}
		
		/**
		 * Turns the map into a UTF-8 form body on post, so it must run after post is created. Keys
		 * are cast to String and values go through toString, so an Integer idx of 7 is sent as
		 * "7"; HashMap gives no fixed field order.
		 */
		public void setParameter(HashMap<Object, Object> params) throws UnsupportedEncodingException {
			if(params != null) {
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				
				Iterator<Object> iter = params.keySet().iterator();
				String hashKey;
				
				while (iter.hasNext()) {
					hashKey = (String) iter.next();
					nameValuePairs.add(new BasicNameValuePair(hashKey, params.get(hashKey).toString()));
				}

				final UrlEncodedFormEntity entityRequest = new UrlEncodedFormEntity(nameValuePairs, "UTF-8");
				post.setEntity(entityRequest);
			} else {
				Log.d(TAG_LOG, "no param");
			}
		}
		
	}
	
	
}

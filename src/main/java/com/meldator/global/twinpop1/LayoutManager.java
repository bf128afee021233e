/*
 * Manages the Android widgets layered over the game's GL view, a login panel with id and password
 * fields and a banner ad, through one shared instance. makeInstance must run after those views are
 * added: it replaces the instance, finds the views, wires the key listener and starts loading the
 * ad. Game code then calls show, hide and getter methods, and each visual change is posted with
 * runOnUiThread so views are touched on the UI thread.
 */
package com.meldator.global.twinpop1;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGSize;

public class LayoutManager {
	private static volatile LayoutManager singleton = null;
    private RelativeLayout loginLayout, adLayout, rl_id, rl_pwd;
    private EditText et_id, et_pwd;
    private AdView adGoogle;
    
	/**
	 * Creates a bare manager on first use; its view fields stay null until makeInstance runs, so
	 * only methods that null-check loginLayout or adLayout work before then.
	 */
	public static LayoutManager instance() {
        if ( singleton == null) { 
        	singleton = new LayoutManager();
        }
        return singleton;
    }   
	/**
	 * After this, the next instance() call yields a bare manager with no views.
	 */
	public static void purge() {
        if (singleton != null) {
            singleton = null;
            }
    }
	public static void makeInstance(RelativeLayout layout) {
		// A fresh instance is made on every call, so views from an earlier layout are dropped
		// rather than merged.
		singleton = new LayoutManager();
		instance().loginLayout = (RelativeLayout)layout.findViewById(R.id.layout_login);
		instance().rl_id = (RelativeLayout)layout.findViewById(R.id.layout_id);
		instance().rl_pwd = (RelativeLayout)layout.findViewById(R.id.layout_pwd);
		instance().et_id = (EditText)layout.findViewById(R.id.et_id);
		instance().et_pwd = (EditText)layout.findViewById(R.id.et_pwd);
		
		instance().et_id.setOnKeyListener(instance().on_keyEvent);
		instance().et_pwd.setOnKeyListener(instance().on_keyEvent);
		instance().adLayout = (RelativeLayout)layout.findViewById(R.id.ad_google);
		
		//ad 객체
		instance().adGoogle = new AdView(MainActivity.act, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
		instance().adLayout.addView(instance().adGoogle);
		instance().adGoogle.loadAd(new AdRequest());
	}
	
	public void setSize(){
		CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
            public void run() {
            }
        });
	}
	
	public void removeKeyboard(){
		CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
            public void run() {
            }
        });
	}
	
	public void showAd(){
		CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
            public void run() {
            	if(adLayout != null){
            		adLayout.setVisibility(View.VISIBLE);
            	}
            }
        });
	}
	
	public void requestAd(){
		CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
            public void run() {
            }
        });
	}
	
	
	/**
	 * x and y are multiplied by width and height, which act as scale factors: x 150 with width 0.5
	 * gives a 75 px left margin. Each row is 371 by 58 scaled units, the password row sits 12
	 * scaled units lower, and the password box is cleared on every show.
	 */
	public void showLogin(final float x,final float y,final float width,final float height){
		CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
            public void run() {
            	if(loginLayout != null){
    		    	RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)instance().loginLayout.getLayoutParams();
    				params.leftMargin  = (int)(x*width);
    				params.topMargin  = (int)(y*height);
    				loginLayout.setLayoutParams(params);
    				
    				params = (RelativeLayout.LayoutParams)instance().rl_id.getLayoutParams();
    				params.leftMargin  = 0;
    				params.topMargin  = 0;
    				params.width = (int)(371f*width);
    				params.height = (int)(58f*height);
    				rl_id.setLayoutParams(params);
    				
    				params = (RelativeLayout.LayoutParams)instance().rl_pwd.getLayoutParams();
    				params.leftMargin  = 0;
    				params.topMargin  = (int)(12f*height);
    				params.width = (int)(371f*width);
    				params.height = (int)(58f*height);
    				rl_pwd.setLayoutParams(params);
    				
    				loginLayout.setVisibility(View.VISIBLE);
    				et_pwd.setText(null);
            	}
            }
        });
	}
	
	public void hideLogin(){
		CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
            public void run() {
            	if(loginLayout != null){
            		loginLayout.setVisibility(View.GONE);
            	}
            }
        });
	}

	public String getId(){
		CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable(){
			public void run(){
				
			}
		});
		
		// Reads the id box on the calling thread; et_id is used without a null check, so
		// makeInstance must have run.
		return et_id.getText().toString();
	}
	
	public String getPwd(){
		CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable(){
			public void run(){
				
			}
		});
		
		return et_pwd.getText().toString();
	}
	
	/**
	 * MainActivity calls this right after makeInstance, so neither overlay shows at startup.
	 */
	public void hideAll(){
		CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
            public void run() {
            	if(loginLayout != null){
            		loginLayout.setVisibility(View.GONE);
            	}
            	if(adLayout != null){
            		adLayout.setVisibility(View.GONE);
            	}
            }
        });
	}
	
	public void hideNameBar() {
		CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
			
			public void run() {
				if(loginLayout != null){
            		loginLayout.setVisibility(View.GONE);
            	}
			}
		});
	}



	/**
	 * The display size is read before posting. Inside the task, hideNameBar's runOnUiThread runs
	 * at once because it is already on the UI thread, so the panel is hidden, stretched to the
	 * full display, shown again and given the id.
	 */
	public void showLogIn(final String id) {
		final CGSize screen = CCDirector.sharedDirector().displaySize();
		CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {

			public void run() {
				hideNameBar();
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)instance().loginLayout.getLayoutParams();
				params.width = (int)screen.width;
				params.height = (int)screen.height;
				loginLayout.setLayoutParams(params);
				loginLayout.setVisibility(View.VISIBLE);
				et_id.setText(id);				
			}
		});
	}

	
	/**
	 * Same as the version taking an id, but leaves the id box unchanged.
	 */
	public void showLogIn() {
		final CGSize screen = CCDirector.sharedDirector().displaySize();
		CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {

			public void run() {
				hideNameBar();
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)instance().loginLayout.getLayoutParams();
				params.width = (int)screen.width;
				params.height = (int)screen.height;
				loginLayout.setLayoutParams(params);
				loginLayout.setVisibility(View.VISIBLE);	
			}
		});
	}
	
	
	public String getPlayerName() {
		
		CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable(){

			public void run() {
			
				
			}			
		});
		return et_id.getText().toString();
	}
	
	
	public void hideLogIn() {
		CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
			public void run() {
			}
		});
					
	}

	public void showToast(final String text){
		CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
            public void run() {
            	Toast.makeText(CCDirector.sharedDirector().getActivity().getApplicationContext(), text, Toast.LENGTH_SHORT).show();
            }
        });
	}
	
	/**
	 * Returns true for Enter key-down so the login field does not receive it; the nested call
	 * passes KEYCODE_BACK, which matches no case and returns false. Other keys and key-up events
	 * return false and get normal handling.
	 */
	public View.OnKeyListener on_keyEvent = new View.OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			boolean processed = false;
			 if (event.getAction() == KeyEvent.ACTION_DOWN) { 
				 switch (keyCode) { 
				 case KeyEvent.KEYCODE_ENTER: { 
					 onKey(v, KeyEvent.KEYCODE_BACK, event); 
					 processed = true; 
					 break; }
				 } } 
				return processed; 
			}
		};
	
}

/*
 * Runs the whole game in one activity. onCreate makes the window full-screen portrait, stacks a
 * cocos2d GL surface under the login and ad overlays, computes aspect ratios against a 720 by 1280
 * design size, starts the director on the loading scene, preloads sounds and requests a push
 * registration id when none is stored. Static fields expose the activity, its context and the
 * ratios to other classes. Lifecycle callbacks forward pause, resume, the back key, analytics
 * sessions and cleanup to the engine and helpers.
 */
package com.meldator.global.twinpop1;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.meldator.global.twinpop1.common.LoginManager;
import com.meldator.global.twinpop1.common.MPreference;
import com.meldator.global.twinpop1.scene.SceneLoading;
import com.flurry.android.FlurryAgent;
import com.google.android.gcm.GCMRegistrar;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.sound.SoundEngine;

@SuppressWarnings("deprecation")
public class MainActivity extends Activity {
	/**
	 * Set first in onCreate because LayoutManager.makeInstance reads act to build the ad view.
	 */
	public static Activity act;
	public static Context context;
	/**
	 * After onCreate at least one of the pair is 1 and the other is the smaller raw ratio divided
	 * by the larger, so both lie in (0, 1].
	 */
	public static float rateOfWidth, rateOfHeight;
	public static float deviceWidth, deviceHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        act = this;
        context = this;
                
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // requestWindowFeature has to come before setContentView, which is why window setup
        // precedes building the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        
        RelativeLayout rlMain = new RelativeLayout(this);
        CCGLSurfaceView glSurfaceView = new CCGLSurfaceView(this);
        // Requests 8 bits per RGBA channel, a 16-bit depth buffer and no stencil, matching the
        // RGBA_8888 surface format set next.
        glSurfaceView.setEGLConfigChooser( 8, 8, 8, 8, 16, 0);
		glSurfaceView.getHolder().setFormat(PixelFormat.RGBA_8888);		
		rlMain.addView(glSurfaceView);
		setContentView(rlMain);
		
        
		// Added after the GL view so they draw on top of it, and before makeInstance so its
		// findViewById calls can find them.
		rlMain.addView(View.inflate(this, R.layout.layout_login, null));
		rlMain.addView(View.inflate(this, R.layout.ad_google, null));
		LayoutManager.makeInstance(rlMain);
		LayoutManager.instance().setSize();
		LayoutManager.instance().hideAll();


        DisplayMetrics dm  = new DisplayMetrics(); 
        ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        deviceWidth = dm.widthPixels;
        deviceHeight = dm.heightPixels;
        rateOfWidth = deviceWidth/720f;
        // 720 by 1280 is the same design size passed to setScreenSize below.
        rateOfHeight = deviceHeight/1280f;

        // Example: a 720 by 1184 screen gives 1.0 and 0.925, so rateOfWidth becomes 0.925 and
        // rateOfHeight 1; a 1080 by 1920 screen gives 1.5 for both and takes the equal branch.
        if(rateOfWidth>rateOfHeight){
        	rateOfWidth = rateOfHeight/rateOfWidth;
        	rateOfHeight = 1f;
        }
        else if(rateOfWidth<rateOfHeight){
        	rateOfHeight = rateOfWidth/rateOfHeight;
        	rateOfWidth = 1f;
        }
        else{
        	rateOfWidth = 1f;
        	rateOfHeight = 1f;
        }
        
        CCDirector.sharedDirector().attachInView(glSurfaceView);
        CCDirector.sharedDirector().setScreenSize(720,1280);
        CCDirector.sharedDirector().setLandscape(false);
        CCDirector.sharedDirector().setDisplayFPS(false);
        // One frame every 1/60 s, a 60 fps target.
        CCDirector.sharedDirector().setAnimationInterval(1.0f / 60);
        
        CCScene rootViewScene = new SceneLoading();
        // Started only after attachInView, so the loading scene has a surface to draw on.
        CCDirector.sharedDirector().runWithScene(rootViewScene);	
		
        
        //BGM
        SoundEngine.sharedEngine().preloadSound(CCDirector.sharedDirector().getActivity(), R.raw.game);        
        // Loaded ahead of time so the first playback does not wait on the file; music uses
        // preloadSound and short clips preloadEffect.
        SoundEngine.sharedEngine().preloadSound(CCDirector.sharedDirector().getActivity(), R.raw.main);  
        
        //카드
        SoundEngine.sharedEngine().preloadEffect(CCDirector.sharedDirector().getActivity(), R.raw.item_on);
        SoundEngine.sharedEngine().preloadEffect(CCDirector.sharedDirector().getActivity(), R.raw.item_off);    
        SoundEngine.sharedEngine().preloadEffect(CCDirector.sharedDirector().getActivity(), R.raw.combo2);
        SoundEngine.sharedEngine().preloadEffect(CCDirector.sharedDirector().getActivity(), R.raw.combo3);
        SoundEngine.sharedEngine().preloadEffect(CCDirector.sharedDirector().getActivity(), R.raw.combo4);
        SoundEngine.sharedEngine().preloadEffect(CCDirector.sharedDirector().getActivity(), R.raw.combo5);
        SoundEngine.sharedEngine().preloadEffect(CCDirector.sharedDirector().getActivity(), R.raw.combo6);
        SoundEngine.sharedEngine().preloadEffect(CCDirector.sharedDirector().getActivity(), R.raw.combo7);
        SoundEngine.sharedEngine().preloadEffect(CCDirector.sharedDirector().getActivity(), R.raw.combo8);
        SoundEngine.sharedEngine().preloadEffect(CCDirector.sharedDirector().getActivity(), R.raw.combo9);
        SoundEngine.sharedEngine().preloadEffect(CCDirector.sharedDirector().getActivity(), R.raw.combo10);
        
        //시스템
        SoundEngine.sharedEngine().preloadEffect(CCDirector.sharedDirector().getActivity(), R.raw.item_fever);
        SoundEngine.sharedEngine().preloadEffect(CCDirector.sharedDirector().getActivity(), R.raw.item_hint);
        SoundEngine.sharedEngine().preloadEffect(CCDirector.sharedDirector().getActivity(), R.raw.item_ice);
        SoundEngine.sharedEngine().preloadEffect(CCDirector.sharedDirector().getActivity(), R.raw.item_show);
        SoundEngine.sharedEngine().preloadEffect(CCDirector.sharedDirector().getActivity(), R.raw.item_time);
        SoundEngine.sharedEngine().preloadEffect(CCDirector.sharedDirector().getActivity(), R.raw.ice);
        SoundEngine.sharedEngine().preloadEffect(CCDirector.sharedDirector().getActivity(), R.raw.ice_touch);
        SoundEngine.sharedEngine().preloadEffect(CCDirector.sharedDirector().getActivity(), R.raw.oops);
        SoundEngine.sharedEngine().preloadEffect(CCDirector.sharedDirector().getActivity(), R.raw.card_land);
        
        //남은 시간
        SoundEngine.sharedEngine().preloadEffect(CCDirector.sharedDirector().getActivity(), R.raw.remain_time);

        
        
        /*
         * GCM 작업
         */
        
        //환경설정 정보
		MPreference.make(this);

		//Application 컨텍스트 얻어오기
		Context context = CCDirector.sharedDirector().getActivity().getApplicationContext();
		
		//Device에 GCM이 등록되어있는가 확인
		GCMRegistrar.checkDevice(context);
		
		//gcm할 준비가 되었는가 확인
		GCMRegistrar.checkManifest(context);
		
		//GCM에 등록된 유저인가
		String regId = GCMRegistrar.getRegistrationId(context);

		//등록하지 않았다면(regId가 "" 라면)
		if(regId.equals("")) {
			//GCM에 등록(등록결과는 GCMIntentService클래스의 onRegistered() 메소드로 받아온다.(Callback))
			GCMRegistrar.register(context, GCMIntentService.PROJECT_ID);	
		}
	}
    
    /**
     * Back presses go to the director so the running scene can react, and its return value decides
     * whether the press is consumed.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return CCDirector.sharedDirector().onKeyDown(event);
        } 
        return super.onKeyDown(keyCode, event);
    }

    protected void onResume() {
        super.onResume();
        // The engine resumes after the activity does and, in onPause, stops before super.onPause,
        // so it never runs while the activity is paused.
        CCDirector.sharedDirector().onResume();
        SoundEngine.sharedEngine().resumeSound();
    }
    
    protected void onPause() {
        CCDirector.sharedDirector().onPause();
        SoundEngine.sharedEngine().pauseSound();
        super.onPause();
    }
    
	public void onStart() {
		super.onStart();
		// onStop ends this session, so each start is paired with an end.
		FlurryAgent.logEvent("YOUR_FLURRY_API_KEY");			// event log
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");	// start session
	}
	
	
	public void onStop(){
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
	  
	@Override
	protected void onDestroy() {
		// Helpers are released before super.onDestroy; MPreference.make is called again by
		// onCreate and by GCMIntentService.onMessage.
		LoginManager.onDestroy();
		MPreference.finish();
		super.onDestroy();
	}
}

/*
 * Draws a time bar at the top of the layer and measures the round against the wall clock, so
 * setStartTime must run before setTime does anything. The game loop calls setTime with the current
 * status; it recomputes the remaining fraction, crops the bar to match, switches to the warning
 * bar near the end and reports when a timed phase ends. setFeverTime, setStopTime and setShowTime
 * arm the deadlines that setTime checks, and stop, show and pause move startTime forward so those
 * spans cost no round time. In FINISH status each call drains what is left of the bar.
 */
package com.meldator.global.twinpop1.game;

import com.meldator.global.twinpop1.DefaultValue;
import com.meldator.global.twinpop1.R;
import com.meldator.global.twinpop1.common.MPreference;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class TimeManager {
	private CCSprite bar;
	/**
	 * Bar width in pixels at a remaining fraction of 1; the crop width is barSize times the
	 * fraction, so 0.5 gives 351.
	 */
	float barSize = 702;
	CCNode finishEffect;
	boolean isWarningAnimation = false;
	private CCSprite warning;
	private CCSprite barWarning;
	int stopTimeRemain = 0;
	private CCSprite barIce;
	float remainTime = 0;
	long startTime = 0;
	long feverTime = 0;
	long stopTime = 0;
	long showTime = 0;
	long pauseTime = 0;
	int finishCount = 0;

	public TimeManager(CCLayer parent) {
		CCSprite bar_bg = CCSprite.sprite("game/ui/bar_bg.png");
	    bar_bg.setPosition(0, 1280);
	    bar_bg.setAnchorPoint(0, 1);
	    parent.addChild(bar_bg, 2);
	    
	    bar = CCSprite.sprite("game/ui/bar.png");
	    bar.setPosition(0, 1280);
	    bar.setAnchorPoint(0, 1);	    
	    parent.addChild(bar, 2);
	    
	    warning = CCSprite.sprite("game/ui/time_warning.png");
	    warning.setAnchorPoint(0, 0);
	    warning.setVisible(false);
	    warning.setOpacity(0);
	    parent.addChild(warning,1);
	    
	    barWarning = CCSprite.sprite("game/ui/bar_warning.png");
	    barWarning.setPosition(0, 1280);
	    barWarning.setAnchorPoint(0, 1);	    
	    parent.addChild(barWarning, 2);
	    barWarning.setVisible(false);
	    
	    barIce = CCSprite.sprite("game/ui/time/bar_ice.png");
	    barIce.setPosition(0, 1280);
	    barIce.setAnchorPoint(0, 1);	    
	    parent.addChild(barIce, 2);
	    barIce.setVisible(false);
	    
	    finishEffect = CCNode.node();
	    parent.addChild(finishEffect,10);
	    
	}
	public void setStartTime(){
		startTime = System.currentTimeMillis();
	}
	public void setRemainTime(){
		// fraction of the 60 second round still left
		remainTime =  (DefaultValue.TIME_COUNT - (System.currentTimeMillis() - startTime)/1000.0f)/DefaultValue.TIME_COUNT;
	}
	public float getRemainTime(){
		return remainTime;
	}
	/**
	 * Toggles: a cycle's end callback lands in the else branch and clears the flag, so the next
	 * setTime call restarts the pulse at a speed picked from the time left then.
	 */
	public void startWarningAnimation(){
		if(!isWarningAnimation){
			warning.setVisible(true);
			isWarningAnimation = true;
			
			// Converts the fraction to seconds; the first TIME_WARNING_AREA entry that the seconds
			// exceed picks the fade duration at the same index in TIME_WARNING_SPEED, and if none
			// match the seconds themselves are used.
			float result = getRemainTime()*DefaultValue.TIME_COUNT;
			for(int i=0;i<DefaultValue.TIME_WARNING_AREA.length;i++){
				if(result > DefaultValue.TIME_WARNING_AREA[i]){
					result = DefaultValue.TIME_WARNING_SPEED[i];
					break;
				}
			}			
			warning.runAction(CCSequence.actions(CCFadeIn.action(result), CCFadeOut.action(result), CCCallFunc.action(this, "startWarningAnimation")));
			
		}else{
			isWarningAnimation = false;
		}
	}
	// returns 1 when fever ends, 2 when stop ends, 3 when show ends, 4 when the finish animation is done, -1 on time out
	public int setTime(GameManager.STATUS status){
		if(status==GameManager.STATUS.FINISH){
			// The sound plays only on the first FINISH call, since finishCount starts at 0.
			if(finishCount==0){
				if(MPreference.getSound()){
					SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity(), R.raw.remain_time);
				}
			}
			finishCount++;
			
			float time = 60.0f;
			// Shrinks from the last remaining fraction to zero over 60 calls; with 0.25 left and
			// finishCount 30 the width is 702*0.25*30/60 = 87.75.
			float size = barSize*(getRemainTime() * (time- finishCount)/time);
			CGRect rt = CGRect.make(0, 0, size, bar.getContentSizeRef().height);
			bar.setVisible(true);
			bar.setTextureRect(rt);
			barWarning.setTextureRect(rt);
			// The int count is compared with the float 60, so this is true on exactly the 60th
			// FINISH call.
			if(finishCount == time){
				return 4;
			}
			
			
		}else{
			// Returns 0 until setStartTime has run.
			if(bar == null || startTime == 0){
				return 0;
			}
			setRemainTime();
			// last 10 seconds
			if(getRemainTime() <= DefaultValue.TIME_WARNING && !isWarningAnimation){
				startWarningAnimation();
			}
			// The bar is not redrawn during STOP and SHOW, so it stays frozen at its width.
			if(status!=GameManager.STATUS.STOP && status!=GameManager.STATUS.SHOW){		
				CGRect rt = CGRect.make(0, 0, barSize*getRemainTime(), bar.getContentSizeRef().height);
				// Below the warning threshold the normal bar is hidden and the warning bar shows
				// the same crop.
				if(getRemainTime() <= DefaultValue.TIME_WARNING){
					bar.setVisible(false);
					barWarning.setVisible(true);
					barWarning.setTextureRect(rt);							
				}else{
					bar.setTextureRect(rt);
				}
	        }
			switch (status) {
			case FEVER:
				if(System.currentTimeMillis()>=feverTime){
					feverTime = 0;
					return 1;
				}
				break;
			case STOP:
				if(System.currentTimeMillis()>=stopTime){
					// Moves the start by the 3 second stop, so the frozen seconds are given back;
					// the ice sprite is then detached and dropped.
					startTime+=3000;
					stopTime = 0;
					barIce.setVisible(false);
					barIce.removeSelf();
					barIce = null;
					return 2;
				}
				break;
			case SHOW:
				if(System.currentTimeMillis()>=showTime){
					startTime+=2000;
					showTime = 0;
					return 3;
				}
				break;
			default:
				break;
			}
			
			// Reached only when no phase ended on this call, so a phase end is reported before a
			// time out.
			if(getRemainTime() <= 0){
				return -1;
			}			
		}
		return 0;	
	}
	public void setPosition(float x,float y){
		bar.setPosition(x,y);
	}
	public void setPosition(CGPoint p){
		bar.setPosition(p);
	}
	public void setAnchorPoint(float x,float y){
		bar.setAnchorPoint(x,y);		
	}
	public void setFeverTime(){
		feverTime = System.currentTimeMillis()+7000;
	}
	public void setStopTime(){
		stopTime = System.currentTimeMillis()+3000;
		barIce.setVisible(true);
		stopTimeRemain = 0;
	}
	public int getStopRemain(){		
		// Reports whole seconds left, rounded up, only when that number changes, and -1 otherwise;
		// 2500 ms left gives 2499/1000+1 = 3, and 1999 ms gives 2. setStopTime resets the stored
		// value to 0, so the first call reports.
		if(stopTimeRemain == (int) ((stopTime-System.currentTimeMillis()-1)/1000) +1 ){
			return -1;
		}else{
			stopTimeRemain = (int) ((stopTime-System.currentTimeMillis()-1)/1000)+1;
			return stopTimeRemain;
		}
	}
	public void setShowTime(){
		showTime = System.currentTimeMillis()+2000;
	}	
	/**
	 * Expects true before false: resuming shifts startTime by the paused span, so elapsed round
	 * time excludes it.
	 */
	public void setPause(boolean isPause){
		if(isPause){
			pauseTime = System.currentTimeMillis();
		}else{
			startTime+=System.currentTimeMillis()-pauseTime;
		}
	}
}

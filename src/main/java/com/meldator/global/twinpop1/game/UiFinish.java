/*
 * Plays the end-of-round banner on a layer. A win shows five letter sprites one after another,
 * each popping past its size and then settling; a loss spins a time-out image over a dark cover.
 * Both paths end by calling finishGame on the parent layer through CCCallFunc.
 */
package com.meldator.global.twinpop1.game;

import com.meldator.global.twinpop1.DefaultValue;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCRotateBy;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.actions.interval.CCSpawn;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCSprite;

public class UiFinish {
	CCLayer parent;
	CCSprite[] clear;
	int index = 0;
	public UiFinish(CCLayer layer, boolean isWin){
		parent = layer;
		if(isWin){
			
			
			clear = new CCSprite[5];
			
			float position = 0;
			float size = 0;
			for(int i=0;i<clear.length;i++){
				clear[i] = CCSprite.sprite("game/ui/finish/clear_"+i+".png");
				clear[i].setAnchorPoint(0.5f,0.5f);
				parent.addChild(clear[i]);
				size+=clear[i].getContentSizeRef().width;
			}
			// Centres the row across the 720 wide screen using the summed widths, which leave out
			// CLEAR_MARGIN_X; widths totalling 500 give a left edge of 110, and each sprite sits
			// half its width past the running total.
			position = (720 - size)/2;
			size = 0;
			for(int i=0;i<clear.length;i++){
				size+=clear[i].getContentSizeRef().width/2;
				clear[i].setPosition(position+size, 640);
				size+=clear[i].getContentSizeRef().width/2 + DefaultValue.CLEAR_MARGIN_X;
			}
			for(int i=0;i<clear.length;i++){
				clear[i].setScale(DefaultValue.CLEAR_SCALE_FIRST);
				clear[i].setVisible(false);
			}
			victoryAction();
			
		}else{
			CCSprite bg = CCSprite.sprite("black_bg.png");
			bg.setAnchorPoint(0,0);
			// The cover is stretched 720 by 1280 times and added at z 20 over the board.
			bg.setScaleX(720);
			bg.setScaleY(1280);
			parent.addChild(bg,20);
			
			CCSprite result = CCSprite.sprite("game/ui/finish/time_out.png");
			result.setPosition(360, 640);		
			result.setScale(1.0f);
			parent.addChild(result,20);
			result.runAction(CCSequence.actions(
					CCSpawn.actions(CCRotateBy.action(0.3f,360), CCScaleTo.action(0.3f,0.7f)),
					CCDelayTime.action(1.0f),
					CCCallFunc.action(parent, "finishGame")
					));
			
		}
	}
	/**
	 * Uses the shared index: shows that sprite, scales it to the second scale, then hands over to
	 * animHalf.
	 */
	public void victoryAction(){
		clear[index].setVisible(true);
		clear[index].runAction(CCSequence.actions(
				CCScaleTo.action(DefaultValue.CLEAR_SPEED_FIRST,DefaultValue.CLEAR_SCALE_SECOND),
				CCCallFunc.action(this, "animHalf")));
		
	}
	/**
	 * Settles the current sprite to 1.0 and starts the next pop at once, so they overlap; only the
	 * fifth sprite, index 4, calls finishGame when it settles.
	 */
	public void animHalf(){
		if(index==4){
			clear[index].runAction(CCSequence.actions(
					CCScaleTo.action(DefaultValue.CLEAR_SPEED_SECOND,1.0f),
					CCCallFunc.action(parent, "finishGame")));
		}else{
			clear[index].runAction(CCScaleTo.action(DefaultValue.CLEAR_SPEED_SECOND,1.0f));
		}
		index++;
		if(index<5){
			victoryAction();
		}
	}
}

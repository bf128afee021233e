/*
 * Shows a spinner sprite at the canvas centre (360, 640), which run switches on and off.
 */
package com.meldator.global.twinpop1.ranking;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.interval.CCRotateBy;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;

public class UiProgress extends CCNode{

	private CCSprite progress;
	CCLayer parent;
	
	public UiProgress(CCLayer parent) {
		progress = 
				CCSprite.sprite("ranking/progress.png");
		progress.setPosition(360, 640);
		addChild(progress, 10);
	}
	
	public void run(boolean isRun){
		progress.setVisible(isRun);
		// Spins 60 degrees per second forever; calling run(true) again before run(false) adds
		// another rotation.
		if(isRun){
			CCRotateBy rotate = CCRotateBy.action(1.0f, 60.0f);
			progress.runAction(CCRepeatForever.action(rotate));
		} else {
			progress.stopAllActions();
		}
	}
}

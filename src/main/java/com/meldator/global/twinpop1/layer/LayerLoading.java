package com.meldator.global.twinpop1.layer;

import com.meldator.global.twinpop1.LayoutManager;
import com.meldator.global.twinpop1.scene.SceneGuest;
import com.meldator.global.twinpop1.scene.SceneRanking;
import com.meldator.network.MeldatorUserData;

import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;

/**
 * Splash screen. The logo stays for 2 seconds, then the next scene depends on whether saved user
 * data exists.
 */
public class LayerLoading extends CCLayer {
	
	public LayerLoading() {
		setIsKeyEnabled(true);
		
		// Must be set before MeldatorUserData.getInstance() is used in onBgFadeOut.
		MeldatorUserData.setContext(CCDirector.sharedDirector().getActivity().getApplicationContext());
		
		CCSprite bg = CCSprite.sprite("meldator_logo.png");
		bg.setAnchorPoint(0, 0);
		addChild(bg, 10);
		
		bg.runAction(
				CCSequence.actions(
						CCDelayTime.action(2.0f),		//로고 2초 노출 후
						CCCallFuncN.action(this, "onBgFadeOut")		//다음 scene으로 이동
						)
				);
	}
	
	public void onBgFadeOut(Object sender) {
		//remove child 
		((CCSprite)sender).removeSelf();
		
		//저장된 사용자 데이터가 있으면
		if(MeldatorUserData.getInstance().getHaveData()){
			//go rank page
			CCDirector.sharedDirector().replaceScene(new SceneRanking());
		}
		//guest page
		else{
			CCDirector.sharedDirector().replaceScene(new SceneGuest());
		}
		
		// Runs on both branches, right after the scene replacement.
		LayoutManager.instance().showAd();
	}

	
}

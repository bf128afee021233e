/*
 * Spawns particle effects for card events at given points on one layer, with higher z than the
 * fever banner. make creates the shared instance that CardManager reaches through getInstance, and
 * feverMode shows or removes a looping banner.
 */
package com.meldator.global.twinpop1.game;

import com.meldator.global.twinpop1.particle.PopParticleIceBroke1;
import com.meldator.global.twinpop1.particle.PopParticleIceBroke2;
import com.meldator.global.twinpop1.particle.PopParticleOk1;
import com.meldator.global.twinpop1.particle.PopParticleOk2;
import com.meldator.global.twinpop1.particle.PopParticleOk3;
import com.meldator.global.twinpop1.particle.PopParticleUseItem2;
import com.meldator.global.twinpop1.particle.PopWrong1;
import com.meldator.global.twinpop1.particle.PopWrong2;
import com.meldator.global.twinpop1.particle.PopWrong3;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class EffectManager{
	/**
	 * Each make call replaces this instance, and getInstance returns null before the first call.
	 */
	public static EffectManager instance;
	CCLayer parent;
	CCSprite fever;

	public EffectManager(CCLayer parent){
		this.parent = parent;
	}
	public static EffectManager make(CCLayer parent){
		instance = new EffectManager(parent);
		return instance;
	}

	public static EffectManager getInstance(){
		return instance;
	}

	public void effectCorrectCard(CGPoint point){
		PopParticleOk1 p = PopParticleOk1.node_2();
		p.setPosition(point);
		// Every effect node goes at z 10, above the fever banner at z 5.
		parent.addChild(p, 10);
		PopParticleOk2 p2 = PopParticleOk2.node_2();
		p2.setPosition(point);
		parent.addChild(p2 , 10);
		PopParticleOk3 p3 = PopParticleOk3.node_2();
		p3.setPosition(point);
		parent.addChild(p3, 10);
	}
	public void effectWrongCard(CGPoint point){
		PopWrong1 p = PopWrong1.node_2();
		p.setPosition(point);
		parent.addChild(p, 10);
		PopWrong2 p2 = PopWrong2.node_2();
		p2.setPosition(point);
		parent.addChild(p2, 10);
		PopWrong3 p3 = PopWrong3.node_2();
		p3.setPosition(point);
		parent.addChild(p3, 10);
	}

	public void breakIceCard(CGPoint point){
		PopParticleIceBroke2 p1 = PopParticleIceBroke2.node_2();
		p1.setPosition(point);
		parent.addChild(p1, 10);

		PopParticleIceBroke1 p2 = PopParticleIceBroke1.node_2();
		p2.setPosition(point);
		parent.addChild(p2, 10);

	}

	public void onClickItem(CGPoint point){
		PopParticleUseItem2 p = PopParticleUseItem2.node_2();
		// The item effect sits 20 units to the right of the touched point.
		p.setPosition(point.x+20, point.y);
		parent.addChild(p,10);
	}

	/**
	 * Draws on the layer passed in, not on the stored one. Turning fever off needs an earlier on
	 * call, because the off branch uses the sprite that call made.
	 */
	public void feverMode(CCLayer parent, boolean fever_){
		if(fever_){
			fever = CCSprite.sprite("particle/fever0_0.png");
			fever.setAnchorPoint(0, 0);
			fever.setPosition(0, 300);
			parent.addChild(fever, 5);
			CCAnimation animation = CCAnimation.animation("fever");
			float delay = 0.5f;
			for(int i=0;i<2;i++){
				animation.addFrame("particle/fever0_"+i+".png");
			}
			// Frames fever0_0 and fever0_1 alternate 0.5 seconds apart, repeating until fever is
			// turned off.
			CCAnimate ani = CCAnimate.action(delay, animation, false);
			fever.runAction(CCRepeatForever.action(ani));
		}else{
			fever.stopAllActions();
			fever.removeSelf();
			fever = null;
		}
	}
}

/*
 * A game card node whose inner node holds a hidden front sprite, a back sprite carrying the animal
 * image and a cover, plus an ice overlay. The inner node starts at scale 0 and ready() grows it
 * in. doAction flips the card in two orbit-camera halves, with animationHalf swapping which face
 * is visible at the 90-degree point. Touches are tested against rect, which tracks pointX/pointY
 * as doDown and doubleDown move the card, and setCollectTrue retires the card.
 */
package com.meldator.global.twinpop1.card;

import com.meldator.global.twinpop1.R;
import com.meldator.global.twinpop1.common.MPreference;
import com.meldator.global.twinpop1.game.EffectManager;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.camera.CCOrbitCamera;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class GameCard extends CCNode {
	
	CCNode node;
	
	CCLayer parent;
	
	CCSprite front;
	CCSprite back;
	CCSprite animal;
	
	CCSprite cover;
	
	CCSprite ice;
	
	CCSprite broken;
	
	/**
	 * True while the back (animal) face shows; it starts true because the back is visible after
	 * construction, and isTouched ignores touches while it is true.
	 */
	Boolean isTurning = true;
	
	Boolean isCollect = false;
	Boolean isIce = false;
	

	CGRect rect;
	
	int value;
	
	int index;
	float pointX= 0f;
	float pointY = 0f;
	
	
	/**
	 * x and y become both the node position and the centre of the hit rectangle.
	 */
	public GameCard(
			CCLayer p,
			int value,
			int idx,
			float x,
			float y) {
		this.parent = p;
		this.value = value;
		
		this.pointX = x;
		this.pointY = y;
		this.setPosition(this.pointX, this.pointY);
		
		this.index = idx;
		this.node = CCSprite.node();
		
		this.node.setTag(idx);
 
		this.addChild(this.node);
		
		this.front = CCSprite.sprite("game/card/card_front.png");
		
		this.front.setAnchorPoint(0.5f, 0.5f);
		
		this.node.addChild(this.front);
		this.front.setVisible(false);
		
		
		back = CCSprite.sprite("game/card/card_back.png");
		back.setAnchorPoint(0.5f, 0.5f);
		this.node.addChild(back);
		
		animal = CCSprite.sprite("game/card/card" + value + "_0.png");
		
		animal.setPosition( back.getContentSizeRef().width/2.0f, back.getContentSizeRef().height/2.0f );
		
		animal.setAnchorPoint(0.5f, 0.5f);
		
		back.addChild(animal);
		
		this.cover = CCSprite.sprite("game/card/card_cover.png");	
		this.cover.setPosition( back.getContentSizeRef().width/2.0f, back.getContentSizeRef().height/2.0f );
		this.cover.setAnchorPoint(0.5f, 0.5f);
		
		back.addChild(this.cover);
		
		this.ice = CCSprite.sprite("particle/ice_cover.png");
		this.ice.setAnchorPoint(0.5f, 0.5f);
		this.node.addChild(this.ice, 1);
		this.ice.setVisible(false);
				
		// Centred on pointX/pointY and sized to the front sprite, so a hit test needs no anchor
		// maths.
		this.rect = CGRect.make(this.pointX - this.front.getContentSizeRef().width/2.0f,
				this.pointY - this.front.getContentSizeRef().height/2.0f, 
				this.front.getContentSizeRef().width,
				this.front.getContentSizeRef().height);
		
		this.node.setScale(0.0f);
		
	}
	
	public void ready() {
		this.node.runAction(CCScaleTo.action(0.3f, 1.0f));
	}
	
	public void go() {
		doAction();
	}
	
	public boolean isTouched(CGPoint point) {
		if (!isTurning) {
			// An iced card's first touch only breaks the ice and returns false; later touches are
			// hit-tested normally.
			if (this.isIce && this.rect.contains(point.x, point.y)) {
				if(MPreference.getSound()) SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity(), R.raw.ice_touch);
				this.breakIce();
			}
			else {
				return this.rect.contains(point.x, point.y);
			}
		}
		return false;
	}
	
	public void setIce(boolean ice) {
		if (ice) {
			this.ice.setVisible(true);
			this.isIce = true;
		}
		else {
			this.ice.setVisible(false);
			this.isIce = false;
		}
	}
	
	public void breakIce() {
		if (this.isIce) {
			EffectManager.getInstance().breakIceCard(getPositionRef());
			this.setIce(false);
		}
	}
	
	/**
	 * After this, cover and animal are null and the node is hidden; doDown and doubleDown skip the
	 * card through isCollect.
	 */
	public void setCollectTrue() {
		
		this.isCollect = true;
		
		this.broken = CCSprite.sprite("game/card/card_broken.png");
		this.broken.setPosition( back.getContentSizeRef().width/2.0f, back.getContentSizeRef().height/2.0f );
		this.broken.setAnchorPoint(0.5f, 0.5f);
		back.addChild(this.broken);
		
		this.cover.removeSelf();
		this.cover = null;
		animal.stopAllActions();
		animal.removeSelf();
		animal = null;
		
		this.breakIce();
		
		this.node.setVisible(false);
	}
	
	public void doubleDown() {
		if (!isCollect()) {
			// Drops by two back heights; with height 100 and pointY 500 the target is 300.
			pointY-=back.getContentSizeRef().height*2.0f;
			this.runAction(CCSequence.actions(
					CCMoveTo.action(0.2f, CGPoint.make(pointX, pointY)),
					CCCallFunc.action(this, "onFinishDown")
				   )
			);
			
			// rect moves to the target at once, so touches during the slide hit the destination;
			// onFinishDown rebuilds it again once the move ends.
			this.rect = CGRect.make(this.pointX - this.front.getContentSizeRef().width/2.0f,
					this.pointY - this.front.getContentSizeRef().height/2.0f, 
					this.front.getContentSizeRef().width,
					this.front.getContentSizeRef().height);
		}
	}
	
	public void doDown() {
		if (!isCollect()) {
			pointY-=back.getContentSizeRef().height;
			this.runAction(CCSequence.actions(
					CCMoveTo.action(0.1f, CGPoint.make(pointX, pointY)),
					CCCallFunc.action(this, "onFinishDown")
				   )
			);
			
			this.rect = CGRect.make(this.pointX - this.front.getContentSizeRef().width/2.0f,
					this.pointY - this.front.getContentSizeRef().height/2.0f, 
					this.front.getContentSizeRef().width,
					this.front.getContentSizeRef().height);
		}
	}
	
	public void onFinishDown() {
		this.setPosition(pointX, pointY);
		
		this.rect = CGRect.make(this.pointX - this.front.getContentSizeRef().width/2.0f,
				this.pointY - this.front.getContentSizeRef().height/2.0f, 
				this.front.getContentSizeRef().width,
				this.front.getContentSizeRef().height);
		
		if(MPreference.getSound()) SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity(), R.raw.card_land);
	}
	
	public boolean isCollect() {
		return isCollect;
	}
	
	public boolean isTurning() {
		return isTurning;
	}
	
	public void doAction() {
		// Toggling first decides the direction: true rotates from 180 towards 90 to reveal the
		// back, false rotates from 0 to 90 to reveal the front.
		isTurning = !isTurning;
		
		if (isTurning) {
			CCOrbitCamera anim = CCOrbitCamera.action(0.1f, 1, 0, 180, -90, 0, 0);
			CCSequence action = CCSequence.actions(anim, CCCallFunc.action(this, "animationHalf"));
			this.node.runAction(action);
		}
		else {
			CCOrbitCamera anim = CCOrbitCamera.action(0.1f, 1, 0, 0, 90, 0, 0);
			CCSequence action = CCSequence.actions(anim, CCCallFunc.action(this, "animationHalf"));
			this.node.runAction(action);
		}
	}
	
	public int getValue() {
		return value;
	}
	
	/**
	 * Runs at the 90-degree edge, where swapping face visibility is hidden, then completes the
	 * rotation.
	 */
	public void animationHalf() {
		if(isTurning) {
			back.setVisible(true);
			front.setVisible(false);
			
			CCOrbitCamera anim = CCOrbitCamera.action(0.1f, 1, 0, 90, -90, 0, 0);
			// Once the back is fully shown, the parent layer's isEndTurningCard is called with
			// this card as the node.
			CCSequence action = CCSequence.actions(anim, CCCallFuncN.action(this.parent, "isEndTurningCard"));
			this.node.runAction(action);
			
			animationChangeCard();
		}
		else {
			back.setVisible(false);
			front.setVisible(true);
			
			CCOrbitCamera anim = CCOrbitCamera.action(0.1f, 1, 0, 90, 90, 0, 0);
			CCSequence action = CCSequence.actions(anim, CCCallFunc.action(this, "animationFinish"));
			this.node.runAction(action);
		}
	}
	
	/**
	 * Loops frames _0 and _1 of this card's value every 0.5 seconds until animationFinish stops
	 * them.
	 */
	public void animationChangeCard() {
		CCAnimation animation = CCAnimation.animation("card" + value);
		for (int i=0; i<2; i++) {
			animation.addFrame("game/card/card" + value + "_" + i + ".png");
		}
		
		CCAnimate anim = CCAnimate.action(0.5f, animation, false);

		animal.runAction(CCRepeatForever.action(anim));
	}
	
	public void animationFinish() {
		animal.stopAllActions();
	}
	
	/**
	 * Flips the card face without touching isTurning, so hit testing keeps its state; on hides the
	 * ice while the back shows, and the close path restores it if isIce is still set.
	 */
	public void useShowItem(boolean on) {
		if (on) {
			if (isIce) {
				this.ice.setVisible(false);
			}
			
			
			CCOrbitCamera anim = CCOrbitCamera.action(0.1f, 1, 0, 180, -90, 0, 0);
			CCSequence action = CCSequence.actions(anim, CCCallFunc.action(this, "useShowItemOpen"));
			this.node.runAction(action);
		}
		else {
			CCOrbitCamera anim = CCOrbitCamera.action(0.1f, 1, 0, 0, 90, 0, 0);
			CCSequence action = CCSequence.actions(anim, CCCallFunc.action(this, "useShowItemClose"));
			this.node.runAction(action);
		}
	}
	
	public void useShowItemOpen() {
		back.setVisible(true);
		front.setVisible(false);
		
		CCOrbitCamera anim = CCOrbitCamera.action(0.1f, 1, 0, 90, -90, 0, 0);
		this.node.runAction(anim);
	}
	
	public void useShowItemClose() {
		if (isIce) this.ice.setVisible(true);
		
		back.setVisible(false);
		front.setVisible(true);
		
		CCOrbitCamera anim = CCOrbitCamera.action(0.1f, 1, 0, 90, 90, 0, 0);
		this.node.runAction(anim);
	}
	
}

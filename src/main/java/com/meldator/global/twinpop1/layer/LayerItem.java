/*
 * Item store screen that shows one ItemInStore row per ITEM_TYPE value, each 180 units below the
 * previous one starting at y 1000. The start button copies each row's checked state into
 * ItemManager and then switches to the game scene. A tap is split across the touch callbacks:
 * ccTouchesBegan records which row is under the finger, and ccTouchesEnded toggles that row only
 * if the finger lifts over the same row, so dragging off cancels the tap.
 */
package com.meldator.global.twinpop1.layer;

import android.view.MotionEvent;

import com.meldator.global.twinpop1.item.ITEM_TYPE;
import com.meldator.global.twinpop1.item.ItemInStore;
import com.meldator.global.twinpop1.item.ItemManager;
import com.meldator.global.twinpop1.scene.SceneGame;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class LayerItem extends CCLayer {
	public static final int ITEM_SIZE = ITEM_TYPE.values().length;
	
	ItemInStore items[];
	/**
	 * Index of the row pressed in ccTouchesBegan, or -1 when the press hit no row.
	 */
	public int onClickItemNum;

	public LayerItem() {
		
		setIsTouchEnabled(true);
		
		setBg();
		
		items = new ItemInStore[ITEM_SIZE];
		for(int i = 0; i < ITEM_SIZE; i ++) {
			
			// Rows step down by 180, e.g. i = 2 gives y = 1000 - 360 = 640.
			items[i] = new ItemInStore(ITEM_TYPE.values()[i], 300.0f, 1000 - i * 180);
			addChild(items[i]);
		}
		
		CCMenuItemImage btnStart = CCMenuItemImage.item("item/btn_start_off.png", "item/btn_start_off.png", this, "onClickStartGame");
		btnStart.setAnchorPoint(0, 0);
		
		CCMenu menuStart = CCMenu.menu(btnStart);
		menuStart.setPosition(0, 0);
		addChild(menuStart);
	}
	
	private void setBg() {
		CCSprite s = CCSprite.sprite("main_bg.png");
		s.setAnchorPoint(0, 0);
		addChild(s);
	}
	
	public void onClickStartGame(Object sender) {
		
		// Index i holds the checked state for ITEM_TYPE.values()[i], the same order used to build
		// the rows.
		boolean[] bool = new boolean[ITEM_SIZE];
		
		for(int i = 0; i < bool.length; i ++) {
			bool[i] = items[i].getIsChecked();
		}
		
		ItemManager.getInstance().setItem(bool);
		
		CCDirector.sharedDirector().replaceScene(new SceneGame());
	}
	
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		
		onClickItemNum = -1;
		
		// convertToGL turns the top-left-origin touch point into the GL bottom-left origin, then
		// convertToNodeSpace makes it local to this layer.
		CGPoint point = convertToNodeSpace(CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY())));
		
		// The first row that contains the point wins.
		for(int i = 0; i < items.length; i ++) {
			if(items[i].isTouch(point)) {
				onClickItemNum = i;
				break;
			}
		}
		

	    return true;
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {

	    return true;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
	    
		if(onClickItemNum != -1) {
			CGPoint point = convertToNodeSpace(CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY())));
			if(items[onClickItemNum].isTouch(point)) {
				items[onClickItemNum].onClick();
			}
		}
		
		return true;
	}
}

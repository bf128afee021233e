/*
 * Pause overlay node with a dark full-screen cover, a centred panel and two buttons. Both call the
 * parent's onClickPauseItem and are told apart by tag: 0 for stop, 1 for continue. Hiding the node
 * also turns off menu touches.
 */
package com.meldator.global.twinpop1.game;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;

public class UiPause extends CCNode {
	CCMenu menu;

	public UiPause(CCLayer parent) {
		CCSprite bg = CCSprite.sprite("black_bg.png");
		bg.setScaleX(720);
		bg.setScaleY(1280);
		bg.setAnchorPoint(0, 0);
		addChild(bg);
		
		bg = CCSprite.sprite("game/pause/bg.png");
		bg.setAnchorPoint(0, 0);
		bg.setPosition((720 - bg.getContentSizeRef().width)/2, (1280 - bg.getContentSizeRef().height)/2);
		addChild(bg);
		
		CCMenuItemImage[] btn = new CCMenuItemImage[2];
		String[] btnPath={"stop", "continue"};
		for(int i=0;i<btn.length;i++){
			btn[i] = CCMenuItemImage.item("game/pause/"+btnPath[i]+"_off.png", "game/pause/"+btnPath[i]+"_on.png", parent, "onClickPauseItem");
			btn[i].setTag(i);
			btn[i].setAnchorPoint(0, 0);
			// Centred in the panel and stacked upward: stop at y 70, continue at 160.
			btn[i].setPosition((bg.getContentSizeRef().width - btn[i].getContentSizeRef().width)/2, i*90+70);
		}
		menu = CCMenu.menu(btn);
		menu.setPosition(0, 0);
		bg.addChild(menu);
	}
	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		// Keeps a hidden menu from taking touches.
		menu.setIsTouchEnabled(visible);
	}
	
}

/*
 * Builds the option popup: a dimming button behind a panel holding sound and push on/off toggles,
 * a logout button and a close button. Toggle taps go to onClickBtn, which uses the sender's tag to
 * pick the setting, saves it through MPreference and, for sound, starts or releases audio. Logout
 * and close taps go to the layer passed in. The toggles open on the saved preferences, and
 * setVisible switches touch handling for both menus along with visibility.
 */
package com.meldator.global.twinpop1.ranking;

import com.meldator.global.twinpop1.PositionManager;
import com.meldator.global.twinpop1.R;
import com.meldator.global.twinpop1.common.MPreference;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.menus.CCMenuItemToggle;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.sound.SoundEngine;

public class UiOption extends CCNode{
	
	private String FILE_PATH = "layer/option/";
	
	private CCMenu menu;
	
	CCMenu blackMenu;
	CCMenuItemToggle sound;
	CCMenuItemToggle push;
	
	boolean isVisible;
	boolean isSound;
	
	public UiOption(CCLayer target, boolean isRanking) {

		CCMenuItemImage black =	CCMenuItemImage.item("black_bg.png", "black_bg.png", this, "onClickBlack");
		// Scaled 720 by 1280 from the lower-left anchor and added at z -1 so it stays behind the
		// panel.
		black.setScaleX(720.0f);
		black.setScaleY(1280.0f);
		black.setAnchorPoint(0, 0);
		
		blackMenu = CCMenu.menu(black);
		blackMenu.setPosition(0, 0);
		addChild(blackMenu, -1);
		
		CCSprite bg = CCSprite.sprite(FILE_PATH + "bg.png");
		bg.setAnchorPoint(0, 0);
		addChild(bg);
		// Centres the panel on the 720-wide canvas; for example, a 600-wide bg lands at x 60.
		bg.setPosition((720 - bg.getContentSizeRef().width) / 2.0f, PositionManager.OPTION_Y);
		
		CCSprite temp;
		temp = CCSprite.sprite(FILE_PATH + "text_sound.png");
		temp.setAnchorPoint(0, 0);
		temp.setPosition(32, 462);
		bg.addChild(temp);
		temp = CCSprite.sprite(FILE_PATH + "text_pushmessage.png");
		temp.setAnchorPoint(0, 0);
		temp.setPosition(32, 390);
		bg.addChild(temp);
		
		CCMenuItemImage sound_off = 
				CCMenuItemImage.item(FILE_PATH + "btn_off.png", FILE_PATH + "btn_off.png");
		CCMenuItemImage sound_on = 
				CCMenuItemImage.item(FILE_PATH + "btn_on.png", FILE_PATH + "btn_on.png");
		
		// Index 0 is the off image and 1 the on image; onClickBtn reads selectedIndex after the
		// tap to learn the new state.
		sound = CCMenuItemToggle.item(this, "onClickBtn", sound_off, sound_on);
		sound.setAnchorPoint(0, 0);
		sound.setPosition(316, 462);
		sound.setTag(0);
		
		CCMenuItemImage push_off = 
				CCMenuItemImage.item(FILE_PATH + "btn_off.png", FILE_PATH + "btn_off.png");
		CCMenuItemImage push_on = 
				CCMenuItemImage.item(FILE_PATH + "btn_on.png", FILE_PATH + "btn_on.png");
		
		push = CCMenuItemToggle.item(this, "onClickBtn", push_off, push_on);
		push.setAnchorPoint(0, 0);
		push.setPosition(316, 380);
		push.setTag(1);
		
		CCMenuItemImage logout = 
				CCMenuItemImage.item(FILE_PATH + "btn_logout_off.png",
						FILE_PATH + "btn_logout_on.png",
						FILE_PATH + "btn_logout_lock.png", target, "onClickLogout");
		logout.setAnchorPoint(0, 0);
		logout.setPosition(67, 263);
		logout.setTag(0);
		
		CCMenuItemImage cancel = CCMenuItemImage.item("common/close_off.png", "common/close_on.png", target, "onClickCancelInOption");
		// With the default centre anchor, the close button sits on the panel's top-right corner,
		// 20 below the top edge.
		cancel.setPosition(bg.getContentSizeRef().width, bg.getContentSizeRef().height - 20.0f);
		
		menu = CCMenu.menu(sound, push, logout, cancel);
		menu.setPosition(0, 0);
		bg.addChild(menu);
		
		// Outside the ranking screen, logout stays disabled and shows its lock image.
		if(isRanking == false){
			logout.setIsEnabled(false);
		}
		
		// activate moves the toggle from index 0 to 1, so the saved preference decides the
		// starting image.
		if(MPreference.getSound()){
			sound.activate();
		}
		if(MPreference.getPush()){
			push.activate();
		}
		
		isVisible = true;
	}
	
	
	@Override
	public void setVisible(boolean isVisible) {
		super.setVisible(isVisible);
		
		// Hidden menus must stop taking touches, or taps on the invisible panel would still fire.
		blackMenu.setIsTouchEnabled(isVisible);
		menu.setIsTouchEnabled(isVisible);
		
		this.isVisible = isVisible;
	}
	
	@Override
	public boolean getVisible(){
		return isVisible;
	}

	/**
	 * Tag 0 means sound and any other tag means push. Turning sound on saves it and starts the
	 * main track looping. Turning it off saves it and releases all sounds.
	 */
	public void onClickBtn(Object sender){
		int i = ((CCMenuItemToggle)sender).getTag();
		if(i == 0){
			if(sound.selectedIndex() == 1){
				MPreference.setSound(true);
				SoundEngine.sharedEngine().playSound(CCDirector.sharedDirector().getActivity(),
						R.raw.main, true);
			} else {
				MPreference.setSound(false);
				SoundEngine.sharedEngine().realesAllSounds();
			}
		} else {
			if(push.selectedIndex() == 1){
				MPreference.setPush(true);
			} else {
				MPreference.setPush(false);
			}
		}
	}
}

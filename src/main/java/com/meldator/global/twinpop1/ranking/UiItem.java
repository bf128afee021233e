/*
 * Builds an item-selection panel with one button per item index plus start and close buttons, all
 * calling handlers on the given layer. Each item shows an icon, title and price, and a pair of
 * check sprites whose visibility setOn keeps in step with the isOn flags.
 */
package com.meldator.global.twinpop1.ranking;

import com.meldator.global.twinpop1.DefaultValue;
import com.meldator.global.twinpop1.PositionManager;
import com.meldator.global.twinpop1.item.ITEM_TYPE;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;

public class UiItem extends CCNode {

	private String FILE_PATH = "layer/item/";

	private CCSprite[] on = new CCSprite[DefaultValue.ITEM_SIZE];
	private CCSprite[] off = new CCSprite[DefaultValue.ITEM_SIZE];
	/**
	 * Per-item selection flags; setOn updates these together with the matching on and off check
	 * sprites.
	 */
	private boolean[] isOn = new boolean[DefaultValue.ITEM_SIZE];

	public UiItem(final CCLayer target) {
		super();
		CCSprite bg = CCSprite.sprite(FILE_PATH + "bg.png");
		bg.setAnchorPoint(0, 0);
		addChild(bg);
		// Same centering as the gold panel, within a 720-wide span starting at x 720.
		float w = (720 - bg.getContentSizeRef().width) / 2 + 720;
		setPosition(w, PositionManager.ITEM_Y);

		setItem(target);

		CCMenuItemImage start = CCMenuItemImage.item(FILE_PATH
				+ "start_off.png", FILE_PATH + "start_on.png", target,
				"onClickStartInItem");
		start.setAnchorPoint(0.5f, 0);
		start.setPosition(bg.getContentSizeRef().width / 2, 40);

		CCMenuItemImage cancel = CCMenuItemImage.item(
				"common/close_off.png", "common/close_on.png", target,
				"onClickCancelInItem");
		cancel.setPosition(bg.getContentSizeRef().width, bg
				.getContentSizeRef().height + 20);
		cancel.setAnchorPoint(0.8f, 1);

		CCMenu menu = CCMenu.menu(start, cancel);
		menu.setPosition(0, 0);
		bg.addChild(menu);
	}

	private void setItem(final CCLayer target) {
		CCMenuItemImage item[] = new CCMenuItemImage[DefaultValue.ITEM_SIZE];
		// One slot per item index: three across at y 380, two below at y 160; the loop reads
		// ITEM_SIZE entries, so these arrays must be at least that long.
		float x[] = { 45, 230, 415, 135, 320 };
		float y[] = { 380, 380, 380, 160, 160 };

		for (int i = 0; i < item.length; i++) {
			item[i] = CCMenuItemImage.item(FILE_PATH + "item_bg.png",
					FILE_PATH + "item_bg.png", target, "onClickItem");
			item[i].setTag(i);
			item[i].setAnchorPoint(0, 0);
			item[i].setPosition(x[i], y[i]);

			on[i] = CCSprite.sprite(FILE_PATH + "check_on.png");
			on[i].setAnchorPoint(0, 0);
			on[i].setPosition(114, 110);
			item[i].addChild(on[i]);
			// Every item starts unselected: the on check is hidden here and isOn[i] is cleared
			// below.
			on[i].setVisible(false);

			off[i] = CCSprite.sprite(FILE_PATH + "check_off.png");
			off[i].setAnchorPoint(0, 0);
			off[i].setPosition(114, 110);
			item[i].addChild(off[i]);

			CCSprite temp = CCSprite.sprite(ITEM_TYPE.fever.getImagePath(i));
			temp.setAnchorPoint(0, 0);
			temp.setPosition(22, 42);
			temp.setScale(1.12f);
			item[i].addChild(temp);

			setGold(item[i], ITEM_TYPE.fever.getPrice(i));

			CCSprite title = CCSprite.sprite(ITEM_TYPE.fever.getTitlePath(i));
			title.setAnchorPoint(0.5f, 0);
			title.setPosition(item[i].getContentSizeRef().width / 2, 25);

			item[i].addChild(title);
			isOn[i]=false;
		}

		// Added to this node rather than bg; this lines up because bg sits at the node's origin
		// with a bottom-left anchor.
		CCMenu menu = CCMenu.menu(item);
		menu.setPosition(0, 0);
		addChild(menu);

	}

	private void setGold(CCMenuItemImage item, int price) {
		CCSprite gold = CCSprite.sprite(FILE_PATH + "icon_gold.png");
		gold.setAnchorPoint(0, 0);
		gold.setPosition(2, -27);
		item.addChild(gold);

		String number = Integer.toString(price);
		// Positions are in the gold icon's space and the last digit ends at x 140; e.g. price 150
		// with 20-wide digits puts 0 at 124, 5 at 108 and 1 at 92.
		float dp = 140;
		// digits are laid out right to left
		for (int i = number.length() - 1; i >= 0; i--) {
			CCSprite temp = CCSprite.sprite("layer/top/number_" + number.charAt(i)
					+ ".png");
			temp.setAnchorPoint(0, 0);
			dp -= (temp.getContentSizeRef().width) * 0.8f;
			temp.setPosition(dp, 7);
			gold.addChild(temp);
			temp.setScale(0.8f);
		}
	}
	
	public boolean[] getItemOn(){
		// Returns the live array rather than a copy, so callers see later setOn changes.
		return isOn;
	}
	
	public boolean isOn(int i){
		return isOn[i];
	}
	
	public void setOn(int i,boolean b){
		isOn[i]=b;
		on[i].setVisible(b);
		off[i].setVisible(!b);
	}
}

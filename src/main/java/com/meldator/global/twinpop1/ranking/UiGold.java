/*
 * Builds a gold-purchase panel of five rows, each showing a price label, a gold amount in digit
 * sprites and a purchase button. All buttons and the close button call handlers on the given
 * layer, and the row index is passed through the button tag.
 */
package com.meldator.global.twinpop1.ranking;

import com.meldator.global.twinpop1.DefaultValue;
import com.meldator.global.twinpop1.PositionManager;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.ccColor3B;

public class UiGold extends CCNode {

	private String FILE_PATH = "layer/gold/";
	/**
	 * GOLD and PRICE are read in parallel by row index, so both need five entries to match the
	 * five rows.
	 */
	private int[] GOLD = { 3000, 12000, 22500, 53000, 300000 };
	private float[] PRICE = { 0.99f, 2.99f, 4.99f, 9.99f, 29.99f };

	public UiGold(final CCLayer target) {
		CCSprite bg = CCSprite.sprite(FILE_PATH + "bg.png");
		bg.setAnchorPoint(0, 0);
		addChild(bg);
		// Centers the panel in a 720-wide span starting at x 1440; e.g. a 600-wide background
		// gives (720-600)/2+1440 = 1500.
		float w = (720 - bg.getContentSizeRef().width) / 2 + 1440;
		setPosition(w, PositionManager.GOLD_Y);

		CCSprite[] list = new CCSprite[5];
		CCMenuItemImage btnPurchase[] = new CCMenuItemImage[5];
		for (int i = 0; i < list.length; i++) {
			list[i] = CCSprite.sprite(FILE_PATH + "gold_list.png");
			list[i].setAnchorPoint(0, 0);
			// Rows step down 85 from 400, giving y 400, 315, 230, 145 and 60; the buttons below
			// reuse these y values to line up.
			list[i].setPosition(23, 400 - i * 85);
			bg.addChild(list[i]);

			setPrice(list[i], PRICE[i]);
			setGold(list[i], GOLD[i]);
			btnPurchase[i] = CCMenuItemImage.item(FILE_PATH
					+ "purchase_off.png", FILE_PATH + "purchase_on.png",
					target, "onClickPurchaseInGold");
			// The tag tells the shared onClickPurchaseInGold handler which row was pressed.
			btnPurchase[i].setTag(i);
			btnPurchase[i].setAnchorPoint(0, 0);
			btnPurchase[i].setPosition(480, 400 - i * 85);
		}

		
		CCMenu menu = CCMenu.menu(btnPurchase);
		menu.setPosition(0, 0);
		bg.addChild(menu);
		
		CCMenuItemImage cancel = CCMenuItemImage.item(
				"common/close_off.png", "common/close_on.png", target,
				"onClickCancelInGold");
		cancel.setPosition(bg.getContentSizeRef().width - 30, bg
				.getContentSizeRef().height - 30);
		CCMenu menu2 = CCMenu.menu(cancel);
		menu2.setPosition(0,0);
		bg.addChild(menu2);
	}

	private void setPrice(CCSprite item, float f) {
		String str = Float.toString(f);
		CCLabel label = CCLabel.makeLabel("$" + str, DefaultValue.FONT_PATH, 30);
		label.setColor(new ccColor3B(74, 50, 0));
		// A right anchor makes every price end at x 460 whatever its length; Float.toString turns
		// 0.99f into "0.99".
		label.setAnchorPoint(1, 0.5f);
		label.setPosition(460, item.getContentSizeRef().getHeight() / 2);
		item.addChild(label);
	}

	private void setGold(CCSprite item, int amount) {
		String gold = Integer.toString(amount);
		float dp = 80;

		for (int i = 0; i < gold.length(); i++) {
			CCSprite temp = CCSprite.sprite("layer/top/number_" + gold.charAt(i)
					+ ".png");
			temp.setAnchorPoint(0, 1);
			// The offset grows before each digit is placed, by that digit's scaled width less 5,
			// so digits overlap slightly and the first sits right of 80.
			dp += (temp.getContentSizeRef().width*0.7f)-5;
			temp.setPosition(dp, item.getContentSizeRef().getHeight() - 25);
			item.addChild(temp);
			temp.setScale(0.7f);
		}
	}
}

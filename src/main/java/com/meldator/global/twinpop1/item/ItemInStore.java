/*
 * Shows a store checkbox tile with a background, an unchecked sprite and a checked sprite stacked
 * at the node's origin. Only one of the two check sprites is visible at a time. onClick toggles
 * isChecked and swaps which sprite shows. isTouch tests a point against a rectangle fixed at
 * construction.
 */
package com.meldator.global.twinpop1.item;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class ItemInStore extends CCNode{
	CCSprite checkOff, checkOn;
	ITEM_TYPE  type;
	
	CGRect rect;
	
	boolean isChecked = false;
	
	public ItemInStore(ITEM_TYPE type, float x, float y)
	{
		this.type = type;
		
		setPosition(x, y);
		
		CCSprite bg = CCSprite.sprite("store/item/bg.png");
		// With a bottom-left anchor, unlike ItemInGame, the touch rectangle starts at the node
		// position itself.
		bg.setAnchorPoint(0, 0);
		bg.setPosition(0, 0);
		addChild(bg);
		
		checkOff = CCSprite.sprite("store/item/check_off.png");
		checkOff.setAnchorPoint(0, 0);
		checkOff.setPosition(0, 0);
		addChild(checkOff);
		
		checkOn = CCSprite.sprite("store/item/check_on.png");
		checkOn.setAnchorPoint(0, 0);
		checkOn.setPosition(0, 0);
		addChild(checkOn);
		
		// Starts hidden to match the initial isChecked value of false.
		checkOn.setVisible(false);

		
		
		// Node position plus background size. For example, at (40, 200) with a 300x120 background,
		// the touch area covers x 40 to 340 and y 200 to 320.
		rect = CGRect.make(getPosition().x, 
						   getPosition().y, 
						   bg.getContentSizeRef().width, 
						   bg.getContentSizeRef().height);

	}
	
	public boolean isTouch(CGPoint point)
	{
		return rect.contains(point.x, point.y);
	}
	
	public boolean getIsChecked()
	{
		return isChecked;
	}
	
	public void onClick() {
		// State and visibility change together, keeping exactly one check sprite shown.
		isChecked = !isChecked;
		
		if(isChecked)
		{
			checkOff.setVisible(false);
			checkOn.setVisible(true);
		}
		else
		{
			checkOff.setVisible(true);
			checkOn.setVisible(false);
		}
	}
}

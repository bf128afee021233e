/*
 * Shows one in-game item slot: a centred background sprite, plus the item's icon when the player
 * owns it. The touch rectangle is computed once, from the node position and the background size. A
 * touch inside it removes the icon.
 */
package com.meldator.global.twinpop1.item;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class ItemInGame extends CCNode{
	ITEM_TYPE  type;
	CCSprite item;
	CGRect rect;
	
	boolean isChecked = false;
	
	public ItemInGame(ITEM_TYPE type, float x, float y, boolean haveItem)
	{
		this.type = type;
		
		setPosition(x, y);
		
		CCSprite bg = CCSprite.sprite("item/item_bg.png");
		bg.setAnchorPoint(0.5f, 0.5f);
		bg.setPosition(0, 0);
		addChild(bg);
		
		if(haveItem){
			item = CCSprite.sprite(type.getImagePath(type));
			item.setAnchorPoint(0.5f, 0.5f);
			item.setPosition(0, 0);
			addChild(item);
		}
		
		// With a centre anchor, the rectangle starts half the background size left of and below
		// the position. For example, at x 133 with a 100-wide background it spans x 83 to 183. It
		// is fixed here and does not follow later position changes.
		rect = CGRect.make(getPosition().x - bg.getContentSizeRef().width/2, 
						   getPosition().y - bg.getContentSizeRef().height/2, 
						   bg.getContentSizeRef().width, 
						   bg.getContentSizeRef().height);

	}
	
	public boolean isTouch(CGPoint point)
	{
		boolean isTouch = rect.contains(point.x, point.y);
		if(isTouch)
		{
			// The icon is nulled after removal, so later touches inside the slot still return true
			// without touching the sprite again.
			if(item != null){
				item.removeSelf();
				item = null;
			}
		}
		return isTouch;
	}
	
	public boolean getIsChecked()
	{
		return isChecked;
	}
	
	public void onClick() {
	}
}

/*
 * A process-wide singleton that holds which items the player owns and the in-game slots built from
 * that. setInGame must run before ccTouchesBeganGame or getGameItemPosition, because both read
 * gameItem. Touching an owned slot consumes it: its ownership flag is cleared, an effect plays at
 * the slot, and its type is returned.
 */
package com.meldator.global.twinpop1.item;

import com.meldator.global.twinpop1.DefaultValue;
import com.meldator.global.twinpop1.game.EffectManager;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.types.CGPoint;

public class ItemManager {
	
	private static ItemManager instance;
	
	public static ItemManager getInstance()
	{
		if(instance == null)
			instance = new ItemManager();
		
		return instance;
	}
	
	public	boolean		haveItem[]		= new boolean[DefaultValue.ITEM_SIZE];
	
	
	public void setItem(boolean[] haveItem)
	{
		// Keeps the caller's array itself, so later changes on either side are shared. Its length
		// must be at least ITEM_SIZE for setInGame and for touch handling.
		this.haveItem = haveItem;
	}
	
	public boolean[] haveItem()
	{
		return haveItem;
	}
		
	public void useItem(ITEM_TYPE type)
	{
		
	}
	
	
	ItemInGame[] gameItem;
	
	public void setInGame(CCLayer layer)
	{
		gameItem = new ItemInGame[DefaultValue.ITEM_SIZE];
		for(int i=0;i<gameItem.length;i++){
			// Slot i uses the i-th ITEM_TYPE and sits 113 units right of the previous slot,
			// starting at x 133; for example, slot 2 is at 359. An ITEM_SIZE above five would
			// index past the enum constants.
			gameItem[i] = new ItemInGame(ITEM_TYPE.values()[i], 133 + (i * 113), DefaultValue.ITEM_START_Y, haveItem[i]);
			layer.addChild(gameItem[i]);
		}
	}

	
	public void onTouchInGame(){
	}

	public ITEM_TYPE ccTouchesBeganGame(CGPoint point)
	{
		// Unowned slots are skipped, so only the first owned slot containing the point is
		// consumed. A null return means no owned slot was hit.
		for(int i=0;i<gameItem.length;i++){
			if(haveItem[i]){
				if(gameItem[i].isTouch(point)){
					haveItem[i] = false;
					EffectManager.getInstance().onClickItem(gameItem[i].getPositionRef());
					return gameItem[i].type;
				}
			}
		}
		return null;
	}

	public CGPoint getGameItemPosition(int index)
	{
		return gameItem[index].getPositionRef();
	}
}

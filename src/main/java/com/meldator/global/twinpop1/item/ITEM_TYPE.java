/*
 * Enumerates five item kinds. Their declaration order doubles as the index for image paths, title
 * paths and prices, so reordering the constants changes every index-based lookup.
 */
package com.meldator.global.twinpop1.item;

public enum ITEM_TYPE {
	ice, show, hint, time, fever ;
	
	public String getImagePath(ITEM_TYPE item)
	{
		return "item/item_" + item.toString() + ".png";
	}
	
	public String getImagePath(int index)
	{
		return "item/item_" + values()[index].toString() + ".png";
	}
	
	public String getTitlePath(int index)
	{
		return "layer/item/text_item_" + values()[index].toString() + ".png";
	}
	
	public int getPrice(ITEM_TYPE item)
	{
		return 0;
	}

	public int getPrice(int index)
	{
		// Prices follow declaration order; for example, index 2 (hint) costs 50.
		int[] price = {80, 120, 50, 100, 150};
		
		return price[index];
	}

}

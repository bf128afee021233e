/*
 * Groups fixed float coordinates, mostly Y offsets, for placing the title and other screen
 * elements; it holds constants only, with no logic.
 */
package com.meldator.global.twinpop1;

public class PositionManager {
	public static final float TITLE_X = 0;
	public static final float TITLE_Y = 1000;
	
	public static final float GUEST_Y = 250;
	public static final float ITEM_Y = 350;
	public static final float RANKING_Y = 300;
	public static final float GOLD_Y = 370;
	public static final float OPTION_Y = 400;
	
	public static final float RESULT_Y = 750;

	public static final float GUEST_LOGIN_Y = 500;
	
}

/*
 * Holds fixed tuning values shared across the game as static constants: board size and timer
 * length, the font asset path, screen positions for cards, items and score, and the scale, speed
 * and delay factors used by combo and clear animations.
 */
package com.meldator.global.twinpop1;

import com.meldator.global.twinpop1.item.ITEM_TYPE;

public class DefaultValue {
	public static final int CARD_SIZE = 20;
	public static final float TIME_COUNT = 60.0f;
	/**
	 * Derived from the item enum, so adding or removing an ITEM_TYPE constant changes this count
	 * with no edit here.
	 */
	public static final int ITEM_SIZE = ITEM_TYPE.values().length;
	public static final String FONT_PATH = "font/navi_font.ttf";
	/**
	 * Written with float literals so the division gives about 0.1667; the same expression with
	 * integer literals would give 0.
	 */
	public static final float TIME_WARNING = 1.0f/6.0f;
    public static final float[] TIME_WARNING_AREA = {5.0f,2.0f,0.0f};
    public static final float[] TIME_WARNING_SPEED = {0.4f,0.2f,0.05f};
    
    public static final float CARD_START_Y = 330f;
    public static final float ITEM_START_Y = 255f;
    public static final float SCORE_START_Y = 1120f;
    public static final float[] SCORE_START_POSITION = {360f,900f};
    public static final float COMBO_START_SCALE = 0.5f;
    public static final float COMBO_TIME_SCALE = 0.1f;
    public static final float COMBO_TIME_DELAY = 0.2f;
    public static final float SCORE_MARGIN_X = -13f;
    public static final float CLEAR_MARGIN_X = -10f;
    public static final float CLEAR_SPEED_FIRST = 0.1f;
    public static final float CLEAR_SPEED_SECOND = 0.2f;
    public static final float CLEAR_SCALE_FIRST = 1.2f;
    public static final float CLEAR_SCALE_SECOND = 1.1f;
    
    public static final float[] LOGIN_START_POINT = {150,80f};
	public static final float[] ID_PARAMS = {300f,100f};
	public static final float[] PWD_PARAMS = {300f,100f};
}

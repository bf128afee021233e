/*
 * Draws a number string as a row of digit sprites added to a cocos2d node, one image per
 * character, and holds folder, alignment, scale and position presets for ranking, result and
 * in-app layouts. Both makeNumList overloads start at the aligned end so the first sprite sits at
 * x; the second overload adds a fixed margin to each step.
 */
package com.meldator.global.twinpop1;

import java.util.ArrayList;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;

public class NumberManager {

	private static String NUMBER_PATH 	= "number/";
	private static String COMBO_PATH 	= NUMBER_PATH+"combo/";
	private static String RANKING_PATH	= NUMBER_PATH+"ranking/";
	private static String SCORE_PATH	= NUMBER_PATH+"score/";
	
	
	
	/**
	 * Passed as the align flag: true grows the row rightward from x, false grows it leftward so
	 * the number's right edge stays at x.
	 */
	public static boolean ALIGN_LEFT 	= true;
	public static boolean ALIGN_RIGHT 	= false;
	

	//Ranking
	public static String		RANKING_SCORE_PATH 		= COMBO_PATH;
	public static boolean		RANKING_SCORE_ALIGN		= ALIGN_RIGHT;
	public static float			RANKING_SCORE_SCALE		= 0.4f;
	public static float			RANKING_SCORE_X			= 520;
	public static float			RANKING_SCORE_Y			= 4;
	
	public static String		RANKING_GOLD_PATH 		= RANKING_PATH;
	public static boolean		RANKING_GOLD_ALIGN		= ALIGN_RIGHT;
	public static float			RANKING_GOLD_SCALE		= 0.8f;
	public static float			RANKING_GOLD_X			= 625;
	public static float			RANKING_GOLD_Y			= 1205;
	public static float			RANKING_GOLD_MARGIN		= -5;
	
	//Result
	public static String		RESULT_TOP_PATH			= COMBO_PATH;
	public static boolean		RESULT_TOP_ALIGN		= ALIGN_RIGHT;
	public static float			RESULT_TOP_SCALE		= 0.3f;
	public static float			RESULT_TOP_X			= 554;
	public static float			RESULT_TOP_Y[]			= {463,400,337};
	

	public static String		RESULT_BOTTOM_PATH		= SCORE_PATH;
	public static boolean		RESULT_BOTTOM_ALIGN		= ALIGN_RIGHT;
	/**
	 * These two-element arrays are read by matching index, each index giving one number's scale, X
	 * and Y.
	 */
	public static float			RESULT_BOTTOM_SCALE[]	= {0.7f, 0.5f};
	public static float			RESULT_BOTTOM_X[]		= {554, 440};
	public static float 		RESULT_BOTTOM_Y[]		= {260, 200};
	
	//Inapp
	public static String		INAPP_GOLD_PATH 		= COMBO_PATH;
	public static boolean		INAPP_GOLD_ALIGN		= ALIGN_LEFT;
	public static float			INAPP_GOLD_SCALE		= 0.7f;
	public static float			INAPP_GOLD_X			= 80;
	public static float			INAPP_GOLD_Y			= 10;
	public static float			INAPP_GOLD_MARGIN		= -5;
	
	/**
	 * num must be non-empty: the do-while reads charAt before testing the bound, so an empty
	 * string throws. Each character c loads path + c + ".png", so every character needs an image
	 * in that folder.
	 */
	public static void makeNumList(String num, String path, float scale, CCNode parent, float x, float y, boolean align, ArrayList<CCSprite> list) {
		int 	i = 0;
		float 	cursor = x;
		int length = 0;
		// Left align walks i from 0 up to length; right align walks from the last index down to
		// -1, so the last digit is placed first at x.
		if(align == true){
			i = 0;
			length = num.length();
		}
		else{
			i = num.length()-1;
			length = -1;
		}
		do{
			CCSprite temp = CCSprite.sprite(path+num.charAt(i)+".png");
			if(align == true){
				temp.setAnchorPoint(0.0f, 0.0f);
			}
			else{
				temp.setAnchorPoint(1.0f, 0.0f);
			}
			temp.setPosition(cursor, y);
			parent.addChild(temp);
			if(align == true){
				// The step is the unscaled width times scale, so it matches the drawn width even
				// though setScale comes later; width 40 at scale 0.5 moves the cursor 20.
				cursor += temp.getContentSizeRef().width*scale;
			}
			else{
				cursor -= temp.getContentSizeRef().width*scale;
			}
			
			temp.setScale(scale);
			
			if(list != null){
				list.add(temp);
			}
			
			if(align == true){
				i++;
			}
			else{
				i--;
			}
		}while(i != length);
	}
	
	public static void makeNumList(String num, String path, float scale, CCNode parent, float x, float y, boolean align, float margin, ArrayList<CCSprite> list) {
		int 	i = 0;
		float 	cursor = x;
		int length = 0;
		if(align == true){
			i = 0;
			length = num.length();
		}
		else{
			i = num.length()-1;
			length = -1;
		}
		do{
			CCSprite temp = CCSprite.sprite(path+num.charAt(i)+".png");
			if(align == true){
				temp.setAnchorPoint(0.0f, 0.0f);
			}
			else{
				temp.setAnchorPoint(1.0f, 0.0f);
			}
			temp.setPosition(cursor, y);
			parent.addChild(temp);
			if(align == true){
				// With width 40, scale 0.7 and margin -5 the step is 23, so a negative margin
				// overlaps neighbouring digits in either direction.
				cursor += temp.getContentSizeRef().width*scale+margin;
			}
			else{
				cursor -= temp.getContentSizeRef().width*scale+margin;
			}
			
			temp.setScale(scale);
			
			if(list != null){
				list.add(temp);
			}
			
			if(align == true){
				i++;
			}
			else{
				i--;
			}
		}while(i != length);
	}
}

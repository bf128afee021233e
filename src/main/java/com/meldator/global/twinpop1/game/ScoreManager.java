/*
 * Keeps the score and the combo banner on one layer through a single instance made by make. Pair
 * scores, combo bonuses, the level bonus and the remaining-time bonus all add to score. Any
 * addition through addScore redraws the digit sprites. setCombo and endComboAnimaition share a
 * counter, so the banner hides only after its last animation ends.
 */
package com.meldator.global.twinpop1.game;

import com.meldator.global.twinpop1.DefaultValue;
import com.meldator.global.twinpop1.common.LoginManager;
import com.meldator.global.twinpop1.common.MPreference;

import java.util.ArrayList;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.sound.SoundEngine;

public class ScoreManager {
	public CCSprite scoreBg, comboBg, comboNum;
	public CCLayer parent;
	private static ScoreManager instance;
	/**
	 * Indexed by setCount: the nth pair scores SET_VALUE[n-1], so the third pair gives 1200.
	 */
	private int[] SET_VALUE = {300, 600, 1200, 2400, 4800, 9600, 19200, 38400, 76800, 153600, 306900};
	/**
	 * Indexed by combo count: combos 0 and 1 give nothing, and a combo of 2 gives 2000.
	 */
	private int[] COMBO_VALUE = {0, 0, 2000, 4000, 8000, 16000, 32000, 64000, 128000, 256000, 512000};
	private int score = 0;
	private int setCount = 0;
	private int remainTime = 0;
	private int scoreBonus = 0;
	public ArrayList<CCSprite> scoreNum = new ArrayList<CCSprite>();
	private int animComboCount = 0;

	public ScoreManager(CCLayer parent){
		score = 0;
		setCount = 0;
		animComboCount = 0;
		remainTime = 0;

		this.parent = parent;
		comboBg = CCSprite.sprite("game/ui/combo/combo.png");
		comboBg.setPosition(DefaultValue.SCORE_START_POSITION[0], DefaultValue.SCORE_START_POSITION[1]);
		comboBg.setVisible(false);
		parent.addChild(comboBg, 2);

		scoreBg = CCSprite.sprite("game/ui/score/score.png");
		scoreBg.setPosition(14, DefaultValue.SCORE_START_Y);
		scoreBg.setAnchorPoint(0, 0);
		parent.addChild(scoreBg, 2);

		setScoreNum();
	}

	/**
	 * Replaces the digit sprites with one per decimal digit of score, placed left to right from
	 * x=196, each advancing by its width plus SCORE_MARGIN_X; a score of 1200 shows score_1,
	 * score_2, score_0, score_0.
	 */
	public void setScoreNum(){
		for(int i=0; i<scoreNum.size(); i++)
			scoreNum.get(i).removeSelf();

		scoreNum = null;
		scoreNum = new ArrayList<CCSprite>();

		String scoreString = Integer.toString(score);
		float startX = 196f;
		for(int i=0; i<scoreString.length(); i++){
			CCSprite temp = CCSprite.sprite("game/ui/score/score_"+scoreString.charAt(i)+".png");
			temp.setAnchorPoint(0, 0);
			temp.setPosition(startX, -11f);
			scoreBg.addChild(temp);
			startX += temp.getContentSizeRef().width+DefaultValue.SCORE_MARGIN_X;
			scoreNum.add(temp);
		}

	}

	public static ScoreManager make(CCLayer parent){
		if(instance != null){
			instance = null;
		}
		instance = new ScoreManager(parent);
		return instance;
	}

	public static ScoreManager getInstance(){
		return instance;
	}

	public int addScoreLevelBonus(){
		int nowLevel = LoginManager.getInstance().getLevel();
		if(nowLevel > 30){
			nowLevel = 30;
		}
		// Adds one percent per level, capped at 30 levels; a score of 5000 at level 12 gains 600
		// and becomes 5600.
		scoreBonus = (int)(score*nowLevel*0.01);
		score = score + scoreBonus;
		return scoreBonus;
	}

	public int getScore(){
		return score;
	}
	private void addScore(int _score){
		score += _score;
		setScoreNum();
	}
	
	public void addScore(){
		score += SET_VALUE[setCount];
		setCount++;
		setScoreNum();
	}

	public int getRemainTime(){
		int[] time = {5, 10, 15, 20, 25, 30, 33, 36, 39, 42, 44, 46, 48, 50, 52, 54, 56, 57, 58, 59, 60};
		int[] score = {50, 100, 150, 250, 400, 650, 1050, 1700, 2750, 4450, 7200, 11650, 18850, 30500, 49350, 79850, 129200, 209090, 338250, 547340, 885590};
		// The first threshold above remainTime picks the bonus; for example, remainTime 30 first
		// falls below 33 and gives 1050. At 60 or more no entry matches, and remainTime itself is
		// added.
		for(int i=0; i<time.length; i++){
			if(remainTime < time[i]){
				remainTime = score[i];
				break;
			}
		}

		// this.score is needed because the local table hides the field.
		this.score += remainTime;

		return remainTime;
	}

	public void addScoreTime(float time){
		// Truncates to an integer, so a time of 0.5 stores 30.
		remainTime = (int)(60*time);
	}

	public void setCombo(int combo){
		if(comboNum != null){
			comboNum.removeSelf();
			comboNum = null;
		}
		addScore(COMBO_VALUE[combo]);
		// Counts animations in flight so that an earlier animation ending cannot hide a newer
		// combo.
		animComboCount++;
		comboNum = CCSprite.sprite("game/ui/combo/combo_"+combo+".png");
		comboNum.setAnchorPoint(0.5f, 1f);

		comboNum.setPosition(comboBg.getContentSizeRef().width/2, 0);

		comboBg.addChild(comboNum);

		comboBg.setVisible(true);
		comboBg.setScale(DefaultValue.COMBO_START_SCALE);
		// The banner scales from COMBO_START_SCALE to 1, holds, then calls endComboAnimaition,
		// which is looked up by that exact name.
		comboBg.runAction(CCSequence.actions(CCScaleTo.action(DefaultValue.COMBO_TIME_SCALE, 1),CCDelayTime.action(DefaultValue.COMBO_TIME_DELAY), CCCallFunc.action(this, "endComboAnimaition")));

		if(MPreference.getSound()){
			// The sound is the raw resource named combo plus the combo number, looked up by name.
			SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity(), CCDirector.sharedDirector().getActivity().getResources().getIdentifier("combo"+combo, "raw", "com.meldator.global.twinpop1"));
		}
	}


	public void endComboAnimaition(){
		animComboCount--;
		if(animComboCount == 0){
			comboBg.setScale(DefaultValue.COMBO_START_SCALE);
			comboBg.setVisible(false);
		}
	}
}

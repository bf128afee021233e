/*
 * Shows the end-of-game score sheet over the game background. The sheet lists play score,
 * remaining time, level bonus, total score and gold earned. For a logged-in user, the constructor
 * adds the level bonus through ScoreManager, records the result in LoginManager, may play a
 * level-up animation and sends the score to the server. A guest sees the raw score with no bonus
 * or gold. The OK button leads to the ranking scene or the guest scene to match. All numbers are
 * drawn once at construction and never updated.
 */
package com.meldator.global.twinpop1.layer;

import android.util.Log;
import android.view.KeyEvent;

import com.meldator.global.twinpop1.NumberManager;
import com.meldator.global.twinpop1.PositionManager;
import com.meldator.global.twinpop1.common.LoginManager;
import com.meldator.global.twinpop1.common.TPServerManager;
import com.meldator.global.twinpop1.game.ScoreManager;
import com.meldator.global.twinpop1.scene.SceneGame;
import com.meldator.global.twinpop1.scene.SceneGuest;
import com.meldator.global.twinpop1.scene.SceneRanking;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;

public class LayerResult extends CCLayer {

	private String FILE_PATH = "layer/result/";

	/**
	 * Stays 0 for guests, since only the logged-in branch reads earned gold.
	 */
	int gold = 0;
	int playScore;
	int playTime;
	int levelBonus;
	int totalScore;
	
	public LayerResult() {
		super();
		this.setIsKeyEnabled(true);
		setBg();

		CCSprite bg = CCSprite.sprite(FILE_PATH + "result_bg.png");
		bg.setPosition(360, PositionManager.RESULT_Y);
		addChild(bg);

		CCSprite gold_bg = CCSprite.sprite(FILE_PATH + "gold_icon.png");
		gold_bg.setPosition(235, 220);
		bg.addChild(gold_bg);

		// An index of -1 marks a guest; any other value takes the logged-in path with bonus,
		// server save and ranking button.
		if (LoginManager.getInstance().getIdx() != -1) {
			
			// playScore is read before addScoreLevelBonus and totalScore after it. Keep this
			// order, or the two shown values stop differing by the bonus.
			playScore = ScoreManager.getInstance().getScore(); 
			playTime = ScoreManager.getInstance().getRemainTime();
			levelBonus = ScoreManager.getInstance().addScoreLevelBonus();
			totalScore = ScoreManager.getInstance().getScore(); 
			// Called after the bonus is added, so LoginManager and the server both receive the
			// total score including the bonus.
			LoginManager.getInstance().setResult(ScoreManager.getInstance().getScore()); 
			gold = LoginManager.getInstance().getEarnGold(); 

			CCMenuItemImage ranking = CCMenuItemImage.item(FILE_PATH
					+ "btn_ok_off.png", FILE_PATH + "btn_ok_on.png", this,
					"onClickRanking");
			ranking.setAnchorPoint(0, 0);
			ranking.setPosition(175, 50);

			CCMenu menu = CCMenu.menu(ranking);
			menu.setPosition(0, 0);
			bg.addChild(menu);

			// The two frames levelup_00.png and levelup_01.png loop every 0.5 seconds for as long
			// as the layer exists.
			if (LoginManager.getInstance().isLevelUp()) {
				CCSprite levelUp = CCSprite.sprite(FILE_PATH + "levelup_00.png");
				levelUp.setAnchorPoint(0.5f, 0);
				levelUp.setPosition(300, 595);
				bg.addChild(levelUp);

				CCAnimation animation = CCAnimation.animation("levelUp");
				for (int i = 0; i < 2; i++) {
					animation.addFrame(FILE_PATH + "levelup_0" + i + ".png");
				}
				CCAnimate action = CCAnimate.action(0.5f, animation, false);
				levelUp.runAction(CCRepeatForever.action(action));
			}

			LoginManager.getInstance().getExpRate();

			// The reply goes to checkUserInfo by reflection, which only logs the updated level,
			// gold and exp; the screen does not wait for it.
			try {
				TPServerManager.getInstance().setScore(this,
						LayerResult.class.getMethod("checkUserInfo", String.class),
						ScoreManager.getInstance().getScore());
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
		} else {

			// No bonus is added for guests, so playScore and totalScore are the same value.
			playScore = ScoreManager.getInstance().getScore(); 
			playTime = ScoreManager.getInstance().getRemainTime();
			levelBonus = 0;
			totalScore = ScoreManager.getInstance().getScore(); 

			CCMenuItemImage start = CCMenuItemImage.item(FILE_PATH
					+ "btn_ok_off.png", FILE_PATH + "btn_ok_on.png", this,
					"onClickGuest");
			start.setAnchorPoint(0, 0);
			start.setPosition(175, 50);

			CCMenu menu = CCMenu.menu(start);
			menu.setPosition(0, 0);
			bg.addChild(menu);
		}
		
		// A null list is passed, so these digit sprites are not tracked and cannot be redrawn
		// later.
		NumberManager.makeNumList(Integer.toString(playScore), NumberManager.RESULT_TOP_PATH, NumberManager.RESULT_TOP_SCALE, bg, NumberManager.RESULT_TOP_X, NumberManager.RESULT_TOP_Y[0], NumberManager.RESULT_TOP_ALIGN, null); 
		NumberManager.makeNumList(Integer.toString(playTime), NumberManager.RESULT_TOP_PATH, NumberManager.RESULT_TOP_SCALE, bg, NumberManager.RESULT_TOP_X, NumberManager.RESULT_TOP_Y[1], NumberManager.RESULT_TOP_ALIGN, null); 
		NumberManager.makeNumList(Integer.toString(levelBonus), NumberManager.RESULT_TOP_PATH, NumberManager.RESULT_TOP_SCALE, bg, NumberManager.RESULT_TOP_X, NumberManager.RESULT_TOP_Y[2], NumberManager.RESULT_TOP_ALIGN, null); 

		NumberManager.makeNumList(Integer.toString(totalScore), NumberManager.RESULT_BOTTOM_PATH, NumberManager.RESULT_BOTTOM_SCALE[0], bg, NumberManager.RESULT_BOTTOM_X[0], NumberManager.RESULT_BOTTOM_Y[0], NumberManager.RESULT_BOTTOM_ALIGN, null); 
		// Gold uses the ranking screen's digit images but the result sheet's bottom position.
		NumberManager.makeNumList(Integer.toString(gold), NumberManager.RANKING_GOLD_PATH, NumberManager.RANKING_GOLD_SCALE, bg, NumberManager.RESULT_BOTTOM_X[1], NumberManager.RESULT_BOTTOM_Y[1], NumberManager.RESULT_BOTTOM_ALIGN, null); 
	}
	
	private void setBg() {
		CCSprite s = CCSprite.sprite("game/ui/bg1.png");
		s.setAnchorPoint(0, 0);
		s.setPosition(0, 640);
		addChild(s, -1);

		CCSprite s2 = CCSprite.sprite("game/ui/bg.png");
		s2.setAnchorPoint(0, 0);
		s2.setPosition(0, 0);
		addChild(s2, -1);
	}

	public void checkUserInfo(String s) {
		if (s != null) {
			Log.i("TRACE", "success");
			Log.i("TRACE", "level:" + LoginManager.getInstance().getLevel());
			Log.i("TRACE", "gold:" + LoginManager.getInstance().getGold());
			Log.i("TRACE", "exp:" + LoginManager.getInstance().getExp());
		}
	}

	public void onClickGame(Object sender) {
		CCDirector.sharedDirector().replaceScene(new SceneGame());
	}

	public void onClickRanking(Object sender) {
		CCDirector.sharedDirector().replaceScene(new SceneRanking());
	}

	public void onClickGuest(Object sender) {
		CCDirector.sharedDirector().replaceScene(new SceneGuest());
	}
	
	/**
	 * Consumes every key, so the back button does nothing on this screen and the player must press
	 * OK.
	 */
	public boolean ccKeyDown(int keyCode, KeyEvent event) {
		return true;
	}
}

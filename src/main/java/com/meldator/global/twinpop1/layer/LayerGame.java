/*
 * Runs one round of a card-matching game screen. It builds the background and pause button,
 * creates the timer, card manager and game manager, and hands every frame to the game manager.
 * Touches reach the cards or the items only when the game manager allows it. A chosen item changes
 * the cards, timer and game state and plays a sound. The interface callbacks chain the intro
 * (ready, then go, then gameStart), turn card results into score, and turn timer results into the
 * end of the game or of an item period.
 */
package com.meldator.global.twinpop1.layer;

import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.meldator.global.twinpop1.R;
import com.meldator.global.twinpop1.common.LoginManager;
import com.meldator.global.twinpop1.common.MPreference;
import com.meldator.global.twinpop1.game.CardManager;
import com.meldator.global.twinpop1.game.EffectManager;
import com.meldator.global.twinpop1.game.GameInterface;
import com.meldator.global.twinpop1.game.GameManager;
import com.meldator.global.twinpop1.game.ScoreManager;
import com.meldator.global.twinpop1.game.TimeManager;
import com.meldator.global.twinpop1.game.UiFinish;
import com.meldator.global.twinpop1.game.UiPause;
import com.meldator.global.twinpop1.item.ITEM_TYPE;
import com.meldator.global.twinpop1.item.ItemManager;
import com.meldator.global.twinpop1.particle.PopParticleOk1;
import com.meldator.global.twinpop1.particle.PopParticleOk3;
import com.meldator.global.twinpop1.scene.SceneGuest;
import com.meldator.global.twinpop1.scene.SceneRanking;
import com.meldator.global.twinpop1.scene.SceneResult;

import java.util.Random;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;

public class LayerGame extends CCLayer implements GameInterface {

	/**
	 * Digit sprite for the remaining stop count; at most one exists, since each update removes the
	 * old one first.
	 */
	CCSprite itemIceNum;
	CardManager cardManager;

	TimeManager timer;

	/**
	 * Overlay created on the first pause press; the constructor's local pause button shadows this
	 * field, so it stays null until onClickPause.
	 */
	UiPause pause;
	GameManager gm;

	public LayerGame() {
		setIsTouchEnabled(true);
		setIsKeyEnabled(true);

		CCSprite bg1 = CCSprite.sprite("game/ui/bg1.png");
		bg1.setAnchorPoint(0, 0);
		bg1.setPosition(0, 640);
		addChild(bg1, -1);
		CCSprite bg2 = CCSprite.sprite("game/ui/bg.png");
		bg2.setAnchorPoint(0, 0);
		bg2.setPosition(0, 0);
		addChild(bg2, -1);

		timer = new TimeManager(this);
		cardManager = new CardManager(this);
		EffectManager.make(this);

		ItemManager.getInstance().setInGame(this);

		// 스코어 init
		ScoreManager.make(this);

		// 메뉴 만들기
		CCMenuItemImage pause = CCMenuItemImage.item("game/pause/btn_off.png",
				"game/pause/btn_on.png", this, "onClickPause");
		pause.setPosition(660, 1140);
		CCMenu imgMenu = CCMenu.menu(pause);
		imgMenu.setPosition(0, 0);
		addChild(imgMenu);

		gm = new GameManager(this, this);

		// The cocos2d scheduler finds mSchedule by name and calls it every frame, so renaming the
		// method stops the game loop.
		schedule("mSchedule");
	}

	/**
	 * Tag 0 leaves the round for the guest scene when the login index is -1, otherwise for the
	 * ranking scene; tag 1 resumes by undoing the three steps of onClickPause.
	 */
	public void onClickPauseItem(Object sender) {
		int tag = ((CCMenuItemImage) sender).getTag();

		switch (tag) {
		case 0:
			if (LoginManager.getInstance().getIdx() == -1) {
				CCDirector.sharedDirector().replaceScene(new SceneGuest());
			} else {
				CCDirector.sharedDirector().replaceScene(new SceneRanking());
			}
			break;
		case 1:
			gm.setPause(false);
			pause.setVisible(false);
			timer.setPause(false);
			break;
		}
	}

	/**
	 * Added at z 20, so the overlay draws above the item digit and the particles, which use z 10.
	 */
	public void onClickPause(Object sender) {
		if (pause == null) {
			pause = new UiPause(this);
			addChild(pause, 20);
		}

		timer.setPause(true);
		gm.setPause(true);
		pause.setVisible(true);
	}

	public void mSchedule(float dt) {
		gm.onFrame(true);
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		// Screen coordinates are flipped to GL space and then made local to this layer; one touch
		// may reach both the cards and the items.
		CGPoint location = convertToNodeSpace(CCDirector.sharedDirector()
				.convertToGL(CGPoint.ccp(event.getX(), event.getY())));

		if (gm.canTouchCard() == true) {
			cardManager.ccTouchesBegan(location);
		}

		if (gm.canTouchItem()) {
			ITEM_TYPE type = ItemManager.getInstance()
					.ccTouchesBeganGame(location);
			useItem(type);
		}
		return true;
	}

	/**
	 * A null type means the touch hit no item. The first switch applies the effect and the second
	 * plays the matching sound, but only when sound is on. Fever clears the ice list before the
	 * fever time starts.
	 */
	public void useItem(ITEM_TYPE type) {
		if (type != null) {
			switch (type) {
			case ice:
				cardManager.useItemBreakIce();
				break;
			case show:
				cardManager.useItemShow(true);
				timer.setShowTime();
				gm.useItemShow();
				break;
			case hint:
				cardManager.useItemHint();
				break;
			case time:
				timer.setStopTime();
				gm.useItemStop();
				break;
			case fever:
				cardManager.iceListClear();
				timer.setFeverTime();
				gm.useItemFever();
				EffectManager.getInstance().feverMode(this, true);
				break;
			}
			switch (type) {
			case ice:
				if (MPreference.getSound()) {
					SoundEngine.sharedEngine().playEffect(
							CCDirector.sharedDirector().getActivity(),
							R.raw.item_ice);
				}
				break;
			case show:
				if (MPreference.getSound()) {
					SoundEngine.sharedEngine().playEffect(
							CCDirector.sharedDirector().getActivity(),
							R.raw.item_show);
				}
				break;
			case hint:
				if (MPreference.getSound()) {
					SoundEngine.sharedEngine().playEffect(
							CCDirector.sharedDirector().getActivity(),
							R.raw.item_hint);
				}
				break;
			case time:
				if (MPreference.getSound()) {
					SoundEngine.sharedEngine().playEffect(
							CCDirector.sharedDirector().getActivity(),
							R.raw.item_time);
				}
				break;
			case fever:
				if (MPreference.getSound()) {
					SoundEngine.sharedEngine().playEffect(
							CCDirector.sharedDirector().getActivity(),
							R.raw.item_fever);
				}
				break;
			}

		}
	}

	@Override
	public void useItemIce() {
		// -1 leaves the digit as it is. Values 0 to 3 draw the matching score digit at item
		// position 3, so 2 loads score_2.png. Any other value removes the digit.
		int remain = timer.getStopRemain();
		if (remain != -1) {
			Log.i("TRACE", "remain:" + remain);
			if (itemIceNum != null) {
				itemIceNum.removeSelf();
				itemIceNum = null;
			}

			if (remain == 0 || remain == 1 || remain == 2 || remain == 3) {
				itemIceNum = CCSprite.sprite("game/ui/score/score_" + remain
						+ ".png");
				itemIceNum.setPosition(ItemManager.getInstance()
						.getGameItemPosition(3));
				addChild(itemIceNum, 10);
			} else if (itemIceNum != null) {
				itemIceNum.removeSelf();
				itemIceNum = null;
			}
		}
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		return true;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		return true;
	}

	@Override
	public boolean ccKeyDown(int keyCode, KeyEvent event) {
		return true;
	}

	private void endGame(boolean isClear) {
		new UiFinish(this, isClear);
	}

	public void finishGame() {
		CCDirector.sharedDirector().replaceScene(new SceneResult());
	}

	@Override
	public void isEndTurningCard(Object sender) {
		// A wrong pair adds ice unless fever is active. A positive result adds one score and,
		// above 1, sets the combo, so 3 gives addScore and then setCombo(3). After any result, a
		// finished board adds the remaining time to the score and ends the game.
		int result = cardManager.isEndTurningCard(sender);
		if (result == CardManager.RESULT_WRONG) {
			if (gm.isFever() == (false)) {
				cardManager.addIceList();
			}
		} else if (result > 0) {
			ScoreManager.getInstance().addScore();
			if (result > 1) {
				ScoreManager.getInstance().setCombo(result);
			}
		}

		if (cardManager.checkIsEnd()) {
			ScoreManager.getInstance().addScoreTime(timer.getRemainTime());
			gm.finishGame();
		}
	}

	@Override
	public void setTime(GameManager.STATUS status) {
		// The timer's return code picks the action. -1 means time ran out and shows the failure
		// screen. 1 turns fever mode off, 2 plays the ice-break effect near the top, and 3 hides
		// the shown cards, each after closing the item time. 4 shows the clear screen.
		int result = timer.setTime(status);
		switch (result) {
		case -1:
			gm.finishGame();
			endGame(false);
			break;
		case 1:
			gm.finishItemTime();
			EffectManager.getInstance().feverMode(this, false);
			break;
		case 2:
			gm.finishItemTime();
			EffectManager.getInstance().breakIceCard(CGPoint.make(360, 1200));
			break;
		case 3:
			gm.finishItemTime();
			cardManager.useItemShow(false);
			break;
		case 4: // clear
			endGame(true);
			break;
		}
	}

	@Override
	public void endGame() {
		particle();
	}

	/**
	 * Cycles through 0 to 4; only 0 fires, so the 1st, 6th and 11th calls show particles.
	 */
	int particleCount = 0;

	// plays a pop particle (with sound) on every fifth call
	public void particle() {
		if (particleCount == 0) {
			if (MPreference.getSound()) {
				SoundEngine
						.sharedEngine()
						.playEffect(CCDirector.sharedDirector().getActivity(),
								R.raw.combo2);
			}
			Random rand = new Random();
			// The two particles share one random spot, with x in 0..719 and y in 0..1199.
			int x = rand.nextInt(720);
			int y = rand.nextInt(1200);

			PopParticleOk1 t = PopParticleOk1.node_2();
			t.setPosition(x, y);
			addChild(t, 10);

			PopParticleOk3 t2 = PopParticleOk3.node_2();
			t2.setPosition(x, y);
			addChild(t2, 10);

		}
		particleCount = (particleCount + 1) % 5;
	}

	/**
	 * Non-null while the ready sprite is on screen, which keeps a second ready call from
	 * restarting the intro.
	 */
	CCSprite ready;

	@Override
	public void ready() {
		// The sprite shrinks from 1.5 to 1 over 0.8 s, holds for 0.8 s, fades in 0.05 s, and then
		// go is called by name.
		if (ready == null) {
			cardManager.ready();
			ready = CCSprite.sprite("game/ui/ready.png");
			ready.setPosition(360, 640);
			ready.setAnchorPoint(0.5f, 0.5f);
			addChild(ready);
			ready.setScale(1.5f);
			ready.runAction(CCSequence.actions(
					CCScaleTo.action(0.8f, 1),
					CCDelayTime.action(0.8f),
					CCFadeOut.action(0.05f),
					CCCallFunc.action(this, "go")));
		}
	}

	CCSprite go;

	@Override
	public void go() {
		ready.removeSelf();
		ready = null;
		if (go == null) {
			cardManager.go();
			go = CCSprite.sprite("game/ui/go.png");
			go.setPosition(360, 640);
			go.setAnchorPoint(0.5f, 0.5f);
			addChild(go);
			go.setScale(0.0f);
			go.runAction(CCSequence.actions(CCScaleTo.action(0.5f, 1.5f),
					CCCallFunc.action(this, "gameStart")));
		}
	}

	public void gameStart() {
		go.removeSelf();
		go = null;
		// The timer starts only after both intro animations, so the intro does not use up play
		// time.
		timer.setStartTime();

		gm.onGame();
	}
}

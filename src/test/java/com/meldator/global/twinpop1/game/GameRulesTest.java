/*
 * Robolectric tests that build a CardManager, ScoreManager, TimeManager or GameManager on a fresh
 * CCLayer and assert the numbers they return. setUp runs Play.start() and EffectManager.make on
 * that layer before each test. deal() writes known card values through reflection, so every match
 * and miss below is fixed in advance, and turn() drives two touches plus the end-of-turn call. The
 * time tests move the managers' public timestamps into the past instead of waiting.
 */
package com.meldator.global.twinpop1.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.meldator.global.twinpop1.Play;
import com.meldator.global.twinpop1.card.GameCard;
import com.meldator.global.twinpop1.common.LoginManager;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The rules of a round: pairs, combos, ice, hints, drops, score, clock and touch by status. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w720dp-h1280dp-mdpi")
public class GameRulesTest {
	CCLayer layer;

	@Before
	public void setUp() throws Exception {
		Play.start();
		layer = new CCLayer();
		EffectManager.make(layer);
	}

	/**
	 * Opens a private GameCard field for reading and writing; the tests use it for "value" when
	 * dealing and "isIce" when checking frozen cards.
	 */
	static Field field(String name) throws Exception {
		Field field = GameCard.class.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	/** A face-down board where a and b match and the other cards pair up in index order. */
	CardManager deal(int a, int b) throws Exception {
		CardManager cm = new CardManager(layer);
		// n starts at 2 and rises only for cards other than a and b, so those cards pair off in
		// index order as n/2 runs 1,1,2,2,…; deal(0,1) gives cards 2,3 value 1 up to 18,19 value
		// 9, and deal(6,14) gives 0,1→1, 2,3→2, 4,5→3, 7,8→4, … 13,15→7 … 18,19→9.
		for (int i = 0, n = 2; i < 20; i++) {
			field("value").set(cm.card[i], i == a || i == b ? 0 : n++ / 2);
		}
		cm.go();
		return cm;
	}

	/**
	 * Stands in for the card node the callback would pass; it carries only the card index as its
	 * tag.
	 */
	static CCNode tag(int i) {
		CCNode node = CCNode.node();
		node.setTag(i);
		return node;
	}

	/** Touches a then b and ends the turn of b, as the card's callback does. */
	static int turn(CardManager cm, int a, int b) {
		cm.ccTouchesBegan(cm.card[a].getPositionRef());
		cm.ccTouchesBegan(cm.card[b].getPositionRef());
		// Per the tests below this is the combo count on a match, RESULT_WRONG on a miss, and 0
		// when only one card has turned.
		return cm.isEndTurningCard(tag(b));
	}

	/** Rows each card has dropped by, read from where it takes touches; 0 for collected cards. */
	static int[] drops(CardManager cm) {
		int[] drop = new int[20];
		for (int i = 0; i < 20; i++) {
			drop[i] = cm.card[i].isCollect() ? 0 : -1;
			// The cards sit in rows of four (index / 4). Each card is probed from row 0 upward at
			// its own x, so the lowest row that takes the touch wins. For example, card 18 (row 4)
			// taking touches at row 2 gives a drop of 2. A card that takes touches at no row stays
			// -1.
			for (int row = 0; row < 5 && drop[i] < 0; row++) {
				if (cm.card[i].isTouched(CGPoint.make(cm.card[i].getPositionRef().x, row * 150 + 417))) {
					drop[i] = i / 4 - row;
				}
			}
		}
		return drop;
	}

	@Test
	public void pairsCountTheComboAndAMissResetsIt() throws Exception {
		CardManager cm = deal(0, 1);
		// Cards 18 and 19 both hold 9. A third touch while two cards are turning must not turn
		// card 0.
		cm.ccTouchesBegan(cm.card[18].getPositionRef());
		cm.ccTouchesBegan(cm.card[19].getPositionRef());
		cm.ccTouchesBegan(cm.card[0].getPositionRef());
		assertFalse(cm.card[0].isTurning());
		// Ending the first card of the pair gives 0, and the second gives the first combo.
		assertEquals(0, cm.isEndTurningCard(tag(18)));
		assertEquals(1, cm.isEndTurningCard(tag(19)));
		assertTrue(cm.card[18].isCollect() && cm.card[19].isCollect());
		assertEquals(2, turn(cm, 16, 17));
		// Card 14 holds 7 and card 12 holds 6, so this turn misses. The next match scores combo 1
		// again, which shows that the miss reset the count.
		assertEquals(CardManager.RESULT_WRONG, turn(cm, 14, 12));
		assertFalse(cm.card[14].isTurning() || cm.card[12].isTurning() || cm.card[14].isCollect());
		assertEquals(1, turn(cm, 14, 15));
	}

	@Test
	public void threeMissesInARowFreezeTheirCardsUnlessAMatchComesBetween() throws Exception {
		CardManager cm = deal(0, 1);
		// Misses at turns 0, 1, 3, 4 and 5, with a match at turn 2. Only after turn 5, the third
		// miss in a row since the match, are the six cards of those three misses frozen. Cards 2
		// and 6, which missed before the match, are never frozen.
		int[][] turns = { { 0, 2 }, { 4, 6 }, { 18, 19 }, { 8, 10 }, { 12, 14 }, { 0, 4 } };
		for (int n = 0; n < turns.length; n++) {
			if (turn(cm, turns[n][0], turns[n][1]) == CardManager.RESULT_WRONG) {
				cm.addIceList();
			}
			for (int i = 0; i < 20; i++) {
				boolean iced = n == 5 && (i == 0 || i == 4 || i == 8 || i == 10 || i == 12 || i == 14);
				assertEquals("turn " + n + " card " + i, iced, field("isIce").get(cm.card[i]));
			}
		}
	}

	@Test
	public void hintTurnsThePartnerOfATurnedCardOrElseAWholePair() throws Exception {
		CardManager cm = deal(0, 1);
		// Card 4 holds 2, so the hint must turn its partner, card 5, and ending it scores combo 1.
		cm.ccTouchesBegan(cm.card[4].getPositionRef());
		cm.useItemHint();
		assertTrue(cm.card[5].isTurning());
		assertEquals(1, cm.isEndTurningCard(tag(5)));
		// With no card turned, the hint must turn two distinct cards of equal value. Ending the
		// second scores 2, so a hinted pair continues the combo.
		cm.useItemHint();
		GameCard first = cm.getCard(0), second = cm.getCard(1);
		assertTrue(first != second && first.isTurning() && second.isTurning());
		assertEquals(first.getValue(), second.getValue());
		assertEquals(2, cm.isEndTurningCard(tag(cm.turningCard[1])));
	}

	@Test
	public void aMatchDropsTheCardsAboveItInTheirColumns() throws Exception {
		// Cards 6 and 14 are both in column 2. Card 10 falls one row into the gap below it and
		// card 18 falls two. In the second deal, column 1 (cards 9, 13 and 17) falls one row and
		// column 2 (cards 14 and 18) falls one row.
		CardManager cm = deal(6, 14);
		assertEquals(1, turn(cm, 6, 14));
		assertArrayEquals(new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 2, 0 }, drops(cm));
		cm = deal(5, 10);
		assertEquals(1, turn(cm, 5, 10));
		assertArrayEquals(new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 1, 1, 0, 0, 1, 1, 0 }, drops(cm));
	}

	@Test
	public void theBoardEndsOnlyWithTheTenthPair() throws Exception {
		CardManager cm = deal(0, 1);
		// Pairs are taken from 18/19 down to 0/1. With no miss, the combo climbs from 1 to 10.
		for (int k = 9; k >= 0; k--) {
			assertFalse(cm.checkIsEnd());
			assertEquals(10 - k, turn(cm, 2 * k, 2 * k + 1));
		}
		assertTrue(cm.checkIsEnd());
	}

	@Test
	public void pairsScoreTheSetValuesInTurnAndCombosAddTheirPoints() throws Exception {
		ScoreManager score = ScoreManager.make(layer);
		// Successive pairs add 300, 600 and 1200. setCombo(2) then adds 2000.
		int[] totals = { 300, 900, 2100 };
		for (int total : totals) {
			score.addScore();
			assertEquals(total, score.getScore());
		}
		score.setCombo(2);
		assertEquals(4100, score.getScore());
	}

	@Test
	public void timeLeftScoresByTheBonusTable() throws Exception {
		ScoreManager score = ScoreManager.make(layer);
		// Each bonus is added to the score as well, so 1050 + 60 + 50 = 1160. The bonus does not
		// grow with the time left: 1.0 gives less than 0.5.
		float[] left = { 0.5f, 1f, 0.05f };
		int[] bonus = { 1050, 60, 50 };
		for (int i = 0; i < left.length; i++) {
			score.addScoreTime(left[i]);
			assertEquals(bonus[i], score.getRemainTime());
		}
		assertEquals(1160, score.getScore());
	}

	@Test
	public void levelBonusIsTheLevelInPercentUpToThirty() throws Exception {
		int[] levels = { 10, 30, 45 }, levelBonus = { 30, 90, 90 };
		for (int i = 0; i < levels.length; i++) {
			// A fresh manager per level keeps the base at 300. The bonus is 10% → 30, 30% → 90,
			// and level 45 is capped at 90.
			ScoreManager score = ScoreManager.make(layer);
			score.addScore();
			LoginManager.getInstance().setLevel(levels[i]);
			assertEquals(levelBonus[i], score.addScoreLevelBonus());
			assertEquals(300 + levelBonus[i], score.getScore());
		}
	}

	@Test
	public void itemTimesEndAtTheirDeadlinesAndStopAndShowGiveTimeBack() throws Exception {
		TimeManager time = new TimeManager(layer);
		time.setStartTime();
		time.setFeverTime();
		assertEquals(0, time.setTime(GameManager.STATUS.FEVER));
		// The fever deadline is moved 1 ms into the past instead of waiting for it; the call then
		// reports 1.
		time.feverTime = System.currentTimeMillis() - 1;
		assertEquals(1, time.setTime(GameManager.STATUS.FEVER));
		time.setStopTime();
		assertEquals(0, time.setTime(GameManager.STATUS.STOP));
		long start = time.startTime;
		time.stopTime = System.currentTimeMillis() - 1;
		assertEquals(2, time.setTime(GameManager.STATUS.STOP));
		// Ending a stop moves the start forward by exactly 3000 ms, and ending a show moves it by
		// a further 2000 ms, for 5000 in all.
		assertEquals(start + 3000, time.startTime);
		time.setShowTime();
		assertEquals(0, time.setTime(GameManager.STATUS.SHOW));
		time.showTime = System.currentTimeMillis() - 1;
		assertEquals(3, time.setTime(GameManager.STATUS.SHOW));
		assertEquals(start + 5000, time.startTime);
	}

	@Test
	public void theRoundTimesOutAfterSixtySecondsOnlyOnceStarted() throws Exception {
		TimeManager time = new TimeManager(layer);
		// No setStartTime has been called here, and the first call still reports 0.
		assertEquals(0, time.setTime(GameManager.STATUS.DEFAULT));
		time.startTime = System.currentTimeMillis() - 59000;
		assertEquals(0, time.setTime(GameManager.STATUS.DEFAULT));
		time.startTime = System.currentTimeMillis() - 60001;
		assertEquals(-1, time.setTime(GameManager.STATUS.DEFAULT));
	}

	@Test
	public void finishEndsOnTheSixtiethCall() throws Exception {
		TimeManager time = new TimeManager(layer);
		// The result counts calls, not time: calls 1 to 59 give 0 and call 60 gives 4.
		for (int i = 1; i < 60; i++) {
			assertEquals(0, time.setTime(GameManager.STATUS.FINISH));
		}
		assertEquals(4, time.setTime(GameManager.STATUS.FINISH));
	}

	@Test
	public void aPauseMovesTheStartByItsSpan() throws Exception {
		TimeManager time = new TimeManager(layer);
		time.setStartTime();
		long start = time.startTime, before = System.currentTimeMillis();
		time.setPause(true);
		// Pushing the recorded pause 5000 ms back makes the pause last at least that long. The
		// upper bound allows for real time passing during the test.
		time.pauseTime -= 5000;
		time.setPause(false);
		long shift = time.startTime - start;
		assertTrue("shift " + shift, shift >= 5000 && shift <= 5000 + System.currentTimeMillis() - before);
	}

	@Test
	public void cardsTakeTouchesInPlayFeverAndStopAndItemsOnlyInPlayAndAPauseResumesTheStatusItStopped() throws Exception {
		// A GameInterface whose every call does nothing and returns null, so GameManager can be
		// built without a game screen.
		GameInterface none = (GameInterface) Proxy.newProxyInstance(GameInterface.class.getClassLoader(),
				new Class<?>[] { GameInterface.class }, (proxy, method, args) -> null);
		GameManager gm = new GameManager(layer, none);
		for (GameManager.STATUS status : GameManager.STATUS.values()) {
			gm.nowStatus = status;
			String name = status.name();
			assertEquals(name, name.matches("DEFAULT|FEVER|STOP"), gm.canTouchCard());
			assertEquals(name, status == GameManager.STATUS.DEFAULT, gm.canTouchItem());
			if (status != GameManager.STATUS.PAUSE) {
				// The second setPause(true) must not overwrite the saved status with PAUSE, or the
				// unpause would not bring the status back.
				gm.setPause(true);
				gm.setPause(true);
				gm.setPause(false);
				assertEquals(name, status, gm.nowStatus);
			}
		}
	}
}

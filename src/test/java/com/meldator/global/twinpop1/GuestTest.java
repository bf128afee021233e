/*
 * Drives the app with Robolectric on a 720x1280 mdpi screen, through the Play and Steps helpers.
 * Play taps screen points, advances the clock and returns a text listing of what is drawn, such as
 * "image path x,y wxh", "scene Name" or "particles path". The tests check these lines with
 * assertShows and contains. They cover the startup sequence, the guest popup, a full round,
 * running out of time, pausing and the back key.
 */
package com.meldator.global.twinpop1;

import static com.meldator.global.twinpop1.Steps.assertShows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.meldator.global.twinpop1.card.GameCard;
import com.meldator.global.twinpop1.game.ScoreManager;
import com.google.android.gcm.GCMRegistrar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** The start and a guest's way through the game, from MainActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w720dp-h1280dp-mdpi")
public class GuestTest {

	/**
	 * Timeline from Play.start: the logo fills the whole 720x1280 screen at once, the loading
	 * scene shows at 1.8 s, and the guest scene with the ad shows at 1.8 + 0.4 = 2.2 s.
	 */
	@Test
	public void startShowsTheSplashThenTheGuestScreenAndTheAdAndRegistersForPush() throws Exception {
		Play.start();
		String splash = Play.screen();
		assertShows(splash, "image meldator_logo.png 0,0 720x1280", "ad hidden", "login form hidden",
				"service #Intent;action=com.google.android.c2dm.intent.REGISTRATION");
		Play.waitSeconds(1.8);
		assertShows(Play.screen(), "scene SceneLoading");
		Play.waitSeconds(0.4);
		assertShows(Play.screen(), "scene SceneGuest", "image layer/guest/login_off.png 99,399 220x80",
				"image layer/guest/guest_login_off.png", "ad shown");
		// By then push registration has stored a non-empty id and the push service has logged the
		// expected message.
		assertFalse(GCMRegistrar.getRegistrationId(RuntimeEnvironment.getApplication()).isEmpty());
		assertTrue(ShadowLog.getLogsForTag("GCMIntentService").stream()
				.anyMatch(log -> log.msg.equals("데이터베이스에 regid가 등록되었습니다.")));
	}

	/**
	 * The popup hides the guest screen's buttons. (460, 550) closes it and restores them, while
	 * (260, 550) falls inside the yes image drawn at 160,510 and starts the game.
	 */
	@Test
	public void guestLoginWarnsAndNoReturnsAndYesStartsAGame() throws Exception {
		Steps.startAsGuest();
		Play.tap(339, 345);
		String popup = Play.screen();
		assertShows(popup, "label \"Do you still want to play as a guest?\"", "image popup/yes_off.png 160,510");
		assertFalse(popup.contains("guest_login_off"));
		Play.tap(460, 550);
		String guest = Play.screen();
		assertShows(guest, "image layer/guest/guest_login_off.png");
		assertFalse(guest.contains("popup/bg.png"));
		Play.tap(339, 345);
		Play.tap(260, 550);
		Play.waitSeconds(0.1);
		assertShows(Play.screen(), "scene SceneGame", "image game/ui/ready.png");
	}

	@Test
	public void aRoundScoresCombosFreezesAfterThreeMissesAndClearsToTheResult() throws Exception {
		Steps.startAsGuest();
		Play.tap(339, 345);
		Play.tap(260, 550);
		Play.waitSeconds(0.5);
		String ready = Play.screen();
		// Half a second in, all 20 cards are covered and show their faces, from card0_0 to
		// card9_0. At 2.6 s every card lies face down and no face image remains.
		assertEquals(20, Steps.count(ready, "image game/card/card_cover.png"));
		assertShows(ready, "image game/card/card0_0.png", "image game/card/card9_0.png");
		Play.waitSeconds(2.1);
		String down = Play.screen();
		assertEquals(20, Steps.count(down, "image game/card/card_front.png"));
		assertFalse(down.contains("image game/card/card0_"));

		List<GameCard> missed = new ArrayList<GameCard>();
		GameCard[] miss = null;
		// Each miss excludes the cards already missed, so the three misses use six different
		// cards. That count matches the six ice covers checked below.
		for (int i = 0; i < 3; i++) {
			miss = Steps.turn(false, missed.toArray(new GameCard[0]));
			missed.addAll(Arrays.asList(miss));
			assertShows(Play.screen(), "particles particle/wrong");
			Play.waitSeconds(0.3);
		}
		assertEquals(0, ScoreManager.getInstance().getScore());
		assertEquals(6, Steps.count(Play.screen(), "image particle/ice_cover.png"));
		// After a tap, a card from the last missed pair is neither iced nor turning.
		Steps.tap(miss[0]);
		assertFalse(Steps.iced(miss[0]));
		assertFalse(miss[0].isTurning());
		Steps.tap(miss[1]);

		// Records each card's height before the match, so the loop below can tell which cards
		// fell.
		java.util.Map<GameCard, Float> before = new java.util.HashMap<GameCard, Float>();
		Steps.cards().forEach(card -> before.put(card, card.getPositionRef().y));
		GameCard[] match = Steps.turn(true);
		assertShows(Play.screen(), "particles particle/ok1.png");
		assertEquals(300, ScoreManager.getInstance().getScore());
		Play.waitSeconds(0.3);
		String matched = Play.screen();
		assertEquals(18, Steps.count(matched, "image game/card/card_front.png"));
		assertFalse(matched.contains("particles particle/ok2.png"));
		// Only cards that are not collected, in a matched card's column and above it (larger y),
		// drop lower. Every other card stays at its height.
		for (GameCard card : Steps.cards()) {
			float x = card.getPositionRef().x, y = before.get(card);
			boolean over = !card.isCollect() && (x == match[0].getPositionRef().x && y > before.get(match[0])
					|| x == match[1].getPositionRef().x && y > before.get(match[1]));
			assertEquals(over, card.getPositionRef().y < y);
		}
		Steps.turn(true);
		// First match 300; the second match in a row adds 600 and another 2000, 2900 in all, and
		// the combo counter shows 2.
		assertEquals(300 + 600 + 2000, ScoreManager.getInstance().getScore());
		assertShows(Play.screen(), "image game/ui/combo/combo.png", "image game/ui/combo/combo_2.png");

		Steps.clearBoard();
		int cleared = ScoreManager.getInstance().getScore();
		Play.waitSeconds(1);
		assertShows(Play.screen(), "image game/ui/finish/clear_0.png", "particles particle/ok3.png");
		Play.waitSeconds(1);
		assertShows(Play.screen(), "scene SceneResult", "image layer/result/result_bg.png");
		// The result screen's score is higher than the score at the moment of clearing.
		assertTrue(ScoreManager.getInstance().getScore() > cleared);
	}

	@Test
	public void theClockRunsOutWithAWarningShowsTimeOutAndTheGuestResultLeadsBack() throws Exception {
		Steps.playAsGuest();
		Play.waitSeconds(5);
		String running = Play.screen();
		// After 5 s the time bar at y 1240 is still between 600 and 699 pixels wide.
		assertTrue(running.matches("(?s).*image game/ui/bar.png 0,1240 6\\d\\dx40.*"));
		// At 50 s the warning bar and warning image replace the normal bar. At 60.2 s the time-out
		// image shows, and 1.5 s later the result shows with no level-up, since a guest has no
		// level.
		Play.waitSeconds(45);
		String warning = Play.screen();
		assertShows(warning, "image game/ui/bar_warning.png 0,1240", "image game/ui/time_warning.png");
		assertFalse(warning.contains("image game/ui/bar.png"));
		Play.waitSeconds(10.2);
		assertShows(Play.screen(), "image game/ui/finish/time_out.png");
		Play.waitSeconds(1.5);
		String result = Play.screen();
		assertShows(result, "scene SceneResult", "image number/ranking/0.png");
		assertFalse(result.contains("levelup"));
		// Back is ignored on the result screen; only the button at (360, 495) returns to the guest
		// scene.
		Play.back();
		assertShows(Play.screen(), "scene SceneResult");
		Play.tap(360, 495);
		Play.waitSeconds(0.1);
		assertShows(Play.screen(), "scene SceneGuest");
	}

	@Test
	public void pauseStopsTheClockAndContinueResumesAndStopLeavesForTheGuestScreen() throws Exception {
		Steps.playAsGuest();
		Play.waitSeconds(1);
		Play.tap(660, 1140);
		String paused = Play.screen();
		assertShows(paused, "image game/pause/bg.png", "image game/pause/continue_off.png");
		Play.waitSeconds(2);
		// Two paused seconds leave the bar width unchanged, and a tap on a lower card does not
		// turn it.
		assertEquals(Steps.bar(paused), Steps.bar(Play.screen()));
		GameCard card = Steps.cards().stream().filter(c -> c.getPositionRef().y > 800).findFirst().get();
		Steps.tap(card);
		assertFalse(card.isTurning());
		Play.tap(360, 680);
		Play.waitSeconds(0.5);
		String resumed = Play.screen();
		assertFalse(resumed.contains("game/pause/bg.png"));
		// Half a second after continuing, the bar is shorter, but by less than 10 pixels.
		assertTrue(Steps.bar(resumed) < Steps.bar(paused) && Steps.bar(resumed) > Steps.bar(paused) - 10);
		Play.tap(660, 1140);
		Play.tap(360, 590);
		Play.waitSeconds(0.1);
		assertShows(Play.screen(), "scene SceneGuest");
	}

	/**
	 * Back in a game leaves the activity running; on the guest screen it finishes the activity.
	 */
	@Test
	public void backLeavesFromTheGuestScreenAndIsSwallowedInTheGame() throws Exception {
		Steps.playAsGuest();
		Play.back();
		Play.waitSeconds(0.1);
		assertShows(Play.screen(), "scene SceneGame");
		assertFalse(Play.main.isFinishing());
		Steps.startAsGuest();
		Play.back();
		assertTrue(Play.main.isFinishing());
	}
}

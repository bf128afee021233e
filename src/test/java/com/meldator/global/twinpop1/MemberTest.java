/*
 * Uses the same Robolectric setup and Play/Steps helpers as the guest tests, but for members.
 * Steps.join and Steps.newId create accounts. Steps.http calls the member server directly to seed
 * data or read it back. Each test compares what the server returns with the LoginManager and
 * ScoreManager singletons and the drawn screen. The flows covered are login, the ranking and daily
 * record panels, a scored round, the gold shop, the five game items, options and stopping a game.
 */
package com.meldator.global.twinpop1;

import static com.meldator.global.twinpop1.Steps.assertShows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.meldator.global.twinpop1.common.LoginManager;
import com.meldator.global.twinpop1.common.MPreference;
import com.meldator.global.twinpop1.game.ScoreManager;
import com.meldator.network.MeldatorUserData;

import org.cocos2d.sound.SoundEngine;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A member's way through login, the ranking screen, items, the gold shop and options. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w720dp-h1280dp-mdpi")
public class MemberTest {

	@Test
	public void loginIgnoresAnEmptyFieldFailsOnAWrongPasswordAndThenLogsIn() throws Exception {
		String id = Steps.newId();
		Steps.join(id, "right");
		Steps.startAsGuest();
		// (209, 439) opens the login form. With only the id typed, the button at (344, 583) keeps
		// the guest scene and the form, and (625, 870) closes the form.
		Play.tap(209, 439);
		assertShows(Play.screen(), "image layer/guest/bg2.png", "login form shown");
		Play.type("id", id);
		Play.tap(344, 583);
		Play.waitSeconds(0.1);
		assertShows(Play.screen(), "scene SceneGuest", "login form shown");
		Play.tap(625, 870);
		assertShows(Play.screen(), "image layer/guest/guest_login_off.png", "login form hidden");

		// A wrong password still reaches the ranking scene, but only to show the failure popup.
		// Its button at (360, 550) returns to the guest scene with no user data held.
		Steps.logIn(id, "wrong");
		assertShows(Play.screen(), "scene SceneRanking", "label \"Log-in failed.\"");
		Play.tap(360, 550);
		Play.waitSeconds(0.1);
		assertShows(Play.screen(), "scene SceneGuest");
		assertFalse(MeldatorUserData.getInstance().getHaveData());

		Steps.logIn(id, "right");
		String ranking = Play.screen();
		assertShows(ranking, "scene SceneRanking", "label \"" + id + "\"");
		assertFalse(ranking.contains("Log-in failed."));
		assertTrue(LoginManager.getInstance().getIdx() > 0);
	}

	@Test
	public void rankingShowsThePlayerTheTopThreeTheCountdownAndOnceADayTheRecord() throws Exception {
		String best = Steps.newId();
		Steps.join(best, "pw");
		// Seeds a second member directly on the server with level 7 and a very high score, so it
		// is expected in first place.
		JSONObject login = new JSONObject(Steps.http("https://members.example/homepage/member/request_login.php",
				"appid=twinpop1&id=" + best + "&passwd=pw"));
		Steps.http("https://members.example/apps/twinpop2/setScore.php", "idx=" + login.getString("idx") + "&id=" + best
				+ "&level=7&exp=9000&gold=0&score=987654321");
		String id = Steps.newMemberOnRanking();
		String first = Play.screen();
		// The first visit shows the record panel at 57,300, above the seeded member in rank 0 with
		// level number 7, plus an mm:ss countdown and 0 gold.
		assertShows(first, "image layer/record/bg.png 57,300", "label \"" + id + "\"", "image ranking/text_level.png",
				"label \"" + best + "\"", "image ranking/ranking_0.png", "image ranking/number_7.png");
		assertTrue(first.matches("(?s).*label \"\\d\\d:\\d\\d\".*"));
		assertTrue(first.contains("particles particle/start.png"));
		assertEquals("0", Steps.gold(first));
		assertFalse(first.contains("ranking/progress.png"));
		Play.tap(360, 400);
		Play.waitSeconds(0.3);
		// Closing the record slides it one screen width left, from 57 to 57 - 720 = -663, and
		// moves the ranking panel into its place.
		assertShows(Play.screen(), "image ranking/ranking_bg.png 57,300", "image layer/record/bg.png -663,300");

		// On a restart the record panel is already off screen at -663, so it is shown only on the
		// first visit.
		Play.start();
		Play.waitSeconds(3.5);
		String again = Play.screen();
		assertShows(again, "scene SceneRanking", "label \"" + id + "\"", "image layer/record/bg.png -663,300");
	}

	@Test
	public void aMembersRoundGetsTheLevelBonusAndGoldAndItsScoreShowsBackOnTheRanking() throws Exception {
		String id = itemPanel();
		Play.tap(360, 430);
		Play.waitSeconds(2.6);
		Steps.clearBoard();
		Play.waitSeconds(2.5);
		String result = Play.screen();
		assertShows(result, "scene SceneResult", "image layer/result/levelup_0");
		int total = ScoreManager.getInstance().getScore();
		assertTrue(LoginManager.getInstance().getLevel() > 1);
		int gold = LoginManager.getInstance().getGold();
		// Gold is the truncated product of the score and 0.00015; for example, 200000 points give
		// 30 gold.
		assertEquals((int) (total * 0.00015), gold);
		Play.waitSeconds(0.5);
		// The round's score and gold also reach the server record.
		JSONObject record = new JSONObject(Steps.http("https://members.example/apps/twinpop2/getRecord.php",
				"idx=" + LoginManager.getInstance().getIdx()));
		assertEquals(total, record.getInt("score"));
		assertEquals(gold, record.getInt("gold"));

		Play.tap(360, 495);
		Play.waitSeconds(0.5);
		String ranking = Play.screen();
		assertShows(ranking, "scene SceneRanking", "label \"" + id + "\"");
		// Back on the ranking, the gold label, the stored score and a positive rank reflect the
		// round, and the no-info image is not drawn at 124,866.
		assertEquals(Integer.toString(gold), Steps.gold(ranking));
		assertEquals(total, LoginManager.getInstance().getScore());
		assertTrue(LoginManager.getInstance().getMyRank() > 0);
		assertFalse(ranking.contains("image ranking/noinfo.png 124,866"));
	}

	@Test
	public void theGoldShopAnswersUnpaidAndAPaidAnswerAddsThePackOnTheServer() throws Exception {
		Steps.newMemberOnRanking();
		Play.tap(680, 1205);
		Play.waitSeconds(0.3);
		assertShows(Play.screen(), "image layer/gold/bg.png 37,370");
		Play.tap(582, 805);
		// The shop starts the purchase activity with item value 0, yet the main activity stays in
		// front. With no paid answer, gold stays 0 both in LoginManager and on screen.
		assertShows(Play.screen(), "component=com.meldator.global.twinpop1/.inapp.PurchaseActivity;i.itemValue=0;end");
		assertSame(Play.main, Play.front);
		Play.waitSeconds(0.5);
		assertEquals(0, LoginManager.getInstance().getGold());
		assertEquals("0", Steps.gold(Play.screen()));

		// A paid answer for pack index 2 adds 22500 gold, shown on screen and stored on the
		// server.
		Steps.buyGold(2, "twinpop_buy22500gold");
		assertEquals(22500, LoginManager.getInstance().getGold());
		assertEquals("22500", Steps.gold(Play.screen()));
		JSONObject user = new JSONObject(Steps.http("https://members.example/apps/twinpop2/getUserInfo.php",
				"idx=" + LoginManager.getInstance().getIdx()));
		assertEquals(22500, user.getInt("gold"));
	}

	@Test
	public void itemsAreChargedAndRefundedTooLittleGoldOpensTheShopAndEachIsUsedOnceInAGame() throws Exception {
		itemPanel();
		// With 0 gold, tapping an item opens the gold shop instead of checking it.
		Play.tap(450, 610);
		Play.waitSeconds(0.3);
		String shop = Play.screen();
		assertShows(shop, "image layer/gold/bg.png 37,370");
		assertFalse(shop.contains("check_on"));
		Steps.buyGold(0, "twinpop_buy3000gold");
		Play.tap(653, 860);
		Play.waitSeconds(0.3);
		// Item slots in tap order, with costs 80, 120, 50, 100 and 150. Starting from 3000, gold
		// steps to 2920, 2800, 2750, 2650 and 2500.
		int[][] items = { { 175, 830 }, { 360, 830 }, { 545, 830 }, { 265, 610 }, { 450, 610 } };
		int gold = 3000;
		for (int i = 0; i < items.length; i++) {
			Play.tap(items[i][0], items[i][1]);
			gold -= new int[] { 80, 120, 50, 100, 150 }[i];
			assertEquals(gold, LoginManager.getInstance().getGold());
		}
		// A second tap unchecks the first item and refunds 80 (2580); a third checks it and
		// charges again (2500).
		Play.tap(items[0][0], items[0][1]);
		assertEquals(gold + 80, LoginManager.getInstance().getGold());
		Play.tap(items[0][0], items[0][1]);
		assertEquals(gold, LoginManager.getInstance().getGold());
		assertEquals(Integer.toString(gold), Steps.gold(Play.screen()));
		Play.tap(360, 430);
		Play.waitSeconds(2.6);
		assertShows(Play.screen(), "scene SceneGame", "image item/item_ice.png", "image item/item_fever.png");

		// Three misses freeze cards so that the item in the first slot, at (133, 255), has ice to
		// break. Using it shows its particles and removes both the ice covers and its own icon.
		for (int i = 0; i < 3; i++) {
			Steps.turn(false);
			Play.waitSeconds(0.3);
		}
		assertTrue(Play.screen().contains("image particle/ice_cover.png"));
		Play.tap(133, 255);
		String broken = Play.screen();
		assertShows(broken, "particles particle/useitem1.png", "particles particle/ice_broke1.png", "particles particle/ice_broke2.png");
		assertFalse(broken.contains("image particle/ice_cover.png") || broken.contains("image item/item_ice.png"));

		// The item at (359, 255) scores one match, 300 points.
		Play.tap(359, 255);
		Play.waitSeconds(0.3);
		assertEquals(300, ScoreManager.getInstance().getScore());

		// The item at (246, 255) shows the card faces for about two seconds.
		Play.tap(246, 255);
		Play.waitSeconds(0.3);
		assertTrue(Play.screen().matches("(?s).*image game/card/card\\d_.*"));
		Play.waitSeconds(2);
		assertFalse(Play.screen().matches("(?s).*image game/card/card\\d_.*"));

		// The item at (472, 255) starts a countdown and holds the bar. Pausing and continuing does
		// not make the frozen-bar image last past 2 s.
		Play.tap(472, 255);
		Play.waitSeconds(0.1);
		String stopped = Play.screen();
		assertShows(stopped, "image game/ui/score/score_3.png", "image game/ui/time/bar_ice.png");
		Play.waitSeconds(1.2);
		String counting = Play.screen();
		assertShows(counting, "image game/ui/score/score_2.png");
		assertEquals(Steps.bar(stopped), Steps.bar(counting));
		Play.tap(660, 1140);
		Play.tap(360, 680);
		Play.waitSeconds(2);
		assertFalse(Play.screen().contains("bar_ice"));

		// While the fever effect lasts, three misses leave no ice. After 5.5 s it is over.
		Play.tap(585, 255);
		Play.waitSeconds(0.1);
		assertShows(Play.screen(), "image particle/fever0_");
		for (int i = 0; i < 3; i++) {
			Steps.turn(false);
			Play.waitSeconds(0.3);
		}
		assertFalse(Play.screen().contains("image particle/ice_cover.png"));
		Play.waitSeconds(5.5);
		assertFalse(Play.screen().contains("fever0_"));
		int score = ScoreManager.getInstance().getScore();
		// Taps every slot, at x = 133, 246, 359, 472 and 585; each item was used once, so none of
		// them changes the score or draws an effect.
		for (int x = 133; x <= 585; x += 113) {
			Play.tap(x, 255);
		}
		Play.waitSeconds(0.5);
		String after = Play.screen();
		assertEquals(score, ScoreManager.getInstance().getScore());
		assertFalse(after, after.matches("(?s).*(fever0_|bar_ice|item/item_(ice|show|hint|time|fever)).*"));
	}

	@Test
	public void optionsSwitchSoundAndPushKeepThemAndLogOutOnlyFromTheRanking() throws Exception {
		Steps.startAsGuest();
		// As a guest the logout button is locked, so (360, 708) does nothing. (476, 897) toggles
		// sound: off stops the music (id 0), and on plays R.raw.main again.
		Play.tap(670, 200);
		String guest = Play.screen();
		assertShows(guest, "image layer/option/bg.png 80,400", "image layer/option/btn_logout_lock.png");
		Play.tap(360, 708);
		Play.tap(476, 897);
		assertFalse(MPreference.getSound());
		assertEquals(0, SoundEngine.sharedEngine().getSoundId());
		Play.tap(476, 897);
		assertTrue(MPreference.getSound());
		assertEquals(R.raw.main, SoundEngine.sharedEngine().getSoundId());
		// Push is turned off here and is still off in the member's options below, so the setting
		// is kept.
		Play.tap(476, 815);
		assertFalse(MPreference.getPush());
		Play.tap(640, 940);
		assertShows(Play.screen(), "scene SceneGuest");
		assertFalse(Play.screen().contains("layer/option/bg.png"));

		String id = Steps.newId();
		Steps.join(id, "pw");
		Steps.logIn(id, "pw");
		Play.tap(360, 400);
		Play.waitSeconds(0.3);
		Play.tap(670, 200);
		assertShows(Play.screen(), "image layer/option/btn_logout_off.png", "image layer/option/btn_off.png");
		Play.back();
		assertFalse(Play.screen().contains("layer/option/bg.png"));
		// Back from the item panel slides back to the ranking panel at 57,300.
		Play.tap(360, 397);
		Play.waitSeconds(0.3);
		Play.back();
		Play.waitSeconds(0.3);
		assertShows(Play.screen(), "image ranking/ranking_bg.png 57,300");
		Play.tap(670, 200);
		// The logout button is active only for a member on the ranking screen; it returns to the
		// guest scene and clears user data.
		Play.tap(360, 708);
		Play.waitSeconds(0.1);
		assertShows(Play.screen(), "scene SceneGuest");
		assertFalse(MeldatorUserData.getInstance().getHaveData());
		Steps.logIn(id, "pw");
		// Back on the ranking screen finishes the activity.
		Play.back();
		assertTrue(Play.main.isFinishing());
	}

	/**
	 * Unlike a guest's game, where stop returns to the guest scene, stop in a member's game
	 * returns to the ranking.
	 */
	@Test
	public void stopInAMembersGameLeavesForTheRanking() throws Exception {
		itemPanel();
		Play.tap(360, 430);
		Play.waitSeconds(2.6);
		Play.tap(660, 1140);
		Play.tap(360, 590);
		Play.waitSeconds(0.1);
		assertShows(Play.screen(), "scene SceneRanking");
	}

	/** A new member on the ranking screen closes the day's record and slides to the item panel. */
	private static String itemPanel() throws Exception {
		String id = Steps.newMemberOnRanking();
		Play.tap(360, 400);
		Play.waitSeconds(0.3);
		Play.tap(360, 397);
		Play.waitSeconds(0.3);
		return id;
	}
}

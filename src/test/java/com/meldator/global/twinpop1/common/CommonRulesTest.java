/*
 * Tests LoginManager's gold, exp and level rules, the daily record gate, the ranking panel's
 * countdown, the record verdict image and how ids are shown. setUp resets the app through
 * Play.start before each test. The time tests set the default time zone so that the local clock
 * shows a chosen time at the current UTC minute, and they restore the zone in finally.
 */
package com.meldator.global.twinpop1.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.meldator.global.twinpop1.Play;
import com.meldator.global.twinpop1.ranking.UiRanking;
import com.meldator.global.twinpop1.ranking.UiRecord;
import com.meldator.network.MeldatorUserData;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The player's gold, exp and levels, the record day, the ranking countdown and the record verdict. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w720dp-h1280dp-mdpi")
public class CommonRulesTest {
	LoginManager login;

	@Before
	public void setUp() throws Exception {
		Play.start();
		login = LoginManager.getInstance();
		MeldatorUserData.setContext(RuntimeEnvironment.getApplication());
	}

	/** Sets the default zone to the offset, in minutes, from UTC. */
	static void zone(int offset) {
		// For example, -330 becomes "GMT-05:30" and 90 becomes "GMT+01:30".
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d", offset < 0 ? "-" : "+",
				Math.abs(offset) / 60, Math.abs(offset) % 60)));
	}

	/** The offset within 12 h of UTC at which the clock shows hour:minute in the given UTC minute. */
	static int offset(long utcMinute, int hour, int minute) {
		// The result lies in -720..719. For example, at 10:00 UTC (minute 600) asking for 19:30
		// gives floorMod(1170 - 600 + 720, 1440) - 720 = 570, that is GMT+09:30. Asking for 02:00
		// at 22:00 UTC gives floorMod(120 - 1320 + 720, 1440) - 720 = 240, that is GMT+04:00.
		return Math.floorMod(hour * 60 + minute - (int) (utcMinute % 1440) + 720, 1440) - 720;
	}

	static List<CCNode> all(CCNode node, List<CCNode> out) {
		for (CCNode child : node.getChildren()) {
			out.add(child);
			all(child, out);
		}
		return out;
	}

	/** The countdown a new ranking panel shows at hour:minute local time. */
	static String countdown(int hour, int minute) {
		for (;;) {
			long now = System.currentTimeMillis() / 60000;
			zone(offset(now, hour, minute));
			UiRanking ranking = new UiRanking(new CCLayer());
			// The zone was picked for one UTC minute, so if the minute turned while the panel was
			// built, the loop retries with a fresh offset.
			if (now == System.currentTimeMillis() / 60000) {
				for (CCNode node : all(ranking, new ArrayList<CCNode>())) {
					if (node instanceof CCLabel) {
						return ((CCLabel) node).getString();
					}
				}
				return null;
			}
		}
	}

	static boolean shows(CCNode node, String image) {
		for (CCNode child : all(node, new ArrayList<CCNode>())) {
			if (child instanceof CCSprite && image.equals(((CCSprite) child).getImagePath())) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void aResultEarnsGoldAndExp() {
		login.setGold(10);
		login.setResult(120000);
		assertEquals(120, login.getExp());
		assertEquals(1, login.getLevel());
		// A result of 120000 gives 120 exp and 18 gold, which the earlier 10 brings to 28.
		assertEquals(18, login.getEarnGold());
		assertEquals(28, login.getGold());
	}

	@Test
	public void expAboveALevelsNeedRaisesTheLevel() {
		// Exactly 600 exp keeps level 1, and 601 exp is the first that raises it.
		login.setExp(600);
		login.setResultValue();
		assertEquals(1, login.getLevel());
		assertFalse(login.isLevelUp());
		login.setExp(601);
		login.setResultValue();
		assertEquals(2, login.getLevel());
		assertTrue(login.isLevelUp());
		// 600 + 1200 + 2100 for levels 1 to 3, so one more is level 4 with 1 of its 3300.
		login.setExp(3901);
		login.setResultValue();
		assertEquals(4, login.getLevel());
		assertTrue(login.isLevelUp());
		assertEquals(1f / 3300, login.getExpRate(), 1e-9);
	}

	@Test
	public void inAppPacksGiveTheirGoldOnce() {
		int[] gold = { 3000, 12000, 22500, 53000, 300000 };
		for (int pack = 0; pack < gold.length; pack++) {
			login.setInappGold(pack);
			assertEquals(gold[pack], login.getInappGold());
		}
		// Values 0 to 4 pick a pack's amount, and 777 is kept as given. Adding credits it once and
		// then zeroes it.
		login.setInappGold(777);
		assertEquals(777, login.getInappGold());
		login.setGold(5);
		login.addInappGold();
		assertEquals(782, login.getGold());
		assertEquals(0, login.getInappGold());
		login.addInappGold();
		assertEquals(782, login.getGold());
	}

	@Test
	public void theRecordDayTurnsAtEightPm() {
		TimeZone zone = TimeZone.getDefault();
		try {
			// Local time 19:30 is before 8 pm, and the first check of the day is true while a
			// repeat is false. Moving the zone an hour ahead makes it 20:30, a new record day, so
			// the check is true again.
			int offset = offset(System.currentTimeMillis() / 60000, 19, 30);
			zone(offset);
			assertTrue(MPreference.seeRecord());
			assertFalse(MPreference.seeRecord());
			zone(offset + 60);
			assertTrue(MPreference.seeRecord());
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void rankingCountsDownToEightPmOfTodayOrTomorrow() {
		TimeZone zone = TimeZone.getDefault();
		try {
			// From 14:35 it is 5 h 25 min to 20:00. From 21:30 today's 20:00 has passed, so the
			// countdown runs 22 h 30 min to tomorrow's.
			assertEquals("05:25", countdown(14, 35));
			assertEquals("22:30", countdown(21, 30));
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void recordIsGoodOnlyWhenThePlayerIsInIt() {
		login.setRecord();
		login.setRecord("rival", "5000", "3");
		login.setRecord("alice", "4000", "2");
		// The same record shows the good image when the current id is one of its entries and the
		// bad image when it is not.
		MeldatorUserData.getInstance().setId("alice");
		UiRecord record = new UiRecord(new CCLayer());
		record.init();
		assertTrue(shows(record, "layer/record/good.png"));
		assertFalse(shows(record, "layer/record/bad.png"));
		MeldatorUserData.getInstance().setId("bob");
		record = new UiRecord(new CCLayer());
		record.init();
		assertTrue(shows(record, "layer/record/bad.png"));
		assertFalse(shows(record, "layer/record/good.png"));
	}

	@Test
	public void guestIdsShowAsGuest() {
		MeldatorUserData user = MeldatorUserData.getInstance();
		assertNull(user.getShowId());
		// An id starting with "con_" shows as Guest, while "conan" and "con" show as they are.
		String[][] shown = { { "con_7f3a", "Guest" }, { "conan", "conan" }, { "con", "con" } };
		for (String[] id : shown) {
			user.setId(id[0]);
			assertEquals(id[1], user.getShowId());
		}
	}
}

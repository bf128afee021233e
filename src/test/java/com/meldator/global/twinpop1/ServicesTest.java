/*
 * Tests sign-up, sharing intents, push notifications, the item store and the network library,
 * driving the app through Play and Steps. Each test starts from Play.start, which resets the
 * user-data and item singletons. The network calls report back by reflection through the answer or
 * other methods, passed in as Method objects. Those methods fill one queue, and next takes from it
 * and then waits for the managers' request threads, so one call finishes before the next starts.
 */
package com.meldator.global.twinpop1;

import static com.meldator.global.twinpop1.Steps.assertShows;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.meldator.global.twinpop1.common.FacebookUtil;
import com.meldator.global.twinpop1.common.LoginManager;
import com.meldator.global.twinpop1.common.MPreference;
import com.meldator.global.twinpop1.common.TPServerManager;
import com.meldator.global.twinpop1.item.ItemManager;
import com.meldator.global.twinpop1.layer.LayerGuest;
import com.meldator.global.twinpop1.scene.SceneItem;
import com.meldator.network.MeldatorMemberJoinActivity;
import com.meldator.network.MeldatorNetworkManager;
import com.meldator.network.MeldatorServerUrl;
import com.meldator.network.MeldatorUserData;

import java.lang.reflect.Field;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.cocos2d.nodes.CCDirector;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

/** Sign-up, sharing, push, the item store and the network library. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w720dp-h1280dp-mdpi")
public class ServicesTest {
	/**
	 * Filled from the network callbacks and drained by next. Its blocking poll lets a test wait
	 * for an answer that arrives on another thread.
	 */
	private final LinkedBlockingQueue<String> answers = new LinkedBlockingQueue<String>();

	/**
	 * A String argument resolves to String.valueOf(Object), so a null result is queued as "null".
	 * The queue rejects null elements, and this is why failed calls are asserted as "null".
	 */
	public void answer(String s) {
		answers.add(String.valueOf(s));
	}

	/**
	 * The prefix tells this callback's answer apart when two requests run at once, as in the score
	 * and record pair.
	 */
	public void other(String s) {
		answers.add("other " + s);
	}

	/**
	 * Returns null if nothing arrives within 10 s. The joins wait until the managers' last
	 * requests have finished before the test goes on. TPServerManager's request is null until that
	 * manager has made a call, hence the check.
	 */
	private String next() throws Exception {
		String answer = answers.poll(10, TimeUnit.SECONDS);
		MeldatorNetworkManager.getInstance().request.join();
		if (TPServerManager.getInstance().request != null) {
			TPServerManager.getInstance().request.join();
		}
		return answer;
	}

	@Test
	public void joinLoadsTheSignUpPageWhoseScriptStoresTheMemberAndClosesItAndBackGoesBack() throws Exception {
		// On the guest screen after 2.2 s, the tap at 469,439 makes the app start the sign-up
		// activity. Play.host then brings it to the front and fetches its page.
		Steps.startAsGuest();
		Play.tap(469, 439);
		assertShows(Play.screen(), "component=com.meldator.global.twinpop1/com.meldator.network.MeldatorMemberJoinActivity",
				"front MeldatorMemberJoinActivity", "page Sign up ID Password Sign up");
		ShadowWebView web = shadowOf(Play.webView());
		assertEquals("https://members.example/homepage/member/join.php?appid=twinpop1&countrycode=US", web.getLastLoadedUrl());
		// The client keeps links to other hosts out of the WebView and lets the page's own URL
		// load in it.
		assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(Play.webView(), "https://other.example/join.php"));
		assertFalse(web.getWebViewClient().shouldOverrideUrlLoading(Play.webView(), web.getLastLoadedUrl()));
		String id = Steps.newId();
		// With an empty password the page answers with an error, the activity stays in front and
		// no password is stored.
		Play.join(id, "");
		assertShows(Play.screen(), "front MeldatorMemberJoinActivity", "page Sign up Please enter both an id and a password.");
		assertNull(MeldatorUserData.getInstance().getPassword());
		// The quote in the password has to survive the form encoding and the page's script call to
		// reach the stored user data unchanged.
		Play.join(id, "p'w");
		assertEquals(id, MeldatorUserData.getInstance().getRealId());
		assertEquals("p'w", MeldatorUserData.getInstance().getPassword());
		// The script closes the activity, and Play.host then sets the front back to MainActivity.
		assertEquals(Play.main, Play.front);

		Play.tap(469, 439);
		web = shadowOf(Play.webView());
		// With two history entries, back goes back a page in the WebView instead of finishing the
		// activity.
		web.pushEntryToHistory(web.getLastLoadedUrl());
		web.pushEntryToHistory("https://members.example/homepage/member/join.php");
		Play.back();
		assertEquals(1, web.getGoBackInvocations());
		assertFalse(Play.front.isFinishing());
	}

	@Test
	public void smsMoreAppsAndFacebookStartTheirIntentsAndKakaoOnlyWhenAnAppTakesIt() throws Exception {
		Steps.startAsGuest();
		// These taps, at 550,200 and then 50,200, start the SMS and more-apps intents. Play.screen
		// lists the started activities and then clears that list.
		Play.tap(550, 200);
		Play.tap(50, 200);
		assertShows(Play.screen(), "activity sms:#Intent;action=android.intent.action.SENDTO", "S.sms_body=",
				"activity http://studio.example/moreapps/\n");
		LayerGuest layer = (LayerGuest) CCDirector.sharedDirector().getRunningScene().getChildren().get(0);
		// With nothing on the device to take the share intent, the click only logs the TRACE
		// message and starts nothing.
		layer.onClickKakao(null);
		assertTrue(ShadowLog.getLogsForTag("TRACE").stream().anyMatch(log -> log.msg.equals("불가능")));
		ResolveInfo kakaoTalk = new ResolveInfo();
		kakaoTalk.activityInfo = new ActivityInfo();
		kakaoTalk.activityInfo.packageName = "com.kakao.talk";
		kakaoTalk.activityInfo.name = "Link";
		// Registers an activity for the SEND intent on that URI, so that the next click finds a
		// taker.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_SEND, Uri.parse("kakaolink://sendurl")), kakaoTalk);
		layer.onClickKakao(null);
		// Lets the looper run any work the click posted before the screen is read.
		Play.waitSeconds(0.1);
		String screen = Play.screen();
		assertShows(screen, "activity kakaolink://sendurl?msg=", "&url=http%3A%2F%2Fbit.ly%2F12b7u5K&appid=com.meldator.global.twinpop1",
				"&appver=1.0&appname=", "&apiver=2.0&type=link#Intent;action=android.intent.action.SEND;end");

		// The tap at 170,200 is made on the ranking screen that a logged-in member reaches.
		Steps.newMemberOnRanking();
		Play.tap(170, 200);
		assertShows(Play.screen(), "activity http://www.facebook.com/examplestudio\n");
	}

	@Test
	public void aPushMessageShowsANotificationThatOpensTheGameOnlyWhenPushIsOn() throws Exception {
		Play.start();
		Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", "Come back!");
		// Runs the push service on a received message, the same way Play.host runs the services
		// the app starts.
		Robolectric.buildIntentService(GCMIntentService.class, message).create().handleIntent();
		assertShows(Play.screen(), "notification Come back!");
		Notification notification = shadowOf((NotificationManager) Play.main.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications().get(0);
		// Tapping the notification would open MainActivity.
		assertEquals(MainActivity.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
		MPreference.setPush(false);
		Robolectric.buildIntentService(GCMIntentService.class, message).create().handleIntent();
		// Play.screen lists only the notifications posted since its last call, so any new one
		// would show here.
		assertFalse(Play.screen().contains("notification"));
	}

	@Test
	public void theItemStoreChecksItemsByTouchAndStartsAGameWithThem() throws Exception {
		Steps.startAsGuest();
		CCDirector.sharedDirector().replaceScene(new SceneItem());
		Play.waitSeconds(0.1);
		// The store starts with five unchecked items.
		assertEquals(5, Steps.count(Play.screen(), "image store/item/check_off.png"));
		Play.tap(500, 900);
		// Three taps on the same item leave it checked, since an odd number of toggles ends on.
		// With the item tapped at 900, that makes two checked.
		Play.tap(500, 540);
		Play.tap(500, 540);
		Play.tap(500, 540);
		assertEquals(2, Steps.count(Play.screen(), "image store/item/check_on.png"));
		// The button at 120,50 starts a game, which shows the chosen items and records them in
		// ItemManager.
		Play.tap(120, 50);
		Play.waitSeconds(0.1);
		assertShows(Play.screen(), "scene SceneGame", "image item/item_show.png", "image item/item_time.png");
		assertArrayEquals(new boolean[] { false, true, false, true, false }, ItemManager.getInstance().haveItem());
	}

	@Test
	public void theNetworkLibraryLogsInMakesGuestsAndLogsOutAndTheUserDataShowsIds() throws Exception {
		Play.start();
		String id = Steps.newId();
		Steps.join(id, "pw");
		MeldatorNetworkManager network = MeldatorNetworkManager.getInstance();
		// The wrong password gets a null answer.
		network.login(this, getClass().getMethod("answer", String.class), id, "wrong");
		assertEquals("null", next());
		network.login(this, getClass().getMethod("answer", String.class), id, "pw");
		String answer = next(), idx = MeldatorUserData.getInstance().getIdx();
		// A successful login answers with the idx, then '#', and fills the user data.
		assertTrue(answer.startsWith(idx + "#"));
		assertEquals(id, MeldatorUserData.getInstance().getShowId());
		assertEquals("twinpop1", MeldatorUserData.getInstance().getAppName());

		LoginManager.getInstance().setIdx(idx);
		// The level of 9 is set so that getUserInfo can be seen to overwrite it with the server's
		// 1.
		LoginManager.getInstance().setLevel(9);
		TPServerManager.getInstance().getUserInfo(this, getClass().getMethod("answer", String.class));
		assertEquals("1", next());
		assertEquals(1, LoginManager.getInstance().getLevel());
		TPServerManager.getInstance().setScore(this, getClass().getMethod("answer", String.class), 0);
		TPServerManager.getInstance().getRecord(this, getClass().getMethod("other", String.class));
		// The two requests run at once and their answers may come in either order, so the answers
		// are compared as a set.
		assertEquals(Set.of("2", "other record"), Set.of(next(), next()));
		Field gameUrl = MeldatorServerUrl.class.getDeclaredField("GAME_URL");
		gameUrl.setAccessible(true);
		// Points the game URL at port 1 so that the next request fails and answers null.
		gameUrl.set(null, "https://members.example:1/apps/twinpop2/");
		TPServerManager.getInstance().getUserInfo(this, getClass().getMethod("answer", String.class));
		assertEquals("null", next());
		new MeldatorServerUrl("twinpop2");

		network.guestGenerate(this, getClass().getMethod("answer", String.class));
		// Guest ids start with "con_" and show as Guest.
		assertTrue(next().startsWith("con_"));
		assertEquals("Guest", MeldatorUserData.getInstance().getShowId());
		network.logout();
		assertFalse(MeldatorUserData.getInstance().getHaveData());
		assertNull(MeldatorUserData.getInstance().getIdx());
		assertNull(MeldatorUserData.getInstance().getPassword());
		network.login(this, getClass().getMethod("answer", String.class));
		// After logout no credentials are left, so the login without arguments answers null.
		assertEquals("null", next());

		new FacebookUtil().setAppPreferences(Play.main, "token");
		assertEquals("token", new FacebookUtil().getAppPreferences(Play.main));
		MPreference.setFacebook("facebook token");
		assertEquals("facebook token", MPreference.getFacebook());
	}
}

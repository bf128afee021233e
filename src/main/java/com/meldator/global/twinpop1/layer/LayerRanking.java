/*
 * Runs the logged-in lobby screen. It shows a background, a sliding strip of record, ranking, item
 * and gold panels, a gold counter, and a row of settings and sharing buttons. The constructor
 * starts either a login or a record fetch, and the replies land in reflected callbacks that mostly
 * just set boolean flags. mSchedule, run every frame, reads those flags and does the visible work:
 * revealing panels, stopping the spinner, redrawing gold and showing the failure popup. Panels are
 * switched only by animationStandard sliding the standard node sideways. In-app purchases run in a
 * separate activity, and mSchedule later sends the bought gold to the server.
 */
package com.meldator.global.twinpop1.layer;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.view.KeyEvent;

import com.meldator.global.twinpop1.DefaultValue;
import com.meldator.global.twinpop1.MainActivity;
import com.meldator.global.twinpop1.NumberManager;
import com.meldator.global.twinpop1.R;
import com.meldator.global.twinpop1.common.KakaoLink;
import com.meldator.global.twinpop1.common.LoginManager;
import com.meldator.global.twinpop1.common.MPreference;
import com.meldator.global.twinpop1.common.TPServerManager;
import com.meldator.global.twinpop1.inapp.PurchaseActivity;
import com.meldator.global.twinpop1.item.ITEM_TYPE;
import com.meldator.global.twinpop1.item.ItemManager;
import com.meldator.global.twinpop1.ranking.UiGold;
import com.meldator.global.twinpop1.ranking.UiItem;
import com.meldator.global.twinpop1.ranking.UiOption;
import com.meldator.global.twinpop1.ranking.UiProgress;
import com.meldator.global.twinpop1.ranking.UiRanking;
import com.meldator.global.twinpop1.ranking.UiRecord;
import com.meldator.global.twinpop1.scene.SceneGame;
import com.meldator.global.twinpop1.scene.SceneGuest;
import com.meldator.network.MeldatorNetworkManager;
import com.meldator.network.MeldatorUserData;

import java.util.ArrayList;

import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

public class LayerRanking extends CCLayer {

	/**
	 * Loading overlay, added at z-order 10 so it covers the panels; it spins from construction
	 * until the data arrives or login fails.
	 */
	private UiProgress progress;
	private UiOption uiOption;
	/**
	 * Parent of every sliding panel; its x position alone decides which 720-wide page is on
	 * screen, and ccKeyDown reads it to tell whether the first page is showing.
	 */
	private CCNode standard;
	private UiRecord uiRecord;
	private UiRanking uiRanking;
	private UiItem uiItem;
	private UiGold uiGold;
	/**
	 * Digit sprites that currently spell the gold amount, kept so setGold can remove them before
	 * drawing a new number.
	 */
	private ArrayList<CCSprite> gold = new ArrayList<CCSprite>();

	/**
	 * Hand-off flags set by network callbacks and cleared by mSchedule once it has acted on them,
	 * so each reply is handled exactly once.
	 */
	private boolean isGetData = false;
	private boolean isRecordData = false;
	private boolean isInapp = false;
	private boolean isGetInapp = false;
	private boolean isFail = false;

	public LayerRanking() {
		super();
		this.setIsKeyEnabled(true);
		setBg();

		isGetData = false;

		// The spinner is started before any request is made, so the screen never shows empty
		// panels without feedback.
		progress = new UiProgress(this);
		this.addChild(progress, 10);
		progress.run(true);

		standard = CCNode.node();
		this.addChild(standard);

		uiRecord = new UiRecord(this);
		standard.addChild(uiRecord);
		uiRecord.setVisible(false);

		uiRanking = new UiRanking(this);
		standard.addChild(uiRanking);
		uiRanking.setVisible(false);

		uiItem = new UiItem(this);
		standard.addChild(uiItem);

		uiGold = new UiGold(this);
		standard.addChild(uiGold);

		// An index of -1 means no user is known yet, so a login runs first and checkLogin
		// continues to the record fetch; otherwise the record is fetched at once.
		if (LoginManager.getInstance().getIdx() == -1) {
			try {
				MeldatorNetworkManager.getInstance().login(
						this,
						LayerRanking.class.getMethod("checkLogin",
								String.class));
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
		} else {
			setUserInfo();
		}

		// Draws "0" until the record reply arrives and mSchedule redraws the real amount.
		setGold(0);

		CCMenuItemImage settings = CCMenuItemImage.item(
				"layer/option/btn_option_off.png",
				"layer/option/btn_option_on.png", this, "onClickSettings");
		settings.setAnchorPoint(1, 0);
		settings.setPosition(720, 150);

		CCMenuItemImage sms = CCMenuItemImage.item("common/btn_sms_off.png",
				"common/btn_sms_on.png", this, "onClickSms");
		sms.setAnchorPoint(1, 0);
		sms.setPosition(600, 150);

		CCMenuItemImage goldShop = CCMenuItemImage.item(
				"layer/gold/btn_goldshop_off.png",
				"layer/gold/btn_goldshop_on.png", this, "onClickGoldShop");
		goldShop.setAnchorPoint(1, 0);
		goldShop.setPosition(720, 1165);

		CCMenuItemImage moreapps = CCMenuItemImage.item(
				"common/btn_moreapps_off.png", "common/btn_moreapps_on.png",
				this, "onClickMoreApps");
		moreapps.setAnchorPoint(0, 0);
		moreapps.setPosition(0, 150);

		CCMenuItemImage facebook = CCMenuItemImage.item(
				"common/btn_facebook_off.png", "common/btn_facebook_on.png",
				this, "onClickFacebook");
		facebook.setAnchorPoint(0, 0);
		facebook.setPosition(100 * 1.2f, 150);

		CCMenu menu = CCMenu.menu(settings, sms, goldShop, moreapps, facebook);
		menu.setPosition(0, 0);
		addChild(menu);

		// The per-frame callback is named by string, so renaming mSchedule breaks scheduling
		// without a compile error.
		schedule("mSchedule");
	}

	/**
	 * The options panel is built on first use and then only shown or hidden, so repeated taps
	 * never stack copies.
	 */
	public void onClickSettings(Object sender) {
		if (uiOption == null) {
			uiOption = new UiOption(this, true);
			addChild(uiOption);
		}
		uiOption.setVisible(true);
	}

	public void mSchedule(float dt) {
		if (isGetData) {
			isGetData = false;

			uiRanking.setVisible(true);
			uiRanking.init();

			setGold(LoginManager.getInstance().getGold());

			uiRecord.setVisible(true);
			uiRecord.init();

			// When MPreference.seeRecord() was true at reply time, the strip slides to offset
			// -720, which moves standard to x = 720 and shows the page left of the first one.
			if (isRecordData) {
				animationStandard(-720);
				isRecordData = false;
			}
			progress.run(false);
		}

		// Polls every frame after a purchase was started; nothing is sent until LoginManager
		// reports a nonzero in-app gold amount, and the flag is cleared before the request so it
		// is sent once.
		if (isInapp && LoginManager.getInstance().getInappGold() != 0) {
			isInapp = false;
			try {
				TPServerManager.getInstance().setInappGold(
						this,
						LayerRanking.class.getMethod("setInappGold",
								String.class));
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
		}

		// Set by setInappGold when the server answers, so the counter shows the updated total on
		// the next frame.
		if (isGetInapp) {
			setGold(LoginManager.getInstance().getGold());
			isGetInapp = false;
		}

		if (isFail) {
			isFail = false;
			onFail();
		}

		// Called every frame to drive the ranking panel's timer and particle effects.
		if (uiRanking != null) {
			uiRanking.time();
			uiRanking.particle();
		}
	}

	private void setBg() {
		CCSprite s = CCSprite.sprite("guest_bg.png");
		s.setAnchorPoint(0, 0);
		s.setPosition(0, 640);
		addChild(s, -1);

		CCSprite s2 = CCSprite.sprite("guest_bg1.png");
		s2.setAnchorPoint(0, 0);
		s2.setPosition(0, 0);
		addChild(s2, -1);

		CCSprite goldIcon = CCSprite.sprite("ranking/icon_gold.png");
		goldIcon.setPosition(670, 1250);
		goldIcon.setAnchorPoint(1, 1);
		addChild(goldIcon);
	}

	/**
	 * A null reply counts as a failed login and raises the failure popup through mSchedule; any
	 * other reply goes on to fetch the user record.
	 */
	public void checkLogin(String s) {
		progress.run(false);
		if (s == null) {
			isFail = true;
		} else {
			setUserInfo();
		}
	}

	/**
	 * Removes the old digits first, then lets NumberManager append the new digit sprites to the
	 * fresh list, so the counter never shows two numbers on top of each other.
	 */
	private void setGold(int v) {
		for (int i = 0; i < gold.size(); i++) {
			gold.get(i).removeSelf();
		}
		gold = null;
		gold = new ArrayList<CCSprite>();

		String s = Integer.toString(v);
		NumberManager.makeNumList(s, NumberManager.RANKING_GOLD_PATH,
				NumberManager.RANKING_GOLD_SCALE, this,
				NumberManager.RANKING_GOLD_X, NumberManager.RANKING_GOLD_Y,
				NumberManager.RANKING_GOLD_ALIGN,
				NumberManager.RANKING_GOLD_MARGIN, gold);
	}

	public void setInappGold(String s) {
		isGetInapp = true;
	}

	/**
	 * Copies the network user's index into LoginManager before the record request, so later calls
	 * that check getIdx see a logged-in user.
	 */
	public void getRecordRequest() {
		LoginManager.getInstance().setIdx(MeldatorUserData.getInstance().getIdx());
		try {
			TPServerManager.getInstance().getRecord(
					this,
					LayerRanking.class.getMethod("checkUserInfo",
							String.class));
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
	}

	private void setUserInfo() {
		getRecordRequest();
	}

	/**
	 * The reply string is not inspected; the ranking and record panels are revealed whatever it
	 * holds.
	 */
	public void checkUserInfo(String s) {
		if (MPreference.seeRecord()) {
			isRecordData = true;
		}

		isGetData = true;
	}

	/**
	 * Builds a modal popup over a black backdrop scaled to cover 720 by 1280. Its only button logs
	 * out and returns to the guest scene.
	 */
	private void onFail() {
		CCNode popupNode = CCNode.node();
		addChild(popupNode);

		CCSprite black = CCSprite.sprite("black_bg.png");
		black.setScaleX(720);
		black.setScaleY(1280);
		black.setAnchorPoint(0, 0);
		addChild(black);

		CCSprite bg = CCSprite.sprite("popup/bg.png");
		bg.setPosition(720 / 2, 1280 / 2);
		popupNode.addChild(bg);

		CCLabel l = CCLabel.makeLabel("Log-in failed.", DefaultValue.FONT_PATH,
				27);
		l.setColor(new ccColor3B(51, 51, 51));
		l.setAnchorPoint(0.5f, 0.0f);
		l.setPosition(bg.getContentSizeRef().width / 2,
				bg.getContentSizeRef().height / 2);
		bg.addChild(l);

		CCLabel l2 = CCLabel.makeLabel("Please try again.",
				DefaultValue.FONT_PATH, 27);
		l2.setColor(new ccColor3B(51, 51, 51));
		l2.setAnchorPoint(0.5f, 1.0f);
		l2.setPosition(bg.getContentSizeRef().width / 2,
				bg.getContentSizeRef().height / 2);
		bg.addChild(l2);

		CCMenuItemImage yes = CCMenuItemImage.item("popup/ok_off.png",
				"popup/ok_on.png", this, "onClickLogout");
		yes.setAnchorPoint(0.5f, 1.0f);
		yes.setPosition(bg.getContentSizeRef().width / 2, 130);
		yes.setTag(0);

		CCMenu popupMenu = CCMenu.menu(yes);
		popupMenu.setPosition(0, 0);
		popupMenu.setAnchorPoint(0, 0);
		bg.addChild(popupMenu);
	}

	/**
	 * The tapped button's tag is the item id. A second tap on a selected item refunds its price. A
	 * tap on an unselected item the user cannot afford slides to the gold shop instead of buying.
	 */
	public void onClickItem(Object sender) {
		CCMenuItemImage sprite = (CCMenuItemImage) sender;
		int itemId = sprite.getTag();
		int price = ITEM_TYPE.fever.getPrice(itemId);
		if (uiItem.isOn(itemId)) {
			LoginManager.getInstance().setGold(
					LoginManager.getInstance().getGold() + price);
			uiItem.setOn(itemId, false);

			if (MPreference.getSound()) {
				SoundEngine.sharedEngine().playEffect(
						CCDirector.sharedDirector().getActivity(),
						R.raw.item_off);
			}
		} else {
			// With 50 gold and a price of 100, nothing is charged and the strip moves to offset
			// 1440, the gold shop page.
			if (LoginManager.getInstance().getGold() < price) {
				animationStandard(720 * 2);
			} else {
				LoginManager.getInstance().setGold(
						LoginManager.getInstance().getGold() - price);
				uiItem.setOn(itemId, true);

				if (MPreference.getSound()) {
					SoundEngine.sharedEngine().playEffect(
							CCDirector.sharedDirector().getActivity(),
							R.raw.item_on);
				}
			}
		}

		LoginManager.getInstance().getGold();
		// Gold changes here stay local in LoginManager; only the displayed counter is refreshed.
		setGold(LoginManager.getInstance().getGold());
	}

	public void onClickRecord(Object sender) {
		animationStandard(0);
	}

	public void onClickStart(Object sender) {
		animationStandard(720);
	}

	public void onClickCrown(Object sender) {
		animationStandard(-720);
	}

	public void onClickFacebook(Object sender) {
		Uri uri = Uri.parse("http://www.facebook.com/examplestudio");
		MainActivity.context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}

	public void onClickSms(Object sender) {
		Intent smsIntent = new Intent(android.content.Intent.ACTION_SENDTO,
				Uri.parse("sms:"));
		smsIntent
				.putExtra(
						"sms_body",
						"★★★TWIN POP★★★\nHELP : Rescue the animals in the cages!\nYou are the one who can free them!\nPlay [Twin Pop] Now >> \nhttp://share.example/sms");
		MainActivity.context.startActivity(smsIntent);
	}

	public void onClickLogout(Object sender) {
		MeldatorNetworkManager.getInstance().logout();
		CCDirector.sharedDirector().replaceScene(new SceneGuest());
	}

	/**
	 * Shares through the messaging app's link API when an intent for it exists. Reading
	 * versionName can throw NameNotFoundException, which is passed to the caller.
	 */
	public void onClickKakao(Object sender) throws PackageManager.NameNotFoundException {
		Context context = CCDirector.sharedDirector().getActivity()
				.getApplicationContext();
		KakaoLink kakaoLink = KakaoLink.getLink(context);

		if (!kakaoLink.isAvailableIntent()) {
			Log.i("TRACE", "불가능");
		} else {
			kakaoLink.openKakaoLink(
					CCDirector.sharedDirector().getActivity(),
					"http://share.example/kakao",
					"우리에 갇힌 동물들을 구해주세요!\n기억력 향상 퍼즐 게임, 트윈팝!",
					CCDirector.sharedDirector().getActivity()
							.getApplicationContext().getPackageName(),
					CCDirector
							.sharedDirector()
							.getActivity()
							.getPackageManager()
							.getPackageInfo(
									CCDirector
											.sharedDirector()
											.getActivity()
											.getApplicationContext()
											.getPackageName(), 0).versionName,
					"★★★ 트윈팝★★★", "UTF-8");
		}
	}

	public void onClickGoldShop(Object sender) {
		animationStandard(720 * 2);
	}

	public void onClickMoreApps(Object sender) {
		Uri uri = Uri.parse("http://moreapps.example/");
		MainActivity.context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}

	/**
	 * The chosen items are handed to ItemManager before the game scene replaces this one, so the
	 * game can read them when it starts.
	 */
	public void onClickStartInItem(Object sender) {
		ItemManager.getInstance().setItem(uiItem.getItemOn());
		CCDirector.sharedDirector().replaceScene(new SceneGame());
	}

	public void onClickCancelInItem(Object sender) {
		animationStandard(0);
	}

	public void onClickCancelInGold(Object sender) {
		animationStandard(720);
	}

	public void onClickCancelInOption(Object sender) {
		uiOption.setVisible(false);
	}

	/**
	 * The tapped button's tag is passed to PurchaseActivity as "itemValue". isInapp then makes
	 * mSchedule wait for the bought gold to appear.
	 */
	public void onClickPurchaseInGold(Object sender) {
		CCMenuItemImage menuItem = (CCMenuItemImage) sender;
		int i = menuItem.getTag();

		isInapp = true;
		Log.i("TRACE", "onClickPurchaseInGold");
		Context context = CCDirector.sharedDirector().getActivity()
				.getApplicationContext();
		Intent intent = new Intent(context, PurchaseActivity.class);
		intent.putExtra("itemValue", i);
		// NEW_TASK is needed because the activity is started from the application context rather
		// than from an activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Moves standard to x = -v over 0.2 seconds. Offsets used are -720, 0, 720 and 1440, one
	 * screen width per page.
	 */
	private void animationStandard(float v) {
		standard.runAction(CCMoveTo.action(0.2f, CGPoint.make(-v, 0)));
	}

	/**
	 * Consumes every key. It closes the options panel first, then returns to the first page, and
	 * only quits the app when standard already sits at x = 0; during a slide x is not 0, so a
	 * press mid-slide returns to the first page.
	 */
	public boolean ccKeyDown(int keyCode, KeyEvent event) {
		if (uiOption != null && uiOption.getVisible()) {
			uiOption.setVisible(false);
		} else if (standard.getPositionRef().x == 0) {
			CCDirector.sharedDirector().getActivity().moveTaskToBack(true);
			CCDirector.sharedDirector().getActivity().finish();
		} else {
			animationStandard(0);
		}
		return true;
	}
}

/*
 * Builds the pre-login screen: a fixed background with a title and a bottom menu of settings, SMS
 * share and more-apps buttons, plus three panels reached from it, namely the guest page, the
 * ID/password login panel and a warning popup before guest play. Each panel is built lazily on
 * first show and afterwards only toggled through the visible* helpers, which hide a node and
 * switch off its menu's touch together. Menu items carry integer tags that the onClick* callbacks
 * switch on, so tags and cases must stay in step. Logging in stores the typed ID and password in
 * the user-data singleton and opens the ranking scene, while guest play goes straight to the game
 * scene.
 */
package com.meldator.global.twinpop1.layer;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.view.KeyEvent;

import com.meldator.global.twinpop1.DefaultValue;
import com.meldator.global.twinpop1.LayoutManager;
import com.meldator.global.twinpop1.MainActivity;
import com.meldator.global.twinpop1.PositionManager;
import com.meldator.global.twinpop1.common.KakaoLink;
import com.meldator.global.twinpop1.common.LoginManager;
import com.meldator.global.twinpop1.ranking.UiOption;
import com.meldator.global.twinpop1.scene.SceneGame;
import com.meldator.global.twinpop1.scene.SceneRanking;
import com.meldator.network.MeldatorMemberJoinActivity;
import com.meldator.network.MeldatorUserData;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.ccColor3B;

public class LayerGuest extends CCLayer {
	/**
	 * Folder prefix for the guest and login panel images.
	 */
	private String FILE_PATH = "layer/guest/";
	
	CCMenu guestMenu;
	CCNode guestNode;
	
	CCMenu loginMenu;
	CCSprite loginNode;
	
	CCNode popupNode;
	CCMenu popupMenu;
	
	/**
	 * Container created in setBg that holds the guest and login panels, so setBg must run before
	 * setGuestPage or standard.addChild would hit null.
	 */
	CCNode standard;
	
	/**
	 * Created on the first settings tap and reused after that, only shown and hidden.
	 */
	UiOption uiOption;
	
	public LayerGuest() {
		// Enables key input so ccKeyDown receives key presses while this layer is running.
		setIsKeyEnabled(true);
		
		// Order matters: setGuestPage adds its panel to the standard node that setBg creates.
		setBg();
		setGuestPage();
	}
	
	private void setBg() {
		CCSprite bgTop = CCSprite.sprite("guest_bg.png");
		bgTop.setAnchorPoint(0, 0);
		// Layout uses a 720x1280 design space, so the two background halves sit at y 640 and y 0.
		bgTop.setPosition(0, 640);
		addChild(bgTop, -1);
		
		CCSprite bgBottom = CCSprite.sprite("guest_bg1.png");
		bgBottom.setAnchorPoint(0, 0);
		bgBottom.setPosition(0, 0);
		addChild(bgBottom, -1);
		
		standard = CCNode.node();
		addChild(standard);
		
		CCSprite title = CCSprite.sprite("title.png");
		title.setAnchorPoint(0, 0);
		// Centres the title horizontally, e.g. a 500-wide image gives x = (720 - 500) / 2 = 110.
		title.setPosition((720 - title.getContentSizeRef().width) / 2, 800);
		addChild(title, -1);
		
		CCMenuItemImage settings = CCMenuItemImage.item("layer/option/btn_option_off.png", "layer/option/btn_option_on.png", this, "onClickSettings");
		// Anchor (1, 0) puts the button's right edge at x 720, the screen's right side.
		settings.setAnchorPoint(1, 0);
		settings.setPosition(720, 150);
		
		CCMenuItemImage sms = CCMenuItemImage.item("common/btn_sms_off.png", "common/btn_sms_on.png", this, "onClickSms");
		sms.setAnchorPoint(1, 0);
		sms.setPosition(600, 150);
		
		CCMenuItemImage moreapps = CCMenuItemImage.item("common/btn_moreapps_off.png", "common/btn_moreapps_on.png", this, "onClickMoreApps");
		moreapps.setAnchorPoint(0, 0);
		moreapps.setPosition(0, 150);
		
		CCMenu menu = CCMenu.menu(settings, sms, moreapps);
		menu.setPosition(0, 0);
		addChild(menu);
	}
	
	//옵션 설정창 띄어지는 버튼 Callback 함수
	public void onClickSettings(Object sender)
	{
		// Creating the option UI only once keeps repeated taps from adding duplicate children.
		if(uiOption == null){
			uiOption = new UiOption(this, false);
			addChild(uiOption);
		}
		uiOption.setVisible(true);
	}
	// in Option  : close Callback Function
	// UiOption에 의존적임. 
	public void onClickCancelInOption(Object sender){
		// Called back from the option UI's close button, so it relies on onClickSettings having
		// already created uiOption.
		uiOption.setVisible(false);
	}
	
	public void onClickMoreApps(Object sender) {
		 Uri uri = Uri.parse ("http://studio.example/moreapps/");
		 
	     Intent intent = new Intent(Intent.ACTION_VIEW, uri); 
	     MainActivity.context.startActivity(intent); 
	}
	
	public void onClickSms(Object sender) {
		String sms_message = "★★★TWIN POP★★★\nHELP : Rescue the animals in the cages!\nYou are the one who can free them!\nPlay [Twin Pop] Now >> \nhttp://bit.ly/WN8dDJ";
		
		// ACTION_SENDTO with an "sms:" URI opens a messaging app, and the "sms_body" extra
		// pre-fills the share text.
		Intent i = new Intent(Intent.ACTION_SENDTO, Uri.parse("sms:"));
        i.putExtra("sms_body", sms_message);
        MainActivity.context.startActivity(i);
	}
	
	//kakaotalk 카카오링크 함수
	public void onClickKakao(Object sender) throws PackageManager.NameNotFoundException {
		// Opens the chat-app link share only when its intent can be resolved, otherwise it only
		// logs; the version name lookup is what can throw NameNotFoundException.
		KakaoLink kakaoLink = KakaoLink.getLink(CCDirector.sharedDirector().getActivity().getApplicationContext());
		
		if(!kakaoLink.isAvailableIntent()) {
			Log.i("TRACE", "불가능");
		} else {
			kakaoLink.openKakaoLink(
					CCDirector.sharedDirector().getActivity(),
					"http://bit.ly/12b7u5K",
					"우리에 갇힌 동물들을 구해주세요!\n기억력 향상 퍼즐 게임, 트윈팝!",
					CCDirector.sharedDirector().getActivity().getApplicationContext().getPackageName(),
					CCDirector.sharedDirector().getActivity().getPackageManager().getPackageInfo(CCDirector.sharedDirector().getActivity().getApplicationContext().getPackageName(), 0).versionName,
					"★★★ 트윈팝★★★", "UTF-8"
					);
		}
	}
	
	private void setGuestPage() {
		//처음 게임 실행시 로그아웃
		LoginManager.getInstance().logout();
		
		// The logout just above runs every time this page is set up, so a new LayerGuest always
		// starts logged out; the panel itself is built only once.
		if(guestNode == null) {
			guestNode = CCNode.node();
			standard.addChild(guestNode);
			
			CCSprite bg = CCSprite.sprite(FILE_PATH + "bg.png");
			bg.setPosition((720 - bg.getContentSizeRef().width) / 2, PositionManager.GUEST_Y);
			bg.setAnchorPoint(0, 0);
			guestNode.addChild(bg, -1);
			
			CCMenuItemImage login = CCMenuItemImage.item(FILE_PATH + "login_off.png", FILE_PATH + "login_on.png", this, "onClickGuestMenu");
			login.setAnchorPoint(0, 0);
			login.setPosition(49, 149);
			// Tags 0 = login, 1 = join, 2 = guest play; onClickGuestMenu switches on these values.
			login.setTag(0);
			
			CCMenuItemImage join = CCMenuItemImage.item(FILE_PATH + "join_off.png", FILE_PATH + "join_on.png", this, "onClickGuestMenu");
			join.setAnchorPoint(0, 0);
			join.setPosition(309, 149);
			join.setTag(1);
			
			CCMenuItemImage guestLogin = CCMenuItemImage.item(FILE_PATH + "guest_login_off.png", FILE_PATH + "guest_login_on.png", this, "onClickGuestMenu");
			guestLogin.setAnchorPoint(0, 0);
			guestLogin.setPosition(49, 55);
			guestLogin.setTag(2);
			
			guestMenu = CCMenu.menu(login, join, guestLogin);
			guestMenu.setPosition(0, 0);
			guestMenu.setAnchorPoint(0, 0);
			// The menu hangs from bg, so item positions such as (49, 149) are relative to the
			// panel's bottom-left corner.
			bg.addChild(guestMenu);
		}
		
		visibleGuestPage(true);
	}
	
	private void setWarningPopup() {
		if(popupNode == null) {
			popupNode =CCNode.node();
			addChild(popupNode);
			
			CCSprite black = CCSprite.sprite("black_bg.png");
			// Dimmed backdrop stretched by 720 and 1280 on its axes and drawn behind the dialog.
			black.setScaleX(720);
			black.setScaleY(1280);
			black.setAnchorPoint(0, 0);
			popupNode.addChild(black);
			
			CCSprite bg = CCSprite.sprite("popup/bg.png");
			// With the default centre anchor, (360, 640) puts the dialog in the middle of the
			// 720x1280 screen.
			bg.setPosition(360, 640);
			popupNode.addChild(bg);
			
			CCLabel label = CCLabel.makeLabel("Guests cannot upgrade levels and use the items.", DefaultValue.FONT_PATH, 27);
			label.setColor(new ccColor3B(51, 51, 51));
			// Both labels share the dialog's midpoint; anchor y 0 here puts this line above the
			// centre and anchor y 1 below puts the second line under it.
			label.setAnchorPoint(0.5f, 0);
			label.setPosition(bg.getContentSizeRef().width / 2, bg.getContentSizeRef().height / 2);
			bg.addChild(label);
			
			label = CCLabel.makeLabel("Do you still want to play as a guest?", DefaultValue.FONT_PATH, 27);
			label.setColor(new ccColor3B(51, 51, 51));
			label.setAnchorPoint(0.5f, 1);
			label.setPosition(bg.getContentSizeRef().width / 2, bg.getContentSizeRef().height / 2);
			bg.addChild(label);
			
			CCMenuItemImage yes = CCMenuItemImage.item("popup/yes_off.png", "popup/yes_on.png", this, "onClickWarningMenu");
			// Yes is anchored on its right edge and No on its left edge at the same x, so the two
			// buttons meet at the dialog's centre line with their tops at y 130.
			yes.setAnchorPoint(1, 1);
			yes.setPosition(bg.getContentSizeRef().width / 2, 130);
			yes.setTag(0);
			
			CCMenuItemImage no = CCMenuItemImage.item("popup/no_off.png", "popup/no_on.png", this, "onClickWarningMenu");
			no.setAnchorPoint(0, 1);
			no.setPosition(bg.getContentSizeRef().width / 2, 130);
			no.setTag(1);
			
			popupMenu = CCMenu.menu(yes, no);
			popupMenu.setPosition(0, 0);
			popupMenu.setAnchorPoint(0, 0);
			bg.addChild(popupMenu);
			
		}
		
		visibleWarningPopup(true);
	}
	
	private void setLoginPage() {
		if(loginNode == null) {
			loginNode = CCSprite.sprite(FILE_PATH + "bg2.png");
			loginNode.setPosition((720 - loginNode.getContentSizeRef().width) / 2, PositionManager.GUEST_LOGIN_Y);
			loginNode.setAnchorPoint(0, 0);
			standard.addChild(loginNode);
			
			CCMenuItemImage back = CCMenuItemImage.item("common/close_off.png", "common/close_on.png", this, "onClickLoginMenu");
			back.setPosition(575, 370);
			// Tags 0 = close, 1 = login; onClickLoginMenu switches on these values.
			back.setAnchorPoint(0.5f, 0.5f);	//버튼의 위치를 중앙으로 설정
			back.setTag(0);
			
			CCMenuItemImage login = CCMenuItemImage.item(FILE_PATH + "login_off.png", FILE_PATH + "login_on.png", this, "onClickLoginMenu");
			login.setAnchorPoint(0, 0);
			login.setPosition(184, 43);
			login.setTag(1);
			
			loginMenu = CCMenu.menu(back, login);
			loginMenu.setPosition(0, 0);
			loginMenu.setAnchorPoint(0, 0);
			loginNode.addChild(loginMenu);
		}
		visibleLoginPage(true);
	}
	
	public void onClickGuestMenu(Object sender) {
		// Every item registered with this callback is a CCMenuItemImage, so the cast holds.
		int tag = ((CCMenuItemImage)sender).getTag();
		
		switch(tag) {
		case 0:
			visibleGuestPage(false);
			setLoginPage();
			break;
		case 1:
			// The application context is not an activity, so FLAG_ACTIVITY_NEW_TASK is required to
			// start the join activity from it.
			Context context = CCDirector.sharedDirector().getActivity().getApplicationContext();
			Intent intent = new Intent(context, MeldatorMemberJoinActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			break;
		case 2:
			// Hiding the guest page first also disables its menu, so taps under the popup cannot
			// reach it.
			visibleGuestPage(false);
			setWarningPopup();
			break;
		}
	}
	
	public void onClickLoginMenu(Object sender) {
		int tag = ((CCMenuItemImage)sender).getTag();
		switch(tag) {
		case 0:
			visibleLoginPage(false);	
			visibleGuestPage(true);
			break;
		case 1:
			//login 버튼
			if(LayoutManager.instance().getId().equals("") ||LayoutManager.instance().getPwd().equals("")){
				// Leaving the switch here keeps the login panel and its input fields open when
				// either field is empty.
				break;
			}
			// Hiding first also calls hideLogin, which removes the input fields before the scene
			// changes.
			visibleLoginPage(false);
			MeldatorUserData.getInstance().setId(LayoutManager.instance().getId());		//id
			MeldatorUserData.getInstance().setPassword(LayoutManager.instance().getPwd());		//password
			CCDirector.sharedDirector().replaceScene(new SceneRanking());
			break;
		}
	}
	
	public void onClickWarningMenu(Object sender) {
		int tag = ((CCMenuItemImage)sender).getTag();
		
		switch(tag) {
		case 0:
			CCDirector.sharedDirector().replaceScene(new SceneGame());
			break;
		case 1:
			visibleWarningPopup(false);
			visibleGuestPage(true);
			break;
		}
	}

	private void visibleLoginPage(boolean visible) {
		loginNode.setVisible(visible);
		loginMenu.setIsTouchEnabled(visible);
		
		// Showing the login panel always hides the guest panel and the reverse, but only the login
		// menu's touch is switched here.
		guestNode.setVisible(!visible);
		// The input fields use top-left screen coordinates, so y is flipped: a panel at y 300 with
		// height 400 gives 1280 - (300 + 400 - 126) = 706; the scale factors map design units to
		// the device, e.g. 1080 / 720 = 1.5.
		if(visible == true) {
			// 로그인 입력창을 화면 좌표(720x1280 기준)에 맞춰 표시
			LayoutManager.instance().showLogin(
					loginNode.getPositionRef().x+112, 
					1280.0f - (loginNode.getPositionRef().y + loginNode.getContentSizeRef().height-126),
					MainActivity.deviceWidth/720.0f,
					MainActivity.deviceHeight/1280.0f);
		} else {
			LayoutManager.instance().hideLogin();
		}
	}
	
	private void visibleGuestPage(boolean visible) {
		guestNode.setVisible(visible);
		guestMenu.setIsTouchEnabled(visible);
	}
	
	private void visibleWarningPopup(boolean visible) {
		popupNode.setVisible(visible);
		popupMenu.setIsTouchEnabled(visible);
	}

	@Override
	public boolean ccKeyDown(int keyCode, KeyEvent event) {
		// Any key, not only back, sends the task to the background and finishes the activity.
		CCDirector.sharedDirector().getActivity().moveTaskToBack(true);
		CCDirector.sharedDirector().getActivity().finish();
		
		return true;
	}
	
	
}

/*
 * Builds the record popup: a background with an OK button wired to the given layer, the record
 * list drawn as up to three rows, and a result mark. init reads the record list from LoginManager
 * and draws it in reverse, so the last entry sits on the top row. It then pads empty rows up to
 * three and marks the result good when any entry carries the player's own id. The nested row type
 * repeats the ranking board's row layout and adds a good or bad result image.
 */
package com.meldator.global.twinpop1.ranking;

import com.meldator.global.twinpop1.DefaultValue;
import com.meldator.global.twinpop1.NumberManager;
import com.meldator.global.twinpop1.common.LoginManager;
import com.meldator.network.MeldatorUserData;

import java.util.ArrayList;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.ccColor3B;

public class UiRecord extends CCNode{

	public UiRecord(CCLayer target) {

		CCSprite bg = CCSprite.sprite("layer/record/bg.png");
		bg.setAnchorPoint(0, 0);
		addChild(bg);
		
		CCMenuItemImage start = 
				CCMenuItemImage
				.item("popup/ok_off.png", "popup/ok_on.png",
						target, "onClickRecord");
		start.setAnchorPoint(0, 0);
		// Centres the OK button horizontally inside the background, 60 above its bottom.
		start.setPosition((bg.getContentSizeRef().width - start.getContentSizeRef().width) / 2.0f, 60);
		
		CCMenu menu = CCMenu.menu(start);
		menu.setPosition(0, 0);
		bg.addChild(menu);
		
		// x is the centred position minus one full 720 canvas width, so the popup lies one canvas
		// width left of where it would be centred.
		this.setPosition((720 - bg.getContentSizeRef().width ) / 2.0f - 720, 300);
	}
	

	@Override
	public void setVisible(boolean isVisible) {
		super.setVisible(isVisible);
	}
	
	public class UiRankingItem extends CCNode{

		public void setBg(boolean isUser){
			if(isUser){
				CCSprite bg = CCSprite.sprite("ranking/ranking_user_bg.png");
				bg.setAnchorPoint(0, 0);
				addChild(bg, -1);
			} else {
				CCSprite bg = CCSprite.sprite("ranking/ranking_normal_bg.png");
				bg.setAnchorPoint(0, 0);
				addChild(bg, -1);
			}
		}
		
		/**
		 * Adds the good or bad image at the row's origin, drawn over the row background.
		 */
		public void setResult(boolean isGood){
			if(isGood){
				CCSprite bg = CCSprite.sprite("layer/record/good.png");
				bg.setAnchorPoint(0, 0);
				addChild(bg);
			} else {
				CCSprite bg = CCSprite.sprite("layer/record/bad.png");
				bg.setAnchorPoint(0, 0);
				addChild(bg);
			}
		}
		
		public void noData(){
			CCSprite bg = CCSprite.sprite("ranking/noinfo.png");
			bg.setPosition(70, 51);
			addChild(bg);
		}
		
		public void setLv(int lv){
			CCSprite bg = CCSprite.sprite("ranking/text_level.png");
			bg.setAnchorPoint(0, 0);
			bg.setPosition(148, 65);
			addChild(bg, -1);
			
			String num = Integer.toString(lv);
			for(int i = 0; i < num.length(); i++){
				
				CCSprite s = CCSprite.sprite("ranking/number_" + num.charAt(i) + ".png");
				s.setAnchorPoint(0, 0);
				s.setPosition(208 + s.getContentSizeRef().width * i, 63);
				
				addChild(s);
			}
		}
		
		public void setLv(String lv){
			CCSprite bg = CCSprite.sprite("ranking/text_level.png");
			bg.setAnchorPoint(0, 0);
			bg.setPosition(148, 65);
			addChild(bg, -1);
			
			for(int i = 0; i < lv.length(); i++){
				
				CCSprite s = CCSprite.sprite("ranking/number_" + lv.charAt(i) + ".png");
				s.setAnchorPoint(0, 0);
				s.setPosition(208 + s.getContentSizeRef().width * i, 63);
				
				addChild(s);
			}
		}
		
		public void setId(String id){
			CCLabel label = CCLabel.makeLabel(id, DefaultValue.FONT_PATH, 35);
			label.setColor(new ccColor3B(51, 51, 51));
			label.setAnchorPoint(0, 0);
			label.setPosition(285, 65);
			addChild(label);
		}
		
		public void setScore(int score){
			mSetScore(Integer.toString(score));
		}
		
		public void setScore(String score){
			mSetScore(score);
		}
		
		private void mSetScore(String number){
			NumberManager.makeNumList(number, 
					NumberManager.RANKING_SCORE_PATH, 
					NumberManager.RANKING_SCORE_SCALE, this,
					NumberManager.RANKING_SCORE_X, 
					NumberManager.RANKING_SCORE_Y, 
					NumberManager.RANKING_SCORE_ALIGN, null);
		}
		
		public void setRank(int rank){
			if(rank < 4){
				setMedal(rank - 1);
			} else {
				String num = Integer.toString(rank);
				int startSize = 70 - (num.length() * 33) / 2;
				
				for(int i = 0; i < num.length(); i++){
					CCSprite s = CCSprite.sprite("ranking/number_" + num.charAt(i) + ".png");
					s.setAnchorPoint(0, 0.5f);
					s.setPosition( startSize + s.getContentSizeRef().width * i, 51);				
					addChild(s);
				}
			}
		}
		
		public void setMedal(int rank){
			CCSprite s = CCSprite.sprite("ranking/ranking_" + rank + ".png");			
			s.setPosition(70,51);
			addChild(s);
		}
	}

	/**
	 * Each call adds new rows without removing earlier ones, and a null record list adds nothing
	 * at all.
	 */
	public void init(){
	
		ArrayList<String[]> ranking = LoginManager.getInstance().getRecord();
		if(ranking != null){
			int i;		
			// Walks the list backwards: with three entries, entry 2 goes to row 0 at y 401, entry
			// 1 to row 1 at y 282 and entry 0 to row 2 at y 163.
			for(i = ranking.size() -1; i >= 0; i--){
				if(ranking.get(i) != null){
					String[] rank = ranking.get(i);
					String id = rank[0];
					String score = rank[1];
					String lv = rank[2];
	
					
					UiRankingItem item = new UiRankingItem();
					item.setPosition(57, 401 - ((ranking.size() - 1 - i) * 119));
					addChild(item);
					
					// Highlighting depends on the player's ranking rank from LoginManager, not on
					// the record itself.
					if(LoginManager.getInstance().getMyRank() != 0 && 
							id.equals(MeldatorUserData.getInstance().getRealId())){
						item.setBg(true);
					} else {
						item.setBg(false);
					}
					

					item.setLv(lv);
					item.setId(id);
					item.setScore(score);
					// The medal follows the row, so the top row gets medal 0 whatever the list size.
					item.setMedal(ranking.size() - 1 - i);
				}
			}
			// Padding starts again from the list size, so a one-entry list adds empty rows 1 and
			// 2.
			for(i = ranking.size();i < 3; i++){
				UiRankingItem item = new UiRankingItem();
				item.setPosition(57, 401 - (i * 119));
				addChild(item);
				item.setBg(false);
				item.noData();
			}

			// The result row sits above the list, at y 520.
			UiRankingItem item = new UiRankingItem();
			item.setPosition(57, 520);
			addChild(item);
			
			boolean isGood = false;
			
			// Any matching id sets isGood. The loop does not stop at the first match, but the
			// outcome is the same.
			for(i = 0; i < ranking.size(); i++){
				if(ranking.get(i)[0].equals(MeldatorUserData.getInstance().getRealId())){
					isGood = true;
				}
			}
			item.setResult(isGood);
		}
	}
}

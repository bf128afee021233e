/*
 * Builds the ranking board: a background with a start button, a deadline label counting down to
 * 20:00, the player's own row and up to three leader rows. The constructor draws the fixed parts
 * and fills the label once. Each call of time redraws the label only when the remaining time
 * changes. particle spawns a sparkle on every twentieth call. init reads the player's rank, level
 * and score and the leader list from LoginManager, then adds one UiRankingItem per row, padding
 * with empty rows up to three.
 */
package com.meldator.global.twinpop1.ranking;

import com.meldator.global.twinpop1.DefaultValue;
import com.meldator.global.twinpop1.NumberManager;
import com.meldator.global.twinpop1.PositionManager;
import com.meldator.global.twinpop1.common.LoginManager;
import com.meldator.global.twinpop1.particle.PopParticleStart;
import com.meldator.network.MeldatorUserData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.ccColor3B;

public class UiRanking extends CCNode{

	public UiRanking(CCLayer target) {
		
		CCSprite bg = CCSprite.sprite("ranking/ranking_bg.png");
		bg.setAnchorPoint(0, 0);
		addChild(bg);
		
		start = 
				CCMenuItemImage.item("ranking/start_off.png", "ranking/start_on.png", target, "onClickStart");
		start.setAnchorPoint(0, 0);
		start.setPosition(160, 47);
		
		CCMenu menu = CCMenu.menu(start);
		menu.setPosition(0, 0);
		addChild(menu);
		
		this.setPosition((720 - bg.getContentSizeRef().width ) / 2.0f, PositionManager.RANKING_Y);
		
		CCSprite time_bg = CCSprite.sprite("ranking/ranking_deadline_bg.png");
		time_bg.setPosition(400, 790);
		bg.addChild(time_bg, 10);
		
		time = CCLabel.makeLabel("00:00", DefaultValue.FONT_PATH, 30);
		time.setAnchorPoint(0, 0);
		time.setPosition(42, 32);
		time_bg.addChild(time);
		// Fills the label right away instead of leaving the 00:00 placeholder.
		time();
	}
	
	public void particle(){
		// The first call (count 0) spawns a particle at a random point inside the start button,
		// then one more every 20 calls. The button's width and height must be at least 1, or
		// nextInt throws.
		if(particleCount == 0){
			Random random = new Random();
			
			int x = random.nextInt((int)start.getContentSizeRef().width);
			int y = random.nextInt((int)start.getContentSizeRef().height);
			
			PopParticleStart particle = PopParticleStart.node_2();
			particle.setPosition(x, y);
			start.addChild(particle, 10);
		}
		particleCount = (particleCount + 1) % 20;
	}
	
	// Shows the time left until 20:00, counting into the next day after 20:00
	public void time(){
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat formatter = new SimpleDateFormat("HHmm");
		int nowTime = Integer.parseInt(formatter.format(calendar.getTime()));
		
		// After 20:00 the time is shifted back a day: 21:30 becomes -270, so 2000 minus it gives
		// 2270, shown as 22 hours.
		if(nowTime > 2000){
			nowTime -= 2400;
		}
		
		if(limitTime != 2000 - nowTime){
			limitTime = 2000 - nowTime;
			// At 15:30, limitTime is 470, so 470/100 gives 4 and (60-30)%100%60 gives 30, shown as
			// 04:30. At 21:30, Java's -270%100 is -70, and 130%100%60 gives 30. Comparing
			// limitTime first skips setString when nothing changed.
			time.setString(String.format("%02d", (limitTime / 100)) + ":"
							+ String.format("%02d", ((60 - nowTime % 100) % 100 % 60)));
		}
	}
	
	@Override
	public void setVisible(boolean isVisible) {
		super.setVisible(isVisible);
	}
	
	
	CCMenuItemImage start;
	
	CCLabel time;
	
	int limitTime = 0;
	int particleCount = 0;
	
	/**
	 * One row of a board; each setter adds its own sprites or labels, so a row is built by calling
	 * the needed setters once each.
	 */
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
			// Draws one digit image per character, each placed after the previous one by its own
			// width, starting at x 208.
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
			// Ranks 1 to 3 map to medal images 0 to 2. Higher ranks are drawn as digits centred
			// near x 70; for rank 12, the digits start at 70 - 66/2 = 37.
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
	
	public void init(){
		
		UiRankingItem user = new UiRankingItem();
		user.setPosition(57, 535);
		addChild(user);
		
		// A rank of 0 means the player has no ranking, so the row shows the no-info mark instead
		// of score and rank.
		if(LoginManager.getInstance().getMyRank() != 0){
			user.setBg(true);
			
			user.setLv(LoginManager.getInstance().getLevel());
			user.setId(MeldatorUserData.getInstance().getRealId());
			user.setScore(LoginManager.getInstance().getScore());
			user.setRank(LoginManager.getInstance().getMyRank());
		} else {
			user.setBg(true);
			user.noData();
			user.setLv(LoginManager.getInstance().getLevel());
			user.setId(MeldatorUserData.getInstance().getRealId());
		}
	
		ArrayList<String[]> ranking = LoginManager.getInstance().getRanking();
		if(ranking != null){
			int i;
			// Each entry is {id, score, level}. Rows step down 119 from y 401, and a null entry is
			// skipped but still uses up its row.
			for(i = 0; i < ranking.size(); i++){
				if(ranking.get(i) != null){
					String[] rank = ranking.get(i);
					String id = rank[0];
					String score = rank[1];
					String lv = rank[2];
	
					
					UiRankingItem item = new UiRankingItem();
					item.setPosition(57, 401 - (i * 119));
					addChild(item);
					
					// The player's entry in the list is highlighted only when they hold a rank.
					if(LoginManager.getInstance().getMyRank() != 0 && 
							id.equals(MeldatorUserData.getInstance().getRealId())){
						item.setBg(true);
					} else {
						item.setBg(false);
					}
					

					item.setLv(lv);
					item.setId(id);
					item.setScore(score);
					// The list position picks the medal, so the first entry gets medal 0.
					item.setMedal(i);
				}
			}
			// i is left at the list size, so empty rows fill the board up to three; with a null
			// list nothing is padded.
			for(;i < 3; i++){
				UiRankingItem item = new UiRankingItem();
				item.setPosition(57, 401 - (i * 119));
				addChild(item);
				item.setBg(false);
				item.noData();
			}
		}
	}
}

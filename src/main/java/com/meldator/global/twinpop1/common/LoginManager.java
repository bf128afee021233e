/*
 * Keeps the signed-in player's state in one shared instance: index, gold, level, experience,
 * score, rank, a pending in-app gold amount, and ranking and record lists. Server answers fill it
 * through the String setters, which use Integer.parseInt and so throw NumberFormatException on
 * non-numeric text. After a game, setResult turns the result into earned gold and experience, then
 * recomputes level, the level-up flag and the progress fraction from the total experience.
 * onDestroy drops the instance, so the next getInstance starts again from the field defaults.
 */
package com.meldator.global.twinpop1.common;

import android.util.Log;

import java.util.ArrayList;

public class LoginManager {
	/**
	 * -1 means no user; logout puts it back to -1.
	 */
	private int idx = -1;
	private int gold = 0;
	/**
	 * Gold earned by the last setResult only; gold already includes it.
	 */
	private int earnGold = 0;
	private int level = 1;
	private int score = 0;
	private int exp = 0;
	private int myRank = 0;
	
	private float expRate = 0;
	private boolean isLevelUp = false;
	
	/**
	 * Amount waiting to be credited; addInappGold moves it into gold and resets it to 0.
	 */
	private int inappGold = 0;
	
	// id, score, level
	private ArrayList<String[]> ranking = new ArrayList<String[]>();
	private ArrayList<String[]> record = new ArrayList<String[]>();
	
	/************************************************************************
	 * singleton
	 ************************************************************************/
	private static LoginManager instance;
	public static LoginManager getInstance() {
		if(instance == null) {
			instance = new LoginManager();
		}
		return instance;
	}
	public static void onDestroy() {
		instance = null;
	}
	
	/************************************************************************
	 * 정보는 여기다 세팅
	 ************************************************************************/
	
	public void setIdx(String _idx) {
		idx = Integer.parseInt(_idx);
	}
	public void setIdx(int _idx) {
		idx = _idx;
	}
	public void logout() {
		idx = -1;
	}
	public int getIdx() {
		return idx;
	}

	
	public void setInappGold(String _inappGold) {
		inappGold = Integer.parseInt(_inappGold);
	}
	public void setInappGold(int _inappGold) {
		// Indexes 0 to 4 pick a fixed amount, for example 2 gives 22500; any other value is stored
		// as given.
		int saleGold = _inappGold;
		switch (_inappGold) {
		case 0:
			saleGold = 3000;
			break;
		case 1:
			saleGold = 12000;
			break;
		case 2:
			saleGold = 22500;
			break;
		case 3:
			saleGold = 53000;
			break;
		case 4:
			saleGold = 300000;
			break;
		default:
			break;
		}
		inappGold = saleGold;
	}
	public int getInappGold() {
		return inappGold;
	}
	public void addInappGold() {
		gold += inappGold;
		inappGold = 0;
	}
	
	public void setGold(String _gold) {
		gold = Integer.parseInt(_gold);
	}
	public void setGold(int _gold) {
		gold = _gold;
	}
	public int getGold() {
		return gold;
	}
	
	public void setScore(String _score) {
		score = Integer.parseInt(_score);
	}
	public void setScore(int _score) {
		score = _score;
	}
	public int getScore() {
		return score;
	}
	
	public void setMyRank(String _myRank) {
		myRank = Integer.parseInt(_myRank);
	}
	public void setMyRank(int _myRank) {
		myRank = _myRank;
	}
	public int getMyRank() {
		return myRank;
	}
	
	public void setExp(String _exp) {
		exp = Integer.parseInt(_exp);
	}
	public void setExp(int _exp) {
		exp = _exp;
	}
	public int getExp() {
		return exp;
	}
	
	// 게임 플레이가 끝났을 때  
	public void setResult(int exp) {
		// Casting truncates: a result of 100000 gives 15 gold and 100 experience, and anything
		// under 1000 gives no experience.
		earnGold = (int) (exp * 0.00015);
		gold = gold + earnGold;
		
		int addExp = (int) (exp * 0.001);
		this.exp += addExp;
		setResultValue();
	}
	public int getEarnGold() {
		return earnGold;
	}
	
	public boolean isLevelUp() {
		return isLevelUp;
	}
	
	/**
	 * Walks levels from 1, each needing 300 times a growing multiplier (600, 1200, 2100, 3300
	 * ...), and subtracts each full requirement until the rest fits. With exp 1000, 600 is used
	 * for level 1 and the remaining 400 fits within 1200, so level is 2 and expRate is 400/1200,
	 * about 0.33. A remainder exactly equal to the requirement stays on that level with rate 1.0,
	 * and exp 0 gives level 1 with rate 0.
	 */
	public void setResultValue() {
		int remainExp = exp;
		int level = 0;
		int multiply = 1;
		int needExp = 0;
		
		while(true) {
			level ++;
			multiply = multiply + level;
			needExp = multiply * 300;
			
			if(remainExp - needExp <= 0) {
				// isLevelUp is set whenever the computed level differs from the stored one, in
				// either direction.
				if(getInstance().getLevel() == level) {
					isLevelUp = false;
				} else {
					getInstance().setLevel(level);
					isLevelUp = true;
				}
				break;
			} else {
				remainExp = remainExp - needExp;
				continue;
			}
		}
		
		expRate = (float)remainExp / needExp;
	}
	public float getExpRate() {
		return expRate;
	}
	
	public void setLevel(String _level) {
		level = Integer.parseInt(_level);
	}
	public void setLevel(int _level) {
		level = _level;
	}
	public int getLevel() {
		return level;
	}
	
	/**
	 * Replaces the list with an empty one before entries are added; a list returned earlier by
	 * getRanking keeps its old contents.
	 */
	public void setRanking() {
		ranking = null;
		ranking = new ArrayList<String[]>();
	}
	public ArrayList<String[]> getRanking() {
		return ranking;
	}
	public void setRanking(String id, String score, String level) {
		String[] tempRank = { id, score, level };
		ranking.add(tempRank);
	}
	

	/**
	 * Same pattern as the ranking list, for record entries; each added record entry is also
	 * logged.
	 */
	public void setRecord() {
		record = null;
		record = new ArrayList<String[]>();
	}
	public ArrayList<String[]> getRecord() {
		return record;
	}
	public void setRecord(String id, String score, String level) {
		String[] tempRank = { id, score, level };
		record.add(tempRank);
		Log.i("TRACE", "id:" + id + ",score:" + score + ",level:" + level);
	}
	
}

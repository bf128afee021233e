/*
 * Holds the game status and maps it to per-frame callbacks on a GameInterface. It also answers
 * whether cards or items may be touched. Item and flow methods switch the status directly, and
 * pausing saves the status it interrupted.
 */
package com.meldator.global.twinpop1.game;

import org.cocos2d.layers.CCLayer;

public class GameManager{
	public static enum STATUS{READY, DEFAULT, FEVER, STOP, SHOW, PAUSE, FINISH};
	public STATUS nowStatus = STATUS.READY;
	// The status that a pause interrupted, taken up again on resuming.
	STATUS pauseStatus = STATUS.DEFAULT;
	CCLayer parent;
	GameInterface gameInterface;

	public GameManager(CCLayer parent, GameInterface gameInterface){
		this.parent = parent;
		this.gameInterface = gameInterface;
		gameInterface.ready();
	}

	/**
	 * READY and PAUSE do nothing; every other status updates the timer with that status.
	 */
	public void onFrame(boolean isStart){
		switch(nowStatus){
		case READY:
			break;
		case DEFAULT:
		case FEVER:
		case SHOW:
			gameInterface.setTime(nowStatus);
			break;
		case STOP:
			gameInterface.setTime(nowStatus);
			// While stopped, useItemIce runs again on every frame.
			gameInterface.useItemIce();
			break;
		case PAUSE:
			break;
		case FINISH:
			// endGame runs on every frame that the status stays FINISH.
			gameInterface.endGame();
			gameInterface.setTime(nowStatus);
			break;
		}
	}

	/**
	 * Cards respond only in DEFAULT, FEVER and STOP.
	 */
	public boolean canTouchCard(){
		boolean result = true;
		switch(nowStatus){
		case READY:
		case SHOW:
		case PAUSE:
		case FINISH:
			result = false;
			break;
		default:
		}
		return result;
	}

	/**
	 * Items respond only in DEFAULT.
	 */
	public boolean canTouchItem(){
		boolean result = true;
		switch(nowStatus){
		case READY:
		case FEVER:
		case STOP:
		case SHOW:
		case PAUSE:
		case FINISH:
			result = false;
			break;
		default:
		}
		return result;
	}

	public void onGame(){
		nowStatus = STATUS.DEFAULT;
	}

	public void useItemStop(){
		nowStatus = STATUS.STOP;
	}

	public void useItemFever(){
		nowStatus = STATUS.FEVER;
	}

	public void useItemShow(){
		nowStatus = STATUS.SHOW;
	}
	
	public boolean isFever(){
		return nowStatus == STATUS.FEVER ? true : false; 
	}

	public void finishItemTime(){
		nowStatus = STATUS.DEFAULT;
	}

	public void setPause(boolean isPause){
		if(isPause){
			// Skipped on a repeated pause, so PAUSE is never saved as the status to resume into.
			if(nowStatus != STATUS.PAUSE){
				pauseStatus = nowStatus;
			}
			nowStatus = STATUS.PAUSE;
		}else{
			// Resuming returns to the status held before the pause, so an item in use goes on.
			nowStatus = pauseStatus;
		}
	}

	public void finishGame(){
		nowStatus = STATUS.FINISH;
	}
}

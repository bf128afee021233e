/*
 * Callbacks that GameManager uses to drive the game screen, chosen by the current status.
 */
package com.meldator.global.twinpop1.game;

public interface GameInterface {
	public void ready();
	public void go();
	public void setTime(GameManager.STATUS status);
	public void endGame();
	public void useItemIce();
	public void isEndTurningCard(Object sender);

}

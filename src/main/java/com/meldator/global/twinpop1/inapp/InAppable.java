/*
 * Declares one purchase entry point that takes an integer item identifier.
 */
package com.meldator.global.twinpop1.inapp;

public interface InAppable {
	public void purchaseItem(int itemId);
}

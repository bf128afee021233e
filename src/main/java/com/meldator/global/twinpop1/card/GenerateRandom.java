/*
 * Builds a random ordering of 0 to CARD_SIZE-1 by drawing values and rejecting any already placed,
 * so each value appears exactly once.
 */
package com.meldator.global.twinpop1.card;

import com.meldator.global.twinpop1.DefaultValue;

import java.util.Random;

public class GenerateRandom {

	public static int[] getRandom() {
		int[] randList = new int[DefaultValue.CARD_SIZE];

		Random r = new Random();

		for (int i=0; i< randList.length; ) {
			
			boolean inFlag = true;
			int value = r.nextInt(DefaultValue.CARD_SIZE);
			
			for (int j=0; j< i; j++) {
				if (randList[j] == value) {
					inFlag = false;
				}
			}
			
			if (inFlag) {
				randList[i] = value;
				i++;
			}
		}

		return randList;
	}
}

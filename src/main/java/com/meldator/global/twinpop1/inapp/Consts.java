package com.meldator.global.twinpop1.inapp;

/**
 * The store's purchase states and response codes.
 */
public class Consts {
	public enum PurchaseState {
		PURCHASED
	}

	public enum ResponseCode {
		RESULT_OK, RESULT_BILLING_UNAVAILABLE
	}
}

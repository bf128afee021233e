/*
 * Keeps one static observer slot. register replaces it, and each forwarding method reads it under
 * the same class lock. A reply that races with register therefore reaches either the old observer
 * or the new one.
 */
package com.meldator.global.twinpop1.inapp;

import com.meldator.global.twinpop1.inapp.BillingService.RequestPurchase;
import com.meldator.global.twinpop1.inapp.Consts.PurchaseState;
import com.meldator.global.twinpop1.inapp.Consts.ResponseCode;

/**
 * Hands the store's answers to the registered observer; answers with no observer are dropped.
 */
public class ResponseHandler {
	private static PurchaseObserver sPurchaseObserver;

	/**
	 * Passing null empties the slot, and later replies are dropped.
	 */
	public static synchronized void register(PurchaseObserver observer) {
		sPurchaseObserver = observer;
	}

	public static synchronized void responseCodeReceived(RequestPurchase request,
			ResponseCode responseCode) {
		if (sPurchaseObserver != null) {
			sPurchaseObserver.postRequestPurchaseResponse(request, responseCode);
		}
	}

	public static synchronized void purchaseResponse(PurchaseState purchaseState,
			String productId, int quantity, long purchaseTime,
			String developerPayload) {
		if (sPurchaseObserver != null) {
			sPurchaseObserver.postPurchaseStateChange(purchaseState, productId,
					quantity, purchaseTime, developerPayload);
		}
	}
}

/*
 * Subclasses receive billing results through four abstract callbacks. The two package-private post
 * methods wrap a purchase-state change or a purchase response in a Runnable and post it to the
 * handler given at construction. The callback then runs when that handler's looper reaches the
 * message, not on the thread that called the post method.
 */
package com.meldator.global.twinpop1.inapp;

import android.app.Activity;
import android.os.Handler;

import com.meldator.global.twinpop1.inapp.BillingService.RequestPurchase;
import com.meldator.global.twinpop1.inapp.BillingService.RestoreTransactions;
import com.meldator.global.twinpop1.inapp.Consts.PurchaseState;
import com.meldator.global.twinpop1.inapp.Consts.ResponseCode;

/**
 * Receives the store's answers. ResponseHandler posts them to the given handler, so they arrive on
 * the activity's thread.
 */
public abstract class PurchaseObserver {
	/**
	 * Target of every posted callback; it is set once, in the constructor.
	 */
	private final Handler mHandler;

	public PurchaseObserver(Activity activity, Handler handler) {
		mHandler = handler;
	}

	public abstract void onBillingSupported(boolean supported);

	public abstract void onPurchaseStateChange(PurchaseState purchaseState,
			String itemId, int quantity, long purchaseTime,
			String developerPayload);

	public abstract void onRequestPurchaseResponse(RequestPurchase request,
			ResponseCode responseCode);

	public abstract void onRestoreTransactionsResponse(RestoreTransactions request,
			ResponseCode responseCode);

	/**
	 * The parameters are final so the anonymous Runnable can capture them; the values are read
	 * only when the handler runs it.
	 */
	void postPurchaseStateChange(final PurchaseState purchaseState,
			final String itemId, final int quantity, final long purchaseTime,
			final String developerPayload) {
		mHandler.post(new Runnable() {
			public void run() {
				onPurchaseStateChange(purchaseState, itemId, quantity,
						purchaseTime, developerPayload);
			}
		});
	}

	void postRequestPurchaseResponse(final RequestPurchase request,
			final ResponseCode responseCode) {
		mHandler.post(new Runnable() {
			public void run() {
				onRequestPurchaseResponse(request, responseCode);
			}
		});
	}
}

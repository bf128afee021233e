/* Stand-in for the app store's billing service, which can't be had here. It always answers
 * unpaid: every purchase request is refused and no PURCHASED state ever comes. */
package com.meldator.global.twinpop1.inapp;

import android.content.Context;

import com.meldator.global.twinpop1.inapp.Consts.ResponseCode;

public class BillingService {

	public static class RequestPurchase {
		public final String mProductId;

		public RequestPurchase(String productId) {
			mProductId = productId;
		}
	}

	public static class RestoreTransactions {
	}

	public void setContext(Context context) {
	}

	public boolean requestPurchase(String productId, String developerPayload) {
		ResponseHandler.responseCodeReceived(new RequestPurchase(productId),
				ResponseCode.RESULT_BILLING_UNAVAILABLE);
		return false;
	}
}

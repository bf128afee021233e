/*
 * Buys one gold package through the in-app billing service. onCreate reads a package index from
 * the launching intent and posts it to a handler. The handler sends the product string for that
 * index to BillingService. A nested observer, registered with ResponseHandler, receives the
 * billing callbacks. A non-OK request response or any purchase state change finishes the activity.
 * A PURCHASED state for the product matching the same index credits gold through LoginManager. The
 * itemValue field is the shared state that ties the request to the credit.
 */
package com.meldator.global.twinpop1.inapp;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.meldator.global.twinpop1.R;
import com.meldator.global.twinpop1.common.LoginManager;
import com.meldator.global.twinpop1.inapp.BillingService.RequestPurchase;
import com.meldator.global.twinpop1.inapp.BillingService.RestoreTransactions;
import com.meldator.global.twinpop1.inapp.Consts.PurchaseState;
import com.meldator.global.twinpop1.inapp.Consts.ResponseCode;

public class PurchaseActivity extends Activity implements InAppable {

	/**
	 * Product identifiers for indexes 0 to 4. The handler switch and productFor must map each
	 * index to the same string.
	 */
	private static final String CASH_0 = "twinpop_buy3000gold";
	private static final String CASH_1 = "twinpop_buy12000gold";
	private static final String CASH_2 = "twinpop_buy22500gold";
	private static final String CASH_3 = "twinpop_buy53000gold";
	private static final String CASH_4 = "twinpop_buy300000gold";

	private Handler _handler;
	private CSPurchaseObserver _purchaseObserver;
	private BillingService _billingService;
	/**
	 * Package index from the intent, defaulting to 0. It is read again when the purchase result
	 * arrives and when gold is credited.
	 */
	int itemValue = 0;

    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.purchase);

        // msg.what is the index of the gold package to buy
        _handler = new Handler(){
			@Override
			public void handleMessage(android.os.Message msg) {
				Log.i("TRACE", "message:" + msg.what);
				switch (msg.what) {
				case 0:
					_billingService.requestPurchase(CASH_0, null);
					break;
				case 1:
					_billingService.requestPurchase(CASH_1, null);
					break;
				case 2:
					_billingService.requestPurchase(CASH_2, null);
					break;
				case 3:
					_billingService.requestPurchase(CASH_3, null);
					break;
				case 4:
					_billingService.requestPurchase(CASH_4, null);
					break;
				// Any index outside 0 to 4 sends no purchase request.
				default:
					break;
				}
			}
		};

		// The handler reads _billingService only when a message is handled, so the service may be
		// created after the handler but before the message is processed.
		_purchaseObserver = new CSPurchaseObserver(this, _handler);
		_billingService = new BillingService();
		_billingService.setContext(this);

		ResponseHandler.register(_purchaseObserver);

		itemValue = getIntent().getIntExtra("itemValue", 0);
		// The message is queued rather than handled inline, so the request runs after onCreate
		// returns, once the service and observer are set up.
		Message msg = _handler.obtainMessage();
		msg.what = itemValue;
		_handler.sendMessage(msg);

	}

	private class CSPurchaseObserver extends PurchaseObserver {

		public CSPurchaseObserver(Activity activity, Handler handler) {
			super(activity, handler);

			Log.i("TRACE", "CSPurchaseObserver");
		}

		@Override
		public void onBillingSupported(boolean supported) {
			Log.i("TRACE", "onBillingSupported");
		}

		@Override
		public void onPurchaseStateChange(PurchaseState purchaseState,
				String itemId, int quantity, long purchaseTime,
				String developerPayload) {

			Log.i("TRACE", "onPurchaseStateChange");

			// Gold is credited only when the reported product matches the one requested; for
			// example, itemValue 2 requires twinpop_buy22500gold.
			if (purchaseState == PurchaseState.PURCHASED
					&& itemId != null && itemId.equals(productFor(itemValue))) {
				setInappGold();
			}

			// Runs for every state, not just PURCHASED, so the first state notification ends the
			// activity.
			finish();
		}

		@Override
		public void onRequestPurchaseResponse(RequestPurchase request,
				ResponseCode responseCode) {
			Log.i("TRACE", "onRequestPurchaseResponse");

			// On RESULT_OK the activity stays open until onPurchaseStateChange arrives.
			if (responseCode != ResponseCode.RESULT_OK) {
				finish();
			}

		}

		@Override
		public void onRestoreTransactionsResponse(RestoreTransactions request,
				ResponseCode responseCode) {
			Log.i("TRACE", "onRestoreTransactionsResponse");
		}

	}

	public void setInappGold() {
		// Passes the package index, not a gold amount.
		LoginManager.getInstance().setInappGold(itemValue);
	}

	/**
	 * Returns null for indexes outside 0 to 4. A null never matches in onPurchaseStateChange,
	 * because equals(null) is false.
	 */
	private static String productFor(int index) {
		switch (index) {
		case 0: return CASH_0;
		case 1: return CASH_1;
		case 2: return CASH_2;
		case 3: return CASH_3;
		case 4: return CASH_4;
		default: return null;
		}
	}
	
	
	@Override
	public void purchaseItem(int itemId) {
		
	}
}

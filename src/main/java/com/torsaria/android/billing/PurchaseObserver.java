package com.torsaria.android.billing;

import android.app.Activity;
import android.os.Handler;

/**
 * Receives the store's answers for an activity. Purchase state changes are posted on the given
 * Handler, so they run on its thread (the UI thread).
 */
public abstract class PurchaseObserver {
	private final Handler mHandler;

	public PurchaseObserver(Activity activity, Handler handler) {
		mHandler = handler;
	}

	public abstract void onBillingSupported(boolean supported);

	public abstract void onPurchaseStateChange(
			BillingConsts.PurchaseState purchaseState, String itemId,
			int quantity, long purchaseTime, String developerPayload);

	public abstract void onRequestPurchaseResponse(
			BillingRequestService.RequestPurchase request,
			BillingConsts.ResponseCode responseCode);

	public abstract void onRestoreTransactionsResponse(
			BillingRequestService.RestoreTransactions request,
			BillingConsts.ResponseCode responseCode);

	void postPurchaseStateChange(final BillingConsts.PurchaseState purchaseState,
			final String itemId, final int quantity, final long purchaseTime,
			final String developerPayload) {
		mHandler.post(new Runnable() {
			public void run() {
				onPurchaseStateChange(purchaseState, itemId, quantity,
						purchaseTime, developerPayload);
			}
		});
	}
}

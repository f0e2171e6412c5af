package com.torsaria.android.billing;

import android.content.Context;

import com.android.vending.billing.MarketBillingService;

/**
 * Sends the app's requests to the store. The store's answers go through ResponseHandler.
 */
public class BillingRequestService {

	/** A request to buy one product */
	public static class RequestPurchase {
		public final String mProductId;

		public RequestPurchase(String productId) {
			mProductId = productId;
		}
	}

	/** A request to restore the transactions of earlier purchases */
	public static class RestoreTransactions {
	}

	/** The purchase states the store reports, at once or later */
	private static final MarketBillingService.Listener sStoreListener = new MarketBillingService.Listener() {
		public void onPurchaseStateChange(int purchaseState, String productId,
				long purchaseTime, String developerPayload) {
			ResponseHandler.purchaseResponse(
					BillingConsts.PurchaseState.valueOf(purchaseState),
					productId, 1, purchaseTime, developerPayload);
		}
	};

	private Context mContext;

	public void setContext(Context context) {
		mContext = context;
	}

	/**
	 * Asks the store to sell the product; its response code reaches the observer's
	 * onRequestPurchaseResponse.
	 */
	public void doRequestPurchase(String productId, String developerPayload) {
		int responseCode = MarketBillingService.requestPurchase(
				mContext.getPackageName(), productId, developerPayload,
				sStoreListener);
		ResponseHandler.responseCodeReceived(new RequestPurchase(productId),
				BillingConsts.ResponseCode.valueOf(responseCode));
	}
}

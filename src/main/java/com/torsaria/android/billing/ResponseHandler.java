package com.torsaria.android.billing;

/**
 * Hands the store's answers on to the registered PurchaseObserver.
 */
public class ResponseHandler {
	private static PurchaseObserver sPurchaseObserver;

	/** The observer that gets the answers from now on, in place of the earlier one. */
	public static synchronized void register(PurchaseObserver observer) {
		sPurchaseObserver = observer;
	}

	static synchronized void responseCodeReceived(
			BillingRequestService.RequestPurchase request,
			BillingConsts.ResponseCode responseCode) {
		if (sPurchaseObserver != null) {
			sPurchaseObserver.onRequestPurchaseResponse(request, responseCode);
		}
	}

	static synchronized void purchaseResponse(
			BillingConsts.PurchaseState purchaseState, String productId,
			int quantity, long purchaseTime, String developerPayload) {
		if (sPurchaseObserver != null) {
			sPurchaseObserver.postPurchaseStateChange(purchaseState, productId,
					quantity, purchaseTime, developerPayload);
		}
	}
}

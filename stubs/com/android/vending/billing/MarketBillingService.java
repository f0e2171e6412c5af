package com.android.vending.billing;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the app store's billing service, which cannot be had here. It answers every
 * purchase unpaid: the buyer leaves without paying, so no purchase state follows. Only a test's
 * own call to setAnswersPaid(true) makes it sell; the item is then reported PURCHASED at once.
 * A cancellation or refund of an item it sold reaches the app later, through takeBack.
 */
public final class MarketBillingService {
	/** Response codes, in the store's numbering. */
	public static final int RESULT_OK = 0;
	public static final int RESULT_USER_CANCELED = 1;
	/** Purchase states, in the store's numbering. */
	public static final int PURCHASED = 0;
	public static final int CANCELED = 1;
	public static final int REFUNDED = 2;

	/** Where the store reports the purchase states of the app's items. */
	public interface Listener {
		void onPurchaseStateChange(int purchaseState, String productId,
				long purchaseTime, String developerPayload);
	}

	private static boolean answersPaid = false;
	private static Listener listener;
	/** Sold product ids, with the developer payload each was bought with. */
	private static final Map<String, String> sold = new HashMap<String, String>();

	private MarketBillingService() {
	}

	/** For tests only: whether the buyer pays from now on. */
	public static synchronized void setAnswersPaid(boolean paid) {
		answersPaid = paid;
	}

	/**
	 * Shows the buy page of a product to the user of the given package.
	 *
	 * @return RESULT_OK when the item was paid, RESULT_USER_CANCELED when it was not
	 */
	public static synchronized int requestPurchase(String packageName,
			String productId, String developerPayload, Listener appListener) {
		listener = appListener;
		if (!answersPaid) {
			return RESULT_USER_CANCELED;
		}
		sold.put(productId, developerPayload);
		listener.onPurchaseStateChange(PURCHASED, productId,
				System.currentTimeMillis(), developerPayload);
		return RESULT_OK;
	}

	/**
	 * Cancels or refunds a sold item (state CANCELED or REFUNDED) and reports it to the app.
	 *
	 * @return false when the item was not sold
	 */
	public static synchronized boolean takeBack(String productId, int purchaseState) {
		if (!sold.containsKey(productId)) {
			return false;
		}
		listener.onPurchaseStateChange(purchaseState, productId,
				System.currentTimeMillis(), sold.remove(productId));
		return true;
	}
}

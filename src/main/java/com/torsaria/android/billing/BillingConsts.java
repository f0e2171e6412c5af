package com.torsaria.android.billing;

/**
 * The store's codes, in the order of its numbering.
 */
public class BillingConsts {

	/** The store's answer to a request */
	public enum ResponseCode {
		RESULT_OK, RESULT_USER_CANCELED, RESULT_ERROR;

		/** A number the store does not know is an error. */
		public static ResponseCode valueOf(int index) {
			ResponseCode[] values = values();
			if (index < 0 || index >= values.length) {
				return RESULT_ERROR;
			}
			return values[index];
		}
	}

	/** The state of a bought item */
	public enum PurchaseState {
		PURCHASED, CANCELED, REFUNDED;

		public static PurchaseState valueOf(int index) {
			return values()[index];
		}
	}
}

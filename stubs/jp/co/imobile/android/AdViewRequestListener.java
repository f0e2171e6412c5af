package jp.co.imobile.android;

/** Stand-in for i-mobile's listener of ad requests. */
public interface AdViewRequestListener {
	void onCompleted(AdRequestResult result, AdView sender);

	void onFailed(AdRequestResult result, AdView sender);
}

package jp.co.imobile.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/**
 * Stand-in for the i-mobile ad view: it shows a plain red banner. No ad server is here, so every
 * request fails, and the failure reaches the listener on the main thread.
 */
public class AdView extends FrameLayout {
	private AdViewRequestListener listener;

	private AdView(Activity activity) {
		super(activity);
		setBackgroundColor(0xffc03030);
	}

	public static AdView create(Activity activity, int mediaId, int spotId) {
		return new AdView(activity);
	}

	public void setOnRequestListener(AdViewRequestListener listener) {
		this.listener = listener;
	}

	/** Requests an ad; the request fails, as no ad server can be reached. */
	public void start() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onFailed(new AdRequestResult("no ad server"), AdView.this);
				}
			}
		});
	}
}

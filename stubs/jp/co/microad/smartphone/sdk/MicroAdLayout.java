package jp.co.microad.smartphone.sdk;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the MicroAd ad layout: it shows a plain green banner. No ad server is here, so no
 * ad is ever received and its redirect URL stays null after reload.
 */
public class MicroAdLayout extends FrameLayout {

	/** The ad that was received last. */
	public static class MicroAd {
		private String redirectUrl;

		public String getRedirectUrl() {
			return redirectUrl;
		}
	}

	public final MicroAd mad = new MicroAd();

	public MicroAdLayout(Context context) {
		super(context);
		setBackgroundColor(0xff30a040);
	}

	public void init(Activity activity) {
	}

	/** Asks for an ad; with no ad server none comes. */
	public void reload() {
	}
}

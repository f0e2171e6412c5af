package mediba.ad.sdk.android.openx;

import android.content.Context;
import android.widget.FrameLayout;

/** Stand-in for the mediba ad view: no ad server is here, so it shows a plain purple banner. */
public class MasAdView extends FrameLayout {
	public MasAdView(Context context) {
		super(context);
		setBackgroundColor(0xff8030b0);
	}

	/** The ad unit id matters only to an ad server, which is not here. */
	public void setAuid(String auid) {
	}

	/** With no ad server the placeholder stays. */
	public void start() {
	}
}

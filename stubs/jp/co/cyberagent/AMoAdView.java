package jp.co.cyberagent;

import android.content.Context;
import android.widget.FrameLayout;

/** Stand-in for the AMoAd ad view: no ad server is here, so it shows a plain orange banner. */
public class AMoAdView extends FrameLayout {
	public AMoAdView(Context context) {
		super(context);
		setBackgroundColor(0xffe08020);
	}

	/** Rotation and the slot id matter only to an ad server, which is not here. */
	public void setInterval(int interval) {
	}

	public void setSid(String sid) {
	}

	/** With no ad server there is no fresh ad; the placeholder stays. */
	public void requestFreshAd() {
	}
}

package jp.Adlantis.Android;

import android.content.Context;
import android.widget.FrameLayout;

/** Stand-in for the Adlantis ad view: no ad server is here, so it shows a plain blue banner. */
public class AdlantisView extends FrameLayout {
	public AdlantisView(Context context) {
		super(context);
		setBackgroundColor(0xff2060c0);
	}
}

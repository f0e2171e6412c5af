package com.adwhirl;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the AdWhirl mediation layout (the real SDK cannot be had here). There is no
 * configuration server, so it never rotates or calls custom events by itself; it only shows the ad
 * view that a ViewAdRunnable hands it.
 */
public class AdWhirlLayout extends FrameLayout {

	/** The custom-event object AdWhirl would call; AdWhirl calls its methods by name. */
	public interface AdWhirlInterface {
		void adWhirlGeneric();
	}

	/** Stands in for AdWhirl's rotation manager; with no configuration there is nothing to reset. */
	public static class AdWhirlManager {
		public void resetRollover() {
		}
	}

	/** Shows the given ad view inside the layout, in place of what it held. */
	public static class ViewAdRunnable implements Runnable {
		private final AdWhirlLayout layout;
		private final ViewGroup nextView;

		public ViewAdRunnable(AdWhirlLayout layout, ViewGroup nextView) {
			this.layout = layout;
			this.nextView = nextView;
		}

		public void run() {
			layout.removeAllViews();
			if (nextView.getParent() != null) {
				((ViewGroup) nextView.getParent()).removeView(nextView);
			}
			layout.addView(nextView);
		}
	}

	public final AdWhirlManager adWhirlManager = new AdWhirlManager();
	public final Handler handler = new Handler();
	private AdWhirlInterface adWhirlInterface;

	public AdWhirlLayout(Activity activity, String keyAdWhirl) {
		super(activity);
	}

	public AdWhirlLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdWhirlInterface(AdWhirlInterface adWhirlInterface) {
		this.adWhirlInterface = adWhirlInterface;
	}

	/** With no configuration server there is no next ad to rotate to. */
	public void rotateThreadedDelayed() {
	}

	/**
	 * Calls a custom event of the interface by its name, as AdWhirl does when its configuration
	 * names one. No configuration server is here, so only a caller such as a test starts it.
	 */
	public void runCustomEvent(String functionName) throws Exception {
		adWhirlInterface.getClass().getMethod(functionName).invoke(adWhirlInterface);
	}
}

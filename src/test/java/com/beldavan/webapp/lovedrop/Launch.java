package com.beldavan.webapp.lovedrop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import com.beldavan.lovedrop.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import pointserver.PointServer;

/**
 * The start: launches MainActivity as Android does, with the point-server stand-in on this machine,
 * prints what the screen shows, then finishes the activity. Run it with mvn -q test -Dtest=Launch.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void start() throws Exception {
		PointServer server = new PointServer(18080);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		MainActivity activity = controller.get();

		System.out.println("Top page: " + shadowOf((WebView) activity.findViewById(R.id.webView_main)).getLastLoadedUrl());
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("Open dialog: info, on " + shadowOf((WebView) dialog.findViewById(R.id.webView_info)).getLastLoadedUrl());
		}
		ViewGroup footer = (ViewGroup) activity.findViewById(R.id.lnnearLayout_futter);
		for (int i = 0; i < footer.getChildCount(); i++) {
			System.out.println("Footer button " + (i + 1) + ": " + ((Button) footer.getChildAt(i)).getText());
		}
		ViewGroup banner = (ViewGroup) activity.findViewById(R.id.lnnearLayout_ad);
		System.out.println("Banner area: " + (banner.getChildCount() == 0 ? "empty (ad free)"
				: ((ViewGroup) banner.getChildAt(0)).getChildAt(0).getClass().getName()));

		activity.finish();
		controller.pause().stop().destroy();
		server.stop();
	}
}

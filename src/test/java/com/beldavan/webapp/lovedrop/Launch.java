package com.beldavan.webapp.lovedrop;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.beldavan.lovedrop.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import pointserver.PointServer;

/**
 * The start: launches MainActivity as Android does, with the point-server stand-in on this machine,
 * prints what the screen shows, then finishes the activity. Run it with mvn -q test -Dtest=Launch.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch extends AppTestSupport {

	@Test
	public void start() throws Exception {
		PointServer server = new PointServer(18080);
		ActivityController<MainActivity> controller = launch();
		MainActivity activity = controller.get();

		System.out.println("Top page: " + lastUrl(mainWebView(activity)));
		String infoUrl = latestDialogUrl(R.id.webView_info);
		if (infoUrl != null) {
			System.out.println("Open dialog: info, on " + infoUrl);
		}
		ViewGroup footer = (ViewGroup) activity.findViewById(R.id.lnnearLayout_futter);
		for (int i = 0; i < footer.getChildCount(); i++) {
			System.out.println("Footer button " + (i + 1) + ": " + ((Button) footer.getChildAt(i)).getText());
		}
		View banner = bannerAd(activity);
		System.out.println("Banner area: " + (banner == null ? "empty (ad free)" : banner.getClass().getName()));

		activity.finish();
		controller.pause().stop().destroy();
		server.stop();
	}
}

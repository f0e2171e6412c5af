/*
 * Launches MainActivity twice on the same database. It checks what the first launch sets up and
 * what the second repeats or skips: the top page URL, the WebView's shape, the footer, the stored
 * rows, the info dialog and the analytics hits.
 */
package com.beldavan.webapp.lovedrop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.webkit.WebView;

import com.beldavan.android.utility.Analytics;
import com.beldavan.android.utility.Util;
import com.beldavan.lovedrop.R;
import com.beldavan.webapp.databese.DatabaseAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** Launch */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends AppTestSupport {

	@Test
	public void launchLoadsTopPageSeedsDatabaseAndShowsInfoOncePerDay() {
		ActivityController<MainActivity> first = launch();
		MainActivity activity = first.get();

		assertTrue(Util.getUserId().startsWith("LoveDrop@"));
		WebView webView = mainWebView(activity);
		// The top page URL with "?user_id=" and the generated id added.
		assertEquals(string(R.string.url_lovedrop_top) + "?user_id=" + Util.getUserId(), lastUrl(webView));
		ViewGroup.LayoutParams size = webView.getLayoutParams();
		// The WebView keeps a 480:720 width-to-height ratio, about 0.667, within 0.01.
		assertEquals(480f / 720f, (float) size.width / size.height, 0.01f);
		assertEquals(5, ((ViewGroup) activity.findViewById(R.id.lnnearLayout_futter)).getChildCount());

		// point01 counts launches: 1 now and 2 after the second launch below.
		assertEquals(1, (int) storedUser().getUserPoint01());
		DatabaseAdapter adapter = new DatabaseAdapter(RuntimeEnvironment.getApplication()).open();
		assertEquals(7, adapter.loadShopItems().size());
		adapter.close();

		assertEquals(string(R.string.url_android_info), latestDialogUrl(R.id.webView_info));
		// Dialogs shown so far, used to show that the second launch adds none.
		int shown = ShadowDialog.getShownDialogs().size();

		activity.finish();
		first.pause().stop().destroy();
		// The second launch keeps the database, and the static fields are not reset again, because
		// newProcess runs only once per test.
		launch();
		assertEquals(2, (int) storedUser().getUserPoint01());
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
		// Each launch logs one page view, but the install event is logged only on the first
		// launch.
		assertEquals(2, Collections.frequency(analyticsHits(), Analytics.ID + ": page view " + MainActivity.PAGE));
		assertEquals(1, Collections.frequency(analyticsHits(), Analytics.ID + ": event Download/New Install/1.0/1"));
	}

	/**
	 * Analytics hits are read back from the log lines under the tag GoogleAnalyticsTracker, one
	 * message per hit.
	 */
	private static List<String> analyticsHits() {
		List<String> hits = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GoogleAnalyticsTracker")) {
			hits.add(item.msg);
		}
		return hits;
	}
}

/*
 * Drives the screens through the footer buttons, the options menu and the back key, answers the
 * alert dialogs as a user would, and checks which page or dialog follows. As these tests use them,
 * footer buttons 1, 2, 4 and 5 are back to title, reload, help and more, and menu items 0, 2, 3, 4
 * and 5 are exit, help, back to title, reload and more. Going back to title asks first and may
 * then ask for a rating. Rating the app marks points to send, and a later footer reload shows them
 * in the point-send dialog.
 */
package com.beldavan.webapp.lovedrop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.beldavan.android.utility.Util;
import com.beldavan.lovedrop.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Back to title, reload, help, more apps, exit, and the page calls */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends AppTestSupport {

	private static AlertDialog latestAlert() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * Clicks the button, then runs the main looper so that whatever the click posts happens before
	 * the next check.
	 */
	private static void answer(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		idle();
	}

	private static void backKey(MainActivity activity) {
		// Only the key-down event is sent, and the asserts show that this is enough for the
		// activity to react.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
	}

	/** The host starts and finishes the page that the WebView loaded last */
	private static void pageShown(WebView webView) {
		// The test WebView only records what it loads, so the test calls the page start and finish
		// on the client itself.
		WebViewClient client = shadowOf(webView).getWebViewClient();
		client.onPageStarted(webView, lastUrl(webView), null);
		client.onPageFinished(webView, lastUrl(webView));
		idle();
	}

	/** Back to title, then rate the app: that marks points to send */
	private static void rate(MainActivity activity) {
		tapFooter(activity, 1);
		answer(latestAlert(), DialogInterface.BUTTON_POSITIVE);
		answer(latestAlert(), DialogInterface.BUTTON_POSITIVE);
	}

	@Test
	public void backToTitleReloadsTopPageAndRatingOpensTheMarket() {
		MainActivity activity = launch().get();
		activity.loadMyPage();
		tapFooter(activity, 1);
		AlertDialog confirm = latestAlert();
		assertEquals(string(R.string.mssg_game_back), shadowOf(confirm).getMessage());

		answer(confirm, DialogInterface.BUTTON_POSITIVE);
		// Yes reloads the top page with the user id and then shows the rating alert.
		assertEquals(string(R.string.url_lovedrop_top) + "?user_id=" + Util.getUserId(), lastUrl(mainWebView(activity)));
		AlertDialog rating = latestAlert();
		assertEquals(string(R.string.ttl_evaluation), shadowOf(rating).getTitle());

		answer(rating, DialogInterface.BUTTON_POSITIVE);
		assertEquals("market://details?id=com.beldavan.lovedrop", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void menuAndBackKeyGoBackToTitleAndRatingIsAskedOncePerDay() {
		MainActivity activity = launch().get();
		shadowOf(activity).clickMenuItem(3);
		answer(latestAlert(), DialogInterface.BUTTON_POSITIVE);
		AlertDialog rating = latestAlert();
		assertEquals(string(R.string.ttl_evaluation), shadowOf(rating).getTitle());
		// The rating is cancelled here, and it is not asked again on the later back to title.
		rating.cancel();
		idle();

		// Page start and finish are played for the top page and for my page, so the activity sees
		// the page change before the back key.
		pageShown(mainWebView(activity));
		activity.loadMyPage();
		pageShown(mainWebView(activity));
		// On my page the back key asks to go back to title, not to exit.
		backKey(activity);
		AlertDialog confirm = latestAlert();
		assertEquals(string(R.string.mssg_game_back), shadowOf(confirm).getMessage());
		answer(confirm, DialogInterface.BUTTON_POSITIVE);
		// No new alert follows the yes, because the rating was already asked in this test.
		assertSame(confirm, latestAlert());
	}

	@Test
	public void reloadReloadsAndOpensThePointSendDialogWhenPointsWait() {
		MainActivity activity = launch().get();
		WebView webView = mainWebView(activity);
		// Dialogs shown so far, while no points are waiting.
		int dialogs = ShadowDialog.getShownDialogs().size();
		tapFooter(activity, 2);
		shadowOf(activity).clickMenuItem(4);
		// Footer 2 and menu 4 each reload once, and neither opens a dialog.
		assertEquals(2, shadowOf(webView).getReloadInvocations());
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

		// Rating marks points to send.
		rate(activity);
		dialogs = ShadowDialog.getShownDialogs().size();
		// The menu reload still opens no dialog, even with points waiting.
		shadowOf(activity).clickMenuItem(4);
		assertEquals(3, shadowOf(webView).getReloadInvocations());
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
		// The footer reload does open the point-send dialog, with add_point=0 and send_id=2 in its
		// URL.
		tapFooter(activity, 2);
		assertEquals(4, shadowOf(webView).getReloadInvocations());
		assertTrue(latestDialogUrl(R.id.webView_shop_end).startsWith(string(R.string.url_lovedrop_point_end)
				+ "?user_id=" + Util.getUserId() + "&add_point=0&"));
		assertTrue(latestDialogUrl(R.id.webView_shop_end).endsWith("&send_id=2"));
	}

	@Test
	public void helpShowsTheHelpPageOrTheErrorPage() {
		MainActivity activity = launch().get();
		tapFooter(activity, 4);
		Dialog help = ShadowDialog.getLatestDialog();
		WebView helpView = (WebView) help.findViewById(R.id.webView_help);
		assertEquals(string(R.string.url_lovedrop_help), lastUrl(helpView));

		// A load error on the help page makes the same view show the error page.
		shadowOf(helpView).getWebViewClient().onReceivedError(helpView, -2, "unreachable", lastUrl(helpView));
		assertEquals(string(R.string.url_lovedrop_error), lastUrl(helpView));
		help.dismiss();
		idle();
		// Menu 2 opens help again on the help URL, not on the error page left before.
		shadowOf(activity).clickMenuItem(2);
		assertEquals(string(R.string.url_lovedrop_help), latestDialogUrl(R.id.webView_help));
	}

	@Test
	public void moreShowsItsTitleInTheAssetFontAndTheMorePage() {
		MainActivity activity = launch().get();
		tapFooter(activity, 5);
		Dialog more = ShadowDialog.getLatestDialog();
		Typeface font = ((TextView) more.findViewById(R.id.text_more)).getTypeface();
		// The title is set in a typeface that is neither null nor the default one.
		assertTrue(font != null && font != Typeface.DEFAULT);
		assertEquals(string(R.string.url_android_more_moe), latestDialogUrl(R.id.webView_more));
		more.dismiss();
		idle();
		shadowOf(activity).clickMenuItem(5);
		assertEquals(string(R.string.url_android_more_moe), latestDialogUrl(R.id.webView_more));
	}

	@Test
	public void exitAsksFirstAndFinishesOnYes() {
		ActivityController<MainActivity> controller = launch();
		MainActivity activity = controller.get();
		// Menu 0 asks before exiting, and No keeps the activity running.
		shadowOf(activity).clickMenuItem(0);
		AlertDialog exit = latestAlert();
		assertEquals(string(R.string.mssg_title_back), shadowOf(exit).getMessage());
		answer(exit, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(activity.isFinishing());

		// On the top page the back key asks to exit, with a new dialog each time.
		backKey(activity);
		AlertDialog again = latestAlert();
		assertNotSame(exit, again);
		assertEquals(string(R.string.mssg_title_back), shadowOf(again).getMessage());
		answer(again, DialogInterface.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
		// After the activity finishes, the pause clears Util.tracker.
		controller.pause();
		assertNull(Util.tracker);
	}

	@Test
	public void pageCallsLoadTheirPageWithTheUserId() {
		MainActivity activity = launch().get();
		String userId = "?user_id=" + Util.getUserId();
		// getUrl adds "?user_id=" and the id to any URL it is given.
		activity.getUrl("http://localhost:18080/any.html");
		assertEquals("http://localhost:18080/any.html" + userId, lastUrl(mainWebView(activity)));
		activity.loadMyPage();
		// loadMyPage and loadHelpPage load their resource URLs with the same suffix.
		assertEquals(string(R.string.url_lovedrop_mypage) + userId, lastUrl(mainWebView(activity)));
		activity.loadHelpPage();
		assertEquals(string(R.string.url_lovedrop_help) + userId, lastUrl(mainWebView(activity)));
	}
}

package com.beldavan.webapp.lovedrop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.android.vending.billing.MarketBillingService;
import com.beldavan.android.utility.Util;
import com.beldavan.lovedrop.R;
import com.beldavan.webapp.databese.DatabaseAdapter;
import com.beldavan.webapp.databese.ShopItem;
import com.beldavan.webapp.databese.UserInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Runs MainActivity as Android does, each test in a new process: Robolectric keeps the static
 * fields of the app's classes from test to test, so they start from their defaults again here.
 */
public abstract class AppTestSupport {

	@Before
	public void newProcess() throws Exception {
		for (Class<?> type : new Class<?>[] { MainActivity.class, Util.class }) {
			for (Field field : type.getDeclaredFields()) {
				int modifiers = field.getModifiers();
				if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers)) {
					field.setAccessible(true);
					Class<?> kind = field.getType();
					field.set(null, kind == int.class ? (Object) 0 : kind == boolean.class ? (Object) false : null);
				}
			}
		}
		MarketBillingService.setAnswersPaid(false);
	}

	static ActivityController<MainActivity> launch() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		idle();
		return controller;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	static WebView mainWebView(MainActivity activity) {
		return (WebView) activity.findViewById(R.id.webView_main);
	}

	static String lastUrl(WebView webView) {
		return shadowOf(webView).getLastLoadedUrl();
	}

	/** The URL that a WebView of the dialog shown last loaded */
	static String latestDialogUrl(int webViewId) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog.isShowing() ? lastUrl((WebView) dialog.findViewById(webViewId)) : null;
	}

	static void tapFooter(MainActivity activity, int number) {
		View button = ((ViewGroup) activity.findViewById(R.id.lnnearLayout_futter)).getChildAt(number - 1);
		button.performClick();
		idle();
	}

	static UserInfo storedUser() {
		DatabaseAdapter adapter = new DatabaseAdapter(RuntimeEnvironment.getApplication()).open();
		UserInfo user = adapter.loadUserInfo();
		adapter.close();
		return user;
	}

	static ShopItem storedItem(String productId) {
		DatabaseAdapter adapter = new DatabaseAdapter(RuntimeEnvironment.getApplication()).open();
		ShopItem item = adapter.loadShopItemByProductId(productId);
		adapter.close();
		return item;
	}

	/** What the banner area shows: the ad view inside the AdWhirl layout, or null when it is empty */
	static View bannerAd(MainActivity activity) {
		ViewGroup adArea = (ViewGroup) activity.findViewById(R.id.lnnearLayout_ad);
		if (adArea.getChildCount() == 0) {
			return null;
		}
		return ((ViewGroup) adArea.getChildAt(0)).getChildAt(0);
	}
}

/*
 * Buys through the shop dialog and checks the stored points, buy counts, banner and point-end
 * dialog URL that follow. MarketBillingService answers unpaid unless a test sets it to paid. A
 * purchase state change goes through ResponseHandler to the registered observer, which posts it on
 * its Handler, so each step idles the looper before checking. A refund or cancel sent through
 * takeBack takes back the points, the buy count and the ad-free state.
 */
package com.beldavan.webapp.lovedrop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.android.vending.billing.MarketBillingService;
import com.beldavan.android.utility.Util;
import com.beldavan.lovedrop.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Shop and buy, and a purchase cancelled or refunded */
@RunWith(RobolectricTestRunner.class)
public class ShopTest extends AppTestSupport {

	/**
	 * Footer button 3 opens the shop dialog, whose list is lt_rank.
	 */
	private static ListView openShop(MainActivity activity) {
		tapFooter(activity, 3);
		return (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lt_rank);
	}

	/**
	 * Reads the market ids of the rows in list order, then dismisses the dialog so the next call
	 * opens a new one.
	 */
	private static List<String> shopRows(MainActivity activity) {
		ListAdapter rows = openShop(activity).getAdapter();
		List<String> productIds = new ArrayList<String>();
		for (int i = 0; i < rows.getCount(); i++) {
			productIds.add(((ShopItemBean) rows.getItem(i)).getShopItem().getMarketId());
		}
		ShadowDialog.getLatestDialog().dismiss();
		idle();
		return productIds;
	}

	/** Taps the product's row in the shop */
	private static void buy(MainActivity activity, String productId) {
		// The position comes from one opening and the click goes to a second one, so the row order
		// has to stay the same between openings.
		int position = shopRows(activity).indexOf(productId);
		ListView list = openShop(activity);
		// The row's view is built from the adapter and passed with the click, as a tap would pass
		// it.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		idle();
	}

	/**
	 * The expected point-end URL; the gallery and point2 flags stay 0 in these tests.
	 */
	private static String pointEndUrl(int addPoint, int adFree, int sendId) {
		return string(R.string.url_lovedrop_point_end) + "?user_id=" + Util.getUserId() + "&add_point=" + addPoint
				+ "&flg_adfree=" + adFree + "&flg_gallery=0&flg_point2=0&send_id=" + sendId;
	}

	@Test
	public void pointPackAddsPointsOnlyWhenPaidAndComesBackWhenThePointEndPageFails() {
		MainActivity activity = launch().get();
		// With the default unpaid answer, nothing is stored and no point-end dialog is shown.
		buy(activity, "lovedrop_point_vl1");
		assertEquals(0, (int) storedUser().getUserPoint02());
		assertEquals(0, (int) storedItem("lovedrop_point_vl1").getItemBuyCount());
		assertNull(latestDialogUrl(R.id.webView_shop_end));

		MarketBillingService.setAnswersPaid(true);
		buy(activity, "lovedrop_point_vl1");
		// Paid: vl1 adds 500 to point02, point03 stays 0 and the buy count becomes 1; the
		// point-end URL carries add_point=500.
		assertEquals(500, (int) storedUser().getUserPoint02());
		assertEquals(0, (int) storedUser().getUserPoint03());
		assertEquals(1, (int) storedItem("lovedrop_point_vl1").getItemBuyCount());
		assertEquals(pointEndUrl(500, 0, 0), latestDialogUrl(R.id.webView_shop_end));

		WebView pointEnd = (WebView) ShadowDialog.getLatestDialog().findViewById(R.id.webView_shop_end);
		// When the point-end page fails, the 500 points move into point03 to be sent later, and
		// the error page is shown.
		shadowOf(pointEnd).getWebViewClient().onReceivedError(pointEnd, -2, "unreachable", lastUrl(pointEnd));
		assertEquals(500, (int) storedUser().getUserPoint03());
		assertEquals(string(R.string.url_lovedrop_error), lastUrl(pointEnd));
		// A footer reload then reopens the point-end dialog with the same URL.
		tapFooter(activity, 2);
		assertEquals(pointEndUrl(500, 0, 0), latestDialogUrl(R.id.webView_shop_end));
	}

	@Test
	public void shopRowsShowTheirImagesAndAdFreeRemovesTheBannerForGood() {
		ActivityController<MainActivity> controller = launch();
		MainActivity activity = controller.get();
		ListView list = openShop(activity);
		// Seven rows while nothing has been bought.
		assertEquals(7, list.getAdapter().getCount());
		int position = shopRows(activity).indexOf("lovedrop_point_vl2");
		ImageView image = (ImageView) list.getAdapter().getView(position, null, list).findViewById(R.id.iv_ac);
		// The vl2 row shows the shop_1800pt drawable.
		assertEquals(R.drawable.shop_1800pt, shadowOf(image.getDrawable()).getCreatedFromResId());

		MarketBillingService.setAnswersPaid(true);
		// After ad-free is bought, the banner is gone, flg_adfree=1 is sent and its row is left
		// out of the shop: 7 - 1 = 6 rows.
		buy(activity, "lovedrop_ad_free");
		assertNull(bannerAd(activity));
		assertEquals(pointEndUrl(0, 1, 0), latestDialogUrl(R.id.webView_shop_end));
		assertFalse(shopRows(activity).contains("lovedrop_ad_free"));
		assertEquals(6, shopRows(activity).size());

		activity.finish();
		controller.pause().stop().destroy();
		// After a relaunch the banner stays gone, so the ad-free state outlives the activity.
		assertNull(bannerAd(launch().get()));
	}

	@Test
	public void refundOrCancelTakesThePurchaseBack() {
		MainActivity activity = launch().get();
		MarketBillingService.setAnswersPaid(true);
		buy(activity, "lovedrop_point_vl2");
		assertEquals(1800, (int) storedUser().getUserPoint02());

		// A refund of vl2 takes its 1800 points back: point02 and the buy count go to 0, and the
		// URL sends add_point=-1800 with send_id=1.
		assertTrue(MarketBillingService.takeBack("lovedrop_point_vl2", MarketBillingService.REFUNDED));
		idle();
		assertEquals(0, (int) storedUser().getUserPoint02());
		assertEquals(0, (int) storedItem("lovedrop_point_vl2").getItemBuyCount());
		assertEquals(pointEndUrl(-1800, 0, 1), latestDialogUrl(R.id.webView_shop_end));

		buy(activity, "lovedrop_ad_free");
		assertNull(bannerAd(activity));
		// Cancelling ad-free brings the banner back, resets its buy count and sends flg_adfree=0.
		assertTrue(MarketBillingService.takeBack("lovedrop_ad_free", MarketBillingService.CANCELED));
		idle();
		assertNotNull(bannerAd(activity));
		assertEquals(0, (int) storedItem("lovedrop_ad_free").getItemBuyCount());
		assertEquals(pointEndUrl(0, 0, 1), latestDialogUrl(R.id.webView_shop_end));
	}
}

package com.beldavan.webapp.lovedrop;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.adwhirl.AdWhirlLayout;

import jp.Adlantis.Android.AdlantisView;
import jp.co.cyberagent.AMoAdView;
import jp.co.microad.smartphone.sdk.MicroAdLayout;
import mediba.ad.sdk.android.openx.MasAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The ad banner, through the CustomEvents that MainActivity builds at launch */
@RunWith(RobolectricTestRunner.class)
public class AdBannerTest extends AppTestSupport {

	/** AdWhirl calls the custom event; returns the class of the view the banner area shows then */
	private static Class<? extends View> show(MainActivity activity, String customEvent) throws Exception {
		((AdWhirlLayout) bannerAd(activity).getParent()).runCustomEvent(customEvent);
		idle();
		return bannerAd(activity).getClass();
	}

	@Test
	public void customEventsShowTheViewAdPriorityPicks() throws Exception {
		MainActivity activity = launch().get();
		// i-mobile's failure at launch is the first call: it shows the asked network, MicroAd
		assertEquals(MicroAdLayout.class, bannerAd(activity).getClass());

		assertEquals(AdlantisView.class, show(activity, "showAdlantisBanner"));
		assertEquals(AMoAdView.class, show(activity, "showAmoAdBanner"));
		assertEquals(MasAdView.class, show(activity, "showMedibaBanner"));
		assertEquals(AdlantisView.class, show(activity, "showAdlantisBanner"));
		// outside JP i-mobile cannot show, and MicroAd has no redirect URL: both fall to mediba
		assertEquals(MasAdView.class, show(activity, "showIMobileBanner"));
		assertEquals(AdlantisView.class, show(activity, "showAdlantisBanner"));
		assertEquals(MasAdView.class, show(activity, "showMicroAdBanner"));
	}

	@Test
	@Config(qualifiers = "ja-rJP")
	public void inJapanIMobileFallsThroughAfterItsFailure() throws Exception {
		MainActivity activity = launch().get();
		assertEquals(AdlantisView.class, show(activity, "showAdlantisBanner"));
		assertEquals(MasAdView.class, show(activity, "showIMobileBanner"));
		assertEquals(AdlantisView.class, show(activity, "showAdlantisBanner"));
		assertEquals(MasAdView.class, show(activity, "showMicroAdBanner"));
	}
}

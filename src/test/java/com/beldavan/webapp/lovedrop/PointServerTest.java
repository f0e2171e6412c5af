/*
 * Runs a PointServer on a free port and points the app at it through the lovedrop.point_server
 * system property, putting the earlier value back after each test. The tests check the form fields
 * that a pause sends. They check that a pause with the server down goes on and sends nothing. They
 * also check what postUrl shows when the server is up or gone.
 */
package com.beldavan.webapp.lovedrop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;

import com.beldavan.android.utility.Util;
import com.beldavan.lovedrop.R;
import com.beldavan.webapp.databese.DatabaseAdapter;
import com.beldavan.webapp.databese.UserInfo;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import pointserver.PointServer;

/** Leave / pause, and postUrl, against the point-server stand-in */
@RunWith(RobolectricTestRunner.class)
public class PointServerTest extends AppTestSupport {
	private static final String PROPERTY = "lovedrop.point_server";
	private PointServer server;
	private String givenUrl;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port; serverUrl reads the real port back.
		server = new PointServer(0);
		givenUrl = System.getProperty(PROPERTY);
		System.setProperty(PROPERTY, serverUrl());
	}

	@After
	public void stopServer() {
		server.stop();
		System.setProperty(PROPERTY, givenUrl);
	}

	private String serverUrl() {
		return "http://localhost:" + server.getPort() + "/lovedropweb/submit_point.rs";
	}

	@Test
	public void pauseAddsPlayTimeAndSendsPoints() throws Exception {
		ActivityController<MainActivity> controller = launch();
		DatabaseAdapter adapter = new DatabaseAdapter(RuntimeEnvironment.getApplication()).open();
		UserInfo user = adapter.loadUserInfo();
		// Playtime is set to 100 below Integer.MAX_VALUE, so the time the pause adds pushes it
		// past the int range.
		user.setUserPlaytime(Integer.MAX_VALUE - 100L);
		adapter.saveUserInfo(user);
		adapter.close();
		// Waits at least a second so that the pause has time to add.
		Thread.sleep(1100);
		controller.pause();

		// (Integer.MAX_VALUE - 100) plus at least 1100 gives at least Integer.MAX_VALUE + 1000, so
		// the sum has to be kept in a long.
		assertTrue(storedUser().getUserPlaytime() >= Integer.MAX_VALUE + 1000L);
		// The last form the server received is the one this pause sent.
		Map<String, String> fields = server.received.get(server.received.size() - 1);
		// user_point is the stored playtime divided by 1000 with integer division.
		assertEquals(String.valueOf(storedUser().getUserPlaytime() / 1000), fields.get("user_point"));
		assertEquals("1", fields.get("user_level"));
		assertEquals(Build.DEVICE, fields.get("user_name"));
		assertEquals(Util.getDeviceId(), fields.get("device_id"));
		assertEquals(Util.getCountryCode(), fields.get("country_code"));
	}

	@Test
	public void pauseWithNoServerGoesOn() {
		ActivityController<MainActivity> controller = launch();
		// The server stops before any pause, so every send fails.
		server.stop();
		// Two pauses with the server down must not throw.
		controller.pause().resume().pause();

		assertFalse(Util.sendUserPoint(1, 1));
		assertTrue(server.received.isEmpty());
	}

	@Test
	public void postUrlShowsTheServersAnswerOrTheErrorPage() {
		MainActivity activity = launch().get();

		assertTrue(activity.postUrl(serverUrl()));
		assertEquals(Util.getUserId(), server.received.get(0).get("user_id"));
		// The first form carries the user id and zero points.
		assertEquals("0", server.received.get(0).get("user_point"));
		assertTrue(shadowOf(mainWebView(activity)).getLastLoadData().data.contains(Util.getUserId()));

		server.stop();
		// With the server gone, postUrl answers false and the WebView shows the error page.
		assertFalse(activity.postUrl(serverUrl()));
		assertEquals(string(R.string.url_lovedrop_error), lastUrl(mainWebView(activity)));
	}
}

package com.google.android.apps.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the analytics tracker (the real SDK and its server cannot be had here). It keeps
 * the hits it is given and writes them to the log on dispatch().
 */
public class GoogleAnalyticsTracker {
	private static final String TAG = "GoogleAnalyticsTracker";
	private static GoogleAnalyticsTracker instance;
	private final List<String> hits = new ArrayList<String>();
	private String account;

	public static synchronized GoogleAnalyticsTracker getInstance() {
		if (instance == null) {
			instance = new GoogleAnalyticsTracker();
		}
		return instance;
	}

	public void start(String account, Context context) {
		this.account = account;
	}

	public void trackPageView(String page) {
		hits.add("page view " + page);
	}

	public void trackEvent(String category, String action, String label, int value) {
		hits.add("event " + category + "/" + action + "/" + label + "/" + value);
	}

	public void dispatch() {
		for (String hit : hits) {
			Log.i(TAG, account + ": " + hit);
		}
		hits.clear();
	}
}

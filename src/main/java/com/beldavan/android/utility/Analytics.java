/*
 * Wraps an analytics tracker so each page view or event is sent at once through dispatch; with a
 * null tracker every method does nothing.
 */
package com.beldavan.android.utility;

import android.content.Context;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

public class Analytics {
	public static final String ID = "UA-00000000-0";
	
	private GoogleAnalyticsTracker tracker;
	
	/**
	 * Starts tracking under ID here, so the other methods need no setup of their own.
	 */
	public Analytics(GoogleAnalyticsTracker tracker,Context context){
		if(tracker != null){
			this.tracker = tracker;
			this.tracker.start( ID , context );
		}
	}
	public void trackPageView(String page){
		if(tracker != null){
			this.tracker.trackPageView( page );
			this.tracker.dispatch();
		}
	}
	public void trackEvent(String category,String action,String label,int value){
		if(tracker != null){
			this.tracker.trackEvent(category, action, label, value);
			this.tracker.dispatch();
		}
	}
}

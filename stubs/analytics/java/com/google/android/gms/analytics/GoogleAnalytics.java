// Stand-in for Google Analytics (com.google.android.gms:play-services-analytics), which is built on
// AndroidX and needs Google Play services; it sends nothing and hands out trackers that keep their
// hits (see Tracker).
package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Hands out trackers. One instance per process.
 */
public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }
}

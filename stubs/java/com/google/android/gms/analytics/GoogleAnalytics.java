package com.google.android.gms.analytics;

import android.content.Context;

/** Stand-in for Google Analytics, which is not served: it sends nothing. */
public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /**
     * Ignores configResId, from which Google Analytics would configure the tracker.
     */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}

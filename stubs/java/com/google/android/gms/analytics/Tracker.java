package com.google.android.gms.analytics;

import java.util.Map;

/** Stand-in for Google Analytics, which is not served: it sends nothing. */
public class Tracker {
    public void setScreenName(String screenName) {
    }

    /**
     * Drops the hit, which Google Analytics would queue for dispatch.
     */
    public void send(Map<String, String> hit) {
    }
}

/*
 * Sets up analytics and push notifications when the app process starts, and hands out one shared
 * analytics tracker. getTracker builds it from the instance stored in onCreate, so it must not run
 * before onCreate.
 */
package com.music.funsounds;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.onesignal.OneSignal;

public class App extends Application {

    private static Tracker tracker;
    private static GoogleAnalytics analytics;

    @Override
    public void onCreate() {
        super.onCreate();

        analytics = GoogleAnalytics.getInstance(this);

        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)             //NOTIFICATION FOREGROUND DISPLAY
                .a(true)
                .init();

    }

    /**
     * Synchronized with the null check so concurrent first callers share a single static tracker.
     */
    synchronized public Tracker getTracker() {
        if(tracker == null) {
            tracker = analytics.newTracker(R.xml.global_tracker);
        }
        return tracker;
    }
}

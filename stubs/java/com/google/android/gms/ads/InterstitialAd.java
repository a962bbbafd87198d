package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for the Google Mobile Ads SDK, which is not served: no ad is ever served. */
public class InterstitialAd {
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Needs no unit id first, unlike the real class, which throws without one.
     */
    public void loadAd(AdRequest request) {
        AdRequest.answerNoFill(() -> listener);
    }

    /** Never true: no ad is ever loaded. */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}

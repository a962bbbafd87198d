package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads SDK, which is not served: no ad is ever served. */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }
}

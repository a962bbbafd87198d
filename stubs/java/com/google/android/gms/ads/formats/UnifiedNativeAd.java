package com.google.android.gms.ads.formats;

/** Stand-in for the Google Mobile Ads SDK, which is not served: no ad is ever served. */
public abstract class UnifiedNativeAd {
}

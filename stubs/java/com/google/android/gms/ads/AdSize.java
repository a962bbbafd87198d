package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads SDK, which is not served: no ad is ever served. */
public final class AdSize {
    /**
     * Carries no width or height, unlike the SDK's.
     */
    public static final AdSize LARGE_BANNER = new AdSize();
}

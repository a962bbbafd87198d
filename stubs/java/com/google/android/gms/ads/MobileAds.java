package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for the Google Mobile Ads SDK, which is not served: no ad is ever served. */
public class MobileAds {
    /**
     * Initializes nothing, unlike the SDK.
     */
    public static void initialize(Context context, String applicationId) {
    }
}

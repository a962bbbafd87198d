package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads SDK, which is not served: no ad is ever served. */
public class AdRequest {
    /** The answer that every load gets: no ad to fill the slot. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}

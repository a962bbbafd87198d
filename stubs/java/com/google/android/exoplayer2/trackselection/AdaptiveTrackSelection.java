package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

/** Stand-in for ExoPlayer, under the names the app calls, which is not served: it plays nothing. */
public class AdaptiveTrackSelection {
    public static class Factory {
        /**
         * Ignores the bandwidth meter, which ExoPlayer uses.
         */
        public Factory(DefaultBandwidthMeter bandwidthMeter) {
        }
    }
}

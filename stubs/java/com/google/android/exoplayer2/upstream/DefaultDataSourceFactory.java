package com.google.android.exoplayer2.upstream;

import android.content.Context;

/** Stand-in for ExoPlayer, under the names the app calls, which is not served: it plays nothing. */
public class DefaultDataSourceFactory {
    /**
     * Ignores all three arguments, unlike ExoPlayer.
     */
    public DefaultDataSourceFactory(Context context, String userAgent, DefaultBandwidthMeter bandwidthMeter) {
    }
}

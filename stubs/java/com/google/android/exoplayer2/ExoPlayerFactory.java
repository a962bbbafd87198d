package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

/** Stand-in for ExoPlayer, under the names the app calls, which is not served: it plays nothing. */
public class ExoPlayerFactory {
    /** newSimpleInstance */
    public static SimpleExoPlayer a(Context context, DefaultTrackSelector trackSelector) {
        // Both arguments are ignored, unlike ExoPlayer, which builds with them.
        return new SimpleExoPlayer();
    }
}

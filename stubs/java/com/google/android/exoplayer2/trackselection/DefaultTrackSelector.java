package com.google.android.exoplayer2.trackselection;

/** Stand-in for ExoPlayer, under the names the app calls, which is not served: it plays nothing. */
public class DefaultTrackSelector {
    /**
     * Ignores the factory, unlike ExoPlayer.
     */
    public DefaultTrackSelector(AdaptiveTrackSelection.Factory trackSelectionFactory) {
    }
}

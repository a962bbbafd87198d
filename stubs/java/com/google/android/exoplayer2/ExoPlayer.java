/*
 * Holds only the listener; ExoPlayer's real interface also declares the player's methods.
 */
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

/** Stand-in for ExoPlayer, under the names the app calls, which is not served: it plays nothing. */
public interface ExoPlayer {
    /** Player states: 1 idle, 2 buffering, 3 ready, 4 ended. */
    interface EventListener {
        void a(TrackGroupArray trackGroups, TrackSelectionArray trackSelections);

        void a(boolean isLoading);

        void a(boolean playWhenReady, int playbackState);

        void b(int reason);

        void a(int reason);

        void a();

        void a(ExoPlaybackException error);

        void a(Timeline timeline, Object manifest, int reason);

        void b(boolean isLooping);

        void a(PlaybackParameters playbackParameters);
    }
}

package com.google.android.exoplayer2.source;

/** Stand-in for ExoPlayer, under the names the app calls, which is not served: it plays nothing. */
public class TrackGroupArray {
}

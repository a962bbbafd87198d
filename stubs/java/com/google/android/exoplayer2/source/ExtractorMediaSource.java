package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

/** Stand-in for ExoPlayer, under the names the app calls, which is not served: it plays nothing. */
public class ExtractorMediaSource {
    final Uri uri;

    private ExtractorMediaSource(Uri uri) {
        this.uri = uri;
    }

    public static class Factory {
        /**
         * The data source factory is ignored; ExoPlayer's Factory reads media through it.
         */
        public Factory(DefaultDataSourceFactory dataSourceFactory) {
        }

        /** createMediaSource */
        public ExtractorMediaSource a(Uri uri) {
            return new ExtractorMediaSource(uri);
        }
    }
}

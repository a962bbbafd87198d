package com.google.android.exoplayer2.util;

import android.content.Context;

/** Stand-in for ExoPlayer, under the names the app calls, which is not served: it plays nothing. */
public class Util {
    /** getUserAgent */
    public static String a(Context context, String applicationName) {
        // Lacks the app and library versions ExoPlayer's adds.
        return applicationName + " (Linux; Android " + android.os.Build.VERSION.RELEASE + ")";
    }
}

package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Supplier;

/** Stand-in for the Google Mobile Ads SDK, which is not served: no ad is ever served. */
public class AdRequest {
    /** The answer that every load gets: no ad to fill the slot. */
    public static final int ERROR_CODE_NO_FILL = 3;

    /** Answers a load: on the main thread, after the call returns, to the listener set by then. */
    static void answerNoFill(final Supplier<AdListener> listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener.get() != null) {
                    listener.get().onAdFailedToLoad(ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}

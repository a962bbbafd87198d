package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.source.ExtractorMediaSource;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for ExoPlayer, under the names the app calls, which is not served: it plays nothing. It
 * tells its listeners on the main thread: prepare gives state 2 (buffering), then 3 (ready) once
 * play-when-ready is set; stop gives state 1 (idle).
 */
public class SimpleExoPlayer {
    private final List<ExoPlayer.EventListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean playWhenReady;
    private int state = 1;
    private ExtractorMediaSource source;

    /** addListener */
    public void a(ExoPlayer.EventListener listener) {
        listeners.add(listener);
    }

    /** setPlayWhenReady */
    public void a(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        // Ready comes only once play-when-ready is set, with nothing loaded; ExoPlayer reaches
        // ready when media is buffered, even while paused.
        if (playWhenReady && state == 2) {
            setState(3);
        }
    }

    /** prepare */
    public void a(ExtractorMediaSource source) {
        this.source = source;
        setState(2);
        if (playWhenReady) {
            setState(3);
        }
    }

    /** stop */
    public void h() {
        source = null;
        setState(1);
    }

    private void setState(final int newState) {
        state = newState;
        final boolean play = playWhenReady;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ExoPlayer.EventListener listener : listeners) {
                    listener.a(play, newState);
                }
            }
        });
    }
}

package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;

/** Stand-in for ExoPlayer, under the names the app calls, which is not served: it plays nothing. */
public class PlayerView extends FrameLayout {
    private SimpleExoPlayer player;

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only stores the player; ExoPlayer's view also shows its video.
     */
    public void setPlayer(SimpleExoPlayer player) {
        this.player = player;
    }
}

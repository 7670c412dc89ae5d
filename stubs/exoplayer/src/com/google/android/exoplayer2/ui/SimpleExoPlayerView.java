package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;

/**
 * Stand-in for ExoPlayer r2's SimpleExoPlayerView (stubs/exoplayer): an empty FrameLayout; the
 * stand-in renders nothing, so it shows nothing of the player it is given.
 */
public class SimpleExoPlayerView extends FrameLayout {
    public SimpleExoPlayerView(Context context) {
        super(context);
    }

    public void setPlayer(SimpleExoPlayer player) {
    }
}

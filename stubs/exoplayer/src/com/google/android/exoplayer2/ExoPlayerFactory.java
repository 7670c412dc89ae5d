package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.TrackSelector;

/**
 * Stand-in for ExoPlayer r2's ExoPlayerFactory (stubs/exoplayer).
 */
public final class ExoPlayerFactory {
    private ExoPlayerFactory() {
    }

    /**
     * The player runs its loop on a Handler of the calling thread.
     */
    public static SimpleExoPlayer newSimpleInstance(Context context, TrackSelector trackSelector,
                                                    LoadControl loadControl) {
        return new SimpleExoPlayer(trackSelector, loadControl);
    }
}

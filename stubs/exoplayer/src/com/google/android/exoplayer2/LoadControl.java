package com.google.android.exoplayer2;

/**
 * Stand-in for ExoPlayer r2's LoadControl (stubs/exoplayer): decides when SimpleExoPlayer loads and
 * when it plays, from the duration buffered ahead of the playback position.
 */
public interface LoadControl {
    boolean shouldStartPlayback(long bufferedDurationUs, boolean rebuffering);

    boolean shouldContinueLoading(long bufferedDurationUs);
}

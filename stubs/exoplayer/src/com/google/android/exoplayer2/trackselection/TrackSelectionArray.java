package com.google.android.exoplayer2.trackselection;

/**
 * Stand-in for ExoPlayer r2's TrackSelectionArray (stubs/exoplayer): only a parameter type of
 * ExoPlayer.EventListener; the stand-in never reports one.
 */
public final class TrackSelectionArray {
    private TrackSelectionArray() {
    }
}

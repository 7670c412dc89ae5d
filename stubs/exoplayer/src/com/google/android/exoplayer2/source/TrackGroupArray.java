package com.google.android.exoplayer2.source;

/**
 * Stand-in for ExoPlayer r2's TrackGroupArray (stubs/exoplayer): only a parameter type of
 * ExoPlayer.EventListener; the stand-in never reports one.
 */
public final class TrackGroupArray {
    private TrackGroupArray() {
    }
}

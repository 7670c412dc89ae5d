package com.google.android.exoplayer2;

/**
 * Stand-in for ExoPlayer r2's Timeline (stubs/exoplayer): only a parameter type of
 * ExoPlayer.EventListener; the stand-in never reports one.
 */
public final class Timeline {
    private Timeline() {
    }
}

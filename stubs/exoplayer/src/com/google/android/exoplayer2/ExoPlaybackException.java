package com.google.android.exoplayer2;

/**
 * Stand-in for ExoPlayer r2's ExoPlaybackException (stubs/exoplayer): wraps the error that stopped
 * playback.
 */
public final class ExoPlaybackException extends Exception {
    ExoPlaybackException(Throwable cause) {
        super(cause);
    }
}

package com.google.android.exoplayer2.upstream;

/**
 * Stand-in for ExoPlayer r2's BandwidthMeter (stubs/exoplayer).
 */
public interface BandwidthMeter {
    long NO_ESTIMATE = -1;

    /**
     * Bits per second, or NO_ESTIMATE.
     */
    long getBitrateEstimate();
}

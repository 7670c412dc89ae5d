package com.google.android.exoplayer2;

/**
 * Stand-in for ExoPlayer r2's Format (stubs/exoplayer): one representation or variant of a stream.
 */
public final class Format {
    public final String id;
    public final int bitrate;
    public final int width;

    public Format(String id, int bitrate, int width) {
        this.id = id;
        this.bitrate = bitrate;
        this.width = width;
    }

    @Override
    public String toString() {
        return "Format(" + id + ", " + bitrate + " bps, width " + width + ")";
    }
}

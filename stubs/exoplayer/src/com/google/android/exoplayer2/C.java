package com.google.android.exoplayer2;

/**
 * Stand-in for ExoPlayer r2's C (stubs/exoplayer): the constants the project and the stand-in use,
 * with ExoPlayer's documented values.
 */
public final class C {
    public static final int TYPE_DASH = 0;
    public static final int TYPE_HLS = 2;
    public static final int TYPE_OTHER = 3;

    public static final int DEFAULT_BUFFER_SEGMENT_SIZE = 64 * 1024;

    public static final int SELECTION_REASON_ADAPTIVE = 3;

    public static final int DATA_TYPE_MEDIA = 1;
    public static final int DATA_TYPE_MANIFEST = 4;

    public static final int TRACK_TYPE_UNKNOWN = -1;
    public static final int TRACK_TYPE_VIDEO = 2;

    private C() {
    }
}

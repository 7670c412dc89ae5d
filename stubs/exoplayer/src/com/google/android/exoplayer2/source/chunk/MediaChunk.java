/*
 * Holds only the load's fields; ExoPlayer's MediaChunk is abstract and loads itself.
 */
package com.google.android.exoplayer2.source.chunk;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

/**
 * Stand-in for ExoPlayer r2's MediaChunk (stubs/exoplayer): one segment of media, with what loads it.
 */
public class MediaChunk {
    public final DataSource dataSource;
    public final DataSpec dataSpec;
    public final Format trackFormat;
    public final long startTimeUs;
    public final long endTimeUs;
    public final int chunkIndex;

    public MediaChunk(DataSource dataSource, DataSpec dataSpec, Format trackFormat, long startTimeUs,
                      long endTimeUs, int chunkIndex) {
        this.dataSource = dataSource;
        this.dataSpec = dataSpec;
        this.trackFormat = trackFormat;
        this.startTimeUs = startTimeUs;
        this.endTimeUs = endTimeUs;
        this.chunkIndex = chunkIndex;
    }
}

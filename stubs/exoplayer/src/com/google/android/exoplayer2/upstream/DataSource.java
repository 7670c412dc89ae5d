package com.google.android.exoplayer2.upstream;

import java.io.IOException;

/**
 * Stand-in for ExoPlayer r2's DataSource (stubs/exoplayer): read returns -1 at the end of the data.
 */
public interface DataSource {

    interface Factory {
        DataSource createDataSource();
    }

    /**
     * Returns the length of the data, or -1 when unknown.
     */
    long open(DataSpec dataSpec) throws IOException;

    int read(byte[] buffer, int offset, int readLength) throws IOException;

    void close() throws IOException;
}

/*
 * Opens each URI through java.net.URL and ignores the context, so asset: and content: URIs, which
 * ExoPlayer's DefaultDataSource opens through the context, cannot be opened here.
 */
package com.google.android.exoplayer2.upstream;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Stand-in for ExoPlayer r2's DefaultDataSourceFactory (stubs/exoplayer): its DataSources open
 * http:, https: and file: URIs with java.net.URL and report each transfer to the listener.
 */
public final class DefaultDataSourceFactory implements DataSource.Factory {
    private final String userAgent;
    private final TransferListener listener;

    public DefaultDataSourceFactory(Context context, String userAgent, TransferListener listener) {
        this.userAgent = userAgent;
        this.listener = listener;
    }

    @Override
    public DataSource createDataSource() {
        return new UrlDataSource();
    }

    private final class UrlDataSource implements DataSource {
        private InputStream input;

        @Override
        public long open(DataSpec dataSpec) throws IOException {
            URLConnection connection = new URL(dataSpec.uri.toString()).openConnection();
            connection.setRequestProperty("User-Agent", userAgent);
            input = connection.getInputStream();
            listener.onTransferStart(this, dataSpec);
            return connection.getContentLengthLong();
        }

        @Override
        public int read(byte[] buffer, int offset, int readLength) throws IOException {
            int read = input.read(buffer, offset, readLength);
            if (read > 0) {
                listener.onBytesTransferred(this, read);
            }
            return read;
        }

        @Override
        public void close() throws IOException {
            if (input != null) {
                input.close();
                input = null;
                listener.onTransferEnd(this);
            }
        }
    }
}

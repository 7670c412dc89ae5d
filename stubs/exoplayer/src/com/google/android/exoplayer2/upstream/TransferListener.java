package com.google.android.exoplayer2.upstream;

/**
 * Stand-in for ExoPlayer r2's TransferListener (stubs/exoplayer): told of each transfer a DataSource
 * makes.
 */
public interface TransferListener {
    void onTransferStart(Object source, DataSpec dataSpec);

    void onBytesTransferred(Object source, int bytesTransferred);

    void onTransferEnd(Object source);
}

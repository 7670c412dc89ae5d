package com.google.android.exoplayer2.upstream;

/**
 * Stand-in for ExoPlayer r2's DefaultBandwidthMeter (stubs/exoplayer): the estimate is the bits of
 * all finished transfers over their elapsed time, measured on the real clock (System.nanoTime),
 * since the transfers are real. Transfers are expected one at a time.
 */
public final class DefaultBandwidthMeter implements BandwidthMeter, TransferListener {
    private long bitrateEstimate = NO_ESTIMATE;
    private long transferStartNs;
    private long totalBytes;
    private long totalNs;

    @Override
    public synchronized long getBitrateEstimate() {
        return bitrateEstimate;
    }

    @Override
    public synchronized void onTransferStart(Object source, DataSpec dataSpec) {
        transferStartNs = System.nanoTime();
    }

    @Override
    public synchronized void onBytesTransferred(Object source, int bytesTransferred) {
        totalBytes += bytesTransferred;
    }

    @Override
    public synchronized void onTransferEnd(Object source) {
        totalNs += Math.max(1, System.nanoTime() - transferStartNs);
        bitrateEstimate = (long) (totalBytes * 8e9 / totalNs);
    }
}

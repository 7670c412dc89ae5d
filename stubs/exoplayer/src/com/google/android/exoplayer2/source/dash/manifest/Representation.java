package com.google.android.exoplayer2.source.dash.manifest;

import android.net.Uri;

import com.google.android.exoplayer2.Format;

/**
 * Stand-in for ExoPlayer r2's Representation (stubs/exoplayer): one Representation of an MPD, with
 * its segments' URIs and start times; segmentTimesUs has one more entry, the stream's end.
 */
public final class Representation {
    public final Format format;
    public final Uri[] segmentUris;
    public final long[] segmentTimesUs;

    public Representation(Format format, Uri[] segmentUris, long[] segmentTimesUs) {
        this.format = format;
        this.segmentUris = segmentUris;
        this.segmentTimesUs = segmentTimesUs;
    }
}

package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.source.TrackGroup;

/**
 * Stand-in for ExoPlayer r2's TrackSelector (stubs/exoplayer): makes the selection for the group of
 * formats that a media source offers.
 */
public abstract class TrackSelector {
    public abstract TrackSelection selectTracks(TrackGroup group);
}

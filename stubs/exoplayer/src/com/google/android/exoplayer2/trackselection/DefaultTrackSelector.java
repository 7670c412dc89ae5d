package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.source.TrackGroup;

/**
 * Stand-in for ExoPlayer r2's DefaultTrackSelector (stubs/exoplayer): creates the adaptive selection
 * of all the tracks of a group of two or more formats through its factory; none for a smaller group.
 */
public final class DefaultTrackSelector extends TrackSelector {
    private final TrackSelection.Factory adaptiveTrackSelectionFactory;

    public DefaultTrackSelector(TrackSelection.Factory adaptiveTrackSelectionFactory) {
        this.adaptiveTrackSelectionFactory = adaptiveTrackSelectionFactory;
    }

    @Override
    public TrackSelection selectTracks(TrackGroup group) {
        if (group.length < 2) {
            return null;
        }
        int[] tracks = new int[group.length];
        for (int i = 0; i < tracks.length; i++) {
            tracks[i] = i;
        }
        return adaptiveTrackSelectionFactory.createTrackSelection(group, tracks);
    }
}

package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.TrackGroup;

/**
 * Stand-in for ExoPlayer r2's TrackSelection (stubs/exoplayer): chooses one of the tracks of a group.
 */
public interface TrackSelection {

    interface Factory {
        TrackSelection createTrackSelection(TrackGroup group, int... tracks);
    }

    Format getSelectedFormat();

    /**
     * Index of the selected track among the selection's tracks.
     */
    int getSelectedIndex();

    int getSelectionReason();

    Object getSelectionData();

    void updateSelectedTrack(long bufferedDurationUs);
}

package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.TrackGroup;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Stand-in for ExoPlayer r2's BaseTrackSelection (stubs/exoplayer): keeps the chosen tracks' formats
 * sorted by decreasing bitrate, as ExoPlayer documents, so getSelectedIndex counts from the highest.
 */
public abstract class BaseTrackSelection implements TrackSelection {
    private final Format[] formats;

    public BaseTrackSelection(TrackGroup group, int... tracks) {
        formats = new Format[tracks.length];
        for (int i = 0; i < tracks.length; i++) {
            formats[i] = group.getFormat(tracks[i]);
        }
        Arrays.sort(formats, new Comparator<Format>() {
            @Override
            public int compare(Format a, Format b) {
                return Integer.compare(b.bitrate, a.bitrate);
            }
        });
    }

    @Override
    public final Format getSelectedFormat() {
        return formats[getSelectedIndex()];
    }
}

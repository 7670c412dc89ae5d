package com.google.android.exoplayer2.source.dash;

import com.google.android.exoplayer2.source.chunk.MediaChunk;
import com.google.android.exoplayer2.source.dash.manifest.Representation;
import com.google.android.exoplayer2.trackselection.TrackSelection;

/**
 * Stand-in for ExoPlayer r2's DashChunkSource (stubs/exoplayer): chooses the next chunk of a DASH
 * stream. DashMediaSource loads what it returns.
 */
public interface DashChunkSource {

    interface Factory {
        DashChunkSource createDashChunkSource(Representation[] representations, TrackSelection trackSelection);
    }

    /**
     * The chunk after previous (the first one when previous is null), or null after the last one.
     */
    MediaChunk getNextChunk(MediaChunk previous, long playbackPositionUs);
}

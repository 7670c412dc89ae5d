package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.source.chunk.MediaChunk;
import com.google.android.exoplayer2.trackselection.TrackSelection;

import java.io.IOException;

/**
 * Stand-in for ExoPlayer r2's MediaSource (stubs/exoplayer): what SimpleExoPlayer prepares and asks
 * for the next chunk. Both calls run on the player's loading thread.
 */
public interface MediaSource {
    /**
     * Loads the manifest and returns the formats to select from, or null when there is no choice.
     */
    TrackGroup prepareSource() throws IOException;

    /**
     * Loads the chunk after previous (the first one when previous is null) in the format that
     * trackSelection chooses, and returns it; null after the last chunk.
     */
    MediaChunk loadNextChunk(TrackSelection trackSelection, MediaChunk previous,
                             long playbackPositionUs) throws IOException;

    /**
     * The stream's duration as far as it is known, 0 when unknown.
     */
    long getDurationUs();
}

package tv.icomp.vod.vodplayer.trackselector.evaluator.source;

import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.chunk.MediaChunk;
import com.google.android.exoplayer2.upstream.BandwidthMeter;

public interface Evaluator {
    /**
     * Picks a track of trackGroup; bufferedDurationUs is in microseconds, as in ExoPlayer, and
     * selectedIndex is the track chosen last time.
     */
    int getSelectedTrack(long bufferedDurationUs, MediaChunk previousChunk,
                         TrackGroup trackGroup, int selectedIndex,
                         BandwidthMeter bandwidthMeter);
}

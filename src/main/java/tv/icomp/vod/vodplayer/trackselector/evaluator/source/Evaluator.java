package tv.icomp.vod.vodplayer.trackselector.evaluator.source;

import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.chunk.MediaChunk;
import com.google.android.exoplayer2.upstream.BandwidthMeter;

public interface Evaluator {
    /**
     * Picks a track of trackGroup; playbackPositionUs is in microseconds, as in ExoPlayer.
     */
    int getSelectedTrack(long playbackPositionUs, MediaChunk activeChunk,
                         TrackGroup trackGroup, int boundHigh,
                         BandwidthMeter bandwidthMeter);
}

package tv.icomp.vod.vodplayer.trackselector.evaluator.proj_audio_video.equipe1;

import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.chunk.MediaChunk;
import com.google.android.exoplayer2.upstream.BandwidthMeter;

import tv.icomp.vod.vodplayer.trackselector.evaluator.source.Evaluator;

/**
 * Picks a track index from buffered time alone. Bandwidth and the previous choice do not affect
 * the result.
 */
public class NovoAvaliador implements Evaluator {
    private static final int L_MIN = 10000000;
    private static final int L_LOW = 20000000;
    private static final int L_OK = 27500000;

    @Override
    public int getSelectedTrack(long bufferTime, MediaChunk mediaChunk, TrackGroup trackGroup, int indexLastFormat, BandwidthMeter bandwidthMeter) {
        int ideal = indexLastFormat;
        int lastBitrate = trackGroup.getFormat(indexLastFormat).bitrate;
        // Thresholds are in microseconds: under 10 s gives 0, under 20 s gives 1, under 27.5 s
        // gives 2, and anything else gives 3, each at most the last index of the group.
        if (bufferTime < L_MIN)ideal = 0;
        else if (bufferTime < L_LOW) ideal = 1;
        else if (bufferTime < L_OK) ideal = 2;
        else ideal = 3;
        return Math.min(ideal, trackGroup.length - 1);
    }


}

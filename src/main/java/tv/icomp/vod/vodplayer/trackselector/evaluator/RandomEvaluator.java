/*
 * Picks a quality uniformly at random among the group's tracks on every call, ignoring buffer,
 * previous chunk, current index and bandwidth meter. One Random per evaluator is reused across
 * calls.
 */
package tv.icomp.vod.vodplayer.trackselector.evaluator;

import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.chunk.MediaChunk;
import com.google.android.exoplayer2.upstream.BandwidthMeter;

import java.util.Random;

import tv.icomp.vod.vodplayer.trackselector.evaluator.source.Evaluator;

/**
 * Evaluator padrão: escolhe uma qualidade ao acaso entre as do trackGroup.
 */
public class RandomEvaluator implements Evaluator {
    private final Random random = new Random();

    @Override
    public int getSelectedTrack(long bufferedDurationUs, MediaChunk previousChunk, TrackGroup trackGroup,
                                int selectedIndex, BandwidthMeter bandwidthMeter) {
        // Gives 0 to length - 1, so with four tracks it gives any of 0 to 3.
        return random.nextInt(trackGroup.length);
    }
}

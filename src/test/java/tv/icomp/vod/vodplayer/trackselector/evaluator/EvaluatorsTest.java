/*
 * Pins each team's evaluator to its choice on a fixed four-track group for a given buffer, current
 * index and bandwidth estimate. select supplies the previous chunk and a meter returning a
 * constant estimate. Some evaluators keep state between calls, so one instance is reused where the
 * sequence matters and a new one is made where it must not.
 */
package tv.icomp.vod.vodplayer.trackselector.evaluator;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.chunk.MediaChunk;
import com.google.android.exoplayer2.upstream.BandwidthMeter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

import tv.icomp.vod.vodplayer.trackselector.evaluator.proj_audio_video.equipe1.NovoAvaliador;
import tv.icomp.vod.vodplayer.trackselector.evaluator.proj_audio_video.equipe2.EvaluatorTop;
import tv.icomp.vod.vodplayer.trackselector.evaluator.proj_audio_video.equipe3.MyCustomEvaluator;
import tv.icomp.vod.vodplayer.trackselector.evaluator.proj_audio_video.equipe4.NewEvaluator;
import tv.icomp.vod.vodplayer.trackselector.evaluator.source.Evaluator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/**
 * The evaluators choose on a group ordered from the lowest bitrate, as TrackSelectionManager gives
 * it: 400, 800, 1600 and 3200 kbps. Buffer times are in microseconds.
 */
@RunWith(RobolectricTestRunner.class)
public class EvaluatorsTest {
    private static final TrackGroup GROUP = new TrackGroup(new Format("a", 400000, 320),
            new Format("b", 800000, 640), new Format("c", 1600000, 1280), new Format("d", 3200000, 1920));
    /**
     * The previous chunk is at 800 kbps and covers 0 to 4 s in microseconds.
     */
    private static final MediaChunk CHUNK = new MediaChunk(null, null, GROUP.getFormat(1), 0, 4000000, 0);

    private static int select(Evaluator evaluator, long bufferUs, int current, long bitrateEstimate) {
        // A lambda is enough for the meter because the evaluators read only the bitrate estimate
        // from it.
        BandwidthMeter meter = () -> bitrateEstimate;
        return evaluator.getSelectedTrack(bufferUs, CHUNK, GROUP, current, meter);
    }

    @Test
    public void novoAvaliadorFollowsTheBufferThresholds() {
        NovoAvaliador evaluator = new NovoAvaliador();
        // 5, 15, 25 and 30 s of buffer give 0, 1, 2 and 3, whatever the current index, with a zero
        // estimate.
        assertArrayEquals(new int[]{0, 1, 2, 3}, new int[]{select(evaluator, 5000000, 2, 0),
                select(evaluator, 15000000, 2, 0), select(evaluator, 25000000, 0, 0),
                select(evaluator, 30000000, 0, 0)});
        TrackGroup two = new TrackGroup(GROUP.getFormat(0), GROUP.getFormat(1));
        // On a two-track group, 30 s gives index 1, not 3.
        assertEquals("at most the last track", 1, evaluator.getSelectedTrack(30000000, CHUNK, two, 1, () -> 0));
    }

    @Test
    public void evaluatorTopStepsFromItsPrediction() {
        // Below 15 s of buffer it returns 1 even with a 100 Mbps estimate and current index 2.
        assertEquals("under 15 s of buffer", 1, select(new EvaluatorTop(0.5), 10000000, 2, 100000000));
        assertEquals("prediction above the next bitrate", 2, select(new EvaluatorTop(0.5), 20000000, 1, 10000000));
        assertEquals("already at the top", 3, select(new EvaluatorTop(0.5), 20000000, 3, 10000000));
        // The mean of the one estimate held, 80% of 1 Mbps, moved halfway to 3.2 Mbps: 2 Mbps.
        assertEquals("prediction under the current bitrate", 2, select(new EvaluatorTop(0.5), 20000000, 3, 1000000));
    }

    @Test
    public void myCustomEvaluatorWaitsForItsTolerance() {
        MyCustomEvaluator evaluator = new MyCustomEvaluator();
        // With no previous chunk it returns the lowest track, even with 10 Mbps and current index
        // 2.
        assertEquals(0, evaluator.getSelectedTrack(15000000, null, GROUP, 2, () -> 10000000));
        // The same instance is asked twice with the same input. It keeps index 1 on the first call
        // and moves up to 2 only on the second.
        assertEquals("first call above the bitrate", 1, select(evaluator, 15000000, 1, 10000000));
        assertEquals("second call above the bitrate", 2, select(evaluator, 15000000, 1, 10000000));
        // At 20 s of buffer it goes straight from 1 to the top.
        assertEquals("20 s buffered jumps to the top", 3, select(evaluator, 20000000, 1, 10000000));
        // 5 s of buffer and 100 kbps give the lowest track.
        assertEquals("little buffer and bandwidth", 0, select(evaluator, 5000000, 2, 100000));
    }

    @Test
    public void newEvaluatorStepsTowardTheEstimate() {
        NewEvaluator evaluator = new NewEvaluator();
        // 10 s of buffer from index 3 gives 0, even with 10 Mbps.
        assertEquals(0, select(evaluator, 10000000, 3, 10000000));
        // A 1 Mbps estimate lies between 800 kbps and 1.6 Mbps. From index 2 it steps down to 1,
        // and from 0 it steps up to 1.
        assertEquals("down toward 800 kbps", 1, select(new NewEvaluator(), 15000000, 2, 1000000));
        assertEquals("up toward 800 kbps", 1, select(new NewEvaluator(), 15000000, 0, 1000000));
        // At 25 s of buffer from index 2 with 1 Mbps it stays at 2 rather than stepping down.
        assertEquals("under 30 s it only steps up", 2, select(new NewEvaluator(), 25000000, 2, 1000000));
        assertEquals("from 30 s it keeps", 2, select(new NewEvaluator(), 30000000, 2, 100000000));
    }

    @Test
    public void randomEvaluatorChoosesAmongAllTracks() {
        Set<Integer> chosen = new HashSet<>();
        for (int i = 0; i < 200; i++) {
            // Of 200 fresh draws over four tracks, the chance that some track never appears is at
            // most 4 × (3/4)^200, which is negligible.
            chosen.add(select(new RandomEvaluator(), 0, 0, BandwidthMeter.NO_ESTIMATE));
        }
        assertEquals(Set.of(0, 1, 2, 3), chosen);
    }
}

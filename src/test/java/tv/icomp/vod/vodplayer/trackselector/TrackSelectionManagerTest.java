/*
 * Tests TrackSelectionManager between the player and an Evaluator. The evaluator receives the
 * group sorted from the lowest bitrate, together with the buffered time and the previous chunk.
 * The chosen sorted index is mapped back to the original format. A bandwidth entry is logged only
 * when the meter has an estimate, and a choice outside the group is clamped to its nearest end.
 */
package tv.icomp.vod.vodplayer.trackselector;

import android.content.Context;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.chunk.MediaChunk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import tv.icomp.vod.vodplayer.TestStreams;
import tv.icomp.vod.vodplayer.log.BandwidthLogManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class TrackSelectionManagerTest {

    @Test
    public void asksTheEvaluatorOnAnOrderedGroupAndMapsTheChoiceBack() {
        Context context = RuntimeEnvironment.getApplication();
        TestStreams.startNewLogs(context);
        // Set before any update, since the selection writes bandwidth entries through
        // BandwidthLogManager.
        TrackSelectionManager.setContext(context);
        // The formats are given out of bitrate order, so the test can see the sorting and the
        // mapping back.
        Format[] formats = {new Format("c", 1600000, 1280), new Format("a", 400000, 320),
                new Format("d", 3200000, 1920), new Format("b", 800000, 640)};
        final List<Integer> orderedBitrates = new ArrayList<>();
        final List<Object> asked = new ArrayList<>();
        // An array, so the meter lambda reads a value the test can change between updates.
        long[] estimate = {5000000};
        TrackSelectionManager selection = new TrackSelectionManager.Factory(() -> estimate[0],
                (bufferUs, chunk, group, selectedIndex, meter) -> {
                    for (int i = 0; i < group.length; i++) {
                        orderedBitrates.add(group.getFormat(i).bitrate);
                    }
                    asked.add(bufferUs);
                    asked.add(chunk);
                    // Index 2 of the sorted group is 1.6 Mbps, which is format "c", first in the
                    // original array.
                    return 2;
                }).createTrackSelection(new TrackGroup(formats), 0, 1, 2, 3);
        // The previous chunk is at 400 kbps and covers 0 to 4 s in microseconds.
        MediaChunk previous = new MediaChunk(null, null, formats[1], 0, 4000000, 0);
        selection.setPrevious(previous);

        // Passes 12 s of buffer, in microseconds.
        selection.updateSelectedTrack(12000000);

        assertEquals(List.of(400000, 800000, 1600000, 3200000), orderedBitrates);
        assertEquals(List.of(12000000L, previous), asked);
        assertEquals(1, selection.getSelectedIndex());
        assertSame(formats[0], selection.getSelectedFormat());
        assertEquals(1, BandwidthLogManager.getInstance(context).getLogsList(false).size());
        assertEquals(5000000, BandwidthLogManager.getInstance(context).getLogsList(false).get(0).getBandwidth());

        // -1 is BandwidthMeter.NO_ESTIMATE.
        estimate[0] = -1;
        selection.updateSelectedTrack(12000000);
        assertEquals("no estimate is not logged", 1, BandwidthLogManager.getInstance(context).getLogsList(false).size());
        // Counting the word "bandwidth" in the file shows that only one entry was written, not
        // just held in the list.
        assertEquals(1, BandwidthLogManager.getInstance(context).readFile().split("bandwidth").length - 1);
    }

    @Test
    public void aChoiceOutsideTheGroupIsTakenToItsNearestEnd() {
        TrackSelectionManager.setContext(RuntimeEnvironment.getApplication());
        Format[] formats = {new Format("b", 800000, 640), new Format("a", 400000, 320)};
        // With two tracks, 5 is past the top and -1 below the bottom.
        int[] choice = {5};
        TrackSelectionManager selection = new TrackSelectionManager.Factory(() -> -1,
                (bufferUs, chunk, group, selectedIndex, meter) -> choice[0]).createTrackSelection(new TrackGroup(formats), 0, 1);

        selection.updateSelectedTrack(0);
        // Clamped to the top sorted index, 800 kbps, which is formats[0].
        assertSame(formats[0], selection.getSelectedFormat());
        choice[0] = -1;
        selection.updateSelectedTrack(0);
        // Clamped to sorted index 0, 400 kbps, which is formats[1].
        assertSame(formats[1], selection.getSelectedFormat());
    }
}

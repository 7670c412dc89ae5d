/*
 * Tests the four log managers and the LogManager that reads them. Each manager appends JSON
 * entries to its own file, leaving a trailing comma until closeFile ends the array. getLogs
 * returns content only when the files are closed, and an open file yields an empty object.
 * getStatus exposes in-memory lists of each kind, and passing true clears them after returning.
 * Logs.criarLogAqui is checked through Robolectric's ShadowLog.
 */
package tv.icomp.vod.vodplayer.log;

import android.content.Context;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import tv.icomp.vod.vodplayer.TestStreams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LogManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private LogManager logManager;

    @Before
    public void setUp() {
        // startNewLogs truncates the files and clears the status lists with getStatus(true), so
        // each test starts from nothing.
        TestStreams.startNewLogs(context);
        logManager = new LogManager(context);
    }

    @Test
    public void managersWriteCloseAndReadTheirFiles() throws Exception {
        BandwidthLogManager.getInstance(context).generateLogBandWidthMeter(10, 2000000);
        BufferLogManager.getInstance(context).generateLogLvlBuffer(11, 8000, 40);
        ChunkLogManager.getInstance(context).generateLogChunk(1, 2, 3, "r1", 400000, 2000, 4000, 5.5);
        ChunkLogManager.getInstance(context).generateLogChunk(4, 5, 6, "r2", 800000, 4000, 4000, 6.5);
        InterruptionLogManager.getInstance(context).generateLogInterruption(12, 100, 250);
        // While a file is open, its text ends in a comma after the last entry, so it is not yet
        // valid JSON.
        assertTrue(ChunkLogManager.getInstance(context).readFile().endsWith(","));

        // getLogs reads all four files, so every one of them is closed first.
        InterruptionLogManager.getInstance(context).closeFile();
        BandwidthLogManager.getInstance(context).closeFile();
        ChunkLogManager.getInstance(context).closeFile();
        BufferLogManager.getInstance(context).closeFile();

        JSONObject logs = logManager.getLogs();
        assertEquals(2000000, logs.getJSONArray("bandwidth").getJSONObject(0).getLong("bandwidth"));
        assertEquals(8000, logs.getJSONArray("levelBuffer").getJSONObject(0).getLong("level"));
        assertEquals(2, logs.getJSONArray("chunk").length());
        // Chunk entries keep the order in which they were written.
        assertEquals("r2", logs.getJSONArray("chunk").getJSONObject(1).getString("representationId"));
        assertEquals(250, logs.getJSONArray("interruption").getJSONObject(0).getLong("end"));

        // false reads the lists without clearing them, so the status can be queried again.
        LogManager.Logs status = logManager.getStatus(false);
        assertEquals(1, status.getBandwidthLogs().size());
        assertEquals(1, status.getBufferLogs().size());
        assertEquals("r1", status.getChunkLogs().get(0).getRepresentationId());
    }

    @Test
    public void anOpenFileGivesNoLogs() {
        ChunkLogManager.getInstance(context).generateLogChunk(1, 2, 3, "r1", 400000, 2000, 4000, 5.5);
        // A file written but never closed makes getLogs give an object with no keys, not a partial
        // one.
        assertEquals(0, logManager.getLogs().length());
    }

    @Test
    public void anEmptyOrJustOpenedFileClosesAsAnEmptyArray() throws Exception {
        // A deleted file and a just-opened one both close to an empty array. Interruption is
        // closed twice to show a second close leaves "[]" unchanged.
        BandwidthLogManager.getInstance(context).deleteFile();
        BandwidthLogManager.getInstance(context).closeFile();
        InterruptionLogManager.getInstance(context).closeFile();
        InterruptionLogManager.getInstance(context).closeFile();
        ChunkLogManager.getInstance(context).closeFile();
        BufferLogManager.getInstance(context).closeFile();

        assertEquals(0, logManager.getLogs().getJSONArray("bandwidth").length());
        assertEquals("closing again keeps the array", "[]", InterruptionLogManager.getInstance(context).readFile());
    }

    @Test
    public void statusHoldsInterruptionsUntilCleared() {
        InterruptionLogManager.getInstance(context).generateLogInterruption(12, 100, 250);

        // end minus start: 250 - 100 = 150.
        assertEquals(150, logManager.getStatus(false).getInterruptionLogs().get(0).getEnd()
                - logManager.getStatus(false).getInterruptionLogs().get(0).getStart());
        // true still returns the held entry; the lists are empty only on the calls after it.
        assertEquals(1, logManager.getStatus(true).getInterruptionLogs().size());
        assertTrue(logManager.getStatus(false).getInterruptionLogs().isEmpty());
        assertTrue(logManager.getStatus(false).getChunkLogs().isEmpty());
    }

    @Test
    public void criarLogAquiWritesItsText() {
        // Written with an empty tag, which is why the shadow log is queried for "".
        Logs.criarLogAqui("chunk baixado");
        assertFalse(ShadowLog.getLogsForTag("").isEmpty());
        assertEquals("chunk baixado", ShadowLog.getLogsForTag("").get(0).msg);
    }
}

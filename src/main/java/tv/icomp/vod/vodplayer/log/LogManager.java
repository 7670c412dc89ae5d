/*
 * Gathers the four kinds of playback log in one place. The constructor fetches each manager's
 * shared instance, which also opens the log files through InterruptionLogManager. getStatus
 * returns the records kept in memory and can empty them. getLogs reads the four files back and
 * combines them into one JSON object with the keys interruption, bandwidth, chunk and levelBuffer.
 */
package tv.icomp.vod.vodplayer.log;

import android.content.Context;
import android.util.Log;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.icomp.vod.vodplayer.log.model.BandwidthLog;
import tv.icomp.vod.vodplayer.log.model.BufferLog;
import tv.icomp.vod.vodplayer.log.model.ChunkLog;
import tv.icomp.vod.vodplayer.log.model.InterruptionLog;

public class LogManager {
    private static final String TAG = "LogManager";
    private BandwidthLogManager bandwidthLogManager;
    private BufferLogManager bufferLogManager;
    private ChunkLogManager chunkLogManager;
    private InterruptionLogManager interruptionLogManager;
    private Context context;

    /**
     * The managers keep whichever context first created them, so later LogManager objects share
     * their state whatever context they are given.
     */
    public LogManager(Context activity) {
        bandwidthLogManager = BandwidthLogManager.getInstance(activity);
        bufferLogManager = BufferLogManager.getInstance(activity);
        chunkLogManager = ChunkLogManager.getInstance(activity);
        interruptionLogManager = InterruptionLogManager.getInstance(activity);
        context = activity;
    }

    /**
     * Each manager's list is copied before an optional clear. With clear=true, two calls in a row
     * return all records, then only those added in between. Logs takes bandwidth, buffer, chunk,
     * interruption, which is a different order from the fetches here.
     */
    public Logs getStatus(boolean clear) {
        List<BandwidthLog> bandwidthLogs = bandwidthLogManager.getLogsList(clear);
        List<BufferLog> bufferLogs = bufferLogManager.getLogsList(clear);
        List<InterruptionLog> interruptionLogs = interruptionLogManager.getLogsList(clear);
        List<ChunkLog> chunkLogs = chunkLogManager.getLogsList(clear);
        return new Logs(bandwidthLogs, bufferLogs, chunkLogs, interruptionLogs);
    }

    /**
     * Each file must already be sealed by closeFile so that its text parses as a JSON array. All
     * four parses run before any put, so a JSONException on any file leaves the returned object
     * empty.
     */
    public JSONObject getLogs() {
        JSONArray jsonInterruptionlogs = null;
        JSONArray jsonBandwidthLogs = null;
        JSONArray jsonChunkLogs = null;
        JSONArray jsonLvlBuffer = null;

        JSONObject logs = new JSONObject();
        try {
            jsonInterruptionlogs = new JSONArray(interruptionLogManager.readFile());
            jsonBandwidthLogs = new JSONArray(bandwidthLogManager.readFile());
            jsonChunkLogs = new JSONArray(chunkLogManager.readFile());
            jsonLvlBuffer = new JSONArray(bufferLogManager.readFile());

            logs.put("interruption", jsonInterruptionlogs);
            logs.put("bandwidth", jsonBandwidthLogs);
            logs.put("chunk", jsonChunkLogs);
            logs.put("levelBuffer", jsonLvlBuffer);
        } catch (JSONException e) {
            Log.e(TAG, "Arquivo corrompido: " + e.getMessage());
        }

        return logs;
    }

    /**
     * Read-only holder for one getStatus snapshot. As a non-static inner class, each instance also
     * keeps a reference to its LogManager.
     */
    public class Logs {
        private List<BandwidthLog> bandwidthLogs;
        private List<BufferLog> bufferLogs;
        private List<ChunkLog> chunkLogs;
        private List<InterruptionLog> interruptionLogs;

        public Logs(List<BandwidthLog> bandwidthLogs, List<BufferLog> bufferLogs, List<ChunkLog> chunkLogs, List<InterruptionLog> interruptionLogs) {
            this.bandwidthLogs = bandwidthLogs;
            this.bufferLogs = bufferLogs;
            this.chunkLogs = chunkLogs;
            this.interruptionLogs = interruptionLogs;
        }

        public List<BandwidthLog> getBandwidthLogs() {
            return bandwidthLogs;
        }

        public List<BufferLog> getBufferLogs() {
            return bufferLogs;
        }

        public List<ChunkLog> getChunkLogs() {
            return chunkLogs;
        }

        public List<InterruptionLog> getInterruptionLogs() {
            return interruptionLogs;
        }
    }
}

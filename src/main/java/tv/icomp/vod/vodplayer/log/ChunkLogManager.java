/*
 * Records one entry per loaded chunk, holding timing, size, bitrate and bandwidth figures, both in
 * a memory list and as entries appended to FILE_CHUNK. The shared instance is created on the first
 * getInstance call. The read, close and delete methods delegate to FileLogManager with FILE_CHUNK.
 */
package tv.icomp.vod.vodplayer.log;

import android.content.Context;

import java.util.ArrayList;

import tv.icomp.vod.vodplayer.log.model.ChunkLog;

public class ChunkLogManager extends FileLogManager {
    private static ChunkLogManager chunkLogManager;
    private ArrayList<ChunkLog> chunkLogsList = new ArrayList<>();

    private ChunkLogManager(Context context) {
        super(context);
    }

    public static ChunkLogManager getInstance(Context context) {
        if (chunkLogManager == null) {
            chunkLogManager = new ChunkLogManager(context);
        }
        return chunkLogManager;
    }

    /**
     * Parameters pass to ChunkLog in the same order. The return value is the result of the file
     * write, and the memory entry is added regardless.
     */
    public boolean generateLogChunk(long timeRequest, long timeResponse, long timeEndLoading, String fingerPrint, int bitrate, long chunkSize, long duration, double bandwidthMeter) {
        ChunkLog chunkLog = new ChunkLog(timeRequest, timeResponse, timeEndLoading, fingerPrint, bitrate, chunkSize, duration, bandwidthMeter);
        chunkLogsList.add(chunkLog);
        return writeFile(chunkLog.toString(), Context.MODE_APPEND, FILE_CHUNK);
    }

    public String readFile() {
        return super.readFile(FILE_CHUNK);
    }

    public void closeFile() {
        super.closeFile(FILE_CHUNK);
    }

    public void deleteFile() {
        super.deleteLogFile(FILE_CHUNK);
    }

    /**
     * Returns a snapshot copy; when clear is set, the live list is emptied afterwards.
     */
    public ArrayList<ChunkLog> getLogsList(boolean clear) {
        ArrayList<ChunkLog> chunkLogs = new ArrayList<>(chunkLogsList);
        if (clear) {
            chunkLogsList.clear();
        }
        return chunkLogs;
    }
}

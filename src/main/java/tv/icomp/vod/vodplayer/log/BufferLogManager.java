/*
 * Records buffer-level samples (timestamp, buffered position, percentage) in a memory list and
 * appends each one to FILE_LVL_BUFFER via FileLogManager. A single instance comes from
 * getInstance. The file methods bind the inherited helpers to this file name, and getLogsList
 * returns snapshots.
 */
package tv.icomp.vod.vodplayer.log;

import android.content.Context;

import java.util.ArrayList;

import tv.icomp.vod.vodplayer.log.model.BufferLog;

public class BufferLogManager extends FileLogManager {
    private ArrayList<BufferLog> bufferLogsList = new ArrayList<>();
    private static BufferLogManager bufferLogManager;

    private BufferLogManager(Context context) {
        super(context);
    }

    public static BufferLogManager getInstance(Context context) {
        if (bufferLogManager == null) {
            bufferLogManager = new BufferLogManager(context);
        }
        return bufferLogManager;
    }

    /**
     * The sample is added to memory before the write, so a false return still leaves it in the
     * list.
     */
    public boolean generateLogLvlBuffer(long timeStamp, long bufferedPosition, int percentage) {
        BufferLog bufferLog = new BufferLog(timeStamp, bufferedPosition, percentage);
        bufferLogsList.add(bufferLog);
        return writeFile(bufferLog.toString(), Context.MODE_APPEND, FILE_LVL_BUFFER);
    }

    public String readFile() {
        return super.readFile(FILE_LVL_BUFFER);
    }

    public void closeFile() {
        super.closeFile(FILE_LVL_BUFFER);
    }

    public void deleteFile() {
        super.deleteLogFile(FILE_LVL_BUFFER);
    }

    /**
     * The copy is taken before clear, so the caller keeps every sample gathered so far.
     */
    public ArrayList<BufferLog> getLogsList(boolean clear) {
        ArrayList<BufferLog> bufferLogs = new ArrayList<>(bufferLogsList);
        if (clear) {
            bufferLogsList.clear();
        }
        return bufferLogs;
    }
}

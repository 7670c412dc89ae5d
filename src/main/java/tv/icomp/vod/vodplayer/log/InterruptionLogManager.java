/*
 * Records playback interruptions, each with a timestamp plus start and finish times, in memory and
 * as comma-terminated entries appended to FILE_INTERRUPTION. Unlike the other managers, building
 * its instance also runs firstWriteInFiles, which opens the array in all four log files.
 */
package tv.icomp.vod.vodplayer.log;

import android.content.Context;

import java.util.ArrayList;

import tv.icomp.vod.vodplayer.log.model.InterruptionLog;

/**
 * Single shared instance that records each interruption in memory and appends it to
 * FILE_INTERRUPTION.
 */
public class InterruptionLogManager extends FileLogManager {
    private static InterruptionLogManager interruptionLogManager;
    private ArrayList<InterruptionLog> interruptionLogsList = new ArrayList<>();

    private InterruptionLogManager(Context context) {
        super(context);
        // Runs once per process, on the first getInstance call. The '[' in every log file is
        // therefore written only when this manager is first created, which LogManager's
        // constructor triggers.
        firstWriteInFiles();
    }

    public static InterruptionLogManager getInstance(Context context) {
        if (interruptionLogManager == null) {
            interruptionLogManager = new InterruptionLogManager(context);
        }
        return interruptionLogManager;
    }

    /**
     * Returns whether the file append succeeded; the in-memory entry is added either way.
     */
    public boolean generateLogInterruption(long timeStamp, long timeInit, long timeFinish) {
        InterruptionLog interruptionLog = new InterruptionLog(timeStamp, timeInit, timeFinish);
        interruptionLogsList.add(interruptionLog);
        if(writeFile(interruptionLog.toString(), Context.MODE_APPEND, FILE_INTERRUPTION)) {
            return true;
        }
        return false;
    }

    public String readFile() {
        return super.readFile(FILE_INTERRUPTION);
    }

    public void closeFile() {
        super.closeFile(FILE_INTERRUPTION);
    }

    public void deleteFile() {
        super.deleteLogFile(FILE_INTERRUPTION);
    }

    /**
     * The list is copied before clearing, so clear does not affect the returned list.
     */
    public ArrayList<InterruptionLog> getLogsList(boolean clear) {
        ArrayList<InterruptionLog> interruptionLogs = new ArrayList<>(interruptionLogsList);
        if (clear) {
            interruptionLogsList.clear();
        }
        return interruptionLogs;
    }
}

/*
 * Keeps bandwidth samples for the process both in a memory list and as comma-terminated entries
 * appended to FILE_BANDWIDTH through FileLogManager. One shared instance is made on the first
 * getInstance call. generateLogBandWidthMeter feeds both stores, closeFile seals the file as a
 * JSON array, and getLogsList hands out snapshots of the memory list.
 */
package tv.icomp.vod.vodplayer.log;

import android.content.Context;

import java.util.ArrayList;

import tv.icomp.vod.vodplayer.log.model.BandwidthLog;

public class BandwidthLogManager extends FileLogManager {
    private static BandwidthLogManager bandwidthLogManager;
    private ArrayList<BandwidthLog> bandwidthLogsList = new ArrayList<>();

    private BandwidthLogManager(Context context) {
        super(context);
    }

    public static BandwidthLogManager getInstance(Context context) {
        if (bandwidthLogManager == null) {
            bandwidthLogManager = new BandwidthLogManager(context);
        }
        return bandwidthLogManager;
    }

    /**
     * The sample is kept in memory even when the file write fails; the return value reflects only
     * the write.
     */
    public boolean generateLogBandWidthMeter(long timeStamp, long bandwidthMeter) {
        BandwidthLog bandwidthLog = new BandwidthLog(timeStamp, bandwidthMeter);
        bandwidthLogsList.add(bandwidthLog);
        return writeFile(bandwidthLog.toString(), Context.MODE_APPEND, FILE_BANDWIDTH);
    }

    public String readFile() {
        return super.readFile(FILE_BANDWIDTH);
    }

    public void closeFile() {
        super.closeFile(FILE_BANDWIDTH);
    }

    public void deleteFile() {
        super.deleteLogFile(FILE_BANDWIDTH);
    }

    /**
     * Returns a copy, so a later clear does not empty the list the caller holds.
     */
    public ArrayList<BandwidthLog> getLogsList(boolean clear) {
        ArrayList<BandwidthLog> bandwidthLogs = new ArrayList<>(bandwidthLogsList);
        if (clear) {
            bandwidthLogsList.clear();
        }
        return bandwidthLogs;
    }
}

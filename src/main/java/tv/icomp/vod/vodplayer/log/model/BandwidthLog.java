/*
 * Holds one bandwidth sample and its timestamp, both fixed at construction, and serializes them as
 * a JSON string in toString.
 */
package tv.icomp.vod.vodplayer.log.model;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Esta classe representa a largura de banda em um tempo naquele instante.
 */
public class BandwidthLog {

    private static final String TAG = "BandwidthLog";
    private long timeStamp;
    private long bandwidth;

    public BandwidthLog(long timeStamp, long bandwidth) {
        this.timeStamp = timeStamp;
        this.bandwidth = bandwidth;
    }

    // GETTERS

    public long getTimeStamp() {
        return timeStamp;
    }

    public long getBandwidth() {
        return bandwidth;
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        // A JSONException is only logged, so the object built up to that point is still returned,
        // with an empty object being the smallest possible result.
        try {
            json.put("timeStamp", timeStamp);
            json.put("bandwidth", bandwidth);
            Log.d(TAG, "Json criado com sucesso!.");

        } catch (JSONException e) {
            e.printStackTrace();
            Log.d(TAG, "Erro ao criar JSON.");
        }
        return json.toString();
    }
}

package tv.icomp.vod.vodplayer.log.model;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Esta classe representará a situação de uma interrupção e seu intervalo.
 */
public class InterruptionLog {

    private static final String TAG = "InterruptionLog";
    private long timeStamp;
    /**
     * Nothing here checks start against end. A duration computed as end - start is negative if
     * they are swapped.
     */
    private long start, end;

    /**
     * @param timeStamp é o instante de tempo(em millisegundos) do registro.
     * @param start     é o instante em que a interrupção começou.
     * @param end       é o instante em que a interrupção terminou.
     */
    public InterruptionLog(long timeStamp, long start, long end) {
        this.timeStamp = timeStamp;
        this.start = start;
        this.end = end;
    }

    // GETTERS

    public long getTimeStamp() {
        return timeStamp;
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }

    @Override
    public String toString() {
        // On a JSONException the object built so far is returned, so the result is always a JSON
        // string, possibly incomplete.
        JSONObject json = new JSONObject();
        try {
            json.put("timeStamp", timeStamp);
            json.put("start", start);
            json.put("end", end);
            Log.d(TAG, "Json criado com sucesso!.");
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d(TAG, "Erro ao criar JSON.");
        }
        return json.toString();
    }

}

package tv.icomp.vod.vodplayer.log.model;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Esta classe representa uma situação do tamanho do buffer de mídia em um instante.
 */
public class BufferLog {
    private static final String TAG = "BufferLog";

    private long timeStamp, lvlBuffer, percentage;

    /**
     * @param timeStamp  é o tempo em millisegundos de quando o tamanho avaliado do buffer aconteceu.
     * @param lvlBuffer  é o nível do buffer naquele instante.
     * @param percentage é a porcentagem do buffer ocupada naquele instante.
     */
    public BufferLog(long timeStamp, long lvlBuffer, long percentage) {
        this.timeStamp = timeStamp;
        this.lvlBuffer = lvlBuffer;
        this.percentage = percentage;
    }


    @Override
    public String toString() {
        // The output is JSON rather than a readable description. On a JSONException the partial
        // object is returned and no exception reaches the caller.
        JSONObject json = new JSONObject();
        try {
            json.put("timeStamp", timeStamp);
            // The JSON keys "level" and "percentageBuffer" differ from the field names. Whatever
            // reads these logs depends on these exact keys.
            json.put("level", lvlBuffer);
            json.put("percentageBuffer", percentage);
            Log.d(TAG, "Json criado com sucesso!.");

        } catch (JSONException e) {
            e.printStackTrace();
            Log.d(TAG, "Erro ao criar JSON.");
        }
        return json.toString();
    }

    /**
     * Getters abaixo.
     */
    public long getTimeStamp() {
        return timeStamp;
    }

    public long getLvlBuffer() {
        return lvlBuffer;
    }

    public long getPercentage() {
        return percentage;
    }
}

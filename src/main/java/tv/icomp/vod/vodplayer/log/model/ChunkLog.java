package tv.icomp.vod.vodplayer.log.model;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Esta classe representa todas as características de um chunk baixado.
 */
public class ChunkLog {

    private static final String TAG = "ChunkLog";
    /**
     * These are three instants in milliseconds. Their order (request, response, end of download)
     * is not checked here.
     */
    private long atRequest, atResponse, atEndDownload;
    private String representationId;
    private long chunkSize, chunkDuration;
    private double bandwidthMeter;
    private int bitrate;

    /**
     * Em cada chunk baixado deve ser gerado um chunk log.
     *
     * @param atRequest        é o instante(em millisegundos) em que foi requisitado o chunk.
     * @param atResponse       é o instante(em millisegundos) em que foi recebido o chunk.
     * @param atEndDownload    é o instante(em millisegundos) em que terminou o download deste chunk.
     * @param representationId é um ID unico de cada bitrate.
     * @param chunkSize        é o tamanho(em bytes) do chunk baixado.
     * @param bitrate          é o bitrate(em bps) que tem este chunk.
     * @param chunkDuration    é a duração deste chunk baixado.
     * @param bandwidthMeter   é a largura de banda medida.
     */
    public ChunkLog(long atRequest, long atResponse, long atEndDownload, String representationId, int bitrate, long chunkSize, long chunkDuration, double bandwidthMeter) {
        this.atRequest = atRequest;
        this.atResponse = atResponse;
        this.atEndDownload = atEndDownload;
        this.representationId = representationId;
        this.bitrate = bitrate;
        this.chunkSize = chunkSize;
        this.chunkDuration = chunkDuration;
        this.bandwidthMeter = bandwidthMeter;
    }

    // GETTERS

    public long getAtRequest() {
        return atRequest;
    }

    public long getAtResponse() {
        return atResponse;
    }

    public long getAtEndDownload() {
        return atEndDownload;
    }

    public String getRepresentationId() {
        return representationId;
    }

    public int getBitrate() {
        return bitrate;
    }

    public long getChunkSize() {
        return chunkSize;
    }

    public long getChunkDuration() {
        return chunkDuration;
    }

    public double getBandwidthMeter() {
        return bandwidthMeter;
    }

    /**
     * Retorna os dados do chunk em formato JSON, com o instante atual como timeStamp.
     */
    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            // The timeStamp is taken at serialization, not at download. Two calls on the same
            // ChunkLog give different timeStamps.
            json.put("timeStamp", System.currentTimeMillis());
            json.put("atRequest", atRequest);
            json.put("atResponse", atResponse);
            json.put("atEndDownload", atEndDownload);
            // With org.json, putting a null value removes the key, so a null representationId
            // leaves "representationId" out of the output.
            json.put("representationId", representationId);
            json.put("chunkSize", chunkSize);
            json.put("bitrate", bitrate);
            // The key is "duration", not "chunkDuration". Log readers depend on it.
            json.put("duration", chunkDuration);
            json.put("bandwidthMeter", bandwidthMeter);
            Log.d(TAG, "Json criado com sucesso!.");

        } catch (JSONException e) {
            e.printStackTrace();
            Log.d(TAG, "Erro ao criar JSON.");
        }
        return json.toString();
    }
}

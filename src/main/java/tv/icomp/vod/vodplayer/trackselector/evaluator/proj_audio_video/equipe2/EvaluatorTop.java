/*
 * Chooses the next track index one step at a time from the bandwidth estimate and the buffer
 * level. Each call scales the estimate to 80% and stores it in a two-slot history that persists
 * across calls. It then sets the thresholds from the current format's bitrate and the next one up.
 * With under 15 s buffered it steps down. Otherwise a prediction Q, built from the history
 * average, is compared with the thresholds to step down, step up or stay.
 */
package tv.icomp.vod.vodplayer.trackselector.evaluator.proj_audio_video.equipe2;

import android.util.Log;

import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.chunk.MediaChunk;
import com.google.android.exoplayer2.upstream.BandwidthMeter;

import tv.icomp.vod.vodplayer.trackselector.evaluator.source.Evaluator;

public class EvaluatorTop implements Evaluator {


    /**
     * Weight that pulls the prediction from the history average toward limiar_max; only the
     * constructor sets it.
     */
    private double l;
    private double Q;
    private double limiar_min;
    private double limiar_max;
    private int size_hist;
    /**
     * Zero marks an empty slot, so mediaHistorico never counts a zero sample.
     */
    private long[] historico;


    public EvaluatorTop(double l) {
        this.size_hist = 2;
        this.historico = new long[size_hist];
        this.l = l;

    }



    /**
     * Averages only the non-zero slots, using integer division: {900000, 0} gives 900000, and an
     * all-zero history gives 0.
     */
    private long mediaHistorico() {

        long media = 0;
        int filled = 0;
        for (int i = 0; i < historico.length; i++) {
            if (historico[i] != 0) {
                media += historico[i];
                filled++;
            }
        }

        return (filled == 0) ? 0 : media / filled;



    }
    /**
     * Fills the first empty slot; once the history is full it drops the oldest value and appends,
     * so {a, b} plus c becomes {b, c}.
     */
    private void insereNoHistorico(long bandUsed) {

        for (int i = 0; i < historico.length; i++) {
            if (historico[i] == 0) {
                historico[i] = bandUsed;
                return;
            }
        }
        for (int i = 0; i < historico.length - 1; i++) {
            historico[i] = historico[i + 1];

        }

        historico[historico.length - 1] = bandUsed;


    }

    private void calculaLimiar(TrackGroup trackGroup, int indexLastFormat) {
        limiar_min = trackGroup.getFormat(indexLastFormat).bitrate;

        if (indexLastFormat + 1 < trackGroup.length) {
            limiar_max = trackGroup.getFormat(indexLastFormat + 1).bitrate;
        } else {

            limiar_max = trackGroup.getFormat(indexLastFormat).bitrate;
        }

    }

    @Override
    public int getSelectedTrack(long bufferTime, MediaChunk lastChunk, TrackGroup trackGroup, int indexLastFormat, BandwidthMeter bandwidthMeter) {


        long bandUsed = bandwidthMeter.getBitrateEstimate(); // estimativa de banda
        // Divides before multiplying, in integers: 1234567 becomes 12345 * 80 = 987600.
        bandUsed = (bandUsed / 100) * 80;



        if (bandUsed == 0){
            Log.w("lslsl","Banda usada 0??????");
        }



        // Recorded before the buffer check, so low-buffer calls still add to the history.
        insereNoHistorico(bandUsed);



        Log.w("lslsl", "Qualidade " + String.valueOf(indexLastFormat) );



        calculaLimiar(trackGroup, indexLastFormat); // calcula dinamicamente os limiares da média
        //com base no formato atual

        if (bufferTime < 15000000) { // se for abaixo de 15 segundos de buffer
            Log.w("lslsl", "menos de 15 segundos de buffer diminuindo qualidade!");
            if (indexLastFormat-1 >= 0) {
                return indexLastFormat - 1;
            } else {
                return 0;
            }

        }






        Log.w("lslsl", "bandUsed: " + bandUsed);



        // Q moves the fraction l of the way from the average to limiar_max. With an average of
        // 800000, limiar_max 1000000 and l 0.5, Q is 900000. An average at or above limiar_max is
        // used as it is.
        if (mediaHistorico() < limiar_max) {
            Q = mediaHistorico() + l * (limiar_max - mediaHistorico());
            Log.w("lslsl", "calculando previsão!");
        }else{
            Log.w("lslsl", "[1]");
            Q = mediaHistorico();
        }


        Log.w("lslsl","Q "+Q+" limiar_min "+limiar_min+" limiar_max "+limiar_max);




        if (Q < limiar_min) {
            if (indexLastFormat-1  >= 0) {
                Log.w("lslsl", "reduzindo qualidade!");
                return indexLastFormat - 1;
            } else {
                Log.w("lslsl", "mantendo qualidade[1]!");
                return indexLastFormat;
            }

        } else if (Q > limiar_max) {
            if (indexLastFormat+1 < trackGroup.length) {
                Log.w("lslsl", "aumentando qualidade!");
                return indexLastFormat + 1;
            } else {
                Log.w("lslsl", "mantendo qualidade[2]!");
                return indexLastFormat;
            }

        } else{
            Log.w("lslsl", "mantendo qualidade[3]!");
            return indexLastFormat;
        }


    }


}

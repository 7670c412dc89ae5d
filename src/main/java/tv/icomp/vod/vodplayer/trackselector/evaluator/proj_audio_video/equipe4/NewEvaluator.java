/*
 * Picks a track index from the buffer level and from the format the current bandwidth estimate can
 * afford. calculaMenorProximo finds that format. The buffer band then decides whether to move one
 * step toward it, drop to the first format, or keep the current one. identificaFormato maps the
 * chosen Format back to an index by matching bitrates. Each call also folds the estimate into an
 * exponential average held by the instance.
 */
package tv.icomp.vod.vodplayer.trackselector.evaluator.proj_audio_video.equipe4;

import android.util.Log;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.chunk.MediaChunk;
import com.google.android.exoplayer2.upstream.BandwidthMeter;

import java.util.ArrayList;

import tv.icomp.vod.vodplayer.trackselector.evaluator.source.Evaluator;

public class NewEvaluator implements Evaluator{


    // Limiares de buffer em microssegundos
    private static final int L_MIN = 10000000;
    /**
     * The buffer bands are: at most 10 s, at most 20 s, under 30 s, and 30 s or more.
     */
    private static final int L_LOW = 20000000;
    private static final int L_MAX = 30000000;

    private static ArrayList<Double> ChunkBandwidthMeter;
    private static ArrayList<Long> ChunkBytes;

    /**
     * Zero or less means no sample yet, so the first call takes the estimate as it is. After that
     * it is 80% old plus 20% new: 1000000 then 2000000 gives 1200000.
     */
    private double bitrateMedia;


    @Override
    public int getSelectedTrack(long bufferTime, MediaChunk mediaChunk, TrackGroup trackGroup, int indexLastFormat, BandwidthMeter bandwidthMeter) {
        Format atualFormato = trackGroup.getFormat(indexLastFormat);
        Format ideal = atualFormato;
        double bitrateAtual = bandwidthMeter.getBitrateEstimate();
        // média móvel exponencial da banda estimada
        if (bitrateMedia <= 0) {
            bitrateMedia = bitrateAtual;
        } else {
            bitrateMedia = 0.8 * bitrateMedia + 0.2 * bitrateAtual;
        }

        // Compared against the raw estimate, not the average.
        Format modo1 = calculaMenorProximo(trackGroup,bitrateAtual );


        // The bound is inclusive, so exactly 10 s already drops to the first format.
        if (bufferTime <= L_MIN) {
            ideal = trackGroup.getFormat(0);
            Log.d("Definindo valor ideal", "Tempo de Buffer menor ou igual ao Limiar Minimo ->" +
                    " Diminuindo para: " + ideal.toString());

        }else if (bufferTime <= L_LOW) {

            // Moves at most one step toward modo1; if modo1 has the current bitrate, nothing
            // changes.
            if ((modo1.bitrate < atualFormato.bitrate) && possivelDiminuir(atualFormato, trackGroup)){
                ideal = diminui(atualFormato, trackGroup);
                Log.d("Definindo valor ideal", "Tempo de Buffer menor ou igual ao Limiar Baixo ->" +
                        " Diminuindo para: " + ideal.toString());
            }else if ((modo1.bitrate > atualFormato.bitrate) && possivelAumentar(atualFormato, trackGroup)){
                ideal = aumenta(atualFormato, trackGroup);
                Log.d("Definindo valor ideal", "Tempo de Buffer maior que o Limiar Baixo ->" +
                        " Aumentando para: "+ideal.toString());
            }

        }else if (bufferTime < L_MAX) {
            // Between 20 and 30 s only upward moves are taken.
            if ((modo1.bitrate > atualFormato.bitrate) && (modo1.bitrate > atualFormato.bitrate)&& possivelAumentar(atualFormato,trackGroup)){
                ideal = aumenta(atualFormato, trackGroup);
                Log.d("Definindo valor ideal", "Tempo de Buffer menor que o Limiar Maximo ->" +
                        " Aumentando para: " + ideal.toString());
            }



        }else if (bufferTime >= L_MAX) {
            Log.d("Definindo valor ideal", "Tempo de Buffer maior ou igual ao Limiar Maximo ->" +
                    " Mantendo em: " + ideal.toString());
        }
        Log.d("NewEvaluator", "Avaliação encerrada:" +
                "\nBufferTime: "+bufferTime+
                "\nFormato selecionado: "+(identificaFormato(ideal, trackGroup)+1));
        // The index is found again by bitrate, so formats that share a bitrate resolve to the
        // lowest such index.
        return identificaFormato(ideal, trackGroup);
    }




    private double calculateBitrateMedia(){
        double media = 0;
        if (ChunkBandwidthMeter.isEmpty()) media = 0;
        else {
            int tamanho = ChunkBandwidthMeter.size();
            for (int i = 0; i < tamanho; i++) {
                media = ChunkBandwidthMeter.get(i);
            }
            media /= tamanho;
        }
        return media;
    }





    /**
     * Scans from the last index down and returns the first format whose bitrate fits. With
     * bitrates 300000, 700000 and 1500000 and an estimate of 1000000, it returns 700000. Below
     * 300000 it falls back to format 0.
     */
    private Format calculaMenorProximo(TrackGroup formato, double bitrate){
        int tamanho = formato.length;
        for ( ; tamanho > 0; tamanho--) {
            if (formato.getFormat(tamanho-1).bitrate <= bitrate){
                return formato.getFormat(tamanho-1);
            }
        }
        return formato.getFormat(0);
    }




    private boolean possivelDiminuir(Format atual, TrackGroup formato){
        int i = identificaFormato(atual, formato);
        if (i > 0) return true;
        else return false;
    }
    private boolean possivelAumentar(Format atual, TrackGroup formato){
        int i = identificaFormato(atual, formato);
        if (i < (formato.length -1)) return true;
        else return false;
    }

    private Format aumenta(Format atual, TrackGroup formato){
        int i = identificaFormato(atual, formato);
        if (i < (formato.length -1))return formato.getFormat(i+1);
        else return formato.getFormat(formato.length -1);
    }
    private Format diminui(Format atual, TrackGroup formato){
        int i = identificaFormato(atual, formato);
        if (i > 0) return formato.getFormat(i-1);
        else return formato.getFormat(0);
    }



    /**
     * Returns the first index with an equal bitrate, or 0 if none matches.
     */
    private int identificaFormato(Format atual, TrackGroup formato){
        for (int i = 0; i<formato.length ; i++){
            if (formato.getFormat(i).bitrate == atual.bitrate) return i;
        }
        return 0;
    }

}

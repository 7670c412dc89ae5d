package tv.icomp.vod.vodplayer.trackselector;

import android.content.Context;
import android.util.Log;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.chunk.MediaChunk;
import com.google.android.exoplayer2.trackselection.BaseTrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.upstream.BandwidthMeter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import tv.icomp.vod.vodplayer.log.BandwidthLogManager;
import tv.icomp.vod.vodplayer.log.BufferLogManager;
import tv.icomp.vod.vodplayer.log.ChunkLogManager;
import tv.icomp.vod.vodplayer.log.LogManager;
import tv.icomp.vod.vodplayer.trackselector.evaluator.source.Evaluator;

/**
 * Esta classe define a qualidade selecionada, delegando a escolha a um Evaluator (ABR).
 */
public class TrackSelectionManager extends BaseTrackSelection {


    private final TrackGroup trackGroup;
    private int selectedIndex;
    // Formats ordenados do menor ao maior bitrate, para termos o mesmo index para qualidades.
    private TrackGroup orderedTrackGroup;
    private BandwidthMeter bandwidthMeter;
    private Evaluator evaluator;
    private int selectedOrdenedIndex;
    private MediaChunk previous;
    // Esta é a chave para mapear os index de tracksOrdenadas e relacioná-las com os da tracks.
    private HashMap<Integer, Integer> hashMap;


    private LogManager logManager;
    private BandwidthLogManager bandwidthLogManager;
    private ChunkLogManager chunkLogManager;
    private BufferLogManager bufferLogManager;


    // Fábrica que cria TrackSelectionManager com o bandwidthMeter e o evaluator fornecidos.
    public static final class Factory implements TrackSelection.Factory {

        BandwidthMeter bandwidthMeter;
        private Evaluator evaluator;

        public Factory(BandwidthMeter bandwidthMeter, Evaluator evaluator) {
            this.bandwidthMeter = bandwidthMeter;
            this.evaluator = evaluator;
        }

        @Override
        public TrackSelectionManager createTrackSelection(TrackGroup group, int... tracks) {
            return new TrackSelectionManager(group, bandwidthMeter, evaluator, tracks);
        }
    }

    public TrackSelectionManager(TrackGroup group, BandwidthMeter bandwidthMeter, Evaluator evaluator, int... tracks) {
        super(group, tracks);
        trackGroup = group;

        this.bandwidthMeter = bandwidthMeter;
        this.evaluator = evaluator;
        // O valor padrão é o com o bitrate mais pequeno.
        selectedIndex = (trackGroup.length < 1) ? 0 :
                ((trackGroup.getFormat(0).bitrate < trackGroup.getFormat(trackGroup.length - 1).bitrate) ? 0 :
                        trackGroup.length - 1);

        selectedOrdenedIndex = selectedIndex;

        setOrderedTrackGroup(group);
        // The static field always points to the most recently constructed instance.
        trackSelectionManager = this;
    }

    @Override
    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public int getSelectionReason() {
        // Every selection is reported as adaptive.
        return C.SELECTION_REASON_ADAPTIVE;
    }

    @Override
    public Object getSelectionData() {
        return null;
    }

    @Override
    public void updateSelectedTrack(long bufferedDurationUs) {

        // Verificar se esta dentro do intervalo.
        selectedOrdenedIndex = evaluator.getSelectedTrack(bufferedDurationUs, previous, orderedTrackGroup, selectedOrdenedIndex, bandwidthMeter);
        // The evaluator must return a value in [0, length - 1]. One outside is logged and taken
        // to the nearest end of that interval.
        if (selectedOrdenedIndex < 0 || selectedOrdenedIndex > orderedTrackGroup.length - 1) {
            // Falha, o índice está fora do seu intervalo de valores.
            Log.e("VideoStreaming", "A qualidade selecionada está fora do intervalo de qualidades.");
            Log.e("VideoStreaming", "Qualidade selecionada: " + selectedOrdenedIndex + "\nIntervalo de qualidades: [0, " + (orderedTrackGroup.length - 1) + "]");
            selectedOrdenedIndex = Math.max(0, Math.min(selectedOrdenedIndex, orderedTrackGroup.length - 1));
        }
        // Atribuir valor ao que queremos atualizar.
        selectedIndex = trackGroup.length - 1 - selectedOrdenedIndex;


        if (bandwidthLogManager == null) {
            // This relies on setContext having been called. The lookup repeats on each update
            // until it yields an instance.
            bandwidthLogManager = BandwidthLogManager.getInstance(context);
        }
        // getBitrateEstimate returns -1 (BandwidthMeter.NO_ESTIMATE) before any estimate exists.
        // Those readings are not logged.
        if (bandwidthLogManager != null && bandwidthMeter.getBitrateEstimate() != BandwidthMeter.NO_ESTIMATE)
            // Gerar Log BandWidth. Os valores -1 não serão salvos.
            bandwidthLogManager.generateLogBandWidthMeter(System.currentTimeMillis(), bandwidthMeter.getBitrateEstimate());

        if (previous != null && previous.trackFormat != null) {
            Log.d("Debbug", "Width: " + previous.trackFormat.width);
        }
    }

    /**
     * The chunk set here is passed to the evaluator on the next updateSelectedTrack. It is null
     * until first set.
     */
    public void setPrevious(MediaChunk previous) {
        this.previous = previous;
    }


    /**
     * Ordena os Format do menor bitrate para o maior bitrate de uma mesma trackgroup.
     *
     * @param trackGroup supõe estar desordenado.
     */
    private void setOrderedTrackGroup(TrackGroup trackGroup) {

        Format[] newFormat = new Format[trackGroup.length];

        ArrayList<Format> arrayListFormat = new ArrayList<Format>();
        hashMap = new HashMap<>();
        for (int i = 0; i < trackGroup.length; i++) {
            arrayListFormat.add(trackGroup.getFormat(i));
        }
        // After sorting, index 0 holds the lowest bitrate.
        Collections.sort(arrayListFormat, new BitrateComparator());

        for (int i = 0; i < arrayListFormat.size(); i++)
            newFormat[i] = arrayListFormat.get(i);

        // Colocando em suas chaves o valor dos index correspondentes.
        for (int i = 0; i < arrayListFormat.size(); i++) {
            for (int j = 0; j < arrayListFormat.size(); j++) {
                if (arrayListFormat.get(i).bitrate == trackGroup.getFormat(j).bitrate) {
                    hashMap.put(i, j);
                    break;
                }
            }
        }

        // The ordered group is built from the sorted copy. trackGroup itself is left in its
        // original order.
        orderedTrackGroup = new TrackGroup(newFormat);
    }

    /**
     * Comparador de bitrates para ordenar de menor a maior uma lista de Formats com atributo .bitrate.
     */
    private class BitrateComparator implements Comparator<Format> {
        @Override
        public int compare(Format o1, Format o2) {
            return Integer.compare(o1.bitrate, o2.bitrate);
        }
    }


    /**
     * The context is static, so one value is shared by all instances.
     */
    private static Context context;

    /**
     * Define o contexto usado para obter o BandwidthLogManager.
     */
    public static void setContext(Context context) {
        TrackSelectionManager.context = context;
    }

    public static TrackSelectionManager trackSelectionManager;

}

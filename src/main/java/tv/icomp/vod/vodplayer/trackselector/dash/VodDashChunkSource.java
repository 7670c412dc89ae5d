/*
 * Serves DASH media chunks one at a time. Each getNextChunk call first hands the previous chunk to
 * the shared TrackSelectionManager. It then asks the track selection to update with the buffered
 * time, finds the representation whose format was selected, and builds a MediaChunk for the next
 * segment index. The nested Factory keeps the data source factory so that one chunk source can be
 * made for each set of representations and track selection. The segment index counts on across
 * quality switches, so a switch keeps the timeline and only changes which representation's segment
 * URI is fetched.
 */
package tv.icomp.vod.vodplayer.trackselector.dash;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.chunk.MediaChunk;
import com.google.android.exoplayer2.source.dash.DashChunkSource;
import com.google.android.exoplayer2.source.dash.manifest.Representation;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

import tv.icomp.vod.vodplayer.trackselector.TrackSelectionManager;

/**
 * Escolhe o próximo chunk DASH: entrega o chunk anterior ao TrackSelectionManager, pede a
 * qualidade à seleção e devolve o próximo segmento da representação escolhida.
 */
public class VodDashChunkSource implements DashChunkSource {

    private final DataSource.Factory dataSourceFactory;
    private final Representation[] representations;
    private final TrackSelection trackSelection;

    public static final class Factory implements DashChunkSource.Factory {
        private final DataSource.Factory dataSourceFactory;

        public Factory(DataSource.Factory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        @Override
        public VodDashChunkSource createDashChunkSource(Representation[] representations,
                                                        TrackSelection trackSelection) {
            return new VodDashChunkSource(dataSourceFactory, representations, trackSelection);
        }
    }

    public VodDashChunkSource(DataSource.Factory dataSourceFactory, Representation[] representations,
                              TrackSelection trackSelection) {
        this.dataSourceFactory = dataSourceFactory;
        this.representations = representations;
        this.trackSelection = trackSelection;
    }

    @Override
    public MediaChunk getNextChunk(MediaChunk previous, long playbackPositionUs) {
        // This is set before updateSelectedTrack so that the evaluator, reached through the
        // selection, sees the chunk just loaded. On the first call it receives null.
        TrackSelectionManager.trackSelectionManager.setPrevious(previous);
        // Tempo de buffer em microssegundos: fim do chunk anterior menos a posição de reprodução.
        trackSelection.updateSelectedTrack(previous == null ? 0 : previous.endTimeUs - playbackPositionUs);
        // Matching is by reference, so the selection must report one of these representations' own
        // Format objects.
        Representation representation = getRepresentation(trackSelection.getSelectedFormat());
        // The index follows the previous chunk, whatever its quality: after chunk 3 at 400 kbps
        // comes chunk 4, in whichever representation was just chosen.
        int index = (previous == null) ? 0 : previous.chunkIndex + 1;
        // The selection has already been asked by this point, so the call that finds no segment
        // left still made a choice. With 10 segments, index 10 gives null.
        if (index >= representation.segmentUris.length) {
            return null;
        }
        // The end time is read from segmentTimesUs[index + 1], so segmentTimesUs must hold one
        // more entry than segmentUris.
        return new MediaChunk(dataSourceFactory.createDataSource(), new DataSpec(representation.segmentUris[index]),
                representation.format, representation.segmentTimesUs[index],
                representation.segmentTimesUs[index + 1], index);
    }

    private Representation getRepresentation(Format format) {
        // The formats are compared with ==, not equals.
        for (Representation representation : representations) {
            if (representation.format == format) {
                return representation;
            }
        }
        return null;
    }
}

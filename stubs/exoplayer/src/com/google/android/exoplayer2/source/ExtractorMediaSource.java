/*
 * Fetches a progressive file as one chunk spanning 0 to 0 us, then returns null, so playback ends
 * with no position; ExoPlayer extracts and plays the samples.
 */
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.chunk.MediaChunk;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;

/**
 * Stand-in for ExoPlayer r2's ExtractorMediaSource (stubs/exoplayer): one load of the whole
 * progressive file, with no tracks to select. Nothing is extracted, so the file's duration is
 * unknown (0) and playback ends once it is loaded.
 */
public final class ExtractorMediaSource implements MediaSource {

    public interface EventListener {
        void onLoadError(IOException error);
    }

    private final Uri uri;
    private final DataSource.Factory dataSourceFactory;
    private final Handler eventHandler;
    private final EventListener eventListener;
    private final AdaptiveMediaSourceEventListener.EventDispatcher loader =
            new AdaptiveMediaSourceEventListener.EventDispatcher(null, null);

    /**
     * extractorsFactory is ignored, where ExoPlayer uses it to create the extractors.
     */
    public ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory,
                                ExtractorsFactory extractorsFactory, Handler eventHandler,
                                EventListener eventListener) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
        this.eventHandler = eventHandler;
        this.eventListener = eventListener;
    }

    @Override
    public TrackGroup prepareSource() {
        return null;
    }

    @Override
    public MediaChunk loadNextChunk(TrackSelection trackSelection, MediaChunk previous,
                                    long playbackPositionUs) throws IOException {
        if (previous != null) {
            return null;
        }
        MediaChunk chunk = new MediaChunk(dataSourceFactory.createDataSource(), new DataSpec(uri), null, 0, 0, 0);
        try {
            loader.loadChunk(chunk);
        } catch (final IOException e) {
            if (eventHandler != null && eventListener != null) {
                eventHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        eventListener.onLoadError(e);
                    }
                });
            }
            throw e;
        }
        return chunk;
    }

    @Override
    public long getDurationUs() {
        return 0;
    }
}

/*
 * Declares the listener with ExoPlayer's six callbacks, but its EventDispatcher also does the
 * loading: it reads manifests and chunks on the calling thread, while ExoPlayer's EventDispatcher
 * only forwards events.
 */
package com.google.android.exoplayer2.source;

import android.os.Handler;
import android.os.SystemClock;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.chunk.MediaChunk;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Stand-in for ExoPlayer r2's AdaptiveMediaSourceEventListener (stubs/exoplayer), with the
 * EventDispatcher that the stand-in's media sources load through.
 */
public interface AdaptiveMediaSourceEventListener {
    void onLoadStarted(DataSpec dataSpec, int dataType, int trackType, Format trackFormat,
                       int trackSelectionReason, Object trackSelectionData, long mediaStartTimeMs,
                       long mediaEndTimeMs, long elapsedRealtimeMs);

    void onLoadCompleted(DataSpec dataSpec, int dataType, int trackType, Format trackFormat,
                         int trackSelectionReason, Object trackSelectionData, long mediaStartTimeMs,
                         long mediaEndTimeMs, long elapsedRealtimeMs, long loadDurationMs,
                         long bytesLoaded);

    /**
     * Never called by this stub, and neither are onUpstreamDiscarded and
     * onDownstreamFormatChanged, which ExoPlayer reports when loads are canceled or discarded and
     * when the played format changes.
     */
    void onLoadCanceled(DataSpec dataSpec, int dataType, int trackType, Format trackFormat,
                        int trackSelectionReason, Object trackSelectionData, long mediaStartTimeMs,
                        long mediaEndTimeMs, long elapsedRealtimeMs, long loadDurationMs,
                        long bytesLoaded);

    void onLoadError(DataSpec dataSpec, int dataType, int trackType, Format trackFormat,
                     int trackSelectionReason, Object trackSelectionData, long mediaStartTimeMs,
                     long mediaEndTimeMs, long elapsedRealtimeMs, long loadDurationMs,
                     long bytesLoaded, IOException error, boolean wasCanceled);

    void onUpstreamDiscarded(int trackType, long mediaStartTimeMs, long mediaEndTimeMs);

    void onDownstreamFormatChanged(int trackType, Format trackFormat, int trackSelectionReason,
                                   Object trackSelectionData, long mediaTimeMs);

    /**
     * Loads manifests and chunks and reports each load to the listener, posted on the handler. With
     * no handler or listener it only loads. Selection reasons are reported as 0 (unknown).
     */
    final class EventDispatcher {
        private final Handler handler;
        private final AdaptiveMediaSourceEventListener listener;

        public EventDispatcher(Handler handler, AdaptiveMediaSourceEventListener listener) {
            this.handler = handler;
            this.listener = listener;
        }

        public byte[] loadManifest(DataSource dataSource, DataSpec dataSpec) throws IOException {
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            load(dataSource, dataSpec, C.DATA_TYPE_MANIFEST, C.TRACK_TYPE_UNKNOWN, null, 0, 0, data);
            return data.toByteArray();
        }

        public void loadChunk(MediaChunk chunk) throws IOException {
            load(chunk.dataSource, chunk.dataSpec, C.DATA_TYPE_MEDIA, C.TRACK_TYPE_VIDEO, chunk.trackFormat,
                    chunk.startTimeUs / 1000, chunk.endTimeUs / 1000, null);
        }

        /**
         * Reads the whole of dataSpec, into data when it is not null.
         */
        private void load(DataSource dataSource, final DataSpec dataSpec, final int dataType,
                          final int trackType, final Format format, final long startMs, final long endMs,
                          OutputStream data) throws IOException {
            final long loadStartMs = SystemClock.elapsedRealtime();
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onLoadStarted(dataSpec, dataType, trackType, format, 0, null, startMs, endMs,
                            loadStartMs);
                }
            });
            long bytes = 0;
            IOException error = null;
            try {
                dataSource.open(dataSpec);
                byte[] buffer = new byte[C.DEFAULT_BUFFER_SEGMENT_SIZE];
                for (int read; (read = dataSource.read(buffer, 0, buffer.length)) != -1; bytes += read) {
                    if (data != null) {
                        data.write(buffer, 0, read);
                    }
                }
            } catch (IOException e) {
                error = e;
            } finally {
                dataSource.close();
            }
            final long bytesLoaded = bytes;
            final IOException loadError = error;
            final long nowMs = SystemClock.elapsedRealtime();
            post(new Runnable() {
                @Override
                public void run() {
                    if (loadError == null) {
                        listener.onLoadCompleted(dataSpec, dataType, trackType, format, 0, null, startMs, endMs,
                                nowMs, nowMs - loadStartMs, bytesLoaded);
                    } else {
                        listener.onLoadError(dataSpec, dataType, trackType, format, 0, null, startMs, endMs,
                                nowMs, nowMs - loadStartMs, bytesLoaded, loadError, false);
                    }
                }
            });
            // A failed load is reported once and thrown straight on, which ends playback with
            // onPlayerError; ExoPlayer retries failed loads a number of times first.
            if (error != null) {
                throw error;
            }
        }

        private void post(Runnable event) {
            if (handler != null && listener != null) {
                handler.post(event);
            }
        }
    }
}

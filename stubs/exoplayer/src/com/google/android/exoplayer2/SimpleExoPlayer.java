/*
 * Reports only state changes and errors to listeners: unlike ExoPlayer, it never calls
 * onLoadingChanged, onTracksChanged, onTimelineChanged or onPositionDiscontinuity.
 */
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.SystemClock;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.chunk.MediaChunk;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelector;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for ExoPlayer r2's SimpleExoPlayer (stubs/exoplayer). It decodes and draws nothing: it
 * loads the source's chunks one at a time on a background thread and moves a playback clock
 * (SystemClock) over what is loaded, in a loop on a Handler of the thread that created it. State
 * changes and errors reach the listeners posted on that Handler.
 */
public class SimpleExoPlayer implements ExoPlayer {
    private static final int TICK_MS = 10;

    private final TrackSelector trackSelector;
    private final LoadControl loadControl;
    private final Handler handler = new Handler();
    private final ExecutorService loader = Executors.newSingleThreadExecutor();
    private final CopyOnWriteArrayList<EventListener> listeners = new CopyOnWriteArrayList<>();

    private MediaSource mediaSource;
    private TrackSelection trackSelection;
    private MediaChunk lastChunk;
    private int playbackState = STATE_IDLE;
    private boolean playWhenReady;
    private boolean loading;
    private boolean loadedAll;
    private boolean rebuffering;
    private boolean released;
    private long positionUs;
    private long bufferedUs;
    private long durationUs;
    private long lastTickMs;

    SimpleExoPlayer(TrackSelector trackSelector, LoadControl loadControl) {
        this.trackSelector = trackSelector;
        this.loadControl = loadControl;
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    /**
     * Goes to STATE_BUFFERING and has the source load its manifest; the loop starts once it is
     * loaded and the track selector has made the selection.
     */
    @Override
    public void prepare(final MediaSource mediaSource) {
        this.mediaSource = mediaSource;
        setPlaybackState(STATE_BUFFERING);
        loading = true;
        loader.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final TrackGroup trackGroup = mediaSource.prepareSource();
                    post(new Runnable() {
                        @Override
                        public void run() {
                            trackSelection = (trackGroup == null) ? null : trackSelector.selectTracks(trackGroup);
                            onLoaded(null);
                            tick();
                        }
                    });
                } catch (Exception e) {
                    postError(e);
                }
            }
        });
    }

    private void tick() {
        if (playbackState == STATE_IDLE || playbackState == STATE_ENDED) {
            return;
        }
        long nowMs = SystemClock.elapsedRealtime();
        // The position follows the wall clock rather than rendered output as in ExoPlayer: a 10 ms
        // tick while playing adds 10000 us, capped at bufferedUs so it never runs past the loaded
        // media.
        if (playbackState == STATE_READY && playWhenReady) {
            positionUs = Math.min(bufferedUs, positionUs + (nowMs - lastTickMs) * 1000);
        }
        lastTickMs = nowMs;
        long bufferedAheadUs = bufferedUs - positionUs;
        if (!loading && !loadedAll && loadControl.shouldContinueLoading(bufferedAheadUs)) {
            loadNextChunk();
        }
        if (playbackState == STATE_BUFFERING
                && (loadedAll || loadControl.shouldStartPlayback(bufferedAheadUs, rebuffering))) {
            setPlaybackState(STATE_READY);
        } else if (playbackState == STATE_READY && playWhenReady && positionUs >= bufferedUs) {
            if (loadedAll) {
                setPlaybackState(STATE_ENDED);
                return;
            }
            rebuffering = true;
            setPlaybackState(STATE_BUFFERING);
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tick();
            }
        }, TICK_MS);
    }

    private void loadNextChunk() {
        loading = true;
        final MediaChunk previous = lastChunk;
        final long playbackPositionUs = positionUs;
        loader.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final MediaChunk chunk = mediaSource.loadNextChunk(trackSelection, previous, playbackPositionUs);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            loadedAll = (chunk == null);
                            onLoaded(chunk);
                        }
                    });
                } catch (Exception e) {
                    postError(e);
                }
            }
        });
    }

    private void onLoaded(MediaChunk chunk) {
        loading = false;
        durationUs = mediaSource.getDurationUs();
        if (chunk != null) {
            lastChunk = chunk;
            bufferedUs = chunk.endTimeUs;
        }
    }

    private void postError(final Exception e) {
        post(new Runnable() {
            @Override
            public void run() {
                for (EventListener listener : listeners) {
                    listener.onPlayerError(new ExoPlaybackException(e));
                }
                setPlaybackState(STATE_IDLE);
            }
        });
    }

    private void setPlaybackState(final int state) {
        playbackState = state;
        post(new Runnable() {
            @Override
            public void run() {
                for (EventListener listener : listeners) {
                    listener.onPlayerStateChanged(playWhenReady, state);
                }
            }
        });
    }

    /**
     * Runs r on the player's Handler unless the player was released by then.
     */
    private void post(final Runnable r) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!released) {
                    r.run();
                }
            }
        });
    }

    /**
     * A change is reported to the listeners with the current state, as ExoPlayer does.
     */
    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            this.playWhenReady = playWhenReady;
            setPlaybackState(playbackState);
        }
    }

    @Override
    public int getPlaybackState() {
        return playbackState;
    }

    @Override
    public long getCurrentPosition() {
        return positionUs / 1000;
    }

    @Override
    public long getBufferedPosition() {
        return bufferedUs / 1000;
    }

    @Override
    public int getBufferedPercentage() {
        // Stays 0 while the source reports no duration, so it is always 0 with this stub's
        // ExtractorMediaSource, where ExoPlayer reports the buffered share of the file.
        return (durationUs <= 0) ? 0 : (int) Math.min(100, bufferedUs * 100 / durationUs);
    }

    /**
     * Stops the loop, the loading thread and any callback still to come.
     */
    @Override
    public void release() {
        released = true;
        handler.removeCallbacksAndMessages(null);
        loader.shutdownNow();
    }
}

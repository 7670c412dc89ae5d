/*
 * Declares only the states, callbacks and calls used here; ExoPlayer's interface also has seekTo,
 * stop, removeListener and more.
 */
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

/**
 * Stand-in for ExoPlayer r2's ExoPlayer interface (stubs/exoplayer): the states, the listener and
 * the calls the project makes. SimpleExoPlayer implements it.
 */
public interface ExoPlayer {
    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;
    int STATE_ENDED = 4;

    interface EventListener {
        void onTimelineChanged(Timeline timeline, Object manifest);

        void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections);

        void onLoadingChanged(boolean isLoading);

        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onPlayerError(ExoPlaybackException error);

        void onPositionDiscontinuity();
    }

    void addListener(EventListener listener);

    void prepare(MediaSource mediaSource);

    void setPlayWhenReady(boolean playWhenReady);

    int getPlaybackState();

    long getCurrentPosition();

    long getBufferedPosition();

    int getBufferedPercentage();

    void release();
}

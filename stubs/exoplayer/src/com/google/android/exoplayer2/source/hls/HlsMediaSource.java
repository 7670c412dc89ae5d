/*
 * Builds the variant formats from a master playlist and loads each variant's media playlist only
 * once, so a live playlist is never reloaded here, while ExoPlayer refreshes live HLS playlists as
 * they grow.
 */
package com.google.android.exoplayer2.source.hls;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.AdaptiveMediaSourceEventListener;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.chunk.MediaChunk;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.util.Util;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for ExoPlayer r2's HlsMediaSource (stubs/exoplayer). The master playlist's
 * #EXT-X-STREAM-INF:BANDWIDTH=..[,RESOLUTION=WxH] lines, each with its URI on the next line, make
 * the formats; a variant's media playlist (#EXTINF:seconds, then the segment's URI) is loaded when
 * the selection first chooses it. Before each segment the selection is asked, with the buffered
 * duration, and the next segment of the chosen variant is loaded. The retry count is not used.
 */
public final class HlsMediaSource implements MediaSource {
    private static final Pattern BANDWIDTH = Pattern.compile("[:,]BANDWIDTH=(\\d+)");
    private static final Pattern WIDTH = Pattern.compile("[:,]RESOLUTION=(\\d+)x");

    private final Uri masterUri;
    private final DataSource.Factory dataSourceFactory;
    private final AdaptiveMediaSourceEventListener.EventDispatcher eventDispatcher;
    private final List<Format> formats = new ArrayList<>();
    private final List<Uri> variantUris = new ArrayList<>();
    private final Map<Format, MediaPlaylist> mediaPlaylists = new HashMap<>();
    private long durationUs;

    public HlsMediaSource(Uri masterUri, DataSource.Factory dataSourceFactory, int minLoadableRetryCount,
                          Handler eventHandler, AdaptiveMediaSourceEventListener eventListener) {
        this.masterUri = masterUri;
        this.dataSourceFactory = dataSourceFactory;
        eventDispatcher = new AdaptiveMediaSourceEventListener.EventDispatcher(eventHandler, eventListener);
    }

    @Override
    public TrackGroup prepareSource() throws IOException {
        String[] lines = loadPlaylist(masterUri);
        for (int i = 0; i + 1 < lines.length; i++) {
            if (lines[i].startsWith("#EXT-X-STREAM-INF:")) {
                String streamInf = lines[i];
                String uri = lines[++i];
                // A variant without BANDWIDTH gets bitrate 0 here, whereas ExoPlayer's HLS
                // playlist parser rejects the master playlist when BANDWIDTH is missing.
                formats.add(new Format(uri, Integer.parseInt(attribute(BANDWIDTH, streamInf, "0")),
                        Integer.parseInt(attribute(WIDTH, streamInf, "0"))));
                variantUris.add(Util.resolve(masterUri, uri));
            }
        }
        if (formats.isEmpty()) {
            throw new IOException("No #EXT-X-STREAM-INF in " + masterUri);
        }
        return new TrackGroup(formats.toArray(new Format[0]));
    }

    @Override
    public MediaChunk loadNextChunk(TrackSelection trackSelection, MediaChunk previous,
                                    long playbackPositionUs) throws IOException {
        trackSelection.updateSelectedTrack(previous == null ? 0 : previous.endTimeUs - playbackPositionUs);
        Format format = trackSelection.getSelectedFormat();
        MediaPlaylist playlist = mediaPlaylists.get(format);
        if (playlist == null) {
            playlist = new MediaPlaylist(variantUris.get(formats.indexOf(format)));
            mediaPlaylists.put(format, playlist);
        }
        int index = (previous == null) ? 0 : previous.chunkIndex + 1;
        if (index >= playlist.segmentUris.size()) {
            return null;
        }
        MediaChunk chunk = new MediaChunk(dataSourceFactory.createDataSource(),
                new DataSpec(playlist.segmentUris.get(index)), format, playlist.segmentTimesUs.get(index),
                playlist.segmentTimesUs.get(index + 1), index);
        eventDispatcher.loadChunk(chunk);
        return chunk;
    }

    @Override
    public long getDurationUs() {
        return durationUs;
    }

    private String[] loadPlaylist(Uri uri) throws IOException {
        byte[] data = eventDispatcher.loadManifest(dataSourceFactory.createDataSource(), new DataSpec(uri));
        return new String(data, StandardCharsets.UTF_8).trim().split("\\s*\\r?\\n\\s*");
    }

    private static String attribute(Pattern pattern, String line, String absent) {
        Matcher matcher = pattern.matcher(line);
        return matcher.find() ? matcher.group(1) : absent;
    }

    /**
     * A variant's segments and their start times; segmentTimesUs has one more entry, the end.
     */
    private final class MediaPlaylist {
        final List<Uri> segmentUris = new ArrayList<>();
        final List<Long> segmentTimesUs = new ArrayList<>();

        MediaPlaylist(Uri uri) throws IOException {
            String[] lines = loadPlaylist(uri);
            long timeUs = 0;
            segmentTimesUs.add(timeUs);
            for (int i = 0; i + 1 < lines.length; i++) {
                // Only #EXTINF lines are read, and #EXT-X-KEY and #EXT-X-BYTERANGE are ignored,
                // whereas ExoPlayer decrypts AES-128 segments and loads byte ranges.
                if (lines[i].startsWith("#EXTINF:")) {
                    String seconds = lines[i].substring("#EXTINF:".length()).split(",")[0];
                    timeUs += (long) (Double.parseDouble(seconds) * 1000000);
                    segmentTimesUs.add(timeUs);
                    segmentUris.add(Util.resolve(uri, lines[++i]));
                }
            }
            durationUs = timeUs;
        }
    }
}

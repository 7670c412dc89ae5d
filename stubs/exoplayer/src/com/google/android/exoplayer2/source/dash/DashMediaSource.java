/*
 * Builds chunk lists only from numbered SegmentTemplates and the total duration; ExoPlayer also
 * reads SegmentBase, SegmentList, SegmentTimeline, several periods and live manifests.
 */
package com.google.android.exoplayer2.source.dash;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.AdaptiveMediaSourceEventListener;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.chunk.MediaChunk;
import com.google.android.exoplayer2.source.dash.manifest.Representation;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.util.Util;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Stand-in for ExoPlayer r2's DashMediaSource (stubs/exoplayer). It reads the plain MPD form:
 * mediaPresentationDuration, and each Representation (id, bandwidth, width) with a SegmentTemplate
 * of its own or of its AdaptationSet (media with $RepresentationID$ and $Number$, startNumber,
 * duration, timescale). Each next chunk comes from the DashChunkSource its factory creates for the
 * selection, and is loaded here.
 */
public final class DashMediaSource implements MediaSource {
    /**
     * Takes hours, minutes and seconds only, so a duration with days such as P1DT2H fails to match
     * and prepareSource throws; ExoPlayer parses full xs:duration values.
     */
    private static final Pattern DURATION =
            Pattern.compile("PT(?:(\\d+)H)?(?:(\\d+)M)?(?:([\\d.]+)S)?");

    private final Uri manifestUri;
    private final DataSource.Factory dataSourceFactory;
    private final DashChunkSource.Factory chunkSourceFactory;
    private final AdaptiveMediaSourceEventListener.EventDispatcher eventDispatcher;
    private Representation[] representations;
    private DashChunkSource chunkSource;
    private long durationUs;

    public DashMediaSource(Uri manifestUri, DataSource.Factory dataSourceFactory,
                           DashChunkSource.Factory chunkSourceFactory, Handler eventHandler,
                           AdaptiveMediaSourceEventListener eventListener) {
        this.manifestUri = manifestUri;
        this.dataSourceFactory = dataSourceFactory;
        this.chunkSourceFactory = chunkSourceFactory;
        eventDispatcher = new AdaptiveMediaSourceEventListener.EventDispatcher(eventHandler, eventListener);
    }

    @Override
    public TrackGroup prepareSource() throws IOException {
        byte[] manifest = eventDispatcher.loadManifest(dataSourceFactory.createDataSource(), new DataSpec(manifestUri));
        Element mpd;
        try {
            mpd = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(manifest)).getDocumentElement();
        } catch (Exception e) {
            throw new IOException("Unreadable MPD " + manifestUri, e);
        }
        Matcher duration = DURATION.matcher(mpd.getAttribute("mediaPresentationDuration"));
        if (!duration.matches()) {
            throw new IOException("No mediaPresentationDuration in " + manifestUri);
        }
        durationUs = (long) (1000000 * (3600 * number(duration.group(1)) + 60 * number(duration.group(2))
                + number(duration.group(3))));

        // Every Representation in the document, audio ones included, goes into one TrackGroup,
        // where ExoPlayer makes one per AdaptationSet.
        NodeList nodes = mpd.getElementsByTagName("Representation");
        representations = new Representation[nodes.getLength()];
        Format[] formats = new Format[representations.length];
        for (int i = 0; i < representations.length; i++) {
            representations[i] = parseRepresentation((Element) nodes.item(i));
            formats[i] = representations[i].format;
        }
        return new TrackGroup(formats);
    }

    private Representation parseRepresentation(Element representation) {
        String id = representation.getAttribute("id");
        Element template = child(representation, "SegmentTemplate");
        if (template == null) {
            template = child((Element) representation.getParentNode(), "SegmentTemplate");
        }
        long timescale = (long) number(template.getAttribute("timescale"), 1);
        long startNumber = (long) number(template.getAttribute("startNumber"), 1);
        long segmentUs = Long.parseLong(template.getAttribute("duration")) * 1000000 / timescale;
        int count = (int) ((durationUs + segmentUs - 1) / segmentUs);
        Uri[] uris = new Uri[count];
        long[] timesUs = new long[count + 1];
        for (int i = 0; i < count; i++) {
            timesUs[i] = i * segmentUs;
            uris[i] = Util.resolve(manifestUri, template.getAttribute("media")
                    .replace("$RepresentationID$", id).replace("$Number$", String.valueOf(startNumber + i)));
        }
        timesUs[count] = durationUs;
        Format format = new Format(id, Integer.parseInt(representation.getAttribute("bandwidth")),
                (int) number(representation.getAttribute("width")));
        return new Representation(format, uris, timesUs);
    }

    private static Element child(Element parent, String name) {
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (name.equals(node.getNodeName())) {
                return (Element) node;
            }
        }
        return null;
    }

    private static double number(String value) {
        return number(value, 0);
    }

    private static double number(String value, double absent) {
        return (value == null || value.isEmpty()) ? absent : Double.parseDouble(value);
    }

    @Override
    public MediaChunk loadNextChunk(TrackSelection trackSelection, MediaChunk previous,
                                    long playbackPositionUs) throws IOException {
        if (chunkSource == null) {
            chunkSource = chunkSourceFactory.createDashChunkSource(representations, trackSelection);
        }
        MediaChunk chunk = chunkSource.getNextChunk(previous, playbackPositionUs);
        if (chunk != null) {
            eventDispatcher.loadChunk(chunk);
        }
        return chunk;
    }

    @Override
    public long getDurationUs() {
        return durationUs;
    }
}

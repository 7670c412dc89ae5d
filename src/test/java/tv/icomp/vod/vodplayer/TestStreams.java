package tv.icomp.vod.vodplayer;

import android.content.Context;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import logserver.LogServer;
import tv.icomp.vod.vodplayer.log.BandwidthLogManager;
import tv.icomp.vod.vodplayer.log.BufferLogManager;
import tv.icomp.vod.vodplayer.log.ChunkLogManager;
import tv.icomp.vod.vodplayer.log.InterruptionLogManager;
import tv.icomp.vod.vodplayer.log.LogManager;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: streams made in a folder, the log service stand-in, and the app's main thread.
 */
public final class TestStreams {
    /** Bitrates of the representations or variants, in no order. */
    public static final int[] BITRATES = {1600000, 400000, 3200000, 800000};
    public static final int SEGMENTS = 10;
    private static final int SEGMENT_SECONDS = 4;
    private static Path logDir;

    private TestStreams() {
    }

    /** An MPD of SEGMENTS segments in each bitrate, representation ids "r" + bitrate; returns its URL. */
    public static String dash(File dir) throws IOException {
        StringBuilder representations = new StringBuilder();
        for (int bitrate : BITRATES) {
            representations.append("<Representation id=\"r").append(bitrate).append("\" bandwidth=\"")
                    .append(bitrate).append("\" width=\"").append(bitrate / 1000).append("\"/>");
            for (int n = 1; n <= SEGMENTS; n++) {
                segment(new File(dir, "r" + bitrate + "_" + n + ".m4s"), bitrate);
            }
        }
        return write(new File(dir, "stream.mpd"), "<?xml version=\"1.0\"?>\n"
                + "<MPD xmlns=\"urn:mpeg:dash:schema:mpd:2011\" mediaPresentationDuration=\"PT"
                + SEGMENTS * SEGMENT_SECONDS + ".0S\"><Period><AdaptationSet>"
                + "<SegmentTemplate media=\"$RepresentationID$_$Number$.m4s\" startNumber=\"1\" duration=\""
                + SEGMENT_SECONDS * 1000 + "\" timescale=\"1000\"/>" + representations
                + "</AdaptationSet></Period></MPD>");
    }

    /** An HLS master playlist with one variant a bitrate, each of SEGMENTS segments; returns its URL. */
    public static String hls(File dir) throws IOException {
        StringBuilder master = new StringBuilder("#EXTM3U\n");
        for (int bitrate : BITRATES) {
            master.append("#EXT-X-STREAM-INF:BANDWIDTH=").append(bitrate).append(",RESOLUTION=")
                    .append(bitrate / 1000).append("x360\nv").append(bitrate).append(".m3u8\n");
            StringBuilder media = new StringBuilder("#EXTM3U\n#EXT-X-TARGETDURATION:4\n");
            for (int n = 1; n <= SEGMENTS; n++) {
                media.append("#EXTINF:").append(SEGMENT_SECONDS).append(".0,\nv").append(bitrate).append('_')
                        .append(n).append(".ts\n");
                segment(new File(dir, "v" + bitrate + "_" + n + ".ts"), bitrate);
            }
            write(new File(dir, "v" + bitrate + ".m3u8"), media + "#EXT-X-ENDLIST\n");
        }
        return write(new File(dir, "master.m3u8"), master.toString());
    }

    /** A segment's bytes, a hundredth of what its bitrate gives in its duration. */
    public static void segment(File file, int bitrate) throws IOException {
        Files.write(file.toPath(), new byte[bitrate / 8 * SEGMENT_SECONDS / 100]);
    }

    private static String write(File file, String text) throws IOException {
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file.toURI().toString();
    }

    /** Truncates the four log files and opens them again, as at the start of an experiment. */
    public static void startNewLogs(Context context) {
        new LogManager(context).getStatus(true);
        InterruptionLogManager.getInstance(context).deleteFile();
        BandwidthLogManager.getInstance(context).deleteFile();
        ChunkLogManager.getInstance(context).deleteFile();
        BufferLogManager.getInstance(context).deleteFile();
        InterruptionLogManager.getInstance(context).firstWriteInFiles();
    }

    /** Starts the log service stand-in once and points LogConnection at it; returns its folder. */
    public static Path logServer() throws IOException {
        if (logDir == null) {
            logDir = Files.createTempDirectory("logserver");
            String url = "http://127.0.0.1:" + LogServer.start(0, logDir).getAddress().getPort();
            System.setProperty("vodplayer.log.server", url);
            System.setProperty("vodplayer.log.files", url);
        }
        return logDir;
    }

    /** Runs the app's main thread, moving its clock, until done; loads go on in real time meanwhile. */
    public static void runUntil(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 60000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(2);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}

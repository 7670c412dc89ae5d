/*
 * Plays streams written by TestStreams through VodPlayer under Robolectric: DASH with an
 * evaluator, HLS, a progressive file and a missing manifest. Each test starts the local log
 * server, truncates the four log files and builds a fresh player. It then drives the main looper
 * until playback ends and checks the listener callbacks, or what LogManager reads back from the
 * chunk, bandwidth, buffer and interruption logs. Loads run on real threads, so runUntil polls in
 * real time while it advances the looper clock.
 */
package tv.icomp.vod.vodplayer;

import android.content.Context;
import android.os.Looper;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tv.icomp.vod.vodplayer.log.BufferLogManager;
import tv.icomp.vod.vodplayer.log.LogManager;
import tv.icomp.vod.vodplayer.trackselector.evaluator.proj_audio_video.equipe1.NovoAvaliador;
import tv.icomp.vod.vodplayer.trackselector.evaluator.source.Evaluator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VodPlayerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<Integer> states = new ArrayList<>();
    private final List<IOException> loadErrors = new ArrayList<>();
    private VodPlayer player;

    @Before
    public void setUp() throws IOException {
        // Runs the local log server, started only once per run, so that logs sent during a test go
        // to a folder on this machine.
        TestStreams.logServer();
        // Each test reads counts from fresh files, so entries from an earlier test can't leak into
        // its assertions.
        TestStreams.startNewLogs(context);
        player = new VodPlayer(context, new SimpleExoPlayerView(context));
    }

    @After
    public void tearDown() {
        player.release();
    }

    private void playToTheEnd() throws InterruptedException {
        // STATE_ENDED alone is not enough. The extra idle runs whatever reaching the end queued on
        // the main looper before the assertions read state.
        TestStreams.runUntil(() -> player.getExoPlayer().getPlaybackState() == ExoPlayer.STATE_ENDED);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Records what reaches the app, and starts playback on onPrepared as the default listener does. */
    private void listen() {
        player.setVodPlayerListener(new VodPlayer.VodPlayerListener() {
            @Override
            public void onPrepared() {
                // 0 marks onPrepared. It can't be confused with ExoPlayer states, which run from
                // STATE_IDLE = 1 to STATE_ENDED = 4.
                states.add(0);
                player.play();
            }

            @Override
            public void onLoadingError(IOException e) {
                loadErrors.add(e);
            }

            @Override
            public void onChangeLoaderState(int newState) {
                states.add(newState);
            }

            @Override
            public long getSeekTo() {
                return 0;
            }
        });
    }

    /**
     * Drops chunk log entries whose representationId is the text "format is null", leaving only
     * loads that belong to a representation.
     */
    private static List<JSONObject> mediaChunks(JSONArray chunks) throws Exception {
        List<JSONObject> media = new ArrayList<>();
        for (int i = 0; i < chunks.length(); i++) {
            if (!"format is null".equals(chunks.getJSONObject(i).getString("representationId"))) {
                media.add(chunks.getJSONObject(i));
            }
        }
        return media;
    }

    @Test
    public void dashPlaysTheEvaluatorsChoicesAndWritesItsLogs() throws Exception {
        final List<String> chosen = new ArrayList<>();
        final NovoAvaliador novoAvaliador = new NovoAvaliador();
        // Delegates to NovoAvaliador and records the id of each chosen format in call order, so
        // the choices can be compared with what was actually loaded.
        Evaluator evaluator = (bufferUs, chunk, group, selectedIndex, meter) -> {
            int index = novoAvaliador.getSelectedTrack(bufferUs, chunk, group, selectedIndex, meter);
            chosen.add(group.getFormat(index).id);
            return index;
        };

        player.buildPlayer(TestStreams.dash(folder.getRoot()), VodPlayer.DASH_MODE, evaluator);
        playToTheEnd();

        JSONObject logs = new LogManager(context).getLogs();
        List<String> loaded = new ArrayList<>();
        for (JSONObject chunk : mediaChunks(logs.getJSONArray("chunk"))) {
            loaded.add(chunk.getString("representationId"));
        }
        // Only the first SEGMENTS choices are compared. VodDashChunkSource asks the selection
        // before it checks that a segment remains, so the call that finds index 10 past the last
        // of 10 segments adds an eleventh choice.
        assertEquals(chosen.subList(0, TestStreams.SEGMENTS), loaded);
        // NovoAvaliador reaches index 3 only at 30 s of buffer, so this holds only if playback
        // buffered that far ahead.
        assertTrue("the buffer grew to the top quality", loaded.contains("r3200000"));
        assertTrue(logs.getJSONArray("bandwidth").length() > 0);
        assertTrue(logs.getJSONArray("levelBuffer").length() > 0);
        assertTrue(logs.getJSONArray("interruption").length() > 0);
    }

    @Test
    public void aMissingManifestReachesTheListener() throws Exception {
        listen();
        // The two-argument buildPlayer with C.TYPE_DASH is used here, not a player mode.
        player.buildPlayer(new File(folder.getRoot(), "missing.mpd").toURI().toString(), C.TYPE_DASH);

        // The error shows up as the listener's move to STATE_IDLE. By then onLoadingError has
        // received the exception from opening the absent file URI.
        TestStreams.runUntil(() -> states.contains(ExoPlayer.STATE_IDLE));
        assertTrue(loadErrors.get(0) instanceof FileNotFoundException);
    }

    @Test
    public void hlsPlaysSegmentsAtTheVariantsBitrates() throws Exception {
        player.buildPlayer(TestStreams.hls(folder.getRoot()), VodPlayer.HLS_MODE);
        playToTheEnd();

        List<JSONObject> segments = mediaChunks(new LogManager(context).getLogs().getJSONArray("chunk"));
        assertEquals(TestStreams.SEGMENTS, segments.size());
        for (JSONObject segment : segments) {
            int bitrate = segment.getInt("bitrate");
            assertTrue(Arrays.stream(TestStreams.BITRATES).anyMatch(b -> b == bitrate));
            // The logged size equals the bytes TestStreams wrote. For example, 400000 / 8 * 4 /
            // 100 gives 2000 bytes. The duration of 4000 is the 4 s segment in milliseconds.
            assertEquals(bitrate / 8 * 4 / 100, segment.getLong("chunkSize"));
            assertEquals(4000, segment.getLong("duration"));
        }
    }

    @Test
    public void progressivePlaysToTheEnd() throws Exception {
        listen();
        File video = folder.newFile("video.mp4");
        // Writes 3200000 / 8 * 4 / 100 = 16000 zero bytes as the progressive file.
        TestStreams.segment(video, 3200000);
        player.buildPlayer(video.toURI().toString(), VodPlayer.MINIMAL_MODE);
        playToTheEnd();

        // play() on onPrepared reports the buffering state again.
        assertEquals(List.of(0, ExoPlayer.STATE_BUFFERING, ExoPlayer.STATE_BUFFERING, ExoPlayer.STATE_READY,
                ExoPlayer.STATE_ENDED), states);
    }

    @Test
    public void pauseAndPlayLogNoStall() throws Exception {
        player.buildPlayer(TestStreams.dash(folder.getRoot()), VodPlayer.DASH_MODE);
        TestStreams.runUntil(() -> player.getExoPlayer().getPlaybackState() == ExoPlayer.STATE_READY);
        shadowOf(Looper.getMainLooper()).idle();
        // Start-up buffering may already have logged interruptions, so the test compares counts
        // before and after rather than expecting zero.
        int stalls = new LogManager(context).getStatus(false).getInterruptionLogs().size();

        player.pause();
        player.play();
        // Lets the pause and play events be handled before the count is read again.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(stalls, new LogManager(context).getStatus(false).getInterruptionLogs().size());
    }

    @Test
    public void aSecondBuildReplacesTheFirstPlayer() throws Exception {
        String url = TestStreams.dash(folder.getRoot());
        player.buildPlayer(url, VodPlayer.DASH_MODE);
        ExoPlayer first = player.getExoPlayer();
        // Builds again on the same VodPlayer, keeping a reference to the first ExoPlayer so the
        // test can check it later.
        player.buildPlayer(url, VodPlayer.DASH_MODE);

        // One second of looper time should give exactly one buffer sample. Had the first player's
        // sampling also gone on, there would be two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("one buffer sample a second", 1, BufferLogManager.getInstance(context).getLogsList(false).size());
        playToTheEnd();
        // A buffered position of 0 shows the first player never loaded a segment after being
        // replaced.
        assertEquals("the first player loads nothing", 0, first.getBufferedPosition());
    }
}

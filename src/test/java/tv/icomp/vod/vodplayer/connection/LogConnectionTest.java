/*
 * Tests LogConnection against the local log server from TestStreams. It covers sending a player's
 * logs and listing them back by team and date, a listing that doesn't exist, and a log without a
 * team. Every callback of the shared listener is collected in answers. Requests finish on Volley's
 * threads and are delivered on the main looper, so each test polls with runUntil until a file or
 * an answer appears.
 */
package tv.icomp.vod.vodplayer.connection;

import android.content.Context;

import com.google.android.exoplayer2.ui.SimpleExoPlayerView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import tv.icomp.vod.vodplayer.TestStreams;
import tv.icomp.vod.vodplayer.VodPlayer;
import tv.icomp.vod.vodplayer.log.BandwidthLogManager;
import tv.icomp.vod.vodplayer.log.BufferLogManager;
import tv.icomp.vod.vodplayer.log.ChunkLogManager;
import tv.icomp.vod.vodplayer.log.InterruptionLogManager;
import tv.icomp.vod.vodplayer.model.LogModel;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LogConnectionTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Holds success markers, LogModel lines and error messages in arrival order, so one list
     * checks both the kind and the count of answers.
     */
    private final List<Object> answers = new ArrayList<>();
    private final LogConnection.DefaultListener listener = new LogConnection.DefaultListener() {
        @Override
        public void onSuccess() {
            answers.add("success");
        }

        @Override
        public void onSuccess(ArrayList<LogModel> modelArrayList) {
            answers.addAll(modelArrayList);
        }

        @Override
        public void onError(String msg) {
            answers.add(msg);
        }
    };

    @Test
    public void sentLogsAreListedByTeamAndDate() throws Exception {
        Path dir = TestStreams.logServer();
        TestStreams.startNewLogs(context);
        // Writes one entry into each of the four logs so that the sent log has content. The
        // chunk's representationId "r1" is checked once it is read back from the server.
        InterruptionLogManager.getInstance(context).generateLogInterruption(1, 2, 3);
        BandwidthLogManager.getInstance(context).generateLogBandWidthMeter(4, 5000000);
        ChunkLogManager.getInstance(context).generateLogChunk(1, 2, 3, "r1", 400000, 2000, 4000, 5.5);
        BufferLogManager.getInstance(context).generateLogLvlBuffer(5, 8000, 20);
        VodPlayer player = new VodPlayer(context, new SimpleExoPlayerView(context));
        // The team name becomes the folder under public/log where the server stores the log and
        // its listing.
        player.setTeamName("equipe2");

        player.sendLog();
        // The listing path uses today's date, with month and day padded to two digits: month 3
        // becomes "03".
        LocalDate today = LocalDate.now();
        String year = String.valueOf(today.getYear());
        String month = String.format("%02d", today.getMonthValue());
        String day = String.format("%02d", today.getDayOfMonth());
        Path listing = dir.resolve("public/log/equipe2/" + year + "/" + month + "/" + day + "/list_log.txt");
        // sendLog takes no listener, so the test waits for the listing file to appear on disk
        // instead.
        TestStreams.runUntil(() -> Files.exists(listing));
        LogConnection.getInstance(context).getLogTeamByDate(year, month, day, "equipe2", listener);
        TestStreams.runUntil(() -> !answers.isEmpty());

        // One sent log gives exactly one listed line.
        assertEquals(1, answers.size());
        // The listed line names a file beside list_log.txt. Its JSON holds the team and the chunk
        // entry written above.
        String stored = Files.readString(listing.resolveSibling(((LogModel) answers.get(0)).getLine()));
        assertEquals("equipe2", new JSONObject(stored).getString("team"));
        assertEquals("r1", new JSONObject(stored).getJSONArray("chunk").getJSONObject(0).getString("representationId"));
    }

    @Test
    public void aMissingListingReachesOnError() throws Exception {
        TestStreams.logServer();
        // Nothing in these tests writes a log for this team and year, so the listing is absent and
        // the client's own message reaches onError.
        LogConnection.getInstance(context).getLogTeamByDate("1999", "01", "01", "equipe9", listener);

        TestStreams.runUntil(() -> !answers.isEmpty());
        assertEquals(List.of("Log inexistente!"), answers);
    }

    @Test
    public void aLogWithoutTeamGetsTheServicesError() throws Exception {
        TestStreams.logServer();
        // The JSON carries no "team", and the server's error text arrives unchanged through
        // onError.
        LogConnection.getInstance(context).addLog(new JSONObject().put("url", "http://example/video.mpd"), listener);

        TestStreams.runUntil(() -> !answers.isEmpty());
        assertEquals(List.of("A msg with a team is required."), answers);
    }
}

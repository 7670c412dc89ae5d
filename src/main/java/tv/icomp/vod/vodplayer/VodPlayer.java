/*
 * Wraps an ExoPlayer 2 player that plays a url as DASH, HLS or one progressive file, and records
 * playback measurements into four log managers. buildPlayer wires a TrackSelectionManager factory
 * and its Evaluator (RandomEvaluator when none is given), a load control capped by
 * maxBufferTimeMs, and the media source for the chosen mode. It also attaches an ExoPlayerListener
 * and, for DASH and HLS, a MediaSourceEventListener and a once-per-second buffer sampler.
 * Completed chunk loads go to the chunk log, BUFFERING-to-READY stalls go to the interruption log,
 * and STATE_ENDED closes the logs and sends them with the team name, fingerprint and experiment
 * times through LogConnection. setMaxBufferTimeMs, setTeamName and setJsonFingerPrinting only
 * affect builds or sends that happen after they are called.
 */
package tv.icomp.vod.vodplayer;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.AdaptiveMediaSourceEventListener;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.dash.DashChunkSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import tv.icomp.vod.vodplayer.connection.LogConnection;
import tv.icomp.vod.vodplayer.log.BandwidthLogManager;
import tv.icomp.vod.vodplayer.log.BufferLogManager;
import tv.icomp.vod.vodplayer.log.ChunkLogManager;
import tv.icomp.vod.vodplayer.log.FileLogManager;
import tv.icomp.vod.vodplayer.log.InterruptionLogManager;
import tv.icomp.vod.vodplayer.log.LogManager;
import tv.icomp.vod.vodplayer.model.LogModel;
import tv.icomp.vod.vodplayer.trackselector.TrackSelectionManager;
import tv.icomp.vod.vodplayer.trackselector.dash.VodDashChunkSource;
import tv.icomp.vod.vodplayer.trackselector.evaluator.RandomEvaluator;
import tv.icomp.vod.vodplayer.trackselector.evaluator.source.Evaluator;

/**
 * Player para reproduzir Vídeos ICOMP
 */

public class VodPlayer {
    private static final String TAG = "VodPlayer";

    private static final int NUM_RENDERERS = 2;
    private static final int HLS_NUM_RENDERERS = 3;

    private static final int DEFAULT_BUFFER_SEGMENT_SIZE = 64 * 1024;
    private static final int DEFAULT_VIDEO_BUFFER_SEGMENTS = 254;
    private static final int DEFAULT_AUDIO_BUFFER_SEGMENTS = 54;

    /**
     * Delay in milliseconds between buffer samples in generateLogs; 1000 gives one sample per
     * second.
     */
    public static final long DEFAULT_TIME_FOR_LOG = 1000;

    public static final int UNBUILD = 0;
    public static final int READY = 1;
    public static final int PLAYING = 2;
    public static final int PAUSED = 3;

    // The modes are the ExoPlayer source types that buildPlayer switches on; MINIMAL_MODE plays a
    // single progressive file.
    public static final int UNBUILD_MODE = -1;
    public static final int MINIMAL_MODE = C.TYPE_OTHER;
    public static final int DASH_MODE = C.TYPE_DASH;
    public static final int HLS_MODE = C.TYPE_HLS;

    public static final int DEFAULT_EVALUATION = 0;
    public static final int EXOPLAYER_SUPRESS_EVALUATION = -1;
    public static final int ADAPTECH_EVALUATOR = 1;
    public static final int FESTIVE_EVALUATOR = 2;
    public static final int AGILE_EVALUATOR = 3;
    public static final int QOE_ADAPT_EVALUATOR = 4;
    public static final int EXOPLAYER_EVALUATOR = 5;

    public static final int AT_FINISH = 5;
    public static final int AT_READY_PLAYING = 4;
    public static final int AT_READY_IN_PAUSE = 3;
    public static final int AT_STILL_PLAYING = 2;
    public static final int AT_STILL_IN_PAUSE = 1;


    /**
     * Holds the mode last passed to buildPlayer, or UNBUILD_MODE before the first build.
     */
    private int playerMode = UNBUILD_MODE;
    private int playerStatus = UNBUILD;

    /**
     * Used for the log managers, the player, the user agent string and the log connection.
     */
    private Context context;

    /**
     * Receives prepared, load error and state change callbacks. The default calls play() on
     * prepare, so a replacement that never calls play() leaves playWhenReady at ExoPlayer's
     * default of false.
     */
    private VodPlayerListener vodPlayerListener;

    /**
     * Created once, on the first buildPlayer call, bound to the calling thread's Looper. It
     * delivers MediaSourceEventListener callbacks for every later build.
     */
    private Handler handler;
    private Handler handlerLog;
    private Runnable runnable;
    /**
     * A new meter is made on each build and shared by the data source factory, which reports
     * transfers to it, and by the track selection factory, which reads its estimate.
     */
    private DefaultBandwidthMeter bandwidthMeter;
    private String url;
    private final SimpleExoPlayerView exoPlayerView;
    private SimpleExoPlayer exoPlayer;

    /**
     * Upper buffer bound in milliseconds handed to DefaultLoadControl. It is only read inside
     * buildPlayer, so a change applies from the next build.
     */
    private int maxBufferTimeMs;

    /**
     * True from prepare until the first BUFFERING state, so onPrepared fires at most once per
     * build.
     */
    private boolean preparing;

    private InterruptionLogManager interruptionLogManager;
    private BandwidthLogManager bandwidthLogManager;
    private ChunkLogManager chunkLogManager;
    private BufferLogManager bufferLogManager;
    /**
     * A single object reused by every sendLogs call; put replaces existing keys, but keys from an
     * earlier send that a later one lacks stay in it.
     */
    private JSONObject jsonObject = new JSONObject();
    /**
     * Set together with start when a stall opens, and passed as the first argument of
     * generateLogInterruption.
     */
    private long timeStamp;
    private JSONObject jsonFingerPrinting;

    /**
     * Zero means no stall is open; otherwise it holds the wall-clock milliseconds at which the
     * current stall began.
     */
    private long start = 0;
    private long end;
    private String teamName;
    /**
     * Wall-clock milliseconds at prepare; endedExperiment below is set at STATE_ENDED, and both
     * are sent in the log.
     */
    private long initExperiment;
    private long endedExperiment;
    /**
     * Lets the buffer sampling chain reschedule itself. buildPlayer sets it after prepare and
     * release clears it.
     */
    private boolean playerActive = false;

    private TrackSelection.Factory trackSelectionFactory;


    /**
     * The field is always null at this point, so the check always installs
     * DefaultVodPlayerListener until setVodPlayerListener replaces it.
     */
    public VodPlayer(Context context, SimpleExoPlayerView exoPlayerView) {
        this.context = context;
        this.exoPlayerView = exoPlayerView;
        interruptionLogManager = InterruptionLogManager.getInstance(context);
        bandwidthLogManager = BandwidthLogManager.getInstance(context);
        chunkLogManager = ChunkLogManager.getInstance(context);
        bufferLogManager = BufferLogManager.getInstance(context);
        // Default cap of 30000 ms, that is 30 seconds of media.
        maxBufferTimeMs = 30000;

        if (vodPlayerListener == null) {
            vodPlayerListener = new DefaultVodPlayerListener();
        }

    }

    /**
     * Passes a null evaluator, which buildPlayer replaces with a RandomEvaluator.
     */
    public void buildPlayer(String url, int playerMode) {
        buildPlayer(url, playerMode, null);
    }


    /**
     * A null url is replaced by a built-in manifest address. The order of steps matters: selector
     * and load control are built, the previous player is released, a new one is created and bound
     * to the view, and only then is the media source prepared and the sampling chain started.
     */
    public void buildPlayer(String url, int playerMode, Evaluator evaluator) {

        if (url == null) {
            url = "http://streaming.example/datasets/dataset8/mobile/videos_versionados/FPS25/onDemand/4s" +
                    "/onDemand_4s.mpd";
        }
        Log.d(TAG, "Construindo Player DASH");

        setUrl(url);
        this.playerMode = playerMode;
        if (handler == null) {
            handler = new Handler();
        }

        // A fresh meter starts with no throughput history for the new player.
        bandwidthMeter = new DefaultBandwidthMeter();
        if (evaluator == null) {
            evaluator = new RandomEvaluator();
        }
        trackSelectionFactory = new TrackSelectionManager.Factory(bandwidthMeter, evaluator);
        TrackSelectionManager.setContext(context);

        TrackSelector trackSelector = new DefaultTrackSelector(trackSelectionFactory);

        // The allocator trims its memory on reset; the minimum buffer and both playback start
        // thresholds keep the library defaults, and only the maximum comes from maxBufferTimeMs.
        LoadControl loadControl = new DefaultLoadControl(
                new DefaultAllocator(true, C.DEFAULT_BUFFER_SEGMENT_SIZE),
                DefaultLoadControl.DEFAULT_MIN_BUFFER_MS,
                maxBufferTimeMs,
                DefaultLoadControl.DEFAULT_BUFFER_FOR_PLAYBACK_MS,
                DefaultLoadControl.DEFAULT_BUFFER_FOR_PLAYBACK_AFTER_REBUFFER_MS);

        // A player of an earlier build is released before it is replaced.
        release();
        // Each build creates a new player instance, so listeners added below belong only to this
        // build.
        exoPlayer = ExoPlayerFactory.newSimpleInstance(
                context, trackSelector, loadControl);

        //Requires to set exoPlayer in exoPlayerView if we want to show indicators
        exoPlayerView.setPlayer(exoPlayer);

        // Passing bandwidthMeter as the transfer listener makes every download update the estimate
        // that track selection reads.
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(context,
                Util.getUserAgent(context, "Video Streaming"), bandwidthMeter);
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();

        final MediaSource mediaSource;

        // An unknown mode only logs an error; the new player stays bound to the view but is never
        // prepared, and playerActive stays false from release.
        switch (playerMode) {
            case C.TYPE_DASH:
                // Chunk sources for each DASH period come from VodDashChunkSource rather than the
                // library default.
                DashChunkSource.Factory dashChunkSourceFactory = new VodDashChunkSource.Factory
                        (dataSourceFactory);

                mediaSource = new DashMediaSource(Uri.parse(url), dataSourceFactory, dashChunkSourceFactory,
                        handler, new MediaSourceEventListener());
                exoPlayer.addListener(new ExoPlayerListener());
                exoPlayer.prepare(mediaSource);
                preparing = true;
                initExperiment = System.currentTimeMillis();
                // Must run after exoPlayer is assigned, since the chain captures the current
                // instance.
                generateLogs();
                Log.i(TAG, "Player Dash sendo implementado...");
                playerActive = true;
                break;
            case C.TYPE_HLS:
                // The 5 is HlsMediaSource's minimum retry count for loadable errors.
                mediaSource = new HlsMediaSource(Uri.parse(url), dataSourceFactory, 5, handler,
                        new MediaSourceEventListener());
                exoPlayer.addListener(new ExoPlayerListener());

                exoPlayer.prepare(mediaSource);
                preparing = true;
                initExperiment = System.currentTimeMillis();
                generateLogs();
                Log.i(TAG, "Player HLS sendo implementado...");
                playerActive = true;
                break;
            case C.TYPE_OTHER:
                // With no handler or listener, progressive playback produces no chunk logs and no
                // onLoadingError calls, and no buffer sampling is started.
                mediaSource = new ExtractorMediaSource(Uri.parse(url), dataSourceFactory, extractorsFactory,
                        null, null);
                exoPlayer.addListener(new ExoPlayerListener());

                exoPlayer.prepare(mediaSource);
                preparing = true;
                initExperiment = System.currentTimeMillis();
                playerActive = true;
                break;
            default:
                Log.e(TAG, "PlayerMode not implemented.");
        }
    }

    private void generateLogs() {
        // Creates a Handler bound to the calling thread's Looper, so this must run on a Looper
        // thread, normally the main thread. Each run posts the next one, giving one buffer sample
        // per second until playback ends, playerActive is false or a new build replaces the player.
        final ExoPlayer player = exoPlayer;
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // The identity check ends a chain left over from an earlier build once exoPlayer
                // points to a newer instance; a chain also stops when playback reaches
                // STATE_ENDED.
                if (getExoPlayer() == player && getExoPlayer() != null && getExoPlayer().getPlaybackState() != ExoPlayer.STATE_ENDED) {
                    Log.d("Loggg", "BufferedPercentage: " + getExoPlayer().getBufferedPercentage());
                    Log.d("Loggg", "BufferedPosition: " + getExoPlayer().getBufferedPosition());
                    Log.d("Loggg", "CurrentPosition: " + getExoPlayer().getCurrentPosition());
                    // Buffer level is buffered media ahead of the playhead, for example 34000 ms
                    // buffered minus 30000 ms played gives 4000 ms.
                    long bufferLevelMs = getExoPlayer().getBufferedPosition() - getExoPlayer().getCurrentPosition();
                    Log.d("Loggg", "nivel de buffer :" + bufferLevelMs);
                    if (bufferLogManager != null) {
                        bufferLogManager.generateLogLvlBuffer(System.currentTimeMillis(), bufferLevelMs,
                                getExoPlayer().getBufferedPercentage());
                    }
                    // The check runs after the DEFAULT_TIME_FOR_LOG delay, so setting playerActive
                    // just after the first generateLogs call in buildPlayer still keeps the chain
                    // going. release() clears it to stop rescheduling.
                    if (playerActive) {
                        generateLogs();
                    }
                }
            }
        }, DEFAULT_TIME_FOR_LOG);
    }


    /**
     * Stops the periodic buffer logging after its pending run and drops a stall still open.
     * exoPlayer keeps its reference after release.
     */
    public void release() {
        playerActive = false;
        // Clearing start keeps a stall opened on the old player from being logged on the next
        // READY of a new one.
        start = 0;
        if (exoPlayer != null) {
            exoPlayer.release();
        }
    }

    /**
     * Only sets playWhenReady; playback begins once the player reaches READY. Does nothing before
     * the first build.
     */
    public void play() {
        if (exoPlayer != null)
            exoPlayer.setPlayWhenReady(true);
    }

    public void pause() {
        if (exoPlayer != null)
            exoPlayer.setPlayWhenReady(false);

    }


    private void setUrl(String url) {
        this.url = url;
    }

    /**
     * Returns the player of the latest build, even after release, or null before any build.
     */
    public ExoPlayer getExoPlayer() {
        return exoPlayer;
    }

    public int getMaxBufferTimeMs() {
        return maxBufferTimeMs;
    }

    /**
     * Sets time to buffer video (TIME IN MILLISECONDS)
     */

    public void setMaxBufferTimeMs(int maxBufferTimeMs) {
        // Takes effect at the next buildPlayer call.
        this.maxBufferTimeMs = maxBufferTimeMs;

    }


    /**
     * The new listener receives all later callbacks, including those of players already built.
     */
    public void setVodPlayerListener(VodPlayerListener vodPlayerListener) {
        this.vodPlayerListener = vodPlayerListener;
    }

    // Interface do ponto de interceptação
    public interface VodPlayerListener {
        /**
         * Called on the first BUFFERING state after prepare.
         */
        void onPrepared();

        /**
         * Called from DASH and HLS media source load errors.
         */
        void onLoadingError(IOException e);

        /**
         * Called for every playback state change with ExoPlayer's state value.
         */
        void onChangeLoaderState(int newState);

        long getSeekTo();
    }

    // Registra no log de chunks cada carregamento concluído
    private class MediaSourceEventListener implements AdaptiveMediaSourceEventListener {

        @Override
        public void onLoadStarted(DataSpec dataSpec, int dataType, int trackType, Format trackFormat, int trackSelectionReason, Object trackSelectionData, long mediaStartTimeMs, long mediaEndTimeMs, long elapsedRealtimeMs) {

        }

        @Override
        public void onLoadCompleted(DataSpec dataSpec, int dataType, int trackType, Format format, int trackSelectionReason, //
                                    Object trackSelectionData, long mediaStartTimeMs, long mediaEndTimeMs, //
                                    long elapsedRealtimeMs, long loadDuration, long contentLength) {

            // Elapsed-realtime clock, so loadEndTime minus loadDuration gives the load start, for
            // example 10000 - 250 = 9750.
            long loadEndTime = SystemClock.elapsedRealtime();
            // Throughput in bytes per millisecond over this load's own duration, since loads of
            // several tracks can overlap. For example, 500000 bytes loaded in 250 ms gives 2000.
            // A load of under a millisecond yields Infinity, or NaN for an empty load.
            double bandwidth = (double) contentLength / loadDuration;
            // Both values are zero, so the segment number argument below is always (0 - 0) / 1000
            // = 0.
            long dashManifestStartTime = 0;
            long chunkStartTime = loadEndTime - loadDuration;
            long segmentNum = 0;
            if (chunkLogManager != null) {
                // The media duration argument is mediaEndTimeMs - mediaStartTimeMs, for example
                // 4000 ms for a 4 second segment; a null format logs a placeholder id and bitrate
                // 0.
                chunkLogManager.generateLogChunk((segmentNum -
                                dashManifestStartTime) / 1000, chunkStartTime,
                        loadEndTime, (format != null ) ? format.id : "format is null",
                        (format != null) ? format.bitrate : 0, contentLength,
                        (mediaEndTimeMs - mediaStartTimeMs), bandwidth);
            }
        }

        @Override
        public void onLoadCanceled(DataSpec dataSpec, int dataType, int trackType, Format trackFormat, int trackSelectionReason, Object trackSelectionData, long mediaStartTimeMs, long mediaEndTimeMs, long elapsedRealtimeMs, long loadDurationMs, long bytesLoaded) {

        }

        @Override
        public void onLoadError(DataSpec dataSpec, int dataType, int trackType, Format trackFormat, //
                                int trackSelectionReason, Object trackSelectionData, long mediaStartTimeMs, //
                                long mediaEndTimeMs, long elapsedRealtimeMs, long loadDurationMs, long bytesLoaded, //
                                IOException error, boolean wasCanceled) {
            // Forwards the load error to the current VodPlayerListener.
            vodPlayerListener.onLoadingError(error);
        }

        @Override
        public void onUpstreamDiscarded(int trackType, long mediaStartTimeMs, long mediaEndTimeMs) {
        }

        @Override
        public void onDownstreamFormatChanged(int trackType, Format trackFormat, int trackSelectionReason, Object trackSelectionData, long mediaTimeMs) {
        }
    }

    private class ExoPlayerListener implements ExoPlayer.EventListener {


        @Override
        public void onTimelineChanged(Timeline timeline, Object manifest) {

        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups,
                                            TrackSelectionArray trackSelections) {

        }

        @Override
        public void onLoadingChanged(boolean isLoading) {
        }


        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            switch (playbackState) {
                case ExoPlayer.STATE_IDLE:
                    Log.d(TAG, "STATE_IDLE");
                    break;
                case ExoPlayer.STATE_ENDED:
                    // The four log files are closed first, then sendLogs collects their contents
                    // with the experiment metadata.
                    endedExperiment = System.currentTimeMillis();
                    interruptionLogManager.closeFile();
                    bandwidthLogManager.closeFile();
                    chunkLogManager.closeFile();
                    bufferLogManager.closeFile();
                    sendLogs();
                    Log.d(TAG, "STATE_ENDED");
                    break;
                case ExoPlayer.STATE_BUFFERING:
                    // Marks the start of a stall, unless one is already open (start != 0): pause
                    // and play report the current state again. The following READY logs the
                    // interruption from start to end and closes it; a READY with no stall open,
                    // such as on pause or play, logs nothing.
                    if (start == 0) {
                        start = System.currentTimeMillis();
                        timeStamp = System.currentTimeMillis();
                    }
                    Log.d(TAG, "STATE_BUFFERING");
                    // Used here because BUFFERING is the first state the player reports after
                    // prepare, so the default listener can set playWhenReady before READY.
                    if (preparing) {
                        vodPlayerListener.onPrepared();
                        preparing = false;
                    }
                    break;
                case ExoPlayer.STATE_READY:
                    if (start != 0) {
                        end = System.currentTimeMillis();
                        interruptionLogManager.generateLogInterruption(timeStamp, start, end);
                        start = 0;
                    }
                    Log.d(TAG, "STATE_READY");
                    break;
            }
            // Runs for every state, including those the switch does not handle.
            vodPlayerListener.onChangeLoaderState(playbackState);

        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            // A null error gives an empty string.
            String errorString = (error != null) ? error.getMessage() + " | " + error.getLocalizedMessage() : "";
            Log.e(TAG, "Erro em ExoPlayer: " + errorString);
        }

        @Override
        public void onPositionDiscontinuity() {
        }
    }

    /**
     * Implementação Default: inicia a reprodução quando o player é preparado.
     */
    private class DefaultVodPlayerListener implements VodPlayerListener {

        @Override
        public void onPrepared() {
            // Starts playback as soon as the player reports it is preparing.
            play();
        }

        @Override
        public void onLoadingError(IOException e) {
            Log.e(TAG, "ERROR: " + e.getMessage());
        }

        @Override
        public void onChangeLoaderState(int newState) {

        }

        @Override
        public long getSeekTo() {
            // Fixed zero; the shown code does not call getSeekTo.
            return 0;
        }
    }


    /**
     * Stored as given and sent under FileLogManager.LOG_FINGERPRINT.
     */
    public void setJsonFingerPrinting(JSONObject jsonFingerPrinting) {
        this.jsonFingerPrinting = jsonFingerPrinting;
    }


    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    /**
     * Sends the team, fingerprint, video url, experiment times and the four closed logs to the log
     * service.
     */
    private void sendLogs() {
        // A JSONException while building the payload aborts the send, leaving only a logcat error.
        try {
            jsonObject.put("team", teamName);
            jsonObject.put(FileLogManager.LOG_FINGERPRINT, jsonFingerPrinting);
            jsonObject.put("url", url);
            jsonObject.put("initExperiment", initExperiment);
            jsonObject.put("endedExperiment", endedExperiment);
            // Every key from LogManager is copied to the top level, so a log key equal to a fixed
            // field name overwrites that field.
            JSONObject logs = new LogManager(context).getLogs();
            for (Iterator<String> keys = logs.keys(); keys.hasNext(); ) {
                String key = keys.next();
                jsonObject.put(key, logs.get(key));
            }
        } catch (JSONException e) {
            Log.e(TAG, "Falha ao montar o log: " + e.getMessage());
            return;
        }
        // The outcome is only reported to logcat; the list form of onSuccess ignores its data.
        LogConnection.getInstance(context).addLog(jsonObject, new LogConnection.DefaultListener() {
            @Override
            public void onSuccess() {
                Log.i(TAG, "Log enviado com sucesso!");
            }

            @Override
            public void onSuccess(ArrayList<LogModel> modelArrayList) {
            }

            @Override
            public void onError(String msg) {
                Log.e(TAG, "Falha ao enviar o log: " + msg);
            }
        });
    }

    /**
     * Deletes the four log files without closing them first.
     */
    public void deleteAllLogs() {
        interruptionLogManager.deleteFile();
        bandwidthLogManager.deleteFile();
        chunkLogManager.deleteFile();
        bufferLogManager.deleteFile();
    }

    /**
     * Sends on demand with the same steps as STATE_ENDED, but without updating endedExperiment, so
     * that field keeps its value from the last ENDED or 0.
     */
    public void sendLog() {
        interruptionLogManager.closeFile();
        bandwidthLogManager.closeFile();
        chunkLogManager.closeFile();
        bufferLogManager.closeFile();
        sendLogs();
    }
}

/*
 * Exercises the publisher calls a game makes through NicoNicoCocos during a broadcast: state
 * changes, timing, settings, comments, program details and statistics. Each is checked against
 * what the calls return and against the callback lines logged in heard. Most tests sign in, open
 * the publish screen and start a program through onAir or broadcast, which clears heard once the
 * engine is ready, so later checks see only lines from that point. Time moves only through tick(),
 * which advances the main looper's clock by one second.
 */
package jp.solveren.android.sdk.publishing;

import static jp.solveren.android.sdk.ui.login.LoginScreen.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Switch;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.solveren.android.sdk.NicoNico;
import jp.solveren.android.sdk.NicoNicoCocos;
import jp.solveren.android.sdk.NicoNicoComment;
import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.domain.api.ApiClient;
import jp.solveren.android.sdk.model.api.media.MediaSetting.Quality;
import jp.solveren.android.sdk.ui.SdkScreens;
import jp.solveren.android.sdk.ui.livecreate.PublishScreen;

import org.junit.Test;

/**
 * The game drives a broadcast through the publisher that NicoNicoCocos hands it, against the
 * broadcast service's stand-in (each test signs in with its own account of stubs/server/live.txt
 * and starts a program from the publish screen); viewers are played by calls to the stand-in. On
 * the same Robolectric configuration as PublishingControllerTest (the native stand-in).
 */
public class PublisherTest extends SdkScreens {
    /**
     * These are the state-change callback lines as they appear in heard; the first test expects
     * exactly these five, in this order, once elapsed-time lines are filtered out.
     */
    private static final String WAITING = "[native] nativeNiconicoDidBeginWaitingForPublishing()";
    private static final String STARTED = "[native] nativeNiconicoDidStartPublishing()";
    private static final String PAUSED = "[native] nativeNiconicoDidPausePublishing()";
    private static final String RESUMED = "[native] nativeNiconicoDidResumePublishing()";
    private static final String FINISHED = "[native] nativeNiconicoDidFinishPublishing()";

    /**
     * The viewer comment test relies on this limit: three comments arrive, but the latest list
     * holds only the two newest.
     */
    @Override
    protected int maxComments() {
        // at most 2 comments are kept
        return 2;
    }

    private boolean heard(String line) {
        // Searches the whole log since the last reset, so a line heard earlier in the same
        // broadcast still counts.
        return heard.toString().contains(line);
    }

    private void awaitHeard(String line) throws InterruptedException {
        await(line, () -> heard(line));
    }

    /** One second of the game's clock: the live's tick. */
    private static void tick() {
        // Advances the looper's clock by one second and runs whatever becomes due; in the first
        // test each call adds 1000 ms of elapsed time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Starts a broadcast from the live-create view; the engine then has a publisher. */
    private void broadcast(String title) throws InterruptedException {
        PublishScreen.start(activity, title);
        awaitHeard(READY);
        // Clears the log after READY, so the checks that follow see only lines from this point of
        // the broadcast onward.
        heard.reset();
    }

    private void onAir(String emailOrPhoneNumber, String password) throws InterruptedException {
        signIn(emailOrPhoneNumber, password);
        assertTrue(NicoNicoCocos.showPublishView());
        PublishScreen.confirmWalkthrough(activity);
        broadcast("配信テスト");
    }

    /** A viewer's call to the service for the program on air; returns the answer. */
    private static String viewer(String path, String... params) throws IOException {
        // Values are URL-encoded as UTF-8 but names are appended as given; params alternate name
        // and value, so an odd count makes params[i + 1] throw. For example, viewer("/comment",
        // "text", "8888") posts to BASE_URL/comment?program_id=<id>&text=8888.
        StringBuilder url = new StringBuilder(ApiClient.BASE_URL + path + "?program_id=" + NicoNicoCocos.program_getProgramId());
        for (int i = 0; i < params.length; i += 2) {
            url.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
        connection.setRequestMethod("POST");
        // The request has no body; getInputStream sends it and, on an error status, throws
        // IOException instead of returning the answer.
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void theGameStartsPausesRestartsAndStopsPublishingAndTheEngineHearsEachChangeAndTheTime() throws Exception {
        onAir("kai@live.example", "kaipass6");
        assertFalse(NicoNicoCocos.publisher_isPublishing());
        assertTrue(NicoNicoCocos.publisher_startPublishing());
        awaitHeard(STARTED);
        assertTrue(NicoNicoCocos.publisher_isPublishing());
        // the program ends 30 minutes after it was created
        long remaining = NicoNicoCocos.publisher_getRemainingTime();
        // Bounds the remaining time between 29 and 30 minutes in milliseconds, which leaves room
        // for the time spent before publishing started.
        assertTrue(String.valueOf(remaining), remaining > 29 * 60000 && remaining <= 30 * 60000);
        tick();
        tick();
        tick();
        // Three ticks give 3000 ms elapsed, and the remaining time falls by the same 3000 on both
        // the publisher and the program.
        assertEquals(3000, NicoNicoCocos.publisher_getElapsedTime());
        assertEquals(remaining - 3000, NicoNicoCocos.publisher_getRemainingTime());
        assertEquals(remaining - 3000, NicoNicoCocos.program_getRemainingTime());
        assertTrue(heard("[native] nativeNiconicoDidUpdateElapsedTime(elapsedTime=3000, remainingTime=" + (remaining - 3000) + ")"));
        assertTrue(NicoNicoCocos.publisher_pausePublishing());
        awaitHeard(PAUSED);
        assertTrue(NicoNicoCocos.publisher_isPaused());
        assertTrue(NicoNicoCocos.publisher_restartPublishing());
        awaitHeard(RESUMED);
        assertFalse(NicoNicoCocos.publisher_isPaused());
        assertTrue(NicoNicoCocos.publisher_stopPublishing());
        awaitHeard(FINISHED);
        assertFalse(NicoNicoCocos.publisher_isPublishing());
        // Stopping resets the elapsed time to zero.
        assertEquals(0, NicoNicoCocos.publisher_getElapsedTime());
        List<String> changes = new ArrayList<String>();
        // Splits on any line break and drops the periodic elapsed-time lines, leaving only the
        // state changes in the order they were heard.
        for (String line : heard.toString().split("\\R")) {
            if (!line.contains("ElapsedTime")) {
                changes.add(line);
            }
        }
        assertEquals(Arrays.asList(WAITING, STARTED, PAUSED, RESUMED, FINISHED), changes);
    }

    @Test
    public void operationsOutOfTurnAreRefused() throws Exception {
        onAir("rin@live.example", "rinpass7");
        // Before a start, pause, restart and stop are all refused.
        assertFalse(NicoNicoCocos.publisher_pausePublishing());
        assertFalse(NicoNicoCocos.publisher_restartPublishing());
        assertFalse(NicoNicoCocos.publisher_stopPublishing());
        assertTrue(NicoNicoCocos.publisher_startPublishing());
        // also while the service is starting it
        assertFalse(NicoNicoCocos.publisher_startPublishing());
        awaitHeard(STARTED);
        // Once publishing has started, a second start and a restart are both refused, while pause
        // is accepted.
        assertFalse(NicoNicoCocos.publisher_startPublishing());
        assertFalse(NicoNicoCocos.publisher_restartPublishing());
        assertTrue(NicoNicoCocos.publisher_pausePublishing());
        awaitHeard(PAUSED);
        // While paused, pause and start are refused.
        assertFalse(NicoNicoCocos.publisher_pausePublishing());
        assertFalse(NicoNicoCocos.publisher_startPublishing());
        // a paused live can be stopped; a stopped one takes nothing more
        assertTrue(NicoNicoCocos.publisher_stopPublishing());
        awaitHeard(FINISHED);
        assertFalse(NicoNicoCocos.publisher_startPublishing());
        assertFalse(NicoNicoCocos.publisher_pausePublishing());
        assertFalse(NicoNicoCocos.publisher_restartPublishing());
        assertFalse(NicoNicoCocos.publisher_stopPublishing());
    }

    @Test
    public void settingsReachTheControllerAndTheVideoLayoutReachesTheEngine() throws Exception {
        onAir("yuki@live.example", "yukipass8");
        AccountManager controller = AccountManager.getInstance();
        // Quality code 1 reaches the controller as Quality.WORSE and reads back as 1.
        NicoNicoCocos.publisher_setQuality(1);
        assertEquals(1, NicoNicoCocos.getQuality());
        assertEquals(Quality.WORSE, controller.getQuality());
        // Camera mode 1 turns the camera on and leaves the microphone off and muted.
        NicoNicoCocos.publisher_setCameraMode(1);
        assertEquals(1, NicoNicoCocos.publisher_getCameraMode());
        assertTrue(controller.isCameraEnabled());
        assertFalse(controller.isMicEnabled());
        assertTrue(controller.isMicrophoneMuted());
        NicoNicoCocos.publisher_setMicrophoneGain(0.5f);
        assertEquals(0.5f, NicoNicoCocos.publisher_getMicrophoneGain(), 0f);
        NicoNicoCocos.publisher_setLiveAudioVolume(0.25f);
        assertEquals(0.25f, NicoNicoCocos.publisher_getLiveAudioVolume(), 0f);
        NicoNicoCocos.publisher_setCommentVisibility(false);
        assertFalse(NicoNicoCocos.publisher_isCommentVisible());
        // The arguments go left, top, width, height: 10 reads back as the left and 20 as the top.
        NicoNicoCocos.publisher_setCommentStageRect(10, 20, 300, 200);
        assertEquals(Arrays.asList(20, 10, 300, 200), Arrays.asList(NicoNicoCocos.publisher_getCommentStageRectTop(),
                NicoNicoCocos.publisher_getCommentStageRectLeft(), NicoNicoCocos.publisher_getCommentStageRectWidth(),
                NicoNicoCocos.publisher_getCommentStageRectHeight()));
        NicoNicoCocos.publisher_setVideoCompositionLayout(7, true, true, false);
        // The return value is ignored; the check is on the layout callback this call logs, which
        // must be the only line heard since the broadcast's reset.
        NicoNicoCocos.publisher_getVideoCompositionLayout();
        // In a 720x1280 buffer, the 320x320 preview at (200,480) leaves 200 on each side and 480
        // above and below, so it sits at the centre.
        assertEquals("[native] nativeGetNicoSolveRenCompositionLayoutCallback(buffer=720x1280, captureImage=(0,0 720x1280), "
                + "cameraPreview=(200,480 320x320), backgroundImageTexture=7, isPortrait=true, "
                + "enableBackgroundImageAnimation=true, flipY=false)", heard.toString().trim());
    }

    @Test
    public void qualityAndCameraModeMapAtTheirEdges() {
        // No sign-in or broadcast here; the publisher settings are driven after
        // onReadyForPublishing is called directly.
        NicoNico.getSharedInstance().onReadyForPublishing();
        AccountManager controller = AccountManager.getInstance();
        // the service's own choice, before the game sets one, reads as the best
        assertEquals(4, NicoNicoCocos.getQuality());
        // Quality 0 reads back as 0, while -1 and 5, outside 0 to 4, read back as 4, like 4
        // itself; the last value set, 5, leaves the controller at BEST.
        int[] qualities = { 0, -1, 4, 5 };
        int[] read = { 0, 4, 4, 4 };
        for (int i = 0; i < qualities.length; i++) {
            NicoNicoCocos.publisher_setQuality(qualities[i]);
            assertEquals("quality " + qualities[i], read[i], NicoNicoCocos.getQuality());
        }
        assertEquals(Quality.BEST, controller.getQuality());
        // The out-of-range modes -1 and 4 read back as 3. The mode acts as two bits: an odd mode
        // turns the camera on and a mode of 2 or more turns the microphone on, so 2 is microphone
        // only and 3 is both.
        int[] modes = { 0, 2, -1, 0, 4, 3 };
        int[] modesRead = { 0, 2, 3, 0, 3, 3 };
        for (int i = 0; i < modes.length; i++) {
            NicoNicoCocos.publisher_setCameraMode(modes[i]);
            assertEquals("mode " + modes[i], modesRead[i], NicoNicoCocos.publisher_getCameraMode());
            assertEquals("camera " + modes[i], modesRead[i] % 2 == 1, controller.isCameraEnabled());
            assertEquals("microphone " + modes[i], modesRead[i] >= 2, controller.isMicEnabled());
        }
    }

    @Test
    public void viewersCommentsReachTheEngineAndTheLatestListAndTheBroadcasterPosts() throws Exception {
        onAir("nao@live.example", "naopass9");
        NicoNicoCocos.publisher_startPublishing();
        awaitHeard(STARTED);
        viewer("/comment", "text", "こんばんは");
        viewer("/comment", "text", "初見です", "color", "16711680", "position", "top", "size", "big");
        viewer("/comment", "text", "わこつ");
        tick();
        // Three comment callbacks split the log into four pieces, so the wait ends once all three
        // have arrived.
        await("three comments", () -> heard.toString().split("nativeNiconicoDidReceiveComment\\(").length == 4);
        // The second comment's top position and big size arrive as 1 and 1, and it carries number
        // 2 in arrival order.
        assertTrue(heard.toString(), heard.toString().matches("(?s).*\\[native\\] nativeNiconicoDidReceiveComment\\(color=16711680, "
                + "number=2, position=1, size=1, text=\"初見です\", vpos=\\d+, isMine=false\\).*"));
        // newest first, as many as the features keep
        List<String> latest = new ArrayList<String>();
        for (NicoNicoComment comment : NicoNicoCocos.publisher_getLatestComments()) {
            latest.add(comment.getText());
        }
        assertEquals(Arrays.asList("わこつ", "初見です"), latest);
        // The broadcaster's own comment follows the three viewer comments as number 4 and is
        // marked isMine=true once a tick delivers it.
        NicoNicoCocos.publisher_postBroadcasterCommentText("ようこそ");
        awaitHeard("[native] nativeNiconicoDidPostBroadcasterComment()");
        tick();
        await("the broadcaster's comment", () -> heard.toString().matches("(?s).*number=4, position=0, size=0, "
                + "text=\"ようこそ\", vpos=\\d+, isMine=true.*"));
        // An empty text is refused through the failure callback, with error code 4 in the Live
        // domain.
        NicoNicoCocos.publisher_postBroadcasterCommentText("");
        awaitHeard("[native] nativeNiconicoDidFailPostingBroadcasterComment(errorCode=4, domain=\"Live\", "
                + "errorDetails=\"コメントを入力してください。\")");
        // a comment posted while the live is paused reaches the engine once it is resumed
        NicoNicoCocos.publisher_pausePublishing();
        awaitHeard(PAUSED);
        viewer("/comment", "text", "まだ？");
        NicoNicoCocos.publisher_restartPublishing();
        // The comment sent while paused comes through the while-disconnected callback as number 5,
        // carrying the codes given to a comment sent without colour, position or size.
        await("the comment while paused", () -> heard("nativeNiconicoDidReceiveCommentWhileDisconnected(color=16777215, "
                + "number=5, position=0, size=0, text=\"まだ？\""));
    }

    @Test
    public void theProgramIsTheCreatedOneAndItsStatisticsAndFailuresReachTheEngine() throws Exception {
        signIn("emi@live.example", "emipass10");
        // The title, description and tags given here are read back from the program below, and the
        // timeshift switch set next reads back as enabled.
        assertTrue(NicoNicoCocos.showPublishViewWithTitle("エミの弾き語り", "ピアノを弾きます", new String[] { "音楽", "弾き語り" }));
        PublishScreen.confirmWalkthrough(activity);
        ((Switch) PublishScreen.loaded(activity).findViewById(R.id.niconico_sdk_prefix_livedetailview_timeshift_switch)).setChecked(true);
        broadcast("エミの弾き語り");
        String id = NicoNicoCocos.program_getProgramId();
        assertEquals("エミの弾き語り", NicoNicoCocos.program_getTitle());
        assertEquals("ピアノを弾きます", NicoNicoCocos.program_getProgramDescription());
        assertArrayEquals(new String[] { "音楽", "弾き語り" }, NicoNicoCocos.program_getTags());
        assertEquals("https://live.service.example/thumbnails/" + id + ".jpg", NicoNicoCocos.program_getThumbnailURL());
        // The begin and end dates are in milliseconds and 30 minutes apart.
        assertEquals(30 * 60000, NicoNicoCocos.program_getEndDate() - NicoNicoCocos.program_getBeginDate());
        assertEquals(1, NicoNicoCocos.program_getPermittedAudience());
        assertTrue(NicoNicoCocos.program_isTimeshiftEnabled());
        assertFalse(NicoNicoCocos.program_isKaodashi());
        assertEquals("co1011", NicoNicoCocos.getCommunityId());
        assertEquals("エミの音楽室", NicoNicoCocos.getName());
        assertEquals("https://live.service.example/thumbnails/co1011.jpg", NicoNicoCocos.getThumbnailURL());
        NicoNicoCocos.publisher_startPublishing();
        awaitHeard(STARTED);
        // Two watches, one timeshift reservation and one comment, delivered after a tick, give
        // counts of 2, 1 and 1.
        viewer("/watch");
        viewer("/watch");
        viewer("/timeshift/reserve");
        viewer("/comment", "text", "8888");
        tick();
        await("the statistics", () -> Arrays.asList(2, 1, 1).equals(Arrays.asList(NicoNicoCocos.getWatchCount(),
                NicoNicoCocos.getCommentCount(), NicoNicoCocos.getTimeshiftReservationCount())));
        assertTrue(heard("[native] nativeNiconicoDidUpdateProgramStatistics()"));
        // signed out while on air: the service refuses the live's next calls
        NicoNicoCocos.destroySession();
        // The tick lets the live make its next call, and that call's refusal reaches the engine as
        // error code 4 in the Live domain.
        tick();
        awaitHeard("[native] nativeNiconicoDidFailWithError(errorCode=4, domain=\"Live\", "
                + "errorDetails=\"ログインしなおしてください。\")");
    }
}

/*
 * Connects the public publisher API to the AccountManager controller it was built with. Quality
 * and camera mode are converted by ordinal arithmetic. Timing, gain, statistics and comments are
 * read from the controller on every call. getProgram returns this same object, and its program
 * details are looked up fresh in the session config each time. Live volume is sent to the
 * controller and also remembered here for its getter.
 */
package jp.solveren.android.sdk;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import jp.solveren.android.sdk.core.api.live.Community;
import jp.solveren.android.sdk.core.api.live.LiveProgram;
import jp.solveren.android.sdk.core.api.live.PermittedAudience;
import jp.solveren.android.sdk.domain.comment.Comment;
import jp.solveren.android.sdk.infrastructure.capture.CaptureSettings;
import jp.solveren.android.sdk.model.api.media.MediaSetting.Quality;
import jp.solveren.android.sdk.model.session.error.SdkError;
import jp.solveren.android.sdk.publishing.AccountManager;

/**
 * 放送が始まった時にNicoNicoが渡す配信者です。配信の操作と設定はコントローラーに伝えます。操作は
 * コントローラーが今の状態で受け付ける時だけ行い、受け付けなければfalseを返します。配信音量、コメントの
 * 表示と映像のレイアウトはここで持ちます。番組はコントローラーの今の番組を答えます。
 */
final class NicoNicoPublisherImpl implements NicoNicoPublisher, NicoNicoProgram {

    private final AccountManager controller;
    /**
     * Starts at 1.0 and changes only through setLiveAudioVolume; the controller is never asked for
     * it.
     */
    private volatile float liveAudioVolume = 1.0f;
    private volatile boolean commentVisible = true;
    private volatile NicoSolveRenCompositionLayout videoCompositionLayout;

    /**
     * 映像のレイアウトは、取り込む画面が縦長なら縦の中央、そうでなければ横の左上から始めます。
     */
    NicoNicoPublisherImpl(AccountManager controller) {
        this.controller = controller;
        CaptureSettings screen = controller.getCaptureSettings();
        // A 720 by 1280 capture is taller than wide and gives PortraitCenter; a square 1000 by
        // 1000 capture gives LandscapeTopLeft.
        videoCompositionLayout = new NicoSolveRenCompositionLayout(screen.getWidth() < screen.getHeight()
                ? NicoSolveRenCompositionLayoutPattern.PortraitCenter
                : NicoSolveRenCompositionLayoutPattern.LandscapeTopLeft, 0);
    }

    /**
     * 一時停止中も配信中です。
     */
    @Override
    public boolean isPublishing() {
        return controller.isRecording();
    }

    @Override
    public boolean isPaused() {
        return controller.isPaused();
    }

    /**
     * サービスに任せた品質(DEFAULT)は最高の品質として答えます。
     */
    @Override
    public NicoNicoPublisherQuality getQuality() {
        Quality quality = controller.getQuality();
        // Controller ordinal n maps back to n - 1, so ordinal 3 gives QualityMedium. DEFAULT is
        // tested first so it never goes through the subtraction.
        return quality == Quality.DEFAULT ? NicoNicoPublisherQuality.QualityBest
                : NicoNicoPublisherQuality.values()[quality.ordinal() - 1];
    }

    @Override
    public void setQuality(NicoNicoPublisherQuality quality) {
        // Shifted by one: QualityWorst (0) becomes Quality.values()[1] and QualityBest (4) becomes
        // values()[5]; getQuality undoes this.
        controller.setQuality(Quality.values()[quality.ordinal() + 1]);
    }

    /**
     * 序数の1の位がカメラ、2の位がマイクです(Off, CameraOnly, MicrophoneOnly, Both)。
     */
    @Override
    public NicoNicoPublisherCameraMode getCameraMode() {
        // Camera enabled and mic disabled gives 1 + 0 = 1, CameraOnly; both enabled gives 1 + 2 =
        // 3, Both.
        return NicoNicoPublisherCameraMode.values()[(controller.isCameraEnabled() ? 1 : 0)
                + (controller.isMicEnabled() ? 2 : 0)];
    }

    @Override
    public void setCameraMode(NicoNicoPublisherCameraMode cameraMode) {
        // Both bits are always applied, so one call sets camera and microphone together:
        // MicrophoneOnly (2) disables the camera and enables the microphone.
        if ((cameraMode.ordinal() & 1) != 0) {
            controller.enableCamera();
        } else {
            controller.disableCamera();
        }
        if ((cameraMode.ordinal() & 2) != 0) {
            controller.enableMicrophone();
        } else {
            controller.disableMicrophone();
        }
    }

    @Override
    public float getMicrophoneGain() {
        // Same controller value that NicoNicoCameraImpl exposes as its microphone gain.
        return controller.getVolume();
    }

    @Override
    public void setMicrophoneGain(float gain) {
        controller.setVolume(gain);
    }

    @Override
    public float getLiveAudioVolume() {
        return liveAudioVolume;
    }

    @Override
    public void setLiveAudioVolume(float volume) {
        // The controller is told first, then the copy returned by getLiveAudioVolume is updated.
        controller.setOutputLevel(volume);
        liveAudioVolume = volume;
    }

    @Override
    public long getElapsedTime() {
        return controller.getElapsedTime();
    }

    @Override
    public long getRemainingTime() {
        return controller.getRemainingTime();
    }

    /**
     * 新しい順で、機能設定のコメント数までです。
     */
    @Override
    public List<NicoNicoComment> getLatestComments() {
        List<Comment> comments = controller.getCommentList();
        // The copy is made while holding the controller's monitor, giving the caller its own list
        // that later controller changes do not alter; the comment objects themselves are shared.
        synchronized (controller) {
            return new ArrayList<NicoNicoComment>(comments);
        }
    }

    @Override
    public boolean isCommentVisible() {
        return commentVisible;
    }

    @Override
    public void setCommentVisible(boolean visible) {
        commentVisible = visible;
    }

    @Override
    public Rect getCommentStageRect() {
        return controller.getVisibleRect();
    }

    @Override
    public void setCommentStageRect(int x, int y, int width, int height) {
        // getCommentStageRect answers from controller.getVisibleRect, not from the values passed
        // here.
        controller.setViewBounds(x, y, width, height);
    }

    @Override
    public boolean startPublishing() {
        // The controller's start is tried only when its check allows it, and its own result is
        // returned; pause and restart below follow the same pattern.
        return controller.canStartPublishing() && controller.startPublishing();
    }

    /**
     * 放送を終えます。終えた後の操作はどれも受け付けられません。
     */
    @Override
    public boolean stopPublishing() {
        if (!controller.canStopPublishing()) {
            return false;
        }
        // The result of stopLive is not examined, so true means only that stopping was allowed.
        controller.stopLive(null);
        return true;
    }

    @Override
    public boolean pausePublishing() {
        return controller.canPausePublishing() && controller.pausePublishing();
    }

    @Override
    public boolean restartPublishing() {
        // Restart maps to the controller's resumePublishing.
        return controller.canRestartPublishing() && controller.resumePublishing();
    }

    /**
     * サービスが断ればそのエラーを、受け付ければnullを、UIスレッドで伝えます。
     */
    @Override
    public void postBroadcasterCommentText(String text, final PostBroadcasterCommentTextCompletionHandler handler) {
        // A failure is wrapped through NicoNicoError, so the handler receives LIVE_SERVICE_REFUSED
        // or LIVE_SERVICE_UNREACHABLE.
        controller.sendComment(text, new AccountManager.CommentListener() {
            @Override
            public void onSent() {
                handler.onComplete(null);
            }

            @Override
            public void onFailure(SdkError error) {
                handler.onComplete(new NicoNicoError(error));
            }
        });
    }

    @Override
    public void setVideoCompositionLayout(NicoSolveRenCompositionLayout layout) {
        videoCompositionLayout = layout;
    }

    @Override
    public NicoSolveRenCompositionLayout getVideoCompositionLayout() {
        return videoCompositionLayout;
    }

    @Override
    public NicoNicoProgram getProgram() {
        // Returns this object, so program getters read the controller's session at call time
        // rather than a snapshot.
        return this;
    }

    private LiveProgram program() {
        // Looked up on every call, so each program getter reads the session's current program.
        return controller.getSession().getConfig().getProgram();
    }

    private static Calendar calendar(long time) {
        // Calendar.getInstance uses the default time zone and locale; only the instant is set from
        // the milliseconds value.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar;
    }

    @Override
    public String getProgramId() {
        // ID and title come straight from the controller, while the other program fields come from
        // the session's program.
        return controller.getLiveId();
    }

    @Override
    public String getTitle() {
        return controller.getLiveTitle();
    }

    @Override
    public String getProgramDescription() {
        return program().getDescription();
    }

    @Override
    public String getThumbnailURL() {
        return program().getThumbnailUrl();
    }

    @Override
    public NicoNicoProgramStatistics getStatistics() {
        // Returned directly; the controller's statistics object must implement
        // NicoNicoProgramStatistics.
        return controller.getStatistics();
    }

    /**
     * チャンネルの番組にはコミュニティがなく、空の値を答えます。
     */
    @Override
    public NicoNicoCommunity getCommunity() {
        // The community is read once here; the returned wrapper keeps that object and does not
        // follow later program changes.
        final Community community = program().getCommunity();
        return new NicoNicoCommunity() {
            @Override
            public String getCommunityId() {
                return community == null ? "" : community.getId();
            }

            @Override
            public String getName() {
                return community == null ? "" : community.getName();
            }

            @Override
            public String getThumbnailURL() {
                return community == null ? "" : community.getThumbnailUrl();
            }
        };
    }

    @Override
    public Calendar getBeginDate() {
        return calendar(program().getBeginTime());
    }

    @Override
    public Calendar getEndDate() {
        return calendar(program().getEndTime());
    }

    @Override
    public PermittedAudience getPermittedAudience() {
        // Only the first entry of the permitted audiences list is returned.
        return program().getPermittedAudiences().get(0);
    }

    @Override
    public boolean isTimeshiftEnabled() {
        return program().isTimeshiftEnabled();
    }

    @Override
    public boolean isKaodashi() {
        return program().isKaodashi();
    }

    @Override
    public List<String> getTags() {
        return program().getTags();
    }
}

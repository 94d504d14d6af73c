package jp.solveren.android.sdk;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import jp.solveren.android.sdk.core.api.live.Community;
import jp.solveren.android.sdk.core.api.live.LiveProgram;
import jp.solveren.android.sdk.core.api.live.PermittedAudience;
import jp.solveren.android.sdk.publishing.AccountManager;

/**
 * 放送が始まった時にNicoNicoが渡す配信者です。配信の操作はコントローラーに伝え、番組は
 * コントローラーの今の番組を答えます。
 */
final class NicoNicoPublisherImpl implements NicoNicoPublisher, NicoNicoProgram {
    private final AccountManager controller;
    private NicoSolveRenCompositionLayout videoCompositionLayout;

    NicoNicoPublisherImpl(AccountManager controller) {
        this.controller = controller;
    }

    private LiveProgram program() {
        return controller.getSession().getConfig().getProgram();
    }

    @Override
    public boolean isPublishing() {
        return controller.isRecording();
    }

    @Override
    public boolean isPaused() {
        return controller.isPaused();
    }

    @Override
    public NicoNicoPublisherQuality getQuality() {
        return NicoNicoPublisherQuality.QualityMedium;
    }

    @Override
    public void setQuality(NicoNicoPublisherQuality quality) {
    }

    @Override
    public NicoNicoPublisherCameraMode getCameraMode() {
        return NicoNicoPublisherCameraMode.values()[(controller.isCameraEnabled() ? 1 : 0)
                + (controller.isMicrophoneMuted() ? 2 : 0)];
    }

    @Override
    public void setCameraMode(NicoNicoPublisherCameraMode cameraMode) {
    }

    @Override
    public float getMicrophoneGain() {
        return controller.getVolume();
    }

    @Override
    public void setMicrophoneGain(float gain) {
        controller.setVolume(gain);
    }

    @Override
    public float getLiveAudioVolume() {
        return 1.0F;
    }

    @Override
    public void setLiveAudioVolume(float volume) {
        controller.setOutputLevel(volume);
    }

    @Override
    public long getElapsedTime() {
        return controller.getElapsedTime();
    }

    @Override
    public long getRemainingTime() {
        return 0;
    }

    @Override
    public List<NicoNicoComment> getLatestComments() {
        return new ArrayList<NicoNicoComment>();
    }

    @Override
    public boolean isCommentVisible() {
        return true;
    }

    @Override
    public void setCommentVisible(boolean visible) {
    }

    @Override
    public Rect getCommentStageRect() {
        return controller.getVisibleRect();
    }

    @Override
    public void setCommentStageRect(int x, int y, int width, int height) {
        controller.setViewBounds(x, y, width, height);
    }

    @Override
    public boolean startPublishing() {
        return controller.startPublishing();
    }

    @Override
    public boolean stopPublishing() {
        return false;
    }

    @Override
    public boolean pausePublishing() {
        return controller.pausePublishing();
    }

    @Override
    public boolean restartPublishing() {
        return controller.resumePublishing();
    }

    @Override
    public void postBroadcasterCommentText(String text, PostBroadcasterCommentTextCompletionHandler handler) {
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
        return this;
    }

    @Override
    public String getProgramId() {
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
        return "";
    }

    @Override
    public NicoNicoProgramStatistics getStatistics() {
        return new NicoNicoProgramStatistics() {
            @Override
            public long getWatchCount() {
                return 0;
            }

            @Override
            public long getCommentCount() {
                return 0;
            }

            @Override
            public long getTimeshiftReservationCount() {
                return 0;
            }
        };
    }

    /**
     * チャンネルの番組にはコミュニティがなく、空の値を答えます。
     */
    @Override
    public NicoNicoCommunity getCommunity() {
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
                return "";
            }
        };
    }

    @Override
    public Calendar getBeginDate() {
        return Calendar.getInstance();
    }

    @Override
    public Calendar getEndDate() {
        return Calendar.getInstance();
    }

    @Override
    public PermittedAudience getPermittedAudience() {
        List<PermittedAudience> audiences = program().getPermittedAudiences();
        return audiences.isEmpty() ? PermittedAudience.ALL : audiences.get(0);
    }

    @Override
    public boolean isTimeshiftEnabled() {
        return program().isTimeshiftEnabled();
    }

    @Override
    public boolean isKaodashi() {
        return false;
    }

    @Override
    public List<String> getTags() {
        return program().getTags();
    }
}

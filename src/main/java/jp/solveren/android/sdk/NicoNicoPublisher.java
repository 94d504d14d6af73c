/*
 * Controls a running broadcast. It covers quality, camera and microphone use, gains, comment
 * display and stage, start, stop, pause and resume, broadcaster comments, video layout and the
 * program being streamed. The boolean control methods return false when the broadcast's current
 * state does not accept the operation.
 */
package jp.solveren.android.sdk;

import android.graphics.Rect;

import java.util.List;

/**
 * 番組の配信を操作するパブリッシャーです。放送が始まるとniconicoReadyForPublishingで渡されます。
 */
public interface NicoNicoPublisher {

    /**
     * 動画品質です。順序はNicoNicoCocosの0から4に対応します。
     */
    enum NicoNicoPublisherQuality {
        /**
         * NicoNicoPublisherImpl maps these to the controller's Quality by ordinal plus one:
         * QualityMedium (2) becomes controller ordinal 3.
         */
        QualityWorst, QualityWorse, QualityMedium, QualityBetter, QualityBest
    }

    /**
     * カメラとマイクの使用状態です。順序はNicoNicoCocosの0から3に対応します。
     */
    enum NicoNicoPublisherCameraMode {
        /**
         * Ordinal bits: 1 means camera on and 2 means microphone on, so Both is 1 + 2 = 3.
         */
        Off, CameraOnly, MicrophoneOnly, Both
    }

    /**
     * 運営コメント投稿の完了を受け取ります。成功時のエラーはnullです。
     */
    interface PostBroadcasterCommentTextCompletionHandler {
        void onComplete(NicoNicoError error);
    }

    boolean isPublishing();

    boolean isPaused();

    NicoNicoPublisherQuality getQuality();

    void setQuality(NicoNicoPublisherQuality quality);

    NicoNicoPublisherCameraMode getCameraMode();

    void setCameraMode(NicoNicoPublisherCameraMode cameraMode);

    float getMicrophoneGain();

    void setMicrophoneGain(float gain);

    float getLiveAudioVolume();

    void setLiveAudioVolume(float volume);

    long getElapsedTime();

    long getRemainingTime();

    List<NicoNicoComment> getLatestComments();

    boolean isCommentVisible();

    void setCommentVisible(boolean visible);

    Rect getCommentStageRect();

    void setCommentStageRect(int x, int y, int width, int height);

    boolean startPublishing();

    boolean stopPublishing();

    boolean pausePublishing();

    boolean restartPublishing();

    void postBroadcasterCommentText(String text, PostBroadcasterCommentTextCompletionHandler handler);

    void setVideoCompositionLayout(NicoSolveRenCompositionLayout layout);

    NicoSolveRenCompositionLayout getVideoCompositionLayout();

    NicoNicoProgram getProgram();
}

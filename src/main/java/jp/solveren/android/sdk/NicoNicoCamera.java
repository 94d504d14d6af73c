/*
 * The camera overlay an app controls while streaming. It covers where the preview sits over the
 * game screen, its size, margin, offset and border, and whether it is shown. It also covers the
 * capture frame rate and microphone gain, plus read-only checks for device support and whether the
 * camera is running. NicoNico returns an implementation only after initialize.
 */
package jp.solveren.android.sdk;

/**
 * 配信中にゲーム画面へ重ねるカメラのプレビューです。
 */
public interface NicoNicoCamera {

    /**
     * 重なったプレビューの配置です。順序はNicoNicoCocosの0から3に対応します。
     */
    enum OverlapPreviewGravity {
        /**
         * NicoNicoCameraImpl uses this ordinal as an index into its gravity table, so a new
         * constant needs a matching entry there.
         */
        TopLeft, TopRight, BottomLeft, BottomRight
    }

    OverlapPreviewGravity getPreviewGravity();

    void setPreviewGravity(OverlapPreviewGravity gravity);

    int getFramesPerSecond();

    void setFramesPerSecond(int fps);

    float getMicrophoneGain();

    void setMicrophoneGain(float gain);

    int getPreviewBorderColor();

    /**
     * The four components are packed into one ARGB int, which getPreviewBorderColor returns.
     */
    void setPreviewBorderColor(int alpha, int red, int green, int blue);

    float getPreviewBorderWidth();

    void setPreviewBorderWidth(float width);

    float getPreviewWidth();

    void setPreviewWidth(float width);

    float getPreviewHeight();

    void setPreviewHeight(float height);

    float getPreviewMargin();

    void setPreviewMargin(float margin);

    float getPreviewPositionX();

    void setPreviewPositionX(float x);

    float getPreviewPositionY();

    void setPreviewPositionY(float y);

    boolean isPreviewVisible();

    void setPreviewVisible(boolean visible);

    boolean isAudioRecordingSupported();

    boolean isVideoRecordingSupported();

    boolean isRunning();
}

/*
 * Keeps the preview settings in volatile fields that any thread may write. Each preview setter
 * calls update, which runs run() on the UI thread. run() starts or stops the camera device to
 * match the controller and redraws the preview from the current fields. The constructor attaches
 * the preview and applies the defaults at once. FPS and gain have no on-screen effect, so they go
 * straight to the device or controller without a refresh.
 */
package jp.solveren.android.sdk;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;

import jp.solveren.android.sdk.infrastructure.camera.CameraDevice;
import jp.solveren.android.sdk.publishing.AccountManager;
import jp.solveren.android.sdk.ui.preview.CameraPreviewView;

/**
 * initializeの後にNicoNicoが返すカメラです。マイク感度と対応状況はコントローラーに、FPSはカメラに、
 * プレビューの大きさ、位置、枠線、表示状態はActivityの画面に重ねたプレビューに伝えます。
 * 設定はゲームのスレッドから呼ばれても、プレビューはUIスレッドで変えます。
 */
final class NicoNicoCameraImpl implements NicoNicoCamera, Runnable {
    // OverlapPreviewGravityの順
    private static final int[] GRAVITIES = { Gravity.TOP | Gravity.LEFT, Gravity.TOP | Gravity.RIGHT,
            Gravity.BOTTOM | Gravity.LEFT, Gravity.BOTTOM | Gravity.RIGHT };

    private final Activity activity;
    private final AccountManager controller;
    /**
     * Each camera object owns its own device, created along with it.
     */
    private final CameraDevice device = new CameraDevice();
    private final CameraPreviewView preview;
    /**
     * Volatile so that values written on another thread are seen by run() on the UI thread.
     */
    private volatile OverlapPreviewGravity previewGravity = OverlapPreviewGravity.TopLeft;
    private volatile int previewBorderColor = Color.TRANSPARENT;
    private volatile float previewBorderWidth;
    /**
     * Default preview size is 160 by 120; run() rounds these floats to whole pixels.
     */
    private volatile float previewWidth = 160;
    private volatile float previewHeight = 120;
    private volatile float previewMargin;
    private volatile float previewPositionX;
    private volatile float previewPositionY;
    /**
     * True by default, but run() shows the preview only while the device is also running.
     */
    private volatile boolean previewVisible = true;

    /**
     * プレビューをActivityの画面に重ねます。UIスレッドで呼びます。
     */
    NicoNicoCameraImpl(Activity activity, AccountManager controller) {
        this.activity = activity;
        this.controller = controller;
        this.preview = new CameraPreviewView(activity);
        // Zero-size layout params; the preview is sized by the show() call made just after.
        activity.addContentView(preview, new FrameLayout.LayoutParams(0, 0));
        // Applies the default settings immediately, in the same UI-thread call.
        run();
    }

    /**
     * 配信のカメラが動いている間だけカメラを動かし、プレビューを表示します。UIスレッドで動きます。
     */
    @Override
    public void run() {
        // The device follows the controller: it is started when the front camera is active and
        // stopped otherwise, on every refresh.
        if (controller.isFrontCameraActive()) {
            device.start();
        } else {
            device.stop();
        }
        // Gravity is taken by ordinal, so BottomLeft (2) gives BOTTOM | LEFT. Math.round turns
        // 160.5 into 161 and 160.4 into 160. The last argument hides the preview whenever the
        // device is not running, even if previewVisible is true.
        preview.show(Math.round(previewWidth), Math.round(previewHeight), GRAVITIES[previewGravity.ordinal()],
                Math.round(previewMargin), previewPositionX, previewPositionY, previewBorderColor,
                Math.round(previewBorderWidth), previewVisible && device.isRunning());
    }

    /**
     * カメラの状態や設定が変わった時に、プレビューをUIスレッドで更新します。
     */
    void update() {
        // runOnUiThread runs run() at once when already on the UI thread and posts it otherwise.
        activity.runOnUiThread(this);
    }

    @Override
    public OverlapPreviewGravity getPreviewGravity() {
        return previewGravity;
    }

    @Override
    public void setPreviewGravity(OverlapPreviewGravity gravity) {
        previewGravity = gravity;
        update();
    }

    @Override
    public int getFramesPerSecond() {
        return device.getFramesPerSecond();
    }

    @Override
    public void setFramesPerSecond(int fps) {
        // Goes to the device directly and causes no preview refresh.
        device.setFramesPerSecond(fps);
    }

    @Override
    public float getMicrophoneGain() {
        // Gain lives in the controller, the same value NicoNicoPublisherImpl reads and writes as
        // microphone gain.
        return controller.getVolume();
    }

    @Override
    public void setMicrophoneGain(float gain) {
        controller.setVolume(gain);
    }

    @Override
    public int getPreviewBorderColor() {
        return previewBorderColor;
    }

    @Override
    public void setPreviewBorderColor(int alpha, int red, int green, int blue) {
        // Color.argb packs four 0-255 components: (255, 255, 0, 0) gives 0xFFFF0000, opaque red.
        previewBorderColor = Color.argb(alpha, red, green, blue);
        update();
    }

    @Override
    public float getPreviewBorderWidth() {
        return previewBorderWidth;
    }

    @Override
    public void setPreviewBorderWidth(float width) {
        previewBorderWidth = width;
        update();
    }

    @Override
    public float getPreviewWidth() {
        return previewWidth;
    }

    @Override
    public void setPreviewWidth(float width) {
        previewWidth = width;
        update();
    }

    @Override
    public float getPreviewHeight() {
        return previewHeight;
    }

    @Override
    public void setPreviewHeight(float height) {
        previewHeight = height;
        update();
    }

    @Override
    public float getPreviewMargin() {
        return previewMargin;
    }

    @Override
    public void setPreviewMargin(float margin) {
        previewMargin = margin;
        update();
    }

    @Override
    public float getPreviewPositionX() {
        return previewPositionX;
    }

    @Override
    public void setPreviewPositionX(float x) {
        previewPositionX = x;
        update();
    }

    @Override
    public float getPreviewPositionY() {
        return previewPositionY;
    }

    @Override
    public void setPreviewPositionY(float y) {
        previewPositionY = y;
        update();
    }

    @Override
    public boolean isPreviewVisible() {
        return previewVisible;
    }

    @Override
    public void setPreviewVisible(boolean visible) {
        previewVisible = visible;
        update();
    }

    @Override
    public boolean isAudioRecordingSupported() {
        // Support is answered by the controller, while isRunning reports the local device.
        return controller.hasMicrophone();
    }

    @Override
    public boolean isVideoRecordingSupported() {
        return controller.hasFrontCamera();
    }

    @Override
    public boolean isRunning() {
        return device.isRunning();
    }
}

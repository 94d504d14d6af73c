/*
 * Pairs a fixed composition pattern and a background-image texture number with two mutable
 * switches, background animation and vertical flip, which both start false. The geometry getters
 * read the pattern's buffer size and rectangles and return a fresh copy on each call.
 */
package jp.solveren.android.sdk;

import android.graphics.Point;
import android.graphics.Rect;

/**
 * 録画映像のレイアウトです。構図と背景画像のテクスチャを持ちます。
 */
public class NicoSolveRenCompositionLayout {

    private final NicoSolveRenCompositionLayoutPattern layoutPattern;
    private final int backgroundImageTexture;
    private boolean enableBackgroundImageAnimation;
    private boolean flipY;

    public NicoSolveRenCompositionLayout(NicoSolveRenCompositionLayoutPattern layoutPattern, int backgroundImageTexture) {
        this.layoutPattern = layoutPattern;
        this.backgroundImageTexture = backgroundImageTexture;
    }

    public NicoSolveRenCompositionLayoutPattern getLayoutPattern() {
        return layoutPattern;
    }

    public int getBackgroundImageTexture() {
        return backgroundImageTexture;
    }

    public boolean getEnableBackgroundImageAnimation() {
        return enableBackgroundImageAnimation;
    }

    public void setEnableBackgroundImageAnimation(boolean enableBackgroundImageAnimation) {
        this.enableBackgroundImageAnimation = enableBackgroundImageAnimation;
    }

    public boolean getFlipY() {
        return flipY;
    }

    public void setFlipY(boolean flipY) {
        this.flipY = flipY;
    }

    /**
     * Copy of the pattern's point, so changing the result leaves the pattern, shared by every
     * layout using it, untouched.
     */
    public Point getRecordingBufferSize() {
        return new Point(layoutPattern.bufferSize);
    }

    /**
     * Same copying as the buffer size; the rectangle is in recording-buffer pixels.
     */
    public Rect getCaptureImageRect() {
        return new Rect(layoutPattern.captureImageRect);
    }

    public Rect getCameraPreviewRect() {
        return new Rect(layoutPattern.cameraPreviewRect);
    }
}

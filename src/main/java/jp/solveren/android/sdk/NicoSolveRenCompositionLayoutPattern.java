/*
 * Each constant fixes a recording buffer size, the rectangle the game image fills and the
 * rectangle of the camera preview inside that buffer.
 */
package jp.solveren.android.sdk;

import android.graphics.Point;
import android.graphics.Rect;

/**
 * 録画映像の構図です。録画バッファの大きさ、ゲーム画面とカメラプレビューの位置を決めます。
 */
public enum NicoSolveRenCompositionLayoutPattern {
    /**
     * 720x1280 buffer filled by the game; a 320x320 preview centred, with 200 pixels on each side
     * and 480 above and below.
     */
    PortraitCenter(720, 1280, new Rect(0, 0, 720, 1280), new Rect(200, 480, 520, 800)),
    /**
     * 1280x720 buffer filled by the game; a 320x180 preview in the top-left corner.
     */
    LandscapeTopLeft(1280, 720, new Rect(0, 0, 1280, 720), new Rect(0, 0, 320, 180));

    final Point bufferSize;
    final Rect captureImageRect;
    final Rect cameraPreviewRect;

    NicoSolveRenCompositionLayoutPattern(int width, int height, Rect captureImageRect, Rect cameraPreviewRect) {
        this.bufferSize = new Point(width, height);
        this.captureImageRect = captureImageRect;
        this.cameraPreviewRect = cameraPreviewRect;
    }
}

package jp.solveren.android.sdk.ui.preview;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The camera preview that the SDK lays over the game's screen: the camera's picture inside a
 * border of the set colour and width, placed by gravity in a corner of the activity's content,
 * inset by the margin and moved by the position. The camera is a stand-in that gives no picture,
 * so the inside is a plain dark fill.
 */
public final class CameraPreviewView extends FrameLayout {

    public CameraPreviewView(Context context) {
        super(context);
        View picture = new View(context);
        // The dark fill is the inside. The border is the frame's own background showing around it.
        picture.setBackgroundColor(Color.DKGRAY);
        addView(picture, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Shows the preview with the given size, place and border, or hides it. Runs on the UI thread.
     */
    public void show(int width, int height, int gravity, int margin, float positionX, float positionY,
            int borderColor, int borderWidth, boolean visible) {
        LayoutParams params = new LayoutParams(width, height, gravity);
        params.setMargins(margin, margin, margin, margin);
        setLayoutParams(params);
        // Translation moves the drawn preview away from where layout put it, without changing the
        // margins.
        setTranslationX(positionX);
        setTranslationY(positionY);
        setBackgroundColor(borderColor);
        // Padding by the border width keeps the child off the edge: borderWidth 4 leaves a 4-pixel
        // ring of borderColor.
        setPadding(borderWidth, borderWidth, borderWidth, borderWidth);
        // GONE rather than INVISIBLE, so a hidden preview takes no space.
        setVisibility(visible ? VISIBLE : GONE);
    }
}

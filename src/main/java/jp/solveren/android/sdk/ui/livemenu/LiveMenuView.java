package jp.solveren.android.sdk.ui.livemenu;

import android.content.Context;
import android.widget.FrameLayout;

import jp.solveren.android.sdk.base.data.media.Recorder;
import jp.solveren.android.sdk.core.api.live.LiveProgram;
import jp.solveren.android.sdk.model.api.media.MediaSetting.Quality;

/**
 * The live menu's view; it shows while it is attached and visible.
 */
public final class LiveMenuView extends FrameLayout {

    LiveMenuView(Context context) {
        super(context);
    }

    public boolean isShowing() {
        return isShown();
    }

    public void updateProgram(LiveProgram program) {
    }

    public void updateStatus(LiveMenuModel.Status status) {
    }

    public void refreshComments() {
    }

    public void updateState(Recorder recorder, long elapsedTime, boolean overlayEnabled, boolean microphoneEnabled,
            boolean cameraEnabled, boolean liveReady, float volume, Quality quality) {
    }
}

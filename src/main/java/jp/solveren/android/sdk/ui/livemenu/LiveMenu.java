package jp.solveren.android.sdk.ui.livemenu;

import android.app.Activity;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

import jp.solveren.android.sdk.base.live.LiveContext;
import jp.solveren.android.sdk.base.live.config.DeviceSettings;
import jp.solveren.android.sdk.domain.comment.Comment;
import jp.solveren.android.sdk.model.api.media.MediaSetting.Quality;

/**
 * The live menu over the game: the program, the comments and the publishing actions. It is laid
 * over the activity's content while it is open.
 */
public final class LiveMenu {

    /**
     * Listens to the menu being opened and closed.
     */
    public interface MenuListener {
        void onShowing();

        void onShown();

        void onClosing();

        void onClosed();
    }

    /**
     * Carries out the menu's actions.
     */
    public interface ActionHandler {
        void onStart();

        void onPause();

        void onStop();

        void onMicrophoneChanged(boolean enabled);

        void onCameraChanged(boolean enabled);

        void onVolumeChanged(float volume);

        void onQualityChanged(Quality quality);
    }

    final Activity activity;
    final LiveContext context;
    final List<Comment> comments;
    /**
     * The view is created once, in the constructor, and reused on every show.
     */
    private final LiveMenuView view;
    private MenuListener menuListener;
    ActionHandler actionHandler;
    private boolean released;

    /**
     * The handler is not kept.
     */
    public LiveMenu(Activity activity, LiveContext context, Handler handler, List<Comment> comments) {
        this.activity = activity;
        this.context = context;
        this.comments = comments;
        this.view = new LiveMenuView(activity, this);
    }

    /**
     * Set this before show or close, which call it without a null check.
     */
    public void setMenuListener(MenuListener menuListener) {
        this.menuListener = menuListener;
    }

    /**
     * The view calls the action handler without a null check, so set it before the menu is shown.
     */
    public void setActionHandler(ActionHandler actionHandler) {
        this.actionHandler = actionHandler;
    }

    public boolean isReleased() {
        return released;
    }

    public Object getView() {
        return view;
    }

    /**
     * Opens the menu with the switches, volume and quality of the settings; the menu listener
     * may refresh it from a running live. Call on the UI thread.
     */
    public void show() {
        // While the view is still attached, a second show is ignored, and the listener hears
        // nothing.
        if (view.getParent() != null) {
            return;
        }
        DeviceSettings settings = context.getState().getDeviceSettings();
        // Elapsed time starts at 0, overlay and readiness are false, and there is no recorder.
        // Only switches, volume and quality come from the settings.
        view.updateState(null, 0L, false, settings.isMicrophoneEnabled(), settings.isCameraEnabled(), false,
                settings.getVolume(), settings.getQuality());
        view.refreshComments();
        // onShowing runs before the view is attached and onShown after it. A refresh made in
        // onShowing is therefore in place when the menu appears.
        menuListener.onShowing();
        // The full-size layout covers the activity's existing content.
        activity.addContentView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        menuListener.onShown();
    }

    /**
     * Closes the menu. Call on the UI thread.
     */
    public void close() {
        // Closing a menu that is not attached is ignored, and the listener hears nothing.
        if (view.getParent() == null) {
            return;
        }
        menuListener.onClosing();
        ((ViewGroup) view.getParent()).removeView(view);
        menuListener.onClosed();
    }
}

package jp.solveren.android.sdk.ui.livecreate;

import static jp.solveren.android.sdk.ui.login.LoginScreen.await;

import android.app.Activity;
import android.view.View;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.ui.SdkDialog;

/**
 * The user's part on the SDK's publish screen, for the tests and the README's SDK example: confirms
 * the walkthrough, waits for the live-create view and starts a broadcast from it.
 */
public final class PublishScreen {
    /**
     * A holder of static helpers only; it is never instantiated.
     */
    private PublishScreen() {
    }

    public static LiveCreateContainerView container(Activity activity) {
        return SdkDialog.findByTag(activity.getFragmentManager(), LiveCreateContainerView.getTagName());
    }

    /** The view on top of the screen, or null while there is none. */
    public static View top(Activity activity) {
        LiveCreateContainerView container = container(activity);
        // The last child is drawn on top. An empty container counts as no view, so callers' null
        // checks cover both cases.
        return container == null || container.getChildCount() == 0 ? null
                : container.getChildAt(container.getChildCount() - 1);
    }

    /** Waits for the walkthrough that the screen shows first and confirms it. */
    public static void confirmWalkthrough(Activity activity) throws InterruptedException {
        await("the walkthrough", () -> top(activity) != null
                && top(activity).findViewById(R.id.niconico_sdk_prefix_walkthroughview_start_button) != null);
        // The button is looked up again after the wait, because top() may return a different view
        // on each call.
        top(activity).findViewById(R.id.niconico_sdk_prefix_walkthroughview_start_button).performClick();
    }

    /** Waits until the live-create view has the account, the provided programs and the live status. */
    public static LiveCreateView loaded(Activity activity) throws InterruptedException {
        // The cast is only reached once instanceof holds, and both checks read top() afresh on
        // each poll.
        await("the live-create view", () -> top(activity) instanceof LiveCreateView
                && ((LiveCreateView) top(activity)).publishState.isDispatched());
        return (LiveCreateView) top(activity);
    }

    /** Types the title into the loaded live-create view and taps its start button. */
    public static void start(Activity activity, String title) throws InterruptedException {
        // The caller need not call loaded() first, because start() waits for it here.
        LiveCreateView view = loaded(activity);
        view.titleEdit.setText(title);
        view.createButton.performClick();
    }
}

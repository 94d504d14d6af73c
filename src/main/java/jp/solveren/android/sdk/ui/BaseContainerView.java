package jp.solveren.android.sdk.ui;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;

import jp.solveren.android.sdk.model.session.SdkSession;

/**
 * A screen that holds other views: the first view at the bottom, later ones shown over it. The
 * first view is shown when the container is attached; a screen that is shown enters (see
 * SdkBaseView.onAnimationStart).
 */
public abstract class BaseContainerView extends FrameLayout implements DialogContent {
    public final SdkSession session;
    public final Handler handler;
    private SdkDialog dialog;

    public BaseContainerView(Activity activity, SdkSession session, Handler handler) {
        super(activity);
        this.session = session;
        this.handler = handler;
    }

    protected abstract View getFirstView();

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Every attach resets to the first view and drops any views shown over it.
        showFirstView();
    }

    public final void showFirstView() {
        resetView(getFirstView());
    }

    /**
     * Shows the view over the others.
     */
    public final void showView(View view) {
        // Adding a view that already has this parent would throw, so such a view is only raised.
        if (view.getParent() != this) {
            addView(view);
        }
        view.bringToFront();
        enter(view);
    }

    public final void hideView(View view) {
        removeView(view);
    }

    /**
     * Shows the view alone.
     */
    public final void resetView(View view) {
        removeAllViews();
        addView(view);
        enter(view);
    }

    private static void enter(View view) {
        // Views that are not SdkBaseView get no entrance calls.
        if (view instanceof SdkBaseView) {
            ((SdkBaseView) view).onAnimationStart();
            ((SdkBaseView) view).onAnimationEnd();
        }
    }

    public final void close() {
        // Does nothing until a dialog has been set through setDialog.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public final View getView() {
        return this;
    }

    @Override
    public final void setDialog(SdkDialog dialog) {
        this.dialog = dialog;
    }
}

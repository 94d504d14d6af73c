package jp.solveren.android.sdk.ui;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;

import jp.solveren.android.sdk.NicoNicoView;

/**
 * Shows an SDK screen over the game, full screen, under a tag. Its close handler hears when it is
 * shown and when it is closed.
 */
public class SdkDialog extends DialogFragment implements NicoNicoView {

    /**
     * Listens to the dialog: it hears when the dialog has been closed.
     */
    public interface Listener {
        void onClosed();
    }

    /**
     * Hears the dialog being shown and closed.
     */
    public interface CloseHandler {
        void onShowing();

        void onShown();

        void onClosing();

        void onClosed();
    }

    private DialogContent content;
    private Listener listener;
    private CloseHandler closeHandler;
    /**
     * Keeps onShown to the first start; later starts after a stop do not repeat it.
     */
    private boolean shown;

    public static boolean isTagShowing(FragmentManager fragmentManager, String tag) {
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        // A fragment that is being removed already counts as not showing.
        return fragment != null && fragment.isAdded() && !fragment.isRemoving();
    }

    /**
     * The content of the dialog under the tag, or the fragment itself when it is not an SdkDialog;
     * null when nothing has the tag.
     */
    @SuppressWarnings("unchecked")
    public static <T> T findByTag(FragmentManager fragmentManager, String tag) {
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment instanceof SdkDialog) {
            // The content is returned, not the dialog; the cast is unchecked, so a wrong type
            // fails where the caller assigns it.
            return (T) ((SdkDialog) fragment).content;
        }
        return (T) fragment;
    }

    public void setContent(DialogContent content) {
        this.content = content;
        // Links both ways, so the content can dismiss this dialog.
        content.setDialog(this);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setCloseHandler(CloseHandler closeHandler) {
        this.closeHandler = closeHandler;
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        if (closeHandler != null) {
            // onShowing comes before the fragment transaction is committed.
            closeHandler.onShowing();
        }
        super.show(fragmentManager, tag);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        // setContent must be called before the dialog is created.
        dialog.setContentView(content.getView());
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!shown) {
            shown = true;
            if (closeHandler != null) {
                closeHandler.onShown();
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // onClosing runs before the fragment's own dismissal and onClosed after it; the listener
        // hears last.
        if (closeHandler != null) {
            closeHandler.onClosing();
        }
        super.onDismiss(dialog);
        if (closeHandler != null) {
            closeHandler.onClosed();
        }
        if (listener != null) {
            listener.onClosed();
        }
    }
}

/*
 * Handles a guarded start click in resume mode. It saves device and detail settings, then asks the
 * listener to resume the program by its id. It does nothing without a listener.
 */
package jp.solveren.android.sdk.ui.livecreate;

import jp.solveren.android.sdk.core.api.live.LiveProgram;
import jp.solveren.android.sdk.ui.GuardedClickListener;

final class ResumeClickListener extends GuardedClickListener {
    final LiveProgram resumeData;
    final LiveCreateView view;

    ResumeClickListener(LiveCreateView view, GuardedClickListener.Guard listener, LiveProgram resumeData) {
        super(listener);
        this.view = view;
        this.resumeData = resumeData;
    }

    @Override
    protected final void onGuardedClick() {
        if (view.listener != null) {
            view.saveInputSettings();
            view.listener.onResumeLive(resumeData.getId());
        }
    }
}

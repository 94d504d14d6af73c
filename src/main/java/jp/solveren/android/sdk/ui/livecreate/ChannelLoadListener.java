/*
 * Receives the provided-programs load that LiveCreateView.loadLiveInfo starts. A success goes into
 * PublishState, where it may complete the ready check. A failure removes the spinner and shows the
 * error dialog instead.
 */
package jp.solveren.android.sdk.ui.livecreate;

import java.util.List;

import jp.solveren.android.sdk.core.api.live.LiveProgram;
import jp.solveren.android.sdk.model.session.error.SdkError;

final class ChannelLoadListener implements ProvidedProgramsTask.Listener {
    final LiveCreateView view;

    ChannelLoadListener(LiveCreateView view) {
        this.view = view;
    }

    @Override
    public final void onProgramsLoaded(List<LiveProgram> programs) {
        this.view.publishState.setPrograms(programs);
    }

    @Override
    public final void onError(SdkError error) {
        this.view.hideLoading();
        this.view.showErrorDialog(error);
    }
}

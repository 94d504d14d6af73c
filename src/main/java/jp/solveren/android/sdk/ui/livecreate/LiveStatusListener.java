/*
 * Receives the live status load from LiveCreateView.loadLiveInfo. On success it sets up the form
 * before it reports to PublishState.
 */
package jp.solveren.android.sdk.ui.livecreate;

import java.util.List;

import jp.solveren.android.sdk.core.api.live.Community;
import jp.solveren.android.sdk.core.api.live.LiveProgram;
import jp.solveren.android.sdk.model.session.error.SdkError;

/**
 * Handles the live status load, which picks create or resume mode. Every outcome reports into
 * PublishState, an error as the pending status error.
 */
final class LiveStatusListener implements LiveStatusTask.Listener {
    final LiveCreateView view;

    LiveStatusListener(LiveCreateView view) {
        this.view = view;
    }

    @Override
    public final void onNotBroadcasting() {
        // The mode is set before the status is reported, so the form is ready if this report
        // completes the dispatch.
        this.view.setCreateMode();
        this.view.publishState.setStatusError(null);
    }

    @Override
    public final void onError(SdkError error) {
        this.view.publishState.setStatusError(error);
    }

    @Override
    public final void onResumableLiveFound(LiveProgram resumeData) {
        this.view.setLiveResumeMode(resumeData);
        this.view.publishState.setStatusError(null);
    }

    /**
     * Preselects the community saved in the settings. If the saved community is not in the list,
     * indexOf returns -1 and the first entry is chosen. For example, a saved community missing
     * from three entries gives index 0.
     */
    @Override
    public final void onCommunitiesLoaded(List<Community> communities) {
        int selectedIndex =
                communities.indexOf(this.view.session.getLiveCreateSettingsStore().load().getCommunity());
        if (selectedIndex < 0) {
            selectedIndex = 0;
        }
        this.view.communitySelector.setItems(communities, selectedIndex);
    }
}

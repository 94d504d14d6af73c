/*
 * Handles a guarded start click in create mode. It checks the form, gathers its values and passes
 * them in one onCreateLive call.
 */
package jp.solveren.android.sdk.ui.livecreate;

import java.util.ArrayList;
import java.util.List;

import jp.solveren.android.sdk.core.api.live.Community;
import jp.solveren.android.sdk.core.api.live.PermittedAudience;
import jp.solveren.android.sdk.ui.GuardedClickListener;
import jp.solveren.android.sdk.ui.dialog.ErrorDialogs;

final class SubmitClickListener extends GuardedClickListener {
    final LiveCreateView view;

    SubmitClickListener(LiveCreateView view, GuardedClickListener.Guard listener) {
        super(listener);
        this.view = view;
    }

    @Override
    protected final void onGuardedClick() {
        if (view.listener != null) {
            final String title = view.titleEdit.getText().toString();
            final String description = view.descriptionEdit.getText().toString();
            // Both texts are checked again here, even though the watchers already checked them. A
            // failure shows a dialog for its error code and stops before anything is saved.
            try {
                LiveInputValidator.validate(title, description);
            } catch (LiveInputValidator.ValidationException e) {
                ErrorDialogs
                        .create(view.getContext(), view.session, e.getErrorCode())
                        .show();
                return;
            }
            // Exactly one audience is sent: COMMUNITY_USER when the switch is on, otherwise
            // NICONICO_USER.
            List<PermittedAudience> permittedAudiences = new ArrayList<>();
            if (view.permittedAudienceSwitch.isChecked()) {
                permittedAudiences.add(PermittedAudience.COMMUNITY_USER);
            } else {
                permittedAudiences.add(PermittedAudience.NICONICO_USER);
            }
            // Sharing needs both the session's Twitter availability and the toggle. A toggle left
            // on while Twitter is unavailable therefore sends false.
            final boolean sendTweet =
                    view.session.getSnsSettings().isTwitterAvailable() && view.twitterToggle.isToggled();
            view.saveInputSettings();
            // The selected item is cast to Community. The camera state fills cameraAndMicEnabled,
            // and the detail visibility is sent as it is at the moment of the click.
            view.listener.onCreateLive((Community) view.communitySelector.getCurrentItem(), title, description,
                    permittedAudiences, view.timeshiftSwitch.isChecked(),
                    view.cameraMicSelector.isCameraEnabled(), sendTweet,
                    view.detailView.getVisibility() == android.view.View.VISIBLE);
        }
    }
}

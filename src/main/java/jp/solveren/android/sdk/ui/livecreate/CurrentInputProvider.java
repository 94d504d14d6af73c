/*
 * Supplies the settings store with the live-create view's current input. Each getter reads the
 * widgets at call time, so the values match the form at the moment the store asks.
 */
package jp.solveren.android.sdk.ui.livecreate;

import jp.solveren.android.sdk.core.api.live.Community;
import jp.solveren.android.sdk.core.session.settings.live.LiveCreateSettingsStore;

/**
 * The live-create screen's current input, for the settings store.
 */
final class CurrentInputProvider implements LiveCreateSettingsStore.InputProvider {
    final LiveCreateView view;

    CurrentInputProvider(LiveCreateView view) {
        this.view = view;
    }

    @Override
    public String getTitle() {
        return view.titleEdit.getText().toString();
    }

    @Override
    public String getDescription() {
        return view.descriptionEdit.getText().toString();
    }

    @Override
    public Community getCommunity() {
        // Casts the community selector's current item to Community; a null item gives null.
        return (Community) view.communitySelector.getCurrentItem();
    }

    @Override
    public boolean isTimeshiftEnabled() {
        return view.timeshiftSwitch.isChecked();
    }

    @Override
    public boolean isCommunityOnly() {
        return view.permittedAudienceSwitch.isChecked();
    }
}

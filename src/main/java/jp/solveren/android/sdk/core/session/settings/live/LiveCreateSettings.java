/*
 * Immutable snapshot of the live-create input, rebuilt whole by the store in this package on each
 * change. Its fields are package-private so the store can carry over unchanged values when it
 * makes the next snapshot.
 */
package jp.solveren.android.sdk.core.session.settings.live;

import jp.solveren.android.sdk.core.api.live.Community;

/**
 * The input of the live-create screen as it was saved.
 */
public final class LiveCreateSettings {
    /**
     * Package-private so the store can copy each value into the next snapshot without going
     * through getters.
     */
    final String title;
    final String description;
    final Community community;
    final boolean timeshiftEnabled;
    final boolean communityOnly;
    /**
     * Kept across updates from the screen's input, which does not report it.
     */
    final boolean detailShown;

    /**
     * Only code in this package creates snapshots, so the store controls every change.
     */
    LiveCreateSettings(String title, String description, Community community, boolean timeshiftEnabled,
            boolean communityOnly, boolean detailShown) {
        this.title = title;
        this.description = description;
        this.community = community;
        this.timeshiftEnabled = timeshiftEnabled;
        this.communityOnly = communityOnly;
        this.detailShown = detailShown;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public Community getCommunity() {
        return community;
    }

    public boolean isTimeshiftEnabled() {
        return timeshiftEnabled;
    }

    public boolean isCommunityOnly() {
        return communityOnly;
    }

    public boolean isDetailShown() {
        return detailShown;
    }
}

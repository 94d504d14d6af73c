package jp.solveren.android.sdk.core.session.settings.live;

import jp.solveren.android.sdk.core.api.live.Community;

/**
 * Keeps the input of the live-create screen for the next visit.
 */
public final class LiveCreateSettingsStore {

    /**
     * Gives the current input of the screen.
     */
    public interface InputProvider {
        String getTitle();

        String getDescription();

        Community getCommunity();

        boolean isTimeshiftEnabled();

        boolean isCommunityOnly();
    }

    /**
     * Kept only in memory for this store's life, starting with empty text, no community and every
     * switch off.
     */
    private LiveCreateSettings settings = new LiveCreateSettings("", "", null, false, false, false);

    /**
     * Each change makes a new object, so settings already loaded never change.
     */
    public LiveCreateSettings load() {
        return settings;
    }

    /**
     * The screen's input replaces everything but detailShown, which the provider does not give.
     */
    public void update(InputProvider provider) {
        settings = new LiveCreateSettings(provider.getTitle(), provider.getDescription(), provider.getCommunity(),
                provider.isTimeshiftEnabled(), provider.isCommunityOnly(), settings.detailShown);
    }

    /**
     * Sets the title and the description that the screen shows next.
     */
    public void setInput(String title, String description) {
        // Keeps the community and both switches.
        settings = new LiveCreateSettings(title, description, settings.community, settings.timeshiftEnabled,
                settings.communityOnly, settings.detailShown);
    }

    public void setDetailShown(boolean detailShown) {
        settings = new LiveCreateSettings(settings.title, settings.description, settings.community,
                settings.timeshiftEnabled, settings.communityOnly, detailShown);
    }
}

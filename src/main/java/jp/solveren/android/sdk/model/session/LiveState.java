package jp.solveren.android.sdk.model.session;

import java.util.ArrayList;
import java.util.List;

import jp.solveren.android.sdk.model.api.live.LiveTag;

/**
 * The live being created: its option settings, its tags, the listener of its session and whether
 * premium features are used.
 */
public final class LiveState {

    /**
     * Listens to the session of the live being created.
     */
    public interface Listener {
    }

    /**
     * The create options chosen by their keys.
     */
    public static final class Settings {
        private final List<String> optionKeys = new ArrayList<String>();

        /**
         * The list itself, so callers add and remove keys directly.
         */
        public List<String> getOptionKeys() {
            return optionKeys;
        }
    }

    private final Settings settings = new Settings();
    private final List<LiveTag> tags = new ArrayList<LiveTag>();
    private Listener liveSessionListener;
    private boolean premiumEnabled;

    public Settings getSettings() {
        return settings;
    }

    /**
     * The list itself; AccountManager.fillLiveCreate clears and refills it in place.
     */
    public List<LiveTag> getTags() {
        return tags;
    }

    public void setLiveSessionListener(Listener liveSessionListener) {
        this.liveSessionListener = liveSessionListener;
    }

    public void setPremiumEnabled(boolean premiumEnabled) {
        this.premiumEnabled = premiumEnabled;
    }
}

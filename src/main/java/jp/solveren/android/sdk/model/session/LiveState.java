package jp.solveren.android.sdk.model.session;

import java.util.ArrayList;
import java.util.List;

/**
 * The live being created: its option settings, the listener of its session and whether premium
 * features are used.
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

        public List<String> getOptionKeys() {
            return optionKeys;
        }
    }

    private final Settings settings = new Settings();
    private Listener liveSessionListener;
    private boolean premiumEnabled;

    public Settings getSettings() {
        return settings;
    }

    public void setLiveSessionListener(Listener liveSessionListener) {
        this.liveSessionListener = liveSessionListener;
    }

    public void setPremiumEnabled(boolean premiumEnabled) {
        this.premiumEnabled = premiumEnabled;
    }
}

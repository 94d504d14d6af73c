package jp.solveren.android.sdk.ui.livemenu;

/**
 * What the live menu shows.
 */
public final class LiveMenuModel {

    /**
     * The publishing status shown in the menu: waiting for the service to start it, started,
     * paused, resumed after a pause, finished; in the order of its texts
     * (niconico_sdk_prefix_livemenu_statuses).
     */
    public enum Status {
        /**
         * updateStatus picks the text by ordinal. Reordering or adding a constant needs the string
         * array changed to match.
         */
        WAITING, STARTED, PAUSED, RESUMED, FINISHED
    }

    private LiveMenuModel() {
    }
}

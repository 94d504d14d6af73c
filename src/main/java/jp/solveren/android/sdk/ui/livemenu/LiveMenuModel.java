package jp.solveren.android.sdk.ui.livemenu;

/**
 * What the live menu shows.
 */
public final class LiveMenuModel {

    /**
     * The publishing status shown in the menu.
     */
    public enum Status {
    }

    private LiveMenuModel() {
    }
}

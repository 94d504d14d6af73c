package jp.solveren.android.sdk.ui;

/**
 * Navigation between the SDK's screens.
 */
public final class SdkNavigation {

    /**
     * A screen that back may close only when it says so.
     */
    public interface Cancelable {
        boolean isCancelable();
    }

    /**
     * Never instantiated; it only holds nested types.
     */
    private SdkNavigation() {
    }
}

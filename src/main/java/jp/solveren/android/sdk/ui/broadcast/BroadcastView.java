/*
 * Supplies only the fragment tag of the broadcast view.
 */
package jp.solveren.android.sdk.ui.broadcast;

/**
 * The view shown while broadcasting.
 */
public final class BroadcastView {
    private static final String TAG = BroadcastView.class.getSimpleName();

    private BroadcastView() {
    }

    public static String getTagName() {
        // Example: the simple class name gives niconico_sdk_prefix_BroadcastView.
        return "niconico_sdk_prefix_" + TAG;
    }
}

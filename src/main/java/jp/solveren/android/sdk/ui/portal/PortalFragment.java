package jp.solveren.android.sdk.ui.portal;

import android.app.Fragment;

/**
 * The live portal with the picked-up programs.
 */
public class PortalFragment extends Fragment {
    private static final String TAG = PortalFragment.class.getSimpleName();

    public static String getTagName() {
        return "niconico_sdk_prefix_" + TAG;
    }

    public void reload() {
    }
}

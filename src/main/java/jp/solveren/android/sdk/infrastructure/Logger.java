package jp.solveren.android.sdk.infrastructure;

import android.util.Log;

/**
 * The SDK's log. The postRelease methods log in release builds too.
 */
public final class Logger {
    private static final String TAG = "NicoNicoSDK";

    private Logger() {
    }

    /**
     * Uses the caller's tag; the postRelease methods always log under NicoNicoSDK.
     */
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    /**
     * postReleaseWarn("Timeout", 3) logs "Timeout (3)".
     */
    public static void postReleaseWarn(String message, int code) {
        Log.w(TAG, message + " (" + code + ")");
    }

    public static void postReleaseError(String message) {
        Log.e(TAG, message);
    }
}

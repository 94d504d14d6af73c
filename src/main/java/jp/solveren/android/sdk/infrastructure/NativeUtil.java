package jp.solveren.android.sdk.infrastructure;

/**
 * Native setup: loads the library that implements NicoNicoCocos's native callbacks, so the SDK's
 * events can reach the engine.
 */
public final class NativeUtil {
    private static final String LIBRARY = "niconicocos";

    private NativeUtil() {
    }

    public static void initialize() {
        // Throws UnsatisfiedLinkError when libniconicocos.so is not found; a repeated call with
        // the same name is ignored.
        System.loadLibrary(LIBRARY);
    }
}

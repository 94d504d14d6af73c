package jp.solveren.android.sdk.model.session.error;

/**
 * An error of an SDK operation, with the message shown to the user.
 */
public class SdkError {
    /**
     * Not a Throwable: it is handed to listeners, never thrown.
     */
    private final String message;

    public SdkError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}

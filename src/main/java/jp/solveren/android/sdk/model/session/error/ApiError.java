package jp.solveren.android.sdk.model.session.error;

/**
 * An error that the broadcast service answered, or a call that did not reach it.
 */
public class ApiError extends SdkError {

    /**
     * The code of a call that got no answer.
     */
    public static final String CONNECTION = "connection";

    private final String code;

    /**
     * code is CONNECTION when no answer came, otherwise the code the service answered.
     */
    public ApiError(String code, String message) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}

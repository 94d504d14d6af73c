package jp.solveren.android.sdk;

/**
 * SDKのエラーです。エラーコードは序数で、ドメインは文字列でネイティブ側に渡されます。
 */
public class NicoNicoError {

    /**
     * エラーコードとそのドメインです。
     */
    public enum ErrorCode {
        UPLOAD_VALIDATION_TITLE_OVER("Upload"),
        UPLOAD_VALIDATION_TITLE_INVALID_CHARACTERS("Upload"),
        UPLOAD_VALIDATION_DESCRIPTION_OVER("Upload"),
        UPLOAD_VALIDATION_DESCRIPTION_INVALID_CHARACTERS("Upload");

        private final String domain;

        ErrorCode(String domain) {
            this.domain = domain;
        }

        public String getDomain() {
            return domain;
        }
    }

    private final ErrorCode errorCode;
    private final String errorDetails;

    public NicoNicoError(ErrorCode errorCode, String errorDetails) {
        this.errorCode = errorCode;
        this.errorDetails = errorDetails;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }

    public String getErrorDetails() {
        return errorDetails;
    }
}

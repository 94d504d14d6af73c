/*
 * Wraps SDK failures for the app. The package-private constructor sorts a controller SdkError into
 * an error code and keeps its message as the details. Each code carries a fixed domain string,
 * exposed alongside its ordinal. Only the two live-service codes come from this constructor.
 */
package jp.solveren.android.sdk;

import jp.solveren.android.sdk.model.session.error.ApiError;
import jp.solveren.android.sdk.model.session.error.SdkError;

/**
 * SDKのエラーです。エラーコードは序数で、ドメインは文字列でネイティブ側に渡されます。
 */
public class NicoNicoError {

    /**
     * エラーコードとそのドメインです。
     */
    public enum ErrorCode {
        /**
         * Ordinals are the numbers exposed outside Java, so inserting a constant shifts every
         * later code.
         */
        UPLOAD_VALIDATION_TITLE_OVER("Upload"),
        UPLOAD_VALIDATION_TITLE_INVALID_CHARACTERS("Upload"),
        UPLOAD_VALIDATION_DESCRIPTION_OVER("Upload"),
        UPLOAD_VALIDATION_DESCRIPTION_INVALID_CHARACTERS("Upload"),
        // 放送サービスが断った操作と、サービスに届かなかった操作
        LIVE_SERVICE_REFUSED("Live"),
        LIVE_SERVICE_UNREACHABLE("Network");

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

    /**
     * SDKのエラーを、サービスに届かなかったか、断られたかのエラーコードで包みます。詳細はそのメッセージです。
     */
    NicoNicoError(SdkError error) {
        // Only an ApiError whose code equals ApiError.CONNECTION becomes UNREACHABLE. Any other
        // ApiError or SdkError becomes REFUSED, and a null code never matches.
        errorCode = error instanceof ApiError && ApiError.CONNECTION.equals(((ApiError) error).getCode())
                ? ErrorCode.LIVE_SERVICE_UNREACHABLE : ErrorCode.LIVE_SERVICE_REFUSED;
        errorDetails = error.getMessage();
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }

    public String getErrorDetails() {
        return errorDetails;
    }
}

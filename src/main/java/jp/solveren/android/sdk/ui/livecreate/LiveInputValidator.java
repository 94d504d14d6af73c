/*
 * Checks and cleans live titles and descriptions. The validate methods check length first, then
 * throw a ValidationException carrying an error code if sanitizing would strip any character. The
 * sanitize methods instead strip those characters and then cut the result to the limit.
 */
package jp.solveren.android.sdk.ui.livecreate;

import jp.solveren.android.sdk.NicoNicoError;

/**
 * The rules for a live's title and description: at most 100 and 1000 characters, and no control
 * characters other than line breaks and tabs in the description.
 */
final class LiveInputValidator {
    static final int TITLE_MAX_LENGTH = 100;
    static final int DESCRIPTION_MAX_LENGTH = 1000;

    /**
     * A broken rule, with its error code.
     */
    static final class ValidationException extends Exception {
        private final NicoNicoError.ErrorCode errorCode;

        ValidationException(NicoNicoError.ErrorCode errorCode) {
            super(errorCode.name());
            this.errorCode = errorCode;
        }

        NicoNicoError.ErrorCode getErrorCode() {
            return errorCode;
        }
    }

    private LiveInputValidator() {
    }

    static void validateTitle(String title) throws ValidationException {
        if (title.length() > TITLE_MAX_LENGTH) {
            throw new ValidationException(NicoNicoError.ErrorCode.UPLOAD_VALIDATION_TITLE_OVER);
        }
        // Title sanitizing removes every ISO control character, tabs and line breaks included, so
        // a title with a newline fails here. Comparing the sanitized text with the original
        // detects any removal.
        if (!sanitize(title, false).equals(title)) {
            throw new ValidationException(NicoNicoError.ErrorCode.UPLOAD_VALIDATION_TITLE_INVALID_CHARACTERS);
        }
    }

    static void validateDescription(String description) throws ValidationException {
        if (description.length() > DESCRIPTION_MAX_LENGTH) {
            throw new ValidationException(NicoNicoError.ErrorCode.UPLOAD_VALIDATION_DESCRIPTION_OVER);
        }
        if (!sanitize(description, true).equals(description)) {
            throw new ValidationException(NicoNicoError.ErrorCode.UPLOAD_VALIDATION_DESCRIPTION_INVALID_CHARACTERS);
        }
    }

    static void validate(String title, String description) throws ValidationException {
        validateTitle(title);
        validateDescription(description);
    }

    static String sanitizeTitle(String title) {
        return cut(sanitize(title, false), TITLE_MAX_LENGTH);
    }

    static String sanitizeDescription(String description) {
        return cut(sanitize(description, true), DESCRIPTION_MAX_LENGTH);
    }

    /**
     * Cuts by UTF-16 char count; for example, a 105-char title becomes its first 100 chars.
     */
    private static String cut(String text, int maxLength) {
        return text.length() > maxLength ? text.substring(0, maxLength) : text;
    }

    /**
     * Keeps each char that is not an ISO control character (U+0000 to U+001F and U+007F to
     * U+009F); multiline mode also keeps '\n' and '\t'. A '\r' is dropped in both modes, so a
     * description with CRLF line breaks fails validation.
     */
    private static String sanitize(String text, boolean multiline) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (!Character.isISOControl(c) || (multiline && (c == '\n' || c == '\t'))) {
                builder.append(c);
            }
        }
        return builder.toString();
    }
}

/*
 * Describes a failure as a domain (library, server or unknown), an integer code and an optional
 * string map that holds the error number and message. Library errors take their code from a
 * LibraryErrorCode value and may carry a message. Server errors keep the server's error number and
 * message in the map, with the default code 0. The static getErrorno returns the number in the
 * string form that the PLCAApi error checks expect.
 */
package jp.co.calrorex.shared.plca;

import java.util.HashMap;
import java.util.Map;

public class PLCAError {

    private static final String TAG = PLCAError.class.getSimpleName();

    /**
     * Error userInfo key
     */
    public static final String USERINFO_KEY_ERRORNO = "errorno";
    public static final String USERINFO_KEY_MESSAGE = "message";

    /**
     * Default error code
     */
    public static final int ERROR_CODE_DEFAULT      = 0;

    public enum ErrorDomain {
        UNKNOWN,
        LIBRARY,
        SERVER
    }

    public enum LibraryErrorCode {
        UNKNOWN(ERROR_CODE_DEFAULT),
        UNEXPECTED(1000),
        NETWORK_UNREACHABLE(2000),
        NETWORK_CONNECTION(2001),
        SERVER(3000),
        PARSE(4000);

        private final int errorCode;

        LibraryErrorCode(int code) {
            errorCode = code;
        }

        public int getErrorCode() {
            return errorCode;
        }

        /**
         * Searches all values in order. A code of 0 maps to UNKNOWN, and a code with no match,
         * such as 2002, throws IllegalArgumentException.
         */
        public static LibraryErrorCode getErrorCode(int code) {
            for (LibraryErrorCode errorCode : LibraryErrorCode.values()) {
                if (errorCode.getErrorCode() == code) {
                    return errorCode;
                }
            }
            throw new IllegalArgumentException();
        }
    }

    /**
     * Generate library error
     *
     * @param code library error code
     * @param message error message
     * @return PLCAError created instance
     */
    public static PLCAError createLibraryError(int code, String message) {
        // With a null message, the error has no userInfo map at all, so both static getters return
        // null for it.
        HashMap<String, String> userInfo = null;
        if (message != null) {
            userInfo = new HashMap<>();
            userInfo.put(USERINFO_KEY_MESSAGE, message);
        }
        return new PLCAError(ErrorDomain.LIBRARY, code, userInfo);
    }

    /**
     * Generate server error
     *
     * @param errorno PLCA get error number
     * @param errorMessage PLCA get error message
     * @return PLCAError created instance
     */
    public static PLCAError createServerError(String errorno, String errorMessage) {
        // The errorno entry is always put, even when errorno is null, while the message entry is
        // added only for a non-null message.
        HashMap<String, String> userInfo = new HashMap<>();

        userInfo.put(USERINFO_KEY_ERRORNO, errorno);
        if (errorMessage != null) {
            userInfo.put(USERINFO_KEY_MESSAGE, errorMessage);
        }
        // Server errors always carry code 0; the server's own number is kept only in userInfo.
        return new PLCAError(ErrorDomain.SERVER, ERROR_CODE_DEFAULT, userInfo);
    }

    /**
     * Get error number from PLCA error instance
     *
     * @param plcaError PLCAError instance
     * @return Error number
     */
    public static String getErrorno(PLCAError plcaError) {
        // Reads the field directly, so a null plcaError throws NullPointerException. Library
        // errors have no errorno entry, so this returns null for them.
        return (plcaError.userInfo != null) ? plcaError.userInfo.get(USERINFO_KEY_ERRORNO) : null;
    }

    /**
     * Get error message from PLCA error instance
     *
     * @param plcaError PLCAError instance
     * @return Error message
     */
    public static String getErrorMessage(PLCAError plcaError) {
        return (plcaError.userInfo != null) ? plcaError.userInfo.get(USERINFO_KEY_MESSAGE) : null;
    }

    // Constructor
    public PLCAError() {
        // Defaults to the UNKNOWN domain, code 0 and no userInfo map.
        domain = ErrorDomain.UNKNOWN;
        code = ERROR_CODE_DEFAULT;
        userInfo = null;
    }
    public PLCAError(ErrorDomain domain, int code) {
        this.domain = domain;
        this.code = code;
        userInfo = null;
    }
    public PLCAError(ErrorDomain domain, int code, Map<String, String> userInfo) {
        this.domain = domain;
        this.code = code;
        // Keeps the given map itself, so later changes the caller makes to it show through the
        // getters.
        this.userInfo = userInfo;
    }
    // Getter/Setter
    public ErrorDomain getDomain() {
        return domain;
    }
    public void setDomain(ErrorDomain domain) {
        this.domain = domain;
    }
    public int getCode() {
        return code;
    }
    public void setCode(int code) {
        this.code = code;
    }
    public Map<String, String> getUserInfo() {
        return userInfo;
    }
    public void setUserInfo(Map<String, String> userInfo) {
        this.userInfo = userInfo;
    }

    // Variables
    private ErrorDomain domain;
    private int code;
    private Map<String, String> userInfo;
}

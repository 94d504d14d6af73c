/*
 * Holds the auth server's wire vocabulary: request and response keys, fixed values, API function
 * names and error numbers. It also chooses between lab and commercial URLs from one static flag.
 * Each URL getter reads that flag on every call, so a change affects the next URL built. The flag
 * starts as lab until setServerConfigLab(false) is called. Error numbers are compared as strings
 * built from a three-digit function prefix and a three-digit code: the specific checks compare the
 * whole string, while isCommonError looks only at the last three characters.
 */
package jp.co.calrorex.shared.plca;

public class PLCAApi {

    /**
     * Defaults to true, so the lab server is used unless the app switches it off. AuthInterface
     * exposes it through isServerConfigLab and setServerConfigLab.
     */
    public static boolean mIsServerConfigLab = true;

    /* Scheme */

    public static final String KEY_VERSION = "version";

    public static final String KEY_SERVICE = "service";

    public static final String KEY_OS = "os";

    public static final String KEY_DEVICEID = "deviceid";
    public static final String KEY_DEVICEID_OLD = "deviceid_old";
    public static final String KEY_TOKEN = "token";
    public static final String KEY_NEW_TOKEN = "new_token";
    public static final String KEY_WEBID_TERMS = "webid_terms";
    public static final String KEY_SMAPHO_TERMS = "smapho_terms";

    public static final String KEY_AUTOID_FLAG = "autoid_flg";
    public static final String KEY_AUTOID = "autoid";
    public static final String KEY_AUTOID_PASSWORD = "autoid_passwd";

    public static final String KEY_WEBID = "webid";
    public static final String KEY_PASSWORD = "passwd";
    public static final String KEY_LOGINID = "loginid";

    public static final String KEY_ENTRYCODE = "e_code";
    public static final String KEY_BBAN = "bban";
    public static final String KEY_PASSCODE = "p_code";

    public static final String KEY_ERRORNO = "errorno";
    public static final String KEY_ERROR_MESSAGE = "error_message";

    public static final String KEY_STATUS = "status";

    public static final String VALUE_ZERO = "zero";
    public static final String VALUE_ENTRY = "entry";
    public static final String VALUE_VERSION = "1.0.0";
    public static final String VALUE_OS = "a";
    public static final String VALUE_NEED = "need";
    public static final String VALUE_UNNEED = "unneed";
    public static final String VALUE_OK = "OK";
    public static final String VALUE_NG = "NG";


    /* API Name */

    public static final String FUNCTION_GENERATE_DEVICEID = "generateDeviceId";
    public static final String FUNCTION_GET_DEVICEID_INFO = "getDeviceIdInfo";
    public static final String FUNCTION_ISSUE_AUTOID = "issueAutoId";
    public static final String FUNCTION_CHECK_TERMS = "checkTerms";
    public static final String FUNCTION_LOGIN = "login";
    public static final String FUNCTION_CONNECT_REMOTE = "connectRemote";
    /**
     * Combined with the checkTerms prefix, this gives 004200 in
     * isCheckTermsPcSiteLoginRequiredError.
     */
    public static final String ERRORNO_PC_SITE_LOGIN_REQUIRED = "200";

    /* Errors */

    public static final String COMMON_ERRORNO_SYSTEM = "000";
    /**
     * Used as the leading three digits when the checks below build a full error number.
     */
    public static final String FUNCTION_ERRORNO_GENERATE_DEVICEID = "001";
    public static final String FUNCTION_ERRORNO_GET_DEVICEID_INFO = "002";
    public static final String FUNCTION_ERRORNO_ISSUE_AUTOID = "003";
    public static final String FUNCTION_ERRORNO_CHECK_TERMS = "004";
    public static final String FUNCTION_ERRORNO_LOGIN = "005";
    public static final String FUNCTION_ERRORNO_CONNECT_REMOTE = "006";

    /**
     * Compared by isCommonError against the last three characters of a full number, so for example
     * 005103 matches COMMON_ERRORNO_UNMATCH_ID_OR_PASSWORD.
     */
    public static final String COMMON_ERRORNO_REQUEST_PARAMETER = "100";
    public static final String COMMON_ERRORNO_UNMATCH_TOKEN = "101";
    public static final String COMMON_ERRORNO_INACTIVE_TOKEN = "102";
    public static final String COMMON_ERRORNO_UNMATCH_ID_OR_PASSWORD = "103";
    public static final String COMMON_ERRORNO_ACCOUNT_LOCK = "104";
    public static final String COMMON_ERRORNO_CONTRACT_STATUS = "105";
    public static final String COMMON_ERRORNO_UNKNOWN = "106";

    /**
     * ERRORNO_NOT_REGISTERED, ERRORNO_UNMATCH_ENTRYCODE_OR_BBAN and ERRORNO_PC_SITE_LOGIN_REQUIRED
     * all equal 200. They are told apart only by the function prefix placed in front: 002200,
     * 006200 and 004200.
     */
    public static final String ERRORNO_NOT_REGISTERED = "200";
    public static final String ERRORNO_UNMATCH_ENTRYCODE_OR_BBAN = "200";
    public static final String ERRORNO_UNMATCH_PASSCODE = "201";
    public static final String ERRORNO_REMOTE_CONNECTIONS_REACHED_LIMIT = "202";


    /* Public Static Methods */

    public static boolean isServerConfigLab() {
        return mIsServerConfigLab;
    }

    public static void setServerConfigLab(boolean onOff) {
        mIsServerConfigLab = onOff;
    }

    public static String getApiBaseUrl(String api) {
        // Appends a slash and the function name to the base. For example, with the lab flag set,
        // FUNCTION_LOGIN gives API_URL_BASE_LAB followed by /login. No trailing slash is added,
        // and api is inserted as given.
        StringBuilder sb = new StringBuilder(getApiBaseUrl());
        sb.append("/").append(api);
        return sb.toString();
    }

    public static String getRelatedApplicationsImageUrl() {
        // Same pattern as the getters below: the flag picks one constant from a lab/commercial
        // pair defined in PLCAConstants.
        if (mIsServerConfigLab)
            return PLCAConstants.RELATED_APPLICATIONS_IMAGE_LAB;
        else
            return PLCAConstants.RELATED_APPLICATIONS_IMAGE_COMMERCIAL;
    }

    public static String getAppConfigUrl() {
        if (mIsServerConfigLab)
            return PLCAConstants.APP_CONFIG_FILE_LAB;
        else
            return PLCAConstants.APP_CONFIG_FILE_COMMERCIAL;
    }

    public static String getTermsWebIdUrl() {
        if (mIsServerConfigLab)
            return PLCAConstants.TERMS_WEBID_LAB;
        else
            return PLCAConstants.TERMS_WEBID_COMMERCIAL;
    }

    public static String getTermsSmaphoUrl() {
        if (mIsServerConfigLab)
            return PLCAConstants.TERMS_SMAPHO_LAB;
        else
            return PLCAConstants.TERMS_SMAPHO_COMMERCIAL;
    }

    public static String getHelpWebIdUrl() {
        if (mIsServerConfigLab)
            return PLCAConstants.HELP_WEBID_LAB;
        else
            return PLCAConstants.HELP_WEBID_COMMERCIAL;
    }
    public static String getHelpPasscodeUrl() {
        if (mIsServerConfigLab)
            return PLCAConstants.HELP_PASSCODE_LAB;
        else
            return PLCAConstants.HELP_PASSCODE_COMMERCIAL;
    }
    public static String getForgotWebIdUrl() {
        if (mIsServerConfigLab)
            return PLCAConstants.FORGOT_WEBID_LAB;
        else
            return PLCAConstants.FORGOT_WEBID_COMMERCIAL;
    }

    public static String getForgotPasswordUrl() {
        if (mIsServerConfigLab)
            return PLCAConstants.FORGOT_PASSWORD_LAB;
        else
            return PLCAConstants.FORGOT_PASSWORD_COMMERCIAL;
    }

    /**
     * Takes the last three characters and compares them to commonError, so 005103 matches 103. The
     * input must be longer than three characters: a bare 103, an empty string and null all return
     * false.
     */
    public static boolean isCommonError(String errorno, String commonError) {
        if(errorno != null) {
            int errornoLength = errorno.length();
            if (errornoLength > 3) {
                String errnoCode = errorno.substring(errornoLength - 3);
                return errnoCode.equals(commonError);
            }
        }
        return false;
    }

    /* Public Static Methods with Function Name */

    public static boolean isGetDeviceInfoNotRegisteredError(String errorno) {
        // Exact match against prefix plus code, here 002200. A null input returns false instead of
        // throwing.
        return (errorno != null) ? errorno.equals(FUNCTION_ERRORNO_GET_DEVICEID_INFO + ERRORNO_NOT_REGISTERED) : false;
    }

    public static boolean isCheckTermsPcSiteLoginRequiredError(String errorno) {
        return (errorno != null) ? errorno.equals(FUNCTION_ERRORNO_CHECK_TERMS + ERRORNO_PC_SITE_LOGIN_REQUIRED) : false;
    }

    /**
     * Exact match against 006200; a null input returns false.
     */
    public static boolean isConnectRemoteUnmatchEntrycodeOrBbanError(String errorno) {
        return (errorno != null) ? errorno.equals(FUNCTION_ERRORNO_CONNECT_REMOTE + ERRORNO_UNMATCH_ENTRYCODE_OR_BBAN) : false;
    }

    /**
     * Exact match against 006201; a null input returns false.
     */
    public static boolean isConnectRemoteUnmatchPasscodeError(String errorno) {
        return (errorno != null) ? errorno.equals(FUNCTION_ERRORNO_CONNECT_REMOTE + ERRORNO_UNMATCH_PASSCODE) : false;
    }

    /**
     * Exact match against 006202; a null input returns false.
     */
    public static boolean isConnectRemoteConnectionsReachedLimit(String errorno) {
        return (errorno != null) ? errorno.equals(FUNCTION_ERRORNO_CONNECT_REMOTE + ERRORNO_REMOTE_CONNECTIONS_REACHED_LIMIT) : false;
    }

    /* Private Static Methods */

    private static String getApiBaseUrl() {
        // Called by getApiBaseUrl(String) to pick the base before the function name is appended.
        if (mIsServerConfigLab)
            return PLCAConstants.API_URL_BASE_LAB;
        else
            return PLCAConstants.API_URL_BASE_COMMERCIAL;
    }
}

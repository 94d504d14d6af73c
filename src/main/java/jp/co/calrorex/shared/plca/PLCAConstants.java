/*
 * Gathers fixed values shared across the auth library: the intent and fragment argument keys and
 * values that select a flow or terms screen, input length limits, and paired lab and commercial
 * URLs. AuthInterface writes the mode values under INTENT_PARAMETER_KEY_MODE when it starts
 * AuthActivity, and PLCAApi picks one URL from each pair based on its lab flag.
 */
package jp.co.calrorex.shared.plca;

public class PLCAConstants {

    /* Intent parameters*/

    public static final String INTENT_PARAMETER_KEY_MODE = "mode";
    public static final String INTENT_PARAMETER_KEY_TERMS_MODE = "terms_mode";

    /**
     * One value for each start method in AuthInterface: startAuth, startLoginIdLogin,
     * startAutoLogin and startConnectRemote, in that order.
     */
    public static final String INTENT_PARAMETER_VALUE_MODE_AUTH = "auth";
    public static final String INTENT_PARAMETER_VALUE_MODE_LOGINIDLOGIN = "loginid";
    public static final String INTENT_PARAMETER_VALUE_MODE_AUTOLOGIN = "auto_login";
    public static final String INTENT_PARAMETER_VALUE_MODE_CONNECT_REMOTE = "connect_remote";

    public static final String INTENT_PARAMETER_VALUE_WEBID_TERMS = "webid";
    public static final String INTENT_PARAMETER_VALUE_SMAPHO_TERMS = "smapho";

    /**
     * Uses the same key string as INTENT_PARAMETER_KEY_MODE, and the loginid value equals
     * INTENT_PARAMETER_VALUE_MODE_LOGINIDLOGIN, but these go into fragment arguments rather than
     * the intent.
     */
    public static final String FRAGMENT_ARGUMENTS_KEY_MODE = "mode";
    public static final String FRAGMENT_ARGUMENTS_VALUE_MODE_NORMAL = "normal";
    public static final String FRAGMENT_ARGUMENTS_VALUE_MODE_LOGINID = "loginid";


    /* Valid lengths */

    public static final int VALID_ENTRYCODE1_LENGTH = 4;
    public static final int VALID_ENTRYCODE2_LENGTH = 4;
    public static final int VALID_ENTRYCODE3_LENGTH = 4;
    public static final int VALID_ENTRYCODE4_LENGTH = 4;

    /**
     * Passcode groups of 4, 4 and 2, which is 10 characters in all.
     */
    public static final int VALID_PASSCODE1_LENGTH  = 4;
    public static final int VALID_PASSCODE2_LENGTH  = 4;
    public static final int VALID_PASSCODE3_LENGTH  = 2;

    public static final int VALID_BBAN_LENGTH    = 10;
    public static final int MINIMUM_LOGINID_LENGTH    = 6;
    public static final int MINIMUM_PASSWORD_LENGTH   = 4;

    /* URLs */

    public static final String RELATED_APPLICATIONS_IMAGE_COMMERCIAL = "https://auth.example/app/contents/relation_apps_a.png";
    public static final String RELATED_APPLICATIONS_IMAGE_LAB = "https://auth-lab.example/app/contents/relation_apps_a.png";
    public static final String API_URL_BASE_COMMERCIAL = "https://auth.example/sp";
    public static final String API_URL_BASE_LAB = "https://auth-lab.example/sp";
    public static final String APP_CONFIG_FILE_COMMERCIAL = "https://auth.example/app/setting/appconfig.json";
    public static final String APP_CONFIG_FILE_LAB = "https://auth-lab.example/app/setting/appconfig.json";
    public static final String TERMS_WEBID_COMMERCIAL = "https://auth.example/app/contents/terms_webid.html";
    public static final String TERMS_WEBID_LAB = "https://auth-lab.example/app/contents/terms_webid.html";
    public static final String TERMS_SMAPHO_COMMERCIAL = "https://auth.example/app/contents/terms_smapho.html";
    public static final String TERMS_SMAPHO_LAB = "https://auth-lab.example/app/contents/terms_smapho.html";
    public static final String HELP_WEBID_LAB = "https://auth-lab.example/app/contents/help_webid.html";
    public static final String HELP_WEBID_COMMERCIAL = "https://auth.example/app/contents/help_webid.html";
    public static final String HELP_PASSCODE_LAB = "https://auth-lab.example/app/contents/help_passcode.html";
    public static final String HELP_PASSCODE_COMMERCIAL = "https://auth.example/app/contents/help_passcode.html";
    /**
     * Lab and commercial use the same HTTPS address, so changing the lab flag has no effect
     * on these links.
     */
    public static final String FORGOT_WEBID_LAB = "https://www.member-portal.example/member/inquiry/id_show";
    public static final String FORGOT_WEBID_COMMERCIAL = "https://www.member-portal.example/member/inquiry/id_show";
    public static final String FORGOT_PASSWORD_LAB = "https://www.member-portal.example/member/inquiry/pass_show";
    public static final String FORGOT_PASSWORD_COMMERCIAL = "https://www.member-portal.example/member/inquiry/pass_show";
}

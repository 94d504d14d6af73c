/*
 * Builds the GET request URL that sends registration data to the registration URL from
 * PGCMManager, and supplies it to PGCMServerAction through getActionUrl. The query carries the new
 * id, an optional old id, the user id, the service id, OS type "a" and library version "1.1".
 * URLEncoder.encode throws NullPointerException on null, so registrationId, userId and serviceId
 * must be non-null.
 */
package jp.co.calrorex.shared.gcmlib;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * サーバーに登録ID等を通知するリクエストです。<br/>
 */
public class PGCMSendRegistrationAction extends PGCMServerAction {
    /** リクエストURL **/
    protected String mActionUrl = null;

    /**
     * コンストラクタです。<br/>
     * @param listener 処理完了時にイベントを発生させるリスナー
     * @param actionId イベントに渡す任意の ID
     * @param registrationId 登録ID
     * @param oldRegistrationId 以前の登録ID (null の場合は付加しません)
     * @param userId ユーザーID
     * @param serviceId サービスID
     */
    public PGCMSendRegistrationAction(OnCompleteListener listener,
            int actionId,
            String registrationId,
            String oldRegistrationId,
            String userId,
            String serviceId) {
        super(listener, actionId);
        try {
            StringBuilder actionUrl = new StringBuilder(PGCMManager.sharedManager().getRegistrationUrl());
            // パラメータ
            actionUrl.append("?").append("cast_token");
            actionUrl.append("=").append(URLEncoder.encode(registrationId, "UTF-8"));
            // cast_token_old is added only when a previous id is given.
            if(oldRegistrationId != null) {
                actionUrl.append("&").append("cast_token_old");
                actionUrl.append("=").append(URLEncoder.encode(oldRegistrationId, "UTF-8"));
            }
            actionUrl.append("&").append("uid");
            actionUrl.append("=").append(URLEncoder.encode(userId, "UTF-8"));
            actionUrl.append("&").append("service");
            actionUrl.append("=").append(URLEncoder.encode(serviceId, "UTF-8"));
            actionUrl.append("&").append("os");
            // "a" and "1.1" are the same values that PGCMRegistration stamps and later checks.
            actionUrl.append("=").append(URLEncoder.encode("a", "UTF-8"));
            actionUrl.append("&").append("lib_ver");
            actionUrl.append("=").append(URLEncoder.encode("1.1", "UTF-8"));
            // Stays null if encoding throws, and mainAction then returns with result NONE.
            mActionUrl = actionUrl.toString();
        } catch (UnsupportedEncodingException e) {
        }
    }

    /**
     * プッシュ通知のためのリクエスト先URLを取得します。<br/>
     */
    @Override
    protected String getActionUrl(){
        return mActionUrl;
    };
}

/*
 * Builds the GET request URL that reports a notification was opened, and supplies it to
 * PGCMServerAction through getActionUrl. One constructor adds query parameters to the base URL
 * from PGCMManager. The other takes a ready-made URL as is.
 */
package jp.co.calrorex.shared.gcmlib;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 通知内容を開いたことをサーバーに通知するリクエストです。<br/>
 */
public class PGCMSendNotificationOpenedAction extends PGCMServerAction {
    /** リクエストURL **/
    protected String mActionUrl = null;

    /**
     * コンストラクタです。<br/>
     * @param listener 処理完了時にイベントを発生させるリスナー
     * @param actionId イベントに渡す任意の ID
     * @param registrationId 登録ID
     * @param messageId メッセージID (数値)
     * @param openTime 開封日時
     * @param option 追加オプション文字列 (null の場合は付加しません)
     */
    public PGCMSendNotificationOpenedAction(OnCompleteListener listener,
            int actionId,
            String registrationId,
            int messageId,
            long openTime,
            String option) {
        super(listener, actionId);
        mActionUrl = null;
        try {
            // The result has the form
            // <base>?cast_token=<id>&mid=<n>&op_time=<t>[&opt_str=<option>]. For example,
            // messageId 12 and openTime 1000 add "&mid=12&op_time=1000".
            StringBuilder actionUrl = new StringBuilder(PGCMManager.sharedManager().getNotificationOpenedUrl());
            // パラメータ
            actionUrl.append("?").append("cast_token");
            // Only the string values are URL-encoded as UTF-8; the numbers are plain decimal text.
            actionUrl.append("=").append(URLEncoder.encode(registrationId, "UTF-8"));
            actionUrl.append("&").append("mid");
            actionUrl.append("=").append(Integer.toString(messageId));
            actionUrl.append("&").append("op_time");
            actionUrl.append("=").append(Long.toString(openTime));
            if(option != null)
            {
                actionUrl.append("&").append("opt_str");
                actionUrl.append("=").append(URLEncoder.encode(option, "UTF-8"));
            }
            // If encoding throws, mActionUrl stays null, so mainAction returns without a request
            // and the result stays NONE.
            mActionUrl = actionUrl.toString();
        } catch (UnsupportedEncodingException e) {
        }    
    }

    /**
     * コンストラクタです。<br/>
     * @param listener 処理完了時にイベントを発生させるリスナー
     * @param actionId イベントに渡す任意の ID
     * @param actionUrl リクエストURL
     */
    public PGCMSendNotificationOpenedAction(OnCompleteListener listener,
            int actionId,
            String actionUrl) {
        super(listener, actionId);
        // The URL is used as given, without adding parameters or encoding.
        mActionUrl = actionUrl;
    }

    /**
     * 通知を開いた報告のためのリクエスト先URLを取得します。<br/>
     */
    @Override
    protected String getActionUrl(){
        return mActionUrl;
    };
}

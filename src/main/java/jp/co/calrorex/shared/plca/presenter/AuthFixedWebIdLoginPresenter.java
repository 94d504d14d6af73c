/*
 * Logs in for its fragment with the login ID and password held in AuthModel's account, together
 * with the device ID stored in AppIdManager. requestLogin checks all three values and posts them
 * to the login API as loginid, passwd and deviceid. It keeps the operation in a field so that
 * repeat calls are ignored until onFinished has handled the reply and cleared it. A reply carrying
 * a token saves the token, the account's credentials and the optional "bban" value through
 * setLoginAuth with its flag false, and then sends LOGIN_SUCCEED; every other outcome sends
 * LOGIN_ERROR.
 */
package jp.co.calrorex.shared.plca.presenter;

import java.util.ArrayList;
import java.util.List;

import jp.co.calrorex.shared.apputil.AppIdManager;
import jp.co.calrorex.shared.plca.PLCAError;
import jp.co.calrorex.shared.plca.PLCAMessage;
import jp.co.calrorex.shared.plca.model.AuthAccount;
import jp.co.calrorex.shared.plca.model.AuthModel;
import jp.co.calrorex.shared.plca.request.PLCAApiRequest;
import jp.co.calrorex.shared.plca.ui.AuthFixedWebIdLoginFragment;
import jp.co.calrorex.shared.util.JsonUtils;
import jp.co.calrorex.shared.util.operation.Operation;
import jp.co.calrorex.shared.util.operation.UrlOperation;
import jp.co.calrorex.shared.util.request.UrlRequest;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * AuthFixedWebIdLoginFragment用presenter
 * @see AuthFixedWebIdLoginFragment
 */
public class AuthFixedWebIdLoginPresenter extends AuthBasePresenter {
    /**
     * Tag used for logging; not read in this class.
     */
    private static final String TAG = AuthFixedWebIdLoginPresenter.class.getSimpleName();

    // ============================================================================================================================
    // member

    private UrlOperation mLoginOperation;       // login API request用

    // ============================================================================================================================
    // constructor

    public AuthFixedWebIdLoginPresenter(AuthFixedWebIdLoginFragment presentView) {
        super(presentView);
    }

    // ============================================================================================================================
    // implements Presenter

    @Override
    public synchronized void onFinished(Operation operation) {
        // A null field never equals a finished operation, so any other operation goes to the base
        // class.
        if (operation.equals(mLoginOperation)) {
            onLoginFinished((PLCAApiRequest) mLoginOperation.getRequest());
            // The field is cleared only after the handler runs, so a login requested during the
            // handler is dropped as still in flight.
            mLoginOperation = null;

        } else {
            super.onFinished(operation);
        }
    }

    // ============================================================================================================================
    // request access

    /**
     * APIリクエスト：ログイン
     */
    public void requestLogin() {
        // While a login is in flight, further calls are silently ignored.
        if (mLoginOperation == null) {
            // 入力されたWebIDとPASSWORD、DEVICEIDを取得
            AuthAccount account = AuthModel.sharedInstance().getAuthAccount();
            String loginId = account.getLoginId();
            String password = account.getPassword();
            String deviceId = AppIdManager.sharedInstance().getRestoreId();
            // Any one missing value stops the request before a network call; the field stays null
            // so that a retry can be made once the values are set.
            if (loginId == null || password == null || deviceId == null) {
                // WebID、PASSWORD、DEVICEIDがnullっておかしくね？
                PLCAError error = PLCAError.createLibraryError(PLCAError.LibraryErrorCode.UNEXPECTED.getErrorCode(), null);
                sendErrorMessage(PLCAMessage.PresenterMessage.LOGIN_ERROR, error);
            } else {
                // パラメーター詰めて
                List<NameValuePair> pairs = new ArrayList<NameValuePair>();
                pairs.add(new BasicNameValuePair("loginid", loginId));
                pairs.add(new BasicNameValuePair("passwd", password));
                pairs.add(new BasicNameValuePair("deviceid", deviceId));
                // request生成・実行
                PLCAApiRequest request = PLCAApiRequest.createRequestLogin(pairs);
                mLoginOperation = new UrlOperation(request);
                mLoginOperation.setListener(this);
                mLoginOperation.start();
            }
        }
    }

    // ============================================================================================================================
    // privates

    /**
     * ログインresponse処理
     * @param request login APIリクエスト
     */
    private void onLoginFinished(PLCAApiRequest request) {
        // An error attached to the request passes through as it is; otherwise only an OK status
        // with a non-null "token" counts as success.
        PLCAError error = request.getError();
        if (error == null) {
            // リクエストが成功していれば
            boolean isSucceed = false;
            if (request.getResultStatus() == UrlRequest.ResultStatus.OK) {
                // レスポンスからデータ取得
                JSONObject jsonResponse = request.getJsonResponse();
                if (jsonResponse != null) {
                    String token = JsonUtils.getString(jsonResponse, "token");
                    if (token != null) {
                        // Token取得に成功していたら、Tokenと入力されたID・パスワードをモデルにセット
                        AuthAccount account = AuthModel.sharedInstance().getAuthAccount();
                        // The credentials are read from the account again at reply time instead of
                        // being kept from the request, so they reflect the account as it stands
                        // now.
                        String loginId = account.getLoginId();
                        String password = account.getPassword();
                        // "bban" is not required; whatever JsonUtils returns, including null, is
                        // stored as given.
                        String bban = JsonUtils.getString(jsonResponse, "bban");
                        // The flag is false here, while the AutoId login in
                        // AuthReuseAutoIdPresenter passes true.
                        AuthModel.sharedInstance().setLoginAuth(token, false, loginId, password, bban);
                        isSucceed = true;
                    }
                }
            }

            // A non-OK status without an error and an OK reply without a token both end up here
            // and become UNEXPECTED.
            if (!isSucceed) {
                // Token取得に失敗(レスポンス異常)
                error = PLCAError.createLibraryError(PLCAError.LibraryErrorCode.UNEXPECTED.getErrorCode(), null);
            }
        }

        // Each finished login sends exactly one message to the view.
        if (error == null) {
            sendMessage(PLCAMessage.PresenterMessage.LOGIN_SUCCEED);
        } else {
            sendErrorMessage(PLCAMessage.PresenterMessage.LOGIN_ERROR, error);
        }
    }

} // AuthFixedWebIdLoginPresenter

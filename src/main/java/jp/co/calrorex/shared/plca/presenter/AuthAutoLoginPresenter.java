/*
 * Logs in automatically with the login ID and password held in AuthModel plus the restore ID from
 * AppIdManager, then stores the returned token in AuthModel. requestAutoLogin builds a login
 * request, keeps its operation in mAutoLoginOperation and starts it with this presenter as
 * listener. onFinished matches the finished operation against that field, hands its request to
 * onAutoLoginFinished, then clears the field so another login can start. Operations it does not
 * own fall through to AuthBasePresenter. The outcome reaches the view as AUTO_LOGIN_SUCCEED or
 * AUTO_LOGIN_ERROR through the base class's message senders.
 */
package jp.co.calrorex.shared.plca.presenter;

import java.util.ArrayList;
import java.util.List;

import jp.co.calrorex.shared.apputil.AppIdManager;
import jp.co.calrorex.shared.plca.PLCAError;
import jp.co.calrorex.shared.plca.PLCAMessage;
import jp.co.calrorex.shared.plca.model.AuthModel;
import jp.co.calrorex.shared.plca.request.PLCAApiRequest;
import jp.co.calrorex.shared.plca.ui.AuthAutoLoginFragment;
import jp.co.calrorex.shared.util.JsonUtils;
import jp.co.calrorex.shared.util.operation.Operation;
import jp.co.calrorex.shared.util.operation.UrlOperation;
import jp.co.calrorex.shared.util.request.UrlRequest;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 認証AutoLoginプレゼンター
 * @see PLCAError.LibraryErrorCode
 */
public class AuthAutoLoginPresenter extends AuthBasePresenter {

    /**
     * ログ用のTAG
     */
    private static final String TAG = AuthAutoLoginPresenter.class.getSimpleName();

    /**
     * 自動ログイン要求Operation
     */
    private UrlOperation mAutoLoginOperation;

    /**
     * コンストラクタ
     *
     * @param presentView presentViewのインスタンス
     */
    public AuthAutoLoginPresenter(AuthAutoLoginFragment presentView) {
        super(presentView);
    }

    @Override
    public synchronized void onFinished(Operation operation) {

        // Only the operation stored by requestAutoLogin matches. Device-ID and terms operations
        // started by the base class go to super, which routes them by its own fields.
        if (operation.equals(mAutoLoginOperation)) {

            onAutoLoginFinished((PLCAApiRequest) mAutoLoginOperation.getRequest());
            // The field is cleared after parsing, which reopens the guard in requestAutoLogin so a
            // new login can be issued.
            mAutoLoginOperation = null;

        } else {

            super.onFinished(operation);

        }

    }

    /**
     * 自動ログイン要求
     *
     * <p>非同期処理</p>
     * <p>自動ログインAPIのHTTPアクセスを行う</p>
     * <p>操作完了時にはonAutoLoginFinishedがコールされる</p>
     * <p>メッセージはPresentViewに配信される</p>
     * <p>{@link PLCAMessage.PresenterMessage#AUTO_LOGIN_SUCCEED}</p>
     * <p>{@link PLCAMessage.PresenterMessage#AUTO_LOGIN_ERROR}</p>
     * <p>以下のエラーの可能性があり，必ずエラーチェックすること</p>
     * <p>{@link PLCAError.LibraryErrorCode#UNEXPECTED}</p>
     * <p>リクエストに必要な情報が欠けているとき</p>
     * <p>レスポンスに必要な情報が含まれないとき</p>
     */
    public void requestAutoLogin() {

        // A non-null field means a login is still running, so a repeated call is ignored and no
        // message is sent.
        if (mAutoLoginOperation == null) {

            AuthModel authModel = AuthModel.sharedInstance();
            String authLoginId = authModel.getAuthLoginId();
            String authPassword = authModel.getAuthPassword();
            String restoreId = AppIdManager.sharedInstance().getRestoreId();

            // If any of the three values is missing, the view gets an UNEXPECTED error and no
            // operation is created. The field stays null, so a later call can try again.
            if (authLoginId == null || authPassword == null ||
                    restoreId == null) {

                // 変なエラーを返す
                PLCAError error = PLCAError.createLibraryError(
                        PLCAError.LibraryErrorCode.UNEXPECTED.getErrorCode(), null);
                sendErrorMessage(PLCAMessage.PresenterMessage.AUTO_LOGIN_ERROR, error);

                // ありえないけどオペレーションは作成しない

            } else {

                // The stored credentials and the restore ID go out under the form keys loginid,
                // passwd and deviceid.
                List<NameValuePair> requestParams = new ArrayList<NameValuePair>();
                requestParams.add(new BasicNameValuePair("loginid", authLoginId));
                requestParams.add(new BasicNameValuePair("passwd", authPassword));
                requestParams.add(new BasicNameValuePair("deviceid", restoreId));

                PLCAApiRequest request = PLCAApiRequest.createRequestLogin(requestParams);

                mAutoLoginOperation = new UrlOperation(request);
                // The listener is set before start so that the executing-state and finish
                // callbacks reach this presenter.
                mAutoLoginOperation.setListener(this);

                mAutoLoginOperation.start();
            }
        }
    }

    /**
     * Success needs all of these: no request error, ResultStatus OK, a non-null JSON body and a
     * non-null "token". A request error is passed through unchanged. Any other failure becomes
     * UNEXPECTED.
     */
    private void onAutoLoginFinished(PLCAApiRequest request) {
        PLCAError error = request.getError();

        if (error == null) {

            // エラーが無ければ続ける

            boolean isSuccess = false;

            if (request.getResultStatus() == UrlRequest.ResultStatus.OK) {

                JSONObject jsonResponse = request.getJsonResponse();
                if (jsonResponse != null) {

                    // jsonResponseの内容を取得

                    String token = JsonUtils.getString(jsonResponse, "token");

                    if (token != null) {

                        // モデルを更新する

                        AuthModel authModel = AuthModel.sharedInstance();
                        // The login ID and password are read back from the model rather than the
                        // response, because setLoginAuth takes them together with the new token.
                        String loginId = authModel.getAuthLoginId();
                        String password = authModel.getAuthPassword();

                        // Unlike "token", "bban" is not checked, so a null value here is passed to
                        // the model as is.
                        String bban = JsonUtils.getString(jsonResponse, "bban");

                        authModel.setLoginAuth(token, true, loginId, password, bban);

                        isSuccess = true;

                    }
                }
            }

            if (!isSuccess) {

                // 取れないときは予期せぬエラーを投げておく

                error = PLCAError.createLibraryError(
                        PLCAError.LibraryErrorCode.UNEXPECTED.getErrorCode(), null);

            }
        }

        // Each completion sends exactly one message, either the success or the error variant.
        if (error == null) {

            sendMessage(PLCAMessage.PresenterMessage.AUTO_LOGIN_SUCCEED);

        } else {

            sendErrorMessage(PLCAMessage.PresenterMessage.AUTO_LOGIN_ERROR, error);

        }
    }
}

/*
 * Sends a passcode, together with the current auth token and restore ID, to the remote-connect
 * API. On success it stores the new token and bban returned by the server in AuthModel.
 * requestConnectPasscode checks the prerequisites, keeps the running operation in
 * mConnectPasscodeOperation and starts it. onFinished claims that operation, parses it through
 * onConnectPasscodeFinished and clears the field, while other operations go to AuthBasePresenter.
 * No bban is sent, yet the response must still carry one for the call to succeed.
 */
package jp.co.calrorex.shared.plca.presenter;

import java.util.ArrayList;
import java.util.List;

import jp.co.calrorex.shared.apputil.AppIdManager;
import jp.co.calrorex.shared.plca.PLCAError;
import jp.co.calrorex.shared.plca.PLCAMessage;
import jp.co.calrorex.shared.plca.model.AuthModel;
import jp.co.calrorex.shared.plca.request.PLCAApiRequest;
import jp.co.calrorex.shared.plca.ui.AuthConnectPasscodeFragment;
import jp.co.calrorex.shared.util.JsonUtils;
import jp.co.calrorex.shared.util.operation.Operation;
import jp.co.calrorex.shared.util.operation.UrlOperation;
import jp.co.calrorex.shared.util.request.UrlRequest;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 認証_遠隔ログインID認証Presenter
 *
 * @see PLCAError
 * @see PLCAMessage
 * @see PLCAApiRequest
 * @see AuthModel
 * @see UrlOperation
 * @see Operation.OperationListener
 */
public class AuthConnectPasscodePresenter extends AuthBasePresenter {

    /**
     * ログ用のTAG
     */
    private static final String TAG = AuthConnectPasscodePresenter.class.getSimpleName();

    /**
     * 自身で発行するオペレーションintance(パスコードリクエスト)
     */
    private UrlOperation mConnectPasscodeOperation;

    /**
     * コンストラクタ
     *
     * @param presentView presentViewのインスタンス
     */
    public AuthConnectPasscodePresenter(AuthConnectPasscodeFragment presentView) {
        super(presentView);
    }

    @Override
    public synchronized void onFinished(Operation operation) {

        // Identity with the stored field decides ownership. The base class's device-ID and terms
        // operations never match here.
        if (operation.equals(mConnectPasscodeOperation)) {

            onConnectPasscodeFinished((PLCAApiRequest) mConnectPasscodeOperation.getRequest());
            // Clearing the field after parsing lets requestConnectPasscode start another request.
            mConnectPasscodeOperation = null;

        } else {

            super.onFinished(operation);

        }
    }

    /**
     * パスコードリクエスト
     *
     * <p>非同期処理</p>
     * <p>パスコードリクエストのHTTPアクセスを行う</p>
     * <p>操作完了時にはonConnectPasscodeFinishedがコールされる</p>
     * <p>メッセージはPresentViewに配信される</p>
     * <p>{@link PLCAMessage.PresenterMessage#CONNECT_PASSCODE_SUCCEED}</p>
     * <p>{@link PLCAMessage.PresenterMessage#CONNECT_PASSCODE_ERROR}</p>
     * <p>以下のエラーの可能性があり、必ずエラーチェックすること</p>
     * <p>{@link PLCAError.LibraryErrorCode#UNEXPECTED}</p>
     * <p>リクエストに必要な情報が欠けているとき</p>
     * <p>レスポンスに必要な情報が含まれないとき</p>
     *
     * @param passcode ログイン者のパスコード
     */
    public void requestConnectPasscode(String passcode) {
        // A non-null field means a passcode request is running, so the call does nothing.
        if (mConnectPasscodeOperation == null) {
            String authToken = AuthModel.sharedInstance().getAuthToken();
            // Without a token from an earlier login, the view gets CONNECT_PASSCODE_ERROR with
            // UNEXPECTED and no operation is created.
            if (authToken == null) {

                // ありえないけど変なエラーを返す
                PLCAError error = PLCAError.createLibraryError(
                        PLCAError.LibraryErrorCode.UNEXPECTED.getErrorCode(), null);
                sendErrorMessage(PLCAMessage.PresenterMessage.CONNECT_PASSCODE_ERROR, error);

                // ありえないけどオペレーションは作成しない
            } else {

                String restoreId = AppIdManager.sharedInstance().getRestoreId();
                // The restore ID is needed as deviceid. If it is missing, the same error message
                // is sent and nothing starts.
                if (restoreId == null) {

                    // ありえないけど変なエラーを返す
                    PLCAError error = PLCAError.createLibraryError(
                            PLCAError.LibraryErrorCode.UNEXPECTED.getErrorCode(), null);
                    sendErrorMessage(PLCAMessage.PresenterMessage.CONNECT_PASSCODE_ERROR, error);

                    // ありえないけどオペレーションは作成しない

                } else {

                    // The passcode is not checked and is sent as given under p_code, after token
                    // and deviceid.
                    List<NameValuePair> requestParams = new ArrayList<NameValuePair>();
                    requestParams.add(new BasicNameValuePair("token", authToken));
                    requestParams.add(new BasicNameValuePair("deviceid", restoreId));
                    requestParams.add(new BasicNameValuePair("p_code", passcode));

                    PLCAApiRequest request = PLCAApiRequest.createRequestConnectRemote(
                            requestParams);

                    mConnectPasscodeOperation = new UrlOperation(request);
                    // The listener must be in place before start so that onFinished sees this
                    // operation.
                    mConnectPasscodeOperation.setListener(this);

                    mConnectPasscodeOperation.start();
                }
            }
        }
    }

    /**
     * 具象クラスでの処理
     * <p>HTTPアクセス終了時のOperationコールバックを受けてパスコード
     * リクエストの結果解析を行う</p>
     *
     * @param request パスコードリクエストのHTTP通信リクエスト
     */
    private void onConnectPasscodeFinished(PLCAApiRequest request) {
        // The method is private, so it cannot be overridden. Success needs no request error,
        // ResultStatus OK, a JSON body, and non-null new_token and bban. Any gap becomes
        // UNEXPECTED.
        PLCAError error = request.getError();

        if (error == null) {

            // エラーが無ければ続ける

            boolean isSuccess = false;

            if (request.getResultStatus() == UrlRequest.ResultStatus.OK) {

                JSONObject jsonResponse = request.getJsonResponse();
                if (jsonResponse != null) {

                    // jsonResponseの内容を取得

                    String newToken = JsonUtils.getString(jsonResponse, "new_token");
                    String bban = JsonUtils.getString(jsonResponse, "bban");

                    // For example, a body that has only new_token fails this check, so neither the
                    // token nor the bban in the model changes.
                    if (newToken != null && bban != null) {

                        // モデルを更新する

                        AuthModel model = AuthModel.sharedInstance();
                        // From here on, getAuthToken returns the new token for later requests.
                        model.updateAuth(newToken, bban);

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

        // Each completed operation produces exactly one CONNECT_PASSCODE message, success or
        // error.
        if (error == null) {

            sendMessage(PLCAMessage.PresenterMessage.CONNECT_PASSCODE_SUCCEED);

        } else {

            sendErrorMessage(PLCAMessage.PresenterMessage.CONNECT_PASSCODE_ERROR, error);
        }
    }
}

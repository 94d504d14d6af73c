/*
 * Sends an entry code and bban, together with the current auth token and restore ID, to the
 * remote-connect API. On success it replaces the token and bban in AuthModel with the values the
 * server returns. requestConnectEntrycode checks these prerequisites, builds the request and keeps
 * its operation in mConnectEntrycodeOperation. onFinished claims that operation, parses it through
 * onConnectEntrycodeFinished and clears the field. Operations it does not own go on to
 * AuthBasePresenter. The request uses the same factory as the passcode presenter,
 * createRequestConnectRemote, and differs only in its parameters.
 */
package jp.co.calrorex.shared.plca.presenter;

import java.util.ArrayList;
import java.util.List;

import jp.co.calrorex.shared.apputil.AppIdManager;
import jp.co.calrorex.shared.plca.PLCAError;
import jp.co.calrorex.shared.plca.PLCAMessage;
import jp.co.calrorex.shared.plca.model.AuthModel;
import jp.co.calrorex.shared.plca.request.PLCAApiRequest;
import jp.co.calrorex.shared.plca.ui.AuthConnectEntrycodeFragment;
import jp.co.calrorex.shared.util.JsonUtils;
import jp.co.calrorex.shared.util.operation.Operation;
import jp.co.calrorex.shared.util.operation.UrlOperation;
import jp.co.calrorex.shared.util.request.UrlRequest;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 認証_遠隔ログイン有効化Presenter
 *
 * @see PLCAError
 * @see PLCAMessage
 * @see PLCAApiRequest
 * @see AuthModel
 * @see UrlOperation
 * @see Operation.OperationListener
 */
public class AuthConnectEntrycodePresenter extends AuthBasePresenter {

    /**
     * ログ用のTAG
     */
    private static final String TAG = AuthConnectEntrycodePresenter.class.getSimpleName();

    /**
     * 自身で発行するオペレーションintance(エントリコードリクエスト)
     */
    private UrlOperation mConnectEntrycodeOperation;

    /**
     * コンストラクタ
     *
     * @param presentView presentViewのインスタンス
     */
    public AuthConnectEntrycodePresenter(AuthConnectEntrycodeFragment presentView) {
        super(presentView);
    }

    @Override
    public synchronized void onFinished(Operation operation) {

        // Only the stored entry-code operation matches. Device-ID and terms completions are routed
        // by the base class.
        if (operation.equals(mConnectEntrycodeOperation)) {

            onConnectEntrycodeFinished((PLCAApiRequest) mConnectEntrycodeOperation.getRequest());
            // The field is cleared after parsing so that requestConnectEntrycode accepts a new
            // call.
            mConnectEntrycodeOperation = null;

        } else {

            super.onFinished(operation);

        }
    }

    /**
     * エントリコードリクエスト
     *
     * <p>非同期処理</p>
     * <p>エントリコードリクエストのHTTPアクセスを行う</p>
     * <p>操作完了時にはonConnectEntrycodeFinishedがコールされる</p>
     * <p>メッセージはPresentViewに配信される</p>
     * <p>{@link PLCAMessage.PresenterMessage#CONNECT_ENTRYCODE_SUCCEED}</p>
     * <p>{@link PLCAMessage.PresenterMessage#CONNECT_ENTRYCODE_ERROR}</p>
     * <p>以下のエラーの可能性があり、必ずエラーチェックすること</p>
     * <p>{@link PLCAError.LibraryErrorCode#UNEXPECTED}</p>
     * <p>リクエストに必要な情報が欠けているとき</p>
     * <p>レスポンスに必要な情報が含まれないとき</p>
     *
     * @param entrycode エントリコード
     * @param bban      bban
     */
    public void requestConnectEntrycode(String entrycode, String bban) {
        // While an entry-code request is running, further calls are ignored without any message.
        if (mConnectEntrycodeOperation == null) {

            // A token must already exist in AuthModel from an earlier login. If it is missing, the
            // view gets CONNECT_ENTRYCODE_ERROR with UNEXPECTED.
            String authToken = AuthModel.sharedInstance().getAuthToken();
            if (authToken == null) {

                // ありえないけど変なエラーを返す
                PLCAError error = PLCAError.createLibraryError(
                        PLCAError.LibraryErrorCode.UNEXPECTED.getErrorCode(), null);
                sendErrorMessage(PLCAMessage.PresenterMessage.CONNECT_ENTRYCODE_ERROR, error);

                // ありえないけどオペレーションは作成しない
            } else {

                String restoreId = AppIdManager.sharedInstance().getRestoreId();
                // The restore ID is checked only after the token, so a missing token is reported
                // first and the restore ID is not read at all.
                if (restoreId == null) {

                    // ありえないけど変なエラーを返す
                    PLCAError error = PLCAError.createLibraryError(
                            PLCAError.LibraryErrorCode.UNEXPECTED.getErrorCode(), null);
                    sendErrorMessage(PLCAMessage.PresenterMessage.CONNECT_ENTRYCODE_ERROR, error);

                    // ありえないけどオペレーションは作成しない
                } else {

                    // entrycode and bban are not checked here and are sent as given under e_code
                    // and bban, next to token and deviceid.
                    List<NameValuePair> requestParams = new ArrayList<NameValuePair>();
                    requestParams.add(new BasicNameValuePair("token", authToken));
                    requestParams.add(new BasicNameValuePair("deviceid", restoreId));
                    requestParams.add(new BasicNameValuePair("e_code", entrycode));
                    requestParams.add(new BasicNameValuePair("bban", bban));

                    PLCAApiRequest request = PLCAApiRequest.createRequestConnectRemote(
                            requestParams);

                    mConnectEntrycodeOperation = new UrlOperation(request);
                    // The listener is set before start so the result comes back through this
                    // class's onFinished.
                    mConnectEntrycodeOperation.setListener(this);

                    mConnectEntrycodeOperation.start();
                }
            }
        }
    }

    /**
     * 具象クラスでの処理
     * <p>HTTPアクセス終了時のOperationコールバックを受けてエントリーコード
     * リクエストの結果解析を行う</p>
     *
     * @param request エントリーコードリクエストのHTTP通信リクエスト
     */
    protected void onConnectEntrycodeFinished(PLCAApiRequest request) {
        // Success needs no request error, ResultStatus OK, a JSON body, and both new_token and
        // bban. For example, a body with new_token but no bban fails, gives UNEXPECTED and leaves
        // the stored token unchanged.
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

                    if (newToken != null && bban != null) {

                        // モデルを更新する

                        AuthModel model = AuthModel.sharedInstance();
                        // The old token is replaced only here. After this, later requests that
                        // read getAuthToken send new_token.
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

        // Exactly one of CONNECT_ENTRYCODE_SUCCEED or CONNECT_ENTRYCODE_ERROR is posted for each
        // completed operation.
        if (error == null) {

            sendMessage(PLCAMessage.PresenterMessage.CONNECT_ENTRYCODE_SUCCEED);

        } else {

            sendErrorMessage(PLCAMessage.PresenterMessage.CONNECT_ENTRYCODE_ERROR, error);

        }
    }
}

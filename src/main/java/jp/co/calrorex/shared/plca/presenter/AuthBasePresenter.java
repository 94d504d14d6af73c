/*
 * Shared base for the authentication presenters. It listens to the HTTP operations it starts,
 * turns each result into a PresenterMessage and posts it to the view on the main thread. It owns
 * two operations, a device-ID info lookup and a terms check. Each is held in a field while
 * running, matched in onFinished when it completes, parsed into AuthModel on success, and then
 * cleared. Subclasses add their own operation fields, override onFinished to claim their operation
 * first, and pass anything else here. Busy and idle state is relayed for any operation that
 * reports to this listener.
 */
package jp.co.calrorex.shared.plca.presenter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import jp.co.calrorex.shared.apputil.AppIdManager;
import jp.co.calrorex.shared.plca.PLCAError;
import jp.co.calrorex.shared.plca.PLCAMessage;
import jp.co.calrorex.shared.plca.model.AuthAccount;
import jp.co.calrorex.shared.plca.model.AuthModel;
import jp.co.calrorex.shared.plca.model.DeviceIdInfo;
import jp.co.calrorex.shared.plca.model.TermsInfo;
import jp.co.calrorex.shared.plca.request.PLCAApiRequest;
import jp.co.calrorex.shared.util.JsonUtils;
import jp.co.calrorex.shared.util.LibLog;
import jp.co.calrorex.shared.util.operation.Operation;
import jp.co.calrorex.shared.util.operation.UrlOperation;
import jp.co.calrorex.shared.util.request.UrlRequest;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 認証_全コンポーネント共通Presenter
 *
 * @see LibLog
 * @see PLCAError
 * @see PLCAError.LibraryErrorCode
 * @see PLCAMessage
 * @see PLCAMessage.PresenterMessage
 * @see PLCAApiRequest
 * @see AuthModel
 * @see UrlOperation
 * @see Operation.OperationListener
 * @see Presenter
 */
public abstract class AuthBasePresenter extends Presenter implements Operation.OperationListener {

    /**
     * ログ用のTAG
     */
    private static final String TAG = AuthBasePresenter.class.getSimpleName();

    /**
     * デフォルトのPresenterID
     */
    private static final int DEFAULT_PRESENTER_ID = 1000;

    /**
     * 自身で発行するオペレーションintance(デバイスID取得)
     */
    private UrlOperation mGetDeviceIdInfoOperation;

    /**
     * 自身で発行するオペレーションintance(全体規約取得)
     */
    private UrlOperation mCheckTermsOperation;

    /**
     * Handler(UI操作を可能にする)
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * コンストラクタ
     *
     * @param presentView presentViewのインスタンス
     */
    public AuthBasePresenter(PresentView presentView) {
        // The view is passed to Presenter, and getPresentView reads it back when queued messages
        // are delivered.
        super(presentView);
    }

    /**
     * This is not overridden by the subclasses shown, so their operations also produce the
     * EXECUTING/EXECUTED pair. The view therefore cannot tell from these messages which request is
     * busy.
     */
    @Override
    public synchronized void onChangeExecuting(Operation operation, boolean isExecuting) {

        if (isExecuting) {

            // This is posted through the main-thread Handler like every other message, so it
            // arrives in order with the result messages.
            sendMessage(PLCAMessage.PresenterMessage.OPERATION_EXECUTING);

        } else {

            sendMessage(PLCAMessage.PresenterMessage.OPERATION_EXECUTED);
        }
    }

    @Override
    public synchronized void onFinished(Operation operation) {

        // Each field is null when idle, and operation.equals(null) is false, so an idle slot never
        // matches.
        if (operation.equals(mGetDeviceIdInfoOperation)) {

            // Parsing runs before the field is cleared, inside this synchronized method, so a new
            // request for the same kind cannot start while its result is being handled.
            onGetDeviceIdInfoFinished((PLCAApiRequest) mGetDeviceIdInfoOperation.getRequest());
            mGetDeviceIdInfoOperation = null;

        } else if (operation.equals(mCheckTermsOperation)) {

            onCheckTermsFinished((PLCAApiRequest) mCheckTermsOperation.getRequest());
            mCheckTermsOperation = null;

        } else {
            // An operation matching no field is only logged at debug level; the view receives
            // nothing for it.
            LibLog.d(TAG, "Unexpected operation finished");
        }
    }

    /**
     * Cancellation sends no message and does not clear either operation field.
     */
    @Override
    public synchronized void onCancelled(Operation operation) {
        // 何も処理しない
    }

    /**
     * デバイスIDの情報取得
     *
     * <p>非同期処理</p>
     * <p>デバイス情報APIのHTTPアクセスを行う</p>
     * <p>操作完了時にはonGetDeviceIdInfoFinishedがコールされる</p>
     * <p>メッセージはPresentViewに配信される</p>
     * <p>{@link PLCAMessage.PresenterMessage#GET_DEVICEID_INFO_SUCCEED}</p>
     * <p>{@link PLCAMessage.PresenterMessage#GET_DEVICEID_INFO_ERROR}</p>
     * <p>以下のエラーの可能性があり、必ずエラーチェックすること</p>
     * <p>{@link PLCAError.LibraryErrorCode#UNEXPECTED}</p>
     * <p>リクエストに必要な情報が欠けているとき</p>
     * <p>レスポンスに必要な情報が含まれないとき</p>
     */
    public void requestGetDeviceIdInfo() {

        // While a device-ID lookup is running, further calls are ignored.
        if (mGetDeviceIdInfoOperation == null) {

            String restoreId = AppIdManager.sharedInstance().getRestoreId();

            // Without a restore ID, GET_DEVICEID_INFO_ERROR carries UNEXPECTED and no operation is
            // created.
            if (restoreId == null) {

                // ありえないけど変なエラーを返す
                PLCAError error = PLCAError.createLibraryError(
                        PLCAError.LibraryErrorCode.UNEXPECTED.getErrorCode(), null);
                sendErrorMessage(PLCAMessage.PresenterMessage.GET_DEVICEID_INFO_ERROR, error);

                // ありえないけどオペレーションは作成しない

            } else {
                List<NameValuePair> requestParams = new ArrayList<NameValuePair>();
                // The lookup sends the restore ID under the single key deviceid.
                requestParams.add(new BasicNameValuePair("deviceid", restoreId));

                PLCAApiRequest request = PLCAApiRequest.createRequestGetDeviceIdInfo(requestParams);

                mGetDeviceIdInfoOperation = new UrlOperation(request);
                // The listener must be set before start so that onFinished can route the result
                // back through the field.
                mGetDeviceIdInfoOperation.setListener(this);

                mGetDeviceIdInfoOperation.start();
            }
        }
    }

    /**
     * 全体規約取得
     *
     * <p>非同期処理</p>
     * <p>全体規約取得APIのHTTPアクセスを行う</p>
     * <p>操作完了時にはonCheckTermsFinishedがコールされる</p>
     * <p>メッセージはPresentViewに配信される</p>
     * <p>{@link PLCAMessage.PresenterMessage#CHECK_TERMS_SUCCEED}</p>
     * <p>{@link PLCAMessage.PresenterMessage#CHECK_TERMS_ERROR}</p>
     * <p>以下のエラーの可能性があり、必ずエラーチェックすること</p>
     * <p>{@link PLCAError.LibraryErrorCode#UNEXPECTED}</p>
     * <p>レスポンスに必要な情報が含まれないとき</p>
     */
    public void requestCheckTerms() {
        // This request has no missing-value branch. The account's login ID and password are sent
        // as they are under loginid and passwd.
        if (mCheckTermsOperation == null) {

            AuthAccount authAccount = AuthModel.sharedInstance().getAuthAccount();
            String loginId = authAccount.getLoginId();
            String password = authAccount.getPassword();

            List<NameValuePair> requestParams = new ArrayList<NameValuePair>();
            requestParams.add(new BasicNameValuePair("loginid", loginId));
            requestParams.add(new BasicNameValuePair("passwd", password));

            PLCAApiRequest request = PLCAApiRequest.createRequestCheckTerms(requestParams);

            mCheckTermsOperation = new UrlOperation(request);
            mCheckTermsOperation.setListener(this);

            mCheckTermsOperation.start();
        }
    }

    /**
     * メッセージ送信
     *
     * @param msgID Presenterが送信するMessageのID
     */
    protected void sendMessage(PLCAMessage.PresenterMessage msgID) {
        // The message is built on the calling thread with the fixed presenter ID 1000 and no
        // error. Only delivery is deferred.
        final Message msg = PLCAMessage.createPresenterMessage(msgID, DEFAULT_PRESENTER_ID, null);
        // Posting to a Handler on the main Looper moves view delivery onto the UI thread,
        // whichever thread raised the operation callback.
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                // The view is fetched when the Runnable runs, not when it is posted. If it is null
                // by then, the message is dropped.
                PresentView presentView = getPresentView();
                if (presentView != null) {
                    presentView.postPresenterMessage(msg);
                }
            }
        });
    }

    /**
     * エラーメッセージ送信
     *
     * @param msgID Presenterが送信するMessageのID
     * @param error エラー内容
     */
    protected void sendErrorMessage(PLCAMessage.PresenterMessage msgID, PLCAError error) {
        // This works like sendMessage, except the PLCAError travels inside the message so the view
        // can read the error code.
        final Message msg = PLCAMessage.createPresenterMessage(msgID,
                DEFAULT_PRESENTER_ID, error);
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                PresentView presentView = getPresentView();
                if (presentView != null) {
                    presentView.postPresenterMessage(msg);
                }
            }
        });
    }

    /**
     * 具象クラスでの処理
     * <p>HTTPアクセス終了時のOperationコールバックをうけてデバイスID取得の
     * 結果解析を行う</p>
     *
     * @param request デバイスID取得のHTTP通信リクエスト
     */
    protected void onGetDeviceIdInfoFinished(PLCAApiRequest request) {
        // A request error is forwarded as is. Otherwise success needs ResultStatus OK, a non-null
        // JSON body and DeviceIdInfo.isValid(). Failing any of these gives UNEXPECTED.
        PLCAError error = request.getError();

        if (error == null) {

            // エラーが無ければ続ける

            boolean isSuccess = false;

            if (request.getResultStatus() == UrlRequest.ResultStatus.OK) {

                JSONObject jsonResponse = request.getJsonResponse();
                if (jsonResponse != null) {

                    // Validity is judged by DeviceIdInfo itself, so this method does not check
                    // individual JSON keys.
                    DeviceIdInfo deviceIdInfo = DeviceIdInfo.createFromJson(jsonResponse);

                    if (deviceIdInfo.isValid()) {

                        // モデルを更新する

                        AuthModel model = AuthModel.sharedInstance();
                        // AuthModel changes only on this success path. A failed lookup leaves the
                        // previous device info in place.
                        model.setDeviceIdInfo(deviceIdInfo);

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

        if (error == null) {

            sendMessage(PLCAMessage.PresenterMessage.GET_DEVICEID_INFO_SUCCEED);

        } else {

            sendErrorMessage(PLCAMessage.PresenterMessage.GET_DEVICEID_INFO_ERROR, error);

        }
    }

    /**
     * 具象クラスでの処理
     * <p>HTTPアクセス終了時のOperationコールバックを受けて全体規約取得の
     * 結果解析を行う</p>
     *
     * @param request 全体規約取得のHTTP通信リクエスト
     */
    protected void onCheckTermsFinished(PLCAApiRequest request) {
        // Both webid_terms and smapho_terms must be non-null. For example, a body that has only
        // webid_terms fails the check, yields UNEXPECTED and leaves the model untouched.
        PLCAError error = request.getError();

        if (error == null) {

            // エラーが無ければ続ける

            boolean isSuccess = false;

            if (request.getResultStatus() == UrlRequest.ResultStatus.OK) {

                JSONObject jsonResponse = request.getJsonResponse();
                if (jsonResponse != null) {

                    // jsonResponseの内容を取得

                    String webIdTerms = JsonUtils.getString(jsonResponse, "webid_terms");
                    String smaPhoTerms = JsonUtils.getString(jsonResponse, "smapho_terms");

                    if (webIdTerms != null && smaPhoTerms != null) {

                        // The two strings are stored in the model together as one TermsInfo, so
                        // neither is saved without the other.
                        TermsInfo termsInfo = new TermsInfo(webIdTerms, smaPhoTerms);

                        // モデルを更新する

                        AuthModel model = AuthModel.sharedInstance();
                        model.setTermsInfo(termsInfo);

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

        if (error == null) {

            // Listeners of the SUCCEED message can read the new TermsInfo from AuthModel, because
            // the model is updated before the message is queued.
            sendMessage(PLCAMessage.PresenterMessage.CHECK_TERMS_SUCCEED);

        } else {

            sendErrorMessage(PLCAMessage.PresenterMessage.CHECK_TERMS_ERROR, error);

        }
    }
}

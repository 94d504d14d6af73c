/*
 * Asks the server to issue an AutoId for the device ID stored in AppIdManager and saves the result
 * in AuthModel. requestIssueAutoId refuses to start without a device ID and keeps at most one call
 * in flight through its operation field, which onFinished clears after the reply handler has run.
 * A reply counts as success only if it carries token, autoid and autoid_passwd; these are then
 * stored as AutoId auth data and as a DeviceIdInfo, and the view gets ISSUE_AUTOID_SUCCEED,
 * otherwise ISSUE_AUTOID_ERROR.
 */
package jp.co.calrorex.shared.plca.presenter;

import java.util.ArrayList;
import java.util.List;

import jp.co.calrorex.shared.apputil.AppIdManager;
import jp.co.calrorex.shared.plca.PLCAError;
import jp.co.calrorex.shared.plca.PLCAMessage;
import jp.co.calrorex.shared.plca.model.AuthModel;
import jp.co.calrorex.shared.plca.model.DeviceIdInfo;
import jp.co.calrorex.shared.plca.request.PLCAApiRequest;
import jp.co.calrorex.shared.plca.ui.AuthPublishAutoIdFragment;
import jp.co.calrorex.shared.util.JsonUtils;
import jp.co.calrorex.shared.util.operation.Operation;
import jp.co.calrorex.shared.util.operation.UrlOperation;
import jp.co.calrorex.shared.util.request.UrlRequest;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * AuthPublishAutoIdFragment用presenter
 * @see AuthPublishAutoIdFragment
 */
public class AuthPublishAutoIdPresenter extends AuthBasePresenter {
    /**
     * Tag used for logging; not read in this class.
     */
    private static final String TAG = AuthPublishAutoIdPresenter.class.getSimpleName();

    // ============================================================================================================================
    // member

    private UrlOperation                mIssueAutoIdOperation;          // autoid_issue API reqest用

    // ============================================================================================================================
    // constructor

    public AuthPublishAutoIdPresenter(AuthPublishAutoIdFragment presentView) {
        super(presentView);
    }

    // ============================================================================================================================
    // implements Presenter

    @Override
    public synchronized void onFinished(Operation operation) {
        // A null field never equals a real operation, so only the pending issue call is handled
        // here and the rest go to the base class.
        if (operation.equals(mIssueAutoIdOperation)) {
            onIssueAutoIdFinished((PLCAApiRequest) mIssueAutoIdOperation.getRequest());
            // The field is cleared after the handler, so a new issue request made inside the
            // handler is ignored as a duplicate.
            mIssueAutoIdOperation = null;

        } else {
            super.onFinished(operation);
        }
    }

    // ============================================================================================================================
    // request access

    /**
     * AutoId発行
     */
    public void requestIssueAutoId() {
        // While an issue call runs, repeat calls do nothing and send no message.
        if (mIssueAutoIdOperation == null) {
            // DeviceId取得
            String deviceId = AppIdManager.sharedInstance().getRestoreId();
            // A null device ID sends ISSUE_AUTOID_ERROR with UNEXPECTED at once; no operation is
            // stored, so the call can be retried after a device ID exists.
            if (deviceId == null) {
                // DeviceIdがnullってどゆこと？
                PLCAError error = PLCAError.createLibraryError(PLCAError.LibraryErrorCode.UNEXPECTED.getErrorCode(), null);
                sendErrorMessage(PLCAMessage.PresenterMessage.ISSUE_AUTOID_ERROR, error);
            } else {
                List<NameValuePair> pairs = new ArrayList<NameValuePair>();
                // The device ID is the only parameter sent.
                pairs.add(new BasicNameValuePair("deviceid", deviceId));
                PLCAApiRequest request = PLCAApiRequest.createRequestIssueAutoId(pairs);
                mIssueAutoIdOperation = new UrlOperation(request);
                mIssueAutoIdOperation.setListener(this);
                mIssueAutoIdOperation.start();
            }
        }
    }

    // ============================================================================================================================
    // privates

    /**
     * autoid_issue response処理
     * @param request autoid_issue APIrequest
     */
    private void onIssueAutoIdFinished(PLCAApiRequest request) {
        // An error attached to the request is passed on unchanged; only when there is none is the
        // reply body checked.
        PLCAError error = request.getError();
        if (error == null) {
            // リクエストが成功していれば
            boolean isSucceed = false;
            if (request.getResultStatus() == UrlRequest.ResultStatus.OK) {
                // レスポンスからデータ取得してモデルにセット
                JSONObject jsonResponse = request.getJsonResponse();
                if (jsonResponse != null) {
                    String token = JsonUtils.getString(jsonResponse, "token");
                    String autoId = JsonUtils.getString(jsonResponse, "autoid");
                    String autoIdPassword = JsonUtils.getString(jsonResponse, "autoid_passwd");
                    // All three values are required. For example, an OK reply with token and
                    // autoid_passwd but no autoid leaves AuthModel untouched and reports
                    // UNEXPECTED. On success the DeviceIdInfo is created with its flag true.
                    if (token != null && autoId != null && autoIdPassword != null) {
                        // AutoID認証データをセット
                        AuthModel.sharedInstance().setAutoIdAuth(token, autoId, autoIdPassword);
                        // DeviceId情報をセット
                        AuthModel.sharedInstance().setDeviceIdInfo(new DeviceIdInfo(true, autoId, autoIdPassword));
                        isSucceed = true;
                    }
                }
            }

            // A non-OK status with no attached error also lands here, so it is reported rather
            // than treated as success.
            if (!isSucceed) {
                // Token取得に失敗(レスポンス異常)
                error = PLCAError.createLibraryError(PLCAError.LibraryErrorCode.UNEXPECTED.getErrorCode(), null);
            }
        }

        // Each handled reply sends exactly one message.
        if (error == null) {
            sendMessage(PLCAMessage.PresenterMessage.ISSUE_AUTOID_SUCCEED);
        } else {
            sendErrorMessage(PLCAMessage.PresenterMessage.ISSUE_AUTOID_ERROR, error);
        }
    }

} // AuthPublishAutoIdPresenter

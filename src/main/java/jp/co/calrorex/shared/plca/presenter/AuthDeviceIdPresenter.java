/*
 * Runs the device-identity steps for its fragment: loading the shared app config, asking the
 * server to generate a device ID, and asking it to issue an AutoId for that device ID. Each
 * request method starts one operation and keeps it in a field while it runs, and it ignores repeat
 * calls until onFinished matches that operation, runs its handler and clears the field. Handlers
 * store results in the AppIdManager or AuthModel singletons and send the view one success or error
 * message. The AutoId request reads the device ID that a successful generate step stored, so
 * generation has to succeed first.
 */
package jp.co.calrorex.shared.plca.presenter;

import java.util.ArrayList;
import java.util.List;

import jp.co.calrorex.shared.apputil.AppIdManager;
import jp.co.calrorex.shared.plca.PLCAAppConfig;
import jp.co.calrorex.shared.plca.PLCAError;
import jp.co.calrorex.shared.plca.PLCAMessage;
import jp.co.calrorex.shared.plca.model.AuthModel;
import jp.co.calrorex.shared.plca.model.DeviceIdInfo;
import jp.co.calrorex.shared.plca.request.PLCAApiRequest;
import jp.co.calrorex.shared.plca.ui.AuthDeviceIdFragment;
import jp.co.calrorex.shared.util.JsonUtils;
import jp.co.calrorex.shared.util.operation.Operation;
import jp.co.calrorex.shared.util.operation.UrlOperation;
import jp.co.calrorex.shared.util.request.UrlRequest;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * AuthDeviceIdFragment用presenter
 * @see AuthDeviceIdFragment
 */
public class AuthDeviceIdPresenter extends AuthBasePresenter {
    /**
     * Tag used for logging; not read in this class.
     */
    private static final String TAG = AuthDeviceIdPresenter.class.getSimpleName();

    // ============================================================================================================================
    // member

    private UrlOperation            mGenerateDeviceIdOperation;     // generate_deviceid API reqest用
    /**
     * Non-null from the moment requestIssueAutoId starts a call until onFinished has handled it,
     * so a second concurrent autoid_issue call is refused.
     */
    private UrlOperation            mIssueAutoIdOperation;          // autoid_issue API reqest用
    /**
     * The same in-flight guard for the config load, whose work is the anonymous main() in
     * requestAppConfig rather than a URL request.
     */
    private Operation               mLoadAppConfigOperation;        // PLCAAppConfig読み込み用

    // ============================================================================================================================
    // constructor

    public AuthDeviceIdPresenter(AuthDeviceIdFragment presentView) {
        super(presentView);
    }

    // ============================================================================================================================
    // implements Presenter

    @Override
    public synchronized void onFinished(Operation operation) {
        // Each branch compares the finished operation with a field before that field is cleared; a
        // null field never equals a real operation, so stale or foreign operations fall through to
        // the base class.
        if (operation.equals(mLoadAppConfigOperation)) {
            onLoadAppConfigFinished();
            // The field is cleared after the handler, so a load requested while the handler is
            // still running is treated as in flight and dropped.
            mLoadAppConfigOperation = null;

        } else if (operation.equals(mGenerateDeviceIdOperation)) {
            onGenerateDeviceIdFinished((PLCAApiRequest) mGenerateDeviceIdOperation.getRequest());
            mGenerateDeviceIdOperation = null;

        } else if (operation.equals(mIssueAutoIdOperation)) {
            onIssueAutoIdFinished((PLCAApiRequest) mIssueAutoIdOperation.getRequest());
            mIssueAutoIdOperation = null;

        } else {
            super.onFinished(operation);
        }
    }

    // ============================================================================================================================
    // request access

    /**
     * PLCAAppConfigの読み込み
     */
    public void requestAppConfig() {
        // A call while a load is running does nothing, and the caller gets the single completion
        // message of the running load.
        if (mLoadAppConfigOperation == null) {
            mLoadAppConfigOperation = new Operation() {
                @Override
                public void main() {
                    // 実際の処理はここでやる
                    PLCAAppConfig.loadAppConfig();
                }
            };
            mLoadAppConfigOperation.setListener(this);
            mLoadAppConfigOperation.start();
        }
    }

    /**
     * DeviceId発行
     */
    public void requestGenerateDeviceId() {
        if (mGenerateDeviceIdOperation == null) {
            // Generation sends no parameters, and the server reply supplies the device ID.
            PLCAApiRequest request = PLCAApiRequest.createRequestGenerateDeviceId(null);
            mGenerateDeviceIdOperation = new UrlOperation(request);
            mGenerateDeviceIdOperation.setListener(this);
            mGenerateDeviceIdOperation.start();
        }
    }

    /**
     * AutoId発行
     */
    public void requestIssueAutoId() {
        if (mIssueAutoIdOperation == null) {
            // DeviceId取得
            String deviceId = AppIdManager.sharedInstance().getRestoreId();
            // Without a stored device ID no request is built and the field stays null, so the
            // error is sent at once and a later call can retry.
            if (deviceId == null) {
                // DeviceIdがnullってどゆこと？
                PLCAError error = PLCAError.createLibraryError(PLCAError.LibraryErrorCode.UNEXPECTED.getErrorCode(), null);
                sendErrorMessage(PLCAMessage.PresenterMessage.ISSUE_AUTOID_ERROR, error);
            } else {
                List<NameValuePair> pairs = new ArrayList<NameValuePair>();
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
     * PLCAAppConfig読み込みtask完了処理
     */
    private void onLoadAppConfigFinished() {
        // Success needs both a loaded config and a non-null app ID array; if either is missing,
        // the view gets LOAD_APP_CONFIG_ERROR with the SERVER code.
        boolean isSucceed = false;
        if (PLCAAppConfig.isLoaded()) {
            // AppConfig読み込み成功していたら
            // HikaritvPackageNamesをset
            JSONArray appIds = PLCAAppConfig.getAppIds();
            if (appIds != null) {
                AppIdManager.sharedInstance().setHikaritvPackageNames(appIds);
                isSucceed = true;
            }
        }

        if (isSucceed) {
            sendMessage(PLCAMessage.PresenterMessage.LOAD_APP_CONFIG_SUCCEED);
        } else {
            sendErrorMessage(PLCAMessage.PresenterMessage.LOAD_APP_CONFIG_ERROR, PLCAError.createLibraryError(PLCAError.LibraryErrorCode.SERVER.getErrorCode(), null));
        }
    }

    /**
     * generate_deviceid response処理
     * @param request generate_deviceid APIrequest
     */
    private void onGenerateDeviceIdFinished(PLCAApiRequest request) {
        // There are three outcomes: an error attached to the request is passed on unchanged; an OK
        // status whose JSON has a non-null "deviceid" stores it and succeeds; anything else, such
        // as an OK reply without that key, becomes an UNEXPECTED library error.
        PLCAError error = request.getError();
        if (error == null) {
            // リクエストが成功していれば
            boolean isSucceed = false;
            if (request.getResultStatus() == UrlRequest.ResultStatus.OK) {
                // レスポンスからDeviceIdを取得して保存
                JSONObject jsonResponse = request.getJsonResponse();
                if (jsonResponse != null) {
                    String deviceId = JsonUtils.getString(jsonResponse, "deviceid");
                    if (deviceId != null) {
                        // This stored value is what requestIssueAutoId later sends as the deviceid
                        // parameter.
                        AppIdManager.sharedInstance().setRestoreId(deviceId);
                        isSucceed = true;
                    }
                }
            }

            // This branch is also reached when the status is not OK but no error was attached, so
            // such a reply is still reported as a failure.
            if (!isSucceed) {
                // DeviceId発行に失敗していたらError
                error = PLCAError.createLibraryError(PLCAError.LibraryErrorCode.UNEXPECTED.getErrorCode(), null);
            }
        }

        if (error == null) {
            // エラーなし
            sendMessage(PLCAMessage.PresenterMessage.GENERATE_DEVICEID_SUCCEED);
        } else {
            sendErrorMessage(PLCAMessage.PresenterMessage.GENERATE_DEVICEID_ERROR, error);
        }
    }

    /**
     * autoid_issue response処理
     * @param request autoid_issue APIrequest
     */
    private void onIssueAutoIdFinished(PLCAApiRequest request) {
        // The flow matches the device ID handler; only the keys read and the model fields written
        // differ.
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
                    // All three values must be present. For example, a reply with token and autoid
                    // but no autoid_passwd writes nothing to AuthModel and ends as
                    // ISSUE_AUTOID_ERROR with UNEXPECTED. On success the ID and password go both
                    // into the AutoId auth data with the token and into a DeviceIdInfo whose flag
                    // is true.
                    if (token != null && autoId != null && autoIdPassword != null) {
                        // AutoID認証データをセット
                        AuthModel.sharedInstance().setAutoIdAuth(token, autoId, autoIdPassword);
                        // DeviceId情報をセット
                        AuthModel.sharedInstance().setDeviceIdInfo(new DeviceIdInfo(true, autoId, autoIdPassword));
                        isSucceed = true;
                    }
                }
            }

            if (!isSucceed) {
                // Token取得に失敗(レスポンス異常)
                error = PLCAError.createLibraryError(PLCAError.LibraryErrorCode.UNEXPECTED.getErrorCode(), null);
            }
        }

        // Every finished request produces exactly one message, either success or error.
        if (error == null) {
            sendMessage(PLCAMessage.PresenterMessage.ISSUE_AUTOID_SUCCEED);
        } else {
            sendErrorMessage(PLCAMessage.PresenterMessage.ISSUE_AUTOID_ERROR, error);
        }
    }

} // AuthDeviceIdPresenter

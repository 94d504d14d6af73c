/*
 * Serves a fragment that shows an image from a fixed URL and logs in with the AutoId credentials
 * saved in AuthModel's DeviceIdInfo. The image is cached in a static field, so every instance of
 * this presenter sees a bitmap loaded by any of them, and a failed load keeps the earlier one.
 * Each operation field guards against a second concurrent request and is cleared by onFinished
 * after its handler runs. A login reply with a token is saved through setLoginAuth with its flag
 * true, and the view receives one success or error message per finished operation.
 */
package jp.co.calrorex.shared.plca.presenter;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

import jp.co.calrorex.shared.apputil.AppIdManager;
import jp.co.calrorex.shared.plca.PLCAApi;
import jp.co.calrorex.shared.plca.PLCAError;
import jp.co.calrorex.shared.plca.PLCAMessage;
import jp.co.calrorex.shared.plca.model.AuthModel;
import jp.co.calrorex.shared.plca.model.DeviceIdInfo;
import jp.co.calrorex.shared.plca.request.PLCAApiRequest;
import jp.co.calrorex.shared.plca.ui.AuthReuseAutoIdFragment;
import jp.co.calrorex.shared.util.JsonUtils;
import jp.co.calrorex.shared.util.operation.ImageOperation;
import jp.co.calrorex.shared.util.operation.Operation;
import jp.co.calrorex.shared.util.operation.UrlOperation;
import jp.co.calrorex.shared.util.request.UrlRequest;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * AuthReuseAutoIdFragment用presenter
 * @see AuthReuseAutoIdFragment
 */
public class AuthReuseAutoIdPresenter extends AuthBasePresenter {
    private static final String TAG = AuthPublishAutoIdPresenter.class.getSimpleName();

    // ============================================================================================================================
    // member

    private static Bitmap           mRelatedApplicationsImage;                  // 連携アプリイメージ

    /**
     * Non-null while the image download runs; the result is read from its getBitmap in onFinished.
     */
    private ImageOperation          mLoadRelatedApplicationsImageOperation;     // 連携アプリイメージ読み込み用
    /**
     * Non-null while the AutoId login runs; requestLoginByAutoId refuses to start another until
     * onFinished clears it.
     */
    private UrlOperation            mLoginByAutoIdOperation;                    // login API reqest用

    // ============================================================================================================================
    // constructor

    public AuthReuseAutoIdPresenter(AuthReuseAutoIdFragment presentView) {
        super(presentView);
    }

    // ============================================================================================================================
    // implements Presenter

    @Override
    public synchronized void onFinished(Operation operation) {
        // The image is taken from the operation before the field is cleared, since clearing first
        // would leave nothing to read it from.
        if (operation.equals(mLoadRelatedApplicationsImageOperation)) {
            onLoadRelatedApplicationsImageFinished(mLoadRelatedApplicationsImageOperation.getBitmap());
            mLoadRelatedApplicationsImageOperation = null;

        } else if (operation.equals(mLoginByAutoIdOperation)) {
            onLoginByAutoIdFinished((PLCAApiRequest) mLoginByAutoIdOperation.getRequest());
            // Cleared after the handler, so a login requested during onLoginByAutoIdFinished is
            // ignored as still in flight.
            mLoginByAutoIdOperation = null;

        } else {
            super.onFinished(operation);
        }
    }

    /**
     * 連携アプリイメージ取得(スレッドセーフ)
     * @return 連携アプリのイメージ
     */
    public synchronized Bitmap getRelatedApplicationsImage() {
        // This returns null until some load has succeeded; afterwards it returns the last
        // successful bitmap.
        return mRelatedApplicationsImage;
    }

    // ============================================================================================================================
    // request access

    /**
     * 連携アプリイメージ読み込み
     */
    public void requestRelatedApplicationsImage() {
        // This check does not return early. If no load is running, a new one still starts, and its
        // completion sends a second success message or an error even though a cached image exists.
        if (mRelatedApplicationsImage != null) {
            // 読み込み済みなら読み込み完了通知
            sendMessage(PLCAMessage.PresenterMessage.LOAD_RELATED_APPLICATION_IMAGE_SUCCEED);
        }

        // A call during a running load starts nothing more; the running load's result is the one
        // reported.
        if (mLoadRelatedApplicationsImageOperation == null) {
            // すでに実行中でなければリクエスト
            mLoadRelatedApplicationsImageOperation = new ImageOperation(PLCAApi.getRelatedApplicationsImageUrl());
            mLoadRelatedApplicationsImageOperation.setListener(this);
            mLoadRelatedApplicationsImageOperation.start();
        }
    }

    /**
     * AutoIdで自動ログイン
     */
    public void requestLoginByAutoId() {
        // Only one AutoId login can be in flight; extra calls send no message.
        if (mLoginByAutoIdOperation == null) {
            // リクエストパラメーター作成
            DeviceIdInfo deviceIdInfo = AuthModel.sharedInstance().getDeviceIdInfo();
            // The login ID and password come from DeviceIdInfo, so an AutoId must already have
            // been stored there.
            String loginId = deviceIdInfo.getWebId();
            String password = deviceIdInfo.getAutoIdPassword();
            String deviceId = AppIdManager.sharedInstance().getRestoreId();
            // If any value is null, LOGIN_BY_AUTOID_ERROR with UNEXPECTED is sent and no operation
            // is created, so a later call can retry.
            if (loginId == null || password == null || deviceId == null) {
                // WebID、PASSWORD、DEVICEIDがnullっておかしくね？
                PLCAError error = PLCAError.createLibraryError(PLCAError.LibraryErrorCode.UNEXPECTED.getErrorCode(), null);
                sendErrorMessage(PLCAMessage.PresenterMessage.LOGIN_BY_AUTOID_ERROR, error);
            } else {
                // パラメーター詰めて
                List<NameValuePair> pairs = new ArrayList<NameValuePair>();
                pairs.add(new BasicNameValuePair("loginid", loginId));
                pairs.add(new BasicNameValuePair("passwd", password));
                pairs.add(new BasicNameValuePair("deviceid", deviceId));
                // request生成・実行
                PLCAApiRequest request = PLCAApiRequest.createRequestLogin(pairs);
                mLoginByAutoIdOperation = new UrlOperation(request);
                mLoginByAutoIdOperation.setListener(this);
                mLoginByAutoIdOperation.start();
            }
        }
    }

    // ============================================================================================================================
    // privates

    /**
     * 連携アプリイメージ読み込み完了処理
     * @param bitmap 読み込まれたイメージ
     */
    private void onLoadRelatedApplicationsImageFinished(Bitmap bitmap) {
        // The cache write is locked on this instance, the same lock as getRelatedApplicationsImage
        // and onFinished.
        synchronized (this) {
            // A failed load (null) keeps an earlier success cached.
            if (bitmap != null) {
                mRelatedApplicationsImage = bitmap;
            }
        }

        // A null bitmap is reported with the SERVER code even when an earlier image is still
        // cached.
        if (bitmap != null) {
            sendMessage(PLCAMessage.PresenterMessage.LOAD_RELATED_APPLICATION_IMAGE_SUCCEED);
        } else {
            sendErrorMessage(PLCAMessage.PresenterMessage.LOAD_RELATED_APPLICATION_IMAGE_ERROR, PLCAError.createLibraryError(PLCAError.LibraryErrorCode.SERVER.getErrorCode(), null));
        }
    }

    /**
     * AutoIdでのログインresponse処理
     * @param request login APIrequest
     */
    private void onLoginByAutoIdFinished(PLCAApiRequest request) {
        // A request error passes through unchanged; otherwise success needs an OK status, a JSON
        // body and a non-null "token".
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
                        // Token取得に成功していたら、TokenとDeviceId情報のID・パスワードをモデルにセット
                        DeviceIdInfo deviceIdInfo = AuthModel.sharedInstance().getDeviceIdInfo();
                        // The credentials are read from DeviceIdInfo again at reply time rather
                        // than kept from the request.
                        String loginId = deviceIdInfo.getWebId();
                        String password = deviceIdInfo.getAutoIdPassword();
                        String bban = JsonUtils.getString(jsonResponse, "bban");
                        // The flag is true here, unlike the ID and password logins, and "bban" may
                        // be null, since it is stored without a check.
                        AuthModel.sharedInstance().setLoginAuth(token, true, loginId, password, bban);
                        isSucceed = true;
                    }
                }
            }

            // OK replies without a token and non-OK replies with no attached error both become
            // UNEXPECTED.
            if (!isSucceed) {
                // Token取得に失敗(レスポンス異常)
                error = PLCAError.createLibraryError(PLCAError.LibraryErrorCode.UNEXPECTED.getErrorCode(), null);
            }
        }

        // Each finished AutoId login sends exactly one message.
        if (error == null) {
            sendMessage(PLCAMessage.PresenterMessage.LOGIN_BY_AUTOID_SUCCEED);
        } else {
            sendErrorMessage(PLCAMessage.PresenterMessage.LOGIN_BY_AUTOID_ERROR, error);
        }
    }
} // AuthReuseAutoIdPresenter

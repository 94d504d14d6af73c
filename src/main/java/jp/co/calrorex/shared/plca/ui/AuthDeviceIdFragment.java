/*
 * Runs the device-ID step of login. On resume it either asks the presenter for device-ID info,
 * when AppIdManager already holds a restore ID, or loads the app config and then asks other
 * installed apps one at a time for a restore ID through startActivityForResult. When an app
 * returns an ID or no apps are left, nextSequence either requests device-ID info or generates a
 * new device ID. Presenter results come back through onPresenterMessage and lead either to the
 * next auth screen or to a retry dialog whose buttons re-issue the failed request.
 */
package jp.co.calrorex.shared.plca.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.co.calrorex.shared.apputil.AppIdManager;
import jp.co.calrorex.shared.plca.PLCAApi;
import jp.co.calrorex.shared.plca.PLCAError;
import jp.co.calrorex.shared.plca.PLCAMessage;
import jp.co.calrorex.shared.plca.R;
import jp.co.calrorex.shared.plca.model.AuthModel;
import jp.co.calrorex.shared.plca.model.DeviceIdInfo;
import jp.co.calrorex.shared.plca.presenter.AuthDeviceIdPresenter;
import jp.co.calrorex.shared.util.LibLog;

public class AuthDeviceIdFragment extends AuthBaseFragment {

	private static final String TAG = AuthDeviceIdFragment.class.getSimpleName();

	/**
	 * onActivityResult reads a restore ID only for results that carry this request code.
	 */
	private static final int APPID_ACTIVITY_REQUEST_CODE = 1000;

	private AuthDeviceIdPresenter mPresenter;

	/**
	 * Makes onResume request device-ID info at most once per fragment instance, so returning from
	 * a launched app does not repeat the request; nextSequence sets it as well.
	 */
	private boolean mGetDeviceIdInfoRequested;
	
	/**
	 * "loginid" sends every success path to AuthLoginIdLoginFragment; any other value, defaulting
	 * to "normal", follows the auto-ID and web-ID branches.
	 */
	private String mMode;

	// create

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mPresenter = new AuthDeviceIdPresenter(this);
		
		// The fragment must be created with an arguments Bundle, otherwise getArguments() returns
		// null and this line throws.
		mMode = getArguments().getString("mode");
		if (mMode == null) {
			mMode = "normal";
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.plca_fragment_authdeviceid, container, false);
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();

		setActionBarTitle(getResources().getString(R.string.plca_label_login_title));

		AppIdManager manager = AppIdManager.sharedInstance();
		String deviceId = manager.getRestoreId();
		// A stored restore ID means collection already finished, so the config load and app
		// queries are skipped.
		if (deviceId != null) {
			if (mGetDeviceIdInfoRequested == false) {
				AuthModel authModel = AuthModel.sharedInstance();
				// With a stored login ID but no auto-login, the user goes straight to the login-ID
				// screen and no server query is made.
				if (!authModel.canAutoLogin() && !TextUtils.isEmpty(authModel.getAuthLoginId())) {
					replaceFragment(new AuthLoginIdLoginFragment());
				} else {
					mPresenter.requestGetDeviceIdInfo();
					mGetDeviceIdInfoRequested = true;
				}
			}
		} else {
			// getRequested turns true once onLoadAppConfigSucceed calls setRequested, so a resume
			// while another app's activity is showing does not restart the config load.
			if (!manager.getRequested()) {
				setProgressText(getResources().getString(R.string.plca_label_progress_collect));
				mPresenter.requestAppConfig();
			}
			else {
				// 他アプリケーションに問い合わせ中はresumeが発生している時は
				// 何もしない (ユーザ操作を待つ)
				LibLog.v(TAG, "他アプリケーションに問い合わせ中");
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Unlinks this fragment from the presenter before the reference is dropped.
		mPresenter.setPresentView(null);
		mPresenter = null;
	}

	// onActivityResult

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		LibLog.v(TAG, "onActivityResult");

		if (requestCode == APPID_ACTIVITY_REQUEST_CODE) {
			if (resultCode == Activity.RESULT_OK && data != null) {
				// Success needs RESULT_OK, non-null data, and either result_code equal to USER_OK
				// or a non-null result_id; a USER_OK reply without result_id still stores that
				// null ID and ends the sequence.
				int appIdResultCode = data.getIntExtra("result_code", 0);
				String restoreId = data.getStringExtra("result_id");
				if (appIdResultCode == AppIdManager.APPID_RESULTCODE_USER_OK || restoreId != null) {
					AppIdManager manager = AppIdManager.sharedInstance();
					manager.setRestoreId(restoreId);

					nextSequence();
					return;
				}
			}
		}
		// Every other outcome (another request code, a non-OK result, null data or neither
		// condition met) is logged, and the next candidate app is tried; once none remain,
		// nextSequence runs with no ID.
		onResultNg(data);

		// 次のアプリがあれば起動する
		if (requestAppIdActivity() == false) {
			nextSequence();
		}
	}

	// Util

	/*
	 * Device IDを収集するアプリを起動する
	 * @return true: 起動を試みた(成功しているとは限らない)、false: 起動すべきアプリはもう無い
	 */
	private boolean requestAppIdActivity() {
		// Stays true when ActivityNotFoundException is caught: that app is then handled as one that
		// returned no result, so the next app is tried or the sequence continues.
		boolean requesting = true;

		setProgressText(getResources().getString(R.string.plca_label_progress_collect));
		showProgress();

		AppIdManager manager = AppIdManager.sharedInstance();
		// Each next() call uses up one candidate package name held by AppIdManager.
		if (manager.hasNext()) {
			String packageName = manager.next();
			try {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_PICK);
				// The called app must contain this exact activity class, otherwise
				// startActivityForResult throws ActivityNotFoundException.
				intent.setClassName(packageName, "jp.co.calrorex.shared.apputil.AppIdActivity");
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtra("protocol_version", AppIdManager.APPID_REQUEST_PROTOCOL_VERSION);
				startActivityForResult(intent, APPID_ACTIVITY_REQUEST_CODE);

				LibLog.d(TAG, "success startActivityForResult packageName: " + packageName);
			}
			catch (ActivityNotFoundException e) {
				// This recurses right away. For example, with one candidate that has no such
				// activity, the nested onActivityResult finds hasNext false and calls nextSequence
				// itself; the outer call then returns true, so its caller does not call
				// nextSequence a second time.
				onActivityResult(APPID_ACTIVITY_REQUEST_CODE, Activity.RESULT_CANCELED, null);
			}
		}
		else {
			requesting = false;
		}
		return requesting;
	}

	/*
	 * 他アプリからRESULT_OK以外が返った時のログを出力する
	 * @param data AppIdActivityから返された結果 (nullもあり)
	 */
	private void onResultNg(Intent data) {
		if (data != null) {
			int appIdResultCode = data.getIntExtra("result_code", 0);
			LibLog.d(TAG, "RESULT_CANCELLED AppIdResultCode: " + appIdResultCode);
		}
		else {
			LibLog.d(TAG, "RESULT_CANCELLED Intent: null (caught ActivityNotFoundException or pressed back button)");
		}
	}

	/*
	 * 他のアプリの呼び出しが終了した後のシーケンス処理
	 */
	private void nextSequence() {
		// Hides the progress shown by requestAppIdActivity before the server request starts.
		hideProgress();

		AppIdManager manager = AppIdManager.sharedInstance();
		String deviceId = manager.getRestoreId();
		if (deviceId != null) {
			setProgressText(getResources().getString(R.string.plca_label_progress_collect));
			mPresenter.requestGetDeviceIdInfo();
			mGetDeviceIdInfoRequested = true;
		} else {
			setProgressText(getResources().getString(R.string.plca_label_progress_collect));
			mPresenter.requestGenerateDeviceId();
		}
	}

	// autoid

	private void issueAutoId() {
		// When the option is set the auto ID is issued without asking; otherwise a confirmation
		// screen is shown.
		if (AuthModel.sharedInstance().isOptionPublishAutoIdNoConfirm()) {
			mPresenter.requestIssueAutoId();
		} else {
			replaceFragment(new AuthPublishAutoIdFragment());
		}
	}

	// messages

	@Override
	protected boolean onPresenterMessage(PLCAMessage.PresenterMessage presenterMessage,
			int presenterId, Object object) {
		// The result is true when super handled the message or for the six device-ID and auto-ID
		// cases; the two app-config cases run their handlers but leave it false.
		boolean handled = true;
		if (!super.onPresenterMessage(presenterMessage, presenterId, object)) {
			handled = false;
			switch (presenterMessage) {
				case LOAD_APP_CONFIG_SUCCEED:
					onLoadAppConfigSucceed();
					break;
				case LOAD_APP_CONFIG_ERROR:
					onLoadAppConfigError((PLCAError)object);
					break;
				case GENERATE_DEVICEID_SUCCEED:
					onGenerateDeviceIdSucceed();
					handled = true;
					break;
				case GENERATE_DEVICEID_ERROR:
					onGenerateDeviceIdError((PLCAError)object);
					handled = true;
					break;
				case GET_DEVICEID_INFO_SUCCEED:
					onGetDeviceIdInfoSucceed();
					handled = true;
					break;
				case GET_DEVICEID_INFO_ERROR:
					onGetDeviceIdInfoError((PLCAError)object);
					handled = true;
					break;
				case ISSUE_AUTOID_SUCCEED:
					onIssueAutoIdSucceed();
					handled = true;
					break;
				case ISSUE_AUTOID_ERROR:
					onIssueAutoIdError((PLCAError)object);
					handled = true;
					break;
			}
		}
		return handled;
	}
	
	@Override
	protected void onDialogPositiveButton(int dialogId, Object object) {
		// Each dialog ID maps back to the request that failed, and the positive button sends that
		// request again.
		DialogId did = DialogId.getDialogId(dialogId);
		switch (did) {
			case LOAD_APP_CONFIG_ERROR:
				mPresenter.requestAppConfig();	// retry
				break;
			case GENERATE_DEVICEID_ERROR:
				mPresenter.requestGenerateDeviceId();
				break;
			case GET_DEVICEID_INFO_ERROR:
				mPresenter.requestGetDeviceIdInfo();
				break;
			case ISSUE_AUTOID_ERROR:
				mPresenter.requestIssueAutoId();
				break;
		}
	}
	
	@Override
	protected void onDialogNegativeButton(int dialogId, Object object) {
		// When authentication is required the negative button also retries, because the user may
		// not leave without logging in. Otherwise it cancels the whole flow.
		if (AuthModel.sharedInstance().isOptionAuthRequired()) {
			DialogId did = DialogId.getDialogId(dialogId);
			switch (did) {
				case LOAD_APP_CONFIG_ERROR:
					mPresenter.requestAppConfig();	// retry
					break;
				case GENERATE_DEVICEID_ERROR:
					mPresenter.requestGenerateDeviceId();
					break;
				case GET_DEVICEID_INFO_ERROR:
					mPresenter.requestGetDeviceIdInfo();
					break;
				case ISSUE_AUTOID_ERROR:
					mPresenter.requestIssueAutoId();
					break;
			}
		} else {
			sendAuthCompletedUserCancelledAndFinish();
		}
	}

	private void onLoadAppConfigSucceed() {
		// Handlerを使って次回のループ処理にする
		Handler handler = new Handler();
		handler.post(new Runnable() {
			@Override
			public void run() {
				// 次のアプリがあれば起動する
				if (requestAppIdActivity() == false) {
					nextSequence();
				}
			}
		});
		
		// Runs before the posted Runnable, so the flag is already set when the first app is
		// launched and the resume that follows does not reload the config.
		AppIdManager manager = AppIdManager.sharedInstance();
		manager.setRequested();
	}

	private void onLoadAppConfigError(PLCAError error) {
		// Authentication-required mode offers only retry; otherwise the dialog also offers cancel.
		if (AuthModel.sharedInstance().isOptionAuthRequired()) {
			showErrorRetryDialog(DialogId.LOAD_APP_CONFIG_ERROR.getId(), error);
		} else {
			showErrorRetryCancelDialog(DialogId.LOAD_APP_CONFIG_ERROR.getId(), error);
		}
	}

	private void onGenerateDeviceIdSucceed() {
		if (mMode.equals("loginid")) {
			replaceFragment(new AuthLoginIdLoginFragment());
		} else {
			issueAutoId();
		}
	}

	private void onGenerateDeviceIdError(PLCAError error) {
		if (AuthModel.sharedInstance().isOptionAuthRequired()) {
			showErrorRetryDialog(DialogId.GENERATE_DEVICEID_ERROR.getId(), error);
		} else {
			showErrorRetryCancelDialog(DialogId.GENERATE_DEVICEID_ERROR.getId(), error);
		}
	}

	private void onGetDeviceIdInfoSucceed() {
		DeviceIdInfo deviceIdInfo = AuthModel.sharedInstance().getDeviceIdInfo();
		// A success message with no stored info is turned into an UNEXPECTED library error and
		// handled by onGetDeviceIdInfoError.
		if (deviceIdInfo == null) {
			// 一応ありうるケースとして
			onGetDeviceIdInfoError(PLCAError.createLibraryError(PLCAError.LibraryErrorCode.UNEXPECTED.getErrorCode(), null));
		} else {
			if (mMode.equals("loginid")) {
				replaceFragment(new AuthLoginIdLoginFragment());
			} else {
				// The auto-ID flag is checked before the web ID; a null or empty web ID falls
				// through to the login-ID screen.
				if (deviceIdInfo.getAutoIdFlag()) {	// autoid流用登録済み
					replaceFragment(new AuthReuseAutoIdFragment());
				} else {
					if (!TextUtils.isEmpty(deviceIdInfo.getWebId())) {	// 固定Webアカウントあり
						replaceFragment(new AuthFixedWebIdLoginFragment());
					} else {
						replaceFragment(new AuthLoginIdLoginFragment());
					}
				}
			}
		}
	}

	private void onGetDeviceIdInfoError(PLCAError error) {
		String errorno = PLCAError.getErrorno(error);
		// A not-registered error counts as a normal outcome here: the flow goes on just as it does
		// after a new device ID is generated.
		if (PLCAApi.isGetDeviceInfoNotRegisteredError(errorno)) {
			if (mMode.equals("loginid")) {
				replaceFragment(new AuthLoginIdLoginFragment());
			} else {
				issueAutoId();
			}
		} else {
			if (AuthModel.sharedInstance().isOptionAuthRequired()) {
				showErrorRetryDialog(DialogId.GET_DEVICEID_INFO_ERROR.getId(), error);
			} else {
				showErrorRetryCancelDialog(DialogId.GET_DEVICEID_INFO_ERROR.getId(), error);
			}
		}
	}

	private void onIssueAutoIdSucceed() {
		String token = AuthModel.sharedInstance().getAuthToken();
		// A success message without a token is treated as an unexpected error and leads to the
		// retry/cancel dialog.
		if (token == null) {
			onIssueAutoIdError(PLCAError.createLibraryError(PLCAError.LibraryErrorCode.UNEXPECTED.getErrorCode(), null));
		} else {
			sendAuthCompletedOkAndFinish();
		}
	}

	private void onIssueAutoIdError(PLCAError error) {
		// Shows retry/cancel whatever the auth-required option is; in that mode
		// onDialogNegativeButton still retries.
		setUiEnabled(true);
		showErrorRetryCancelDialog(DialogId.ISSUE_AUTOID_ERROR.getId(), error);
	}
}

/*
 * Runs the login screen that looks up the device's ID record and, when the device is not
 * registered, has a new auto ID issued. A tap on the login button disables the UI and asks the
 * presenter for the device ID info. The results come back as presenter messages, and
 * onPresenterMessage routes them to success and error handlers. A device ID success reads the
 * shared AuthModel and replaces this fragment with another login screen, while a successful issue
 * ends authentication. Errors show dialogs whose retry button starts the login action again.
 */
package jp.co.calrorex.shared.plca.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.co.calrorex.shared.plca.PLCAApi;
import jp.co.calrorex.shared.plca.PLCAError;
import jp.co.calrorex.shared.plca.PLCAMessage;
import jp.co.calrorex.shared.plca.R;
import jp.co.calrorex.shared.plca.model.AuthModel;
import jp.co.calrorex.shared.plca.model.DeviceIdInfo;
import jp.co.calrorex.shared.plca.presenter.AuthPublishAutoIdPresenter;
import jp.co.calrorex.shared.util.LibLog;

public class AuthPublishAutoIdFragment extends AuthBaseFragment implements
		View.OnClickListener
{
	private static final String TAG = AuthPublishAutoIdFragment.class
			.getSimpleName();

	/**
	 * Created in onCreate and cleared in onDestroy, so it is non-null only between those two
	 * callbacks.
	 */
	private AuthPublishAutoIdPresenter mPresenter;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		mPresenter = new AuthPublishAutoIdPresenter(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		LibLog.v(TAG, "onCreateView");

		View v = inflater.inflate(R.layout.plca_fragment_authpublishautoid,
				container, false);

		setupViews(v);
		setUiEnabled(true);

		return v;
	}

	@Override
	public void onResume()
	{
		super.onResume();

		setActionBarTitle(getResources().getString(R.string.plca_label_login_title));
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		mPresenter.setPresentView(null);
		mPresenter = null;
	}

	@Override
	public void onClick(View view)
	{
		LibLog.v(TAG, "onClick");

		int viewId = view.getId();

		if (viewId == R.id.plca_action_login) {
			actionLogin();
		} else if (viewId == R.id.plca_action_loginidlogin) {
			actionLoginIdLogin();
		} else if (viewId == R.id.plca_action_show_help_webid) {
			actionShowHelpWebId();
		}
	}

	@Override
	protected boolean onPresenterMessage(
			PLCAMessage.PresenterMessage message, int arg, Object object)
	{
		// The base class gets the first chance at each message; only messages it leaves unhandled
		// reach the switch, and every case here marks itself handled.
		boolean handled = super.onPresenterMessage(message, arg, object);

		if (!handled) {
			switch (message) {
			case GET_DEVICEID_INFO_SUCCEED:
				onGetDeviceIdInfoSucceed();
				handled = true;
				break;
			case GET_DEVICEID_INFO_ERROR:
				// The error messages carry their PLCAError in object; the cast relies on the
				// presenter sending that type.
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
			default:
				break;
			}
		}

		return handled;
	}

	@Override
	protected void onDialogPositiveButton(int arg, Object object)
	{
		// Both retry buttons go to actionLogin, so a failed auto ID issue also restarts from the
		// device ID lookup rather than only repeating the issue request.
		AuthBaseFragment.DialogId dialogId = DialogId.getDialogId(arg);

		switch (dialogId) {
		case GET_DEVICEID_INFO_ERROR:
			actionLogin();
			break;
		case ISSUE_AUTOID_ERROR:
			actionLogin();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDialogNegativeButton(int arg, Object object)
	{
	}

	@Override
	protected void setUiEnabled(boolean enabled)
	{
		super.setUiEnabled(enabled);

		// When called from onCreateView the view has not been returned yet, so getView() is null
		// there and this line changes nothing; setViewEnabled also skips a child that is not
		// visible.
		setViewEnabled(getView(), R.id.plca_action_login, enabled);
	}

	private void setupViews(View v)
	{
		setOnClickListener(v, R.id.plca_action_login, this);
		setOnClickListener(v, R.id.plca_action_loginidlogin, this);
		setOnClickListener(v, R.id.plca_action_show_help_webid, this);
	}

	private void actionLogin()
	{
		setProgressText(getResources().getString(R.string.plca_label_progress_auth));
		// The UI stays disabled until a handler turns it back on, as onIssueAutoIdError does.
		setUiEnabled(false);

		mPresenter.requestGetDeviceIdInfo();
	}

	private void onGetDeviceIdInfoSucceed()
	{
		DeviceIdInfo deviceIdInfo = AuthModel.sharedInstance()
				.getDeviceIdInfo();

		// A success message with no stored record is turned into an UNEXPECTED library error and
		// sent down the error path.
		if (deviceIdInfo == null) {
			onGetDeviceIdInfoError(PLCAError
					.createLibraryError(PLCAError.LibraryErrorCode.UNEXPECTED
							.getErrorCode(), null));
			return;
		}

		// Picks the next screen from the record. With the auto ID flag set it goes to the reuse
		// screen. With the flag false and a non-empty web ID it goes to fixed web ID login.
		// Otherwise, when the web ID is null or empty, it goes to login ID entry.
		if (deviceIdInfo != null && deviceIdInfo.getAutoIdFlag() == true) {
			// Auto-ID再利用

			replaceFragment(new AuthReuseAutoIdFragment());

		} else if (!TextUtils.isEmpty(deviceIdInfo.getWebId())) {
			// 定数ID再利用

			replaceFragment(new AuthFixedWebIdLoginFragment());

		} else {
			// ログインID入力画面表示
			replaceFragment(new AuthLoginIdLoginFragment());
		}
	}

	private void onGetDeviceIdInfoError(PLCAError error)
	{
		String errorNo = PLCAError.getErrorno(error);

		// Only the not-registered error leads to issuing a new ID; any other error shows a retry
		// dialog.
		if (PLCAApi.isGetDeviceInfoNotRegisteredError(errorNo)) {
			// 端末が未登録

			mPresenter.requestIssueAutoId();

		} else {
			showErrorRetryDialog(
					DialogId.GET_DEVICEID_INFO_ERROR.getId(), error);
		}
	}

	private void onIssueAutoIdSucceed()
	{
		// Issuing counts as done only once the shared model holds an auth token; a null token is
		// reported as an UNEXPECTED library error instead.
		String authToken = AuthModel.sharedInstance().getAuthToken();

		if (authToken == null) {
			onIssueAutoIdError(PLCAError
					.createLibraryError(PLCAError.LibraryErrorCode.UNEXPECTED
							.getErrorCode(), null));
			return;
		}

		// 完了
		sendAuthCompletedOkAndFinish();
	}

	private void onIssueAutoIdError(PLCAError error)
	{
		// The button is enabled again before the retry/cancel dialog; cancel does nothing further
		// because onDialogNegativeButton is empty.
		setUiEnabled(true);

		showErrorRetryCancelDialog(
				DialogId.ISSUE_AUTOID_ERROR.getId(), error);
	}
}

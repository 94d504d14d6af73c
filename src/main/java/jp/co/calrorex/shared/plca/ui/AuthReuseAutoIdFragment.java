/*
 * Runs login with an auto ID issued earlier and shows an image of related applications. When the
 * view is built it asks the presenter for that image. A tap on the login button disables the UI
 * and requests the device ID info, and presenter messages route each result to a handler. If the
 * record has the auto ID flag set, an auto ID login is requested, and its success finishes
 * authentication once an auth token is present. Other records switch to the web ID or login ID
 * screens, and an unregistered device switches to AuthPublishAutoIdFragment.
 */
package jp.co.calrorex.shared.plca.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import jp.co.calrorex.shared.plca.PLCAApi;
import jp.co.calrorex.shared.plca.PLCAError;
import jp.co.calrorex.shared.plca.PLCAMessage;
import jp.co.calrorex.shared.plca.R;
import jp.co.calrorex.shared.plca.model.AuthModel;
import jp.co.calrorex.shared.plca.model.DeviceIdInfo;
import jp.co.calrorex.shared.plca.presenter.AuthReuseAutoIdPresenter;
import jp.co.calrorex.shared.util.LibLog;

public class AuthReuseAutoIdFragment extends AuthBaseFragment implements
		View.OnClickListener
{
	private static final String TAG = AuthReuseAutoIdFragment.class
			.getSimpleName();

	/**
	 * Created in onCreate and cleared in onDestroy, so it is non-null only between those two
	 * callbacks.
	 */
	private AuthReuseAutoIdPresenter mPresenter;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		mPresenter = new AuthReuseAutoIdPresenter(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		LibLog.v(TAG, "onCreateView");

		View v = inflater.inflate(R.layout.plca_fragment_authreuseautoid,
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
			actionLoginByAutoId();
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
		// The two image messages are dispatched here but leave handled false, so this method still
		// returns false for them.
		boolean handled = super.onPresenterMessage(message, arg, object);

		if (!handled) {
			switch (message) {
			case LOAD_RELATED_APPLICATION_IMAGE_SUCCEED:
				onRelatedApplicationImageSucceed();
				break;
			case LOAD_RELATED_APPLICATION_IMAGE_ERROR:
				onRelatedApplicationImageError();
				break;
			case GET_DEVICEID_INFO_SUCCEED:
				onGetDeviceIdInfoSucceed();
				handled = true;
				break;
			case GET_DEVICEID_INFO_ERROR:
				onGetDeviceIdInfoError((PLCAError)object);
				handled = true;
				break;
			case LOGIN_BY_AUTOID_SUCCEED:
				onLoginByAutoIdSucceed();
				handled = true;
				break;
			case LOGIN_BY_AUTOID_ERROR:
				onLoginByAutoIdError((PLCAError)object);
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
		// Both retry buttons restart at actionLoginByAutoId, so even a failed auto ID login
		// repeats the device ID lookup first.
		AuthBaseFragment.DialogId dialogId = DialogId.getDialogId(arg);

		switch (dialogId) {
		case GET_DEVICEID_INFO_ERROR:
			actionLoginByAutoId();
			break;
		case LOGIN_BY_AUTOID_ERROR:
			actionLoginByAutoId();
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

		setViewEnabled(getView(), R.id.plca_action_login, enabled);
	}

	private void setupViews(View v)
	{
		setOnClickListener(v, R.id.plca_action_login, this);
		setOnClickListener(v, R.id.plca_action_loginidlogin, this);
		setOnClickListener(v, R.id.plca_action_show_help_webid, this);

		// View setup also starts work: the progress text is set and the related-applications image
		// is requested each time onCreateView runs.
		setProgressText(getResources().getString(R.string.plca_label_progress_collect));

		mPresenter.requestRelatedApplicationsImage();
	}

	private void actionLoginByAutoId()
	{
		setProgressText(getResources().getString(R.string.plca_label_progress_auth));
		setUiEnabled(false);

		mPresenter.requestGetDeviceIdInfo();
	}

	private void onRelatedApplicationImageSucceed()
	{
		// The bitmap is read from the presenter, not from the message. When it is null the error
		// handler runs, and the code below still passes that null to the image view, which clears
		// it.
		Bitmap bitmap = mPresenter.getRelatedApplicationsImage();

		if (bitmap == null) {
			onRelatedApplicationImageError();
		}

		// The view can be gone by the time the message arrives, so both the root and the image
		// view are null-checked.
		View v = getView();

		if (v != null) {
			ImageView imageView = (ImageView)v.findViewById(R.id.plca_image_related_applications);
			if (imageView != null) {
				imageView.setImageBitmap(bitmap);
			}
		}
	}

	private void onRelatedApplicationImageError()
	{
	}

	private void onGetDeviceIdInfoSucceed()
	{
		DeviceIdInfo deviceIdInfo = AuthModel.sharedInstance()
				.getDeviceIdInfo();

		if (deviceIdInfo == null) {
			onGetDeviceIdInfoError(PLCAError
					.createLibraryError(PLCAError.LibraryErrorCode.UNEXPECTED
							.getErrorCode(), null));
			return;
		}

		// With the flag set, this screen logs in with the stored auto ID instead of switching
		// screens. With the flag false and a non-empty web ID it goes to fixed web ID login;
		// otherwise it goes to login ID entry.
		if (deviceIdInfo != null && deviceIdInfo.getAutoIdFlag() == true) {
			// Auto-ID を使用してログイン

			mPresenter.requestLoginByAutoId();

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

		// This screen does not request a new ID itself; it hands the unregistered case to
		// AuthPublishAutoIdFragment, which waits for its own login tap.
		if (PLCAApi.isGetDeviceInfoNotRegisteredError(errorNo)) {
			// 端末が未登録

			// 新しいIDを発行
			replaceFragment(new AuthPublishAutoIdFragment());

		} else {
			showErrorRetryDialog(
					DialogId.GET_DEVICEID_INFO_ERROR.getId(), error);
		}
	}

	private void onLoginByAutoIdSucceed()
	{
		// Login counts as done only once the shared model holds an auth token; a null token
		// becomes an UNEXPECTED library error.
		String authToken = AuthModel.sharedInstance().getAuthToken();

		if (authToken == null) {
			onLoginByAutoIdError(PLCAError
					.createLibraryError(PLCAError.LibraryErrorCode.UNEXPECTED
							.getErrorCode(), null));
			return;
		}

		// 完了
		sendAuthCompletedOkAndFinish();
	}

	private void onLoginByAutoIdError(PLCAError error)
	{
		// The button is enabled again before the retry/cancel dialog; cancel does nothing further
		// because onDialogNegativeButton is empty.
		setUiEnabled(true);

		showErrorRetryCancelDialog(
				DialogId.LOGIN_BY_AUTOID_ERROR.getId(), error);
	}
}

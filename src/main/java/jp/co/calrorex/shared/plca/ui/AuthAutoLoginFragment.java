/*
 * Runs the auto-login screen. The presenter is created with this fragment as its view, and the
 * first onResume starts the login. The presenter's replies either finish the activity with OK when
 * a token is present or show a retry/cancel dialog, whose buttons retry or finish with
 * INVALID_AUTH_ERROR.
 */
package jp.co.calrorex.shared.plca.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.co.calrorex.shared.plca.AuthInterface;
import jp.co.calrorex.shared.plca.PLCAError;
import jp.co.calrorex.shared.plca.PLCAMessage;
import jp.co.calrorex.shared.plca.R;
import jp.co.calrorex.shared.plca.model.AuthModel;
import jp.co.calrorex.shared.plca.presenter.AuthAutoLoginPresenter;

/**
 * 自動ログインのフラグメントクラス。
 *
 */
public class AuthAutoLoginFragment extends AuthBaseFragment {
	@SuppressWarnings("unused")
	private static final String TAG = AuthAutoLoginFragment.class.getSimpleName();

	private AuthAutoLoginPresenter mPresenter;
	/**
	 * Guards against a second login when the fragment resumes again; it belongs to the instance
	 * and is not saved, so a recreated fragment requests once more.
	 */
	private boolean mLoginRequested;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mPresenter = new AuthAutoLoginPresenter(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.plca_fragment_authautologin, container, false);

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!mLoginRequested) {
			mPresenter.requestAutoLogin();
			mLoginRequested = true;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the presenter's weak reference before dropping it, so its getPresentView()
		// returns null from now on.
		mPresenter.setPresentView(null);
		mPresenter = null;
	}

	@Override
	protected boolean onPresenterMessage(PLCAMessage.PresenterMessage message, int actionId, Object obj) {
		// Progress messages are handled by the base class first; only the auto-login results
		// remain for this switch.
		if (super.onPresenterMessage(message, actionId, obj)) {
			return true;
		}

		switch (message) {
		case AUTO_LOGIN_SUCCEED:
			onAutoLoginSucceed();
			return true;

		case AUTO_LOGIN_ERROR:
			onAutoLoginError((PLCAError) obj);
			return true;

		default:
			break;
		}

		return false;
	}

	/**
	 * The dialog id is ignored, since LOGIN_ERROR is the only dialog this fragment shows; the same
	 * holds for the cancel button below.
	 */
	@Override
	protected void onDialogPositiveButton(int dialogId, Object data) {
		// ダイアログのretryボタンを押されたとき
		mPresenter.requestAutoLogin();
	}

	@Override
	protected void onDialogNegativeButton(int dialogId, Object data) {
		// ダイアログのcancelボタンを押されたとき
		sendAuthCompletedAndFinish(AuthInterface.AuthResult.INVALID_AUTH_ERROR);
	}

	private void onAutoLoginSucceed() {
		// トークンを持っているかチェック
		String token = AuthModel.sharedInstance().getAuthToken();
		if (token == null) {
			// 万が一、自動ログインに成功しても、トークンがない場合はUNEXPECTEDエラー
			onAutoLoginError(PLCAError.createLibraryError(PLCAError.LibraryErrorCode.UNEXPECTED.getErrorCode(), null));
		} else {
			sendAuthCompletedOkAndFinish();
		}
	}

	private void onAutoLoginError(PLCAError error) {
		showErrorRetryCancelDialog(AuthBaseFragment.DialogId.LOGIN_ERROR.getId(), error);
	}
}

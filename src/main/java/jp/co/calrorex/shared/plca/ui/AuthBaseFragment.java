/*
 * Shared base for the authentication screens. As the presenters' view it receives Messages,
 * decodes them into dialog-button or presenter events that subclasses override, and offers helpers
 * for navigation, error dialogs, progress display and reporting the result through the hosting
 * AuthActivity. Error dialogs turn a PLCAError into display text through createErrorMessage, which
 * falls back to a generic unknown-error string.
 */
package jp.co.calrorex.shared.plca.ui;

import android.app.Activity;
import android.os.Message;

import java.util.Locale;

import jp.co.calrorex.shared.plca.AuthInterface;
import jp.co.calrorex.shared.plca.PLCAApi;
import jp.co.calrorex.shared.plca.PLCAError;
import jp.co.calrorex.shared.plca.PLCAMessage;
import jp.co.calrorex.shared.plca.R;
import jp.co.calrorex.shared.plca.presenter.PresentView;
import jp.co.calrorex.shared.util.LibLog;

public abstract class AuthBaseFragment extends PLCABaseFragment implements PresentView {
	private static final String TAG = AuthBaseFragment.class.getSimpleName();

	@Override
	public void postPresenterMessage(Message msg) {
		postMessage(msg);
	}

	@Override
	protected boolean onMessage(Message message) {
		LibLog.v(TAG, "onMessage");

		boolean handled = false;
		// Messages are encoded by enum ordinal: what picks the MessageWhat, arg1 the DialogMessage
		// or PresenterMessage, arg2 the dialog or action id, and obj the payload. An ordinal
		// outside the enum throws ArrayIndexOutOfBoundsException, so senders and these enums must
		// keep the same order.
		PLCAMessage.MessageWhat messageWhat = PLCAMessage.MessageWhat.values()[message.what];

		switch (messageWhat) {
		case DIALOG_MESSAGE:
			PLCAMessage.DialogMessage dialogMessage = PLCAMessage.DialogMessage.values()[message.arg1];
			handled = onDialogMessage(dialogMessage, message.arg2, message.obj);
			break;

		case PRESENTER_MESSAGE:
			PLCAMessage.PresenterMessage presenterMessage = PLCAMessage.PresenterMessage.values()[message.arg1];
			handled = onPresenterMessage(presenterMessage, message.arg2, message.obj);
			break;

		default:
			break;
		}
		return handled;
	}

	protected boolean onDialogMessage(PLCAMessage.DialogMessage message, int dialogId, Object obj) {
		LibLog.v(TAG, "onDialogMessage");

		boolean handled = false;
		switch (message) {
		case ON_POSITIVE_BUTTON:
			onDialogPositiveButton(dialogId, obj);
			handled = true;
			break;

		case ON_NEGATIVE_BUTTON:
			onDialogNegativeButton(dialogId, obj);
			handled = true;
			break;

		case ON_NEUTRAL_BUTTON:
			onDialogNeutralButton(dialogId, obj);
			handled = true;
			break;

		default:
			break;
		}
		return handled;
	}

	/**
	 * AuthAutoLoginFragment calls this first and stops when it returns true; it shows the progress
	 * view on OPERATION_EXECUTING and hides it on OPERATION_EXECUTED.
	 */
	protected boolean onPresenterMessage(PLCAMessage.PresenterMessage message, int actionId, Object obj) {
		LibLog.v(TAG, "onPresenterMessage");

		boolean handled = false;
		switch (message) {
		case OPERATION_EXECUTING:
			showProgress();
			handled = true;
			break;
		case OPERATION_EXECUTED:
			hideProgress();
			handled = true;
			break;
		default:
			break;
		}
		return handled;
	}

	/**
	 * Empty hooks, so a subclass overrides only the buttons its dialogs use.
	 */
	protected void onDialogPositiveButton(int dialogId, Object data) {
	}

	protected void onDialogNegativeButton(int dialogId, Object data) {
	}

	protected void onDialogNeutralButton(int dialogId, Object data) {
	}

	/**
	 * Switches all six action views with one flag; each id is looked up in this fragment's view.
	 */
	protected void setUiEnabled(boolean enabled) {
		// 各アクション用ビューの有効・無効を切り替える
		setViewEnabled(getView(), R.id.plca_action_loginidlogin, enabled);
		setViewEnabled(getView(), R.id.plca_action_show_forgot_webid, enabled);
		setViewEnabled(getView(), R.id.plca_action_show_forgot_password, enabled);
		setViewEnabled(getView(), R.id.plca_action_connect_entrycode, enabled);
		setViewEnabled(getView(), R.id.plca_action_show_help_passcode, enabled);
		setViewEnabled(getView(), R.id.plca_action_select_re_login, enabled);
	}

	/**
	 * Navigation helpers: login by ID pushes an overlap fragment and the entry-code screen pushes
	 * a plain one. The help and forgot screens push a web view with a title string and a URL from
	 * PLCAApi, and re-login ends the flow with USER_SELECT_RE_LOGIN.
	 */
	protected final void actionLoginIdLogin() {
		pushOverlapFragment(new AuthLoginIdLoginFragment());
	}

	protected final void actionShowForgotWebId() {
		pushWebViewFragment(getString(R.string.plca_webview_title_forgot_webid), PLCAApi.getForgotWebIdUrl());
	}

	protected final void actionShowForgotPassword() {
		pushWebViewFragment(getString(R.string.plca_webview_title_forgot_password), PLCAApi.getForgotPasswordUrl());
	}

	protected final void actionConnectEntrycode() {
		pushFragment(new AuthConnectEntrycodeFragment());
	}

	protected final void actionShowHelpWebId() {
		pushWebViewFragment(getString(R.string.plca_webview_title_help_webid), PLCAApi.getHelpWebIdUrl());
	}

	protected final void actionShowHelpPasscode() {
		pushWebViewFragment(getString(R.string.plca_webview_title_help_passcode), PLCAApi.getHelpPasscodeUrl());
	}

	protected final void actionSelectReLogin() {
		sendAuthCompletedAndFinish(AuthInterface.AuthResult.USER_SELECT_RE_LOGIN);
	}

	public enum DialogId {
		GENERATE_DEVICEID_ERROR(1000), GET_DEVICEID_INFO_ERROR(1001), ISSUE_AUTOID_ERROR(1002), LOGIN_ERROR(1003),
		LOGIN_BY_AUTOID_ERROR(1004), CHECK_TERMS_ERROR(1005), CONNECT_REMOTE_ERROR(1006),
		LOAD_APP_CONFIG_ERROR(1100),
		USER_INFO_ALERT(2000),
		FATAL_ERROR(3000), INVALID_AUTH_ERROR(3001), CONTRACT_STATUS_ERROR(3002),
		DEFAULT(100000);

		private final int id;

		private DialogId (int id) {
			this.id = id;
		}

		public int getId() {
			return id;
		}

		/**
		 * Linear search over the values: 1003 returns LOGIN_ERROR, while an id with no entry, such
		 * as 1007, throws IllegalArgumentException rather than returning DEFAULT.
		 */
		public static DialogId getDialogId(int id) {
			DialogId[] dialogIds = DialogId.values();
			for (DialogId dialogId : dialogIds) {
				if (dialogId.getId() == id) {
					return dialogId;
				}
			}
			throw new IllegalArgumentException();
		}
	}

	/**
	 * Dialog helpers build an AuthDialogFragment for the given id and show it with the fragment
	 * manager; the error variants take their text from createErrorMessage and the OK variant from
	 * a string resource.
	 */
	protected void showErrorRetryDialog(int dialogId, PLCAError error) {
		AuthDialogFragment dialog = AuthDialogFragment.createPositiveOnly(dialogId, R.id.plca_fragment_container, 0, null, createErrorMessage(error), getString(R.string.plca_dialog_button_title_retry));
		dialog.show(getFragmentManager(), null);
	}

	protected void showErrorRetryCancelDialog(int dialogId, PLCAError error) {
		AuthDialogFragment dialog = AuthDialogFragment.createPositiveAndNegative(dialogId, R.id.plca_fragment_container, 0, null, createErrorMessage(error),
				getString(R.string.plca_dialog_button_title_retry), getString(R.string.plca_dialog_button_title_cancel));
		dialog.show(getFragmentManager(), null);
	}

	protected void showOkDialog(int dialogId, int messageId) {
		AuthDialogFragment dialog = AuthDialogFragment.createPositiveOnly(dialogId, R.id.plca_fragment_container, 0, null, getString(messageId),
				getString(R.string.plca_dialog_button_title_ok));
		dialog.show(getFragmentManager(), null);
	}

	/**
	 * Progress helpers act only when attached to an AuthActivity and silently do nothing when
	 * detached or hosted elsewhere.
	 */
	protected void setProgressText(String text) {
		final Activity activity = getActivity();
		if (activity != null && activity instanceof AuthActivity) {
			AuthActivity authActivity = (AuthActivity) activity;
			authActivity.setProgressText(text);
		}
	}

	protected void showProgress() {
		final Activity activity = getActivity();
		if (activity != null && activity instanceof AuthActivity) {
			AuthActivity authActivity = (AuthActivity) activity;
			authActivity.showProgress();
		}
	}

	protected void hideProgress() {
		final Activity activity = getActivity();
		if (activity != null && activity instanceof AuthActivity) {
			AuthActivity authActivity = (AuthActivity) activity;
			authActivity.hideProgress();
		}
	}

	// 画面をOpaqueにするためのメソッド。
	protected void setOpaque() {
		final Activity activity = getActivity();
		if (activity != null && activity instanceof AuthActivity) {
			AuthActivity authActivity = (AuthActivity) activity;
			authActivity.setOpaque();
		}
	}

	protected void sendAuthCompletedAndFinish(AuthInterface.AuthResult authResult) {
		// Unlike the progress helpers, this casts without checking, so a host other than
		// AuthActivity throws ClassCastException; a detached fragment sends nothing.
		final AuthActivity activity = (AuthActivity) getActivity();
		if (activity != null) {
			activity.sendAuthCompletedAndFinish(authResult);
		}
	}

	protected void sendAuthCompletedOkAndFinish() {
		sendAuthCompletedAndFinish(AuthInterface.AuthResult.OK);
	}

	protected void sendAuthCompletedUserCancelledAndFinish() {
		sendAuthCompletedAndFinish(AuthInterface.AuthResult.USER_CANCELLED);
	}

	protected void sendAuthEvent(String screen, String event, String label) {
		AuthInterface.sharedInstance().sendAuthEvent(screen, event, label);
	}

	/*** エラーメッセージ ***/
	private String createErrorMessage(PLCAError error) {
		String message = null;
		switch (error.getDomain()) {
		case LIBRARY:
			message = createLibraryErrorMessage(error);
			break;

		case SERVER:
			message = createServerErrorMessage(error);
			break;

		default:
			break;
		}

		if (message == null) {
			// 該当なし
			message = getString(R.string.plca_error_unknown_error);
		}

		return message;
	}

	private String createLibraryErrorMessage(PLCAError error) {
		int errorCode = error.getCode();
		// Code 0 has no message, and codes such as UNEXPECTED reach the default branch and also
		// return null, so both show the unknown-error text.
		if (errorCode == 0) {
			return null;
		}

		String message = null;
		PLCAError.LibraryErrorCode libraryErrorCode = PLCAError.LibraryErrorCode.getErrorCode(errorCode);
		switch (libraryErrorCode) {
		case NETWORK_UNREACHABLE:
			message = getString(R.string.plca_error_network_unreachable);
			break;

		case NETWORK_CONNECTION:
			message = getString(R.string.plca_error_network_connection);
			break;

		case SERVER:
			message = getString(R.string.plca_error_server_error);
			break;

		case PARSE:
			message = getString(R.string.plca_error_parse_error);
			break;

		default:
			break;
		}
		return message;
	}

	private String createServerErrorMessage(PLCAError error) {
		String errorno = PLCAError.getErrorno(error);
		// Without an errorno the unknown-error text is used; without a server message, the generic
		// system-error text gets the errorno appended through a format string in Locale.JAPAN.
		if (errorno == null) {
			return null;
		}

		String errorMessage = PLCAError.getErrorMessage(error);
		if (errorMessage == null) {
			errorMessage = getString(R.string.plca_error_system_error) +
					String.format(Locale.JAPAN, getString(R.string.plca_error_system_error_append_code_format), errorno);
		}

		return errorMessage;
	}
}

/*
 * Shows a login screen where the login ID is fixed to the device's web ID and the user types only
 * the password. setupViews wires the click, text-change and editor-action listeners. It also
 * prefills the ID from the DeviceIdInfo held by the shared AuthModel, and fills the stored
 * password only when the stored login ID equals that web ID. A login attempt saves an AuthAccount
 * into AuthModel, disables the UI and asks the presenter to log in. The presenter answers through
 * onPresenterMessage: success with a token finishes the flow, and any failure re-enables the UI
 * and shows an alert or a retry dialog.
 */
package jp.co.calrorex.shared.plca.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import jp.co.calrorex.shared.plca.PLCAApi;
import jp.co.calrorex.shared.plca.PLCAConstants;
import jp.co.calrorex.shared.plca.PLCAError;
import jp.co.calrorex.shared.plca.PLCAMessage;
import jp.co.calrorex.shared.plca.R;
import jp.co.calrorex.shared.plca.model.AuthAccount;
import jp.co.calrorex.shared.plca.model.AuthModel;
import jp.co.calrorex.shared.plca.model.DeviceIdInfo;
import jp.co.calrorex.shared.plca.presenter.AuthFixedWebIdLoginPresenter;
import jp.co.calrorex.shared.util.LibLog;

public class AuthFixedWebIdLoginFragment extends AuthBaseFragment implements View.OnClickListener {
    private static final String     TAG = AuthFixedWebIdLoginFragment.class.getSimpleName();

    /**
     * Created in onCreate and cleared in onDestroy; actionLogin calls through it, so logins can
     * only be started between those two callbacks.
     */
    private AuthFixedWebIdLoginPresenter mPresenter;

    //
    // Life Cycle

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mPresenter = new AuthFixedWebIdLoginPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LibLog.v(TAG, "onCreateView");
        View root = inflater.inflate(R.layout.plca_fragment_authfixedwebidlogin, container, false);

        setupViews(root);
        // Enables the base UI and the login button here; onResume then disables the button again
        // if the password field is still empty.
        setUiEnabled(true);

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        setActionBarTitle(getResources().getString(R.string.plca_label_login_title));
        // Recomputes the login button on every resume so it matches the current password text even
        // when no text change has fired since the view was built.
        adjustButtonState();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clears the presenter's reference to this fragment before dropping the field, so the
        // presenter stops holding the destroyed fragment.
        mPresenter.setPresentView(null);
        mPresenter = null;
    }

    //
    // Listener

    @Override
    public void onClick(View v) {
        LibLog.v(TAG, "onClick");
        int id = v.getId();
        if (id == R.id.plca_action_login) {
            actionLogin();
        }
        else if (id == R.id.plca_action_loginidlogin) {
            actionLoginIdLogin();
        }
        else if (id == R.id.plca_action_show_help_webid) {
            actionShowHelpWebId();
        }
        else if (id == R.id.plca_action_show_forgot_password) {
            actionShowForgotPassword();
        }
    }

    // Message

    @Override
    protected boolean onPresenterMessage(PLCAMessage.PresenterMessage msg, int srcid, Object arg) {
        // The base class sees every message first; only the messages it declines reach the switch,
        // and anything neither handles returns false.
        if (super.onPresenterMessage(msg, srcid, arg)) {
            return true;
        }

        boolean res = false;
        switch (msg) {
            case LOGIN_SUCCEED:
                onLoginSucceed();
                res = true;
                break;
            case LOGIN_ERROR:
                // For LOGIN_ERROR the argument carries the PLCAError that describes the failure.
                onLoginError((PLCAError)arg);
                res = true;
                break;
            default:
                break;
        }
        return res;
    }

    //
    // Dialog

    @Override
    protected void onDialogPositiveButton(int dialogid, Object arg) {
        DialogId id = DialogId.getDialogId(dialogid);

        // Only the LOGIN_ERROR retry dialog acts on its positive button: it re-runs actionLogin,
        // which re-reads and re-validates the fields. USER_INFO_ALERT dialogs fall through to
        // default.
        switch (id) {
            case LOGIN_ERROR:
                actionLogin();
                break;
            default:
                break;
        }
    }

    /**
     * Nothing is needed on cancel, because onLoginError re-enabled the UI before it showed the
     * dialog.
     */
    @Override
    protected void onDialogNegativeButton(int dialogid, Object arg) {
    }

    //
    // Internal Use

    @Override
    protected void setUiEnabled(boolean enabled) {
        super.setUiEnabled(enabled);
        // Extends the base toggle to the login button; adjustButtonState can still turn the button
        // off afterwards when the password is empty.
        setViewEnabled(getView(), R.id.plca_action_login, enabled);
    }

    private void setupViews(View root) {
        setOnClickListener(root, R.id.plca_action_login, this);
        setOnClickListener(root, R.id.plca_action_loginidlogin, this);
        setOnClickListener(root, R.id.plca_action_show_help_webid, this);
        setOnClickListener(root, R.id.plca_action_show_forgot_password, this);

        // Only the password field is watched because the enable rule in adjustButtonState depends
        // on the password alone.
        setAdjustButtonStateWatcher(root, R.id.plca_edittext_password);
        setOnActionDone(root, R.id.plca_edittext_password);

        AuthModel model = AuthModel.sharedInstance();
        final DeviceIdInfo deviceIdInfo = model.getDeviceIdInfo();
        // Without device ID info nothing is prefilled, but the listeners above are already
        // attached, so the screen stays usable.
        if (deviceIdInfo == null) {
            LibLog.d(TAG, "Unexpected deviceIdInfo: null");
            return;
        }

        String webId = deviceIdInfo.getWebId();
        if (TextUtils.isEmpty(webId) == false) {
            setTextViewText(root, R.id.plca_edittext_loginid, webId);

            // Restore the stored password only when it belongs to this web ID
            String loginId = model.getAuthLoginId();
            if (TextUtils.isEmpty(loginId) == false && loginId.equals(webId)) {
                // For example, a stored ID of "abc" with web ID "abc" restores the password, but
                // only if the store-password option is on. A stored ID of "xyz" leaves the field
                // empty.
                if (model.isOptionStorePassword()) {
                    String authPass = model.getAuthPassword();
                    if (TextUtils.isEmpty(authPass) == false) {
                        setTextViewText(root, R.id.plca_edittext_password, authPass);
                    }
                }
            }
        }
    }

    private void setAdjustButtonStateWatcher(View root, int id) {
        addTextChangedListener(root, id, new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                adjustButtonState();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void adjustButtonState() {
        String passwd = getTextViewText(getView(), R.id.plca_edittext_password);
        // Checks only that the password is non-empty, so a too-short password still enables the
        // button; isValidUserInput rejects it on tap.
        boolean enabled = !TextUtils.isEmpty(passwd);
        setViewEnabled(getView(), R.id.plca_action_login, enabled);
    }

    private void setOnActionDone(View root, int id) {
        setOnEditorActionListener(root, id, new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean result = false;
                // Only the Done action starts a login and returns true to consume it; any other
                // action returns false so the default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    actionLogin();
                    result = true;
                }
                return result;
            }
        });
    }

    private void actionLogin() {
        if (!isValidUserInput()) {
            return;
        }

        // The login ID comes from the text field that setupViews filled with the web ID; it is not
        // read from DeviceIdInfo again.
        String loginId = getTextViewText(getView(), R.id.plca_edittext_loginid);
        String password = getTextViewText(getView(), R.id.plca_edittext_password);
        AuthAccount account = new AuthAccount(loginId, password);
        AuthModel model = AuthModel.sharedInstance();
        model.setAuthAccount(account);

        setProgressText(getResources().getString(R.string.plca_label_progress_auth));
        setUiEnabled(false);
        // The outcome arrives later as LOGIN_SUCCEED or LOGIN_ERROR in onPresenterMessage, and the
        // UI stays disabled until then.
        mPresenter.requestLogin();
    }

    private boolean isValidUserInput() {
        String password = getTextViewText(getView(), R.id.plca_edittext_password);

        // An empty password, or one shorter than MINIMUM_PASSWORD_LENGTH, shows an OK alert and
        // stops the login. That alert's USER_INFO_ALERT id is ignored by onDialogPositiveButton.
        if (TextUtils.isEmpty(password) || (password.length() < PLCAConstants.MINIMUM_PASSWORD_LENGTH)) {
            showOkDialog(DialogId.USER_INFO_ALERT.getId(), R.string.plca_alert_password_length);
            return false;
        }
        return true;
    }

    private void onLoginSucceed() {
        AuthModel model = AuthModel.sharedInstance();
        String authToken = model.getAuthToken();
        // A success message without a token in the model is turned into an UNEXPECTED library
        // error and routed through onLoginError instead of finishing.
        if (authToken != null) {
            sendAuthCompletedOkAndFinish();
        }
        else {
            PLCAError libError = PLCAError.createLibraryError(PLCAError.LibraryErrorCode.UNEXPECTED.getErrorCode(), null);
            onLoginError(libError);
        }
    }

    private void onLoginError(PLCAError error) {
        setUiEnabled(true);

        String errNo = PLCAError.getErrorno(error);
        // Mismatched credentials, a locked account and contract status each get an OK-only alert.
        // Every other error number gets a retry/cancel dialog whose positive button calls
        // actionLogin again.
        if (PLCAApi.isCommonError(errNo, PLCAApi.COMMON_ERRORNO_UNMATCH_ID_OR_PASSWORD)) {
            showOkDialog(DialogId.USER_INFO_ALERT.getId(), R.string.plca_alert_unmatch_password);
        } else if (PLCAApi.isCommonError(errNo, PLCAApi.COMMON_ERRORNO_ACCOUNT_LOCK)) {
            showOkDialog(DialogId.USER_INFO_ALERT.getId(), R.string.plca_alert_account_lock);
        } else if (PLCAApi.isCommonError(errNo, PLCAApi.COMMON_ERRORNO_CONTRACT_STATUS)) {
            showOkDialog(DialogId.USER_INFO_ALERT.getId(), R.string.plca_alert_contract_status);
        } else {
            showErrorRetryCancelDialog(DialogId.LOGIN_ERROR.getId(), error);
        }
    }

}

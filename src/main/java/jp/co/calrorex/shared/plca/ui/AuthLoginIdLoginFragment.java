/*
 * Shows a login screen where the user types both a login ID and a password, and terms are checked
 * before the actual login. actionLogin validates the fields, saves an AuthAccount into the shared
 * AuthModel and asks the presenter to check terms. onCheckTermsSucceed reads the TermsInfo from
 * the model and either opens TermsActivity for smapho or web ID terms, or requests login directly.
 * The TermsActivity result comes back through onActivityResult: agreement requests login, and
 * anything else clears the saved account. Presenter errors map to OK-only alerts or to retry
 * dialogs that repeat the step that failed.
 */
package jp.co.calrorex.shared.plca.ui;

import android.app.Activity;
import android.content.Intent;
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
import jp.co.calrorex.shared.plca.model.TermsInfo;
import jp.co.calrorex.shared.plca.presenter.AuthLoginIdLoginPresenter;
import jp.co.calrorex.shared.util.LibLog;

public class AuthLoginIdLoginFragment extends AuthBaseFragment implements View.OnClickListener {
    private static final String     TAG = AuthLoginIdLoginFragment.class.getSimpleName();

    /**
     * Shared by both terms launches; onActivityResult ignores results that carry any other request
     * code.
     */
    public final static int TERM_ACTIVITY_REQUEST_CODE = 1000;

    /**
     * Read from the "overlap" argument in onCreate, defaulting to false when the argument or
     * bundle is absent; it only picks the action bar title in onResume.
     */
    private boolean mIsOverlapped;

    private AuthLoginIdLoginPresenter mPresenter;

    //
    // Life Cycle

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mPresenter = new AuthLoginIdLoginPresenter(this);

        Bundle args = getArguments();
        if (args != null) {
            mIsOverlapped = args.getBoolean("overlap", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LibLog.v(TAG, "onCreateView");
        View root = inflater.inflate(R.layout.plca_fragment_authloginidlogin, container, false);

        setupViews(root);
        setUiEnabled(true);

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        if( mIsOverlapped ){
            setActionBarTitle(getResources().getString(R.string.plca_label_other_id_title));
        }else {
            setActionBarTitle(getResources().getString(R.string.plca_label_login_title));
        }
        // Re-syncs the login button with both fields on each resume, since no text change may have
        // fired since the view was built.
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
        else if (id == R.id.plca_action_show_help_webid) {
            actionShowHelpWebId();
        }
        else if (id == R.id.plca_action_show_forgot_webid) {
            actionShowForgotWebId();
        }
        else if (id == R.id.plca_action_show_forgot_password) {
            actionShowForgotPassword();
        }
    }

    // Message

    @Override
    protected boolean onPresenterMessage(PLCAMessage.PresenterMessage msg, int srcid, Object arg) {
        // The base class sees every message first; only messages it declines reach the switch, and
        // anything unmatched returns false.
        if (super.onPresenterMessage(msg, srcid, arg)) {
            return true;
        }

        boolean res = false;
        switch (msg) {
            case CHECK_TERMS_SUCCEED:
                onCheckTermsSucceed();
                res = true;
                break;
            case CHECK_TERMS_ERROR:
                // For the error messages, the argument carries the PLCAError that describes the
                // failure.
                onCheckTermsError((PLCAError)arg);
                res = true;
                break;
            case LOGIN_SUCCEED:
                onLoginSucceed();
                res = true;
                break;
            case LOGIN_ERROR:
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

        // Each retry repeats only the step that failed, using the account already stored in
        // AuthModel; the fields are not re-read or re-validated. CHECK_TERMS_ERROR reruns the
        // terms check, while LOGIN_ERROR skips it and logs in directly.
        switch (id) {
            case CHECK_TERMS_ERROR:
                setProgressText(getResources().getString(R.string.plca_label_progress_auth));
                setUiEnabled(false);
                mPresenter.requestCheckTerms();
                break;
            case LOGIN_ERROR:
                setProgressText(getResources().getString(R.string.plca_label_progress_auth));
                setUiEnabled(false);
                mPresenter.requestLogin();
                break;
            default:
                break;
        }
    }

    /**
     * Nothing is needed on cancel, because the error handlers re-enabled the UI before they showed
     * the dialog.
     */
    @Override
    protected void onDialogNegativeButton(int dialogid, Object arg) {
    }


    //
    // Activity

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LibLog.v(TAG, "onActivityResult");
        // Only RESULT_OK counts as agreement; any other result code, including a cancelled
        // TermsActivity, is treated as disagreement.
        if (requestCode == TERM_ACTIVITY_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                onAgree();
            }
            else {
                onDisagree();
            }
        }
    }

    //
    // Internal Use

    @Override
    protected void setUiEnabled(boolean enabled) {
        super.setUiEnabled(enabled);
        // Extends the base toggle to the login button; adjustButtonState can still turn the button
        // off when either field is empty.
        setViewEnabled(getView(), R.id.plca_action_login, enabled);
    }

    private void setupViews(View root) {
        setOnClickListener(root, R.id.plca_action_login, this);
        setOnClickListener(root, R.id.plca_action_show_help_webid, this);
        setOnClickListener(root, R.id.plca_action_show_forgot_webid, this);
        setOnClickListener(root, R.id.plca_action_show_forgot_password, this);

        // Both fields are watched because the button needs both to be non-empty.
        setAdjustButtonStateWatcher(root, R.id.plca_edittext_loginid);
        setAdjustButtonStateWatcher(root, R.id.plca_edittext_password);
        setOnActionDone(root, R.id.plca_edittext_password);

        AuthModel model = AuthModel.sharedInstance();

        // Stored credentials are only filled in when auto login is not possible
        if (model.canAutoLogin()) {
            return;
        }

        // The ID and the password are restored independently. With store-account off and
        // store-password on, only the password field is filled.
        if (model.isOptionStoreAccount()) {
            String loginId = model.getAuthLoginId();
            if (TextUtils.isEmpty(loginId) == false) {
                setTextViewText(root, R.id.plca_edittext_loginid, loginId);
            }
        }

        if (model.isOptionStorePassword()) {
            String authPass = model.getAuthPassword();
            if (TextUtils.isEmpty(authPass) == false) {
                setTextViewText(root, R.id.plca_edittext_password, authPass);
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
        String loginId = getTextViewText(getView(), R.id.plca_edittext_loginid);
        String passwd = getTextViewText(getView(), R.id.plca_edittext_password);
        // Checks only emptiness; the minimum lengths are enforced by isValidUserInput when the
        // user taps.
        boolean enabled = !TextUtils.isEmpty(loginId) && !TextUtils.isEmpty(passwd);
        setViewEnabled(getView(), R.id.plca_action_login, enabled);
    }

    private void setOnActionDone(View root, int id) {
        setOnEditorActionListener(root, id, new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean result = false;
                // Only the Done action starts a login and returns true to consume it; other
                // actions return false and keep their default handling.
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

        String loginId = getTextViewText(getView(), R.id.plca_edittext_loginid);
        String password = getTextViewText(getView(), R.id.plca_edittext_password);
        AuthAccount account = new AuthAccount(loginId, password);
        AuthModel model = AuthModel.sharedInstance();
        // The account saved here stays in AuthModel across the terms step and is cleared by
        // onDisagree if the terms are declined.
        model.setAuthAccount(account);

        setProgressText(getResources().getString(R.string.plca_label_progress_auth));
        setUiEnabled(false);
        // This asks for a terms check rather than a login; the login request follows in
        // onCheckTermsSucceed or onAgree.
        mPresenter.requestCheckTerms();
    }

    private boolean isValidUserInput() {
        String loginId = getTextViewText(getView(), R.id.plca_edittext_loginid);
        boolean valid = true;

        // The ID is checked first, and the password is checked only if the ID passes. So at most
        // one alert appears, and focus moves to the first field that failed.
        if (TextUtils.isEmpty(loginId) || (loginId.length() < PLCAConstants.MINIMUM_LOGINID_LENGTH)) {
            valid = false;
            requestTextViewForcus(getView(), R.id.plca_edittext_loginid);
            showOkDialog(DialogId.USER_INFO_ALERT.getId(), R.string.plca_alert_loginid_length);
        }
        else {
            String password = getTextViewText(getView(), R.id.plca_edittext_password);
            if (TextUtils.isEmpty(password) || (password.length() < PLCAConstants.MINIMUM_PASSWORD_LENGTH)) {
                valid = false;
                requestTextViewForcus(getView(), R.id.plca_edittext_password);
                showOkDialog(DialogId.USER_INFO_ALERT.getId(), R.string.plca_alert_password_length);
            }
        }

        return valid;
    }

    private void onAgree() {
        setProgressText(getResources().getString(R.string.plca_label_progress_auth));
        setUiEnabled(false);
        // Mirrors actionLogin's progress and disable steps, then logs in with the account that was
        // stored before the terms step.
        mPresenter.requestLogin();
    }

    private void onDisagree() {
        AuthModel model = AuthModel.sharedInstance();
        // Removes the credentials saved by actionLogin; the UI is already enabled from
        // onCheckTermsSucceed, so the user can edit the fields and try again.
        model.setAuthAccount(null);
    }

    private void showWebIdTerms() {
        Intent intent = new Intent(getActivity(), TermsActivity.class);
        // The "terms_mode" extra selects which terms TermsActivity shows; both launches share one
        // request code, so their results are handled the same way.
        intent.putExtra("terms_mode", "webid");
        startActivityForResult(intent, TERM_ACTIVITY_REQUEST_CODE);
    }

    private void showSmaphoTerms() {
        Intent intent = new Intent(getActivity(), TermsActivity.class);
        intent.putExtra("terms_mode", "smapho");
        startActivityForResult(intent, TERM_ACTIVITY_REQUEST_CODE);
    }


    //
    // Callback

    private void onCheckTermsSucceed() {
        // Re-enables the UI before any terms screen opens, so the screen is usable after a
        // disagreement; the no-terms branch disables it again before logging in.
        setUiEnabled(true);
        AuthModel model = AuthModel.sharedInstance();
        TermsInfo termsInfo = model.getTermsInfo();
        // A success message without TermsInfo in the model is treated as an UNEXPECTED library
        // error, which ends in the CHECK_TERMS_ERROR retry dialog unless its error number matches
        // one of the known cases.
        if (termsInfo == null) {
            PLCAError libError = PLCAError.createLibraryError(PLCAError.LibraryErrorCode.UNEXPECTED.getErrorCode(), null);
            onCheckTermsError(libError);
            return;
        }

        // Smapho terms take precedence. When both kinds are needed, only the smapho terms are
        // shown, and agreeing to them goes straight to login.
        if (termsInfo.isNeedSmaphoTerms()) {
            showSmaphoTerms();
        }
        else if (termsInfo.isNeedWebIdTerms()) {
            showWebIdTerms();
        } else {
            setProgressText(getResources().getString(R.string.plca_label_progress_auth));
            setUiEnabled(false);
            mPresenter.requestLogin();
        }
    }

    private void onCheckTermsError(PLCAError error) {
        setUiEnabled(true);
        String errNo = PLCAError.getErrorno(error);
        // Extends the login-error mapping with the PC-site-login-required case; the retry dialog
        // uses CHECK_TERMS_ERROR so its positive button reruns the terms check.
        if (PLCAApi.isCommonError(errNo, PLCAApi.COMMON_ERRORNO_UNMATCH_ID_OR_PASSWORD)) {
            showOkDialog(DialogId.USER_INFO_ALERT.getId(), R.string.plca_alert_unmatch_loginid_or_password);
        } else if (PLCAApi.isCommonError(errNo, PLCAApi.COMMON_ERRORNO_ACCOUNT_LOCK)) {
            showOkDialog(DialogId.USER_INFO_ALERT.getId(), R.string.plca_alert_account_lock);
        } else if (PLCAApi.isCommonError(errNo, PLCAApi.COMMON_ERRORNO_CONTRACT_STATUS)) {
            showOkDialog(DialogId.USER_INFO_ALERT.getId(), R.string.plca_alert_contract_status);
        } else if (PLCAApi.isCheckTermsPcSiteLoginRequiredError(errNo)) {
            showOkDialog(DialogId.USER_INFO_ALERT.getId(), R.string.plca_alert_pc_site_login_required);
        } else {
            showErrorRetryCancelDialog(DialogId.CHECK_TERMS_ERROR.getId(), error);
        }
    }

    private void onLoginSucceed() {
        AuthModel model = AuthModel.sharedInstance();
        String authToken = model.getAuthToken();
        if (authToken != null) {
            sendAuthCompletedOkAndFinish();
        }
        else {
            // A success message without a token in the model becomes an UNEXPECTED library error
            // and goes through the same error mapping.
            PLCAError libError = PLCAError.createLibraryError(PLCAError.LibraryErrorCode.UNEXPECTED.getErrorCode(), null);
            onLoginError(libError);
        }
    }

    private void onLoginError(PLCAError error) {
        setUiEnabled(true);
        String errNo = PLCAError.getErrorno(error);
        if (PLCAApi.isCommonError(errNo, PLCAApi.COMMON_ERRORNO_UNMATCH_ID_OR_PASSWORD)) {
            showOkDialog(DialogId.USER_INFO_ALERT.getId(), R.string.plca_alert_unmatch_loginid_or_password);
        } else if (PLCAApi.isCommonError(errNo, PLCAApi.COMMON_ERRORNO_ACCOUNT_LOCK)) {
            showOkDialog(DialogId.USER_INFO_ALERT.getId(), R.string.plca_alert_account_lock);
        } else if (PLCAApi.isCommonError(errNo, PLCAApi.COMMON_ERRORNO_CONTRACT_STATUS)) {
            showOkDialog(DialogId.USER_INFO_ALERT.getId(), R.string.plca_alert_contract_status);
        } else if (PLCAApi.isCheckTermsPcSiteLoginRequiredError(errNo)) {
            showOkDialog(DialogId.USER_INFO_ALERT.getId(), R.string.plca_alert_pc_site_login_required);
        } else {
            // Uses LOGIN_ERROR so a retry calls requestLogin directly, without repeating the terms
            // check.
            showErrorRetryCancelDialog(DialogId.LOGIN_ERROR.getId(), error);
        }
    }

}

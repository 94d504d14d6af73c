/*
 * Collects a passcode split across three text fields and sends the joined value to
 * AuthConnectPasscodePresenter to connect. onCreate builds the presenter, and onCreateView wires
 * the buttons, text watchers and Done action. Text watchers enable connect only while every part
 * is non-empty, and move focus forward once a part reaches its length constant. A connect
 * validates lengths, disables the UI and sends the request. The presenter reports back through
 * onPresenterMessage: success finishes authentication, and an error is mapped to a dialog whose
 * buttons decide whether to finish, retry or stay on the form.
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

import jp.co.calrorex.shared.plca.AuthInterface;
import jp.co.calrorex.shared.plca.PLCAApi;
import jp.co.calrorex.shared.plca.PLCAConstants;
import jp.co.calrorex.shared.plca.PLCAError;
import jp.co.calrorex.shared.plca.PLCAMessage;
import jp.co.calrorex.shared.plca.R;
import jp.co.calrorex.shared.plca.presenter.AuthConnectPasscodePresenter;
import jp.co.calrorex.shared.util.LibLog;

public class AuthConnectPasscodeFragment extends AuthBaseFragment implements View.OnClickListener {

    @SuppressWarnings("unused")
    private static final String TAG = AuthConnectPasscodeFragment.class.getSimpleName();

    /**
     * Created in onCreate and set to null in onDestroy; actionConnect is the only place in this
     * class that sends requests through it.
     */
    private AuthConnectPasscodePresenter mPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The presenter is given this fragment, and its results return as CONNECT_PASSCODE_*
        // messages in onPresenterMessage.
        mPresenter = new AuthConnectPasscodePresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LibLog.v(TAG, "onCreateView");
        View rootView = inflater.inflate(R.layout.plca_fragment_authconnectpasscode, container, false);

        // setup ui
        setupViews(rootView);

        // active ui
        setUiEnabled(true);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        setActionBarTitle(getResources().getString(R.string.plca_label_connect_remote_title));
        // Recomputed after onCreateView's setUiEnabled(true) enabled connect unconditionally, so
        // any empty part disables it again.
        adjustButtonState();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Hands the presenter a null view in place of this fragment, then drops the reference.
        mPresenter.setPresentView(null);
        mPresenter = null;
    }

    @Override
    public void onClick(View v) {
        LibLog.v(TAG, "onClick");

        int viewId = v.getId();
        if (viewId == R.id.plca_action_connect) {
            actionConnect();
        } else if (viewId == R.id.plca_action_connect_entrycode) {
            // The entry-code and help actions are inherited methods; this class only routes the
            // click to them.
            actionConnectEntrycode();
        } else if (viewId == R.id.plca_action_show_help_passcode) {
            actionShowHelpPasscode();
        } else if (viewId == R.id.plca_action_select_re_login) {
            actionSelectReLogin();
        }
    }

    @Override
    protected boolean onPresenterMessage(
            PLCAMessage.PresenterMessage message, int msgPresenterId, Object object) {
        boolean result = false;

        // The base class sees each message first; only messages it declines reach the switch, and
        // unlisted ones return false.
        if (super.onPresenterMessage(message, msgPresenterId, object)) {
            result = true;

        } else {
            switch (message) {
                case CONNECT_PASSCODE_SUCCEED:
                    onConnectPasscodeSucceed();
                    result = true;
                    break;

                case CONNECT_PASSCODE_ERROR:
                    // Assumes the error payload is a PLCAError; any other type makes this cast
                    // throw.
                    onConnectPasscodeError((PLCAError)object);
                    result = true;
                    break;
            }
        }

        return result;
    }

    @Override
    protected void onDialogPositiveButton(int dialogId, Object object) {

        DialogId id = DialogId.getDialogId(dialogId);

        // Only these three ids act; USER_INFO_ALERT and any other id fall through with no action.
        switch (id) {
            case INVALID_AUTH_ERROR:
                sendAuthCompletedAndFinish(AuthInterface.AuthResult.INVALID_AUTH_ERROR);
                break;
            case CONTRACT_STATUS_ERROR:
                sendAuthCompletedAndFinish(AuthInterface.AuthResult.CONTRACT_STATUS_ERROR);
                break;
            case CONNECT_REMOTE_ERROR:
                // Retry runs the full connect path again, revalidating the fields and sending
                // their current text.
                actionConnect();
                break;
        }
    }

    /**
     * Cancel does nothing for any dialog; the form was re-enabled in onConnectPasscodeError.
     */
    @Override
    protected void onDialogNegativeButton(int dialogId, Object object) {
    }

    @Override
    protected void setUiEnabled(boolean enabled) {
        super.setUiEnabled(enabled);

        // Also toggles the connect button, which adjustButtonState may turn off again while a part
        // is empty.
        setViewEnabled(getView(), R.id.plca_action_connect, enabled);
    }

    // **************************************************** 
    // common
    // **************************************************** 

    private void setupViews(View rootView) {
        // action button
        setOnClickListener(rootView, R.id.plca_action_connect, this);
        setOnClickListener(rootView, R.id.plca_action_connect_entrycode, this);
        setOnClickListener(rootView, R.id.plca_action_show_help_passcode, this);
        setOnClickListener(rootView, R.id.plca_action_select_re_login, this);

        // Parts 1 and 2 move focus forward at their length constant; part 3 instead ends input
        // with Done.
        setNextForcusChanger(rootView, R.id.plca_edittext_passcode1, R.id.plca_edittext_passcode2, PLCAConstants.VALID_PASSCODE1_LENGTH);
        setAdjustButtonStateWatcher(rootView, R.id.plca_edittext_passcode1);
        setNextForcusChanger(rootView, R.id.plca_edittext_passcode2, R.id.plca_edittext_passcode3, PLCAConstants.VALID_PASSCODE2_LENGTH);
        setAdjustButtonStateWatcher(rootView, R.id.plca_edittext_passcode2);
        setAdjustButtonStateWatcher(rootView, R.id.plca_edittext_passcode3);

        setOnActionDone(rootView, R.id.plca_edittext_passcode3);
    }

    private void setNextForcusChanger(View rootView, int resourceId, int moveNextFocusResourceId, final int nextLength) {
        // If the target field is not found, no watcher is added here, and the source field's
        // button refresh then comes only from setAdjustButtonStateWatcher.
        final TextView nextTextView = (TextView)rootView.findViewById(moveNextFocusResourceId);
        if (nextTextView != null) {
            addTextChangedListener(rootView, resourceId, new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Uses the whole text length. For example, with nextLength 3, typing the third
                    // character or pasting five characters both move focus.
                    if (s.length() >= nextLength) {
                        nextTextView.requestFocus();
                    }
                    // This watcher refreshes the button as well as moving focus.
                    adjustButtonState();
                }

                public void afterTextChanged(Editable s) {
                }
            });
        }
    }

    private void setAdjustButtonStateWatcher(View rootView, int resourceId) {
        addTextChangedListener(rootView, resourceId, new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                adjustButtonState();
            }

            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void adjustButtonState() {
        String passcode1 = getTextViewText(getView(), R.id.plca_edittext_passcode1);
        String passcode2 = getTextViewText(getView(), R.id.plca_edittext_passcode2);
        String passcode3 = getTextViewText(getView(), R.id.plca_edittext_passcode3);
        // Enabled only when all three parts are non-empty. For example, parts "12", "" and "56"
        // leave it disabled. Lengths are checked only on connect.
        setViewEnabled(getView(), R.id.plca_action_connect,
                !TextUtils.isEmpty(passcode1)
                && !TextUtils.isEmpty(passcode2)
                && !TextUtils.isEmpty(passcode3));
    }

    // **************************************************** 
    // action
    // **************************************************** 

    private void setOnActionDone(View rootView, int resourceId) {
        setOnEditorActionListener(rootView, resourceId, new TextView.OnEditorActionListener() {
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        // Only Done is consumed; other actions return false for default handling.
                        boolean result = false;

                        switch(actionId) {
                            case EditorInfo.IME_ACTION_DONE:
                                actionConnect();
                                result = true;
                                break;
                        }

                        return result;
                    }
                });
    }

    private void actionConnect() {

        if (isValidUserInput()) {
            String passcode1 = getTextViewText(getView(), R.id.plca_edittext_passcode1);
            String passcode2 = getTextViewText(getView(), R.id.plca_edittext_passcode2);
            String passcode3 = getTextViewText(getView(), R.id.plca_edittext_passcode3);

            // The parts are joined in field order with no separator; for example, "12", "34" and
            // "56" give "123456".
            StringBuilder passcode = new StringBuilder(passcode1).append(passcode2).append(passcode3);

            setProgressText(getResources().getString(R.string.plca_label_progress_connect_remote));
            // Disabled while the request runs; onConnectPasscodeError re-enables it.
            setUiEnabled(false);
            mPresenter.requestConnectPasscode(passcode.toString());
        }
    }

    /**
     * Checks the parts in order and stops at the first one shorter than its length constant. It
     * focuses that part, shows the shared passcode alert and returns false; longer parts pass.
     */
    private boolean isValidUserInput() {
        boolean result = false;

        String passcode1 = getTextViewText(getView(), R.id.plca_edittext_passcode1);
        if (TextUtils.isEmpty(passcode1) || passcode1.length() < PLCAConstants.VALID_PASSCODE1_LENGTH) {
            requestTextViewForcus(getView(), R.id.plca_edittext_passcode1);
            showOkDialog(DialogId.USER_INFO_ALERT.getId(), R.string.plca_alert_passcode_length);

        } else {
            String passcode2 = getTextViewText(getView(), R.id.plca_edittext_passcode2);
            if (TextUtils.isEmpty(passcode2) || passcode2.length() < PLCAConstants.VALID_PASSCODE2_LENGTH) {
                requestTextViewForcus(getView(), R.id.plca_edittext_passcode2);
                showOkDialog(DialogId.USER_INFO_ALERT.getId(), R.string.plca_alert_passcode_length);

            } else {
                String passcode3 = getTextViewText(getView(), R.id.plca_edittext_passcode3);
                if (TextUtils.isEmpty(passcode3) || passcode3.length() < PLCAConstants.VALID_PASSCODE3_LENGTH) {
                    requestTextViewForcus(getView(), R.id.plca_edittext_passcode3);
                    showOkDialog(DialogId.USER_INFO_ALERT.getId(), R.string.plca_alert_passcode_length);

                } else {
                result = true;
                }
            }
        }

        return result;
    }


    // **************************************************** 
    // presenter
    // **************************************************** 

    private void onConnectPasscodeSucceed() {
        // Success finishes authentication with an OK result and shows no dialog.
        sendAuthCompletedOkAndFinish();
    }

    private void onConnectPasscodeError(PLCAError error) {
        // Re-enabled first so every error branch leaves the form usable.
        setUiEnabled(true);
        String errorNo = PLCAError.getErrorno(error);

        // Tested in this order, and the first match wins; the token and contract branches lead to
        // dialogs whose OK ends authentication with that result.
        if (PLCAApi.isCommonError(errorNo, PLCAApi.COMMON_ERRORNO_UNMATCH_TOKEN)
                || PLCAApi.isCommonError(errorNo, PLCAApi.COMMON_ERRORNO_INACTIVE_TOKEN)) {
            showOkDialog(DialogId.INVALID_AUTH_ERROR.getId(), R.string.plca_alert_invalid_auth);

        } else if (PLCAApi.isCommonError(errorNo, PLCAApi.COMMON_ERRORNO_CONTRACT_STATUS)) {
            showOkDialog(DialogId.CONTRACT_STATUS_ERROR.getId(), R.string.plca_alert_contract_status);

        } else if (PLCAApi.isConnectRemoteUnmatchPasscodeError(errorNo)) {
            // USER_INFO_ALERT dialogs take no action on OK, leaving the user on the form.
            showOkDialog(DialogId.USER_INFO_ALERT.getId(), R.string.plca_alert_unmatch_passcode);

        } else if (PLCAApi.isConnectRemoteUnmatchEntrycodeOrBbanError(errorNo)) {
            showOkDialog(DialogId.USER_INFO_ALERT.getId(), R.string.plca_alert_unmatch_entrycode_or_bban);

        } else if (PLCAApi.isConnectRemoteConnectionsReachedLimit(errorNo)){
            showOkDialog(DialogId.USER_INFO_ALERT.getId(), R.string.plca_alert_remote_connections_reached_limit);

        } else {
            // Any unmatched errorNo gets a retry/cancel dialog; retry reruns actionConnect.
            showErrorRetryCancelDialog(DialogId.CONNECT_REMOTE_ERROR.getId(), error);
        }
    }

}

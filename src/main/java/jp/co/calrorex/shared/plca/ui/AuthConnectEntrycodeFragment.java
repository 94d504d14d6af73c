/*
 * Collects a bban value and an entry code split across four text fields, and sends them to
 * AuthConnectEntrycodePresenter to connect. onCreate builds the presenter, and onCreateView wires
 * the click, text and editor listeners. Text watchers enable the connect button only while all
 * five fields are non-empty, and move focus forward once a code part reaches its length constant.
 * A connect comes from the button, the IME Done action or a retry dialog; it validates lengths,
 * joins the code parts, disables the UI and sends the request. The presenter answers through
 * onPresenterMessage: success finishes authentication, and an error is mapped to a dialog.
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
import jp.co.calrorex.shared.plca.presenter.AuthConnectEntrycodePresenter;
import jp.co.calrorex.shared.util.LibLog;

public class AuthConnectEntrycodeFragment extends AuthBaseFragment implements View.OnClickListener {

    @SuppressWarnings("unused")
    private static final String TAG = AuthConnectEntrycodeFragment.class.getSimpleName();

    /**
     * Created in onCreate and set to null in onDestroy; actionConnect is the only place in this
     * class that sends requests through it.
     */
    private AuthConnectEntrycodePresenter mPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The presenter is given this fragment at construction, and its results come back as
        // CONNECT_ENTRYCODE_* messages in onPresenterMessage.
        mPresenter = new AuthConnectEntrycodePresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LibLog.v(TAG, "onCreateView");
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.plca_fragment_authconnectentrycode, container, false);

        // setup ui
        setupViews(rootView);

        // active ui
        setUiEnabled(true);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        setActionBarTitle(getResources().getString(R.string.plca_label_connect_entrycode_title));
        // Recomputed here because onCreateView's setUiEnabled(true) turns the connect button on
        // unconditionally; this turns it back off if any field is still empty.
        adjustButtonState();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Hands the presenter a null view in place of the fragment passed to its constructor, then
        // drops this fragment's own reference.
        mPresenter.setPresentView(null);
        mPresenter = null;
    }

    @Override
    public void onClick(View v) {
        LibLog.v(TAG, "onClick");

        int viewId = v.getId();
        if (viewId == R.id.plca_action_connect) {
            actionConnect();
        } else if (viewId == R.id.plca_action_select_re_login) {
            actionSelectReLogin();
        }
    }

    @Override
    protected boolean onPresenterMessage(
            PLCAMessage.PresenterMessage message, int msgPresenterId, Object object) {
        boolean result = false;

        // The base class gets the first chance at every message, and only messages it declines
        // reach the switch. Any message not listed returns false, which tells the caller it was
        // not handled.
        if (super.onPresenterMessage(message, msgPresenterId, object)) {
            result = true;

        } else {
            switch (message) {
                case CONNECT_ENTRYCODE_SUCCEED:
                    onConnectEntrycodeSucceed();
                    result = true;
                    break;

                case CONNECT_ENTRYCODE_ERROR:
                    // Assumes the payload of an error message is a PLCAError; any other type would
                    // make this cast throw ClassCastException.
                    onConnectEntrycodeError((PLCAError)object);
                    result = true;
                    break;
            }
        }

        return result;
    }

    @Override
    protected void onDialogPositiveButton(int dialogId, Object object) {

        DialogId id = DialogId.getDialogId(dialogId);

        // Only these three ids act; USER_INFO_ALERT and any other id fall through with no action,
        // leaving the form as it is.
        switch (id) {
            case INVALID_AUTH_ERROR:
                sendAuthCompletedAndFinish(AuthInterface.AuthResult.INVALID_AUTH_ERROR);
                break;
            case CONTRACT_STATUS_ERROR:
                sendAuthCompletedAndFinish(AuthInterface.AuthResult.CONTRACT_STATUS_ERROR);
                break;
            case CONNECT_REMOTE_ERROR:
                // Retry repeats the whole connect path, so the fields are validated again and
                // their current text, not the text of the failed attempt, is sent.
                actionConnect();
                break;
        }
    }

    /**
     * Cancel does nothing for any dialog, including the retry dialog; onConnectEntrycodeError has
     * already re-enabled the form.
     */
    @Override
    protected void onDialogNegativeButton(int dialogId, Object object) {
    }

    @Override
    protected void setUiEnabled(boolean enabled) {
        super.setUiEnabled(enabled);

        // Besides the base behaviour, this also toggles the connect button; adjustButtonState may
        // later disable it again while a field is empty.
        setViewEnabled(getView(), R.id.plca_action_connect, enabled);
    }

    // **************************************************** 
    // common
    // **************************************************** 

    private void setupViews(View rootView) {
        // action button
        setOnClickListener(rootView, R.id.plca_action_connect, this);
        setOnClickListener(rootView, R.id.plca_action_select_re_login, this);

        // The bban field only refreshes the button; it has no focus changer, so focus does not
        // leave it automatically.
        setAdjustButtonStateWatcher(rootView, R.id.plca_edittext_bban);
        // Code parts 1 to 3 each move focus to the next part once they reach their length
        // constant. Part 4 has no focus changer and ends input with the Done action instead.
        setNextForcusChanger(rootView, R.id.plca_edittext_entrycode1, R.id.plca_edittext_entrycode2, PLCAConstants.VALID_ENTRYCODE1_LENGTH);
        setAdjustButtonStateWatcher(rootView, R.id.plca_edittext_entrycode1);
        setNextForcusChanger(rootView, R.id.plca_edittext_entrycode2, R.id.plca_edittext_entrycode3, PLCAConstants.VALID_ENTRYCODE2_LENGTH);
        setAdjustButtonStateWatcher(rootView, R.id.plca_edittext_entrycode2);
        setNextForcusChanger(rootView, R.id.plca_edittext_entrycode3, R.id.plca_edittext_entrycode4, PLCAConstants.VALID_ENTRYCODE3_LENGTH);
        setAdjustButtonStateWatcher(rootView, R.id.plca_edittext_entrycode3);
        setAdjustButtonStateWatcher(rootView, R.id.plca_edittext_entrycode4);

        // Done on the last code part starts the same connect path as the button.
        setOnActionDone(rootView, R.id.plca_edittext_entrycode4);
    }

    /**
     * No watcher is registered when the target field is not found in the layout.
     */
    private void setNextForcusChanger(View rootView, int resourceId, int moveNextFocusResourceId, final int nextLength) {
        final TextView nextTextView = (TextView)rootView.findViewById(moveNextFocusResourceId);
        if (nextTextView != null) {
            addTextChangedListener(rootView, resourceId, new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Compares the whole text length rather than the characters just typed. For
                    // example, with nextLength 4, typing the fourth character or pasting six
                    // characters both move focus, but deleting down to three does not.
                    if (s.length() >= nextLength) {
                        nextTextView.requestFocus();
                    }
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
                // Runs on every edit, so the button tracks emptiness live; lengths are checked
                // only later, in isValidUserInput.
                adjustButtonState();
            }

            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void adjustButtonState() {
        String bban = getTextViewText(getView(), R.id.plca_edittext_bban);
        String entrycode1 = getTextViewText(getView(), R.id.plca_edittext_entrycode1);
        String entrycode2 = getTextViewText(getView(), R.id.plca_edittext_entrycode2);
        String entrycode3 = getTextViewText(getView(), R.id.plca_edittext_entrycode3);
        String entrycode4 = getTextViewText(getView(), R.id.plca_edittext_entrycode4);
        // Enabled only when none of the five fields is empty. For example, bban and parts 1, 2 and
        // 4 filled with part 3 empty leaves it disabled. Length is not checked here, so a
        // too-short part still enables the button and is caught on connect.
        setViewEnabled(getView(), R.id.plca_action_connect,
                !TextUtils.isEmpty(bban)
                && !TextUtils.isEmpty(entrycode1)
                && !TextUtils.isEmpty(entrycode2)
                && !TextUtils.isEmpty(entrycode3)
                && !TextUtils.isEmpty(entrycode4));
    }

    // **************************************************** 
    // action
    // **************************************************** 

    private void setOnActionDone(View rootView, int resourceId) {
        setOnEditorActionListener(rootView, resourceId, new TextView.OnEditorActionListener() {
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        // Returns true only for Done, consuming that action; any other action
                        // returns false so the platform handles it as usual.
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

        // On invalid input, isValidUserInput has already moved focus and shown an alert, so
        // nothing more is done here.
        if (isValidUserInput()) {
            String bban = getTextViewText(getView(), R.id.plca_edittext_bban);
            String entrycode1 = getTextViewText(getView(), R.id.plca_edittext_entrycode1);
            String entrycode2 = getTextViewText(getView(), R.id.plca_edittext_entrycode2);
            String entrycode3 = getTextViewText(getView(), R.id.plca_edittext_entrycode3);
            String entrycode4 = getTextViewText(getView(), R.id.plca_edittext_entrycode4);

            // The parts are joined in field order with no separator; for example, parts "AB",
            // "CD", "EF" and "GH" give "ABCDEFGH".
            StringBuilder entrycode = new StringBuilder(entrycode1).append(entrycode2).append(entrycode3).append(entrycode4);

            setProgressText(getResources().getString(R.string.plca_label_progress_connect_remote));
            // The UI is disabled while the request is out, and onConnectEntrycodeError turns it
            // back on.
            setUiEnabled(false);
            // The joined code is the first argument and bban the second.
            mPresenter.requestConnectEntrycode(entrycode.toString(), bban);
        }
    }

    /**
     * Checks the fields in screen order and stops at the first failure. It focuses that field and
     * shows one USER_INFO_ALERT, and returns true only when every check passes.
     */
    private boolean isValidUserInput() {
        boolean result = false;

        String bban = getTextViewText(getView(), R.id.plca_edittext_bban);
        // bban must match VALID_BBAN_LENGTH exactly, whereas each code part below only needs at
        // least its length constant, so a longer part passes.
        if (TextUtils.isEmpty(bban) || bban.length() != PLCAConstants.VALID_BBAN_LENGTH) {
            requestTextViewForcus(getView(), R.id.plca_edittext_bban);
            showOkDialog(DialogId.USER_INFO_ALERT.getId(), R.string.plca_alert_bban_length);

        } else {
            String entrycode1 = getTextViewText(getView(), R.id.plca_edittext_entrycode1);
            // All four code parts share the same alert text; only the focused field shows which
            // part is short.
            if (TextUtils.isEmpty(entrycode1) || entrycode1.length() < PLCAConstants.VALID_ENTRYCODE1_LENGTH) {
                requestTextViewForcus(getView(), R.id.plca_edittext_entrycode1);
                showOkDialog(DialogId.USER_INFO_ALERT.getId(), R.string.plca_alert_entrycode_length);

            } else {
                String entrycode2 = getTextViewText(getView(), R.id.plca_edittext_entrycode2);
                if (TextUtils.isEmpty(entrycode2) || entrycode2.length() < PLCAConstants.VALID_ENTRYCODE2_LENGTH) {
                    requestTextViewForcus(getView(), R.id.plca_edittext_entrycode2);
                    showOkDialog(DialogId.USER_INFO_ALERT.getId(), R.string.plca_alert_entrycode_length);

                } else {
                    String entrycode3 = getTextViewText(getView(), R.id.plca_edittext_entrycode3);
                    if (TextUtils.isEmpty(entrycode3) || entrycode3.length() < PLCAConstants.VALID_ENTRYCODE3_LENGTH) {
                        requestTextViewForcus(getView(), R.id.plca_edittext_entrycode3);
                        showOkDialog(DialogId.USER_INFO_ALERT.getId(), R.string.plca_alert_entrycode_length);

                    } else {
                        String entrycode4 = getTextViewText(getView(), R.id.plca_edittext_entrycode4);
                        if (TextUtils.isEmpty(entrycode4) || entrycode4.length() < PLCAConstants.VALID_ENTRYCODE4_LENGTH) {
                            requestTextViewForcus(getView(), R.id.plca_edittext_entrycode4);
                            showOkDialog(DialogId.USER_INFO_ALERT.getId(), R.string.plca_alert_entrycode_length);

                        } else {
                            result = true;
                        }
                    }
                }
            }
        }

        return result;
    }


    // **************************************************** 
    // presenter
    // **************************************************** 

    private void onConnectEntrycodeSucceed() {
        // Success finishes authentication with an OK result directly, without showing a dialog.
        sendAuthCompletedOkAndFinish();
    }

    private void onConnectEntrycodeError(PLCAError error) {
        // Re-enabled first, undoing the disable in actionConnect, so every branch below leaves the
        // form usable.
        setUiEnabled(true);
        String errorNo = PLCAError.getErrorno(error);

        // Branches are tested in this order and the first match wins. Token errors and contract
        // status open dialogs whose OK, in onDialogPositiveButton, ends authentication with the
        // matching result.
        if (PLCAApi.isCommonError(errorNo, PLCAApi.COMMON_ERRORNO_UNMATCH_TOKEN)
                || PLCAApi.isCommonError(errorNo, PLCAApi.COMMON_ERRORNO_INACTIVE_TOKEN)) {
            showOkDialog(DialogId.INVALID_AUTH_ERROR.getId(), R.string.plca_alert_invalid_auth);

        } else if (PLCAApi.isCommonError(errorNo, PLCAApi.COMMON_ERRORNO_CONTRACT_STATUS)) {
            showOkDialog(DialogId.CONTRACT_STATUS_ERROR.getId(), R.string.plca_alert_contract_status);

        } else if (PLCAApi.isConnectRemoteUnmatchPasscodeError(errorNo)) {
            // These three branches use USER_INFO_ALERT, whose OK does nothing, so the user can
            // correct the fields and connect again.
            showOkDialog(DialogId.USER_INFO_ALERT.getId(), R.string.plca_alert_unmatch_passcode);

        } else if (PLCAApi.isConnectRemoteUnmatchEntrycodeOrBbanError(errorNo)) {
            showOkDialog(DialogId.USER_INFO_ALERT.getId(), R.string.plca_alert_unmatch_entrycode_or_bban);

        } else if (PLCAApi.isConnectRemoteConnectionsReachedLimit(errorNo)){
            showOkDialog(DialogId.USER_INFO_ALERT.getId(), R.string.plca_alert_remote_connections_reached_limit);

        } else {
            // Any errorNo not matched above gets a retry/cancel dialog; retry calls actionConnect
            // again, and cancel does nothing.
            showErrorRetryCancelDialog(DialogId.CONNECT_REMOTE_ERROR.getId(), error);
        }
    }

}

/*
 * Inflates the account creation layout, keeps its two text fields for the controller to read and
 * wires the create button to the click listener it is given. The loading overlay's visibility
 * serves as the busy state: the controller checks isLoading and ignores create clicks while the
 * overlay is shown.
 */
package jp.solveren.android.sdk.ui.account.create;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.ui.SdkBaseView;

/**
 * The account creation form: a mail address or phone number, a password and the create button.
 */
public final class AccountCreateView extends SdkBaseView {

    final EditText mailField;
    final EditText passwordField;
    private final View loadingView;

    AccountCreateView(Activity activity, View.OnClickListener createListener) {
        super(activity);
        setHeaderButtonEnabled(SdkBaseView.HeaderButton.HOME_AS_UP);
        LayoutInflater.from(activity).inflate(R.layout.niconico_sdk_prefix_accountcreateview, this);
        loadingView = findViewById(R.id.niconico_sdk_prefix_loadingview);
        mailField = (EditText) findViewById(R.id.niconico_sdk_prefix_accountcreateview_mail_address_form);
        passwordField = (EditText) findViewById(R.id.niconico_sdk_prefix_accountcreateview_password_form);
        findViewById(R.id.niconico_sdk_prefix_accountcreateview_create_button).setOnClickListener(createListener);
    }

    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Only VISIBLE counts as loading; INVISIBLE and GONE both read as idle.
     */
    boolean isLoading() {
        return loadingView.getVisibility() == View.VISIBLE;
    }
}

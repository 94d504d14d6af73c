package jp.solveren.android.sdk.ui.account.create;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.model.session.SdkSession;

/**
 * The account that was just created: its id and the mail address or phone number it signs in
 * with. Its login button goes on to sign that account in.
 */
public final class AccountCreateProfileView extends FrameLayout {

    /**
     * Listens to the profile screen.
     */
    public interface Listener {
        void onLogin(String mailAddress, String password);
    }

    private Listener listener;

    /**
     * The password is kept for the login button but not shown; the message gets the account id
     * first, then the address.
     */
    public AccountCreateProfileView(Context context, SdkSession session, final String mailAddress, final String password,
            String accountId) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.niconico_sdk_prefix_accountcreateprofileview, this);
        ((TextView) findViewById(R.id.niconico_sdk_prefix_accountcreateprofileview_message)).setText(
                context.getString(R.string.niconico_sdk_prefix_accountcreateprofileview_message, accountId, mailAddress));
        // A listener must be set before the login button is clicked, since it is called unchecked.
        findViewById(R.id.niconico_sdk_prefix_accountcreateprofileview_login_button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onLogin(mailAddress, password);
            }
        });
    }

    public void setSdkAccountCreateProfileViewListener(Listener listener) {
        this.listener = listener;
    }
}

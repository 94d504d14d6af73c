package jp.solveren.android.sdk.ui.account.create;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.model.session.SdkSession;

/**
 * The account that was just created: its id and the mail address or phone number it signs in
 * with.
 */
public final class AccountCreateProfileView extends FrameLayout {

    /**
     * Listens to the profile screen.
     */
    public interface Listener {
    }

    public AccountCreateProfileView(Context context, SdkSession session, String mailAddress, String password,
            String accountId) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.niconico_sdk_prefix_accountcreateprofileview, this);
        ((TextView) findViewById(R.id.niconico_sdk_prefix_accountcreateprofileview_message)).setText(
                context.getString(R.string.niconico_sdk_prefix_accountcreateprofileview_message, accountId, mailAddress));
    }

    public void setSdkAccountCreateProfileViewListener(Listener listener) {
    }
}

package jp.solveren.android.sdk.ui.account.create;

import android.app.Activity;
import android.view.View;

import jp.solveren.android.sdk.model.session.SdkSession;

/**
 * The account creation screen: its create button hands the typed mail address or phone number
 * and password to the listener.
 */
public final class AccountCreateController implements View.OnClickListener {

    /**
     * Listens to the screen.
     */
    public interface Listener {
        void onCreateAccount(String mailAddress, String password);
    }

    private final AccountCreateView view;
    Listener listener;

    public AccountCreateController(Activity activity, SdkSession session) {
        view = new AccountCreateView(activity, this);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public Object getView() {
        return view;
    }

    @Override
    public void onClick(View button) {
        // Clicks while the loading view shows are ignored, so a request in flight is not sent
        // twice; without a listener clicks do nothing.
        if (listener != null && !view.isLoading()) {
            // The fields are sent as typed, without trimming or checks.
            listener.onCreateAccount(view.mailField.getText().toString(), view.passwordField.getText().toString());
        }
    }
}

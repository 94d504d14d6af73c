package jp.solveren.android.sdk.ui.login;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import jp.solveren.android.sdk.domain.api.ApiClient;
import jp.solveren.android.sdk.model.session.SdkSession;

/**
 * The login form of a container: it holds the LoginView and passes its events on to the
 * container; the help and information boxes open the service's pages.
 */
public final class LoginController implements LoginView.Listener {

    /**
     * Listens to the login form: the user logged in, asked for a new account, or gave up.
     */
    public interface Listener {
        void onLogin();

        void onCreateAccount();

        void onCancel();
    }

    final Activity activity;
    private final LoginView view;
    Listener listener;

    /**
     * The view is built and hooked to this controller at once, so every form event reaches it.
     */
    public LoginController(Activity activity, SdkSession session, Handler handler) {
        this.activity = activity;
        this.view = new LoginView(activity, session, handler);
        view.setSdkLoginViewListener(this);
    }

    /**
     * Must be set before the form is used, because login, account creation and cancel call it with
     * no null check.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Returned as Object. Callers cast it to the LoginView built in the constructor.
     */
    public Object getView() {
        return view;
    }

    @Override
    public void onLogin(String emailOrPhoneNumber, String password) {
        listener.onLogin();
    }

    @Override
    public void onCreateAccount() {
        listener.onCreateAccount();
    }

    @Override
    public void onCancel() {
        listener.onCancel();
    }

    @Override
    public void onHelp() {
        openPage("/help");
    }

    @Override
    public void onNiconicoInfo() {
        openPage("/info");
    }

    /**
     * Both information boxes open the same info page.
     */
    @Override
    public void onForNiconicoInfo() {
        openPage("/info");
    }

    /**
     * The page is the API's base URL with the path appended, for example BASE_URL + "/help".
     */
    private void openPage(String path) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ApiClient.BASE_URL + path)));
        } catch (ActivityNotFoundException e) {
            // no browser on this device: the form stays
        }
    }
}

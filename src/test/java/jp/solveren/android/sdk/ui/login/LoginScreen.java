package jp.solveren.android.sdk.ui.login;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.ui.SdkDialog;
import jp.solveren.android.sdk.ui.dialog.NewsDialog;

/**
 * The user's part on the SDK's login screen, for the tests and the README's SDK example: waits for
 * the screen, reads the news and sends the login form.
 */
public final class LoginScreen {
    private LoginScreen() {
    }

    /** Runs the UI thread until done holds; the service's answers come from worker threads. */
    public static void await(String what, BooleanSupplier done) throws InterruptedException {
        // 500 polls about 20 ms apart give at least ten seconds before the test fails.
        for (int i = 0; i < 500; i++) {
            // Idling first runs the work that worker threads posted to the main looper, before
            // done is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            // Sleeping gives the worker threads time to answer before the next poll.
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    public static LoginContainerView container(Activity activity) {
        return SdkDialog.findByTag(activity.getFragmentManager(), LoginContainerView.getTagName());
    }

    public static LoginView form(Activity activity) {
        // This is only valid once the login container is on screen.
        return (LoginView) container(activity).loginForm.getView();
    }

    /** The news dialogs on screen. */
    public static List<NewsDialog> news(Activity activity) {
        List<NewsDialog> shown = new ArrayList<NewsDialog>();
        for (Fragment fragment : activity.getFragmentManager().getFragments()) {
            // Dialogs the manager still holds but that are no longer added are skipped.
            if (fragment instanceof NewsDialog && fragment.isAdded()) {
                shown.add((NewsDialog) fragment);
            }
        }
        return shown;
    }

    public static String title(NewsDialog news) {
        // A missing title comes back as the text "null".
        return String.valueOf(shadowOf((AlertDialog) news.getDialog()).getTitle());
    }

    public static void ok(NewsDialog news) {
        ((AlertDialog) news.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Waits for the login form, reading each news item shown before it with OK; returns their titles. */
    public static List<String> readNews(Activity activity) throws InterruptedException {
        final List<String> titles = new ArrayList<String>();
        // Each poll answers every news dialog on screen, so news that appears one after another is
        // all read. Each title is recorded once, before its OK.
        await("the login form", () -> {
            for (NewsDialog news : news(activity)) {
                titles.add(title(news));
                ok(news);
            }
            // The form counts as reached only when no news dialog is left in front of it.
            return container(activity) != null && form(activity).isReadyForDisplay() && news(activity).isEmpty();
        });
        return titles;
    }

    /** Types into the login form and taps login. */
    public static void login(Activity activity, String emailOrPhoneNumber, String password) {
        login(container(activity), emailOrPhoneNumber, password);
    }

    /** Types into the login form of the container (the login screen or the publish screen) and taps login. */
    public static void login(LoginContainerView container, String emailOrPhoneNumber, String password) {
        LoginView form = (LoginView) container.loginForm.getView();
        form.emailField.setText(emailOrPhoneNumber);
        form.passwordField.setText(password);
        form.findViewById(R.id.niconico_sdk_prefix_loginview_login_button).performClick();
    }

    public static boolean loading(View view) {
        return view.findViewById(R.id.niconico_sdk_prefix_loadingview).getVisibility() == View.VISIBLE;
    }
}

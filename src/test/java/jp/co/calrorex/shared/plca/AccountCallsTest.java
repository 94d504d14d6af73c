/*
 * Exercises the sign-in calls an app makes outside startAuth: login id login with stored
 * credentials, auto login, a failing auto login, the auth-required option, and the token, device,
 * event and storage calls on AuthInterface. Each test drives AuthInterface from the game activity
 * and opens the AuthActivity it starts with the inherited helpers. It then waits for the fragment
 * or dialog it expects and takes the single completed result through result(). Persistence is
 * checked with restartedModel(), which builds a fresh AuthModel that reads everything back from
 * the preferences, as the next start of the app would. One test turns the lab server config off,
 * so a shared @After puts it back for later tests.
 */
package jp.co.calrorex.shared.plca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.co.calrorex.shared.apputil.AppIdManager;
import jp.co.calrorex.shared.plca.AuthInterface.AuthResult;
import jp.co.calrorex.shared.plca.model.AuthModel;
import jp.co.calrorex.shared.plca.ui.AuthActivity;
import jp.co.calrorex.shared.plca.ui.AuthAutoLoginFragment;
import jp.co.calrorex.shared.plca.ui.AuthLoginIdLoginFragment;
import jp.co.calrorex.shared.plca.ui.AuthPublishAutoIdFragment;
import jp.co.calrorex.shared.plca.ui.TermsActivity;
import jp.co.calrorex.shared.plca.ui.TermsWebIdFragment;

import org.junit.After;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/** startLoginIdLogin, startAutoLogin and the calls an app makes on AuthInterface itself. */
public class AccountCallsTest extends AuthScreens {

    /**
     * AuthInterface is a shared instance that outlives each test, so leaving the lab config off
     * here would carry over into every test that runs next.
     */
    @After
    public void labServer() {
        auth.setServerConfigLab(true);
    }

    @Test
    public void loginIdLoginKeepsTheAccountForTheNextTime() throws Exception {
        // Turned off for this test only; the @After switches it back on even if an assertion
        // fails.
        auth.setServerConfigLab(false);
        // With both store options on, the login id and the password survive a restart;
        // storingFollowsTheOptions shows the password is dropped when only the account is stored.
        auth.setOptionStoreAccount(true);
        auth.setOptionStorePassword(true);
        auth.startLoginIdLogin(game);
        AuthActivity activity = open();
        AuthLoginIdLoginFragment login = screen(AuthLoginIdLoginFragment.class);
        type(login, R.id.plca_edittext_loginid, "user02");
        type(login, R.id.plca_edittext_password, "pass0002");
        ((TextView) login.getView().findViewById(R.id.plca_edittext_password)).onEditorAction(EditorInfo.IME_ACTION_DONE);

        // Pressing done on the password field starts the login, which first starts the terms
        // screen for a result; terms() waits for that start and checks it is in webid mode.
        ActivityController<TermsActivity> terms = terms(activity, "webid");
        TermsWebIdFragment webid = screen(terms.get(), TermsWebIdFragment.class);
        // The agree button is checked as enabled by click(), so the box has to be ticked first.
        click(webid, R.id.plca_checkbox_agree);
        click(webid, R.id.plca_action_agree);
        // The terms activity has finished with its result; this hands it to the login screen, and
        // only then does the sign-in go on to the server.
        returnTerms(activity, terms);
        assertEquals(AuthResult.OK, result());
        // A new AuthModel read from the preferences, so these checks see only what was written to
        // storage and not the shared instance's fields.
        AuthModel restarted = restartedModel();
        assertEquals("user02", restarted.getAuthLoginId());
        assertEquals("pass0002", restarted.getAuthPassword());

        // the next time the stored account fills the fields, with no server call first
        auth.startLoginIdLogin(game);
        open();
        login = screen(AuthLoginIdLoginFragment.class);
        assertEquals("user02", text(login.getView(), R.id.plca_edittext_loginid));
        assertEquals("pass0002", text(login.getView(), R.id.plca_edittext_password));
    }

    /**
     * Reads a text field of the screen as a plain string for the equality checks.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void autoLoginSignsInWithTheStoredAutoId() throws Exception {
        // Nothing is stored after the @Before clears the sign-in, so auto login cannot start.
        auth.startAutoLogin(game);
        shadowOf(Looper.getMainLooper()).idle();
        // The error is posted to the main looper rather than sent by an activity, so it is read
        // from the list directly; result() would wait for an AuthActivity to finish.
        assertEquals(AuthResult.FATAL_ERROR, results.remove(0));
        // No screen is started when there is nothing to sign in with.
        assertNull(shadowOf(game).getNextStartedActivity());

        // Publishes an auto id through startAuth, which is what gives auto login something to use.
        signInWithAutoId();
        String token = auth.getAuthToken();

        auth.startAutoLogin(game);
        open();
        screen(AuthAutoLoginFragment.class);
        assertEquals(AuthResult.OK, result());
        assertNotEquals(token, auth.getAuthToken());
        assertEquals(auth.getAuthToken(), restartedModel().getAuthToken());
    }

    @Test
    public void failedAutoLoginOffersRetryOrCancel() throws Exception {
        signInWithAutoId();
        // The first argument keeps the account as an auto id, but its password is replaced, so the
        // next auto login is refused.
        auth.updateAuth(true, auth.getAuthLoginId(), "wrong", null);

        auth.startAutoLogin(game);
        AuthActivity activity = open();
        AlertDialog failed = dialog();
        // The failure dialog's message must include this exact code string.
        assertTrue(shadowOf(failed).getMessage().toString().contains("005103"));
        // The back key is ignored while the failure dialog is up, so the activity keeps running.
        back(activity);
        assertFalse(activity.isFinishing());
        // The retry fails again with the same bad password, so a second dialog appears; dialog()
        // waits for one other than the last it returned, and its cancel button ends the flow.
        press(failed, DialogInterface.BUTTON_POSITIVE);
        press(dialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(AuthResult.INVALID_AUTH_ERROR, result());
    }

    @Test
    public void authRequiredKeepsTheUserOnTheScreens() throws Exception {
        // With sign-in required, the error dialogs lose their cancel choice and the back key
        // cannot leave the screens.
        auth.setOptionAuthRequired(true);
        ConnectivityManager cm = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // Removing the active network makes the first request fail and show its dialog straight
        // away.
        shadowOf(cm).setActiveNetworkInfo(null);
        auth.startAuth(game);
        AuthActivity activity = open();
        AlertDialog failed = dialog();
        // Only the retry button is usable while sign-in is required.
        assertNotEquals(View.VISIBLE, failed.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        // The network comes back before the retry, so the retry gets through to the auto id
        // screen.
        shadowOf(cm).setActiveNetworkInfo(network);
        press(failed, DialogInterface.BUTTON_POSITIVE);

        screen(AuthPublishAutoIdFragment.class);
        back(activity);
        assertFalse(activity.isFinishing());
        // The option is read when back is pressed, so clearing it here lets the next back cancel
        // with USER_CANCELLED.
        auth.setOptionAuthRequired(false);
        back(activity);
        assertEquals(AuthResult.USER_CANCELLED, result());
    }

    @Test
    public void tokenAndDeviceCallsOfTheApp() throws Exception {
        assertTrue(auth.isInitialized());
        List<String> events = new ArrayList<>();
        // Joins the three event arguments with slashes so the whole list can be compared as one
        // string.
        AuthInterface.AuthInterfaceEventListener listener = (screen, event, label) -> events.add(screen + "/" + event + "/" + label);
        auth.setEventListener(listener);
        auth.sendAuthEvent("game", "tap", "login");
        // The event reaches the listener through the main looper, so it is only seen after idling.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[game/tap/login]", events.toString());

        signInWithAutoId();
        String device = auth.getDeviceId();
        assertNotNull(device);

        auth.updateAuthToken("token-from-the-game");
        assertEquals("token-from-the-game", restartedModel().getAuthToken());
        auth.invalidateAuthToken();
        assertNull(auth.getAuthToken());
        assertNull(restartedModel().getAuthToken());
        // clearAuth drops the account itself, so auto login is no longer possible and no login id
        // is stored.
        auth.clearAuth();
        assertFalse(auth.canAutoLogin());
        assertNull(restartedModel().getAuthLoginId());

        // a new device id after clearDeviceId: what is stored then is read back after a restart
        auth.clearDeviceId();
        // clearDeviceId drops the id; the next sign-in gets a different one.
        assertNull(auth.getDeviceId());
        signInWithAutoId();
        assertNotEquals(device, auth.getDeviceId());
        assertEquals(auth.getAuthToken(), restartedModel().getAuthToken());
    }

    @Test
    public void storingFollowsTheOptions() throws Exception {
        // Gives AppIdManager a restore id before the model is written to directly, without a
        // sign-in.
        AppIdManager.sharedInstance().setRestoreId("device-for-the-rules");
        AuthModel model = AuthModel.sharedInstance();

        model.setLoginAuth("t1", false, "user01", "pass0001", "1000000001");
        AuthModel restarted = restartedModel();
        assertEquals("t1", restarted.getAuthToken());
        assertNull(restarted.getAuthLoginId());
        assertNull(restarted.getAuthPassword());
        assertNull(restarted.getAuthBban());
        assertEquals("user01", auth.getAuthLoginId());

        // The account and the BBAN are stored but the password is not, because the store password
        // option stays off.
        auth.setOptionStoreAccount(true);
        auth.setOptionStoreBban(true);
        auth.updateAuth(false, "user02", "pass0002", "1000000002");
        restarted = restartedModel();
        assertEquals("user02", restarted.getAuthLoginId());
        assertNull(restarted.getAuthPassword());
        assertEquals("1000000002", restarted.getAuthBban());

        // an auto id keeps its id and password whatever the options; an empty BBAN removes it
        auth.setOptionStoreAccount(false);
        model.setLoginAuth("t2", true, "auto000001", "abcd", "");
        restarted = restartedModel();
        // The model read back can still sign in by itself, since the auto id's password was
        // stored.
        assertTrue(restarted.canAutoLogin());
        assertEquals("abcd", restarted.getAuthPassword());
        assertNull(restarted.getAuthBban());

        // With the store BBAN option on, the BBAN passed with the new token is written.
        model.updateAuth("t3", "1000000003");
        assertEquals("1000000003", restartedModel().getAuthBban());
        // Once the option is off, the next update removes the stored BBAN while the token is still
        // written and the in-memory BBAN keeps the new value.
        auth.setOptionStoreBban(false);
        model.updateAuth("t4", "1000000004");
        restarted = restartedModel();
        assertEquals("t4", restarted.getAuthToken());
        assertNull(restarted.getAuthBban());
        assertEquals("1000000004", auth.getAuthBban());
    }
}

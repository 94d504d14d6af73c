/*
 * Tests startAuth, which first works out the device id and then picks the sign-in screen from what
 * is known about the device. A new device gets the publish auto id screen. A device with an auto
 * id gets the reuse screen, and one with a fixed web id gets a password-only screen. A device id
 * can also be handed over by a sibling app that answers a pick request. Other tests cover the
 * login id path through the terms screen, refused accounts, a network failure with retry, the
 * auth-required option across recreation, and cancelling with back. Every successful path ends
 * with one OK result read through result(), and several check what a restarted model reads back.
 */
package jp.co.calrorex.shared.plca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import jp.co.calrorex.shared.apputil.AppIdManager;
import jp.co.calrorex.shared.plca.AuthInterface.AuthResult;
import jp.co.calrorex.shared.plca.model.AuthModel;
import jp.co.calrorex.shared.plca.ui.AuthActivity;
import jp.co.calrorex.shared.plca.ui.AuthFixedWebIdLoginFragment;
import jp.co.calrorex.shared.plca.ui.AuthLoginIdLoginFragment;
import jp.co.calrorex.shared.plca.ui.AuthPublishAutoIdFragment;
import jp.co.calrorex.shared.plca.ui.AuthReuseAutoIdFragment;
import jp.co.calrorex.shared.plca.ui.PLCAWebViewFragment;
import jp.co.calrorex.shared.plca.ui.TermsActivity;
import jp.co.calrorex.shared.plca.ui.TermsSmaphoFragment;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/** AuthInterface.startAuth: the device id step and the sign-in screens it leads to. */
public class StartAuthTest extends AuthScreens {

    @Test
    public void newDevicePublishesAnAutoIdAndKeepsItThroughATurnOfTheDevice() throws Exception {
        // No device id or account is known after the @Before, so the publish auto id screen comes
        // first.
        auth.startAuth(game);
        AuthActivity activity = open();
        AuthPublishAutoIdFragment publish = screen(AuthPublishAutoIdFragment.class);
        assertEquals(activity.getString(R.string.plca_label_login_title), activity.getActionBar().getTitle());

        // turning the device keeps the screen, and the game hears only the sign-in's result
        Configuration turned = new Configuration(activity.getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        turned.screenWidthDp = turned.screenHeightDp;
        turned.screenHeightDp = activity.getResources().getConfiguration().screenWidthDp;
        controller.configurationChange(turned);
        // The controller would recreate an activity that does not handle the change itself, so the
        // same instance shows the activity and its screen stay in place.
        assertTrue(activity == controller.get());
        click(publish, R.id.plca_action_login);
        assertEquals(AuthResult.OK, result());
        assertNotNull(auth.getDeviceId());
        assertTrue(auth.canAutoLogin());
        // A restarted model has the same auto id, password and token, so the next start can sign
        // in by itself.
        AuthModel restarted = restartedModel();
        assertEquals(auth.getAuthToken(), restarted.getAuthToken());
        assertEquals(auth.getAuthLoginId(), restarted.getAuthLoginId());
        assertEquals(auth.getAuthPassword(), restarted.getAuthPassword());
        assertTrue(restarted.canAutoLogin());
    }

    @Test
    public void requiredSignInKeepsItsRulesWhenItsScreenIsRecreated() throws Exception {
        auth.setOptionAuthRequired(true);
        auth.startAuth(game);
        open();
        screen(AuthPublishAutoIdFragment.class);
        // a recreation (as for a change of language) is no cancel, and the back key stays blocked
        controller.recreate();
        AuthPublishAutoIdFragment publish = screen(AuthPublishAutoIdFragment.class);
        back(controller.get());
        assertFalse(controller.get().isFinishing());
        assertTrue(results.isEmpty());
        // The fragment returned after recreation is the live one; the one found before the
        // recreate is not used.
        click(publish, R.id.plca_action_login);
        assertEquals(AuthResult.OK, result());
    }

    @Test
    public void requiredSignInRetriesAFailedAutoIdFromItsCancelButtonToo() throws Exception {
        auth.setOptionAuthRequired(true);
        // With no confirm, the auto id is asked for as soon as the device id is known, with no
        // screen to press.
        auth.setOptionPublishAutoIdNoConfirm(true);
        auth.startAuth(game);
        AuthActivity activity = open();
        // the network goes once the device id is issued, before the auto id is asked for
        waitUntil(() -> AppIdManager.sharedInstance().getRequested());
        long end = System.currentTimeMillis() + 20000;
        // This loop polls without idling the main looper, so nothing posted to it runs before the
        // network is taken away.
        while (auth.getDeviceId() == null) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
        // The request is already under way, so nothing more is run; with sign-in required, the
        // dialog's negative button retries instead of cancelling.
        retryWithoutNetwork(activity, () -> { }, DialogInterface.BUTTON_NEGATIVE);
    }

    @Test
    public void siblingAppHandsOverTheDeviceIdAndItsDeviceInfoPicksTheScreen() throws Exception {
        // Signing in first makes the device known to the server; clearing the device id then makes
        // startAuth look for it again.
        signIn("user01", "pass0001");
        String deviceId = auth.getDeviceId();
        auth.clearDeviceId();
        // the first sibling app has no hand-over screen and is passed over; the second hands the id over
        PackageInfo dokodemo = new PackageInfo();
        dokodemo.packageName = "jp.co.calrorex.Dokodemo";
        dokodemo.applicationInfo = new ApplicationInfo();
        dokodemo.applicationInfo.packageName = dokodemo.packageName;
        shadowOf(game.getPackageManager()).installPackage(dokodemo);
        // The second package gets an activity that answers ACTION_PICK with the default category,
        // so its intent resolves.
        ComponentName bukatsu = new ComponentName("jp.co.calrorex.bukatsu", "jp.co.calrorex.shared.apputil.AppIdActivity");
        shadowOf(game.getPackageManager()).addActivityIfNotPresent(bukatsu);
        IntentFilter pick = new IntentFilter(Intent.ACTION_PICK);
        pick.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(game.getPackageManager()).addIntentFilterForActivity(bukatsu, pick);
        // With activity checks on, starting an intent that resolves to nothing throws, so trying
        // the first package would fail the test.
        shadowOf(game.getApplication()).checkActivities(true);
        auth.startAuth(game);
        AuthActivity activity = open();
        Intent request = startedForResult(activity);
        assertEquals("jp.co.calrorex.bukatsu", request.getComponent().getPackageName());
        // The result is delivered between pause and resume, in the order a real return from
        // another activity follows.
        controller.pause();
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK,
                new Intent().putExtra("result_code", 100).putExtra("result_id", deviceId));
        controller.resume();
        // The handed-over id belongs to the account signed in above, whose device info leads to
        // the fixed web id screen with its login id filled in.
        AuthFixedWebIdLoginFragment fixed = screen(AuthFixedWebIdLoginFragment.class);
        assertEquals("web01", ((TextView) fixed.getView().findViewById(R.id.plca_edittext_loginid)).getText().toString());
        assertEquals(deviceId, auth.getDeviceId());
    }

    @Test
    public void deviceWithAnAutoIdReusesIt() throws Exception {
        signInWithAutoId();
        String autoId = auth.getAuthLoginId();

        // the second visit in the run finds the related apps' image already loaded
        for (int visit = 0; visit < 2; visit++) {
            String token = auth.getAuthToken();
            auth.startAuth(game);
            AuthActivity activity = open();
            AuthReuseAutoIdFragment reuse = screen(AuthReuseAutoIdFragment.class);
            ImageView image = reuse.getView().findViewById(R.id.plca_image_related_applications);
            View progress = activity.findViewById(R.id.plca_progress_container);
            // Clicks only once the related apps' image is loaded and the progress cover is gone.
            waitUntil(() -> image.getDrawable() != null && progress.getVisibility() != View.VISIBLE);
            click(reuse, R.id.plca_action_login);
            assertEquals(AuthResult.OK, result());
            assertEquals(autoId, auth.getAuthLoginId());
            assertNotEquals(token, auth.getAuthToken());
        }
    }

    @Test
    public void loginIdLoginAsksForTheTermsFirst() throws Exception {
        auth.startAuth(game);
        AuthActivity activity = open();
        // The publish screen's link leads to the login id screen, which has its own title.
        click(screen(AuthPublishAutoIdFragment.class), R.id.plca_action_loginidlogin);
        AuthLoginIdLoginFragment login = screen(AuthLoginIdLoginFragment.class);
        assertEquals(activity.getString(R.string.plca_label_other_id_title), activity.getActionBar().getTitle());
        type(login, R.id.plca_edittext_loginid, "user03");
        type(login, R.id.plca_edittext_password, "pass0003");

        // disagree: back on the terms screen, the login screen stays and nothing is signed in
        click(login, R.id.plca_action_login);
        ActivityController<TermsActivity> terms = terms(activity, "smapho");
        // Leaving the terms screen with back counts as not agreeing, so nothing is signed in and
        // the login screen stays.
        back(terms.get());
        returnTerms(activity, terms);
        assertEquals(login, screen(AuthLoginIdLoginFragment.class));
        assertNull(auth.getAuthToken());

        // agree: ticking the box enables the button, and the login follows
        click(login, R.id.plca_action_login);
        terms = terms(activity, "smapho");
        TermsSmaphoFragment smapho = screen(terms.get(), TermsSmaphoFragment.class);
        assertEquals(activity.getString(R.string.plca_terms_header_0yenplan),
                ((TextView) smapho.getView().findViewById(R.id.plca_text_terms_message)).getText().toString());
        // The agree button stays disabled until the box is ticked.
        assertFalse(smapho.getView().findViewById(R.id.plca_action_agree).isEnabled());
        click(smapho, R.id.plca_checkbox_agree);
        click(smapho, R.id.plca_action_agree);
        returnTerms(activity, terms);
        assertEquals(AuthResult.OK, result());
        assertEquals("user03", auth.getAuthLoginId());
        // An account signed in by login id and password cannot auto login.
        assertFalse(auth.canAutoLogin());
        assertEquals(auth.getAuthToken(), restartedModel().getAuthToken());
    }

    @Test
    public void deviceWithAFixedWebIdAsksForItsPassword() throws Exception {
        // After this sign-in and clearAuth, the device stays known to the server while no account
        // is stored locally.
        signIn("user01", "pass0001");
        auth.clearAuth();

        auth.startAuth(game);
        open();
        AuthFixedWebIdLoginFragment fixed = screen(AuthFixedWebIdLoginFragment.class);
        assertEquals("web01", ((TextView) fixed.getView().findViewById(R.id.plca_edittext_loginid)).getText().toString());
        // The login id is fixed, and the button is disabled until a password is typed.
        assertFalse(fixed.getView().findViewById(R.id.plca_action_login).isEnabled());
        type(fixed, R.id.plca_edittext_password, "pass0001");
        click(fixed, R.id.plca_action_login);
        assertEquals(AuthResult.OK, result());
        assertEquals("web01", auth.getAuthLoginId());
    }

    @Test
    public void refusedAccountsGetAnAlertAndStay() throws Exception {
        auth.startAuth(game);
        AuthActivity activity = open();
        click(screen(AuthPublishAutoIdFragment.class), R.id.plca_action_loginidlogin);
        AuthLoginIdLoginFragment login = screen(AuthLoginIdLoginFragment.class);

        // the forgot-password page opens over the screen, and back returns to it
        click(login, R.id.plca_action_show_forgot_password);
        PLCAWebViewFragment page = screen(PLCAWebViewFragment.class);
        WebView web = page.getView().findViewById(R.id.plca_terms_webview);
        assertEquals(PLCAApi.getForgotPasswordUrl(), shadowOf(web).getLastLoadedUrl());
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://"));
        back(activity);
        login = screen(AuthLoginIdLoginFragment.class);

        // Each refused pair is matched by position to the alert it must raise.
        String[][] refused = {
                {"user01", "wrong01"}, {"user07", "pass0007"}, {"user08", "pass0008"}, {"user09", "pass0009"}};
        int[] alerts = {
                R.string.plca_alert_unmatch_loginid_or_password, R.string.plca_alert_account_lock,
                R.string.plca_alert_contract_status, R.string.plca_alert_pc_site_login_required};
        for (int i = 0; i < refused.length; i++) {
            type(login, R.id.plca_edittext_loginid, refused[i][0]);
            type(login, R.id.plca_edittext_password, refused[i][1]);
            click(login, R.id.plca_action_login);
            alert(alerts[i], DialogInterface.BUTTON_POSITIVE);
            // After each alert the same login screen stays, so the next pair is typed into it.
            assertEquals(login, screen(AuthLoginIdLoginFragment.class));
        }
        // No refusal sends a result or leaves a token.
        assertTrue(results.isEmpty());
        assertNull(auth.getAuthToken());
    }

    @Test
    public void networkErrorOffersARetry() throws Exception {
        auth.startAuth(game);
        AuthActivity activity = open();
        AuthPublishAutoIdFragment publish = screen(AuthPublishAutoIdFragment.class);
        // The request here is pressing the publish screen's login button; the positive button
        // retries.
        retryWithoutNetwork(activity, () -> click(publish, R.id.plca_action_login), DialogInterface.BUTTON_POSITIVE);
    }

    /**
     * Takes the network away for the request, then answers its error's dialog with the button once
     * the network is back; the sign-in goes through.
     */
    private void retryWithoutNetwork(Activity activity, Runnable request, int button) {
        // The current network info is kept so it can be put back before the retry.
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        request.run();
        AlertDialog retry = dialog();
        assertEquals(activity.getString(R.string.plca_error_network_unreachable), shadowOf(retry).getMessage().toString());
        // The network returns before the button is pressed, so the retried request succeeds and
        // ends with OK.
        shadowOf(cm).setActiveNetworkInfo(network);
        press(retry, button);
        assertEquals(AuthResult.OK, result());
    }

    @Test
    public void backOnTheFirstScreenCancels() throws Exception {
        // On the first screen, without sign-in required, back ends the flow with USER_CANCELLED.
        auth.startAuth(game);
        Activity activity = open();
        screen(AuthPublishAutoIdFragment.class);
        back(activity);
        assertEquals(AuthResult.USER_CANCELLED, result());
    }
}

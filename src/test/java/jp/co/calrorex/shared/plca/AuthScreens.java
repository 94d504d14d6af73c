package jp.co.calrorex.shared.plca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Constructor;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import jp.co.calrorex.lunatan.LunatanActivity;
import jp.co.calrorex.lunatan.StandInServer;
import jp.co.calrorex.shared.plca.model.AuthModel;
import jp.co.calrorex.shared.plca.ui.AuthActivity;
import jp.co.calrorex.shared.plca.ui.AuthLoginIdLoginFragment;
import jp.co.calrorex.shared.plca.ui.TermsActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Drives the sign-in screens as the game joins them: the game activity calls AuthInterface, the
 * activity it starts is opened, the worker threads' answers from the stand-in server are let through
 * the main looper, and the completed listener's results are kept.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AuthScreens implements AuthInterface.AuthInterfaceCompletedListener {
    /**
     * A singleton shared by all tests in the JVM; startGame() resets its options each time.
     */
    protected final AuthInterface auth = AuthInterface.sharedInstance();
    protected final List<AuthInterface.AuthResult> results = new ArrayList<>();
    protected LunatanActivity game;
    protected ActivityController<AuthActivity> controller;
    private AlertDialog lastDialog;

    @Before
    public void startGame() throws Exception {
        StandInServer.start();
        // AuthInterface and AuthModel live as long as the test JVM: each test starts signed out
        auth.clearAuth();
        auth.setOptionAuthRequired(false);
        auth.setOptionPublishAutoIdNoConfirm(false);
        auth.setOptionStoreAccount(false);
        auth.setOptionStorePassword(false);
        auth.setOptionStoreBban(false);
        game = Robolectric.setupActivity(LunatanActivity.class);
        // Set again for each test instance, since the singleton would still call the previous one.
        auth.setCompletedListener(this);
    }

    @Override
    public void onAuthCompleted(AuthInterface.AuthResult result) {
        results.add(result);
    }

    /** Opens the AuthActivity that the last AuthInterface call started from the game. */
    protected AuthActivity open() {
        // Takes the start off the list; a call that started nothing gives null and fails here.
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(AuthActivity.class.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(AuthActivity.class, intent).setup();
        return controller.get();
    }

    /** Signs in with the login id and password on the screen that startLoginIdLogin opens. */
    protected void signIn(String loginId, String password) {
        auth.startLoginIdLogin(game);
        open();
        AuthLoginIdLoginFragment login = screen(AuthLoginIdLoginFragment.class);
        type(login, R.id.plca_edittext_loginid, loginId);
        type(login, R.id.plca_edittext_password, password);
        click(login, R.id.plca_action_login);
        assertEquals(AuthInterface.AuthResult.OK, result());
    }

    /** Signs in through startAuth with an auto id that is published without asking. */
    protected void signInWithAutoId() {
        // Stays on for the rest of the test.
        auth.setOptionPublishAutoIdNoConfirm(true);
        auth.startAuth(game);
        open();
        assertEquals(AuthInterface.AuthResult.OK, result());
    }

    protected void waitUntil(BooleanSupplier condition) {
        // 20 s limit; each round moves the main looper clock 20 ms so delayed posts run, and
        // sleeps 10 ms so worker threads can answer.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the activity shows a resumed fragment of the type and returns it. */
    protected <T extends Fragment> T screen(FragmentActivity activity, Class<T> type) {
        waitUntil(() -> {
            Fragment f = activity.getSupportFragmentManager().findFragmentById(R.id.plca_fragment_container);
            // Otherwise the previous screen, or one still being created, could be returned.
            return type.isInstance(f) && f.isResumed() && f.getView() != null;
        });
        return type.cast(activity.getSupportFragmentManager().findFragmentById(R.id.plca_fragment_container));
    }

    protected <T extends Fragment> T screen(Class<T> type) {
        return screen(controller.get(), type);
    }

    /** Waits for a newly shown dialog and returns it. */
    protected AlertDialog dialog() {
        waitUntil(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            // Compared with the last one returned, so the same dialog is not handed out twice.
            return d != null && d != lastDialog && d.isShowing();
        });
        lastDialog = ShadowAlertDialog.getLatestAlertDialog();
        return lastDialog;
    }

    /** Waits for an alert with the given message and presses its button. */
    protected void alert(int message, int button) {
        AlertDialog d = dialog();
        assertEquals(d.getContext().getString(message), shadowOf(d).getMessage().toString());
        press(d, button);
    }

    protected void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void type(Fragment f, int id, String text) {
        ((TextView) f.getView().findViewById(id)).setText(text);
    }

    protected void click(Fragment f, int id) {
        View v = f.getView().findViewById(id);
        // performClick() runs the listener even on a disabled view, so the test refuses to press
        // what a user could not.
        assertTrue(v.isEnabled());
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void back(Activity activity) {
        // Both down and up are sent, since the activity acts on back only at key up.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the next activity that the screen starts for a result and returns its intent. */
    protected Intent startedForResult(AuthActivity activity) {
        waitUntil(() -> {
            ShadowActivity.IntentForResult started = shadowOf(activity).peekNextStartedActivityForResult();
            // startActivity calls are listed here too
            if (started != null && started.requestCode == -1) {
                // A plain startActivity entry (request code -1) is dropped so the next peek sees
                // the one after it.
                shadowOf(activity).getNextStartedActivityForResult();
            }
            return started != null && started.requestCode != -1;
        });
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    /** Opens the terms screen that the login screen started, in the given mode. */
    protected ActivityController<TermsActivity> terms(AuthActivity activity, String mode) {
        Intent intent = startedForResult(activity);
        assertEquals(TermsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(mode, intent.getStringExtra("terms_mode"));
        return Robolectric.buildActivity(TermsActivity.class, intent).setup();
    }

    /** Ends the terms screen and hands its result to the login screen. */
    protected void returnTerms(AuthActivity activity, ActivityController<TermsActivity> terms) {
        TermsActivity t = terms.get();
        assertTrue(t.isFinishing());
        // Matched to the pending request by the intent the terms screen was started with.
        shadowOf(activity).receiveResult(t.getIntent(), shadowOf(t).getResultCode(), shadowOf(t).getResultIntent());
        terms.pause().stop().destroy();
    }

    /** Waits for the one result the AuthActivity sends, ends the activity and returns the result. */
    protected AuthInterface.AuthResult result() {
        // The activity is destroyed before the result is awaited; exactly one result is allowed.
        waitUntil(() -> controller.get().isFinishing());
        controller.pause().stop().destroy();
        waitUntil(() -> !results.isEmpty());
        assertEquals(1, results.size());
        return results.remove(0);
    }

    /** The sign-in model as the next start of the app reads it back from the preferences. */
    protected static AuthModel restartedModel() throws Exception {
        // A new instance through the private constructor reads only what the preferences hold, not
        // the shared instance's memory.
        Constructor<AuthModel> constructor = AuthModel.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        AuthModel model = constructor.newInstance();
        model.initialize("lunatan");
        return model;
    }
}

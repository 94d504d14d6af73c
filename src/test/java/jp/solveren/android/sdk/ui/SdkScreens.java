package jp.solveren.android.sdk.ui;

import static jp.solveren.android.sdk.ui.login.LoginScreen.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import jp.co.calrorex.lunatan.LunatanActivity;
import jp.co.calrorex.lunatan.StandInServer;
import jp.solveren.android.sdk.NicoNicoCocos;
import jp.solveren.android.sdk.ui.login.LoginScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Drives the SDK's screens as the game opens them through NicoNicoCocos, against the broadcast
 * service's stand-in (accounts in stubs/server/live.txt): the game's activity on a device with a
 * microphone, the SDK initialized, and what the engine's native stand-in hears. On the same
 * Robolectric configuration as PublishingControllerTest (the native stand-in).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkScreens {
    /**
     * Printed once a program is ready for publishing; tests wait for it.
     */
    protected static final String READY = "[native] nativeNiconicoReadyForPublishing()";

    /**
     * Everything printed to System.out during a test, including the native side's lines.
     */
    protected final ByteArrayOutputStream heard = new ByteArrayOutputStream();
    protected Activity activity;
    private PrintStream out;

    /** What the device has; a subclass may name another feature. */
    protected String feature() {
        return PackageManager.FEATURE_MICROPHONE;
    }

    /** How many comments the SDK's features keep. */
    protected int maxComments() {
        return 50;
    }

    @Before
    public void startTheGame() throws Exception {
        // The server is started before the activity and the SDK reach it.
        StandInServer.start();
        out = System.out;
        // Output is redirected before the activity is set up, so the first native lines are
        // captured.
        System.setOut(new PrintStream(heard, true));
        activity = Robolectric.setupActivity(LunatanActivity.class);
        // The feature is set before initialize, which comes after.
        shadowOf(activity.getPackageManager()).setSystemFeature(feature(), true);
        // The second argument is the comment count that subclasses choose through maxComments.
        NicoNicoCocos.createFeatures(0, maxComments(), false, false, true, false, null, null, "cocos2d-x", "enable", false);
        NicoNicoCocos.initialize("client-id", "client-secret");
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void forget() {
        // System.out is restored before the client is cleared.
        System.setOut(out);
        NicoNicoCocos.initialize(null, null);
    }

    /** Signs in through the game: reads the news, sends the login form and waits for the user. */
    protected void signIn(String emailOrPhoneNumber, String password) throws InterruptedException {
        NicoNicoCocos.authenticateWithCompletionHandler();
        LoginScreen.readNews(activity);
        LoginScreen.login(activity, emailOrPhoneNumber, password);
        await("the sign-in", NicoNicoCocos::isLogin);
    }

    /** The message of the alert on screen, or "" when none is. */
    protected static String message() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // getLatestAlertDialog still returns a dialog after it was dismissed, hence the isShowing
        // check.
        return dialog != null && dialog.isShowing() ? String.valueOf(shadowOf(dialog).getMessage()) : "";
    }
}

/*
 * Drives the SDK end to end under Robolectric, the way a game engine would. It starts the local
 * server and the launcher activity, then calls the static NicoNicoCocos API in the order a session
 * needs: features, initialize, configuration, sign-in, publishing, comments, live menu, stop,
 * portal and destroy. The user's taps are played through the LoginScreen and PublishScreen
 * helpers. The test makes no assert calls; each step prints what the API returns, so the console
 * output is the result. Work the SDK posts to the main thread runs only when the test idles the
 * main looper, which is why idles follow the calls that change the UI.
 */
package jp.co.calrorex.lunatan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import jp.solveren.android.sdk.NicoNicoCocos;
import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.ui.livecreate.PublishScreen;
import jp.solveren.android.sdk.ui.login.LoginScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's SDK example: starts the app, then plays the game engine's part and calls
 * NicoNicoCocos as the engine would, printing what comes back. Lines that the engine's native
 * stand-in (stubs/native) hears start with "[native]". The sign-in goes to the broadcast service's
 * stand-in (stubs/server), and the user's part on the login screen is played too: reading the news
 * and signing in with an account of stubs/server/live.txt, then confirming the publish screen's
 * walkthrough and starting a broadcast from it, which the game then publishes, comments on, shows in
 * the live menu and stops, then the portal's programs for the game.
 * Run with: mvn -q test -Dtest=SdkStart
 */
@RunWith(RobolectricTestRunner.class)
public class SdkStart {
    @Test
    public void start() throws Exception {
        StandInServer.start();
        // The activity must exist before any NicoNicoCocos call, because the login and publish
        // helpers below look up views in this activity.
        Activity activity = Robolectric.setupActivity(LunatanActivity.class);
        // the device has a microphone, so the SDK's support validation passes
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_MICROPHONE, true);
        System.out.println("createFeatures(LIVE, maxComment=50, ...)");
        // The printed line names the first two arguments: 0 is the LIVE feature and 50 is
        // maxComment. createFeatures has to come before initialize.
        NicoNicoCocos.createFeatures(0, 50, false, false, true, false, null, null, "cocos2d-x", "enable", false);
        System.out.println("initialize(\"lunatan\", \"lunatan-secret\")");
        NicoNicoCocos.initialize("lunatan", "lunatan-secret");
        // Idling runs everything initialize posted to the main thread, so the getters below read
        // the state after initialization.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("getVersion() = " + NicoNicoCocos.getVersion());
        System.out.println("isEnabled() = " + NicoNicoCocos.isEnabled());
        System.out.println("setConfigurationMode(1)");
        NicoNicoCocos.setConfigurationMode(1);
        // The configuration mode takes effect through main-thread work, so it is idled before the
        // visibility getters are read.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("isViewVisible() = " + NicoNicoCocos.isViewVisible());
        System.out.println("isChildViewVisible() = " + NicoNicoCocos.isChildViewVisible());
        System.out.println("isLogin() = " + NicoNicoCocos.isLogin());
        System.out.println("publisher_isPublishReady() = " + NicoNicoCocos.publisher_isPublishReady());
        // Each setter is read straight back through its getter, so a mismatch shows in the next
        // printed line.
        System.out.println("camera_setPreviewGravity(3), camera_setPreviewWidth(240), camera_setFramesPerSecond(15)");
        NicoNicoCocos.camera_setPreviewGravity(3);
        NicoNicoCocos.camera_setPreviewWidth(240);
        NicoNicoCocos.camera_setFramesPerSecond(15);
        System.out.println("camera_getPreviewGravity() = " + NicoNicoCocos.camera_getPreviewGravity()
                + ", camera_getPreviewWidth() = " + NicoNicoCocos.camera_getPreviewWidth()
                + ", camera_getFramesPerSecond() = " + NicoNicoCocos.camera_getFramesPerSecond());
        System.out.println("camera_isVideoRecordingSupported() = " + NicoNicoCocos.camera_isVideoRecordingSupported()
                + ", camera_isRunning() = " + NicoNicoCocos.camera_isRunning());
        System.out.println("authenticateWithCompletionHandler()");
        // This opens the sign-in UI. The user's steps that follow act on it through LoginScreen's
        // helpers.
        NicoNicoCocos.authenticateWithCompletionHandler();
        System.out.println("  (user) news read with OK: " + LoginScreen.readNews(activity));
        System.out.println("  isViewVisible() = " + NicoNicoCocos.isViewVisible());
        System.out.println("  (user) logs in as luna@live.example");
        LoginScreen.login(activity, "luna@live.example", "lunapass1");
        // The sign-in is complete once the SDK's view is no longer visible. Only then do the user
        // getters report the signed-in account.
        LoginScreen.await("the sign-in", () -> !NicoNicoCocos.isViewVisible());
        printUser();
        System.out.println("showPublishView() = " + NicoNicoCocos.showPublishView());
        System.out.println("  (user) confirms the walkthrough, types a title and starts the broadcast");
        // The walkthrough has to be confirmed before the publish screen's start form can be used.
        PublishScreen.confirmWalkthrough(activity);
        PublishScreen.start(activity, "ルナのゲーム実況");
        // publisher_isPublishReady turns true only after the broadcast set up from the publish
        // screen is ready, so the program getters below have values.
        LoginScreen.await("the broadcast", NicoNicoCocos::publisher_isPublishReady);
        System.out.println("publisher_isPublishReady() = " + NicoNicoCocos.publisher_isPublishReady());
        System.out.println("program_getProgramId() = " + NicoNicoCocos.program_getProgramId()
                + ", program_getTitle() = " + NicoNicoCocos.program_getTitle());
        System.out.println("isViewVisible() = " + NicoNicoCocos.isViewVisible());
        System.out.println("publisher_startPublishing() = " + NicoNicoCocos.publisher_startPublishing());
        // A positive remaining time is taken as the sign that publishing has really started. The
        // comment is posted only after that.
        LoginScreen.await("the start", () -> NicoNicoCocos.publisher_getRemainingTime() > 0);
        System.out.println("publisher_postBroadcasterCommentText(\"みなさんこんばんは\")");
        NicoNicoCocos.publisher_postBroadcasterCommentText("みなさんこんばんは");
        // the game's clock runs: each second the live fetches its comments
        for (int i = 0; i < 20 && NicoNicoCocos.publisher_getLatestComments().length == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // If no comment arrived in 20 ticks, the array is empty and [0] throws
        // ArrayIndexOutOfBoundsException, which ends the test.
        System.out.println("publisher_getLatestComments()[0].getText() = " + NicoNicoCocos.publisher_getLatestComments()[0].getText());
        System.out.println("showPublishMenu() = " + NicoNicoCocos.showPublishMenu());
        // The menu fills its text views through main-thread work, so the looper is idled before
        // they are read.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("  the menu shows: " + text(activity, R.id.niconico_sdk_prefix_livemenu_title) + " / "
                + text(activity, R.id.niconico_sdk_prefix_livemenu_status) + " / "
                + text(activity, R.id.niconico_sdk_prefix_livemenu_elapsed_time) + " / comments: "
                + text(activity, R.id.niconico_sdk_prefix_livemenu_comments));
        System.out.println("  (user) closes the menu");
        // The menu is closed by clicking its close view, just as the user would, rather than
        // through an API call.
        activity.findViewById(R.id.niconico_sdk_prefix_livemenu_close).performClick();
        System.out.println("publisher_stopPublishing() = " + NicoNicoCocos.publisher_stopPublishing());
        // Stopping finishes asynchronously, so the test waits for publisher_isPublishing to drop
        // before printing it.
        LoginScreen.await("the stop", () -> !NicoNicoCocos.publisher_isPublishing());
        System.out.println("publisher_isPublishing() = " + NicoNicoCocos.publisher_isPublishing());
        System.out.println("showPortalViewWithPickUpContents({\"ルナたん\"}) = "
                + NicoNicoCocos.showPortalViewWithPickUpContents(new String[] { "ルナたん" }));
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup programs = (ViewGroup) activity.findViewById(R.id.niconico_sdk_prefix_portal_programs);
        // The program list fills only after the portal's request answers, so the test waits for at
        // least one child before reading titles.
        LoginScreen.await("the portal's programs", () -> programs.getChildCount() > 0);
        for (int i = 0; i < programs.getChildCount(); i++) {
            // Each child row is searched for its own title view, so the rows must be inflated from
            // a layout that contains that id.
            System.out.println("  the portal lists: " + text(programs.getChildAt(i), R.id.niconico_sdk_prefix_portal_program_title));
        }
        System.out.println("  (user) closes the portal");
        activity.findViewById(R.id.niconico_sdk_prefix_portal_close).performClick();
        System.out.println("destroySession()");
        // After destroySession and an idle, printUser runs again, so its output can be compared
        // with the signed-in values printed earlier.
        NicoNicoCocos.destroySession();
        shadowOf(Looper.getMainLooper()).idle();
        printUser();
    }

    /**
     * Looks the id up from the decor view, so views the SDK lays over the activity's content are
     * found too.
     */
    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View view, int id) {
        // The view must be a TextView; a missing id gives a NullPointerException and a view of
        // another kind gives a ClassCastException.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Prints every user getter the SDK offers, so one call shows the whole login state at that
     * point.
     */
    private static void printUser() {
        System.out.println("isLogin() = " + NicoNicoCocos.isLogin());
        System.out.println("getCurrentUserNickName() = " + NicoNicoCocos.getCurrentUserNickName());
        System.out.println("getCurrentUserId() = " + NicoNicoCocos.getCurrentUserId());
        System.out.println("getCurrentUserThumbnailURL() = " + NicoNicoCocos.getCurrentUserThumbnailURL());
        System.out.println("getCurrentUserThumbnailSmallURL() = " + NicoNicoCocos.getCurrentUserThumbnailSmallURL());
        System.out.println("getCurrentUserIsPremium() = " + NicoNicoCocos.getCurrentUserIsPremium());
    }
}

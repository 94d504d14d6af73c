/*
 * Brings the SDK up the way the game does and checks the rules the publishing controller keeps:
 * trimming the comment list, mapping configuration modes, bounding the volume, and refusing
 * operations before the SDK is ready or when no service is available. It also checks that
 * validation follows the mode. Most tests go through bringUp and read the shared AccountManager
 * instance. Main-looper work is drained with idle before anything is asserted. What reaches the
 * engine's native side is read from a captured System.out.
 */
package jp.solveren.android.sdk.publishing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;

import jp.co.calrorex.lunatan.LunatanActivity;
import jp.solveren.android.sdk.DefaultNicoNicoFeatures;
import jp.solveren.android.sdk.NicoNico;
import jp.solveren.android.sdk.NicoNicoAvailableServiceType;
import jp.solveren.android.sdk.NicoNicoCocos;
import jp.solveren.android.sdk.NicoNicoComment.Position;
import jp.solveren.android.sdk.NicoNicoComment.Size;
import jp.solveren.android.sdk.domain.comment.Comment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The SDK brought up as the game does it (the launcher activity's setActivity, then
 * NicoNicoCocos), and the rules PublishingController rests on. Every test that loads the native
 * stand-in runs on this one Robolectric configuration.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishingControllerTest {

    /**
     * Runs after every test and initializes with a null id and secret, so no test starts with the
     * client that an earlier test initialized.
     */
    @After
    public void forgetClient() {
        NicoNicoCocos.initialize(null, null);
    }

    private static void idle() {
        // Runs every task queued on the main looper, so work posted by initialize or
        // setConfigurationMode has finished before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The order matters: the activity first, then the features, then initialize, then a drained
     * looper. The cast throws ClassCastException if the shared instance is not a
     * PublishingController.
     */
    private static PublishingController bringUp() {
        Robolectric.setupActivity(LunatanActivity.class);
        // The second argument, 2, is the maximum comment count that the first test relies on.
        NicoNicoCocos.createFeatures(0, 2, false, false, true, false, null, null, "cocos2d-x", "enable", false);
        NicoNicoCocos.initialize("client-id", "client-secret");
        idle();
        return (PublishingController) AccountManager.getInstance();
    }

    @Test
    public void startThenInitializeBringsUpTheControllerWithTheGamesFeatures() {
        PublishingController controller = bringUp();
        // The maximum comment count of createFeatures (2) trims the controller's comment list,
        // newest first.
        Comment first = new Comment(1, "first", 0, Position.Normal, Size.Normal, 0, false);
        // Each comment differs only in id and text, so assertSame below tells them apart by
        // identity.
        Comment second = new Comment(2, "second", 0, Position.Normal, Size.Normal, 0, false);
        Comment third = new Comment(3, "third", 0, Position.Normal, Size.Normal, 0, false);
        PublishingController.postComment(controller, first);
        PublishingController.postComment(controller, second);
        // This third post is over the limit of 2, so the oldest comment, first, is the one
        // dropped.
        PublishingController.postComment(controller, third);
        assertEquals(2, controller.mCommentList.size());
        assertSame(third, controller.mCommentList.get(0));
        assertSame(second, controller.mCommentList.get(1));
        assertFalse(NicoNicoCocos.isViewVisible());
        assertFalse(NicoNicoCocos.isChildViewVisible());
        // The controller's events reach the engine's native side through the listener that
        // NicoNicoCocos set.
        PrintStream out = System.out;
        // Everything printed while System.out points here is what the native side reported.
        ByteArrayOutputStream heard = new ByteArrayOutputStream();
        System.setOut(new PrintStream(heard, true));
        try {
            // With the view not shown, only the will-show event is expected and nothing else is
            // printed.
            NicoNico.getSharedInstance().onViewShowing(null, false);
        } finally {
            // Restored in finally, so a failing call does not leave System.out redirected for
            // later tests.
            System.setOut(out);
        }
        assertEquals("[native] nativeNiconicoWillShowView()", heard.toString().trim());
    }

    @Test
    public void initializeBeforeTheStartWaitsForTheActivity() {
        // Here initialize comes before any activity exists. After the activity starts and the
        // looper drains, the controller must hold that very activity.
        NicoNicoCocos.initialize("client-id", "client-secret");
        Activity activity = Robolectric.setupActivity(LunatanActivity.class);
        idle();
        assertSame(activity, ((PublishingController) AccountManager.getInstance()).mActivity);
    }

    @Test
    public void configurationModeZeroIsDebugOneIsReleaseAnyOtherIsDebug() {
        AccountManager controller = bringUp();
        // Mode 1 sits between the other modes, so each of 0, 2 and -1 is checked right after
        // release mode. For example, 1 then 2 must turn release from true back to false, not
        // merely leave it unchanged.
        int[] modes = { 1, 0, 1, 2, 1, -1 };
        boolean[] release = { true, false, true, false, true, false };
        for (int i = 0; i < modes.length; i++) {
            NicoNicoCocos.setConfigurationMode(modes[i]);
            idle();
            assertEquals("mode " + modes[i], release[i], controller.isReleaseMode());
        }
    }

    @Test
    public void volumeOutsideZeroToOneIsRefused() {
        AccountManager controller = bringUp();
        controller.setVolume(0.25f);
        controller.setVolume(1.01f);
        // A delta of 0 demands the exact value. 1.01 was refused, so 0.25 is still held.
        assertEquals(0.25f, controller.getVolume(), 0f);
        controller.setVolume(-0.01f);
        assertEquals(0.25f, controller.getVolume(), 0f);
        controller.setVolume(1.0f);
        // 1.0 is accepted, so the upper bound is inclusive.
        assertEquals(1.0f, controller.getVolume(), 0f);
    }

    @Test
    public void publishingOperationsAreRefusedBeforeTheSdkIsReady() {
        AccountManager controller = bringUp();
        assertEquals(0L, controller.getElapsedTime());
        assertTrue(controller.getVisibleRect().isEmpty());
        assertFalse(controller.canStartPublishing());
        assertFalse(controller.canStopPublishing());
        assertTrue(controller.getPlayer() instanceof EmptyPlayer);
        // No program runs, so starting the publishing of one is refused.
        assertFalse(controller.startPublishing());
    }

    @Test
    public void operationsNeedingAServiceAreRefusedWhenNoneIsAvailable() {
        Activity activity = Robolectric.setupActivity(LunatanActivity.class);
        NicoNico.initialize(activity, "client-id", "client-secret", new DefaultNicoNicoFeatures() {
            @Override
            public EnumSet<NicoNicoAvailableServiceType> getAvailableServiceType() {
                // An empty set means no service type is available at all.
                return EnumSet.noneOf(NicoNicoAvailableServiceType.class);
            }
        });
        AccountManager controller = AccountManager.getInstance();
        List<String> contents = Collections.singletonList("game");
        assertFalse(controller.openWithList(contents));
        assertFalse(controller.pausePublishing());
        assertFalse(controller.resumePublishing());
        NicoNico.initialize(activity, "client-id", "client-secret", new DefaultNicoNicoFeatures());
        // The instance is fetched again after the second initialize, and with the default features
        // the same call now succeeds.
        assertTrue(AccountManager.getInstance().openWithList(contents));
    }

    @Test
    public void disabledValidationIsHonouredOnlyInDebugMode() {
        final List<String> outcomes = new ArrayList<String>();
        AccountManager.AccountListener listener = new AccountManager.AccountListener() {
            @Override
            public void onValidated() {
                outcomes.add("validated");
            }

            @Override
            public void onError(String message) {
                outcomes.add("error");
            }

            @Override
            public void onValidationFailed() {
                outcomes.add("failed");
            }
        };
        Activity activity = Robolectric.setupActivity(LunatanActivity.class);
        NicoNico.initialize(activity, "client-id", "client-secret", new DefaultNicoNicoFeatures() {
            @Override
            public String getSupportValidationPolicy() {
                return "disable";
            }
        });
        AccountManager controller = AccountManager.getInstance();
        Handler handler = new Handler(Looper.getMainLooper());
        controller.validate(handler, listener);
        // Asserted without idling: in debug mode with the policy "disable", onValidated arrives
        // before validate returns.
        assertEquals(Collections.singletonList("validated"), outcomes);
        // In release mode the validator runs; this device has no microphone.
        outcomes.clear();
        controller.setMode(AccountManager.ConfigurationMode.RELEASE);
        controller.validate(handler, listener);
        // In release mode the outcome arrives through the main looper, so the looper is drained
        // before it is checked.
        idle();
        assertEquals(Collections.singletonList("failed"), outcomes);
    }
}

/*
 * Tests push notices end to end through PGCMManager. The app's start initializes the manager, a
 * messaging service that is part of the build stands in for the platform one, and a local server
 * plays the push server. push sends a broadcast to the app's receiver and runs the service it
 * starts. register does the same for registration. await polls a condition while idling the main
 * looper. restart resets the manager's initialized flag and reruns Application.onCreate, which
 * imitates a new process reading back what was saved. The server process lives for the whole JVM,
 * so user ids are made unique per run.
 */
package jp.co.calrorex.shared.gcmlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.concurrent.Callable;

import jp.co.calrorex.lunatan.LunatanActivity;
import jp.co.calrorex.lunatan.StandInServer;
import jp.co.calrorex.shared.gcmlib.PGCMRegistration.RegistrationStatus;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Push notices through the PGCMManager that the app's start initializes, the stand-in messaging
 * service (stubs/java/com/google/android/gcm) and the push stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class PGCMManagerTest {
    /**
     * The running Application; restart calls its onCreate again.
     */
    private Application app;
    /**
     * The shared manager, read again after every restart.
     */
    private PGCMManager manager;
    /**
     * The manager's preferences file, read directly to see what was actually saved.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences(PGCMConfiguration.PGCM_PREFERENCE_NAME, Context.MODE_PRIVATE);
        // Every test starts from a freshly initialized manager, even if an earlier test left it in
        // another state.
        restart();
    }

    @Test
    public void registerSavesAValidRegistrationAndUnregisterClearsIt() throws Exception {
        // nanoTime keeps the user id unique, because the server keeps registrations from earlier
        // tests for as long as it runs.
        String userId = "push-user-" + System.nanoTime();
        String registrationId = register(userId);
        // The restart shows that the registration was saved, not just held in memory.
        restart();
        assertEquals(RegistrationStatus.VALID_REGISTRATION, manager.getRegistrationStatus(userId));
        assertEquals(registrationId, manager.getRegistration().getRegistrationId());

        manager.unregister();
        restart();
        assertEquals(RegistrationStatus.NO_REGISTRATION, manager.getRegistrationStatus(userId));
        assertNull(manager.getRegistration().getRegistrationId());
    }

    @Test
    public void aPushedMessageIsShownInTheNotificationAreaOrAsAPopup() throws Exception {
        // Arguments go in key and value pairs. The "id" value 7 becomes the notification's id, and
        // the other two pairs give the message text and the kind of notice.
        push("m", "Stage 5 is open", "id", "7", "a", "event");
        Notification notification = shadowOf(notifications()).getNotification(7);
        assertEquals("Lunatanからお知らせがあります", notification.tickerText.toString());
        assertEquals("Lunatan", shadowOf(notification).getContentTitle().toString());
        assertEquals("Stage 5 is open", shadowOf(notification).getContentText().toString());
        // The content intent must open LunatanActivity, and the manager must recognise that intent
        // as coming from a notification.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(LunatanActivity.class.getName(), opens.getComponent().getClassName());
        assertTrue(manager.isNotification(opens));

        // In popup mode the notice starts an activity instead of posting a notification. The extra
        // "b" pair sets the positive button's label.
        manager.setNotificationMode(PGCMManager.NotificationMode.POPUP_DIALOG);
        push("m", "A new video", "id", "8", "a", "event", "b", "p_play");
        Intent popup = shadowOf(app).getNextStartedActivity();
        PGCMNotificationActivity dialog = Robolectric.buildActivity(PGCMNotificationActivity.class, popup).setup().get();
        ViewGroup content = (ViewGroup) dialog.findViewById(android.R.id.content);
        // The button is reached by position: child 0 of the content, then its child 1, then that
        // view's child 0. A change to the dialog's layout breaks this path.
        Button positive = (Button) ((ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(1)).getChildAt(0);
        assertEquals("再生", positive.getText().toString());
        positive.performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(LunatanActivity.class.getName(), started.getComponent().getClassName());
        // The intent the positive button starts records that it came from the popup and carries
        // the message id 8 as an int.
        assertEquals("FROM_POPUP_DIALOG", started.getStringExtra(PGCMConfiguration.INTENT_EXTRA_START_FROM));
        assertEquals(8, started.getIntExtra(PGCMConfiguration.INTENT_EXTRA_MESSAGE_ID, 0));
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void openingAnOlderNotificationReportsItsOwnMessageToThePushServer() throws Exception {
        String registrationId = register("push-user-" + System.nanoTime());
        // Two notices are posted, but only the older one, 42, is opened. The report must name 42
        // alone, not the latest message.
        push("m", "Stage 5 is open", "id", "42", "a", "event");
        push("m", "Stage 6 is open", "id", "43", "a", "event");
        shadowOf(notifications()).getNotification(42).contentIntent.send();
        Intent opens = shadowOf(app).getNextStartedActivity();

        // Starting the activity with the opened intent is what cancels the notification and sends
        // the opened report.
        Robolectric.buildActivity(LunatanActivity.class, opens).setup();
        assertNull(shadowOf(notifications()).getNotification(42));
        awaitOpenedReports(registrationId, "42");
    }

    @Test
    public void aPushedMessageWithoutItsParametersIsRejected() throws Exception {
        // Each message lacks one required piece: the first has no text, the second has a
        // non-numeric id, and the third has no "a" value.
        String[][] messages = {
                {"id", "7", "a", "event"},
                {"m", "Stage 5 is open", "id", "seven", "a", "event"},
                {"m", "Stage 5 is open", "id", "7"},
        };
        for (String[] message : messages) {
            try {
                manager.notifyMessage(extras(message));
                // fail throws AssertionError, which the PGCMException handler does not catch, so a
                // message that is accepted ends the test.
                fail("accepted " + extras(message));
            } catch (PGCMException e) {
                assertEquals(PGCMException.PGCMExceptionType.INVALID_PUSHED_PARAMETER, e.getExceptionType());
            }
        }
        // Rejected messages must post nothing to the notification area.
        assertEquals(0, shadowOf(notifications()).getAllNotifications().size());
    }

    @Test
    public void anOpenedReportThatFailsIsSentAgainAtTheNextStart() throws Exception {
        String registrationId = register("push-user-" + System.nanoTime());
        // This builds the intent the popup's positive button produces, so the opened report is
        // sent without a real popup.
        Intent opens = new Intent(app, LunatanActivity.class)
                .putExtra(PGCMConfiguration.INTENT_EXTRA_START_FROM, "FROM_POPUP_DIALOG")
                .putExtra(PGCMConfiguration.INTENT_EXTRA_MESSAGE_ID, 11)
                .putExtra(PGCMConfiguration.INTENT_EXTRA_MESSAGE, "Stage 5 is open")
                .putExtra(PGCMConfiguration.INTENT_EXTRA_ASSIGNMENT, "event");
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network the report cannot be sent, so the manager has to save it for a
        // retry.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Robolectric.buildActivity(LunatanActivity.class, opens).setup();
        // The saved retry entry under this key is the sign that the send failed and was queued.
        await(() -> prefs.contains(PGCMConfiguration.PREFERENCE_RETRY_SEND_NOTIFICATION_OPEND_ACTION_URL));

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // The network is restored before the restart, so the retry that runs during the app's
        // start can reach the server.
        restart();
        // The entry must already be gone when restart returns, so the retry removes it during the
        // app's start.
        assertFalse(prefs.contains(PGCMConfiguration.PREFERENCE_RETRY_SEND_NOTIFICATION_OPEND_ACTION_URL));
        awaitOpenedReports(registrationId, "11");
    }

    @Test
    public void aRegistrationTheServerAnswersNgForIsCleared() throws Exception {
        String userId = "push-user-" + System.nanoTime();
        register(userId);
        // An empty user id makes the server answer NG. The test then waits for the manager to drop
        // the registration id.
        manager.register("", PGCMConfiguration.SERVICE_ID_GAME);
        await(() -> manager.getRegistration().getRegistrationId() == null);
        assertFalse(prefs.contains(PGCMConfiguration.PREFERENCE_REGISTRATION_ID));
        restart();
        // After the NG answer and a restart, the earlier user's status is INVALID_REGISTRATION,
        // not NO_REGISTRATION.
        assertEquals(RegistrationStatus.INVALID_REGISTRATION, manager.getRegistrationStatus(userId));
    }

    /** A new process: the app's start initializes the manager again from what was saved. */
    private void restart() throws Exception {
        // mIsInitialized is private, so reflection clears it. Without that, onCreate would skip
        // initializing the already-initialized shared manager.
        Field initialized = PGCMManager.class.getDeclaredField("mIsInitialized");
        initialized.setAccessible(true);
        initialized.set(PGCMManager.sharedManager(), false);
        // Rerunning the Application's start is what reinitializes the manager from its saved
        // preferences.
        app.onCreate();
        manager = PGCMManager.sharedManager();
    }

    /** Registers the user and waits for the push server's answer; returns the registration id. */
    private String register(String userId) throws Exception {
        // The receiver starts PGCMIntentService, and Robolectric does not run started services
        // itself, so runStartedService runs it here.
        manager.register(userId, PGCMConfiguration.SERVICE_ID_GAME);
        runStartedService();
        // The registration id is saved only after the push server answers, which can take several
        // looper turns.
        await(() -> prefs.contains(PGCMConfiguration.PREFERENCE_REGISTRATION_ID));
        return manager.getRegistration().getRegistrationId();
    }

    /** Delivers a message as the messaging service does: an ordered broadcast to the app's receiver. */
    private void push(String... extras) {
        // The intent is aimed explicitly at the app's receiver class with the messaging RECEIVE
        // action, so no intent filter matching is involved.
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE").setClass(app, PGCMBroadcastReceiver.class);
        // An ordered broadcast with no permission; the receiver handles it once the looper is
        // idled in runStartedService.
        app.sendOrderedBroadcast(message.putExtras(extras(extras)), null);
        runStartedService();
    }

    /** Runs the service that the app's receiver started, as the system would. */
    private void runStartedService() {
        // Idling lets the receiver run. The receiver queues the service start that the next line
        // reads.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(PGCMIntentService.class.getName(), intent.getComponent().getClassName());
        // handleIntent runs the service's work on the test thread, so its effects are in place
        // when this returns.
        Robolectric.buildIntentService(PGCMIntentService.class, intent).create().handleIntent();
    }

    /** Waits until the push server holds exactly these opened reports for the registration. */
    private void awaitOpenedReports(String registrationId, String messageIds) throws Exception {
        // The server's opened query is keyed by the registration id, which is passed as
        // cast_token.
        URL url = new URL("https://push.service.example/opened?cast_token=" + registrationId);
        await(() -> {
            try (InputStream in = url.openStream()) {
                // The whole mid string must be equal, so an extra or missing message id keeps the
                // wait going.
                return new JSONObject(new String(in.readAllBytes(), "UTF-8")).getString("mid").equals(messageIds);
            }
        });
    }

    private void await(Callable<Boolean> done) throws Exception {
        // Each await allows 30 seconds of real time before the assertion fails.
        long end = System.currentTimeMillis() + 30000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
            // Idling after each sleep runs main-thread callbacks that background work has posted,
            // which the condition may depend on.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static Bundle extras(String... pairs) {
        Bundle extras = new Bundle();
        // Arguments are read as key and value pairs; an odd count throws
        // ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < pairs.length; i += 2) {
            extras.putString(pairs[i], pairs[i + 1]);
        }
        return extras;
    }
}

/*
 * Exercises AppIdActivity, which answers another app's request for this app's restore id. handOver
 * builds the request intent, sets the caller, runs the activity and keeps clicking OK until it
 * finishes. Each test then reads the activity's result code and its result extras. The local
 * server supplies appconfig.json, which decides which caller packages are permitted.
 * AppIdManager's shared instance keeps its restore id between tests, so each test sets or clears
 * the id first.
 */
package jp.co.calrorex.shared.apputil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.lang.reflect.Constructor;

import jp.co.calrorex.lunatan.StandInServer;
import jp.co.calrorex.shared.plca.PLCAAppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** A sibling app asks this app for its restore id (appconfig.json comes from the stand-in server). */
@RunWith(RobolectricTestRunner.class)
public class AppIdActivityTest {
    /**
     * The package the tests treat as a permitted caller; callerNotInAppIdsIsRefused uses a package
     * that is not permitted.
     */
    private static final String SIBLING = "jp.co.calrorex.Dokodemo";

    @Before
    public void setUp() throws Exception {
        // The activity fetches appconfig.json from this server, so it must be listening before any
        // request is handed over.
        StandInServer.start();
    }

    /** Sends the request as AuthDeviceIdFragment does from the caller's activity; clicks OK once it is offered. */
    private ShadowActivity handOver(String callerPackage) throws Exception {
        // The intent targets the activity by class name, with SINGLE_TOP and the protocol version
        // extra. It is built the way a calling app would build it.
        Intent request = new Intent(Intent.ACTION_PICK)
                .setClassName(RuntimeEnvironment.getApplication(), AppIdManager.HIKARITV_APPID_ACTIVITY)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .putExtra(AppIdManager.APPID_REQUEST_PROTOCOL_VERSION_KEY, AppIdManager.APPID_REQUEST_PROTOCOL_VERSION);
        ActivityController<AppIdActivity> controller = Robolectric.buildActivity(AppIdActivity.class, request);
        AppIdActivity activity = controller.get();
        // The calling activity is set before setup, so the caller's package is already in place
        // when the activity's lifecycle runs.
        shadowOf(activity).setCallingActivity(new ComponentName(callerPackage, callerPackage + ".MainActivity"));
        controller.setup();
        // Up to 200 rounds, each idling the looper and clicking OK once it is enabled, or sleeping
        // 50 ms otherwise. That allows about 10 seconds for the config to load before the
        // finishing assertion fails.
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Button ok = findButton(activity.getWindow().getDecorView(), "OK");
            if (ok != null && ok.isEnabled()) {
                ok.performClick();
            } else {
                Thread.sleep(50);
            }
        }
        assertTrue(activity.isFinishing());
        return shadowOf(activity);
    }

    private static Button findButton(View view, String text) {
        // A depth-first search that returns the first Button whose label equals text exactly. It
        // returns null if none matches.
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
            return (Button) view;
        }
        // The instanceof test is part of the loop condition, so a leaf view ends the loop without
        // a cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Button found = findButton(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static int resultCode(ShadowActivity result) {
        // Reads the activity's own result code from the result intent's extra. 0 comes back if the
        // extra is missing.
        return result.getResultIntent().getIntExtra(AppIdManager.APPID_RESULTCODE_KEY, 0);
    }

    @Test
    public void permittedCallerGetsTheRestoreId() throws Exception {
        // setRestoreId returns true when the id is stored, and this test depends on that before
        // handing over.
        assertTrue(AppIdManager.sharedInstance().setRestoreId("device-100"));
        ShadowActivity result = handOver(SIBLING);
        assertEquals(Activity.RESULT_OK, result.getResultCode());
        assertEquals(AppIdManager.APPID_RESULTCODE_USER_OK, resultCode(result));
        assertEquals("device-100", result.getResultIntent().getStringExtra(AppIdManager.APPID_RESULT_ID_KEY));
    }

    @Test
    public void callerNotInAppIdsIsRefused() throws Exception {
        assertTrue(AppIdManager.sharedInstance().setRestoreId("device-300"));
        // the app config already loaded (as by the sign-in flow) must not let the check be skipped
        assertTrue(PLCAAppConfig.loadAppConfig());
        ShadowActivity result = handOver("com.example.other");
        assertEquals(Activity.RESULT_CANCELED, result.getResultCode());
        assertEquals(AppIdManager.APPID_RESULTCODE_NOT_PERMITTED, resultCode(result));
        // A refused caller must receive no id at all, not an empty one.
        assertNull(result.getResultIntent().getStringExtra(AppIdManager.APPID_RESULT_ID_KEY));
    }

    @Test
    public void noRestoreIdGives400() throws Exception {
        // An id is set and then cleared, so the test starts with no id whatever earlier tests left
        // in the shared manager.
        AppIdManager.sharedInstance().setRestoreId("device-400");
        AppIdManager.sharedInstance().clearRestoreId();
        ShadowActivity result = handOver(SIBLING);
        assertEquals(Activity.RESULT_CANCELED, result.getResultCode());
        assertEquals(AppIdManager.APPID_RESULTCODE_NO_ID, resultCode(result));
    }

    @Test
    public void restoreIdIsStoredEncryptedAndReadByANewManager() throws Exception {
        assertTrue(AppIdManager.sharedInstance().setRestoreId("device-kept"));
        // The shared preferences file "appid" under key "rid" is where the manager keeps the id.
        // Reading it directly shows what is actually on disk.
        String stored = RuntimeEnvironment.getApplication().getSharedPreferences("appid", Context.MODE_PRIVATE)
                .getString("rid", null);
        // The stored value must differ from the plain id, which shows the id is not stored as
        // plain text.
        assertNotEquals("device-kept", stored);
        // The constructor is private, so reflection builds a second manager. Because the new
        // manager shares no memory with the shared instance, its getRestoreId has to decode the
        // stored value.
        Constructor<AppIdManager> constructor = AppIdManager.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        assertEquals("device-kept", constructor.newInstance().getRestoreId());
    }
}

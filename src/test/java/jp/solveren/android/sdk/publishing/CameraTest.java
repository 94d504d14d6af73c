/*
 * Drives the game-facing camera calls of NicoNicoCocos and checks both the values they read back
 * and the preview view the SDK adds to the activity's content. Values set before any broadcast are
 * kept and read back while the preview stays gone. Once publishWithCamera signs in, checks the
 * camera box on the publish screen and starts publishing, the camera runs and the preview takes a
 * layout built from those values. Each check of the view follows a call to idle(), so that tasks
 * queued on the main looper have run first.
 */
package jp.solveren.android.sdk.publishing;

import static jp.solveren.android.sdk.ui.login.LoginScreen.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import jp.solveren.android.sdk.NicoNicoCocos;
import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.ui.SdkScreens;
import jp.solveren.android.sdk.ui.livecreate.PublishScreen;
import jp.solveren.android.sdk.ui.preview.CameraPreviewView;

import org.junit.Test;

/**
 * The camera calls of NicoNicoCocos from the start, and the camera following a broadcast that the
 * game starts from the publish screen against the broadcast service's stand-in (its own account of
 * stubs/server/live.txt). On the same Robolectric configuration as PublishingControllerTest (the
 * native stand-in is loaded once).
 */
public class CameraTest extends SdkScreens {
    /** A front camera and no microphone. */
    @Override
    protected String feature() {
        return PackageManager.FEATURE_CAMERA_FRONT;
    }

    private static void idle() {
        // Runs the tasks already queued on the main looper without advancing its clock; the tests
        // call it after setters and before reading the view back.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The preview that the SDK's start put on the game's screen. */
    private CameraPreviewView preview() {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // Takes the last child of the content frame, so it relies on the preview being the most
        // recently added view there.
        return (CameraPreviewView) content.getChildAt(content.getChildCount() - 1);
    }

    /** The game signs in, starts a broadcast with the camera on from the publish screen and publishes it. */
    private void publishWithCamera() throws Exception {
        // broadcasting takes a microphone as well
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_MICROPHONE, true);
        signIn("riko@live.example", "rikopass11");
        assertTrue(NicoNicoCocos.showPublishView());
        PublishScreen.confirmWalkthrough(activity);
        // The camera box is the first child of the camera and microphone selector; the test
        // requires it to be enabled before checking it.
        CheckBox camera = (CheckBox) ((ViewGroup) PublishScreen.loaded(activity).findViewById(
                R.id.niconico_sdk_prefix_livecreateview_camera_mic_selectoer)).getChildAt(0);
        assertTrue(camera.isEnabled());
        camera.setChecked(true);
        PublishScreen.start(activity, "リコのカメラ配信");
        // ready for publishing: the engine's publisher is this broadcast's (an earlier test's may still be there)
        await("ready for publishing", () -> "リコのカメラ配信".equals(NicoNicoCocos.program_getTitle()));
        assertTrue(NicoNicoCocos.publisher_startPublishing());
        await("publishing", NicoNicoCocos::publisher_isPublishing);
    }

    @Test
    public void valuesSetByTheGameAreReadBackAndShowOnThePreviewWhileTheCameraRunsForTheBroadcast() throws Exception {
        CameraPreviewView preview = preview();
        NicoNicoCocos.camera_setFramesPerSecond(15);
        NicoNicoCocos.camera_setMicrophoneGain(0.5f);
        // The four values are alpha, red, green and blue, so 255, 255, 0, 0 gives 0xFFFF0000,
        // which is the Color.RED read back below.
        NicoNicoCocos.camera_setPreviewBorderColor(255, 255, 0, 0);
        NicoNicoCocos.camera_setPreviewBorderWidth(4);
        NicoNicoCocos.camera_setPreviewWidth(320);
        NicoNicoCocos.camera_setPreviewHeight(180);
        NicoNicoCocos.camera_setPreviewMargin(8);
        NicoNicoCocos.camera_setPreviewPositionX(10);
        NicoNicoCocos.camera_setPreviewPositionY(-20);
        // Gravity code 3 reads back as 3 here and becomes BOTTOM|RIGHT on the preview below, where
        // the margin of 8 lands on the right and bottom sides.
        NicoNicoCocos.camera_setPreviewGravity(3);
        idle();
        assertEquals(15, NicoNicoCocos.camera_getFramesPerSecond());
        assertEquals(0.5f, NicoNicoCocos.camera_getMicrophoneGain(), 0f);
        assertEquals(Color.RED, NicoNicoCocos.camera_getPreviewBorderColor());
        assertEquals(4f, NicoNicoCocos.camera_getPreviewBorderWidth(), 0f);
        assertEquals(320f, NicoNicoCocos.camera_getPreviewWidth(), 0f);
        assertEquals(180f, NicoNicoCocos.camera_getPreviewHeight(), 0f);
        assertEquals(8f, NicoNicoCocos.camera_getPreviewMargin(), 0f);
        assertEquals(10f, NicoNicoCocos.camera_getPreviewPositionX(), 0f);
        assertEquals(-20f, NicoNicoCocos.camera_getPreviewPositionY(), 0f);
        assertEquals(3, NicoNicoCocos.camera_getPreviewGravity());
        assertTrue(NicoNicoCocos.camera_isVideoRecordingSupported());
        assertFalse(NicoNicoCocos.camera_isAudioRecordingSupported());
        // Before a broadcast the camera is not running, so the preview stays GONE whatever values
        // were set.
        assertFalse(NicoNicoCocos.camera_isRunning());
        assertEquals(View.GONE, preview.getVisibility());

        publishWithCamera();
        assertTrue(NicoNicoCocos.camera_isRunning());
        assertEquals(View.VISIBLE, preview.getVisibility());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) preview.getLayoutParams();
        assertEquals(320, params.width);
        assertEquals(180, params.height);
        assertEquals(Gravity.BOTTOM | Gravity.RIGHT, params.gravity);
        assertEquals(8, params.rightMargin);
        assertEquals(8, params.bottomMargin);
        // Position X and Y become the view's translation rather than margins, and the border width
        // becomes padding inside the border colour background.
        assertEquals(10f, preview.getTranslationX(), 0f);
        assertEquals(-20f, preview.getTranslationY(), 0f);
        assertEquals(Color.RED, ((ColorDrawable) preview.getBackground()).getColor());
        assertEquals(4, preview.getPaddingLeft());
        assertEquals(4, preview.getPaddingBottom());
        NicoNicoCocos.camera_setPreviewVisible(false);
        idle();
        assertFalse(NicoNicoCocos.camera_isPreviewVisible());
        assertEquals(View.GONE, preview.getVisibility());
        // Turns the preview back on so that the GONE seen after camera mode 0 comes from the
        // camera stopping, not from this flag.
        NicoNicoCocos.camera_setPreviewVisible(true);
        // the game switches the camera off and on again, then ends the broadcast
        NicoNicoCocos.publisher_setCameraMode(0);
        idle();
        assertFalse(NicoNicoCocos.camera_isRunning());
        assertEquals(View.GONE, preview.getVisibility());
        NicoNicoCocos.publisher_setCameraMode(1);
        idle();
        assertTrue(NicoNicoCocos.camera_isRunning());
        // Ending the broadcast stops the camera and hides the preview again once publishing has
        // actually stopped.
        assertTrue(NicoNicoCocos.publisher_stopPublishing());
        await("the end", () -> !NicoNicoCocos.publisher_isPublishing());
        assertFalse(NicoNicoCocos.camera_isRunning());
        assertEquals(View.GONE, preview.getVisibility());
    }

    @Test
    public void gravityCodesZeroToThreeAreTheCornersAnyOtherAndTheCameraModeAreTopLeft() {
        // Codes 0 to 3 read back unchanged, while 4 and -1 read back as 0; in this order each read
        // differs from the one before it, so a setter that did nothing would fail.
        int[] codes = { 1, 0, 3, 4, 2, -1 };
        int[] gravities = { 1, 0, 3, 0, 2, 0 };
        for (int i = 0; i < codes.length; i++) {
            NicoNicoCocos.camera_setPreviewGravity(codes[i]);
            assertEquals("code " + codes[i], gravities[i], NicoNicoCocos.camera_getPreviewGravity());
        }
        NicoNicoCocos.camera_setPreviewGravity(3);
        // Setting camera mode 3 turns a gravity of 3 back to 0.
        NicoNicoCocos.camera_setCameraMode(3);
        assertEquals(0, NicoNicoCocos.camera_getPreviewGravity());
    }
}

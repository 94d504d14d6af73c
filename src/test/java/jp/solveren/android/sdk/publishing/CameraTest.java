package jp.solveren.android.sdk.publishing;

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
import android.widget.FrameLayout;

import jp.co.calrorex.lunatan.LunatanActivity;
import jp.solveren.android.sdk.NicoNicoCocos;
import jp.solveren.android.sdk.model.api.media.MediaSetting.Quality;
import jp.solveren.android.sdk.ui.preview.CameraPreviewView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The camera calls of NicoNicoCocos from the start, on the same Robolectric configuration as
 * PublishingControllerTest (the native stand-in is loaded once).
 */
@RunWith(RobolectricTestRunner.class)
public class CameraTest {

    @After
    public void forgetClient() {
        NicoNicoCocos.initialize(null, null);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the app on a device with a front camera and no microphone; returns the preview. */
    private static CameraPreviewView bringUp() {
        LunatanActivity activity = Robolectric.setupActivity(LunatanActivity.class);
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FRONT, true);
        NicoNicoCocos.initialize("client-id", "client-secret");
        idle();
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        return (CameraPreviewView) content.getChildAt(content.getChildCount() - 1);
    }

    /** A live with the camera on, chosen before the live exists as on the publish screen. */
    private static PublishingController startLiveWithCamera() {
        PublishingController controller = (PublishingController) AccountManager.getInstance();
        controller.enableCamera();
        controller.mSession = new LiveSession(controller.mLiveContext, controller.mHandler,
                PublishingController.createSessionListener(controller), Quality.DEFAULT);
        controller.startLive(null);
        idle();
        return controller;
    }

    @Test
    public void valuesSetByTheGameAreReadBackAndShowOnThePreview() {
        CameraPreviewView preview = bringUp();
        NicoNicoCocos.camera_setFramesPerSecond(15);
        NicoNicoCocos.camera_setMicrophoneGain(0.5f);
        NicoNicoCocos.camera_setPreviewBorderColor(255, 255, 0, 0);
        NicoNicoCocos.camera_setPreviewBorderWidth(4);
        NicoNicoCocos.camera_setPreviewWidth(320);
        NicoNicoCocos.camera_setPreviewHeight(180);
        NicoNicoCocos.camera_setPreviewMargin(8);
        NicoNicoCocos.camera_setPreviewPositionX(10);
        NicoNicoCocos.camera_setPreviewPositionY(-20);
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

        startLiveWithCamera();
        assertEquals(View.VISIBLE, preview.getVisibility());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) preview.getLayoutParams();
        assertEquals(320, params.width);
        assertEquals(180, params.height);
        assertEquals(Gravity.BOTTOM | Gravity.RIGHT, params.gravity);
        assertEquals(8, params.rightMargin);
        assertEquals(8, params.bottomMargin);
        assertEquals(10f, preview.getTranslationX(), 0f);
        assertEquals(-20f, preview.getTranslationY(), 0f);
        assertEquals(Color.RED, ((ColorDrawable) preview.getBackground()).getColor());
        assertEquals(4, preview.getPaddingLeft());
        assertEquals(4, preview.getPaddingBottom());
    }

    @Test
    public void thePreviewShowsOnlyWhileTheCameraRunsForABroadcastAndIsSetVisible() {
        CameraPreviewView preview = bringUp();
        assertFalse(NicoNicoCocos.camera_isRunning());
        assertEquals(View.GONE, preview.getVisibility());
        PublishingController controller = startLiveWithCamera();
        assertTrue(NicoNicoCocos.camera_isRunning());
        assertEquals(View.VISIBLE, preview.getVisibility());
        NicoNicoCocos.camera_setPreviewVisible(false);
        assertFalse(NicoNicoCocos.camera_isPreviewVisible());
        assertEquals(View.GONE, preview.getVisibility());
        NicoNicoCocos.camera_setPreviewVisible(true);
        controller.disableCamera();
        assertFalse(NicoNicoCocos.camera_isRunning());
        assertEquals(View.GONE, preview.getVisibility());
        controller.enableCamera();
        controller.stopLive(null);
        idle();
        assertFalse(NicoNicoCocos.camera_isRunning());
        assertEquals(View.GONE, preview.getVisibility());
    }

    @Test
    public void gravityCodesZeroToThreeAreTheCornersAnyOtherAndTheCameraModeAreTopLeft() {
        bringUp();
        int[] codes = { 1, 0, 3, 4, 2, -1 };
        int[] gravities = { 1, 0, 3, 0, 2, 0 };
        for (int i = 0; i < codes.length; i++) {
            NicoNicoCocos.camera_setPreviewGravity(codes[i]);
            assertEquals("code " + codes[i], gravities[i], NicoNicoCocos.camera_getPreviewGravity());
        }
        NicoNicoCocos.camera_setPreviewGravity(3);
        NicoNicoCocos.camera_setCameraMode(3);
        assertEquals(0, NicoNicoCocos.camera_getPreviewGravity());
    }
}

package jp.solveren.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * The camera calls before the SDK has a camera: in a JVM of its own (no Robolectric sandbox),
 * NicoNico is never initialized, so setters do nothing and getters answer zero or false.
 */
public class NoCameraTest {

    @Test
    public void cameraCallsBeforeInitializeAnswerZeroAndFalse() {
        // These setters are called before initialize. They must not throw, and none of their
        // values may be kept.
        NicoNicoCocos.camera_setFramesPerSecond(15);
        NicoNicoCocos.camera_setPreviewGravity(3);
        NicoNicoCocos.camera_setCameraMode(0);
        NicoNicoCocos.camera_setPreviewVisible(true);
        NicoNicoCocos.camera_setPreviewBorderColor(255, 255, 0, 0);
        assertNull(NicoNico.getSharedInstance().getCamera());
        assertEquals(0, NicoNicoCocos.camera_getFramesPerSecond());
        assertEquals(0, NicoNicoCocos.camera_getPreviewGravity());
        // Even after a red border was set above, the color reads 0, because nothing is kept
        // without a camera.
        assertEquals(0, NicoNicoCocos.camera_getPreviewBorderColor());
        assertEquals(0f, NicoNicoCocos.camera_getPreviewWidth(), 0f);
        assertEquals(0f, NicoNicoCocos.camera_getMicrophoneGain(), 0f);
        assertFalse(NicoNicoCocos.camera_isPreviewVisible());
        assertFalse(NicoNicoCocos.camera_isVideoRecordingSupported());
        assertFalse(NicoNicoCocos.camera_isRunning());
    }
}

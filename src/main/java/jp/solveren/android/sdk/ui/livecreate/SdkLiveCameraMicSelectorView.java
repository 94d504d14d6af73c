/*
 * Shows a camera check box and a microphone check box, built in code and added to the layout in
 * that order. setup copies the session's device settings into them, but the camera stays unchecked
 * while it is forbidden. Forbidding the camera also clears a tick that was already set, and the
 * two is methods read the boxes' current state.
 */
package jp.solveren.android.sdk.ui.livecreate;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.base.live.config.DeviceSettings;
import jp.solveren.android.sdk.model.session.SdkSession;

/**
 * The camera and microphone switches of a live. A forbidden camera stays off.
 */
public final class SdkLiveCameraMicSelectorView extends LinearLayout {
    private final CheckBox cameraBox;
    private final CheckBox micBox;

    public SdkLiveCameraMicSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cameraBox = new CheckBox(context);
        cameraBox.setText(R.string.niconico_sdk_prefix_camera);
        micBox = new CheckBox(context);
        micBox.setText(R.string.niconico_sdk_prefix_microphone);
        addView(cameraBox);
        addView(micBox);
    }

    /**
     * Starts from the session's switches.
     */
    public void setup(Activity activity, SdkSession session) {
        DeviceSettings settings = session.getBroadcastState().getDeviceSettings();
        // Reading isEnabled keeps a forbidden camera off here. Forbidding after setup clears it as
        // well, so either call order leaves it off.
        cameraBox.setChecked(settings.isCameraEnabled() && cameraBox.isEnabled());
        micBox.setChecked(settings.isMicrophoneEnabled());
    }

    public void setCameraUseForbidden(boolean forbidden) {
        cameraBox.setEnabled(!forbidden);
        if (forbidden) {
            cameraBox.setChecked(false);
        }
    }

    public boolean isCameraEnabled() {
        return cameraBox.isChecked();
    }

    public boolean isMicEnabled() {
        return micBox.isChecked();
    }
}

package jp.solveren.android.sdk.publishing;

import android.widget.Toast;

import jp.solveren.android.sdk.R;

/**
 * Tells the user that the device has neither a front camera nor a microphone.
 */
final class NoDeviceNotice implements Runnable
{
	final PublishingController controller;

	NoDeviceNotice(PublishingController paramController)
	{
		this.controller = paramController;
	}

	@Override
	public final void run()
	{
		// Uses the controller's activity as the context; Toast needs a looper thread, so this runs
		// on the UI thread.
		Toast.makeText(this.controller.mActivity, R.string.niconico_sdk_prefix_no_camera_and_microphone, Toast.LENGTH_LONG).show();
	}
}

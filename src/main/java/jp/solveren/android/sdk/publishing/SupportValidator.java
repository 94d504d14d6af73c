package jp.solveren.android.sdk.publishing;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;

import jp.solveren.android.sdk.base.live.LiveContext;

/**
 * Checks that this device can broadcast: an Android version with surface input for the encoder
 * (API 18) and a microphone.
 */
public final class SupportValidator
{
	final Activity activity;

	private SupportValidator(Activity paramActivity)
	{
		this.activity = paramActivity;
	}

	static SupportValidator create(Activity paramActivity, LiveContext paramContext)
	{
		return new SupportValidator(paramActivity);
	}

	public static boolean isSupportedDevice()
	{
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
	}

	/**
	 * Checks the version only; the microphone is checked in validate.
	 */
	final boolean isAvailable()
	{
		return isSupportedDevice();
	}

	/**
	 * The result is posted on the given handler.
	 */
	final void validate(Handler paramHandler, final ValidationCallback paramCallback)
	{
		// Computed on the calling thread; only the callback is deferred to the handler. A device
		// without a microphone is unsupported even on API 18.
		final boolean supported = isAvailable() && this.activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_MICROPHONE);
		paramHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				if (supported) {
					paramCallback.onSupported();
				} else {
					paramCallback.onUnsupported();
				}
			}
		});
	}
}

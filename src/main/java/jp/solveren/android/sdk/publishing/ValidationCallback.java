package jp.solveren.android.sdk.publishing;

import jp.solveren.android.sdk.infrastructure.audio.AudioSystem;

/**
 * Passes the support validator's result to the account listener; a supported device gets the
 * same mixer switch as a skipped validation.
 */
final class ValidationCallback
{
	final PublishingController controller;
	final AccountManager.AccountListener listener;

	ValidationCallback(PublishingController paramController, AccountManager.AccountListener paramListener)
	{
		this.controller = paramController;
		this.listener = paramListener;
	}

	public final void onSupported()
	{
		// The mixer is switched before the listener hears of success, so it is in place when
		// onValidated runs.
		AudioSystem.switchMixer(this.controller.mActivity);
		this.listener.onValidated();
	}

	public final void onUnsupported()
	{
		this.listener.onValidationFailed();
	}
}

package jp.solveren.android.sdk.publishing;

/**
 * Marks the live as started once the session has started it.
 */
final class StartLiveCallback
{
	final PublishingController controller;
	final AccountManager.LiveCallback callback;

	StartLiveCallback(PublishingController paramController, AccountManager.LiveCallback paramCallback)
	{
		this.controller = paramController;
		this.callback = paramCallback;
	}

	final void onStarted()
	{
		// true marks the live as started; the caller's callback is handed on to applyStarted.
		PublishingController.applyStarted(this.controller, true, this.callback);
	}
}

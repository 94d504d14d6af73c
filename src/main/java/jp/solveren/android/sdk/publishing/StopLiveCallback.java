package jp.solveren.android.sdk.publishing;

/**
 * Marks the live as stopped once the session has stopped it.
 */
final class StopLiveCallback
{
	final PublishingController controller;
	final AccountManager.LiveCallback callback;

	StopLiveCallback(PublishingController paramController, AccountManager.LiveCallback paramCallback)
	{
		this.controller = paramController;
		this.callback = paramCallback;
	}

	final void onStopped()
	{
		// false marks the live as stopped; the start callback uses the same applyStarted path.
		PublishingController.applyStarted(this.controller, false, this.callback);
	}
}

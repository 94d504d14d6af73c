package jp.solveren.android.sdk.publishing;

/**
 * Hands a finished start or stop to its callback on the UI thread.
 */
final class LiveCallbackTask implements Runnable
{
	final AccountManager.LiveCallback callback;

	/**
	 * The controller argument is not kept; only the callback runs.
	 */
	LiveCallbackTask(PublishingController paramController, AccountManager.LiveCallback paramCallback)
	{
		this.callback = paramCallback;
	}

	@Override
	public final void run()
	{
		this.callback.onComplete();
	}
}

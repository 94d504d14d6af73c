package jp.solveren.android.sdk.publishing;

/**
 * Checks the live state of a user who is not logged in, on the UI thread.
 */
final class CheckLiveStateTask implements Runnable
{
	final PublishingController controller;
	final AccountManager.LiveStateCallback callback;

	CheckLiveStateTask(PublishingController paramController, AccountManager.LiveStateCallback paramCallback)
	{
		this.controller = paramController;
		this.callback = paramCallback;
	}

	@Override
	public final void run()
	{
	}
}

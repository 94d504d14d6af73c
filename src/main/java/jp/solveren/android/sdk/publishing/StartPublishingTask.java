package jp.solveren.android.sdk.publishing;

/**
 * Starts publishing on the UI thread.
 */
final class StartPublishingTask implements Runnable
{
	final PublishingController controller;

	StartPublishingTask(PublishingController paramController)
	{
		this.controller = paramController;
	}

	@Override
	public final void run()
	{
	}
}

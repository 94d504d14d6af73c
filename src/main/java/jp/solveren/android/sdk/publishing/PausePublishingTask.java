package jp.solveren.android.sdk.publishing;

/**
 * Pauses publishing on the UI thread, if the live is publishing.
 */
final class PausePublishingTask implements Runnable
{
	final PublishingController controller;

	PausePublishingTask(PublishingController paramController)
	{
		this.controller = paramController;
	}

	@Override
	public final void run()
	{
		// Rechecked when run, as the state may have changed since the task was posted.
		if (this.controller.canPausePublishing()) {
			this.controller.mSession.pause();
		}
	}
}

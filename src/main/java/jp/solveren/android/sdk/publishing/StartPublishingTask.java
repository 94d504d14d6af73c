package jp.solveren.android.sdk.publishing;

/**
 * Starts publishing on the UI thread, if the live is in a state to start it.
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
		// Checked when the task runs, so it starts nothing once the state has moved on.
		if (this.controller.canStartPublishing()) {
			this.controller.startRecording();
		}
	}
}

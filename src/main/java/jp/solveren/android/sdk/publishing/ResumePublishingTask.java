package jp.solveren.android.sdk.publishing;

/**
 * Resumes publishing on the UI thread, if the live is paused.
 */
final class ResumePublishingTask implements Runnable
{
	final PublishingController controller;

	ResumePublishingTask(PublishingController paramController)
	{
		this.controller = paramController;
	}

	@Override
	public final void run()
	{
		// Checked when the task runs, so a later state change still counts.
		if (this.controller.canRestartPublishing()) {
			this.controller.mSession.resume();
		}
	}
}

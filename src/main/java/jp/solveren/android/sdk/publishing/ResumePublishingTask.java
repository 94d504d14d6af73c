package jp.solveren.android.sdk.publishing;

/**
 * Resumes publishing on the UI thread.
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
	}
}

package jp.solveren.android.sdk.publishing;

import java.util.List;

/**
 * Opens the portal with the picked-up contents on the UI thread.
 */
final class OpenWithListTask implements Runnable
{
	final PublishingController controller;
	final List<String> contents;

	OpenWithListTask(PublishingController paramController, List<String> paramList)
	{
		this.controller = paramController;
		this.contents = paramList;
	}

	@Override
	public final void run()
	{
	}
}

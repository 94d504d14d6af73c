package jp.solveren.android.sdk.publishing;

import java.util.List;

import jp.solveren.android.sdk.ui.portal.PortalFragment;

/**
 * Opens the portal with the picked-up contents on the UI thread, over the game's content; its
 * publish button opens the publish screen over it.
 */
final class OpenWithListTask implements Runnable, PortalFragment.Listener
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
		PortalFragment localPortal = PortalFragment.create(this.contents);
		// Decided before the portal is added, so it is the parent view only when nothing else
		// shows; no dialog object, so listeners get a null view.
		DialogCloseHandler localHandler = new DialogCloseHandler(this.controller, !this.controller.isOverlayShowing(), null, PortalFragment.getTagName());
		localPortal.setCloseHandler(localHandler);
		localPortal.setListener(this);
		// Raised by hand before the commit, as the fragment transaction does not raise it.
		localHandler.onShowing();
		this.controller.mActivity.getFragmentManager().beginTransaction().add(android.R.id.content, localPortal, PortalFragment.getTagName()).commit();
	}

	@Override
	public final void onPublishRequested()
	{
		new PublishViewTask(this.controller).run();
	}
}

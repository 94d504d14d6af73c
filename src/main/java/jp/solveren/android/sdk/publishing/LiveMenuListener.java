package jp.solveren.android.sdk.publishing;

import jp.solveren.android.sdk.ui.livemenu.LiveMenu;

/**
 * The controller's listener on the live menu. The menu opens only while no other SDK view is
 * shown, so it is the parent view; a running live refreshes it as it opens.
 */
final class LiveMenuListener implements LiveMenu.MenuListener
{
	final PublishingController controller;

	LiveMenuListener(PublishingController paramController)
	{
		this.controller = paramController;
	}

	@Override
	public final void onShowing()
	{
		// No session exists before the first broadcast, and the menu then opens without a refresh.
		if (this.controller.mSession != null) {
			PublishingController.refreshMenu(this.controller);
		}
		// A null view and false: the menu is always reported as the parent view.
		this.controller.mEventListener.onViewShowing(null, false);
	}

	@Override
	public final void onShown()
	{
		this.controller.mEventListener.onViewShown(null, false);
	}

	@Override
	public final void onClosing()
	{
		this.controller.mEventListener.onViewHiding(false);
	}

	@Override
	public final void onClosed()
	{
		this.controller.mEventListener.onViewHidden(false);
	}
}

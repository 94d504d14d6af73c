package jp.solveren.android.sdk.publishing;

import jp.solveren.android.sdk.ui.livemenu.LiveMenu;

/**
 * The controller's listener on the live menu.
 */
final class LiveMenuListener implements LiveMenu.MenuListener
{
	final PublishingController controller;

	LiveMenuListener(PublishingController paramController)
	{
		this.controller = paramController;
	}
}

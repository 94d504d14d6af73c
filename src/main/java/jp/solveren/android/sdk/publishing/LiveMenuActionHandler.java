package jp.solveren.android.sdk.publishing;

import jp.solveren.android.sdk.ui.livemenu.LiveMenu;

/**
 * Carries the live menu's actions to the controller.
 */
final class LiveMenuActionHandler implements LiveMenu.ActionHandler
{
	final PublishingController controller;

	LiveMenuActionHandler(PublishingController paramController)
	{
		this.controller = paramController;
	}
}

package jp.solveren.android.sdk.publishing;

import jp.solveren.android.sdk.ui.SdkDialog;

/**
 * Raises a dialog's show and hide events. The first overlay is the parent view; a dialog shown
 * over another SDK view is a child view.
 */
final class DialogCloseHandler implements SdkDialog.CloseHandler
{
	final PublishingController controller;
	/**
	 * Fixed when the dialog is shown; every event reports its inverse, so the first overlay is
	 * raised as a parent view and later ones as children.
	 */
	final boolean wasFirstOverlay;
	final SdkDialog dialog;

	/**
	 * The tag is not kept.
	 */
	DialogCloseHandler(PublishingController paramController, boolean paramFirstOverlay, SdkDialog paramDialog, String paramTag)
	{
		this.controller = paramController;
		this.wasFirstOverlay = paramFirstOverlay;
		this.dialog = paramDialog;
	}

	@Override
	public final void onShowing()
	{
		this.controller.mEventListener.onViewShowing(this.dialog, !this.wasFirstOverlay);
	}

	@Override
	public final void onShown()
	{
		this.controller.mEventListener.onViewShown(this.dialog, !this.wasFirstOverlay);
	}

	@Override
	public final void onClosing()
	{
		this.controller.mEventListener.onViewHiding(!this.wasFirstOverlay);
	}

	@Override
	public final void onClosed()
	{
		this.controller.mEventListener.onViewHidden(!this.wasFirstOverlay);
	}
}

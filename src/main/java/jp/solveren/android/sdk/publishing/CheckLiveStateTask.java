package jp.solveren.android.sdk.publishing;

import jp.solveren.android.sdk.ui.SdkDialog;
import jp.solveren.android.sdk.ui.login.LoginContainerView;

/**
 * Checks the live state of a user who is not logged in, on the UI thread: the login screen is
 * shown, and once it is closed the callback hears the outcome.
 */
final class CheckLiveStateTask implements Runnable, SdkDialog.Listener
{
	final PublishingController controller;
	final AccountManager.LiveStateCallback callback;

	CheckLiveStateTask(PublishingController paramController, AccountManager.LiveStateCallback paramCallback)
	{
		this.controller = paramController;
		this.callback = paramCallback;
	}

	@Override
	public final void run()
	{
		// Built on each run, so every check shows a fresh login screen.
		LoginContainerView localView = new LoginContainerView(this.controller.mActivity, this.controller.getSession(), this.controller.mHandler);
		PublishingController.showDialogWithListener(this.controller, localView, LoginContainerView.getTagName(), this);
	}

	@Override
	public final void onClosed()
	{
		// Read from the live context once the dialog has closed, however it closed; a screen
		// closed without logging in counts as denied.
		if (this.controller.mLiveContext.getState().getAccount().isLoggedIn()) {
			this.callback.onResult(this.controller.mLiveContext.getState().getAudioConfig());
		} else {
			this.callback.onDenied();
		}
	}
}

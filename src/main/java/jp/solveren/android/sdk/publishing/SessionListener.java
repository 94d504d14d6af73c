package jp.solveren.android.sdk.publishing;

/**
 * The controller's listener on its live session.
 */
final class SessionListener implements LiveSession.Listener
{
	final PublishingController controller;

	SessionListener(PublishingController paramController)
	{
		this.controller = paramController;
	}

	@Override
	public final void onCameraChanged()
	{
		this.controller.mStateListener.onCameraChanged();
	}
}

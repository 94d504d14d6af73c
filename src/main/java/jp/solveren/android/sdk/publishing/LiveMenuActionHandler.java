/*
 * Turns each live menu action into a controller call. Start, restart, pause and stop each pass a
 * matching guard first. Microphone, camera, volume and quality go through unchecked.
 */
package jp.solveren.android.sdk.publishing;

import jp.solveren.android.sdk.model.api.media.MediaSetting.Quality;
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

	/**
	 * A paused live is restarted. Otherwise publishing starts, which it does only while no SDK
	 * view is shown, so the menu closes first.
	 */
	@Override
	public final void onStart()
	{
		if (this.controller.isPaused())
		{
			// A paused session always takes this branch, even when the restart guard fails, so a
			// failed restart never falls through to a fresh start.
			if (this.controller.canRestartPublishing()) {
				this.controller.resumePublishing();
			}
		}
		else if (this.controller.canStartPublishing())
		{
			this.controller.mLiveMenu.close();
			this.controller.startPublishing();
		}
	}

	@Override
	public final void onPause()
	{
		if (this.controller.canPausePublishing()) {
			this.controller.pausePublishing();
		}
	}

	@Override
	public final void onStop()
	{
		if (this.controller.canStopPublishing()) {
			this.controller.stopLive(null);
		}
	}

	@Override
	public final void onMicrophoneChanged(boolean paramEnabled)
	{
		if (paramEnabled) {
			// The flag chooses enable or disable, so the menu's new state is sent on rather than
			// toggled.
			this.controller.enableMicrophone();
		} else {
			this.controller.disableMicrophone();
		}
	}

	@Override
	public final void onCameraChanged(boolean paramEnabled)
	{
		if (paramEnabled) {
			this.controller.enableCamera();
		} else {
			this.controller.disableCamera();
		}
	}

	@Override
	public final void onVolumeChanged(float paramVolume)
	{
		this.controller.setVolume(paramVolume);
	}

	@Override
	public final void onQualityChanged(Quality paramQuality)
	{
		this.controller.setQuality(paramQuality);
	}
}

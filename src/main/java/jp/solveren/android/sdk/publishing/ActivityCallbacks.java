/*
 * Watches the application's activity lifecycle but reacts only when the activity held by the
 * controller is destroyed; every other callback is left empty.
 */
package jp.solveren.android.sdk.publishing;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Follows the application's activities; when the controller's activity is destroyed the screen
 * capture is released.
 */
class ActivityCallbacks implements Application.ActivityLifecycleCallbacks
{
	final PublishingController controller;

	ActivityCallbacks(PublishingController paramController)
	{
		this.controller = paramController;
	}

	@Override
	public final void onActivityCreated(Activity paramActivity, Bundle paramBundle)
	{
	}

	@Override
	public final void onActivityStarted(Activity paramActivity)
	{
	}

	@Override
	public final void onActivityResumed(Activity paramActivity)
	{
	}

	@Override
	public final void onActivityPaused(Activity paramActivity)
	{
	}

	@Override
	public final void onActivityStopped(Activity paramActivity)
	{
	}

	@Override
	public final void onActivitySaveInstanceState(Activity paramActivity, Bundle paramBundle)
	{
	}

	@Override
	public final void onActivityDestroyed(Activity paramActivity)
	{
		// The check compares object identity, not class, so destroying any other activity, even
		// one of the same class, does nothing here.
		if (paramActivity == this.controller.mActivity) {
			PublishingController.releaseService();
		}
	}
}

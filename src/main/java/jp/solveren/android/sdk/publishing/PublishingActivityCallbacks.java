package jp.solveren.android.sdk.publishing;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Activity callbacks kept by the controller for publishing.
 */
final class PublishingActivityCallbacks implements Application.ActivityLifecycleCallbacks
{
	final PublishingController controller;

	PublishingActivityCallbacks(PublishingController paramController)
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
	}
}

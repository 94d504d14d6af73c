/*
 * Receives configuration changes and low-memory notices for the controller but ignores both, and
 * does not keep the controller it is given.
 */
package jp.solveren.android.sdk.publishing;

import android.content.ComponentCallbacks;
import android.content.res.Configuration;

/**
 * The controller's application-level component callbacks.
 */
final class ComponentCallbacksHandler implements ComponentCallbacks
{
	ComponentCallbacksHandler(PublishingController paramController)
	{
	}

	@Override
	public final void onConfigurationChanged(Configuration paramConfiguration)
	{
	}

	@Override
	public final void onLowMemory()
	{
	}
}

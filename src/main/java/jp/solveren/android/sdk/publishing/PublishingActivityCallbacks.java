package jp.solveren.android.sdk.publishing;

/**
 * Activity callbacks kept by the controller for publishing: the same as ActivityCallbacks.
 */
final class PublishingActivityCallbacks extends ActivityCallbacks
{
	PublishingActivityCallbacks(PublishingController paramController)
	{
		// Adds no behaviour; a separate type of its own.
		super(paramController);
	}
}

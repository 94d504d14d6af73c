package jp.solveren.android.sdk.publishing;

/**
 * Holds when the live service is set to be available.
 */
final class LiveServicePrecondition extends PublishingController.OperationPrecondition
{
	LiveServicePrecondition(String paramMessage)
	{
		super(paramMessage, (byte)0);
	}

	@Override
	final boolean check(PublishingController paramController)
	{
		// Read from the config on each check, so a config change applies at once.
		return paramController.mLiveContext.getConfig().isLiveEnabled();
	}
}

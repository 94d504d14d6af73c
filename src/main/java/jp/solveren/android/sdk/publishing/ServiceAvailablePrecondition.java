package jp.solveren.android.sdk.publishing;

/**
 * Holds when at least one service is set to be available.
 */
final class ServiceAvailablePrecondition extends PublishingController.OperationPrecondition
{
	ServiceAvailablePrecondition(String paramMessage)
	{
		super(paramMessage, (byte)0);
	}

	@Override
	final boolean check(PublishingController paramController)
	{
		// An empty list of available services fails the precondition.
		return !paramController.mLiveContext.getConfig().getAvailableServices().isEmpty();
	}
}

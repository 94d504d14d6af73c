package jp.solveren.android.sdk.publishing;

/**
 * Holds when a session exists and the live is ready.
 */
final class SdkReadyPrecondition extends PublishingController.OperationPrecondition
{
	SdkReadyPrecondition(String paramMessage)
	{
		super(paramMessage, (byte)0);
	}

	@Override
	final boolean check(PublishingController paramController)
	{
		// The session is checked first, so isLiveReady is never asked without one.
		return (paramController.mSession != null) && (paramController.isLiveReady());
	}
}

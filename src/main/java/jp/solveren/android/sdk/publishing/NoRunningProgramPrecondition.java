package jp.solveren.android.sdk.publishing;

/**
 * Holds when no program is connected.
 */
final class NoRunningProgramPrecondition extends PublishingController.OperationPrecondition
{
	NoRunningProgramPrecondition(String paramString)
	{
		super(paramString, (byte)0);
	}

	@Override
	final boolean check(PublishingController paramController)
	{
		return !PublishingController.isSessionConnected(paramController);
	}
}

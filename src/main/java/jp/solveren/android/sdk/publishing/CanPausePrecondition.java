package jp.solveren.android.sdk.publishing;

/**
 * Holds while the session records and is not paused.
 */
final class CanPausePrecondition extends PublishingController.OperationPrecondition
{
	CanPausePrecondition(String paramMessage)
	{
		super(paramMessage, (byte)0);
	}

	@Override
	final boolean check(PublishingController paramController)
	{
		// A paused session keeps its recording flag set, so both flags are checked.
		return (paramController.mSession.isRecording()) && (!paramController.mSession.isPaused());
	}
}

package jp.solveren.android.sdk.publishing;

/**
 * Holds when the session is not recording yet.
 */
final class CanStartPrecondition extends PublishingController.OperationPrecondition
{
	CanStartPrecondition(String paramMessage)
	{
		super(paramMessage, (byte)0);
	}

	@Override
	final boolean check(PublishingController paramController)
	{
		// A paused live still counts as recording, so it cannot be started again.
		return !paramController.mSession.isRecording();
	}
}

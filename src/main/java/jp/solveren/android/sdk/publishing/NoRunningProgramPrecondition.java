package jp.solveren.android.sdk.publishing;

/**
 * Holds while no live is in progress: no program is connected and none is paused.
 */
final class NoRunningProgramPrecondition extends PublishingController.OperationPrecondition
{
	NoRunningProgramPrecondition(String paramMessage)
	{
		super(paramMessage, (byte)0);
	}

	@Override
	final boolean check(PublishingController paramController)
	{
		// Paused is checked too, since a pause drops the connection while the live is still
		// running.
		return !PublishingController.isSessionConnected(paramController) && !paramController.isPaused();
	}
}

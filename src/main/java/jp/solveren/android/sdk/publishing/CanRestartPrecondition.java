/*
 * Allows restarting only while the controller's session is paused; a session that is recording but
 * not paused fails the check.
 */
package jp.solveren.android.sdk.publishing;

/**
 * Holds while the session is paused.
 */
final class CanRestartPrecondition extends PublishingController.OperationPrecondition
{
	CanRestartPrecondition(String paramMessage)
	{
		super(paramMessage, (byte)0);
	}

	@Override
	final boolean check(PublishingController paramController)
	{
		return paramController.mSession.isPaused();
	}
}

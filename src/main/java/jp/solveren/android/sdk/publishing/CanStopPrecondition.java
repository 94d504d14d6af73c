/*
 * Allows stopping while the session is active, meaning recording or paused, so a paused live can
 * also be stopped.
 */
package jp.solveren.android.sdk.publishing;

/**
 * Holds while the session is active.
 */
final class CanStopPrecondition extends PublishingController.OperationPrecondition
{
	CanStopPrecondition(String paramMessage)
	{
		super(paramMessage, (byte)0);
	}

	@Override
	final boolean check(PublishingController paramController)
	{
		return paramController.mSession.isActive();
	}
}

/*
 * Passes only while the controller reports no recording, using the controller's isRecording rather
 * than reading the session directly.
 */
package jp.solveren.android.sdk.publishing;

/**
 * Holds while nothing is being recorded.
 */
final class PublishingForbiddenPrecondition extends PublishingController.OperationPrecondition
{
	PublishingForbiddenPrecondition(String paramMessage)
	{
		super(paramMessage, (byte)0);
	}

	@Override
	final boolean check(PublishingController paramController)
	{
		return !paramController.isRecording();
	}
}

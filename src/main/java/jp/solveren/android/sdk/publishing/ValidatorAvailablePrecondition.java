package jp.solveren.android.sdk.publishing;

/**
 * Holds when the support validator can run on this device.
 */
final class ValidatorAvailablePrecondition extends PublishingController.OperationPrecondition
{
	ValidatorAvailablePrecondition(String paramMessage)
	{
		super(paramMessage, (byte)0);
	}

	@Override
	final boolean check(PublishingController paramController)
	{
		// Only the Android version counts here; the microphone is checked later, in validate.
		return paramController.mValidator.isAvailable();
	}
}

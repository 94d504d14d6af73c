/*
 * Passes only while the controller reports its session as connected, read through
 * PublishingController's static isSessionConnected helper.
 */
package jp.solveren.android.sdk.publishing;

/**
 * Holds while a program is connected.
 */
final class PublishingRequiredPrecondition extends PublishingController.OperationPrecondition
{
	PublishingRequiredPrecondition(String paramMessage)
	{
		super(paramMessage, (byte)0);
	}

	@Override
	final boolean check(PublishingController paramController)
	{
		return PublishingController.isSessionConnected(paramController);
	}
}

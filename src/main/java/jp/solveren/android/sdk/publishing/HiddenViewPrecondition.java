package jp.solveren.android.sdk.publishing;

/**
 * Holds when no SDK view, the live menu included, is showing.
 */
final class HiddenViewPrecondition extends PublishingController.OperationPrecondition
{
	HiddenViewPrecondition(String paramMessage)
	{
		super(paramMessage, (byte)0);
	}

	@Override
	final boolean check(PublishingController paramController)
	{
		// Stricter than HiddenViewExceptMenuPrecondition: an open live menu fails too.
		return !paramController.isOverlayShowing();
	}
}

package jp.solveren.android.sdk.publishing;

/**
 * Holds when no SDK view other than the live menu is showing.
 */
final class HiddenViewExceptMenuPrecondition extends PublishingController.OperationPrecondition
{
	HiddenViewExceptMenuPrecondition(String paramMessage)
	{
		super(paramMessage, (byte)0);
	}

	@Override
	final boolean check(PublishingController paramController)
	{
		// An open live menu alone still passes; compare HiddenViewPrecondition.
		return !paramController.isViewShowing();
	}
}

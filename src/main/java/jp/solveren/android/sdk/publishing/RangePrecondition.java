package jp.solveren.android.sdk.publishing;

/**
 * Holds when the value is between 0 and 1, both included.
 */
final class RangePrecondition extends PublishingController.OperationPrecondition
{
	final float value;

	RangePrecondition(String paramString, float paramFloat)
	{
		super(paramString, (byte)0);
		this.value = paramFloat;
	}

	@Override
	final boolean check(PublishingController paramController)
	{
		return (this.value >= 0.0F) && (this.value <= 1.0F);
	}
}

package jp.solveren.android.sdk.publishing;

/**
 * Holds when the value is between 0 and 1, both included.
 */
final class RangePrecondition extends PublishingController.OperationPrecondition
{
	final float value;

	RangePrecondition(String paramMessage, float paramValue)
	{
		super(paramMessage, (byte)0);
		this.value = paramValue;
	}

	@Override
	final boolean check(PublishingController paramController)
	{
		// Both ends included: 0 and 1 pass, -0.1 and 1.01 fail, and NaN fails both comparisons.
		return (this.value >= 0.0F) && (this.value <= 1.0F);
	}
}

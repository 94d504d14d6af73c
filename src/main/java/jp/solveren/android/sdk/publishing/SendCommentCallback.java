/*
 * Turns the API client's result for a posted broadcaster comment into the comment listener's two
 * outcomes: any answer counts as sent, and an error goes on unchanged.
 */
package jp.solveren.android.sdk.publishing;

import org.json.JSONObject;

import jp.solveren.android.sdk.domain.api.ApiClient;
import jp.solveren.android.sdk.model.session.error.ApiError;

/**
 * Passes the result of a broadcaster comment to the comment listener.
 */
final class SendCommentCallback implements ApiClient.Callback
{
	final AccountManager.CommentListener listener;

	SendCommentCallback(PublishingController paramController, AccountManager.CommentListener paramListener)
	{
		this.listener = paramListener;
	}

	@Override
	public final void onAnswer(JSONObject paramAnswer)
	{
		// The answer's content is not read; reaching onAnswer is enough to report the comment as
		// sent.
		this.listener.onSent();
	}

	@Override
	public final void onError(ApiError paramError)
	{
		this.listener.onFailure(paramError);
	}
}

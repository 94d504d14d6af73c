package jp.solveren.android.sdk.publishing;

/**
 * Passes the result of a broadcaster comment to the comment listener.
 */
final class SendCommentCallback
{
	final PublishingController controller;
	final AccountManager.CommentListener listener;

	SendCommentCallback(PublishingController paramController, AccountManager.CommentListener paramListener)
	{
		this.controller = paramController;
		this.listener = paramListener;
	}
}

package jp.solveren.android.sdk.publishing;

import android.os.Handler;
import android.os.Looper;

import jp.solveren.android.sdk.base.live.LiveContext;
import jp.solveren.android.sdk.domain.api.ApiClient;
import jp.solveren.android.sdk.domain.comment.CommentSettings;

/**
 * Posts a broadcaster comment to the live's program at the broadcast service.
 */
final class SendCommentTask
{
	final LiveContext context;
	final ApiClient<?> client;
	final String text;
	final SendCommentCallback callback;

	SendCommentTask(LiveContext paramContext, ApiClient<?> paramClient, CommentSettings paramSettings, String paramText, SendCommentCallback paramCallback)
	{
		this.context = paramContext;
		this.client = paramClient;
		this.text = paramText;
		this.callback = paramCallback;
	}

	/**
	 * The service answers on the UI thread.
	 */
	final void execute()
	{
		// Answers reach the callback on the main looper, whatever thread calls execute. The
		// program id is read from the live's config when the call is made, not when the task is
		// built.
		this.client.call(new Handler(Looper.getMainLooper()), "POST", "/broadcaster_comment", this.callback,
				"program_id", this.context.getConfig().getProgram().getId(), "text", this.text);
	}
}

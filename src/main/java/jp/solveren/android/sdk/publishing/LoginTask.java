package jp.solveren.android.sdk.publishing;

import android.content.Context;
import android.os.Handler;

import jp.solveren.android.sdk.core.api.login.LoginOptions;
import jp.solveren.android.sdk.model.api.media.MediaSetting;
import jp.solveren.android.sdk.model.session.SdkSession;
import jp.solveren.android.sdk.model.session.error.SdkError;

/**
 * Logs the session's user in, either with login options or for a live with a media setting.
 */
public final class LoginTask
{
	public interface Listener
	{
		void onSuccess();

		void onFailure(SdkError error);
	}

	final Context context;
	final SdkSession session;
	final LoginOptions options;
	final MediaSetting mediaSetting;
	final Handler handler;
	Listener listener;

	public LoginTask(Context paramContext, SdkSession paramSession, LoginOptions paramOptions, Handler paramHandler)
	{
		this(paramContext, paramSession, paramOptions, null, paramHandler);
	}

	public LoginTask(Context paramContext, SdkSession paramSession, MediaSetting paramSetting, Handler paramHandler)
	{
		this(paramContext, paramSession, null, paramSetting, paramHandler);
	}

	private LoginTask(Context paramContext, SdkSession paramSession, LoginOptions paramOptions, MediaSetting paramSetting, Handler paramHandler)
	{
		this.context = paramContext;
		this.session = paramSession;
		this.options = paramOptions;
		this.mediaSetting = paramSetting;
		this.handler = paramHandler;
	}

	public final void setListener(Listener paramListener)
	{
		this.listener = paramListener;
	}

	public final void execute()
	{
	}
}

package jp.solveren.android.sdk.publishing;

import android.content.Context;
import android.os.Handler;

import org.json.JSONException;
import org.json.JSONObject;

import jp.solveren.android.sdk.core.api.login.LoginOptions;
import jp.solveren.android.sdk.domain.api.ApiClient;
import jp.solveren.android.sdk.domain.session.Credentials;
import jp.solveren.android.sdk.model.api.account.MemberType;
import jp.solveren.android.sdk.model.api.media.MediaSetting;
import jp.solveren.android.sdk.model.entity.page.PageSource;
import jp.solveren.android.sdk.model.session.SdkSession;
import jp.solveren.android.sdk.model.session.account.LoginState;
import jp.solveren.android.sdk.model.session.error.ApiError;
import jp.solveren.android.sdk.model.session.error.SdkError;

/**
 * Logs the session's user in, either with login options, from a screen, or for a live with a
 * media setting. It signs in with the mail address or phone number and password in the session's
 * credentials; the service answers with a session token and the account.
 */
public final class LoginTask
{
	public interface Listener
	{
		void onSuccess();

		void onFailure(SdkError error);
	}

	final SdkSession session;
	final Handler handler;
	Listener listener;

	/**
	 * The context and the options, source or setting are not kept; each form logs in the same way.
	 */
	public LoginTask(Context paramContext, SdkSession paramSession, LoginOptions paramOptions, Handler paramHandler)
	{
		this(paramSession, paramHandler);
	}

	public LoginTask(Context paramContext, SdkSession paramSession, PageSource paramSource, Handler paramHandler)
	{
		this(paramSession, paramHandler);
	}

	public LoginTask(Context paramContext, SdkSession paramSession, MediaSetting paramSetting, Handler paramHandler)
	{
		this(paramSession, paramHandler);
	}

	private LoginTask(SdkSession paramSession, Handler paramHandler)
	{
		this.session = paramSession;
		this.handler = paramHandler;
	}

	public final void setListener(Listener paramListener)
	{
		this.listener = paramListener;
	}

	/**
	 * Nothing is sent while the session holds nothing to sign in with (the login view's first
	 * validation, before its form was sent). The session is busy until the answer.
	 */
	public final void execute()
	{
		final Credentials credentials = this.session.getState().getCredentials();
		// The listener hears nothing in this case either.
		if (credentials.getLoginId() == null) {
			return;
		}
		// Cleared on both the answer and the error path.
		this.session.getUserState().setBusy(true);
		ApiClient.send(this.handler, "POST", "/login", null, new ApiClient.Callback()
		{
			@Override
			public void onAnswer(JSONObject answer) throws JSONException
			{
				// Cleared before any field is read, so an answer missing a field still leaves the
				// session not busy.
				session.getUserState().setBusy(false);
				credentials.setSessionToken(answer.getString("token"));
				session.getUserState().getAccount().set(answer.getString("user_id"), answer.getString("nickname"),
						answer.getString("thumbnail_url"), answer.getString("thumbnail_small_url"),
						answer.getBoolean("premium") ? MemberType.PREMIUM : MemberType.REGULAR);
				session.getUserState().setLoginState(LoginState.COMPLETED);
				// setListener must have been called before the answer arrives; the field is read
				// only here.
				listener.onSuccess();
			}

			@Override
			public void onError(ApiError error)
			{
				session.getUserState().setBusy(false);
				listener.onFailure(error);
			}
		}, "mail_tel", credentials.getLoginId(), "password", credentials.getPassword());
	}
}

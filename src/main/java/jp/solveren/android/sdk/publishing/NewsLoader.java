package jp.solveren.android.sdk.publishing;

import android.os.Handler;

import java.util.List;

import jp.solveren.android.sdk.model.entity.news.NewsItem;
import jp.solveren.android.sdk.model.session.SdkSession;

/**
 * Loads the service's news for a session; there is one loader per session.
 */
public final class NewsLoader
{
	public interface Callback
	{
		void onError();

		void onNewsLoaded(List<NewsItem> items);
	}

	private static NewsLoader sInstance;
	final SdkSession session;

	private NewsLoader(SdkSession paramSession)
	{
		this.session = paramSession;
	}

	public static NewsLoader getInstance(SdkSession paramSession)
	{
		if ((sInstance == null) || (sInstance.session != paramSession)) {
			sInstance = new NewsLoader(paramSession);
		}
		return sInstance;
	}

	public final void load(Handler paramHandler, Callback paramCallback)
	{
	}
}

/*
 * Fetches the service's news through ApiClient and hands it to a callback as NewsItem objects. A
 * single instance serves all callers, and the session given to getInstance is ignored. Because
 * load keeps no state of its own, calls may overlap.
 */
package jp.solveren.android.sdk.publishing;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import jp.solveren.android.sdk.domain.api.ApiClient;
import jp.solveren.android.sdk.model.entity.news.NewsItem;
import jp.solveren.android.sdk.model.session.SdkSession;
import jp.solveren.android.sdk.model.session.error.ApiError;

/**
 * Loads the service's news, which is the same for every session.
 */
public final class NewsLoader
{
	public interface Callback
	{
		void onError();

		void onNewsLoaded(List<NewsItem> items);
	}

	private static final NewsLoader sInstance = new NewsLoader();

	private NewsLoader()
	{
	}

	public static NewsLoader getInstance(SdkSession paramSession)
	{
		return sInstance;
	}

	/**
	 * The service's news; the outcome reaches the callback on the handler's thread.
	 */
	public final void load(Handler paramHandler, final Callback paramCallback)
	{
		ApiClient.send(paramHandler, "GET", "/news", null, new ApiClient.Callback()
		{
			@Override
			public void onAnswer(JSONObject answer) throws JSONException
			{
				// If the news array is missing, or any item lacks an id, title or text, parsing
				// stops with a JSONException before onNewsLoaded runs, so no partial list reaches
				// the callback.
				JSONArray news = answer.getJSONArray("news");
				List<NewsItem> items = new ArrayList<NewsItem>();
				for (int i = 0; i < news.length(); i++) {
					JSONObject item = news.getJSONObject(i);
					items.add(new NewsItem(item.getInt("id"), item.getString("title"), item.getString("text")));
				}
				paramCallback.onNewsLoaded(items);
			}

			@Override
			public void onError(ApiError error)
			{
				// The ApiError is dropped; the callback learns only that loading failed.
				paramCallback.onError();
			}
		});
	}
}

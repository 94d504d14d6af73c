/*
 * Downloads a JSON configuration once, from the lab or commercial address chosen by PLCAApi, and
 * caches it in static fields for the life of the process. loadAppConfig must succeed before
 * getAppIds can return anything. A failed attempt leaves the loaded flag false, so the next call
 * tries again.
 */
package jp.co.calrorex.shared.plca;

import jp.co.calrorex.shared.util.NetworkUtils;
import jp.co.calrorex.shared.util.request.JsonUrlRequest;
import jp.co.calrorex.shared.util.request.UrlRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PLCAAppConfig {

    private static boolean  mIsLoaded;
    private static JSONObject mAppConfig;

    public static boolean isLoaded() {
        return mIsLoaded;
    }

    // ネットワーク通信不可の場合、または設定を取得できなかった場合にはfalseを返却します。
    public synchronized static boolean loadAppConfig() {
        if (!mIsLoaded) {
            // Clears any earlier partial result, so a failed attempt leaves no config behind.
            mAppConfig = null;
            if (!NetworkUtils.isNetworkActive()) {
                return false;
            }
            JsonUrlRequest request = new JsonUrlRequest() {
                @Override
                public String createRequestUrl() {
                    return createAppConfigUrl();
                }
            };
            request.request();

            // The status is read right after request() returns. Only OK stores the response and
            // marks the config loaded.
            if (request.getResultStatus() == UrlRequest.ResultStatus.OK) {
                mAppConfig = request.getJsonResponse();
                mIsLoaded = true;
            }

            if (mAppConfig == null) {
                return false;
            }
        }
        return true;
    }

    public synchronized static JSONArray getAppIds() {
        if (mAppConfig != null) {
            try {
                // Returns null when nothing is loaded, or when the appids key is missing or not an
                // array, because the JSONException is swallowed.
                return mAppConfig.getJSONArray("appids");
            } catch (JSONException e) {
                // ignore;
            }
        }
        return null;
    }

    private static String createAppConfigUrl() {
        return PLCAApi.getAppConfigUrl();
    }
}

/*
 * Base class for synchronous GET requests. A subclass supplies the URL through createRequestUrl
 * and may override fetchResponse to turn the body text into an object. request() makes the call on
 * the calling thread, keeps the parsed result in mResponse and records the outcome in
 * mResultStatus, which callers then read with getResultStatus. Because request() blocks until the
 * response or a timeout, it has to run off the UI thread.
 */
package jp.co.calrorex.shared.util.request;

import java.io.IOException;

import jp.co.calrorex.shared.util.LibLog;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * URL Request（Getメソッド）
 * 
 */
public abstract class UrlRequest {

    private static final String TAG = UrlRequest.class.getSimpleName() ;

    public static enum ResultStatus {
        NONE,
        OK,
        NETWORK_UNREACHABLE_ERROR,
        NETWORK_CONNECTION_ERROR,
        SERVER_ERROR,
        PARSE_ERROR,
    }

    /**
     * NONE until request() or a subclass's fetchResponse writes a result.
     */
    protected ResultStatus mResultStatus = ResultStatus.NONE;
    /**
     * Holds what fetchResponse returned; the default implementation returns the raw body string.
     */
    protected Object mResponse;

    protected abstract String createRequestUrl();

    /**
     * レスポンス文字列を解析します。解析に失敗した場合は mResultStatus にエラーを設定します。
     */
    protected Object fetchResponse(String response) {
        return response;
    }

    /**
     * createRequestUrl() の URL を GET で同期的に取得します。
     */
    public void request() {
        // Cleared first so that a non-200 or failed request leaves mResponse null.
        mResponse = null;
        HttpClient httpClient = null;
        try {
            String url = createRequestUrl();
            LibLog.d(TAG, "request URL=" + url);
            httpClient = new DefaultHttpClient();
            HttpParams params = httpClient.getParams();
            // 30 * 1000 = 30000 ms: connecting and waiting on the socket can each take up to 30
            // seconds.
            HttpConnectionParams.setConnectionTimeout(params, 30 * 1000);
            HttpConnectionParams.setSoTimeout(params, 30 * 1000);

            HttpResponse response = httpClient.execute(new HttpGet(url));
            // Only status 200 counts as success; for example 404 or 500 set SERVER_ERROR, and the
            // body is never read or parsed.
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                // The charset declared by the entity wins; UTF-8 is used only when the response
                // declares none.
                String body = EntityUtils.toString(response.getEntity(), "UTF-8");
                // fetchResponse で設定された PARSE_ERROR を上書きしないよう先に OK を設定する
                mResultStatus = ResultStatus.OK;
                mResponse = fetchResponse(body);
            } else {
                mResultStatus = ResultStatus.SERVER_ERROR;
            }
        } catch (IOException e) {
            LibLog.d(TAG, "request: catch IOException");
            // Timeouts and failed connections are IOExceptions and all end up here, with mResponse
            // still null.
            mResultStatus = ResultStatus.NETWORK_CONNECTION_ERROR;
        }
        // Releases the client's connections after both the success path and the IOException path.
        if (httpClient != null) {
            httpClient.getConnectionManager().shutdown();
        }
    }

    public ResultStatus getResultStatus() {
        return mResultStatus;
    }
}

/*
 * Base class for one-shot HTTP GET requests, each run on its own thread. run() calls preAction,
 * mainAction and postAction in order, skipping any step once cancel() has been called, then calls
 * completeAction, which posts the listener callback to the main looper. mainAction checks the
 * network, gets the subclass URL from getActionUrl, fetches the body with executeHttp and passes
 * it to fetchResponse. fetchResponse sets mActionResult, mErrorNo and mResponse, which the
 * listener reads from the action it receives.
 */
package jp.co.calrorex.shared.gcmlib;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import jp.co.calrorex.shared.util.LibLog;
import jp.co.calrorex.shared.util.NetworkUtils;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * サーバーと通信するアクションの基底クラスです。<br/>
 */
public abstract class PGCMServerAction extends Thread {
    private static final String TAG = PGCMServerAction.class.getSimpleName();

    /**
     * アクションの実行結果です。<br/>
     */
    public enum ActionResult {
        /**
         * Stays NONE when no step sets a result, for example when getActionUrl returns null.
         */
        NONE,
        OK,
        NG,
        NETWORK_ERROR,
        SERVER_ERROR,
        JSON_ERROR,
    }
    
    /**
     * アクション完了時に Listener に渡される interface です。<br/>
     */
    public interface OnCompleteListener {
        /**
         * 完了を通知する callback です。<br/>
         * @param action 完了したアクション (結果コードおよびレスポンスを参照します)
         * @param actionId アクションを区別するためのID (callback にそのまま渡されます)
         */
        abstract void onComplete(PGCMServerAction action, int actionId);
    }
    
    protected OnCompleteListener mListener;
    protected int mActionId;
    /**
     * Read and written only inside synchronized methods, together with mListener.
     */
    protected boolean mCancelled;

    protected ActionResult mActionResult;
    protected String mErrorNo;
    protected JSONObject mResponse;
    
    /**
     * Private, so subclasses must use the constructor that sets the listener and the initial
     * state.
     */
    private PGCMServerAction() {
    }
    
    /**
     * コンストラクタです。<br/>
     * @param listener 処理完了時にイベントを発生させるリスナー
     * @param actionId イベントに渡す任意の ID
     */
    public PGCMServerAction(OnCompleteListener listener, int actionId) {
        super();
        mListener = listener;
        mActionId = actionId;
        mCancelled = false;
        mActionResult = ActionResult.NONE;
        mErrorNo = null;
        mResponse = null;
    }
    
    /**
     * この通信を識別するためのIDを取得します。<br/>
     * @return 通信ID
     */
    public int getActionId() {
        return mActionId;
    }

    /**
     * 処理の中断が指示されたかどうかを判定します。<br/>
     * @return 処理の中断が指示された場合は true を返します。<br/>
     */
    public synchronized boolean getCancelled() {
        return mCancelled;
    }
    
    /**
     * アクションの実行結果を取得します。<br/>
     * @return 実行結果のコードを取得します。<br/>
     */
    public ActionResult getActionResult() {
        return mActionResult;
    }

    /**
     * アクションの実行に失敗した場合のエラーコードを取得します。<br/>
     * @return サーバーから返されたエラー番号。無い場合は null が返されます。<br/>
     */
    public String getErrorNo() {
        return mErrorNo;
    }

    /**
     * 通信レスポンス部分を取得します。通信に成功した場合にのみ意味を成します。<br/>
     * @return 通信レスポンス部分を JSON 形式で取得します。<br/>
     *          まだ通信が正しく終っていない場合は null を返します。<br/>
     */
    public JSONObject getResponse() {
        return mResponse;
    }

    /**
     * 実行中のアクションを中断するようリクエストします。<br/>
     */
    public synchronized void cancel() {
        // Runs under the same lock as completeAction: after cancel returns, no new callback is
        // posted, though one posted earlier may still run.
        mListener = null;
        mCancelled = true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void run() {
        // Cancellation is checked only between steps; a mainAction already running finishes its
        // HTTP call first.
        if(getCancelled() == false) {
            preAction();
        }
        if(getCancelled() == false) {
            mainAction();
        }
        if(getCancelled() == false) {
            postAction();
        }
        // Always called, but it posts nothing if the action was cancelled.
        completeAction();
    }
    
    /**
     * アクションの前処理を行います。<br/>
     * アクションの本体処理が実行される前に呼ばれます。<br/>
     */
    protected void preAction() {
    }

    /**
     * アクションの本体処理です。<br/>
     * このメソッドが return されない間、処理は終了しません。<br/>
     * 通常は、このメソッドをオーバーライドして処理を実装してください。<br/>
     */
    protected void mainAction() {
        // ネットワークが無効な場合は、強制的に NETWORK_ERROR で終了
        if(!NetworkUtils.isNetworkActive()) {
            // The subclass URL is not requested at all in this case.
            mActionResult = ActionResult.NETWORK_ERROR;
            return;
        }
        // ActionUrl を取得できなかった場合は、それぞれのアクション側で詳細のエラーを設定して下さい
        String actionUrl = getActionUrl();
        // mActionResult is left unchanged, NONE unless a subclass set it.
        if(actionUrl == null) {
            return;
        }
        // アクションの実行
        String httpResult = executeHttp(actionUrl);
        // HTTP上の結果を解析
        if(httpResult == null){
            // executeHttp returns null for any status other than 200 and for caught protocol or
            // I/O errors.
            mActionResult = ActionResult.SERVER_ERROR;
            return;
        }
        // 結果の解析 (JSON形式で返されます)
        fetchResponse(httpResult);
    }

    /**
     * アクションの後処理を行います。<br/>
     * アクションの本体処理が実行された後に呼ばれます。<br/>
     */
    protected void postAction() {
    }
    
    /**
     * アクションの完了を通知します。<br/>
     */
    protected synchronized void completeAction() {
        if(!mCancelled) {
            if(mListener != null) {
                final OnCompleteListener listener = mListener;
                final int actionId = mActionId;
                final PGCMServerAction action = this;
                // Copies the values into finals so the Runnable can use them. The callback then
                // runs on the main thread, where it can update the UI.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        listener.onComplete(action, actionId);
                    }
                });
                // Clearing the listener limits this instance to one posted callback, even if
                // completeAction is called again.
                mListener = null;
            }
        }
    }

    
    /**
     * url を指定して http 通信を行います。<br/>
     * @param url http 通信するURLを指定
     * @return 受信したデータを文字列として返します。<br/>
     *             http の結果コードが 200 (OK) ではない場合や、その他のエラーが起きた場合は、null が返されます。<br/>
     */
    protected String executeHttp(String url)
    {
        String result = null;
        HttpClient httpClient = null;
        try {
            LibLog.d(TAG, "request URL=" + url);

            HttpUriRequest httpRequest = new HttpGet(url);
            httpClient = new DefaultHttpClient();
            HttpParams params = httpClient.getParams();
            HttpConnectionParams.setConnectionTimeout(params, PGCMConfiguration.SERVER_API_CONNECTION_TIMEOUT);
            HttpConnectionParams.setSoTimeout(params, PGCMConfiguration.SERVER_API_SOCKET_TIMEOUT);

            HttpResponse response = httpClient.execute(httpRequest);
            // Stays 0 when the response or its status line is missing, and 0 is treated as
            // failure.
            int statusCode = 0;
            if(response != null && response.getStatusLine() != null) {
                statusCode = response.getStatusLine().getStatusCode();
            }
            LibLog.d(TAG, "HTTP responsed status code=" + Integer.toString(statusCode));
            if(statusCode == HttpStatus.SC_OK) {
                HttpEntity responseEntity = response.getEntity();
                result = EntityUtils.toString(responseEntity);
            }
        } catch (ClientProtocolException e) {
            LibLog.d(TAG, "executeHttp: catch ClientProtocolException");
        } catch (IOException e) {
            LibLog.d(TAG, "executeHttp: catch IOException");
        }
        if(httpClient != null) {
            httpClient.getConnectionManager().shutdown();
        }
        return result;
    }

    /**
     * レスポンスを読み込みます。<br/>
     * http 通信が正常にできた場合は、ここで結果を読み取ります。<br/>
     * @param response http 通信の結果データ
     */
    protected void fetchResponse(String response)
    {
        try {
            // Text that is not a JSON object throws here, so mResponse stays null and the result
            // becomes JSON_ERROR.
            mResponse = new JSONObject(response);
        } catch (JSONException e) {
            LibLog.d(TAG, "doInBackground: catch JSONException");
        }
        if(mResponse == null) {
            // JSON形式が異常
            mActionResult = ActionResult.JSON_ERROR;
            return;
        }
        // status の値からOKかどうかを判断
        String status = mResponse.optString("status");
        if(status.equals("OK")) {
            // 正常処理
            mActionResult = ActionResult.OK;
            return;
        } else if(status.equals("NG")) {
            // エラー処理
            String errorNo = mResponse.optString("errorno");
            // {"status":"NG","errorno":"E1"} gives NG with mErrorNo "E1", while {"status":"NG"}
            // gives JSON_ERROR. In both cases mResponse still holds the parsed object.
            if(errorNo.length() > 0) {
                // 正常なエラーレポート
                mActionResult = ActionResult.NG;
                mErrorNo = errorNo;
                return;
            }
        }
        // JSON形式が異常
        mActionResult = ActionResult.JSON_ERROR;
    }
    
    /**
     * プッシュ通知のためのリクエスト先URLを取得します。<br/>
     * 接続先URLを生成できなかった場合には、null を返してください。<br/>
     * @return プッシュ通知のためのリクエスト先URLを返してください。<br/>
     */
    protected abstract String getActionUrl();
}

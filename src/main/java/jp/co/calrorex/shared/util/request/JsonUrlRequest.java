/*
 * Parses a URL request's response text into a JSONObject and hands back the stored response typed
 * as JSON.
 */
package jp.co.calrorex.shared.util.request;

import jp.co.calrorex.shared.util.LibLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * URL Request（JSON対応）
 * 
 */
public abstract class JsonUrlRequest extends UrlRequest{

    private static final String TAG = JsonUrlRequest.class.getSimpleName() ;

    /**
     * Malformed text is logged, sets mResultStatus to PARSE_ERROR and yields null; well-formed
     * text returns the parsed object and leaves the status as it was.
     */
    protected Object fetchResponse(String response) {
        JSONObject jsonObj = null;
        
        try {
            jsonObj = new JSONObject(response);
            if (jsonObj == null) {
                mResultStatus = ResultStatus.PARSE_ERROR;
            }
        } catch (JSONException e) {
            LibLog.d(TAG, "fetchResponse: catch JSONException");
            mResultStatus = ResultStatus.PARSE_ERROR;
        }
        
        return jsonObj;
    }
    
    public JSONObject getJsonResponse() {
        JSONObject jsonObj = null;
        
        // Gives null both when no response is stored and when the stored one is not a JSONObject.
        if (mResponse != null) {
            if (mResponse instanceof JSONObject) {
                jsonObj = (JSONObject)mResponse;
            }
        }
        
        return jsonObj;
    }
}

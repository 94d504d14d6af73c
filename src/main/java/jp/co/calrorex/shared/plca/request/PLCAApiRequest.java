/*
 * Builds and runs GET calls to the PLCA API. Each static factory fixes the function name,
 * createRequestUrl turns that name and the parameters into a query string, and request() runs the
 * base JSON request and then maps its outcome into a single PLCAError. Callers run request() and
 * then read getError(); for a new request a null error means the server answered with status OK.
 * The parameter list is stored by reference, not copied.
 */
package jp.co.calrorex.shared.plca.request;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import jp.co.calrorex.shared.plca.PLCAApi;
import jp.co.calrorex.shared.plca.PLCAError;
import jp.co.calrorex.shared.plca.model.AuthModel;
import jp.co.calrorex.shared.util.JsonUtils;
import jp.co.calrorex.shared.util.LibLog;
import jp.co.calrorex.shared.util.NetworkUtils;
import jp.co.calrorex.shared.util.request.JsonUrlRequest;
import jp.co.calrorex.shared.util.request.UrlRequest;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

public class PLCAApiRequest extends JsonUrlRequest {
	private static final String TAG = PLCAApiRequest.class.getSimpleName();

	private String mFunction;
	private List<NameValuePair> mParams;
	private PLCAError mError;

	public static PLCAApiRequest createRequestGenerateDeviceId(List<NameValuePair> params) {
		return new PLCAApiRequest("generateDeviceId", params);
	}

	public static PLCAApiRequest createRequestGetDeviceIdInfo(List<NameValuePair> params) {
		return new PLCAApiRequest("getDeviceIdInfo", params);
	}

	public static PLCAApiRequest createRequestIssueAutoId(List<NameValuePair> params) {
		return new PLCAApiRequest("issueAutoId", params);
	}

	public static PLCAApiRequest createRequestCheckTerms(List<NameValuePair> params) {
		return new PLCAApiRequest("checkTerms", params);
	}

	public static PLCAApiRequest createRequestLogin(List<NameValuePair> params) {
		return new PLCAApiRequest("login", params);
	}

	public static PLCAApiRequest createRequestConnectRemote(List<NameValuePair> params) {
		return new PLCAApiRequest("connectRemote", params);
	}

	private PLCAApiRequest() {
	}

	private PLCAApiRequest(String function, List<NameValuePair> params) {
		mFunction = function;
		mParams = params;
	}

	@Override
	public void request() {
		// Without an active network the base request is skipped and the status is forced, so the
		// switch below still yields NETWORK_UNREACHABLE.
		if (NetworkUtils.isNetworkActive()) {
			// エラーではない
			super.request();
		} else {
			// ネットワークに接続されていないためエラーになる
			mResultStatus = UrlRequest.ResultStatus.NETWORK_UNREACHABLE_ERROR;
		}

		// 通信結果の解析
		switch (mResultStatus) {
		// Only a transport-level OK reaches judgeResponse; the body can still turn this into a
		// server or parse error.
		case OK:
			// 正常系のレスポンス
			judgeResponse(getJsonResponse());
			break;

		case NETWORK_UNREACHABLE_ERROR:
			// ネットワークに接続されていなかった時のエラー
			setLibraryError(PLCAError.LibraryErrorCode.NETWORK_UNREACHABLE);
			break;

		case NETWORK_CONNECTION_ERROR:
			// アクセスエラーの時
			setLibraryError(PLCAError.LibraryErrorCode.NETWORK_CONNECTION);
			break;

		case SERVER_ERROR:
			// サーバーエラーが発生した時
			setLibraryError(PLCAError.LibraryErrorCode.SERVER);
			break;
			
		case PARSE_ERROR:
			// パースエラーの時
			setLibraryError(PLCAError.LibraryErrorCode.PARSE);
			break;
			
		default:
			// その他のエラー(発生しないはず)
			LibLog.d(TAG, "Unexpected ResultStatus: " + mResultStatus.toString());
			setLibraryError(PLCAError.LibraryErrorCode.UNEXPECTED);
			break;
		}
	}

	@Override
	protected String createRequestUrl() {
		// Getメソッド用パラメータをURLに付与
		String urlString = null;
		// A request built by the private no-argument constructor has no function and yields a null
		// URL.
		if (mFunction != null) {
			StringBuilder sb = new StringBuilder(createBaseUrl(mFunction));
			if (mParams != null) {
				for (NameValuePair param : mParams) {
					try {
						// Each pair adds &name=value with only the value URL-encoded in UTF-8, so
						// function login with ("id", "a b") gives the base URL followed by
						// &id=a+b; an encoding failure returns null rather than a partial URL.
						sb.append(String.format("&%s=%s", param.getName(),
								URLEncoder.encode(param.getValue(), "UTF-8")));
					} catch (UnsupportedEncodingException e) {
						// ありえないはず
						return urlString;
					}
				}
			}
			urlString = sb.toString();
		}

		return urlString;
	}

	public String getFunction() {
		return mFunction;
	}

	public List<NameValuePair> getParams() {
		return mParams;
	}

	public PLCAError getError() {
		return mError;
	}

	// Get共通パラメータを付与したベースURLを作成し、さらにGetパラメータを付与できるようにかえす
	private String createBaseUrl(String function) {
		// The common parameters version, service (AuthModel's service id) and os come first, and
		// the ? opening the query lets every later parameter start with &.
		StringBuilder sb = new StringBuilder(PLCAApi.getApiBaseUrl(function));
		try {
			sb.append(String.format("?%s=%s", "version",
					URLEncoder.encode("1.0.0", "UTF-8")));
			sb.append(String.format("&%s=%s", "service",
					URLEncoder.encode(AuthModel.sharedInstance().getServiceId(), "UTF-8")));
			sb.append(String.format("&%s=%s", "os",
					URLEncoder.encode("a", "UTF-8")));
			return sb.toString();
		} catch (UnsupportedEncodingException e) {
		}
		// Reached only when encoding fails; the caller then gets null.
		return null;
	}

	/**
	 * Maps the parsed body to mError: a null body gives UNEXPECTED, a missing or unknown status
	 * gives PARSE, NG gives a server error carrying errorno and error_message, and OK leaves
	 * mError untouched.
	 */
	private void judgeResponse(JSONObject json) {
		if (json == null) {
			// パースエラーは発生しないので、ありえないエラーとして内部エラーを代入
			setLibraryError(PLCAError.LibraryErrorCode.UNEXPECTED);
			return;
		}

		String status = JsonUtils.getString(json, "status");
		if (status == null) {
			// statusの値が入っていないときはパースエラーとして処理
			setLibraryError(PLCAError.LibraryErrorCode.PARSE);
			return;
		}

		if (status.equals("NG")) {
			// エラーの場合
			String errorno = JsonUtils.getString(json, "errorno");
			String errorMessage = JsonUtils.getString(json, "error_message");
			setServerError(errorno, errorMessage);
		} else if (status.equals("OK")) {
			// 処理成功の場合
		} else {
			// パースエラー
			setLibraryError(PLCAError.LibraryErrorCode.PARSE);
		}
	}

	// ライブラリでのエラーを追加する。
	private void setLibraryError(PLCAError.LibraryErrorCode errorCode) {
		// The library error carries only the numeric code and a null message, so the display text
		// is chosen later by AuthBaseFragment.createLibraryErrorMessage.
		mError = PLCAError.createLibraryError(errorCode.getErrorCode(), null);
	}

	// サーバーエラーを追加する。
	private void setServerError(String errorno, String errorMessage) {
		mError = PLCAError.createServerError(errorno, errorMessage);
	}
}

/*
 * Holds the constants that the push library's classes share, so the code that writes a name and
 * the code that reads it agree. Server action URLs are built by appending a path to
 * DEFAULT_SERVER_API_URL, so changing the base moves both the registration and the open-report
 * endpoints. The preferences file is named after this package, and PGCMManager stores the retry
 * URL under the retryUrl key in it. The push payload keys m, id, a and b are read by
 * PGCMManager.notifyMessage, and the pgcm_ intent extras are written when a message is shown and
 * read back when it is opened. Both server timeouts are 30 * 1000 = 30000 milliseconds.
 */
package jp.co.calrorex.shared.gcmlib;

import java.util.HashMap;
import java.util.Map;

/**
 * 「gcmlib」設定クラス<br/>
 * 
 */
public class PGCMConfiguration {
	
	/** 「gcmlib」バージョン */
	public static final String LIBRARY_VERSION = "1.1";
	/** 「gcmlib」OS識別子 */
	public static final String LIBRARY_OS = "a";
	/** デフォルトサーバーAPI部分のURL */
	public static final String DEFAULT_SERVER_API_URL = "https://push.service.example/";
	/** 端末登録アクションURL名 */
	public static final String REGISTRATION_PATH = "regtoken";
	/** 端末登録アクションURL */
	public static final String DEFAULT_REGISTRATION_URL = DEFAULT_SERVER_API_URL + REGISTRATION_PATH;
	/** 通知開封報告アクションURL名 */
	public static final String NOTIFICATION_OPENED_PATH = "regagreelog";
	/** 通知開封報告アクションURL */
	public static final String DEFAULT_NOTIFICATION_OPENED_URL = DEFAULT_SERVER_API_URL + NOTIFICATION_OPENED_PATH;

	/** サービスID（デバッグ用） */
	public static final String SERVICE_ID_DEBUG = "debug";
	/** サービスID（光.TV） */
	public static final String SERVICE_ID_FORC = "forc";
	/** サービスID（光.TV2） */
	public static final String SERVICE_ID_KNIFE = "knife";
	/** サービスID（光.TVケータイサイト） */
	public static final String SERVICE_ID_MOBILE = "mobile";
	/** サービスID（光.TVゲーム） */
	public static final String SERVICE_ID_GAME = "game";
	/** サービスID（どこでもe様テレビ） */
	public static final String SERVICE_ID_DOKODEMO = "dokodemo";

	/** 「gcmlib」用のSharedPreferencesの名前 */
	public static final String PGCM_PREFERENCE_NAME = PGCMConfiguration.class.getPackage().getName(); 

	/** 「gcmlib」用SharedPreferences保存データ：端末登録ID */
	public static final String PREFERENCE_REGISTRATION_ID = "registrationId";
	/** 「gcmlib」用SharedPreferences保存データ：ユーザID */
	public static final String PREFERENCE_USER_ID = "userId";
	/** 「gcmlib」用SharedPreferences保存データ：サービスID */
	public static final String PREFERENCE_SERVICE_ID = "serviceId";
	/** 「gcmlib」用SharedPreferences保存データ：通知開封報告リトライURL */
	public static final String PREFERENCE_RETRY_SEND_NOTIFICATION_OPEND_ACTION_URL = "retryUrl";
	/** 「gcmlib」用SharedPreferences保存データ：OSタイプ */
	public static final String PREFERENCE_OS_TYPE = "osType";
	/** 「gcmlib」用SharedPreferences保存データ：バージョンコード */
	public static final String PREFERENCE_APPLICATION_VERSION_CODE = "versionCode";
	/** 「gcmlib」用SharedPreferences保存データ：ライブラリバージョン */
	public static final String PREFERENCE_LIBRARY_VERSION = "libraryVersion";

	/** サーバーAPIリクエストパラメータ：ユーザID */
	public static final String SERVER_API_REQUEST_USER_ID = "uid";
	/** サーバーAPIリクエストパラメータ：サービスID */
	public static final String SERVER_API_REQUEST_SERVICE_ID = "service";
	/** サーバーAPIリクエストパラメータ：ライブラリバージョン */
	public static final String SERVER_API_REQUEST_LIBRARY_VERSION = "lib_ver";
	/** サーバーAPIリクエストパラメータ：OS識別子 */
	public static final String SERVER_API_REQUEST_LIBRARY_OS = "os";
	/** サーバーAPIリクエストパラメータ：キャストトークン */
	public static final String SERVER_API_REQUEST_CAST_TOKEN = "cast_token";
	/** サーバーAPIリクエストパラメータ：古いキャストトークン */
	public static final String SERVER_API_REQUEST_CAST_TOKEN_OLD = "cast_token_old";
	/** サーバーAPIリクエストパラメータ：メッセージID */
	public static final String SERVER_API_REQUEST_MESSAGE_ID = "mid";
	/** サーバーAPIリクエストパラメータ：任意パラメータ */
	public static final String SERVER_API_REQUEST_OPTION = "opt_str";
	/** サーバーAPIリクエストパラメータ：通知開封時刻 */
	public static final String SERVER_API_REQUEST_OPEN_TIME = "op_time";

	/** サーバーAPIレスポンスステータス値：正常 */
	public static final String SERVER_API_RESPONSE_VALUE_OK = "OK";
	/** サーバーAPIレスポンスステータス値：異常 */
	public static final String SERVER_API_RESPONSE_VALUE_NG = "NG";
	/** サーバーAPIレスポンスステータス */
	public static final String SERVER_API_RESPONSE_STATUS = "status";
	/** サーバーAPIレスポンスエラー番号 */
	public static final String SERVER_API_RESPONSE_ERRORNO = "errorno";

	/** サーバーAPIリクエスト：接続タイムアウト値（ミリ秒） */
	public static final int SERVER_API_CONNECTION_TIMEOUT = 30 * 1000;
	/** サーバーAPIリクエスト：ソケットタイムアウト値（ミリ秒） */
	public static final int SERVER_API_SOCKET_TIMEOUT = 30 * 1000;

	/** 通知画面のボタン表示のレイアウトマージン（dip単位） */
	public static final int BUTTON_LAYOUT_MARGIN_DIP = 4;
	/** 通知画面のメッセージレイアウトのマージン（dip単位） */
	public static final int MESSAGE_LAYOUT_MARGIN_DIP = 8;

	/** PUSH受信時メッセージ表示における、通知エリアTicker用のフォーマット */
	public static final String TICKER_MESSAGE_FORMAT = "%sからお知らせがあります";
	/** PUSHメッセージのキーに対する「ポジティブボタン」表示名用のマップ。マップのキー値が「プッシュメッセージのb（ボタンの種類）」が対象。 */
	public static final Map<String, String> POSITIVE_BUTTON_TEXT_TABLE = new HashMap<String, String>() {{
		// Double-brace initialization: an anonymous HashMap subclass fills these four entries
		// once, when the class is loaded. The keys are values of the push payload's b field, which
		// notifyMessage passes to the dialog as INTENT_EXTRA_BUTTON_TEXT_KEY. Any other key, or a
		// push with no b at all (a null key), has no entry here, so get returns null for it. The
		// map stays mutable, so any put made by other code changes the labels that every later
		// lookup sees.
		put("p_ok", "OK");
		put("p_start","起動");
		put("p_view", "表示");
		put("p_play", "再生");
	}}; 

	/** 通知画面で、ポジティブボタンのデフォルト名称 */
	public static final String POSITIVE_BUTTON_DEFAULT_TEXT = "OK";

	/** 通知画面で、ネガティブボタンの名称 */
	public static final String NEGATIVE_BUTTON_TEXT = "キャンセル";

	/** インテント取得パラメータ：通知ID */
	public static final String INTENT_EXTRA_MESSAGE_ID = "pgcm_messageId";
	/** インテント取得パラメータ：通知メッセージ */
	public static final String INTENT_EXTRA_MESSAGE = "pgcm_message";
	/** インテント取得パラメータ：通知アサイメント */
	public static final String INTENT_EXTRA_ASSIGNMENT = "pgcm_assignment";
	/** インテント取得パラメータ：開始元（通知エリアまたはポップアップダイアログ） */
	public static final String INTENT_EXTRA_START_FROM = "pgcm_startFrom";
	/** インテント取得パラメータ：ボタンを表示するためのテキストキー */
	public static final String INTENT_EXTRA_BUTTON_TEXT_KEY = "pgcm_buttonTextKey";

	/** 通知パラメータ：メッセージ */
	public static final String NOTIFICATION_PARAMETER_MESSAGE = "m";
	/** 通知パラメータ：メッセージID */
	public static final String NOTIFICATION_PARAMETER_MESSAGE_ID = "id";
	/** 通知パラメータ：アサイメント */
	public static final String NOTIFICATION_PARAMETER_ASSIGNMENT = "a";
	/** 通知パラメータ：メッセージボタン用種別識別キー */
	public static final String NOTIFICATION_PARAMETER_BUTTON_TEXT_KEY = "b";
}

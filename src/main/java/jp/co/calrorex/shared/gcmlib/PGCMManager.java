/*
 * Singleton that runs the push library: initialize stores the sender ID, display mode and app
 * callbacks and loads the saved registration, register obtains a GCM ID or reports an existing one
 * to the server, and each incoming message becomes a status bar notification or a dialog activity.
 * Server calls run as PGCMServerAction objects that report back through onComplete, where the
 * action ID picks the handler. State is shared through mRegistration and one SharedPreferences
 * file. Many methods throw NOT_INITIALIZED until initialize has run, and initialize itself
 * succeeds only once. A failed open report is stored as a URL and resent by the next initialize.
 */
package jp.co.calrorex.shared.gcmlib;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.android.gcm.GCMRegistrar;

import jp.co.calrorex.shared.CalrorexSharedLib;
import jp.co.calrorex.shared.gcmlib.PGCMRegistration.RegistrationStatus;
import jp.co.calrorex.shared.gcmlib.PGCMServerAction.ActionResult;
import jp.co.calrorex.shared.util.LibLog;
import jp.co.calrorex.shared.util.NetworkUtils;

/**
 * android「gcmlib」（Google Cloud Messaging）管理クラス<br/>
 * 
 */
public class PGCMManager implements PGCMServerAction.OnCompleteListener {
	/**
	 * 通知モード種別<br/>
	 * 通知サービス機能がPUSH受信した際の機能選択
	 */
	public enum NotificationMode {
		/** ステータスバーの通知エリアにメッセージを表示する */
		NOTIFICATION_AREA,
		/** アプリケーションの起動によるメッセージダイアログ表示を行う */
		POPUP_DIALOG
	}

	/**
	 * 通知開始元種別<br/>
	 * 通知からの起動元を識別する
	 */
	public enum NotificationIntentStarter {
		/** ステータスバーの通知エリアからの開始 */
		FROM_NOTIFICATION_AREA,
		/** アプリケーションの起動によるメッセージダイアログからの開始 */
		FROM_POPUP_DIALOG
	}

	/**
	 * PUSH受信時の、メッセージ・ダイアログ・ステータスバーメッセージで表示される文字列を提供するためのインターフェース<br/>
	 * アプリケーションは、配信されたアサイメント情報から、表示されるべき文字列を当インターフェースを実装したクラスにより提供し、表示を行う。
	 */
	public interface NotificationParameterSource {
		/**
		 * 指定アサイメントに対する、通知タップ時に起動するインテントを応答する。
		 * @param assignment アサイメント
		 * @return PUSH受信時の、通知インテント
		 */
		public Intent getNotificationIntent(String assignment);
		/**
		 * 指定アサイメントに対する、アプリケーション名称（tickerMessageおよびタイトルに使用される）を応答する。
		 * @param assignment アサイメント
		 * @return PUSH受信時の、アプリケーション名称
		 */
		public String getNotificationApplicationName(String assignment);
		/**
		 * 指定アサイメントに対する、通知のアイコンリソースIDを応答する。
		 * @param assignment アサイメント
		 * @return PUSH受信時の、アイコンリソースID。（参照：R.drawable）
		 */
		public int getNotificationIconResourceId(String assignment);
	}

	/** 通知用アクションID：端末登録 */
	private static final int SEND_REGISTRATION_ACTION_ID = 1;
	/** 通知用アクションID：通知開封報告 */
	private static final int SEND_NOTIFICATION_OPENED_ACTION_ID = 2;

	/** デバッグ用ログ出力TAG */
	private static final String TAG = PGCMManager.class.getSimpleName();

	/** 初期化済みフラグ（値：false） */
	private boolean mIsInitialized = false;
	/** 端末登録URL */
	private String mRegistrationUrl;
	/** 通知開封報告URL */
	private String mNotificationOpenedUrl;
	/** GCMの送信者ID：事前登録時にGoogle APIプロジェクト上で取得 */
	private String mSenderId;
	/** 通知サービスモード：初期化時に指定 */
	private NotificationMode mNotificationMode;
	/** PUSH受信時の、メッセージ・ダイアログ・ステータスバーメッセージで表示される文字列を提供するインターフェース：事前登録時に登録 */
	private NotificationParameterSource mNotificationParameterSource;
	/** 端末登録情報 */
	private PGCMRegistration mRegistration;

	/**
	 * Holder idiom: the JVM initializes this nested class, and so builds the single PGCMManager,
	 * on the first sharedManager call, and class initialization yields one instance even when
	 * threads race.
	 */
	private static class PGCMManagerInstanceHolder
	{
		private static final PGCMManager instance = new PGCMManager();
	}

	/**
	 * PGCMManager共有インスタンス取得<br/>
	 * PGCMManagerクラスのsingletonインスタンス取得用
	 * @return PGCMManager共有インスタンス
	 */
	public static PGCMManager sharedManager() {
		return PGCMManagerInstanceHolder.instance;
	}

	/**
	 * 初期化済み判定<br/>
	 * @return 初期化済みの場合はtrue、未初期化の場合はfalse
	 */
	public synchronized boolean isInitialized() {
		return mIsInitialized;
	}

	/**
	 * 初期化<br/>
	 * GCMサービスを使用するにあたり、事前に必要な登録情報を指定（アプリ開発者側で、コールバッククラスは事前に作成）<br/>
	 * 指定領域は、アプリユーザ側への適正な「機能」提供を保証できる為の項目。senderId:送信者ID（プッシュメッセージ配信者）、notificationMode:メッセージ通知機能、notificationParameterSourceアプリへの適正な機能連携<br/> 
	 * @param senderId Google API プロジェクト上の送信者ID
	 * @param notificationMode メッセージ通知機能種別。（通知表示の為のステータスバー通知、ダイアログ表示）
	 * @param notificationParameterSource 通知関連のパラメータを取得するためのインターフェース（アプリ開発者側で、コールバッククラスは事前に作成）
	 * @throws PGCMException
	 */
	public synchronized void initialize(String senderId, NotificationMode notificationMode, NotificationParameterSource notificationParameterSource) throws PGCMException {
		// A second call throws ALREADY_INITIALIZED and keeps the first configuration; nothing in
		// this class resets the flag, so initialize succeeds once per process.
		if (mIsInitialized) {
			throw new PGCMException(PGCMException.PGCMExceptionType.ALREADY_INITIALIZED);
		}
		
		// The URLs are reset to the defaults here, so setRegistrationUrl and
		// setNotificationOpenedUrl only take effect when they are called after initialize.
		mRegistrationUrl = PGCMConfiguration.DEFAULT_REGISTRATION_URL;
		mNotificationOpenedUrl = PGCMConfiguration.DEFAULT_NOTIFICATION_OPENED_URL;

		mSenderId = senderId;
		mNotificationMode = notificationMode;
		mNotificationParameterSource = notificationParameterSource;
		// The registration is loaded from preferences before the flag is set, so register and
		// getRegistrationStatus work from the stored registration.
		mRegistration = new PGCMRegistration();
		mRegistration.loadPreferences(CalrorexSharedLib.getContext());

		mIsInitialized = true;

		// Without an active network the stored retry URL is left untouched and is only tried by a
		// later initialize, which means a new process, since this one cannot initialize again.
		if (NetworkUtils.isNetworkActive()) {
			// 通知開封報告のリトライ実行
			retrySendNotificationOpenedActionIfNeed();
		}
	}

	/**
	 * 端末登録アクションURL設定
	 * @param url 端末登録アクションURL
	 */
	public synchronized void setRegistrationUrl(String url) {
		mRegistrationUrl = url;
	}
	/**
	 * 通知開封報告アクションURL設定
	 * @param url 通知開封報告アクションURL
	 */
	public synchronized void setNotificationOpenedUrl(String url) {
		mNotificationOpenedUrl = url;
	}

	/**
	 * 端末登録状態取得
	 * @return 端末登録状態
	 * @throws PGCMException
	 */
	public synchronized RegistrationStatus getRegistrationStatus() throws PGCMException {
		if (!mIsInitialized) {
			throw new PGCMException(PGCMException.PGCMExceptionType.NOT_INITIALIZED);
		}
		return mRegistration.getRegistrationStatus(CalrorexSharedLib.getContext());
	}
	/**
	 * 端末登録状態取得
	 * @param userId ユーザーID
	 * @return 端末登録状態
	 * @throws PGCMException
	 */
	public synchronized RegistrationStatus getRegistrationStatus(String userId) throws PGCMException {
		if (!mIsInitialized) {
			throw new PGCMException(PGCMException.PGCMExceptionType.NOT_INITIALIZED);
		}
		// register makes this same check; only VALID_REGISTRATION lets it skip the registration
		// work.
		return mRegistration.getRegistrationStatus(CalrorexSharedLib.getContext(), userId);
	}

	/**
	 * 端末登録アクションURL取得
	 * @return 端末登録URL
	 */
	public String getRegistrationUrl() {
		return mRegistrationUrl;
	}

	/**
	 * 通知開封報告アクションURL取得
	 * @return 通知開封報告URL
	 */
	public String getNotificationOpenedUrl() {
		return mNotificationOpenedUrl;
	}

	/**
	 * 送信者ID取得
	 * @return 送信者ID
	 * @throws PGCMException
	 */
	public String getSenderId() throws PGCMException {
		if (!mIsInitialized) {
			throw new PGCMException(PGCMException.PGCMExceptionType.NOT_INITIALIZED);
		}
		return mSenderId;
	}

	/**
	 * 通知サービスモード取得
	 * @return 通知サービスモード
	 */
	public NotificationMode getNotificationMode() {
		return mNotificationMode;
	}
	/**
	 * 通知サービスモード設定
	 * @param notificationMode 通知サービスモード
	 */
	public void setNotificationMode(NotificationMode notificationMode) {
		mNotificationMode = notificationMode;
	}

	/**
	 * 通知パラメータ取得クラス取得
	 * @return 通知パラメータ取得クラス
	 * @throws PGCMException
	 */
	public NotificationParameterSource getNotificationParameterSource() throws PGCMException {
		if (!mIsInitialized) {
			throw new PGCMException(PGCMException.PGCMExceptionType.NOT_INITIALIZED);
		}
		return mNotificationParameterSource;
	}

	/**
	 * 端末登録情報取得
	 * @return 端末登録情報
	 * @throws PGCMException
	 */
	public PGCMRegistration getRegistration() throws PGCMException {
		if (!mIsInitialized) {
			throw new PGCMException(PGCMException.PGCMExceptionType.NOT_INITIALIZED);
		}
		return mRegistration;
	}

	/**
	 * 端末登録<br/>
	 * 
	 * @param userId ユーザーID（ログインユーザの識別ID）
	 * @param serviceId サービスID（「gcmlib」を使用するサービスの識別ID）
	 * @throws PGCMException
	 */
	public synchronized void register(String userId, String serviceId) throws PGCMException {
		if (!mIsInitialized) {
			throw new PGCMException(PGCMException.PGCMExceptionType.NOT_INITIALIZED);
		}
		
		Context context = CalrorexSharedLib.getContext();

		// 端末登録可能端末であるかのチェック
		GCMRegistrar.checkDevice(context);
		// Manifestの設定チェック
		GCMRegistrar.checkManifest(context);
		
		// Any status other than VALID_REGISTRATION for this userId starts registration; a valid
		// one makes register do nothing further.
		RegistrationStatus status = mRegistration.getRegistrationStatus(context, userId);
		if (status != RegistrationStatus.VALID_REGISTRATION) {
			// 端末登録IDが取得できているか
			String registrationId = GCMRegistrar.getRegistrationId(context);
			// With no GCM ID yet, a registration with a null ID but this user and service is built
			// first, because onRegistered reads the user and service from mRegistration when the
			// ID arrives through PGCMIntentService. With an ID already present, the previous
			// in-memory ID is kept as the old one: if the stored ID was X and GCM now has Y,
			// sendRegistration gets Y as the new ID and X as the old, and mRegistration is
			// replaced before the send.
			if (registrationId == null || registrationId.length() == 0) {
				// 旧端末登録情報クリア
				mRegistration = new PGCMRegistration(context, null, userId, serviceId);
				
				// 端末登録未了の為、端末登録(Google)処理を
				GCMRegistrar.register(context, mSenderId);
			}
			else {
				// 旧端末登録IDを保持しておく（サーバー側へ旧IDとして通知）
				String oldRegistrationId = mRegistration.getRegistrationId();
				
				// 端末登録情報更新
				mRegistration = new PGCMRegistration(context, registrationId, userId, serviceId);
				
				// 端末登録済みの為、サーバー側へ登録処理を行う
				sendRegistration(registrationId, oldRegistrationId, userId, serviceId);
			}
		}
	}

	/**
	 * 端末登録解除<br/>
	 * Google側の登録解除を行う
	 * 
	 * @throws PGCMException
	 */
	public synchronized void unregister() throws PGCMException {
		if (!mIsInitialized) {
			throw new PGCMException(PGCMException.PGCMExceptionType.NOT_INITIALIZED);
		}
		
		Context context = CalrorexSharedLib.getContext();
		
		String registrationId = GCMRegistrar.getRegistrationId(context);
		// Nothing happens when GCM has no ID; otherwise the unregister is requested and the saved
		// registration is cleared at once, without waiting for the onUnregistered callback.
		if (registrationId != null && registrationId.length() > 0) {
			// Google側の登録解除処理
			GCMRegistrar.unregister(context);
			// 登録情報を削除
			mRegistration.clearPreferences(context);
		}
	}

	/**
	 * GCM登録通知<br/>
	 * Google側から通知される「デバイス登録完了通知」に対する処理。取得したregistrationIdをサーバーへ送信し、登録情報に保持する<br/>
	 * @param registrationId デバイス登録ID
	 * @throws PGCMException
	 */
	public void onRegistered(String registrationId) throws PGCMException {
		if (!mIsInitialized) {
			throw new PGCMException(PGCMException.PGCMExceptionType.NOT_INITIALIZED);
		}
		
		// This runs on the GCM service thread without the manager lock. The user and service come
		// from the registration prepared in register().
		// The ID is set in memory only, before the send. It is saved when the server replies OK in
		// onSendRegistrationActionComplete.
		mRegistration.setRegistrationId(registrationId);
		// No old ID is passed from this path.
		sendRegistration(registrationId, null, mRegistration.getUserId(), mRegistration.getServiceId());
	}

	/**
	 * GCMメッセージ受信<br/>
	 * サービスプロバイダー側から通知される「メッセージ通知」に対する処理。
	 * @param extras メッセージデータ
	 * @throws PGCMException
	 */
	public void notifyMessage(Bundle extras) throws PGCMException {
		if (!mIsInitialized) {
			throw new PGCMException(PGCMException.PGCMExceptionType.NOT_INITIALIZED);
		}

		// Bundle.getString returns null for a missing key, so a missing or empty m rejects the
		// push with INVALID_PUSHED_PARAMETER.
		String message = extras.getString(PGCMConfiguration.NOTIFICATION_PARAMETER_MESSAGE);
		if (message == null || message.length() == 0) {
			throw new PGCMException(PGCMException.PGCMExceptionType.INVALID_PUSHED_PARAMETER);
		}

		String messageIdString = extras.getString(PGCMConfiguration.NOTIFICATION_PARAMETER_MESSAGE_ID);
		int messageId;
		try {
			// parseInt throws NumberFormatException for a missing (null), empty or non-numeric id
			// such as "12a", and each of these becomes INVALID_PUSHED_PARAMETER; "0" or "-5" parse
			// and pass here, though onNotificationOpened later rejects IDs at or below zero.
			messageId = Integer.parseInt(messageIdString);
		} catch (NumberFormatException e) {
			throw new PGCMException(PGCMException.PGCMExceptionType.INVALID_PUSHED_PARAMETER);
		}

		String assignment = extras.getString(PGCMConfiguration.NOTIFICATION_PARAMETER_ASSIGNMENT);
		if (assignment == null || assignment.length() == 0) {
			throw new PGCMException(PGCMException.PGCMExceptionType.INVALID_PUSHED_PARAMETER);
		}

		// The button key is optional: it may be null and is only used in POPUP_DIALOG mode.
		String buttonTextKey = extras.getString(PGCMConfiguration.NOTIFICATION_PARAMETER_BUTTON_TEXT_KEY);
		
		// The mode is read as each push arrives, so setNotificationMode changes how later pushes
		// are shown.
		switch (mNotificationMode) {
		case NOTIFICATION_AREA:
			notifiMessageByNotification(messageId, message, assignment);
			break;
		case POPUP_DIALOG:
			notifiMessageByPopupDialog(messageId, message, assignment, buttonTextKey);
			break;
		default:
			break;
		}
	}

	@SuppressLint("NewApi")
	public void notifiMessageByNotification(int messageId, String message, String assignment) {
		// ステータスバー通知のパラメータを取得
		String applicationName = mNotificationParameterSource.getNotificationApplicationName(assignment);
		int iconResourceId = mNotificationParameterSource.getNotificationIconResourceId(assignment);
		Intent intent = mNotificationParameterSource.getNotificationIntent(assignment);
		
		// With the app name "App" the ticker becomes "Appからお知らせがあります"; the same name serves as the
		// title.
		String tickerMessage = String.format(PGCMConfiguration.TICKER_MESSAGE_FORMAT, applicationName);
		String title = applicationName;
		long when = System.currentTimeMillis();

		Context context = CalrorexSharedLib.getContext();
		
		// These extras let the opened activity pass the intent to isNotification and
		// onNotificationOpened; START_FROM tells onNotificationOpened to cancel the status bar
		// entry.
		intent.putExtra(PGCMConfiguration.INTENT_EXTRA_START_FROM, NotificationIntentStarter.FROM_NOTIFICATION_AREA.name());
		intent.putExtra(PGCMConfiguration.INTENT_EXTRA_MESSAGE_ID, messageId);
		intent.putExtra(PGCMConfiguration.INTENT_EXTRA_MESSAGE, message);
		intent.putExtra(PGCMConfiguration.INTENT_EXTRA_ASSIGNMENT, assignment);
		// The message ID is the request code, so each notification opens with its own message's
		// extras; FLAG_CANCEL_CURRENT replaces only the intent of a later push with the same ID.
		PendingIntent contentIntent = PendingIntent.getActivity(context, messageId, intent, PendingIntent.FLAG_CANCEL_CURRENT);

		Notification.Builder builderForHoneycomb;
		NotificationCompat.Builder builderForGB;
		
		Notification notification = null;
		try {
			// Notification.Builderが使える端末かどうかで構築方法を切り替える
			Class.forName("android.app.Notification$Builder");
			
			builderForHoneycomb = new Notification.Builder(context)
			.setContentIntent(contentIntent)
			.setSmallIcon(iconResourceId)
			.setTicker(tickerMessage)
			.setContentTitle(title)
			.setContentText(message)
			.setWhen(when);
			// build() exists from Jelly Bean on; older builders offer getNotification().
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				//Jelly Bean以降
				notification = builderForHoneycomb.build();
			}
			else {
				notification = builderForHoneycomb.getNotification();
			}
		} catch (ClassNotFoundException e) {
			builderForGB = new NotificationCompat.Builder(context)
				.setContentIntent(contentIntent)
				.setSmallIcon(iconResourceId)
				.setTicker(tickerMessage)
				.setContentTitle(title)
				.setContentText(message)
				.setWhen(when);
			notification = builderForGB.getNotification();
		}
		
		if (notification != null) {
			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			// The message ID doubles as the notification ID, so a later push with the same ID
			// replaces this entry and onNotificationOpened can cancel it by the same number.
			notificationManager.notify(messageId, notification);
		}
	}
	
	/**
	 * Starts PGCMNotificationActivity directly instead of posting a notification. No START_FROM
	 * extra is set, so onNotificationOpened cancels nothing for intents from here.
	 */
	public void notifiMessageByPopupDialog(int messageId, String message, String assignment, String buttonTextKey) {
		Context context = CalrorexSharedLib.getContext();
		Intent intent = new Intent(context, PGCMNotificationActivity.class);
		// NEW_TASK lets startActivity run from a context that is not an Activity; CLEAR_TOP reuses
		// an instance already in the task and closes the activities above it.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(PGCMConfiguration.INTENT_EXTRA_MESSAGE_ID, messageId);
		intent.putExtra(PGCMConfiguration.INTENT_EXTRA_MESSAGE, message);
		intent.putExtra(PGCMConfiguration.INTENT_EXTRA_ASSIGNMENT, assignment);
		intent.putExtra(PGCMConfiguration.INTENT_EXTRA_BUTTON_TEXT_KEY, buttonTextKey);
		context.startActivity(intent);
	}

	/**
	 * True only when the intent carries a non-zero message ID plus the message and assignment
	 * extras, as both display paths add them; an intent without the ID extra reads the default 0
	 * and fails. The start-from extra is not checked, so dialog and status bar intents both pass.
	 */
	public boolean isNotification(Intent intent) {
		return (intent.getIntExtra(PGCMConfiguration.INTENT_EXTRA_MESSAGE_ID, 0) != 0 &&
				intent.getStringExtra(PGCMConfiguration.INTENT_EXTRA_MESSAGE) != null &&
				intent.getStringExtra(PGCMConfiguration.INTENT_EXTRA_ASSIGNMENT) != null);
	}
	
	/**
	 * 通知開始イベント通知
	 * @param intent 通知された際に利用したIntent
	 * @throws PGCMException
	 */
	public void onNotificationOpened(Intent intent) throws PGCMException {
		// Seconds since the epoch: currentTimeMillis is in milliseconds, so for example 1234567 ms
		// becomes 1234 s, with the fraction dropped.
		long openTime = System.currentTimeMillis() / 1000;
		onNotificationOpened(intent, openTime, null);
	}
	/**
	 * 通知開始イベント通知
	 * @param intent 通知された際に利用したIntent
	 * @param openTime 通知を開始した時刻のunix timestamp
	 * @throws PGCMException
	 */
	public void onNotificationOpened(Intent intent, long openTime) throws PGCMException {
		onNotificationOpened(intent, openTime, null);
	}
	
	/**
	 * 通知開始イベント通知
	 * @param intent 通知された際に利用したIntent
	 * @param option 任意文字列
	 * @throws PGCMException
	 */
	public void onNotificationOpened(Intent intent, String option) throws PGCMException {
		long openTime = System.currentTimeMillis() / 1000;
		onNotificationOpened(intent, openTime, option);
	}
	/**
	 * 通知開始イベント通知
	 * @param intent 通知された際に利用したIntent
	 * @param openTime 通知を開始した時刻のunix timestamp
	 * @param option 任意文字列
	 * @throws PGCMException
	 */
	public void onNotificationOpened(Intent intent, long openTime, String option) throws PGCMException {
		String registrationId = mRegistration.getRegistrationId();
		// A report needs a registration ID, so a null or empty one throws INVALID_REGISTRATION
		// before any extras are read.
		if (registrationId == null || registrationId.length() == 0) {
			throw new PGCMException(PGCMException.PGCMExceptionType.INVALID_REGISTRATION);
		}
		
		int notificationId = intent.getIntExtra(PGCMConfiguration.INTENT_EXTRA_MESSAGE_ID, 0);
		// A missing ID extra reads as the default 0 and, like a negative ID, throws
		// INVALID_NOTIFICATION_ID.
		if ( notificationId <= 0) {
			throw new PGCMException(PGCMException.PGCMExceptionType.INVALID_NOTIFICATION_ID);
		}

		String startFrom = intent.getStringExtra(PGCMConfiguration.INTENT_EXTRA_START_FROM);
		if (NotificationIntentStarter.FROM_NOTIFICATION_AREA.name().equals(startFrom)) {
			// 通知エリアからの開始の場合のみ、通知エリアから通知メッセージを削除する
			NotificationManager notificationManager = (NotificationManager) CalrorexSharedLib.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.cancel(notificationId);
		}

		// The notification is cancelled before the report is sent, whatever the report's outcome.
		sendNotificationOpened(registrationId, notificationId, openTime, option);
	}

	/* アクション完了通知リスナ */
	@Override
	public void onComplete(PGCMServerAction action, int actionId) {
		// Both kinds of server action report here with the ID they were created with; an ID other
		// than 1 or 2 is ignored.
		switch (actionId) {
		case SEND_REGISTRATION_ACTION_ID:
			onSendRegistrationActionComplete(action);
			break;
		case SEND_NOTIFICATION_OPENED_ACTION_ID:
			onSendNotificationOpenedActionComplete(action);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Each call builds and starts a new action; its result arrives later through onComplete.
	 */
	private void sendRegistration(String registrationId, String oldRegistrationId, String userId, String serviceId) {
		PGCMSendRegistrationAction action = new PGCMSendRegistrationAction(this, SEND_REGISTRATION_ACTION_ID, registrationId, oldRegistrationId, userId, serviceId);
		action.start();
	}
	
	private void onSendRegistrationActionComplete(PGCMServerAction action) {
		ActionResult result = action.getActionResult();
		
		// OK writes the in-memory registration, which already holds the new ID, to preferences; NG
		// and every other result clear the saved registration, and no resend is attempted.
		switch (result) {
		case OK:
			// 既に保存しているmRegistrationが更新済みであるので、そのまま使えばよい
			mRegistration.savePreferences(CalrorexSharedLib.getContext());
			break;
		case NG:
			LibLog.d(TAG, "onSendRegistrationActionComplete: Action errorno=" + action.getErrorNo());
			mRegistration.clearPreferences(CalrorexSharedLib.getContext());
			break;
		default:
			LibLog.d(TAG, "onSendRegistrationActionComplete: Action result=" + result.toString());
			mRegistration.clearPreferences(CalrorexSharedLib.getContext());
			
			// リトライ不要
			break;
		}
		
	}
	
	private void sendNotificationOpened(String registrationId, int notificationId, long openTime, String option) {
		PGCMSendNotificationOpenedAction action = new PGCMSendNotificationOpenedAction(this, SEND_NOTIFICATION_OPENED_ACTION_ID, registrationId, notificationId, openTime, option);
		action.start();
	}
	
	/**
	 * Builds the action from the stored URL alone, with no registration ID or message ID of its
	 * own.
	 */
	private void retrySendNotificationOpened(String retryUrl) {
		PGCMSendNotificationOpenedAction action = new PGCMSendNotificationOpenedAction(this, SEND_NOTIFICATION_OPENED_ACTION_ID, retryUrl);
		action.start();
	}
	
	private void onSendNotificationOpenedActionComplete(PGCMServerAction action) {
		ActionResult result = action.getActionResult();
		
		// OK and NG end here; only the other results keep the URL for a later retry.
		switch (result) {
		case OK:
			// do nothing
			break;
		case NG:
			LibLog.d(TAG, "onSendNotificationOpenedActionComplete: Action errorno=" + action.getErrorNo());
			
			// リトライ不要
			break;
		default:
			// リトライURLを保持しておき、次回の初期化時にリトライする
			LibLog.d(TAG, "onSendNotificationOpenedActionComplete: Action result=" + result.toString());
			
			addRetrySendNotificationOpenedAction(action.getActionUrl());
			break;
		}
	}

	/**
	 * putString replaces any earlier value, so only the most recent failed report is kept for
	 * retry.
	 */
	private synchronized void addRetrySendNotificationOpenedAction(String retryUrl) {
		SharedPreferences prefs = CalrorexSharedLib.getContext().getSharedPreferences(PGCMConfiguration.PGCM_PREFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		
		editor.putString(PGCMConfiguration.PREFERENCE_RETRY_SEND_NOTIFICATION_OPEND_ACTION_URL, retryUrl);

		editor.commit();
	}
	/**
	 * The key is removed and committed before the resend, so one stored URL is not resent by two
	 * initializations; if the resend fails again, its completion handler stores the URL anew.
	 */
	private synchronized void retrySendNotificationOpenedActionIfNeed() {
		SharedPreferences prefs = CalrorexSharedLib.getContext().getSharedPreferences(PGCMConfiguration.PGCM_PREFERENCE_NAME, Context.MODE_PRIVATE);

		String retryUrl = prefs.getString(PGCMConfiguration.PREFERENCE_RETRY_SEND_NOTIFICATION_OPEND_ACTION_URL, null);
		if (retryUrl != null) {
			// 通知開封報告のリトライURLをクリアして、リトライ実行
			SharedPreferences.Editor editor = prefs.edit();
			editor.remove(PGCMConfiguration.PREFERENCE_RETRY_SEND_NOTIFICATION_OPEND_ACTION_URL);
			editor.commit();
			
			retrySendNotificationOpened(retryUrl);
		}
	}
}

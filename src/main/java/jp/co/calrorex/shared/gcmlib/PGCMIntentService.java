/*
 * Receives GCM callbacks in the background service started by PGCMBroadcastReceiver and forwards
 * them to the PGCMManager singleton: the sender IDs come from it, a new registration ID goes to
 * its onRegistered, and a message's extras go to notifyMessage. A PGCMException from the manager,
 * for example when initialize has not run in this process or a payload field is bad, is caught and
 * only logged. Deleted-message counts and errors are only logged.
 */
package jp.co.calrorex.shared.gcmlib;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;

import jp.co.calrorex.shared.util.LibLog;

/**
 * 「google cloud messaging」サービスクラス<br/>
 * 
 */
public class PGCMIntentService extends GCMBaseIntentService {
	private static final String TAG = PGCMIntentService.class.getSimpleName();

	/**
	 * 送信者ID取得<br/>
	 * 「gcmlib」の送信者IDを返す
	 */
	@Override
	protected String[] getSenderIds(Context context) {
		String senderId = null;
		try {
			// Throws NOT_INITIALIZED before initialize has run; senderId then stays null and the
			// returned array holds that null.
			senderId = PGCMManager.sharedManager().getSenderId();
		} catch (PGCMException e) {
			LibLog.d(TAG, e.getMessage() + ": ExceptionType=" + e.getExceptionType().toString());
		}
		return new String[] {senderId};
	}

	/**
	 * GCM登録通知
	 */
	@Override
	protected void onRegistered(Context context, String registrationId) {
		LibLog.d(TAG, "onRegistered: registrationId=" + registrationId);
		
		try {
			PGCMManager.sharedManager().onRegistered(registrationId);			
		} catch (PGCMException e) {
			LibLog.d(TAG, e.getMessage() + ": ExceptionType=" + e.getExceptionType().toString());
		}
	}

	/**
	 * GCM登録解除通知
	 */
	@Override
	protected void onUnregistered(Context context, String registrationId) {
		LibLog.d(TAG, "onUnregistered: registrationId=" + registrationId);
		if (GCMRegistrar.isRegisteredOnServer(context)) {
		}
	}

	/**
	 * GCMメッセージ受信
	 */
	@Override
	protected void onMessage(Context context, Intent intent) {
		LibLog.d(TAG, "onMessage");

		Bundle extras = intent.getExtras();

		try {
			// notifyMessage checks the m, id and a fields and throws INVALID_PUSHED_PARAMETER for
			// a bad one; that exception is logged below and the push is dropped.
			PGCMManager.sharedManager().notifyMessage(extras);
		} catch (PGCMException e) {
			LibLog.d(TAG, e.getMessage() + ": ExceptionType=" + e.getExceptionType().toString());
		}
	}

	/**
	 * GCMメッセージ削除通知
	 */
	@Override
	protected void onDeletedMessages(Context context, int total) {
		LibLog.d(TAG, "onDeletedMessages: total=" + Integer.toString(total));
	}

	/**
	 * 一般的なエラー通知
	 */
	@Override
	protected void onError(Context context, String errorId) {
		LibLog.d(TAG, "onError: errorId=" + errorId);
	}

	/**
	 * 回復可能なエラー通知
	 */
	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		LibLog.d(TAG, "onRecoverableError: errorId=" + errorId);
		return super.onRecoverableError(context, errorId);
	}
}

/*
 * Hands each incoming GCM broadcast to PGCMIntentService in this app's package, holding a wake
 * lock so the device stays awake until the service has taken the work.
 */
package jp.co.calrorex.shared.gcmlib;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * GCMブロードキャストを受信し、WakeLockを保持したままPGCMIntentServiceを起動するBroadcastReceiver<br/>
 */
public class PGCMBroadcastReceiver extends WakefulBroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// WakeLock取得・解放を行うBroadcastReceiverの継承でReceiveを取得する
		ComponentName componentName = new ComponentName(context.getPackageName(), PGCMIntentService.class.getName());
		// setComponent retargets the same intent, so the service receives the push extras
		// unchanged.
		startWakefulService(context, intent.setComponent(componentName));
		setResultCode(Activity.RESULT_OK);
	}
}

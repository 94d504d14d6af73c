package android.support.v4.content;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the support library's WakefulBroadcastReceiver, which support-v4 r7 (the only
 * support-v4 a registry serves) does not have: it starts the service that the intent names. It
 * takes no wake lock, so there is none to release when the service is done.
 */
public abstract class WakefulBroadcastReceiver extends BroadcastReceiver {
    public static ComponentName startWakefulService(Context context, Intent intent) {
        return context.startService(intent);
    }
}

package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the GCM client library's GCMBaseIntentService (see GCMRegistrar): hands a
 * registration result to onRegistered or onUnregistered, and any other intent, a pushed message,
 * to onMessage.
 */
public abstract class GCMBaseIntentService extends IntentService {
    protected GCMBaseIntentService() {
        super("GCMBaseIntentService");
    }

    @Override
    protected final void onHandleIntent(Intent intent) {
        // Unlike the library, deleted-message notices and errors never reach onDeletedMessages or
        // onError here.
        if (!GCMRegistrar.ACTION_REGISTRATION.equals(intent.getAction())) {
            onMessage(this, intent);
        } else if (intent.hasExtra(GCMRegistrar.EXTRA_REGISTRATION_ID)) {
            onRegistered(this, intent.getStringExtra(GCMRegistrar.EXTRA_REGISTRATION_ID));
        } else {
            onUnregistered(this, intent.getStringExtra(GCMRegistrar.EXTRA_UNREGISTERED));
        }
    }

    protected abstract String[] getSenderIds(Context context);

    protected abstract void onRegistered(Context context, String registrationId);

    protected abstract void onUnregistered(Context context, String registrationId);

    protected abstract void onMessage(Context context, Intent intent);

    protected abstract void onDeletedMessages(Context context, int total);

    protected abstract void onError(Context context, String errorId);

    /** The stand-in reports no errors; a caller that gets one may retry. */
    protected boolean onRecoverableError(Context context, String errorId) {
        return true;
    }
}

package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the GCM client library's GCMRegistrar (Google's messaging service cannot be had
 * here). It issues a registration id per app and sender, keeps it in the app's own preferences,
 * and hands registration results to the app's GCM receiver as ordered broadcasts, as the
 * messaging service does; the receiver passes them on to the app's GCMBaseIntentService.
 */
public final class GCMRegistrar {
    static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
    static final String EXTRA_REGISTRATION_ID = "registration_id";
    static final String EXTRA_UNREGISTERED = "unregistered";

    private static final String PREFERENCES = "com.google.android.gcm";
    private static final String PROPERTY_REG_ID = "regId";
    private static final String PROPERTY_SENDER_ID = "senderId";

    private GCMRegistrar() {
    }

    /** The stand-in service runs on any device. */
    public static void checkDevice(Context context) {
    }

    /** The app must declare a receiver for registration results in its own package. */
    public static void checkManifest(Context context) {
        if (receivers(context, new Intent(ACTION_REGISTRATION)).isEmpty()) {
            throw new IllegalStateException("No receiver for " + ACTION_REGISTRATION + " in " + context.getPackageName());
        }
    }

    /** The id issued to this app, or "" when it has none. */
    public static String getRegistrationId(Context context) {
        return preferences(context).getString(PROPERTY_REG_ID, "");
    }

    /** Nothing tells the stand-in that the app's server holds the id. */
    public static boolean isRegisteredOnServer(Context context) {
        // The library returns the flag its setRegisteredOnServer stored; this stub always answers
        // false.
        return false;
    }

    /** Issues an id for these senders (the one already issued to them, if any) and delivers it. */
    public static void register(Context context, String... senderIds) {
        String senders = TextUtils.join(",", senderIds);
        SharedPreferences preferences = preferences(context);
        String registrationId = preferences.getString(PROPERTY_REG_ID, "");
        if (registrationId.length() == 0 || !senders.equals(preferences.getString(PROPERTY_SENDER_ID, null))) {
            // The library asks the messaging service; here the id is a random UUID.
            registrationId = UUID.randomUUID().toString();
            preferences.edit().putString(PROPERTY_REG_ID, registrationId).putString(PROPERTY_SENDER_ID, senders).commit();
        }
        deliver(context, new Intent(ACTION_REGISTRATION).putExtra(EXTRA_REGISTRATION_ID, registrationId));
    }

    /** Drops the app's id and tells the app which id it was. */
    public static void unregister(Context context) {
        String registrationId = getRegistrationId(context);
        preferences(context).edit().clear().commit();
        deliver(context, new Intent(ACTION_REGISTRATION).putExtra(EXTRA_UNREGISTERED, registrationId));
    }

    private static void deliver(Context context, Intent intent) {
        for (ResolveInfo receiver : receivers(context, intent)) {
            Intent broadcast = new Intent(intent).setClassName(receiver.activityInfo.packageName, receiver.activityInfo.name);
            context.sendOrderedBroadcast(broadcast, null);
        }
    }

    private static List<ResolveInfo> receivers(Context context, Intent intent) {
        intent.setPackage(context.getPackageName()).addCategory(context.getPackageName());
        return context.getPackageManager().queryBroadcastReceivers(intent, 0);
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}

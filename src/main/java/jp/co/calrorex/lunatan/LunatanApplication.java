/*
 * Initializes the process once at startup, in this order: the shared library, the auth interface
 * under the name "lunatan", then push notifications with the sender ID from resources and
 * NOTIFICATION_AREA mode. The application also acts as the notification parameter source. It
 * ignores the assignment argument and gives every notification the same launch activity, app name
 * and icon.
 */
package jp.co.calrorex.lunatan;

import android.app.Application;
import android.content.Intent;

import jp.co.calrorex.shared.CalrorexSharedLib;
import jp.co.calrorex.shared.gcmlib.PGCMException;
import jp.co.calrorex.shared.gcmlib.PGCMManager;
import jp.co.calrorex.shared.plca.AuthInterface;

public class LunatanApplication extends Application implements PGCMManager.NotificationParameterSource {
    @Override
    public void onCreate() {
        super.onCreate();
        CalrorexSharedLib.initializeLibrary(this);
        AuthInterface.sharedInstance().initialize("lunatan");
        try {
            // Passing this object as the parameter source means every shown notification asks it
            // for the intent, name and icon below.
            PGCMManager.sharedManager().initialize(getString(R.string.gcm_sender_id), PGCMManager.NotificationMode.NOTIFICATION_AREA, this);
        } catch (PGCMException e) {
            // 初期化済み（プロセスにつき一度だけ）
        }
    }

    // プッシュ通知の表示に使うアプリ名・アイコンと、開いたときに起動する Activity
    @Override
    public Intent getNotificationIntent(String assignment) {
        return new Intent(this, LunatanActivity.class);
    }

    @Override
    public String getNotificationApplicationName(String assignment) {
        return getString(R.string.app_name);
    }

    @Override
    public int getNotificationIconResourceId(String assignment) {
        return R.drawable.ic_push_notice;
    }
}

/*
 * Sets up the game screen. It shows a text view with the app name as the content, and when the
 * launching intent came from a push notification it reports that the notification was opened.
 * Finally it hands this activity and a main-looper handler to NicoNicoCocos. A PGCMException while
 * reporting is swallowed, so the screen still opens.
 */
package jp.co.calrorex.lunatan;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import jp.co.calrorex.shared.gcmlib.PGCMException;
import jp.co.calrorex.shared.gcmlib.PGCMManager;
import jp.solveren.android.sdk.NicoNicoCocos;

/**
 * ゲームの Activity。ゲームエンジンはこのリポジトリに無いため、その描画面の代わりに素の View を表示する。
 */
public class LunatanActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView gameView = new TextView(this);
        gameView.setText(R.string.app_name);
        setContentView(gameView);
        // プッシュ通知から起動された場合は、開封を報告する
        PGCMManager manager = PGCMManager.sharedManager();
        if (manager.isNotification(getIntent())) {
            try {
                manager.onNotificationOpened(getIntent());
            } catch (PGCMException e) {
                // 端末登録が無い場合などは報告しない
            }
        }
        // ライブ配信SDKにこのActivityとUIスレッドのハンドラを渡す
        NicoNicoCocos.setActivity(this, new Handler(getMainLooper()));
    }
}

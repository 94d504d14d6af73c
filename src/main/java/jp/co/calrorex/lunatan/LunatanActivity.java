package jp.co.calrorex.lunatan;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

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
        // ライブ配信SDKにこのActivityとUIスレッドのハンドラを渡す
        NicoNicoCocos.setActivity(this, new Handler(getMainLooper()));
    }
}

package jp.co.calrorex.lunatan;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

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
    }
}

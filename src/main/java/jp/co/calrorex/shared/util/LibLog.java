/*
 * Forwards library debug and verbose messages unchanged to Android's Log.
 */
package jp.co.calrorex.shared.util;

import android.util.Log;

/**
 * ライブラリ用ログ出力
 */
public class LibLog {
	static public void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	static public void v(String tag, String msg) {
		Log.v(tag, msg);
	}
}

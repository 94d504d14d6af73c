/*
 * Static connectivity checks made through the library's shared Context. Both read only the
 * currently active network.
 */
package jp.co.calrorex.shared.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import jp.co.calrorex.shared.CalrorexSharedLib;

public class NetworkUtils {
	static public boolean isNetworkActive() {
		ConnectivityManager connectivityManager = (ConnectivityManager)CalrorexSharedLib.getContext().
				getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		// No active network gives false. Otherwise the result is that network's connected state.
		return (info!=null?info.isConnected():false);
	}
	static public boolean isWifiActive() {
		ConnectivityManager cm = (ConnectivityManager)CalrorexSharedLib.getContext().
				getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// Only the network type is compared here. Unlike isNetworkActive, the connected state is
		// not checked.
		return (info!=null?(info.getType()==ConnectivityManager.TYPE_WIFI):false);
	}
}

package jp.co.calrorex.lunatan;

import android.app.Application;

import jp.co.calrorex.shared.CalrorexSharedLib;
import jp.co.calrorex.shared.plca.AuthInterface;

public class LunatanApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        CalrorexSharedLib.initializeLibrary(this);
        AuthInterface.sharedInstance().initialize("lunatan");
    }
}

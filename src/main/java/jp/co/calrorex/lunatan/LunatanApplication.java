package jp.co.calrorex.lunatan;

import android.app.Application;

import jp.co.calrorex.shared.CalrorexSharedLib;

public class LunatanApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        CalrorexSharedLib.initializeLibrary(this);
    }
}

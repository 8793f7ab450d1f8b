/*
 * Application subclass that installs MultiDex, records itself as a process-wide singleton and
 * starts Bugly crash reporting in onCreate; getCore lazily builds one WifiCore bound to this
 * application.
 */
package com.wi.wfaq;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.tencent.bugly.Bugly;
import com.tencent.bugly.BuglyStrategy;
import com.tencent.bugly.crashreport.CrashReport;
import com.wi.wfaq.b.WifiCore;

public class MainApplication extends Application {

    private WifiCore core;
    private static MainApplication instance;

    /**
     * Returns null until onCreate has run in this process.
     */
    public static MainApplication getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed here, before onCreate, so classes in secondary dex files can be loaded once
        // the application starts.
        MultiDex.install(base);
    }

    public WifiCore getCore() {
        if (core == null) {
            core = new WifiCore(this);
        }
        return core;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        BuglyStrategy strategy = new CrashReport.UserStrategy(this);
        strategy.setUploadProcess(true);
        Bugly.init(getInstance(), AppConfig.BUGLY_APP_ID, AppConfig.DEBUG, strategy);
        Log.i("xxxx","init ok");
    }
}

/*
 * Copies ad ids, image lists and company text from resources into the static Constants fields at
 * process start, before any activity reads them. It also tracks whether the QbSdk X5 core is ready
 * through x5Load. On API 23 and above the flag is set to true right away and X5 is not
 * initialised. Below that, loadX5(false) calls initX5Environment, and the callback's
 * onViewInitFinished feeds its result back into loadX5.
 */
package com.example.carson_ho.webview_demo;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.example.carson_ho.webview_demo.HuaWei_SDK.Constants;
import com.tencent.smtt.sdk.QbSdk;
import com.zhals.wegma.huawei.R;

public class MainApplication extends Application {
    QbSdk.PreInitCallback preInitCallback;
    public static Application application;
    public static Activity activity;
    public static Context context;
    /**
     * volatile because the QbSdk callback may write it on a different thread from the one that
     * reads it.
     */
    public static volatile boolean x5Load;

    @Override
    public void onCreate() {
        super.onCreate();

        application = this;
        context = this;

        // MainActivityWebkit's bridge methods read these arrays, and an empty resource array makes
        // them return empty URLs.
        Constants.jiazaijpgList = getResources().getStringArray(R.array.jiazaiJPGList);
        Constants.mainjpgList = getResources().getStringArray(R.array.mainJPGList);
        Constants.biaoqian = getString(R.string.biaoqian);
        Constants.JPGUrl = getString(R.string.JPGUrl);
        Constants.BannerID = getString(R.string.BannerID);
        Constants.VideoID = getString(R.string.VideoID);
        Constants.InterstitialID = getString(R.string.InterstitialID);
        Constants.SplashID = getString(R.string.SplashID);
        Constants.NativeID = getString(R.string.NativeID);
        Constants.Company = getString(R.string.Company);
        Constants.Email = getString(R.string.Email);
        Constants.Date = getString(R.string.Date);

        preInitCallback = new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {

            }

            @Override
            public void onViewInitFinished(boolean x5CoreLoaded) {
                loadX5(x5CoreLoaded);
            }
        };
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            x5Load = true;
        } else {
            loadX5(false);
        }
    }

    public void loadX5(boolean x5CoreLoaded) {
        // When the result is false, X5 initialisation is requested again with the same callback,
        // so the next result also comes back here.
        if (x5CoreLoaded) {
            x5Load = true;

        } else {
            //激活腾讯浏览器
            QbSdk.initX5Environment(getApplicationContext(), preInitCallback);
        }
    }
}

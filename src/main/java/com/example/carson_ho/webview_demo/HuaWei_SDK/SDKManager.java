/*
 * Starts the ad flow once an activity is ready. It hands the activity to HuaWeiManager,
 * initialises LabelUtil with biaoqian, and one second later reads the labels into the static
 * Constants fields. If ggzkg is true, it calls showBanner at once, then calls showTP after ggkqsj
 * seconds and showVideo after ggkqsj + jlspjg seconds, each on its own one-shot Timer. If ggzkg is
 * false, it only logs an error. The singleton holds the last activity passed to InitSDK in a
 * public field.
 */
package com.example.carson_ho.webview_demo.HuaWei_SDK;

import static com.example.carson_ho.webview_demo.HuaWei_SDK.Constants.biaoqian;
import static com.example.carson_ho.webview_demo.HuaWei_SDK.Constants.ggkqsj;
import static com.example.carson_ho.webview_demo.HuaWei_SDK.Constants.ggzkg;
import static com.example.carson_ho.webview_demo.HuaWei_SDK.Constants.jlspjg;
import static com.example.carson_ho.webview_demo.HuaWei_SDK.Constants.tpjg;
import static com.example.carson_ho.webview_demo.HuaWei_SDK.Constants.ysjg;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.example.carson_ho.webview_demo.MainApplication;

import java.util.Timer;
import java.util.TimerTask;

public class SDKManager {

    private static final String TAG = "华为";
    /**
     * Created when the class loads. getInstance always returns this one object, so every caller
     * shares its activity field.
     */
    private static final SDKManager sdkManager = new SDKManager();

    public static SDKManager getInstance(){
        return sdkManager;
    }

    public Activity activity;
    /**
     * Must be called on a thread with a Looper, normally the main thread, because new Handler()
     * binds to the calling thread's looper and throws if there is none.
     */
    public void InitSDK(final Activity activity, boolean banben){
        this.activity = activity;

        HuaWeiManager.getInstance().InitActivity(activity,banben);

        // LabelUtil is initialised here, before the labelValue reads that run one second later on
        // the same handler.
        LabelUtil.getInstance().init(MainApplication.application,biaoqian);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ggzkg = LabelUtil.getInstance().labelValue(MainApplication.application,"ggzkg");

                //插屏广告间隔
                tpjg = LabelUtil.getInstance().labelValue(MainApplication.application,"tpjg",30);

                ggkqsj = LabelUtil.getInstance().labelValue(MainApplication.application,"ggkqsj",30);

                ysjg = LabelUtil.getInstance().labelValue(MainApplication.application,"ysjg",30);

                jlspjg = LabelUtil.getInstance().labelValue(MainApplication.application,"jlspjg",30);

                Log.w(TAG, "===========================================");
                Log.w(TAG, "ggzkg:"+ggzkg );
                Log.w(TAG, "tpjg:"+tpjg );
                Log.w(TAG, "ggkqsj:"+ggkqsj );
                Log.w(TAG, "ysjg:"+ysjg );
                Log.w(TAG, "jlspjg:"+jlspjg );
                Log.w(TAG, "===========================================");
                // Both timers start counting here, not at InitSDK. With ggkqsj = 30 and jlspjg =
                // 30, showTP fires about 31 s after InitSDK and showVideo about 61 s after.
                if (ggzkg){
                    Log.w(TAG, "               SDK初始化" );
                    Log.w(TAG, "===========================================");
                    HuaWeiManager.getInstance().showBanner();

                    // The TimerTask runs on the Timer's own background thread, not the main
                    // thread. A negative delay makes schedule throw IllegalArgumentException.
                    // Each timer is cancelled after its one run, which ends its thread.
                    final Timer tpTimer = new Timer();
                    tpTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            HuaWeiManager.getInstance().showTP();
                            tpTimer.cancel();
                        }
                    },ggkqsj*1000);

                    // 激励视频在开启时间加间隔之后播放
                    final Timer videoTimer = new Timer();
                    videoTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            HuaWeiManager.getInstance().showVideo();
                            videoTimer.cancel();

                        }
                    },(ggkqsj+jlspjg)*1000);

                }else {
                    Log.e(TAG, "ggzkg开关关闭不进行广告初始化" );
                }
            }
        },1000);


    }
}

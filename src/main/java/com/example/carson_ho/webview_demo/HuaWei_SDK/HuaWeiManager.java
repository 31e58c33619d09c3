/*
 * Drives the Huawei ad helpers for one activity through a single eagerly created instance: InitSDK
 * initialises the ads SDK, InitActivity builds the banner, video, interstitial and native helpers,
 * and the show methods use them. Timers reschedule ads: the banner is rebuilt every Constants.tpjg
 * seconds, and one-shot countdowns call showTP and showVideo again, with Interstitial's close and
 * failure callbacks restarting the TP countdown. Timer tasks run on the Timer's thread, so banner
 * work is posted to the UI thread.
 */
package com.example.carson_ho.webview_demo.HuaWei_SDK;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.example.carson_ho.webview_demo.MainApplication;
import com.huawei.hms.ads.HwAds;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;

import java.util.Timer;
import java.util.TimerTask;

public class HuaWeiManager {
    private final String TAG = "华为";
    public Context context;
    public Activity activity;


    public Banner banner = null;
    public Video video = null;
    public Interstitial interstitial = null;
    public Native aNative = null;
    /**
     * Flag stored by InitActivity and passed to Video.loadVideo by showVideo().
     */
    boolean banben;
    public Timer VideoTimer, TPTimer, bannerTimer;

    private static final HuaWeiManager huaweiManager = new HuaWeiManager();

    public static HuaWeiManager getInstance() {
        return huaweiManager;
    }

    /**
     * 初始化SDK
     *
     * @param context
     */
    public void InitSDK(Context context) {
        Log.w(TAG, "*******************************************");
        Log.w(TAG, "               初始化华为广告SDK");
        Log.w(TAG, "*******************************************");
        this.context = context;

        HwAds.init(context);

    }


    //登录
    public void Login(Activity activity) {

        HuaweiIdAuthParams param = new HuaweiIdAuthParamsHelper(HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM).setAuthorizationCode().createParams();
        HuaweiIdAuthService service = HuaweiIdAuthManager.getService(MainApplication.application, param);
        Intent signInIntent = service.getSignInIntent();
        signInIntent.putExtra("intent.extra.isfullscreen", true);
        // Request code 8888 is what the calling activity must match in onActivityResult to read the
        // sign-in result.
        activity.startActivityForResult(signInIntent, 8888);
        Toast.makeText(activity, "正在登录", Toast.LENGTH_SHORT).show();
    }


    //初始化
    public void InitActivity(Activity activity, boolean banbenhao) {
        // Must run before any show or close method, which dereference activity and the four
        // helpers that stay null until here.
        this.activity = activity;
        this.banben = banbenhao;
        banner = new Banner(activity);
        video = new Video(activity);
        interstitial = new Interstitial(activity);
        aNative = new Native(activity);
    }

    //BANNER
    public void showBanner() {
        // closeBanner posts its removal to the UI thread before the show below is posted, so the
        // old banner is gone before the new one is added, also when the timer calls back in.
        closeBanner();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                banner.showBanner("top");
            }
        });

        //Banner轮播
        if (bannerTimer == null) {
            // Created only once: the timer's own showBanner calls find bannerTimer set and skip
            // this block. With tpjg 30 the first refresh comes after 30000 ms, then every 30000
            // ms.
            bannerTimer = new Timer();
            bannerTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    Log.w(TAG, "===========================================");
                    Log.w(TAG, "                Banner刷新");
                    showBanner();
                }
            }, Constants.tpjg * 1000, Constants.tpjg * 1000);
        }

    }

    /**
     * 移除Banner
     */
    public void closeBanner() {
        if (banner != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    banner.closeBanner();
                }
            });
        } else {
            Log.w(TAG, "banner组件为null");
        }
    }

    //视频
    public void showVideo() {
        if (Constants.ggzkg) {
            video.loadVideo(banben);
        }
    }

    /**
     * 展示视频
     *
     * @param banben
     */
    public void showVideo(boolean banben) {
        // Skips the Constants.ggzkg check and uses the given flag instead of the stored banben.
        video.loadVideo(banben);
    }


    //插屏
    public void showInterstitial() {
        if (Constants.ggzkg) {
            interstitial.loadInterstitialAd();
        }
    }

    /**
     * 贴片
     */
    public void showTP() {
        if (Constants.ggzkg) {
            // While a native or interstitial ad is showing nothing loads and the countdown
            // restarts, so showTP retries every ysjg seconds until both are hidden.
            if (!aNative.isShow && !interstitial.isShow) {
                aNative.loadAD();
            } else {
                Log.w(TAG, "当前页面有原生或者插屏展示,跳过本次展示");
                TPTimeOut();
            }
        }
    }

    /**
     * 贴片倒计时
     */
    public void TPTimeOut() {
        if (Constants.ggzkg) {
            Log.w(TAG, "===========================================");
            Log.w(TAG, "贴片开始倒计时");
            // Cancelling the previous timer keeps at most one pending TP task across calls from
            // showTP and Interstitial's callbacks; ysjg 30 gives a one-shot 30000 ms delay.
            if (TPTimer != null) {
                TPTimer.cancel();
                TPTimer = null;
            }
            TPTimer = new Timer();
            TPTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    showTP();
                }
            }, Constants.ysjg * 1000);
        }
    }

    /**
     * 视频倒计时
     */
    public void VieoTimeOut() {
        if (Constants.ggzkg) {
            Log.w(TAG, "===========================================");
            Log.w(TAG, "视频开始倒计时");
            // Same pattern as TPTimeOut: one pending task, firing once after jlspjg seconds into
            // the gated showVideo().
            if (VideoTimer != null) {
                VideoTimer.cancel();
                VideoTimer = null;
            }
            VideoTimer = new Timer();
            VideoTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    showVideo();
                }
            }, Constants.jlspjg * 1000);
        }
    }

}

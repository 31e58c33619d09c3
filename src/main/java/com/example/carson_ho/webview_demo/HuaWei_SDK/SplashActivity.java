/*
 * Runs the launch screen. After a one-second wait it loads a portrait splash ad into
 * splash_ad_view, then moves on to FirstActivity when the ad fails, is dismissed, or a ten-second
 * timeout fires while the window has focus. Every exit goes through jump, and its hasPaused flag
 * blocks further launches until onRestart clears it and jumps at once. When Constants.orientation
 * is already set, onCreate skips the ad and onResume leaves as soon as it resumes a loaded view.
 */
package com.example.carson_ho.webview_demo.HuaWei_SDK;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.annotation.NonNull;

import com.example.carson_ho.webview_demo.FirstActivity;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.splash.SplashAdDisplayListener;
import com.huawei.hms.ads.splash.SplashView;
import com.zhals.wegma.huawei.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Shows the splash ad, then opens FirstActivity. The first ad click sets Constants.orientation to
 * something other than SCREEN_ORIENTATION_UNSPECIFIED, and from then on later splashes skip the ad
 * and jump at once.
 */
public class SplashActivity extends Activity {
    public Activity activity;
    public Context mContext;
    private SplashView splashView;

    private static final String TAG = "华为";

    // MSG_AD_TIMEOUT 消息在开屏结束成功进入主页面或开屏失败进入主界面的时候会被移除。
    // 这里设置此消息是为了当开屏异常无响应或者无回调的时候保证不会一直停留在开屏页面
    private static final int MSG_AD_TIMEOUT = 1001;
    /**
     * In milliseconds: the fallback jump comes 10 s after loadAd sends the request.
     */
    private static final int AD_TIMEOUT = 10000;
    /**
     * While true, jump does nothing. Both jump and onStop set it, and only onRestart clears it,
     * just before it jumps.
     */
    private boolean hasPaused = false;

    private final Handler timeoutHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message message) {
            // The timeout leaves the splash only while this window has focus. Otherwise the
            // message is used up and no retry is queued.
            if (SplashActivity.this.hasWindowFocus()) {
                jump();
            }
            return false;
        }
    });


    /** 广告加载监听器 */
    private final SplashView.SplashAdLoadListener splashAdLoadListener = new SplashView.SplashAdLoadListener() {
        @Override
        public void onAdLoaded() {
            Log.w(TAG, "开屏加载成功");
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            Log.e(TAG, "开屏加载失败：" + errorCode);
            // A failed load leaves no ad to wait for, so the app moves on at once.
            jump();
        }

        @Override
        public void onAdDismissed() {
            Log.w(TAG, "开屏消失");
            jump();
        }
    };

    /** 广告显示监听器 */
    private final SplashAdDisplayListener adDisplayListener = new SplashAdDisplayListener() {
        /** 开屏广告显示回调 */
        @Override
        public void onAdShowed() {
            Log.w(TAG, "开屏显示");
        }

        @Override
        public void onAdClick() {
            Log.w(TAG, "开屏点击");
            int orientation = getScreenOrientation();

            // Only the first value sticks: once the field is set, this check fails on every later
            // click.
            if (Constants.orientation == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED){
                Constants.orientation = orientation;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.splash);
        activity = this;
        mContext = this;

        // Once an earlier ad click has set the field, no ad is loaded and FirstActivity opens
        // straight away.
        if (Constants.orientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED){
            jump();
        }else {
            // The one-shot task runs on the Timer's background thread, so loadAd is posted back to
            // the UI thread, which view work requires.
            final Timer loadTimer = new Timer();
            loadTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // One run only: cancelling ends the timer's thread.
                    loadTimer.cancel();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadAd();
                        }
                    });
                }
            },1000);
        }
    }

    /** 广告加载方法 */
    private void loadAd() {
        Log.w(TAG, "加载开屏" );
        // Locks the current orientation while the ad loads, so a rotation does not recreate the
        // activity mid-load.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        final AdParam adParam = new AdParam.Builder().build();
        splashView = findViewById(R.id.splash_ad_view);
        splashView.setAdDisplayListener(adDisplayListener);
        String adSlotId = getString(R.string.SplashID);

        // 设置开屏标语的资源
        splashView.setSloganResId(R.drawable.default_slogan_landscape);
        // 设置开屏LOGO的资源
        splashView.setLogoResId(R.drawable.icon);
        splashView.setMediaNameResId(game.happy.afloat.R.string.app_name);
        // 设置背景音频类型
        splashView.setAudioFocusType(1);
        // 加载开屏广告
        splashView.load(adSlotId, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, adParam, splashAdLoadListener);
        // 开屏消息超时定时器
        timeoutHandler.removeMessages(MSG_AD_TIMEOUT);
        // Clearing first keeps only one pending timeout, so each loadAd restarts the 10 s window.
        timeoutHandler.sendEmptyMessageDelayed(MSG_AD_TIMEOUT, AD_TIMEOUT);
    }

    private int getScreenOrientation() {
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Maps Configuration's landscape value to the ActivityInfo constant; any other value,
            // undefined included, maps to portrait.
            return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else {
            return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
    }

    /** 开屏进入游戏主界面 */
    private void jump() {
        Log.w(TAG, "jump hasPaused: " + hasPaused);
        if (!hasPaused) {
            hasPaused = true;
            Log.w(TAG, "开屏结束进入游戏" );
            Intent intent = new Intent(SplashActivity.this, FirstActivity.class);
            startActivity(intent);
            // finish removes the splash, so going back from FirstActivity does not return here.
            finish();
        }
    }

    @Override
    protected void onStop() {
        // Drops the pending timeout and sets the flag, so neither the timeout nor an ad callback
        // starts FirstActivity while the screen is stopped.
        timeoutHandler.removeMessages(MSG_AD_TIMEOUT);
        hasPaused = true;
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Cleared first, otherwise the flag left by onStop would turn the jump below into a no-op.
        hasPaused = false;
        // 返回开屏页后直接进入游戏
        jump();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // splashView stays null when onCreate jumped without loading, hence this check and the
        // ones in onPause and onResume.
        if (splashView != null) splashView.destroyView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (splashView != null) splashView.pauseView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (splashView != null) {
            splashView.resumeView();

            // After an ad click sets the field, returning to this screen leaves it at once.
            if (Constants.orientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED){
                jump();
            }
        }
    }
}

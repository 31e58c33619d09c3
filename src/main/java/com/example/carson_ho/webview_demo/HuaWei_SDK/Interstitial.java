/*
 * Loads a Huawei interstitial ad and shows it as soon as it loads, because onAdLoaded calls
 * showInterstitialAd. isShow is set only after show and cleared on failure or close;
 * HuaWeiManager.showTP reads it to hold back native loads while an interstitial is up, and both
 * the failure and close callbacks restart the manager's TP countdown.
 */
package com.example.carson_ho.webview_demo.HuaWei_SDK;

import android.app.Activity;
import android.util.Log;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.InterstitialAd;

public class Interstitial {

    public Activity activity;
    public InterstitialAd interstitialAd;
    public boolean isShow = false;

    //构造方法,需要传入activity
    public Interstitial(Activity activity) {
        this.activity = activity;
    }

    //加载广告
    public void loadInterstitialAd() {
        // Each call builds a new InterstitialAd, replacing the field; the listener is attached
        // before loadAd so the loaded callback reaches showInterstitialAd.
        Log.w("华为", "加载插屏");
        //创建interstitialAd
        interstitialAd = new InterstitialAd(activity);
        //设置广告id
        interstitialAd.setAdId(Constants.InterstitialID);
        //设置广告监听
        interstitialAd.setAdListener(adListener);
        AdParam adParam = new AdParam.Builder().build();
        //加载广告
        interstitialAd.loadAd(adParam);

    }

    //展示广告
    public void showInterstitialAd() {
        // The null check covers a call before any load; an unloaded ad only logs and leaves isShow
        // unchanged.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show(activity);
            isShow = true;
        } else {
            Log.e("华为", "插屏没有加载");
        }
    }

    public final AdListener adListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            Log.w("华为", "插屏广告加载成功");
            showInterstitialAd();
        }

        @Override
        public void onAdFailed(int errorCode) {
            Log.e("华为", "插屏广告加载失败：" + errorCode);
            isShow = false;
            HuaWeiManager.getInstance().TPTimeOut();
        }

        @Override
        public void onAdClosed() {
            Log.w("华为", "插屏广告关闭");
            isShow = false;
            HuaWeiManager.getInstance().TPTimeOut();
        }

        @Override
        public void onAdClicked() {
            Log.w("华为", "插屏广告点击");
        }

        @Override
        public void onAdLeave() {
            Log.w("华为", "插屏广告离开");
        }

        @Override
        public void onAdOpened() {
            Log.w("华为", "插屏广告打开");
        }

        @Override
        public void onAdImpression() {
            Log.w("华为", "插屏广告曝光");
        }


    };


}

/*
 * Builds a Huawei banner ad view, wraps it in a new FrameLayout and lays that frame over the
 * activity's content, sized from the screen width and pinned to the bottom or, on request, the
 * top. Each showBanner call overwrites both view fields, so closeBanner only tears down the latest
 * banner; callers that show repeatedly, as HuaWeiManager does, close first. The listener only logs
 * ad events.
 */
package com.example.carson_ho.webview_demo.HuaWei_SDK;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.BannerAdSize;
import com.huawei.hms.ads.banner.BannerView;

public class Banner {
    private final Activity activity;
    private BannerView mBannerView;
    private FrameLayout view_root_banner;

    //构造方法,需要传入activity
    public Banner(Activity activity) {
        this.activity = activity;
    }

    //加载广告(不指定)
    public void showBanner() {

        // A fresh BannerView on every call; an earlier one stays in the layout unless closeBanner
        // ran first.
        mBannerView = new BannerView(activity);
        // 广告请求
        AdParam adParam = new AdParam.Builder().build();
        mBannerView.setAdId(Constants.BannerID);
        mBannerView.setBannerAdSize(BannerAdSize.BANNER_SIZE_360_57);
        // 获取手机宽度
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        // Width is the screen width times 1080 / 2159 in integer math, multiplying first: a
        // 1080-pixel-wide screen gives 1166400 / 2159 = 540 pixels. Height wraps the banner.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(1080 * displayMetrics.widthPixels / 2159, FrameLayout.LayoutParams.WRAP_CONTENT);
        view_root_banner = new FrameLayout(activity);
        view_root_banner.bringToFront();
        view_root_banner.addView(mBannerView);
        layoutParams.bottomMargin = 0;
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // addContentView adds the frame on top of the activity's existing content rather than
        // replacing it, so the banner overlays the page.
        activity.addContentView(view_root_banner, layoutParams);
        // 加载广告
        mBannerView.loadAd(adParam);
        // 广告状态监听
        mBannerView.setAdListener(adListener);
    }

    //加载广告(指定)
    public void showBanner(String position) {

        mBannerView = new BannerView(activity);
        // 广告请求
        AdParam adParam = new AdParam.Builder().build();
        mBannerView.setAdId(Constants.BannerID);
        mBannerView.setBannerAdSize(BannerAdSize.BANNER_SIZE_360_57);
        // 获取手机宽度
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(1080 * displayMetrics.widthPixels / 2159, FrameLayout.LayoutParams.WRAP_CONTENT);
        view_root_banner = new FrameLayout(activity);
        view_root_banner.bringToFront();
        view_root_banner.addView(mBannerView);
        layoutParams.bottomMargin = 0;

        // Only "top" and "bottom" set a gravity; any other string keeps the constructor's default
        // gravity, and a null position throws NullPointerException from the String switch.
        switch (position) {
            case "top":
                layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                break;
            case "bottom":
                layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                break;
        }
        activity.addContentView(view_root_banner, layoutParams);
        // 加载广告
        mBannerView.loadAd(adParam);
        // 广告状态监听
        mBannerView.setAdListener(adListener);
    }

    // Define AdListener for the banner ad.
    private final AdListener adListener = new AdListener() {
        // None of these callbacks touch the fields, so a failed load leaves the empty frame in the
        // layout until closeBanner runs.
        public void onAdLoaded() {
            Log.w("华为", "banner广告获取成功");
        }

        public void onAdFailed(int errorCode) {
            Log.e("华为", "banner广告获取失败:" + errorCode);
        }

        public void onAdOpened() {
            Log.w("华为", "banner广告打开");
        }

        public void onAdClicked() {
            Log.w("华为", "banner广告点击");
        }

        public void onAdLeave() {
            Log.w("华为", "banner广告离开");
        }

        public void onAdClosed() {
            Log.w("华为", "banner广告关闭");
        }
    };

    /**
     * Does nothing before the first showBanner; the emptied container is taken off the content
     * view.
     */
    public void closeBanner() {
        if (view_root_banner != null) {
            view_root_banner.removeAllViews();
            // The BannerView is detached from the frame before destroy, then the frame leaves its
            // parent; nulling the field turns later calls into no-ops.
            mBannerView.destroy();
            ((ViewGroup) view_root_banner.getParent()).removeView(view_root_banner);
            view_root_banner = null;
        }
    }
}

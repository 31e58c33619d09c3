/*
 * Shows one native ad in a centered overlay on the given activity. loadAD requests an ad with
 * muted video; when it arrives, the ad layout is inflated, filled by initNativeAdView and added to
 * the activity's content inside a new FrameLayout. A failed load falls back to HuaWeiManager's
 * interstitial, and isShow tracks whether an ad is on screen. The close button and the ad's own
 * close event both lead to closeNative, which removes the overlay, destroys the ad and notifies
 * HuaWeiManager.
 */
package com.example.carson_ho.webview_demo.HuaWei_SDK;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.VideoConfiguration;
import com.huawei.hms.ads.nativead.NativeAd;
import com.huawei.hms.ads.nativead.NativeAdConfiguration;
import com.huawei.hms.ads.nativead.NativeAdLoader;
import com.huawei.hms.ads.nativead.NativeView;
import com.zhals.wegma.huawei.R;

public class Native {
    private final String TAG = "华为";
    private final Activity activity;
    FrameLayout adFrameLayout;
    NativeAd nativeAd;
    /**
     * Set by onAdLoaded and cleared by closeNative; a failed load leaves it unchanged.
     */
    public boolean isShow = false;

    public Native(Activity activity) {
        this.activity = activity;
    }

    public void loadAD() {
        //加载一个广告实体用以包含广告数据。
        NativeAdLoader.Builder builder = new NativeAdLoader.Builder(activity, Constants.NativeID);
        builder.setNativeAdLoadedListener(new NativeAd.NativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                Log.w(TAG, "原生广告加载完成");
                // Kept so closeNative can destroy it; a second load before closing replaces the
                // reference.
                Native.this.nativeAd = nativeAd;
                NativeView nativeView = (NativeView) activity.getLayoutInflater().inflate(R.layout.ad_native, null);
                initNativeAdView(nativeAd, nativeView);

                DisplayMetrics dm = activity.getResources().getDisplayMetrics();
                // Width is the screen width scaled by 1080/2159 in integer arithmetic with the
                // multiply first; e.g. 2160 px wide gives 2160*1080/2159 = 1080 px. Height follows
                // the content.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(dm.widthPixels * 1080 / 2159,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER;
                // Each load adds a new container to the activity; closeNative takes it off again.
                adFrameLayout = new FrameLayout(activity);
                adFrameLayout.bringToFront();
                activity.addContentView(adFrameLayout, layoutParams);
                adFrameLayout.removeAllViews();
                adFrameLayout.addView(nativeView);
            }
        }).setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.w(TAG, "原生广告加载成功");
                isShow = true;
            }

            @Override
            public void onAdFailed(int errorCode) {
                Log.e(TAG, "原生广告加载失败：" + errorCode);
                // The native ad is not requested again; a failure hands over to the interstitial.
                HuaWeiManager.getInstance().showInterstitial();
            }

            @Override
            public void onAdClicked() {
                Log.w(TAG, "原生广告点击");
            }

            @Override
            public void onAdClosed() {
                closeNative();
            }
        });

        // 创建配置视频的参数。
        VideoConfiguration videoConfiguration = new VideoConfiguration.Builder()
                .setStartMuted(true)
                .build();

        //NativeAdConfiguration对象包含了NativeAd的控制设置。
        NativeAdConfiguration adConfiguration = new NativeAdConfiguration.Builder()
                .setVideoConfiguration(videoConfiguration)
                .setRequestCustomDislikeThisAd(true)
                .setChoicesPosition(2)
                .build();

        NativeAdLoader nativeAdLoader = builder.setNativeAdOptions(adConfiguration).build();

        //请求获取原生广告。
        nativeAdLoader.loadAd(new AdParam.Builder().build());
    }

    /**
     * Each asset view is registered with the NativeView and filled before setNativeAd binds the ad
     * to that view.
     */
    private void initNativeAdView(NativeAd nativeAd, NativeView nativeView) {
        //设置标题
        nativeView.setTitleView(nativeView.findViewById(R.id.ad_title));
        ((TextView) nativeView.getTitleView()).setText(nativeAd.getTitle());

        //设置多媒体
        nativeView.setMediaView(nativeView.findViewById(R.id.ad_media));
        nativeView.getMediaView().setMediaContent(nativeAd.getMediaContent());

        //设置广告来源标识
        nativeView.setAdSourceView(nativeView.findViewById(R.id.ad_source));
        nativeView.setCallToActionView(nativeView.findViewById(R.id.ad_call_to_action));

        if (nativeAd.getAdSource() != null) {
            ((TextView) nativeView.getAdSourceView()).setText(nativeAd.getAdSource());
        }
        // A missing source or call-to-action uses INVISIBLE, so its view keeps its space in the
        // layout.
        nativeView.getAdSourceView().setVisibility(nativeAd.getAdSource() != null ? View.VISIBLE : View.INVISIBLE);

        if (nativeAd.getCallToAction() != null) {
            ((Button) nativeView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }
        nativeView.getCallToActionView().setVisibility(nativeAd.getCallToAction() == null ? View.INVISIBLE : View.VISIBLE);

        //将原生广告绑定到原生广告视图
        nativeView.setNativeAd(nativeAd);
        nativeView.findViewById(R.id.close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeNative();
            }
        });
    }

    /**
     * Needs a completed onNativeAdLoaded, because adFrameLayout and nativeAd are set there; it is
     * reached from the close button and from onAdClosed.
     */
    public void closeNative() {
        Log.w(TAG, "原生广告关闭");
        adFrameLayout.removeAllViews();
        ((ViewGroup) activity.findViewById(android.R.id.content)).removeView(adFrameLayout);
        nativeAd.destroy();
        isShow = false;
        // HuaWeiManager is notified after every close, whichever path triggered it.
        HuaWeiManager.getInstance().TPTimeOut();
    }

}

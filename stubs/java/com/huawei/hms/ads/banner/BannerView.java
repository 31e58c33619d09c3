// Stand-in for the ads SDK's banner view (com.huawei.hms.ads.banner.BannerView).
package com.huawei.hms.ads.banner;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.AdStandIn;
import com.huawei.hms.ads.BannerAdSize;

/**
 * A banner that shows a placeholder of its ad size once a load with an ad id answers.
 */
public class BannerView extends FrameLayout {
    private String adId;
    private BannerAdSize bannerAdSize = BannerAdSize.BANNER_SIZE_360_57;
    private AdListener adListener = new AdListener();
    private final Runnable answer = new Runnable() {
        @Override
        public void run() {
            if (!AdStandIn.hasAdId(adId)) {
                adListener.onAdFailed(AdStandIn.ERROR_CODE_INVALID_REQUEST);
                return;
            }
            float density = getResources().getDisplayMetrics().density;
            TextView placeholder = new TextView(getContext());
            placeholder.setText("Ad " + adId);
            placeholder.setGravity(Gravity.CENTER);
            placeholder.setBackgroundColor(Color.LTGRAY);
            removeAllViews();
            addView(placeholder, new LayoutParams((int) (bannerAdSize.getWidth() * density),
                    (int) (bannerAdSize.getHeight() * density)));
            adListener.onAdLoaded();
        }
    };

    public BannerView(Context context) {
        super(context);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setBannerAdSize(BannerAdSize bannerAdSize) {
        this.bannerAdSize = bannerAdSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener != null ? adListener : new AdListener();
    }

    /**
     * adParam is ignored, and the answer comes from the ad id alone rather than from a request to
     * the ad server.
     */
    public void loadAd(AdParam adParam) {
        AdStandIn.post(answer);
    }

    public void destroy() {
        AdStandIn.cancel(answer);
        removeAllViews();
    }
}

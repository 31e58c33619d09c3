// Stand-in for the ads SDK's native ad (com.huawei.hms.ads.nativead.NativeAd).
package com.huawei.hms.ads.nativead;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.huawei.hms.ads.AdListener;

/**
 * A placeholder native ad made for one ad id; clicks on its views go to the loader's AdListener.
 */
public class NativeAd {
    private final String adId;
    final AdListener adListener;

    NativeAd(String adId, AdListener adListener) {
        this.adId = adId;
        this.adListener = adListener;
    }

    public String getTitle() {
        return "Ad " + adId;
    }

    public String getAdSource() {
        return "Placeholder";
    }

    public String getCallToAction() {
        return "Open";
    }

    public Drawable getMediaContent() {
        return new ColorDrawable(Color.LTGRAY);
    }

    /**
     * Releases the ad; the placeholder holds no media resources, so nothing is left to free.
     */
    public void destroy() {
    }

    public interface NativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}

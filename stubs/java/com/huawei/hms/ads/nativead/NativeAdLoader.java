// Stand-in for the ads SDK's native ad loader (com.huawei.hms.ads.nativead.NativeAdLoader).
package com.huawei.hms.ads.nativead;

import android.content.Context;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.AdStandIn;

/**
 * Loads one placeholder native ad for its ad id, or fails with an error code without one.
 */
public class NativeAdLoader {
    private final String adId;
    private final NativeAd.NativeAdLoadedListener loadedListener;
    private final AdListener adListener;

    private NativeAdLoader(Builder builder) {
        this.adId = builder.adId;
        this.loadedListener = builder.loadedListener;
        this.adListener = builder.adListener;
    }

    /**
     * The ad reaches NativeAdLoadedListener first, then AdListener.onAdLoaded.
     */
    public void loadAd(AdParam adParam) {
        AdStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (!AdStandIn.hasAdId(adId)) {
                    adListener.onAdFailed(AdStandIn.ERROR_CODE_INVALID_REQUEST);
                    return;
                }
                if (loadedListener != null) {
                    loadedListener.onNativeAdLoaded(new NativeAd(adId, adListener));
                }
                adListener.onAdLoaded();
            }
        });
    }

    public static class Builder {
        private final String adId;
        private NativeAd.NativeAdLoadedListener loadedListener;
        private AdListener adListener = new AdListener();

        public Builder(Context context, String adId) {
            this.adId = adId;
        }

        public Builder setNativeAdLoadedListener(NativeAd.NativeAdLoadedListener listener) {
            this.loadedListener = listener;
            return this;
        }

        public Builder setAdListener(AdListener adListener) {
            this.adListener = adListener != null ? adListener : new AdListener();
            return this;
        }

        /**
         * The configuration is dropped, so its video and choices settings never reach the ad.
         */
        public Builder setNativeAdOptions(NativeAdConfiguration configuration) {
            return this;
        }

        public NativeAdLoader build() {
            return new NativeAdLoader(this);
        }
    }
}

// Stand-in for the ads SDK's native ad settings (com.huawei.hms.ads.nativead.NativeAdConfiguration).
package com.huawei.hms.ads.nativead;

import com.huawei.hms.ads.VideoConfiguration;

/**
 * Display settings of a native ad request; the placeholder ad shows no choices icon or video.
 */
public class NativeAdConfiguration {
    private NativeAdConfiguration() {
    }

    public static class Builder {
        public Builder setVideoConfiguration(VideoConfiguration videoConfiguration) {
            return this;
        }

        public Builder setRequestCustomDislikeThisAd(boolean requestCustomDislikeThisAd) {
            return this;
        }

        public Builder setChoicesPosition(int choicesPosition) {
            return this;
        }

        public NativeAdConfiguration build() {
            return new NativeAdConfiguration();
        }
    }
}

// Stand-in for the ads SDK's video settings (com.huawei.hms.ads.VideoConfiguration).
package com.huawei.hms.ads;

/**
 * Video settings of a native ad; the placeholder ads play no video, so the settings change nothing.
 */
public class VideoConfiguration {
    private VideoConfiguration() {
    }

    public static class Builder {
        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoConfiguration build() {
            return new VideoConfiguration();
        }
    }
}

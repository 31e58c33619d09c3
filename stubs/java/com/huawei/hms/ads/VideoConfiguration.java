// Stand-in for the HMS ads SDK's video settings (com.huawei.hms.ads.VideoConfiguration).
package com.huawei.hms.ads;

/**
 * Video settings of a native ad; the placeholder ads play no video, so they only keep the value.
 */
public class VideoConfiguration {
    private final boolean startMuted;

    private VideoConfiguration(boolean startMuted) {
        this.startMuted = startMuted;
    }

    public static class Builder {
        private boolean startMuted;

        public Builder setStartMuted(boolean startMuted) {
            this.startMuted = startMuted;
            return this;
        }

        public VideoConfiguration build() {
            return new VideoConfiguration(startMuted);
        }
    }
}

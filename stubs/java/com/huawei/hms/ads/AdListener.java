// Stand-in for the ads SDK's ad listener (com.huawei.hms.ads.AdListener).
package com.huawei.hms.ads;

/**
 * Ad events of banner, interstitial and native ads; every method does nothing by default.
 */
public class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailed(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClicked() {
    }

    public void onAdLeave() {
    }

    public void onAdClosed() {
    }

    public void onAdImpression() {
    }
}

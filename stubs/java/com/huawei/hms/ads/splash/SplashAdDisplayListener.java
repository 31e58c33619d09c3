// Stand-in for the ads SDK's splash display listener (com.huawei.hms.ads.splash.SplashAdDisplayListener).
package com.huawei.hms.ads.splash;

/**
 * Display events of a splash ad; both methods do nothing by default.
 */
public class SplashAdDisplayListener {
    public void onAdShowed() {
    }

    public void onAdClick() {
    }
}

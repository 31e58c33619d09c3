// Stand-in for the ads SDK's interstitial ad (com.huawei.hms.ads.InterstitialAd).
package com.huawei.hms.ads;

import android.app.Activity;
import android.content.Context;

/**
 * Loads a placeholder interstitial when it has an ad id; show covers the activity until the close
 * control is tapped.
 */
public class InterstitialAd {
    private final Context context;
    private String adId;
    private AdListener adListener = new AdListener();
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener != null ? adListener : new AdListener();
    }

    /**
     * adParam is ignored: the load succeeds whenever an ad id is set, where the library sends the
     * request settings to the ad server.
     */
    public void loadAd(AdParam adParam) {
        AdStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (AdStandIn.hasAdId(adId)) {
                    loaded = true;
                    adListener.onAdLoaded();
                } else {
                    adListener.onAdFailed(AdStandIn.ERROR_CODE_INVALID_REQUEST);
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Shows the loaded ad once; a second show needs a new load.
     */
    public void show(Activity activity) {
        if (!loaded) {
            return;
        }
        loaded = false;
        AdStandIn.cover(activity, "Ad " + adId, new Runnable() {
            @Override
            public void run() {
                adListener.onAdClosed();
            }
        });
        adListener.onAdOpened();
        adListener.onAdImpression();
    }
}

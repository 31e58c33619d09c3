// Stand-in for the ads SDK's reward ad load listener (com.huawei.hms.ads.reward.RewardAdLoadListener).
package com.huawei.hms.ads.reward;

/**
 * Load result of a reward ad; both methods do nothing by default.
 */
public class RewardAdLoadListener {
    public void onRewardedLoaded() {
    }

    public void onRewardAdFailedToLoad(int errorCode) {
    }
}

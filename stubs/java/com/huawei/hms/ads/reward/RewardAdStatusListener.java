// Stand-in for the ads SDK's reward ad status listener (com.huawei.hms.ads.reward.RewardAdStatusListener).
package com.huawei.hms.ads.reward;

/**
 * Events of a shown reward ad; every method does nothing by default.
 */
public class RewardAdStatusListener {
    public void onRewardAdOpened() {
    }

    public void onRewardAdFailedToShow(int errorCode) {
    }

    public void onRewardAdClosed() {
    }

    public void onRewarded(Reward reward) {
    }
}

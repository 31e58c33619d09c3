// Stand-in for the ads SDK's reward item (com.huawei.hms.ads.reward.Reward).
package com.huawei.hms.ads.reward;

/**
 * The reward a reward ad grants once it has been watched for its duration.
 */
public class Reward {
    /**
     * Carries no name or amount, unlike the library's Reward, which reports both.
     */
    Reward() {
    }
}

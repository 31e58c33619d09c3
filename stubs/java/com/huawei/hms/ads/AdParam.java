// Stand-in for the ads SDK's ad request parameters (com.huawei.hms.ads.AdParam).
package com.huawei.hms.ads;

/**
 * Parameters of one ad request; the app sets none, so a request carries only its defaults.
 */
public class AdParam {
    private AdParam() {
    }

    /**
     * This stub's builder only builds; the ads SDK's AdParam.Builder also has targeting setters.
     */
    public static class Builder {
        public AdParam build() {
            return new AdParam();
        }
    }
}

// Stand-in for the ads SDK's banner sizes (com.huawei.hms.ads.BannerAdSize).
package com.huawei.hms.ads;

/**
 * Banner size in dp; BannerView sizes its placeholder with it.
 */
public class BannerAdSize {
    /**
     * Only this size exists here; the ads SDK's BannerAdSize defines several more.
     */
    public static final BannerAdSize BANNER_SIZE_360_57 = new BannerAdSize(360, 57);

    private final int widthDp;
    private final int heightDp;

    private BannerAdSize(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    public int getWidth() {
        return widthDp;
    }

    public int getHeight() {
        return heightDp;
    }
}

// Stand-in for the game services' floating window client (com.huawei.hms.jos.games.buoy.BuoyClient).
package com.huawei.hms.jos.games.buoy;

/**
 * Shows and hides the game services' floating window; the stand-in has no window to show.
 */
public class BuoyClient {
    public void showFloatWindow() {
    }

    public void hideFloatWindow() {
    }
}

// Stand-in for the game services' anti-addiction callback (com.huawei.hms.jos.AntiAddictionCallback).
package com.huawei.hms.jos;

/**
 * Told when the player must leave the game.
 */
public interface AntiAddictionCallback {
    void onExit();
}

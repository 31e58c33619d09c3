// Stand-in for the game services' player (com.huawei.hms.jos.games.player.Player).
package com.huawei.hms.jos.games.player;

/**
 * The signed-in player's ids and access token.
 */
public class Player {
    private final String openId;
    private final String unionId;
    private final String accessToken;

    public Player(String openId, String unionId, String accessToken) {
        this.openId = openId;
        this.unionId = unionId;
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getUnionId() {
        return unionId;
    }

    public String getOpenId() {
        return openId;
    }
}

// Stand-in for the game services' players client (com.huawei.hms.jos.games.PlayersClient).
package com.huawei.hms.jos.games;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.player.Player;

import java.util.UUID;

/**
 * Gets the current player; the stand-in makes up a player for this process.
 */
public class PlayersClient {
    private static final Player PLAYER = new Player(UUID.randomUUID().toString(),
            UUID.randomUUID().toString(), UUID.randomUUID().toString());

    /**
     * Status code that getGamePlayer fails with; 0, the default, answers with the player. Only
     * tests set it.
     */
    public static int failureStatus = 0;

    PlayersClient() {
    }

    public Task<Player> getGamePlayer() {
        if (failureStatus != 0) {
            return Task.forException(new ApiException(failureStatus, "get player failed"));
        }
        return Task.forResult(PLAYER);
    }
}

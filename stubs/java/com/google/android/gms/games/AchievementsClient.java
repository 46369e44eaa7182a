package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for Google Play Games' AchievementsClient. The games server is not rebuilt: what it
 * would keep per player (unlocked achievements, incremented steps) is kept in memory.
 */
public class AchievementsClient {
    private static final Map<String, Set<String>> sUnlocked = new HashMap<>();
    private static final Map<String, Map<String, Integer>> sSteps = new HashMap<>();

    private final String mPlayerId;

    AchievementsClient(String playerId) {
        mPlayerId = playerId;
    }

    public void unlock(String id) {
        synchronized (sUnlocked) {
            Set<String> unlocked = sUnlocked.get(mPlayerId);
            if (unlocked == null) {
                unlocked = new HashSet<>();
                sUnlocked.put(mPlayerId, unlocked);
            }
            unlocked.add(id);
        }
    }

    /**
     * Steps only add up here, with no total, so reaching it never unlocks the achievement as on
     * Play Games.
     */
    public void increment(String id, int steps) {
        synchronized (sSteps) {
            Map<String, Integer> playerSteps = sSteps.get(mPlayerId);
            if (playerSteps == null) {
                playerSteps = new HashMap<>();
                sSteps.put(mPlayerId, playerSteps);
            }
            Integer done = playerSteps.get(id);
            playerSteps.put(id, (done == null ? 0 : done) + steps);
        }
    }

    /** The intent of Play Games' achievements screen. */
    public Task<Intent> getAchievementsIntent() {
        TaskCompletionSource<Intent> source = new TaskCompletionSource<>();
        source.setResult(new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS").setPackage("com.google.android.gms"));
        return source.getTask();
    }

    /** The achievements the server holds as unlocked for this player (what its screen lists). */
    public Set<String> getUnlocked() {
        synchronized (sUnlocked) {
            Set<String> unlocked = sUnlocked.get(mPlayerId);
            return unlocked == null ? new HashSet<String>() : new HashSet<>(unlocked);
        }
    }
}

package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google Play Games' LeaderboardsClient. The games server is not rebuilt: it keeps in
 * memory each player's best submitted score per leaderboard.
 */
public class LeaderboardsClient {
    private static final Map<String, Map<String, Long>> sScores = new HashMap<>();

    private final String mPlayerId;

    LeaderboardsClient(String playerId) {
        mPlayerId = playerId;
    }

    /** A lower score than the player's best on the board leaves the best standing. */
    public void submitScore(String leaderboardId, long score) {
        synchronized (sScores) {
            Map<String, Long> scores = sScores.get(mPlayerId);
            if (scores == null) {
                scores = new HashMap<>();
                sScores.put(mPlayerId, scores);
            }
            Long best = scores.get(leaderboardId);
            if (best == null || score > best) {
                scores.put(leaderboardId, score);
            }
        }
    }

    /** The intent of Play Games' screen of the given leaderboard. */
    public Task<Intent> getLeaderboardIntent(String leaderboardId) {
        TaskCompletionSource<Intent> source = new TaskCompletionSource<>();
        source.setResult(new Intent("com.google.android.gms.games.VIEW_LEADERBOARD_SCORES")
                .setPackage("com.google.android.gms")
                .putExtra("com.google.android.gms.games.LEADERBOARD_ID", leaderboardId));
        return source.getTask();
    }

    /** The player's score on the board as the server holds it, or null when none was submitted. */
    public Long getScore(String leaderboardId) {
        synchronized (sScores) {
            Map<String, Long> scores = sScores.get(mPlayerId);
            return scores == null ? null : scores.get(leaderboardId);
        }
    }
}

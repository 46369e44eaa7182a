/*
 * Declares leaderboard score submission and display, with hooks to replay or discard a display
 * deferred by sign-in.
 */
package nova.bubble.api;

public interface LeaderboardsApi
{
  public void submitScore(String leaderboardId, long score);

  public void showLeaderboards(String leaderboardId);

  public void processPendingActions();

  public void resetPendingActions();
}

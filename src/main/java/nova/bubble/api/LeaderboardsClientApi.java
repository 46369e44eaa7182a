package nova.bubble.api;

/**
 * The leaderboards of the signed-in player.
 */
public interface LeaderboardsClientApi
{
  public void submitScore(String leaderboardId, long score);

  public void showLeaderboards(String leaderboardId);
}

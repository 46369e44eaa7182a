package nova.bubble.api;

/**
 * The achievements of the signed-in player.
 */
public interface AchievementsClientApi
{
  public void unlock(String id);

  public void increment(String id, int steps);

  public void showAchievements();
}

/*
 * Declares achievement operations plus hooks to replay or discard actions deferred until sign-in
 * completes.
 */
package nova.bubble.api;

public interface AchievementsApi
{
  public void unlock(String id);

  public void increment(String id, int steps);

  public void showAchievements();

  public void processPendingActions();

  public void resetPendingActions();
}

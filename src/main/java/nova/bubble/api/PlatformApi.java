package nova.bubble.api;

import android.app.Activity;
import android.content.Intent;

/**
 * The game platform (sign-in, leaderboards, achievements) as the game sees it.
 */
public interface PlatformApi
{
  public Activity getActivity();

  public AchievementsApi getAchievementsApi();

  public LeaderboardsApi getLeaderboardsApi();

  /**
   * Starts the interactive sign-in; its result comes back through onActivityResult.
   */
  public void signIn();

  /**
   * The activity calls this at every onCreate, right after setting the platform API.
   */
  public void silentSignIn();

  /**
   * The activity hands every activity result here.
   */
  public void onActivityResult(int requestCode, int resultCode, Intent data);
}

/*
 * Holds the activity and the achievements and leaderboards APIs that a platform implementation
 * shares, and routes activity results, handling only the sign-in request code by passing it to the
 * subclass's onSignInResult. Subclasses report the outcome through onSignInSuccess, which replays
 * pending actions on both APIs, or onSignInFailure, which drops them and logs the error.
 */
package nova.bubble.api;

import android.app.Activity;
import android.content.Intent;

import com.nortarix.global_module.Logger;

public abstract class AbstractPlatformApi implements PlatformApi
{
  final protected Activity _activity;
  final protected AchievementsApi _achievementsApi;
  final protected LeaderboardsApi _leaderboardsApi;
  
  public AbstractPlatformApi(Activity activity, LeaderboardsApi leaderboardsApi, AchievementsApi achievementsApi) {
    _activity = activity;
    _leaderboardsApi = leaderboardsApi;
    _achievementsApi = achievementsApi;
  }

  @Override
  public Activity getActivity() {
    return _activity;
  }

  @Override
  public AchievementsApi getAchievementsApi() {
    return _achievementsApi;
  }

  @Override
  public LeaderboardsApi getLeaderboardsApi() {
    return _leaderboardsApi;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Other request codes, such as those of the achievements or leaderboard screens, are ignored
    // here.
    if (requestCode == PlatformRequestCode.SIGN_IN.getId()) {
      onSignInResult(resultCode, data);
    }
  }
  
  abstract protected void onSignInResult(int resultCode, Intent data);

  protected void onSignInSuccess() {
    // Achievements go first, so queued unlocks and increments are passed on before any pending
    // leaderboard screen opens.
    _achievementsApi.processPendingActions();
    _leaderboardsApi.processPendingActions();
  }

  protected void onSignInFailure(String errorMessage) {
    _achievementsApi.resetPendingActions();
    _leaderboardsApi.resetPendingActions();
    Logger.logmsg("qa_notifications",errorMessage);
  }
}

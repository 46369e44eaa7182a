/*
 * Adapts a Google Play Games AchievementsClient to AchievementsClientApi, forwarding unlocks and
 * increments directly. Showing achievements is asynchronous: it asks for the achievements intent
 * and, when that task succeeds, starts it from the current platform activity with the
 * ACHIEVEMENTS_UI request code.
 */
package nova.bubble.api.google;

import android.content.Intent;

import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import nova.bubble.api.AchievementsClientApi;
import nova.bubble.api.Platform;
import nova.bubble.api.PlatformRequestCode;

public class GoogleAchievementsClientApi implements AchievementsClientApi
{
  private final AchievementsClient _achievementsClient;
  
  public GoogleAchievementsClientApi(AchievementsClient achievementsClient) {
    _achievementsClient = achievementsClient;
  }

  @Override
  public void unlock(String id) {
    _achievementsClient.unlock(id);
  }

  @Override
  public void increment(String id, int steps) {
    _achievementsClient.increment(id, steps);
  }

  @Override
  public void showAchievements() {
    Task<Intent> task = _achievementsClient.getAchievementsIntent();
    OnSuccessListener listener = new OnSuccessListener<Intent>() {
      @Override public void onSuccess(Intent intent) {
        // The activity is looked up when the intent arrives rather than captured earlier, so it is
        // the platform instance's activity at that moment.
        Platform.getApiInstance().getActivity().startActivityForResult(intent, PlatformRequestCode.ACHIEVEMENTS_UI.getId());
      }
    };
    // Only success is observed, so a failed intent request opens nothing.
    task.addOnSuccessListener(listener);
  }

}

/*
 * Adapts a Google Play Games LeaderboardsClient to LeaderboardsClientApi, forwarding score
 * submission directly. Showing a leaderboard asks for the intent for the given id and, once that
 * task succeeds, starts it from the platform activity with the LEADERBOARD_UI request code, which
 * AbstractPlatformApi.onActivityResult does not handle.
 */
package nova.bubble.api.google;

import android.content.Intent;

import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import nova.bubble.api.LeaderboardsClientApi;
import nova.bubble.api.Platform;
import nova.bubble.api.PlatformRequestCode;

public class GoogleLeaderboardsClientApi implements LeaderboardsClientApi
{
  private final LeaderboardsClient _leaderboardsClient;
  
  public GoogleLeaderboardsClientApi(LeaderboardsClient leaderboardsClient) {
    _leaderboardsClient = leaderboardsClient;
  }

  @Override
  public void submitScore(String leaderboardId, long score) {
    _leaderboardsClient.submitScore(leaderboardId, score);
  }

  @Override
  public void showLeaderboards(String leaderboardId) {
    Task<Intent> task = _leaderboardsClient.getLeaderboardIntent(leaderboardId);
    OnSuccessListener listener = new OnSuccessListener<Intent>() {
      @Override public void onSuccess(Intent intent) {
        Platform.getApiInstance().getActivity().startActivityForResult(intent, PlatformRequestCode.LEADERBOARD_UI.getId());
      }
    };
    // Only success is observed, so a failed intent request opens nothing.
    task.addOnSuccessListener(listener);
  }
}

/*
 * Submits leaderboard scores and opens the leaderboard UI through the client from getClient. With
 * no client, a score is dropped, while a show request remembers the leaderboard id and starts
 * sign-in; processPendingActions retries that show once without signing in again, and
 * resetPendingActions discards it.
 */
package nova.bubble.api;

import com.nortarix.crosspromotion.CrossPromotion;

public abstract class AbstractLeaderboardsApi implements LeaderboardsApi
{
  private boolean _isLeaderboardshowPending;
  private String _pendingLeaderboardsId;

  abstract protected LeaderboardsClientApi getClient();

  @Override
  public void submitScore(String leaderboardId, long score) {
    LeaderboardsClientApi clientApi = getClient();
    // Without a client the score is discarded; nothing is stored for later.
    if (clientApi != null) {
      clientApi.submitScore(leaderboardId, score);
    }
  }

  @Override
  public void showLeaderboards(String leaderboardId) {
    showLeaderboards(leaderboardId,true);
  }

  private void showLeaderboards(String leaderboardId, boolean doSignin) {
    LeaderboardsClientApi clientApi = getClient();
    if (clientApi != null) {
      CrossPromotion.nativeOpened();
      clientApi.showLeaderboards(leaderboardId);
    }
    else if (doSignin) {
      _isLeaderboardshowPending = true;
      _pendingLeaderboardsId = leaderboardId;
      Platform.getApiInstance().signIn();
    }
  }

  @Override
  public void resetPendingActions() {
    _isLeaderboardshowPending = false;
    _pendingLeaderboardsId = null;
  }

  @Override
  public void processPendingActions() {
    if (_isLeaderboardshowPending) {
      _isLeaderboardshowPending = false;
      // Passing false prevents another sign-in if the client is still unavailable.
      showLeaderboards(_pendingLeaderboardsId,false);
    }
  }
}

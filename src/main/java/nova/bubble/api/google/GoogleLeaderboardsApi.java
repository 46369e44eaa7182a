/*
 * Gives the leaderboards base class a Play Games leaderboards client bound to the account last
 * signed in on the platform's activity, or null while no account is signed in.
 */
package nova.bubble.api.google;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.Games;

import nova.bubble.api.AbstractLeaderboardsApi;
import nova.bubble.api.LeaderboardsClientApi;
import nova.bubble.api.Platform;

public class GoogleLeaderboardsApi extends AbstractLeaderboardsApi
{
  /**
   * A client for the signed-in account, or null while nobody is signed in.
   */
  @Override
  protected LeaderboardsClientApi getClient() {
    Activity activity = Platform.getApiInstance().getActivity();
    GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
    // The account is looked up again on each call and a new client is built, so a sign-in made
    // after an earlier null is picked up next time.
    if (account == null) {
      return null;
    }
    return new GoogleLeaderboardsClientApi(Games.getLeaderboardsClient(activity, account));
  }
}

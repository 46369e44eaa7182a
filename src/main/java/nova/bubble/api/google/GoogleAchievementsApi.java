package nova.bubble.api.google;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.Games;

import nova.bubble.api.AbstractAchievementsApi;
import nova.bubble.api.AchievementsClientApi;
import nova.bubble.api.Platform;

public class GoogleAchievementsApi extends AbstractAchievementsApi
{
  /**
   * A client for the signed-in account, or null while nobody is signed in, so calls are queued.
   */
  @Override
  protected AchievementsClientApi getClient() {
    // This throws NullPointerException unless Platform already holds the API, which the activity
    // sets in onCreate.
    Activity activity = Platform.getApiInstance().getActivity();
    GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
    if (account == null) {
      return null;
    }
    // A new client is made per call, so an account signed in since the last call is used.
    return new GoogleAchievementsClientApi(Games.getAchievementsClient(activity, account));
  }
}

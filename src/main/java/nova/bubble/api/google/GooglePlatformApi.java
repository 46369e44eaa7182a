/*
 * Signs in to Google: the constructor hands Google leaderboard and achievement APIs to the base
 * class and builds a sign-in client asking for email and the Games lite scope. signIn launches the
 * interactive sign-in screen with the SIGN_IN request code, whose result comes back through
 * onActivityResult to onSignInResult, while silentSignIn tries without UI. Both paths end in
 * handleSignIn, which calls the base class's success or failure hook, and success replays whatever
 * the achievements and leaderboards APIs deferred.
 */
package nova.bubble.api.google;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.games.Games;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.nortarix.crosspromotion.CrossPromotion;

import nova.bubble.api.AbstractPlatformApi;
import nova.bubble.api.PlatformRequestCode;

public class GooglePlatformApi extends AbstractPlatformApi
{
  final private GoogleSignInClient _signInClient;
  
  public GooglePlatformApi(Activity activity) {
    super(activity, new GoogleLeaderboardsApi(), new GoogleAchievementsApi());

    GoogleSignInOptions gso =
        new GoogleSignInOptions
              .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
              .requestEmail()
              .requestScopes(Games.SCOPE_GAMES_LITE)
              .build();
    // _activity is already set here because the super constructor assigned it.
    _signInClient = GoogleSignIn.getClient(_activity, gso);
  }

  @Override
  public void signIn() {
    CrossPromotion.nativeOpened();
    Intent signInIntent = _signInClient.getSignInIntent();
    _activity.startActivityForResult(signInIntent, PlatformRequestCode.SIGN_IN.getId());
  }

  @Override public void silentSignIn() {
    handleSignIn(_signInClient.silentSignIn());
  }

  @Override
  protected void onSignInResult(int resultCode, Intent data) {
    // resultCode is not consulted; the outcome is read from the intent data alone.
    Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
    handleSignIn(task);
  }

  private void handleSignIn(Task<GoogleSignInAccount> task) {
    OnSuccessListener successListener =
        new OnSuccessListener<GoogleSignInAccount>() {
          @Override public void onSuccess(GoogleSignInAccount gsignedInAccount) {
            onSignInSuccess();
          }
        };
    OnFailureListener failureListener =
        new OnFailureListener() {
          @Override public void onFailure(Exception ex) {
            // The exception's string form becomes the message that onSignInFailure logs.
            onSignInFailure(ex.toString());
          }
        };
    // A task that has already succeeded, as silentSignIn can return, is handled at once; any other
    // task gets listeners, which the Tasks API also calls right away for a task that has already
    // completed.
    if (task.isSuccessful()) {
      // The signed in account is stored in the task's result.
      GoogleSignInAccount signedInAccount = task.getResult();
      successListener.onSuccess(signedInAccount);
    } else {
      task.addOnSuccessListener(successListener);
      task.addOnFailureListener(failureListener);
    }
  }
}

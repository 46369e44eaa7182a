/*
 * Records achievement unlocks and step increments, sending them straight to the client from
 * getClient when it is non-null and otherwise queuing them in the default SharedPreferences.
 * Unlocked ids are queued under "pubAch", incremented ids under "pubAchInc", and each incremented
 * id's running step total is stored as an int under the id itself. Asking to show achievements
 * with no client sets a pending flag and starts sign-in. processPendingActions then flushes the
 * queue and, if the flag is set, shows the UI once without signing in again, while
 * resetPendingActions only clears the flag.
 */
package nova.bubble.api;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.nortarix.crosspromotion.CrossPromotion;

import java.util.HashSet;
import java.util.Set;

public abstract class AbstractAchievementsApi implements AchievementsApi
{
  /**
   * Set when showing achievements had to wait for sign-in; cleared when the pending show runs or
   * when resetPendingActions drops it.
   */
  private boolean _isAchievementShowPending;

  abstract protected AchievementsClientApi getClient();

  @Override
  public void unlock(String id) {
    AchievementsClientApi clientApi = getClient();
    if (clientApi != null) {
      clientApi.unlock(id);
    }
    else {
      // Not signed in: remember the unlock until a client is available
      SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(Platform.getApiInstance().getActivity());
      // The stored set is copied before adding, because SharedPreferences does not allow changing
      // the instance that getStringSet returns.
      Set<String> pubAch = new HashSet<String>(sp.getStringSet("pubAch", new HashSet<String>()));
      pubAch.add(id);
      SharedPreferences.Editor ed = sp.edit();
      ed.putStringSet("pubAch",pubAch);
      ed.commit();
    }
  }

  @Override
  public void increment(String id, int steps) {
    AchievementsClientApi clientApi = getClient();
    if (clientApi != null) {
      clientApi.increment(id,steps);
    }
    else {
      // Not signed in: accumulate the steps until a client is available
      SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(Platform.getApiInstance().getActivity());
      Set<String> pubAchInc = new HashSet<String>(sp.getStringSet("pubAchInc", new HashSet<String>()));
      pubAchInc.add(id);
      // Steps accumulate per id: with 2 already stored and steps of 3, the id key becomes 5, while
      // the id appears once in the set however often it is incremented.
      int n = sp.getInt(id, 0);
      SharedPreferences.Editor ed = sp.edit();
      ed.putStringSet("pubAchInc",pubAchInc);
      ed.putInt(id, n+steps);
      ed.commit();
    }
  }

  @Override
  public void resetPendingActions() {
    _isAchievementShowPending = false;
  }

  @Override
  public void processPendingActions() {
    postPendingData();
    showPendingAchievementsIntent();
  }

  @Override
  public void showAchievements() {
    showAchievements(true);
  }

  /**
   * callSignIn is false on the retry after sign-in, so a client that is still missing does not
   * start another sign-in.
   */
  private void showAchievements(boolean callSignIn) {
    AchievementsClientApi clientApi = getClient();
    if (clientApi != null) {
      CrossPromotion.nativeOpened();
      clientApi.showAchievements();
    }
    else if (callSignIn) {
      _isAchievementShowPending = true;
      Platform.getApiInstance().signIn();
    }
  }

  private void showPendingAchievementsIntent() {
    if (_isAchievementShowPending) {
      _isAchievementShowPending = false;
      showAchievements(false);
    }
  }

  private void postPendingData() {
    AchievementsClientApi clientApi = getClient();
    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(Platform.getApiInstance().getActivity());
    Set<String> pubAch = sp.getStringSet("pubAch", new HashSet<String>());
    for (String id : pubAch) {
      clientApi.unlock(id);
    }
    Set<String> pubAchInc = sp.getStringSet("pubAchInc", new HashSet<String>());
    for (String id : pubAchInc) {
      // Each id sends its accumulated total in one call, so three offline increments of 1 become a
      // single increment of 3.
      int steps = sp.getInt(id, 0);
      clientApi.increment(id,steps);
    }
    // The id sets and the per-id step counts just sent are cleared, so later offline increments
    // start from zero.
    SharedPreferences.Editor ed = sp.edit();
    ed.putStringSet("pubAch",new HashSet<String>());
    ed.putStringSet("pubAchInc",new HashSet<String>());
    for (String id : pubAchInc) {
      ed.remove(id);
    }
    ed.commit();
  }

}

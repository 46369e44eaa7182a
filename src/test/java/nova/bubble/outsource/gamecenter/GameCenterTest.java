/*
 * Robolectric tests for the Google Play Games bridge: showing achievements and leaderboards,
 * queued achievement unlocks and score submission. A show request first starts a sign-in screen
 * with the SIGN_IN request code. Answering that screen through the activity shadow decides whether
 * the pending screen follows. Achievement unlocks made while signed out are kept in the default
 * preferences under pubAch and sent after sign-in. The games client doubles are then read back to
 * check what reached them.
 */
package nova.bubble.outsource.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.Games;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import nova.bubble.R;
import nova.bubble.api.Platform;
import nova.bubble.api.PlatformRequestCode;
import nova.bubble.host.GameHost;
import nova.bubble.host.GameLog;
import nova.bubble.main.BubbleShooterOriginal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class GameCenterTest {
    private BubbleShooterOriginal activity;
    private ShadowActivity screens;

    @Before
    public void start() {
        activity = GameHost.start();
        screens = shadowOf(activity);
    }

    /** Answers the sign-in screen, which must be the next screen started for a result. */
    private void answerSignIn(int resultCode, Intent data) {
        // Fails the test unless the next screen started is the sign-in request.
        ShadowActivity.IntentForResult signIn = screens.getNextStartedActivityForResult();
        assertEquals(PlatformRequestCode.SIGN_IN.getId(), signIn.requestCode);
        screens.receiveResult(signIn.intent, resultCode, data);
        GameHost.idle();
    }

    private String string(int id) {
        return activity.getString(id);
    }

    private Set<String> unlocked() {
        // Reads the unlocked achievement ids from the client for the last signed-in account.
        return Games.getAchievementsClient(activity, GoogleSignIn.getLastSignedInAccount(activity)).getUnlocked();
    }

    @Test
    public void showAchievementsSignsInThenShowsThem() {
        GameCenter.showAchievements();
        GameHost.idle();
        // The show request is expected to notify CrossPromotion.nativeOpened before sign-in is
        // answered.
        assertTrue(GameLog.has("CrossPromotion.nativeOpened()"));
        answerSignIn(Activity.RESULT_OK, new Intent());

        ShadowActivity.IntentForResult shown = screens.getNextStartedActivityForResult();
        assertEquals(PlatformRequestCode.ACHIEVEMENTS_UI.getId(), shown.requestCode);
        assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", shown.intent.getAction());
        // Only one screen follows a successful sign-in.
        assertNull(screens.getNextStartedActivityForResult());
    }

    @Test
    public void failedSignInDropsThePendingShow() {
        GameCenter.showAchievements();
        GameHost.idle();
        // A cancelled sign-in starts nothing. The achievements request is dropped rather than kept
        // for the next sign-in.
        answerSignIn(Activity.RESULT_CANCELED, null);
        assertNull(screens.getNextStartedActivityForResult());

        // A later sign-in for the leaderboard shows the leaderboard only.
        GameCenter.showLevelsLeaderBoard();
        GameHost.idle();
        answerSignIn(Activity.RESULT_OK, new Intent());
        ShadowActivity.IntentForResult shown = screens.getNextStartedActivityForResult();
        assertEquals(PlatformRequestCode.LEADERBOARD_UI.getId(), shown.requestCode);
        // The leaderboard id travels in the games LEADERBOARD_ID extra, and this request uses the
        // highest-level board.
        assertEquals(string(R.string.leaderboard_highest_level),
                shown.intent.getStringExtra("com.google.android.gms.games.LEADERBOARD_ID"));
        assertNull(screens.getNextStartedActivityForResult());
    }

    @Test
    public void milestoneUnlockIsQueuedUntilSignInAndOtherLevelsUnlockNothing() {
        // An increment made while signed out is expected to be stored under the steps key and sent
        // after sign-in.
        Platform.getApiInstance().getAchievementsApi().increment("steps", 3);
        // Level 10 is a milestone and queues its achievement. Level 11 queues nothing.
        GameCenter.submitScoreForAchievePuzzle(10);
        GameCenter.submitScoreForAchievePuzzle(11);
        GameHost.idle();
        assertEquals(Collections.singleton(string(R.string.achievement_win_level_10)),
                PreferenceManager.getDefaultSharedPreferences(activity).getStringSet("pubAch", null));

        GameCenter.showPuzzleLeaderBoard();
        GameHost.idle();
        answerSignIn(Activity.RESULT_OK, new Intent());
        assertEquals(Collections.singleton(string(R.string.achievement_win_level_10)), unlocked());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getStringSet("pubAch", null).isEmpty());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).contains("steps")); // sent once

        // Signed in, a milestone unlocks at once.
        GameCenter.submitScoreForAchievePuzzle(5);
        // Level 5 unlocks its achievement directly, and level 6 adds none, so the set grows by
        // exactly one.
        GameCenter.submitScoreForAchievePuzzle(6);
        GameHost.idle();
        assertEquals(new HashSet<>(Arrays.asList(string(R.string.achievement_win_level_10),
                string(R.string.achievement_win_level_5))), unlocked());
    }

    @Test
    public void scoreReachesTheBoardOnlyWhenSignedIn() {
        // Submitted while signed out, this score is expected to be dropped rather than queued, so
        // the board is still empty after sign-in.
        GameCenter.submitScoreLevels(70);
        GameHost.idle();
        // Used only to trigger the sign-in screen.
        GameCenter.showClassicLeaderBoard();
        GameHost.idle();
        answerSignIn(Activity.RESULT_OK, new Intent());
        String board = string(R.string.leaderboard_highest_level);
        assertNull(Games.getLeaderboardsClient(activity, GoogleSignIn.getLastSignedInAccount(activity)).getScore(board));

        // Once signed in, the classic score is written to the highest-level board.
        GameCenter.submitScoreClassic(42);
        GameHost.idle();
        assertEquals(Long.valueOf(42), Games.getLeaderboardsClient(activity, GoogleSignIn.getLastSignedInAccount(activity)).getScore(board));
    }
}

/*
 * Static helpers that open the leaderboard and achievement screens, submit scores and unlock level
 * milestones through Platform.getApiInstance(). Each method posts its work to the UI thread with
 * runOnUiThread, so it returns before the platform call runs. Leaderboard and achievement ids are
 * resource strings looked up at call time through BubbleShooterOriginal._activity, so that
 * activity must exist whenever any of these methods is called.
 */
package nova.bubble.outsource.gamecenter;

import nova.bubble.R;
import nova.bubble.api.AchievementsApi;
import nova.bubble.api.Platform;
import nova.bubble.main.BubbleShooterOriginal;

public class GameCenter {

    /**
     * The classic, puzzle and levels variants all open the board whose id is
     * R.string.leaderboard_highest_level, so they currently show the same board.
     */
    public static void showClassicLeaderBoard() {
        BubbleShooterOriginal._activity.runOnUiThread(() -> Platform.getApiInstance().getLeaderboardsApi().showLeaderboards(BubbleShooterOriginal._activity.getResources().getString(R.string.leaderboard_highest_level)));
    }

    public static void showPuzzleLeaderBoard() {
        BubbleShooterOriginal._activity.runOnUiThread(() -> Platform.getApiInstance().getLeaderboardsApi().showLeaderboards(BubbleShooterOriginal._activity.getResources().getString(R.string.leaderboard_highest_level)));
    }

    public static void showLevelsLeaderBoard() {
        BubbleShooterOriginal._activity.runOnUiThread(() -> Platform.getApiInstance().getLeaderboardsApi().showLeaderboards(BubbleShooterOriginal._activity.getResources().getString(R.string.leaderboard_highest_level)));
    }

    public static void showAchievements() {
        BubbleShooterOriginal._activity.runOnUiThread(() -> Platform.getApiInstance().getAchievementsApi().showAchievements());
    }

    public static void submitAchievement(final int _achievement) {
        BubbleShooterOriginal._activity.runOnUiThread(() -> {

        });
    }

    public static void increaseAchieve(final int _achieve) {
        BubbleShooterOriginal._activity.runOnUiThread(() -> {
        });
    }

    /**
     * All three submitScore methods post to the same leaderboard_highest_level id, so classic,
     * levels and puzzle scores land on one board.
     */
    public static void submitScoreClassic(int _score) {
        BubbleShooterOriginal._activity.runOnUiThread(() -> Platform.getApiInstance().getLeaderboardsApi().submitScore(BubbleShooterOriginal._activity.getResources().getString(R.string.leaderboard_highest_level), _score));
    }

    public static void submitScoreLevels(int _score) {
        BubbleShooterOriginal._activity.runOnUiThread(() -> Platform.getApiInstance().getLeaderboardsApi().submitScore(BubbleShooterOriginal._activity.getResources().getString(R.string.leaderboard_highest_level), _score));
    }

    public static void submitScorePuzzle(int _score) {
        BubbleShooterOriginal._activity.runOnUiThread(() -> Platform.getApiInstance().getLeaderboardsApi().submitScore(BubbleShooterOriginal._activity.getResources().getString(R.string.leaderboard_highest_level), _score));
    }

    public static void submitScoreForAchieve(final int _score) {
        BubbleShooterOriginal._activity.runOnUiThread(() -> {
        });
    }


    /**
     * Unlocks an achievement only when the level equals a milestone exactly. For example, 20
     * unlocks achievement_win_level_20, while 15 or 21 unlock nothing.
     */
    public static void submitScoreForAchievePuzzle(final int _level) {
        BubbleShooterOriginal._activity.runOnUiThread(() -> {
            // The achievements API is fetched inside the posted task, so it is resolved on the UI
            // thread at run time rather than when the method is called.
            AchievementsApi achieveApi = Platform.getApiInstance().getAchievementsApi();
            // Levels that are not listed fall through the switch without a default branch, so the
            // method is safe to call after every level win.
            switch (_level) {
                case (5):
                    achieveApi.unlock(BubbleShooterOriginal._activity.getResources().getString(R.string.achievement_win_level_5));
                    break;
                case (10):
                    achieveApi.unlock(BubbleShooterOriginal._activity.getResources().getString(R.string.achievement_win_level_10));
                    break;
                case (20):
                    achieveApi.unlock(BubbleShooterOriginal._activity.getResources().getString(R.string.achievement_win_level_20));
                    break;
                case (40):
                    achieveApi.unlock(BubbleShooterOriginal._activity.getResources().getString(R.string.achievement_win_level_40));
                    break;
                case (60):
                    achieveApi.unlock(BubbleShooterOriginal._activity.getResources().getString(R.string.achievement_win_level_60));
                    break;
                case (80):
                    achieveApi.unlock(BubbleShooterOriginal._activity.getResources().getString(R.string.achievement_win_level_80));
                    break;
                case (100):
                    achieveApi.unlock(BubbleShooterOriginal._activity.getResources().getString(R.string.achievement_win_level_100));
                    break;
                case (150):
                    achieveApi.unlock(BubbleShooterOriginal._activity.getResources().getString(R.string.achievement_win_level_150));
                    break;
                case (200):
                    achieveApi.unlock(BubbleShooterOriginal._activity.getResources().getString(R.string.achievement_win_level_200));
                    break;
                case (250):
                    achieveApi.unlock(BubbleShooterOriginal._activity.getResources().getString(R.string.achievement_win_level_250));
                    break;
                case (300):
                    achieveApi.unlock(BubbleShooterOriginal._activity.getResources().getString(R.string.achievement_win_level_300));
                    break;
                case (350):
                    achieveApi.unlock(BubbleShooterOriginal._activity.getResources().getString(R.string.achievement_win_level_350));
                    break;
                case (400):
                    achieveApi.unlock(BubbleShooterOriginal._activity.getResources().getString(R.string.achievement_win_level_400));
                    break;
                case (450):
                    achieveApi.unlock(BubbleShooterOriginal._activity.getResources().getString(R.string.achievement_win_level_450));
                    break;
                case (500):
                    achieveApi.unlock(BubbleShooterOriginal._activity.getResources().getString(R.string.achievement_win_level_500));
                    break;
                case (550):
                    achieveApi.unlock(BubbleShooterOriginal._activity.getResources().getString(R.string.achievement_win_level_550));
                    break;
                case (600):
                    achieveApi.unlock(BubbleShooterOriginal._activity.getResources().getString(R.string.achievement_win_level_600));
                    break;
            }
        });
    }
}

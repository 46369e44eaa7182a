package nova.bubble.api;

/**
 * Request codes of the platform screens started for a result; they differ from each other and from
 * the other request codes of the activity.
 */
public enum PlatformRequestCode
{
  SIGN_IN(9001),
  ACHIEVEMENTS_UI(9002),
  LEADERBOARD_UI(9003);

  private final int _id;

  PlatformRequestCode(int id) {
    _id = id;
  }

  public int getId() {
    return _id;
  }
}

package nova.bubble.api;

/**
 * Holds the platform API that the activity sets at start.
 */
public class Platform
{
  private static PlatformApi _apiInstance;

  /**
   * This is null until the activity's onCreate sets it, so callers before that get null.
   */
  public static PlatformApi getApiInstance() {
    return _apiInstance;
  }

  public static void setApiInstance(PlatformApi apiInstance) {
    _apiInstance = apiInstance;
  }
}

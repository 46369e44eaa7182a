package nova.bubble;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "nova.bubble";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 90000089;
  public static final String VERSION_NAME = "4.1";
}

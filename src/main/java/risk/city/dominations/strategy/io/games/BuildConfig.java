package risk.city.dominations.strategy.io.games;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "risk.city.dominations.strategy.io.games";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "2.628";
  public static final int VERSION_CODE = 2628;
}

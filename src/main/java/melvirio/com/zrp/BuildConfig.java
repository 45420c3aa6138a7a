package melvirio.com.zrp;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "com.matchmaker.xiaocao";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "xiaocaoliao";
  public static final int VERSION_CODE = 29;
  public static final String VERSION_NAME = "4.0.6";
}

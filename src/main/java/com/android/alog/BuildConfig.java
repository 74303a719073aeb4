package com.android.alog;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.android.alog";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0.0";
  public static final boolean DEBUG_DOWNLOAD_FILE_FROMSD = false;
  public static final boolean DEBUG_FLAG_FILEOUTPUT = false;
  public static final boolean DEBUG_FLAG_UNENCODE = false;
  public static final boolean DEBUG_GET_PROVIDER = false;
  public static final boolean DEBUG_LOCATION_PRESSURE_SAVE = false;
  public static final boolean DEBUG_LOG = false;
  public static final boolean DEBUG_OUTPUT_SEND_LOG = false;
  public static final int SETTING_COLLECTION_MAX_LOG_COUNT_DEFAULT = 10;
  public static final long SETTING_COLLECTION_RADIO_SPAN_DEFAULT = 10800000L;
  public static final int SETTING_COLLECTION_RATE_RESTRICT_DEFAULT = 0;
  public static final long SETTING_GPS_LOG_TIME_THRESHOLD = 600000L;
  public static final long SETTING_GPS_TIME_THRESHOLD = 15000L;
  public static final int SETTING_LOG_COUNT_CLEAR_HOUR = 9;
  public static final int SETTING_NON_GPS_LOG_MAX_COUNT = 9;
  public static final long SETTING_NON_GPS_LOG_TIME_THRESHOLD = 1200000L;
  public static final boolean TEST_SERVER = true;
  public static final String SDK_VERSION = "03.01.03";
  public static final int SUPPORT_OS_VERSION = 25;
  public static final boolean LOG_SEND_FUNCTION = true;
  public static final boolean LOCATION_GET_SHORT = true;
  public static final int SETTING_COLLECTION_RADIO_MAX_LOG_COUNT_DEFAULT = 4;
  public static final int SETTING_COLLECTION_RADIO_RATE_RESTRICT_DEFAULT = 0;
  public static final boolean ERROR_LOG = true;
  public static final boolean INFO_LOG = true;
  public static final boolean WARNING_LOG = false;
}

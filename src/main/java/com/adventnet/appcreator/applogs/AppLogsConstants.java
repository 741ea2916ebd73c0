/*
 * Keeps the key names used for log record columns, plus default markers and a time range limit.
 */
package com.adventnet.appcreator.applogs;

public class AppLogsConstants {
    // Generic Columns
    public static final String LOGIN_USER_ID = "loginUserId";
    /**
     * The keys match the AppLogs field names, e.g. "appId" for appId, while scopeId and
     * logTimestamp have no field there.
     */
    public static final String SCOPE_ID = "scopeId";
    public static final String APP_ID = "appId";
    public static final String LOG_CATEGORY = "logCategory";
    public static final String LOG_TIMESTAMP = "logTimestamp";
    public static final String LOG_TYPE = "logType";
    public static final String LOG_DETAILS = "logDetails";
    public static final String STATUS = "status";
    public static final String LOG_MESSAGE = "logMessage";
    public static final String DEBUG_INFO = "debugInfo";

    // Additional Columns - AppCompLog
    public static final String COMP_ID = "compId";

    // Additional Columns - AppCompElementLog
    public static final String COMP_ELEMENTS = "compElements";

    // Default values
    public static final long IGNORE_TIME = -1;
    /**
     * IGNORE_LIMIT, like IGNORE_TIME above, is -1, which cannot be a positive count.
     */
    public static final int IGNORE_LIMIT = -1;
    public static final String DUMMY_DEBUG_INFO = "-";

    // Time Range Constraints
    public static final int MAXIMUM_RANGE_LIMIT = 10;
}

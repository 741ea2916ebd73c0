/*
 * Holds the access log view's name, its log type name and the column names used to read its
 * fields, all as constants with no instances or behaviour.
 */
package com.zoho.creator.zlquery.entity.accesslog.logview;

import com.zoho.creator.zlquery.entity.CreatorLogType;

public final class AccessLogView {
    public static final String NAME = "accesslog";
    /**
     * Unlike the string literals around it, this value is not a compile-time constant. It is
     * computed from CreatorLogType when this class is first initialized, so reading it triggers
     * that initialization.
     */
    public static final String LOG_TYPE = CreatorLogType.ACCESS_LOG.getLogTypeInfoProvider().getLogTypeName();

    public static final String ACCESS_LOG_ID = "access_log_id";
    public static final String START_TIME = "start_time";
    public static final String TIME_TAKEN = "time_taken";
    public static final String CATEGORY = "category";
    public static final String SUBCATEGORY = "subcategory";
    public static final String ACTION = "action";
    public static final String MODE = "mode";
    public static final String APPLICATION_NAME = "application_name";
    public static final String COMPONENT_TYPE = "component_type";
    public static final String COMPONENT_NAME = "component_name";
    public static final String STATUS_CODE = "status_code";
    public static final String ERROR_CODE = "error_code";
    public static final String ERROR_MESSAGE = "error_message";
    public static final String USER_TYPE = "user_type";
    public static final String USER_EMAIL = "user_email";
    public static final String USER_MOBILE = "user_mobile";
}

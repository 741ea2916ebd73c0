/*
 * Holds the name of the app log view and the names of its columns as public static constants, for
 * code that builds or reads app log queries.
 */
package com.zoho.creator.zlquery.entity.applog.logview;

import com.zoho.creator.zlquery.entity.CreatorLogType;

public final class AppLogView {
    public final static String NAME =
            "applog";

    /**
     * Unlike the other constants, this value is not a literal. It is read from the APP_LOG log
     * type's info provider when the class is initialised, so it is not a compile-time constant and
     * always matches the name that provider returns.
     */
    public final static String LOG_TYPE = CreatorLogType
            .APP_LOG
            .getLogTypeInfoProvider()
            .getLogTypeName();

    public final static String ACCESS_LOG_ID = "access_log_id";

    public final static String RECORD_TYPE = "record_type";
    public final static String START_TIME = "start_time";
    public final static String TIME_TAKEN = "time_taken";
    public final static String CATEGORY = "category";
    public final static String ACTION = "action";
    public final static String APPLICATION_NAME = "application_name";
    public final static String WORKFLOW_NAME = "workflow_name";
    public final static String RECORD_ID = "record_id";
    public final static String TRANSITION_NAME = "transition_name";
    public final static String COMPONENT_NAME = "component_name";
    public final static String SERVICE_NAME = "service_name";

    public final static String STATUS_CODE = "status_code";

    public final static String ERROR_CODE = "error_code";
}

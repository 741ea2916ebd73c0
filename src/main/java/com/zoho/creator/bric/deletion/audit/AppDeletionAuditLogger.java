/*
 * Declares how deletion audit records are written and names the custom log fields for them.
 * getInstance returns the shared AppDeletionAuditLoggerImpl instance.
 */
package com.zoho.creator.bric.deletion.audit;

/**
 * Interface for logging application deletion audit events.
 */
public interface AppDeletionAuditLogger {

    String LOG_TYPE = "appdeletionaudit";

    /**
     * Every key in Fields is this prefix followed by the field name, so "scope_id" becomes
     * "_c_zc_scope_id".
     */
    String CREATOR_LOGS_CUSTOM_FIELDS_PREFIX = "_c_zc_";

    static AppDeletionAuditLogger getInstance() {
        return AppDeletionAuditLoggerImpl.getInstance();
    }

    void log(AppDeletionAuditRecord record);

    class Fields {

        public static final String SCOPE_ID = CREATOR_LOGS_CUSTOM_FIELDS_PREFIX + "scope_id";

        public static final String LOGIN_ZUID = CREATOR_LOGS_CUSTOM_FIELDS_PREFIX + "login_zuid";

        public static final String VIA_ADMIN_TOOL = CREATOR_LOGS_CUSTOM_FIELDS_PREFIX + "via_admin_tool";

        public static final String STATUS = CREATOR_LOGS_CUSTOM_FIELDS_PREFIX + "status";

        public static final String DETAILS = CREATOR_LOGS_CUSTOM_FIELDS_PREFIX + "details";

        public static final String EXCEPTION = CREATOR_LOGS_CUSTOM_FIELDS_PREFIX + "exception";

    }

}

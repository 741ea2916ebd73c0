/*
 * Carries one audit event: space and login context, whether the request came through the admin
 * tool, the lifecycle status, one entry per app and an optional exception text. Records are
 * created only through Builder, whose setters return the builder for chaining. build copies the
 * builder's current values into a new record. AppDeletionAuditLoggerImpl writes the record's
 * toString, which nests each AppDetail's own toString inside the apps list.
 */
package com.zoho.creator.bric.deletion.audit;

import java.util.List;

/**
 * DTO representing {@link AppDeletionAuditLogger#LOG_TYPE} log record.
 *
 * <p>Context fields (scopeId, loginZuid, viaAdminTool) are captured by
 * {@link AppDeletionAuditHandler} from the current request context.</p>
 */
public class AppDeletionAuditRecord {

    /**
     * AppDeletionAuditHandler pairs these with logInitiated, logCompleted and logFailed. Only its
     * logFailed path can put a non-null exception text on the record.
     */
    public enum Status {
        INITIATED,     // deletion has been initiated
        COMPLETED,     // Deletion completed successfully
        FAILED         // Deletion failed with error
    }

    private final Long scopeId;

    private final Long loginZuid;

    /**
     * Primitive, so a builder that never calls viaAdminTool produces false.
     */
    private final boolean viaAdminTool;

    private final Status status;

    /**
     * The list reference is kept as passed to the builder, so later changes to that list show up
     * in this record.
     */
    private final List<AppDetail> apps;

    /**
     * AppDeletionAuditHandler fills this with a printed stack trace, or null when no exception was
     * given.
     */
    private final String exception;

    /**
     * Reads the builder's fields at the moment build is called, so setting builder values
     * afterwards does not change records already built.
     */
    private AppDeletionAuditRecord(Builder builder) {
        this.scopeId = builder.scopeId;
        this.loginZuid = builder.loginZuid;
        this.viaAdminTool = builder.viaAdminTool;
        this.status = builder.status;
        this.apps = builder.apps;
        this.exception = builder.exception;
    }

    public static Builder builder() {
        return new Builder();
    }

    public Long getScopeId() {
        return scopeId;
    }

    public Long getLoginZuid() {
        return loginZuid;
    }

    public boolean isViaAdminTool() {
        return viaAdminTool;
    }

    public Status getStatus() {
        return status;
    }

    public List<AppDetail> getApps() {
        return apps;
    }

    public String getException() {
        return exception;
    }

    /**
     * Nested class representing the details section of the audit log.
     */
    public static class AppDetail {

        private final Long appId;

        private final String appLinkName;

        private final String appDisplayName;

        /**
         * Link and display names may be null when the handler could not load the app's metadata.
         */
        public AppDetail(Long appId, String appLinkName, String appDisplayName) {
            this.appId = appId;
            this.appLinkName = appLinkName;
            this.appDisplayName = appDisplayName;
        }

        public Long getAppId() {
            return appId;
        }

        public String getAppLinkName() {
            return appLinkName;
        }

        public String getAppDisplayName() {
            return appDisplayName;
        }

        @Override
        public String toString() {
            // For example, id 7 with no metadata prints {id=7, link_name=null, display_name=null}.
            return "{id=" + appId + ", link_name=" + appLinkName + ", display_name=" + appDisplayName + "}";
        }

    }

    /** Keys for the details map. */
    public static class DetailKeys {

        /** Key for the list of apps. */
        public static final String APPS = "apps";

        /** Key for app object with app ID. */
        public static final String ID = "id";

        /** Key for app link name (e.g., welding-log-app). */
        public static final String LINK_NAME = "link_name";

        /** Key for app display name (e.g., Welding Log App). */
        public static final String DISPLAY_NAME = "display_name";

    }

    /**
     * No field is required: building with nothing set gives null for every object field and false
     * for viaAdminTool.
     */
    public static class Builder {

        private Long scopeId;

        private Long loginZuid;

        private boolean viaAdminTool;

        private Status status;

        private List<AppDetail> apps;

        private String exception;

        private Builder() {
        }

        public Builder scopeId(Long scopeId) {
            this.scopeId = scopeId;
            return this;
        }

        public Builder loginZuid(Long loginZuid) {
            this.loginZuid = loginZuid;
            return this;
        }

        public Builder viaAdminTool(boolean viaAdminTool) {
            this.viaAdminTool = viaAdminTool;
            return this;
        }

        public Builder status(Status status) {
            this.status = status;
            return this;
        }

        public Builder apps(List<AppDetail> apps) {
            this.apps = apps;
            return this;
        }

        public Builder exception(String exception) {
            this.exception = exception;
            return this;
        }

        /**
         * Each call creates a separate record, so one builder can produce several records with
         * different statuses.
         */
        public AppDeletionAuditRecord build() {
            return new AppDeletionAuditRecord(this);
        }

    }

    @Override
    public String toString() {
        // A COMPLETED record for one app renders as AppDeletionAuditRecord{scopeId=...,
        // status=COMPLETED, apps=[{id=...}], exception=null}.
        return "AppDeletionAuditRecord{" +
                "scopeId=" + scopeId +
                ", loginZuid=" + loginZuid +
                ", viaAdminTool=" + viaAdminTool +
                ", status=" + status +
                ", apps=" + apps +
                ", exception=" + exception +
                '}';
    }

}

/*
 * Holds one web application's descriptive data: its id, owner user id, two names, creation time,
 * two mode flags and two environment app pairs. The id is fixed by newBuilder and stored in a
 * final field. The builder's with... methods set the remaining values, and _build copies them onto
 * a new instance that offers getters only. validate requires a non-empty name and link name, and
 * it requires both the dev and stage pairs when the app is environment enabled.
 */
package com.zoho.creator.authz.internal.context.webapp;

import com.google.common.base.Preconditions;
import com.zoho.creator.authz.common.builder.InstanceBuilder;
import com.zoho.creator.metaobject.account.AccountMeta;

import java.sql.Timestamp;
import java.util.Objects;

import zoho.duk.tuple.Pair;

/**
 * Immutable web application information.
 */
public final class WebApplicationContext {

    /**
     * Final and assigned in the constructor, unlike the other fields, which _build writes after
     * construction; validate does not check it, so 0 or negative ids pass.
     */
    private final long applicationId;
    /**
     * Defaults to 0 when the builder never sets it, since validate does not require it.
     */
    private long applicationOwnerUserId;
    private String applicationName;
    private String applicationLinkName;
    /**
     * May be null: validate does not check it, and equals and hashCode handle null through
     * Objects.
     */
    private Timestamp createdTimestamp;
    private boolean isPermissionModelApp;
    private boolean isEnvEnabledApp;
    /**
     * Each pair holds a Long and an environment type; both pairs are required only when
     * isEnvEnabledApp is true, and otherwise they may be either set or null.
     */
    private Pair<Long, AccountMeta.EnvironmentType> devEnvApp;
    private Pair<Long, AccountMeta.EnvironmentType> stageEnvApp;

    /**
     * Private so that instances come only from Builder._build.
     */
    private WebApplicationContext(long applicationId) {
        this.applicationId = applicationId;
    }

    /**
     * Takes the id up front because it is final in both the builder and the instance.
     */
    public static Builder newBuilder(long applicationId) {
        return new Builder(applicationId);
    }

    public long getApplicationId() {
        return applicationId;
    }

    public long getApplicationOwnerUserId() {
        return applicationOwnerUserId;
    }

    public String getApplicationName() {
        return applicationName;
    }

    public String getApplicationLinkName() {
        return applicationLinkName;
    }

    public Timestamp getCreatedTimestamp() {
        return createdTimestamp;
    }

    public boolean isPermissionModelApp() {
        return isPermissionModelApp;
    }

    public boolean isEnvEnabledApp() {
        return isEnvEnabledApp;
    }

    /**
     * Returns the stored pair reference itself, and it may be null for apps that are not
     * environment enabled.
     */
    public Pair<Long, AccountMeta.EnvironmentType> getDevEnvApp() {
        return devEnvApp;
    }

    public Pair<Long, AccountMeta.EnvironmentType> getStageEnvApp() {
        return stageEnvApp;
    }

    /**
     * Builder class for constructing immutable {@link WebApplicationContext}.
     */
    public static final class Builder extends InstanceBuilder<WebApplicationContext, Builder> {

        private final long applicationId;
        private long applicationOwnerUserId;
        private String applicationName;
        private String applicationLinkName;
        private Timestamp createdTimestamp;
        private boolean isPermissionModelApp;
        private boolean isEnvEnabledApp;
        private Pair<Long, AccountMeta.EnvironmentType> devEnvApp;
        private Pair<Long, AccountMeta.EnvironmentType> stageEnvApp;

        private Builder(long applicationId) {
            this.applicationId = applicationId;
        }

        /**
         * Setters store values exactly as given, with no checks, and return self() so calls can be
         * chained.
         */
        public Builder withApplicationOwnerUserId(long applicationOwnerUserId) {
            this.applicationOwnerUserId = applicationOwnerUserId;
            return self();
        }

        public Builder withApplicationName(String applicationName) {
            this.applicationName = applicationName;
            return self();
        }

        public Builder withApplicationLinkName(String applicationLinkName) {
            this.applicationLinkName = applicationLinkName;
            return self();
        }

        public Builder withCreatedTimestamp(Timestamp createdTimestamp) {
            this.createdTimestamp = createdTimestamp;
            return self();
        }

        public Builder withIsPermissionModelApp(boolean isPermissionModelApp) {
            this.isPermissionModelApp = isPermissionModelApp;
            return self();
        }

        public Builder withIsEnvEnabledApp(boolean isEnvEnabledApp) {
            this.isEnvEnabledApp = isEnvEnabledApp;
            return self();
        }

        public Builder withDevEnvApp(Pair<Long, AccountMeta.EnvironmentType> devEnvApp) {
            this.devEnvApp = devEnvApp;
            return self();
        }

        public Builder withStageEnvApp(Pair<Long, AccountMeta.EnvironmentType> stageEnvApp) {
            this.stageEnvApp = stageEnvApp;
            return self();
        }

        @Override
        public WebApplicationContext _build() {
            // Copies every builder field as is; all checks live in validate, so nothing is checked
            // here.
            WebApplicationContext webApplicationContext = new WebApplicationContext(applicationId);
            webApplicationContext.applicationOwnerUserId = applicationOwnerUserId;
            webApplicationContext.applicationName = applicationName;
            webApplicationContext.applicationLinkName = applicationLinkName;
            webApplicationContext.createdTimestamp = createdTimestamp;
            webApplicationContext.isPermissionModelApp = isPermissionModelApp;
            webApplicationContext.isEnvEnabledApp = isEnvEnabledApp;
            webApplicationContext.devEnvApp = devEnvApp;
            webApplicationContext.stageEnvApp = stageEnvApp;
            return webApplicationContext;
        }

        @Override
        protected void validate() {
            // Only null and "" are rejected; a whitespace-only name such as " " passes isEmpty. A
            // failure throws IllegalArgumentException.
            Preconditions.checkArgument(Objects.nonNull(applicationName) && !applicationName.isEmpty(), "'applicationName' parameter must not be null or empty.");
            Preconditions.checkArgument(Objects.nonNull(applicationLinkName) && !applicationLinkName.isEmpty(), "'applicationLinkName' parameter must not be null or empty.");
            // Example: withIsEnvEnabledApp(true) with only withDevEnvApp set fails the second
            // checkNotNull with NullPointerException; when isEnvEnabledApp is false, both pairs
            // may be null.
            if (isEnvEnabledApp) {
                Preconditions.checkNotNull(devEnvApp, "'devEnvApp' must not be null for environment enabled app.");
                Preconditions.checkNotNull(stageEnvApp, "'stageEnvApp' must not be null for environment enabled app.");
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        WebApplicationContext that = (WebApplicationContext) o;
        // Nullable fields go through Objects.equals, so two instances whose names or pairs are
        // both null still compare equal; the id and other primitives use ==.
        return applicationId == that.applicationId && applicationOwnerUserId == that.applicationOwnerUserId && Objects.equals(applicationName, that.applicationName) && Objects.equals(applicationLinkName, that.applicationLinkName) && Objects.equals(createdTimestamp, that.createdTimestamp) && isPermissionModelApp == that.isPermissionModelApp && isEnvEnabledApp == that.isEnvEnabledApp && Objects.equals(devEnvApp, that.devEnvApp) && Objects.equals(stageEnvApp, that.stageEnvApp);
    }

    @Override
    public int hashCode() {
        return Objects.hash(applicationId, applicationOwnerUserId, applicationName, applicationLinkName, createdTimestamp, isPermissionModelApp, isEnvEnabledApp, devEnvApp, stageEnvApp);
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, so an empty or padded name stays visible in
        // the output.
        return "WebApplicationContext{" + "applicationId=" + applicationId + ", applicationOwnerUserId=" + applicationOwnerUserId + ", applicationName='" + applicationName + '\'' + ", applicationLinkName='" + applicationLinkName + '\'' + ", createdTimestamp=" + createdTimestamp + ", isPermissionModelApp=" + isPermissionModelApp + ", isEnvEnabledApp=" + isEnvEnabledApp + ", devEnvApp=" + devEnvApp + ", stageEnvApp=" + stageEnvApp + '}';
    }
}

/*
 * Carries a user's organisation-level app roles as five read-only values: a creator version and
 * four booleans. Callers start with newBuilder(version) and set flags through the with... methods.
 * The builder's _build copies these values onto a fresh instance, which has no setters afterwards.
 * Which flags may be true depends on the version: validate rejects a null version, any version
 * other than CREATOR_5 or CREATOR_6, and any flag that belongs to the other version.
 */
package com.zoho.creator.authz.internal.context.user;

import com.google.common.base.Preconditions;
import com.zoho.creator.authz.common.builder.InstanceBuilder;
import com.zoho.creator.authz.workspace.Workspace;

import java.util.Objects;

/**
 * User specific Organisation permission context for all related use cases.
 */
public final class OrgUserPermissionContext {

    /**
     * validate requires this to be non-null, and its value decides which two of the four flags
     * below may be true.
     */
    private Workspace.CreatorVersion creatorVersion;
    /**
     * This flag and the next apply only to CREATOR_6; validate rejects either one being true under
     * CREATOR_5.
     */
    private boolean isDeveloperOfAnyNonEnvApp;
    private boolean isAppAdministratorOfAnyApp;
    /**
     * This flag and the next apply only to CREATOR_5; validate rejects either one being true under
     * CREATOR_6.
     */
    private boolean isAppOwnerOfAnyApp;
    private boolean isAdministratorOrDeveloperOfAnyApp;

    /**
     * Private so that instances come only from Builder._build, which fills every field after
     * construction.
     */
    private OrgUserPermissionContext() {
    }

    /**
     * The version is fixed here and cannot be changed on the builder; a null is accepted at this
     * point and is refused only by validate.
     */
    public static Builder newBuilder(Workspace.CreatorVersion creatorVersion) {
        return new Builder(creatorVersion);
    }

    public Workspace.CreatorVersion getCreatorVersion() {
        return creatorVersion;
    }

    public boolean isDeveloperOfAnyNonEnvApp() {
        return isDeveloperOfAnyNonEnvApp;
    }

    public boolean isAppAdministratorOfAnyApp() {
        return isAppAdministratorOfAnyApp;
    }

    public boolean isAppOwnerOfAnyApp() {
        return isAppOwnerOfAnyApp;
    }

    public boolean isAdministratorOrDeveloperOfAnyApp() {
        return isAdministratorOrDeveloperOfAnyApp;
    }

    public static final class Builder extends InstanceBuilder<OrgUserPermissionContext, Builder> {

        private final Workspace.CreatorVersion creatorVersion;

        /**
         * Flags default to false, so a flag that is never set never trips the version checks.
         */
        private boolean isDeveloperOfAnyNonEnvApp;
        private boolean isAppAdministratorOfAnyApp;
        private boolean isAppOwnerOfAnyApp;
        private boolean isAdministratorOrDeveloperOfAnyApp;

        private Builder(Workspace.CreatorVersion creatorVersion) {
            this.creatorVersion = creatorVersion;
        }

        /**
         * Each with... setter stores its value unchecked and returns self() so calls can be
         * chained.
         */
        public Builder withIsDeveloperOfAnyNonEnvApp(boolean isDeveloperOfAnyNonEnvApp) {
            this.isDeveloperOfAnyNonEnvApp = isDeveloperOfAnyNonEnvApp;
            return self();
        }

        public Builder withIsAppAdministratorOfAnyApp(boolean isAppAdministratorOfAnyApp) {
            this.isAppAdministratorOfAnyApp = isAppAdministratorOfAnyApp;
            return self();
        }

        public Builder withIsAppOwnerOfAnyApp(boolean isAppOwnerOfAnyApp) {
            this.isAppOwnerOfAnyApp = isAppOwnerOfAnyApp;
            return self();
        }

        public Builder withIsAdministratorOrDeveloperOfAnyApp(boolean isAdministratorOrDeveloperOfAnyApp) {
            this.isAdministratorOrDeveloperOfAnyApp = isAdministratorOrDeveloperOfAnyApp;
            return self();
        }

        @Override
        public OrgUserPermissionContext _build() {
            // Copies the builder's values without checking them; the version rules live only in
            // validate.
            OrgUserPermissionContext orgUserPermissionContext = new OrgUserPermissionContext();

            orgUserPermissionContext.creatorVersion = this.creatorVersion;
            orgUserPermissionContext.isDeveloperOfAnyNonEnvApp = this.isDeveloperOfAnyNonEnvApp;
            orgUserPermissionContext.isAppAdministratorOfAnyApp = this.isAppAdministratorOfAnyApp;
            orgUserPermissionContext.isAppOwnerOfAnyApp = this.isAppOwnerOfAnyApp;
            orgUserPermissionContext.isAdministratorOrDeveloperOfAnyApp = this.isAdministratorOrDeveloperOfAnyApp;

            return orgUserPermissionContext;
        }

        @Override
        protected void validate() {
            // Checked before the switch so that a null version fails with this message instead of
            // the bare NullPointerException that switching on a null enum would raise.
            Preconditions.checkNotNull(creatorVersion, "'creatorVersion' must not be null to build OrgUserPermissionContext.");

            // Example: newBuilder(CREATOR_5).withIsAppAdministratorOfAnyApp(true) fails the first
            // checkState with IllegalStateException, while withIsAppOwnerOfAnyApp(true) passes.
            switch (creatorVersion) {
                case CREATOR_5: {
                    Preconditions.checkState(!isAppAdministratorOfAnyApp, "'isAppAdministratorOfAnyApp' is not applicable for CREATOR_5.");
                    Preconditions.checkState(!isDeveloperOfAnyNonEnvApp, "'isDeveloperOfAnyNonEnvApp' is not applicable for CREATOR_5.");
                    break;
                }
                case CREATOR_6: {
                    Preconditions.checkState(!isAppOwnerOfAnyApp, "'isAppOwnerOfAnyApp' is not applicable for CREATOR_6.");
                    Preconditions.checkState(!isAdministratorOrDeveloperOfAnyApp, "'isAdministratorOrDeveloperOfAnyApp' is not applicable for CREATOR_6.");
                    break;
                }
                // Any other enum constant lands here, so a new version needs its own case before
                // it can be built.
                default: {
                    throw new IllegalArgumentException(String.format("Invalid Creator Version: '%s'", creatorVersion));
                }
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        OrgUserPermissionContext that = (OrgUserPermissionContext) o;
        // The enum version is compared with ==, and hashCode uses the same five fields, so equal
        // instances hash alike.
        return creatorVersion == that.creatorVersion && isDeveloperOfAnyNonEnvApp == that.isDeveloperOfAnyNonEnvApp && isAppAdministratorOfAnyApp == that.isAppAdministratorOfAnyApp && isAppOwnerOfAnyApp == that.isAppOwnerOfAnyApp && isAdministratorOrDeveloperOfAnyApp == that.isAdministratorOrDeveloperOfAnyApp;
    }

    @Override
    public int hashCode() {
        return Objects.hash(creatorVersion, isDeveloperOfAnyNonEnvApp, isAppAdministratorOfAnyApp, isAppOwnerOfAnyApp, isAdministratorOrDeveloperOfAnyApp);
    }

    @Override
    public String toString() {
        return "OrgUserPermissionContext{" + "creatorVersion=" + creatorVersion + ", isDeveloperOfAnyNonEnvApp=" + isDeveloperOfAnyNonEnvApp + ", isAppAdministratorOfAnyApp=" + isAppAdministratorOfAnyApp + ", isAppOwnerOfAnyApp=" + isAppOwnerOfAnyApp + ", isAdministratorOrDeveloperOfAnyApp=" + isAdministratorOrDeveloperOfAnyApp + '}';
    }
}

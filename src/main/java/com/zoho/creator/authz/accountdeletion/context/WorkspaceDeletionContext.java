/*
 * Carries the workspace being deleted and its application ids through the deletion steps, plus a
 * backup info string that the builder does not set and that can be filled in later through
 * setBackupInfo. The generic BuilderBase holds the two builder inputs and checks them in validate.
 * Subclasses extend BuilderBase so that their own builders chain the same with-methods while still
 * returning their own builder type.
 */
package com.zoho.creator.authz.accountdeletion.context;

import com.google.common.base.Preconditions;
import com.zoho.creator.authz.accountdeletion.workspaces.DeletionStateWorkspaceInfo;
import com.zoho.creator.authz.common.builder.InstanceBuilder;

import java.util.List;
import java.util.Objects;

public class WorkspaceDeletionContext {

    private final DeletionStateWorkspaceInfo deletionStateWorkspaceInfo;
    private final List<Long> applicationIds;
    /**
     * The only non-final field; it is left null at construction and stays null until setBackupInfo
     * is called.
     */
    private String backupInfo;

    protected WorkspaceDeletionContext(BuilderBase builder) {
        deletionStateWorkspaceInfo = builder.deletionStateWorkspaceInfo;
        applicationIds = builder.applicationIds;
    }

    public DeletionStateWorkspaceInfo getWorkspaceInfo() {
        return deletionStateWorkspaceInfo;
    }

    public List<Long> getApplicationIds() {
        return applicationIds;
    }

    public String getBackupInfo() {
        return backupInfo;
    }

    public void setBackupInfo(String backupInfo) {
        this.backupInfo = backupInfo;
    }

    @Override
    public String toString() {
        return "WorkspaceDeletionContext{" +
                "deletionStateWorkspaceInfo=" + deletionStateWorkspaceInfo +
                ", applicationIds=" + applicationIds +
                ", backupInfo='" + backupInfo + '\'' +
                '}';
    }

    protected static abstract class BuilderBase <B extends WorkspaceDeletionContext, IT extends BuilderBase<B, IT>>
            extends InstanceBuilder<B, IT> {
        private DeletionStateWorkspaceInfo deletionStateWorkspaceInfo;
        private List<Long> applicationIds;

        public IT withWorkspaceInfo(DeletionStateWorkspaceInfo deletionStateWorkspaceInfo) {
            this.deletionStateWorkspaceInfo = deletionStateWorkspaceInfo;
            return self();
        }

        public IT withApplicationIds(List<Long> applicationIds) {
            this.applicationIds = applicationIds;
            return self();
        }

        @Override
        public void validate() {
            // A missing workspace info fails checkNotNull with NullPointerException, while a null
            // application-id list fails checkArgument with IllegalArgumentException; an empty list
            // is accepted.
            Preconditions.checkNotNull(deletionStateWorkspaceInfo);
            Preconditions.checkArgument(Objects.nonNull(applicationIds));
        }
    }

    public static class Builder extends BuilderBase<WorkspaceDeletionContext, Builder> {
        /**
         * Protected, so outside this package and its subclasses a Builder is obtained through
         * newBuilder.
         */
        protected Builder() {
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        @Override
        protected WorkspaceDeletionContext _build() {
            return new WorkspaceDeletionContext(self());
        }
    }
}

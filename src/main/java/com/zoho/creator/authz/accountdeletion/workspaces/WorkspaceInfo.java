/*
 * Immutable base record for workspace data used by the account-deletion providers, holding the
 * fields common to every stage. Subclasses extend both the class and its self-typed Builder: they
 * add fields and setters, call super.validate from their own validate, and pass the builder to
 * this constructor.
 */
package com.zoho.creator.authz.accountdeletion.workspaces;

import com.google.common.base.Preconditions;
import com.zoho.creator.authz.common.builder.InstanceBuilder;
import com.zoho.creator.authz.workspace.Workspace;

public abstract class WorkspaceInfo {

    private final Workspace.AccountType accountType;
    private final String workspaceName;
    private final boolean isDataSpaceReserved;
    private final long workspaceId;
    private final long superAdminZuid;
    private final long workspaceCreatorUserId;
    private final long inactiveFromTime;

    /**
     * Copies every builder field. The generic parameters let any subclass builder be passed up
     * from that subclass's constructor.
     */
    protected <T extends WorkspaceInfo, U extends Builder<T, U>> WorkspaceInfo(Builder<T, U> builder) {
        this.workspaceName = builder.workspaceName;
        isDataSpaceReserved = builder.isDataSpaceReserved;
        workspaceId = builder.workspaceId;
        accountType = builder.accountType;
        superAdminZuid = builder.superAdminZuid;
        workspaceCreatorUserId = builder.workspaceCreatorUserId;
        inactiveFromTime = builder.inactiveFromTime;
    }

    public String getWorkspaceName() {
        return workspaceName;
    }

    public boolean isDataSpaceReserved() {
        return isDataSpaceReserved;
    }

    public long getWorkspaceId() {
        return workspaceId;
    }

    public Workspace.AccountType getAccountType() {
        return accountType;
    }

    public long getSuperAdminZuid() {
        return superAdminZuid;
    }

    public long getWorkspaceCreatorUserId() {
        return workspaceCreatorUserId;
    }

    public long getInactiveFromTime() {
        return inactiveFromTime;
    }

    /**
     * Prints the superAdminZuid under the label zuid and leaves out accountType and
     * inactiveFromTime.
     */
    @Override
    public String toString() {
        return "WorkspaceInfo{" +
                "workspaceName='" + workspaceName + '\'' +
                ", workspaceId='" + workspaceId + '\'' +
                ", isDataSpaceReserved='" + isDataSpaceReserved + '\'' +
                ", zuid='" + superAdminZuid + '\'' +
                ", workspaceCreatorUserId='" + workspaceCreatorUserId + '\'' +
                '}';
    }

    /**
     * U is the concrete builder type, so each setter returns self() typed as the subclass builder,
     * and chains can mix base and subclass setters in any order.
     */
    protected abstract static class Builder<T extends WorkspaceInfo, U extends Builder<T,U>> extends InstanceBuilder<T, U> {

        protected Workspace.AccountType accountType;
        protected String workspaceName;
        protected boolean isDataSpaceReserved;
        protected long workspaceId;
        protected long superAdminZuid;
        protected long workspaceCreatorUserId;
        /**
         * A value of -1 stands for "no inactive-from time"; the reminder provider passes -1 when
         * the INACTIVE_FROM column is null.
         */
        protected long inactiveFromTime=-1L;

        public U withWorkspaceName(String workspaceName) {
            this.workspaceName = workspaceName;
            return self();
        }

        public U withIsDataSpaceReserved(boolean isDataSpaceReserved) {
            this.isDataSpaceReserved = isDataSpaceReserved;
            return self();
        }

        public U withWorkspaceId(long workspaceId) {
            this.workspaceId = workspaceId;
            return self();
        }

        public U withAccountType(Workspace.AccountType accountType) {
            this.accountType = accountType;
            return self();
        }

        public U withSuperAdminZuid(long superAdminZuid) {
            this.superAdminZuid = superAdminZuid;
            return self();
        }

        public U withWorkspaceCreatorUserId(long workspaceCreatorUserId) {
            this.workspaceCreatorUserId = workspaceCreatorUserId;
            return self();
        }

        public U withInactiveFromTime(long inactiveFromTime) {
            this.inactiveFromTime = inactiveFromTime;
            return self();
        }

        /**
         * Requires a non-null, non-blank name, a positive workspace id and zuid, and an
         * inactiveFromTime that is -1 or positive; for example, 0 is rejected. accountType,
         * workspaceCreatorUserId and isDataSpaceReserved are not checked here.
         */
        @Override
        public void validate() {
            Preconditions.checkNotNull(workspaceName, "'workspaceName' argument can't be 'null'");
            Preconditions.checkArgument(!workspaceName.isBlank());
            Preconditions.checkArgument(workspaceId > 0);
            Preconditions.checkArgument(superAdminZuid > 0);
            Preconditions.checkArgument(inactiveFromTime == -1 || inactiveFromTime > 0);
        }
    }
}

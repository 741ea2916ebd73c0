/*
 * Holds the inputs of one org ownership transfer, built once through Builder: the workspace id,
 * the Zoho user ids of the initiating, existing and proposed owners, the creator version, the
 * bundle org type and a non-creator flag. Derived ids, the workspace name and CreatorUser objects
 * are looked up on the first getter call and kept in the instance. A value of -1 or null marks a
 * value not yet loaded. equals, hashCode and toString read only the builder-supplied values, so
 * lazy loading never changes them and calling them triggers no lookup.
 */
package com.zoho.creator.authz.internal.context;

import com.adventnet.persistence.DataAccessException;
import com.google.common.base.Preconditions;
import com.zoho.commons.Validates;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.context.OrgOwnerTransferContext;
import com.zoho.creator.authz.exception.AuthorizationRuntimeException;
import com.zoho.creator.authz.workspace.Workspace;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.Objects;

public class OrgOwnerTransferContextImpl implements OrgOwnerTransferContext, Validates {
    /**
     * Both lookup helpers are fetched through getInstance when each context is created, and every
     * lazy getter below uses them.
     */
    private final ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
    private final PublicUserMetaManagerBean publicUserMetaManagerBean = PublicUserMetaManagerBeanImpl.getInstance();

    /**
     * -1 means not yet looked up. If a lookup itself returns -1, it is repeated on the next call.
     */
    private long workspaceId = -1;
    private long workspaceCreatorUserId = -1;

    /**
     * These are set only by Builder.build. A with-method that is never called leaves 0 here, not
     * -1, because Builder fields default to 0.
     */
    private long initiatingOrgOwnerZohoUserId = -1;
    private long existingOrgOwnerZohoUserId = -1;
    private long proposedOrgOwnerZohoUserId = -1;
    /**
     * These are cached results of ZCAccountUsers.getUserIdFromZuid on the matching Zoho user id.
     */
    private long initiatingOrgOwnerUserId = -1;
    private long existingOrgOwnerUserId = -1;
    private long proposedOrgOwnerUserId = -1;
    /**
     * These are cached results of getCreatorUserIdByZid on the matching Zoho user id, which is a
     * different source from the user ids above.
     */
    private long initiatingOrgOwnerZohoUserCreatorUserId = -1;
    private long existingOrgOwnerZohoUserCreatorUserId = -1;
    private long proposedOrgOwnerZohoUserCreatorUserId = -1;
    /**
     * This flag is copied from the builder and is false unless
     * setNonCreatorZohoOneOrgOwnerInitiator(true) was called.
     */
    private boolean isNonCreatorZohoOneOrgOwnerInitiator;

    /**
     * lazy loading Member fields
     * */
    private String workspaceName;
    /**
     * Each user stays null until its getter runs. A null lookup result is not cached, so the next
     * call looks it up again.
     */
    private CreatorUser initiatingOrgOwnerCreatorUser;
    private CreatorUser existingOrgOwnerCreatorUser;
    private CreatorUser proposedOrgOwnerCreatorUser;

    /**
     * validate requires both of these to be non-null.
     */
    private Workspace.CreatorVersion creatorVersion;
    private Workspace.BundleOrgType bundleOrgType;

    /**
     * The workspace id is fixed here and cannot be changed later through the builder.
     */
    public static Builder newBuilder(long workspaceId) {
        return new Builder(workspaceId);
    }

    /**
     * Unset values stay at 0, false or null. A builder can call build more than once, and each
     * call gives a separate context with empty caches.
     */
    public static final class Builder {
        private final long workspaceId;
        private long initiatingOrgOwnerZohoUserId;
        private long existingOrgOwnerZohoUserId;
        private long proposedOrgOwnerZohoUserId;
        private boolean isNonCreatorZohoOneOrgOwnerInitiator;

        private Workspace.CreatorVersion creatorVersion;
        private Workspace.BundleOrgType bundleOrgType;

        private Builder(long workspaceId) {
            this.workspaceId = workspaceId;
        }

        public Builder setNonCreatorZohoOneOrgOwnerInitiator(boolean isNonCreatorZohoOneOrgOwnerInitiator) {
            this.isNonCreatorZohoOneOrgOwnerInitiator = isNonCreatorZohoOneOrgOwnerInitiator;
            return this;
        }

        public Builder withInitiatingOrgOwnerZohoUserId(long initiatingOrgOwnerZohoUserId) {
            this.initiatingOrgOwnerZohoUserId = initiatingOrgOwnerZohoUserId;
            return this;
        }

        public Builder withExistingOrgOwnerZohoUserId(long existingOrgOwnerZohoUserId) {
            this.existingOrgOwnerZohoUserId = existingOrgOwnerZohoUserId;
            return this;
        }

        public Builder withProposedOrgOwnerZohoUserId(long proposedOrgOwnerZohoUserId) {
            this.proposedOrgOwnerZohoUserId = proposedOrgOwnerZohoUserId;
            return this;
        }

        public Builder withCreatorVersion(Workspace.CreatorVersion creatorVersion) {
            this.creatorVersion = creatorVersion;
            return this;
        }

        public Builder withBundleOrgType(Workspace.BundleOrgType bundleOrgType) {
            this.bundleOrgType = bundleOrgType;
            return this;
        }

        /**
         * build does not call validate, so callers that need the version and org type checked must
         * call validate themselves.
         */
        public OrgOwnerTransferContextImpl build() {
            OrgOwnerTransferContextImpl orgOwnerTransferContext = new OrgOwnerTransferContextImpl();
            orgOwnerTransferContext.workspaceId = this.workspaceId;
            orgOwnerTransferContext.initiatingOrgOwnerZohoUserId = this.initiatingOrgOwnerZohoUserId;
            orgOwnerTransferContext.existingOrgOwnerZohoUserId = this.existingOrgOwnerZohoUserId;
            orgOwnerTransferContext.proposedOrgOwnerZohoUserId = this.proposedOrgOwnerZohoUserId;
            orgOwnerTransferContext.creatorVersion = this.creatorVersion;
            orgOwnerTransferContext.bundleOrgType = this.bundleOrgType;
            orgOwnerTransferContext.isNonCreatorZohoOneOrgOwnerInitiator = this.isNonCreatorZohoOneOrgOwnerInitiator;
            return orgOwnerTransferContext;
        }
    }

    @Override
    public long getWorkspaceId() {
        return workspaceId;
    }

    @Override
    public boolean isNonCreatorZohoOneOrgOwnerInitiator() {
        return isNonCreatorZohoOneOrgOwnerInitiator;
    }

    /**
     * The workspace id is passed to getCreatorUserIdByZid. A DataAccessException is rethrown
     * unchecked as AuthorizationRuntimeException, and the id stays at -1, so the next call tries
     * again.
     */
    @Override
    public long getWorkspaceCreatorUserId() {
        try {
            if (workspaceCreatorUserId == -1) {
                workspaceCreatorUserId = publicUserMetaManagerBean.getCreatorUserIdByZid(workspaceId);
            }
        } catch (DataAccessException ex) {
            throw new AuthorizationRuntimeException(ex.getMessage(), ex);
        }
        return workspaceCreatorUserId;
    }

    @Override
    public long getInitiatingOrgOwnerZohoUserId() {
        return initiatingOrgOwnerZohoUserId;
    }

    @Override
    public long getExistingOrgOwnerZohoUserId() {
        return existingOrgOwnerZohoUserId;
    }

    @Override
    public long getProposedOrgOwnerZohoUserId() {
        return proposedOrgOwnerZohoUserId;
    }

    /**
     * Resolves the initiating owner's user id from its Zoho user id. For example, if
     * withInitiatingOrgOwnerZohoUserId was never called, the lookup is made for 0.
     */
    @Override
    public long getInitiatingOrgOwnerUserId() {
        try {
            if (initiatingOrgOwnerUserId == -1) {
                initiatingOrgOwnerUserId = zcAccountUsers.getUserIdFromZuid(initiatingOrgOwnerZohoUserId);
            }
        } catch (DataAccessException ex) {
            throw new AuthorizationRuntimeException(ex.getMessage(), ex);
        }
        return initiatingOrgOwnerUserId;
    }

    @Override
    public long getExistingOrgOwnerUserId() {
        try {
            if (existingOrgOwnerUserId == -1) {
                existingOrgOwnerUserId = zcAccountUsers.getUserIdFromZuid(existingOrgOwnerZohoUserId);
            }
        } catch (DataAccessException ex) {
            throw new AuthorizationRuntimeException(ex.getMessage(), ex);
        }
        return existingOrgOwnerUserId;
    }

    @Override
    public long getProposedOrgOwnerUserId() {
        try {
            if (proposedOrgOwnerUserId == -1) {
                proposedOrgOwnerUserId = zcAccountUsers.getUserIdFromZuid(proposedOrgOwnerZohoUserId);
            }
        } catch (DataAccessException ex) {
            throw new AuthorizationRuntimeException(ex.getMessage(), ex);
        }
        return proposedOrgOwnerUserId;
    }

    /**
     * Same caching and exception wrapping as the user-id getters, but the lookup goes through
     * PublicUserMetaManagerBean instead of ZCAccountUsers.
     */
    @Override
    public long getInitiatingOrgOwnerZohoUserCreatorUserId() {
        try {
            if (initiatingOrgOwnerZohoUserCreatorUserId == -1) {
                initiatingOrgOwnerZohoUserCreatorUserId = publicUserMetaManagerBean.getCreatorUserIdByZid(initiatingOrgOwnerZohoUserId);
            }
        } catch (DataAccessException ex) {
            throw new AuthorizationRuntimeException(ex.getMessage(), ex);
        }
        return initiatingOrgOwnerZohoUserCreatorUserId;
    }

    @Override
    public long getExistingOrgOwnerZohoUserCreatorUserId() {
        try {
            if (existingOrgOwnerZohoUserCreatorUserId == -1) {
                existingOrgOwnerZohoUserCreatorUserId = publicUserMetaManagerBean.getCreatorUserIdByZid(existingOrgOwnerZohoUserId);
            }
        } catch (DataAccessException ex) {
            throw new AuthorizationRuntimeException(ex.getMessage(), ex);
        }
        return existingOrgOwnerZohoUserCreatorUserId;
    }

    @Override
    public long getProposedOrgOwnerZohoUserCreatorUserId() {
        try {
            if (proposedOrgOwnerZohoUserCreatorUserId == -1) {
                proposedOrgOwnerZohoUserCreatorUserId = publicUserMetaManagerBean.getCreatorUserIdByZid(proposedOrgOwnerZohoUserId);
            }
        } catch (DataAccessException ex) {
            throw new AuthorizationRuntimeException(ex.getMessage(), ex);
        }
        return proposedOrgOwnerZohoUserCreatorUserId;
    }

    /**
     * The first call may run two lookups, because it first resolves the workspace creator user id
     * and then reads the screen name from that id's details. Only DataAccessException from the
     * first step is wrapped, since this method itself has no try block. A null name is looked up
     * again on every call.
     */
    @Override
    public String getWorkspaceName() {
        if (workspaceName == null) {
            workspaceName = publicUserMetaManagerBean.getZIDDetailsByCreatorUserId(getWorkspaceCreatorUserId()).getScreenName();
        }
        return workspaceName;
    }

    /**
     * Looks the user up by the initiating owner's Zoho user id. It checks no DataAccessException,
     * unlike the id getters.
     */
    @Override
    public CreatorUser getInitiatingOrgOwnerCreatorUser() {
        if (initiatingOrgOwnerCreatorUser == null) {
            initiatingOrgOwnerCreatorUser = CreatorIAMUtil.getUserByZuid(initiatingOrgOwnerZohoUserId);
        }
        return initiatingOrgOwnerCreatorUser;
    }

    @Override
    public CreatorUser getExistingOrgOwnerCreatorUser() {
        if (existingOrgOwnerCreatorUser == null) {
            existingOrgOwnerCreatorUser = CreatorIAMUtil.getUserByZuid(existingOrgOwnerZohoUserId);
        }
        return existingOrgOwnerCreatorUser;
    }

    @Override
    public CreatorUser getProposedOrgOwnerCreatorUser() {
        if (proposedOrgOwnerCreatorUser == null) {
            proposedOrgOwnerCreatorUser = CreatorIAMUtil.getUserByZuid(proposedOrgOwnerZohoUserId);
        }
        return proposedOrgOwnerCreatorUser;
    }

    @Override
    public Workspace.CreatorVersion getCreatorVersion() {
        return creatorVersion;
    }

    @Override
    public Workspace.BundleOrgType getBundleOrgType() {
        return bundleOrgType;
    }

    /**
     * A null version or org type makes Preconditions throw NullPointerException with the given
     * message. Otherwise the method returns true, so it never returns false. The user ids and
     * workspace id are not checked.
     */
    @Override
    public boolean validate() {
        Preconditions.checkNotNull(creatorVersion, "CreatorVersion cannot be null.");
        Preconditions.checkNotNull(bundleOrgType, "BundleOrgType cannot be null.");
        return true;
    }

    /**
     * The lookup helpers and all lazily cached values are left out, so a context compares equal to
     * a fresh copy whether or not its getters have run.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        OrgOwnerTransferContextImpl that = (OrgOwnerTransferContextImpl) o;
        return workspaceId == that.workspaceId &&
                isNonCreatorZohoOneOrgOwnerInitiator == that.isNonCreatorZohoOneOrgOwnerInitiator &&
                initiatingOrgOwnerZohoUserId == that.initiatingOrgOwnerZohoUserId &&
                existingOrgOwnerZohoUserId == that.existingOrgOwnerZohoUserId &&
                proposedOrgOwnerZohoUserId == that.proposedOrgOwnerZohoUserId &&
                creatorVersion == that.creatorVersion &&
                bundleOrgType == that.bundleOrgType;
    }

    /**
     * Hashes exactly the fields that equals compares, so contexts that are equal share a hash
     * code.
     */
    @Override
    public int hashCode() {
        return Objects.hash(workspaceId, isNonCreatorZohoOneOrgOwnerInitiator, initiatingOrgOwnerZohoUserId,
                existingOrgOwnerZohoUserId, proposedOrgOwnerZohoUserId, creatorVersion, bundleOrgType);
    }

    /**
     * Prints only builder-supplied values, so logging a context never triggers a lookup or its
     * exceptions.
     */
    @Override
    public String toString() {
        return "OrgOwnerTransferContext{" +
                "workspaceId=" + workspaceId +
                ", isNonCreatorZohoOneOrgOwnerInitiator=" + isNonCreatorZohoOneOrgOwnerInitiator +
                ", initiatingOrgOwnerZohoUserId=" + initiatingOrgOwnerZohoUserId +
                ", existingOrgOwnerZohoUserId=" + existingOrgOwnerZohoUserId +
                ", proposedOrgOwnerZohoUserId=" + proposedOrgOwnerZohoUserId +
                ", creatorVersion=" + creatorVersion +
                ", bundleOrgType=" + bundleOrgType +
                '}';
    }
}

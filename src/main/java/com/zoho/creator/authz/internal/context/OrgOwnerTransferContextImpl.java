/*
 * Holds the inputs of an org owner transfer for one workspace and resolves the related user
 * records only when they are asked for. A Builder collects the workspace id, the Zoho user ids of
 * the initiating, existing and proposed owners, a validation flag, the creator version and the
 * bundle org type, and build copies them into a new instance. Each getter for a derived id or user
 * object queries its lookup service on its first call and stores the result in a field, so later
 * calls reuse it. Equality, hashing and toString use only the builder-set values, never the cached
 * lookups.
 */
package com.zoho.creator.authz.internal.context;

import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.User;
import com.adventnet.persistence.DataAccessException;
import com.google.common.base.Preconditions;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.context.OrgOwnerTransferContext;
import com.zoho.creator.authz.exception.AuthorizationRuntimeException;
import com.zoho.creator.authz.workspace.Workspace;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.metaobject.zcaccount.bean.AccountUsersMetaBean;

import java.util.Objects;

public class OrgOwnerTransferContextImpl implements OrgOwnerTransferContext {
    private final ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
    private final PublicUserMetaManagerBean publicUserMetaManagerBean = PublicUserMetaManagerBeanImpl.getInstance();

    /**
     * The -1 values mark derived ids that have not been looked up yet. If a lookup itself returns
     * -1, the cache test cannot tell it apart, so that lookup runs again on every call.
     */
    private long workspaceId = -1;
    private long workspaceCreatorUserId = -1;
    private long initiatingOrgOwnerZohoUserId = -1;
    private long existingOrgOwnerZohoUserId = -1;
    private long proposedOrgOwnerZohoUserId = -1;
    private long initiatingOrgOwnerUserId = -1;
    private long existingOrgOwnerUserId = -1;
    private long proposedOrgOwnerUserId = -1;
    private long initiatingOrgOwnerZohoUserCreatorUserId = -1;
    private long existingOrgOwnerZohoUserCreatorUserId = -1;
    private long proposedOrgOwnerZohoUserCreatorUserId = -1;

    private boolean isUserValidationRequired;

    private String workspaceName;

    /**
     * Cached lookup results, where null means not yet fetched. A lookup that returns null is
     * repeated on the next call.
     */
    private CreatorUser initiatingOrgOwnerCreatorUser;
    private CreatorUser existingOrgOwnerCreatorUser;
    private CreatorUser proposedOrgOwnerCreatorUser;
    private User initiatingOrgOwnerIAMUser;
    private User existingOrgOwnerIAMUser;
    private User proposedOrgOwnerIAMUser;

    /**
     * After build these two fields are never null, because the Builder refuses null for both.
     */
    private Workspace.CreatorVersion creatorVersion;
    private Workspace.BundleOrgType bundleOrgType;

    /**
     * Creates a {@link Builder} for an org owner transfer context of the given workspace.
     */
    public static Builder newBuilder(long workspaceId) {
        return new Builder(workspaceId);
    }

    /**
     * Zoho user ids that are never set on the Builder stay 0, not -1, and are copied as 0. The
     * context's getters would then look up id 0.
     */
    public static final class Builder {

        private final long workspaceId;
        private long initiatingOrgOwnerZohoUserId;
        private long existingOrgOwnerZohoUserId;
        private long proposedOrgOwnerZohoUserId;
        private boolean isUserValidationRequired;
        private Workspace.CreatorVersion creatorVersion;
        private Workspace.BundleOrgType bundleOrgType;

        private Builder(long workspaceId) {
            this.workspaceId = workspaceId;
        }

        /**
         * If this is never called the flag stays false, and the built context reports false from
         * isUserValidationRequired.
         */
        public Builder setUserValidationRequired(boolean isUserValidationRequired) {
            this.isUserValidationRequired = isUserValidationRequired;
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
         * Only creatorVersion and bundleOrgType are checked, and validate runs before any instance
         * is created. The Zoho user ids and the flag are copied without checks.
         */
        public OrgOwnerTransferContextImpl build() {
            if (validate()) {
                OrgOwnerTransferContextImpl orgOwnerTransferContext = new OrgOwnerTransferContextImpl();
                orgOwnerTransferContext.workspaceId = this.workspaceId;
                orgOwnerTransferContext.initiatingOrgOwnerZohoUserId = this.initiatingOrgOwnerZohoUserId;
                orgOwnerTransferContext.existingOrgOwnerZohoUserId = this.existingOrgOwnerZohoUserId;
                orgOwnerTransferContext.proposedOrgOwnerZohoUserId = this.proposedOrgOwnerZohoUserId;
                orgOwnerTransferContext.creatorVersion = this.creatorVersion;
                orgOwnerTransferContext.bundleOrgType = this.bundleOrgType;
                orgOwnerTransferContext.isUserValidationRequired = this.isUserValidationRequired;
                return orgOwnerTransferContext;
            }

            throw new IllegalArgumentException("Validation Failed for mandated params!");
        }

        /**
         * Preconditions.checkNotNull throws NullPointerException with the given message when
         * either value is null. When both checks pass, the method returns true.
         */
        private boolean validate() {
            Preconditions.checkNotNull(this.creatorVersion, "CreatorVersion cannot be null.");
            Preconditions.checkNotNull(this.bundleOrgType, "BundleOrgType cannot be null.");

            return Boolean.TRUE;
        }
    }

    @Override
    public long getWorkspaceId() {
        return workspaceId;
    }

    @Override
    public boolean isUserValidationRequired() {
        return isUserValidationRequired;
    }

    /**
     * Passes the workspace id to getCreatorUserIdByZid and caches the answer. A
     * DataAccessException is rethrown as the unchecked AuthorizationRuntimeException, and the
     * field stays -1 so a later call retries the lookup.
     */
    @Override
    public long getWorkspaceCreatorUserId() {
        try {
            if (workspaceCreatorUserId == -1) {
                workspaceCreatorUserId = publicUserMetaManagerBean.getCreatorUserIdByZid(workspaceId);
            }
        } catch (DataAccessException exception) {
            throw new AuthorizationRuntimeException(exception.getMessage(), exception);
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
     * Maps the initiating owner's Zoho user id to an account user id through AccountUsersMetaBean.
     * Any exception, checked or unchecked, is wrapped in AuthorizationRuntimeException. The
     * existing and proposed owner getters below follow the same pattern with their own id and
     * field.
     */
    @Override
    public long getInitiatingOrgOwnerUserId() {
        try {
            if (initiatingOrgOwnerUserId == -1) {
                initiatingOrgOwnerUserId = AccountUsersMetaBean.getInstance().getUserIdForZuid(initiatingOrgOwnerZohoUserId);
            }
        } catch (Exception exception) {
            throw new AuthorizationRuntimeException(exception.getMessage(), exception);
        }

        return initiatingOrgOwnerUserId;
    }

    @Override
    public long getExistingOrgOwnerUserId() {
        try {
            if (existingOrgOwnerUserId == -1) {
                existingOrgOwnerUserId = AccountUsersMetaBean.getInstance().getUserIdForZuid(existingOrgOwnerZohoUserId);
            }
        } catch (Exception exception) {
            throw new AuthorizationRuntimeException(exception.getMessage(), exception);
        }

        return existingOrgOwnerUserId;
    }

    @Override
    public long getProposedOrgOwnerUserId() {
        try {
            if (proposedOrgOwnerUserId == -1) {
                proposedOrgOwnerUserId = AccountUsersMetaBean.getInstance().getUserIdForZuid(proposedOrgOwnerZohoUserId);
            }
        } catch (Exception exception) {
            throw new AuthorizationRuntimeException(exception.getMessage(), exception);
        }

        return proposedOrgOwnerUserId;
    }

    /**
     * Resolves a creator user id from the initiating owner's Zoho user id, using the same lookup
     * as getWorkspaceCreatorUserId. Only DataAccessException is wrapped here, so other runtime
     * exceptions pass through unchanged. The existing and proposed variants mirror this.
     */
    @Override
    public long getInitiatingOrgOwnerZohoUserCreatorUserId() {
        try {
            if (initiatingOrgOwnerZohoUserCreatorUserId == -1) {
                initiatingOrgOwnerZohoUserCreatorUserId = publicUserMetaManagerBean.getCreatorUserIdByZid(initiatingOrgOwnerZohoUserId);
            }
        } catch (DataAccessException exception) {
            throw new AuthorizationRuntimeException(exception.getMessage(), exception);
        }

        return initiatingOrgOwnerZohoUserCreatorUserId;
    }

    @Override
    public long getExistingOrgOwnerZohoUserCreatorUserId() {
        try {
            if (existingOrgOwnerZohoUserCreatorUserId == -1) {
                existingOrgOwnerZohoUserCreatorUserId = publicUserMetaManagerBean.getCreatorUserIdByZid(existingOrgOwnerZohoUserId);
            }
        } catch (DataAccessException exception) {
            throw new AuthorizationRuntimeException(exception.getMessage(), exception);
        }

        return existingOrgOwnerZohoUserCreatorUserId;
    }

    @Override
    public long getProposedOrgOwnerZohoUserCreatorUserId() {
        try {
            if (proposedOrgOwnerZohoUserCreatorUserId == -1) {
                proposedOrgOwnerZohoUserCreatorUserId = publicUserMetaManagerBean.getCreatorUserIdByZid(proposedOrgOwnerZohoUserId);
            }
        } catch (DataAccessException exception) {
            throw new AuthorizationRuntimeException(exception.getMessage(), exception);
        }

        return proposedOrgOwnerZohoUserCreatorUserId;
    }

    /**
     * Relies on getWorkspaceCreatorUserId, so the first call may run two lookups. First the
     * creator user id comes from the workspace id, then the ZID details for that user are fetched
     * and their screen name is cached. Later calls return the cached name with no lookup.
     */
    @Override
    public String getWorkspaceName() {
        if (workspaceName == null) {
            workspaceName = publicUserMetaManagerBean.getZIDDetailsByCreatorUserId(getWorkspaceCreatorUserId()).getScreenName();
        }

        return workspaceName;
    }

    /**
     * Fetches the IAM user for the initiating owner through getUserFromZohoUserId and keeps it in
     * its field. The existing and proposed owner variants work the same way with their own ids.
     */
    @Override
    public User getInitiatingOrgOwnerIAMUser() throws IAMException {
        if (initiatingOrgOwnerIAMUser == null) {
            initiatingOrgOwnerIAMUser = getUserFromZohoUserId(initiatingOrgOwnerZohoUserId);
        }
        return initiatingOrgOwnerIAMUser;
    }

    @Override
    public User getExistingOrgOwnerIAMUser() throws IAMException {
        if (existingOrgOwnerIAMUser == null) {
            existingOrgOwnerIAMUser = getUserFromZohoUserId(existingOrgOwnerZohoUserId);
        }
        return existingOrgOwnerIAMUser;
    }

    @Override
    public User getProposedOrgOwnerIAMUser() throws IAMException {
        if (proposedOrgOwnerIAMUser == null) {
            proposedOrgOwnerIAMUser = getUserFromZohoUserId(proposedOrgOwnerZohoUserId);
        }
        return proposedOrgOwnerIAMUser;
    }

    /**
     * Looks up the creator user by Zoho user id through CreatorIAMUtil and caches it. The other
     * two owner getters repeat this for their own role.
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

    /**
     * Turns the numeric id into its decimal string for getUserFromZUID, so 12345 becomes "12345".
     * An IAMException is rewrapped as an unchecked RuntimeException, so callers receive that
     * RuntimeException despite the throws clause.
     */
    private User getUserFromZohoUserId(long zohoUserId) throws IAMException {
        try {
            return IAMProxy.getInstance().getUserAPI().getUserFromZUID(String.valueOf(zohoUserId));
        } catch (IAMException e) {
            throw new RuntimeException(e);
        }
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
     * Compares only the values set through the Builder. Two contexts built from the same inputs
     * are equal whether or not either one has run its lookups.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        OrgOwnerTransferContextImpl that = (OrgOwnerTransferContextImpl) o;

        return workspaceId == that.workspaceId &&
                isUserValidationRequired == that.isUserValidationRequired &&
                initiatingOrgOwnerZohoUserId == that.initiatingOrgOwnerZohoUserId &&
                existingOrgOwnerZohoUserId == that.existingOrgOwnerZohoUserId &&
                proposedOrgOwnerZohoUserId == that.proposedOrgOwnerZohoUserId &&
                creatorVersion == that.creatorVersion &&
                bundleOrgType == that.bundleOrgType;
    }

    /**
     * Hashes the same seven fields that equals compares, so equal contexts always get equal hash
     * codes.
     */
    @Override
    public int hashCode() {
        return Objects.hash(workspaceId, isUserValidationRequired, initiatingOrgOwnerZohoUserId,
                existingOrgOwnerZohoUserId, proposedOrgOwnerZohoUserId, creatorVersion, bundleOrgType);
    }

    /**
     * Prints only the builder-set values and calls no getter, so toString never starts a lookup or
     * a remote call.
     */
    @Override
    public String toString() {
        return "OrgOwnerTransferContext" + '{' +
                "workspaceId=" + workspaceId +
                ", isUserValidationRequired=" + isUserValidationRequired +
                ", initiatingOrgOwnerZohoUserId=" + initiatingOrgOwnerZohoUserId +
                ", existingOrgOwnerZohoUserId=" + existingOrgOwnerZohoUserId +
                ", proposedOrgOwnerZohoUserId=" + proposedOrgOwnerZohoUserId +
                ", creatorVersion=" + creatorVersion +
                ", bundleOrgType=" + bundleOrgType +
                '}';
    }
}

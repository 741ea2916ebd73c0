/*
 * Supplies the steps for moving a workspace's org ownership from one user to another: validation
 * checks, role and permission changes, workspace mapping updates, cache invalidation, analytics
 * ownership transfer and notification mails. getInstance picks one lazily created subclass per
 * Creator version; the subclasses supply the version-specific steps declared abstract here and
 * inherit the shared ones. Each step is a separate public method, so the caller decides the order
 * in which they run. The methods keep no per-transfer state and work only from their arguments and
 * from the helper singletons taken at construction.
 */
package com.zoho.creator.authz.manager;

import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.Singleton;
import com.zoho.commons.SingletonEncapsulate;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authz.account.User;
import com.zoho.creator.authz.adapter.OrgOwnerTransferAdapter;
import com.zoho.creator.authz.dao.publicdb.DefaultWorkspaceDao;
import com.zoho.creator.authz.dao.publicdb.UserWorkspaceMappingDao;
import com.zoho.creator.authz.dao.userdb.ApplicationOwnerDao;
import com.zoho.creator.authz.dao.userdb.UserPermissionDao;
import com.zoho.creator.authz.exception.OrgOwnerTransferException;
import com.zoho.creator.authz.exception.PublicUserException;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.integrator.CreatorIAMIntegrator;
import com.zoho.creator.authz.internal.manager.C5OrgOwnerTransferManagerImpl;
import com.zoho.creator.authz.internal.manager.C6OrgOwnerTransferManagerImpl;
import com.zoho.creator.authz.internal.processor.MyUsersProcessorImpl;
import com.zoho.creator.authz.internal.publicuser.PublicUserHelperImpl;
import com.zoho.creator.authz.internal.util.OrgOwnerTransferUtil;
import com.zoho.creator.authz.internal.validator.org.user.OrgUserValidatorImpl;
import com.zoho.creator.authz.processor.MyUsersProcessor;
import com.zoho.creator.authz.publicuser.PublicUserHelper;
import com.zoho.creator.authz.util.AuthConstants;
import com.zoho.creator.authz.validator.org.user.OrgUserValidator;
import com.zoho.creator.authz.workspace.Workspace;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class OrgOwnerTransferManager implements Singleton {

    /**
     * One holder per version, so the Creator 5 and Creator 6 managers are separate singletons that
     * can both exist at the same time.
     */
    private static final SingletonEncapsulate<OrgOwnerTransferManager> C5_ORG_OWNER_TRANSFER_MANAGER_SINGLETON_ENCAPSULATE = SingletonEncapsulate
        .newInstance();
    private static final SingletonEncapsulate<OrgOwnerTransferManager> C6_ORG_OWNER_TRANSFER_MANAGER_SINGLETON_ENCAPSULATE = SingletonEncapsulate
        .newInstance();
    /**
     * Keys of each error object put into the arrays built by getOrgValidationErrorCodes; they are
     * protected so subclasses can use them too.
     */
    protected static final String CODE = "code";
    protected static final String MESSAGE = "message";
    /**
     * Collaborators are fetched once from their own getInstance methods when a subclass instance
     * is built; the protected ones are also open to the version-specific subclasses.
     */
    private final DefaultWorkspaceDao defaultWorkspaceDao = DefaultWorkspaceDao.getInstance();
    private final OrgOwnerTransferAdapter orgOwnerTransferAdapter = OrgOwnerTransferAdapter.getInstance();
    private final UserWorkspaceMappingDao userWorkspaceMappingDao = UserWorkspaceMappingDao.getInstance();
    private final PublicUserMetaManagerBean publicUserMetaManagerBean = PublicUserMetaManagerBeanImpl.getInstance();
    protected final ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
    protected final OrgUserValidator orgUserValidator = OrgUserValidatorImpl.getInstance();
    protected final MyUsersProcessor myUsersProcessor = MyUsersProcessorImpl.getInstance();
    protected final PublicUserHelper publicUserHelper = PublicUserHelperImpl.getInstance();
    protected final UserPermissionDao userPermissionDao = UserPermissionDao.getInstance();
    protected final ApplicationOwnerDao applicationOwnerDao = ApplicationOwnerDao.getInstance();
    protected final CreatorIAMIntegrator creatorIAMIntegrator = CreatorIAMIntegrator.getInstance();

    /**
     * The subclass instance is created on the first request for its version, and the same instance
     * is returned afterwards. Any version other than CREATOR_5 or CREATOR_6 gets an
     * IllegalArgumentException. A null version fails with a NullPointerException from the enum
     * switch before default is reached.
     */
    public static OrgOwnerTransferManager getInstance(Workspace.CreatorVersion creatorVersion) {
        switch (creatorVersion) {
            case CREATOR_5:
                return C5_ORG_OWNER_TRANSFER_MANAGER_SINGLETON_ENCAPSULATE
                    .initializeIfNotAndGet(C5OrgOwnerTransferManagerImpl::new);
            case CREATOR_6:
                return C6_ORG_OWNER_TRANSFER_MANAGER_SINGLETON_ENCAPSULATE
                    .initializeIfNotAndGet(C6OrgOwnerTransferManagerImpl::new);
            default:
                throw new IllegalArgumentException("Invalid Workspace Creator Version : " + creatorVersion);
        }
    }

    public abstract JSONArray getProposedOrgOwnerValidationErrorCodes(long proposedOrgOwnerZohoUserId)
        throws Exception;

    public abstract void validateUserPermission(long proposedOrgOwnerUserId, boolean isAuthorizedOrgUserRequired)
        throws UserException;

    public abstract void demoteUserToOrgUser(long existingOrgOwnerZohoUserCreatorUserId, long userId,
        long proposedOrgOwnerUserId) throws DataAccessException;

    public abstract void transferAllAppsOwnershipToOrgOwner(long proposedOrgOwnerUserId) throws DataAccessException;

    /**
     * Collects every failing org-level check instead of stopping at the first, each as an object
     * with CODE and MESSAGE; an empty array means both checks passed. For example, an org-migrated
     * workspace whose pivot reports are configured with the analytics system org model yields one
     * entry, WORKSPACE_IS_ORG_MIGRATED.
     */
    public JSONArray getOrgValidationErrorCodes(long workspaceId) throws DataAccessException {
        JSONArray errorCodes = new JSONArray();
        if (publicUserHelper.isOrgMigratedWorkspace(workspaceId)) {
            JSONObject errorCode = new JSONObject();
            errorCode.put(CODE, PublicUserException.InternalErrorCode.WORKSPACE_IS_ORG_MIGRATED.getCode());
            errorCode.put(MESSAGE, PublicUserException.InternalErrorCode.WORKSPACE_IS_ORG_MIGRATED.getMessage());
            errorCodes.put(errorCode);
        }
        // This check takes no workspace id, so its outcome does not depend on the workspaceId
        // passed in.
        if (!orgOwnerTransferAdapter.doesPivotReportsConfiguredWithAnalyticsSystemOrgModel()) {
            JSONObject errorCode = new JSONObject();
            errorCode.put(CODE,
                OrgOwnerTransferException.InternalErrorCode.PIVOT_REPORTS_NOT_CONFIGURED_WITH_ANALYTICS_SYSTEM_ORG_MODEL
                    .getCode());
            errorCode.put(MESSAGE,
                OrgOwnerTransferException.InternalErrorCode.PIVOT_REPORTS_NOT_CONFIGURED_WITH_ANALYTICS_SYSTEM_ORG_MODEL
                    .getMessage());
            errorCodes.put(errorCode);
        }
        return errorCodes;
    }

    /**
     * Runs four updates in sequence, and nothing here undoes the earlier ones if a later call
     * throws. First the IAM org member role is set, using the literal value 102 and ACTIVE status,
     * keyed by the Zoho user id. Then, keyed by proposedOrgOwnerUserId, the user's name is set to
     * the workspace's screen name, the role becomes SUPER_ADMIN, and finally that user's rows are
     * deleted through userPermissionDao.
     */
    public void promoteUserToOrgOwner(long workspaceId, long proposedOrgOwnerZohoUserId,
        long proposedOrgOwnerUserId) throws DataAccessException {
        creatorIAMIntegrator.updateServiceOrgMemberRole(workspaceId, proposedOrgOwnerZohoUserId,
            102, User.ActivityStatus.ACTIVE);
        myUsersProcessor.updateUserName(proposedOrgOwnerUserId, publicUserHelper.getScreenName(workspaceId));
        myUsersProcessor.updateRole(proposedOrgOwnerUserId, User.Role.SUPER_ADMIN);
        userPermissionDao.delete(proposedOrgOwnerUserId);
    }

    /**
     * Writes only when the proposed owner's current default workspace differs, so repeated calls
     * cause no extra update. For example, with a current default of 500 and workspaceCreatorUserId
     * 500 nothing is written; with 400 and 500 the default is updated to 500. The ZID details and
     * their default workspace entity must exist for the proposed owner, because neither is
     * null-checked.
     */
    public void assignDefaultWorkspaceToOrgOwner(long proposedOrgOwnerZohoUserCreatorUserId,
        long workspaceCreatorUserId) throws DataAccessException {
        ZIDDetails workspaceZidDetails = publicUserMetaManagerBean
            .getZIDDetailsByCreatorUserId(proposedOrgOwnerZohoUserCreatorUserId);
        long defaultWorkspaceCreatorUserId = workspaceZidDetails.getDefaultWorkspaceEntity().getSpaceIdCreatorUserId();
        if (defaultWorkspaceCreatorUserId != workspaceCreatorUserId) {
            defaultWorkspaceDao.update(proposedOrgOwnerZohoUserCreatorUserId, workspaceCreatorUserId);
        }
    }

    public void assignOwnWorkspaceToOrgOwner(long proposedOrgOwnerZohoUserCreatorUserId,
        long existingOrgOwnerZohoUserCreatorUserId, long workspaceCreatorUserId) throws DataAccessException {
        // The existing owner's mapping is deleted before the proposed owner's mapping is inserted;
        // the delete takes only the existing owner's id, not the workspace id.
        userWorkspaceMappingDao.delete(existingOrgOwnerZohoUserCreatorUserId);
        userWorkspaceMappingDao.insert(proposedOrgOwnerZohoUserCreatorUserId, workspaceCreatorUserId);
    }

    /**
     * Both cached entries belong to the proposed owner: one is looked up by ZID, the other by
     * creator user id.
     */
    public void invalidatePublicUserMeta(long proposedOrgOwnerCreatorZid,
        long proposedOrgOwnerZohoUserCreatorUserId) {
        publicUserMetaManagerBean.invalidateCreatorUserIdForZid(proposedOrgOwnerCreatorZid);
        publicUserMetaManagerBean.invalidateZidDetailsForCreatorUserId(proposedOrgOwnerZohoUserCreatorUserId);
    }

    public void transferAnalyticsOrgOwnership(long proposedOrgOwnerZohoUserId) {
        orgOwnerTransferAdapter.transferAnalyticsOrgOwnership(proposedOrgOwnerZohoUserId);
    }

    /**
     * The initiating owner is both the recipient and the initiator of this mail.
     */
    public void notifyInitiatingOrgOwner(String workspaceName,
        CreatorUser initiatingOrgOwnerCreatorUser) {
        OrgOwnerTransferUtil.processMail(AuthConstants.EmailTemplate.INITIATING_ORG_OWNER_NOTIFICATION, workspaceName,
            initiatingOrgOwnerCreatorUser, initiatingOrgOwnerCreatorUser);
    }

    /**
     * The three notify methods differ only in template and recipient; the initiating owner is
     * always passed as the last argument.
     */
    public void notifyExistingOrgOwner(String workspaceName, CreatorUser existingOrgOwnerCreatorUser,
        CreatorUser initiatingOrgOwnerCreatorUser) {
        OrgOwnerTransferUtil.processMail(AuthConstants.EmailTemplate.EXISTING_ORG_OWNER_NOTIFICATION, workspaceName,
            existingOrgOwnerCreatorUser, initiatingOrgOwnerCreatorUser);
    }

    public void notifyProposedOrgOwner(String workspaceName, CreatorUser proposedOrgOwnerCreatorUser,
        CreatorUser initiatingOrgOwnerCreatorUser) {
        OrgOwnerTransferUtil.processMail(AuthConstants.EmailTemplate.PROPOSED_ORG_OWNER_NOTIFICATION, workspaceName,
            proposedOrgOwnerCreatorUser, initiatingOrgOwnerCreatorUser);
    }
}

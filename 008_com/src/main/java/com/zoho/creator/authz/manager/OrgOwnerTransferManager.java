/*
 * Supplies the shared steps for handing an organization's owner role from one user to another,
 * while version-specific subclasses for CREATOR_5 and CREATOR_6 fill in validation, demotion and
 * app ownership transfer. getInstance picks one singleton per version and creates it lazily, and
 * each instance takes its DAOs, validators and helpers from their singletons once, in the
 * constructor. The concrete steps cover pre-checks that return error codes as JSON, promotion of
 * the new owner in IAM and in the local user table, moving the default and owned workspace
 * mappings, clearing cached public user metadata, the analytics ownership hand-off and
 * notification mails. None of these methods calls another, so the caller sets the order of the
 * steps.
 */
package com.zoho.creator.authz.manager;

import com.adventnet.iam.IAMException;
import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.Singleton;
import com.zoho.commons.SingletonEncapsulate;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authz.adapter.OrgOwnerTransferAdapter;
import com.zoho.creator.authz.dao.publicdb.DefaultWorkspaceDao;
import com.zoho.creator.authz.dao.publicdb.UserWorkspaceMappingDao;
import com.zoho.creator.authz.dao.userdb.ApplicationOwnerDao;
import com.zoho.creator.authz.dao.userdb.UserPermissionDao;
import com.zoho.creator.authz.exception.OrgOwnerTransferException;
import com.zoho.creator.authz.exception.PublicUserException;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.iam.IAMServiceOrg;
import com.zoho.creator.authz.integrator.IAMIntegrator;
import com.zoho.creator.authz.internal.manager.C5OrgOwnerTransferManagerImpl;
import com.zoho.creator.authz.internal.manager.C6OrgOwnerTransferManagerImpl;
import com.zoho.creator.authz.internal.processor.MyUsersProcessorImpl;
import com.zoho.creator.authz.internal.publicuser.PublicUserHelperImpl;
import com.zoho.creator.authz.internal.util.OrgOwnerTransferUtil;
import com.zoho.creator.authz.internal.validator.org.user.OrgUserValidatorImpl;
import com.zoho.creator.authz.processor.MyUsersProcessor;
import com.zoho.creator.authz.publicuser.PublicUserHelper;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.authz.util.AuthConstants;
import com.zoho.creator.authz.validator.org.user.OrgUserValidator;
import com.zoho.creator.authz.workspace.Workspace;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class OrgOwnerTransferManager implements Singleton
{
    /**
     * Each version has its own holder, so the CREATOR_5 and CREATOR_6 managers are each created
     * once, on first request, and never share an instance.
     */
    private static final SingletonEncapsulate<OrgOwnerTransferManager> C5_ORG_OWNER_TRANSFER_MANAGER_SINGLETON_ENCAPSULATE =SingletonEncapsulate.newInstance();
	private static final SingletonEncapsulate<OrgOwnerTransferManager> C6_ORG_OWNER_TRANSFER_MANAGER_SINGLETON_ENCAPSULATE =SingletonEncapsulate.newInstance();
	/**
	 * Keys of each JSON error object built by getOrgValidationErrorCodes; they are protected so
	 * subclasses can build objects of the same shape.
	 */
	protected static final String CODE = "code";
	protected static final String MESSAGE = "message";
    
    private final DefaultWorkspaceDao defaultWorkspaceDao;
	private final OrgOwnerTransferAdapter orgOwnerTransferAdapter;
	private final UserWorkspaceMappingDao userWorkspaceMappingDao;
	private final PublicUserMetaManagerBean publicUserMetaManagerBean;

	/**
	 * These protected collaborators are open to the version-specific subclasses; the private ones
	 * above can be used only by the concrete steps in this class.
	 */
	protected final ZCAccountUsers zcAccountUsers;
	protected final OrgUserValidator orgUserValidator;
	protected final MyUsersProcessor myUsersProcessor;
	protected final PublicUserHelper publicUserHelper;
	protected final UserPermissionDao userPermissionDao;
	protected final ApplicationOwnerDao applicationOwnerDao;
	protected final IAMIntegrator creatorIAMIntegrator;

	protected OrgOwnerTransferManager()
	{
        this.defaultWorkspaceDao = DefaultWorkspaceDao.getInstance();
		this.orgOwnerTransferAdapter = OrgOwnerTransferAdapter.getInstance();
		this.userWorkspaceMappingDao = UserWorkspaceMappingDao.getInstance();
		this.publicUserMetaManagerBean = PublicUserMetaManagerBeanImpl.getInstance();

        this.zcAccountUsers = ZCAccountUsers.getInstance();
		this.orgUserValidator = OrgUserValidatorImpl.getInstance();
		this.myUsersProcessor = MyUsersProcessorImpl.getInstance();
		this.publicUserHelper = PublicUserHelperImpl.getInstance();
		this.userPermissionDao = UserPermissionDao.getInstance();
		this.applicationOwnerDao = ApplicationOwnerDao.getInstance();
		this.creatorIAMIntegrator = IAMIntegrator.getInstance();
	}

	public static OrgOwnerTransferManager getInstance(Workspace.CreatorVersion creatorVersion)
	{
		// A null creatorVersion makes the switch throw NullPointerException before it reaches
		// default; any other constant without a case gets IllegalArgumentException.
		switch (creatorVersion)
		{
			case CREATOR_5:
				return C5_ORG_OWNER_TRANSFER_MANAGER_SINGLETON_ENCAPSULATE.initializeIfNotAndGet(C5OrgOwnerTransferManagerImpl::new);
			case CREATOR_6:
				return C6_ORG_OWNER_TRANSFER_MANAGER_SINGLETON_ENCAPSULATE.initializeIfNotAndGet(C6OrgOwnerTransferManagerImpl::new);
			default:
				throw new IllegalArgumentException("Invalid Workspace Creator Version : " + creatorVersion);
		}
    }

	public abstract JSONArray getProposedOrgOwnerValidationErrorCodes(long zohoUserId) throws Exception;

	public abstract void validateUserPermission(long userId, boolean isOrgOwnerCheck) throws UserException;

	/**
	 * Runs both checks independently and collects every failure, so the result holds zero, one or
	 * two {code, message} objects, and an empty array means neither problem was found. For
	 * example, a workspace that is org-migrated and whose pivot reports are not configured yields
	 * two entries, in that order.
	 */
	public JSONArray getOrgValidationErrorCodes(long workspaceId) throws DataAccessException
	{
		JSONArray errorCodes = new JSONArray();
		if(publicUserHelper.isOrgMigratedWorkspace(workspaceId))
		{
			JSONObject errorCode = new JSONObject();
			errorCode.put(CODE, PublicUserException.InternalErrorCode.WORKSPACE_IS_ORG_MIGRATED.getCode());
			errorCode.put(MESSAGE, PublicUserException.InternalErrorCode.WORKSPACE_IS_ORG_MIGRATED.getMessage());
			errorCodes.put(errorCode);
		}
		if(!orgOwnerTransferAdapter.doesPivotReportsConfiguredWithAnalyticsSystemOrgModel())
		{
			JSONObject errorCode = new JSONObject();
			errorCode.put(CODE, OrgOwnerTransferException.InternalErrorCode.PIVOT_REPORTS_NOT_CONFIGURED_WITH_ANALYTICS_SYSTEM_ORG_MODEL.getCode());
			errorCode.put(MESSAGE, OrgOwnerTransferException.InternalErrorCode.PIVOT_REPORTS_NOT_CONFIGURED_WITH_ANALYTICS_SYSTEM_ORG_MODEL.getMessage());
			errorCodes.put(errorCode);
		}
		return errorCodes;
	}

	/**
	 * Updates the IAM service org first; if that call throws, the name, role and permission
	 * changes below are not made. After the IAM update, the user's name is set to the workspace's
	 * screen name, the stored role becomes SUPER_ADMIN and the user's rows in the user permission
	 * table are deleted.
	 */
	public void promoteUserToOrgOwner(long workspaceId, long proposedOrgOwnerZohoUserId, long proposedOrgOwnerUserId) throws DataAccessException, IAMException
	{
		creatorIAMIntegrator.getServiceOrg(workspaceId).updateServiceOrgMemberRole(proposedOrgOwnerZohoUserId, IAMServiceOrg.IAMUserRole.SUPER_ADMIN);
		myUsersProcessor.updateUserName(proposedOrgOwnerUserId, publicUserHelper.getScreenName(workspaceId));
		myUsersProcessor.updateRole(proposedOrgOwnerUserId, User.RoleInDB.SUPER_ADMIN);
		userPermissionDao.delete(proposedOrgOwnerUserId);
	}

	public abstract void demoteUserToOrgUser(long workspaceId, long zohoUserId, long userId) throws DataAccessException, IAMException;

	public abstract void transferAllAppsOwnershipToOrgOwner(long proposedOrgOwnerUserId) throws DataAccessException;

	/**
	 * Looks up the proposed owner's ZID details by creator user id and rewrites the default
	 * workspace only when it points somewhere else. For example, a default of 42 against workspace
	 * 57 triggers an update, while 57 against 57 leaves it untouched.
	 */
	public void assignDefaultWorkspaceToOrgOwner(long proposedOrgOwnerZohoUserCreatorUserId, long workspaceCreatorUserId) throws DataAccessException
	{
		ZIDDetails workspaceZidDetails = publicUserMetaManagerBean.getZIDDetailsByCreatorUserId(proposedOrgOwnerZohoUserCreatorUserId);
		long defaultWorkspaceCreatorUserId = workspaceZidDetails.getDefaultWorkspaceEntity().getSpaceIdCreatorUserId();
		if(defaultWorkspaceCreatorUserId != workspaceCreatorUserId)
		{
			defaultWorkspaceDao.update(proposedOrgOwnerZohoUserCreatorUserId, workspaceCreatorUserId);
		}
	}

	public void assignOwnWorkspaceToOrgOwner(long proposedOrgOwnerZohoUserCreatorUserId, long existingOrgOwnerZohoUserCreatorUserId, long workspaceCreatorUserId) throws DataAccessException
	{
		// The existing owner's workspace mapping is removed first and the proposed owner is mapped
		// afterwards; if the insert fails, the earlier delete is not undone here.
		userWorkspaceMappingDao.delete(existingOrgOwnerZohoUserCreatorUserId);
		userWorkspaceMappingDao.insert(proposedOrgOwnerZohoUserCreatorUserId, workspaceCreatorUserId);
	}

	public void invalidatePublicUserMeta(long creatorZid, long creatorUserId)
	{
		// Clears both cached entries: the creator user id held for the ZID and the ZID details
		// held for the creator user id.
		publicUserMetaManagerBean.invalidateCreatorUserIdForZid(creatorZid);
		publicUserMetaManagerBean.invalidateZidDetailsForCreatorUserId(creatorUserId);
	}

	public void transferAnalyticsOrgOwnership(long proposedOrgOwnerZohoUserId)
	{
		orgOwnerTransferAdapter.transferAnalyticsOrgOwnership(proposedOrgOwnerZohoUserId);
	}

	public void notifyInitiatingOrgOwner(String workspaceName, CreatorUser initiatingOrgOwnerCreatorUser)
	{
		// The initiating owner is passed as both the recipient and the initiator for the mail
		// template.
		OrgOwnerTransferUtil.processMail(AuthConstants.EmailTemplate.INITIATING_ORG_OWNER_NOTIFICATION, workspaceName, initiatingOrgOwnerCreatorUser, initiatingOrgOwnerCreatorUser);
	}

	public void notifyExistingOrgOwner(String workspaceName, CreatorUser existingOrgOwnerCreatorUser, CreatorUser initiatingOrgOwnerCreatorUser)
	{
		// Unlike notifyInitiatingOrgOwner, the recipient and the initiator differ here; each
		// notify method uses its own template.
		OrgOwnerTransferUtil.processMail(AuthConstants.EmailTemplate.EXISTING_ORG_OWNER_NOTIFICATION, workspaceName, existingOrgOwnerCreatorUser, initiatingOrgOwnerCreatorUser);
	}

	public void notifyProposedOrgOwner(String workspaceName, CreatorUser proposedOrgOwnerCreatorUser, CreatorUser initiatingOrgOwnerCreatorUser)
	{
		OrgOwnerTransferUtil.processMail(AuthConstants.EmailTemplate.PROPOSED_ORG_OWNER_NOTIFICATION, workspaceName, proposedOrgOwnerCreatorUser, initiatingOrgOwnerCreatorUser);
	}
}

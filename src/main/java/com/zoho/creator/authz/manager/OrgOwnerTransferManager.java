/*
 * Carries out a transfer of a workspace's org ownership, with a per-version singleton subclass
 * (Creator 5 or Creator 6) supplying the abstract validation, app-transfer and demotion steps
 * while this base class holds the shared ones. addUser puts the proposed owner into the user DB,
 * the public DB, the IAM service org and shared workspaces, setting one bit in transactionStatus
 * after each step so a failure can undo only the steps that finished. promoteUserToOrgOwner raises
 * that user to super admin in IAM and MyUsers and moves integrated-service ownership. The
 * remaining public methods cover default and own workspace mapping, cache invalidation, portal
 * reauthentication, notification mails and the audit row. userDao and transactionStatus are
 * instance state shared by one addUser run on a singleton, so addUser is synchronized.
 */
package com.zoho.creator.authz.manager;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.iam.IAMException;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.google.common.base.Preconditions;
import com.zoho.commons.Singleton;
import com.zoho.commons.SingletonEncapsulate;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authz.adapter.OrgOwnerTransferAdapter;
import com.zoho.creator.authz.context.OrgOwnerTransferContext;
import com.zoho.creator.authz.dao.publicdb.CreatorUserDao;
import com.zoho.creator.authz.dao.publicdb.DefaultWorkspaceDao;
import com.zoho.creator.authz.dao.publicdb.UserWorkspaceMappingDao;
import com.zoho.creator.authz.dao.publicdb.ZuidsDao;
import com.zoho.creator.authz.dao.userdb.ApplicationDao;
import com.zoho.creator.authz.dao.userdb.ApplicationOwnerDao;
import com.zoho.creator.authz.dao.userdb.UserDao;
import com.zoho.creator.authz.dao.userdb.UserPermissionDao;
import com.zoho.creator.authz.exception.AppOwnerTransferException;
import com.zoho.creator.authz.exception.OrgOwnerTransferException;
import com.zoho.creator.authz.exception.PublicUserException;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.helper.PublicUserHelper;
import com.zoho.creator.authz.helper.WebApplicationHelper;
import com.zoho.creator.authz.iam.IAMHelper;
import com.zoho.creator.authz.iam.IAMServiceOrg;
import com.zoho.creator.authz.integrator.IAMIntegrator;
import com.zoho.creator.authz.internal.helper.PublicUserHelperImpl;
import com.zoho.creator.authz.internal.helper.WebApplicationHelperImpl;
import com.zoho.creator.authz.internal.iam.IAMHelperImpl;
import com.zoho.creator.authz.internal.manager.C5OrgOwnerTransferManagerImpl;
import com.zoho.creator.authz.internal.manager.C6OrgOwnerTransferManagerImpl;
import com.zoho.creator.authz.internal.processor.MyUsersProcessorImpl;
import com.zoho.creator.authz.internal.util.OrgOwnerTransferUtil;
import com.zoho.creator.authz.internal.validator.org.user.OrgUserValidatorImpl;
import com.zoho.creator.authz.processor.MyUsersProcessor;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.authz.util.AuthConstants;
import com.zoho.creator.authz.validator.org.user.OrgUserValidator;
import com.zoho.creator.authz.workspace.Workspace;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.tempuserdetails.TempUserDetailsUtil;

import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Base of the two version-specific managers; callers obtain an instance through getInstance and
 * never construct one directly.
 */
public abstract class OrgOwnerTransferManager implements Singleton
{
	private static final Logger LOGGER = Logger.getLogger(OrgOwnerTransferManager.class.getName());

	/**
	 * Lazily holds the single Creator 5 manager, created on the first getInstance call for that
	 * version.
	 */
	private static final SingletonEncapsulate<OrgOwnerTransferManager> C5_ORG_OWNER_TRANSFER_MANAGER_SINGLETON_ENCAPSULATE = SingletonEncapsulate.newInstance();

	/**
	 * Lazily holds the single Creator 6 manager, kept apart from the Creator 5 holder so each
	 * version gets its own instance.
	 */
	private static final SingletonEncapsulate<OrgOwnerTransferManager> C6_ORG_OWNER_TRANSFER_MANAGER_SINGLETON_ENCAPSULATE = SingletonEncapsulate.newInstance();

	/**
	 * Replaced at the start of every addUser call and read by the private add helpers and the
	 * rollback, so all of them act on the same user record.
	 */
	private UserDao userDao;

	// Bit flags of the completed steps, used to roll back on failure
	private Integer transactionStatus=0;

	/**
	 * JSON key for the numeric code in each entry returned by getOrgValidationErrorCodes.
	 */
	public final static String CODE = "error_code";

	/**
	 * JSON key for the readable text paired with CODE in each error entry.
	 */
	public final static String MESSAGE = "message";

	private final DefaultWorkspaceDao defaultWorkspaceDao = DefaultWorkspaceDao.getInstance();

	private final OrgOwnerTransferAdapter orgOwnerTransferAdapter = OrgOwnerTransferAdapter.getInstance();

	private final UserWorkspaceMappingDao userWorkspaceMappingDao = UserWorkspaceMappingDao.getInstance();

	private final PublicUserMetaManagerBean publicUserMetaManagerBean = PublicUserMetaManagerBeanImpl.getInstance();

	private final MetaManagerBean metaManagerBean = MetaManagerBeanImpl.getInstance();

	protected final ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();

	protected final OrgUserValidator orgUserValidator = OrgUserValidatorImpl.getInstance();

	protected final MyUsersProcessor myUsersProcessor = MyUsersProcessorImpl.getInstance();

	protected final PublicUserHelper publicUserHelper = PublicUserHelperImpl.getInstance();

	protected final WebApplicationHelper webApplicationHelper = WebApplicationHelperImpl.getInstance();

	protected final IAMHelper iamHelper = IAMHelperImpl.getInstance();

	protected final UserPermissionDao userPermissionDao  = UserPermissionDao.getInstance();

	protected final ApplicationOwnerDao applicationOwnerDao = ApplicationOwnerDao.getInstance();

	protected final ApplicationDao applicationDao = ApplicationDao.getInstance();

	protected final IAMIntegrator creatorIAMIntegrator = IAMIntegrator.getInstance();

	/**
	 * Maps a Creator version to its singleton, so repeated calls with CREATOR_6 return the same C6
	 * instance; any other constant throws IllegalArgumentException, and a null version fails in
	 * the switch with a NullPointerException.
	 */
	public static OrgOwnerTransferManager getInstance(Workspace.CreatorVersion creatorVersion)
	{
		switch(creatorVersion)
		{
			case CREATOR_5 -> {
				return C5_ORG_OWNER_TRANSFER_MANAGER_SINGLETON_ENCAPSULATE.initializeIfNotAndGet(C5OrgOwnerTransferManagerImpl::new);
			}

			case CREATOR_6 -> {
				return C6_ORG_OWNER_TRANSFER_MANAGER_SINGLETON_ENCAPSULATE.initializeIfNotAndGet(C6OrgOwnerTransferManagerImpl::new);
			}

			default -> throw new IllegalArgumentException("Invalid Workspace Creator Version : " + creatorVersion);
		}
	}

	/**
	 * Runs two independent org-level checks and appends one {error_code, message} object for each
	 * that fails, so the result has zero, one or two entries; an empty array means both passed,
	 * and the result is logged at SEVERE either way.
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
		LOGGER.log(Level.SEVERE, "[SUPER_ADMIN_CHANGE] Org Validation -> " + " WorkspaceID :: {0}, ErrorCodes :: {1}", new Object[]{workspaceId, errorCodes});
		return errorCodes;
	}

	/**
	 * Adds the proposed owner in four ordered steps: user DB row (with public DB rows), service
	 * org membership, then shared workspaces. Any exception triggers rollback of the steps whose
	 * bits are set and is rethrown wrapped in RuntimeException.
	 */
	public synchronized void addUser(OrgOwnerTransferContext orgOwnerTransferContext) throws DataAccessException, IAMException, IllegalAccessException
	{
		// Binds a fresh UserDao to this context; the rollback below must use this same instance to
		// delete what it inserted.
		userDao = UserDao.getInstance(orgOwnerTransferContext);
		// Cleared so bits left by an earlier call on this singleton cannot trigger rollback of
		// steps this call never ran.
		transactionStatus = 0;
		try
		{
			// When the user limit is already reached, nothing is added and the method returns
			// normally without any error being raised.
			if (isPreValidationSuccessful(orgOwnerTransferContext.getWorkspaceId()))
			{
				addUserToCreator(orgOwnerTransferContext);
				addMemberToServiceOrg(orgOwnerTransferContext.getWorkspaceId());
				addSharedWorkspaces();
				LOGGER.log(Level.SEVERE, "[SUPER_ADMIN_CHANGE] -> OrgOwnershipTransferManager::addToPublicDB :: Addition to Creator from Zoho One is successful" +
						"\nWorkspace ID : {0}" +
						"\nUser ZUID : {1}", new Object[]{orgOwnerTransferContext.getWorkspaceId(), orgOwnerTransferContext.getProposedOrgOwnerZohoUserId()});
			}
		}
		catch (Exception e)
		{
			// Each completed step is undone by testing its own bit. For example, if
			// addSharedWorkspaces throws after the public rows were inserted, USER_ADDED,
			// PUBLIC_DB_ADDED and SERVICE_ORG_ADDED are set, so the user row, public user and
			// service org membership are removed while SHARED_WORKSPACE_ADDED stays unset.
			if((transactionStatus & UserDao.TransactionStatus.USER_ADDED.intValue()) == UserDao.TransactionStatus.USER_ADDED.intValue())
			{
				userDao.delete();
			}
			if((transactionStatus & UserDao.TransactionStatus.PUBLIC_DB_ADDED.intValue()) == UserDao.TransactionStatus.PUBLIC_DB_ADDED.intValue())
			{
				// Removes the public creator user by the proposed owner's ZUID; the bit is only
				// set when addToPublicDB inserted that user itself.
				CreatorUserDao.getInstance().delete(orgOwnerTransferContext.getProposedOrgOwnerZohoUserId());
			}
			if((transactionStatus & UserDao.TransactionStatus.SERVICE_ORG_ADDED.intValue()) == UserDao.TransactionStatus.SERVICE_ORG_ADDED.intValue())
			{
				userDao.removeUserFromServiceOrg(orgOwnerTransferContext.getWorkspaceId());
			}
			if((transactionStatus & UserDao.TransactionStatus.SHARED_WORKSPACE_ADDED.intValue()) == UserDao.TransactionStatus.SHARED_WORKSPACE_ADDED.intValue())
			{
				// A failure while removing shared workspaces is wrapped and thrown at once, so in
				// that case the original exception is not the one that leaves this method.
				try
				{
					userDao.removeSharedWorkspaces();
				}
				catch (Exception ex)
				{
					throw new RuntimeException(ex);
				}
			}
			LOGGER.log(Level.SEVERE, "[SUPER_ADMIN_CHANGE] -> OrgOwnershipTransferManager::addToPublicDB :: Failed to add zoho one admins to creator" +
						"\nWorkspace ID : {0}" +
						"\nUser ZUID : {1}", new Object[]{orgOwnerTransferContext.getWorkspaceId(), orgOwnerTransferContext.getProposedOrgOwnerZohoUserId()});
			// Every failure, checked or not, leaves as an unchecked RuntimeException carrying the
			// original cause.
			throw new RuntimeException(e);

		}
	}

	public abstract JSONArray getProposedOrgOwnerValidationErrorCodes(long workspaceId) throws Exception;

	public abstract void validateUserPermission(long userId) throws UserException;

	/**
	 * Makes the proposed user super admin in the IAM service org before naming them its owner,
	 * then updates the MyUsers record to an active, accepted super admin, deletes that user's
	 * permission rows and hands over integrated-service ownership.
	 */
	public void promoteUserToOrgOwner(OrgOwnerTransferContext orgOwnerTransferContext) throws DataAccessException, IAMException, IllegalAccessException
	{
		IAMServiceOrg iamServiceOrg = creatorIAMIntegrator.getServiceOrg(orgOwnerTransferContext.getWorkspaceId());
		iamServiceOrg.updateServiceOrgMemberRole(orgOwnerTransferContext.getProposedOrgOwnerZohoUserId(), IAMServiceOrg.IAMUserRole.SUPER_ADMIN);
		iamServiceOrg.updateServiceOrgOwner(orgOwnerTransferContext.getProposedOrgOwnerZohoUserId());
		MyUsersProcessor.UserBean userBean = new MyUsersProcessor.UserBean();
		userBean.setStatus(User.ActivityStatus.ACTIVE.getValue());
		// The username stored is the screen name looked up for the workspace ID, not one taken
		// from the proposed owner's own record.
		userBean.setUsername(publicUserHelper.getScreenName(orgOwnerTransferContext.getWorkspaceId()));
		userBean.setEmailId(orgOwnerTransferContext.getProposedOrgOwnerCreatorUser().getPrimaryEmail());
		userBean.setRole(User.RoleInDB.SUPER_ADMIN.getIntValue());
		userBean.setInvitationStatus(User.InvitationStatus.ACCEPTED.getValue());
		myUsersProcessor.update(orgOwnerTransferContext.getProposedOrgOwnerUserId(), userBean);
		// Runs after the MyUsers update so the permission rows are removed only once the role row
		// already says super admin.
		userPermissionDao.delete(orgOwnerTransferContext.getProposedOrgOwnerUserId());
		transferOrgOwnershipForIntegratedServices(orgOwnerTransferContext.getProposedOrgOwnerZohoUserId(), orgOwnerTransferContext.getExistingOrgOwnerZohoUserId());
	}

	public abstract void transferAllAppsOwnershipToOrgOwner(long proposedOrgOwnerCreatorUserId, long proposedOrgOwnerZuid, Workspace.BundleOrgType bundleOrgType, CreatorUser creatorUser) throws MetaException, AppOwnerTransferException;

	public abstract void demoteUserToOrgUser(long workspaceId, long existingOrgOwnerUserId, long existingOrgOwnerZohoUserId) throws DataAccessException, IAMException, IllegalAccessException, ZCLSQLException;

	/**
	 * Points the proposed owner's default workspace at the given workspace: inserts a mapping when
	 * none exists, updates it when it points elsewhere (say 42 versus 77), and leaves it alone
	 * when it already equals workspaceCreatorUserId.
	 */
	public void assignDefaultWorkspaceToOrgOwner(long proposedOrgOwnerZohoUserCreatorUserId, long workspaceCreatorUserId) throws DataAccessException
	{
		ZIDDetails workspaceZidDetails = publicUserMetaManagerBean.getZIDDetailsByCreatorUserId(proposedOrgOwnerZohoUserCreatorUserId);
		if (workspaceZidDetails.getDefaultWorkspaceEntity()!= null)
		{
			long defaultWorkspaceCreatorUserId = workspaceZidDetails.getDefaultWorkspaceEntity().getSpaceIdCreatorUserId();
			if( defaultWorkspaceCreatorUserId != workspaceCreatorUserId)
			{
				defaultWorkspaceDao.update(proposedOrgOwnerZohoUserCreatorUserId, workspaceCreatorUserId );
			}
		}
		else
		{
			defaultWorkspaceDao.insert(proposedOrgOwnerZohoUserCreatorUserId, workspaceCreatorUserId);
		}
	}

	public void assignOwnWorkspaceToOrgOwner(long proposedOrgOwnerZohoUserCreatorUserId, long existingOrgOwnerZohoUserCreatorUserId, long workspaceCreatorUserId) throws DataAccessException
	{
		// The delete must come first so the workspace is mapped to the new owner and no longer to
		// the old one.
		userWorkspaceMappingDao.delete(existingOrgOwnerZohoUserCreatorUserId); //Delete the existing org owner's workspace mapping
		userWorkspaceMappingDao.insert(proposedOrgOwnerZohoUserCreatorUserId, workspaceCreatorUserId);
	}

	/**
	 * Drops two cached public-user entries, one keyed by ZID and one by creator user ID, so later
	 * reads reload them after the ownership change.
	 */
	public void invalidatePublicUserMeta(long creatorZid, long creatorUserId)
	{
		publicUserMetaManagerBean.invalidateCreatorUserIdForZid(creatorZid);
		publicUserMetaManagerBean.invalidateZidDetailsForCreatorUserId(creatorUserId);

	}

	/**
	 * Changes the owner for every portal whose ID the application DAO reports as using Zoho
	 * federated login in this workspace.
	 */
	public void reauthenticateAllPortalsWithZohoFedLogin(long workspaceId) throws ZCLSQLException
	{
		orgOwnerTransferAdapter.changeOwnerForZohoAuthClientEnabledPortals(workspaceId, applicationDao.getPortalIdsWithZohoFedLogin());
	}

	/**
	 * Analytics and Platform AI receive only the new owner's ZUID, while Sigma is given both the
	 * outgoing and the incoming owner.
	 */
	public void transferOrgOwnershipForIntegratedServices(long proposedOrgOwnerZohoUserId, long existingOrgOwnerZohoUserId)
	{
		orgOwnerTransferAdapter.transferAnalyticsOrgOwnership(proposedOrgOwnerZohoUserId);
		orgOwnerTransferAdapter.transferSigmaOrgOwnership(existingOrgOwnerZohoUserId, proposedOrgOwnerZohoUserId);
		orgOwnerTransferAdapter.transferPlatformAIOrgOwnership(proposedOrgOwnerZohoUserId);
	}

	/**
	 * Mails the user who started the transfer; processMail takes the template, workspace name,
	 * recipient, initiator and proposed owner in that order.
	 */
	public void notifyInitiatingOrgOwner(OrgOwnerTransferContext orgOwnerTransferContext) throws IAMException
	{
		OrgOwnerTransferUtil.processMail(AuthConstants.EmailTemplate.INITIATING_ORG_OWNER_NOTIFICATION, orgOwnerTransferContext.getWorkspaceName(), orgOwnerTransferContext.getInitiatingOrgOwnerIAMUser(), orgOwnerTransferContext.getInitiatingOrgOwnerIAMUser(), orgOwnerTransferContext.getProposedOrgOwnerIAMUser());
	}

	/**
	 * Same mail call as notifyInitiatingOrgOwner but with the existing owner as recipient and its
	 * own template.
	 */
	public void notifyExistingOrgOwner(OrgOwnerTransferContext orgOwnerTransferContext) throws IAMException
	{
		OrgOwnerTransferUtil.processMail(AuthConstants.EmailTemplate.EXISTING_ORG_OWNER_NOTIFICATION, orgOwnerTransferContext.getWorkspaceName(), orgOwnerTransferContext.getExistingOrgOwnerIAMUser(), orgOwnerTransferContext.getInitiatingOrgOwnerIAMUser(), orgOwnerTransferContext.getProposedOrgOwnerIAMUser());
	}

	/**
	 * Same mail call with the proposed owner as both recipient and the proposed-owner argument.
	 */
	public void notifyProposedOrgOwner(OrgOwnerTransferContext orgOwnerTransferContext) throws IAMException
	{
		OrgOwnerTransferUtil.processMail(AuthConstants.EmailTemplate.PROPOSED_ORG_OWNER_NOTIFICATION, orgOwnerTransferContext.getWorkspaceName(), orgOwnerTransferContext.getProposedOrgOwnerIAMUser(), orgOwnerTransferContext.getInitiatingOrgOwnerIAMUser(), orgOwnerTransferContext.getProposedOrgOwnerIAMUser());
	}

	/**
	 * Passes when the plan's user limit is -1 or above the active user count; with a limit of 10,
	 * 9 active users pass and 10 fail. Any lookup failure is rethrown as RuntimeException, which
	 * addUser's catch then handles.
	 */
	private boolean isPreValidationSuccessful(long workspaceId)
	{
		try {
			long totalUserCount = UpdatePlanImpl.getInstance(Long.toString(workspaceId)).getMaxLimit(Limit.USERS);
			if (totalUserCount != -1L && totalUserCount <= TempUserDetailsUtil.getActiveUsersCount()) {
				return Boolean.FALSE;
			}
			return Boolean.TRUE;
		}
		catch (Exception e){
			throw new RuntimeException(e);
		}

	}

	/**
	 * Inserts the user DB row and records USER_ADDED before the public DB work, so a failure in
	 * addToPublicDB still deletes that row.
	 */
	private void addUserToCreator(OrgOwnerTransferContext orgOwnerTransferContext) throws Exception
	{
		userDao.insert();
		LOGGER.log(Level.SEVERE, "[SUPER_ADMIN_CHANGE] -> OrgOwnershipTransferManager::addUserToCreator :: User has been added to creator MyUsers to handle Zoho One admins to be made as super admin" +
				"\nWorkspace ID : {0}" +
				"\nUser ZUID : {1}", new Object[]{orgOwnerTransferContext.getWorkspaceId(), orgOwnerTransferContext.getProposedOrgOwnerZohoUserId()});
		transactionStatus = transactionStatus | UserDao.TransactionStatus.USER_ADDED.intValue();
		// Runs addToPublicDB through the "Public" biter; LuckyLambdas.rethrow wraps it so its
		// checked exceptions can pass through the consumer.
		MangoBean.newBiter("Public")
				.bite(LuckyLambdas.rethrow((LuckyLambdas.ThrowingConsumer<OrgOwnerTransferContext, Exception>) (this::addToPublicDB)), orgOwnerTransferContext);
	}

	/**
	 * Inserts public records only when the proposed owner's ZUID has no creator user ID yet; for
	 * an existing public user nothing is written and PUBLIC_DB_ADDED stays unset, so rollback
	 * never deletes that user.
	 */
	private void addToPublicDB(OrgOwnerTransferContext orgOwnerTransferContext) throws Exception
	{
		if (Objects.isNull(publicUserHelper.getCreatorUserIdFromZid(orgOwnerTransferContext.getProposedOrgOwnerZohoUserId())))
		{
			// Creates the public creator user from the user record held by userDao and keeps its
			// new ID for the Zuids row.
			Long creatorUserId = CreatorUserDao.getInstance().insert(userDao.getUser());
			// The flag is set before the Zuids and default workspace inserts, so a failure there
			// also removes the public rows just added.
			transactionStatus = transactionStatus | UserDao.TransactionStatus.PUBLIC_DB_ADDED.intValue();
			ZuidsDao.getInstance().insert(creatorUserId);
			addDefaultWorkspace(orgOwnerTransferContext);
			LOGGER.log(Level.SEVERE, "[SUPER_ADMIN_CHANGE] -> OrgOwnershipTransferManager::addToPublicDB :: User has been added to creator public db to handle Zoho One admins to be made as super admin" +
					"\nWorkspace ID : {0}" +
					"\nUser ZUID : {1}", new Object[]{orgOwnerTransferContext.getWorkspaceId(), orgOwnerTransferContext.getProposedOrgOwnerZohoUserId()});
		}

	}

	/**
	 * Looks up the creator user ID just created for the owner's ZUID and, if no default workspace
	 * is mapped to it, maps the workspace's creator user ID as the default.
	 */
	private void addDefaultWorkspace(OrgOwnerTransferContext orgOwnerTransferContext) throws ZCLSQLException, DataAccessException
	{
		Long zohoUserCreatorUserId = publicUserHelper.getCreatorUserIdFromZid(orgOwnerTransferContext.getProposedOrgOwnerZohoUserId());
		// Fails with NullPointerException and this message when the public insert did not yield a
		// lookup result.
		Preconditions.checkNotNull(zohoUserCreatorUserId, "Zuid_Creator_User_Id can't be null");
		if (!publicUserHelper.isDefaultWorkspaceMapped(zohoUserCreatorUserId))
		{
			// The workspace ID is passed to the same ZID lookup to get the workspace's creator
			// user ID.
			Long workspaceCreatorUserId = publicUserHelper.getCreatorUserIdFromZid(orgOwnerTransferContext.getWorkspaceId());
			DefaultWorkspaceDao.getInstance().insert(zohoUserCreatorUserId, workspaceCreatorUserId);
		}
	}

	/**
	 * The bit is set only after the service org call returns, so if that call throws, rollback
	 * does not try to remove a membership that was never added.
	 */
	private void addMemberToServiceOrg(long workspaceId) throws IAMException, IllegalAccessException
	{
		userDao.addUserToServiceOrg(workspaceId);
		transactionStatus = transactionStatus | UserDao.TransactionStatus.SERVICE_ORG_ADDED.intValue();
	}

	/**
	 * Last step of addUser; its bit is set only after success, following the same rule as the
	 * other add helpers.
	 */
	private void addSharedWorkspaces() throws Exception
	{
		userDao.addSharedWorkspaces();
		transactionStatus = transactionStatus | UserDao.TransactionStatus.SHARED_WORKSPACE_ADDED.intValue();
	}

	/**
	 * Writes one audit row per call with the account ID, current time in milliseconds and the
	 * from, to and modified-by emails, then logs the same values at INFO.
	 */
	public void orgOwnerTransferAudit(OrgOwnerTransferContext orgOwnerTransferContext) throws DataAccessException
	{
		DataObject dataObject = new WritableDataObject();
		ZCAccount account = metaManagerBean.getAccount();
		Row row = new Row("Organization_Owner_Modification_Audit");
		row.set("ZC_ACCOUNT_ID", account.getAccountId());
		row.set("MODIFIED_DATETIME", System.currentTimeMillis());
		row.set("FROM_EMAIL_ID", orgOwnerTransferContext.getExistingOrgOwnerCreatorUser().getPrimaryEmail());
		row.set("TO_EMAIL_ID", orgOwnerTransferContext.getProposedOrgOwnerCreatorUser().getPrimaryEmail());
		row.set("MODIFIED_BY_EMAIL_ID", orgOwnerTransferContext.getInitiatingOrgOwnerCreatorUser().getPrimaryEmail());
		dataObject.addRow(row);
		AppCreatorUtil.getPersistenceLite().update(dataObject);
		LOGGER.log(Level.INFO, "[OrgOwnershipTransfer] -> orgOwnerTransferAudit :: workspaceId : {0} - From Email : {1} - To Email : {2} - Modified by Email : {3}", new Object[]{orgOwnerTransferContext.getWorkspaceId(), orgOwnerTransferContext.getExistingOrgOwnerCreatorUser().getPrimaryEmail(), orgOwnerTransferContext.getProposedOrgOwnerCreatorUser().getPrimaryEmail(), orgOwnerTransferContext.getInitiatingOrgOwnerCreatorUser().getPrimaryEmail()});
	}
}

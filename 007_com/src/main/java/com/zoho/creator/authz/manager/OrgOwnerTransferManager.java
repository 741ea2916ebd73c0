/*
 * Carries out a change of org owner for a workspace: it checks the org, adds the proposed owner as
 * a Creator user with step-by-step rollback, promotes them, reassigns default and own workspaces,
 * moves ownership in integrated services and service org roles, writes an audit row and mails the
 * parties. getInstance hands out one lazily built subclass per Creator version, and the abstract
 * methods leave validation, demotion and app transfer to those subclasses. addUser and its private
 * helpers share the mutable userDao and transactionStatus fields, and the method is synchronized
 * so that only one call at a time works with them. The callers choose the order of the other
 * public steps.
 */
package com.zoho.creator.authz.manager;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.iam.IAMException;
import com.adventnet.mfw.bean.BeanUtil;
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
import com.zoho.creator.authz.internal.processor.MyAppUsersProcessorImpl;
import com.zoho.creator.authz.internal.processor.MyUsersProcessorImpl;
import com.zoho.creator.authz.internal.processor.ProfileProcessorImpl;
import com.zoho.creator.authz.internal.processor.RoleProcessorImpl;
import com.zoho.creator.authz.internal.processor.UserPermissionsProcessorImpl;
import com.zoho.creator.authz.internal.util.OrgOwnerTransferUtil;
import com.zoho.creator.authz.internal.validator.org.user.OrgUserValidatorImpl;
import com.zoho.creator.authz.processor.MyAppUsersProcessor;
import com.zoho.creator.authz.processor.MyUsersProcessor;
import com.zoho.creator.authz.processor.ProfileProcessor;
import com.zoho.creator.authz.processor.RoleProcessor;
import com.zoho.creator.authz.processor.UserPermissionsProcessor;
import com.zoho.creator.authz.user.AppUser;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.authz.util.AuthConstants;
import com.zoho.creator.authz.validator.org.user.OrgUserValidator;
import com.zoho.creator.authz.workspace.Workspace;
import com.zoho.creator.edit.view.transactions.ReportActionBean;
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

import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Base of the per-version managers; each instance holds DAO, processor and helper singletons taken
 * once at construction.
 */
public abstract class OrgOwnerTransferManager implements Singleton {
	private static final Logger LOGGER = Logger.getLogger(OrgOwnerTransferManager.class.getName());
	/**
	 * Holders for the CREATOR_5 and CREATOR_6 singletons, filled on first request by getInstance.
	 */
	private static final SingletonEncapsulate<OrgOwnerTransferManager> C5_ORG_OWNER_TRANSFER_MANAGER_SINGLETON_ENCAPSULATE = SingletonEncapsulate.newInstance();
	private static final SingletonEncapsulate<OrgOwnerTransferManager> C6_ORG_OWNER_TRANSFER_MANAGER_SINGLETON_ENCAPSULATE = SingletonEncapsulate.newInstance();
	/**
	 * Replaced on every addUser call with a DAO bound to that call's context, then used by the
	 * insert, service org, shared workspace and rollback steps.
	 */
	private UserDao userDao;
	// Bit flags of the steps completed by addUser, used to roll back on failure
	private Integer transactionStatus = 0;
	/**
	 * Key names shared by every error object that the validation methods build.
	 */
	public static final String CODE = "error_code";
	public static final String MESSAGE = "message";
	private final DefaultWorkspaceDao defaultWorkspaceDao = DefaultWorkspaceDao.getInstance();
	private final OrgOwnerTransferAdapter orgOwnerTransferAdapter = OrgOwnerTransferAdapter.getInstance();
	private final UserWorkspaceMappingDao userWorkspaceMappingDao = UserWorkspaceMappingDao.getInstance();
	private final PublicUserMetaManagerBean publicUserMetaManagerBean = PublicUserMetaManagerBeanImpl.getInstance();
	private final MetaManagerBean metaManagerBean = MetaManagerBeanImpl.getInstance();
	private final MyAppUsersProcessor myAppUsersProcessor = MyAppUsersProcessorImpl.getInstance();
	private final ProfileProcessor profileProcessor = ProfileProcessorImpl.getInstance();
	private final RoleProcessor roleProcessor = RoleProcessorImpl.getInstance();
	private final UserPermissionsProcessor userPermissionsProcessor = UserPermissionsProcessorImpl.getInstance(); 
	protected final ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
	protected final OrgUserValidator orgUserValidator = OrgUserValidatorImpl.getInstance();
	protected final MyUsersProcessor myUsersProcessor = MyUsersProcessorImpl.getInstance();
	protected final PublicUserHelper publicUserHelper = PublicUserHelperImpl.getInstance();
	protected final WebApplicationHelper webApplicationHelper = WebApplicationHelperImpl.getInstance();
	protected final IAMHelper iamHelper = IAMHelperImpl.getInstance();
	protected final UserPermissionDao userPermissionDao = UserPermissionDao.getInstance();
	protected final ApplicationDao applicationDao = ApplicationDao.getInstance();
	protected final IAMIntegrator creatorIAMIntegrator = IAMIntegrator.getInstance();

	/**
	 * A CREATOR_5 or CREATOR_6 value returns that version's singleton, built on first use. Any
	 * other enum value throws IllegalArgumentException, and a null value fails when the switch
	 * runs.
	 */
	public static OrgOwnerTransferManager getInstance(Workspace.CreatorVersion creatorVersion) {
		switch (creatorVersion) {
		  	case CREATOR_5:
				return C5_ORG_OWNER_TRANSFER_MANAGER_SINGLETON_ENCAPSULATE.initializeIfNotAndGet(C5OrgOwnerTransferManagerImpl::new);
			case CREATOR_6:
				return C6_ORG_OWNER_TRANSFER_MANAGER_SINGLETON_ENCAPSULATE.initializeIfNotAndGet(C6OrgOwnerTransferManagerImpl::new);
			default:
				throw new IllegalArgumentException("Invalid Workspace Creator Version : " + creatorVersion);
		}
	}

	/**
	 * Collects one error object per failed check, so an empty array means both checks passed. The
	 * result is logged on every call, whatever it holds.
	 */
	public JSONArray getOrgValidationErrorCodes(long workspaceId) throws DataAccessException {
		JSONArray errorCodes = new JSONArray();

		if(publicUserHelper.isOrgMigratedWorkspace(workspaceId)) {
			JSONObject errorCode = new JSONObject();
			errorCode.put(CODE, PublicUserException.InternalErrorCode.WORKSPACE_IS_ORG_MIGRATED.getCode());
			errorCode.put(MESSAGE, PublicUserException.InternalErrorCode.WORKSPACE_IS_ORG_MIGRATED.getMessage());
			errorCodes.put(errorCode);
		}

		// The error is added when the adapter reports that pivot reports are not configured with
		// the system org model.
		if(!orgOwnerTransferAdapter.doesPivotReportsConfiguredWithAnalyticsSystemOrgModel()) {
			JSONObject errorCode = new JSONObject();
			errorCode.put(CODE, OrgOwnerTransferException.InternalErrorCode.PIVOT_REPORTS_NOT_CONFIGURED_WITH_ANALYTICS_SYSTEM_ORG_MODEL.getCode());
			errorCode.put(MESSAGE, OrgOwnerTransferException.InternalErrorCode.PIVOT_REPORTS_NOT_CONFIGURED_WITH_ANALYTICS_SYSTEM_ORG_MODEL.getMessage());
			errorCodes.put(errorCode);
		} 

		LOGGER.log(Level.SEVERE, "[SUPER_ADMIN_CHANGE] Org Validation ->  WorkspaceID :: {0}, ErrorCodes :: {1}", new Object[]{workspaceId, errorCodes});
		return errorCodes;
	}

	public abstract JSONArray getProposedOrgOwnerValidationErrorCodes(long workspaceId) throws Exception;

	public abstract void validateUserPermission(long userId) throws UserException;
	
	/**
	 * Resets the step bits to 0 and then runs the steps in order. When the user limit check fails,
	 * it returns without adding anything and without raising an error. When any step throws, only
	 * the steps whose bits are set are undone, and the failure is rethrown wrapped in a
	 * RuntimeException.
	 */
	public synchronized void addUser(OrgOwnerTransferContext orgOwnerTransferContext) throws DataAccessException, IAMException, IllegalAccessException {
		userDao = UserDao.getInstance(orgOwnerTransferContext);
		transactionStatus = 0;
		try {
			if(isPreValidationSuccessful(orgOwnerTransferContext.getWorkspaceId())) {
				addUserToCreator(orgOwnerTransferContext);
				addMemberToServiceOrg(orgOwnerTransferContext.getWorkspaceId());		
				addSharedWorkspaces();
				LOGGER.log(Level.SEVERE, "[SUPER_ADMIN_CHANGE] -> OrgOwnershipTransferManager::addToPublicDB :: Addition to Creator from Zoho One is successful\nWorkspace ID : {0}\nUser ZUID : {1}", 
				new Object[]{orgOwnerTransferContext.getWorkspaceId(), orgOwnerTransferContext.getProposedOrgOwnerZohoUserId()});
			}
		} catch (Exception e) {
			// Rollback runs in the order creator user, public DB rows, service org membership,
			// shared workspaces. For example, when addSharedWorkspaces throws for a user who had
			// no public record, USER_ADDED, PUBLIC_DB_ADDED and SERVICE_ORG_ADDED are set, so the
			// first three are undone.
			if ((transactionStatus & UserDao.TransactionStatus.USER_ADDED.intValue()) == UserDao.TransactionStatus.USER_ADDED.intValue()) {
				userDao.delete();
			}
			// PUBLIC_DB_ADDED is set only when addToPublicDB created the public record, so an
			// existing public user is never deleted here.
			if ((transactionStatus & UserDao.TransactionStatus.PUBLIC_DB_ADDED.intValue()) == UserDao.TransactionStatus.PUBLIC_DB_ADDED.intValue()) {
				CreatorUserDao.getInstance().delete(orgOwnerTransferContext.getProposedOrgOwnerZohoUserId());
			}	
			if ((transactionStatus & UserDao.TransactionStatus.SERVICE_ORG_ADDED.intValue()) == UserDao.TransactionStatus.SERVICE_ORG_ADDED.intValue()) {
				userDao.removeUserFromServiceOrg(orgOwnerTransferContext.getWorkspaceId());
			}	
			if ((transactionStatus & UserDao.TransactionStatus.SHARED_WORKSPACE_ADDED.intValue()) == UserDao.TransactionStatus.SHARED_WORKSPACE_ADDED.intValue()) {
				// When this removal throws, its own exception is wrapped and thrown instead of the
				// original, and the failure log below is not written.
				try {
					userDao.removeSharedWorkspaces();
				} catch (Exception ex) {
					throw new RuntimeException(ex);
				}
			}
			LOGGER.log(Level.SEVERE, "[SUPER_ADMIN_CHANGE] -> OrgOwnershipTransferManager::addToPublicDB :: Failed to add zoho one admins to creator\nWorkspace ID : {0}\nUser ZUID : {1}", 
				new Object[]{orgOwnerTransferContext.getWorkspaceId(), orgOwnerTransferContext.getProposedOrgOwnerZohoUserId()});
			throw new RuntimeException(e);
		}	
	}

	/**
	 * Rewrites the proposed owner's user record as active, super admin and invitation accepted,
	 * keeping their primary email. It then deletes that user's permission rows and hands
	 * integrated services to them. The context must already hold the proposed owner's Creator user
	 * id.
	 */
	public void promoteUserToOrgOwner(OrgOwnerTransferContext orgOwnerTransferContext) throws DataAccessException {
		MyUsersProcessor.UserBean userBean = new MyUsersProcessor.UserBean();
		userBean.setStatus(User.ActivityStatus.ACTIVE.getValue());
		userBean.setEmailId(orgOwnerTransferContext.getProposedOrgOwnerCreatorUser().getPrimaryEmail());
		userBean.setRole(User.RoleInDB.SUPER_ADMIN.getIntValue());
		userBean.setInvitationStatus(User.InvitationStatus.ACCEPTED.getValue());
		myUsersProcessor.update(orgOwnerTransferContext.getProposedOrgOwnerUserId(), userBean);
		userPermissionDao.delete(orgOwnerTransferContext.getProposedOrgOwnerUserId());
		transferOrgOwnershipForIntegratedServices(orgOwnerTransferContext.getProposedOrgOwnerZohoUserId(), orgOwnerTransferContext.getExistingOrgOwnerZohoUserId());
	}

	public abstract void demoteUserToOrgUser(long workspaceId, long zohoUserId, long creatorUserId) throws DataAccessException, IAMException, IllegalAccessException, ZCLSQLException;

	/**
	 * Points the proposed owner's default workspace at this workspace. With no default mapped it
	 * inserts a row, with a different one it updates it, and with the same one it changes nothing.
	 * For example, a default of 42 with workspace 42 leaves the table as it is.
	 */
	public void assignDefaultWorkspaceToOrgOwner(long proposedOrgOwnerZohoUserCreatorUserId, long workspaceCreatorUserId) throws DataAccessException {
		ZIDDetails workspaceZidDetails = publicUserMetaManagerBean.getZIDDetailsByCreatorUserId(proposedOrgOwnerZohoUserCreatorUserId);
		if (workspaceZidDetails.getDefaultWorkspaceEntity() != null) {
			long defaultWorkspaceCreatorUserId = workspaceZidDetails.getDefaultWorkspaceEntity().getSpaceIdCreatorUserId();
			if (defaultWorkspaceCreatorUserId != workspaceCreatorUserId) {
				defaultWorkspaceDao.update(proposedOrgOwnerZohoUserCreatorUserId, workspaceCreatorUserId);
			}
		} else {
			defaultWorkspaceDao.insert(proposedOrgOwnerZohoUserCreatorUserId, workspaceCreatorUserId);
		}
	}

	/**
	 * The existing owner's mapping is deleted before the new one is inserted, so the workspace
	 * keeps a single own mapping, now for the proposed owner.
	 */
	public void assignOwnWorkspaceToOrgOwner(long proposedOrgOwnerZohoUserCreatorUserId,long existingOrgOwnerZohoUserCreatorUserId, long workspaceCreatorUserId) throws DataAccessException {
		userWorkspaceMappingDao.delete(existingOrgOwnerZohoUserCreatorUserId);
		userWorkspaceMappingDao.insert(proposedOrgOwnerZohoUserCreatorUserId, workspaceCreatorUserId);
	}

	/**
	 * Drops both cached lookups, zid to creator user id and creator user id to zid details, so
	 * later reads see the new mappings.
	 */
	public void invalidatePublicUserMeta(long creatorZid, long creatorUserId) {
		publicUserMetaManagerBean.invalidateCreatorUserIdForZid(creatorZid);
		publicUserMetaManagerBean.invalidateZidDetailsForCreatorUserId(creatorUserId);
	}

	/**
	 * Passes the ids of the portals that use the Zoho federated login to the adapter, which
	 * changes their owner within this workspace.
	 */
	public void reauthenticateAllPortalsWithZohoFedLogin(long workspaceId) throws ZCLSQLException {
		orgOwnerTransferAdapter.changeOwnerForZohoAuthClientEnabledPortals(workspaceId, applicationDao.getPortalIdsWithZohoFedLogin());
	}

	/**
	 * Transfers ownership in analytics, Sigma, platform AI and Apptics, in that order. Only the
	 * Sigma transfer also receives the existing owner's id.
	 */
	public void transferOrgOwnershipForIntegratedServices(long proposedOrgOwnerZohoUserId, long existingOrgOwnerZohoUserId) {
		orgOwnerTransferAdapter.transferAnalyticsOrgOwnership(proposedOrgOwnerZohoUserId);
		orgOwnerTransferAdapter.transferSigmaOrgOwnership(existingOrgOwnerZohoUserId, proposedOrgOwnerZohoUserId);
		orgOwnerTransferAdapter.transferPlatformAIOrgOwnership(proposedOrgOwnerZohoUserId);
		orgOwnerTransferAdapter.transferAppticsOrgOwnership(proposedOrgOwnerZohoUserId);
	}

	public abstract void transferAllAppsOwnershipToOrgOwner(long workspaceId, long ownerCreatorUserId, Workspace.BundleOrgType bundleOrgType, CreatorUser creatorUser) throws MetaException, AppOwnerTransferException, ZCLSQLException;

	/**
	 * Mails the initiating owner. All three notify methods pass the initiating and proposed IAM
	 * users as the last two arguments and differ only in template and recipient.
	 */
	public void notifyInitiatingOrgOwner(OrgOwnerTransferContext orgOwnerTransferContext) throws IAMException {
		OrgOwnerTransferUtil.processMail(AuthConstants.EmailTemplate.INITIATING_ORG_OWNER_NOTIFICATION, orgOwnerTransferContext.getWorkspaceName(), orgOwnerTransferContext.getInitiatingOrgOwnerIAMUser(), orgOwnerTransferContext.getInitiatingOrgOwnerIAMUser(), orgOwnerTransferContext.getProposedOrgOwnerIAMUser());
	}

	/**
	 * Same as the above, but with the existing-owner template and the existing owner as recipient.
	 */
	public void notifyExistingOrgOwner(OrgOwnerTransferContext orgOwnerTransferContext) throws IAMException {
		OrgOwnerTransferUtil.processMail(AuthConstants.EmailTemplate.EXISTING_ORG_OWNER_NOTIFICATION, orgOwnerTransferContext.getWorkspaceName(), orgOwnerTransferContext.getExistingOrgOwnerIAMUser(), orgOwnerTransferContext.getInitiatingOrgOwnerIAMUser(), orgOwnerTransferContext.getProposedOrgOwnerIAMUser());
	}

	/**
	 * Same as the above, but with the proposed-owner template and the proposed owner as recipient.
	 */
	public void notifyProposedOrgOwner(OrgOwnerTransferContext orgOwnerTransferContext) throws IAMException {
		OrgOwnerTransferUtil.processMail(AuthConstants.EmailTemplate.PROPOSED_ORG_OWNER_NOTIFICATION, orgOwnerTransferContext.getWorkspaceName(), orgOwnerTransferContext.getProposedOrgOwnerIAMUser(), orgOwnerTransferContext.getInitiatingOrgOwnerIAMUser(), orgOwnerTransferContext.getProposedOrgOwnerIAMUser());
	}


	/**
	 * Passes when the plan's user limit is -1, treated here as unlimited, or when the limit is
	 * above the active user count. For example, a limit of 10 with 10 active users fails, and
	 * addUser then adds no one.
	 */
	private boolean isPreValidationSuccessful(long workspaceId) {
		try {
			long totalUserCount = UpdatePlanImpl.getInstance(Long.toString(workspaceId)).getMaxLimit(Limit.USERS);
			if (totalUserCount == -1 || totalUserCount > TempUserDetailsUtil.getActiveUsersCount()) {
				return Boolean.TRUE;
			}
			return Boolean.FALSE;
		} catch (Exception e) {
			// Any lookup failure is wrapped. addUser's catch then sees status 0 and undoes nothing
			// before rethrowing.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Inserts the Creator user, marks USER_ADDED and grants app access. It then runs the public DB
	 * step through the "Public" biter, with checked exceptions rethrown through the lambda so that
	 * addUser's rollback still sees them.
	 */
	private void addUserToCreator(OrgOwnerTransferContext orgOwnerTransferContext) throws Exception {
		long userId = userDao.insert();
		transactionStatus = transactionStatus | UserDao.TransactionStatus.USER_ADDED.intValue();
		LOGGER.log(Level.SEVERE, "[SUPER_ADMIN_CHANGE] -> OrgOwnershipTransferManager::addUserToCreator :: User has been added to creator MyUsers to handle Zoho One admins to be made as super admin\nWorkspace ID : {0}\nUser ZUID : {1}", 
			new Object[]{orgOwnerTransferContext.getWorkspaceId(), orgOwnerTransferContext.getProposedOrgOwnerZohoUserId()});
		assignMyAppUsers(userId);
		// USER_ADDED is set right after the insert, before assignMyAppUsers. The
		// public DB step then runs inside the "Public" biter.
		MangoBean.newBiter("Public").bite(LuckyLambdas.rethrow((LuckyLambdas.ThrowingConsumer) transferContext -> addToPublicDB((OrgOwnerTransferContext) transferContext)), orgOwnerTransferContext);
	}

	/**
	 * Runs only when no Creator user id is yet mapped to the proposed owner's Zoho user id.
	 * Otherwise it does nothing, and the public record is left out of rollback.
	 */
	private void addToPublicDB(OrgOwnerTransferContext orgOwnerTransferContext) throws Exception {
		if(Objects.isNull(publicUserHelper.getCreatorUserIdFromZid(orgOwnerTransferContext.getProposedOrgOwnerZohoUserId()))) {
			Long creatorUserId = CreatorUserDao.getInstance().insert(userDao.getUser());
			// The bit is set right after the CreatorUserDao insert. It is set before the ZuidsDao
			// insert and the default workspace step, so a failure there still deletes the creator user.
			transactionStatus = transactionStatus | UserDao.TransactionStatus.PUBLIC_DB_ADDED.intValue();
			ZuidsDao.getInstance().insert(creatorUserId);
			addDefaultWorkspace(orgOwnerTransferContext);
			LOGGER.log(Level.SEVERE, "[SUPER_ADMIN_CHANGE] -> OrgOwnershipTransferManager::addToPublicDB :: User has been added to creator public db to handle Zoho One admins to be made as super admin\nWorkspace ID : {0}\nUser ZUID : {1}", 
			new Object[]{orgOwnerTransferContext.getWorkspaceId(), orgOwnerTransferContext.getProposedOrgOwnerZohoUserId()});
		}
	}

	private void addDefaultWorkspace(OrgOwnerTransferContext orgOwnerTransferContext) throws ZCLSQLException, DataAccessException {
		// Reads back the id that the inserts above just mapped. If it is still absent, Guava's
		// checkNotNull throws NullPointerException with this message, which triggers rollback in
		// addUser.
		Long zohoUserCreatorUserId = publicUserHelper.getCreatorUserIdFromZid(orgOwnerTransferContext.getProposedOrgOwnerZohoUserId());
		Preconditions.checkNotNull(zohoUserCreatorUserId, "Zuid_Creator_User_Id can't be null");
		if(!publicUserHelper.isDefaultWorkspaceMapped(zohoUserCreatorUserId)) {
			// The workspace's own Creator user id is looked up through the same zid mapping, using
			// the workspace id as the key. A default mapping already present for the user is kept.
			Long workspaceCreatorUserId = publicUserHelper.getCreatorUserIdFromZid(orgOwnerTransferContext.getWorkspaceId());
			DefaultWorkspaceDao.getInstance().insert(zohoUserCreatorUserId, workspaceCreatorUserId);
		}
	}

	/**
	 * The bit is set only after the IAM call returns, so a failed add is not removed during
	 * rollback.
	 */
	private void addMemberToServiceOrg(long workspaceId) throws IAMException, IllegalAccessException {
		userDao.addUserToServiceOrg(workspaceId);
		transactionStatus = transactionStatus | UserDao.TransactionStatus.SERVICE_ORG_ADDED.intValue();
	}
	
	/**
	 * As above, SHARED_WORKSPACE_ADDED is set only after the add succeeds.
	 */
	private void addSharedWorkspaces() throws Exception {
		userDao.addSharedWorkspaces();
		transactionStatus = transactionStatus | UserDao.TransactionStatus.SHARED_WORKSPACE_ADDED.intValue();
	}

	/**
	 * Writes one audit row with the account id, the current time in milliseconds, and the emails
	 * of the existing, proposed and initiating owners. The row is persisted through a new writable
	 * data object, then the same values are logged at INFO.
	 */
	public void orgOwnerTransferAudit(OrgOwnerTransferContext orgOwnerTransferContext) throws DataAccessException {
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
		LOGGER.log(Level.INFO, "[OrgOwnershipTransfer] -> orgOwnerTransferAudit :: workspaceId : {0} - From Email : {1} - To Email : {2} - Modified by Email : {3}", 
			new Object[]{orgOwnerTransferContext.getWorkspaceId(), orgOwnerTransferContext.getExistingOrgOwnerCreatorUser().getPrimaryEmail(),orgOwnerTransferContext.getProposedOrgOwnerCreatorUser().getPrimaryEmail(),orgOwnerTransferContext.getInitiatingOrgOwnerCreatorUser().getPrimaryEmail() });
	}

	/**
	 * Looks up the report action bean by name and passes the given user id with an empty string
	 * array to its cleanup of old user components.
	 */
	public void reportHandling(String userId) throws Exception {
		ReportActionBean reportAction = (ReportActionBean) BeanUtil.lookup("ReportActionBean");
		reportAction.deleteOldUserComps(userId, new String[]{});
	}

	/**
	 * Adds the user to every user-created application, using the administrator profile and the
	 * primary role maps keyed by app, with ACTIVE status. It then grants the user all permissions.
	 */
	private void assignMyAppUsers(long userId) throws DataAccessException {
		Set<Long> userCreatedApplications = applicationDao.getUserCreatedApplications();
		Map<Long, Long> appUserProfiles = profileProcessor.getAdministratorProfilesOfAllApps();
		Map<Long, Long> appUserRolesInMap = roleProcessor.getPrimaryRolesOfAllApps();
		myAppUsersProcessor.addUser(userId, userCreatedApplications, appUserProfiles, appUserRolesInMap, AppUser.Status.ACTIVE);
		userPermissionsProcessor.insertWithAllPermissions(userId);
	}

	/**
	 * The existing owner is set to ADMIN and the proposed owner to SUPER_ADMIN before ownership of
	 * the service org is moved to the proposed owner.
	 */
	public void updateServiceOrgRolesForUsers(long workspaceId, long existingOrgOwnerZohoUserId, long proposedOrgOwnerZohoUserId) throws IAMException {
		IAMServiceOrg iamServiceOrg =  creatorIAMIntegrator.getServiceOrg(workspaceId);
		iamServiceOrg.updateServiceOrgMemberRole(existingOrgOwnerZohoUserId, IAMServiceOrg.IAMUserRole.ADMIN);
		iamServiceOrg.updateServiceOrgMemberRole(proposedOrgOwnerZohoUserId, IAMServiceOrg.IAMUserRole.SUPER_ADMIN);
		iamServiceOrg.updateServiceOrgOwner(proposedOrgOwnerZohoUserId);
	}
}

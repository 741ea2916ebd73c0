/*
 * Adds a set of users to one application in a workspace, as a Commons Chain command that runs
 * against a BulkAppUserContext. For each user, execute opens a transaction bite and calls
 * syncOrgUserToApp. That method looks up the IAM user and resolves an active account-level user id
 * through getUserId, creating the account entry through upsertUserToAccount when none is active.
 * It then builds and runs a per-user chain of privilege, notification and IAM sync commands.
 * Account creation decides between invited and accepted status from the results of two sync
 * commands. It then persists the user either directly, for DELUGE sources, or through the org-user
 * function bean. An IAM error with code Z112 is absorbed per user, and any other failure stops the
 * loop.
 */
package com.zoho.creator.authz.internal.chain.core.command.executor.action;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.iam.IAMException;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.db.rdbms.enums.TransactionType;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.functionbean.OrgUserFnBean;
import com.zoho.creator.authz.functionbean.config.Configuration;
import com.zoho.creator.authz.functionbean.config.Configuration.Source;
import com.zoho.creator.authz.functionbean.config.NotificationConfig;
import com.zoho.creator.authz.helper.PublicUserHelper;
import com.zoho.creator.authz.helper.UserHelper;
import com.zoho.creator.authz.helper.UserSetupHandler;
import com.zoho.creator.authz.iam.IAMHelper;
import com.zoho.creator.authz.iam.IAMServiceOrg;
import com.zoho.creator.authz.integrator.IAMIntegrator;
import com.zoho.creator.authz.internal.chain.commons.command.context.UserContextBase;
import com.zoho.creator.authz.internal.chain.core.command.executor.assist.SendEmailNotificationForAppUsers;
import com.zoho.creator.authz.internal.chain.core.command.executor.custom.SpaceSpecificUserAdderPostProcessCommand;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.editmodeusers.UpsertStagingAppPrivilegeForSingleApp;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.myappusers.RemoveAppPrivilegeForUser;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.myappusers.UpdateProductionAppPrivilegeForSingleApp;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.myusers.UpdateDeveloperRoleForUser;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.myusers.UpdateNameInMyUsers;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.myusers.accepted.AddPublicDbEntriesForAccepetedUsers;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.myusers.accepted.UpsertMyUsersForAcceptedUser;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.myusers.invited.FetchMyUsersForInvitedUser;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.myusers.invited.UpsertMyUsersForInvitedUser;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.portal.VerifyPortalSignupNotifierForApp;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.publicdb.UpsertDefaultWorkSpace;
import com.zoho.creator.authz.internal.chain.core.command.executor.sync.IAMUserSyncForUpsert;
import com.zoho.creator.authz.internal.chain.core.command.executor.sync.ResolveServiceOrgMemberRole;
import com.zoho.creator.authz.internal.chain.core.command.executor.sync.UserAdditionSyncForZohoDirectory;
import com.zoho.creator.authz.internal.chain.core.command.executor.sync.UserAdditionSyncForZohoOne;
import com.zoho.creator.authz.internal.chain.core.command.executor.workspace.RemoveWorkspaceForInvitedUsers;
import com.zoho.creator.authz.internal.chain.core.command.executor.workspace.UpdateWorkspaceForInvitedUserDeletion;
import com.zoho.creator.authz.internal.chain.core.command.executor.workspace.WorkspaceSharingForAcceptedUser;
import com.zoho.creator.authz.internal.chain.core.command.executor.workspace.WorkspaceSharingForInvitedUser;
import com.zoho.creator.authz.internal.chain.core.context.AppUserContext;
import com.zoho.creator.authz.internal.chain.core.context.BulkAppUserContext;
import com.zoho.creator.authz.internal.chain.core.context.OrgUserContext;
import com.zoho.creator.authz.internal.functionbean.config.ConfigurationImpl;
import com.zoho.creator.authz.internal.functionbean.config.NotificationConfigImpl;
import com.zoho.creator.authz.internal.helper.PublicUserHelperImpl;
import com.zoho.creator.authz.internal.helper.UserHelperImpl;
import com.zoho.creator.authz.internal.iam.IAMHelperImpl;
import com.zoho.creator.authz.manager.AuthManager;
import com.zoho.creator.authz.user.AppUser;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.authz.user.OrgUser.Creator.AppPrivilege;
import com.zoho.creator.authz.user.OrgUser.Role;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.authz.user.User.InvitationStatus;
import com.zoho.creator.authz.workspace.Workspace;
import com.zoho.creator.authz.workspace.Workspace.AccountType;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.metaobject.authorization.CreatorOrg;
import com.zoho.creator.metaobject.authorization.OrgConstants;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;
import org.apache.commons.chain.impl.ChainBase;

/**
 * Each instance holds one request's fixed inputs; only bulkAppUserContext changes, and it is
 * overwritten on every execute call.
 */
public class UpsertAppUsers implements Command
{
	private final Long spaceId;
	private final CreatorOrg creatorOrg;
	private final Set<User> users;
	private final Long applicationId;
	private final AppPrivilege appPrivilege;
	private final boolean flagUserInactiveIfLimitReached;
	private final Configuration configuration;
	private final IAMHelper iamHelper = IAMHelperImpl.getInstance();
	private final ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
	private final UserSetupHandler userSetupHandler = UserSetupHandler.getInstance();
	private final PublicUserHelper publicUserHelper = PublicUserHelperImpl.getInstance();
	private final IAMIntegrator iamIntegrator = IAMIntegrator.getInstance();
	/**
	 * Captured once in the constructor, so notification emails carry the zuid of whoever was
	 * current when the command was built, not when it runs.
	 */
	private final CreatorUser loginCreatorUser;
	private BulkAppUserContext bulkAppUserContext;
	private final UserHelper userHelper = UserHelperImpl.getInstance();
	private final static Logger LOGGER = Logger.getLogger(UpsertUsersOnImport.class.getName());
	
	/**
	 * Every element of users is later cast to OrgUser, so a set holding any other User type fails
	 * with ClassCastException. appPrivilege and configuration are dereferenced without null
	 * checks.
	 */
	public UpsertAppUsers(Long spaceId, CreatorOrg creatorOrg, Set<User> users, Long applicationId, AppPrivilege appPrivilege, boolean flagUserInactiveIfLimitReached, Configuration configuration ) 
	{
		this.spaceId = spaceId;
		this.creatorOrg = creatorOrg;
		this.users = users;
		this.applicationId = applicationId;
		this.appPrivilege = appPrivilege;
		this.flagUserInactiveIfLimitReached = flagUserInactiveIfLimitReached;
		this.configuration = configuration;
		this.loginCreatorUser = CreatorIAMUtil.getCurrentUser();
	}

	@Override
	public boolean execute(Context context) throws Exception 
	{
		// The cast means this command can only run in a chain whose context is a
		// BulkAppUserContext; the field is read only in the Z112 branch below.
		this.bulkAppUserContext = (BulkAppUserContext) context;
		for(User user:users)
		{
			try
			{
				// Each user is handled in its own bite of a _REQUIRES transaction bean, and the
				// supplier just returns the result of syncOrgUserToApp; anything it throws reaches
				// the catch below.
				MangoBean.newBiter(TransactionType._REQUIRES)
			        .bite(LuckyLambdas.rethrow((LuckyLambdas.ThrowingSupplier) () -> {
		    		return syncOrgUserToApp(user);
		        }));
			}
			catch (Exception e)
			{
				LOGGER.log(Level.SEVERE,e.getMessage(), e);
				// Only an IAMException whose code matches Z112 is absorbed. Every other exception
				// is rethrown, so whichever users the set yields after the failing one are not
				// processed.
				if(e instanceof IAMException)
				{
					IAMException iamException = (IAMException)e;
					// Z112: the user belongs to another data centre, so the pending invite is dropped
					if(iamException.getErrorCode().equals(IAMException.IAMErrorCode.Z112.getErrorCode()))
					{
						bulkAppUserContext.setCrossDcUsers(user);
						// The cleanup chain runs against a fresh UNSHARE_APP context rather than
						// the bulk context, and contains only the workspace update keyed by the
						// user's email and spaceId.
						ChainBase userDeletionChain = new ChainBase();
						userDeletionChain.addCommand(new UpdateWorkspaceForInvitedUserDeletion(user.getEmailId(), spaceId));
						AppUserContext appUserContext = new AppUserContext(UserContextBase.AppUserAction.UNSHARE_APP);
						userDeletionChain.execute(appUserContext);
						continue;
					}
					throw e;
				}
				throw e;
			}
		}
		// In Commons Chain, returning false lets the enclosing chain go on to its next command.
		return false;
	}
	
	/**
	 * Returns TRUE whenever both steps finish; the value only passes back through the transaction
	 * supplier. Errors are logged here and rethrown, so execute logs them a second time.
	 */
	private boolean syncOrgUserToApp(User user) throws Exception 
	{
		try
		{
		    CreatorUser creatorUser = iamHelper.getCreatorUser(user.getEmailId());
			// getUserId accepts a null creatorUser and falls back to account creation, so a user
			// without an IAM record still reaches upsertUserToApp with whatever id that creation
			// produced.
			Long userId = getUserId(user, creatorUser);
			upsertUserToApp(userId, creatorUser, user);
		    return Boolean.TRUE;	
		}
		catch(Exception ex)
		{
			LOGGER.log(Level.SEVERE,ex.getMessage(), ex);
			throw ex;
		}
	}
	
	/**
	 * Builds the per-user chain in a fixed order: portal signup check, optional name update,
	 * optional developer role, removal of the app privilege, production privilege, staging
	 * privilege for CREATOR_6 orgs, optional email, IAM service-org sync, and account-type
	 * post-processing. The remove command is added before both privilege writes, so whatever it
	 * clears is cleared before the new privilege is written.
	 */
	private void upsertUserToApp(Long userId, CreatorUser creatorUser, User user) throws Exception 
	{
		try
		{
			OrgUser orgUser = (OrgUser) user;
			AccountType accountType = publicUserHelper.getAccountType(spaceId);
			// The context carries userId, creatorUser and creatorOrg to every command in the
			// chain, while applicationId and appPrivilege reach each command through its
			// constructor.
			AppUserContext appUserContext = new AppUserContext(UserContextBase.AppUserAction.SHARE_APP);
			appUserContext.setUserId(userId);
			appUserContext.setCreatorUser(creatorUser);
			appUserContext.setCreatorOrg(creatorOrg);
			ChainBase appUserChain = new ChainBase();	
			appUserChain.addCommand(new VerifyPortalSignupNotifierForApp(applicationId, appPrivilege));
			// With a null name no name command is added, so the stored name is left to the other
			// commands.
			if(orgUser.getName() != null)
			{
				appUserChain.addCommand(new UpdateNameInMyUsers(userId, orgUser.getName()));
			}
			// Both conditions must hold: an on-premise build, and edit permissions that are
			// present and include DEVELOP_PRODUCTION_APP. A null permission set skips the role
			// update.
			if(PropertiesUtil.ZCProperties.isOnPremiseVersion() && appPrivilege.getEditPermissions() != null && appPrivilege.getEditPermissions().contains(AppUser.EditPermission.DEVELOP_PRODUCTION_APP))
			{
				appUserChain.addCommand(new UpdateDeveloperRoleForUser(userId, appPrivilege));
			}
			appUserChain.addCommand(new RemoveAppPrivilegeForUser(applicationId));
			appUserChain.addCommand(new UpdateProductionAppPrivilegeForSingleApp(applicationId, appPrivilege));
			if(creatorOrg.getVersion() == OrgConstants.Version.CREATOR_6)
			{
				appUserChain.addCommand(new UpsertStagingAppPrivilegeForSingleApp(applicationId, appPrivilege));
			}
			NotificationConfig notificationConfig = configuration.getNotificationConfig();
			// Email is skipped when there is no notification config, when it turns email off, or
			// when the address is a reserved user email.
			if(notificationConfig != null && notificationConfig.shouldNotifyViaEmail() && !User.ReservedUser.isReservedUserEmail(user.getEmailId()))
			{
				appUserChain.addCommand(new SendEmailNotificationForAppUsers(loginCreatorUser.getZuid(), notificationConfig.getCustomMessage(), applicationId, spaceId));
			}
			// The IAM sync applies only to users already accepted in the account and only in
			// native org accounts. The service org is fetched now, while the chain is being built,
			// and ResolveServiceOrgMemberRole is queued ahead of the sync, in the same order as in
			// persistAccepetedDelugeUsers.
			if(zcAccountUsers.isAccepted(userId) && accountType.isNativeOrgAccount())
			{
				appUserChain.addCommand(new ResolveServiceOrgMemberRole());
				IAMServiceOrg iamServiceOrg = iamIntegrator.getServiceOrg(spaceId);
				appUserChain.addCommand(new IAMUserSyncForUpsert(iamServiceOrg, creatorUser.getZuid()));
			}
			// Post-processing is added only for account types present as keys in
			// SPACE_SPECIFIC_USER_FN_BEAN_OPERATION_MAP.
			if(Workspace.SPACE_SPECIFIC_USER_FN_BEAN_OPERATION_MAP.containsKey(accountType))
			{
				appUserChain.addCommand(new SpaceSpecificUserAdderPostProcessCommand(accountType, UserContextBase.OrgUserAction.ADD_USER, orgUser));
			}
			// ChainBase runs the commands in the order added; if one throws, the rest do not run
			// and the exception propagates to the user's transaction bite.
			appUserChain.execute(appUserContext);
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE,e.getMessage(), e);
			throw e;
		}
	}
	
	private void addCommandsToAddUserInHiddenOrg(Long spaceId, String email, CreatorUser creatorUser, ChainBase chainBase) throws UserException
	{
		if(creatorUser == null)
		{
			Map<String, Object> errorInfo = new HashMap<String, Object>();
			errorInfo.put("SpaceId", spaceId);
			errorInfo.put("Email", email);
			throw new UserException(com.zoho.creator.authz.internal.chain.commons.Error.AppUserErrorCode.ONLY_IAM_USERS_CAN_BE_ADDED_TO_HIDDEN_ORG, " Only iam users can be added to hidden org", errorInfo);
		}
		OrgUser orgUser = OrgUser.newBuilder().withEmail(email).withFirstName(creatorUser.getFirstName()).withLastName(creatorUser.getLastName()).withZuid(creatorUser.getZuid()).build();
		chainBase.addCommand(new UpsertMyUsersForAcceptedUser(creatorOrg, orgUser, flagUserInactiveIfLimitReached, false));
		chainBase.addCommand(new RemoveWorkspaceForInvitedUsers(spaceId, creatorUser.getPrimaryEmail()));
		chainBase.addCommand(new WorkspaceSharingForAcceptedUser(spaceId, creatorUser.getZuid()));
	}

	/**
	 * Looks the user up first by email, then by IAM zuid when an IAM user exists. A found id is
	 * returned only if its account entry has ACTIVE status. For example, if the email gives no id
	 * and the zuid maps to an entry with any other status, the code falls through to
	 * upsertUserToAccount, as it does when neither lookup finds an id.
	 */
	private Long getUserId(User user, CreatorUser creatorUser) throws Exception 
	{
		Long userId = zcAccountUsers.getUserIdFromEmailid(user.getEmailId());
		if(userId == null)
		{
			if(creatorUser != null)
			{
				userId = zcAccountUsers.getUserIdFromZuid(creatorUser.getZuid());
			}
		}
		if(userId != null)
		{
			if(zcAccountUsers.getMyUserEntity(userId).getStatus().equals(User.ActivityStatus.ACTIVE.getValue()))
			{
				return userId;				
			}
		}
		userId = upsertUserToAccount(user, creatorUser);
		return userId;
	}
	
	/**
	 * Outside the on-premise setup the role is always USER. On premise, an environmental app is
	 * rejected with OPERATION_NOT_SUPPORTED_FOR_C5_ACCOUNTS; otherwise DEVELOPER is chosen only
	 * when edit permissions include DEVELOP_PRODUCTION_APP, and USER when they do not or are null.
	 */
	private Role getRole() throws UserException
	{
		if(userSetupHandler.getSetup() == UserSetupHandler.Setup.ON_PREMISE)
		{
			if(appPrivilege.isEnvironmentalApp() == false)
			{
				if(appPrivilege.getEditPermissions() != null && appPrivilege.getEditPermissions().contains(AppUser.EditPermission.DEVELOP_PRODUCTION_APP))
				{
					return Role.DEVELOPER;
				}
				else
				{
					return Role.USER;
				}
			}
			else
			{
				throw new UserException(com.zoho.creator.authz.internal.chain.commons.Error.GeneralErrorCode.OPERATION_NOT_SUPPORTED_FOR_C5_ACCOUNTS, " Operation not supported for C5 accounts");
			}
			
		}
		return Role.USER;
	}
	
	/**
	 * Creates or updates the account-level entry for a user who had no active one and returns the
	 * user id read back by email; a null return is not checked here before it reaches
	 * upsertUserToApp.
	 */
	private Long upsertUserToAccount(User user, CreatorUser creatorUser) throws Exception
	{
		try
		{
			Source source = configuration.getSource();
			OrgUser orgUser = (OrgUser) user;
			long zuid = 0;
			InvitationStatus invitationStatus = InvitationStatus.INVITED;
			// The directory sync always runs; the second sync runs only for DELUGE sources. Each
			// reports whether the user can be added as confirmed.
			Boolean isDirectoryUserConfirmed = syncUserToDirectory(orgUser);
			Boolean isZohooneUserConfirmed = Boolean.FALSE;
			if(source != null && source.equals(Configuration.Source.DELUGE))
			{
				isZohooneUserConfirmed = syncUserToZohoOne(orgUser);
			}
			// Either confirmation makes the user ACCEPTED with the IAM zuid, which needs a
			// non-null creatorUser at this point. Otherwise the zuid stays 0 and the status
			// INVITED.
			if(isDirectoryUserConfirmed || isZohooneUserConfirmed)
			{
				zuid = creatorUser.getZuid();
				invitationStatus = InvitationStatus.ACCEPTED;
			}
			// The domain user email overrides both sync results and is always stored as INVITED
			// with the fixed zuid -101.
			if(user.getEmailId().equals(DataModelConstants.DOMAIN_USER_EMAILID))
			{
				zuid = -101;
				invitationStatus = InvitationStatus.INVITED;
			}
			// The role is resolved after both syncs have run, so its on-premise exception for
			// environmental apps is raised after those sync commands.
			Role orgUserRole = getRole();
			OrgUser.Builder orgUserBuilder = OrgUser.newBuilder().withEmail(user.getEmailId()).withFirstName(user.getFirstName()).withLastName(user.getLastName()).withName(user.getName()).withRole(orgUserRole).withZuid(zuid).withInvitationStatus(invitationStatus);
			OrgUser orgUserToAdd = orgUserBuilder.build();
			// DELUGE sources skip the function bean and persist through one of the two chain
			// helpers below, chosen by the status settled above; the id is then read back by
			// email.
			if(source != null && source.equals(Configuration.Source.DELUGE))
			{
				if(orgUserToAdd.getInvitationStatus().equals(User.InvitationStatus.INVITED))
				{
					persistsInvitedUserForDeluge(orgUserToAdd);
				}
				else
				{
					persistAccepetedDelugeUsers(orgUserToAdd);
				}
				Long userId = zcAccountUsers.getUserIdFromEmailid(user.getEmailId());
				LOGGER.log(Level.SEVERE, "UserId :: {0}", new Object[] {userId});
				return userId;
			}
			// Other sources delegate to OrgUserFnBean.addUsers with a one-user set, and the id is
			// read back by email afterwards, so the result reflects whatever entry addUsers left.
			Set<User> orgUserSet = new HashSet<>();
			orgUserSet.add(orgUserToAdd);
			List<String> reservedUsers = new ArrayList<>();
			reservedUsers.add(User.ReservedUser.DOMAIN_USER.getEmailId());
			OrgUserFnBean orgUserFnBean = AuthManager.getOrgUserFnBean();
			ConfigurationImpl.Builder configurationBuilder = ConfigurationImpl.newBuilder();
			// The delegated call gets a notification config built from Boolean.FALSE, keeps the
			// caller's source, skips user permission validation, treats the domain user as
			// skippable and does not abort on error.
			NotificationConfigImpl.Builder notificationConfig = NotificationConfigImpl.newBuilder(Boolean.FALSE);
			configurationBuilder.withNotificationConfig(notificationConfig.build());
			configurationBuilder.withSource(source);
			configurationBuilder.withIsUserPermissionValidationNeeded(Boolean.FALSE);
			configurationBuilder.withSkippableReservedUsers(reservedUsers);
			configurationBuilder.abortExecutionOnError(Boolean.FALSE);
			orgUserFnBean.addUsers(orgUserSet, configurationBuilder.build());
			return zcAccountUsers.getUserIdFromEmailid(user.getEmailId());
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE,e.getMessage(), e);
			throw e;
		}
	}

	/**
	 * Runs the sync command on a fresh ADD_USER context holding only the org user, and returns the
	 * confirmation flag that command leaves in the context.
	 */
	private boolean syncUserToZohoOne(OrgUser orgUser) throws Exception 
	{
		Command command = new UserAdditionSyncForZohoOne(spaceId, applicationId);
		OrgUserContext orgUserContext = new OrgUserContext(UserContextBase.OrgUserAction.ADD_USER);
		orgUserContext.setOrgUser(orgUser);
		command.execute(orgUserContext);
		return orgUserContext.isAddUserAsConfirmed();
	}
	
	/**
	 * Same pattern as syncUserToZohoOne, with a command built from spaceId alone.
	 */
	private boolean syncUserToDirectory(OrgUser orgUser) throws Exception 
	{
		Command command = new UserAdditionSyncForZohoDirectory(spaceId);
		OrgUserContext orgUserContext = new OrgUserContext(UserContextBase.OrgUserAction.ADD_USER);
		orgUserContext.setOrgUser(orgUser);
		command.execute(orgUserContext);
		return orgUserContext.isAddUserAsConfirmed();
	}

	/**
	 * Persists an invited DELUGE user through a chain that fetches any existing invited entry by
	 * email, upserts it as invited and shares the workspace by email. The IAM user is looked up
	 * again here, and no creatorOrg is set on this context.
	 */
	private void persistsInvitedUserForDeluge(OrgUser orgUser) throws Exception 
	{
		CreatorUser creatorUser = iamHelper.getCreatorUser(orgUser.getEmailId());
		OrgUserContext orgUserContext = new OrgUserContext(UserContextBase.OrgUserAction.ADD_USER);
		orgUserContext.setCreatorUser(creatorUser);
		orgUserContext.setUserId(userHelper.getUserIdFromEmail(orgUser, creatorUser));
		ChainBase userPersistChain = new ChainBase(new FetchMyUsersForInvitedUser(orgUser.getEmailId()));
		userPersistChain.addCommand(new UpsertMyUsersForInvitedUser(creatorOrg, orgUser, flagUserInactiveIfLimitReached, false));
		userPersistChain.addCommand(new WorkspaceSharingForInvitedUser(orgUser.getEmailId(), spaceId));
		userPersistChain.execute(orgUserContext);
	}
	
	/**
	 * Persists an accepted DELUGE user. The chain fetches the entry, adds public DB entries for
	 * the IAM zuid, sets the default workspace, upserts the accepted entry and, for native org
	 * accounts, resolves the member role and syncs the service org. It then removes
	 * invited-workspace rows for the primary email before sharing the workspace by zuid.
	 */
	private void persistAccepetedDelugeUsers(OrgUser orgUser) throws Exception 
	{

		CreatorUser creatorUser = iamHelper.getCreatorUser(orgUser.getEmailId());
		OrgUserContext orgUserContext = new OrgUserContext(UserContextBase.OrgUserAction.ADD_USER);
		// The account type is read from spaceId again here rather than passed in, so this helper
		// decides on its own whether the IAM sync is queued.
		boolean isNativeAccount = publicUserHelper.getAccountType(spaceId).isNativeOrgAccount();
		orgUserContext.setCreatorUser(creatorUser);
		orgUserContext.setCreatorOrg(creatorOrg);
		orgUserContext.setUserId(userHelper.getUserIdFromEmail(orgUser, creatorUser));
		ChainBase userPersistChain = new ChainBase(new FetchMyUsersForInvitedUser(orgUser.getEmailId()));
		userPersistChain.addCommand(new AddPublicDbEntriesForAccepetedUsers(creatorUser.getZuid()));
		userPersistChain.addCommand(new UpsertDefaultWorkSpace(spaceId, orgUser.getZuid()));
		userPersistChain.addCommand(new UpsertMyUsersForAcceptedUser(creatorOrg, orgUser, flagUserInactiveIfLimitReached, false));
		if(isNativeAccount)
		{
			userPersistChain.addCommand(new ResolveServiceOrgMemberRole());
			IAMServiceOrg iamServiceOrg = iamIntegrator.getServiceOrg(spaceId);
			userPersistChain.addCommand(new IAMUserSyncForUpsert(iamServiceOrg, creatorUser.getZuid()));	
		}
		
		userPersistChain.addCommand(new RemoveWorkspaceForInvitedUsers(spaceId, creatorUser.getPrimaryEmail()));
		userPersistChain.addCommand(new WorkspaceSharingForAcceptedUser(spaceId, orgUser.getZuid()));
		userPersistChain.execute(orgUserContext);
	}
	
}

/*
 * Adds or updates a set of users on one application, and creates their account records first when
 * they are missing or not active. Each user goes through syncOrgUserToApp in its own MangoBean
 * transaction. That method resolves or creates the user id, then runs a chain of commands that
 * writes name, role, app privileges, notification, IAM and space-specific steps. A user that IAM
 * reports with error Z112 is recorded as cross-DC on the shared BulkAppUserContext and skipped;
 * any other failure stops the loop. Account creation either persists users directly for the DELUGE
 * source or hands them to the org user function bean.
 */
package com.zoho.creator.authz.internal.chain.core.command.executor.action;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.iam.IAMException;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.db.rdbms.enums.TransactionType;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.functionbean.OrgUserFnBean;
import com.zoho.creator.authz.functionbean.config.Configuration;
import com.zoho.creator.authz.functionbean.config.NotificationConfig;
import com.zoho.creator.authz.helper.UserHelper;
import com.zoho.creator.authz.helper.UserSetupHandler;
import com.zoho.creator.authz.iam.IAMHelper;
import com.zoho.creator.authz.iam.IAMServiceOrg;
import com.zoho.creator.authz.integrator.BundleIntegrator;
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
import com.zoho.creator.authz.internal.chain.core.command.executor.sync.UserAdditionWithConfirmationSyncForIAM;
import com.zoho.creator.authz.internal.chain.core.command.executor.workspace.RemoveWorkspaceForInvitedUsers;
import com.zoho.creator.authz.internal.chain.core.command.executor.workspace.UpdateWorkspaceForInvitedUserDeletion;
import com.zoho.creator.authz.internal.chain.core.command.executor.workspace.WorkspaceSharingForAcceptedUser;
import com.zoho.creator.authz.internal.chain.core.command.executor.workspace.WorkspaceSharingForInvitedUser;
import com.zoho.creator.authz.internal.chain.core.context.AppUserContext;
import com.zoho.creator.authz.internal.chain.core.context.BulkAppUserContext;
import com.zoho.creator.authz.internal.chain.core.context.OrgUserContext;
import com.zoho.creator.authz.internal.functionbean.config.ConfigurationImpl;
import com.zoho.creator.authz.internal.functionbean.config.NotificationConfigImpl;
import com.zoho.creator.authz.internal.helper.UserHelperImpl;
import com.zoho.creator.authz.internal.iam.IAMHelperImpl;
import com.zoho.creator.authz.internal.integrator.BundleIntegratorImpl;
import com.zoho.creator.authz.manager.AuthManager;
import com.zoho.creator.authz.user.AppUser;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.authz.workspace.Workspace;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.metaobject.authorization.CreatorOrg;
import com.zoho.creator.metaobject.authorization.OrgConstants;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.zohoone.vo.ZohoOneOrg;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;
import org.apache.commons.chain.impl.ChainBase;

/**
 * Commons Chain command that runs the per-user upsert for every user given at construction; the
 * chain context it is executed with must be a BulkAppUserContext.
 */
public class UpsertAppUsers implements Command {
	
	private final Long spaceId;
	private final CreatorOrg creatorOrg;
	private final com.zoho.creator.authorization.user.CreatorUser loginCreatorUser;
	private final Workspace.AccountType accountType;
	private final boolean isLoginUserAppMaintainer;
	/**
	 * Users are cast to OrgUser further down, so every element has to be an OrgUser or that user
	 * fails with a ClassCastException.
	 */
	private final Set<User> users;
	private final Long applicationId;
	private final OrgUser.Creator.AppPrivilege appPrivilege;
	/**
	 * Passed unchanged to the invited and accepted my-users upsert commands on the DELUGE
	 * persistence paths.
	 */
	private final boolean flagUserInactiveIfLimitReached;
	private final Configuration configuration;
	/**
	 * The only mutable field; it is assigned at the start of each execute so the Z112 branch can
	 * record cross-DC users on the caller's context.
	 */
	private BulkAppUserContext bulkAppUserContext;
	
	private final IAMHelper iamHelper = IAMHelperImpl.getInstance();
	private final ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
	private final UserSetupHandler userSetupHandler = UserSetupHandler.getInstance();
	private final IAMIntegrator iamIntegrator = IAMIntegrator.getInstance();
	private final UserHelper userHelper = UserHelperImpl.getInstance();
	private final BundleIntegrator bundleIntegrator = BundleIntegratorImpl.getInstance();
	private static final Logger LOGGER = Logger.getLogger(UpsertAppUsers.class.getName());

	/**
	 * The login user is read from CreatorIAMUtil when the object is built, not when execute runs;
	 * later code treats a null value as having no login user.
	 */
	public UpsertAppUsers(Long spaceId, CreatorOrg creatorOrg, Workspace.AccountType accountType, boolean isLoginUserAppMaintainer, Set<User> users, Long applicationId, OrgUser.Creator.AppPrivilege appPrivilege, 
			boolean flagUserInactiveIfLimitReached, Configuration configuration) {

		this.spaceId = spaceId;
		this.creatorOrg = creatorOrg;
		this.accountType = accountType;
		this.isLoginUserAppMaintainer = isLoginUserAppMaintainer;
		this.users = users;
		this.applicationId = applicationId;
		this.appPrivilege = appPrivilege;
		this.flagUserInactiveIfLimitReached = flagUserInactiveIfLimitReached;
		this.configuration = configuration;
		this.loginCreatorUser = CreatorIAMUtil.getCurrentUser();
	}

	@Override
	public boolean execute(Context context) throws Exception {
		
		// Casting here means a context of any other type fails before any user is processed.
		bulkAppUserContext = (BulkAppUserContext)context;
		
		Iterator<User> iterator = users.iterator();
		while(iterator.hasNext()) {
			User user = iterator.next();
			try {
				// Runs syncOrgUserToApp through a MangoBean biter with TransactionType._REQUIRES,
				// and the throwing supplier is wrapped by LuckyLambdas.rethrow, so each user's
				// work is its own unit and a failure surfaces in the catch below.
				MangoBean.newBiter(TransactionType._REQUIRES).bite(LuckyLambdas.rethrow((LuckyLambdas.ThrowingSupplier) () -> syncOrgUserToApp(user)));
			}
			catch(Exception e) {
				LOGGER.log(Level.SEVERE, e.getMessage(), e);
				if(e instanceof IAMException) {
					IAMException iamException = (IAMException)e;
					// Z112: the user belongs to another data centre, so undo the invited workspace entry and move on
					if(iamException.getErrorCode().equals(IAMException.IAMErrorCode.Z112.getErrorCode())) {
						// The user is recorded on the bulk context so the caller can report it,
						// while the loop continues with the next user.
						bulkAppUserContext.setCrossDcUsers(user);
						// The cleanup chain runs on a fresh UNSHARE_APP context, not the bulk
						// context, and holds only the invited-workspace update for this email and
						// space.
						ChainBase userDeletionChain = new ChainBase();
						userDeletionChain.addCommand(new UpdateWorkspaceForInvitedUserDeletion(user.getEmailId(), spaceId));
						AppUserContext appUserContext = new AppUserContext(UserContextBase.AppUserAction.UNSHARE_APP);
						userDeletionChain.execute(appUserContext);
						continue;
					}
				}
				// Any failure other than Z112 is rethrown, which ends the loop; users already
				// handled earlier are not revisited.
				throw e;
			}
		}
		// Returning false tells Commons Chain that processing is not complete, so any later
		// commands in the enclosing chain still run.
		return false;
	}
	
	/**
	 * The id is resolved first, creating the account if needed, because every app-level command
	 * below is keyed by that id; the TRUE result only satisfies the supplier the transaction
	 * wrapper expects.
	 */
	private boolean syncOrgUserToApp(User user) throws Exception {
		
		try {
			Long userId = getUserId(user);
			upsertUserToApp(userId, user);
			return Boolean.TRUE;
		}
		catch(Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			throw e;
		}
	}
	
	private void upsertUserToApp(Long userId, User user) throws Exception {
		
		try {
			OrgUser orgUser = (OrgUser)user;
			// Looked up again by email here, separately from getUserId, and placed on the context
			// for the IAM sync and other chain commands.
			CreatorUser creatorUser = iamHelper.getCreatorUser(user.getEmailId());
			
			AppUserContext appUserContext = new AppUserContext(UserContextBase.AppUserAction.SHARE_APP);
			appUserContext.setUserId(userId);
			appUserContext.setCreatorUser(creatorUser);
			appUserContext.setCreatorOrg(creatorOrg);
			
			ChainBase appUserChain = new ChainBase();
			// The order of the commands added below is the order they run: portal check, name,
			// developer role, privileges, email, IAM sync, then space-specific post-processing.
			appUserChain.addCommand(new VerifyPortalSignupNotifierForApp(applicationId, appPrivilege));
			// A null name leaves the stored name as it is instead of overwriting it.
			if(orgUser.getName() != null) {
				appUserChain.addCommand(new UpdateNameInMyUsers(userId, orgUser.getName()));
			}
			
			// The developer role is updated only on on-premise setups and only when the privilege
			// grants DEVELOP_PRODUCTION_APP; a null edit-permission set skips it.
			if(PropertiesUtil.ZCProperties.isOnPremiseVersion() && appPrivilege.getEditPermissions() != null && appPrivilege.getEditPermissions().contains(AppUser.EditPermission.DEVELOP_PRODUCTION_APP)) {
				appUserChain.addCommand(new UpdateDeveloperRoleForUser(userId, appPrivilege));
			}
			
			// The user's existing privilege for this app is removed before the production
			// privilege is written, so the result reflects only the new appPrivilege.
			appUserChain.addCommand(new RemoveAppPrivilegeForUser(applicationId));
			appUserChain.addCommand(new UpdateProductionAppPrivilegeForSingleApp(applicationId, appPrivilege));
			// Staging privileges are written only for CREATOR_6 orgs; other versions get the
			// production privilege alone.
			if(creatorOrg.getVersion() == OrgConstants.Version.CREATOR_6) {
				appUserChain.addCommand(new UpsertStagingAppPrivilegeForSingleApp(applicationId, appPrivilege));
			}
			
			NotificationConfig notificationConfig = configuration.getNotificationConfig();
			// Email needs a notification config that asks for email, and is never sent to a
			// reserved user address.
			if(notificationConfig != null && notificationConfig.shouldNotifyViaEmail() && !User.ReservedUser.isReservedUserEmail(user.getEmailId())) {
				// In a C6 account only users who have not yet accepted get the mail; in any other
				// account every eligible user does.
				if(!SpaceUtil.isC6Account(spaceId) || !zcAccountUsers.isAccepted(userId)) {
					// The sender is the login user only when permission validation is on and a
					// login user exists; otherwise the super admin's zuid is used.
					long loginUserZuid = configuration.isUserPermissionValidationNeeded() && loginCreatorUser != null ? loginCreatorUser.getZuid() : UserHelperImpl.getInstance().getSuperAdminZuid();
					appUserChain.addCommand(new SendEmailNotificationForAppUsers(loginUserZuid, notificationConfig.getCustomMessage(), applicationId, spaceId));
				}
			}
			
			// Only users who have accepted, in native org accounts, have their service-org member
			// role resolved and are synced to the space's IAM service org.
			if(zcAccountUsers.isAccepted(userId) && accountType.isNativeOrgAccount()) {
				appUserChain.addCommand(new ResolveServiceOrgMemberRole());
				IAMServiceOrg iamServiceOrg = iamIntegrator.getServiceOrg(spaceId);
				appUserChain.addCommand(new IAMUserSyncForUpsert(iamServiceOrg, creatorUser.getZuid()));
			}
			
			// Post-processing runs only for account types present in
			// SPACE_SPECIFIC_USER_FN_BEAN_OPERATION_MAP, as an ADD_USER action for this org user.
			if(Workspace.SPACE_SPECIFIC_USER_FN_BEAN_OPERATION_MAP.containsKey(accountType)) {
				appUserChain.addCommand(new SpaceSpecificUserAdderPostProcessCommand(accountType, UserContextBase.OrgUserAction.ADD_USER, orgUser));
			}
			
			appUserChain.execute(appUserContext);
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			throw e;
		}
	}
	
	/**
	 * The lookup is by email first and falls back to the zuid only when no id was found and IAM
	 * knows the user. For example, an id whose my-user status is not ACTIVE is not returned; the
	 * user is upserted into the account again and the id from that path is used.
	 */
	private Long getUserId(User user) throws Exception {

		CreatorUser creatorUser = iamHelper.getCreatorUser(user.getEmailId());
		Long userId = zcAccountUsers.getUserIdFromEmailid(user.getEmailId());
		if(userId == null && creatorUser != null) {
			userId = zcAccountUsers.getUserIdFromZuid(creatorUser.getZuid());
		}
		
		if(userId != null && zcAccountUsers.getMyUserEntity(userId).getStatus().equals(User.ActivityStatus.ACTIVE.getValue())){
			return userId;
		}
		userId = upsertUserToAccount(user, creatorUser);
		return userId;
	}

	/**
	 * On-premise setups pick DEVELOPER for a non-environmental app that grants
	 * DEVELOP_PRODUCTION_APP and USER otherwise, and reject environmental apps with a
	 * UserException; every other setup gets USER.
	 */
	private OrgUser.Role getRole() throws UserException {

		if(userSetupHandler.getSetup() == UserSetupHandler.Setup.ON_PREMISE) {
			if(!appPrivilege.isEnvironmentalApp()) {
				if(appPrivilege.getEditPermissions() != null && appPrivilege.getEditPermissions().contains(AppUser.EditPermission.DEVELOP_PRODUCTION_APP)) {
					return OrgUser.Role.DEVELOPER;
				}
				return OrgUser.Role.USER;
			}
			throw new UserException(com.zoho.creator.authz.internal.chain.commons.Error.GeneralErrorCode.OPERATION_NOT_SUPPORTED_FOR_C5_ACCOUNTS, " Operation not supported for C5 accounts");
		}
		else {
			return OrgUser.Role.USER;
		}
	}

	/**
	 * Builds the org user to add, with zuid 0 and the caller's invitation status unless a sync
	 * confirms the user, then persists it. The DELUGE source writes the records directly here; any
	 * other source goes through the org user function bean. It returns the id found by email
	 * afterwards.
	 */
	private Long upsertUserToAccount(User user, CreatorUser creatorUser) throws Exception {
		
		try {
			OrgUser orgUser = (OrgUser)user;
			
			Configuration.Source source = configuration.getSource();
			long zuid = 0l;
			User.InvitationStatus invitationStatus = orgUser.getInvitationStatus();
			
			boolean isZohoDirectoryUserConfirmed = false;
			// The directory sync is attempted only for STANDALONE orgs that have a linked
			// directory org for this space.
			if(creatorOrg.getCreatorOrgType() == OrgConstants.CreatorOrgType.STANDALONE) {
				ZohoOneOrg zohoDirectoryOrg = bundleIntegrator.getZohoDirectoryOrg(spaceId);
				if(Objects.nonNull(zohoDirectoryOrg)) {
	                // This flag only chooses which log message is written; the sync on the next
	                // line runs either way.
	                final boolean isLoginUserAuthorizedForZohoDirectoryUserSync = Objects.nonNull(loginCreatorUser) && isLoginUserAppMaintainer;
	                isZohoDirectoryUserConfirmed = syncUserToZohoDirectory(orgUser);
	                if(isLoginUserAuthorizedForZohoDirectoryUserSync) {
	                    LOGGER.log(
	                        Level.SEVERE,
	                        "Zoho Directory user sync completed, emailId: {0}, applicationId: {1}, spaceId: {2}, isConfirmedUser: {3}, source: {4}",
	                        new Object[]{user.getEmailId(), applicationId, spaceId, isZohoDirectoryUserConfirmed, source}
	                    );
					} else {
	                    LOGGER.log(
	                        Level.SEVERE,
	                        "Zoho Directory user sync expected to fail silently as login user is not an app maintainer, emailId: {0}, applicationId: {1}, spaceId: {2}, isLoginUserPresent: {3}, isAppMaintainer: {4}",
	                        new Object[]{user.getEmailId(), applicationId, spaceId, Objects.nonNull(loginCreatorUser), isLoginUserAppMaintainer}
	                    );
					}
				}
			}
			
			// The bundle sync is attempted only for the DELUGE source; every other source leaves
			// the flag false.
			final boolean isZohoOneUserConfirmed = Objects.nonNull(source) && source == Configuration.Source.DELUGE ? syncUserToZohoOne(orgUser) : false;
			// A confirmation from either sync turns the user into an accepted member with their
			// IAM zuid.
			if(isZohoDirectoryUserConfirmed || isZohoOneUserConfirmed) {
				zuid = creatorUser.getZuid();
				invitationStatus = User.InvitationStatus.ACCEPTED;
			}
			
			// The reserved domain user is kept as invited with a fixed placeholder zuid
			if(user.getEmailId().equals(DataModelConstants.DOMAIN_USER_EMAILID)) {
				zuid = -101l;
				invitationStatus = User.InvitationStatus.INVITED;
			}
			
			// Called before building the user, so an environmental app on-premise fails here and
			// nothing is persisted.
			OrgUser.Role orgUserRole = getRole();
			OrgUser.Builder orgUserBuilder = OrgUser.newBuilder().withEmail(user.getEmailId()).withFirstName(user.getFirstName())
					.withLastName(user.getLastName()).withName(user.getName()).withRole(orgUserRole)
					.withZuid(zuid).withInvitationStatus(invitationStatus);
			
			OrgUser orgUserToAdd = orgUserBuilder.build();
			if(source != null && source.equals(Configuration.Source.DELUGE)) {
				
				// The IAM confirmation command may change the user it is given, so the returned
				// user's invitation status, not the one built above, decides which persistence
				// chain runs.
				orgUserToAdd = addUserWithConfirmationSyncToIAM(orgUserToAdd);
				if(orgUserToAdd.getInvitationStatus().equals(User.InvitationStatus.INVITED)) {
					persistsInvitedUserForDeluge(orgUserToAdd);
				}
				else {
					persistAccepetedDelugeUsers(orgUserToAdd);
				}
				
				// The id is read back by email after persistence instead of being taken from the
				// chains.
				Long userId = zcAccountUsers.getUserIdFromEmailid(user.getEmailId());
				LOGGER.log(
				    Level.SEVERE,
				    "Org-level user addition completed, userId: {0}, zuid: {1}, source: {2}, applicationId: {3}, spaceId: {4}, accountType: {5}, creatorVersion: {6}, bundleOrgType: {7}",
				    new Object[]{
				        userId,
				        orgUserToAdd.getZuid(),
				        source,
				        applicationId,
				        spaceId,
				        accountType,
				        creatorOrg.getVersion(),
				        creatorOrg.getCreatorOrgType()
				    }
				);
				return userId;
			}
			
			// Non-DELUGE users are added through the org user function bean as a one-element set.
			Set<User> orgUserSet = new HashSet<>();
			orgUserSet.add(orgUserToAdd);
			
			List<String> reservedUsers = new ArrayList<>();
			reservedUsers.add(User.ReservedUser.DOMAIN_USER.getEmailId());
			
			OrgUserFnBean orgUserFnBean = AuthManager.getOrgUserFnBean();
			ConfigurationImpl.Builder configurationBuilder = ConfigurationImpl.newBuilder();
			// The nested add sends no notification and skips permission validation, skips the
			// reserved domain user, and sets abortExecutionOnError to false.
			NotificationConfigImpl.Builder notificationConfig = NotificationConfigImpl.newBuilder(Boolean.FALSE);
			configurationBuilder.withNotificationConfig(notificationConfig.build());
			configurationBuilder.withSource(source);
			configurationBuilder.withIsUserPermissionValidationNeeded(Boolean.FALSE);
			configurationBuilder.withSkippableReservedUsers(reservedUsers);
			configurationBuilder.abortExecutionOnError(Boolean.FALSE);
			
			orgUserFnBean.addUsers(orgUserSet, configurationBuilder.build());
			// The id is looked up by email once addUsers returns, and whatever that lookup finds
			// is passed back to getUserId.
			return zcAccountUsers.getUserIdFromEmailid(user.getEmailId());
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			throw e;
		}
	}

	/**
	 * Runs the bundle user-addition command on a fresh ADD_USER context and reports whether that
	 * command marked the user as confirmed.
	 */
	private boolean syncUserToZohoOne(OrgUser orgUser) throws Exception {

		Command command = new UserAdditionSyncForZohoOne(spaceId, applicationId);
		OrgUserContext orgUserContext = new OrgUserContext(UserContextBase.OrgUserAction.ADD_USER);
		orgUserContext.setOrgUser(orgUser);
		command.execute(orgUserContext);
		return orgUserContext.isAddUserAsConfirmed();
	}
	
	/**
	 * Same pattern as the bundle sync, using the directory-org command scoped to the space only.
	 */
	private boolean syncUserToZohoDirectory(OrgUser orgUser) throws Exception {

		Command command = new UserAdditionSyncForZohoDirectory(spaceId);
		OrgUserContext orgUserContext = new OrgUserContext(UserContextBase.OrgUserAction.ADD_USER);
		orgUserContext.setOrgUser(orgUser);
		command.execute(orgUserContext);
		return orgUserContext.isAddUserAsConfirmed();
	}
	
	/**
	 * Returns the org user held in the context after the command, so the caller sees any
	 * replacement or status change the command made.
	 */
	private OrgUser addUserWithConfirmationSyncToIAM(OrgUser orgUser) throws Exception {

		Command command = new UserAdditionWithConfirmationSyncForIAM(spaceId);
		OrgUserContext orgUserContext = new OrgUserContext(UserContextBase.OrgUserAction.ADD_USER);
		orgUserContext.setOrgUser(orgUser);
		command.execute(orgUserContext);
		return orgUserContext.getOrgUser();
	}
	
	/**
	 * Resolves the IAM user and id, then fetches the invited my-user row, upserts it as invited
	 * and shares the workspace given by AppCreatorUtil.getZohoSpaceId() with the email.
	 */
	private void persistsInvitedUserForDeluge(OrgUser orgUser) throws Exception {
		
		CreatorUser creatorUser = iamHelper.getCreatorUser(orgUser.getEmailId());
		OrgUserContext orgUserContext = new OrgUserContext(UserContextBase.OrgUserAction.ADD_USER);
		orgUserContext.setCreatorUser(creatorUser);
		orgUserContext.setUserId(userHelper.getUserIdFromEmail(orgUser, creatorUser));
		
		// The fetch command is placed first so the upsert that follows can use what it loads into
		// the shared context.
		ChainBase userPersistChain = new ChainBase(new FetchMyUsersForInvitedUser(orgUser.getEmailId()));
		userPersistChain.addCommand(new UpsertMyUsersForInvitedUser(creatorOrg, orgUser, flagUserInactiveIfLimitReached, false));
		userPersistChain.addCommand(new WorkspaceSharingForInvitedUser(orgUser.getEmailId(), AppCreatorUtil.getZohoSpaceId()));
		userPersistChain.execute(orgUserContext);
	}
	
	/**
	 * Persists a confirmed DELUGE user. It creates public DB entries and a default workspace and
	 * upserts the accepted my-user row. It then syncs IAM for native accounts, drops the
	 * invited-workspace entry for the primary email and shares the space by zuid.
	 */
	private void persistAccepetedDelugeUsers(OrgUser orgUser) throws Exception {
		
		CreatorUser creatorUser = iamHelper.getCreatorUser(orgUser.getEmailId());
		OrgUserContext orgUserContext = new OrgUserContext(UserContextBase.OrgUserAction.ADD_USER);
		boolean isNativeAccount = accountType.isNativeOrgAccount();
		orgUserContext.setCreatorUser(creatorUser);
		orgUserContext.setCreatorOrg(creatorOrg);
		orgUserContext.setUserId(userHelper.getUserIdFromEmail(orgUser, creatorUser));
		
		ChainBase userPersistChain = new ChainBase(new FetchMyUsersForInvitedUser(orgUser.getEmailId()));
		userPersistChain.addCommand(new AddPublicDbEntriesForAccepetedUsers(creatorUser.getZuid()));
		userPersistChain.addCommand(new UpsertDefaultWorkSpace(spaceId, orgUser.getZuid()));
		userPersistChain.addCommand(new UpsertMyUsersForAcceptedUser(creatorOrg, orgUser, flagUserInactiveIfLimitReached, false));
		
		// Native org accounts also get the service-org role resolved before the IAM upsert sync,
		// matching the accepted-user branch of the app chain.
		if(isNativeAccount) {
			userPersistChain.addCommand(new ResolveServiceOrgMemberRole());
			IAMServiceOrg iamServiceOrg = iamIntegrator.getServiceOrg(spaceId);
			userPersistChain.addCommand(new IAMUserSyncForUpsert(iamServiceOrg, creatorUser.getZuid()));
		}
		
		// The invited-workspace entry is removed before sharing as an accepted user, so the space
		// keeps a single sharing entry for this person.
		userPersistChain.addCommand(new RemoveWorkspaceForInvitedUsers(spaceId, creatorUser.getPrimaryEmail()));
		userPersistChain.addCommand(new WorkspaceSharingForAcceptedUser(spaceId, orgUser.getZuid()));
		userPersistChain.execute(orgUserContext);
	}
}

/*
 * Adds or updates each invited user of a C6 org by building and running one command chain per
 * user. execute walks the invited set and runs executeUpsertInvitedC6OrgUser for each user through
 * MangoBean with TransactionType._REQUIRES, keyed by the Zoho space id. That method fetches the
 * user's myusers record and upserts it. It then appends the email, role-specific permission, app
 * privilege, workspace sharing and optional directory sync commands, and executes them against a
 * new OrgUserContext. execute stores the outer context in userContextBase for the per-user method
 * to read, so one instance shared by concurrent executions would mix their contexts.
 */
package com.zoho.creator.authz.internal.chain.core.command.executor.action;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.iam.IAMException;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.db.rdbms.enums.TransactionType;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authz.functionbean.config.Configuration;
import com.zoho.creator.authz.functionbean.config.NotificationConfig;
import com.zoho.creator.authz.helper.UserHelper;
import com.zoho.creator.authz.iam.IAMHelper;
import com.zoho.creator.authz.integrator.BundleIntegrator;
import com.zoho.creator.authz.internal.chain.commons.command.context.UserContextBase;
import com.zoho.creator.authz.internal.chain.core.command.executor.assist.SendEmailNotificationForOrgUser;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.accountpermissions.UpdateC6AccountPermissions;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.accountpermissions.UpdateC6AdminPermissions;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.editmodeusers.UpdateStagingAppPrivileges;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.myappusers.ClearPrivilegesInLoginUserEditableApps;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.myappusers.UpdateApplicationAdmins;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.myappusers.UpdateProductionAppPrivileges;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.myusers.RemoveAccountPermissions;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.myusers.invited.FetchMyUsersForInvitedUser;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.myusers.invited.UpsertMyUsersForInvitedUser;
import com.zoho.creator.authz.internal.chain.core.command.executor.sync.UserAdditionSyncForZohoDirectory;
import com.zoho.creator.authz.internal.chain.core.command.executor.workspace.WorkspaceSharingForInvitedUser;
import com.zoho.creator.authz.internal.chain.core.context.OrgUserContext;
import com.zoho.creator.authz.internal.helper.UserHelperImpl;
import com.zoho.creator.authz.internal.iam.IAMHelperImpl;
import com.zoho.creator.authz.internal.integrator.BundleIntegratorImpl;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.metaobject.authorization.CreatorOrg;
import com.zoho.creator.metaobject.authorization.OrgConstants;
import com.zoho.zohoone.vo.ZohoOneOrg;

import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.apache.commons.chain.impl.ChainBase;

/**
 * Acts as a Filter inside an outer chain. execute returns false so later commands in that chain
 * still run, and postprocess returns false so an exception is not marked handled.
 */
public class UpsertInvitedC6OrgUsers extends ChainBase implements Filter {

	private final IAMHelper iamHelper = IAMHelperImpl.getInstance();
	private final BundleIntegrator bundleIntegrator = BundleIntegratorImpl.getInstance();
	private final UserHelper userHelper = UserHelperImpl.getInstance();
	private final Long scopeId;
	private final CreatorOrg creatorOrg;
	private final Set<OrgUser> invitedOrgUsers;
	/**
	 * Derived once in the constructor and false when the configuration has no login user config.
	 */
	private final boolean doesLoginUserHasAdminPrivileges;
	private final boolean flagUserInactiveIfLimitReached;
	private final Configuration.Source source;
	private final NotificationConfig notificationConfig;
	private final CreatorUser loginCreatorUser;

	private static final Logger LOGGER = Logger.getLogger(UpsertInvitedC6OrgUsers.class.getName());
	
	/**
	 * Set at the start of each execute and read by executeUpsertInvitedC6OrgUser for the login
	 * user and for cross-DC bookkeeping.
	 */
	private UserContextBase userContextBase;
	
	/**
	 * configuration is dereferenced directly, so it must not be null.
	 */
	public UpsertInvitedC6OrgUsers(Long scopeId, CreatorOrg creatorOrg, Set<OrgUser> invitedOrgUsers, Configuration configuration,CreatorUser loginCreatorUser) {
		this.scopeId = scopeId;
		this.creatorOrg = creatorOrg;
		this.invitedOrgUsers = invitedOrgUsers;
		this.doesLoginUserHasAdminPrivileges = (configuration.getLoginUserConfig() != null) ? configuration.getLoginUserConfig().hasAdminPrivileges() : false;
		this.flagUserInactiveIfLimitReached = configuration.flagUserInactiveIfLimitReached();
		this.source = configuration.getSource();
		this.notificationConfig = configuration.getNotificationConfig();
		this.loginCreatorUser = loginCreatorUser;
	}

	@Override
	public boolean execute(Context context) throws Exception {
		userContextBase = (UserContextBase) context;
		for (OrgUser orgUser : invitedOrgUsers) {
			try {
				// Each user gets its own bite, so one user's failure is handled per user rather
				// than aborting work already done for earlier users. LuckyLambdas.rethrow wraps
				// the supplier so the checked exceptions from the per-user method can pass
				// through.
				MangoBean.newBiter(AppCreatorUtil.getZohoSpaceId().toString(), TransactionType._REQUIRES)
				.bite(LuckyLambdas.rethrow((LuckyLambdas.ThrowingSupplier) () -> executeUpsertInvitedC6OrgUser(orgUser)));
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE,e.getMessage(), e);
				// An IAMException with error code Z112 only records the user through
				// setCrossDcUsers, and the loop moves on to the next user. Any other exception is
				// rethrown and stops the loop, so the users after it are not processed.
				if (e instanceof IAMException && ((IAMException) e).getErrorCode().equals(IAMException.IAMErrorCode.Z112.getErrorCode())) {
					userContextBase.setCrossDcUsers(orgUser);
				} else {
					throw e;
				}
			}
		}
		return false;
	}

	@Override
	public boolean postprocess(Context context, Exception exception) {
		return false;
	}
	
	/**
	 * Builds the per-user chain and returns TRUE only after the chain has executed. Exceptions are
	 * logged and rethrown, so execute logs them a second time and decides whether to continue.
	 */
	private boolean executeUpsertInvitedC6OrgUser(OrgUser orgUser) throws Exception{
		OrgUserContext orgUserContext;
		try {
			User loginUser = userContextBase.getLoginUser();
			CreatorUser creatorUser = iamHelper.getCreatorUser(orgUser.getEmailId());
			// The fetch is passed to the constructor, so it runs before every added command.
			// Commands then run in the order they are added.
			ChainBase userPersistChain = new ChainBase(new FetchMyUsersForInvitedUser(orgUser.getEmailId()));
			// myusers insertion/updation
			userPersistChain.addCommand(new UpsertMyUsersForInvitedUser(creatorOrg, orgUser, flagUserInactiveIfLimitReached, false));
			// Email Notification sending for added Org User
			if (notificationConfig != null && notificationConfig.shouldNotifyViaEmail() && !User.ReservedUser.isReservedUserEmail(orgUser.getEmailId())) {
				// The email is skipped when there is no notification config, when email is off, or
				// when the address is a reserved user. loginCreatorUser must be non-null when this
				// branch runs.
				userPersistChain.addCommand(new SendEmailNotificationForOrgUser(orgUser.getEmailId(), loginCreatorUser.getZuid(),notificationConfig.getCustomMessage(), scopeId));
			}
			// The role picks the OrgUserAction for the context and the permission commands. Only
			// ADMIN and USER are accepted.
			switch (orgUser.getRole()) {
				case ADMIN:
					orgUserContext = new OrgUserContext(UserContextBase.OrgUserAction.ADD_ADMIN);
					userPersistChain.addCommand(new UpdateC6AdminPermissions());
					break;
				case USER:
					orgUserContext = new OrgUserContext(UserContextBase.OrgUserAction.ADD_USER);
					// Account permissions are touched only when the login user has admin
					// privileges from the configuration, is a super admin, or is an account
					// administrator. RemoveAccountPermissions is added before the update, so
					// existing permissions are cleared even when no new ones are supplied.
					if (doesLoginUserHasAdminPrivileges || userHelper.isSuperAdmin(loginUser.getZuid())
							|| userHelper.isAccountAdministrator(loginUser.getZuid())) {
						userPersistChain.addCommand(new RemoveAccountPermissions());
						if (orgUser.getIncludeAccountPermissions() != null) {
							userPersistChain.addCommand(new UpdateC6AccountPermissions(orgUser.getIncludeAccountPermissions()));
						}
					}
					// Added for every USER, even when no app privileges are given, so privileges
					// in the login user's editable apps are cleared first.
					userPersistChain.addCommand(new ClearPrivilegesInLoginUserEditableApps(doesLoginUserHasAdminPrivileges, loginUser.getZuid(), creatorOrg.getVersion()));
					// Staging, production and application admin updates are added in that order,
					// and only for a non-empty privilege collection.
					if (orgUser.getCreatorAppPrivileges() != null && !orgUser.getCreatorAppPrivileges().isEmpty()) {
						userPersistChain.addCommand(new UpdateStagingAppPrivileges(orgUser.getCreatorAppPrivileges()));
						userPersistChain.addCommand(new UpdateProductionAppPrivileges(orgUser.getCreatorAppPrivileges()));
						userPersistChain.addCommand(new UpdateApplicationAdmins(orgUser.getCreatorAppPrivileges(),loginCreatorUser.getZuid()));
					}
					break;
				default:
					// This is not an IAMException, so execute rethrows it and processing stops at
					// this user.
					throw new IllegalArgumentException("Invalid user role " + orgUser.getRole());
			}
			orgUserContext.setCreatorUser(creatorUser);
			orgUserContext.setUserId(userHelper.getUserIdFromEmail(orgUser, creatorUser));
			// Workspace Sharing
			userPersistChain.addCommand(new WorkspaceSharingForInvitedUser(orgUser.getEmailId(), scopeId));

			// For standalone orgs linked to a Zoho Directory org,
			// the invited user is synced to the directory as well.
			if (creatorOrg.getCreatorOrgType() == OrgConstants.CreatorOrgType.STANDALONE) {
				ZohoOneOrg directoryOrg = bundleIntegrator.getZohoDirectoryOrg(scopeId);
				if (directoryOrg != null) {
					userPersistChain.addCommand(new UserAdditionSyncForZohoDirectory(scopeId));
				}
			}
			// The chain runs against orgUserContext, not the outer context passed to execute.
			userPersistChain.execute(orgUserContext);
		}catch(Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			throw e;
		}
		return Boolean.TRUE;
	}
}

/*
 * For each accepted org user, builds and runs a separate command chain that persists the user and
 * applies permissions for the user's role. The chain also shares the workspace and, on native org
 * accounts, syncs the user with IAM. The constructor captures the space, org, user set and
 * configuration flags. execute reads the login user from the incoming context, which must be a
 * UserContextBase, then runs each per-user chain against a new OrgUserContext rather than the
 * outer context. Failures are logged and rethrown, and a normal run returns false so an enclosing
 * chain carries on.
 */
package com.zoho.creator.authz.internal.chain.core.command.executor.action;

import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authz.functionbean.config.Configuration;
import com.zoho.creator.authz.functionbean.config.NotificationConfig;
import com.zoho.creator.authz.helper.PublicUserHelper;
import com.zoho.creator.authz.helper.UserHelper;
import com.zoho.creator.authz.iam.IAMHelper;
import com.zoho.creator.authz.iam.IAMServiceOrg;
import com.zoho.creator.authz.integrator.IAMIntegrator;
import com.zoho.creator.authz.internal.chain.commons.command.context.UserContextBase;
import com.zoho.creator.authz.internal.chain.core.command.executor.assist.SendEmailNotificationForOrgUser;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.accountpermissions.UpdateC6AccountPermissions;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.accountpermissions.UpdateC6AdminPermissions;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.editmodeusers.UpdateStagingAppPrivileges;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.myappusers.ClearPrivilegesInLoginUserEditableApps;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.myappusers.UpdateApplicationAdmins;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.myappusers.UpdateProductionAppPrivileges;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.myusers.RemoveAccountPermissions;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.myusers.accepted.AddPublicDbEntriesForAccepetedUsers;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.myusers.accepted.FetchMyUsersForAcceptedUser;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.myusers.accepted.UpsertMyUsersForAcceptedUser;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.publicdb.UpsertDefaultWorkSpace;
import com.zoho.creator.authz.internal.chain.core.command.executor.sync.IAMUserSyncForUpsert;
import com.zoho.creator.authz.internal.chain.core.command.executor.sync.ResolveServiceOrgMemberRole;
import com.zoho.creator.authz.internal.chain.core.command.executor.workspace.RemoveWorkspaceForInvitedUsers;
import com.zoho.creator.authz.internal.chain.core.command.executor.workspace.WorkspaceSharingForAcceptedUser;
import com.zoho.creator.authz.internal.chain.core.context.OrgUserContext;
import com.zoho.creator.authz.internal.helper.PublicUserHelperImpl;
import com.zoho.creator.authz.internal.helper.UserHelperImpl;
import com.zoho.creator.authz.internal.iam.IAMHelperImpl;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.authorization.CreatorOrg;
import com.zoho.creator.pricing.util.FeatureUtil;

import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.apache.commons.chain.impl.ChainBase;

/**
 * As a Filter, it also gets postprocess called by an enclosing ChainBase after execute, even when
 * execute throws.
 */
public class UpsertAcceptedC6OrgUsers extends ChainBase implements Filter {

	private final IAMIntegrator iamIntegrator = IAMIntegrator.getInstance();
	private final IAMHelper iamHelper = IAMHelperImpl.getInstance();
	private final PublicUserHelper publicUserHelper = PublicUserHelperImpl.getInstance();
	private final UserHelper userHelper = UserHelperImpl.getInstance();

	private final Long spaceId;
	private final boolean doesLoginUserHasAdminPrivileges;
	private final CreatorOrg creatorOrg;
	private final Set<OrgUser> acceptedOrgUsers;
	private final boolean flagUserInactiveIfLimitReached;
	protected static Logger LOGGER = Logger.getLogger(UpsertAcceptedC6OrgUsers.class.getName());
	private final NotificationConfig notificationConfig;
	private final CreatorUser loginCreatorUser;

	public UpsertAcceptedC6OrgUsers(Long spaceId, CreatorOrg creatorOrg, Set<OrgUser> acceptedOrgUsers,
			Configuration configuration, CreatorUser loginCreatorUser) {
		this.spaceId = spaceId;
		// With no login user config, the admin flag falls back to false and the later super-admin
		// and account-administrator checks decide instead.
		this.doesLoginUserHasAdminPrivileges = configuration.getLoginUserConfig() != null ? configuration
				.getLoginUserConfig().hasAdminPrivileges() : Boolean.FALSE;
		this.creatorOrg = creatorOrg;
		this.acceptedOrgUsers = acceptedOrgUsers;
		this.flagUserInactiveIfLimitReached = configuration.flagUserInactiveIfLimitReached();
		this.notificationConfig = configuration.getNotificationConfig();
		this.loginCreatorUser = loginCreatorUser;
	}

	@Override
	public boolean execute(Context context) throws Exception {
		try {
			UserContextBase userContextBase = (UserContextBase) context;
			User loginUser = userContextBase.getLoginUser();
			// The account type is resolved once for the space and reused for every user in the
			// loop.
			boolean isNativeAccount = publicUserHelper.getAccountType(spaceId).isNativeOrgAccount();
			for (OrgUser orgUser : acceptedOrgUsers) {
				// The public-DB command is keyed by this CreatorUser's zuid, while the other
				// commands use the OrgUser's zuid.
				CreatorUser creatorUser = iamHelper.getCreatorUser(orgUser.getZuid());
				// ChainBase runs commands in the order they are added and stops early if one
				// returns true, so fetching must come before the inserts and upserts that follow.
				ChainBase userPersistChain = new ChainBase(new FetchMyUsersForAcceptedUser(orgUser.getZuid()));
				userPersistChain.addCommand(new AddPublicDbEntriesForAccepetedUsers(creatorUser.getZuid()));
				userPersistChain.addCommand(new UpsertDefaultWorkSpace(spaceId, orgUser.getZuid()));
				userPersistChain.addCommand(new UpsertMyUsersForAcceptedUser(creatorOrg, orgUser,
						flagUserInactiveIfLimitReached, false));
				// The email is queued only when all of these hold: an on-premise install, feature
				// 647 enabled, a notification config that asks for email, and a recipient that is
				// not a reserved user address.
				if (ZohoCreatorUtil.IS_ONPREMISE && FeatureUtil.isFeatureEnabled(647) && notificationConfig != null
						&& notificationConfig.shouldNotifyViaEmail()
						&& !User.ReservedUser.isReservedUserEmail(orgUser.getEmailId())) {
					userPersistChain.addCommand(new SendEmailNotificationForOrgUser(orgUser.getEmailId(),
							loginCreatorUser.getZuid(), notificationConfig.getCustomMessage(), spaceId));
				}
				OrgUserContext orgUserContext;
				// The role picks both the context action and the permission commands; any role
				// other than ADMIN or USER throws. Because of that throw, users earlier in the set
				// stay persisted and later ones are skipped.
				switch (orgUser.getRole()) {
				case ADMIN:
					orgUserContext = new OrgUserContext(UserContextBase.OrgUserAction.ADD_ADMIN);
					userPersistChain.addCommand(new UpdateC6AdminPermissions());
					break;
				case USER:
					orgUserContext = new OrgUserContext(UserContextBase.OrgUserAction.ADD_USER);
					// Account permissions are cleared and then reapplied only for an admin-level
					// login user. For example, a login user who is neither configured as admin,
					// super admin nor account administrator leaves them unchanged. A null
					// include-permissions set still clears them without adding any back.
					if (doesLoginUserHasAdminPrivileges || userHelper.isSuperAdmin(loginUser.getZuid())
							|| userHelper.isAccountAdministrator(loginUser.getZuid())) {
						userPersistChain.addCommand(new RemoveAccountPermissions());
						if (orgUser.getIncludeAccountPermissions() != null) {
							userPersistChain
									.addCommand(new UpdateC6AccountPermissions(orgUser.getIncludeAccountPermissions()));
						}
					}
					// This clearing step always runs for USER role, before any new app privileges
					// are written.
					userPersistChain.addCommand(new ClearPrivilegesInLoginUserEditableApps(
							doesLoginUserHasAdminPrivileges, loginUser.getZuid(), creatorOrg.getVersion()));
					// App privileges are written only when supplied, in this order: staging, then
					// production, then application admins.
					if (orgUser.getCreatorAppPrivileges() != null) {
						userPersistChain.addCommand(new UpdateStagingAppPrivileges(orgUser.getCreatorAppPrivileges()));
						userPersistChain.addCommand(new UpdateProductionAppPrivileges(orgUser.getCreatorAppPrivileges()));
						userPersistChain.addCommand(
								new UpdateApplicationAdmins(orgUser.getCreatorAppPrivileges(), loginCreatorUser.getZuid()));
					}
					break;
				default:
					throw new IllegalArgumentException("Invalid user role " + orgUser.getRole());
				}
				// Both roles share the workspace steps: the pending invite keyed by email is
				// removed, then the space is shared by zuid.
				userPersistChain.addCommand(new RemoveWorkspaceForInvitedUsers(spaceId, orgUser.getEmailId()));
				userPersistChain.addCommand(new WorkspaceSharingForAcceptedUser(spaceId, orgUser.getZuid()));
				if (isNativeAccount) {
					// The service org is fetched per user, inside the loop, before the
					// role-resolve and IAM sync commands run.
					IAMServiceOrg iamServiceOrg = iamIntegrator.getServiceOrg(spaceId);
					userPersistChain.addCommand(new ResolveServiceOrgMemberRole());
					userPersistChain.addCommand(new IAMUserSyncForUpsert(iamServiceOrg, orgUser.getZuid()));
				}
				// The context is filled only after the chain is built, so every command sees the
				// creator user, user id and org when the chain executes.
				orgUserContext.setCreatorUser(creatorUser);
				orgUserContext.setUserId(userHelper.getUserIdFromEmail(orgUser, creatorUser));
				orgUserContext.setCreatorOrg(creatorOrg);
				userPersistChain.execute(orgUserContext);
			}
			// Returning false lets an enclosing chain continue to its next command.
			return false;
		} catch (Exception e) {
			// The exception is logged and then rethrown, so the caller still sees the failure.
			LOGGER.log(Level.SEVERE, "Exception UpsertAcceptedC6OrgUsers ", e);
			throw e;
		}
	}

	/**
	 * Returning false reports that the exception, if any, was not handled here.
	 */
	@Override
	public boolean postprocess(Context context, Exception exception) {
		return false;
	}

}

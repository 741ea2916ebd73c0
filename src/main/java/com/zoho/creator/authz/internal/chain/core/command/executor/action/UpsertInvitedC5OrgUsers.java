/*
 * Persists a batch of invited org users by building and running one command chain per user. For
 * each user it resolves the IAM user and user id into a fresh OrgUserContext. The chain it builds
 * fetches that user's existing record, upserts it, optionally removes and rewrites account
 * permissions, writes app privileges according to the sharing model, and ends with workspace
 * sharing. The three configuration flags are read once at construction and shared by every
 * iteration. The incoming context must be a UserContextBase carrying the login user.
 */
package com.zoho.creator.authz.internal.chain.core.command.executor.action;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authz.functionbean.config.Configuration;
import com.zoho.creator.authz.helper.UserHelper;
import com.zoho.creator.authz.iam.IAMHelper;
import com.zoho.creator.authz.internal.chain.commons.command.context.UserContextBase;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.accountpermissions.UpdateC5AccountPermissions;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.accountpermissions.UpsertC5AccountPermissions;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.myappusers.AddOrUpdateProductionAppPrivileges;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.myappusers.ClearPrivilegesInLoginUserEditableApps;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.myappusers.UpdateProductionAppPrivileges;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.myusers.RemoveAccountPermissions;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.myusers.invited.FetchMyUsersForInvitedUser;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.myusers.invited.UpsertMyUsersForInvitedUser;
import com.zoho.creator.authz.internal.chain.core.command.executor.workspace.WorkspaceSharingForInvitedUser;
import com.zoho.creator.authz.internal.chain.core.context.OrgUserContext;
import com.zoho.creator.authz.internal.helper.UserHelperImpl;
import com.zoho.creator.authz.internal.iam.IAMHelperImpl;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.metaobject.authorization.CreatorOrg;

import java.util.Set;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.apache.commons.chain.impl.ChainBase;

public class UpsertInvitedC5OrgUsers extends ChainBase implements Filter {

	private final IAMHelper iamHelper = IAMHelperImpl.getInstance();
	private final Set<OrgUser> invitedOrgUsers;
	private final boolean doesLoginUserHasAdminPrivileges;
	private final boolean flagUserInactiveIfLimitReached;
	private final UserHelper userHelper = UserHelperImpl.getInstance();
	private final boolean isNewAppShareModel;
	private final CreatorOrg creatorOrg;

	public UpsertInvitedC5OrgUsers(CreatorOrg creatorOrg, Set<OrgUser> invitedOrgUsers, Configuration  configuration) {
		this.creatorOrg = creatorOrg;
		this.invitedOrgUsers = invitedOrgUsers;
		// Each flag is false when the configuration or its nested config is null, so a null
		// configuration means non-admin, the old share model and no inactive flagging.
		this.doesLoginUserHasAdminPrivileges = (configuration != null && configuration.getLoginUserConfig() != null && configuration.getLoginUserConfig().hasAdminPrivileges());
		this.flagUserInactiveIfLimitReached = configuration != null && configuration.flagUserInactiveIfLimitReached();
		this.isNewAppShareModel = (configuration != null && configuration.getAppSharingConfig() != null && configuration.getAppSharingConfig().isNewAppShareModel());
	}

	@Override
	public boolean execute(Context context) throws Exception {
		// Throws ClassCastException if the chain was given any other context type.
		UserContextBase userContextBase = (UserContextBase) context;
		User loginUser = userContextBase.getLoginUser();
		for (OrgUser orgUser : invitedOrgUsers) {
			CreatorUser creatorUser = iamHelper.getCreatorUser(orgUser.getEmailId());
			// A new context per user keeps one user's state from leaking into the next iteration.
			OrgUserContext orgUserContext = new OrgUserContext(UserContextBase.OrgUserAction.ADD_USER);
			orgUserContext.setCreatorUser(creatorUser);
			orgUserContext.setUserId(userHelper.getUserIdFromEmail(orgUser, creatorUser));

			// The fetch is the chain's first command, so it runs before every write added below.
			ChainBase userPersistChain = new ChainBase(new FetchMyUsersForInvitedUser(orgUser.getEmailId()));
			//myusers insertion/updation
			userPersistChain.addCommand(new UpsertMyUsersForInvitedUser(creatorOrg, orgUser, flagUserInactiveIfLimitReached, false));

			//Account Permission insertion/updation
			if (doesLoginUserHasAdminPrivileges || userHelper.isSuperAdmin(loginUser.getZuid()) || userHelper.hasAccountSetupPermission(loginUser.getZuid())) {
				// Added before either permission write, so it runs first; when neither
				// include-permissions nor account permissions are set, only the removal runs.
				userPersistChain.addCommand(new RemoveAccountPermissions());
				// In the new share model, the upsert path is chosen by include-permissions being
				// set, and it is given those include-permissions.
				if (isNewAppShareModel && orgUser.getIncludeAccountPermissions() != null) {
					userPersistChain.addCommand(new UpsertC5AccountPermissions(orgUser.getIncludeAccountPermissions()));
				} else if (orgUser.getAccountPermissions() != null) {//To handle normal invitation flow
					// Also reached in the new share model when include-permissions are null but
					// account permissions are set.
					userPersistChain.addCommand(new UpdateC5AccountPermissions(orgUser.getAccountPermissions()));
				}
			}

			//Production App Privileges Insertion/updation
			if (isNewAppShareModel && orgUser.getCreatorAppPrivileges() != null) {
				// In the new share model with null privileges, no privilege command is added at
				// all.
				userPersistChain.addCommand(new AddOrUpdateProductionAppPrivileges(orgUser.getCreatorAppPrivileges()));
			} else if (!isNewAppShareModel) {
				// In the old model the clear is always added, even when the user has no privileges
				// to write afterwards.
				userPersistChain.addCommand(new ClearPrivilegesInLoginUserEditableApps(doesLoginUserHasAdminPrivileges, loginUser.getZuid(), creatorOrg.getVersion()));
				if (orgUser.getCreatorAppPrivileges() != null) {
					userPersistChain.addCommand(new UpdateProductionAppPrivileges(orgUser.getCreatorAppPrivileges()));
				}
			}

			// Workspace Sharing
			userPersistChain.addCommand(new WorkspaceSharingForInvitedUser(orgUser.getEmailId(), AppCreatorUtil.getZohoSpaceId()));
			// The per-user chain's return value is ignored; an exception stops the loop, leaving
			// earlier users already processed.
			userPersistChain.execute(orgUserContext);
		}
		// Returning false lets the enclosing chain continue to its next command.
		return false;
	}

	@Override
	public boolean postprocess(Context context, Exception exception) {
		// Returning false reports any exception as unhandled, so the chain framework rethrows it.
		return false;
	}
}

/*
 * Imports org users. For each user, it runs directory and IAM confirmation syncs first, then
 * builds a chain that persists the user as accepted or as invited. Each user runs through
 * MangoBean with TransactionType._REQUIRES. An IAMException with code Z112 only records the user
 * via setCrossDcUsers, and any other exception stops the loop. The accepted path writes public db
 * entries, the default workspace and an accepted myusers row, removes the invited-user workspace
 * and shares by zuid. The invited path upserts an invited row and shares by email.
 */
package com.zoho.creator.authz.internal.chain.core.command.executor.action;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.iam.IAMException;
import com.google.common.base.Preconditions;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.db.rdbms.enums.TransactionType;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authz.functionbean.config.Configuration;
import com.zoho.creator.authz.functionbean.config.NotificationConfig;
import com.zoho.creator.authz.helper.UserHelper;
import com.zoho.creator.authz.iam.IAMHelper;
import com.zoho.creator.authz.internal.chain.commons.command.context.UserContextBase;
import com.zoho.creator.authz.internal.chain.core.command.executor.assist.SendEmailNotificationForOrgUser;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.accountpermissions.UpdateC6AdminPermissions;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.myusers.FetchMyUsersForEmail;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.myusers.accepted.AddPublicDbEntriesForAccepetedUsers;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.myusers.accepted.UpsertMyUsersForAcceptedUser;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.myusers.invited.UpsertMyUsersForInvitedUser;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.publicdb.UpsertDefaultWorkSpace;
import com.zoho.creator.authz.internal.chain.core.command.executor.sync.UserAdditionSyncForZohoDirectory;
import com.zoho.creator.authz.internal.chain.core.command.executor.sync.UserAdditionWithConfirmationSyncForIAM;
import com.zoho.creator.authz.internal.chain.core.command.executor.workspace.RemoveWorkspaceForInvitedUsers;
import com.zoho.creator.authz.internal.chain.core.command.executor.workspace.WorkspaceSharingForAcceptedUser;
import com.zoho.creator.authz.internal.chain.core.command.executor.workspace.WorkspaceSharingForInvitedUser;
import com.zoho.creator.authz.internal.chain.core.context.OrgUserContext;
import com.zoho.creator.authz.internal.helper.UserHelperImpl;
import com.zoho.creator.authz.internal.iam.IAMHelperImpl;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.authz.workspace.Workspace;
import com.zoho.creator.metaobject.authorization.CreatorOrg;

import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;
import org.apache.commons.chain.impl.ChainBase;

public class UpsertUsersOnImport implements Command {

	private final Long spaceId;
	private final Set<OrgUser> orgUsers;
	private final CreatorOrg creatorOrg;
	private final Workspace.AccountType accountType;
	private final IAMHelper iamHelper = IAMHelperImpl.getInstance();
	private final UserHelper userHelper = UserHelperImpl.getInstance();
	private final Configuration configuration;
	/**
	 * Used only as the sender zuid in notification emails.
	 */
	private final CreatorUser loginUser;

	/**
	 * Assigned at the start of each execute and used for cross-DC bookkeeping in the loop.
	 */
	private UserContextBase userContextBase;

	private static final Logger LOGGER = Logger.getLogger(UpsertUsersOnImport.class.getName());

	public UpsertUsersOnImport(Long spaceId, Set<OrgUser> orgUsers, CreatorOrg creatorOrg, Workspace.AccountType accountType,Configuration configuration,CreatorUser loginUser) {
		this.spaceId = spaceId;
		this.orgUsers = orgUsers;
		this.creatorOrg = creatorOrg;
		this.accountType = accountType;
		this.configuration = configuration;
		this.loginUser = loginUser;
	}

	@Override
	public boolean execute(Context context) throws Exception {
		userContextBase = (UserContextBase) context;
		for (OrgUser orgUser : orgUsers) {
			try {
				MangoBean.newBiter(AppCreatorUtil.getZohoSpaceId().toString(), TransactionType._REQUIRES)
						.bite(LuckyLambdas.rethrow((LuckyLambdas.ThrowingSupplier) () -> executeImportUserAddition(orgUser)));
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, e.getMessage(), e);
				if (e instanceof IAMException && ((IAMException) e).getErrorCode().equals(IAMException.IAMErrorCode.Z112.getErrorCode())) {
					userContextBase.setCrossDcUsers(orgUser);
				} else {
					throw e;
				}
			}
		}
		return false;
	}

	/**
	 * Returns true once the chain has executed, the value the bite call receives. Failures are
	 * logged and rethrown to execute.
	 */
	private boolean executeImportUserAddition(OrgUser orgUser) throws Exception {
		try {
			CreatorUser creatorUser = iamHelper.getCreatorUser(orgUser.getEmailId());
			OrgUserContext orgUserContext = new OrgUserContext(UserContextBase.OrgUserAction.ADD_USER);
			Command command = new UserAdditionSyncForZohoDirectory(spaceId);
			orgUserContext.setOrgUser(orgUser);
			orgUserContext.setCreatorUser(creatorUser);
			orgUserContext.setUserId(userHelper.getUserIdFromEmail(orgUser, creatorUser));
			// The directory sync runs immediately, outside the chain, before the IAM sync and
			// before anything is persisted.
			command.execute(orgUserContext);
			
			Command iamUserAdditionCommand = new UserAdditionWithConfirmationSyncForIAM(spaceId);			
			// If this throws an IAMException with Z112, execute records the user as cross-DC after
			// the directory sync has already run.
			iamUserAdditionCommand.execute(orgUserContext);

			// The IAM sync may set the confirmed flag and replace the org user and creator user in
			// the context. Reading them back makes the later steps use the refreshed values.
			boolean addUserAsConfirmed = orgUserContext.isAddUserAsConfirmed();
			orgUser = orgUserContext.getOrgUser();
			creatorUser = orgUserContext.getCreatorUser();

			ChainBase chainBase = new ChainBase();
			chainBase.addCommand(new FetchMyUsersForEmail(orgUser.getEmailId()));
			// A user is treated as accepted when IAM confirmed them or their status is ACCEPTED.
			// For example, an INVITED user whom IAM confirms takes this path. When not confirmed,
			// a null invitation status throws NullPointerException.
			if (addUserAsConfirmed || orgUser.getInvitationStatus().equals(User.InvitationStatus.ACCEPTED)) {
				chainBase.addCommand(new AddPublicDbEntriesForAccepetedUsers(creatorUser.getZuid()));
				chainBase.addCommand(new UpsertDefaultWorkSpace(spaceId, creatorUser.getZuid()));
				chainBase.addCommand(new UpsertMyUsersForAcceptedUser(creatorOrg, orgUser, false, true));
			} else {
				chainBase.addCommand(new UpsertMyUsersForInvitedUser(creatorOrg, orgUser, false, true));
			}
			// configuration must be non-null here. loginUser must also be non-null when an email
			// is sent.
			NotificationConfig notificationConfig = configuration.getNotificationConfig();
			if( notificationConfig != null && notificationConfig.shouldNotifyViaEmail() 
					&& !User.ReservedUser.isReservedUserEmail(orgUser.getEmailId())) {
				chainBase.addCommand(new SendEmailNotificationForOrgUser(orgUser.getEmailId(),loginUser.getZuid(),notificationConfig.getCustomMessage(),spaceId));
			}

			// For ADMIN, the admin permission command is appended after the notification. The role
			// also picks the action of the context the chain runs with.
			switch (orgUser.getRole()) {
				case ADMIN:
					chainBase.addCommand(new UpdateC6AdminPermissions());
					orgUserContext = new OrgUserContext(UserContextBase.OrgUserAction.ADD_ADMIN);
					break;
				case USER:
					orgUserContext = new OrgUserContext(UserContextBase.OrgUserAction.ADD_USER);
					break;
				default:
					throw new IllegalArgumentException("Invalid user role " + orgUser.getRole());
			}
			if (addUserAsConfirmed || orgUser.getInvitationStatus().equals(User.InvitationStatus.ACCEPTED)) {
				// A missing zuid makes checkNotNull throw with the USER_DOES_NOT_EXIST text before
				// the chain executes, so none of its commands run.
				Preconditions.checkNotNull(creatorUser.getZuid(), com.zoho.creator.authz.internal.chain.commons.Error.OrgUserErrorCode.USER_DOES_NOT_EXIST.toString());
				// The invited-user workspace entry for the primary email is removed before the
				// workspace is shared by zuid.
				chainBase.addCommand(new RemoveWorkspaceForInvitedUsers(spaceId, creatorUser.getPrimaryEmail()));
				chainBase.addCommand(new WorkspaceSharingForAcceptedUser(spaceId, creatorUser.getZuid()));
			} else {
				chainBase.addCommand(new WorkspaceSharingForInvitedUser(orgUser.getEmailId(), spaceId));
			}

			orgUserContext.setCreatorUser(creatorUser);
			// The commands run in the order they were added, starting with FetchMyUsersForEmail.
			chainBase.execute(orgUserContext);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			throw e;
		}
		return true;
	}
}

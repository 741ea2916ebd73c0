/*
 * Adds a set of org users one by one, passing each user's work to a MangoBean biter with
 * TransactionType._REQUIRES. For every user, executeAddUserChain builds a fresh OrgUserContext and
 * runs a directory-sync command first. It then picks the accepted or invited path from the context
 * flag and the user's invitation status, and runs a chain that writes user records, optionally
 * emails the user and shares the workspace. IAM errors with code Z112 are recorded on the caller's
 * context and skipped; any other failure stops the loop.
 */
package com.zoho.creator.authz.internal.chain.core.command.executor.action;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.iam.IAMException;
import com.google.common.base.Preconditions;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.db.rdbms.enums.TransactionType;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.functionbean.config.Configuration;
import com.zoho.creator.authz.functionbean.config.NotificationConfig;
import com.zoho.creator.authz.helper.UserHelper;
import com.zoho.creator.authz.iam.IAMHelper;
import com.zoho.creator.authz.internal.chain.commons.command.context.UserContextBase;
import com.zoho.creator.authz.internal.chain.core.command.executor.assist.SendEmailNotificationForOrgUser;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.myusers.accepted.AddPublicDbEntriesForAccepetedUsers;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.myusers.accepted.UpsertMyUsersForAcceptedUser;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.myusers.invited.UpsertMyUsersForInvitedUser;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.publicdb.UpsertDefaultWorkSpace;
import com.zoho.creator.authz.internal.chain.core.command.executor.sync.UserAdditionSyncForZohoDirectory;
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
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.apache.commons.chain.impl.ChainBase;

public class AddC5OrgUsers extends ChainBase implements Filter {

	private static final Logger LOGGER = Logger.getLogger(AddC5OrgUsers.class.getName());
	private final ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
	private final IAMHelper iamHelper = IAMHelperImpl.getInstance();
	private final UserHelper userHelper = UserHelperImpl.getInstance();

	private final Long spaceId;
	private final Set<OrgUser> orgUsers;
	/**
	 * Captured when the object is built, so notification emails carry the zuid of the user who was
	 * current at construction, not at execution.
	 */
	private final CreatorUser loginCreatorUser;
	private final Workspace.AccountType accountType;
	private final Configuration configuration;
	private final CreatorOrg creatorOrg;

	/**
	 * Set on each execute call so the catch block can hand skipped users to setCrossDcUsers on the
	 * caller's context rather than on a per-user OrgUserContext.
	 */
	private UserContextBase userContextBase;

	public AddC5OrgUsers(Long spaceId, Set<OrgUser> orgUsers, Workspace.AccountType accountType,
			Configuration configuration, CreatorOrg creatorOrg) {
		this.spaceId = spaceId;
		this.orgUsers = orgUsers;
		this.accountType = accountType;
		this.configuration = configuration;
		loginCreatorUser = CreatorIAMUtil.getCurrentUser();
		this.creatorOrg = creatorOrg;
	}

	@Override
	public boolean execute(Context context) throws Exception {
		// The context must be a UserContextBase; any other type fails here with a
		// ClassCastException before any user is processed.
		userContextBase = (UserContextBase) context;

		for (OrgUser orgUser : orgUsers) {
			try {
				// The space id string and TransactionType._REQUIRES are passed again for each
				// user, so every user's chain goes through its own bite call.
				MangoBean.newBiter(AppCreatorUtil.getZohoSpaceId().toString(), TransactionType._REQUIRES)
						.bite(LuckyLambdas.rethrow((LuckyLambdas.ThrowingSupplier) () -> {
					try {
						return executeAddUserChain(orgUser);
					} catch (Throwable thrown) {
						// sneakyThrow lets a checked exception leave the supplier lambda without
						// being declared, so the catch below can still test whether it is an
						// IAMException.
						throw sneakyThrow(thrown);
					}
				}));
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, e.getMessage(), e);
				// Only an IAMException whose error code equals Z112 is tolerated: the user is
				// passed to setCrossDcUsers and the loop moves on, while every other exception is
				// rethrown and users after it in the set are not processed.
				if (e instanceof IAMException) {
					IAMException iamException = (IAMException) e;
					if (iamException.getErrorCode().equals(IAMException.IAMErrorCode.Z112.getErrorCode())) {
						userContextBase.setCrossDcUsers(orgUser);
						continue;
					}
				}
				throw e;
			}

		}
		return false;
	}

	private boolean executeAddUserChain(OrgUser orgUser) throws Exception {
		try {
			OrgUserContext orgUserContext = new OrgUserContext(UserContextBase.OrgUserAction.ADD_USER);
			CreatorUser creatorUser = iamHelper.getCreatorUser(orgUser.getEmailId());
			orgUserContext.setCreatorUser(creatorUser);
			// The sync command runs on its own, before the persist chain is built, because the
			// branches below read isAddUserAsConfirmed from this same context after it has run.
			Command command = new UserAdditionSyncForZohoDirectory(spaceId);
			orgUserContext.setOrgUser(orgUser);
			// The user id is stored on the context before the sync command executes, so that
			// command and every command in the persist chain share it.
			orgUserContext.setUserId(userHelper.getUserIdFromEmail(orgUser, creatorUser));
			command.execute(orgUserContext);

			Boolean addUserAsConfirmed = orgUserContext.isAddUserAsConfirmed();

			ChainBase userPersistChain = new ChainBase();
			// Example: an INVITED org user whose context is flagged confirmed after the sync takes
			// this branch, getting public DB entries, a default workspace for their zuid and an
			// accepted MyUsers upsert; an unconfirmed INVITED user gets only the invited MyUsers
			// upsert.
			if (addUserAsConfirmed || orgUser.getInvitationStatus().equals(User.InvitationStatus.ACCEPTED)) {
				userPersistChain.addCommand(new AddPublicDbEntriesForAccepetedUsers(creatorUser.getZuid()));
				userPersistChain.addCommand(new UpsertDefaultWorkSpace(spaceId, creatorUser.getZuid()));
				userPersistChain.addCommand(new UpsertMyUsersForAcceptedUser(creatorOrg, orgUser, false, true));
			} else {
				userPersistChain.addCommand(new UpsertMyUsersForInvitedUser(creatorOrg, orgUser, false, true));
			}

			NotificationConfig notificationConfig = configuration.getNotificationConfig();
			// Mail is queued only when a notification config exists, email notification is on and
			// the address is not a reserved user email; it sits after the MyUsers writes.
			if (notificationConfig != null && notificationConfig.shouldNotifyViaEmail() && !User.ReservedUser.isReservedUserEmail(orgUser.getEmailId())) {
				userPersistChain.addCommand(new SendEmailNotificationForOrgUser(orgUser.getEmailId(), loginCreatorUser.getZuid(), notificationConfig.getCustomMessage(), spaceId));
			}

			// Same condition as the first branch, so accepted users get the accepted workspace
			// commands and invited users the invited ones; an accepted user with notifications on
			// ends up with six commands.
			if (addUserAsConfirmed || orgUser.getInvitationStatus().equals(User.InvitationStatus.ACCEPTED)) {
				// The zuid check runs before the chain executes, so a missing zuid throws a
				// NullPointerException carrying USER_DOES_NOT_EXIST and none of the queued
				// commands run.
				Preconditions.checkNotNull(creatorUser.getZuid(), com.zoho.creator.authz.internal.chain.commons.Error.OrgUserErrorCode.USER_DOES_NOT_EXIST.toString());
				// The invited-user workspace command keyed by the primary email is queued ahead of
				// sharing by zuid, so it runs first.
				userPersistChain.addCommand(new RemoveWorkspaceForInvitedUsers(spaceId, creatorUser.getPrimaryEmail()));
				userPersistChain.addCommand(new WorkspaceSharingForAcceptedUser(spaceId, creatorUser.getZuid()));
			} else {
				userPersistChain.addCommand(new WorkspaceSharingForInvitedUser(orgUser.getEmailId(), spaceId));
			}
			userPersistChain.execute(orgUserContext);
			return Boolean.TRUE;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			throw e;
		}
	}

	/**
	 * Returning false means this filter never marks an exception as handled, so an enclosing chain
	 * rethrows it.
	 */
	@Override
	public boolean postprocess(Context context, Exception exception) {
		return false;
	}

	// Rethrows any throwable unchecked so it can leave the supplier lambda
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast is unchecked after erasure, so the original throwable is thrown as is; the
		// RuntimeException return type is never produced and only lets callers write throw
		// sneakyThrow(...).
		throw (T) thrown;
	}
}

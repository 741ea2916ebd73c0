/*
 * Removes account permissions and app privileges from a set of org users, one Commons Chain per
 * user. Each chain first loads the user's MyUsers data for their zuid. It then queues a revoke of
 * excluded account permissions and a delete of production app privileges, each only when the org
 * user carries that set. For native org accounts it adds a service org member role resolution
 * followed by an IAM sync. Every chain runs on a fresh OrgUserContext holding the org, the
 * CreatorUser found by zuid and the resolved user id.
 */
package com.zoho.creator.authz.internal.chain.core.command.executor.action;

import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authz.helper.AppUserHelper;
import com.zoho.creator.authz.helper.ProfileHelper;
import com.zoho.creator.authz.helper.PublicUserHelper;
import com.zoho.creator.authz.helper.UserHelper;
import com.zoho.creator.authz.iam.IAMHelper;
import com.zoho.creator.authz.iam.IAMServiceOrg;
import com.zoho.creator.authz.integrator.IAMIntegrator;
import com.zoho.creator.authz.internal.chain.commons.command.context.UserContextBase;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.accountpermissions.RevokeC5AccountPermissions;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.myappusers.DeleteProductionAppPrivileges;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.myusers.accepted.FetchMyUsersForAcceptedUser;
import com.zoho.creator.authz.internal.chain.core.command.executor.sync.IAMUserSyncForUpsert;
import com.zoho.creator.authz.internal.chain.core.command.executor.sync.ResolveServiceOrgMemberRole;
import com.zoho.creator.authz.internal.chain.core.context.OrgUserContext;
import com.zoho.creator.authz.internal.helper.AppUserHelperImpl;
import com.zoho.creator.authz.internal.helper.ProfileHelperImpl;
import com.zoho.creator.authz.internal.helper.PublicUserHelperImpl;
import com.zoho.creator.authz.internal.helper.UserHelperImpl;
import com.zoho.creator.authz.internal.iam.IAMHelperImpl;
import com.zoho.creator.authz.internal.processor.MyAppUsersProcessorImpl;
import com.zoho.creator.authz.processor.MyAppUsersProcessor;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.metaobject.authorization.CreatorOrg;

import java.util.Set;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.apache.commons.chain.impl.ChainBase;

public class UnassignC5AppUsers extends ChainBase implements Filter {

	private final IAMHelper iamHelper = IAMHelperImpl.getInstance();
	private final IAMIntegrator iamIntegrator = IAMIntegrator.getInstance();
	private final UserHelper userHelper = UserHelperImpl.getInstance();
	private final PublicUserHelper publicUserHelper = PublicUserHelperImpl.getInstance();
	private final AppUserHelper appUserHelper = AppUserHelperImpl.getInstance();
	private final ProfileHelper profileHelper = ProfileHelperImpl.getInstance();
	private final MyAppUsersProcessor myAppUsersProcessor = MyAppUsersProcessorImpl.getInstance();

	private final Long workspaceId;
	private final CreatorOrg creatorOrg;
	private final Set<OrgUser> orgUsers;
	public UnassignC5AppUsers(Long workspaceId, CreatorOrg creatorOrg, Set<OrgUser> orgUsers) {
		this.workspaceId = workspaceId;
		this.creatorOrg = creatorOrg;
		this.orgUsers = orgUsers;
	}

	@Override
	public boolean execute(Context context) throws Exception {
		// The native-account check is made once for the workspace and applies to every user in the
		// set.
		boolean isNativeAccount = publicUserHelper.getAccountType(workspaceId).isNativeOrgAccount();
		for (OrgUser orgUser : orgUsers) {
			CreatorUser creatorUser = iamHelper.getCreatorUser(orgUser.getZuid());
			// The context is created with the ADD_USER action; the context passed to execute is
			// not used.
			OrgUserContext orgUserContext = new OrgUserContext(UserContextBase.OrgUserAction.ADD_USER);
			orgUserContext.setCreatorOrg(creatorOrg);
			orgUserContext.setCreatorUser(creatorUser);
			orgUserContext.setUserId(userHelper.getUserIdFromEmail(orgUser, creatorUser));

			// Passing the fetch command to the constructor makes it the first command, so it runs
			// before any revoke, delete or sync.
			ChainBase userPersistChain = new ChainBase(new FetchMyUsersForAcceptedUser(orgUser.getZuid()));

			// A null set skips the command, but an empty non-null set still queues it. Example: on
			// a non-native account, a user with both sets null gets a chain holding only the
			// fetch.
			if (orgUser.getExcludeAccountPermissions() != null) {
				userPersistChain.addCommand(new RevokeC5AccountPermissions(orgUser.getExcludeAccountPermissions()));
			}

			if (orgUser.getCreatorAppPrivileges() != null) {
				userPersistChain.addCommand(new DeleteProductionAppPrivileges(orgUser.getCreatorAppPrivileges()));
			}

			if (isNativeAccount) {
				// The service org is looked up for this workspace id, and the role is resolved
				// before the IAM sync of the user's zuid.
				IAMServiceOrg iamServiceOrg = iamIntegrator.getServiceOrg(workspaceId);
				userPersistChain.addCommand(new ResolveServiceOrgMemberRole());
				userPersistChain.addCommand(new IAMUserSyncForUpsert(iamServiceOrg, orgUser.getZuid()));
			}

			// An exception here ends the loop, so users later in the set are not processed.
			userPersistChain.execute(orgUserContext);
		}
		return false;
	}

	/**
	 * Returning false never marks an exception as handled, so an enclosing chain rethrows it.
	 */
	@Override
	public boolean postprocess(Context context, Exception exception) {
		return false;
	}
}

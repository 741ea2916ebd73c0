/*
 * Deactivates accepted users by zuid, building one Commons Chain per user. Each chain loads the
 * MyUsers data, validates and applies the switch to INACTIVE, updates registry access and replaces
 * the portal signup notifier. For native org accounts the chain also resolves the service org
 * member role and syncs the user to IAM. Each chain runs on its own OrgUserContext carrying the
 * looked-up CreatorUser and the org.
 */
package com.zoho.creator.authz.internal.chain.core.command.executor.action;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.google.common.base.Preconditions;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authz.helper.PublicUserHelper;
import com.zoho.creator.authz.iam.IAMHelper;
import com.zoho.creator.authz.iam.IAMServiceOrg;
import com.zoho.creator.authz.integrator.IAMIntegrator;
import com.zoho.creator.authz.internal.chain.commons.command.context.UserContextBase;
import com.zoho.creator.authz.internal.chain.core.command.executor.registry.UpdateRegistryAccessForStatusSwitch;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.myusers.UpdateStatusInMyUsers;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.myusers.accepted.FetchMyUsersForAcceptedUser;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.portal.ReplacePortalSignupNotifier;
import com.zoho.creator.authz.internal.chain.core.command.executor.sync.IAMUserSyncForUpsert;
import com.zoho.creator.authz.internal.chain.core.command.executor.sync.ResolveServiceOrgMemberRole;
import com.zoho.creator.authz.internal.chain.core.command.validator.ValidateUserForStatusSwitch;
import com.zoho.creator.authz.internal.chain.core.context.OrgUserContext;
import com.zoho.creator.authz.internal.helper.PublicUserHelperImpl;
import com.zoho.creator.authz.internal.iam.IAMHelperImpl;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.metaobject.authorization.CreatorOrg;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;
import org.apache.commons.chain.impl.ChainBase;

public class DeactivateAcceptedUsers implements Command {
	private final IAMIntegrator iamIntegrator = IAMIntegrator.getInstance();
	private final IAMHelper iamHelper = IAMHelperImpl.getInstance();
	private final PublicUserHelper publicUserHelper = PublicUserHelperImpl.getInstance();

	private final CreatorOrg creatorOrg;
	private final Long registryId;
	private final Long[] zuids;

	public DeactivateAcceptedUsers(CreatorOrg creatorOrg, Long registryId, Long[] zuids) {
		this.creatorOrg = creatorOrg;
		this.registryId = registryId;
		this.zuids = zuids;
	}

	@Override
	public boolean execute(Context context) throws Exception {
		Long spaceId = AppCreatorUtil.getZohoSpaceId();
		// A missing space id fails with a NullPointerException before any user is touched; the
		// native-account check below is made once for the whole batch.
		Preconditions.checkNotNull(spaceId);
		boolean isNativeAccount = publicUserHelper.getAccountType(spaceId).isNativeOrgAccount();

		// Users are handled in array order; an exception from one chain stops the loop, so later
		// zuids keep their current status.
		for (Long zuid : zuids) {
			CreatorUser creatorUser = iamHelper.getCreatorUser(zuid);

			ChainBase chainBase = new ChainBase();
			// Fetch MyUsers for AcceptedUser
			chainBase.addCommand(new FetchMyUsersForAcceptedUser(zuid));

			// Validate valid status Switch
			chainBase.addCommand(new ValidateUserForStatusSwitch(User.ActivityStatus.INACTIVE));

			// Update status in MyUsers
			chainBase.addCommand(new UpdateStatusInMyUsers(User.ActivityStatus.INACTIVE));

			// Update Registry access
			chainBase.addCommand(new UpdateRegistryAccessForStatusSwitch(registryId, zuid, User.ActivityStatus.INACTIVE));

			// Example: on a native org account each chain holds seven commands, with role
			// resolution running just before the IAM sync; otherwise it holds five.
			if (isNativeAccount) {
				IAMServiceOrg iamServiceOrg = iamIntegrator.getServiceOrg();
				chainBase.addCommand(new ResolveServiceOrgMemberRole());
				chainBase.addCommand(new IAMUserSyncForUpsert(iamServiceOrg, zuid));
			}

			chainBase.addCommand(new ReplacePortalSignupNotifier());

			// The context is built after the chain and is separate from the one passed to execute,
			// which this command does not use.
			OrgUserContext orgUserContext = new OrgUserContext(UserContextBase.OrgUserAction.UPDATE_STATUS);
			orgUserContext.setCreatorUser(creatorUser);
			orgUserContext.setCreatorOrg(creatorOrg);

			chainBase.execute(orgUserContext);
		}

		// Returning false lets an enclosing chain continue with its next command.
		return false;
	}
}

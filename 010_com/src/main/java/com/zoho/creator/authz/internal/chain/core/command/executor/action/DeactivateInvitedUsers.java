/*
 * Deactivates invited users one email at a time. For each address it builds a fresh OrgUserContext
 * with the UPDATE_STATUS action, then runs a Commons Chain that loads the user's MyUsers data,
 * checks that a switch to INACTIVE is allowed and writes the new status. When the email resolves
 * to a CreatorUser, the chain also updates registry access.
 */
package com.zoho.creator.authz.internal.chain.core.command.executor.action;

import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authz.iam.IAMHelper;
import com.zoho.creator.authz.internal.chain.commons.command.context.UserContextBase;
import com.zoho.creator.authz.internal.chain.core.command.executor.registry.UpdateRegistryAccessForStatusSwitch;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.myusers.UpdateStatusInMyUsers;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.myusers.invited.FetchMyUsersForInvitedUser;
import com.zoho.creator.authz.internal.chain.core.command.validator.ValidateUserForStatusSwitch;
import com.zoho.creator.authz.internal.chain.core.context.OrgUserContext;
import com.zoho.creator.authz.internal.iam.IAMHelperImpl;
import com.zoho.creator.authz.user.User;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;
import org.apache.commons.chain.impl.ChainBase;

public class DeactivateInvitedUsers implements Command {

	private final IAMHelper iamHelper = IAMHelperImpl.getInstance();

	private final Long spaceId;
	private final Long registryId;
	private final String[] emails;

	public DeactivateInvitedUsers(Long spaceId, Long registryId, String[] emails) {
		this.spaceId = spaceId;
		this.registryId = registryId;
		this.emails = emails;
	}

	@Override
	public boolean execute(Context context) throws Exception {
		// The context handed to execute is not used; each email gets its own context and chain, so
		// an exception from one email ends the loop and leaves the remaining emails unprocessed.
		for (String email : emails) {
			OrgUserContext orgUserContext = new OrgUserContext(UserContextBase.OrgUserAction.UPDATE_STATUS);

			CreatorUser creatorUser = iamHelper.getCreatorUser(email);
			orgUserContext.setCreatorUser(creatorUser);

			ChainBase chainBase = new ChainBase();

			// Fetch MyUsers for InvitedUser
			chainBase.addCommand(new FetchMyUsersForInvitedUser(email));

			// Validate valid status Switch
			chainBase.addCommand(new ValidateUserForStatusSwitch(User.ActivityStatus.INACTIVE));

			// Update status in MyUsers
			chainBase.addCommand(new UpdateStatusInMyUsers(User.ActivityStatus.INACTIVE));

			// Update Registry access
			if (creatorUser != null) {
				// Registry access is keyed by zuid, so an email with no CreatorUser only gets its
				// MyUsers status changed and no registry command is queued.
				Long zuid = creatorUser.getZuid();
				chainBase.addCommand(new UpdateRegistryAccessForStatusSwitch(registryId, zuid, User.ActivityStatus.INACTIVE));
			}
			chainBase.execute(orgUserContext);
		}

		// Returning false tells an enclosing Commons Chain to go on with its next command.
		return false;
	}
}

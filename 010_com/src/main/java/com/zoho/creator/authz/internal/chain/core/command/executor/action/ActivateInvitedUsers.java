/*
 * Activates invited users one email at a time. For each email, a fresh OrgUserContext for the
 * UPDATE_STATUS action is given the IAM user looked up by that email. A new chain then runs on it:
 * it fetches the MyUsers record for the invited email, validates the switch to ACTIVE and writes
 * the ACTIVE status. If an IAM user was found, the chain also updates registry access for that
 * user's zuid.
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

public class ActivateInvitedUsers implements Command {

    private final IAMHelper iamHelper = IAMHelperImpl.getInstance();
    private final Long spaceId;
    private final Long registryId;
    private final String[] emails;

    public ActivateInvitedUsers(Long spaceId, Long registryId, String[] emails) {
        this.spaceId = spaceId;
        this.registryId = registryId;
        this.emails = emails;
    }

    @Override
    public boolean execute(Context context) throws Exception {
        // A null array throws NullPointerException here, and an empty one does nothing and returns
        // false.
        for(String email : emails)
        {
            // Each email gets its own context, so no state from one user's chain carries into the
            // next.
            OrgUserContext orgUserContext = new OrgUserContext(UserContextBase.OrgUserAction.UPDATE_STATUS);
            CreatorUser creatorUser = iamHelper.getCreatorUser(email);
            orgUserContext.setCreatorUser(creatorUser);
            ChainBase chainBase = new ChainBase();
            chainBase.addCommand(new FetchMyUsersForInvitedUser(email));
            chainBase.addCommand(new ValidateUserForStatusSwitch(User.ActivityStatus.ACTIVE));
            chainBase.addCommand(new UpdateStatusInMyUsers(User.ActivityStatus.ACTIVE));
            // The registry step needs a zuid, which only comes from the IAM user, so without one
            // only the MyUsers status changes.
            if(creatorUser != null)
            {
                Long zuid = creatorUser.getZuid();
                chainBase.addCommand(new UpdateRegistryAccessForStatusSwitch(registryId, zuid, User.ActivityStatus.ACTIVE));
            }
            // Commands run in the order added, and an exception from any of them leaves this loop
            // and skips the remaining emails.
            chainBase.execute(orgUserContext);
        }
        // Returning false tells an enclosing Commons Chain to keep running its later commands.
        return false;
    }
}

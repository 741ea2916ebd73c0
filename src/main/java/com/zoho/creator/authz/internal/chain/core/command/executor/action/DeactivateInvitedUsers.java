/*
 * Deactivates invited users, identified by email, running one Commons Chain per address in array
 * order. Each chain loads the invited user's record, validates it, sets it to INACTIVE, and
 * updates the workspace. When the email resolves to a CreatorUser, the chain also removes or
 * updates registry access by zuid. Each chain uses its own OrgUserContext, tagged UPDATE_STATUS
 * and holding the resolved CreatorUser, which may be null.
 */
package com.zoho.creator.authz.internal.chain.core.command.executor.action;

import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authz.iam.IAMHelper;
import com.zoho.creator.authz.internal.chain.commons.command.context.UserContextBase;
import com.zoho.creator.authz.internal.chain.core.command.executor.registry.UpdateRegistryAccessForStatusSwitch;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.myusers.UpdateStatusInMyUsers;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.myusers.invited.FetchMyUsersForInvitedUser;
import com.zoho.creator.authz.internal.chain.core.command.executor.workspace.UpdateWorkspaceForStatusSwitch;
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
    /**
     * Each address gets its own chain in order; an empty array does nothing.
     */
    private final String[] emails;

    public DeactivateInvitedUsers(
        Long spaceId,
        Long registryId,
        String[] emails
    ) {
        this.spaceId = spaceId;
        this.registryId = registryId;
        this.emails = emails;
    }

    @Override
    public boolean execute(Context context) throws Exception {
        for (String email : emails) {
            OrgUserContext orgUserContext = new OrgUserContext(UserContextBase.OrgUserAction.UPDATE_STATUS);
            // This may come back null; the workspace step is still added with that value.
            CreatorUser creatorUser = iamHelper.getCreatorUser(email);
            orgUserContext.setCreatorUser(creatorUser);
            // A fresh chain per email prevents one user's fetched record from reaching the next
            // user's commands.
            ChainBase chainBase = new ChainBase();
            chainBase.addCommand(new FetchMyUsersForInvitedUser(email));
            chainBase.addCommand(new ValidateUserForStatusSwitch(User.ActivityStatus.INACTIVE));
            chainBase.addCommand(new UpdateStatusInMyUsers(User.ActivityStatus.INACTIVE));
            chainBase.addCommand(new UpdateWorkspaceForStatusSwitch(spaceId, email, creatorUser, User.ActivityStatus.INACTIVE));
            // There is no zuid without a CreatorUser, so the registry step is skipped in that
            // case.
            if (creatorUser != null) {
                Long zuid = creatorUser.getZuid();
                chainBase.addCommand(new UpdateRegistryAccessForStatusSwitch(registryId, zuid, User.ActivityStatus.INACTIVE));
            }
            // Commands run in the order added and stop early if one returns true. A thrown
            // exception aborts the remaining emails, while earlier ones stay deactivated.
            chainBase.execute(orgUserContext);
        }
        // Returning false lets an enclosing chain proceed.
        return false;
    }
    
}

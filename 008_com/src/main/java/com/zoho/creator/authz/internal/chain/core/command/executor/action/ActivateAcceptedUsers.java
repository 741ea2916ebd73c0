/*
 * Activates each accepted user given by zuid. It runs a separate Commons Chain for each user, in
 * array order: the user's record is loaded, validated, and set to ACTIVE, and registry access is
 * updated. The version-specific service-org member is then resolved, and the user is synced
 * upsert-style. The IAM service org is fetched once and shared by every per-user chain. Each chain
 * gets its own OrgUserContext, with the action UPDATE_STATUS and the user's CreatorUser.
 */
package com.zoho.creator.authz.internal.chain.core.command.executor.action;

import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authz.iam.IAMHelper;
import com.zoho.creator.authz.iam.IAMServiceOrg;
import com.zoho.creator.authz.integrator.IAMIntegrator;
import com.zoho.creator.authz.internal.chain.commons.command.context.UserContextBase;
import com.zoho.creator.authz.internal.chain.core.command.executor.registry.UpdateRegistryAccessForStatusSwitch;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.myusers.UpdateStatusInMyUsers;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.myusers.accepted.FetchMyUsersForAcceptedUser;
import com.zoho.creator.authz.internal.chain.core.command.executor.sync.ResolveServiceOrgMemberForC5User;
import com.zoho.creator.authz.internal.chain.core.command.executor.sync.ResolveServiceOrgMemberForC6User;
import com.zoho.creator.authz.internal.chain.core.command.executor.sync.UserSyncForUpsert;
import com.zoho.creator.authz.internal.chain.core.command.validator.ValidateUserForStatusSwitch;
import com.zoho.creator.authz.internal.chain.core.context.OrgUserContext;
import com.zoho.creator.authz.internal.iam.IAMHelperImpl;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.metaobject.authorization.OrgConstants;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;
import org.apache.commons.chain.impl.ChainBase;

public class ActivateAcceptedUsers implements Command {
    
    private final IAMIntegrator iamIntegrator = IAMIntegrator.getInstance();
    private final IAMHelper iamHelper = IAMHelperImpl.getInstance();

    /**
     * Decides between the Creator 6 and Creator 5 service-org resolvers, so it must not be null.
     */
    private final OrgConstants.Version version;
    private final Long registryId;
    /**
     * Processed in array order; an empty array makes execute a no-op.
     */
    private final Long[] zuids;

    public ActivateAcceptedUsers(
            OrgConstants.Version version,
            Long registryId,
            Long[] zuids
    ) {
        this.version = version;
        this.registryId = registryId;
        this.zuids = zuids;
    }

    @Override
    public boolean execute(Context context) throws Exception {
        // Fetched once outside the loop, so every user's UserSyncForUpsert receives the same
        // service org.
        IAMServiceOrg iamServiceOrg = iamIntegrator.getServiceOrg();
        for (Long zuid : zuids) {
            CreatorUser creatorUser = iamHelper.getCreatorUser(zuid);
            // A new chain is built for each user, so a command that ends or fails one user's chain
            // does not reuse state from another user.
            ChainBase chainBase = new ChainBase();
            chainBase.addCommand(new FetchMyUsersForAcceptedUser(zuid));
            chainBase.addCommand(new ValidateUserForStatusSwitch(User.ActivityStatus.ACTIVE));
            chainBase.addCommand(new UpdateStatusInMyUsers(User.ActivityStatus.ACTIVE));
            chainBase.addCommand(new UpdateRegistryAccessForStatusSwitch(registryId, zuid, User.ActivityStatus.ACTIVE));
            // Any version other than CREATOR_6 falls through to the Creator 5 resolver.
            if (version.equals(OrgConstants.Version.CREATOR_6)) {
                chainBase.addCommand(new ResolveServiceOrgMemberForC6User());
            } else {
                chainBase.addCommand(new ResolveServiceOrgMemberForC5User());
            }
            chainBase.addCommand(new UserSyncForUpsert(iamServiceOrg, zuid));
            OrgUserContext orgUserContext = new OrgUserContext(UserContextBase.OrgUserAction.UPDATE_STATUS);
            orgUserContext.setCreatorUser(creatorUser);
            // Commons Chain runs the commands in the order they were added and stops early if one
            // returns true. The boolean result is ignored here. An exception propagates and skips
            // the remaining zuids, while users already processed keep their new status.
            chainBase.execute(orgUserContext);
        }
        // Returning false tells an enclosing chain to go on to its next command.
        return false;
    }
    
}

/*
 * Activates already-accepted users, identified by zuid. The space id is read once and must be
 * non-null, because it decides whether the account is a native org account. For each zuid, a new
 * chain fetches the MyUsers record, validates and writes the ACTIVE status, and updates registry
 * access. For native accounts it then adds a command that resolves the service-org member role and
 * one that syncs the user to the IAM service org. Each chain runs on a fresh OrgUserContext that
 * carries the IAM user and creatorOrg.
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

public class ActivateAcceptedUsers implements Command
{
    private final IAMIntegrator iamIntegrator = IAMIntegrator.getInstance();
    private final IAMHelper iamHelper = IAMHelperImpl.getInstance();
    private final PublicUserHelper publicUserHelper = PublicUserHelperImpl.getInstance();
    
    private final CreatorOrg creatorOrg;
    private final Long registryId;
    private final Long[] zuids;
    
    public ActivateAcceptedUsers(CreatorOrg creatorOrg, Long registryId, Long[] zuids) {
        this.creatorOrg = creatorOrg;
        this.registryId = registryId;
        this.zuids = zuids;
    }
    
    @Override
    public boolean execute(Context context) throws Exception 
    {
        Long spaceId = AppCreatorUtil.getZohoSpaceId();
        // Fails with NullPointerException before any user is touched, since the account-type
        // lookup needs the space id.
        Preconditions.checkNotNull(spaceId);
        // Depends only on the space id, so it is computed once and reused for every zuid.
        boolean isNativeAccount = publicUserHelper.getAccountType(spaceId).isNativeOrgAccount();
        for(Long zuid : zuids)
        {
            // The user is looked up by zuid and only passed along in the context for the chain's
            // commands.
            CreatorUser creatorUser = iamHelper.getCreatorUser(zuid);
            ChainBase chainBase = new ChainBase();
            chainBase.addCommand(new FetchMyUsersForAcceptedUser(zuid));
            chainBase.addCommand(new ValidateUserForStatusSwitch(User.ActivityStatus.ACTIVE));
            chainBase.addCommand(new UpdateStatusInMyUsers(User.ActivityStatus.ACTIVE));
            // Unlike invited users, the zuid is always known here, so the registry step is added
            // unconditionally.
            chainBase.addCommand(new UpdateRegistryAccessForStatusSwitch(registryId, zuid, User.ActivityStatus.ACTIVE));
            if(isNativeAccount)
            {
                // Both IAM commands go after the status and registry steps, with the role command
                // before the sync command.
                IAMServiceOrg iamServiceOrg = iamIntegrator.getServiceOrg();
                chainBase.addCommand(new ResolveServiceOrgMemberRole());
                chainBase.addCommand(new IAMUserSyncForUpsert(iamServiceOrg, zuid));
            }
            // A new context per zuid keeps each user's chain state separate, and creatorOrg is set
            // on each of them.
            OrgUserContext orgUserContext = new OrgUserContext(UserContextBase.OrgUserAction.UPDATE_STATUS);
            orgUserContext.setCreatorUser(creatorUser);
            orgUserContext.setCreatorOrg(creatorOrg);
            // An exception from any command leaves the loop, so later zuids are skipped and users
            // already processed are not revisited.
            chainBase.execute(orgUserContext);
        }
        // False lets an enclosing chain continue with its later commands.
        return false;
    }
}

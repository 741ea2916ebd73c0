/*
 * Carries a user's activity status switch over to the registry access store. The update runs only
 * when the context holds a creator user with a zuid other than -1 and the constructor's zuid maps
 * to a creator user id.
 */
package com.zoho.creator.authz.internal.chain.core.command.executor.registry;

import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authz.internal.chain.core.context.OrgUserContext;
import com.zoho.creator.authz.internal.publicuser.PublicUserHelperImpl;
import com.zoho.creator.authz.publicuser.PublicUserHelper;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.cassandra.registryaccess.RegistryAccessApi;
import com.zoho.creator.cassandra.registryaccess.RegistryAccessApiImpl;
import com.zoho.creator.cassandra.registryaccess.RegistryUser;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class UpdateRegistryAccessForStatusSwitch implements Command {

    private final PublicUserHelper publicUserHelper = PublicUserHelperImpl.getInstance();
    private final RegistryAccessApi registryAccessApi = RegistryAccessApiImpl.getInstance();
    private final Long registryId;
    private final Long zuid;
    private final User.ActivityStatus activityStatus;

    public UpdateRegistryAccessForStatusSwitch(Long registryId,
                                               Long zuid,
                                               User.ActivityStatus activityStatus) {
        this.registryId = registryId;
        this.zuid = zuid;
        this.activityStatus = activityStatus;
    }

    @Override
    public boolean execute(Context context) throws Exception {
        OrgUserContext orgUserContext = (OrgUserContext) context;
        CreatorUser creatorUser = orgUserContext.getCreatorUser();
        // This lookup runs before the guard, so it happens even when the context holds no creator
        // user.
        Long creatorUserId = publicUserHelper.getCreatorUserId(zuid);
        // When any of the three checks fails, the update is skipped without an error and the chain
        // continues.
        if ((creatorUser != null) && (creatorUser.getZuid() != -1L) && creatorUserId != null) {
            registryAccessApi.updateUserStatus(new RegistryUser(creatorUserId, registryId, zuid),
                    RegistryAccessApi.UserStatus.valueOf(activityStatus.getValue().toUpperCase()));
        }
        return false;
    }
}

/*
 * Commons Chain command that writes a user's activity status into the registry access store for
 * one registry. It resolves the creator user id for the zuid through PublicUserHelper and builds a
 * RegistryUser from that id, the registry id and the zuid. The ActivityStatus value is mapped to a
 * RegistryAccessApi.UserStatus by upper-casing its string.
 */
package com.zoho.creator.authz.internal.chain.core.command.executor.registry;

import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authz.helper.PublicUserHelper;
import com.zoho.creator.authz.internal.chain.core.context.OrgUserContext;
import com.zoho.creator.authz.internal.helper.PublicUserHelperImpl;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.cassandra.registryaccess.RegistryAccessApi;
import com.zoho.creator.cassandra.registryaccess.RegistryAccessApiImpl;
import com.zoho.creator.cassandra.registryaccess.RegistryUser;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class UpdateRegistryAccessForStatusSwitch implements Command {
    private final Long registryId;
    private final Long zuid;
    private final User.ActivityStatus activityStatus;
    private final PublicUserHelper publicUserHelper = PublicUserHelperImpl.getInstance();
    private final RegistryAccessApi registryAccessApi = RegistryAccessApiImpl.getInstance();

    public UpdateRegistryAccessForStatusSwitch (Long registryId, Long zuid, User.ActivityStatus activityStatus) {
        this.registryId = registryId;
        this.zuid = zuid;
        this.activityStatus = activityStatus;
    }

    @Override
    public boolean execute(Context context) throws Exception {
        OrgUserContext orgUserContext = (OrgUserContext) context;
        CreatorUser creatorUser = orgUserContext.getCreatorUser();
        Long creatorUserId = publicUserHelper.getCreatorUserId(zuid);

        // The update is skipped, without any exception, when the context has no creator user, when
        // that user's zuid is -1, or when no creator user id was found for the zuid.
        if (creatorUser != null && creatorUser.getZuid() != -1 && creatorUserId != null) {
            // valueOf throws IllegalArgumentException when the upper-cased status string matches
            // no UserStatus constant.
            registryAccessApi.updateUserStatus(new RegistryUser(creatorUserId, registryId, zuid), RegistryAccessApi.UserStatus.valueOf(activityStatus.getValue().toUpperCase()));
        }

        // Returning false tells the chain that processing is not finished, so later commands still
        // run.
        return false;
    }
}

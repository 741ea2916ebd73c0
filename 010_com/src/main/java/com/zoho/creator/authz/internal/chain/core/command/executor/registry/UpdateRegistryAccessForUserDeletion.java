/*
 * Removes a user's entry from the registry access store by building a RegistryUser from the
 * creator user id resolved for spaceId, the org registry id and the zuid. The registry id comes
 * from the constructor when given, otherwise from the OrgUserContext's user bean.
 */
package com.zoho.creator.authz.internal.chain.core.command.executor.registry;

import com.zoho.creator.authz.helper.PublicUserHelper;
import com.zoho.creator.authz.internal.chain.core.context.OrgUserContext;
import com.zoho.creator.authz.internal.helper.PublicUserHelperImpl;
import com.zoho.creator.cassandra.registryaccess.RegistryAccessApiImpl;
import com.zoho.creator.cassandra.registryaccess.RegistryUser;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class UpdateRegistryAccessForUserDeletion implements Command {
    private final Long spaceId;
    private final Long zuid;
    private final PublicUserHelper publicUserHelper = PublicUserHelperImpl.getInstance();
    /**
     * Not final: when the two-argument constructor leaves it null, execute fills it from the
     * context and keeps it, so a later execute on the same instance reuses that id.
     */
    private Long orgRegistryId;

    public UpdateRegistryAccessForUserDeletion (Long spaceId, Long zuid) {
        this.spaceId = spaceId;
        this.zuid = zuid;
    }

    public UpdateRegistryAccessForUserDeletion (Long spaceId, Long zuid, Long orgRegistryId) {
        this.spaceId = spaceId;
        this.zuid = zuid;
        this.orgRegistryId = orgRegistryId;
    }

    @Override
    public boolean execute(Context context) throws Exception {
        if (orgRegistryId == null) {
            OrgUserContext orgUserContext = (OrgUserContext) context;
            orgRegistryId = orgUserContext.getUserBean().getRegistryId();
        }

        // The lookup key is spaceId; the zuid goes into the RegistryUser unchanged.
        Long spaceIdCreatorUserId = publicUserHelper.getCreatorUserId(spaceId);
        RegistryAccessApiImpl.getInstance().deleteRegistryUser(new RegistryUser(spaceIdCreatorUserId, orgRegistryId, zuid));

        return false;
    }
}

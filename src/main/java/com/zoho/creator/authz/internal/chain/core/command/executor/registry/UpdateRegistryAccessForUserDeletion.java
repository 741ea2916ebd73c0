/*
 * Removes a user's entry from the registry access store. The entry is keyed by the creator user id
 * of the space, the org registry id and the user's zuid. The registry id comes from the
 * constructor when one is given, and otherwise from the user record in the OrgUserContext.
 */
package com.zoho.creator.authz.internal.chain.core.command.executor.registry;

import com.zoho.creator.authz.internal.chain.core.context.OrgUserContext;
import com.zoho.creator.authz.internal.publicuser.PublicUserHelperImpl;
import com.zoho.creator.authz.publicuser.PublicUserHelper;
import com.zoho.creator.cassandra.registryaccess.RegistryAccessApiImpl;
import com.zoho.creator.cassandra.registryaccess.RegistryUser;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class UpdateRegistryAccessForUserDeletion implements Command {
    private final PublicUserHelper publicUserHelper = PublicUserHelperImpl.getInstance();
    private final Long spaceId;
    private final Long zuid;

    /**
     * Null when the two-argument constructor is used, in which case execute fills it from the
     * context. The filled value stays for any later execute on this same instance.
     */
    private Long orgRegistryId;

    public UpdateRegistryAccessForUserDeletion(Long spaceId, Long zuid) {
        this.spaceId = spaceId;
        this.zuid = zuid;
    }

    public UpdateRegistryAccessForUserDeletion(Long spaceId, Long zuid, Long orgRegistryId) {
        this.spaceId = spaceId;
        this.zuid = zuid;
        this.orgRegistryId = orgRegistryId;
    }

    @Override
    public boolean execute(Context context) throws Exception {
        // Without an explicit registry id, fall back to the one of the user in the context.
        if (orgRegistryId == null) {
            OrgUserContext orgUserContext = (OrgUserContext) context;
            orgRegistryId = orgUserContext.getUserBean().getRegistryId();
        }
        // The space id goes through the same zuid-to-creator-user-id lookup, and its result is
        // passed to RegistryUser without a null check.
        Long spaceIdCreatorUserId = publicUserHelper.getCreatorUserId(spaceId);
        RegistryAccessApiImpl.getInstance()
                .deleteRegistryUser(new RegistryUser(spaceIdCreatorUserId, orgRegistryId, zuid));
        return false;
    }
}

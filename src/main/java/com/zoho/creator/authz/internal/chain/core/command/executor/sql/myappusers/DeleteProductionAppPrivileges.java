/*
 * Removes the context's user from every production app whose id is a key of the supplied privilege
 * map, using one deleteUser call. The privilege values are never read; only the keys matter.
 */
package com.zoho.creator.authz.internal.chain.core.command.executor.sql.myappusers;

import com.zoho.creator.authz.internal.chain.core.context.OrgUserContext;
import com.zoho.creator.authz.internal.processor.MyAppUsersProcessorImpl;
import com.zoho.creator.authz.processor.MyAppUsersProcessor;
import com.zoho.creator.authz.user.OrgUser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class DeleteProductionAppPrivileges implements Command {
    private final MyAppUsersProcessor myAppUsersProcessor = MyAppUsersProcessorImpl.getInstance();

    private final Map<Long, OrgUser.Creator.AppPrivilege> creatorAppPrivileges;

    public DeleteProductionAppPrivileges(Map<Long, OrgUser.Creator.AppPrivilege> creatorAppPrivileges) {
        this.creatorAppPrivileges = creatorAppPrivileges;
    }

    @Override
    public boolean execute(Context context) throws Exception {
        OrgUserContext orgUserContext = (OrgUserContext) context;
        Long userId = orgUserContext.getUserId();

        List<Long> applicationIdsToUnassign = new ArrayList<>();
        // Copies the keys into a list in map iteration order; duplicates cannot occur because map
        // keys are unique.
        for (Map.Entry<Long, OrgUser.Creator.AppPrivilege> entry : creatorAppPrivileges.entrySet()) {
            Long productionApplicationId = entry.getKey();
            applicationIdsToUnassign.add(productionApplicationId);
        }
        // An empty map leads to no deletion call at all.
        if (!applicationIdsToUnassign.isEmpty()) {
            myAppUsersProcessor.deleteUser(userId, applicationIdsToUnassign);
        }

        return false;
    }
}

/*
 * Replaces a user's account permissions with the set given to the constructor, using the user id
 * from the OrgUserContext.
 */
package com.zoho.creator.authz.internal.chain.core.command.executor.sql.accountpermissions;

import com.zoho.creator.authz.internal.chain.core.context.OrgUserContext;
import com.zoho.creator.authz.internal.processor.UserPermissionsProcessorImpl;
import com.zoho.creator.authz.processor.UserPermissionsProcessor;
import com.zoho.creator.authz.user.OrgUser;

import java.util.EnumSet;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class UpdateC5AccountPermissions implements Command {
    private final UserPermissionsProcessor userPermissionsProcessor = UserPermissionsProcessorImpl.getInstance();
    private final EnumSet<OrgUser.Permission> permissionEnumSet;

    public UpdateC5AccountPermissions(EnumSet<OrgUser.Permission> permissionEnumSet) {
        this.permissionEnumSet = permissionEnumSet;
    }

    @Override
    public boolean execute(Context context) throws Exception {

        OrgUserContext orgUserContext = (OrgUserContext) context;

        Long userId = orgUserContext.getUserId();

        // Deleting first makes this a full replacement, so permissions left out of
        // permissionEnumSet are removed rather than kept. Swapping the two calls would delete the
        // rows just inserted.
        userPermissionsProcessor.delete(userId);

        userPermissionsProcessor.insert(userId, permissionEnumSet);

        return false;

    }
}

/*
 * Grants or updates the permissions in the EnumSet given at construction for the user id held in
 * the OrgUserContext, through UserPermissionsProcessor.upsertPermission. It mirrors the revoke
 * command and returns false so later chain commands still run.
 */
package com.zoho.creator.authz.internal.chain.core.command.executor.sql.accountpermissions;

import com.zoho.creator.authz.internal.chain.core.context.OrgUserContext;
import com.zoho.creator.authz.internal.processor.UserPermissionsProcessorImpl;
import com.zoho.creator.authz.processor.UserPermissionsProcessor;
import com.zoho.creator.authz.user.OrgUser;

import java.util.EnumSet;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class UpsertC5AccountPermissions implements Command {
    private final UserPermissionsProcessor userPermissionsProcessor = UserPermissionsProcessorImpl.getInstance();

    EnumSet<OrgUser.Permission> permissionList;
    public UpsertC5AccountPermissions(EnumSet<OrgUser.Permission> permissionList) {
        this.permissionList = permissionList;
    }

    @Override
    public boolean execute(Context context) throws Exception {
        OrgUserContext orgUserContext = (OrgUserContext) context;

        Long userId = orgUserContext.getUserId();

        // The command checks neither the user's current permissions nor the set's contents;
        // insert-or-update handling is left to the processor.
        userPermissionsProcessor.upsertPermission(userId, permissionList);

        return false;
    }
}

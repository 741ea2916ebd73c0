/*
 * Strips a user's admin access, with the user id taken from the OrgUserContext. It removes the
 * user from every app's user list, then deletes their edit mode entries, then deletes their
 * account permission rows.
 */
package com.zoho.creator.authz.internal.chain.core.command.executor.sql.accountpermissions;

import com.zoho.creator.authz.internal.chain.core.context.OrgUserContext;
import com.zoho.creator.authz.internal.processor.EditModeUserProcessorImpl;
import com.zoho.creator.authz.internal.processor.MyAppUsersProcessorImpl;
import com.zoho.creator.authz.internal.processor.UserPermissionsProcessorImpl;
import com.zoho.creator.authz.processor.EditModeUserProcessor;
import com.zoho.creator.authz.processor.MyAppUsersProcessor;
import com.zoho.creator.authz.processor.UserPermissionsProcessor;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class RevokeC6AdminPermissions implements Command {
    private final MyAppUsersProcessor myAppUsersProcessor = MyAppUsersProcessorImpl.getInstance();
    private final EditModeUserProcessor editModeUserProcessor = EditModeUserProcessorImpl.getInstance();
    private final UserPermissionsProcessor userPermissionsProcessor = UserPermissionsProcessorImpl.getInstance();

    @Override
    public boolean execute(Context context) throws Exception {
        OrgUserContext orgUserContext = (OrgUserContext) context;
        Long userId = orgUserContext.getUserId();
        // Each step is a separate call. If a later one throws, this method does not undo the
        // deletions that already ran.
        myAppUsersProcessor.deleteFromAllApps(userId);
        editModeUserProcessor.delete(userId);
        userPermissionsProcessor.delete(userId);
        return false;
    }
}

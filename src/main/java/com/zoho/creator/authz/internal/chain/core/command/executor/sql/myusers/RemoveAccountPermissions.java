/*
 * Deletes the stored account-level permissions of the user held in the OrgUserContext through the
 * user permissions processor. It then returns false so the chain continues.
 */
package com.zoho.creator.authz.internal.chain.core.command.executor.sql.myusers;

import com.zoho.creator.authz.internal.chain.core.context.OrgUserContext;
import com.zoho.creator.authz.internal.processor.UserPermissionsProcessorImpl;
import com.zoho.creator.authz.processor.UserPermissionsProcessor;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class RemoveAccountPermissions implements Command {
    private final UserPermissionsProcessor userPermissionsProcessor = UserPermissionsProcessorImpl.getInstance();

    @Override
    public boolean execute(Context context) throws Exception {
        OrgUserContext orgUserContext = (OrgUserContext) context;
        // The command takes no constructor arguments; its target comes only from the context.
        Long targetUserId = orgUserContext.getUserId();

        userPermissionsProcessor.delete(targetUserId);

        return false;
    }
}

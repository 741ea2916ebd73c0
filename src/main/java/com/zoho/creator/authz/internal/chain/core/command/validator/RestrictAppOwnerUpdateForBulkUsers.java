/*
 * Blocks privilege updates that touch apps a user owns, as one step in an Apache Commons Chain.
 * The command loads the map from user to owned app IDs once. For each org user, it intersects the
 * app IDs in their requested privileges with the apps they own. Any overlap either aborts with a
 * UserException or, when skipping is enabled, is recorded as an error on the shared user context.
 */
package com.zoho.creator.authz.internal.chain.core.command.validator;

import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.internal.chain.commons.Error;
import com.zoho.creator.authz.internal.chain.commons.Error.AppUserErrorCode;
import com.zoho.creator.authz.internal.chain.commons.Error.ErrorCode;
import com.zoho.creator.authz.internal.chain.commons.command.context.UserContextBase;
import com.zoho.creator.authz.internal.processor.AppOwnerProcessorImpl;
import com.zoho.creator.authz.processor.AppOwnerProcessor;
import com.zoho.creator.authz.user.OrgUser;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class RestrictAppOwnerUpdateForBulkUsers implements Command {

    private final AppOwnerProcessor appOwnerProcessor = AppOwnerProcessorImpl.getInstance();

    private final List<OrgUser> orgUsers;
    /**
     * When true, conflicts become context errors instead of exceptions, so every user in the list
     * is checked.
     */
    private final boolean skipAppOwnerUpdateError;

    public RestrictAppOwnerUpdateForBulkUsers(List<OrgUser> orgUsers, boolean skipAppOwnerUpdateError) {
        this.orgUsers = orgUsers;
        this.skipAppOwnerUpdateError = skipAppOwnerUpdateError;
    }

    @Override
    public boolean execute(Context context) throws Exception {
        // The chain context must be a UserContextBase, or this cast throws ClassCastException.
        UserContextBase userContextBase = (UserContextBase) context;
        Map<Long, Set<Long>> userOwnerApps = appOwnerProcessor.getUserOwnerApps();
        for (OrgUser orgUser : orgUsers) {
            Long zuid = orgUser.getZuid();
            // Users who own no apps, or whose privileges are null, are not checked.
            if (userOwnerApps.containsKey(zuid) && orgUser.getCreatorAppPrivileges() != null) {
                Set<Long> appIdsToBeUpdated = orgUser.getCreatorAppPrivileges().keySet();
                Set<Long> appIdsAsOwner = userOwnerApps.get(zuid);
                Set<Long> appIdsToBeRemoved = new HashSet<>();
                // For example, owning {1, 2} while updating {2, 3} yields {2}.
                for (Long ownedAppId : appIdsAsOwner) {
                    if (appIdsToBeUpdated.contains(ownedAppId)) {
                        appIdsToBeRemoved.add(ownedAppId);
                    }
                }
                if (!appIdsToBeRemoved.isEmpty()) {
                    ErrorCode restrictedOperationOnAppOwnerErrorCode = AppUserErrorCode.OPERATION_RESTRICTED_ON_APP_OWNER;
                    Map<String, Object> errorInfo = new HashMap<>();
                    errorInfo.put("User ZUID", zuid);
                    errorInfo.put("Owned Apps", appIdsToBeRemoved);
                    if (!skipAppOwnerUpdateError) {
                        // Throwing stops at the first conflicting user, so later users are not
                        // checked.
                        throw new UserException(restrictedOperationOnAppOwnerErrorCode, " This privilege update is restricted on app owner.", errorInfo);
                    }
                    Error error = new Error.Builder(restrictedOperationOnAppOwnerErrorCode).withErrorInfo(errorInfo).build();
                    userContextBase.addError(error);
                }
            }
        }
        // Returning false tells the chain to go on to its next command.
        return false;
    }
}

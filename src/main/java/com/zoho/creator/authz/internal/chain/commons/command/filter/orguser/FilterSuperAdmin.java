/*
 * Removes super admins from the valid users in the org user filter context. Each user's email is
 * resolved to an account user id, and that id is passed to the super admin check. Matches either
 * abort with a UserException listing their emails under Email_Ids, or are each recorded through
 * filterUser with the super-admin-restricted code. execute always returns false, so the chain goes
 * on.
 */
package com.zoho.creator.authz.internal.chain.commons.command.filter.orguser;

import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.internal.chain.commons.Error.AppUserErrorCode;
import com.zoho.creator.authz.internal.chain.commons.command.context.filter.OrgUserFilterContext;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class FilterSuperAdmin implements Command {
    private final AppUserErrorCode superadminRestrictedErrorCode = AppUserErrorCode.OPERATION_RESTRICTED_ON_SUPERADMIN;
    private final ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();

    @Override
    public boolean execute(Context context) throws Exception {
        OrgUserFilterContext orgUserFilterContext = (OrgUserFilterContext) context;
        // Unchecked cast: the valid users are assumed to be a Set of User.
        Set<User> users = (Set<User>) orgUserFilterContext.getValidUsers();
        List<User> usersToFilter = users.stream().filter(u -> {
            try {
                Long userId = zcAccountUsers.getUserIdFromEmailid(u.getEmailId());
                return zcAccountUsers.isSuperAdmin(userId);
            } catch (Exception e) {
                // The checked lookup exception is wrapped so it can leave the lambda. The first
                // failure stops the stream and propagates out of execute.
                throw new RuntimeException(e);
            }
        }).collect(Collectors.toList());

        if (!usersToFilter.isEmpty()) {
            // In abort mode the exception lists every matched email and nothing is recorded in the
            // context.
            if(orgUserFilterContext.abortExecutionOnError()) {
                List<String> inactiveUserEmails = usersToFilter.stream().map(User::getEmailId).collect(Collectors.toList());
                Map<String, Object> errorInfo = new HashMap<>();
                errorInfo.put("Email_Ids", inactiveUserEmails);
                throw new UserException(superadminRestrictedErrorCode, "Restricted Email Domain", errorInfo);
            }
            usersToFilter.forEach(u->orgUserFilterContext.filterUser(u, superadminRestrictedErrorCode));
        }
        return Boolean.FALSE;
    }
}

/*
 * Removes account administrators and super admins from the set of valid users held in the org user
 * filter context. Each user's email is resolved to an account user id, and the user is matched if
 * either admin check is true. The matches either abort the operation with a UserException that
 * lists their emails under Email_Ids, or are each recorded through filterUser with the
 * administrator-restricted code. execute always returns false, which lets a Commons Chain continue
 * to the next command.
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

public class FilterC6AdminPrivilegeUsers implements Command {

    private final ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();

    private final AppUserErrorCode administratorRestrictedErrorCode = AppUserErrorCode.OPERATION_RESTRICTED_ON_ADMINISTRATOR;

    @Override
    public boolean execute(Context context) throws Exception {
        OrgUserFilterContext applicationUserFilterContext = (OrgUserFilterContext) context;
        // Unchecked cast: it assumes the context's valid users are held as a Set of User.
        Set<User> users = (Set<User>) applicationUserFilterContext.getValidUsers();
        List<User> usersToFilter = users.stream().filter(u -> {
            try {
                Long userId = zcAccountUsers.getUserIdFromEmailid(u.getEmailId());
                return zcAccountUsers.isAccountAdministrator(userId) || zcAccountUsers.isSuperAdmin(userId);
            } catch (Exception e) {
                // Lambdas in a stream cannot throw checked exceptions, so a lookup failure is
                // wrapped. It ends the stream at the first failing user and propagates out of
                // execute.
                throw new RuntimeException(e);
            }
        }).collect(Collectors.toList());

        if (!usersToFilter.isEmpty()) {
            if(applicationUserFilterContext.abortExecutionOnError()) {
                List<String> inactiveUserEmails = usersToFilter.stream().map(User::getEmailId).collect(Collectors.toList());
                Map<String, Object> errorInfo = new HashMap<>();
                errorInfo.put("Email_Ids", inactiveUserEmails);
                throw new UserException(administratorRestrictedErrorCode, "Restricted Email Domain", errorInfo);
            }
            // Users are only recorded after the stream has finished collecting, so the set is not
            // read and acted on in the same pass.
            usersToFilter.forEach(u->applicationUserFilterContext.filterUser(u, administratorRestrictedErrorCode));
        }
        return Boolean.FALSE;
    }
}

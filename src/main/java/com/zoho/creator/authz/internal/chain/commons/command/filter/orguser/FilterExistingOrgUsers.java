/*
 * Removes users who already have an account entry that is not marked deleted. Each valid user's
 * email is looked up for an account user id, and then that user's status is read. Matches either
 * abort with a UserException listing their emails under Email_Ids, or are each recorded through
 * filterUser with the user-already-exists code. Users without an id are kept. execute always
 * returns false, so the chain continues.
 */
package com.zoho.creator.authz.internal.chain.commons.command.filter.orguser;

import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.internal.chain.commons.Error.OrgUserErrorCode;
import com.zoho.creator.authz.internal.chain.commons.command.context.filter.OrgUserFilterContext;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class FilterExistingOrgUsers implements Command {

    private final ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();

    /**
     * Error code used both in the thrown exception and for each filtered user.
     */
    private OrgUserErrorCode userExistsErrorCode = OrgUserErrorCode.USER_ALREADY_EXISTS;

    @Override
    public boolean execute(Context context) throws Exception {
        OrgUserFilterContext orgUserFilterContext = (OrgUserFilterContext) context;
        Set<? extends User> validUsers = orgUserFilterContext.getValidUsers();
        List<User> usersToFilter = new ArrayList<>();

        for (User user : validUsers) {
            String emailId = user.getEmailId();
            // A null id means the email has no account user, so the user is treated as new and
            // kept.
            Long userId = zcAccountUsers.getUserIdFromEmailid(emailId);
            if (userId != null) {
                String status = zcAccountUsers.getStatus(userId);
                // Only a status equal to the DELETED value lets a known user through. A deleted
                // account can be added again, while any other status, such as active, marks the
                // user as existing.
                if (!status.equals(User.ActivityStatus.DELETED.getValue())) {
                    usersToFilter.add(user);
                }
            }
        }

        if (!usersToFilter.isEmpty()) {
            if (orgUserFilterContext.abortExecutionOnError()) {
                List<String> inactiveUserEmails = usersToFilter.stream().map(User::getEmailId).collect(Collectors.toList());
                Map<String, Object> errorInfo = new HashMap<>();
                errorInfo.put("Email_Ids", inactiveUserEmails);
                throw new UserException(userExistsErrorCode, "User Already Exists", errorInfo);
            }
            usersToFilter.forEach(u -> orgUserFilterContext.filterUser(u, userExistsErrorCode));
        }
        return Boolean.FALSE;
    }

}

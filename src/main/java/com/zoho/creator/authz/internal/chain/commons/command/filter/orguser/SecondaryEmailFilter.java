/*
 * Removes users whose email the IAM helper reports as a secondary email. Each valid user with a
 * non-null email is checked on its own. Matches either abort with a UserException listing their
 * emails under Email_Ids, or are each recorded through filterUser with the secondary-email code.
 * execute always returns false, which lets the chain continue.
 */
package com.zoho.creator.authz.internal.chain.commons.command.filter.orguser;

import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.iam.IAMHelper;
import com.zoho.creator.authz.internal.chain.commons.Error.OrgUserErrorCode;
import com.zoho.creator.authz.internal.chain.commons.command.context.filter.OrgUserFilterContext;
import com.zoho.creator.authz.internal.iam.IAMHelperImpl;
import com.zoho.creator.authz.user.User;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class SecondaryEmailFilter implements Command {
    private final IAMHelper iamHelper = IAMHelperImpl.getInstance();
    private final OrgUserErrorCode secondaryEmailErrorcode = OrgUserErrorCode.SECONDARY_EMAIL_USER_ADDITION_RESTRICTED;

    @Override
    public boolean execute(Context context) throws Exception {
        OrgUserFilterContext orgUserFilterContext = (OrgUserFilterContext) context;
        Set<? extends  User> validUsers = orgUserFilterContext.getValidUsers();
        // Users with a null email are never filtered here. Every other user costs one
        // isSecondaryEmail call.
        List<User> usersToFilter = validUsers.stream().filter(u-> u.getEmailId() != null && iamHelper.isSecondaryEmail(u.getEmailId())).collect(Collectors.toList());
        if (!usersToFilter.isEmpty()) {
            // In abort mode the exception lists every matched email and no user is recorded in the
            // context.
            if (orgUserFilterContext.abortExecutionOnError()) {
                List<String> emailIds = usersToFilter.stream().map(User::getEmailId).collect(Collectors.toList());
                Map<String, Object> errorInfo = new HashMap<>();
                errorInfo.put("Email_Ids", emailIds);
                throw new UserException(secondaryEmailErrorcode, "Secondary emails cannot be added", errorInfo);
            }
            usersToFilter.forEach(u -> orgUserFilterContext.filterUser(u, secondaryEmailErrorcode));
        }
        return Boolean.FALSE;
    }
}

/*
 * Removes users that the users processor reports as inactive. All valid users' emails go into a
 * single getInactiveUsers call. The returned set of inactive emails is then matched back to users
 * by their email string. Matches either abort with a UserException listing their emails under
 * Email_Ids, or are each recorded through filterUser with the inactive-user code. execute always
 * returns false.
 */
package com.zoho.creator.authz.internal.chain.commons.command.filter.orguser;

import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.internal.chain.commons.Error.BundleOrgUserErrorCode;
import com.zoho.creator.authz.internal.chain.commons.command.context.filter.OrgUserFilterContext;
import com.zoho.creator.authz.internal.processor.MyUsersProcessorImpl;
import com.zoho.creator.authz.processor.MyUsersProcessor;
import com.zoho.creator.authz.user.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class FilterInactiveOrgUsers implements Command {

    private final MyUsersProcessor myUsersProcessor = MyUsersProcessorImpl.getInstance();

    private final BundleOrgUserErrorCode inactiveUserErrorCode = BundleOrgUserErrorCode.OPERATION_RESTRICTED_ON_INACTIVE_USER;


    @Override
    public boolean execute(Context context) throws Exception {
        OrgUserFilterContext orgUserFilterContext = (OrgUserFilterContext) context;
        Set<? extends User> validUsers = orgUserFilterContext.getValidUsers();
        // One batched lookup for every valid user, rather than one call per user.
        String[] emailIds = validUsers.stream().map(User::getEmailId).toArray(String[]::new);
        Set<String> inactiveEmails = myUsersProcessor.getInactiveUsers(emailIds);
        List<User> usersToFilter = new ArrayList<>();
        // An empty result skips the per-user scan entirely.
        if(!inactiveEmails.isEmpty()) {
            for(User user: validUsers) {
                // Matching uses the returned set's contains with the user's email exactly as
                // stored on the User. A user is filtered only if that same string came back from
                // the processor.
                if (inactiveEmails.contains(user.getEmailId())) {
                    usersToFilter.add(user);
                }
            }

            if (!usersToFilter.isEmpty()) {
                // In abort mode no user is recorded; the exception carries every matched email at
                // once.
                if (orgUserFilterContext.abortExecutionOnError()) {
                    List<String> inactiveUserEmails = usersToFilter.stream().map(User::getEmailId).collect(Collectors.toList());
                    Map<String, Object> errorInfo = new HashMap<>();
                    errorInfo.put("Email_Ids", inactiveUserEmails);
                    throw new UserException(inactiveUserErrorCode, "Restricted Email Domain", errorInfo);
                }
                usersToFilter.forEach(u -> orgUserFilterContext.filterUser(u, inactiveUserErrorCode));
            }
        }
        return Boolean.FALSE;
    }
}

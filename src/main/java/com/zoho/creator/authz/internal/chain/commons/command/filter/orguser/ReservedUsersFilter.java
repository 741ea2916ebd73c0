/*
 * Filters reserved users in two passes over the context's valid users. The first pass matches by
 * email, using the fixed reserved email set or the demo-user address pattern. The second matches
 * by zuid against the reserved zuid set. The skip list given to the constructor changes what each
 * pass catches. Each pass throws or records users on its own, so in abort mode an email match
 * throws before the zuid pass runs. execute always returns false.
 */
package com.zoho.creator.authz.internal.chain.commons.command.filter.orguser;

import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.internal.chain.commons.Error.OrgUserErrorCode;
import com.zoho.creator.authz.internal.chain.commons.command.context.filter.OrgUserFilterContext;
import com.zoho.creator.authz.user.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class ReservedUsersFilter implements Command {

    /**
     * Null means every reserved email and zuid is filtered. A non-empty list exempts the emails it
     * contains from the email pass and turns the zuid pass off. An empty list makes neither pass
     * filter anyone.
     */
    private List<String> skipReservedUser;
    public ReservedUsersFilter(List<String> skipReservedUser) {
        this.skipReservedUser = skipReservedUser;
    }
    private final OrgUserErrorCode reservedUserErrorCode = OrgUserErrorCode.OPERATION_RESTRICTED_ON_RESERVERD_USERS;

    private final String demoUserRegex = "^demouser_[0-9]+@zohocreator\\.com$";
    /**
     * Compiled once per filter instance. The pattern is anchored at both ends, so the whole
     * address must be demouser_, then one or more digits, then the fixed domain, and the dot is
     * escaped.
     */
    private final Pattern pattern = Pattern.compile(demoUserRegex);


    @Override
    public boolean execute(Context context) throws Exception {
        OrgUserFilterContext orgUserFilterContext = (OrgUserFilterContext) context;
        Set<? extends  User> validUsers = orgUserFilterContext.getValidUsers();

        Iterator<? extends User> iterator = validUsers.iterator();
        List<User> usersToFilter = new ArrayList<>();
        while (iterator.hasNext()) {
            User user = iterator.next();
            // A user with a null email is skipped in this pass but can still match in the zuid
            // pass.
            if (user.getEmailId() != null && (User.RESERVED_EMAILS.contains(user.getEmailId()) || pattern.matcher(user.getEmailId()).matches())) {
                // Example with skip list ["a@x"], where both a@x and b@x are reserved: a@x is
                // exempt and b@x is filtered. With an empty list the condition is false for both,
                // and with null both are filtered.
                if (this.skipReservedUser == null || (!this.skipReservedUser.isEmpty() && !this.skipReservedUser.contains(user.getEmailId()))) {
                    usersToFilter.add(user);
                }
            }
        }
        if (!usersToFilter.isEmpty()) {
            if (orgUserFilterContext.abortExecutionOnError()) {
                List<String> emailIds = usersToFilter.stream().map(User::getEmailId).collect(Collectors.toList());
                Map<String, Object> errorInfo = new HashMap<>();
                errorInfo.put("Email_Ids", emailIds);
                throw new UserException(reservedUserErrorCode, "Reserved user cannot be added", errorInfo);
            }
            usersToFilter.forEach(u -> orgUserFilterContext.filterUser(u, reservedUserErrorCode));
        }

        // This pass reads the context's valid user set again, after any filterUser calls made by
        // the email pass.
        usersToFilter = validUsers.stream().filter(user ->
                user.getZuid() != null && User.RESERVED_ZUIDS.contains(user.getZuid()) && this.skipReservedUser == null
        ).collect(Collectors.toList());
        if (!usersToFilter.isEmpty()) {
            if (orgUserFilterContext.abortExecutionOnError()) {
                List<String> emailIds = usersToFilter.stream().map(User::getEmailId).collect(Collectors.toList());
                Map<String, Object> errorInfo = new HashMap<>();
                errorInfo.put("Email_Ids", emailIds);
                throw new UserException(reservedUserErrorCode, "Reserved user cannot be added", errorInfo);
            }
            usersToFilter.forEach(u -> orgUserFilterContext.filterUser(u, reservedUserErrorCode));
        }

        return Boolean.FALSE;
    }
}

/*
 * Limits users to a fixed list of allowed email domains, but only for intranet accounts. For any
 * other account it returns at once without reading the context. Otherwise each valid user's email
 * domain is checked against a list chosen by setup name. Users outside the list either abort with
 * a UserException, or are each recorded through filterUser with the restricted-domain code.
 * execute always returns false.
 */
package com.zoho.creator.authz.internal.chain.commons.command.filter.orguser;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.ShareUtil;
import com.zoho.creator.authorization.util.ShareSettingsUtil;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.internal.chain.commons.Error.OrgUserErrorCode;
import com.zoho.creator.authz.internal.chain.commons.command.context.filter.OrgUserFilterContext;
import com.zoho.creator.authz.user.User;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class FilterRestrictedEmailDomains implements Command {

    private final OrgUserErrorCode restrictedEmailDomainErrorCode = OrgUserErrorCode.RESTRICTED_EMAIL_DOMAIN;

    @Override
    public boolean execute(Context context) throws Exception {
        // The space id is turned into a string for the intranet check. For a non-intranet account
        // no user is inspected and the chain simply continues.
        if(!ShareSettingsUtil.isIntranetAccounts(String.valueOf(AppCreatorUtil.getZohoSpaceId()))) {
            return Boolean.FALSE;
        }
        OrgUserFilterContext orgUserFilterContext = (OrgUserFilterContext) context;
        Set<? extends User> validUsers = orgUserFilterContext.getValidUsers();

        // An "eu" setup uses the EU sysadmin domain list, and every other setup uses the intranet
        // domain list.
        List<String> allowedDomains = DataModelConstants.ZC_SETUPNAME.equals("eu") ? DataModelConstants.ZOHO_SYSADMIN_EU_DOMAINS : DataModelConstants.ZOHOINTRANET_DOMAINS;
        List<User> usersToFilter = validUsers.stream().filter(user->
                user.getEmailId() != null && !allowedDomains.contains(ShareUtil.getDomainName(user.getEmailId()))
        ).collect(Collectors.toList());

        if (!usersToFilter.isEmpty()) {
            if (orgUserFilterContext.abortExecutionOnError()) {
                List<String> emailIds = usersToFilter.stream().map(User::getEmailId).collect(Collectors.toList());
                Map<String, Object> errorInfo = new HashMap<>();
                errorInfo.put("Email_Ids", emailIds);
                // The allowed domains travel with the error alongside the rejected emails under
                // Email_Ids.
                errorInfo.put("ALLOWED_EMAIL_DOMAINS", allowedDomains);
                throw new UserException(restrictedEmailDomainErrorCode, "Restricted Email Domain", errorInfo);
            }
            usersToFilter.forEach(u -> orgUserFilterContext.filterUser(u, restrictedEmailDomainErrorCode));
        }
        return Boolean.FALSE;
    }
}

/*
 * Service configuration for Creator. It supplies the CREATOR IAM org type, creator as the Zoho One
 * app name, and a home page under /creator on the main domain. It builds a notification sender
 * from the template resource and looks up a user's IAM role according to the org's Creator
 * version.
 */
package com.zoho.creator;

import com.google.common.base.Strings;
import com.zoho.accounts.AccountsConstants;
import com.zoho.creator.authz.helper.UserHelper;
import com.zoho.creator.authz.iam.IAMServiceOrg;
import com.zoho.creator.authz.internal.helper.UserHelperImpl;
import com.zoho.creator.authz.internal.notification.CreatorNotificationSenderImpl;
import com.zoho.creator.authz.notification.NotificationSender;
import com.zoho.creator.authz.notification.TemplateResource;
import com.zoho.creator.authz.workspace.Workspace;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.authorization.CreatorOrg;

public class ZohoCreatorServiceConfigSupplier extends ServiceConfigSupplier {

    /**
     * Each instance takes the UserHelperImpl instance when it is built and uses it for the role
     * lookups below.
     */
    private UserHelper userHelper = UserHelperImpl.getInstance();
    private static final String HOME_PAGE_TEMPLATE =  "https://%s/creator";

    public AccountsConstants.OrgType getIAMOrgType() {
        return AccountsConstants.OrgType.CREATOR;
    }

    public NotificationSender getNotificationSender(TemplateResource templateResource) throws MetaException {
        return new CreatorNotificationSenderImpl(templateResource);
    }

    public IAMServiceOrg.IAMUserRole getUserIamRole(Long iamUserID, CreatorOrg org) throws Exception {
        IAMServiceOrg.IAMUserRole iamUserRole = null;
        // Only version 6 and version 5 are handled, each by its own helper; any other version
        // number throws UnsupportedOperationException. A null org or version fails earlier with a
        // NullPointerException.
        if (org.getVersion().getVersionNumber() == Workspace.CreatorVersion.CREATOR_6.getIntValue()) {
            iamUserRole = userHelper.getIAMUserRoleForC6(iamUserID);
        } else if (org.getVersion().getVersionNumber() == Workspace.CreatorVersion.CREATOR_5.getIntValue()) {
            iamUserRole = userHelper.getIAMUserRoleForC5(iamUserID);
        } else {
            throw new UnsupportedOperationException("Invalid Org Type");
        }
        return iamUserRole;
    }

    @Override
    public String getZohoOneAppName() {
        return "creator";
    }

    @Override
    public String getServiceHomePage() {
        return Strings.lenientFormat(HOME_PAGE_TEMPLATE, PropertiesUtil.ZCProperties.get("maindomainname"));
    }
}

/*
 * Service configuration for Bookings. It reports the BOOKINGS IAM org type and the Zoho One app
 * name bookings, returns null for the notification sender and the user IAM role, and builds its
 * home page from the main domain property.
 */
package com.zoho.creator;

import com.google.common.base.Strings;
import com.zoho.accounts.AccountsConstants;
import com.zoho.creator.authz.iam.IAMServiceOrg;
import com.zoho.creator.authz.notification.NotificationSender;
import com.zoho.creator.authz.notification.TemplateResource;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.metaobject.authorization.CreatorOrg;

public class ZohoBookingsServiceConfigSupplier extends ServiceConfigSupplier {

    private static final String HOME_PAGE_TEMPLATE =  "https://%s/bookings";

    @Override
    public AccountsConstants.OrgType getIAMOrgType() {
        return AccountsConstants.OrgType.BOOKINGS;
    }

    @Override
    public NotificationSender getNotificationSender(TemplateResource templateResource) {
        return null;
    }

    @Override
    public IAMServiceOrg.IAMUserRole getUserIamRole(Long iamUserID, CreatorOrg org) {
        return null;
    }

    @Override
    public String getZohoOneAppName() {
        return "bookings";
    }

    @Override
    public String getServiceHomePage() {
        return Strings.lenientFormat(HOME_PAGE_TEMPLATE, PropertiesUtil.ZCProperties.get("maindomainname"));
    }
}

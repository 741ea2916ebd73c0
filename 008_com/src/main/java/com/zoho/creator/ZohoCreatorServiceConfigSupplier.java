/*
 * Supplier for the CREATOR org type; it is the only shown supplier returning a real sender, a new
 * NotificationSenderImpl on each call.
 */
package com.zoho.creator;

import com.zoho.accounts.AccountsConstants;
import com.zoho.creator.authz.internal.notification.NotificationSenderImpl;
import com.zoho.creator.authz.notification.NotificationSender;

public class ZohoCreatorServiceConfigSupplier extends ServiceConfigSupplier {
    @Override
    public AccountsConstants.OrgType getIAMOrgType() {
        return AccountsConstants.OrgType.CREATOR;
    }

    @Override
    public NotificationSender getNotificationSender() {
        return new NotificationSenderImpl();
    }
}

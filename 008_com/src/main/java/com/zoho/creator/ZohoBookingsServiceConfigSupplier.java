/*
 * Supplier that reports the BOOKINGS org type and returns null for the notification sender.
 */
package com.zoho.creator;

import com.zoho.accounts.AccountsConstants;
import com.zoho.creator.authz.notification.NotificationSender;

public class ZohoBookingsServiceConfigSupplier extends ServiceConfigSupplier {
    @Override
    public AccountsConstants.OrgType getIAMOrgType() {
        return AccountsConstants.OrgType.BOOKINGS;
    }

    @Override
    public NotificationSender getNotificationSender() {
        return null;
    }
}

/*
 * Supplies the BOOKINGS IAM org type when service.config.supplier.class names this class, and
 * returns null both for the notification sender and for a user's IAM role, whatever arguments are
 * passed.
 */
package com.zoho.creator;

import com.zoho.accounts.AccountsConstants;
import com.zoho.creator.authz.iam.IAMServiceOrg;
import com.zoho.creator.authz.notification.NotificationSender;
import com.zoho.creator.authz.notification.TemplateResource;
import com.zoho.creator.metaobject.authorization.CreatorOrg;

public class ZohoBookingsServiceConfigSupplier extends ServiceConfigSupplier {

	@Override
	public AccountsConstants.OrgType getIAMOrgType() {
		return AccountsConstants.OrgType.BOOKINGS;
	}

	@Override
	public NotificationSender getNotificationSender(TemplateResource templateResource) {
		return null;
	}

	@Override
	public IAMServiceOrg.IAMUserRole getUserIamRole(Long userId, CreatorOrg creatorOrg) {
		return null;
	}

}

/*
 * Supplies the KEPTO IAM org type when service.config.supplier.class names this class, and offers
 * neither a notification sender nor a user IAM role: both methods return null whatever they are
 * given.
 */
package com.zoho.creator;

import com.zoho.accounts.AccountsConstants;
import com.zoho.creator.authz.iam.IAMServiceOrg;
import com.zoho.creator.authz.notification.NotificationSender;
import com.zoho.creator.authz.notification.TemplateResource;
import com.zoho.creator.metaobject.authorization.CreatorOrg;

public class CreatorSolutionsServiceConfigSupplier extends ServiceConfigSupplier{
	@Override
	public AccountsConstants.OrgType getIAMOrgType() {
		return AccountsConstants.OrgType.KEPTO;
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

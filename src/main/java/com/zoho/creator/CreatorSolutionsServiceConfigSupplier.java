/*
 * Service configuration for the KEPTO IAM org type. It supplies no notification sender, user IAM
 * role or Zoho One app name, returning null for each, and returns an empty home page.
 */
package com.zoho.creator;

import com.zoho.accounts.AccountsConstants;
import com.zoho.creator.authz.iam.IAMServiceOrg;
import com.zoho.creator.authz.notification.NotificationSender;
import com.zoho.creator.authz.notification.TemplateResource;
import com.zoho.creator.metaobject.authorization.CreatorOrg;

public class CreatorSolutionsServiceConfigSupplier extends ServiceConfigSupplier {
	@Override
	public AccountsConstants.OrgType getIAMOrgType() {
		return AccountsConstants.OrgType.KEPTO;
	}

	public NotificationSender getNotificationSender(TemplateResource templateResource) {
		return null;
	}

	@Override
	public IAMServiceOrg.IAMUserRole getUserIamRole(Long iamUserID, CreatorOrg org) {
		return null;
	}

	@Override
	public String getZohoOneAppName() {
		return null;
	}

	@Override
	public String getServiceHomePage() {
		return "";
	}
}

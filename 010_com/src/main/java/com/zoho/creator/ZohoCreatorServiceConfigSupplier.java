/*
 * Supplies the CREATOR IAM org type and a Creator notification sender built from the given
 * template. It also looks up a user's IAM role, choosing the lookup by the org's workspace
 * version.
 */
package com.zoho.creator;

import com.zoho.accounts.AccountsConstants;
import com.zoho.creator.authz.helper.UserHelper;
import com.zoho.creator.authz.iam.IAMServiceOrg;
import com.zoho.creator.authz.internal.helper.UserHelperImpl;
import com.zoho.creator.authz.internal.notification.CreatorNotificationSenderImpl;
import com.zoho.creator.authz.notification.NotificationSender;
import com.zoho.creator.authz.notification.TemplateResource;
import com.zoho.creator.authz.workspace.Workspace;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.authorization.CreatorOrg;

public class ZohoCreatorServiceConfigSupplier extends ServiceConfigSupplier{

	/**
	 * Fetched once when this supplier is constructed and reused by every getUserIamRole call.
	 */
	private UserHelper userHelper = UserHelperImpl.getInstance();
	
	@Override
	public AccountsConstants.OrgType getIAMOrgType() {
		return AccountsConstants.OrgType.CREATOR;
	}

	@Override
	public NotificationSender getNotificationSender(TemplateResource templateResource) throws MetaException {
		return new CreatorNotificationSenderImpl(templateResource);
	}

	@Override
	public IAMServiceOrg.IAMUserRole getUserIamRole(Long userId, CreatorOrg creatorOrg) throws Exception {
		IAMServiceOrg.IAMUserRole iamUserRole = null;
		// A CREATOR_6 org uses the C6 lookup and a CREATOR_5 org uses the C5 lookup. Any other
		// version number throws UnsupportedOperationException instead of returning null.
		// creatorOrg and its version must be non-null, or the comparison throws
		// NullPointerException.
		if(creatorOrg.getVersion().getVersionNumber() == Workspace.CreatorVersion.CREATOR_6.getIntValue()) {
			iamUserRole = userHelper.getIAMUserRoleForC6(userId);
		}
		else if(creatorOrg.getVersion().getVersionNumber() == Workspace.CreatorVersion.CREATOR_5.getIntValue()) {
			iamUserRole = userHelper.getIAMUserRoleForC5(userId);
		}
		else {
			throw new UnsupportedOperationException("Invalid Org Type");
		}
		return iamUserRole;
	}

}

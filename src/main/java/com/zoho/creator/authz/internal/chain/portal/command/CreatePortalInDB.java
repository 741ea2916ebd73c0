/*
 * Creates the database records for a new customer portal in one write. These are a User_Registry
 * row, a MyUsers row for a portal-specific user derived from the signed-in user's email, and a
 * Customer_Portals row holding the portal settings from the PortalContext. The registry row's
 * REGISTRY_ID is reused as the user's REGISTRY_ID and as the portal's PORTAL_ID. The user row's
 * USER_ID becomes the portal's USER_ID. All three rows are added to one data object, and the
 * signed-in user's id is recorded as creator and modifier.
 */
package com.zoho.creator.authz.internal.chain.portal.command;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.internal.chain.portal.context.PortalContext;
import com.zoho.creator.authz.internal.chain.portal.context.PortalContextBase;
import com.zoho.creator.authz.portal.helper.PortalDomainHelper;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.sql.Timestamp;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class CreatePortalInDB implements Command
{
	private final MetaManagerBean metaManagerBean = MetaManagerBeanImpl.getInstance();

	@Override
	public boolean execute(Context context) throws Exception
	{
		PortalContext portalContext = ((PortalContextBase) context).getPortal();
		ZCApplication zcApplication = portalContext.getZCApplication();
		
		CreatorUser loginUser = CreatorIAMUtil.getCurrentUser();
		String emailId = loginUser.getPrimaryEmail();
		emailId = emailId.substring(0, emailId.indexOf("@")) + "_" + portalContext.getZaaid() + emailId.substring(emailId.indexOf("@"));
		Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(loginUser.getZuid());
		
		DataObject dataObject = new WritableDataObject();

		Row registryRow = new Row("User_Registry");
		registryRow.set("TYPE", Integer.valueOf(2));
		// The registry name joins the application link name and the zaaid with a dot, for example
		// "inventory.123".
		registryRow.set("NAME", zcApplication.getApplicationLinkName() + "." + portalContext.getZaaid());
		registryRow.set("ZC_ACCOUNT_ID", metaManagerBean.getAccount().getAccountId());
		dataObject.addRow(registryRow);

		Row userRow = new Row("MyUsers");
		userRow.set("USER_NAME", zcApplication.getApplicationName());
		userRow.set("EMAIL_ID", emailId);
		// NAME is the local part of the rewritten email, such as "user_123".
		userRow.set("NAME", emailId.substring(0, emailId.indexOf("@")));
		userRow.set("STATUS", "Active");
		userRow.set("USER_STATUS", User.ActivityStatus.ACTIVE.getIntStatus());
		userRow.set("CONFIRMATION_STATUS", User.InvitationStatus.INVITED.getValue());
		userRow.set("USER_CONFIRMATION_STATUS", User.InvitationStatus.INVITED.getIntStatus());
		userRow.set("ROLE", "5");
		// ZUID and IAM_ZUID both take the portal's zaaid, the same value used as IAM_PORTAL_ID
		// below.
		userRow.set("ZUID", portalContext.getZaaid());
		userRow.set("IAM_ZUID", portalContext.getZaaid());
		userRow.set("CURRENT_STATUS", Integer.valueOf(1));
		userRow.set("REGISTRY_ID", registryRow.get("REGISTRY_ID"));
		userRow.set("ZC_ACCOUNT_ID", metaManagerBean.getAccount().getAccountId());
		userRow.set("CREATED_DATETIME", System.currentTimeMillis());
		userRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
		dataObject.addRow(userRow);

		Row portalRow = new Row("Customer_Portals");
		// The portal's id is the registry id, so the portal and its registry entry share one key.
		portalRow.set("PORTAL_ID", registryRow.get("REGISTRY_ID"));
		portalRow.set("IAM_PORTAL_ID", portalContext.getZaaid());
		portalRow.set("USER_ID", userRow.get("USER_ID"));
		portalRow.set("NAME", zcApplication.getApplicationName());
		portalRow.set("LINK_NAME", zcApplication.getApplicationLinkName());
		portalRow.set("STATUS", portalContext.getStatus().getValue());
		portalRow.set("SELF_REGISTRATION", portalContext.getType().isSignupSupported());
		portalRow.set("ADMINISTRATOR", zcApplication.getResource().getApplicationOwner().getUserId());
		portalRow.set("APPLICATION_ID", zcApplication.getApplicationId());
		// Permissions are stored as a lowercase hex string, so 255 becomes "ff".
		portalRow.set("PERMISSIONS", Integer.toHexString(portalContext.getPermissions()));
		portalRow.set("DEFAULT_PROFILE_ID", portalContext.getDefaultProfileId());
		portalRow.set("CONFIGURATIONS", portalContext.getConfigurations());
		portalRow.set("GOOGLE_ANALYTICS_ID", portalContext.getGoogleAnalyticsId());
		portalRow.set("FROM_EMAIL", portalContext.getFromEmail());
		portalRow.set("REPLYTO_EMAIL", portalContext.getFromEmail());
		portalRow.set("CUSTOM_DOMAIN", portalContext.getDomainId());
		// PortalDomainHelper is chosen for this context and supplies the DOMAIN column value.
		portalRow.set("DOMAIN", PortalDomainHelper.getInstance(portalContext).getDomainValueInPortalRow(portalContext));
		portalRow.set("DOMAIN_ID", portalContext.getAccDomainId());
		portalRow.set("IS_INTERNAL", portalContext.isInternal());
		portalRow.set("CURRENT_STATUS", Integer.valueOf(portalContext.getStatus().getSystemStatus()));
		portalRow.set("NOTIFY_SIGNUP_TO", portalContext.getNotifySignupToUserId());
		portalRow.set("MANAGED_BY", portalContext.getManagedBy().getValue());
		portalRow.set("CREATED_BY", loginUserId);
		portalRow.set("MODIFIED_BY", loginUserId);
		portalRow.set("CREATION_DATE", new Timestamp(System.currentTimeMillis()));
		portalRow.set("MODIFIED_DATE", new Timestamp(System.currentTimeMillis()));
		dataObject.addRow(portalRow);
		
		// A single update writes all three rows through the app persistence, not the public
		// database used by the domain commands.
		AppCreatorUtil.getPersistence().update(dataObject);

		return false;
	}

}

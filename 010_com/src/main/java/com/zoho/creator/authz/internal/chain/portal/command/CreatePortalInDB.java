/*
 * Persists a new portal as three rows built from the portal context, the current application and
 * the logged-in user: a User_Registry entry, a MyUsers account for the portal, and a
 * Customer_Portals record. The rows are chained through ids read from the unsaved rows and written
 * together by one persistence update. Every value the portal row stores, such as configurations,
 * domain and permissions, is read from the context here, so commands that change the context must
 * run before this one.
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

public class CreatePortalInDB implements Command {
	/**
	 * Shared bean that supplies the account id written to both the registry row and the user row.
	 */
	private final MetaManagerBean metaManagerBean = MetaManagerBeanImpl.getInstance();

	@Override
	public boolean execute(Context ctx) throws Exception {
		PortalContext portalCtx = ((PortalContextBase)ctx).getPortal();
		ZCApplication zcApplication = portalCtx.getZCApplication();
		CreatorUser loginUser = CreatorIAMUtil.getCurrentUser();
		String emailId = loginUser.getPrimaryEmail();
		// Inserts "_" plus the zaaid before the "@" so the portal account's email differs from the
		// logged-in user's: x@y with zaaid 42 becomes x_42@y. The email must contain "@", since
		// indexOf would return -1 and substring would throw.
		emailId = emailId.substring(0, emailId.indexOf("@")) + "_"+portalCtx.getZaaid()+emailId.substring(emailId.indexOf("@"));
		Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(loginUser.getZuid());
		DataObject dobj = new WritableDataObject();

		Row registryRow = new Row("User_Registry");
		registryRow.set("TYPE", 2);
		// The registry name joins the application link name and the zaaid, e.g. "app.42".
		registryRow.set("NAME", zcApplication.getApplicationLinkName()+"."+portalCtx.getZaaid());
		registryRow.set("ZC_ACCOUNT_ID", metaManagerBean.getAccount().getAccountId());
		dobj.addRow(registryRow);

		Row userRow = new Row("MyUsers");
		userRow.set("USER_NAME", zcApplication.getApplicationName());
		userRow.set("EMAIL_ID", emailId);
		// NAME is the rewritten local part, so "x_42" for the example above.
		userRow.set("NAME", emailId.substring(0, emailId.indexOf("@")));
		userRow.set("STATUS", "Active");
		userRow.set("USER_STATUS", User.ActivityStatus.ACTIVE.getIntStatus());
		userRow.set("CONFIRMATION_STATUS", User.InvitationStatus.INVITED.getValue());
		userRow.set("USER_CONFIRMATION_STATUS", User.InvitationStatus.INVITED.getIntStatus());
		userRow.set("ROLE", "5");
		// Both ZUID columns take the portal's zaaid, not the logged-in user's zuid, which only
		// feeds CREATED_BY and MODIFIED_BY.
		userRow.set("ZUID", portalCtx.getZaaid());
		userRow.set("IAM_ZUID",portalCtx.getZaaid());
		userRow.set("CURRENT_STATUS", 1);
		// Reuses the registry row's REGISTRY_ID, and the same value becomes PORTAL_ID below; this
		// is why DeletePortalInDB can use one id for both tables.
		userRow.set("REGISTRY_ID", registryRow.get("REGISTRY_ID"));
		userRow.set("ZC_ACCOUNT_ID", metaManagerBean.getAccount().getAccountId());

		// These are two separate clock reads, so the created and modified times can differ by a
		// millisecond.
		userRow.set("CREATED_DATETIME",System.currentTimeMillis());
		userRow.set("MODIFIED_DATETIME",System.currentTimeMillis());
		dobj.addRow(userRow);

		Row row = new Row("Customer_Portals");
		row.set("PORTAL_ID", registryRow.get("REGISTRY_ID"));
		row.set("IAM_PORTAL_ID", portalCtx.getZaaid());
		// Links the portal to the MyUsers row built above.
		row.set("USER_ID", userRow.get("USER_ID"));
		row.set("NAME", zcApplication.getApplicationName());
		row.set("LINK_NAME", zcApplication.getApplicationLinkName());
		row.set("STATUS", portalCtx.getStatus().getValue());
		row.set("SELF_REGISTRATION", portalCtx.getType().isSignupSupported());
		row.set("ADMINISTRATOR", zcApplication.getResource().getApplicationOwner().getUserId());
		row.set("APPLICATION_ID", zcApplication.getApplicationId());
		// Stored as lowercase hex text, so a permission mask of 255 is saved as "ff".
		row.set("PERMISSIONS", Integer.toHexString(portalCtx.getPermissions()));
		row.set("DEFAULT_PROFILE_ID", portalCtx.getDefaultProfileId());
		row.set("CONFIGURATIONS", portalCtx.getConfigurations());
		row.set("GOOGLE_ANALYTICS_ID", portalCtx.getGoogleAnalyticsId());
		row.set("CUSTOM_DOMAIN", portalCtx.getDomainId());
		// The helper picks the DOMAIN value from the context, while CUSTOM_DOMAIN and DOMAIN_ID
		// hold separate ids also read from the context.
		row.set("DOMAIN", PortalDomainHelper.getInstance(portalCtx).getDomainValueInPortalRow(portalCtx));
		row.set("DOMAIN_ID", portalCtx.getAccDomainId());
		row.set("IS_INTERNAL", portalCtx.isInternal());
		// STATUS holds the status value and CURRENT_STATUS holds its system status, both taken
		// from the same context status.
		row.set("CURRENT_STATUS", portalCtx.getStatus().getSystemStatus());
		row.set("NOTIFY_SIGNUP_TO", portalCtx.getNotifySignupToUserId());
		row.set("MANAGED_BY", portalCtx.getManagedBy().getValue());
		row.set("CREATED_BY", loginUserId);
		row.set("MODIFIED_BY", loginUserId);
		row.set("CREATION_DATE", new Timestamp(System.currentTimeMillis()));
		row.set("MODIFIED_DATE", new Timestamp(System.currentTimeMillis()));
		dobj.addRow(row);

		// One update call writes all three rows together.
		AppCreatorUtil.getPersistence().update(dobj);
		return false;
	}

}

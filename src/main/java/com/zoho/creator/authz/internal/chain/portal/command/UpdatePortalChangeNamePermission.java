/*
 * Sets or clears the allow-name-change bit in the portal permissions and stores the result in the
 * application's portal row. It updates the context, then sets the display-name change policy to
 * allowed or disabled through the client portal API. Nothing is caught, so any failure propagates
 * to the caller.
 */
package com.zoho.creator.authz.internal.chain.portal.command;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.OrgPolicy;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authz.internal.chain.portal.context.PortalContext;
import com.zoho.creator.authz.internal.chain.portal.context.PortalContextBase;
import com.zoho.creator.authz.portal.PortalConstants;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class UpdatePortalChangeNamePermission implements Command {
	@Override
	public boolean execute(Context context) throws Exception {
		PortalContext portalContext = ((PortalContextBase) context).getPortal();
		int permissions = portalContext.getPermissions();
		permissions = portalContext.isAllowNameChange() ? permissions | PortalConstants.PERMISSIONS.ALLOW_NAME_CHANGE.getBit()
				: permissions & ~PortalConstants.PERMISSIONS.ALLOW_NAME_CHANGE.getBit();
		UpdateQuery updateQuery = new UpdateQueryImpl("Customer_Portals");
		// Permissions are stored as a lowercase hex string, so 10 is written as "a", and a
		// negative int is written in its unsigned form.
		updateQuery.setUpdateColumn("PERMISSIONS", Integer.toHexString(permissions));
		updateQuery.setCriteria(
				ZCCriteria.get(new Column("Customer_Portals", "APPLICATION_ID"), portalContext.getApplicationId(), 0));
		AppCreatorUtil.getPersistence().update(updateQuery);
		// The context is updated before the policy call, so it already holds the new bits if that
		// call throws.
		portalContext.setPermissions(permissions);
		portalContext.clientPortalAPI.updateUserProfilePolicy(OrgPolicy.Policy.CHANGE_DISPLAY_NAME.getName(),
				portalContext.isAllowNameChange() ? PortalConstants.PolicyValue.ALLOWED.getValue() : PortalConstants.PolicyValue.DISABLE.getValue());
		return false;
	}

}

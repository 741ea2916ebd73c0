/*
 * Brings the stored portal settings in line with the portal type on the context. It sets or clears
 * the approval bit in the permission mask, saves the mask and the self-registration flag to the
 * application's portal row, updates the context mask, and then sends the signup setting to IAM.
 */
package com.zoho.creator.authz.internal.chain.portal.command;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authz.internal.chain.portal.context.PortalContext;
import com.zoho.creator.authz.internal.chain.portal.context.PortalContextBase;
import com.zoho.creator.authz.portal.PortalConstants;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

/**
 * Command to update the portal type
 * 
 */
public class UpdatePortalType implements Command {
	@Override
	public boolean execute(Context context) throws Exception {
		PortalContext portalContext = ((PortalContextBase)context).getPortal();
		
		int permissions = portalContext.getPermissions();
		
		// For a mask of 3 and an approval bit of 8, a type that needs approval gives 11 and one
		// that does not gives 3.
		permissions = portalContext.getType().requiresApproval() ? permissions | PortalConstants.PERMISSIONS.REQUIRES_APPROVAL.getBit() : permissions & ~PortalConstants.PERMISSIONS.REQUIRES_APPROVAL.getBit();
		
		UpdateQuery updateQuery = new UpdateQueryImpl("Customer_Portals");
		// Stored as hex text in the same format as the other permission updates, for example 11
		// becomes "b".
		updateQuery.setUpdateColumn("PERMISSIONS", Integer.toHexString(permissions));
		updateQuery.setUpdateColumn("SELF_REGISTRATION", portalContext.getType().isSignupSupported());
		updateQuery.setCriteria(ZCCriteria.get(new Column("Customer_Portals", "APPLICATION_ID"), portalContext.getApplicationId(), 0));
		AppCreatorUtil.getPersistence().update(updateQuery);
		
		// Done before the IAM call, so the context matches the row even if that call throws.
		portalContext.setPermissions(permissions);
		
		// The IAM "allow.signup" value is the same boolean as SELF_REGISTRATION, written as "true"
		// or "false".
		portalContext.clientPortalAPI.addClientPortalConfiguration("allow.signup", String.valueOf(portalContext.getType().isSignupSupported()));
		
		return false;
	}
}

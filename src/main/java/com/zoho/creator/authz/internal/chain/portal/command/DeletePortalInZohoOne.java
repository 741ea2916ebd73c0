/*
 * Notifies an external unified-portal service that a portal is being deleted, as one command in an
 * Apache Commons Chain run over a PortalContextBase. It looks up the org for the portal's zaaid
 * under the configured IAM org type. Only when an org is found does it send a SYNC action with the
 * DELETE operation, whose payload carries custom_action delete_portal and the org type. It then
 * logs the boolean result.
 */
package com.zoho.creator.authz.internal.chain.portal.command;

import com.zoho.creator.ServiceConfigSupplier;
import com.zoho.creator.authz.internal.chain.portal.context.PortalContext;
import com.zoho.creator.authz.internal.chain.portal.context.PortalContextBase;
import com.zoho.zohoone.ZOUnifiedPortalUtil;
import com.zoho.zohoone.ZohoOneUtil;
import com.zoho.zohoone.vo.ZohoOneOrg;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;
import org.json.JSONObject;

public class DeletePortalInZohoOne implements Command {
	ServiceConfigSupplier configSupplier = ServiceConfigSupplier.getInstance();
	private static final Logger LOGGER = Logger.getLogger(DeletePortalInZohoOne.class.getName());

	@Override
	public boolean execute(Context context) throws Exception {
		PortalContext portalContext = ((PortalContextBase) context).getPortal();
		ZohoOneOrg zohoOneOrg = null;
		try {
			zohoOneOrg = ZOUnifiedPortalUtil.getPortalOrg(configSupplier.getIAMOrgType().getType(),
					portalContext.getZaaid());

			LOGGER.log(Level.SEVERE, "Delete Portal in Zoho One zohoOneOrg " + "{0}", new Object[]{zohoOneOrg});

			if (zohoOneOrg != null) {
				boolean result = ZOUnifiedPortalUtil.sendServiceNotification(zohoOneOrg, portalContext.getZaaid(),
						configSupplier.getZohoOneAppName(), ZohoOneUtil.Action.SYNC.name(),
						ZohoOneUtil.Operation.DELETE,
						new JSONObject().put("custom_action", "delete_portal").put("org_type",configSupplier.getIAMOrgType().getType()),new JSONObject());
				LOGGER.log(Level.SEVERE, "Delete Portal in Zoho One result " + "{0}", new Object[]{result});
			}

		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception getting ZohoOneOrg {0}", new Object[]{e});
		}
		// Returning false tells Commons Chain to go on to the next command, both on success and
		// after a caught failure.
		return false;
	}

}

/*
 * Writes the domain ids held in the shared PortalContext into the portal's Customer_Portals row,
 * keyed by application id, and stamps the modification time. Both ids are used as they stand, so
 * earlier commands must have set them in the context.
 */
package com.zoho.creator.authz.internal.chain.portal.command;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authz.internal.chain.portal.context.PortalContext;
import com.zoho.creator.authz.internal.chain.portal.context.PortalContextBase;

import java.sql.Timestamp;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class UpdateDomainIdInPortal implements Command {

	@Override
	public boolean execute(Context context) throws Exception {
		PortalContextBase portalContextBase = (PortalContextBase) context;
		PortalContext portalContext = portalContextBase.getPortal();

		UpdateQuery updateQuery = new UpdateQueryImpl("Customer_Portals");
		// Every Customer_Portals row with this application id gets the same values.
		updateQuery.setCriteria(ZCCriteria.get(new Column("Customer_Portals", "APPLICATION_ID"), portalContext.getApplicationId(), 0));
		updateQuery.setUpdateColumn("CUSTOM_DOMAIN", portalContext.getDomainId());
		updateQuery.setUpdateColumn("DOMAIN_ID", portalContext.getAccDomainId());
		updateQuery.setUpdateColumn("MODIFIED_DATE", new Timestamp(System.currentTimeMillis()));
		AppCreatorUtil.getPersistence().update(updateQuery);
		// Returns false so the chain continues.
		return false;
	}
	
}

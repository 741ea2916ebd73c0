/*
 * Removes the portal's Customer_Portals record and sets the matching User_Registry row's STATUS to
 * 2 instead of deleting that row. Both steps use the portal id, which CreatePortalInDB set equal
 * to the registry row's REGISTRY_ID.
 */
package com.zoho.creator.authz.internal.chain.portal.command;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authz.internal.chain.portal.context.PortalContext;
import com.zoho.creator.authz.internal.chain.portal.context.PortalContextBase;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class DeletePortalInDB implements Command {

	@Override
	public boolean execute(Context ctx) throws Exception {
		PortalContext portalCtx = ((PortalContextBase)ctx).getPortal();
		Long portalId = portalCtx.getPortal().getPortalId();
		Criteria delCriteria = ZCCriteria.get(new Column("Customer_Portals", "PORTAL_ID"), portalId, 0);
		AppCreatorUtil.getPersistence().delete(delCriteria);
		
		UpdateQuery updateQuery = new UpdateQueryImpl("User_Registry");
		updateQuery.setCriteria(ZCCriteria.get(new Column("User_Registry", "REGISTRY_ID"), portalId, 0));
		// The registry row is kept, and only its STATUS column changes.
		updateQuery.setUpdateColumn("STATUS", 2);
		AppCreatorUtil.getPersistence().update(updateQuery);
		return false;
	}

}

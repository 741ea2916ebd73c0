/*
 * Switches customer portals on or off by bulk-updating every Customer_Portals row whose STATUS
 * holds the opposite string value, "Active" or "InActive", and setting CURRENT_STATUS with it.
 * Rows already in the target state are left untouched, and each method returns true whenever the
 * update does not throw. systemDisable records 8 in CURRENT_STATUS instead of the 0 used by
 * disable. systemEnable reactivates only inactive rows whose CURRENT_STATUS holds the
 * SYSTEM_DISABLE value, so portals deactivated by a plain disable stay inactive.
 */
package com.zoho.creator.pricing.upgrade.features;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.pricing.upgrade.UsageHandler;

import java.util.logging.Level;
import java.util.logging.Logger;

public class CustomerPortal extends UsageHandler {

	private static Logger logger = Logger.getLogger(CustomerPortal.class.getName());

	@Override
	public boolean enable() throws Exception {
		// zid is only logged here and takes no part in selecting rows.
		logger.log(Level.SEVERE, "ENABLE CUSTOMER_PORTAL : ZID :: {0}", new Object[]{zid});
		
		UpdateQuery updateQuery = new UpdateQueryImpl("Customer_Portals");
		Criteria criteria = new Criteria(new Column("Customer_Portals", "STATUS"),"InActive", 0);
		updateQuery.setCriteria(criteria);			
		updateQuery.setUpdateColumn("STATUS", "Active");
		updateQuery.setUpdateColumn("CURRENT_STATUS", 1);

		ZohoCreatorUtil.getPersistence().update(updateQuery);
		return true;
	}

	@Override
	public boolean disable() throws Exception {
		logger.log(Level.SEVERE, "DISABLE CUSTOMER_PORTAL : ZID :: {0}", new Object[]{zid});

		UpdateQuery updateQuery = new UpdateQueryImpl("Customer_Portals");
		updateQuery.setCriteria(new Criteria(new Column("Customer_Portals", "STATUS"),"Active", 0));			
		updateQuery.setUpdateColumn("STATUS", "InActive");
		updateQuery.setUpdateColumn("CURRENT_STATUS", 0);
		
		ZohoCreatorUtil.getPersistence().update(updateQuery);
		return true;
	}

	@Override
	public boolean systemEnable() throws Exception {		
		logger.log(Level.SEVERE, "SYSTEM_ENABLE CUSTOMER_PORTAL : ZID :: {0}", new Object[]{zid});

		UpdateQuery updateQuery = new UpdateQueryImpl("Customer_Portals");
		Criteria criteria = new Criteria(new Column("Customer_Portals", "STATUS"),"InActive", 0);
		// Both conditions must match, so an inactive portal with any other CURRENT_STATUS is not
		// reactivated.
		criteria = criteria.and(CDACriteria.get(new Column("Customer_Portals", "CURRENT_STATUS"), DataModelConstants.WebApplicationStatus.SYSTEM_DISABLE.getIntValue(), 0));
		updateQuery.setCriteria(criteria);
		
		updateQuery.setUpdateColumn("STATUS", "Active");
		updateQuery.setUpdateColumn("CURRENT_STATUS", 1);
		
		ZohoCreatorUtil.getPersistence().update(updateQuery);
		return true;
	}

	@Override
	public boolean systemDisable() throws Exception {
		logger.log(Level.SEVERE, "SYSTEM_DISABLE CUSTOMER_PORTAL : ZID :: {0}", new Object[]{zid});

		UpdateQuery updateQuery = new UpdateQueryImpl("Customer_Portals");
		updateQuery.setCriteria(new Criteria(new Column("Customer_Portals", "STATUS"),"Active", 0));			
		updateQuery.setUpdateColumn("STATUS", "InActive");
		// 8 is written instead of 0 so a system switch-off can be told apart from a user-level
		// one.
		updateQuery.setUpdateColumn("CURRENT_STATUS", 8);
		
		ZohoCreatorUtil.getPersistence().update(updateQuery);
		return true;
	}
}

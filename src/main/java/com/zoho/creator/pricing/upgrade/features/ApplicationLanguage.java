/*
 * Switches application languages on or off by bulk-updating every Application_Languages row that
 * matches the current STATUS flag, setting STATUS and CURRENT_STATUS together. Each operation
 * filters on the opposite STATUS value, so rows already in the target state are untouched. Each
 * returns true whenever the update does not throw. The system variants differ from the plain ones
 * only in CURRENT_STATUS: systemDisable writes 8 instead of 0, and systemEnable restores only rows
 * marked with the SYSTEM_DISABLE value.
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

public class ApplicationLanguage extends UsageHandler {

	private static Logger logger = Logger.getLogger(ApplicationLanguage.class.getName());

	@Override
	public boolean enable() throws Exception {
		// zid only appears in the log; the query does not filter on it.
		logger.log(Level.SEVERE, "ENABLE APPLICATION_LANGUAGES : ZID} :: {0}", new Object[]{zid});
			
		UpdateQuery updateQuery = new UpdateQueryImpl("Application_Languages");
		Criteria criteria = new Criteria(new Column("Application_Languages", "STATUS"), false, 0);
		updateQuery.setCriteria(criteria);			
		updateQuery.setUpdateColumn("STATUS", true);
		// CURRENT_STATUS is set alongside STATUS so later system-level checks see the same state.
		updateQuery.setUpdateColumn("CURRENT_STATUS", 1);

		ZohoCreatorUtil.getPersistence().update(updateQuery);
		return true;
	}

	@Override
	public boolean disable() throws Exception {
		logger.log(Level.SEVERE, "DISABLE APPLICATION_LANGUAGES : ZID :: {0}", new Object[]{zid});

		UpdateQuery updateQuery = new UpdateQueryImpl("Application_Languages");
		updateQuery.setCriteria(new Criteria(new Column("Application_Languages", "STATUS"), true, 0));
		updateQuery.setUpdateColumn("STATUS", false);
		updateQuery.setUpdateColumn("CURRENT_STATUS", 0);

		ZohoCreatorUtil.getPersistence().update(updateQuery);
		return true;
	}

	@Override
	public boolean systemEnable() throws Exception {
		logger.log(Level.SEVERE, "SYSTEM_ENABLE APPLICATION_LANGUAGES : ZID :: {0}", new Object[]{zid});

		UpdateQuery updateQuery = new UpdateQueryImpl("Application_Languages");
		Criteria criteria = new Criteria(new Column("Application_Languages", "STATUS"), false, 0);
		// The extra CURRENT_STATUS condition limits the enable to rows holding the SYSTEM_DISABLE
		// value; rows with any other value stay off.
		criteria = criteria.and(CDACriteria.get(new Column("Application_Languages", "CURRENT_STATUS"), DataModelConstants.WebApplicationStatus.SYSTEM_DISABLE.getIntValue(), 0));
		updateQuery.setCriteria(criteria);

		updateQuery.setUpdateColumn("STATUS", true);
		updateQuery.setUpdateColumn("CURRENT_STATUS", 1);

		ZohoCreatorUtil.getPersistence().update(updateQuery);
		return true;
	}

	@Override
	public boolean systemDisable() throws Exception {
		logger.log(Level.SEVERE, "SYSTEM_DISABLE APPLICATION_LANGUAGES : ZID :: {0}", new Object[]{zid});

		UpdateQuery updateQuery = new UpdateQueryImpl("Application_Languages");
		updateQuery.setCriteria(new Criteria(new Column("Application_Languages", "STATUS"), true, 0));
		updateQuery.setUpdateColumn("STATUS", false);
		// Writing 8 rather than the 0 used by disable keeps this kind of switch-off
		// distinguishable in CURRENT_STATUS.
		updateQuery.setUpdateColumn("CURRENT_STATUS", 8);

		ZohoCreatorUtil.getPersistence().update(updateQuery);
		return true;
	}
}

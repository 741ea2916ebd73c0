/*
 * Switches live chat on or off by bulk-updating every Chat_Settings row whose ENABLE_CHAT flag
 * holds the opposite value, setting the STATUS column in the same update. Rows already in the
 * target state are untouched, and each method returns true whenever the update does not throw.
 * systemDisable stores 8 in STATUS instead of the 0 used by disable. systemEnable turns chat back
 * on only for rows whose STATUS holds the SYSTEM_DISABLE value, leaving chat turned off by a plain
 * disable as it is.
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

public class LiveDesk extends UsageHandler {

	private static Logger logger = Logger.getLogger(LiveDesk.class.getName());
	
	@Override
	public boolean enable() throws Exception {
		// zid is only logged; the update does not filter on it.
		logger.log(Level.SEVERE, "ENABLE LIVEDESK : ZID :: {0}", new Object[]{zid});

		UpdateQuery updateQuery = new UpdateQueryImpl("Chat_Settings");
		updateQuery.setCriteria(new Criteria(new Column("Chat_Settings", "ENABLE_CHAT"),false, 0));			
		updateQuery.setUpdateColumn("ENABLE_CHAT", true);
		updateQuery.setUpdateColumn("STATUS", 1);
		
		ZohoCreatorUtil.getPersistence().update(updateQuery);
		return true;
	}

	@Override
	public boolean disable() throws Exception {
		logger.log(Level.SEVERE, "DISABLE LIVEDESK : ZID :: {0}", new Object[]{zid});

		UpdateQuery updateQuery = new UpdateQueryImpl("Chat_Settings");
		updateQuery.setCriteria(new Criteria(new Column("Chat_Settings", "ENABLE_CHAT"),true, 0));			
		updateQuery.setUpdateColumn("ENABLE_CHAT", false);
		updateQuery.setUpdateColumn("STATUS", 0);

		ZohoCreatorUtil.getPersistence().update(updateQuery);
		return true;
	}

	@Override
	public boolean systemEnable() throws Exception {
		logger.log(Level.SEVERE, "SYSTEM_ENABLE LIVEDESK : ZID :: {0}", new Object[]{zid});

		UpdateQuery updateQuery = new UpdateQueryImpl("Chat_Settings");
		Criteria criteria = new Criteria(new Column("Chat_Settings", "ENABLE_CHAT"),false, 0);
		// Requiring the SYSTEM_DISABLE STATUS value restricts the enable to chat switched off by a
		// system-level disable.
		criteria = criteria.and(CDACriteria.get(new Column("Chat_Settings", "STATUS"), DataModelConstants.WebApplicationStatus.SYSTEM_DISABLE.getIntValue(), 0));
		updateQuery.setCriteria(criteria);	

		updateQuery.setUpdateColumn("ENABLE_CHAT", true);
		updateQuery.setUpdateColumn("STATUS", 1);

		ZohoCreatorUtil.getPersistence().update(updateQuery);
		return true;
	}

	@Override
	public boolean systemDisable() throws Exception {
		logger.log(Level.SEVERE, "SYSTEM_DISABLE LIVEDESK : ZID :: {0}", new Object[]{zid});

		UpdateQuery updateQuery = new UpdateQueryImpl("Chat_Settings");
		updateQuery.setCriteria(new Criteria(new Column("Chat_Settings", "ENABLE_CHAT"),true, 0));			
		updateQuery.setUpdateColumn("ENABLE_CHAT", false);
		// 8 rather than 0 marks this row as switched off by the system path.
		updateQuery.setUpdateColumn("STATUS", 8);

		ZohoCreatorUtil.getPersistence().update(updateQuery);
		return true;
	}
}

/*
 * Turns scheduled events and scheduled workflows on or off in two passes. First each ZC_Event
 * whose ACTIVE_STATUS matches the source value goes to CommonScheduleUtil.changeEventStatus. Then
 * each App_Workflows row with TYPE 4 or 3 and a matching STATUS goes to changeWorkflowStatus
 * together with its application. enable and disable move between DISABLE_SCHEDULE_OP and
 * ENABLE_SCHEDULE_OP, while systemEnable and systemDisable move between SYSTEM_DISABLE and
 * ENABLE_SCHEDULE_OP. Each row is changed by its own call, so a failure partway leaves earlier
 * rows already changed.
 */
package com.zoho.creator.pricing.upgrade.features;

import com.adventnet.appcreator.scheduler.utils.CommonScheduleUtil;
import com.adventnet.appcreator.scheduler.utils.ScheduleConstants;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.edit.bean.PopulationBean;
import com.zoho.creator.edit.bean.PopulationBeanImpl;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.pricing.upgrade.UsageHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Scheduler extends UsageHandler {

	private static Logger logger = Logger.getLogger(Scheduler.class.getName());

	@Override
	public boolean enable() throws Exception {
		
		logger.log(Level.SEVERE, "ENABLE SCHEDULER : ZID :: {0}", new Object[]{zid});

		PopulationBean populationBean = PopulationBeanImpl.getInstance();
		
		// Only events now at DISABLE_SCHEDULE_OP are picked up, so events set to SYSTEM_DISABLE by
		// systemDisable stay off until systemEnable runs.
		DataObject dataObject = ZohoCreatorUtil.getPersistence().get("ZC_Event", new Criteria(new Column("ZC_Event", "ACTIVE_STATUS"), ScheduleConstants.DISABLE_SCHEDULE_OP, 0));
		Iterator<Row> itr = dataObject.getRows("ZC_Event");
		new ArrayList<>();
		while (itr.hasNext()) {
			Row row = itr.next();
			// The event is switched one at a time through the scheduling utility, not by a bulk
			// update of ACTIVE_STATUS.
			CommonScheduleUtil.changeEventStatus((Long) row.get("EVENT_ID"), ScheduleConstants.ENABLE_SCHEDULE_OP);
		}

		// The array makes TYPE match either 4 or 3 in one criteria, which is then combined with
		// the STATUS condition.
		Criteria criteria = new Criteria(new Column("App_Workflows", "TYPE"), new Integer[] {4,3}, 8);
		criteria = criteria.and(new Criteria(new Column("App_Workflows", "STATUS"), ScheduleConstants.DISABLE_SCHEDULE_OP, 0));
		DataObject workflowDObj = ZohoCreatorUtil.getPersistence().get("App_Workflows", criteria);

		Iterator<Row> appWorkflowItr = workflowDObj.getRows("App_Workflows");
		while (appWorkflowItr.hasNext()) {

			Row row = appWorkflowItr.next();
			// Each workflow row carries only an APPLICATION_ID, so the application is loaded here
			// because changeWorkflowStatus takes the application object.
			ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication((Long) row.get("APPLICATION_ID"));
			String currentAppLinkName = zcApp.getApplicationLinkName();
			if (currentAppLinkName != null) {
				// Set before changeWorkflowStatus so the call runs with this application's link
				// name. When the name is null, the value left by an earlier row or by earlier code
				// stays in place.
				FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(currentAppLinkName);
			}
			// LINK_NAME names the workflow inside zcApp, and the workflow is moved from
			// DISABLE_SCHEDULE_OP to ENABLE_SCHEDULE_OP.
			populationBean.changeWorkflowStatus(zcApp, (String) row.get("LINK_NAME"), ScheduleConstants.ENABLE_SCHEDULE_OP, true);
		}

		return true;
	}

	@Override
	public boolean disable() throws Exception {

		logger.log(Level.SEVERE, "DISABLE SCHEDULER : ZID :: {0}", new Object[]{zid});
		
		PopulationBean populationBean = PopulationBeanImpl.getInstance();
		
		DataObject dataObject = AppCreatorUtil.getPersistence().get("ZC_Event", new Criteria(new Column("ZC_Event", "ACTIVE_STATUS"), ScheduleConstants.ENABLE_SCHEDULE_OP, 0));
		Iterator<Row> itr = dataObject.getRows("ZC_Event");
		new ArrayList<>();
		while (itr.hasNext()) {
			Row row = itr.next();
			// Mirrors enable: events now at ENABLE_SCHEDULE_OP are moved to DISABLE_SCHEDULE_OP,
			// the value enable looks for.
			CommonScheduleUtil.changeEventStatus((Long) row.get("EVENT_ID"), ScheduleConstants.DISABLE_SCHEDULE_OP);
		}

		Criteria criteria = new Criteria(new Column("App_Workflows", "TYPE"), new Integer[] {4,3}, 8);
		criteria = criteria.and(new Criteria(new Column("App_Workflows", "STATUS"), ScheduleConstants.ENABLE_SCHEDULE_OP, 0));
		DataObject workflowDObj = AppCreatorUtil.getPersistence().get("App_Workflows", criteria);

		Iterator<Row> appWorkflowItr = workflowDObj.getRows("App_Workflows");
		while (appWorkflowItr.hasNext()) {
			Row row = appWorkflowItr.next();
			ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication((Long) row.get("APPLICATION_ID"));
			String currentAppLinkName = zcApp.getApplicationLinkName();
			if (currentAppLinkName != null) {
				FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(currentAppLinkName);
			}
			// Workflows get the same DISABLE_SCHEDULE_OP value as the events, so enable restores
			// both together.
			populationBean.changeWorkflowStatus(zcApp, (String) row.get("LINK_NAME"), ScheduleConstants.DISABLE_SCHEDULE_OP, true);
		}

		return true;
	}

	@Override
	public boolean systemEnable() throws Exception {

		logger.log(Level.SEVERE, "SYSTEM_ENABLE SCHEDULER : ZID :: {0}", new Object[]{zid});
		
		PopulationBean populationBean = PopulationBeanImpl.getInstance();
		
		// Matches the SYSTEM_DISABLE value written by systemDisable, so events turned off by a
		// plain disable are not brought back here.
		DataObject dataObject = ZohoCreatorUtil.getPersistence().get("ZC_Event", CDACriteria.get(new Column("ZC_Event", "ACTIVE_STATUS"), DataModelConstants.WebApplicationStatus.SYSTEM_DISABLE.getIntValue(), 0));
		Iterator<Row> itr = dataObject.getRows("ZC_Event");
		new ArrayList<>();
		while (itr.hasNext()) {
			Row row = itr.next();
			CommonScheduleUtil.changeEventStatus((Long) row.get("EVENT_ID"), ScheduleConstants.ENABLE_SCHEDULE_OP);
		}

		Criteria criteria = new Criteria(new Column("App_Workflows", "TYPE"), new Integer[] {4,3}, 8);

		// Same pairing for workflows: only rows that systemDisable marked are enabled again.
		criteria = criteria.and(CDACriteria.get(new Column("App_Workflows", "STATUS"), DataModelConstants.WebApplicationStatus.SYSTEM_DISABLE.getIntValue(), 0));//NO I18N

		DataObject workflowDObj = ZohoCreatorUtil.getPersistence().get("App_Workflows", criteria);

		Iterator<Row> appWorkflowItr = workflowDObj.getRows("App_Workflows");
		while (appWorkflowItr.hasNext()) {

			Row row = appWorkflowItr.next();
			ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication((Long) row.get("APPLICATION_ID"));
			String currentAppLinkName = zcApp.getApplicationLinkName();
			if (currentAppLinkName != null) {
				FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(currentAppLinkName);
			}
			populationBean.changeWorkflowStatus(zcApp, (String) row.get("LINK_NAME"), ScheduleConstants.ENABLE_SCHEDULE_OP, true);
		}

		return true;
	}

	@Override
	public boolean systemDisable() throws Exception {

		logger.log(Level.SEVERE, "SYSTEM_DISABLE SCHEDULER : ZID :: {0}", new Object[]{zid});
		
		PopulationBean populationBean = PopulationBeanImpl.getInstance();
		
		// Selects the same enabled events as disable but writes SYSTEM_DISABLE instead of
		// DISABLE_SCHEDULE_OP, keeping the two kinds of disable apart so each enable path restores
		// only its own.
		DataObject dataObject = AppCreatorUtil.getPersistence().get("ZC_Event", new Criteria(new Column("ZC_Event", "ACTIVE_STATUS"), ScheduleConstants.ENABLE_SCHEDULE_OP, 0));
		Iterator<Row> itr = dataObject.getRows("ZC_Event");
		while (itr.hasNext()) {
			Row row = itr.next();
			CommonScheduleUtil.changeEventStatus((Long) row.get("EVENT_ID"), DataModelConstants.WebApplicationStatus.SYSTEM_DISABLE.getIntValue());
		}

		Criteria criteria = new Criteria(new Column("App_Workflows", "TYPE"), new Integer[] {4,3}, 8);
		criteria = criteria.and(new Criteria(new Column("App_Workflows", "STATUS"), ScheduleConstants.ENABLE_SCHEDULE_OP, 0));
		DataObject workflowDObj = AppCreatorUtil.getPersistence().get("App_Workflows", criteria);

		Iterator<Row> appWorkflowItr = workflowDObj.getRows("App_Workflows");
		while (appWorkflowItr.hasNext()) {
			Row row = appWorkflowItr.next();
			ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication((Long) row.get("APPLICATION_ID"));
			String currentAppLinkName = zcApp.getApplicationLinkName();
			if (currentAppLinkName != null) {
				FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(currentAppLinkName);
			}
			// Workflows get the same SYSTEM_DISABLE value as the events above, which is the value
			// systemEnable looks for.
			populationBean.changeWorkflowStatus(zcApp, (String) row.get("LINK_NAME"), DataModelConstants.WebApplicationStatus.SYSTEM_DISABLE.getIntValue(), true);
		}

		return true;
	}

}

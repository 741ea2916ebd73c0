/*
 * Runs a scheduled deletion of an application. It reads the id, link name, owner and login ids and
 * a record-count flag from the task input rows. It calls ZohoCreatorBean.deleteApplication only
 * when a WebApplication row for that id is already marked with the DELETED status. Failures are
 * logged with the DELETE_APPLICATION_TASK_ISSUE tag and the input values, and are not rethrown.
 * Task input is cleared afterwards in every outcome.
 */
package com.zoho.creator.task;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CreatorExceptionTag;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DeleteApplicationTask extends ZCSystemTask {

	private static Logger logger = Logger.getLogger(DeleteApplicationTask.class.getName());

	@Override
	public void execute(SystemScheduler zcSystemSchedule) {

		// String inputs start empty rather than null, so the failure message prints blanks for
		// them; appID stays null without an APP_ID row, and reduceRecordCount is true unless
		// REDUCE_RECORD_COUNT parses to false.
		Long appID = null;
		String linkName = "";
		String appOwnerZuid = "";
		String loginZuid = "";
		boolean reduceRecordCount = Boolean.TRUE;

		try {

			Iterator<Map<String, String>> taskInputIt = zcSystemSchedule.getTaskInput();
			while (taskInputIt.hasNext()) {
				Map<String, String> inputRow = taskInputIt.next();
				String varName = inputRow.get("KEY");
				String varValue = inputRow.get("VALUE");

				// Unknown KEYs are skipped and a repeated KEY keeps its last value; a non-numeric
				// APP_ID makes Long.parseLong throw into the outer handler.
				if (varName.equals("APP_ID")) {
					appID = Long.parseLong(varValue);
				} else if (varName.equals("LINK_NAME")) {
					linkName = varValue;
				} else if (varName.equals("APP_OWNER_ZUID")) {
					appOwnerZuid = varValue;
				} else if (varName.equals("LOGIN_ZUID")) {
					loginZuid = varValue;
				} else if (varName.equals("REDUCE_RECORD_COUNT")) {
					reduceRecordCount = Boolean.parseBoolean(varValue);
				}
			}

			try {
				// Queries the WebApplication row for appID together with the DELETED status value;
				// a non-empty result gates the deletion, so an application not marked DELETED is
				// only logged as not deleted.
				SelectQuery query = new SelectQueryImpl(new Table("WebApplication"));
				query.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
				Criteria cr = CDACriteria.get(new Column("WebApplication", "APPLICATION_ID"), appID, 0);
				cr = cr.and(CDACriteria.get(new Column("WebApplication", "STATUS"),
						Integer.valueOf(DataModelConstants.WebApplicationStatus.DELETED.getIntValue()), 0));
				query.setCriteria(cr);

				if (!AppCreatorUtil.getPersistence().get(query).isEmpty()) {
					ZohoCreatorBean zohoBean = AppCreatorUtil.getZohoCreatorBean(appOwnerZuid);
					logger.log(Level.SEVERE, "DELETE THIS APP begins ::: {0}", appID);
					zohoBean.deleteApplication(appID, linkName, appOwnerZuid, loginZuid, reduceRecordCount);
				}
				else {
					logger.severe("Application " + appID + " not deleted");
				}
			} catch (Exception e) {
				logger.log(Level.SEVERE, "Error in deleting application", e);
				// Wrapping the failure in DataAccessException passes it to the outer handler,
				// which logs it with the task's exception tag.
				throw new DataAccessException(e);
			}

		} catch (Exception excp) {
			try {
				// For example, appID 42, link name orders and no LOGIN_ZUID row give "Application
				// ID : 42", "Application Link Name : orders" and "Login Zuid : " on separate
				// lines, then "Error Log: ". The exception is logged, not rethrown.
				String message = "";
				message += "Application ID : " + appID + "\n";
				message += "Application Link Name : " + linkName + "\n";
				message += "Login Zuid : " + loginZuid + "\n";
				message += "Error Log: \n";
				logger.log(Level.SEVERE, CreatorExceptionTag.DELETE_APPLICATION_TASK_ISSUE.toString()  + " :: Error in deleting Application " + message, excp);
			} catch (Exception e) {
				logger.log(Level.SEVERE, "Error in sending mail", e);
			}
		} finally {
			try {
				// Task input is cleared whatever happened above, and a failure here is only
				// logged.
				zcSystemSchedule.deleteTaskInput();
			} catch (Exception e) {
				logger.log(Level.SEVERE, "Error in deleting schedule entry from table SCHEDULER_TASK_INPUT", e);
			}
		}
	}

	/**
	 * Loads the Scheduler_Task_Input row for scheduleID, joined on SCHEDULE_ID with every
	 * Scheduler_Def_Task_Input column, and returns the persistence layer's DataObject.
	 */
	private static DataObject getTaskInput(long scheduleID) throws Exception {
		SelectQuery query = new SelectQueryImpl(new Table("Scheduler_Task_Input"));
		query.addSelectColumn(new Column("Scheduler_Task_Input", "SCHEDULE_ID"));
		query.addSelectColumn(new Column("Scheduler_Def_Task_Input", "*"));

		query.setCriteria(CDACriteria.get(new Column("Scheduler_Task_Input", "SCHEDULE_ID"), scheduleID, 0));
		query.addJoin(
				new Join("Scheduler_Task_Input", "Scheduler_Def_Task_Input", new String[] { "SCHEDULE_ID" }, new String[] { "SCHEDULE_ID" }, 1));
		return AppCreatorUtil.getPersistence().get(query);
	}
}

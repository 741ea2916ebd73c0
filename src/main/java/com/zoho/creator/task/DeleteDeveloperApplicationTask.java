/*
 * Runs a scheduled deletion of a developer application by the same steps as DeleteApplicationTask,
 * with one more input, PACKAGE_ID. It passes the package id to
 * ZohoCreatorBean.deleteDeveloperApplication. That call runs only when the WebApplication row for
 * the id carries the DELETED status. Failures are logged with the DELETE_APPLICATION_TASK_ISSUE
 * tag and not rethrown. Task input is cleared in every outcome.
 */
package com.zoho.creator.task;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CreatorExceptionTag;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DeleteDeveloperApplicationTask extends ZCSystemTask {

	/**
	 * The logger takes DeleteApplicationTask's class name, so this task's records appear under
	 * that logger.
	 */
	private static Logger logger = Logger.getLogger(DeleteApplicationTask.class.getName());

	@Override
	public void execute(SystemScheduler zcSystemSchedule) {

		Long appID = null;
		// packageID stays null without a PACKAGE_ID row and is passed on as null; a non-numeric
		// value makes Long.parseLong throw into the outer handler.
		Long packageID = null;
		String linkName = "";
		String appOwnerZuid = "";
		String loginZuid = "";
		// reduceRecordCount starts true; only a REDUCE_RECORD_COUNT row whose value is not "true"
		// in any letter case, such as "no", turns it false.
		boolean reduceRecordCount = Boolean.TRUE;

		try {

			Iterator<Map<String, String>> taskInputIt = zcSystemSchedule.getTaskInput();
			while (taskInputIt.hasNext()) {
				Map<String, String> inputRow = taskInputIt.next();
				String varName = inputRow.get("KEY");
				String varValue = inputRow.get("VALUE");

				if (varName.equals("APP_ID")) {
					appID = Long.parseLong(varValue);
				} else if (varName.equals("LINK_NAME")) {
					linkName = varValue;
				} else if (varName.equals("APP_OWNER_ZUID")) {
					appOwnerZuid = varValue;
				} else if (varName.equals("LOGIN_ZUID")) {
					loginZuid = varValue;
				} else if (varName.equals("PACKAGE_ID")) {
					packageID = Long.parseLong(varValue);
				} else if (varName.equals("REDUCE_RECORD_COUNT")) {
					reduceRecordCount = Boolean.parseBoolean(varValue);
				}
			}

			try {
				// Queries the WebApplication row for appID with the DELETED status value; an empty
				// result skips the deletion and only logs that the application was not deleted.
				SelectQuery query = new SelectQueryImpl(new Table("WebApplication"));
				query.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
				Criteria cr = CDACriteria.get(new Column("WebApplication", "APPLICATION_ID"), appID, 0);
				cr = cr.and(CDACriteria.get(new Column("WebApplication", "STATUS"),
						Integer.valueOf(DataModelConstants.WebApplicationStatus.DELETED.getIntValue()), 0));
				query.setCriteria(cr);

				if (!AppCreatorUtil.getPersistence().get(query).isEmpty()) {
					ZohoCreatorBean zohoBean = AppCreatorUtil.getZohoCreatorBean(appOwnerZuid);
					logger.log(Level.SEVERE, "DELETE THIS APP begins ::: {0}", appID);
					zohoBean.deleteDeveloperApplication(appID, packageID, linkName, appOwnerZuid, loginZuid, reduceRecordCount);
				}
				else {
					logger.severe("Application " + appID + " not deleted");
				}
			} catch (Exception e) {
				logger.log(Level.SEVERE, "Error in deleting application", e);
				// The wrap hands the failure to the outer handler, which logs it with the
				// exception tag and the input values.
				throw new DataAccessException(e);
			}

		} catch (Exception excp) {
			try {
				// The message lists the id, link name and login id, with blanks for missing string
				// inputs; the exception is logged and not rethrown, so the scheduler sees a normal
				// return.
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
				// Task input is cleared after success or failure; a failure here is only logged.
				zcSystemSchedule.deleteTaskInput();
			} catch (Exception e) {
				logger.log(Level.SEVERE, "Error in deleting schedule entry from table SCHEDULER_TASK_INPUT", e);
			}
		}
	}
}

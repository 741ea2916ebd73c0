/*
 * Publishes a fixed form of an application into a client space when run by the scheduler. It reads
 * the client space id and application id from the task input, sets the application link name for
 * the current thread, and calls publishComponent with fixed form, target form and target field
 * link names. On failure it logs the client space id and rethrows. The finally block deletes this
 * schedule's task input rows after every run, and a failure there is only logged.
 */
package com.zoho.creator.task;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class WorkAppRecordAdditionTask extends ZCSystemTask {
	
	private static Logger logger = Logger.getLogger(WorkAppRecordAdditionTask.class.getName());

	@Override
	public void execute(SystemScheduler zcSystemSchedule) throws Exception {
		// Fixed link names: the form to publish, the target form and the field in it that receives
		// the link.
		String publishedFormLinkName = "Visitor_Declaration_Form";
		String targerFormLinkName = "Visitor_Publish_Link";
		String targerFieldLinkName = "Published_Form_Link";
		Long clientSpaceId = null;
		Long applicationId = null;
		String appLinkName = null;
		try {
			Iterator<Map<String, String>> taskInputIt = zcSystemSchedule.getTaskInput();
			while (taskInputIt.hasNext()) {
				Map<String, String> inputRow = taskInputIt.next();
				String varName = inputRow.get("KEY");
				String varValue = inputRow.get("VALUE");

				if (varName.equals("CLIENTSPACEID")) {
					clientSpaceId = Long.parseLong(varValue);
				} else if (varName.equals("APPLICATION")) {
					applicationId = Long.parseLong(varValue);
					// Resolves the link name as soon as the id is read; an invalid id throws here
					// and reaches the catch below.
					appLinkName = MetaManagerBeanImpl.getInstance().getApplication(applicationId).getApplicationLinkName();
				}
			}
			
			// The thread-local is set only when an APPLICATION input was given.
			if (appLinkName != null) {
				FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(appLinkName);
			}
			
			ZohoCreatorUtil.publishComponent(clientSpaceId, MetaManagerBeanImpl.getInstance().getApplication(applicationId),publishedFormLinkName, targerFormLinkName, targerFieldLinkName, null);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Error while adding entry for published form in WorkApp for the client :: {0}", new Object[]{clientSpaceId});
			logger.log(Level.SEVERE, "Error while adding entry for published form in WorkApp", e);
			// Rethrown after logging so the scheduler still sees the failure.
			throw e;
		}
		finally
		{
			try {
				// Removes the task input rows by schedule id without a transaction.
				AppCreatorUtil.getNoTransactionPersistence().delete(CDACriteria.get(new Column("Scheduler_Task_Input", "SCHEDULE_ID"), zcSystemSchedule.getScheduleId(), 0));
			} catch (Exception e) {
				logger.log(Level.SEVERE, "Error while deleting schedule entries", e);
			}	
		}
	}
}

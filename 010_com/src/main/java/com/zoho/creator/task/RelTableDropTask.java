/*
 * Drops relation tables named in a scheduled task's input once nothing references them.
 * executeTask reads each key/value row, skips the ADLMPUBLISHID row, checks Form_Select_Option for
 * rows still pointing at the named table, and passes unreferenced names to dropRelTable, which
 * queues the drop rather than running it. The status starts as in progress and becomes success
 * after the loop, or error if an exception escapes it. It is always written back in the finally
 * block before FORM-module post-processing.
 */
package com.zoho.creator.task;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CreatorExceptionTag;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.zoho.creator.async.zqueue.producer.DropTableProducer;
import com.zoho.creator.packages.v2.installation.schedule.ADLMScheduleTask;
import com.zoho.creator.packages.v2.util.NewPackageModelConstants;
import com.zoho.creator.scheduler.AppPublishSystemSchedule;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class RelTableDropTask extends ADLMScheduleTask {
	private static Logger logger = Logger.getLogger(RelTableDropTask.class.getName());

	@Override
	public void executeTask(SystemScheduler zcSystemSchedule) {

			int scheduleStatus = AppPublishSystemSchedule.Status.IN_PROGRESS.getValue();
			try {
				String variableName;
				String variableValue;
				Iterator<Map<String, String>> taskInputIt = zcSystemSchedule.getTaskInput();
				while (taskInputIt.hasNext()) {
					Map<String, String> inputRow = taskInputIt.next();
					variableName = inputRow.get("KEY");
					// The publish id row carries no table name, so it is never treated as one.
					if (variableName.equals("ADLMPUBLISHID")) {
						continue;
					}
					
					variableValue = inputRow.get("VALUE");
					String relTableName = variableValue;
					try {
						// Any Form_Select_Option row whose TABLE_NAME matches means a select field
						// still uses this table, so it must not be dropped.
						DataObject relObj = AppCreatorUtil.getPersistenceLite().get("Form_Select_Option", new Criteria(new Column("Form_Select_Option", "TABLE_NAME"), relTableName, 0));
						if(relObj.containsTable("Form_Select_Option")){
							//It means the table is still refered by some other table
							continue;
						}
					}
					catch (Exception e) {
						logger.log(Level.SEVERE, "Exception occurred", e);
						// A failed lookup skips only this table; the remaining rows are still
						// processed and the schedule can still end as success.
						continue;
					}

					dropRelTable(relTableName);
				}
				scheduleStatus = AppPublishSystemSchedule.Status.SUCCESS.getValue();
			}
			catch (Exception e) {
				scheduleStatus = AppPublishSystemSchedule.Status.ERROR.getValue();
				logger.log(Level.SEVERE,"Exception", e);
			}
			finally {
				try {
					zcSystemSchedule.setAppScheduleStatus(scheduleStatus);
					zcSystemSchedule.scheduleTaskPostProcess(getCurrentModule());
				}
				catch (Exception e1) {
					logger.log(Level.SEVERE, "Exception", e1);
				}
			}
	}
	
	public static void dropRelTable(String relTableName){
		try {
			// Only queues the drop; a failure to queue is logged with the RELTABLE_DELETION tag
			// and swallowed, so callers never see it.
			DropTableProducer.getInstance().pushDropTableTaskIntoQueue(relTableName);
		}
		catch (Exception e) {
			
			String mailMsg = "\n     ********************************************";
			mailMsg = mailMsg + "\n relTableName name="+relTableName;
			logger.log(Level.SEVERE, CreatorExceptionTag.RELTABLE_DELETION_SCHEDULE_RELTABLE_DROP_ISSUE.toString() + " :: Error while droping the relTableName from Rel Deletion Schedule " + mailMsg, e);
		}
	}

	public long getTimeout() {
		return 5000;
	}
	
	@Override
	public NewPackageModelConstants.ADLMPostProcessModules getCurrentModule() throws Exception {
		return NewPackageModelConstants.ADLMPostProcessModules.FORM;
	}
}

/*
 * Runs one reports data sync for a scheduled task. It reads the task's KEY/VALUE input rows into
 * sync parameters, sets the current app link name when the app is found, and passes everything to
 * ReportsUtil.reportSyncExecute. Success sets schedule status 3. An exception sets 4 and is
 * logged, not rethrown. PIVOTREPORT post-processing runs in the finally block whether or not the
 * sync worked, and a failure there is only logged.
 */
package com.zoho.creator.task;

import com.adventnet.appcreator.util.ReportsUtil;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.installation.schedule.ADLMScheduleTask;
import com.zoho.creator.packages.v2.util.NewPackageModelConstants;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ReportsIntegTask extends ADLMScheduleTask {
	private static Logger logger = Logger.getLogger(ReportsIntegTask.class.getName());

	@Override
	public void executeTask(SystemScheduler zcSystemSchedule)
			throws Exception {
		Long scheduleID = null;
		Long zcAppID = null;
		Long zcFormID = null;
		Long zcViewID = null;
		// Defaults used when no input row sets them: start range 0, cache on, and the report
		// treated as saved.
		int startRange=0;
		boolean useCache = true;
		boolean isReportNotSaved = false;
		Long zuID = null;
		Long lastSyncedPk = null;
		String zcAction = null;
		// RECORD_ID and RECORD_LINK_ID rows may repeat, and each one appends an id in input-row
		// order.
		List<Long> recLinkIDList = new ArrayList<>();
		List<Long> pkValueList = new ArrayList<>();
		String variableName;
		String variableValue;

		try {

			scheduleID = Long.valueOf(zcSystemSchedule.getScheduleId());
			
			logger.log(Level.INFO, "Executing ReportsIntegTask scheduleID - "+scheduleID);

			Iterator<Map<String,String>> taskInputIt = zcSystemSchedule.getTaskInput();
			while(taskInputIt.hasNext()) {
				Map<String,String> inputRow = taskInputIt.next();
				variableName = inputRow.get("KEY");
				variableValue = inputRow.get("VALUE");
				// A row with a null VALUE is skipped, so its parameter keeps its default or stays
				// null.
				if (variableValue != null) {
					// The keys up to LAST_SYNCED_PK must match exactly, while the later ones match
					// by prefix, so RECORD_ID_1 and RECORD_ID_2 both land in pkValueList. A
					// non-numeric value throws NumberFormatException, which ends the task with
					// status 4.
					if (variableName.equals("ZCAPPID"))
						zcAppID = Long.valueOf(Long.parseLong(variableValue));
					else if (variableName.equals("ZCFORMID"))
						zcFormID = Long.valueOf(Long.parseLong(variableValue));
					else if (variableName.equals("ZCVIEWID"))
						zcViewID = Long.valueOf(Long.parseLong(variableValue));
					else if (variableName.equals("ZCACTION"))
						zcAction = variableValue;
					else if (variableName.equals("ZUID")) {
						zuID = Long.valueOf(Long.parseLong(variableValue));
					}else if(variableName.equals("LAST_SYNCED_PK")){
						lastSyncedPk=Long.parseLong(variableValue);
					}else if (variableName.startsWith("RECORD_ID")) {
						pkValueList.add(Long.valueOf(Long.parseLong(variableValue)));
					}else if (variableName.startsWith("RECORD_LINK_ID")) {
						recLinkIDList.add(Long.valueOf(Long.parseLong(variableValue)));
					}else if(variableName.startsWith("START_RANGE")) {
						startRange=Integer.parseInt(variableValue);
					}else if(variableName.startsWith("USECACHE")) {
						useCache=Boolean.parseBoolean(variableValue);
					}else if(variableName.startsWith("ISREPORTNOTSAVED")) {
						isReportNotSaved=Boolean.parseBoolean(variableValue);
					}


				}
			}
			// The current app link name is set only when this lookup returns an application;
			// otherwise it keeps any earlier value.
			ZCApplication app = MetaManagerBeanImpl.getInstance()
					.getApplication(zcAppID);
			if (app != null)
				FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(app.getApplicationLinkName());
			logger.log(Level.SEVERE,
					"ReportsIntegTask Reports Data Sync Schedule Details zuID ::::: "
							+ zuID + "zcViewID : " + zcViewID + " zcAppID : " + zcAppID + " lastSyncedPk :---->"+ lastSyncedPk);

			// Any id whose row was absent or had a null value arrives here as null.
			ReportsUtil.reportSyncExecute(zuID, zcAppID, zcFormID, zcViewID,
					zcAction, startRange, recLinkIDList, pkValueList, useCache,isReportNotSaved,lastSyncedPk);

			zcSystemSchedule.setAppScheduleStatus(3);
		} catch (Exception excp) {
			zcSystemSchedule.setAppScheduleStatus(4);
			logger.log(Level.SEVERE, excp.getMessage(), excp);
		} finally {
			try{
				logger.log(Level.FINEST, "Reports Data Sync Schedule Deleted Details scheduleID : " + scheduleID);
				zcSystemSchedule.scheduleTaskPostProcess(NewPackageModelConstants.PostProcessModules.PIVOTREPORT) ;

			}catch (Exception exp){
				logger.log(Level.SEVERE, "Exception", exp);
			}
		}
	}
	
    @Override
    public NewPackageModelConstants.PostProcessModules getCurrentModule() throws Exception {
        return NewPackageModelConstants.PostProcessModules.PIVOTREPORT;
    }
}

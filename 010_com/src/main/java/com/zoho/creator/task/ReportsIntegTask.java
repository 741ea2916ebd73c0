/*
 * Runs one reports data sync from the key/value rows of a scheduled task. execute collects ids,
 * the action, the paging start and flags from the rows. When an app id is present it sets the
 * application's link name as the current one and passes everything to
 * ReportsUtil.reportSyncExecute. Errors are logged rather than rethrown, and the task input is
 * deleted in the finally block whether or not the sync ran.
 */
package com.zoho.creator.task;

import com.adventnet.appcreator.util.ReportsUtil;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ReportsIntegTask extends ZCSystemTask {
	
	private static Logger logger = Logger.getLogger(ReportsIntegTask.class.getName());
	@Override
	public void execute(SystemScheduler zcSystemSchedule) throws Exception {
		
		Long zcAppID=null, zcFormID=null, zcViewID=null,zuID = null, lastSyncedPk = null, scheduleID = null;
		String zcAction=null;
		// Defaults used when the matching row is absent: start from range 0, use the cache, and
		// treat the report as saved.
		int startRange = 0;
		boolean useCache = true, isReportNotSaved = false;
		Iterator<Map<String, String>> taskInputIt;
		Map<String, String> inputRow;
		String variableName;
		String variableValue;
		List<Long> recLinkIDList=new ArrayList<Long>();
		List<Long> pkValueList=new ArrayList<Long>();
		try {
			scheduleID = zcSystemSchedule.getScheduleId();
			logger.log(Level.INFO, "Executing ReportsIntegTask scheduleID - "+scheduleID);
			taskInputIt = zcSystemSchedule.getTaskInput();
			while(taskInputIt.hasNext()) {
				inputRow = taskInputIt.next();
				variableName = inputRow.get("KEY");
				variableValue = inputRow.get("VALUE");
				// Rows with a null value are ignored, so the variable keeps its default or stays
				// null.
				if(variableValue != null) {
					if(variableName.equals("ZCAPPID")) {
						zcAppID = Long.parseLong(variableValue);
					}
					else if(variableName.equals("ZCFORMID")) {
						zcFormID = Long.parseLong(variableValue);
					}
					else if(variableName.equals("ZCVIEWID")) {
						zcViewID = Long.parseLong(variableValue);
					}
					else if(variableName.equals("ZCACTION")) {
						zcAction = variableValue;
					}
					else if(variableName.equals("ZUID")) {
						zuID = Long.parseLong(variableValue);
					}
					else if(variableName.equals("LAST_SYNCED_PK")) {
						lastSyncedPk = Long.parseLong(variableValue);
					}
					else if(variableName.startsWith("RECORD_ID")) {
						pkValueList.add(Long.parseLong(variableValue));
					}
					else if(variableName.startsWith("RECORD_LINK_ID")) {
						recLinkIDList.add(Long.parseLong(variableValue));
					}
					else if(variableName.startsWith("START_RANGE")) {
						startRange = Integer.parseInt(variableValue);
					}
					else if(variableName.startsWith("USECACHE")) {
						useCache = Boolean.parseBoolean(variableValue);
					}
					else if(variableName.startsWith("ISREPORTNOTSAVED")) {
						isReportNotSaved = Boolean.parseBoolean(variableValue);
					}
				}
			}
			// Without an app id no sync runs, yet the task input is still deleted below.
			if(zcAppID != null) {
				ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(zcAppID);
				// The link name is set on FunctionBeanConfig before the sync call starts, so it is
				// in place for the whole sync.
				FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(app.getApplicationLinkName());
				logger.log(Level.SEVERE,"ReportsIntegTask Reports Data Sync Schedule Details zuID ::::: "+zuID+"zcViewID : "+zcViewID+" zcAppID : "+zcAppID+" lastSyncedPk :---->"+lastSyncedPk);
				ReportsUtil.reportSyncExecute(zuID,zcAppID,zcFormID,zcViewID,zcAction,startRange,recLinkIDList,pkValueList, useCache, isReportNotSaved, lastSyncedPk);
			}
		}
		catch(Exception excp) {
			logger.log(Level.SEVERE, excp.getMessage(), excp);
		}
		finally {
			try {
				logger.log(Level.FINEST, "Reports Data Sync Schedule Deleted Details scheduleID : "+scheduleID);
				zcSystemSchedule.deleteTaskInput();
			}
			catch (Exception ex) {
				logger.log(Level.SEVERE, "Exception", ex);
			}
		}
	}
}

/*
 * Runs one report data sync from values passed in the schedule's task input. Each KEY/VALUE pair
 * fills a local variable; entries with a null VALUE are skipped and unrecognized keys are ignored.
 * When ZCAPPID is present, the application's link name is stored in FunctionBeanConfig and
 * ReportsUtil.reportSyncExecute is called with all the gathered values. PIVOTREPORT
 * post-processing runs in the finally block whether the sync ran, was skipped or failed.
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

	@SuppressWarnings("unchecked")
	@Override
	public void executeTask(SystemScheduler zcSystemSchedule) throws Exception {
		Long scheduleID = null;
		int startRange = 0;
		// Defaults used when the matching keys are absent: start range 0, cache on, and
		// isReportNotSaved false.
		boolean useCache = true,isReportNotSaved=false;
		Long zuID = null, zcAppID = null, zcFormID = null, zcViewID = null,lastSyncedPk = null;
		String zcAction = null;
		List<Long> recLinkIDList = new ArrayList<Long>();
		List<Long> pkValueList = new ArrayList<Long>();

		try{
			scheduleID = zcSystemSchedule.getScheduleId();
			logger.log(Level.INFO,"Executing ReportsIntegTask scheduleID - "+scheduleID);
			Iterator<Map<String, String>> it = zcSystemSchedule.getTaskInput();
			while (it.hasNext()) {
				Map<String, String> innerMap = it.next();
				String variableName = innerMap.get("KEY");
				String variableValue = innerMap.get("VALUE");

				// A non-null VALUE paired with a null KEY throws at equals, which the outer catch
				// turns into status 4.
				if(variableValue != null){
					if(variableName.equals("ZCAPPID")){
						// Any unparsable id throws NumberFormatException before the sync starts,
						// so no sync runs and the status becomes 4.
						zcAppID = Long.parseLong(variableValue);
					}else if(variableName.equals("ZCFORMID")){
						zcFormID = Long.parseLong(variableValue);
					}else if(variableName.equals("ZCVIEWID")){
						zcViewID = Long.parseLong(variableValue);
					}else if(variableName.equals("ZCACTION")){
						zcAction = variableValue;
					}else if(variableName.equals("ZUID")){
						zuID = Long.parseLong(variableValue);
					}else if(variableName.equals("LAST_SYNCED_PK")){
						lastSyncedPk = Long.parseLong(variableValue);
					}else if(variableName.startsWith("RECORD_ID")){
						pkValueList.add(Long.parseLong(variableValue));
					}else if(variableName.startsWith("RECORD_LINK_ID")){
						recLinkIDList.add(Long.parseLong(variableValue));
					}else if(variableName.startsWith("START_RANGE")){
						startRange = Integer.parseInt(variableValue);
					}else if(variableName.startsWith("USECACHE")){
						useCache = Boolean.parseBoolean(variableValue);
					}else if(variableName.startsWith("ISREPORTNOTSAVED")){
						isReportNotSaved = Boolean.parseBoolean(variableValue);
					}
				}
			}

			// Without ZCAPPID no sync runs and this method sets no status at all. If
			// getApplication returns null, the link-name call throws and the status becomes 4.
			if(zcAppID != null){
				ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(zcAppID);
				FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(app.getApplicationLinkName());
				logger.log(Level.SEVERE,"ReportsIntegTask Reports Data Sync Schedule Details zuID ::::: "+zuID+"zcViewID : "+zcViewID+" zcAppID : "+zcAppID+" lastSyncedPk :---->"+lastSyncedPk);
				ReportsUtil.reportSyncExecute(zuID, zcAppID, zcFormID, zcViewID, zcAction, startRange, recLinkIDList, pkValueList, useCache,isReportNotSaved,lastSyncedPk);
				zcSystemSchedule.setAppScheduleStatus(3);
			}
		}catch (Exception excp) {
			zcSystemSchedule.setAppScheduleStatus(4);
			logger.log(Level.SEVERE,excp.getMessage(),excp);
		}finally{
			try{
				logger.log(Level.FINEST,"Reports Data Sync Schedule Deleted Details scheduleID : "+scheduleID);
				zcSystemSchedule.scheduleTaskPostProcess(NewPackageModelConstants.ADLMPostProcessModules.PIVOTREPORT);
			}catch(Exception e) {
				logger.log(Level.SEVERE, "Exception",e);
			}
		}

	}

	@Override
	public NewPackageModelConstants.ADLMPostProcessModules getCurrentModule() throws Exception {
		return NewPackageModelConstants.ADLMPostProcessModules.PIVOTREPORT;
	}
	
}

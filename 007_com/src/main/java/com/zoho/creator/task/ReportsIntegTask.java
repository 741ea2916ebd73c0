/*
 * Reads one scheduled run's key/value input rows into local parameters and hands them to
 * ReportsUtil.reportSyncExecute to sync report data for an application. Parsing and the sync call
 * share one try block, so a bad number or a sync failure is logged and not rethrown. The finally
 * block removes the schedule's stored input in every outcome.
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

/**
 * This task will be called by the scheduler, which will do all reports sync operations.
 */
public class ReportsIntegTask extends ZCSystemTask{
	private static  Logger logger =  Logger.getLogger(ReportsIntegTask.class.getName());
	
	/**
	 * This method will execute all reports sync operation.
	 */
	@Override
	public void execute( SystemScheduler zcSystemSchedule ) throws Exception{
		// These defaults (start range 0, batch size 0, cache on, report-saved flag off) are what
		// reach the sync call when the matching keys are absent.
		Long scheduleID = null;
		int startRange = 0 , batchSize = 0 ;
		boolean useCache = true, isReportNotSaved = false;
		Long zuID = null, zcAppID = null, zcFormID = null, zcViewID = null, lastSyncedPk = null;
		String zcAction = null;
		List<Long> recLinkIDList = new ArrayList<Long>();
		List<Long> pkValueList = new ArrayList<Long>();
		try{
			scheduleID = zcSystemSchedule.getScheduleId();
			logger.log(Level.INFO, "Executing ReportsIntegTask scheduleID - "+ scheduleID);

			// Each row carries a KEY and a VALUE; rows whose VALUE is null are skipped entirely.
			Iterator<Map<String, String>> taskInputIt = zcSystemSchedule.getTaskInput();
			while( taskInputIt.hasNext() ){

				Map<String, String>inputRow = taskInputIt.next();
				String variableName = inputRow.get("KEY");
				String variableValue = inputRow.get( "VALUE" );

				if(variableValue != null){
					if( variableName.equals( "ZCAPPID" ) ){
						zcAppID = Long.parseLong(variableValue);
					}
					else if( variableName.equals( "ZCFORMID" ) ){
						zcFormID = Long.parseLong(variableValue);
					}
					else if( variableName.equals( "ZCVIEWID" ) ){
						zcViewID = Long.parseLong(variableValue);
					}
					else if( variableName.equals( "ZCACTION" ) ){
						zcAction = variableValue;
					}
					else if( variableName.equals("ZUID") ){
						zuID= Long.parseLong(variableValue);
					}
					else if(  variableName.equals("LAST_SYNCED_PK") ){
						lastSyncedPk= Long.parseLong(variableValue);
					}
					else if( variableName.startsWith("RECORD_ID") ){
						pkValueList.add(Long.parseLong(variableValue));
					}
					else if(variableName.startsWith("RECORD_LINK_ID") ){
						recLinkIDList.add(Long.parseLong(variableValue));
					}
					else if(variableName.startsWith("START_RANGE") ){
						startRange = Integer.parseInt(variableValue);
					}
					else if(variableName.startsWith("USECACHE") ){
						useCache = Boolean.parseBoolean(variableValue);
					}
					else if(variableName.startsWith("ISREPORTNOTSAVED") ){
						isReportNotSaved = Boolean.parseBoolean(variableValue);
					}
					else if( variableName.equals("BATCH_SIZE") ){
						batchSize = Integer.parseInt(variableValue);
					}
				}	
			}

			// Without an application ID nothing is synced, but the finally block still deletes the
			// input.
			if( zcAppID != null ){
		       ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(zcAppID);
		       FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(app.getApplicationLinkName());
				logger.log(Level.SEVERE, "ReportsIntegTask Reports Data Sync Schedule Details zuID ::::: "+zuID +"zcViewID : "+zcViewID+" zcAppID : "+zcAppID+" lastSyncedPk :---->"+lastSyncedPk);
				ReportsUtil.reportSyncExecute(zuID, zcAppID, zcFormID, zcViewID, zcAction, startRange, recLinkIDList, pkValueList, useCache, isReportNotSaved, lastSyncedPk, batchSize);
			}
		}
		catch (Exception excp) {
			// Parse errors and sync errors end here: the method returns normally after logging.
			logger.log(Level.SEVERE, excp.getMessage(), excp);
		}
		finally{
			// Deletion runs whether the sync ran, was skipped or failed; a deletion error is only
			// logged.
			try {
				logger.log(Level.FINEST, "Reports Data Sync Schedule Deleted Details scheduleID : "+scheduleID );
				zcSystemSchedule.deleteTaskInput();
			} catch (Exception e) {
				logger.log(Level.SEVERE, "Exception",e);
			}
		}

	}

}

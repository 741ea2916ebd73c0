/*
 * Runs a report data sync from a list of name/value input maps. It collects ids, the action, the
 * start range, record id lists and flags, sets the current app link name from the view's
 * application, then passes everything to ReportsUtil.reportSyncExecute. populateTaskInputList must
 * run before execute. Any exception, including a malformed number in the input, is logged and the
 * sync is skipped.
 */
package com.zoho.creator.asynctask;

import com.adventnet.appcreator.util.ReportsUtil;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ReportsIntegAsyncTask extends com.zoho.creator.asynctask.AsyncMethod {

	private static Logger logger = Logger.getLogger(ReportsIntegAsyncTask.class.getName());
	private List defTaskInputList;

	private ReportsIntegAsyncTask(){};

	public static ReportsIntegAsyncTask getInstance()
	{
		return new ReportsIntegAsyncTask();
	}
	
	public long getTimeout(){
		return 5000L;
	}

	public void populateTaskInputList(List defTaskInputList){
		this.defTaskInputList = defTaskInputList;
	}

	@Override
	public void execute() {
		logger.log(Level.INFO,"Executing ReportsIntegAsyncTask");
		
		String variableName = null;
		Object variableValue = null;
		String zcAction = null;
		String iscTicket = null;
		int startRange=0;
		boolean useCache = true;
		boolean isReportNotSaved = false;
		// Each id stays null when its entry is absent or has a null value, and is passed on to the
		// sync as null.
		Long zuID = null, zcAppID = null, zcFormID = null, zcViewID = null,lastSyncedPk = null;
		List<Long> recLinkIDList = new ArrayList<Long>() ; 
		List<Long> pkValueList   = new ArrayList<Long>();
		
		HashMap defTaskInputMap = new HashMap();
		try {
			for(int i=0;i<defTaskInputList.size();i++)
			{
				defTaskInputMap = (HashMap)defTaskInputList.get(i);
				variableName = (String)defTaskInputMap.get("VARIABLE_NAME");
				variableValue = defTaskInputMap.get("VARIABLE_VALUE");
				// Entries with a null value are ignored, so the defaults set above remain. Exact
				// names overwrite on repeat, so the last one wins, while the startsWith branches
				// match any suffix after the prefix.
				if(variableValue != null){
					if(variableName.equals("ZCAPPID")){
						zcAppID = Long.parseLong(variableValue.toString());
					}
					else if(variableName.equals("ZCFORMID")){
						zcFormID= Long.parseLong(variableValue.toString());
					}
					else if(variableName.equals("ZCVIEWID")){						
						zcViewID = Long.parseLong(variableValue.toString());
					}
					else if(variableName.equals("ZCACTION")){
						zcAction = variableValue.toString();;
					}
					else if(variableName.equals("ISCTICKET")){
						iscTicket = variableValue.toString();
					}
					else if(variableName.equals("ZUID")){
						zuID = Long.parseLong(variableValue.toString());
					}
					
					else if(variableName.equals("LAST_SYNCED_PK")){
						lastSyncedPk = Long.parseLong(variableValue.toString());
					}
					else if(variableName.startsWith("RECORD_ID")){
						pkValueList.add(Long.parseLong(variableValue.toString()));
					}
					else if(variableName.startsWith("RECORD_LINK_ID")){
						recLinkIDList.add(Long.parseLong(variableValue.toString()));
					}
					else if(variableName.startsWith("START_RANGE")){
						startRange= Integer.parseInt(variableValue.toString());
					}
					else if(variableName.startsWith("USECACHE")){
					
						// Boolean.parseBoolean returns true only for "true" in any letter case, so
						// a value such as "yes" turns caching off.
						useCache= Boolean.parseBoolean(variableValue.toString());
					}
					else if(variableName.startsWith("ISREPORTNOTSAVED")){
					
						isReportNotSaved = Boolean.parseBoolean(variableValue.toString());
					}
				}
			}
			
			// Set before the sync so that code reading FunctionBeanConfig.CURRENT_APP_LINK_NAME
			// sees this view's application. It is skipped when there is no view id or the view has
			// no application.
			if(zcViewID != null){
				ZCView zcView = MetaManagerBeanImpl.getInstance().getView(zcViewID);
				ZCApplication app = zcView.getApplication();
				if(app != null)
				{
					FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(app.getApplicationLinkName());
				}
			}
			
			logger.log(Level.SEVERE, "ReportsIntegAsyncTask ::: Reports Data Sync Schedule Details zuID ::::: "+zuID+"zcViewID : "+zcViewID + " zcAppID : "+zcAppID+" lastSyncedPk :---->"+lastSyncedPk);
			
			ReportsUtil.reportSyncExecute(zuID, zcAppID, zcFormID, zcViewID,zcAction, startRange, recLinkIDList,pkValueList,useCache,isReportNotSaved,lastSyncedPk);
		
		} 
		catch (Exception excp) {
			logger.log(Level.SEVERE,excp.getMessage(),excp);
		} 
	}
}

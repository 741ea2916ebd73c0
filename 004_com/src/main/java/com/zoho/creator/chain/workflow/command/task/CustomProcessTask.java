/*
 * Runs the custom script or function bound to one workflow action as a Commons Chain filter,
 * reading the record values, response array and run counters from the shared WorkflowContext and
 * writing results back into it. execute picks one of three paths: custom events run the script
 * directly, form workflows run it through a population helper that returns client responses, and
 * date workflows run it for the stored record and track statement counts and elapsed time. Each
 * path has a new-population and an older branch, chosen by BusinessUtil.isNewPopulation().
 * getPKList supplies record primary keys when a function argument stands for the form itself.
 */
package com.zoho.creator.chain.workflow.command.task;

import com.adventnet.appcreator.applogs.AppLogsUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.appcreator.wel.execute.ExecuteWorkFlow;
import com.adventnet.appcreator.wel.util.OperatorConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.chain.workflow.context.WorkflowContext;
import com.zoho.creator.connections.ConnectionInterfaceImpl;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions;
import com.zoho.creator.live.form.workflow.DBPopulationWF;
import com.zoho.creator.live.form.workflow.FilePopulationWF;
import com.zoho.creator.live.util.WorkflowVars;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.deluge.execute.Resultant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.json.JSONArray;
import org.json.JSONObject;

public class CustomProcessTask implements Filter{
	
	/**
	 * The action this task runs; its group gives the workflow id, and its config JSON supplies the
	 * function id, execution type and argument list.
	 */
	App_Workflow_Actions wfAction;
	private static final Logger LOGGER= Logger.getLogger(CustomProcessTask.class.getName());
	public CustomProcessTask(App_Workflow_Actions wfAction) {
		this.wfAction = wfAction;
	}

	/**
	 * Every path returns false, so the chain always goes on to the next command; script failures
	 * are caught, stored in the context errors array and logged rather than thrown.
	 */
	public boolean execute(Context context) throws Exception {
		WorkflowContext workflowContext=(WorkflowContext)context;
		ZCWorkflows workflow = MetaManagerBeanImpl.getInstance().getWorkflow(wfAction.getGroupIdBean().getWorkflowId());
		// When the context does not allow custom processes, the action is logged and skipped
		// without running anything.
		if(!workflowContext.isExecCustomProcess()){
			LOGGER.log(Level.SEVERE, " CUSTOM PROCESS NOT MIGRATED FOR APP_WORKFLOW_ID ::: "+workflow.getWorkflowId()+" ::: isNewPopulation  :::"+BusinessUtil.isNewPopulation());
			return false;
		}
		Map valueMap = workflowContext.getValueMap();
		JSONArray responseArray = workflowContext.getResponseArray();
		Long spaceId = AppCreatorUtil.getZohoSpaceId();
		Long recordLinkId = (Long)valueMap.get("ID");
                JSONObject actionConfig = new JSONObject();
                // A null config leaves an empty JSONObject, so the has and opt lookups below fall
                // back to their defaults instead of failing.
                if(wfAction.getConfig()!=null){
                    actionConfig = new JSONObject(wfAction.getConfig());
                }
                int executionType = 0;
                boolean isFunction = false ;
                if(actionConfig.has("functionid")){
                    isFunction = true;
                    // Event type 9 forces execution type 1; otherwise the config value is used,
                    // defaulting to 0.
                    executionType = workflow.getEventType() == 9 ? 1 : actionConfig.optInt("executiontype", 0);
                    // The empty branch lets the action proceed; it is skipped only when the
                    // execution type is 1 or the event type is 9 and this is not the first run.
                    // For example, execution type 0 with event type 3 runs on every run, while
                    // execution type 1 runs only on the first run.
                    if(!(executionType==1||(workflow.getEventType()==9))||workflowContext.isFirstRun()){
                    }
                    else{return false;}
                }
		ZCUsers zcClientuser=PublicUserMetaManagerBeanImpl.getInstance().getZCUsersByZuid(spaceId);
        Long loginUserZuid=workflowContext.getLoginUserZuid();
        
        // The login user is taken from the context, then from the base context's string id, and
        // finally from the space's own user.
        if(workflowContext.getLoginUserZuid()==null && workflowContext.getBaseContext() != null){
        	loginUserZuid=Long.parseLong(workflowContext.getBaseContext().getLoginUserZuid());
        }
        loginUserZuid=loginUserZuid!=null ? loginUserZuid: zcClientuser.getZuid();
        String loginEmail=AppCreatorUtil.getEmailFromZuid(loginUserZuid);
        String adminEmail=AppCreatorUtil.getEmailFromZuid(AppCreatorUtil.getOwnerZuid()); 
        String adminUserDisp=AppCreatorUtil.getScreenNameFromZuid(spaceId);
        HashMap<String, Object> systemProps=ExecutionUtil.getSystemProps(spaceId,spaceId,adminUserDisp,adminEmail,adminUserDisp,loginEmail,AppCreatorUtil.getAppLinkName(workflowContext.getApplicationId()),"");
		// The same id serves as the script file id, the template id in the older path and the
		// FILE_ID key of the function lookup.
		Long fileID = workflow.getCustomProcessId(wfAction);
		LOGGER.log(Level.SEVERE, "EXECUTING CUSTOM PROCESS TASK FOR CUSTOM PROCESS ID ::: {0} LOGINUSERID ::: {1} ::: loginEmail ::: {2,e} ::: adminEmail ::: {3,e} ::: adminUserDisp ::: {4,e}", new Object[]{fileID,loginUserZuid,loginEmail,adminEmail,adminUserDisp});
		// Custom events have no form record, so they run the script on its own and return without
		// touching the response array.
		if(workflow.isCustomEvent()){
			try {
				if(BusinessUtil.isNewPopulation()){
					ExecutionReferencer referencer=null;
					try{
						referencer = ExecutionUtil.getReferencerBasedApp(spaceId+"",AppCreatorUtil.getAppLinkName(workflowContext.getApplicationId()),systemProps);
	        			referencer.setFileID(fileID);
	        			String script = FilePopulationUtil.generateFileContent(fileID, AppCreatorUtil.getOwnerZuid(), true, true);
	        			Resultant resultant=ExecutionUtil.executeScript(referencer, script);
	        			ExecutionUtil.doAllSyncronization(resultant);
	        			if((resultant!=null)&&resultant.isFailure()){
	        				// A failed result is rethrown so the outer catch records it; the
	        				// finally block still closes the referencer's dependencies.
	        				throw resultant.getExecException();
	        			}
					}finally{
						ExecutionUtil.closeDependencies(referencer);
					}
				}else{
					ExecuteWorkFlow exec = new ExecuteWorkFlow();
					Hashtable workflowTempHash = new Hashtable();
					ClientInterfaceImpl clientObject =new ClientInterfaceImpl(workflowContext.getApplicationId(),null,spaceId);
					clientObject.setUserTimeZone(workflow.getApplication().getTimeZone());
					clientObject.setInvokedBy("CUSTOM EVENT SCHEDULER");
					AppScriptUtil.setAdminAndLoginDetails(workflowTempHash, adminUserDisp, adminEmail, adminUserDisp, adminEmail, "127.0.0.1");
					exec.start("appcreatorgen", fileID, workflowTempHash, clientObject, true,true, new ConnectionInterfaceImpl(clientObject.getAppId()));
				}  
			} catch(Exception we){ 
				String stackTrace = AppScriptUtil.getDeepStackTraceString(we);
				JSONArray errorsArray= new JSONArray();
				errorsArray.put(stackTrace);
				workflowContext.setErrorsArray(errorsArray);
				try{
					JSONObject logDetails = new JSONObject();
					logDetails.put("scheduleId",workflow.getWorkflowId());  
					logDetails.put("scheduleName",workflow.getDisplayName()); 
					logDetails.put("scheduleType","CUSTOMSCHEDULE"); 
					AppLogsUtil.c5ScheduleLog(workflow.getAppId(),workflow.getWorkflowId(),logDetails, false, "Failed", we);
				}catch(Exception e){
					LOGGER.log(Level.SEVERE,"Exception",e);
				}
			}
			
			return false;
		} 
		// Form workflows that are not date based go through a population helper, whose JSON
		// responses are merged into the context.
		if (!workflow.isDateWorkflow()) {
			ZCForm form = workflowContext.getForm();
			WorkflowVars vars = workflowContext.getWorkflowVars();
			// A function action reuses the context's WorkflowVars when present; every other case
			// gets fresh vars bound to the current record.
			if (vars == null||!isFunction) {
                vars = new WorkflowVars();
                vars.setActiontype("17");
                vars.setAppLinkName(form.getApplication().getApplicationLinkName());
				vars.setRecordId(recordLinkId);	
			}
			vars.setCustomProcessId(fileID); 
			if(BusinessUtil.isNewPopulation()){
				FilePopulationWF fwf = null;
				if(isFunction){
                                    vars.setFunctionId(fileID);
                                    Long funcId=null;
                                    // The Custom_Workflow row keyed by this file id gives the
                                    // function id; if there is no row, funcId stays null.
                                    SelectQuery funcQuery = new SelectQueryImpl(new Table("Custom_Workflow"));
		            funcQuery.addSelectColumn(new Column(null, "*"));
		            funcQuery.setCriteria(new Criteria(new Column("Custom_Workflow","FILE_ID"), fileID, 0));
		            DataObject funcDob=ZohoCreatorUtil.getCachedPer().get(funcQuery);
                                    Row funcRow = funcDob.getRow("Custom_Workflow");
                                    if(funcRow!=null){
					funcId = (Long)funcRow.get("FUNCTION_ID");
                                    }
					DataObject functionDet = DelugeUtil.getUserDefinedFunctionDetails(funcId);
					List<Object> argVals = new ArrayList<Object>();
					JSONArray argumentsArray = actionConfig.optJSONArray("arguments");
					if(argumentsArray != null){
						// Argument positions are 0-based here, but parameter list rows are
						// numbered from 1, so position i is matched to SEQUENCE_NO i+1.
						for(int sequenceID=0;sequenceID<argumentsArray.length();sequenceID++){
                            boolean isForm = false;
                        	Criteria cr = new Criteria(new Column("ParameterListValue", "SEQUENCE_NO"), sequenceID+1, 0);
                        	Row paramListRow = functionDet.getRow("ParameterListValue",cr);
                        	if(paramListRow!=null){
                        		Row paramRow = functionDet.getRow("Parameter", new Criteria(new Column("Parameter","PARAM_ID"), paramListRow.get("PARAM_ID"), 0));
                        		// A parameter whose NVIEW_ID equals the current form's id takes
                        		// the list of record primary keys instead of a single field value.
                        		if(paramRow.get("NVIEW_ID")!=null && paramRow.get("NVIEW_ID").toString().equals(form.getFormId().toString())){
                        			isForm = true;
                        		}
                        	}
                        	if(isForm){
                        		List pkList = getPKList(form, executionType,workflowContext);
                        		argVals.add(pkList);
                        	}else{
                        		// Other config entries hold a form component id, whose label name
                        		// selects the value from the record value map. For example, an
                        		// entry of 123 whose label is Amount passes
                        		// valueMap.get("Amount").
                        		Long formComponentId = Long.parseLong(argumentsArray.get(sequenceID).toString());
					    		String formComponentLabelName = form.getFormComponentLabelName(formComponentId);
								argVals.add(valueMap.get(formComponentLabelName));
                        	}
						}
					}
					vars.setArgVals(argVals);
					// Function actions are built on the context's view; plain custom actions are
					// built on the form.
					fwf = new FilePopulationWF(workflowContext.getView(),vars);
				}else{
					fwf = new FilePopulationWF(workflowContext.getForm(),vars);
				}
				
				JSONArray tempResponseJson = fwf.executeCustomAction();
				// With no earlier responses the new array is stored as is; otherwise its entries
				// are appended in order to the existing array.
				if(responseArray == null){
					workflowContext.setResponseArray(tempResponseJson);	
				}else{
					for(int i = 0 ; i < tempResponseJson.length(); i++){
						responseArray.put(tempResponseJson.get(i)); 
					}
					workflowContext.setResponseArray(responseArray);
				}
			}else{
				Hashtable<String, Object> workflowTempHash = new Hashtable<String, Object>();   
				DBPopulationWF dbwf = null;
				if(isFunction){
					//Setting arguments Values  
					SelectQuery varQuery = new SelectQueryImpl(new Table("Template_Variables"));
					varQuery.addSelectColumn(new Column(null, "*"));
					varQuery.addJoin(new Join("Template_Variables", "Template_Data", new String[] {"TEMPLATE_ID"}, new String[] {"TEMPLATE_ID"}, 2));
		            varQuery.setCriteria(new Criteria(new Column("Template_Variables", "TEMPLATE_ID"),fileID,0));
					DataObject varDob = ZohoCreatorUtil.getCachedPer().get(varQuery);
					JSONArray argumentsArray = actionConfig.optJSONArray("arguments");
					if(argumentsArray != null){
						for(int sequenceID=0;sequenceID<argumentsArray.length();sequenceID++){
							// In this branch SEQUENCE_ID is compared with the 0-based position
							// directly, with no +1 offset.
							Row templateVarRow = varDob.getRow("Template_Variables",new Criteria(new Column("Template_Variables", "SEQUENCE_ID"), sequenceID, 0));
 	                		Row templateDataRow = varDob.getRow("Template_Data", templateVarRow);
							String varName = (String) templateVarRow.get("VARIABLE_NAME");
                            String type = (String) templateDataRow.get("VARIABLE_TYPE");
                        	// A variable of the view data type receives the record primary key
                        	// list; any other type receives the field value named by the
                        	// argument's component id.
                        	if(type.equals(OperatorConstants.nviewVarDatatype)){
                        		List pkList = getPKList(form, executionType, workflowContext);
                        		workflowTempHash.put(varName, pkList); 	
                        	}else{
								Long formComponentId = Long.parseLong(argumentsArray.get(sequenceID).toString());
						    	String formComponentLabelName = form.getFormComponentLabelName(formComponentId);
								workflowTempHash.put(varName,valueMap.get(formComponentLabelName));
                        	}
						}
					} 
					dbwf = new DBPopulationWF(workflowContext.getView(),vars);
				}else{
					dbwf = new DBPopulationWF(workflowContext.getForm(),vars);
					// The record's primary key is read by its record link id and bound to the
					// variable "this"; if no row matches, "this" is left unset.
					String tableName=form.getTableName();
					SelectQuery query = new SelectQueryImpl(new Table(tableName));
		            query.addSelectColumn(new Column(tableName,form.getPKColumnName()));
		            query.setCriteria(new Criteria(new Column(tableName, DataModelConstants.COLUMN_RECORDLINKID), recordLinkId, 0));
		            DataObject dob=ZohoCreatorUtil.getPersistence().get(query);
		            Row dataRow = dob.getRow(tableName);
		            if(dataRow!=null){
		            	 workflowTempHash.put("this",dataRow.get(form.getPKColumnName()));
		            } 
				}
				// The variable hash has to be attached to the vars before executeCustomAction
				// runs, since it carries the argument values.
				vars.setWorkflowHash(workflowTempHash);
				JSONArray tempResponseJson = dbwf.executeCustomAction();
				if(responseArray == null){
					workflowContext.setResponseArray(tempResponseJson);	
				}else{
					for(int i = 0 ; i < tempResponseJson.length(); i++){
						responseArray.put(tempResponseJson.get(i)); 
					}
					workflowContext.setResponseArray(responseArray);
				}
			}
		}else{
			// Date workflows run the script for the stored record id, and failures are logged as
			// FORMSCHEDULE.
			try {
				if(BusinessUtil.isNewPopulation()){
					String applinkName = workflow.getApplication().getApplicationLinkName();
	        			String formLinkName = workflow.getFormName();
	        			Long startTime=System.currentTimeMillis(); 
	        			// The running statement count is passed in only when the new workflow
	        			// limit is enabled; otherwise 0 is passed.
	        			Resultant resultant=ExecutionUtil.executeDelugeScriptOnExecuteFunctionScript(applinkName,formLinkName,recordLinkId,fileID,systemProps,null,null,WorkflowUtil.isNewWorkflowLimitEnabled()?workflowContext.getTotalDelugeLineExecuted():0);
	        			// With the limit enabled the result's total replaces the stored count;
	        			// otherwise it is added to it. For example, a stored 40 and a result of 10
	        			// give 10 in the first case and 50 in the second.
	        			if(WorkflowUtil.isNewWorkflowLimitEnabled()){
	        				workflowContext.setTotalDelugeLineExeucted((resultant).getTotalStatements());
	        			}else{
	        				workflowContext.setTotalDelugeLineExeucted((resultant).getTotalStatements()+workflowContext.getTotalDelugeLineExecuted());
	        			}
	        			workflowContext.setBlueprintFunctionStatementCount(resultant.getBlueprintFunctionStatementCount());
	        			try{
	        				// Elapsed milliseconds are turned into whole minutes by integer
	        				// division, so 150000 ms is stored as 2.
	        				Long totalTimeTaken=(System.currentTimeMillis() - startTime)/ (60L * 1000L);
	        				workflowContext.setTotaltimeTaken(totalTimeTaken);
	        				WorkflowUtil.printLoggerFileIDTimeTaken(totalTimeTaken, fileID);
		        		}catch(Exception e){
		        			LOGGER.log(Level.SEVERE,"ERROR IN WORKFLOW TIMETAKEN");
		        		}
	        			// Counts and time are recorded before the failure check, so a failed run
	        			// still updates them.
	        			if((resultant!=null)&&resultant.isFailure()){
	        				throw resultant.getExecException();
	        			}
				}else{
					String formLinkName = workflow.getFormName();
					// The older path finds the workflow's form by name to get the table and
					// primary key column for the record lookup.
					ZCForm zcForm= workflow.getApplication().getForm(formLinkName);
					String tableName=zcForm.getTableName();
					ExecuteWorkFlow exec = new ExecuteWorkFlow();
					Hashtable workflowTempHash = new Hashtable();
					SelectQuery query = new SelectQueryImpl(new Table(tableName));
	                query.addSelectColumn(new Column(tableName,zcForm.getPKColumnName()));
	                query.setCriteria(new Criteria(new Column(tableName, DataModelConstants.COLUMN_RECORDLINKID),recordLinkId, 0));
	                DataObject dob=ZohoCreatorUtil.getPersistence().get(query);
	                Row dataRow = dob.getRow(tableName);
	                if(dataRow!=null){
	                   workflowTempHash.put("this",dataRow.get(zcForm.getPKColumnName())); 
	                } 
					// The owner's display name and email are set as both the admin and login
					// details for the older executor.
					AppScriptUtil.setAdminAndLoginDetails(workflowTempHash, AppCreatorUtil.getOwnerDisplayName(), adminEmail, AppCreatorUtil.getOwnerDisplayName(), adminEmail, "127.0.0.1");
					
					ClientInterfaceImpl clientObject =new ClientInterfaceImpl(workflowContext.getApplicationId(),null,spaceId);
					clientObject.setUserTimeZone(workflowContext.getApplication().getTimeZone());
					clientObject.setInvokedBy("CUSTOM PROCESS TASK - WORKFLOW CHAIN");
					exec.start("appcreatorgen", fileID, workflowTempHash, clientObject, true,true, new ConnectionInterfaceImpl(clientObject.getAppId()));
				} 
			} catch(Exception we){  
				String stackTrace = AppScriptUtil.getDeepStackTraceString(we); 
				JSONArray errorsArray= new JSONArray();
				errorsArray.put(stackTrace);
				workflowContext.setErrorsArray(errorsArray);
				try{
					JSONObject logDetails = new JSONObject();
					logDetails.put("scheduleId",workflow.getWorkflowId());  
					logDetails.put("scheduleName",workflow.getDisplayName()); 
					logDetails.put("scheduleType","FORMSCHEDULE"); 
					AppLogsUtil.c5ScheduleLog(workflow.getAppId(),workflow.getWorkflowId(),logDetails, false, "Failed", we);
				}catch(Exception e){
					LOGGER.log(Level.SEVERE,"Exception",e);
				}
			}
		}
		// The form paths return false here, so the chain goes on after the responses are merged.
		return false;
	}

	/**
	 * Builds the primary key column as the table name plus "_PK", so a table t_12 is read through
	 * t_12_PK. Execution type 0 filters on the current record id alone, and any other type filters
	 * on every record link id held in the context. Rows come from cached persistence, and the list
	 * is empty when none match.
	 */
	private List getPKList(ZCForm form, int executionType, WorkflowContext workflowContext) throws DataAccessException {
		List pkList = new ArrayList();
		String tableName = form.getTableName();
		String columnName = form.getTableName()+"_PK";
		SelectQuery pkQuery = new SelectQueryImpl(new Table(tableName));
		pkQuery.addSelectColumn(new Column(tableName,columnName));
		if(executionType==0){
			pkQuery.setCriteria(new Criteria(new Column(tableName, DataModelConstants.COLUMN_RECORDLINKID), new Long[]{workflowContext.getCurrentRecordId()}, 8));
		}else{
			pkQuery.setCriteria(new Criteria(new Column(tableName, DataModelConstants.COLUMN_RECORDLINKID), workflowContext.getRecordLinkIds().toArray(), 8));
		}
		DataObject dob=ZohoCreatorUtil.getCachedPer().get(pkQuery);
		Iterator<Row> pkRows = dob.getRows(tableName);
		while(pkRows.hasNext()){
			Row pkRow = pkRows.next();
			Long pkValue = (Long)pkRow.get(columnName);
			pkList.add(pkValue);
		}
		return pkList;
	}

	/**
	 * Returning false leaves any exception unhandled, as the Commons Chain Filter contract
	 * defines, after logging the class name.
	 */
	public boolean postprocess(Context context, Exception exception) {
		LOGGER.log(Level.INFO ,"executing postprocess..."+this.getClass().getName());
		return false;
	}
}

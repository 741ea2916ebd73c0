/*
 * Runs on-update logic for each field whose stored column or related table changed in the current
 * live update, as a Commons Chain filter over a FormRecordContext. execute picks the workflow-V2
 * path (executeFieldOnUpdateC5) or the older path (executeFieldOnUpdateC4) from the application
 * metadata. Both paths match fields against the updated-column and on-update-relation lists in the
 * RecordContextResult, and write status and error text back into its on-update results; the older
 * path also writes info messages. A true result from either path makes execute throw
 * OnSubmitException. The isNewPopulation field is set at the start of each execute call and is
 * read by the C5 path, so that path relies on execute having run first.
 */
package com.zoho.creator.chain.liveupdate.command;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.ErrorMessage;
import com.adventnet.appcreator.util.OnSubmitException;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.error.exception.WorkEngineException;
import com.zoho.creator.chain.liveupdate.DelugeRulePredicate;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.chain.liveupdate.context.RecordContextResult;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions;
import com.zoho.creator.entitymodel.appcreator.App_Workflows;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCWorkflows;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings(value = {"unchecked"})
public class FieldOnUpdate implements Filter
{
	private static Logger logger	= Logger.getLogger(FieldOnUpdate.class.getName());
	// Copied from the configuration on every execute call; the C5 path reads it, while the C4 path
	// uses its own local value from BusinessUtil instead.
	private boolean isNewPopulation = false;
	@Override
	public boolean execute(Context context) throws Exception 
	{
		logger.log(Level.INFO, "executing {0}", new Object[]{this.getClass().getName()});
		
		FormRecordContext formRecordContext = (FormRecordContext)context;
		LiveUpdateContext mainContext = formRecordContext.getMainContext();
	
		isNewPopulation = mainContext.getConfiguration().getIsNewPopulation();
		ZCForm form = formRecordContext.getMainContext().getForm();
		ZCApplication zcApp = form.getApplicationMeta();
        try
        {
			boolean isError = false;
			// Workflow-V2 migrated applications run the custom actions of each field's on-update
			// workflows; other applications run the field's script action or hand the update to
			// calculateOnUpdate.
			if(zcApp.isWorkflowV2Migrated()){
				isError = executeFieldOnUpdateC5(formRecordContext);
			}else{
				isError = executeFieldOnUpdateC4(formRecordContext);
			}
        	// The error text is already stored in the on-update results before this throw, so it
        	// can be read from there.
        	if(isError){
        		throw new OnSubmitException();
        	}
		}
		catch (Exception ex)
		{
			throw ex;
		}

		// Returning false lets the chain go on to its next command.
		return false;
	}
	
	// Runs the older on-update logic and returns true only when an error message was recorded.
	// With new population it walks the Form_Component rows and runs the field's type-10 script for
	// each qualifying field. Otherwise it passes the whole update to
	// AppScriptUtil.calculateOnUpdate together with wfInstanceList, from which the info messages
	// are built afterward.
	private boolean executeFieldOnUpdateC4(Context context) throws Exception
	{
		FormRecordContext formRecordContext = (FormRecordContext)context;
		LiveUpdateContext mainContext = formRecordContext.getMainContext();
		
		String errorMsg								= "";
		String sharedBy								= mainContext.getSharedBy();
		String loginUser							= mainContext.getLoginUserZuid();
		Locale locale								= mainContext.getLocale();
		Long appId									= mainContext.getApplicationId();
		Long formID									= mainContext.getFormId();
		String timeZone								= mainContext.getTimeZone();
		DataObject formComponent					= formRecordContext.getFormDetailsDO();
		Hashtable valueTable						= formRecordContext.getValueTable();
		Hashtable mulTable							= formRecordContext.getMultiValueTable();
		RecordContextResult recordContextResult		= formRecordContext.getRecordContextResult();
		List wfInstanceList							= new ArrayList();
		HashMap statusHash                         	= new HashMap();
		JSONObject infoMsg							= new JSONObject();
		// This local shadows the field, so this path follows BusinessUtil.isNewPopulation() rather
		// than the configuration value read in execute.
		boolean isNewPopulation                     = BusinessUtil.isNewPopulation();
		
		try
		{
			// sharedBy must parse as a long; a non-numeric value throws NumberFormatException,
			// which is not a WorkEngineException and so leaves this method uncaught.
			ClientInterfaceImpl clientObject		= new ClientInterfaceImpl(appId,formID,Long.parseLong(sharedBy));
			clientObject.setEditRecordDetails(true,formRecordContext.getRecordPKId());
			clientObject.setUserLocale(locale);
			clientObject.setUserTimeZone(timeZone);
			clientObject.setActionScriptType(2);
		
			if(isNewPopulation)
			{
				Iterator<Row> itr = formComponent.getRows("Form_Component");
				boolean doOnUpdate = false;
				while(itr.hasNext())
				{
					doOnUpdate = false;
					Row formCompRow = itr.next();
					if(((Integer)formCompRow.get("SEQUENCE_NUMBER")).intValue() == -2104)
					{
						continue;
					}
					String formCompLink = (String)formCompRow.get("LABEL_NAME");
					
					ZCFormField formComp = mainContext.getForm().getFormField(formCompLink);
					String relTableName = formComp.getMappingTableName();
					String columnName = formComp.getColumnName();
					// A field qualifies when either its own column or its mapping table changed.
					// For example, a field whose column is in the updated list runs even when its
					// mapping table is null.
					if((columnName != null && recordContextResult.getUpdatedColumnNameList().contains(columnName)) || (relTableName != null && recordContextResult.getOnUpdateRelList().contains(relTableName))) {
						doOnUpdate = true;
					}
					// The call passes no action object, only the field link name and type 10,
					// unlike the C5 call.
					if(doOnUpdate == true && formComp.hasScriptActionInFile(Integer.valueOf(10)))
					{
						ExecutionUtil.executeDelugeScriptOnFieldUpdate(formRecordContext.getMainContext().getAdminUser().getZuid(), 
								formRecordContext.getMainContext().getApplication().getApplicationLinkName(), null, formRecordContext,
								formCompLink, formComp, 10);
					}
				}
			}
			else
			{
				statusHash = AppScriptUtil.calculateOnUpdate(appId, formComponent, formRecordContext.getGlobalDO(), formRecordContext.getUpdatedRow(),
						recordContextResult.getUpdatedColumnNameList(),
						recordContextResult.getOnUpdateRelList(), sharedBy, mainContext.getAdminUserMailId(), loginUser, mainContext.getLoginUserMailId(),
						mainContext.getIpAddress(), clientObject, wfInstanceList, valueTable, mulTable,
						mainContext.getSharedByDisp(), mainContext.getLoginUserName());
			}
		}
		catch(WorkEngineException e)
		{
			// Only WorkEngineException is turned into a user message here; any other exception
			// leaves the method.
			errorMsg							= ErrorMessage.getErrorMessage(e,
																		sharedBy,
																		loginUser,
 																		appId);
		}
		
		// Each wfInstanceList entry is a List read in fixed order: a HashMap, the Long instance
		// id, the Integer workflow type, the component name and an error string. With HTML logging
		// the messages are concatenated into infoBuffer; otherwise they are merged into infoMsg as
		// JSON. On the new-population branch the list stays empty, so this loop does nothing.
		StringBuffer infoBuffer					= new StringBuffer();
		Iterator wfInstanceItr					= wfInstanceList.iterator();
		while(wfInstanceItr.hasNext())
		{
			try
			{
				Iterator it1						= ((List)wfInstanceItr.next()).iterator();
				HashMap map					= (HashMap)it1.next();
				Long wfInstanceID			= (Long)it1.next();
				Integer wfType				= (Integer)it1.next();
				String compName				= (String)it1.next();
				String errMsg				= (String)it1.next();
				if(mainContext.isHtmlLog()){
					infoBuffer.append(ErrorMessage.getUserMessages(map,2,wfType.intValue(),compName,errMsg,wfInstanceItr
							.hasNext()));
				}else{
					HashMap userInfoMap	= ErrorMessage.getUserMsgsMap(map,2,wfType.intValue(),compName,errMsg,wfInstanceItr
							.hasNext());
					if(!userInfoMap.isEmpty()){
						// The first non-empty map becomes infoMsg plus a HeaderMsg; later maps
						// only add their UserMsgs entries to that array. For example, maps with 2
						// and then 3 user messages give one UserMsgs array of 5 entries.
						if(infoMsg.length() == 0){
							infoMsg	= new JSONObject(userInfoMap);
							infoMsg.put("HeaderMsg", AppCreatorUtil.getMessage(locale,"zc.formlive.onupdatelogmessage"));
						}else{
							JSONObject infoMsgTemp	= new JSONObject(userInfoMap);
							JSONArray tempArray	= (JSONArray)infoMsgTemp.getJSONArray("UserMsgs");
							for(int i=0;i < tempArray.length();i++){
								infoMsg.getJSONArray("UserMsgs").put(tempArray.get(i));
							}
						}
					}
				}
			}
			catch (Exception e)
			{
				// A failure on one entry replaces any earlier errorMsg with a generic text chosen
				// by admin role, and the loop goes on with the next entry.
				logger.log(Level.INFO, e.getMessage(),e);
				if(mainContext.getBaseContext().isAdminRole()){
					errorMsg	= "Error at on update script.<br><br>Note: We are working on giving more meaningful error messages on script failures";
				}else{
					errorMsg	= "Error occurred please contact application owner.";
				}
			}
		}
		
		boolean throwExp					= false;
		if(errorMsg != null && !"".equals(errorMsg))
		{
			recordContextResult.getOnUpdateResults().setErrorMsg(errorMsg);
			throwExp						= true;
		}
		
		// The HTML log is stored under onupdateinfo only when something was appended.
		if(mainContext.isHtmlLog() && !"".equals(infoBuffer.toString())){
			infoMsg.put("onupdateinfo", infoBuffer);
		}
		
		// Status is set true even when an error message was recorded; execute relies on the
		// returned flag to tell the two apart.
		recordContextResult.getOnUpdateResults().setStatus(true);
		// On the new-population branch no info message is stored.
		if(!isNewPopulation) {
			recordContextResult.getOnUpdateResults().setInfoMessage(infoMsg);	
		}
		
		return throwExp;

	}

	// Runs the workflow-V2 logic and returns true only when a WorkEngineException produced an
	// error message. Work happens only when the isNewPopulation field is true; otherwise the
	// method just marks the status. For each qualifying field it runs every type-10 custom-process
	// action of each on-update workflow whose criterion, when present, evaluates true against this
	// context.
	private boolean executeFieldOnUpdateC5(Context context) throws Exception
	{
		FormRecordContext formRecordContext = (FormRecordContext)context;
		LiveUpdateContext mainContext = formRecordContext.getMainContext();
		RecordContextResult recordContextResult		= formRecordContext.getRecordContextResult();
		ZCForm form = formRecordContext.getMainContext().getForm();
		ZCApplication app = form.getApplicationMeta();

		String errorMsg								= "";
		try
        {
			if(isNewPopulation)
			{
				formRecordContext.getFormDetailsDO();
				Iterator<Form_Component> fields = form.getFormComponentEntities();
				while(fields.hasNext())
				{
					boolean doOnUpdate = false;
					Form_Component formCompEntity = fields.next();
					if(formCompEntity.getSequenceNumber().intValue() == -2104)
					{
						continue;
					}
					ZCFormField formComp = mainContext.getForm().getFormField(formCompEntity.getLabelName());
					String relTableName = formComp.getMappingTableName();
					String columnName = formComp.getColumnName();
					// Same qualifying rule as the C4 path: the field's column or its mapping table
					// must be among the changes.
					if( (columnName != null && recordContextResult.getUpdatedColumnNameList().contains(columnName)) || (relTableName != null && recordContextResult.getOnUpdateRelList().contains(relTableName)))
					{
						doOnUpdate = true;
					}
					
					if(doOnUpdate == true)
					{
						Iterator<App_Workflows> workflows = formComp.getOnUpdateWorkflows();
						while(workflows.hasNext())
						{
							App_Workflows workflow = workflows.next();
							// The workflow id on the field's workflow entity is resolved against
							// the application metadata to reach the workflow's actions.
							ZCWorkflows zcWorkflow	= app.getWorkflow(workflow.getWorkflowId());
							logger.log(Level.SEVERE, "Workflow Execution Started for On Update of a Field({0}) :: WorkflowId  - {1} ::  WorkflowName - {2} ::  ", new Object[]{formComp.getLabelName(),String.valueOf(workflow.getWorkflowId()),workflow.getLinkName()});

							Iterator<App_Workflow_Actions> actions = zcWorkflow.getCustomProcess(10);
							while(actions.hasNext())
							{
								App_Workflow_Actions action = actions.next();
								boolean isExecute = true;
								// If the criterion throws, the exception is logged and
								// isExecute is set to false, so the action is skipped.
								if (action.getGroupIdBean().getCriteriaId() != null)
			    				{
									try
				    				{
				    					DelugeRulePredicate predicate = new DelugeRulePredicate(action.getGroupIdBean().getCriteriaId());
				    					isExecute = predicate.evaluate(context);
				    				}
				    				catch(Exception ex)
				    				{
				    					logger.log(Level.SEVERE, ex.getMessage(), ex);
				    					isExecute = false;
				    				}
			    				}
								// The action itself and its own custom process type are passed,
								// with a null link name.
								if(isExecute) {
									logger.log(Level.SEVERE, "CUSTOMPROCCESS EXECUTION FORM COMPONENT UPDATE ::: action Id - {0}", new Object[]{String.valueOf(action.getActionId())});
									ExecutionUtil.executeDelugeScriptOnFieldUpdate(formRecordContext.getMainContext().getAdminUser().getZuid(), 
											app.getApplicationLinkName(), action, formRecordContext,
											null, formComp, action.getCustomProcessType());
								}
							}
						}
					}
				}
			}
		}
		catch(WorkEngineException e)
		{
			errorMsg							= ErrorMessage.getErrorMessage(e,
							mainContext.getSharedBy(),
							mainContext.getLoginUserZuid(),
							app.getApplicationId());
		}
		
		boolean throwExp					= false;
		
		// Status is set before the error check, so it is true whether or not an error follows.
		recordContextResult.getOnUpdateResults().setStatus(true);
		
		if(errorMsg != null && !"".equals(errorMsg))
		{
			recordContextResult.getOnUpdateResults().setErrorMsg(errorMsg);
			throwExp						= true;
		}
		
		return throwExp;

	}

	// Returning false tells Commons Chain that any exception thrown by execute was not handled
	// here, so it keeps propagating.
	@Override
	public boolean postprocess(Context context, Exception exception)
	{
		logger.log(Level.INFO, "executing postprocess in "+this.getClass().getName());
		return false;
	}
}

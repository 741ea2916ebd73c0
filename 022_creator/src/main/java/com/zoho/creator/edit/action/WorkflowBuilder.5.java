package com.zoho.creator.edit.action;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.authorization.util.ShareSettingsUtil;
import com.zoho.creator.deluge.external.WorkFlowInfoImpl;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.edit.bean.PopulationBean;
import com.zoho.creator.edit.util.WorkflowMigration;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dao.service.ZCIntegServiceVersion;
import com.zoho.creator.iengine.manager.ModuleMetaManager;
import com.zoho.creator.iengine.util.BasicServiceConfig;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.ipaas.util.ServiceUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.tempuserdetails.TempAppUserDetails;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Editor actions for workflows. Each method either writes a JSON body to the response or pushes
 * values onto the value stack for the view.
 */
public class WorkflowBuilder  extends ApplicationEditBean
{
	Logger LOGGER = Logger.getLogger(WorkflowBuilder.class.getName());
    /**
     * Returns one page of app users as JSON, with the indices for the previous and next pages.
     */
    public void getUserListByRange() throws Exception
    {
    	 JSONObject result = new JSONObject();
		try
     {
			Long appId = getAppInstance().getApplicationId();
			int startIndex = Integer.parseInt(request.getParameter("startIndex"));

			int numOfRecords = Integer.parseInt(request.getParameter("noOfRecords"));
			// Page size is capped at 500 per request. Smaller values, including zero or negative
			// ones, pass through unchanged.
			if(numOfRecords>500){
				numOfRecords = 500;
			}
			// A missing filter becomes an empty string, and that value goes to both the count
			// query and the list query.
			String filterValue = request.getParameter("filterValue")!=null?request.getParameter("filterValue"):"";
			int totalUsers = TempAppUserDetails.getUsersCnt(filterValue,3,appId);
			int nextStartIndex = (startIndex + numOfRecords);
			// Example: startIndex 101 with 50 records gives a next index of 151 and a previous
			// index of 51. The fallback of 1 is used only when the next index is still below the
			// page size.
			int prevStartIndex = nextStartIndex < numOfRecords ? 1 : (startIndex - numOfRecords);
			DataObject dob = null;
			if(SpaceUtil.isC6Account())
			{
			 	dob = ShareSettingsUtil.getMyUsersListWithCriteria(startIndex,numOfRecords,filterValue,3,false);
			}
			else{
				dob = TempAppUserDetails.getMyAppUsersListWithCriteria(appId,startIndex,numOfRecords,filterValue,3);
			}
			JSONArray users = new JSONArray();	

			if (!dob.isEmpty()){	    			
				Iterator<Row> rows=dob.getRows("MyUsers");
				
				while(rows.hasNext())
				{
					JSONObject user = new JSONObject();
					Row row = rows.next();
					user.put("emailId",row.get("EMAIL_ID").toString());
					user.put("userName",row.get("USER_NAME") );
					user.put("userId",row.get("USER_ID").toString() );	
					users.put(user);
				}

			}

			// TO_INDEX is inclusive, so it is nextStartIndex - 1. With start 101, 50 records and
			// 120 users, 150 is not below 120. NEXT_START_INDEX then stays 101 and TO_INDEX
			// becomes 120, which marks the last page.
			if( (nextStartIndex - 1) < totalUsers)
			{
				result.put("NEXT_START_INDEX",nextStartIndex);
				result.put("TO_INDEX",nextStartIndex - 1);
			}
			else
			{
				result.put("NEXT_START_INDEX",startIndex);
				result.put("TO_INDEX",totalUsers);
			}
			result.put("PREV_START_INDEX",prevStartIndex);

		
			result.put("NO_OF_RECORDS",numOfRecords);
			result.put("START_INDEX",startIndex);
			result.put("TOTAL_USERS_COUNT",totalUsers);
			result.put("USERS",users);
			result.put("status", "success");
    	} catch (Exception ex) {
    		LOGGER.log( Level.SEVERE,"Error occurred while fetching users list by range",ex);
			result.put("status", "failure");
			result.put("statusMsg", "Error occurred while fetching users list by range");
    	} finally {
			PrintWriter out = response.getWriter();
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
			out.print(result);
    	}
	}
    	/**
    	 * Deletes one action from a workflow and records the workflow's modified-by and modified
    	 * time.
    	 */
    	public void deleteAction()
	{
		try
		{
		   	String wfLinkName = request.getParameter("workflowName");
		   	String actionLinkName = request.getParameter("actionName");
		   	ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName()); 
		   	ZCWorkflows workflow = app.getWorkflow(wfLinkName);
		   	// While the form workflow migration is running, this returns without deleting anything
		   	// and without writing a response.
		   	if(WorkflowUtil.isFormWfV2MigInProgress(workflow.getType(), app)){
		   		LOGGER.log( Level.SEVERE, "[FORM_WF_MIGRATION] - Cannot delete action, because form workflow 5.1 migration is in progress.");
					return;
		   	}
			// The schedule is migrated before the action is looked up, so the lookup and the
			// delete see the workflow after migration.
			if(workflow.isDateWorkflow() && !workflow.isScheduleMigrated()){
				WorkflowMigration wfm = new WorkflowMigration(""+getSharedByZUID(),app.getApplicationLinkName());
				wfm.migrateScheduleExecution(workflow);
			}
		   	App_Workflow_Actions action = workflow.getActionEntity(actionLinkName);
			   PopulationBean populationBean = (PopulationBean) BeanUtil.lookup("PopulationBean");
			   populationBean.deleteWFAction(action);
			populationBean.updateWFModifiedByAndTime(workflow);
			
			// The package component type that gets its modified time updated depends on the
			// workflow kind. Workflows in neither group get no package update.
			if(workflow.isFormWorkflow() || workflow.isCustomActionWorkflow() || workflow.isStatelessButtonWorkflow()  ){
				AppUpdateManager.getInstance().updateModifiedTime(Integer.valueOf(PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue()),
				workflow.getWorkflowId(), true);
		  	}else if(workflow.isCustomEvent() || workflow.isFormEvent()) {
				AppUpdateManager.getInstance().updateModifiedTime(Integer.valueOf(PackageConstants.PackageComponentType.SCHEDULEC5.getIntValue()),
				workflow.getWorkflowId(), true);
			}
		}catch(Exception e)
		{
			
			// Every failure is only logged, and the caller receives no error status.
			logger.log(Level.SEVERE, "delete action exception from new workflow: ", e);
		}
	}	
	
	/**
	 * Fills the value stack for the task editor from one action's stored config. taskType decides
	 * which keys are set, and task types not listed here fall through to the raw config.
	 */
	private void setupTasks(ZCWorkflows workflow, int taskType, String jsonStr, ZCApplication app, App_Workflow_Actions action) throws Exception
	{
		// form is null for custom-event workflows and is passed on as null to the helpers below.
		ZCForm form = !workflow.isCustomEvent() ? app.getForm(workflow.getFormName()) : null;
		String actionLinkName = action.getLinkName();
		JSONObject taskConfigJson = new JSONObject(jsonStr);
		logger.log(Level.INFO," ::: ACTION CONFIG JSON :::: "+taskConfigJson.toString());
		if(taskType == 8)
		{	
			JSONObject smsNotificationDetails = ZohoCreatorUtil.revertTaskConfig(form, taskConfigJson, taskType);	
			// optLong yields 0 when connectionId is absent. The connection keys are added only if
			// the availability check passes; otherwise the view gets the reverted config alone.
			Long connectionId = smsNotificationDetails.optLong("connectionId");
			if(ConnectionUtil.isConnectionAvailable(connectionId)){
				ZCConnection zcConnection = ZCConnection.getInstance(connectionId, app.getApplicationId());
				Boolean isConnectionEnabled = zcConnection.isEnabled();
				String connectionName = zcConnection.getDisplayName();
				// A connection that is not connected is shown as the default one, using the
				// iconDefault logo instead of the connector's logo.
				boolean isDefault = !zcConnection.isConnected();
				String logo = isDefault ? "iconDefault" : zcConnection.getConnector().getLogoUrl();
				smsNotificationDetails.put("logo",logo);
				smsNotificationDetails.put("connectionName", connectionName);
				smsNotificationDetails.put("connectionId", connectionId);
				smsNotificationDetails.put("isConnectionEnabled", isConnectionEnabled);
				smsNotificationDetails.put("isDefault", isDefault);
				smsNotificationDetails.put("isConnected", zcConnection.isConnected());
				smsNotificationDetails.put("type", zcConnection.getType().getValue());
				smsNotificationDetails.put("linkName", zcConnection.getConnectionLinkName());
			} 
			addToValueStack("smsConnectionDetails", smsNotificationDetails);
		}
		else if(taskType == 16)
		{
			JSONObject serviceMeta = workflow.getIntegServiceMetaConfig(form, action.getActionId());
			String serviceName = ((serviceMeta.get("serviceName")).toString());
			String moduleName = ((serviceMeta.get("moduleName")).toString());
			Long serviceVersionId;
			ZCIntegServiceVersion serviceVersion;
			// A stored serviceVersionId takes precedence. Without one, the version is resolved
			// from the link name generated from serviceName.
			if(serviceMeta.has("serviceVersionId")){
				serviceVersionId = serviceMeta.optLong("serviceVersionId");
				serviceVersion = ZCIntegServiceVersion.getInstance(ZCIntegService.ProvisionType.PUBLIC, serviceVersionId);
			}else{
				serviceVersion = ZCIntegServiceVersion.getInstance(ZCIntegService.ProvisionType.PUBLIC,ServiceUtil.generateLinkName(serviceName));
				serviceVersionId = serviceVersion.getVersionId();
			}
			JSONArray fields = ModuleMetaManager.getInstance(serviceVersionId, moduleName).getFields();
			// connectionId is optional, and integConnectionDetails is set only when the meta
			// carries it.
			Long connectionId = serviceMeta.has("connectionId") ? serviceMeta.getLong("connectionId") : null; 
			if(connectionId != null){
				addToValueStack("integConnectionDetails", ZCConnection.getInstance(connectionId).getBasicJSON());				
			}
			addToValueStack("integTaskConfig", com.zoho.creator.deluge.integration.Conversion.jsonToMap(serviceMeta));
			addToValueStack("serviceName", serviceName);
			addToValueStack("connectorLinkName", serviceVersion.getLinkName());
			addToValueStack("serviceLinkName", serviceVersion.getServiceLinkName());
			addToValueStack("modules", com.zoho.creator.deluge.integration.Conversion.jsonToMap(BasicServiceConfig.getModules(serviceName)));
			addToValueStack("formFields", com.zoho.creator.deluge.integration.Conversion.toList(ZohoCreatorUtil.getFormFieldsForWorkflow(form)));
			addToValueStack("apiFields", com.zoho.creator.deluge.integration.Conversion.toList(fields));
			addToValueStack("tasklinkName", actionLinkName);
		}
		else if(taskType == 7)
		{
			JSONObject emailtaskConfig = ZohoCreatorUtil.revertTaskConfig(form, taskConfigJson, taskType, null, app);
			addToValueStack("emailtaskConfig", emailtaskConfig);
		}
		else if(taskType == 15)
		{
			JSONObject revertJSON = ZohoCreatorUtil.revertTaskConfig(form, taskConfigJson, taskType);
			String sendTo = revertJSON.get("sendTo").toString();
			// String.split drops trailing empty parts, so "a,b," yields [a, b], while an empty
			// sendTo yields one empty entry. The ArrayList copy makes the list resizable.
			List<String> sendToList = new ArrayList<String>(Arrays.asList(sendTo.split(",")));
			revertJSON.put("sendToList", sendToList);
			addToValueStack("pushNotifyDetails", revertJSON);
		}
		else if(taskType == 6)
		{
			addToValueStack("urlRedirectConfig", ZohoCreatorUtil.revertTaskConfig(form, taskConfigJson, taskType));
		}
		else if(taskType == 5)
		{
			JSONObject revertJSON = ZohoCreatorUtil.revertTaskConfig(form, taskConfigJson, taskType);
			String successMsg = revertJSON.get("SUCCESS_MESSAGE").toString();
			// The success message is HTML-encoded before it goes onto the value stack.
			addToValueStack("successMsg",IAMEncoder.encodeHTML(successMsg));
		}
		else if(taskType == 1 || taskType == 4 || taskType == 3 || taskType == 2 || taskType == 10 || taskType == 9 || taskType == 12 || taskType == 11 || taskType == 14)
		{
			JSONObject revertJSON = ZohoCreatorUtil.revertTaskConfig(form, taskConfigJson, taskType);
			// Type 14 keeps FIELDS as an array and sets setFieldValues only when the config has
			// VALUES.
			if(taskType == 14)
    		{
    			if(taskConfigJson.has("VALUES")) {
						Map<String,Object> valMap = encodeFieldValues(revertJSON.getJSONArray("FIELDS"), com.zoho.creator.deluge.integration.Conversion.jsonToMap(revertJSON.getJSONObject("VALUES")));
						addToValueStack("setFieldValues",valMap);
   				}
    		}
			else
			{
		    	// All other types in this group flatten FIELDS into one comma-joined string, so
		    	// ["a","b"] becomes "a,b".
		    	List<String> fieldDetails = new ArrayList<String>();
				fieldDetails = com.zoho.creator.deluge.integration.Conversion.toList(revertJSON.getJSONArray("FIELDS"));
				revertJSON.put("FIELDS",String.join(",",fieldDetails));
			}
    		addToValueStack("fieldDetails", revertJSON);
		}
		else if(taskType == 20)
		{
		    JSONObject revertJSON = ZohoCreatorUtil.revertTaskConfig(form, taskConfigJson, taskType);
		    addToValueStack("fieldDetails", revertJSON);
		    if(taskConfigJson.has("VALUES")) {
						addToValueStack("setFieldValues", encodeFieldValues(revertJSON.getJSONArray("FIELDS"),com.zoho.creator.deluge.integration.Conversion.jsonToMap(revertJSON.getJSONObject("VALUES"))));
			}
			// The target form name and its field list are set only when the config names a FORMID.
			if(taskConfigJson.has("FORMID"))
			{
				Long formId = taskConfigJson.getLong("FORMID");
				ZCForm dataAccessForm = MetaManagerBeanImpl.getInstance().getForm(formId);
				addToValueStack("setFormName", dataAccessForm.getLinkName());
				addToValueStack("setFormFields", com.zoho.creator.deluge.integration.Conversion.toList(ZohoCreatorUtil.getFormFieldsForSetTask(dataAccessForm)));
				if(taskConfigJson.has("VALUES"))
				{
					// For custom-event workflows the source form link name is passed as null.
					if(form != null)
					{
						addToValueStack("dataAccessSetValues",WorkflowUtil.dataAccessSetValues(form.getFormLinkName(),app.getForm(formId),revertJSON.getJSONObject("VALUES")));
					}
					else
					{
						addToValueStack("dataAccessSetValues",WorkflowUtil.dataAccessSetValues(null,app.getForm(formId),revertJSON.getJSONObject("VALUES")));
					}
				}
			}
		} 
		else if(taskType == 21)
		{
		    JSONObject revertJSON = ZohoCreatorUtil.revertTaskConfig(form, taskConfigJson, taskType);
		    addToValueStack("fieldDetails", revertJSON);
		    if(taskConfigJson.has("VALUES")) {
				addToValueStack("setFieldValues", encodeFieldValues(revertJSON.getJSONArray("FIELDS"),com.zoho.creator.deluge.integration.Conversion.jsonToMap(revertJSON.getJSONObject("VALUES"))));
			}
			if(taskConfigJson.has("FORMID"))
			{
				Long formId = taskConfigJson.getLong("FORMID");
				ZCForm dataAccessForm = MetaManagerBeanImpl.getInstance().getForm(formId);
				addToValueStack("setFormName", dataAccessForm.getFormLinkName());

				if(taskConfigJson.has("UPDATERECCRIT")) {
					addToValueStack("setUpdateRecCritOption", taskConfigJson.get("UPDATERECCRIT"));
				}

				Long updateCritId=null;

				// The action's own criteria id wins. CRITERIAID from the config is the fallback,
				// and null is passed on when neither exists.
				updateCritId = action.getCriteriaId();

				if(updateCritId == null)
				{
					updateCritId = (taskConfigJson.has("CRITERIAID")) ? taskConfigJson.getLong("CRITERIAID") : null;
				}

				String updateCritStr = FilePopulationUtil.generateScript(updateCritId, AppCreatorUtil.getZohoSpaceId(), app.getApplicationId());

				addToValueStack("setFormFields",com.zoho.creator.deluge.integration.Conversion.toList(ZohoCreatorUtil.getFormFieldsForSetTask(dataAccessForm)));
				if(taskConfigJson.has("VALUES"))
				{
					if(form != null)
					{
						addToValueStack("dataAccessSetValues",WorkflowUtil.dataAccessSetValues(form.getFormLinkName(),app.getForm(formId),revertJSON.getJSONObject("VALUES")));
					}
					else
					{
						addToValueStack("dataAccessSetValues",WorkflowUtil.dataAccessSetValues(null,app.getForm(formId),revertJSON.getJSONObject("VALUES")));
					}
				}
				addToValueStack("setCritStr", updateCritStr);
			}

		}
		else if(taskType == 22)
		{
		    JSONObject revertJSON = ZohoCreatorUtil.revertTaskConfig(form, taskConfigJson, taskType);
		    addToValueStack("fieldDetails", revertJSON);

			if(taskConfigJson.has("FORMID"))
			{
				Long formId=taskConfigJson.getLong("FORMID");
				ZCForm dataAccessForm=MetaManagerBeanImpl.getInstance().getForm(formId);
				addToValueStack("setFormName", dataAccessForm.getFormLinkName());

				Long updateCritId=null;

				// Same precedence as above: the action's criteria id first, then CRITERIAID from
				// the config, otherwise null.
				updateCritId = action.getCriteriaId();

				if(updateCritId == null)
				{
					updateCritId = (taskConfigJson.has("CRITERIAID")) ? taskConfigJson.getLong("CRITERIAID") : null;
				}

				String updateCritStr = FilePopulationUtil.generateScript(updateCritId, AppCreatorUtil.getZohoSpaceId(), app.getApplicationId());

				addToValueStack("setCritStr", updateCritStr);
			}

		}
		else if(taskType == 17)
		{
			Long workflowId = null;
			// The id that names the script depends on the population mode: the custom process id
			// in the new mode, the workflow template id otherwise.
			if(BusinessUtil.isNewPopulation()) {
				workflowId = action.getCustomProcessId();
			} else {
				workflowId = action.getWorkflowTemplateId();
			}
			int scriptType = action.getCustomProcessType();
			addToValueStack("scriptType", scriptType);
			addToValueStack("workflowId", ""+workflowId);
			// scriptType 100 loads a function's details by FILE_ID. Every other script type loads
			// the script text instead.
			if(scriptType!=100)
			{
				// A workflowId of 0 yields an empty script.
				String script=workflowId == 0 ? "" : ZohoCreatorUtil.getWorkflowString(workflowId, getSharedByZUID(), getAppInstance().getApplicationId(),false);
				if(taskConfigJson.has("FIELDS") && taskConfigJson.getJSONArray("FIELDS").length() != 0)
				{
					// Only the first entry of FIELDS, and later of SUBFORMCOMPONENT, is used.
					// Every occurrence of the component's internal name in the script is replaced
					// by the field's label.
					Long formCompID = Long.parseLong(((JSONArray)taskConfigJson.get("FIELDS")).get(0).toString());
					ZCFormField field = form.getFormField(formCompID);
					String fieldName = field.getLabelName();
					String fieldDispName = field.getDisplayName();
					String compName = WorkFlowInfoImpl.getStringForId(formCompID,"formcomponent");
					script = script.replace(compName,fieldName);
					if(taskConfigJson.has("SUBFORMCOMPONENT"))
					{
						Long subFormCompID = Long.parseLong(((JSONArray)taskConfigJson.get("SUBFORMCOMPONENT")).get(0).toString());
						ZCForm refForm =  field.getRefForm();
						field = refForm.getFormField(subFormCompID);
						// Subform fields are named parent.child, for example "Items.Price", while
						// the display name becomes the subform field's own.
						fieldName = fieldName+"."+field.getLabelName();
						fieldDispName = field.getDisplayName();
						String subFormCompName = WorkFlowInfoImpl.getStringForId(subFormCompID,"formcomponent");
						script = script.replace(subFormCompName,field.getLabelName());
					}
					addToValueStack("fieldName", fieldName);
					addToValueStack("fieldDispName", fieldDispName);
					logger.log(Level.INFO,"STRING TO BE REPLACED ::: "+script+" ::::: "+formCompID+"-"+fieldName);
				}
				addToValueStack("script", script);
				addToValueStack("isCPAction", true);
			}
			else
			{
				JSONObject revertJSON = ZohoCreatorUtil.revertTaskConfig(form, taskConfigJson, taskType);
				JSONArray argumentList = revertJSON.getJSONArray("arguments");
				Criteria funcCri = new Criteria(new Column("Custom_Workflow","FILE_ID"), action.getCustomProcessId(), 0);
				Hashtable<String, Object> functionDetails = com.zoho.creator.deluge.util.DelugeUtil.getUserDefinedFunctionDetailsFromFile(AppCreatorUtil.getOwnerZuid(),null, funcCri, false, false);
				addToValueStack("selectedFunctionId", ""+functionDetails.get("functionID"));
				addToValueStack("selectedFunctionName", ""+functionDetails.get("functionName"));
				// An empty namespace is shown as Default.
				addToValueStack("selectedNamespace", ""+("".equals(functionDetails.get("nameSpace")) ? "Default" : functionDetails.get("nameSpace")));
				addToValueStack("selectedApplicationId", ""+functionDetails.get("appID"));
				addToValueStack("argumentList", argumentList);
			}
		}
		else
		{
			addToValueStack("taskDetails", taskConfigJson);
		}
	}
}

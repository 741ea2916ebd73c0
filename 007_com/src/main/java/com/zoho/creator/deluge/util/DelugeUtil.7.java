package com.zoho.creator.deluge.util;

import com.adventnet.appcreator.applogs.AppLogsEnums;
import com.adventnet.appcreator.applogs.AppLogsUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.CachedPersistenceWrapper;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.PersistenceUtil;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.appcreator.wel.execute.ExecuteWorkFlow;
import com.adventnet.appcreator.wel.util.CommonUtil;
import com.adventnet.appcreator.wel.util.OperatorConstants;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.error.exception.WorkEngineException;
import com.adventnet.workengine.message.WorkFlowMessage;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.connections.ConnectionInterfaceImpl;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DelugeUtil
{

	/**
	 * isDefinition is set so the script util renders the form definition.
	 */
	public static String getFormContent(Long sharedByZUID, String sharedByDisp, ZCForm form) throws Exception {
		HashMap<String, Object> values = DelugeUtil.loadDelugeInitialValues(sharedByZUID, sharedByDisp, form.getApplication());
		values.put("form", form);
		values.put("isDefinition", true);
		String content = DelugeScriptUtil.getFormDefinitionStr(values);
		return content;
	}

	/**
	 * isDefinition is set so the script util renders the report definition.
	 */
	public static String getReportContent(Long sharedByZUID, String sharedByDisp, ZCView view) throws Exception {
		HashMap<String, Object> values = DelugeUtil.loadDelugeInitialValues(sharedByZUID, sharedByDisp, view.getApplication());
		values.put("view", view);
		values.put("isDefinition", true);
		return DelugeScriptUtil.getViewDefinitionStr(values);
	}

	public static DataObject getFunctionsBasedOnNameSpaceForRl(Long appID,Long workflowId)throws DataAccessException{
		Persistence pers=PopulationUtil.getPersistence();
		SelectQuery sq = new SelectQueryImpl(new Table("Application_Functions"));
		Criteria criteria = ZCCriteria.get(new Column("Application_Functions", "APPLICATION_ID"), appID, 0);
		sq.addSelectColumn(new Column(null, "*"));
		Join j1= new Join(new Table("Application_Functions"),
				new Table("Custom_Workflow"),
				new String []{"FUNCTION_ID"},
				new String [] {"FUNCTION_ID"}, 2);
		sq.addJoin(j1);
		// Without a workflow id every function of the application is returned.
		if(workflowId!=null) {
			criteria = criteria.and(ZCCriteria.get(new Column("Custom_Workflow", "FUNCTION_ID"),workflowId,0));
		}
		Join j2= new Join(new Table("Custom_Workflow"),
				new Table("NameSpace"),
				new String []{"NAMESPACE_ID"},
				new String [] {"NAMESPACE_ID"}, 1);
		sq.addJoin(j2);
		sq.setCriteria(criteria);
		DataObject dataObject = pers.get(sq);
		Iterator<Row> customWorkflows = dataObject.getRows("Custom_Workflow");
		List<Long> paramListID = new ArrayList<>();
		while(customWorkflows.hasNext()){
			Row customWorkflow = customWorkflows.next();
			if(customWorkflow.get("PARAM_LIST_ID")!=null){
				paramListID.add((Long)customWorkflow.get("PARAM_LIST_ID"));
			}
		}
		// The second query runs only when at least one function has a parameter list, so an empty
		// value list never reaches the criteria.
		if(!paramListID.isEmpty()){
			SelectQuery paramQry = new SelectQueryImpl(new Table("ParameterListValue"));
			paramQry.addSelectColumn(new Column(null, "*"));
			paramQry.addJoin(new Join(new Table("ParameterListValue"), new Table("Parameter"),
					new String[] {"PARAM_ID"}, new String[] {"PARAM_ID"}, 2));
			paramQry.setCriteria(ZCCriteria.get(new Column("ParameterListValue", "PARAM_LIST_ID"), paramListID.toArray(), 8));
			paramQry.addSortColumn(new SortColumn(new Column("ParameterListValue","SEQUENCE_NO"), true));
			DataObject paramObj = pers.get(paramQry);
			// Parameter rows are merged into the same object, so callers read functions,
			// namespaces and parameters from one result.
			dataObject.merge(paramObj);
		}
		return dataObject;
	}

	/**
	 * Only functions returning MAP fill the map. With several matches, the last one processed
	 * overwrites the earlier keys, and an empty map is returned when none match.
	 */
	public static HashMap getRelatedListFunction(Long sharedBy, long appID, long workflowID) throws Exception{
		// A null sharer falls back to the space id used for the form lookups below.
		sharedBy = sharedBy==null ? AppCreatorUtil.getZohoSpaceId(): sharedBy;
		DataObject dataObject = DelugeUtil.getFunctionsBasedOnNameSpaceForRl(appID, workflowID);
		Iterator<Row>customWorkflowItra= dataObject.getRows("Custom_Workflow");
		HashMap functionMap = new HashMap<>();
		while (customWorkflowItra.hasNext()) {
			Row functionRow = customWorkflowItra.next();
			String functionName = (String)functionRow.get("FUNCTION_NAME");
			String nameSpace = null;
			if( functionRow.get("NAMESPACE_ID") !=null){
			Row nameSpaceRow = dataObject.getRow("NameSpace", functionRow);
			nameSpace = (String)nameSpaceRow.get("NAMESPACE");
			}
			String returnType = (String)functionRow.get("RETURNTYPE");
			if(returnType.equals("MAP")){
				Hashtable<String, Object> functionDet = DelugeUtil.getCustomFunctionDetails(appID, functionName, nameSpace);
				List<Map<String, Object>> paramDetail = (List)functionDet.get("paramDetail");
				List variableList = new ArrayList<>();

				if(paramDetail != null){
					for(int argInd=0 ; argInd < paramDetail.size() ; argInd++){
						Map<String, Object> eachParam = paramDetail.get(argInd);
						String paramType = (String) eachParam.get("paramType");
						String dataType = paramType;
						// A parameter carrying nviewID refers to a form. Its type becomes the
						// form's link name and its dataType becomes NVIEW, so no reverse datatype
						// mapping is applied.
						if(eachParam.containsKey("nviewID")) {
							Long formID = (Long)eachParam.get("nviewID");
							ZCForm form = BeanCreationUtil.getFormDetails(""+sharedBy, appID, formID);
							paramType =  form.getFormLinkName();
							dataType = "NVIEW";
						}
						HashMap<String, Object> variableMap = new HashMap<>();
						variableMap.put("name", eachParam.get("paramName"));
						variableMap.put("type",dataType.equals("NVIEW")?paramType:CommonUtil.getVariableDatatypeInReverse(paramType));
						// seqid is the parameter's position in paramDetail, e.g. 0 for the first
						// argument.
						variableMap.put("seqid", argInd);
						variableMap.put("dataType", dataType);
						variableList.add(variableMap);
					}
				}

				Long fileID = (Long)functionRow.get("FILE_ID");
				String content = DelugeScriptHandler.getRenderScript(fileID, appID).getScript();
				functionMap.put("functionId", workflowID);
				functionMap.put("functionName", functionName);
				functionMap.put("functionReturnType", returnType);
				functionMap.put("functionArugument", variableList);
				functionMap.put("functionNameSpace", nameSpace);
				functionMap.put("functionScript", content);
			}
		}
		return functionMap;
	}

	public static void executeOnCommit(App_Workflow_Actions wfAction, FormRecordContext formRecordContext, List wfInstanceList, ClientInterfaceImpl clientObject, Hashtable workflowReturnHash, Hashtable workflowTemplateVars) throws Exception{
		Hashtable workflowTempHash = new Hashtable();
		LiveUpdateContext mainContext = formRecordContext.getMainContext();
		Long pk = formRecordContext.getRecordPKId();
		String adminUserDisp = mainContext.getSharedByDisp();
		String adminMailID = mainContext.getAdminUserMailId();
		String loginUserDisp = mainContext.getLoginUserName();
		String loginMailID = mainContext.getLoginUserMailId();
		String ipAddress = mainContext.getIpAddress();
		String adminUserZuid= mainContext.getSharedBy();
		int customProcessType = wfAction.getCustomProcessType();
		DataObject formDetailsDO = formRecordContext.getFormDetailsDO();
		DataObject toaddObject = formRecordContext.getGlobalDO();
		DataObject resultantObject =  formRecordContext.getRecordContextValObj().getResultantObject();
		clientObject.setActionScriptType(customProcessType);
		// This is stored before the field values are built, so that step can read it.
		workflowTemplateVars.put(OperatorConstants.MICKEY_ADMIN,adminUserZuid);
		// Every type but 16 runs on a fresh table that holds only the serialized field values and
		// the record key under "this".
		if(customProcessType!=16){
			String fieldValues = AppScriptUtil.getFieldValuesString(formDetailsDO, formDetailsDO, workflowTemplateVars, toaddObject, resultantObject, clientObject, pk);
			workflowTempHash.put(DataModelConstants.FIELD_VALUES,fieldValues);
			workflowTempHash.put("this",pk);
		}
		else{
			// Type 16 shares the caller's table instead of copying it, so the admin and login
			// details set below are written into workflowTemplateVars itself.
			workflowTempHash= workflowTemplateVars;
		}

		Long workflowID = wfAction.getWorkflowTemplateId();
		ExecuteWorkFlow exec = new ExecuteWorkFlow();
		AppScriptUtil.setAdminAndLoginDetails(workflowTempHash,adminUserDisp,adminMailID,loginUserDisp,loginMailID,ipAddress);
		try{
			exec.start("appcreatorgen", workflowID, workflowTempHash,clientObject, true,true,new ConnectionInterfaceImpl(clientObject.getAppId()));
			if(customProcessType!=16) {
				String message = exec.getMessage().getGeneratedJS();//To get the generated scripts of workflow
				// An already generated script is only replaced when the workflow buffered JS of its own
				if (workflowReturnHash.get("generatedJs") != null) {
					String jsBufferStr = exec.getMessage().getJSBufferString();
					if (!jsBufferStr.isEmpty()) {
						if (message != null && !message.isEmpty()) {
							workflowReturnHash.put("generatedJs", message);
						}
					}
				} else if (message != null && !message.isEmpty()) {
					workflowReturnHash.put("generatedJs", message);
				}
			}
		}catch(WorkEngineException te){
			LOGGER.log(Level.INFO, ":::: APP SCRIPT UTIL -- STACK TRACE :::: ",te);
			throw te;
		}
		catch(Exception e){
			LOGGER.log(Level.SEVERE, "Exception", e);
			return;
		}
		finally{
			// This runs even when the method returns early or throws, so each call always appends
			// exactly three flat entries: the print log map, 0L and the process type.
			wfInstanceList.add(exec.getMessage().getPrintLogMap());
			wfInstanceList.add(0L);
			wfInstanceList.add(customProcessType);
		}
	}

	private static final Logger LOGGER = Logger.getLogger(DelugeUtil.class.getName());
	/**
	 * Runs a field's on-update script with action type 10 and the record key under "this". Returns
	 * an empty map on success.
	 */
	public static HashMap calculateOnUpdate(App_Workflow_Actions wfAction, ZCFormField formField, Long appId, FormRecordContext formRecordContext, Long pk, ClientInterfaceImpl clientObject, List wfInstanceList) throws DataAccessException, WorkEngineException{
		LiveUpdateContext mainContext = formRecordContext.getMainContext();
		HashMap returnMap = new HashMap();
		ZCForm form = mainContext.getForm();
		Long formCompId = formField.getFormComponentId();
		String fieldName = formField.getDisplayName();
		Hashtable workflowTempHash = new Hashtable();
		String formName ="this";
		workflowTempHash.put(formName,pk);
		AppScriptUtil.setAdminAndLoginDetails(workflowTempHash, mainContext.getSharedByDisp(), mainContext.getAdminUserMailId(), mainContext.getLoginUserName(), mainContext.getLoginUserMailId(), mainContext.getIpAddress());
		String errorMsg = "";
		ExecuteWorkFlow exec=null;
		try{		
			// The component id must be set before start so the script runs against this field.
			clientObject.setFormComponentId(formCompId);
			clientObject.setActionScriptType(10);
			exec = new ExecuteWorkFlow();
			exec.start("appcreatorgen", wfAction.getWorkflowTemplateId(), workflowTempHash,clientObject, true,true,new ConnectionInterfaceImpl(clientObject.getAppId()));
		}catch(WorkEngineException e){
			// Workflow errors are recorded in the app logs before rethrowing.
			HashMap ErrorMap = new HashMap();
			AppLogsUtil.formFieldActionLog(appId,form.getFormId(), formCompId, AppLogsEnums.ActionType.FORM_COMPONENT_ON_UPDATE,e,ErrorMap);
			throw e;
		}
		catch(Exception e){
			returnMap.put("errorMessage", "Error at on update script for the field <b>\"" + fieldName + "\"</b>.<br><br>Note: We are working on giving more meaningful error messages on script failures");
			LOGGER.log(Level.SEVERE, "Exception", e);
			return returnMap;
		}
		finally{
			List wfInstance = new ArrayList();
			if(exec!=null){
				wfInstance.add(exec.getMessage().getPrintLogMap());
				wfInstance.add(0L);
				wfInstance.add(10);
				wfInstance.add(fieldName);
				wfInstance.add(errorMsg);
				wfInstanceList.add(wfInstance);
			}
		}
		return returnMap;
	}

	/**
	 * Runs the on-submit template and copies each field's resulting value back into
	 * workflowTemplateVars by label name. Returns Status (true when the message status is 0) and
	 * generatedJs, or an empty map when no template row exists.
	 */
	public static HashMap executeOnSubmit(FormRecordContext formRecordContext, Hashtable workflowTemplateVars, List wfInstanceList, ClientInterfaceImpl clientObject, App_Workflow_Actions appWorkflowAction)throws DataAccessException, WorkEngineException{
		DataObject formDetailsDO = formRecordContext.getFormDetailsDO();
		Hashtable mulValTable = formRecordContext.getMultiValueTable();

		Long workflowId=appWorkflowAction.getWorkflowTemplateId();
		Criteria templateWFCri = ZCCriteria.get(new Column("Workflow_Templates", "WORKFLOW_TEMPLATE_ID"), workflowId, 0);
		DataObject templateDataObject = AppCreatorUtil.getCachedPer().get("Workflow_Templates", templateWFCri);
		Row templateRow=templateDataObject.getRow("Workflow_Templates");
		HashMap onSubmitHash = new HashMap();
		if(templateRow !=null){
			Long workflowID = (Long)templateDataObject.getRow("Workflow_Templates").get("WORKFLOW_TEMPLATE_ID");
			ExecuteWorkFlow exec = new ExecuteWorkFlow();
			try{
				exec.start("appcreatorgen", workflowID, workflowTemplateVars,clientObject, true,true,new ConnectionInterfaceImpl(clientObject.getAppId()));
				WorkFlowMessage wfMessage = exec.getMessage();
				if(formDetailsDO.containsTable("Form")){
					Iterator it = formDetailsDO.getRows("Form");
					while(it.hasNext()){
						Row formRow = (Row)it.next();
						DataObject formComponent = PersistenceUtil.getFormComponentDetailsForFormId((Long)formRow.get("FORM_ID"),true);
						Iterator itt = formComponent.getRows("Form_Component");
						while(itt.hasNext()){
							Row formComponentRow = (Row)itt.next();
							String tempLabelName = (String)formComponentRow.get("LABEL_NAME");
							String labelName = AppCreatorUtil.replaceSpace(tempLabelName);
							Object value = wfMessage.getTemplateData((String)templateDataObject.getFirstValue("Workflow_Templates","WORKFLOW_NAME"), labelName);

							if(value !=null){
								Integer type = (Integer)formComponentRow.get("COMPONENT_TYPE");
								String tableName;
								String colName;
								// Component types 12 and 13 take their column from the referenced form's component
								if(type.equals(12) || type.equals(13)){
									Criteria ctk = ZCCriteria.get(new Column("Form_Select_Option", "FORM_COMPONENT_ID"), formComponentRow.get("FORM_COMPONENT_ID"), 0);
									Row singleSelectOptionRow = formComponent.getRow("Form_Select_Option",ctk);
									DataObject refFormCompDO = CachedPersistenceWrapper.get("Form_Component", ZCCriteria.get(new Column("Form_Component", "FORM_COMPONENT_ID"), singleSelectOptionRow.get("REF_FORM_COMPONENT_ID"), 0));
									Row refFormCompRow = refFormCompDO.getRow("Form_Component");
									tableName = AppCreatorUtil.getTableNameOfForm((Long)refFormCompRow.get("FORM_ID"));
									colName = (String)refFormCompRow.get("COLUMN_NAME");
								}
								else{
									tableName = (String)formRow.get("TABLE_NAME");
									colName = (String)formComponentRow.get("COLUMN_NAME");
								}
								// Type 22 gets a Timestamp and type 10 gets a Date; any other
								// value class passes through unchanged.
								if(type.equals(22)){
									if(value instanceof Date){
										Date oldValue = (Date)value;
										Timestamp newValue = new Timestamp(oldValue.getTime());
										workflowTemplateVars.put(labelName,newValue);
									}
									else{
										workflowTemplateVars.put(labelName,value);
									}
								}
								else if(type.equals(10)){
									if(value instanceof Timestamp){
										Timestamp oldValue = (Timestamp)value;
										Date newValue = new Date(oldValue.getTime());
										workflowTemplateVars.put(labelName,newValue);
									}
									else{
										workflowTemplateVars.put(labelName,value);
									}
								}
								else if(value instanceof BigDecimal){
									String dataType = MetaDataUtil.getTableDefinitionByName(tableName).getColumnDefinitionByName(colName).getDataType();
									if(dataType.equals("DOUBLE")){
										Double d = ((BigDecimal)value).doubleValue();
										workflowTemplateVars.put(labelName, d);
									}
								}
								else if(value instanceof ArrayList){
									String [] str=new String[((List)value).size()];
									for(int i=0;i<((List)value).size();i++){
										str[i]=""+((List)value).get(i);
									}
									if(mulValTable !=null){
										mulValTable.put(labelName, str);
										workflowTemplateVars.put(labelName, value);
									}
								}
								else{
									workflowTemplateVars.put(labelName,value);
								}
							}
							else if(wfMessage.isTemplateVariable((String)templateDataObject.getFirstValue("Workflow_Templates","WORKFLOW_NAME"), labelName)){
								if(!labelName.equals(DataModelConstants.LABEL_RECORDLINKID) && !labelName.equals(DataModelConstants.LABEL_ADDEDUSER) && !labelName.equals(DataModelConstants.LABEL_ADDEDTIME) && !labelName.equals(DataModelConstants.LABEL_MODIFIEDUSER) && !labelName.equals(DataModelConstants.LABEL_MODIFIEDTIME) && !labelName.equals(DataModelConstants.LABEL_ADDED_IP_ADDRESS) && !labelName.equals(DataModelConstants.LABEL_MODIFIED_IP_ADDRESS)){
								workflowTemplateVars.remove(labelName);
								if(mulValTable !=null){
									mulValTable.remove(labelName);
								}
								}
							}
						}
					}
				}
				String message = exec.getMessage().getGeneratedJS();//To get the generated scripts of workflow
				onSubmitHash.put("Status", exec.getMessage().getStatus() == 0);
				onSubmitHash.put("generatedJs", message);
				return onSubmitHash;
			}catch(WorkEngineException te){
				throw te;
			}
			catch(Exception e){
				LOGGER.log(Level.SEVERE, "Exception", e);
				throw new DataAccessException(e.getMessage());
			}
			finally{
				wfInstanceList.add(exec.getMessage().getPrintLogMap());
				wfInstanceList.add(0L);
				wfInstanceList.add(appWorkflowAction.getCustomProcessType());
			}
		}

		return new HashMap();
	}

}

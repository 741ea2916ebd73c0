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
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.error.exception.WorkEngineException;
import com.adventnet.workengine.message.WorkFlowMessage;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.io.IOUtils;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.connections.ConnectionInterfaceImpl;
import com.zoho.creator.deluge.execute.CreatorUserExecutionDetailsImpl;
import com.zoho.creator.deluge.live.CreatorDelugeFileSource;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.FormConstants;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.recordsummary.util.FormFieldElementUtil;
import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.deluge.execute.Resultant;
import com.zoho.workengine.parser.symbolTable.NViewComponent;
import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import org.json.JSONException;
import org.json.JSONObject;

public class DelugeUtil {
	private static final Logger LOGGER = Logger.getLogger(DelugeUtil.class.getName()); 	

	/**
	 * Runs a field's on-update workflow with "this" bound to the record pk. It returns an empty
	 * map on success.
	 */
	public static HashMap calculateOnUpdate(App_Workflow_Actions wfAction,ZCFormField formField,Long appId,FormRecordContext formRecordContext,Long pk,ClientInterfaceImpl clientObject,List wfInstanceList) throws DataAccessException,WorkEngineException
	{
		LiveUpdateContext mainContext = formRecordContext.getMainContext();
		HashMap returnMap = new HashMap();
		ZCForm form = mainContext.getForm();
		Long formCompId = formField.getFormComponentId();
		String formName = formField.getDisplayName();
		Hashtable workflowTempHash = new Hashtable();
		String tablekey = "this";

		workflowTempHash.put(tablekey, pk);

		AppScriptUtil.setAdminAndLoginDetails(workflowTempHash, mainContext.getSharedByDisp(), mainContext.getAdminUserMailId(), mainContext.getLoginUserName(), mainContext.getLoginUserMailId(), mainContext.getIpAddress());

		String errorMsg = "";
		ExecuteWorkFlow exec = null;
		try
		{
			clientObject.setFormComponentId(formCompId);
			// This 10 matches the 10 stored in the wfInstance entry below.
			clientObject.setActionScriptType(10);
			
			exec = new ExecuteWorkFlow();
			exec.start( "appcreatorgen", wfAction.getWorkflowTemplateId(), workflowTempHash, clientObject,true,true,new ConnectionInterfaceImpl(clientObject.getAppId()));

		}
		catch(WorkEngineException e)
		{
		    // A workflow engine failure is recorded in the app logs and rethrown. Any other
		    // failure becomes an errorMessage entry in the returned map.
		    HashMap ErrorMap = new HashMap();
		    AppLogsUtil.formFieldActionLog(appId,form.getFormId(),formCompId,AppLogsEnums.ActionType.FORM_COMPONENT_ON_UPDATE,e,ErrorMap);
		    throw(e);
		}
		catch(Exception e)
		{
			returnMap.put("errorMessage", "Error at on update script for the field <b>\"" + formName + "\"</b>.<br><br>Note: We are working on giving more meaningful error messages on script failures");
            LOGGER.log(Level.SEVERE, "Exception", e);
            return returnMap;
		}
		finally
		{
			// The entry is positional: print log map, 0L, 10, field display name, error message.
			// It is added whenever exec was constructed, including when start failed.
			List wfInstance = new ArrayList();
			if(exec != null)
			{
				wfInstance.add(exec.getMessage().getPrintLogMap());
				wfInstance.add(Long.valueOf("0"));//No i18n
				wfInstance.add(Integer.valueOf(10));
				wfInstance.add(formName);
				wfInstance.add(errorMsg);
				wfInstanceList.add(wfInstance);
			}
		}		
		return returnMap;
	}
	
	
/**
 * Runs the on-submit workflow, then copies the values the script set back into
 * workflowTemplateVars, keyed by component label. If no Workflow_Templates row matches, it returns
 * an empty map without running anything.
 */
public static HashMap executeOnSubmit(FormRecordContext formRecordContext, Hashtable workflowTemplateVars, List wfInstanceList, ClientInterfaceImpl clientObject, App_Workflow_Actions appWorkflowAction) throws DataAccessException, WorkEngineException { 


			
		DataObject formDetailsDO = formRecordContext.getFormDetailsDO();
		Hashtable mulValTable = formRecordContext.getMultiValueTable();
		Long workflowId = appWorkflowAction.getWorkflowTemplateId();
		Criteria templateWFCri = ZCCriteria.get(new Column("Workflow_Templates","WORKFLOW_TEMPLATE_ID"),workflowId,0); //No i18N
  		DataObject templateDO = AppCreatorUtil.getCachedPer().get("Workflow_Templates", templateWFCri); //No i18N
  		Row templateRow = templateDO.getRow("Workflow_Templates"); //No i18N
  		HashMap onSubmitHash = new HashMap();
  		if(templateRow != null)
  		{
  			Long workflowID = (Long)templateDO.getRow("Workflow_Templates").get("WORKFLOW_TEMPLATE_ID");
			ExecuteWorkFlow exec = new ExecuteWorkFlow();
  			try
  			{
	  			exec.start( "appcreatorgen", workflowID, workflowTemplateVars, clientObject,true,true,new ConnectionInterfaceImpl(clientObject.getAppId()));
				WorkFlowMessage wfMessage = exec.getMessage();
				if(formDetailsDO.containsTable("Form")) //No i18N
				{
					Iterator it = formDetailsDO.getRows("Form"); //No i18N
					while(it.hasNext())
					{
						Row formRow = (Row)it.next();
						DataObject formComponent = PersistenceUtil.getFormComponentDetailsForFormId((Long)formRow.get("FORM_ID"),true); //No i18N
						Iterator itt = formComponent.getRows("Form_Component"); //No i18N
						while(itt.hasNext())
						{
							Row formComponentRow = (Row)itt.next();
							String tempLabelName = (String) formComponentRow.get("LABEL_NAME");
			         		// Spaces in the label are replaced, so the result matches the template
			         		// variable name.
			         		String labelName = AppCreatorUtil.replaceSpace(tempLabelName);
							Object value = wfMessage.getTemplateData((String)templateDO.getFirstValue("Workflow_Templates", "WORKFLOW_NAME"),labelName); //No i18N
							if(value != null)
							{
								Integer type = (Integer)formComponentRow.get("COMPONENT_TYPE");
								String tableName;
								String colName;
								// Types 12 and 13 take their table and column from the referenced
								// component via Form_Select_Option.REF_FORM_COMPONENT_ID.
								// tableName and colName are read only by the BigDecimal branch
								// below.
								if(!type.equals(12) && !type.equals(13)){
									tableName = (String) formRow.get("TABLE_NAME");
									colName = (String) formComponentRow.get("COLUMN_NAME");
								}else{
									Criteria selectOptionCri = ZCCriteria.get(new Column("Form_Select_Option","FORM_COMPONENT_ID"),formComponentRow.get("FORM_COMPONENT_ID"),0);
									Row singleSelectOptionRow = formComponent.getRow("Form_Select_Option", selectOptionCri);
									DataObject refFormCompDO = CachedPersistenceWrapper.get("Form_Component", ZCCriteria.get(new Column("Form_Component", "FORM_COMPONENT_ID"), singleSelectOptionRow.get("REF_FORM_COMPONENT_ID"), 0));
							        Row refFormCompRow = refFormCompDO.getRow("Form_Component");
							        tableName = AppCreatorUtil.getTableNameOfForm((Long)refFormCompRow.get("FORM_ID"));
									colName = (String) refFormCompRow.get("COLUMN_NAME");
								}
								// Type 22 gets a Timestamp and type 10 gets a java.sql.Date. The
								// conversion keeps the millisecond value, so a Date at 86400000 ms
								// becomes a Timestamp at 86400000 ms.
								if(type.equals(22)){
					        		if(value instanceof Date ){
					        			Date oldValue = (Date)value;
						        		Timestamp newValue = new Timestamp(oldValue.getTime());
						        		workflowTemplateVars.put(labelName,newValue);
					        		}else{
					        			workflowTemplateVars.put(labelName,value);
					        		}	        		
								}else if(type.equals(10)){
									if(value instanceof Timestamp ){
						        		Timestamp oldValue = (Timestamp)value;
						        		Date newValue = new Date(oldValue.getTime());
						        		workflowTemplateVars.put(labelName,newValue);
									}else{
										workflowTemplateVars.put(labelName,value);
									} 
								}else if(value instanceof BigDecimal){
									String dataType = MetaDataUtil.getTableDefinitionByName(tableName).getColumnDefinitionByName(colName).getDataType();
									if(dataType.equals("DOUBLE"))
									{
										Double d = ((BigDecimal)value).doubleValue();
										workflowTemplateVars.put(labelName,d);
									}
								}else if(value instanceof ArrayList){
									String[] str = new String[((List)value).size()];
									for(int i = 0;i<((List)value).size();i++)
									{
										str[i] = "" + ((List)value).get(i); //No i18N
									}
									
									if(mulValTable != null) {
									
    									mulValTable.put(labelName, str);
    								
    									workflowTemplateVars.put(labelName,value);
									}
								}else{
									workflowTemplateVars.put(labelName,value);
								}
							}
			         		else if(wfMessage.isTemplateVariable((String)templateDO.getFirstValue("Workflow_Templates", "WORKFLOW_NAME"),labelName) && //No i18N 
										!(labelName.equals(DataModelConstants.LABEL_RECORDLINKID) || 
												labelName.equals(DataModelConstants.LABEL_ADDEDUSER) || 
												labelName.equals(DataModelConstants.LABEL_ADDEDTIME) || 
												labelName.equals(DataModelConstants.LABEL_MODIFIEDUSER) ||
												labelName.equals(DataModelConstants.LABEL_MODIFIEDTIME)||
												labelName.equals(DataModelConstants.LABEL_ADDED_IP_ADDRESS)||
												labelName.equals(DataModelConstants.LABEL_MODIFIED_IP_ADDRESS))){
			         			workflowTemplateVars.remove(labelName);
								if(mulValTable != null)
        							mulValTable.remove(labelName);
			         		  
			         		  
			         		}
							
						}			
					}
				}
				
				String message = exec.getMessage().getGeneratedJS();	
				// Status is true only when the workflow status is 0.
				onSubmitHash.put("Status",exec.getMessage().getStatus() == 0);
				onSubmitHash.put("generatedJs",message);
				return onSubmitHash;
  			}
  			catch(WorkEngineException workEngineEx)
  			{
  			  throw workEngineEx;
  			}
  			catch(Exception e)
  			{
  				LOGGER.log(Level.SEVERE, "Exception", e);
  				// Only the message survives the wrap into DataAccessException; the cause is kept
  				// in the log alone.
  				throw new DataAccessException(e.getMessage());
  			}
			finally
			{
				// This runs after success and after failure, so the print log, 0L and the process
				// type are appended flat to wfInstanceList even when start threw.
				wfInstanceList.add(exec.getMessage().getPrintLogMap());
				wfInstanceList.add(Long.valueOf("0")); //No i18n
				wfInstanceList.add(appWorkflowAction.getCustomProcessType());
				
			}
  		}
  		else return new HashMap();
  	
 	}

	public static void printResultantLogger_Severe(Resultant res) {
		printResultantLogger(res,LOGGER::severe);
	}
	
	public static void printResultantLogger(Resultant res, Consumer<String> logLevel) {
		// Each debug entry is logged as "Log:::type#message", e.g. "Log:::info#done". A null list
		// logs nothing.
		if((res.getDebugLoggers() != null))
		{	
			res.getDebugLoggers().stream().
								map(each->"Log:::"+each.getType()+"#"+each.getMessage()).
								forEach(logLevel);
		}
	}
	
	/**
	 * Only the component types listed here return true; all others return false.
	 */
	public static boolean isNullValueNeededForZia(NViewComponent nviewComp) {
		int comptype = nviewComp.getComponentType();
		switch(comptype)
		{
			case 30:
			case 10:
			case 19:
			case 5:
			case 12:
			case 7:
			case 22:
			case 6: return true;
		}
		return false;
	}
	
	public static Hashtable<String, Object> getFuncFromThreadLocal(String funcName, String nameSpace, String appName,DelugeAppBean currentAppBean,boolean isAppPresent)
	{
		try {
			// App link names use hyphens here, so "my_app" is looked up as "my-app".
			DelugeAppBean appFromThreadLocal = BeanCreationUtil.getDelugeAppBean(appName.replace("_", "-")); //NO i18N
			// With the app already participating, only this function's lazy tree and definition
			// are copied into its symbol table. Otherwise the whole app is registered.
			if(isAppPresent) {
				DelugeAppBean participatingApp = (DelugeAppBean) currentAppBean.getParticipatingSymbolTable(appName);
				// The key is "nameSpace.funcName", or just funcName when nameSpace is null.
				String completeFuncName = nameSpace != null ? nameSpace + "." + funcName : funcName;
				participatingApp.addToUserDefinedFuncDetail(completeFuncName, appFromThreadLocal.getLazyFuncTree(completeFuncName));
				participatingApp.addFunction(appFromThreadLocal.getFunction(funcName, nameSpace));
			} else {
				// An app without an ID is still added; this call only logs it.
				if(appFromThreadLocal != null && appFromThreadLocal.getAppID() == null) {
					LOGGER.log(Level.SEVERE, "Adding participating app with appLinkName-{0}, appDisplayName-{1}", new Object[]{ appFromThreadLocal.getAppLinkName(), appFromThreadLocal.getAppName() });
				}
				currentAppBean.addParticipatingApps(appFromThreadLocal);
			}
			return appFromThreadLocal.getFunction(funcName, nameSpace);
		}
		catch(Exception e)
		{
		   LOGGER.log(Level.SEVERE, "Exception while fetching function details from Thread Local", e); //No I18n
		   return null;
		}
	}
	
	public static byte[] getDocumentContent(String appOwnerZuid,String appOwnerDisp,String filePath,boolean value,int maxSize) throws Exception { 
		InputStream fileStream = AppCreatorUtil.getFileAsStream(appOwnerZuid, appOwnerDisp, filePath, value);
		// Reading goes through the size-limited wrapper, capped at maxSize, before the bytes are
		// buffered.
		InputStream sizeLimitInputStream = IOUtils.wrapSizeLimitedStream(fileStream, maxSize);
		return AppCreatorUtil.getByteArray(sizeLimitInputStream);
	}

	public static List<String> addColumnsToSelectQuery(DelugeFormBean nview, DelugeFormComponentBean nviewComp,SelectQuery selectQuery) {
		String tableName = nview.getTableName();
		selectQuery.addSelectColumn(new Column(tableName, nview.getPk()));
		selectQuery.addSelectColumn(new Column(tableName, nview.getBasedIDColumn()));
		List<String> selectColumnNames = new ArrayList<>();
		selectColumnNames.add(nview.getPk());
		selectColumnNames.add(nview.getBasedIDColumn());
		// A lookup that points at another component of this form is resolved to that component's
		// column.
		if(nviewComp.isLookup() && nviewComp.getRefNViewComp() != null &&  nview.hasNViewComp(nviewComp.getRefNViewComp())) {
			nviewComp = nview.getNViewCompDetail(nviewComp.getRefNViewComp());
		}
		String columnName = nviewComp != null ? nviewComp.getColumnName() : null;
		// Skipping the based ID column keeps it from being selected twice. The returned names
		// follow the same order as the select columns.
		if(columnName != null && !nview.getBasedIDColumn().equals(columnName)) {
			selectQuery.addSelectColumn(new Column(tableName, columnName));
			selectColumnNames.add(columnName);
		}
		return selectColumnNames;
	}
	
	public static JSONObject getAppInfoHeader(ExecutionReferencer refObj) {
		JSONObject appInfoHeader = new JSONObject();
		try{

			// Each key is added only when its value is non-null, so a null refObj yields an empty
			// object.
			if(refObj != null) {
				Long scopeID = AppCreatorUtil.getZohoSpaceId();
				if(scopeID != null) {
					appInfoHeader.put("scope_id", scopeID);
				}
				Long appID = refObj.getSymbolTable() != null ? refObj.getSymbolTable().getAppID() : null;
				if(appID != null) {
					appInfoHeader.put("app_id", appID);
				}
				Long formID = refObj.getRunTimeForm() != null ? refObj.getRunTimeForm().getFormID() : null;
				if(formID != null) {
					appInfoHeader.put("form_id", formID);
				}
				// This is null when either the external object or its system properties are null.
				Integer actionType = refObj.getExternal() != null ? refObj.getExternal().getSystemProperties() != null ? Integer.valueOf(refObj.getExternal().getSystemProperties().getActionType()) : null : null;
				if(actionType != null) {
					appInfoHeader.put("action_type", actionType);
				}
			}
		}catch(Exception e){
			LOGGER.log(Level.SEVERE, "Exception while adding X-ZOHO-APP-INFO to Invokeurl map :: ", e);

		}
		return appInfoHeader;
	}
	
	public static Object getProperFilePath(Object filePath,CreatorDelugeFileSource delugeDataSource,int compType,boolean isSubformField) {
		JSONObject fileDetails = null;
		// Subform values arrive as a JSON string. A string that is not valid JSON is returned
		// unchanged.
		if(isSubformField && filePath != null) {
			try {
				fileDetails = new JSONObject((String) filePath);
			}catch(JSONException e) {
				return filePath;
			}
		}else if(filePath instanceof JSONObject) {
			fileDetails = (JSONObject) filePath;
		}else {
			return filePath;
		}
		String completeFilePath =  AppCreatorUtil.getFilepath(fileDetails);
		// component type 20 keeps only the image name
		String actualFilePath = compType == 20 ? FormFieldElementUtil.getImageName(completeFilePath) : completeFilePath;
		delugeDataSource.setFileDetails(actualFilePath, fileDetails);
		// Callers get the complete path even when the data source was given only the image name.
		return completeFilePath;
	}
	
	public static boolean isNewLive() {
		HttpServletRequest request = CreatorIAMUtil.getCurrentRequest();
		// Without a current request, execution is treated as live.
		if(request == null) {
			LOGGER.log(Level.SEVERE,"isNewLive() request object is null");
			return true;
		}
		return com.zoho.creator.live.errorhandler.ErrorUtil.isLiveModeRequest(request);
		
	}
	
	public static boolean isFileSizeLimitation() {
		return FeatureUtil.isFeatureEnabled(538);
	}
	
	public static Map<String,Object> loadAndGetBuiltinLimtations() {
		return CreatorUserExecutionDetailsImpl.getInstance().getBuiltInTasksLimitation();
	}
	
	/**
	 * Returns link names of the apps matching the basic exclusion criteria. Duplicate names
	 * collapse in the set, and query failures are logged and rethrown.
	 */
	public static HashSet<String> getAllAppsList() throws Exception{
		HashSet<String> appsList = new HashSet<String>();
		SelectQuery sq =new SelectQueryImpl(new Table("WebApplication"));
		sq.addSelectColumn(new Column("WebApplication","APPLICATION_ID"));
		sq.addSelectColumn(new Column("WebApplication","STATUS"));
		sq.addSelectColumn(new Column("WebApplication","LINK_NAME"));
		sq.setCriteria(AppCreatorUtil.filterBasicExcludableAppsCriteria());
		try{
			DataObject dobj = PopulationUtil.getPersistence().get(sq);
			Iterator<Row> rowItr = dobj.getRows("WebApplication");
			while(rowItr.hasNext()) {
				Row eachRow = rowItr.next();
				String appLinkName = (String) eachRow.get("LINK_NAME");
				appsList.add(appLinkName);
			}
		}catch(DataAccessException e){
			LOGGER.log(Level.SEVERE, "Exception while fetching appsList :: ", e);
			throw e;
		}
		return appsList;
	
	}
	
	/**
	 * True for a subform with custom sorting, or for a bidirectional lookup whose other side is a
	 * custom-sorted subform.
	 */
	private static boolean isPositionColNeeded(RelatedFormComponentBean relComp) throws Exception{
		if(relComp.isSubForm() && relComp.getSortType().intValue() == FormConstants.CUSTOM_SORTING ) {
		return true;
	}else if(relComp.isLookup()) {
		ZCFormField formField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(relComp.getComponentID());
		return formField.isBidirectionalLookup() && formField.getOtherSideComponent().isSubForm() && 
				ZCFormFieldWrapper.getSortType(formField.getOtherSideComponent()).intValue() == FormConstants.CUSTOM_SORTING;
	}
		return false;
	}
	
	/**
	 * Deletes every row of relTableName whose pkColName equals mainPK.
	 */
	public static void deleteOldRelRows(String relTableName, String pkColName, Long mainPK) throws DataAccessException {
		PopulationUtil.getPersistence().delete(ZCCriteria.get(new Column(relTableName, pkColName), mainPK, 0));
	}
	
}

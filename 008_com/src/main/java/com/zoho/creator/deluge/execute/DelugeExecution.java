/*
 * Runs Deluge scripts for one application, named by its owner ZUID and app link, across form load
 * actions, form and subform field actions, workflow pages and user-defined functions. Each entry
 * point resolves a script file ID, loads the script text and builds an ExecutionReferencer from
 * runtime app data, system properties, a DelugeImpl, a client interface, a query interface, a data
 * source, a connection interface and an action restriction. It then runs the script through
 * ExecutionUtil, synchronises the Resultant and closes the referencer's dependencies in a finally
 * block. The getReferencerBasedForm overloads build that referencer from a map of column values or
 * from an existing EntitySet. The static getInputValuesEntity helpers fill in record link ID and
 * primary key defaults before loading the values into a CreatorDelugeDataSource.
 */
package com.zoho.creator.deluge.execute;

import com.adventnet.appcreator.applogs.AppLogsEnums;
import com.adventnet.appcreator.applogs.AppLogsUtil;
import com.adventnet.appcreator.forms.CompositeData;
import com.adventnet.appcreator.newGenerateJS.ClientTaskJSONConstructor;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.appcreator.wel.execute.DelugeImpl;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.message.ClientInterface;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.chain.liveupdate.context.RecordContextResult;
import com.zoho.creator.connections.ConnectionInterfaceImpl;
import com.zoho.creator.deluge.datasource.DataSourceImpl;
import com.zoho.creator.deluge.datasource.SpecialVariableFactoryImpl;
import com.zoho.creator.deluge.live.CreatorDelugeDataSource;
import com.zoho.creator.deluge.live.DelugeSystemProps;
import com.zoho.creator.deluge.live.LiveAppData;
import com.zoho.creator.deluge.livedata.DelugeFileSource;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.deluge.util.ComponentUtil;
import com.zoho.creator.deluge.util.DelugeCommonUtil;
import com.zoho.creator.deluge.util.DelugeConstants;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.deluge.util.ErrorUtil;
import com.zoho.creator.edit.application.deluge.AppVariableUtil;
import com.zoho.creator.edit.application.deluge.ApplicationVariableStore;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.application.deluge.VariableStore;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.page.object.PageVariableStore;
import com.zoho.deluge.datasource.DataSource;
import com.zoho.deluge.error.ExecutionException;
import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.deluge.execute.Resultant;
import com.zoho.deluge.livedata.Entity;
import com.zoho.deluge.livedata.EntitySet;
import com.zoho.deluge.livedata.RunTimeApp;
import com.zoho.deluge.livedata.RunTimeForm;
import com.zoho.deluge.livedata.SystemProperties;
import com.zoho.deluge.query.MickyImpl;
import com.zoho.deluge.query.Table;
import com.zoho.deluge.util.Util;

import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class DelugeExecution {
	
	public static Logger logger = Logger.getLogger(DelugeExecution.class.getName());
	
	/**
	 * Owner ZUID and app link of the application. Every lookup of the app bean and of scripts uses
	 * them; they are set only by the constructor.
	 */
	public Long ownerZUID;
	public String applink;
	
	/**
	 * Package-private; callers outside the package go through getInstance.
	 */
	DelugeExecution(Long ownerZUID, String applink) {
		this.ownerZUID = ownerZUID;
		this.applink = applink;
	}
	
	/**
	 * Returns a new instance on each call, with no caching, so each caller gets its own owner and
	 * app link pair.
	 */
	public static DelugeExecution getInstance(Long ownerZUID,String applink) {
		return new DelugeExecution(ownerZUID, applink);
	}

	/**
	 * Shared final step for the form-based entry points: execute, optionally attach loggers, then
	 * synchronise. Only the input-workflow path passes a record context; the other callers pass
	 * null and skip logging.
	 */
	public Resultant executeScript(FormRecordContext formrecordContext,ExecutionReferencer referencer, String script, String formCompLink, int actionType) throws Exception{
		Resultant resultant = ExecutionUtil.executeScript(referencer, script);
		if(formrecordContext != null){ // if not null, then it is called in input workflows.
			DelugeCommonUtil.addLogger(resultant, formrecordContext, formCompLink,actionType);
		}
		// Synchronisation runs after the loggers are attached, so whatever it handles already
		// includes the logger entries.
		ExecutionUtil.doAllSyncronization(resultant);
		return resultant;
	}
	
	
	/**
	 * Looks up the on-load script by form link and action type, builds a form-based referencer
	 * from the supplied field values, and runs the script without a record context.
	 */
	public Resultant executeOnLoadAction(String formLinkName,int actionType,HashMap<String,Object> systemProps,Map<String,Object> formDetails) throws Exception {
		Long fileID = DelugeCommonUtil.getFormActionScript(ownerZUID,applink,formLinkName, actionType);
		String script = DelugeCommonUtil.getScript(fileID, ownerZUID);
		ExecutionReferencer referencer = null;
		try{
			referencer = getReferencerBasedForm(actionType,formLinkName,systemProps,formDetails);
			referencer.setFileID(fileID);
			// The referencer gets the file ID before execution so the run is tied to the script's
			// file.
			return executeScript(null,referencer, script, null, actionType);
		}
		finally{
			// Runs on success and on failure; the referencer is still null here if building it
			// threw.
			ExecutionUtil.closeDependencies(referencer);
		}
	}
	
	
	/**
	 * Runs a field-level workflow action for a record being submitted or updated. It keeps running
	 * totals of statements executed and time taken in the shared FormRecordContext, and turns a
	 * script failure into an error message on the record result plus an app log entry.
	 */
	public void executeOnFormCompUpdate(App_Workflow_Actions wfAction, FormRecordContext formRecordContext,
												String formCompLink,ZCFormField formComp, int actionTypeInt) throws Exception {
		ZCForm form = formRecordContext.getMainContext().getForm();
		ExecutionReferencer referencer = null;
		Resultant resultant = null;
		try {
			referencer = ExecutionUtil.getReferencerObject(formRecordContext, null, actionTypeInt);
		    Long fileID;
		    String script;
			// With no component link, the script comes from the workflow action's custom process
			// ID, and the field's label name then serves as the component link for logging.
			// Otherwise the script is looked up by form link, component link and action type.
			if(formCompLink == null) {
		    	fileID = wfAction.getCustomProcessId();
		    	referencer.setFileID(fileID);
		    	script = DelugeCommonUtil.getScript(fileID, ownerZUID);
		    	formCompLink = formComp.getLabelName();
		    }
		    else{
		    	fileID = DelugeCommonUtil.getFormOrSubFormCompActionScript(ownerZUID,applink, form.getFormLinkName(),formCompLink,null,actionTypeInt);
		    	referencer.setFileID(fileID);
		    	script = DelugeCommonUtil.getScript(fileID, ownerZUID);
		    }
			// With the new limit mode on, the resultant starts from the statement count already
			// stored for this action type.
			if(WorkflowUtil.isNewWorkflowLimitEnabled()){
				referencer.getResultant().setTotalStatements(formRecordContext.getTotalDelugeLineExecuted(actionTypeInt));
			}
			// The variable store is keyed by file ID; the second argument depends on whether the
			// action type is an update-restricted action.
			VariableStore variableStore = AppVariableUtil.getVariableStoreForExec(fileID, DelugeUtil.isUpdateRestrictedActions(actionTypeInt));
			referencer.setSpecialVariableFactory(SpecialVariableFactoryImpl.getExecutionInstance(variableStore));
			// Carries the blueprint function statement count from the context into this run; it is
			// written back after the run so later actions continue from it.
			referencer.getResultant().setBlueprintFunctionStatementCount(formRecordContext.getBlueprintFunctionStatementCount());
			Long startingTime = System.currentTimeMillis();
		    resultant = executeScript(formRecordContext, referencer, script, formCompLink, actionTypeInt);
			// New limit mode stores the resultant's count as is because it was seeded with the
			// earlier total. Otherwise this run's count is added: stored 40 plus 10 executed gives
			// 50.
			if(WorkflowUtil.isNewWorkflowLimitEnabled()){
				formRecordContext.setTotalDelugeLineExeucted(actionTypeInt, resultant.getTotalStatements());
			}
			else{
				formRecordContext.setTotalDelugeLineExeucted(actionTypeInt, formRecordContext.getTotalDelugeLineExecuted(actionTypeInt)+resultant.getTotalStatements());
			}
	
			formRecordContext.setBlueprintFunctionStatementCount(resultant.getBlueprintFunctionStatementCount());
			try {
				// Integer division by 60000 gives whole minutes: 90000 ms adds 1, and any run
				// under 60000 ms adds 0 to the stored total.
				Long totalTimeTaken = (System.currentTimeMillis() - startingTime)/60000;
				formRecordContext.setTotalExecutionTimeTaken( actionTypeInt , (formRecordContext.getTotalExecutionTimeTaken(actionTypeInt)+totalTimeTaken));
				WorkflowUtil.printLoggerFileIDTimeTaken(totalTimeTaken,fileID);
			}
			catch (Exception e) {
				logger.log(Level.SEVERE,"ERROR IN WORKFLOW TIMETAKEN ::::",e);
			}
			// The limit is checked against the count stored under the action's custom process type
			// and is only logged here; execution is not stopped.
			if(formRecordContext.getTotalDelugeLineExecuted(wfAction.getCustomProcessType()) > WorkflowUtil.getPlanWorkflowLimit()) {
				logger.log(Level.SEVERE,"WORKFLOW EXECUTION LIMIT EXECEEDED ::: Form Name :: {0} "
										+ ":::Event type {1}::: Action Type ::  {2} :::: Total Count :: {3} "
										, new Object[]{form.getFormLinkName(),wfAction.getType(),wfAction.getCustomProcessType(),formRecordContext.getTotalDelugeLineExecuted(wfAction.getCustomProcessType())});
			}
		}
		finally {
			ExecutionUtil.closeDependencies(referencer);
		}
		// Reached only when executeScript returned normally, so the resultant is set.
		if (resultant.isFailure()) {
			ExecutionException eex  = resultant.getExecException();
			// An execution exception with error code 999 is rethrown as is, instead of being
			// turned into a user-facing error message.
			if(eex.getErrorCode() == 999){
				throw eex;
			}
			String headerMsg;
			// Field and subform actions include the field label in the header message; other
			// action types use the action-only header.
			if(!DelugeUtil.isFormCompAction(actionTypeInt) && !DelugeUtil.isSubFormAction(actionTypeInt)) {
				headerMsg = DelugeCommonUtil.getHeaderMsg(actionTypeInt, Boolean.FALSE);
			}
			else {
				headerMsg = DelugeCommonUtil.getHeaderMsg(actionTypeInt, formComp.getLabelName(), Boolean.FALSE);
			}
			Long appID = formRecordContext.getMainContext().getApplicationId();
			// Whether the user is an admin is passed to the error message generator along with the
			// header.
			boolean isAdminUser = BasicExecutionUtil.isAdminUser((SystemProperties)resultant.getSystemProps(), appID);
			String errorMsg = ErrorUtil.generateErrorMessage(eex,isAdminUser,headerMsg);
			RecordContextResult recordContextResult = formRecordContext.getRecordContextResult();
			// The error message goes on the record context's update results, where the caller of
			// this form submission reads it.
			recordContextResult.getOnUpdateResults().setErrorMsg(errorMsg);
			JSONArray resultantArray = new JSONArray();
			if (resultant.getLoggers() != null) {
				ClientTaskJSONConstructor.getJSONArray(resultantArray, resultant.getLoggers() ,formComp.getLabelName(), actionTypeInt, appID);
			}
			// Collects the "infoValue" of each logger JSON object under the single key "Log". Each
			// match overwrites the previous one, so the last logger with an info value is what
			// reaches the app log.
			HashMap ErrorMap = new HashMap();
			for (int i=0;i<resultantArray.length();i++)
			{
			    JSONObject json = resultantArray.getJSONObject(i);
			    Iterator<String> keys = json.keys();
			    while(keys.hasNext())
			    {
			    	String key = (String) keys.next();
			    	if(key.equals("infoValue")) {
			    		ErrorMap.put("Log", json.get(key));
			    		break;
			    	}
			    }
			}
			// The int action type is mapped to the app-log enum so the failure is logged against
			// the form, the field and the action.
			AppLogsEnums.ActionType action = AppLogsEnums.ActionType.fromIntValue(actionTypeInt);
			AppLogsUtil.formFieldActionLog(form.getApplicationId(), form.getFormId(), formComp.getFormComponentId(), action, eex, ErrorMap);
		  }
	}
	

	
	/**
	 * Runs a field action in a form or in a subform. The script is found by form, field and
	 * subform field link, and the referencer comes from the overload that also handles subform row
	 * actions.
	 */
	public Resultant executeFormOrSubFormCompAction(String formLinkName, String formCompLinkName, String subFormCompLinkName,HashMap<String,Object> systemProps,Map<String,Object> formDetails, int actionType) throws Exception {
		Long fileID = DelugeCommonUtil.getFormOrSubFormCompActionScript(ownerZUID,applink, formLinkName, formCompLinkName,subFormCompLinkName,actionType);
		String script = DelugeCommonUtil.getScript(fileID, ownerZUID);
		ExecutionReferencer referencer = null;
		try{
			referencer = getReferencerBasedForm(actionType,formLinkName,formCompLinkName,systemProps,formDetails);		
			referencer.setFileID(fileID);
			return executeScript(null,referencer, script, null, actionType);
		}
		finally {
			ExecutionUtil.closeDependencies(referencer);
		}
	}
	
	/**
	 * Runs a workflow page script found by app link name and page link, with app and page
	 * variables loaded into the referencer before execution.
	 */
	public Resultant executeWorkflowPage(String wfPageLink,HashMap<String, Object> systemProps, PageVariableStore pageVariableStore) throws Exception {
		
		logger.log(Level.SEVERE,"---Deluge--flow--executeWorkflowPage11----");
		
		ExecutionReferencer referencer = null;
		try {
			
			// The owner ZUID is converted to a String by concatenation with an empty string, as
			// BeanCreationUtil and ExecutionUtil take it as a String.
			referencer = ExecutionUtil.getReferencerBasedApp(ownerZUID+"", applink, systemProps);
		
			DelugeAppBean appBean = (DelugeAppBean) BeanCreationUtil.getAppBean(ownerZUID+"", applink);
			
			Long fileID = DelugeCommonUtil.getWorkflowPageScript(appBean.getAppLinkName(), wfPageLink);
			
			referencer.setFileID(fileID);
			
			String script = DelugeCommonUtil.getScript(fileID, ownerZUID);
			
			// App variables for the page's file ID are loaded together with the caller's page
			// variables, so both are visible to the script.
			ApplicationVariableStore appVariableStore = AppVariableUtil.getVariableStoreForExec(fileID, Boolean.TRUE);
			ExecutionUtil.loadAppAndPageVariables(referencer, appVariableStore, pageVariableStore);
			
			Resultant resultant = ExecutionUtil.executeWorkflowPageScript(referencer, script);
			ExecutionUtil.doAllSyncronization(resultant);
			return resultant;
		}
		finally {
			ExecutionUtil.closeDependencies(referencer);
		}
	}

	
	/**
	 * Runs a workflow page by workflow ID, optionally streaming output to a writer and continuing
	 * an earlier statement count.
	 */
	public Resultant executeWorkflowPage(Long workflowId, HashMap<String, Object> systemProps,
										PageVariableStore pageVariablesStore,int noOfStatementsExecuted,Writer writer) throws Exception {
	
		logger.log(Level.SEVERE,"---Deluge--flow--executeWorkflowPage22----");
		
		ExecutionReferencer referencer = null;
		try {
			referencer = ExecutionUtil.getReferencerBasedApp(ownerZUID+"", applink, systemProps);
			
			if(writer != null) {
				referencer.getResultant().setResponseWriter(writer);
			}
			// Seeding the statement count lets a caller that already ran statements keep one
			// running total across executions.
			referencer.getResultant().setTotalStatements(noOfStatementsExecuted);
			
			ApplicationVariableStore appVariableStore = AppVariableUtil.getVariableStoreForExec(workflowId, Boolean.TRUE);
			ExecutionUtil.loadAppAndPageVariables(referencer, appVariableStore, pageVariablesStore);
			// When no file ID is mapped to the workflow (lookup returns 0), the workflow ID itself
			// is used as the file ID for the script.
			Long fileID = FilePopulationUtil.getFileID(workflowId);
			if(fileID == 0){
				fileID = workflowId;
			}
			referencer.setFileID(fileID);
			String script = DelugeCommonUtil.getScript(fileID, ownerZUID);
			Resultant resultant = ExecutionUtil.executeWorkflowPageScript(referencer, script);
			ExecutionUtil.doAllSyncronization(resultant);
			return resultant;
		}
		finally {
			ExecutionUtil.closeDependencies(referencer);
		}
	}
	
	/**
	 * Runs a user-defined function by ID with positional argument values, taking the script text
	 * and return type from the function's stored details.
	 */
	public Resultant executeFunction(Long functionid,HashMap<String, Object> systemProps, List<Object> argVals) throws Exception {
		ExecutionReferencer referencer = null;
		try{
			referencer = ExecutionUtil.getReferencerBasedApp(ownerZUID+"", applink, systemProps);
			Hashtable<String,Object> functionDetail = DelugeUtil.getUserDefinedFunctionDetailsFromFile(ownerZUID,functionid);
			String returnType = (String)functionDetail.get("returnType");
			// The declared return type and function ID go on the workflow result, where the
			// function's return value is handled.
			referencer.getWfResult().setReturnType(returnType);
			referencer.getWfResult().setCallFunctionId(functionid);
			String script = (String)functionDetail.get("executeContent");
			// The variable store comes from the file ID mapped to the function, not from the
			// function ID.
			VariableStore variableStore = AppVariableUtil.getVariableStoreForExec(FilePopulationUtil.getFileIDForFunction(functionid), false);
			referencer.setSpecialVariableFactory(SpecialVariableFactoryImpl.getExecutionInstance(variableStore));
			Resultant resultant =  ExecutionUtil.executeCustomWorkflow(referencer, script, argVals);
			ExecutionUtil.doAllSyncronization(resultant);
			return resultant;
		}
		finally {
			ExecutionUtil.closeDependencies(referencer);
		}
	}
	
	/**
	 * Resolves the form bean by link name from the app bean and delegates to the FormBean
	 * overload.
	 */
	public ExecutionReferencer getReferencerBasedForm(Integer actionType, String formLinkName, HashMap<String, Object> systemProps, Map<String, Object> formDetails) throws Exception {
		DelugeAppBean symbolTable = (DelugeAppBean) BeanCreationUtil.getAppBean(ownerZUID+"", applink);
		FormBean formBean = symbolTable.getFormBean(formLinkName);
		return getReferencerBasedForm(actionType, formBean, systemProps, formDetails);
	}
	
	/**
	 * Builds a referencer for a form from a map of field values. The map gets a primary key
	 * placeholder, is loaded into a CreatorDelugeDataSource, and the referencer's current form is
	 * the runtime form with this form's ID.
	 */
	public ExecutionReferencer getReferencerBasedForm(Integer actionType, FormBean formBean, HashMap<String, Object> systemProps, Map<String, Object> formDetails) throws Exception {
		
		Long time = System.currentTimeMillis();
		
		DelugeAppBean symbolTable = (DelugeAppBean) BeanCreationUtil.getAppBean(ownerZUID+"", applink);
		
		time = System.currentTimeMillis() - time;
		
		// Logs the number of digits in the elapsed milliseconds and the value itself; for 153 ms
		// that is 3 and 153.
		logger.log(Level.SEVERE,"executionTime : appbean :{0} :: {1}",new Object[] {time.toString().length(),time});
		
		DelugeFormBean delugeFormBean = (DelugeFormBean)formBean;
		
		// Stateless forms use a synthetic key name built from the link name, e.g. link "orders"
		// gives "t_orders_pk". When the map has no value for the key, -1L is put in as a
		// placeholder so loading has a key to read.
		String pk = (delugeFormBean.isStatelessForm()) ? "t_"+delugeFormBean.getFormLinkName()+"_pk" : delugeFormBean.getPk();
		if (!formDetails.containsKey(pk)) {
			formDetails.put(pk, -1L);
		}
		CreatorDelugeDataSource liveData = ExecutionUtil.loadColumnValuesToDelugeSource(delugeFormBean, formDetails, symbolTable, actionType);
		RunTimeApp runTimeApp = liveData.getRunTimeApp();
		DelugeFileSource delugeFileSource = liveData.getDelugFileSource();
		DelugeSystemProps sysProp = DelugeSystemProps.getInstance(actionType, systemProps);
		
		// The execution limit is updated on the system properties before the DelugeImpl is built
		// from them.
		ExecutionUtil.updateExecutionLimit(sysProp);
		DelugeImpl external = DelugeImpl.getInstance(sysProp, delugeFileSource);
		ClientInterface clientinterface = new ClientInterfaceImpl(symbolTable.getAppID(), null, sysProp.getAdminZuID(), sysProp);
		MickyImpl qryInterface = new MickyImpl();
		// The data source is built with the DelugeImpl and then set back on it, so this order is
		// required: each needs a reference to the other.
		DataSource datasource = new DataSourceImpl(symbolTable, external);
		external.setDataSource(datasource);
		return ExecutionReferencer.getInstance(symbolTable, runTimeApp, runTimeApp.getForm(formBean.getFormID()), 
				external, clientinterface, qryInterface, datasource,new ConnectionInterfaceImpl(clientinterface.getAppId()),DelugeExecutionRestriction.getInstance(actionType));
	}
	
	/**
	 * Builds a referencer for an inline subform by assembling one Entity by hand from the column
	 * values, instead of going through loadColumnValuesToDelugeSource.
	 */
	public ExecutionReferencer getReferencerForInlineSubForm(Integer actionType,DelugeFormBean delugeFormBean, HashMap<String, Object> systemProps, Map<String, Object> columnValues) throws Exception {
		// Default column values are looked up with this fixed action type, not with the actionType
		// argument. That argument is used only for system properties and restrictions.
		int actionTypeInt = 21;
		DelugeAppBean appBean = (DelugeAppBean)delugeFormBean.getAppBean();
		EntitySet entitySet = EntitySet.getInstance();
		LiveAppData runTimeApp = new LiveAppData(ownerZUID+"", appBean.getAppID());
		Entity entity = new Entity(delugeFormBean.getTableName(), delugeFormBean.getPk());

		HashMap<String,FormComponentBean> formComps = delugeFormBean.getFormComponents();
		Iterator<String> compNames = formComps.keySet().iterator();
		Table table = new Table(delugeFormBean.getTableName());
		while(compNames.hasNext())
		{
			String lableName = compNames.next();
			DelugeFormComponentBean compBean  = (DelugeFormComponentBean)formComps.get(lableName);
			// A label missing from the column values falls back to the component's default value.
			Object value =  columnValues.containsKey(lableName)?columnValues.get(lableName):ComponentUtil.getColumnDefaultValue(actionTypeInt, compBean);
			// An empty string for a subform component becomes null.
			if(compBean.isSubForm() && value != null && value.toString().isEmpty()) {
				value = null;
			}
			// For the record link ID label, the value stored under the record link ID column name
			// wins over the one under the label.
			if (lableName.equals(DataModelConstants.LABEL_RECORDLINKID) && columnValues.containsKey(DataModelConstants.COLUMN_RECORDLINKID))
			{
				value =  columnValues.get(DataModelConstants.COLUMN_RECORDLINKID);
			}
			// From here the key switches from label name to column name; components with no column
			// name are skipped.
			lableName = compBean.getColumnName();
			if(lableName !=null)
			{
				// For relation components, the related table name becomes the key. A value that is
				// non-null, not "-Select-" and not empty, or a non-empty ArrayList, is turned into
				// the related record keys from the "pks" entry of the lookup.
				if(DelugeUtil.isRelComponent(compBean) && compBean.getRelTableName()!=null)
				{

					lableName = compBean.getRelTableName();
					if(value!=null && !value.equals("-Select-") && !value.equals("") || (value instanceof ArrayList && !((List)value).isEmpty()) )//No I18N
					{
						HashMap  valueHash = ExecutionUtil.getRelObject(runTimeApp, compBean, value, false,null);
						if(valueHash!=null)value =  valueHash.get("pks");
					}
				}
				
				// For components of type 29, a value keyed by the current column name wins.
				// Failing that, a value keyed by "othersVal" plus the component ID is used; if
				// neither exists, the value found earlier stays.
				if (compBean.getComponentType().intValue() == 29) {
					if (columnValues.containsKey(lableName)) {
						value = columnValues.get(lableName);
					} else if (columnValues.containsKey("othersVal" + compBean.getComponentID())) {
						value = columnValues.get("othersVal" + compBean.getComponentID());
					}
				}
				// Every column is added except the based-ID column when its value is null.
				if(lableName.equals(delugeFormBean.getBasedIDColumn()) && value!=null || !lableName.equals(delugeFormBean.getBasedIDColumn()) )
				{
					entity.addColumn(Util.convertToColumnValObj(table,lableName , value));
				}
			}
		}
		// Stateful forms also get their primary key column when the caller supplied it.
		if (!delugeFormBean.isStatelessForm() && columnValues.containsKey(delugeFormBean.getPk())) {
			entity.addColumn(Util.convertToColumnValObj(table,delugeFormBean.getPk() , columnValues.get(delugeFormBean.getPk())));
		}
		// The single assembled entity is the whole entity set; the runtime form built from it is
		// added to the app so the referencer's current form exists.
		entitySet.addEntity(entity,true);
		RunTimeForm runTimeForm = BasicExecutionUtil.getRunTimeForm(delugeFormBean.getFormID(), delugeFormBean.getTableName(), entitySet);
		runTimeApp.addForm(runTimeForm);
		SystemProperties sysProp = DelugeSystemProps.getInstance(actionType, systemProps);
		ExecutionUtil.updateExecutionLimit((DelugeSystemProps)sysProp);
		DelugeImpl external = DelugeImpl.getInstance(sysProp);
		ClientInterface clientinterface = new ClientInterfaceImpl(appBean.getAppID(), null, sysProp.getAdminZuID(), sysProp);
		MickyImpl qryInterface = new MickyImpl();
		DataSource datasource = new DataSourceImpl(appBean, external);
		external.setDataSource(datasource);
		return ExecutionReferencer.getInstance(appBean, runTimeApp, runTimeApp.getForm(delugeFormBean.getFormID()), 
				external, clientinterface, qryInterface, datasource,new ConnectionInterfaceImpl(clientinterface.getAppId()),DelugeExecutionRestriction.getInstance(actionType));
	}
	
	/**
	 * Same as the form-based overload but for a field action. It also defaults the record link ID
	 * to an empty string, and for subform row actions it finds the primary key of the row being
	 * acted on.
	 */
	public ExecutionReferencer getReferencerBasedForm(Integer actionType, String formLinkName, String formCompLink, HashMap<String, Object> systemProps, Map<String, Object> formDetails) throws Exception {
		DelugeAppBean symbolTable = (DelugeAppBean) BeanCreationUtil.getAppBean(ownerZUID+"", applink);
		FormBean formBean = symbolTable.getFormBean(formLinkName);
		DelugeFormBean delugeFormBean = (DelugeFormBean)formBean;
		if (!formDetails.containsKey(DataModelConstants.COLUMN_RECORDLINKID)) {
			formDetails.put(DataModelConstants.COLUMN_RECORDLINKID, "");
		}
		String pk = (delugeFormBean.isStatelessForm()) ? "t_"+delugeFormBean.getFormLinkName()+"_pk" : delugeFormBean.getPk();
		if (!formDetails.containsKey(pk)) {
			formDetails.put(pk, -1L);
		}
		CreatorDelugeDataSource liveData = ExecutionUtil.loadColumnValuesToDelugeSource(delugeFormBean, formDetails, symbolTable, actionType);
		RunTimeApp runTimeApp = liveData.getRunTimeApp();
		DelugeFileSource delugeFileSource = liveData.getDelugFileSource();
		SystemProperties sysProp = DelugeSystemProps.getInstance(actionType, systemProps);
		ExecutionUtil.updateExecutionLimit((DelugeSystemProps)sysProp);
		DelugeImpl external = DelugeImpl.getInstance(sysProp, delugeFileSource);
		MickyImpl qryInterface = new MickyImpl();
		DataSource datasource = new DataSourceImpl(symbolTable, external);
		external.setDataSource(datasource); 
		DelugeFormComponentBean compBean = (DelugeFormComponentBean)delugeFormBean.getFormComponentBean(formCompLink);
		ClientInterface clientinterface = new ClientInterfaceImpl(symbolTable.getAppID(), null, sysProp.getAdminZuID(), sysProp);
		// For subform row actions the subform's entity set is read from this runtime app when the
		// subform belongs to the same app, and otherwise from the other app held by the runtime
		// app.
		if(DelugeUtil.isSubFormRowAction(actionType)){
			EntitySet subFormEntitySet;
			if( runTimeApp.getAppID() == compBean.getRefNView().getAppID() ) {
				subFormEntitySet = runTimeApp.getForm(compBean.getRefNViewID()).getEntitySet();
			}
			else {
				subFormEntitySet = runTimeApp.getApp(compBean.getRefNView().getAppID()).getForm(compBean.getRefNViewID()).getEntitySet();
			}
			Entity currentEntity = runTimeApp.getForm(compBean.getFormID1()).getCurrentEntity();
			// The parent record stores its subform row keys under the relation table name; those
			// keys select the row entities to search.
			List<Long> pks = (List<Long>)currentEntity.getValue(compBean.getRelTableName());
			Long currentRowPK = null;
			// The row is matched by comparing its "rowNo" string with formDetails' "rowNo" as a
			// string, e.g. Integer 3 matches "3". With no keys or no match, the row primary key
			// stays null.
			if(!pks.isEmpty()){
				List<Entity> currSubFormEntities = subFormEntitySet.getEntity(pks);
				for(Entity subFormRowEntity : currSubFormEntities) {
					String rowNo = (String)subFormRowEntity.getValue("rowNo");
					if(rowNo.equals(formDetails.get("rowNo").toString())) {
						currentRowPK = subFormRowEntity.getPK();
						break;
					}
				}
			}
			return ExecutionReferencer.getInstance(symbolTable, runTimeApp, runTimeApp.getForm(formBean.getFormID()), 
					external, clientinterface, qryInterface,compBean.getRefNView(), currentRowPK, formCompLink, datasource,new ConnectionInterfaceImpl(clientinterface.getAppId()),DelugeExecutionRestriction.getInstance(actionType));			
		}
		return ExecutionReferencer.getInstance(symbolTable, runTimeApp, runTimeApp.getForm(formBean.getFormID()), 
				external, clientinterface, qryInterface, datasource,new ConnectionInterfaceImpl(clientinterface.getAppId()),DelugeExecutionRestriction.getInstance(actionType));			
	}
	
	/**
	 * Builds system properties from the action type and delegates to the EntitySet overload.
	 */
	public ExecutionReferencer getReferencerBasedForm(Integer actionType, String formLinkName, HashMap<String, Object> systemProps, EntitySet entitySet) throws Exception {
		SystemProperties sysProp = DelugeSystemProps.getInstance(actionType, systemProps);
		return getReferencerBasedForm(formLinkName, sysProp, entitySet);
	}
	
	/**
	 * Like the overload above, but the system properties also carry the given time limit.
	 */
	public ExecutionReferencer getReferencerBasedForm(Integer actionType, String formLinkName, HashMap<String, Object> systemProps, EntitySet entitySet, DelugeConstants.TimeLimit timeLimit) throws Exception {
		SystemProperties sysProp = DelugeSystemProps.getInstance(actionType, systemProps, timeLimit);
		return getReferencerBasedForm(formLinkName, sysProp, entitySet);
	}
	
	/**
	 * Builds a referencer from an existing EntitySet rather than a value map. Group field and
	 * subform entities are added to a fresh LiveAppData before the form's own runtime form.
	 */
	public ExecutionReferencer getReferencerBasedForm(String formLinkName, SystemProperties sysProp, EntitySet entitySet) throws Exception {
		DelugeAppBean symbolTable = (DelugeAppBean) BeanCreationUtil.getAppBean(String.valueOf(ownerZUID), applink);
		FormBean formBean = symbolTable.getFormBean(formLinkName);
		RunTimeApp runTimeApp = new LiveAppData(String.valueOf(ownerZUID),symbolTable.getAppID());
		ExecutionUtil.updateExecutionLimit((DelugeSystemProps)sysProp);
		DelugeImpl external = DelugeImpl.getInstance(sysProp);
		for(String compName : formBean.getFormComponents().keySet()) {
			DelugeFormComponentBean formComp = (DelugeFormComponentBean)formBean.getFormComponentBean(compName);
			// For group fields, all values of that field across the entity set are passed as keys
			// to add the group form's entities.
			if(formComp.isGroupField()) {
				Object[] pks = entitySet.getValues(compName).toArray();
				ExecutionUtil.addGroupEntityToFormData(runTimeApp, pks, formComp.getGroupFormId());
			}
			else if(formComp.isSubForm()) {
				// A failure loading one subform's entities is logged and skipped, so other
				// components and the referencer build still go ahead.
				try {					
					ExecutionUtil.addSubFormEntities(runTimeApp,formComp,entitySet);
				} catch (Exception e) {
					logger.log(Level.SEVERE,"Error while setting entities for subform  :::{0}", compName);
					logger.log(Level.SEVERE,"Exception captured ::::",e);
				}
			}
		}
		
		// The runtime form built from the given entity set is passed straight in as the
		// referencer's current form.
		RunTimeForm runTimeForm = BasicExecutionUtil.getRunTimeForm(formBean.getFormID(), formBean.getTableName(), entitySet);
		runTimeApp.addForm(runTimeForm);
		ClientInterface clientinterface = new ClientInterfaceImpl(symbolTable.getAppID(), null, sysProp.getAdminZuID(), sysProp);
		MickyImpl qryInterface = new MickyImpl();
		DataSource datasource = new DataSourceImpl(symbolTable, external);
		external.setDataSource(datasource);
		// The restriction uses the action type carried by the system properties, since no separate
		// action type is passed to this overload.
		return ExecutionReferencer.getInstance(symbolTable, runTimeApp, runTimeForm, external, clientinterface, qryInterface, datasource,new ConnectionInterfaceImpl(clientinterface.getAppId()),DelugeExecutionRestriction.getInstance(sysProp.getActionType()));			
	}
	
	/**
	 * Prepares a record context's template values for loading into a Deluge data source. It copies
	 * "ID" into the record link ID, uses the context's record link and primary key for the listed
	 * action types, fills defaults, and sets "recID" on composite values for commit actions.
	 */
	public static CreatorDelugeDataSource getInputValuesEntity(FormRecordContext formrecordContext, Integer actionTypeInt) throws Exception {
		LiveUpdateContext mainContext = formrecordContext.getMainContext();
		ZCForm form = mainContext.getForm();
		@SuppressWarnings("unchecked")
		Map<String,Object> columnValues = formrecordContext.getWorkflowTemplateVars();
		if(columnValues.containsKey("ID")){
			columnValues.put(DataModelConstants.COLUMN_RECORDLINKID, columnValues.get("ID"));
		}
		// Commit, delete and action type 10, plus action type 5 on an update, take the record link
		// ID and primary key from the context, overriding any "ID" copy made just above.
		if (DelugeUtil.isCommitAction(actionTypeInt)||DelugeUtil.isDeleteAction(actionTypeInt) || (actionTypeInt == 10) ||
			(mainContext.isUpdate() && (actionTypeInt == 5))) {
			columnValues.put(DataModelConstants.COLUMN_RECORDLINKID, formrecordContext.getRecordLinkId());
			columnValues.put(form.getPKColumnName(), formrecordContext.getRecordPKId());
		}
		// Defaults match the form-based referencer: an empty record link ID and -1L for a missing
		// primary key.
		if (!columnValues.containsKey(DataModelConstants.COLUMN_RECORDLINKID)) {
			columnValues.put(DataModelConstants.COLUMN_RECORDLINKID, "");
		}
		if (!columnValues.containsKey(form.getPKColumnName())) {
			columnValues.put(form.getPKColumnName(), -1L);
		}
		
		// For commit actions each composite field whose column has a saved record ID in the
		// updated row gets that ID as "recID". Empty or missing composite values are left as they
		// are.
		if(DelugeUtil.isCommitAction(actionTypeInt)) {
			Row updatedRow = (Row)formrecordContext.getUpdatedRow();
			Iterator<ZCFormField> fields = form.getCompositeFields().iterator();
			while(fields.hasNext()) {
				ZCFormField field = fields.next();
				String columnName = field.getColumnName();
				String labelName = field.getLabelName();
				CompositeData val = (CompositeData) columnValues.get(labelName);
				Long recId = (Long)updatedRow.get(columnName);
				if(recId != null && val != null && !val.isValEmpty()) {
					val.setCD("recID",recId.toString());
					columnValues.put(labelName, val);
				}
			}
		}
		DelugeAppBean appBean = ExecutionUtil.getAppBean(formrecordContext);
		DelugeFormBean formBean = (DelugeFormBean) appBean.getFormBean(form.getFormLinkName());
		return ExecutionUtil.loadColumnValuesToDelugeSource(formBean, columnValues, appBean, actionTypeInt);
	}
	
	/**
	 * Hashtable variant for callers without a record context. For commit, delete and action type
	 * 10 the record link ID is taken from "ID".
	 */
	public static CreatorDelugeDataSource getInputValuesEntity(ZCForm form,@SuppressWarnings("rawtypes") Hashtable columnValues, Integer actionTypeInt) throws Exception {
		if(columnValues.containsKey("ID")){
			columnValues.put(DataModelConstants.COLUMN_RECORDLINKID, columnValues.get("ID"));
		}
		if (DelugeUtil.isCommitAction(actionTypeInt)||DelugeUtil.isDeleteAction(actionTypeInt)||(actionTypeInt == 10)) {
			columnValues.put(DataModelConstants.COLUMN_RECORDLINKID, columnValues.get("ID"));
		}
		if (!columnValues.containsKey(DataModelConstants.COLUMN_RECORDLINKID)) {
			columnValues.put(DataModelConstants.COLUMN_RECORDLINKID, "");
		}
		if (!columnValues.containsKey(form.getPKColumnName())) {
			columnValues.put(form.getPKColumnName(), -1L);
		}
		// The app bean is resolved from the "System.adminZUID" entry in the column values and the
		// form's application link name, so that entry must be present.
		DelugeAppBean appBean = ExecutionUtil.getAppBean(columnValues.get("System.adminZUID").toString(), form.getApplication().getApplicationLinkName());
		DelugeFormBean formBean = (DelugeFormBean) appBean.getFormBean(form.getFormLinkName());
		return ExecutionUtil.loadColumnValuesToDelugeSource(formBean, columnValues, appBean, actionTypeInt);
	}
}

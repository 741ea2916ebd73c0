/*
 * Runs Deluge scripts for forms, fields, subform rows, workflow pages and user-defined functions
 * of one application, and turns their results into client-side JavaScript or JSON. Each execute
 * method finds the script's file ID from form, field or page metadata and loads the text through
 * getScript. It then builds an ExecutionReferencer from the form values with one of the
 * getReferencerBasedForm variants, runs it through ExecutionUtil and synchronises the result. The
 * instance holds the owner ZUID and application link name its lookups use. Record-context runs
 * copy logs, alerts and errors into the context's result, and static helpers build lookup display
 * values, clear tasks and lookup criteria.
 */
package com.zoho.creator.deluge.execute;

import com.adventnet.appcreator.applogs.AppLogsEnums;
import com.adventnet.appcreator.applogs.AppLogsUtil;
import com.adventnet.appcreator.forms.CompositeData;
import com.adventnet.appcreator.newGenerateJS.ClientTaskJSONConstructor;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.appcreator.wel.execute.DelugeImpl;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.message.ClientInterface;
import com.adventnet.workengine.message.FieldDetails;
import com.zoho.creator.cda.dbtype.Time;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.chain.liveupdate.context.RecordContextResult;
import com.zoho.creator.deluge.datasource.DataSourceImpl;
import com.zoho.creator.deluge.live.DelugeSystemProps;
import com.zoho.creator.deluge.live.LiveAppData;
import com.zoho.creator.deluge.live.LiveFormData;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.deluge.populate.PlatformFilePopulationUtil;
import com.zoho.creator.deluge.util.ComponentUtil;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.deluge.util.ErrorUtil;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.SubFormCompFileAction;
import com.zoho.creator.live.util.SelectOptionsHandler;
import com.zoho.creator.live.util.WorkflowVars;
import com.zoho.creator.live.util.ZiaService;
import com.zoho.creator.metaobject.CmnDBMetaManager;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCPage;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.service.util.CommonAppUtil;
import com.zoho.deluge.datasource.DataSource;
import com.zoho.deluge.error.ExecutionException;
import com.zoho.deluge.execute.EvalExpression;
import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.deluge.execute.Resultant;
import com.zoho.deluge.livedata.Entity;
import com.zoho.deluge.livedata.EntitySet;
import com.zoho.deluge.livedata.RunTimeApp;
import com.zoho.deluge.livedata.RunTimeForm;
import com.zoho.deluge.livedata.SystemProperties;
import com.zoho.deluge.query.MickyImpl;
import com.zoho.deluge.syntax.DelugeSyntaxes;
import com.zoho.deluge.util.Util;
import com.zoho.workengine.parser.symbolTable.NView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance is bound to an owner ZUID and an application link name. The static members take
 * everything they need as parameters and do not read these fields.
 */
public class DelugeExecution
{
	private static Logger logger = Logger.getLogger(DelugeExecution.class.getName());
	/**
	 * Used as ownerZUID + "" for bean and form lookups, so a null value would be looked up as the
	 * text "null".
	 */
	public Long ownerZUID =  null;
	public String applink =  null;
	
	DelugeExecution(Long ownerZUID,String applink){
		this.ownerZUID = ownerZUID;
		this.applink = applink;
	}
	/**
	 * Returns a new instance on every call; nothing is cached between callers.
	 */
	public static DelugeExecution getInstance(Long ownerZUID,String applink){
		return new DelugeExecution(ownerZUID,applink);
	}
	/**
	 * Builds the runtime entity for the record being processed from the context's workflow
	 * template variables. It fills in the record link ID, the PK and the composite record IDs
	 * before conversion, and writes them into the map that getWorkflowTemplateVars returned.
	 */
	public static RunTimeApp getInputValuesEntity(FormRecordContext formrecordContext,Integer actionTypeInt) throws Exception { 
		LiveUpdateContext mainContext = formrecordContext.getMainContext();
		ZCForm form = mainContext.getForm();
    
   	 	Map<String,Object> columnValues = formrecordContext.getWorkflowTemplateVars();
   	 	if(columnValues.containsKey("ID")){//sub form row returns ID as a field
   	 		columnValues.put(DataModelConstants.COLUMN_RECORDLINKID, columnValues.get("ID"));
   	 	}
   	 	// For commit and delete actions, for action type 10, and for action 5 while the main
   	 	// context is an update, the context's own record link ID and PK replace whatever the map
   	 	// held. This also overrides the value copied from "ID" just above.
   	 	if(DelugeUtil.isCommitAction(actionTypeInt) || DelugeUtil.isDeleteAction(actionTypeInt) || ( actionTypeInt == 10 ) || (mainContext.isUpdate() && actionTypeInt == 5)){
   	 		columnValues.put(DataModelConstants.COLUMN_RECORDLINKID, formrecordContext.getRecordLinkId());
   	 		columnValues.put(form.getPKColumnName(), formrecordContext.getRecordPKId());
   	 	}
   	 	// Defaults keep both keys present for conversion: an empty string for a missing record
   	 	// link ID and -1 for a missing PK. -1 is the same placeholder the referencer builders
   	 	// below insert.
   	 	if(!columnValues.containsKey(DataModelConstants.COLUMN_RECORDLINKID)){
   	 		columnValues.put(DataModelConstants.COLUMN_RECORDLINKID, "");
   	 	}
   	 	if(!columnValues.containsKey(form.getPKColumnName())){
   	 		columnValues.put(form.getPKColumnName(), -1L);
   	 	}
   	 	if(DelugeUtil.isCommitAction(actionTypeInt)){//set the record id of composite fields from the updated row
   	 		Row updatedRow = formrecordContext.getUpdatedRow();
   	 		Iterator<ZCFormField> fields = form.getCompositeFields().iterator();
   	 		while(fields.hasNext()){
   	 			ZCFormField field = fields.next();
   	 			if(!field.isSystemField()){
   	 				String columnName = field.getColumnName();
   	 				String labelName = field.getLabelName();
   	 				CompositeData val = (CompositeData) columnValues.get(labelName);
   	 				// The cast expects the updated row to hold a Long in each composite column,
   	 				// and getUpdatedRow must return a row for commit actions.
   	 				Long recId = (Long)updatedRow.get(columnName);
   	 				// A composite value gets the stored row ID under "recID" only when the row has
   	 				// an ID and the value exists and is not empty. Other composite entries are
   	 				// left unchanged.
   	 				if(recId != null && val != null && !val.isValEmpty())
   	 				{
   	 					val.setCD("recID", recId.toString());
   	 					columnValues.put(labelName,val);
   	 				}
   	 			}
   	 		}
   	 	}
		// The app bean comes from the record context, and the form bean is looked up in it by the
		// form's link name; convertValuesToEntity then turns the prepared map into the RunTimeApp.
		DelugeAppBean appBean = ExecutionUtil.getAppBean(formrecordContext);
		DelugeFormBean formBean = (DelugeFormBean) appBean.getFormBean(form.getFormLinkName());
		return ExecutionUtil.convertValuesToEntity(formBean,columnValues,appBean,appBean.getOwnerZUID(),actionTypeInt);
	}
	
	/**
	 * Same preparation as the context overload, but it works on a caller-supplied Hashtable, which
	 * is changed in place. The app bean is found through the "System.adminZUID" entry, so that key
	 * must be present or toString throws.
	 */
	public static RunTimeApp getInputValuesEntity(ZCForm form,Hashtable columnValues,Integer actionTypeInt) throws Exception { 
   	 	if(columnValues.containsKey("ID")){//sub form row returns ID as a field
   	 		columnValues.put(DataModelConstants.COLUMN_RECORDLINKID, columnValues.get("ID"));
   	 	}
   	 	// Here the record link ID is taken from the map's own "ID" entry, cast to Long. If there
   	 	// is no "ID" entry, Hashtable.put with a null value throws NullPointerException.
   	 	if(DelugeUtil.isCommitAction(actionTypeInt) || DelugeUtil.isDeleteAction(actionTypeInt) || ( actionTypeInt == 10 )){
   	 		columnValues.put(DataModelConstants.COLUMN_RECORDLINKID, (Long)columnValues.get("ID"));
   	 	}
   	 	if(!columnValues.containsKey(DataModelConstants.COLUMN_RECORDLINKID)){
   	 		columnValues.put(DataModelConstants.COLUMN_RECORDLINKID, "");
   	 	}
   	 	if(!columnValues.containsKey(form.getPKColumnName())){
   	 		columnValues.put(form.getPKColumnName(), -1L);
   	 	}
		// The admin ZUID from the values and the form's application link name pick the app bean;
		// the form bean is then looked up by form link name.
		DelugeAppBean appBean = ExecutionUtil.getAppBean(columnValues.get("System.adminZUID").toString(),form.getApplication().getApplicationLinkName());
		DelugeFormBean formBean = (DelugeFormBean) appBean.getFormBean(form.getFormLinkName());
		return ExecutionUtil.convertValuesToEntity(formBean,columnValues,appBean,appBean.getOwnerZUID(),actionTypeInt);
	}
	/**
	 * Runs the script with a prepared referencer and copies loggers and commit results into the
	 * record context when one is given. It then synchronises. Callers without a record pass null
	 * and skip only the addLogger step.
	 */
	public Resultant executeScript(FormRecordContext formrecordContext,ExecutionReferencer referencer,String script, String formCompLink, int actionType) throws Exception {
		Resultant resultant = ExecutionUtil.executeScript(referencer,script);
		if(formrecordContext != null){
			addLogger(resultant, formrecordContext,formCompLink,actionType);
		}
		// Failure is not checked here; it stays inside the returned Resultant, and callers read
		// isFailure themselves.
		ExecutionUtil.doAllSyncronization(resultant);
		return resultant;
	}
	/**
	 * Finds the form's file ID for the action type and loads that script. It builds a form
	 * referencer from the system properties and form details, then runs it without a record
	 * context.
	 */
	public Resultant executeOnLoadAction(String formLinkName,int actionType,HashMap<String, Object> systemProps, Map<String,Object> formDetails) throws Exception {
		Long fileID = getFormActionScript(formLinkName, actionType);
		String script = getScript(fileID, ownerZUID);
		ExecutionReferencer referencer = getReferencerBasedForm(actionType, formLinkName, systemProps, formDetails);
		// The file ID is set on the referencer before execution so the run is tied to the file the
		// script came from.
		referencer.setFileID(fileID);
		Resultant resultant = executeScript(null, referencer, script, null, actionType);
		return resultant;
	}
	
	/**
	 * Runs either a workflow's on-update script (when formCompLink is null) or a field's own
	 * action script inside a record context. It keeps the context's per-action statement count and
	 * elapsed time. On failure it writes the error into the context's on-update results and
	 * records an app log entry.
	 */
	public void executeOnFormCompUpdate(App_Workflow_Actions wfAction,FormRecordContext formRecordContext,String formCompLink,ZCFormField formComp,int actionTypeInt) throws Exception {
		ZCForm form = formRecordContext.getMainContext().getForm();
		ExecutionReferencer referencer = ExecutionUtil.getReferencerObject(formRecordContext, null, actionTypeInt);
		String script = null;
		Long fileID = 0L;
    // In the workflow branch the script comes from the workflow action, from common DB metadata
    // when that flow is active. The field's label name then becomes formCompLink for the logging
    // that follows.
    if(formCompLink == null){//on update workflow
      fileID = wfAction.getCustomProcessId();
      referencer.setFileID(fileID);
      script = getScript(fileID, ownerZUID);
      if (PlatformFilePopulationUtil.isCommonDBFlow()) {
        script = CmnDBMetaManager.getWorkflowScript(wfAction, form.getLinkName());
      } else {
        script = getScript(fileID, ownerZUID);
      }
      formCompLink = formComp.getLabelName();
    }
	  else {//on update script of field
			// The field branch passes a null subform link, so getFormOrSubFormCompActionScript
			// returns the field's own action file ID.
			fileID = getFormOrSubFormCompActionScript(form.getFormLinkName(), formCompLink,null,actionTypeInt);
			referencer.setFileID(fileID);
			script = getScript(fileID, ownerZUID);
	  }
		// In the newer limit mode the stored total is seeded into the resultant before the run,
		// and the resultant's total replaces it afterwards. In the older mode the script's own
		// count is added to the stored total; for example, stored 120 plus 30 statements gives
		// 150.
		if(WorkflowUtil.isNewWorkflowLimitEnabled()){
			referencer.getResultant().setTotalStatements(formRecordContext.getTotalDelugeLineExecuted(actionTypeInt));
		}
		
		Long startingTime = System.currentTimeMillis();
		Resultant resultant = executeScript(formRecordContext, referencer, script, formCompLink, actionTypeInt);
		if(WorkflowUtil.isNewWorkflowLimitEnabled()){
			formRecordContext.setTotalDelugeLineExeucted(actionTypeInt, resultant.getTotalStatements());
		}
		else{
			formRecordContext.setTotalDelugeLineExeucted(actionTypeInt, formRecordContext.getTotalDelugeLineExecuted(actionTypeInt) + resultant.getTotalStatements());
		}
		try {
			// Elapsed milliseconds are divided by 60,000 with integer division, giving whole
			// minutes: 90,000 ms adds 1, and anything under 60,000 ms adds 0. Errors in this
			// bookkeeping are only logged and do not skip the failure handling below.
			Long totalTimeTaken = (System.currentTimeMillis()-startingTime)/(1000*60);
			formRecordContext.setTotalExecutionTimeTaken(actionTypeInt, formRecordContext.getTotalExecutionTimeTaken(actionTypeInt) + totalTimeTaken);
			WorkflowUtil.printLoggerFileIDTimeTaken(totalTimeTaken,fileID);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "ERROR IN WORKFLOW TIMETAKEN");
		}
		// The total is read for the workflow action's custom process type, which need not equal
		// actionTypeInt. Exceeding the plan limit is only logged and does not stop the method.
		if(formRecordContext.getTotalDelugeLineExecuted(wfAction.getCustomProcessType())>WorkflowUtil.getPlanWorkflowLimit()){
			logger.log(Level.SEVERE, "WORKFLOW EXECUTION LIMIT EXECEEDED ::: Form Name :: {0} :::Event type {1}::: Action Type ::  {2} :::: Total Count :: {3} ", new Object[]{form.getFormLinkName(),wfAction.getType(),wfAction.getCustomProcessType(),formRecordContext.getTotalDelugeLineExecuted(wfAction.getCustomProcessType())});
		}
		if(resultant.isFailure()) {
			ExecutionException eex = resultant.getExecException();
			String headerMsg;
			// Field and subform actions get a header that names the field. For example,
			// getHeaderMsg(10, "Amount", false) gives "Error in executing <i>On Update</i> script
			// of <i>Amount</i>."; other actions get the header without a field name.
			if(DelugeUtil.isFormCompAction(actionTypeInt)||DelugeUtil.isSubFormAction(actionTypeInt)){
				headerMsg = getHeaderMsg(actionTypeInt, formComp.getLabelName(),Boolean.FALSE);
			}
			else{
				headerMsg = getHeaderMsg(actionTypeInt, Boolean.FALSE);
			}
			Long appID = formRecordContext.getMainContext().getApplicationId();
			boolean isAdminUser = BasicExecutionUtil.isAdminUser((SystemProperties)resultant.getSystemProps(), appID);
			
			String errorMsg = ErrorUtil.generateErrorMessage( eex,  isAdminUser,headerMsg);
			RecordContextResult recordContextResult = formRecordContext.getRecordContextResult();
			recordContextResult.getOnUpdateResults().setErrorMsg(errorMsg);
			
				
				// Client task JSON is built from the loggers only to pull out "infoValue" entries.
				// Each object gives at most its first such key, and each find overwrites the
				// single "Log" entry, so the map ends with the last value found.
				JSONArray resultantArray = new JSONArray();
				if(resultant.getLoggers()!=null){
					ClientTaskJSONConstructor.getJSONArray(resultantArray, resultant.getLoggers(), formComp.getLabelName(), actionTypeInt, appID);
				}
				HashMap ErrorMap = new HashMap();
				for(int i=0;i<resultantArray.length();i++){
					JSONObject json = resultantArray.getJSONObject(i);
					Iterator<String> keys = json.keys();
					while(keys.hasNext()){
						String key = keys.next();
						if(key.equals("infoValue"))
						{
							ErrorMap.put("Log",json.get(key));
							break;
						}
					}
				}
				// The failure is written to the app logs together with the collected log text. It
				// is keyed by application, form and field component ID, with the action mapped
				// from actionTypeInt.
				AppLogsEnums.ActionType action= AppLogsEnums.ActionType.fromIntValue(actionTypeInt);
				AppLogsUtil.formFieldActionLog(form.getApplicationId(),  form.getFormId(),formComp.getFormComponentId(),action ,eex, ErrorMap);
		}
	}	
	/**
	 * Runs a field's or subform field's action script without a record context. The referencer may
	 * carry a data source; when it does, it is closed after the run.
	 */
	public Resultant executeFormOrSubFormCompAction(String formLinkName,String formCompLinkName,String subFormCompLinkName,HashMap<String,Object> systemProps, Map<String,Object> formDetails, int actionType) throws Exception {
		Long fileID = getFormOrSubFormCompActionScript(formLinkName, formCompLinkName,subFormCompLinkName,actionType);
		String script = getScript(fileID, ownerZUID);
		ExecutionReferencer referencer =  getReferencerBasedForm(actionType, formLinkName,formCompLinkName,systemProps, formDetails);
		referencer.setFileID(fileID);
		Resultant resultant = executeScript(null, referencer, script, null, actionType);
		if(referencer.getDatasource() != null){
			referencer.getDatasource().close();
		}
		return resultant;
	}
	
	/**
	 * Runs a workflow page's script, found by page link name. The app bean supplies the
	 * application link name for the page lookup, and argVals are passed to the page script.
	 */
	public Resultant executeWorkflowPage(String wfPageLink,HashMap<String,Object> systemProps,List<Object> argVals) throws Exception {
    logger.log(Level.SEVERE, "---Deluge--flow--executeWorkflowPage11----");
		ExecutionReferencer referencer =  ExecutionUtil.getReferencerBasedApp(ownerZUID + "",applink,systemProps);
    DelugeAppBean appBean = (DelugeAppBean) BeanCreationUtil.getAppBean(ownerZUID + "", applink);
		Long fileID = getWorkflowPageScript(appBean.getAppLinkName(), wfPageLink);
		referencer.setFileID(fileID);
		String script = getScript(fileID, ownerZUID);
		Resultant resultant = ExecutionUtil.executeWorkflowPageScript(referencer,script,argVals);
		ExecutionUtil.doAllSyncronization(resultant);
		return resultant;
	}
	/**
	 * Runs a workflow by ID and continues the statement count the caller has already used, so
	 * limits apply across nested calls.
	 */
	public Resultant executeWorkflowPage(Long workflowId,HashMap<String,Object> systemProps,List<Object> argVals,int noOfStatementsExecuted) throws Exception {
    logger.log(Level.SEVERE, "---Deluge--flow--executeWorkflowPage22----");
		ExecutionReferencer referencer =  ExecutionUtil.getReferencerBasedApp(ownerZUID + "",applink,systemProps);
		referencer.getResultant().setTotalStatements(noOfStatementsExecuted);
		Long fileID = FilePopulationUtil.getFileID(workflowId);
		// A file ID of 0 for the workflow means the workflow ID itself is used as the file ID.
		if (fileID.longValue() == 0L){
			fileID = workflowId;
		}
		referencer.setFileID(fileID);
		String script = getScript(fileID, ownerZUID);
		Resultant resultant = ExecutionUtil.executeWorkflowPageScript(referencer,script,argVals);
		ExecutionUtil.doAllSyncronization(resultant);
		return resultant;
	}
	/**
	 * Runs a user-defined function. Its declared return type and its ID are set on the workflow
	 * result before execution, so the result can be checked and traced to the call.
	 */
	public Resultant executeFunction(Long functionid,HashMap<String,Object> systemProps,List<Object> argVals) throws Exception {
		ExecutionReferencer referencer =  ExecutionUtil.getReferencerBasedApp(ownerZUID + "",applink,systemProps);
		Hashtable<String, Object> functionDetail = DelugeUtil.getUserDefinedFunctionDetailsFromFile(ownerZUID, functionid);
		String returnType = (String)functionDetail.get("returnType");
		referencer.getWfResult().setReturnType(returnType);
		referencer.getWfResult().setCallFunctionId(functionid);
		String script = (String)functionDetail.get("executeContent");
	    // In the common DB flow an empty stored script is filled in through CommonAppUtil, and the
	    // content is read again from the same details map.
	    if (PlatformFilePopulationUtil.isCommonDBFlow() && script.isEmpty()) {
	        CommonAppUtil.fillExecuteScript(functionDetail);
	        script = (String)functionDetail.get("executeContent");
	      }
		Resultant resultant = ExecutionUtil.executeCustomWorkflow(referencer,script,argVals);
		ExecutionUtil.doAllSyncronization(resultant);
		return resultant;
	}
    /**
     * Resolves the form bean by link name in the app bean and delegates to the FormBean overload.
     */
    public ExecutionReferencer getReferencerBasedForm(Integer actionType,String formLinkName, HashMap<String, Object> systemProps,Map<String,Object> formDetails) throws Exception{
    	DelugeAppBean symbolTable = (DelugeAppBean) BeanCreationUtil.getAppBean(ownerZUID + "", applink);
    	FormBean formBean = symbolTable.getFormBean(formLinkName);
    	return getReferencerBasedForm(actionType, formBean,systemProps,formDetails);
    }

    /**
     * Builds a referencer for a main-form script. It converts formDetails into a RunTimeApp and
     * creates system properties with execution limits taken from the app bean. It then wires the
     * Deluge external, client and query interfaces around the form's runtime form. formDetails
     * gets a -1 PK in place when none is given.
     */
    public ExecutionReferencer getReferencerBasedForm(Integer actionType,FormBean formBean, HashMap<String, Object> systemProps,Map<String,Object> formDetails) throws Exception{
    	Long time = System.currentTimeMillis();
    	DelugeAppBean symbolTable = (DelugeAppBean) BeanCreationUtil.getAppBean(ownerZUID + "", applink);
    	time = System.currentTimeMillis() - time;
    	// Logs the app bean load time in milliseconds at SEVERE, preceded by the number of digits
    	// in that time.
    	logger.log(Level.SEVERE, "executionTime : appbean :{0} :: {1}", new Object[]{time.toString().length(),time});
	 	DelugeFormBean delugeFormBean = (DelugeFormBean) formBean;
	 	// Stateless forms use a key built from the link name instead of the bean's PK; for
	 	// example, link "Order" gives "t_Order_pk".
	 	String pk = delugeFormBean.isStatelessForm() ? "t_"+delugeFormBean.getFormLinkName()+"_pk" : delugeFormBean.getPk();
			if(!formDetails.containsKey(pk)){
   	 		formDetails.put(pk, -1L);
   	 	}
    	RunTimeApp runTimeApp = ExecutionUtil.convertValuesToEntity(delugeFormBean,formDetails,symbolTable,ownerZUID,actionType);
    	SystemProperties sysProp =  DelugeSystemProps.getInstance(actionType,systemProps);
    	ExecutionUtil.updateExecutionLimit((DelugeSystemProps)sysProp, symbolTable);
    	DelugeImpl external = DelugeImpl.getInstance(sysProp);
    	ClientInterface clientinterface = new ClientInterfaceImpl(symbolTable.getAppID() , null, sysProp.getAdminZUID());
    	MickyImpl qryInterface = new MickyImpl();
    	
		ExecutionReferencer reference = ExecutionReferencer.getInstance(symbolTable,runTimeApp,runTimeApp.getForm(formBean.getFormID()),external,clientinterface,qryInterface);
    	return reference;
    }
    /**
     * Builds a referencer for an inline subform row by turning columnValues into a single new
     * entity directly, without convertValuesToEntity. The actionType argument only feeds the
     * system properties; default values are always taken for action type 21.
     */
    public ExecutionReferencer getReferencerForInlineSubForm(Integer actionType,DelugeFormBean delugeFormBean,HashMap<String,Object> systemProps,Map<String,Object> columnValues) throws Exception{
    	int actionTypeInt = 21;
		DelugeAppBean appBean = (DelugeAppBean) delugeFormBean.getAppBean();
		EntitySet entitySet = new EntitySet();
	    LiveAppData runTimeApp = new LiveAppData(ownerZUID+"",appBean.getAppID());
	    Entity entity = new Entity(delugeFormBean.getTableName(),delugeFormBean.getPk());
	   
	    HashMap<String,FormComponentBean> formComps = delugeFormBean.getFormComponents();
	    Iterator<String> compNames = formComps.keySet().iterator();
	    while (compNames.hasNext()) {
			String lableName = compNames.next();
			DelugeFormComponentBean compBean = (DelugeFormComponentBean) formComps.get(lableName);
			// Labels missing from columnValues take the component's default value, and an
			// empty-string value for a subform component becomes null.
			Object value = columnValues.containsKey(lableName) ? columnValues.get(lableName) : ComponentUtil.getColumnDefaultValue(actionTypeInt,compBean);
			if(compBean.isSubForm() && value!=null && value.toString().equals("")) {
				value=null;
			}
			// The record link ID label takes its value from the record link ID column key, when
			// that key is present, instead of from its label.
			if(lableName.equals(DataModelConstants.LABEL_RECORDLINKID) && columnValues.containsKey(DataModelConstants.COLUMN_RECORDLINKID)) {
				value=columnValues.get(DataModelConstants.COLUMN_RECORDLINKID);
			}
			// From here the key is the column name, and components without a column are skipped.
			lableName = compBean.getColumnName();
			if(lableName != null) {
				// Lookup components with a relation table store their value under that table name.
				// A non-empty value (not "-Select-" or "") or a non-empty list is replaced by the
				// "pks" entry that getRelObject returns; the runtime app is passed to it as well.
				if (DelugeUtil.isRelComponent(compBean) && compBean.getRelTableName() != null ) {
					lableName=compBean.getRelTableName();
					if((value != null && !value.equals("-Select-") && !value.equals("")) || (value instanceof ArrayList && !((List)value).isEmpty())){
						HashMap valueHash = ExecutionUtil.getRelObject(runTimeApp, compBean, value,false,null);
						if(valueHash != null) {
							value = valueHash.get("pks");
						}
					}
				}
				// For component type 29, a value under the column name, or failing that under
				// "othersVal" plus the component ID, overrides the label value.
				if(compBean.getComponentType() == 29) {
					if(columnValues.containsKey(lableName)) {
						value=columnValues.get(lableName);
					}
					else if(columnValues.containsKey("othersVal"+compBean.getComponentID())) {
						value=columnValues.get("othersVal"+compBean.getComponentID());
					}
				}
				// The based-ID column is added only when it has a value; every other column is
				// added even when its value is null.
				if ((lableName.equals(delugeFormBean.getBasedIDColumn()) && value!=null) || !lableName.equals(delugeFormBean.getBasedIDColumn())) {
					entity.addColumn(Util.convertToColumnValObj(delugeFormBean.getTableName(),lableName,value));
				}
			}
		}
	    // Forms that are not stateless also get their PK column, but only when columnValues
	    // supplies it.
	    if (!delugeFormBean.isStatelessForm()) {
		    if (columnValues.containsKey(delugeFormBean.getPk())) {
		    	entity.addColumn(Util.convertToColumnValObj(delugeFormBean.getTableName(),delugeFormBean.getPk(),columnValues.get(delugeFormBean.getPk())));
		    }
	    }
	    entitySet.addEntity(entity, true);// Always add as new
	    // The single entity becomes the runtime form's entity set, which is registered on the
	    // runtime app so the referencer can find the form by its ID.
	    RunTimeForm runTimeForm = BasicExecutionUtil.getRunTimeForm(delugeFormBean.getFormID(),delugeFormBean.getTableName(),entitySet);
	    runTimeApp.addForm(runTimeForm);
    	SystemProperties sysProp =  DelugeSystemProps.getInstance(actionType,systemProps);
    	ExecutionUtil.updateExecutionLimit((DelugeSystemProps)sysProp, appBean);
    	DelugeImpl external = DelugeImpl.getInstance(sysProp);
    	ClientInterface clientinterface = new ClientInterfaceImpl(appBean.getAppID(), null, sysProp.getAdminZUID());
    	MickyImpl qryInterface = new MickyImpl();
		return  ExecutionReferencer.getInstance(appBean,runTimeApp,runTimeApp.getForm(delugeFormBean.getFormID()),external,clientinterface,qryInterface);
    }
	/**
	 * Builds a form referencer for a field action. For subform row actions it also finds the PK of
	 * the current subform row and hands the subform view, row PK and field link to the referencer.
	 * formDetails gets an empty record link ID and a -1 PK in place when those keys are missing.
	 */
	public ExecutionReferencer getReferencerBasedForm(Integer actionType,String formLinkName,String formCompLink,HashMap<String,Object> systemProps, Map<String,Object> formDetails) throws Exception{
    	DelugeAppBean symbolTable = (DelugeAppBean) BeanCreationUtil.getAppBean(ownerZUID + "", applink);
    	FormBean formBean = symbolTable.getFormBean(formLinkName);
	 	DelugeFormBean delugeFormBean = (DelugeFormBean) formBean;
    	if(!formDetails.containsKey(DataModelConstants.COLUMN_RECORDLINKID)){
    		formDetails.put(DataModelConstants.COLUMN_RECORDLINKID, "");
    	}
			String pk = delugeFormBean.isStatelessForm() ? "t_"+delugeFormBean.getFormLinkName()+"_pk" : delugeFormBean.getPk();
			if(!formDetails.containsKey(pk)){
   	 		formDetails.put(pk, -1L);
   	 	}
    	RunTimeApp runTimeApp = ExecutionUtil.convertValuesToEntity(delugeFormBean,formDetails,symbolTable,ownerZUID,actionType);
    	SystemProperties sysProp =  DelugeSystemProps.getInstance(actionType,systemProps);
			ExecutionUtil.updateExecutionLimit((DelugeSystemProps)sysProp, symbolTable);
    	DelugeImpl external = DelugeImpl.getInstance(sysProp);
    	MickyImpl qryInterface = new MickyImpl();
    	DataSource datasource = null;
    	// A data source is created only when feature 532 is enabled. It reaches the referencer
    	// only in the non-subform-row branch.
    	if(FeatureUtil.isFeatureEnabled(532)){
    		datasource = new DataSourceImpl(symbolTable,external);
    	}
    	DelugeFormComponentBean compBean = (DelugeFormComponentBean) delugeFormBean.getFormComponentBean(formCompLink);
        ClientInterface clientinterface = new ClientInterfaceImpl(symbolTable.getAppID(), null,sysProp.getAdminZUID());
        if(DelugeUtil.isSubFormRowAction(actionType)){
        	EntitySet subFormEntitySet = null;
        	// The subform's entity set is found on this runtime app when the subform view belongs
        	// to the same application, and otherwise on the nested runtime app for the subform's
        	// application.
        	if(runTimeApp.getAppID() == compBean.getRefNView().getAppID()){
        		subFormEntitySet = runTimeApp.getForm(compBean.getRefNViewID()).getEntitySet();
        	}
        	else{
        		subFormEntitySet = runTimeApp.getApp(compBean.getRefNView().getAppID()).getForm(compBean.getRefNViewID()).getEntitySet();
        	}
        	// The parent form's current entity holds the subform row PKs under the relation table
        	// name, and each row entity's "rowNo" string is compared with formDetails' "rowNo".
        	// For example, rowNo 3 matches the row whose rowNo is "3"; with no rows or no match,
        	// currentRowPK stays null.
        	Entity currentEntity = runTimeApp.getForm(compBean.getFormID1()).getCurrentEntity();
        	List<Long> pks = (List<Long>)currentEntity.getValue(compBean.getRelTableName());
        	Long currentRowPK = null;
        	if(!pks.isEmpty()){
        		List<Entity> currSubFormEntities = subFormEntitySet.getEntity(pks);
                for(Entity subFormRowEntity:currSubFormEntities){
                    String rowNo =  (String) subFormRowEntity.getValue("rowNo");
                    if(rowNo.equals(formDetails.get("rowNo").toString())){
            			currentRowPK = subFormRowEntity.getPK();
            			break;
                    }
                }
        	}
    		// The subform-row referencer is built without the data source but with the subform
    		// view, the row PK and the field link, so the script runs against that row.
    		return  ExecutionReferencer.getInstance(symbolTable,runTimeApp,runTimeApp.getForm(formBean.getFormID()),external,clientinterface,qryInterface,compBean.getRefNView(),currentRowPK,formCompLink);
        }
      return  ExecutionReferencer.getInstance(symbolTable,runTimeApp,runTimeApp.getForm(formBean.getFormID()),external,clientinterface,qryInterface,datasource);
    }
	
	
	
	/**
	 * Adds the entity to the subform's runtime form when the app already has one. Otherwise it
	 * registers a new runtime form built from subFormEntitySet, and refEntity is not added on its
	 * own in that case.
	 */
	private void addOrUpdateEntity(LiveAppData liveAppData,Long subformFormID,String tableName,Entity refEntity,EntitySet subFormEntitySet){
    	if(liveAppData.containsForm(subformFormID)){
    		LiveFormData refRunTimeForm = (LiveFormData)liveAppData.getForm(subformFormID);
    		refRunTimeForm.addEntity(refEntity);
    	}else{
    		RunTimeForm refRunTimeForm = BasicExecutionUtil.getRunTimeForm(subformFormID,tableName,subFormEntitySet);
			liveAppData.addForm(refRunTimeForm);
    	}
    }
	
	/**
	 * Fills a subform row entity with relation values read from dataObject. For each lookup field
	 * it gathers the referenced PKs from mapping rows linked to the row's PK and loads the records
	 * through getRelObject. It stores a list for multi-select lookups, and a single PK or null
	 * otherwise. A second pass does the same for multi-select fields that are not lookups.
	 */
	public static void addLookupAndMultiSelectEntity(RunTimeApp runTimeApp, String parentFormLink, String subFormCompLink, NView nview,Entity entity, DataObject dataObject, Row currentSubFormRow) throws Exception {
		DelugeFormBean formBean = (DelugeFormBean)nview;
		formBean.loadNViewCompDetails();
		Object pkValue = currentSubFormRow.get(nview.getPk());
		ZCForm form = BeanCreationUtil.getFormDetails(AppCreatorUtil.getZohoSpaceId()+"", formBean.getAppBean().getAppLinkName(), parentFormLink,subFormCompLink);
		for (ZCFormField lookupField : form.getLookupFields()) {
			String relTableName = lookupField.getMappingTableName();
			// Mapping rows are matched on the mapping table's column named after the form's PK
			// column, against this subform row's PK value.
			Criteria cr = new Criteria(new Column(relTableName, form.getPKColumnName()), pkValue, 0);
			Iterator<Row> relRowsItr = dataObject.getRows(relTableName, cr);
			String lookupPkColumn = lookupField.getRefFormPKColumnName();
			DelugeFormComponentBean formCompBean = ((DelugeFormComponentBean)formBean.getFormComponentBean(lookupField.getFormComponentId()));
			if (lookupField.isMultiSelectField()) {
				List<Long> pks = new ArrayList<>();
		        while (relRowsItr.hasNext()) {
					Row relRow = relRowsItr.next();
					Long pk = (Long) relRow.get(lookupPkColumn);
					pks.add(pk);
				}
		        ExecutionUtil.getRelObject((LiveAppData)runTimeApp,formCompBean,pks,true,null);
				entity.addOrUpdateColumn(relTableName, pks);
			} else {
				// A single lookup takes only the first matching mapping row. With no match, the
				// column is set to null explicitly.
				if (relRowsItr.hasNext()) {
					lookupPkColumn = lookupField.getRefFormPKColumnName();
					Row relRow = relRowsItr.next();
					Long pk = (Long) relRow.get(lookupPkColumn);
					ExecutionUtil.getRelObject((LiveAppData)runTimeApp,formCompBean,pk,true,null);
					entity.addOrUpdateColumn(relTableName, pk);
				} else {
					entity.addOrUpdateColumn(relTableName, null);
				}
					
			}
		}
		Iterator<ZCFormField> multiSelectFieldItrator = form.getMultiSelectFields();
		while(multiSelectFieldItrator.hasNext()){
			ZCFormField multiSelectField = multiSelectFieldItrator.next();
			// Multi-select lookups were already handled in the lookup loop, so only plain
			// multi-select fields are processed here.
			if(!multiSelectField.isLookupField()){
				DelugeFormComponentBean formCompBean = ((DelugeFormComponentBean)formBean.getFormComponentBean(multiSelectField.getFormComponentId()));
				String relTableName = multiSelectField.getMappingTableName();
				Criteria cr = new Criteria(new Column(relTableName, form.getPKColumnName()), pkValue, 0);
				Iterator<Row> relRowsItr = dataObject.getRows(relTableName, cr);
				String relPKColumn = multiSelectField.getRefFormPKColumnName();
				List<Long> pks = new ArrayList<>();
				while (relRowsItr.hasNext()) {
					Row relRow = relRowsItr.next();
					Long pk = (Long) relRow.get(relPKColumn);
					pks.add(pk);
				}
				ExecutionUtil.getRelObject((LiveAppData)runTimeApp,formCompBean,pks,true,null);
				entity.addOrUpdateColumn(relTableName, pks);
			}
		}
	}

	/**
	 * Returns the number after the first underscore; for example, "row_3" and "row_3_x" both give
	 * 3. A key without an underscore throws ArrayIndexOutOfBoundsException, and a non-numeric part
	 * throws NumberFormatException.
	 */
	public static int getRowNumber(String rowkey) {
		String rowKeyArr[] = rowkey.split("_");
		return Integer.valueOf(rowKeyArr[1]);
	}
	
	/**
	 * Prepares the referencer for the given entity set, adding the entities of group fields and subforms.
	 */
	public ExecutionReferencer getReferencerBasedForm(Integer actionType, String formLinkName, HashMap<String, Object> systemProps,EntitySet entitySet) throws Exception {
		
		DelugeAppBean symbolTable = (DelugeAppBean) BeanCreationUtil.getAppBean(ownerZUID + "", applink);
		FormBean formBean = symbolTable.getFormBean(formLinkName);
		RunTimeApp runTimeApp = new LiveAppData(ownerZUID +"",symbolTable.getAppID());
		SystemProperties sysProp = DelugeSystemProps.getInstance(actionType, systemProps);
		ExecutionUtil.updateExecutionLimit((DelugeSystemProps) sysProp, symbolTable);
		DelugeImpl external = DelugeImpl.getInstance(sysProp);
		// Each group field's record PKs from entitySet are loaded from its group table, keyed by
		// the table name plus "_PK". The records are collected into one runtime form per group
		// form ID, which is created on first use and reused afterwards.
		Iterator<String> iter = formBean.getFormComponents().keySet().iterator();
		String ALTableName =  null;
		Entity refALTEntity = null;
		while(iter.hasNext()){
			String compName = (String) iter.next();
			DelugeFormComponentBean nviewComp =(DelugeFormComponentBean) formBean.getFormComponentBean(compName);
			if(nviewComp.isGroupField()) {
					int compType = nviewComp.getComponentType();
					ALTableName = AppCreatorUtil.getALTableName(compType);
					Object[] pks = entitySet.getValues(compName).toArray();
					Iterator<Row> altdataRows = ExecutionUtil.getRecord(ALTableName, (ALTableName+"_PK"), pks,null);
					while(altdataRows.hasNext()){
						refALTEntity = Util.convertRowToEntity(altdataRows.next(),ALTableName+"_PK");
						boolean isFormExist = ((LiveAppData) runTimeApp).containsForm(nviewComp.getRefNView().getGroupFormID());
						if(isFormExist) {
							runTimeApp.getForm(nviewComp.getRefNView().getGroupFormID()).getEntitySet().addEntity(refALTEntity);
						}else {
							EntitySet ALTentitySet = new EntitySet();
							ALTentitySet.addEntity(refALTEntity);
						    RunTimeForm groupForm = BasicExecutionUtil.getRunTimeForm(nviewComp.getRefNView().getGroupFormID(), ALTableName, ALTentitySet);
						    runTimeApp.addForm(groupForm);
						}
					}
			} else if(nviewComp.isSubForm()) {
                // A failure while adding a subform's entities is logged at INFO and skipped, so
                // the remaining components and the referencer are still built.
                try{
                    ExecutionUtil.addSubFormEntities(runTimeApp, nviewComp, entitySet);
                }catch(Exception e){
                        logger.log(Level.INFO,"Error while setting entities for subform  :::"+compName,e);
                }
			}
		}
		// The main form's runtime form is built from the given entity set as it is, and added
		// after the group and subform forms.
		RunTimeForm runTimeForm = BasicExecutionUtil.getRunTimeForm(formBean.getFormID(),formBean.getTableName(),entitySet);
	    runTimeApp.addForm(runTimeForm);
		ClientInterface clientinterface = new ClientInterfaceImpl(symbolTable.getAppID(), null, sysProp.getAdminZUID());
		MickyImpl qryInterface = new MickyImpl();
		ExecutionReferencer reference = ExecutionReferencer.getInstance(symbolTable, runTimeApp, runTimeForm, external, clientinterface, qryInterface);
		return reference;
	
	}
	
	/**
	 * Turns each task object from ExecutionUtil.getResponse into a map and appends the JavaScript
	 * generated for it, in array order. A null response gives an empty string.
	 */
	public static String getClientTaskJS(Resultant resultant,Map<String,Object> formDetails) throws Exception{
		JSONArray jsonArray = ExecutionUtil.getResponse(resultant, null,null,null,null, resultant.getSystemProps().getActionType(),false,false,true);
		String tasksJs = "";
		if(jsonArray != null){
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObj = (JSONObject) jsonArray.get(i);
				Map<String, Object> map = convertJSONAsMap(jsonObj);
				tasksJs+= ExecutionUtil.generateJs(map, formDetails);
			}
		}
		return tasksJs;
	}

	/**
	 * Builds the JavaScript for a finished run: client tasks first, then one alert call per logger
	 * message, then, on failure, a handleScriptError call. formDetails is cast to Hashtable, so it
	 * must be one, and sysProps must hold "System.adminZUID".
	 */
	public static String getGeneratedJS(Resultant resultant,Long appID,String formLinkName,String fcName,String sfcName, int actionType, HashMap<String, Object> sysProps, Map<String,Object> formDetails) throws Exception{
		String zuid = sysProps.get("System.adminZUID").toString();
		Hashtable workflowTempHash = (Hashtable) formDetails;
		List<com.zoho.deluge.error.Logger> logs = resultant.getLoggers();
		
		String tasksJs = "";
		tasksJs+=getClientTaskJS(resultant, formDetails);
		
		if(logs != null && logs.size() > 0) {
			for(int ind=0;ind<logs.size();ind++){
				com.zoho.deluge.error.Logger logger = logs.get(ind);
				Map<String, Object> obj = getJSONForLogger(logger);
				tasksJs+=ExecutionUtil.generateJs(obj, formDetails);
			}
		}
		if( resultant.isFailure() ) {
			String errScript = "";
			ExecutionException eex = resultant.getExecException();
			boolean isAdminUser = BasicExecutionUtil.isAdminUser((SystemProperties)resultant.getSystemProps(), appID);
			// Field and subform actions get a field-specific error script from addFieldScriptLog.
			// Other actions get a header plus message, and exactError is that text followed by the
			// message generated as for an admin; it is passed to getLogDetail with the workflow
			// variables.
			if (DelugeUtil.isFormCompAction(actionType)) {
				errScript+=ExecutionUtil.addFieldScriptLog(actionType, fcName, isAdminUser, workflowTempHash, appID, zuid, formLinkName,eex);
			}else if(DelugeUtil.isSubFormAction(actionType)){
				errScript+=ExecutionUtil.addFieldScriptLog(actionType, sfcName, isAdminUser, workflowTempHash, appID, zuid, formLinkName,eex);
			} else {
				String errorHdr = getHeaderMsg(actionType, Boolean.FALSE);
				errScript += ErrorUtil.generateErrorMessage( eex,  isAdminUser,errorHdr);
				String exactError = errScript + ErrorUtil.generateErrorMessage( eex,  Boolean.TRUE,errorHdr);
				BasicExecutionUtil.getLogDetail(errorHdr, eex.getMessage(), exactError,workflowTempHash);
			}
			// Escaping keeps the error inside the single-quoted JS argument; an unescaped quote or
			// newline in the message would end the literal.
			tasksJs +="handleScriptError('"+escapeJsString(errScript)+"');";
		}
		return tasksJs;
	}
	/**
	 * Backslashes are escaped first so the backslashes added for quotes and line breaks are not
	 * doubled again; for example, O'Neil becomes O\'Neil.
	 */
	private static String escapeJsString(String value) {
		return value.replace("\\", "\\\\").replace("'", "\\'").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r");
	}
	/**
	 * Builds the button workflow response. Logger messages become jsalert calls, and the array
	 * holds a "success"+formID entry when there is no error message, then a "generatedjs" entry
	 * when alerts exist and a "msg" entry with the error. A "dummyForm" entry is always added. For
	 * example, formID 42 with no failure and one alert gives three entries.
	 */
	public static JSONArray getJSONForButtonWorkflow(Resultant resultant, Long appID,String formLinkName, Long formID, int actionType,HashMap<String, Object> sysProps, Map<String,Object> formDetails,String successMsg) throws JSONException, DataAccessException {
		List <String> errors = new ArrayList();
		String errorMsg = "";
		String infoMsg = "";
		String qu = "\"";
		sysProps.get("System.adminZUID").toString();
		Hashtable workflowTempHash = (Hashtable) formDetails;
		List<com.zoho.deluge.error.Logger> logs = resultant.getLoggers();
		
		String generatedJS = "";
		
		if(logs != null && logs.size() > 0) {
			for(int ind=0;ind<logs.size();ind++){
				com.zoho.deluge.error.Logger logger = logs.get(ind);
				Map<String, Object> obj = getJSONForLogger(logger);
				String functionName = (String) obj.get("FUNCTION_NAME");
				Object value = obj.containsKey("fieldValue") ? obj.get("fieldValue") : null;
				// getJSONForLogger tags every logger with FUNCTION_NAME "alert", so each message
				// becomes one jsalert line.
				if(functionName.equals("alert")){ 
					// escape the message so it stays inside the JS string literal
					String jsValue = String.valueOf(value).replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r");
					generatedJS+="jsalert("+qu+jsValue+qu+");\n";
				}
			}
		}
		
		if( resultant.isFailure() ) {
			ExecutionException eex = resultant.getExecException();
			boolean isAdminUser = BasicExecutionUtil.isAdminUser((SystemProperties)resultant.getSystemProps(), appID);
			String errorHdr = getHeaderMsg(actionType, Boolean.FALSE);
			errorMsg = ErrorUtil.generateErrorMessage( eex,  isAdminUser,errorHdr);
		}
		JSONArray responseJSON = new JSONArray();
		//* response json creation *//
		JSONObject errMsgJSONObj = new JSONObject();
		JSONObject infoMsgJSONObj = new JSONObject();
		JSONObject genJSJSONObj = new JSONObject();
		JSONObject errorJSONObj = new JSONObject();
		JSONObject successJSONObj = new JSONObject();
		JSONObject dummyFormJSONObj = new JSONObject();
		if( (errors.size() <= 0) && errorMsg.equals("")) {//have not found any errors
			successJSONObj.put("success"+formID, successMsg);	
			responseJSON.put(successJSONObj);
		}
		if(!generatedJS.equals("")){
			genJSJSONObj.put("generatedjs"+formID, generatedJS);
			responseJSON.put(genJSJSONObj);
		}
		if(!errorMsg.equals("")){
			errMsgJSONObj.put("msg"+formID, errorMsg);
			responseJSON.put(errMsgJSONObj);
		}
		if(!infoMsg.equals("")){
			infoMsgJSONObj.put("info"+formID, infoMsg);
			responseJSON.put(infoMsgJSONObj);
		}
		dummyFormJSONObj.put("dummyForm", "true");
		responseJSON.put(dummyFormJSONObj);
		if (errors.size() > 0) {
			JSONArray errorJSONArr = new JSONArray();
			errorJSONObj.put("errors"+formID, errorJSONArr);
			for (int errCount = 0; errCount < errors.size(); errCount++) {
				String errorStr = (String) errors.get(errCount);
				// Each error string is split at its first "*"; for example, "Name*Required"
				// becomes {"Name":"Required"}.
				String labelName = errorStr.substring(0, errorStr.indexOf("*"));
				String error = errorStr.substring(errorStr.indexOf("*") + 1);
				JSONObject eachErrorObj = new JSONObject();
				eachErrorObj.put(labelName, error);
				errorJSONArr.put(eachErrorObj);
			}
			responseJSON.put(errorJSONObj);
		}
		return responseJSON;
	}
	
	/**
	 * Copies top-level keys into a HashMap without converting nested JSON; a key that fails to
	 * read is printed and skipped.
	 */
	public static Map<String, Object> convertJSONAsMap(JSONObject json){
		Map<String, Object> map = new HashMap<String, Object>();
		Iterator<String> itr = json.keys();
		while(itr.hasNext()) {
			try {
				String key = (String) itr.next();
				Object value = json.get(key);
				map.put(key, value);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return map;
	}
	
	/**
	 * Wraps a logger's message as a non-subform alert task map, whatever the logger's type.
	 */
	private static Map<String, Object> getJSONForLogger(com.zoho.deluge.error.Logger logger)
	{
		Map<String, Object> log = new HashMap();
		log.put("IS_SUBFORM", false);
		log.put("FUNCTION_NAME", "alert");
		log.put("fieldValue", logger.getMessage());
		return log;
	}
	
	/**
	 * Loads the form's metadata with the owner ZUID as sharer and returns the file ID it stores
	 * for the action.
	 */
	public Long getFormActionScript(String formLinkName, int action) throws Exception
  {
    String sharedBy = ownerZUID + "";
    
    ZCForm form = BeanCreationUtil.getFormDetails(sharedBy, this.applink, formLinkName);
    return form.getActionFileID(action);
  }
	
	/**
	 * For action 21 with a subform field link, the file ID comes from the parent field's action
	 * entry for that subform field. In every other case it comes from the field itself.
	 */
	private Long getFormOrSubFormCompActionScript(String formLinkName, String formCompLinkName,String subformCompLinkName, int action) throws Exception
  {
    String sharedBy = ownerZUID + "";
    ZCFormField field = BeanCreationUtil.getFormCompDetails(sharedBy, this.applink, formLinkName, formCompLinkName);
    if ((subformCompLinkName != null) && (action == 21)) {
      ZCForm form = field.getRefForm();
      Form_Component subformField = form.getFormComponentByLabelName(subformCompLinkName);
      Long subformCompID = subformField.getFormComponentId();
      SubFormCompFileAction subCompFileAct = field.getSubFormCompCompActionFile(subformCompID, action);
      return subCompFileAct.getFileId();
    }
    return field.getActionFileID(action);
  }
	
	/**
	 * Resolves the page through the metadata manager by application and page link names, and
	 * returns its workflow page file ID.
	 */
	private Long getWorkflowPageScript(String appLinkName,String pageLinkName) throws Exception
  {
    MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
    ZCPage page = mmb.getApplication(appLinkName).getZCPage(pageLinkName);
    return page.getWorkflowPageFileID();
  }
	
	/**
	 * Produces the script text for a file ID under the given owner; the fixed true flags are
	 * passed straight to FilePopulationUtil.
	 */
	public static String getScript(Long fileID, Long ownerZUID) throws Exception
  {
    String script = FilePopulationUtil.generateFileContent(fileID, ownerZUID, Boolean.valueOf(true), true);
    return script;
  }
	
	/**
	 * Sorts loggers into info messages (type 2, only when info is allowed for the app) and alerts
	 * (type 4). It stores them on the record context result in the slot for the action: commit
	 * gets info plus open-URL JavaScript and any success message, submit gets info and alerts, and
	 * action 10 gets info only.
	 */
	private static void addLogger(Resultant resultant,FormRecordContext formrecordContext, String formCompLink,int action) throws Exception{
		List<com.zoho.deluge.error.Logger> loggers = resultant.getLoggers();
		
		JSONObject infoMsgObj = null;
		JSONArray alertJson  = null ;
		StringBuffer alertBuffer = new StringBuffer();
		if(loggers!=null && loggers.size() > 0){
			infoMsgObj = new JSONObject();
			alertJson = new JSONArray();
			JSONArray infoMsgList = new JSONArray();
			JSONArray alertMsgList = new JSONArray();
			for(int i=0;i<loggers.size();i++){
				com.zoho.deluge.error.Logger log = loggers.get(i);
				if(log.getType() == 2 && (log.getMessage() != null)&& ClientTaskJSONConstructor.isInfoAllowed(resultant.getRunTimeApp().getAppID())){
					infoMsgList.put(log.getMessage().toString());
				}else if(log.getType() == 4 && (log.getMessage() != null)){
					// Delete actions join all alert texts into one buffer with no separator. Other
					// actions keep each alert as its own array entry after HTML restriction.
					if(DelugeUtil.isDeleteAction(action)){
						alertBuffer.append(log.getMessage().toString());
					}else{
						String value = ClientTaskJSONConstructor.handleHTMLRestrictionInAlertTask(log.getMessage().toString(),null);
						alertMsgList.put(value);
					}
				}
			}
			// The info header uses the log form; for example, action 10 with field Amount gives
			// "<i>On Update</i> script of <i>Amount</i>. : log messages".
			if(infoMsgList.length()>0){
				infoMsgObj.put("UserMsgs", infoMsgList);
				infoMsgObj.put("HeaderMsg", getHeaderMsg(action, formCompLink,true));
			}
			if(DelugeUtil.isDeleteAction(action)){
				alertJson.put(alertBuffer);
			}else if(alertMsgList.length()!= 0){
				alertJson.put(alertMsgList);
			}
		}
		RecordContextResult recordContextResult = formrecordContext.getRecordContextResult();
		// With no loggers, infoMsgObj and alertJson stay null and are stored as null.
		if(BasicExecutionUtil.isCommitAction(action)){
			JSONArray jsonArray =  ExecutionUtil.getResponse(resultant,null,null,null,null,action,false,false,true);
			StringBuffer openUrlTasks = new StringBuffer();
			if(jsonArray != null){
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					// Task 280 entries are turned into JavaScript and wrapped together in a
					// doaction(recType) function. A SUCCESSMESSAGE entry sets the commit success
					// message from its MESSAGE value.
					if(jsonObject.has("task") && (jsonObject.getInt("task") == 280)){
						openUrlTasks.append(ExecutionUtil.generateJs(convertJSONAsMap(jsonObject), null));
                    }else if(jsonObject.has("FUNCTION_NAME") && jsonObject.get("FUNCTION_NAME").equals("SUCCESSMESSAGE")) {
                        JSONObject successJSON = (JSONObject)jsonObject.get("fieldValue");
                        if(successJSON.has("MESSAGE")) {
                            recordContextResult.getOnCommitResults().setSuccessMsg(successJSON.get("MESSAGE")+"");
                        }
                    }
				}
				if(openUrlTasks.length()>0){
					recordContextResult.getOnCommitResults().setGeneratedJs("function doaction(recType)"+"\n{\n"+openUrlTasks.toString()+"\n}");
				}
			}
			
			recordContextResult.getOnCommitResults().setScriptCancelSubmit(false);
			recordContextResult.getOnCommitResults().setInfoMessage(infoMsgObj);
		}else if(BasicExecutionUtil.isSubmitAction(action)){
			recordContextResult.getOnValidateResults().setScriptCancelSubmit(false);
			recordContextResult.getOnValidateResults().setInfoMessage(infoMsgObj);
			recordContextResult.getOnValidateResults().setAlertMessage(alertJson);
		}else if(action == 10){
			recordContextResult.getOnUpdateResults().setInfoMessage(infoMsgObj);
		}
	}
	/**
	 * Header without a field name; see the three-argument form for the exact text.
	 */
	public static String getHeaderMsg(int action,boolean isLog){
		return getHeaderMsg(action, null,isLog);
	}
	/**
	 * Actions 0 and 17 always get "log messages". Otherwise the log form is the action text plus "
	 * : log messages", and the error form is "Error in executing " plus the action text, with "
	 * script" appended only when no field name is given. For example, action 1 with no field gives
	 * "Error in executing <i>On Add - On Validate</i> script".
	 */
	public static String getHeaderMsg(int action,String fieldLinkName,boolean isLog){
		if((action != 0) && (action != 17)){
			String errEx = "Error in executing ";
			if(isLog){
				return getActionTypeString(action,fieldLinkName)+" : log messages";
			}
			return (fieldLinkName!= null) ? errEx + getActionTypeString(action,fieldLinkName) : errEx + getActionTypeString(action,fieldLinkName)+" script"; 
		}
		return "log messages";
	}
	/**
	 * Maps action numbers to an italic label, and field-scoped actions append the field name in
	 * italics. A null field name prints as "null", and unlisted numbers return an empty string.
	 */
	private static String getActionTypeString(int action,String fieldLinkName) {
		switch (action) {
			case 1:
				return getActionString("On Add - On Validate");
			case 2:
				return getActionString("On Add - On Success");
			case 3:
				return getActionString("On Add - On Load");
			case 5:
				return getActionString("On Create / Edit - On Validate");
			case 6:
				return getActionString("On Create / Edit - On Success");
			case 7:
				return getActionString("On Create / Edit - On Load");
			case 10:
				return getActionString("On Update")+" script of <i>"+fieldLinkName+"</i>.";
			case 11:
				return getActionString("On User Input")+" script of <i>"+fieldLinkName+"</i>.";
       case 12:
         return getActionString("On Edit - On Validate");
      
       case 13:
         return getActionString("On Edit - On Success");
      
       case 14:
         return getActionString("On Edit - On Load");
      
       case 15:
         return getActionString("On Delete - On Validate");	
         
       case 16:
         return getActionString("On Delete - On Success");
       case 20:
         return getActionString("On Update")+" script of the field <i>"+fieldLinkName+"</i>.";
       case 21:
         return getActionString("On User Input")+" script of the field, <i>"+fieldLinkName+"</i>.";
        case 22:
            return getActionString("On Add - On Success Notification");
			case 23:
				return getActionString("On Add Row")+" script of <i>"+fieldLinkName+"</i>.";
			case 24:
				return getActionString("On Delete Row")+" script of <i>"+fieldLinkName+"</i>.";
	   case 31:
	         return getActionString("On User Input")+" script of <i>"+fieldLinkName+"</i>.";
	   case 32:
	         return getActionString("On User Input")+" script of the field, <i>"+fieldLinkName+"</i>.";
	   case 33:
	         return getActionString("On Add Row")+" script of <i>"+fieldLinkName+"</i>.";
	   case 34:
	         return getActionString("On Delete Row")+" script of <i>"+fieldLinkName+"</i>.";
	   case 41:
	         return getActionString("On User Input")+" script of <i>"+fieldLinkName+"</i>.";
	   case 42:
	         return getActionString("On User Input")+" script of the field, <i>"+fieldLinkName+"</i>.";
		   case 43:
           return getActionString("On Add Row")+" script of <i>"+fieldLinkName+"</i>.";
				case 44:
           return getActionString("On Delete Row")+" script of <i>"+fieldLinkName+"</i>.";
       case 51:
           return getActionString("On Click");
		}
		return "";
	}
	
	private static String getActionString(String actionName){
		return "<i>"+actionName+"</i>";
	}
	
	/**
	 * Runs every formula of the form through CalculateFormula against the referencer's runtime
	 * app. It then copies each formula field's computed value from the current entity into the
	 * workflow variables and, when a row is given, into the table row. Nothing happens when the
	 * form has no formula component IDs.
	 */
	public static void addScriptFieldsToEntity(ExecutionReferencer reference,Row tableRow,ZCForm form,Hashtable workflowTemplateVars) throws Exception{
		Long formId = form.getFormId();
		logger.log(Level.SEVERE, "Formula Calculation Triggered for Form ID ::: {0}",formId.toString());
	  	Iterator<ZCFormField> formulaFields = form.getFormulaFields();
		RunTimeForm runTimeForm =  reference.getRunTimeApp(form.getApplicationId()).getForm(formId);
		List<Long> formulaCompIds = form.getFormulaComponentIds();
		
		if(formulaCompIds != null && !formulaCompIds.isEmpty()) {
			CalculateFormula calFormula = new CalculateFormula(formulaCompIds, reference.getSystemProperties(), reference.getRunTimeApp(form.getApplicationId()));
			calFormula.executeAllFormula();
			
		  	if(runTimeForm.getEntitySet().hasEntity()){
		  		Entity newEntity = runTimeForm.getCurrentEntity();
				while(formulaFields.hasNext()){
					ZCFormField formulaField = formulaFields.next();
					String columnName = formulaField.getColumnName();
					Object value = newEntity.getValue(columnName);
					// Null results are not written to the variables but are still set on the row.
					if(value != null){ 
						workflowTemplateVars.put(formulaField.getLabelName(), value);
					}
					if(tableRow!=null){
						// Time values are converted with getSQLTime before being set on the row;
						// other values are set as they are.
						if(value instanceof Time){
							tableRow.set(columnName, ((Time)value).getSQLTime());
						}else{
							tableRow.set(columnName, value);
						}
					}
				}
			}
	  	}
	}
	
	/**
	 * For each Zia field in form order, builds the inputs from the workflow variables, asks its
	 * ZiaService for output and stores the transformed result under the field's label. Prediction
	 * fields use all their dependent fields' transformed values, while other Zia fields use the
	 * raw value of their base field. Results are written back in order, so a later field reading
	 * an earlier one's label sees the new value.
	 */
	public static void calculateZiaFieldValues(ZCForm form,Hashtable workflowTemplateVars) throws Exception{
		Iterator<ZCFormField> ziaFieldIterator = form.getFormFieldsList().stream().filter(ZCFormField::isZiaField).iterator();
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		while(ziaFieldIterator.hasNext()){
			ZCFormField ziaField = ziaFieldIterator.next();
			Map<String,Object> depFldMap = new HashMap<>();
			if(ziaField.isPredictionField()) {
				for(Long fldID : ziaField.getPredictionDependentFieldIds()){
					ZCFormField depFld = mmb.getFormField(fldID);
					Object transformedInput = DelugeUtil.transformZiaInput(depFld, workflowTemplateVars.get(depFld.getLabelName()));
					depFldMap.put(depFld.getLabelName(), transformedInput);
				}
			}
			else {
				String ziaInputFldLabelName = ziaField.getZiaBaseField().getLabelName();
				Object ziaInputVal = workflowTemplateVars.get(ziaInputFldLabelName);
				depFldMap.put(ziaInputFldLabelName, ziaInputVal);
			}
			ZiaService ziaService = ZiaService.getInstance(ziaField);
			Object ziaVal = DelugeUtil.transformZiaOutput(ziaField, ziaService.getOutput(depFldMap));
			workflowTemplateVars.put(ziaField.getLabelName(), ziaVal);
		}
	}
	
	/**
	 * Builds two client calls for a lookup field: first clear it, then add the IDs and display
	 * values from getLookupDisplayValues as makeList arguments. recType is left as a bare name for
	 * the surrounding JS. resultant.getResult() must be a JSONArray of records.
	 */
	public static String createClientJsonForLookup(Resultant resultant,ZCForm form,ZCFormField lookupField) throws JSONException, DataAccessException, MissingMetaObjectException, MetaDataException {
		String formLinkName = form.getFormLinkName();
		JSONArray records = (JSONArray)resultant.getResult();
		JSONObject lookupValues = getLookupDisplayValues(records,lookupField,false);
		String qu = "\"";
		String comma = ",";
		String lookupValueStr = "clearComponent"+"("+qu+formLinkName+qu+comma+qu+lookupField.getLabelName()+qu+comma+"recType"+");";
		lookupValueStr +=  "addValueToTheFieldElem"+"("+qu+formLinkName+qu+comma+qu+lookupField.getLabelName()+qu+comma+"new makeList("+lookupValues.get("fieldValue")+")"+comma+"recType , new makeList("+lookupValues.get("combinedValue")+")"+");";		

		return lookupValueStr;
	}
	
	/**
	 * A client clear task for one field, tagged with the task type DelugeSyntaxes gives for
	 * "clear".
	 */
	public static JSONObject getClearTask(ZCFormField formField) throws JSONException, MissingMetaObjectException, DataAccessException{
		JSONObject clientJson = new JSONObject();
		clientJson.put("compType", formField.getComponentType().getIntValue());
		clientJson.put("fieldName", formField.getLabelName());
		clientJson.put("formName" , formField.getForm().getLinkName());
		clientJson.put("task", DelugeSyntaxes.getClientTaskType("clear"));
		
		return clientJson;
	}
	
	/**
	 * Each record object maps record link IDs to field-ID/value maps. For each one, the referenced
	 * field's value goes into ids, and the display text is built from the lookup's select fields,
	 * each preceded by its separator. When sorting is enabled, the ID/text pairs are reordered by
	 * text.
	 */
	public static JSONObject getLookupDisplayValues(JSONArray records,ZCFormField lookupField,boolean isArray) throws DataAccessException, MissingMetaObjectException, JSONException, MetaDataException{
		ZCForm parenForm = lookupField.getForm();
		ZCForm lookupForm = lookupField.getRefForm();
		
		JSONObject lookupValues = new JSONObject();
		JSONArray ids = new JSONArray();
		JSONArray sortedIds = new JSONArray();
		ArrayList<String> sortedValues = new ArrayList<>();
		ArrayList<String> values = new ArrayList<>();
		
		for(int j=0;j<records.length();j++){
			JSONObject jsonObj = (JSONObject) records.get(j);
			Iterator<String> recLinkIds = jsonObj.keys();
			while(recLinkIds.hasNext()) {
				String recLinkId = recLinkIds.next();
				JSONObject recordDetail = (JSONObject) jsonObj.get(recLinkId);
				Iterator<Map<String,Object>> selFieldsItr = lookupField.getFormSelectFields().iterator();			
				StringBuffer sb = new StringBuffer();
				Iterator<String> recordItr = recordDetail.keys();
				HashMap<String,Object> valuesMap = new HashMap<>();
				while(recordItr.hasNext()){
					String fieldID = recordItr.next();
					Object value = recordDetail.get(fieldID);
					ZCFormField formField = lookupForm.getFormField(Long.valueOf(fieldID));
					String columnName = formField.getColumnName();
					// The column matching the lookup's referenced field supplies the option ID,
					// and the PK column is left out of the display values. Fields inside a
					// composite are keyed as group label dot field label, e.g. Name.First.
					if(columnName.equals(lookupField.getRefFieldColumnName())){
						ids.put(value.toString());
					}
					if(!columnName.equals(lookupForm.getPKColumnName())){
						String labelName = formField.getLabelName();
						if(formField.isCompositeComponent()){
							ZCFormField groupField = formField.getGroupField();
							labelName = groupField.getLabelName()+"."+labelName;
						}
						// For component type 1, a null value is shown as an empty string instead
						// of the text "null".
						if(formField.getComponentType().getIntValue() == 1 && (value == JSONObject.NULL || value == null)){
							value = "";
						}
						valuesMap.put(labelName, value);
					}
				}
				// The display text is separator then value for each select field in order; for
				// example, separators "" and " - " with values Acme and 42 give "Acme - 42".
				while(selFieldsItr.hasNext()){
					Map<String,Object> fieldsMap = selFieldsItr.next();
					sb.append(fieldsMap.get("SEPARATOR"));
					String labelName = (String)fieldsMap.get("LABELNAME");
					Object value = valuesMap.get(labelName);
					sb.append(value.toString());
				}
				values.add(sb.toString());
			}
		}
		sortedValues.addAll(values);
		LinkedHashMap<String, String> resultMap = new LinkedHashMap<>();
		// Sorting goes through a LinkedHashMap keyed by ID, which pairs ids.getString(i) with
		// values.get(i), so both lists must be the same length, and a repeated ID keeps only its
		// last text. The comparison is case-sensitive String order, so "Beta" sorts before
		// "alpha".
		if(lookupField.getFormSelectEntity().getSortEnabled()){
			for(int i=0;i<values.size();i++){
				resultMap.put(ids.getString(i), values.get(i));
			}
			List<Map.Entry<String, String> > resultList = new LinkedList<Map.Entry<String, String> >(resultMap.entrySet()); 
			Collections.sort(resultList, (o1, o2) -> 
										{return (o1.getValue()).compareTo(o2.getValue()); } ); 
			resultMap = new LinkedHashMap<>(); 
			for (Map.Entry<String, String> entry : resultList) { 
				resultMap.put(entry.getKey(), entry.getValue()); 
			}
			sortedValues = (new ArrayList(resultMap.values()));
			sortedIds = new JSONArray(new ArrayList(resultMap.keySet()));
		} else {
			sortedIds = ids;
		}
		lookupValues.put("combinedValue", new JSONArray(sortedValues));
		lookupValues.put("compType", lookupField.getComponentType().getIntValue());
		lookupValues.put("fieldName", lookupField.getLabelName());
		lookupValues.put("fieldValue",sortedIds);
		lookupValues.put("formName", parenForm.getLinkName());
		
		return lookupValues;
	}
	/**
	 * Appends lookup refresh tasks to responseJSON and returns the same array. They come in order:
	 * a clear task, a reset task 1006 when the options handler reports 200 or more results, and
	 * the options task 1005. The option IDs and display values are formatted with the app's date
	 * format and time zone. Subform fields add the row sequence ID and subform name to each task.
	 */
	public static JSONArray getDynamicLookupClientTask(Hashtable<String,Object> valueHash,ZCFormField lookupField,FieldDetails fieldDetails,boolean isSubform,WorkflowVars vars,JSONArray responseJSON) throws Exception {
		  SelectOptionsHandler selectOptions = SelectOptionsHandler.getInstance(lookupField.getFormComponentId());
		  selectOptions.setValuesMap(valueHash);
		  // When the field's form has no application of its own, the app is fetched through
		  // BeanCreationUtil for the inline subform form.
		  ZCApplication app = lookupField.getForm().getApplication() != null ? lookupField.getForm().getApplication() : BeanCreationUtil.getInlineSubFormApp(lookupField.getForm());
		  selectOptions.setDateFormat(app.getDateFormat());
		  selectOptions.setTimeZone(app.getTimeZone());
		    JSONObject lookupTask = new JSONObject();
		    lookupTask.put("combinedValue", new JSONArray(selectOptions.getCombinedValues()));
			lookupTask.put("compType", lookupField.getComponentType().getIntValue());
			lookupTask.put("fieldName", lookupField.getLabelName());
			lookupTask.put("fieldValue",new JSONArray(selectOptions.getLookupOptionIds()));
			lookupTask.put("formName" , lookupField.getForm().getLinkName());
			
			JSONObject clear = getClearTask(lookupField);
			
			JSONObject resetLookupLoadOptions =new JSONObject();
			
			lookupTask.put("task", 1005);
			
			if(selectOptions.getResultCount()>= 200) {
				 resetLookupLoadOptions.put("compType", lookupField.getComponentType().getIntValue());
				 resetLookupLoadOptions.put("fieldName", lookupField.getLabelName());
				 resetLookupLoadOptions.put("formName" , lookupField.getForm().getLinkName());
				 resetLookupLoadOptions.put("task", 1006);	
			}
			
			if(isSubform){
				 lookupTask.put("rowNo",vars.getRowseqid());
				 lookupTask.put("subFormName", fieldDetails.getSubFormName());
				 
				 resetLookupLoadOptions.put("rowNo",vars.getRowseqid());
				 resetLookupLoadOptions.put("subFormName", fieldDetails.getSubFormName());
				 
				 clear.put("rowNo",vars.getRowseqid());
				 clear.put("subFormName", fieldDetails.getSubFormName());
			}
			responseJSON.put(clear);
			if(resetLookupLoadOptions.length() > 0) {
				responseJSON.put(resetLookupLoadOptions);
			}
			responseJSON.put(lookupTask);
		    return responseJSON;
	  }
	/**
	 * Drops the first and last characters of the string form, e.g. "[1, 2]" becomes "1, 2". A
	 * string shorter than two characters throws.
	 */
	private static Object removeBrackets(Object values){
		String displayValue = values.toString();
		return displayValue.substring(1, displayValue.length()-1);
	}
	/**
	 * Builds a generic client task object that addresses one field, optionally within a subform
	 * row.
	 */
	public static JSONObject getClientTaskJson(String formLink, String subformName, String fieldName, String rowNo, int task, int compType) throws JSONException {
		  	JSONObject clearJson = new JSONObject();
		  	clearJson.put("formName", formLink);
		  	clearJson.put("subFormName", subformName);
		  	clearJson.put("fieldName", fieldName);
		  	clearJson.put("rowNo", rowNo);
		  	clearJson.put("task", task);
		  	clearJson.put("compType", compType);
			return clearJson;
			
	  }
	/**
	 * Overload for a lookup on the main form, with no subform field.
	 */
	public static Map<String,Object> getCriteriaAndJoin(String zuid,ZCApplication zcApp,ZCForm zcForm,HashMap<String,Object> systemProps,Map workflowTempHash,Long fileID,Long lookupCompID) throws Exception{
		return getCriteriaAndJoin(zuid,zcApp,zcForm,null,systemProps,workflowTempHash,fileID,lookupCompID);
	}
	/**
	 * Overload for a lookup inside the given subform field.
	 */
	public static Map<String,Object> getCriteriaAndJoin(ZCFormField subFormField,String zuid,ZCApplication zcApp,ZCForm zcForm,HashMap<String,Object> systemProps,Map workflowTempHash,Long fileID,Long lookupCompID) throws Exception{
		return getCriteriaAndJoin(zuid,zcApp,zcForm,subFormField,systemProps,workflowTempHash,fileID,lookupCompID);
	}
	/**
	 * Evaluates a lookup filter script to get its criteria and join details. It loads the script
	 * for fileID and builds a referencer from the workflow variables, either for the inline
	 * subform (lookup found in the subform's bean) or for the main form, both with action type 11.
	 * EvalExpression then parses the script against the lookup's target form; zuid must be numeric
	 * for Long.valueOf.
	 */
	public static Map<String,Object> getCriteriaAndJoin(String zuid,ZCApplication zcApp,ZCForm zcForm,ZCFormField subFormField,HashMap<String,Object> systemProps,Map workflowTempHash,Long fileID,Long lookupCompID) throws Exception{
		String appLinkName = zcApp.getApplicationLinkName();
		String formLinkName = zcForm.getFormLinkName();
		Long baseFormID = zcForm.getFormId();
		DelugeAppBean symbolTable = (DelugeAppBean) BeanCreationUtil.getAppBean(zuid, appLinkName);
		FormBean formBean = (FormBean) symbolTable.getNView(baseFormID);
	    DelugeExecution execution = DelugeExecution.getInstance((Long.valueOf(zuid)), appLinkName);
	    ExecutionReferencer referencer = null;
	    String script = FilePopulationUtil.generateFileContent(fileID, Long.valueOf(zuid), Boolean.valueOf(true), true);
	    DelugeFormBean lookupFormBean = null;
	    if(subFormField != null){
	    	DelugeFormComponentBean subformCompBean = (DelugeFormComponentBean) formBean.getFormComponentBean(subFormField.getFormComponentId());
	    	DelugeFormBean subformBean = subformCompBean.getRefNView();
	    	DelugeFormComponentBean formCompBean = (DelugeFormComponentBean) subformBean.getFormComponentBean(lookupCompID);
	    	RelatedFormComponentBean lookupCompBean = (RelatedFormComponentBean) formCompBean;
	    	lookupFormBean = lookupCompBean.getRefNView();
	    	referencer = execution.getReferencerForInlineSubForm(11, subformBean, systemProps, workflowTempHash);
	    }
	    else{
	    	DelugeFormComponentBean lookupCompBean = (DelugeFormComponentBean) formBean.getFormComponentBean(lookupCompID);
	    	lookupFormBean = lookupCompBean.getRefNView();
	    	referencer = execution.getReferencerBasedForm(Integer.valueOf(11), formLinkName, systemProps, workflowTempHash);
	    }
	    
	    EvalExpression evalExp = EvalExpression.getInstance(referencer);
	    return evalExp.getCriteriaAndJoinDetails(lookupFormBean, script);
	}
}

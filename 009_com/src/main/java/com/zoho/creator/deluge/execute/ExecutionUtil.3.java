package com.zoho.creator.deluge.execute;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.wel.execute.DelugeImpl;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.creator.api.ApiUtil;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.deluge.live.DelugeSystemProps;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.deluge.util.ErrorUtil;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.executionlimit.ExecutionLimit;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.deluge.error.ExecutionException;
import com.zoho.deluge.execute.EvalFunction;
import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.deluge.execute.Resultant;
import com.zoho.deluge.livedata.Entity;
import com.zoho.deluge.livedata.EntitySet;
import com.zoho.deluge.livedata.RunTimeApp;
import com.zoho.deluge.livedata.RunTimeForm;
import com.zoho.deluge.livedata.SystemProperties;
import com.zoho.deluge.query.MickyImpl;
import com.zoho.deluge.query.RelatedQuery;
import com.zoho.deluge.query.SelectColumn;
import com.zoho.deluge.query.SelectQuery;
import com.zoho.deluge.util.Util;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.NViewComponent;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONException;

/**
 * Common Class for Execution 
 *
 */
public class ExecutionUtil {

   

	static Logger logger = Logger.getLogger(EvalFunction.class.getName());


	/**
	 * generic method to calculate formula field 
	 * @param app - ZCApplication object
	 * @param form - ZCForm object
	 * @param sysProp - DelugeSystemProps object
	 * @param recPK - recordPK 
	 * @param fileID - file ID 
	 * @throws Exception - when error
	 */
	public static void calculateFormula(ZCApplication app,ZCForm form,SystemProperties sysProp,Long[] recPK,Long fileID) throws Exception {		
		Persistence pers = PopulationUtil.getPersistence();
		com.adventnet.ds.query.SelectQuery qry = new SelectQueryImpl(new Table(form.getTableName()));
		qry.addSelectColumn(new Column(null, "*"));
		qry.setCriteria(new Criteria(new Column(form.getTableName(),form.getPKColumnName()), recPK,8));		
		DataObject dobj = pers.get(qry);
		Iterator<Row> records = dobj.getRows(form.getTableName());
		
		/* A row of a record */
		Row eachRecord = null;
		Entity entity = null;
		EntitySet entitySet = null;
		String script = null;
		while(records.hasNext()) {
			eachRecord = records.next();			
			entity = Util.convertRowToEntity(eachRecord,form.getPKColumnName());
			entitySet = new EntitySet();
			entitySet.addEntity(entity, true);
			
			//fileId and admin
			script = FilePopulationUtil.generateFileContent(fileID, sysProp.getAdminZUID(), true,true);			
			calculateFormula(app, form, sysProp, script, null, entitySet);
		}		
	}
		
	
	/**
	 * Calculate Formula
	 * @param app - ZCApplication Object
	 * @param form - ZCFormObject
	 * @param script - script
	 * @param runTimeApp - Runtime app 
	 * @param entitySet - Entity Set 
	 * @return Resultant - Resultant object
	 * @throws Exception - when error
	 */
	public static Resultant calculateFormula(ZCApplication app,ZCForm form,SystemProperties sysProp,String script,RunTimeApp runTimeApp,EntitySet entitySet) throws Exception {
		RunTimeForm runTimeForm = null;
		if(runTimeApp!=null) {
			runTimeForm = runTimeApp.getForm(form.getFormId());
		}
		else if(entitySet != null) {
			runTimeApp = BasicExecutionUtil.getRunTimeApp(sysProp.getAdminZUID()+"", app.getApplicationId());
			runTimeForm = BasicExecutionUtil.getRunTimeForm(form, entitySet);
			runTimeApp.addForm(runTimeForm);
		}
		ApplicationBean appBean = BeanCreationUtil.getAppBean(AppCreatorUtil.getZohoSpaceId()+"", app);
		
		DelugeImpl external = DelugeImpl.getInstance(sysProp);
		MickyImpl qryInterface = new MickyImpl();
		ExecutionReferencer referencer = ExecutionReferencer.getInstance((SymbolTable)appBean, runTimeApp, runTimeForm, external, null, qryInterface);
		return executeScript(referencer, script);
	}
	
	
	/**
	 * Calculate Formula
	 * @param appLink - appLink Name
	 * @param formLinkName - formLinkName
	 * @param systemProps - systemVariables
	 * @param workflowTemplateVars - workflow template variables
	 * @param fileID - fileID
	 * @return Resultant - Resultant object
	 * @throws Exception - when error
	 */
	public static Resultant calculateFormula(String appLink,String formLinkName,HashMap<String, Object> systemProps,Hashtable<String,Object> workflowTemplateVars,Long fileID) throws Exception {
		String admin = null;
		SystemProperties sysProp = DelugeSystemProps.getInstance(systemProps);
		admin = sysProp.getAdminZUID().toString();
		DelugeExecution execution = DelugeExecution.getInstance(Long.valueOf(admin),appLink);	
		
		ExecutionReferencer referencer = execution.getReferencerBasedForm(11, formLinkName, systemProps, workflowTemplateVars);
		
		String script = FilePopulationUtil.generateFileContent(fileID, sysProp.getAdminZUID(), true,true);
				
		return executeScript(referencer, script);
	}

	
	/**
	 * Processs lookup criteria
	 * @param app - ZCApplication
	 * @param form - ZCForm object 
	 * @param subFormField - Sub Form field 
	 * @param systemProps - system variables
	 * @param workflowTempHash -  Workflow Temp Hash for logs
	 * @param fileID - fileId
	 * @param lookupCompID - lookup comp id
	 * @return Resultant
	 * @throws Exception
	 */
	public static Resultant processLookup(ZCApplication app,ZCForm form,ZCFormField subFormField,HashMap<String, Object> systemProps,Map<String,Object> workflowTempHash,Long fileID,Long lookupCompID) throws Exception {		
		String formLinkName = form.getFormLinkName();
		SystemProperties sysProp = DelugeSystemProps.getInstance(systemProps);
		String appLink = app.getApplicationLinkName();
		String admin = sysProp.getAdminZUID().toString();
		DelugeExecution execution = DelugeExecution.getInstance(Long.valueOf(admin),appLink);
		
		String script = FilePopulationUtil.generateFileContent(fileID, sysProp.getAdminZUID(), true,true);

		DelugeAppBean symbolTable = (DelugeAppBean) BeanCreationUtil.getAppBean(admin, appLink);
		DelugeFormBean parentFormBean = (DelugeFormBean) symbolTable.getFormBean(formLinkName);
		ExecutionReferencer referencer= null;
		List<Long> columns = new ArrayList<Long>();
		Map<Long,Long> fieldsMap = new HashMap<Long,Long>();
		com.zoho.deluge.query.SelectQuery qryObj=null;
		DelugeFormBean lookupFormBean=null;
		RelatedFormComponentBean lookupCompBean=null;
		
		DelugeFormComponentBean formCompBean=null;
		ZCFormField formField = null;
			
		if(subFormField != null) {
			
			DelugeFormComponentBean subformCompBean = (DelugeFormComponentBean) parentFormBean.getFormComponentBean(subFormField.getFormComponentId());
			DelugeFormBean subformBean = subformCompBean.getRefNView();
			
			subformBean.loadNViewCompDetails();
			
			formCompBean  = (DelugeFormComponentBean) subformBean.getFormComponentBean(lookupCompID); 
			lookupCompBean = (RelatedFormComponentBean) formCompBean;
			lookupFormBean = lookupCompBean.getRefNView();
			try {
				lookupFormBean.loadNViewCompDetails();
			}
			catch(Exception ex) {
				logger.log(Level.INFO,"Unable to get form fields for inline subform : "+subformBean.getFormLinkName()+"\n"+ex.getMessage(),ex);
			}
			referencer = execution.getReferencerForInlineSubForm(11, subformBean, systemProps, workflowTempHash);
			
			formField = form.getFormField(subFormField.getFormComponentId());
			formField = formField.getRefForm().getFormField(lookupCompID);
		}
		else {
			formCompBean = (DelugeFormComponentBean) parentFormBean.getFormComponentBean(lookupCompID);
			lookupCompBean = (RelatedFormComponentBean) formCompBean;
			lookupFormBean = lookupCompBean.getRefNView();
			referencer = execution.getReferencerBasedForm(11, formLinkName, systemProps, workflowTempHash);
			formField = form.getFormField(lookupCompID);
		}		
		
		qryObj = new com.zoho.deluge.query.SelectQuery(new com.zoho.deluge.query.Table(lookupFormBean.getTableName()));
		qryObj.addSelectColumn(new SelectColumn(qryObj.getTable(), lookupFormBean.getPk()));
		qryObj.addSelectColumn(new SelectColumn(qryObj.getTable(), lookupFormBean.getBasedIDColumn()));
		qryObj.setRange(new Range(1, 200));
		NViewComponent recLinkIDComp = lookupFormBean.getNViewCompDetail(lookupCompBean.getRefNViewComp());
		
		columns.add(recLinkIDComp.getComponentID());
		
		Iterator<ZCFormField> combinedLookupItr = formField.getCombinedLookupFormFields();
		while (combinedLookupItr.hasNext()) {
			ZCFormField displayField = combinedLookupItr.next();
			columns.add(displayField.getFormComponentId());
			if(!fieldsMap.containsKey(displayField.getFormComponentId())){
				if(displayField.isCompositeComponent()) {
					
					ZCFormField groupField = displayField.getGroupField();
					displayField = groupField;
					NView refForm = formCompBean.getRefNView();
					refForm.loadNViewCompDetails();
					NViewComponent groupComp = refForm.getNViewCompDetail(groupField.getFormComponentId());
				
					NView refNView = groupComp.getRefNView();
					
					String groupTableName = refNView.getTableName();
					
					com.zoho.deluge.query.SelectQuery childQuery = new com.zoho.deluge.query.SelectQuery(new com.zoho.deluge.query.Table(groupTableName));
					
					childQuery.addSelectColumn(new SelectColumn(new com.zoho.deluge.query.Table(groupTableName,groupTableName),refNView.getPk()));
					childQuery.addSelectColumn(new SelectColumn(new com.zoho.deluge.query.Table(refForm.getTableName(),refForm.getTableName()),refForm.getPk()));
					NViewComponent subComp;
					for(String subCompLinkName:refNView.getNViewComponents().keySet()) {
				
						subComp = refNView.getNViewCompDetail(subCompLinkName);
						childQuery.addSelectColumn(new SelectColumn(new com.zoho.deluge.query.Table(groupTableName,groupTableName),subComp.getColumnName()));
						fieldsMap.put(subComp.getComponentID(), groupField.getFormComponentId());
					}
								
					childQuery.setCriteria(new Criteria(new Column(refForm.getTableName(),refForm.getPk()),null,8));
					
					Join refJoin = new Join(new Table(refForm.getTableName()),new Table(groupTableName),new String[] {groupComp.getColumnName()},new String[] {refNView.getPk()},1);
					childQuery.addJoin(refJoin); 
					RelatedQuery relQuery  = new RelatedQuery(new com.zoho.deluge.query.Table(refForm.getTableName()), groupComp.getColumnName(),childQuery, groupTableName, new com.zoho.deluge.query.Column(new com.zoho.deluge.query.Table(refForm.getTableName()),refForm.getPk()), refNView.getPk(), true);
					qryObj.addSubQueries(relQuery);
				}
				qryObj.addSelectColumn(new SelectColumn(qryObj.getTable(), displayField.getColumnName()));
				
			}	
	}
	return executeLookupCriteria( referencer, script,lookupFormBean, columns, qryObj, fieldsMap);
}
	
	public static String generateJs(Map<String,Object> clientAction, Map<String,Object> formDetails) throws Exception{
		String functionName = (String) clientAction.get("FUNCTION_NAME");
		String qu = "\""; 
		String squ = "'";
		String comma = ",";
		
		boolean isSubform = (clientAction.containsKey("IS_SUBFORM")) ? (boolean) clientAction.get("IS_SUBFORM") : false;
		Object value = (clientAction.containsKey("fieldValue")) ? clientAction.get("fieldValue"):null;
		String formLinkName = (clientAction.containsKey("formName")) ? (String) clientAction.get("formName"):"";
		String fieldLinkName = (clientAction.containsKey("fieldName")) ? (String) clientAction.get("fieldName"):"";
		String subformField = (clientAction.containsKey("subFormName")) ? (String) clientAction.get("subFormName"):"";
		String rowCnt = (isSubform && formDetails != null) ? (String) formDetails.get("rowCnt"):null;
		formLinkName = encodeForScript(formLinkName);
		fieldLinkName = encodeForScript(fieldLinkName);
		subformField = encodeForScript(subformField);
		rowCnt = encodeForScript(rowCnt);
		String valueText = encodeForScript(value);
		
		if(null == functionName) {
			return "";
		}
		if(functionName.equals("hide")) { 
			if(isSubform) {
				return "subFormFieldJSTask(10,"+qu+formLinkName+qu+comma+qu+subformField+qu+comma+qu+qu+", null,"+qu+fieldLinkName+qu+", 10, 99, recType);\n";
			}
			else {
				return "hideComponent("+qu+formLinkName+qu+comma+qu+fieldLinkName+qu+", recType);\n";
			}
		}
		else if(functionName.equals("show")) {
			if(isSubform) {
				return "subFormFieldJSTask(11,"+qu+formLinkName+qu+comma+qu+subformField+qu+comma+qu+qu+", null, "+qu+fieldLinkName+qu+", 10, 99, recType);\n";
			}
			else {
				return "showComponent("+qu+formLinkName+qu+comma+qu+fieldLinkName+qu+", recType);\n";
			}
		}
		else if(functionName.equals("enable")) {
			if(isSubform) {
				return "subFormFieldJSTask(14,"+qu+formLinkName+qu+comma+qu+subformField+qu+comma+qu+qu+", null ,"+qu+fieldLinkName+qu+", 10, 99, recType);\n";  
			}
			else {
				return "enableComponent("+qu+formLinkName+qu+comma+qu+fieldLinkName+qu+", recType);\n";
			}
		}
		else if(functionName.equals("disable")) { 
			if(isSubform) { 
				return "subFormFieldJSTask(15, "+qu+formLinkName+qu+comma+qu+subformField+qu+comma+qu+qu+", null, "+qu+fieldLinkName+qu+", 10, 99, recType);\n"; 
			}
			else {
				return "disableComponent("+qu+formLinkName+qu+comma+qu+fieldLinkName+qu+", recType);\n";
			}
		}
		else if(functionName.equals("select")) {
			return "selectValue("+qu+formLinkName+qu+comma+qu+fieldLinkName+qu+comma+value+", recType);\n";
		}
		else if(functionName.equals("deselect")) {
			return "deSelectValue("+qu+formLinkName+qu+comma+qu+fieldLinkName+qu+comma+value+",recType);\n";
		}
		else if(functionName.equals("selectall")) {
			return "selectAllValue("+qu+formLinkName+qu+comma+qu+fieldLinkName+qu+", recType);\n"; 
		}
		else if(functionName.equals("deselectall")) {
			return "deSelectAllValue("+qu+formLinkName+qu+comma+qu+fieldLinkName+qu+", recType);\n";
		}
		else if(functionName.equals("clear")) {
			if(isSubform) {
				return "subFormFieldJSTask(9,"+qu+formLinkName+qu+comma+qu+fieldLinkName+qu+comma+qu+qu+", null, "+qu+subformField+qu+", 29, 99, recType);\n";
			}
			else {
				return "clearComponent("+qu+formLinkName+qu+comma+qu+fieldLinkName+qu+", recType);\n";
			}
		}
		else if(functionName.equals("add")) {
			return "addValueToTheFieldElem("+qu+formLinkName+qu+comma+qu+fieldLinkName+qu+comma+qu+valueText+qu+",recType);\n"; 
		}
		else if(functionName.equals("append")){
			if(isSubform) {
				return "subFormFieldJSTask(1005, "+qu+formLinkName+qu+comma+qu+subformField+qu+comma+qu+valueText+qu+comma+qu+rowCnt+qu+comma+qu+fieldLinkName+qu+", 29, 99, recType);\n"; 
			}
			else {
				return "addValueToTheFieldElem("+qu+formLinkName+qu+comma+qu+fieldLinkName+qu+comma+qu+valueText+qu+",recType);\n"; 
			}
		}
		else if(functionName.equals("alert")) {
			return "jsalert("+qu+valueText+qu+");\n";
		}
		else if(functionName.equals("setvariable")) {
			if(isSubform) {
				return "subFormFieldJSTask(12, "+qu+formLinkName+qu+comma+qu+subformField+qu+comma+qu+valueText+qu+comma+qu+rowCnt+qu+comma+qu+fieldLinkName+qu+", 1, 99, recType);";
			}
			else {
				return "setValue("+qu+formLinkName+qu+comma+qu+fieldLinkName+qu+comma+qu+valueText+qu+", recType);\n";
			}
		}
		else if(functionName.equals("reload")) {
			return "reloadForm("+qu+formLinkName+qu+", recType);\n";
		}
		else if(functionName.equals("openUrl")) {
			String urlString = (String)clientAction.get("urlString");
			String windowType = (String)clientAction.get("windowType");
			String param = (String)clientAction.get("windowSpecificArgument");

		    	if(!ApiUtil.isV1Api() && (AuthUtil.variables.get() == null || !AuthUtil.variables.get().isV2Api())) {
		    		urlString = IAMEncoder.encodeJavaScript(urlString);
		    		windowType = IAMEncoder.encodeJavaScript(windowType);
		    		param = IAMEncoder.encodeJavaScript(param);
		    	}
			return "openWindowTask("+squ+urlString+squ+comma+squ+windowType+squ+comma+squ+param+squ+");";
		}
		return null;
	}

	private static String encodeForScript(Object value) {
		String text = String.valueOf(value);
		if(!ApiUtil.isV1Api() && (AuthUtil.variables.get() == null || !AuthUtil.variables.get().isV2Api())) {
			return IAMEncoder.encodeJavaScript(text);
		}
		return text;
	}

	/**
	 * Set a new Execution Limit on the system properties
	 * @param sysProp - DelugeSystemProps
	 * @param appBean - DelugeAppBean
	 * @throws Exception - when error
	 */
	public static void updateExecutionLimit(DelugeSystemProps sysProp,DelugeAppBean appBean) throws Exception {
		ExecutionLimit limit = new ExecutionLimit();
		sysProp.setExecutionLimit(limit);
	}		
	
	/**
	 * Add field script execution logs
	 * @param actionTypeInteger
	 * @param subformCompName
	 * @param isAdminUser
	 * @param workflowTempHash
	 * @param appID
	 * @param sharedBy
	 * @param formLinkName
	 * @param e
	 * @return error message for display
	 * @throws JSONException 
	 */
	public static String addFieldScriptLog(int actionTypeInteger, String subformCompName,
			boolean isAdminUser, Hashtable workflowTempHash, Long appID, String sharedBy, String formLinkName, ExecutionException e) throws JSONException {
		String errorHdr = DelugeExecution.getHeaderMsg(actionTypeInteger, subformCompName, Boolean.FALSE);		
		String forDisplay = ErrorUtil.generateErrorMessage(e, isAdminUser, errorHdr);
		
		String exactError  = ErrorUtil.generateErrorMessage(e, Boolean.TRUE, errorHdr);
		BasicExecutionUtil.getLogDetail(errorHdr, e.getMessage(), exactError, workflowTempHash);
		return forDisplay;
	}
	
}

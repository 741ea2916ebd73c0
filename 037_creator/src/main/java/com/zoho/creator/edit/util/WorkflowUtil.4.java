package com.zoho.creator.edit.util;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.bean.workflow.FormWorkflowBean;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.workflow.context.WorkflowContext;
import com.zoho.creator.deluge.external.WorkFlowInfoImpl;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions;
import com.zoho.creator.entitymodel.appcreator.Form;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class WorkflowUtil
{
	private static final Logger LOGGER = Logger.getLogger(WorkflowUtil.class.getName());
	public static Map<String,Integer> eventVsScriptType=null;

	/**
	 * Returns true when any included app of type 3, 4 or 6 has property 567 with value 2, 3 or 4,
	 * or when any such app has no property 567 row at all.
	 */
	public static boolean isFormWfMigrationPending() throws Exception{

		boolean isMigScreenNeeded = false;
		SelectQuery webAppQry = new SelectQueryImpl(new Table("WebApplication"));
		webAppQry.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
		webAppQry.addSelectColumn(new Column("WebApplication", "LINK_NAME"));
		webAppQry.addSelectColumn(new Column("Application_Properties", "APPLICATION_ID"));
		webAppQry.addSelectColumn(new Column("Application_Properties", "PROPERTY"));
		webAppQry.addSelectColumn(new Column("Application_Properties", "VALUE"));

		Join appPropJoin = new Join(new Table("WebApplication"),new Table("Application_Properties"),
									new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 1);
		webAppQry.addJoin(appPropJoin);

		Criteria webAppCri = AppCreatorUtil.filterAllExcludableAppsCriteria();
		webAppCri = webAppCri.and(ZCCriteria.get(new Column("WebApplication","APP_TYPE"), new Integer[]{3,4,6}, 9));
		Criteria wfV2PropCri = ZCCriteria.get(new Column("Application_Properties","PROPERTY"), 567, 0);
		Criteria inProgressAppCri = wfV2PropCri.and(ZCCriteria.get(new Column("Application_Properties","VALUE"), new String[]{"3","2","4"}, 8));
		webAppQry.setCriteria(webAppCri.and(inProgressAppCri));
		DataObject webAppMigFailedDo = ZohoCreatorUtil.getPersistence().get(webAppQry);
		isMigScreenNeeded = !webAppMigFailedDo.isEmpty();
		if(!isMigScreenNeeded)
		{
			// The second pass drops the property filter so every candidate app comes back with all
			// of its property rows, and the 567 row is then looked up in memory per app. This only
			// finds apps without properties if this join still returns them.
			webAppQry.setCriteria(webAppCri);
			DataObject webAppMigPendingDo = ZohoCreatorUtil.getPersistence().get(webAppQry);
			Iterator<Row> webAppRows = webAppMigPendingDo.getRows("WebApplication");
			while(webAppRows.hasNext())
			{
				Row webAppRow = webAppRows.next();
				Long appId = (Long)webAppRow.get("APPLICATION_ID");
				Criteria pendingAppCri = wfV2PropCri.and(ZCCriteria.get(new Column("Application_Properties","APPLICATION_ID"),appId,0));
				Row appPropRow = webAppMigPendingDo.getRow("Application_Properties",pendingAppCri);
				if(appPropRow == null)
				{
					// An app with no 567 row counts as pending; the first one found ends the scan.
					return true;
				}
			}
		}
		return isMigScreenNeeded;
	}
	/**
	 * A missing property 567 gives false; only the value "6" gives true.
	 */
	public static boolean isWfV2MigrationForcefulMode(Long appId) throws Exception{

		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
		String migrationStatus = app.getApplicationPropertyValue(567);
		return migrationStatus != null && "6".equals(migrationStatus);
	}

	public static boolean isNewWorkflow() throws Exception{

		return (ZohoCreatorUtil.isC5EvalOrPermaMode());
	}

	public static boolean isNewWorkflowLimitEnabled()
	{
		return FeatureUtil.isFeatureEnabled(72);
	}

	public static long getPlanWorkflowLimit()
	{
		return ZCPlanMeta.getInstance().getMaxLimit(Limit.WORKFLOW_STATEMENTS);
	}

	/**
	 * Builds one value per entry of the config "arguments" array, in array order. Array index i is
	 * matched to ParameterListValue SEQUENCE_NO i+1, so index 0 reads sequence 1.
	 */
	public static List getArgVals(App_Workflow_Actions wfAction, WorkflowContext workflowContext) throws Exception {

		Long funcId=null;
	  	SelectQuery funcQuery = new SelectQueryImpl(new Table("Custom_Workflow"));
	  	funcQuery.addSelectColumn(new Column(null,"*"));
	  	funcQuery.setCriteria(new Criteria(new Column("Custom_Workflow","FILE_ID"),wfAction.getCustomProcessId(),0));
 		DataObject funcDob = ZohoCreatorUtil.getCachedPer().get(funcQuery);
		Row funcRow = funcDob.getRow("Custom_Workflow");
		if(funcRow != null) {
			funcId = (Long)funcRow.get("FUNCTION_ID");
		}
		DataObject functionDet = DelugeUtil.getUserDefinedFunctionDetails(funcId);
		List<Object> argVals = new ArrayList<Object>();
		JSONObject actionConfig = new JSONObject();
		if(wfAction.getConfig() != null){
			actionConfig = new JSONObject(wfAction.getConfig());
		}
		JSONArray argumentsArray = actionConfig.optJSONArray("arguments");
		if(argumentsArray != null) {
			for(int sequenceID = 0 ; sequenceID < argumentsArray.length() ; sequenceID++) {
				boolean isForm = false;
				boolean isDate = false;
				Criteria cr = new Criteria(new Column("ParameterListValue","SEQUENCE_NO"),Integer.valueOf(sequenceID+1),0);
				Row paramListRow = functionDet.getRow("ParameterListValue",cr);
				ZCForm form = workflowContext.getForm();
				if(paramListRow != null) {
					Row paramRow = functionDet.getRow("Parameter",new Criteria(new Column("Parameter","PARAM_ID"),paramListRow.get("PARAM_ID"),0));
					// A parameter bound to the current form gets the list of primary keys instead
					// of a field value. The ids are compared as strings so that differing numeric
					// types still match.
					if(paramRow.get("NVIEW_ID") != null && paramRow.get("NVIEW_ID").toString().equals(form.getFormId().toString())){
						isForm = true;
					}
					if(paramRow.get("PARAM_TYPE") != null && paramRow.get("PARAM_TYPE").equals("TIMESTAMP")) {
						isDate = true;
					}
				}
				if(isForm) {
					// Event type 9 always uses execution type 1, which covers all record link ids.
					// Otherwise the config decides, and 0 means the current record only.
					int executionType = workflowContext.getWorkflow().getEventType()==9?1:actionConfig.optInt("executiontype", 0);
					List pkList = getPKList(form,executionType,workflowContext);
					argVals.add(pkList);
				}
				else {
					// Non-form arguments store a form component id, which must parse as a long.
					Long formComponentId = Long.parseLong(argumentsArray.get(sequenceID).toString());
					String formComponentLabelName = form.getFormComponentLabelName(formComponentId);
					Object value = workflowContext.getDelugeValueMap().get(formComponentLabelName);
					// Only TIMESTAMP parameters with a value are converted. Type 22 is parsed with
					// the app date format plus " HH:mm:ss", so "dd-MMM-yyyy" becomes "dd-MMM-yyyy
					// HH:mm:ss". Type 10 uses the date format alone, and other types pass through
					// unchanged. A value that does not match the format throws a ParseException.
					if(isDate && value!=null){
						if((form.getFormComponentComponentType(formComponentId)).intValue() == 22){
							DateFormat dateTimeFormater = new SimpleDateFormat(form.getApplication().getDateFormat()+" HH:mm:ss");
							value = new Timestamp(dateTimeFormater.parse(value.toString()).getTime());
						}else if((form.getFormComponentComponentType(formComponentId)).intValue() == 10){
							DateFormat dateTimeFormater = new SimpleDateFormat(form.getApplication().getDateFormat());
							value = new Timestamp(dateTimeFormater.parse(value.toString()).getTime());
						}
					}
					argVals.add(value);
				}
			}
		}
		return argVals;
	}

	/**
	 * Execution type 0 selects only the current record; any other value selects every record link
	 * id in the context. Keys are returned in row order.
	 */
	private static List getPKList(ZCForm form, int executionType, WorkflowContext workflowContext) throws Exception {

		List pkList = new ArrayList();
		String tableName = form.getTableName();
		String columnName = form.getPKColumnName();
		SelectQuery pkQuery = new SelectQueryImpl(new Table(tableName));
		pkQuery.addSelectColumn(new Column(tableName,columnName));
		if(executionType == 0){
			pkQuery.setCriteria(new Criteria(new Column(tableName,DataModelConstants.COLUMN_RECORDLINKID),new Long[]{workflowContext.getCurrentRecordId()},8));
		}
		else {
			pkQuery.setCriteria(new Criteria(new Column(tableName,DataModelConstants.COLUMN_RECORDLINKID),workflowContext.getRecordLinkIds().toArray(),8));
		}
		DataObject dob = ZohoCreatorUtil.getCachedPer().get(pkQuery);
		Iterator<Row> pkRows = dob.getRows(tableName);
		while(pkRows.hasNext()) {
			Row pkRow = pkRows.next();
			Long pkValue = (Long)pkRow.get(columnName);
			pkList.add(pkValue);
		}
		return pkList;
	}

	@SuppressWarnings("unchecked")
	public static JSONObject getRelatedfields(ZCForm form) throws Exception {

		JSONObject relatedfieldsVsForms = new JSONObject();
		Set<Long> formList = getRelatedFormIDs(form.getFormId());
		for(Long formId : formList) {
			// The excluded component types are rebuilt for each form, in the same order every
			// time.
			List<Integer> excludeFields = new ArrayList<Integer>();
			excludeFields.add(14);     excludeFields.add(35);
			excludeFields.add(20);     excludeFields.add(137);
			excludeFields.add(138);    excludeFields.add(36);
			excludeFields.add(18);
			ZCForm zcForm = MetaManagerBeanImpl.getInstance().getForm(formId);
			Iterator<ZCFormField> fields = zcForm.getFormFieldsSortBySeqNo(Form_Component.componentTypeNotIn(excludeFields));
			JSONObject formDetails = new JSONObject();
			JSONArray formFields = new JSONArray();
			formDetails.put("formDispName", zcForm.getDisplayName()); // No I18N
			while(fields.hasNext()) {
				ZCFormField field = fields.next();
				if((!field.isSystemField() && !field.isCompositeField() && !field.isZiaField()) || (field.getSequenceNumber() == 0)) { // Fields with sequence number 0 are always included
					JSONObject formField = new JSONObject();
					// Display names are HTML-encoded because they go into markup; link names are
					// left as they are.
					formField.put("dispName", IAMEncoder.encodeHTML(field.getDisplayName())); // No I18N
					formField.put("linkName", field.getLabelName()); // No I18N
					formFields.put(formField);
				}
			}
			formDetails.put("formFields", formFields); // No I18N
			// Results are keyed by the form id as a string.
			relatedfieldsVsForms.put(""+zcForm.getFormId(), formDetails); // No I18N
		}
		return relatedfieldsVsForms;
	}
	/**
	 * Follows Form, then Form_Component, Form_Select, Form_Select_Option, and back to
	 * Form_Component aliased as REF_Form_Component through REF_FORM_COMPONENT_ID. The result is
	 * the forms that this form's select fields point to. The set drops duplicates and is empty
	 * when nothing matches.
	 */
	public static Set<Long> getRelatedFormIDs(Long formID) throws DataAccessException{

		SelectQuery query = new SelectQueryImpl(new Table("Form"));
		query.setCriteria(new Criteria(new Column("Form", "FORM_ID"), formID,0));
		query.addSelectColumn(new Column("REF_Form_Component", "*"));  // No I18N
		Table baseTable =  Table.getTable("Form");
		Table refTable =  Table.getTable("Form_Component");
		String[] basCols = {"FORM_ID"};
		String[] refCols = {"FORM_ID"};
		Join join = new Join(baseTable, refTable, basCols , refCols, 2);
		query.addJoin(join);
		baseTable =  Table.getTable("Form_Component");
		refTable =  Table.getTable("Form_Select");
		basCols = new String[]{"FORM_COMPONENT_ID"};
		refCols = new String[]{"FORM_COMPONENT_ID"};
		join = new Join(baseTable, refTable, basCols , refCols, 2);
		query.addJoin(join);
		baseTable =  Table.getTable("Form_Select");
		refTable =  Table.getTable("Form_Select_Option");
		basCols = new String[]{"FORM_COMPONENT_ID"};
		refCols = new String[]{"FORM_COMPONENT_ID"};
		join = new Join(baseTable, refTable, basCols , refCols, 2);
		query.addJoin(join);
		baseTable =  Table.getTable("Form_Select_Option");
		refTable =  Table.getTable("Form_Component","REF_Form_Component");  // No I18N
		basCols = new String[]{"REF_FORM_COMPONENT_ID"};
		refCols = new String[]{"FORM_COMPONENT_ID"};
		join = new Join(baseTable, refTable, basCols , refCols, 2);
		query.addJoin(join);
		DataObject dataObj = AppCreatorUtil.getCachedPer().get(query);
		Set<Long> formIDs = new HashSet<Long>();
		Iterator<Row> iter = dataObj.getRows("REF_Form_Component"); // No I18N
		while(iter.hasNext()) {
			Row row = iter.next();
			formIDs.add((Long)row.get("FORM_ID"));
		}
		return formIDs;
	}
	public static String geneareateScirpt(ZCWorkflows workflow,Long actionId) throws Exception{

		Long appId = workflow.getApplication().getApplicationId();
		App_Workflow_Actions action = workflow.getActionEntity(actionId);
		ZCFormField formComp = workflow.getFormComponent();
		ZCFormField subFormComp = workflow.getSubFormComponent();
		// A custom process id of 0 yields an empty script. Otherwise the stored script is loaded
		// and its component placeholders are swapped for label names.
		String script = action.getCustomProcessId().longValue()==0L?"":ZohoCreatorUtil.getWorkflowString(action.getCustomProcessId(), AppCreatorUtil.getZohoSpaceId(),appId,false);
		if(formComp!= null){
			String compName = WorkFlowInfoImpl.getStringForId(formComp.getFormComponentId(),"formcomponent");  // No I18N
			// String.replace rewrites every occurrence of the placeholder, not just the first.
			script = script.replace(compName,formComp.getLabelName());
			if(subFormComp!=null){
				compName = WorkFlowInfoImpl.getStringForId(subFormComp.getFormComponentId(),"formcomponent");  // No I18N
				script = script.replace(compName,subFormComp.getLabelName());
			}
		}
		return script;
	}
	/**
	 * The checks run in precedence order: custom action 101, stateless button or a bean with a
	 * button link name 51, date, approval or payment 19, then form workflows by lookup; anything
	 * else stays 0.
	 */
	public static int getScriptType(ZCWorkflows workflow,FormWorkflowBean wfbean) throws Exception{

		int scriptType = 0;
		if(workflow!=null && workflow.isCustomActionWorkflow()){
			scriptType = 101;
		}
		else if(workflow!=null && workflow.isStatelessButtonWorkflow() || (wfbean!=null && wfbean.getBtnLinkName()!=null)){
			scriptType = 51;
		}
		else if(workflow!=null && (workflow.isDateWorkflow() || workflow.isApprovalWorkflow() || workflow.isPaymentWorkflow())){
			scriptType = 19;
		}
		else if((workflow!=null && workflow.isFormWorkflow()) || (wfbean!=null && wfbean.isNewScriptVersion())){
			String scriptStr = null;
			if(workflow != null){
				// The key is "event_subevent", with "_0" added when a subform is involved. For
				// example, event 1 and subevent 2 on a subform give "1_2_0".
				scriptStr = workflow.getSubFormComponent() == null ? workflow.getEventType()+"_"+workflow.getSubEventType():workflow.getEventType()+"_"+workflow.getSubEventType()+"_0"; // No I18N
			}
			else{
				// A bean that runs on more than one event is keyed under event type 4.
				int wfEventType = wfbean.getExecuteon().size() == 1 ? ((Integer)wfbean.getExecuteon().get(0)).intValue():4;
				scriptStr = wfbean.getSubFormCompLinkName() == null ? wfEventType+"_"+wfbean.getSubEventType():wfEventType+"_"+wfbean.getSubEventType()+"_0";  // No I18N
			}
			// Every key built above must be present in eventVsScriptType, so the map has to be
			// filled before this runs.
			scriptType = WorkflowUtil.eventVsScriptType.get(scriptStr).intValue();
		}
		return scriptType;
	}
	/**
	 * Writes the zoho.* variables into the given map and returns that same map.
	 */
	public static Map fillZohoVariables(Map valueMap, BaseContext baseContext,String appName) throws Exception{

		valueMap.put("zoho.adminuserid",baseContext.getAdminUser().getMailId()); // No I18N
		valueMap.put("zoho.adminuser",baseContext.getAdminUser().getDisplayName()); // No I18N
		// When the new sandbox is enabled for an environment app, appname shows the production
		// link name and appuri uses the live URL.
		valueMap.put("zoho.appname",FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isEnvironmentApp(appName) ?  EnvironmentUtil.getProductionAppLinkName(appName) : appName); // No I18N
		// The URI has the form "/<admin display name>/<app>/", so an admin named "owner" with app
		// "crm" gives "/owner/crm/".
		String appURI = "/"+baseContext.getAdminUser().getDisplayName()+"/"+(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isEnvironmentApp(appName) ?  EnvironmentUtil.getAppLiveUrl(appName) : appName)+"/"; // No I18N
		valueMap.put("zoho.appuri",appURI); // No I18N
		valueMap.put("zoho.loginuser",baseContext.getLoginUser().getDisplayName()); // No I18N
		if(baseContext.getLoginUser().getMailId()!=null){
			valueMap.put("zoho.loginuserid",baseContext.getLoginUser().getMailId()); // No I18N
		}
		else{
			// A login user without a mail id still gets the key, set to an empty string.
			valueMap.put("zoho.loginuserid",""); // No I18N
		}
		return valueMap;
	}
	/**
	 * Splits the app's forms into FORMS_WITH_WORKFLOWS and FORMS_WITHOUT_WORKFLOWS based on events
	 * of workflow type 1 or 6. A category with no forms has no key. Any exception is logged, and
	 * the map built so far is returned.
	 */
	public static Map getFormsByWorkflowCategories(ZCApplication app) {

		Map<String,List<Map<String, String>>> formList = new HashMap<>();
		try {
			List wfTypes = new ArrayList();
			wfTypes.add(Integer.valueOf(1));
			wfTypes.add(Integer.valueOf(6));
			SelectQuery query = new SelectQueryImpl(new Table("App_Workflows"));
			query.addSelectColumn(new Column("App_Workflow_Events", "*"));
			query.addJoin(new Join("App_Workflows","App_Workflow_Events",new String[]{"WORKFLOW_ID"},new String[]{"WORKFLOW_ID"},2));
			Criteria criteria = new Criteria(new Column("App_Workflows","TYPE"),wfTypes.toArray(),8);
			criteria = criteria.and(new Criteria(new Column("App_Workflow_Events","FORM_ID"),app.getFormIds().toArray(),8));
			query.setCriteria(criteria);
			DataObject dob = ZohoCreatorUtil.getCachedPer().get(query);
			Iterator<Row> events = dob.getRows("App_Workflow_Events");
			Set<Long> formsWithWorkfows = new HashSet<>();
			while (events.hasNext()) {
				Row event = events.next();
				formsWithWorkfows.add((Long) event.get("FORM_ID"));
			}
			Iterator<Form> forms = app.getFormEntitiesList().iterator();
			while(forms.hasNext()){
				Form form = forms.next();
				String key = formsWithWorkfows.contains(form.getFormId()) ? "FORMS_WITH_WORKFLOWS" : "FORMS_WITHOUT_WORKFLOWS";  // No I18N
				List<Map<String, String>> zcFormList = formList.get(key);
				if (zcFormList == null) {
					zcFormList = new ArrayList<>();
				}
				Page_Component pageComponent = form.getFormIdBean();
				Map<String, String> formObj = new HashMap<>();
				formObj.put("displayName",IAMEncoder.encodeHTML(pageComponent.getDisplayName()));
				formObj.put("linkName", pageComponent.getComponentName());
				// Any form type other than 1 is reported as stateless.
				formObj.put("isStateless", String.valueOf(form.getFormType().intValue() != 1));
				zcFormList.add(formObj);
				formList.put(key, zcFormList);
			}
		}catch(Exception ex){
			LOGGER.log(Level.SEVERE,"Exception while getting form categories for the form workflows :",ex);
		}
		return formList;
	}

	/**
	 * Returns the references markup for the function-deletion check, including the current app.
	 */
	public static String getFunctionReferenceHtml(Long appid, Long functionid) throws Exception{

		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appid);
		ResourceBundle resourceBundle = ResourceBundle.getBundle("MessageResources");
		HashMap<String, Object> dataMap = new HashMap<>();
		dataMap.put("functionId", functionid);
		dataMap.put("app",app);
		dataMap.put("isExcludeCurrentApp",false);
		dataMap.put("resrcBundle", resourceBundle);
		dataMap.put("references", ReferencesCheckUtil.References.FUNCTIONDELETION);
		return (String)ReferencesCheckUtil.getReferences(dataMap);
	}


}

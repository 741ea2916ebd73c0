/*
 * Builds the client-side JavaScript, or for button workflows a JSON array, that a live form runs
 * on form load, edit load, field change, subform row add or delete, formula recalculation and
 * button click. execute reads the request and copies the submitted field values into one shared
 * workflow hashtable through fillWorkFlowTempHash and getValueForPrimitives. When
 * BusinessUtil.isNewPopulation() is true, the scripts run through the Deluge execution helpers.
 * Otherwise execute looks up the event's workflow id in action tables and runs it through
 * ExecuteWorkFlow. The hashtable and the ClientInterfaceImpl are mutated along the way, so values
 * are filled before any script runs. Failures are logged and turned into error text, and the
 * response is written directly.
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.applogs.AppLogsEnums;
import com.adventnet.appcreator.applogs.AppLogsUtil;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.forms.RecordActionForm;
import com.adventnet.appcreator.forms.SubFormData;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorQueryUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.appcreator.util.DynamicCriteriaUtil;
import com.adventnet.appcreator.util.ErrorMessage;
import com.adventnet.appcreator.util.FormUtil;
import com.adventnet.appcreator.util.NewNViewDataObjectConsUtil;
import com.adventnet.appcreator.util.PerformanceFilter;
import com.adventnet.appcreator.util.PersistenceUtil;
import com.adventnet.appcreator.util.Validation;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.appcreator.wel.execute.ExecuteWorkFlow;
import com.adventnet.appcreator.wel.execute.NewNViewClient;
import com.adventnet.appcreator.wel.util.CommonUtil;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.error.exception.WorkEngineException;
import com.adventnet.workengine.message.WorkFlowMessage;
import com.adventnet.workengine.task.internal.TaskManagerImpl;
import com.zoho.creator.connections.ConnectionInterfaceImpl;
import com.zoho.creator.deluge.execute.CalculateFormula;
import com.zoho.creator.deluge.execute.DelugeExecution;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.deluge.execute.WFHashHolder;
import com.zoho.creator.deluge.util.DelugeCommonUtil;
import com.zoho.creator.edit.form.FormConstants;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.form.metawrapper.ZCFormWrapper;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.deluge.execute.Resultant;
import com.zoho.deluge.v2.core.engine.connection.ConnectionInterface;

import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Struts DispatchAction whose execute does all the work and returns null, so no forward follows.
 * The static helpers are also public for reuse.
 */
public class GenerateJS extends DispatchAction
{
	/**
	 * Logger named "JCG", used for failures of individual workflows inside the legacy formula
	 * loops, so one failing workflow does not stop the others.
	 */
	private static Logger jitLog = Logger.getLogger("JCG");
	
	/**
	 * Class logger, used for request-level errors, marker messages and helper failures.
	 */
	private static final Logger out = Logger.getLogger(GenerateJS.class.getName());
	
  /**
   * Handles one script request end to end. It parses the ids and flags, builds the workflow
   * hashtable, picks the event, runs the matching script and writes plain UTF-8 text. Field,
   * form-load and formula results are wrapped in a doaction(recType) function; button results are
   * a JSON array. The method returns null after writing the response itself.
   */
  public ActionForward execute(ActionMapping mapping, ActionForm form,HttpServletRequest request,HttpServletResponse response) throws ServletException,IOException, DataAccessException
	{
		// Start time for the elapsed-time log in the finally block.
		long time = System.currentTimeMillis();
		try {
		// This inner try catches every Exception, logs it and falls through to return null. If a
		// step fails before the write, the client gets an empty body.
		try {
  	// A missing or empty recType defaults to 2. Only 3 selects the edit-record path; for example
  	// recType=3 gives action 14, and any other value gives action 3 for the form-load event.
  	int recType = (!("").equals(request.getParameter("recType")) && null != request.getParameter("recType"))? Integer.parseInt(request.getParameter("recType")):2;
		int actionType = 0;
  	String generatedJS = "";
  	String errorMsg = "";
  	String infoMsg = "";

  	// formid is mandatory: new Long(null) throws NumberFormatException, which the catch below
  	// logs, so nothing is written.
  	Long formID =new Long(request.getParameter("formid"));
  	// Blank or missing fcid, subfcid, buttonid and buttonwftype become null, and those nulls
  	// decide which event branch runs further down.
  	Long fcID = (null != request.getParameter("fcid") && !request.getParameter("fcid").trim().equals(""))?  new Long(request.getParameter("fcid")):null;
  	Long subFCID = (null != request.getParameter("subfcid") && !request.getParameter("subfcid").trim().equals("") )? new Long(request.getParameter("subfcid")):null;
  	String subFCName = request.getParameter("subfcname");
  	// The row sequence id is passed through filterXss before it is stored as rowCnt or used as the
  	// row key for subform row data.
  	String rowseqID = AppCreatorUtil.filterXss(request.getParameter("rowseqid"));
  	String rowActionType = request.getParameter("rowactiontype");
  	// sharedBy comes from a request attribute, not a parameter; later new Long(sharedBy) and
  	// Long.valueOf(sharedBy) need it to be a numeric string.
  	String sharedBy = (String)request.getAttribute("sharedBy");
  	Long buttonId = (null != request.getParameter("buttonid") && !request.getParameter("buttonid").trim().equals("")) ? new Long(request.getParameter("buttonid")):null;
  	Integer buttonWFType = (null != request.getParameter("buttonwftype") && !request.getParameter("buttonwftype").trim().equals("")) ? new Integer(request.getParameter("buttonwftype")) : null; 

  	// workflowTempHash maps field labels to typed values and also holds admin/login details and
  	// record system fields; every script execution below reads it. webAppsHash only carries
  	// dateFormat and timeZone into fillWorkFlowTempHash.
  	Hashtable workflowTempHash = new Hashtable();
  	Hashtable webAppsHash = new Hashtable();

  	// Filled only by form validation on the legacy button path. Each entry is a "label*message"
  	// string split apart when the JSON response is built.
  	List errors = new ArrayList();
  	String loginUser = AppCreatorUtil.getLoginUserZuid(request);
  	String adminMail  = (String)request.getAttribute("sharedByEmailID");
  	String loginMail = (String)request.getAttribute("loginUserEmailID");
  	String loginUserDisp = (String)request.getAttribute("loginUserDisp");
  	String sharedByDisp = (String)request.getAttribute("sharedByDisp");

  	// clientObject carries app id, form id, user time zone, edit-record flag, action script type
  	// and component id into workflow execution; several branches overwrite its fields before
  	// running a script.
  	ClientInterfaceImpl clientObject = new ClientInterfaceImpl(AppCreatorUtil.getAppIdForPageCompId(formID), formID, new Long(sharedBy), null);
  	ConnectionInterface connectionInterface = new ConnectionInterfaceImpl(clientObject.getAppId());
  	clientObject.setUserTimeZone(AppScriptUtil.getUserTimeZoneFromIAM(sharedBy));
  	clientObject.setInvokedBy("CREATOR");
  	// The application's WebApplication row supplies the date format, time zone, application id and
  	// link name used below.
  	DataObject appDO = AppCreatorUtil.getApplicationDetails(AppCreatorUtil.getAppIdForPageCompId(formID));
  	String dateFormat = (String)appDO.getRow("WebApplication").get("DATE_FORMAT");
  	String timezone = (String)appDO.getRow("WebApplication").get("TIME_ZONE");

  	webAppsHash.put("dateFormat", dateFormat);
  	webAppsHash.put("timeZone", timezone);

  	Long appID = (Long)appDO.getRow("WebApplication").get("APPLICATION_ID");
  	String applinkname = (String)appDO.getRow("WebApplication").get("LINK_NAME");
  	String ipAddress = AppCreatorUtil.getIPAddress(request);
  	// Admin and login details go into the hashtable before field values are added.
  	AppScriptUtil.setAdminAndLoginDetails(workflowTempHash,sharedByDisp,adminMail,loginUserDisp,loginMail,ipAddress);

  	// formDO holds the form's metadata rows. formLCDO holds the Form_Component rows that its
  	// lookup options refer to, plus their number and script field rows.
  	DataObject formDO = PersistenceUtil.getFormDetails(formID, false);
  	DataObject formLCDO = getFormLCDO(formDO);

  	// True only when isFormula equals "true", ignoring case.
  	Boolean isFormulaCalc = (request.getParameter("isFormula") != null && request.getParameter("isFormula").equalsIgnoreCase("true"))	;
  	String formLinkName = request.getParameter("formLinkName");
  	Boolean isRecursiveCall = "true".equals(request.getParameter("isRecursiveCall"));
  	boolean isNewPopulation = BusinessUtil.isNewPopulation();
  	// Recursive calls and button calls are logged at SEVERE as markers only; neither changes the
  	// control flow here.
  	if(isRecursiveCall){
  		out.log(Level.SEVERE, "GenerateJS RECURSIVE SCRIPT CALL : "+fcID);
  	}else if(buttonId != null){
  		out.log(Level.SEVERE, "GenerateJS BUTTON WORKFLOW CALL");
  	}

  	// Deluge path. The hashtable is filled first, then exactly one branch runs, checked in this
  	// order: formula, button, field (fcID set), form load.
  	if(isNewPopulation){
  		fillWorkFlowTempHash(request,form,formDO,formLCDO,workflowTempHash,clientObject,webAppsHash);
  		// System properties such as System.adminZUID and System.appname are read back below to
  		// call the Deluge helpers.
  		HashMap<String,Object> systemProps = ExecutionUtil.getSystemProps(Long.valueOf(sharedBy), Long.valueOf(loginUser), sharedByDisp, adminMail, loginUserDisp, loginMail, applinkname, ipAddress);
  		// formDetails is the same hashtable object, so rowCnt stored through it is also visible to
  		// any call that gets workflowTempHash.
  		Map<String,Object> formDetails = (Hashtable)workflowTempHash;
  		int actionTypeInteger = 0;
  		String formCompLinkName = null;
  		String subformCompName = null;
  		
  		if(isFormulaCalc)
  		{
  			// Selects the WF_In_File_ModuleComp rows of the changed component and, for the script
  			// workflow rows, only the visible ones.
  			Criteria rofieldCri = new Criteria(new Column("WF_In_File_ModuleComp", "MODULE_COMPONENT_ID"), fcID, 0);
  			Criteria visibleCri = new Criteria(new Column("Form_Script_Workflow", "IS_VISIBLE"), Boolean.valueOf(true), 0);
  			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", sharedBy);
  			ZCApplication app = zohoCreatorBean.getApplication(appID);
  			ZCForm zcForm = zohoCreatorBean.getForm(formID);
  			// Each row of the changed component can trigger one formula script. Their JS snippets
  			// are concatenated, so several dependent formula fields update in one response.
  			Iterator<Row> formROfItr = formDO.getRows("WF_In_File_ModuleComp", rofieldCri);
  			while(formROfItr.hasNext()){
  				Row formROfRow = formROfItr.next();
  				Long fileID = (Long)formROfRow.get("FILE_ID");
  				Criteria cr =  new Criteria(new Column("Form_Script_Workflow", "FILE_ID"), fileID, 0);
  				cr = cr.and(visibleCri);
  				Row formScriptRow = formDO.getRow("Form_Script_Workflow", cr);
  				// Rows without a visible Form_Script_Workflow entry are skipped.
  				if(formScriptRow == null){
  					continue;
  				}
  				Long exactfileID = (Long)formScriptRow.get("FILE_ID");
  				//Get exact file ID to get workflow details for calculated field
  				Row workflowFiles = formDO.getRow("Workflow_Files",new Criteria(new Column("Workflow_Files","WORKFLOW_ID"), exactfileID,0));
  				// The workflow's FILE_ID is matched against Workflow_Files.WORKFLOW_ID, and that
  				// row's FILE_ID is the id handed to the formula execution.
  				exactfileID = (Long)workflowFiles.get("FILE_ID");
  				Long formulaFieldFcid = (Long)formScriptRow.get("FORM_COMPONENT_ID");
  				// rowCnt is set only when both the component id and a row sequence id are present,
  				// so the script knows which subform row it runs for.
  				if(fcID != null && rowseqID != null){
  					formDetails.put("rowCnt", rowseqID);
  				}
  				//Go for execution of deluge script for formula using new deluge apis
  				Resultant resultant = CalculateFormula.calculateFormulaWithWfTempVars(app,zcForm,systemProps,workflowTempHash,exactfileID);
  				generatedJS += DelugeCommonUtil.getClientTaskJS(resultant, formDetails);
  				// These client settings are overwritten on each iteration, so after the loop they
  				// reflect the last formula field handled.
  				clientObject.setUserTimeZone(timezone);
  				clientObject.setActionScriptType(1000);
  				clientObject.setFormComponentId(formulaFieldFcid);
  			}
  		}
  		else if (buttonWFType != null)
  		{
  			// Button branch: finds the script file registered for this button id and event in
  			// ButtonFileAction joined to Workflow_Files.
  			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST",sharedBy);
  			ZCApplication app = zohoCreatorBean.getApplication(appID);
  			ZCForm zcForm = zohoCreatorBean.getForm(formID);

  			Criteria buttonCri = new Criteria(new Column("ButtonFileAction","BUTTON_ID" ), buttonId, 0);
  			buttonCri = buttonCri.and(new Criteria(new Column("ButtonFileAction","EVENT" ), buttonWFType, 0 ));
  			SelectQuery buttonQuery  = new SelectQueryImpl(new Table("ButtonFileAction"));
  			buttonQuery.addSelectColumn(new Column (null,"*"));
  			buttonQuery.setCriteria(buttonCri);
  			Join j = new Join("ButtonFileAction", "Workflow_Files",new String[]{"FILE_ID"}, new String[]{"WORKFLOW_ID"},2);
  			buttonQuery.addJoin(j);
  			DataObject buttonDO = PopulationUtil.getPersistence().get(buttonQuery);
  			// Only the first Workflow_Files row is used. Its FILE_ID is converted through
  			// toString, so any numeric column type works.
  			Row workflowFileRow = buttonDO.getRow("Workflow_Files");
  			Long fileID = Long.valueOf(workflowFileRow.get("FILE_ID").toString());
  			Resultant resultant = DelugeExecution.executeOnClickScript(fileID, Long.valueOf(sharedBy),app,zcForm,systemProps,WFHashHolder.getInstance(formDetails));
  			// The Deluge result becomes a JSON array that includes the localized submit-success
  			// text; unlike the other branches it is not wrapped in doaction.
  			JSONArray responseJSON = DelugeCommonUtil.getJSONForButtonWorkflow(resultant,appID,formID,buttonWFType, (AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request),"zc.formlive.datasubmitsuccess")));
  			generatedJS = responseJSON.toString();
  		}
  		else if(fcID != null)//Execute workflow of form component
  		{		
  			if(rowseqID != null){
  				formDetails.put("rowCnt", rowseqID);
  			}
  			// The component's LABEL_NAME is used as its link name for the Deluge call.
  			Row formCompRow = getFormCompRowForCompID(fcID);
  			formCompLinkName = (String)formCompRow.get("LABEL_NAME");
  			if(rowActionType != null)
  			{
  				// "onaddrow" gives action type 23; any other non-null rowactiontype gives 24.
  				actionTypeInteger = rowActionType.equals("onaddrow")? 23: 24;
  				Long zuid = Long.valueOf(systemProps.get("System.adminZUID").toString());
  				String applink = systemProps.get("System.appname").toString();
  				Resultant resultant = DelugeExecution.executeDelugeScriptOnUserInputC4(zuid,applink,formLinkName,formCompLinkName,null,systemProps,formDetails,actionTypeInteger);
  				generatedJS = ExecutionUtil.getGeneratedJS(resultant,appID,formCompLinkName,null,actionTypeInteger,formDetails);
  			}
  			else if(subFCID != null)
  			{
  				// subFCID is non-null in this branch, so the action type is always 21 here.
  				actionTypeInteger = subFCID != null?21:actionTypeInteger;
  				Long zuid = Long.valueOf(systemProps.get("System.adminZUID").toString());
  				String applink = systemProps.get("System.appname").toString();
  				// The subform field's label is found through the form the parent component refers
  				// to, using subFCID as the key.
  				ZCFormField field = BeanCreationUtil.getFormCompDetails(sharedBy,applinkname,formLinkName,formCompLinkName);
  				ZCForm refForm = field.getRefForm();
  				subformCompName = refForm.getFormComponentLabelName(subFCID);
  				Resultant resultant = DelugeExecution.executeDelugeScriptOnUserInputC4(zuid,applink,formLinkName,formCompLinkName,subformCompName,systemProps,formDetails,actionTypeInteger);
  				generatedJS = ExecutionUtil.getGeneratedJS(resultant,appID,formCompLinkName,subformCompName,21,formDetails);
  			}
  			else
  			{
  				actionTypeInteger = 11;
  				Long zuid = Long.valueOf(systemProps.get("System.adminZUID").toString());
  				String applink = systemProps.get("System.appname").toString();
  				Resultant resultant = DelugeExecution.executeDelugeScriptOnUserInputC4(zuid,applink,formLinkName,formCompLinkName,null,systemProps,formDetails,actionTypeInteger);
  				generatedJS = ExecutionUtil.getGeneratedJS(resultant,appID,formCompLinkName,null,11,formDetails);
  			}
  			// The client calls doaction(recType), so every field-event result is turned into that
  			// function's body.
  			generatedJS = "function doaction(recType)\n{\n"+generatedJS+"\n}";
  		}
  		else
  		{
  			// Form-load branch: recType 3 gives 14 (edit load), anything else gives 3. Example:
  			// recType 2 runs the load script as System.adminZUID with action 3.
  			actionTypeInteger = (recType == 3)?14:3;
  			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(applinkname);	
  			ZCForm zcForm = app.getForm(formLinkName);
  			if(recType == 3){
  				int actType = 14;
  				// The edit-load script runs under the sharing user's id taken straight from
  				// sharedBy; the other case reads the admin id from systemProps.
  				Resultant resultant = DelugeExecution.executeDelugeScriptOnLoadC4(Long.valueOf(sharedBy),app,zcForm,systemProps,(Hashtable)formDetails,actType);
  				generatedJS = ExecutionUtil.getGeneratedJS(resultant,appID,null,null,14,formDetails);
  			}else{
	    			int actType = 3;
	    			Long zuid = Long.valueOf(systemProps.get("System.adminZUID").toString());
	    			Resultant resultant = DelugeExecution.executeDelugeScriptOnLoadC4(zuid,app,zcForm,systemProps,(Hashtable)formDetails,actType);
	    			generatedJS = ExecutionUtil.getGeneratedJS(resultant,appID,null,null,actType,formDetails);
  			}
  			generatedJS = "function doaction(recType)\n{\n"+generatedJS+"\n}";
  		}
  		// The Deluge path always answers with plain UTF-8 text, including the button branch's JSON
  		// string.
  		response.setContentType("text/plain");
  		response.setCharacterEncoding("UTF-8");
  		response.getWriter().write(generatedJS);
  	}else{
  		// Legacy path. For an edit load the stored record is read first so its system fields can
  		// be offered to the script.
  		if(recType == 3){
  			String tableName = getFormTableName(formDO);
  			// pkValue is required when recType is 3.
  			Long pkValue = Long.valueOf(request.getParameter("pkValue"));
  			// The edit flag must be set before fillWorkFlowTempHash runs, because that method
  			// reads the stored row for component type 31 only when this flag is on.
  			clientObject.setEditRecordDetails(true,pkValue);
  			// The first column of the table's primary key is taken as the lookup column.
  			String pName = MetaDataUtil.getTableDefinitionByName(tableName).getPrimaryKey().getColumnList().get(0).toString();
  			Criteria ckk = new Criteria(new Column(tableName, pName), pkValue, 0);
  			DataObject dataobj = AppCreatorUtil.getPersistence().get(tableName,ckk);
  			Row tableRow = dataobj.getRow(tableName);

  			// System fields are added only when none of the six labels is already in the
  			// hashtable, so no existing value is overwritten.
  			if (!workflowTempHash.containsKey(DataModelConstants.LABEL_ADDEDUSER) 
  					&& !workflowTempHash.containsKey(DataModelConstants.LABEL_ADDEDTIME) 
  					&& !workflowTempHash.containsKey(DataModelConstants.LABEL_MODIFIEDUSER) 
  					&& !workflowTempHash.containsKey(DataModelConstants.LABEL_MODIFIEDTIME) 
  					&& !workflowTempHash.containsKey(DataModelConstants.LABEL_ADDED_IP_ADDRESS) 
  					&& !workflowTempHash.containsKey(DataModelConstants.LABEL_MODIFIED_IP_ADDRESS)
  					) {
  				// record system fields of the edited record for the script
  				workflowTempHash.put("ID", (Long)tableRow.get("RECORD_LINK_ID"));
  				
  				// For new forms the user columns hold ids that are resolved to names; for other
  				// forms the name strings are stored directly.
  				boolean isNewForm = FormUtil.isNewForm(formID);
  				if (!isNewForm) {
  					workflowTempHash.put(DataModelConstants.LABEL_ADDEDUSER, (String)tableRow.get(DataModelConstants.COLUMN_ADDEDUSER));
  					workflowTempHash.put(DataModelConstants.LABEL_MODIFIEDUSER, (String)tableRow.get(DataModelConstants.COLUMN_MODIFIEDUSER));
  				}
  				else {
  					workflowTempHash.put(DataModelConstants.LABEL_ADDEDUSER, AppCreatorAuthUtil.getUserName((Long)tableRow.get(DataModelConstants.COLUMN_ADDEDUSER_ID)));
  					workflowTempHash.put(DataModelConstants.LABEL_MODIFIEDUSER, AppCreatorAuthUtil.getUserName((Long)tableRow.get(DataModelConstants.COLUMN_MODIFIEDUSER_ID)));
  				}
  				// Added and modified times are converted from DataModelConstants.DEFAULTTIMEZONE
  				// into the application's time zone.
  				workflowTempHash.put(DataModelConstants.LABEL_ADDEDTIME, DateTimeUtil.convertTimeZone((Timestamp)tableRow.get(DataModelConstants.COLUMN_ADDEDTIME), DataModelConstants.DEFAULTTIMEZONE, timezone));
  				workflowTempHash.put(DataModelConstants.LABEL_MODIFIEDTIME, DateTimeUtil.convertTimeZone((Timestamp)tableRow.get(DataModelConstants.COLUMN_MODIFIEDTIME), DataModelConstants.DEFAULTTIMEZONE, timezone));
  				// IP-address fields exist only on some forms; their column names come from the
  				// form's IP field map.
  				if (ZohoCreatorUtil.hasIPAddressColumns(formID)) {
					HashMap<String, ZCFormField> ipFieldsMap = ZCFormWrapper.getInstance(formID).getFormFieldsMap(FormConstants.IP_FIELDS_LIST);
					workflowTempHash.put(DataModelConstants.LABEL_ADDED_IP_ADDRESS, (String)tableRow.get(ipFieldsMap.get("Added_User_IP_Address").getColumnName()));
					workflowTempHash.put(DataModelConstants.LABEL_MODIFIED_IP_ADDRESS, (String)tableRow.get(ipFieldsMap.get("Modified_User_IP_Address").getColumnName()));
				}
  			}			
  		}	

  		// Submitted values are added after the system fields, so a form field with the same label
  		// replaces them.
  		fillWorkFlowTempHash(request,form,formDO,formLCDO,workflowTempHash,clientObject,webAppsHash);
  		// The query is picked by event. It stays null on the formula case, which runs no query.
  		SelectQueryImpl selectQuery = null;

  		if(buttonWFType == null)
  		{
  			// With no component id this is a form-level event: the FormAction row for this form
  			// with event 14 (recType 3) or 3.
  			if(fcID == null)
  			{
  				Row formActionRow = new Row("FormAction");
  				formActionRow.set("FORM_ID", formID);
  				if(recType == 3){
  					formActionRow.set("EVENT", Integer.valueOf(14));
  					actionType = 14;
  				}else{
  					formActionRow.set("EVENT", Integer.valueOf(3));
  					actionType = 3;
  				}
  				Table table = new Table("FormAction");
  				selectQuery = new SelectQueryImpl(table);
  				selectQuery.addSelectColumn(new Column(null, "*"));
  				Criteria crit = new Criteria(new Column("FormAction", "FORM_ID"), formID, 0 );
  				Criteria crit1 = null;
  				if(recType == 3){
  					crit1 = new Criteria(new Column("FormAction", "EVENT"), Integer.valueOf(14), 0);
  				}
  				else{
  					crit1 = new Criteria(new Column("FormAction", "EVENT"), Integer.valueOf(3), 0);
  				}

  				crit = crit.and(crit1);
  				selectQuery.setCriteria(crit);
  			}
  			else if((fcID != null) && (rowActionType != null))
  			{
  				actionType = (rowActionType.equals("onaddrow")? 23:24);
  				selectQuery = new SelectQueryImpl(new Table("FormCompAction"));
  				selectQuery.addSelectColumn(new Column(null, "*"));
  				Criteria cr1 = new Criteria(new Column("FormCompAction", "FORM_COMPONENT_ID"), fcID, 0 );
  				Criteria cr2 = new Criteria(new Column("FormCompAction", "TYPE"), Integer.valueOf(actionType), 0 );
  				selectQuery.setCriteria(cr1.and(cr2));
  			}
  			else if( fcID != null && subFCID != null )
  			{
  				actionType = 21;
  				selectQuery = new SelectQueryImpl(new Table("SubFormComp_CompAction"));
  				selectQuery.addSelectColumn(new Column(null, "*"));
  				Criteria cr1 = new Criteria(new Column("SubFormComp_CompAction", "SUB_FORM_COMPONENT_ID" ), fcID, 0);
  				Criteria cr2 = new Criteria(new Column("SubFormComp_CompAction", "SUB_FORM_COMP_COMPONENT_ID"), subFCID, 0 );
  				selectQuery.setCriteria(cr1.and(cr2));
  			}
  			else if(isFormulaCalc) {
  				actionType =  1000;
  			}
  			else
  			{
  				// Plain field change: FormCompAction rows for the component with TYPE 11.
  				actionType = 11;
  				Table table = new Table("FormCompAction");
  				selectQuery = new SelectQueryImpl(table);
  				selectQuery.addSelectColumn(new Column(null, "*"));
  				Criteria crit = new Criteria(new Column("FormCompAction", "FORM_COMPONENT_ID"), fcID, 0 );
  				Criteria crit1 = new Criteria(new Column("FormCompAction", "TYPE"), Integer.valueOf(11), 0);
  				crit = crit.and(crit1);
  				selectQuery.setCriteria(crit);
  			}
  		}
  		else {
  			// Button event: the Form_Button_WFlow row for this button id and event.
  			Table table = new Table("Form_Button_WFlow");
  			selectQuery = new SelectQueryImpl(table);
  			selectQuery.addSelectColumn(new Column(null, "*"));
  			Criteria crit = new Criteria(new Column("Form_Button_WFlow", "BUTTON_ID"), new Long(buttonId.longValue()), 0 );
  			crit = crit.and(new Criteria(new Column("Form_Button_WFlow", "EVENT"), buttonWFType, 0 ));
  			selectQuery.setCriteria(crit);
  		}
  		// Only DataAccessException is caught here; other exceptions reach the outer catch, which
  		// skips writing the response.
  		try {
  			Long workflowId = null;
  			Long formComponentID = null;
  			String componentName = null;
  			Row formCompRow = null;
  			String methodName = null;
  			String buttonName = null;
  			Long buttonID = null;

  			DataObject dobj = null;
  			// The formula case has no query, so dobj stays null and no table branch below runs.
  			if(!isFormulaCalc) {
  				dobj = AppCreatorUtil.getCachedPer().get(selectQuery);
  			}
  			// Exactly one action table is present, depending on which query ran; only its first
  			// row is used.
  			if(dobj != null && dobj.containsTable("FormCompAction"))
  			{
  				Row formCompActionRow = dobj.getFirstRow("FormCompAction");
  				formComponentID = (Long)formCompActionRow.get("FORM_COMPONENT_ID");
  				formCompRow = getFormCompRowForCompID(formComponentID);
  				if(formCompRow != null)
  				{
  					componentName = (String)formCompRow.get("LABEL_NAME");
  				}
  				workflowId = (Long)formCompActionRow.get("WORKFLOW_ID");
  				clientObject.setActionScriptType((Integer)formCompActionRow.get("TYPE"));
  				clientObject.setFormComponentId((Long)formCompActionRow.get("FORM_COMPONENT_ID"));
  				// For row add/delete, the lookup's referenced form table is resolved so the data
  				// of row rowseqID can be added to the hashtable.
  				if(actionType == 23 || actionType == 24)
  				{
  					Criteria cr = new Criteria(new Column("Form_Select_Option", "FORM_COMPONENT_ID"),formComponentID, 0);
  					Row formSelRow = formDO.getRow("Form_Select_Option",cr);
  					cr = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"),formSelRow.get("REF_FORM_COMPONENT_ID"), 0);
  					Row selFCRow = formLCDO.getRow("Form_Component",cr);
  					String compName = (String) selFCRow.get("LABEL_NAME");
  					Long selFromID = (Long)selFCRow.get("FORM_ID");
  					cr = new Criteria(new Column("Form", "FORM_ID"), selFromID, 0);
  					Row selFormRow = AppCreatorUtil.getPersistence().get("Form",cr).getRow("Form");
  					String tableName = (String)selFormRow.get("TABLE_NAME");
  					NewNViewClient.addRowData(workflowTempHash,componentName,rowseqID,tableName,clientObject);
  				}
  			}
  			else if(dobj != null && dobj.containsTable("FormAction"))
  			{
  				// A form-level action supplies its workflow id and uses EVENT as the script type.
  				Row formActionRow = dobj.getFirstRow("FormAction");
  				workflowId = (Long)formActionRow.get("WORKFLOW_ID");
  				clientObject.setActionScriptType((Integer)formActionRow.get("EVENT"));
  			}
  			else if(dobj != null && dobj.containsTable("Form_Button_WFlow"))
  			{
  				// For buttons the button id also serves as the client's component id.
  				Row formCompActionRow = dobj.getFirstRow("Form_Button_WFlow");
  				workflowId = (Long)formCompActionRow.get("WORKFLOW_ID");
  				buttonID = (Long)formCompActionRow.get("BUTTON_ID");
  				buttonName = getButtonNameFromButtonID(buttonID);
  				clientObject.setActionScriptType((Integer)formCompActionRow.get("EVENT"));
  				clientObject.setFormComponentId((Long)formCompActionRow.get("BUTTON_ID"));
  			}
  			else if(dobj != null && dobj.containsTable("SubFormComp_CompAction"))
  			{
  				Row formCompActionRow = dobj.getFirstRow("SubFormComp_CompAction");
  				// The subform component's label and its referenced form table are needed to load
  				// the affected row's data.
  				formComponentID = (Long)formCompActionRow.get("SUB_FORM_COMPONENT_ID");
  				Criteria cr = new Criteria ( new Column("Form_Component","FORM_COMPONENT_ID"), formComponentID,0 );
  				componentName = (String)formDO.getValue("Form_Component", "LABEL_NAME",cr);
  				cr = new Criteria ( new Column("Form_Select_Option","FORM_COMPONENT_ID"), formComponentID,0 );
  				Long refCompID = (Long)formDO.getRow("Form_Select_Option",cr).get("REF_FORM_COMPONENT_ID");
  				cr = new Criteria ( new Column("Form_Component","FORM_COMPONENT_ID"), refCompID,0 );
  				Long subFormID = (Long)formLCDO.getRow("Form_Component",cr).get("FORM_ID");
  				cr = new Criteria(new Column("Form", "FORM_ID"), subFormID, 0);
  				Row selFormRow = AppCreatorUtil.getPersistence().get("Form",cr).getRow("Form");
  				String tableName = (String)selFormRow.get("TABLE_NAME");

  				workflowId = (Long)formCompActionRow.get("WORKFLOW_ID");
  				clientObject.setActionScriptType((Integer)formCompActionRow.get("TYPE"));
  				clientObject.setFormComponentId((Long)formCompActionRow.get("SUB_FORM_COMPONENT_ID"));
  				// the rec id for subform is taken from the subfcname parameter
  				HashMap map = new HashMap();
  				// subfcname is split into key(value) pieces. Example: "a(1).FD(42)" splits into
  				// "a(1)" and "FD(42)", giving map {a=1, FD=42}, so recID is "42". A piece without
  				// "(" makes arr2[1] throw.
  				String[] arr1 = subFCName.split("\\)(\\.)?");
  				for(String val : arr1){
  					String[] arr2 = val.split("\\(");
  					map.put(arr2[0], arr2[1]);
  				}
  				String recID = (String)map.get("FD");
  				NewNViewClient.addRowData(workflowTempHash,componentName,recID,tableName,clientObject);
  			}
  			// Nothing runs unless an action row supplied a workflow id or this is the formula
  			// case.
  			if (workflowId != null || isFormulaCalc)
  			{
  				Long buildId = Long.valueOf(System.currentTimeMillis());
  				ExecuteWorkFlow exec = new ExecuteWorkFlow();
  				WorkFlowMessage message = null;
  				try
  				{
  					// Button workflows validate the submitted values first; any validation error
  					// skips execution entirely.
  					if (buttonWFType != null) {
  						Hashtable valueHash = AppCreatorUtil.getValueTable(request);
  						Hashtable mulValueHash = AppCreatorUtil.getValuesTable(request);
  						errors = Validation.validateForm(formDO,formID,valueHash,mulValueHash,Boolean.valueOf(true),adminMail,loginMail);
  					}
  					if(errors.size() == 0)
  					{
  						ZohoCreatorBean zohoBean = AppCreatorUtil.getZohoCreatorBean();
  						// Legacy formula recalculation in two passes over the workflows linked to
  						// fcID: dynamic lookups are refilled first, then formula field values are
  						// computed.
  						if(isFormulaCalc)
  						{
  							generatedJS = "";
  							Criteria rofieldCri = new Criteria(new Column("Workflow_FormComponents", "FORM_COMPONENT_ID"), fcID, 0);
  							Criteria visibleCri = new Criteria(new Column("Form_Script_Field", "IS_VISIBLE"), Boolean.valueOf(true), 0);
  							Criteria dynamicCri = new Criteria(new Column("Form_Select_Workflow", "IS_DYNAMIC"), Boolean.TRUE, 0);
  							Iterator<Row> formFldItr = formDO.getRows("Workflow_FormComponents",rofieldCri);
  							while(formFldItr.hasNext()){
  								Long workflowid = (Long)formFldItr.next().get("WORKFLOW_ID");
  								// Only workflows bound to a dynamic lookup (IS_DYNAMIC true) take
  								// part in this pass; others give null and are skipped.
  								formComponentID = (Long)formDO.getValue("Form_Select_Workflow","FORM_COMPONENT_ID", new Criteria(new Column("Form_Select_Workflow", "WORKFLOW_ID"), workflowid, 0).and(dynamicCri));
  								if(formComponentID == null){
  									continue;
  								}
  								clientObject.setUserTimeZone(timezone);
  								clientObject.setFormComponentId(formComponentID);
  								String labelName = (String)formDO.getValue("Form_Component", "LABEL_NAME",new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), formComponentID, 0));
  								exec = new ExecuteWorkFlow();
  								AppScriptUtil.setAdminAndLoginDetails(workflowTempHash,sharedByDisp,adminMail,loginUserDisp,loginMail,AppCreatorUtil.getIPAddress(request));
  								try {
  									// Each workflow runs in a fresh ExecuteWorkFlow. Its criteria
  									// and join map narrows the lookup's options, and a failure is
  									// logged without stopping the loop.
  									exec.start("appcreatorgen",workflowid,workflowTempHash,clientObject,true,false,connectionInterface);
  									WorkFlowMessage wfMessage = exec.getMessage();
  									Map crAndJoinMap = wfMessage.getCriteriaAndJoinMap();
  									generatedJS = generatedJS + getJSStringForDynamicLookup(workflowTempHash,formDO,formLCDO,formComponentID,crAndJoinMap,timezone, dateFormat);
  								} catch (Exception e) {
  									jitLog.log(Level.SEVERE,"Exception",e);
  								}
  							}
  							// Second pass: each workflow that drives a visible formula (script)
  							// field produces one setValue call.
  							Iterator formROfItr = formDO.getRows("Workflow_FormComponents",rofieldCri);
  							while(formROfItr.hasNext()){
  								Row formROfRow = (Row)formROfItr.next();
  								Long workflowid = (Long)formROfRow.get("WORKFLOW_ID");
  								Long formulaFieldFcid = (Long)formDO.getValue("Form_Script_Field","FORM_COMPONENT_ID", new Criteria(new Column("Form_Script_Field", "WORKFLOW_ID"), workflowid, 0).and(visibleCri));
  								if(formulaFieldFcid == null){
  									continue;
  								}
  								clientObject.setUserTimeZone(timezone);
  								clientObject.setActionScriptType(1000);
  								clientObject.setFormComponentId(formComponentID);
  								String labelName = (String)formDO.getValue("Form_Component", "LABEL_NAME",new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), formulaFieldFcid, 0));
  								exec = new ExecuteWorkFlow();
  								AppScriptUtil.setAdminAndLoginDetails(workflowTempHash,sharedByDisp,adminMail,loginUserDisp,loginMail,AppCreatorUtil.getIPAddress(request));
  								Object value = "";
  								try {
  									exec.start("appcreatorgen",workflowid,workflowTempHash,clientObject,true,false,connectionInterface);
  									WorkFlowMessage wfMessage = exec.getMessage();
  									// The computed value is read from the workflow's template data
  									// under the workflow name without namespace and the field
  									// label.
  									value = wfMessage.getTemplateData(CommonUtil.getWorkflowNameWithoutNSpace(workflowid), labelName);
  									//formatting date values to the client side date format
  									 if(value instanceof Timestamp) {
  										 Timestamp d = (Timestamp)value;
  										 if(d.getTime() != -19800000) {
  										 SimpleDateFormat df = new SimpleDateFormat(dateFormat+" HH:mm:ss");
  										 value = df.format(d);
  										 }
  									 }
  									 else if(value instanceof Date)
  										 {
  										 Date d = (Date)value;
  										 if(value !=null && !value.equals("") )
  										 {
  											SimpleDateFormat  df = new SimpleDateFormat(dateFormat);
  											 value = df.format(d);
  										 }
  										 }
  									 else if(value instanceof BigDecimal)
  										 {
  										 // toPlainString avoids exponent notation; for example
  										 // 1E+3 becomes "1000".
  										 value = ((BigDecimal)value).toPlainString();
  										 }
  								} catch (Exception e) {
  									jitLog.log(Level.SEVERE,"Exception",e);
  								}
  								// A null result is sent as an empty string.
  								value = (value == null) ? "" : value ;
  								// Form and field names are HTML-encoded. The value is inserted
  								// as-is between double quotes in the setValue call.
  								generatedJS = generatedJS +"setValue(\""+IAMEncoder.encodeHTML(formLinkName)+"\",\""+IAMEncoder.encodeHTML(labelName)+"\",\""+value+"\", recType);\n";
  							}
  							generatedJS = "function doaction(recType) {\n"+generatedJS+"}";
  						}
  						else {
  							// Non-formula events run through the creator bean, and the generated
  							// JS comes from the workflow message. Button events also collect
  							// print-log output as an info message.
  							exec = zohoBean.executeClientWorkflow(exec, workflowId, workflowTempHash, clientObject, true);
  							message = exec.getMessage();
  							generatedJS = message.getGeneratedJS();
  							if(buttonWFType != null)
  								infoMsg = ErrorMessage.getUserMessages(exec.getMessage().getPrintLogMap(),2,51);
  						}
  					}
  				}
  				catch(Exception e)
  				{
  					out.log(Level.SEVERE, "Error", e);
  					HashMap ErrorMap = new HashMap();
  					if(e instanceof WorkEngineException)
  					{
  						errorMsg = ErrorMessage.getErrorMessage((WorkEngineException)e, sharedBy, loginUser, appID);
  						// The action type computed above selects which app-log writer records the
  						// failure; unlisted types fall to the form-level log.
  						AppLogsEnums.ActionType action = AppLogsEnums.ActionType.fromIntValue(actionType);
  						switch(action) {
  						case BUTTON_EVENT_ONCLICK:
  							AppLogsUtil.formButtonClickLog(appID, formID, buttonID, e, ErrorMap);
  							break;
  						case FORM_COMPONENT_ON_CHANGE:
  						case ON_CREATE_FORM_COMPONENT_ON_CHANGE:
  						case ON_EDIT_FORM_COMPONENT_ON_CHANGE:
  							AppLogsUtil.formFieldActionLog(appID, formID, formComponentID, action, e, ErrorMap);
  							break;
  						case FORM_COMPONENT_ON_ADD_ROW:
  						case ON_CREATE_FORM_COMPONENT_ON_ADD_ROW:
  						case ON_EDIT_FORM_COMPONENT_ON_ADD_ROW:
  						case FORM_COMPONENT_ON_DELETE_ROW:
  						case ON_CREATE_FORM_COMPONENT_ON_DELETE_ROW:
  						case ON_EDIT_FORM_COMPONENT_ON_DELETE_ROW:
  							AppLogsUtil.subformActionLog(appID, formID, formComponentID, action, e, ErrorMap);
  							break;
  						case SUB_FORM_COMPONENT_ON_CHANGE:
  						case ON_CREATE_SUB_FORM_COMPONENT_ON_CHANGE:
  						case ON_EDIT_SUB_FORM_COMPONENT_ON_CHANGE:
  							AppLogsUtil.subformFieldActionLog(appID, formID, formComponentID, subFCID, e, ErrorMap);
  							break;
  						default:
  							AppLogsUtil.formActionLog(appID, formID, action, e, ErrorMap);
  							break;
  						}
  					}else if(buttonWFType != null) {
  						errorMsg = "<br>"+"Error at on click script."+"<br><br>"+"Note: We are working on giving more meaningful error messages on script failures";
  					}
  					else if(!((actionType == 3) || (actionType == 14)))
  						errorMsg = "<b>Error Details</b><br><br>Error occurred while executing on user input script.";
  					else
  						errorMsg = "<b>Error Details</b><br><br>Error occurred while executing on load script.";
  				}

  				// Reached when no message was captured (formula case or a failed execution) and
  				// validation passed. A non-button script error then replaces the generated JS with
  				// a handleScriptError call.
  				if((message == null) && (errors.size() ==0))
  				{
  					message = exec.getMessage();

  					if(buttonWFType !=null && generatedJS.equals(""))
  					{
  						generatedJS = message.getGeneratedJS();
  					}
  					if(buttonWFType == null && !errorMsg.equals(""))
  					{
  						// Single quotes are swapped for a placeholder because the text is embedded
  						// in a single-quoted JS string; for example "can't" becomes
  						// "can@@@SQ@@@t".
  						errorMsg = errorMsg.replaceAll("\'","@@@SQ@@@");
  						generatedJS = "function doaction(recType)\n{\n"+"handleScriptError('"+errorMsg+"');\n}";
  					}
  				}
  				buildId = Long.valueOf(System.currentTimeMillis());
  			}
  		} catch(DataAccessException dae) {
  			// Data-access failures are logged, and the response below is still written with
  			// whatever was built.
  			out.log(Level.SEVERE, "Exception", dae);
  		}
  		// The button response is a JSON array, in this order: success, generatedjs, msg, info,
  		// dummyForm and errors. Each key except dummyForm is suffixed with the form id; for
  		// example form 5 gives "msg5".
  		if(buttonWFType != null) {
  			response.setCharacterEncoding("UTF-8");
  			response.setContentType("text/plain");
  			JSONArray responseJSON = new JSONArray();
  			JSONObject errMsgJSONObj = new JSONObject();
  			JSONObject infoMsgJSONObj = new JSONObject();
  			JSONObject genJSJSONObj = new JSONObject();
  			JSONObject errorJSONObj = new JSONObject();
  			JSONObject successJSONObj = new JSONObject();
  			JSONObject dummyFormJSONObj = new JSONObject();
  			if(errors.size() > 0 || !errorMsg.equals("")) {
  			}
  			else {
  				// The success entry is added only when there are no validation errors and no error
  				// message.
  				successJSONObj.put("success"+formID, (AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request),"zc.formlive.datasubmitsuccess")));
  				responseJSON.put(successJSONObj);
  			}

  			if(!generatedJS.equals("")) {
  				genJSJSONObj.put("generatedjs"+formID, generatedJS);
  				responseJSON.put(genJSJSONObj);
  			}
  			if(!errorMsg.equals("")) {
  				errMsgJSONObj.put("msg"+formID, errorMsg);
  				responseJSON.put(errMsgJSONObj);
  			}
  			if(!infoMsg.equals("")) {
  				infoMsgJSONObj.put("info"+formID, infoMsg);
  				responseJSON.put(infoMsgJSONObj);
  			}
  			dummyFormJSONObj.put("dummyForm", "true");
  			responseJSON.put(dummyFormJSONObj);
  			if(errors.size() > 0) {
  				JSONArray errorJSONArr = new JSONArray();
  				errorJSONObj.put("errors"+formID, errorJSONArr);
  				// Each error is split at its first "*"; for example "Name*required" becomes
  				// {"Name":"required"}. An entry without "*" makes substring throw.
  				for(int errCount=0;errCount < errors.size();errCount++) {
  					String errorStr = (String)errors.get(errCount);
  					String labelName = errorStr.substring(0, errorStr.indexOf("*"));
  					String error = errorStr.substring(errorStr.indexOf("*")+1);
  					JSONObject eachErrorObj = new JSONObject();
  					eachErrorObj.put(labelName, error);
  					errorJSONArr.put(eachErrorObj);
  				}
  				responseJSON.put(errorJSONObj);
  			}
  			response.setContentType("text/plain");
  			response.setCharacterEncoding("UTF-8");
  			response.getWriter().write(responseJSON.toString());
  		} else {
  			response.setContentType("text/plain");
  			response.setCharacterEncoding("UTF-8");
  			// Non-button events get the plain doaction JS, or an empty body if nothing was
  			// produced.
  			response.getWriter().write(generatedJS);
  		}
  	}
  } catch (Exception ex) {
	  // Failures that reach this catch are logged, and no response body is written.
	  out.log(Level.SEVERE, "Exception", ex);
  }
		return null;
		}finally {
			// The elapsed time in milliseconds is logged for every call, even when execute fails.
			PerformanceFilter.LOGGER.log(Level.SEVERE, "TIME IN GenerateJS Execute : {0}",System.currentTimeMillis()-time);
		}
	}

	/**
	 * Converts a submitted string into the value a script expects, keyed by component type code.
	 * Types 5-7 become Long or Double depending on the number field's DECIMAL_LENGTH. Type 9
	 * becomes a Boolean, 10 a date, 22 a date-time and 26 a Long. Type 15 is converted according
	 * to its script field's EXP_DATATYPE, and any other type is returned unchanged. For 5-7, 10,
	 * 22 and 26, null, blank or "-Select-" gives null.
	 */
	public static Object getValueForPrimitives(String value, Integer type ,String dateFormat,Row formCompRow,DataObject formCompDO) throws DataAccessException {
		Object returnValue = null;
		switch(type){
		case 5:
		case 6:
		case 7:
			Row formNumFldRow;
			// With no metadata object the number field row is queried directly; otherwise it is
			// taken from the supplied object, for example formLCDO with its joined
			// Form_Number_Field rows.
			if(formCompDO == null)
			{
				Criteria cr = new Criteria(new Column("Form_Number_Field", "FORM_COMPONENT_ID"), formCompRow.get("FORM_COMPONENT_ID"), 0);
				formNumFldRow = AppCreatorUtil.getPersistence().get("Form_Number_Field", cr).getRow("Form_Number_Field");
			}
			else
			{
				formNumFldRow = CreatorQueryUtil.getRowBasedOnPk(formCompDO,"Form_Number_Field", "FORM_COMPONENT_ID", formCompRow.get("FORM_COMPONENT_ID"));
				if(formNumFldRow==null)
					out.log(Level.SEVERE, "Form Number Field Row is Null", new Exception("FORM Number Field Row is null"));
			}
			// Example: "12.5" with DECIMAL_LENGTH 2 gives Double 12.5, and "12" with 0 gives Long
			// 12. "12.5" with 0 makes Long.valueOf throw NumberFormatException to the caller.
			int decimalLength = ((Integer)formNumFldRow.get("DECIMAL_LENGTH")).intValue();
			if( value != null && !((value.trim()).equals("")) && !(value.equals("-Select-"))){
				if(decimalLength > 0)
					returnValue = Double.valueOf(value);
				else
					returnValue = Long.valueOf(value);
			}
			break;
		case 9:
			// Only "zc_checked" or "true" count as checked; any other string gives FALSE.
			returnValue = ((value.equals("zc_checked")) || (value.equals("true")))? Boolean.TRUE :Boolean.FALSE;
			break;
		case 10:
			if( value != null && !((value.trim()).equals("")) && !(value.equals("-Select-"))){
				returnValue = DateTimeUtil.getDateObject(value, dateFormat);
			}
			break;
		case 15:
			Row scriptFldRow = null;
			if(formCompDO == null)
			{
				Criteria crit = new Criteria(new Column("Form_Script_Field","FORM_COMPONENT_ID"), formCompRow.get("FORM_COMPONENT_ID"), 0);
				scriptFldRow = AppCreatorUtil.getPersistence().get("Form_Script_Field",crit).getRow("Form_Script_Field");
			}
			else
			{
				scriptFldRow = CreatorQueryUtil.getRowBasedOnPk(formCompDO,"Form_Script_Field","FORM_COMPONENT_ID",formCompRow.get("FORM_COMPONENT_ID"));
				if(scriptFldRow == null)
					out.log(Level.SEVERE, "Form Script Field Row is Null", new Exception("FORM Script Field Row is null"));
			}
			// The script field's expression type decides the conversion; a value containing ":" is
			// parsed as date-time, otherwise as a plain date.
			String dtype = (String)scriptFldRow.get("EXP_DATATYPE");
			String datatype =  DataModelConstants.getDataType(dtype);
			if(datatype.equals(DataModelConstants.STRING_TYPE))
				returnValue = value;
			else if(datatype.equals(DataModelConstants.NUMBER_TYPE))
				returnValue = Long.valueOf(value) ;
			else if(datatype.equals(DataModelConstants.DECIMAL_TYPE))
				returnValue = Double.valueOf(value);
			else if(datatype.equals(DataModelConstants.DATETIME_TYPE))
				returnValue =  (value.indexOf(":")!=-1)? DateTimeUtil.getDateAndTimeObject(value,dateFormat) :DateTimeUtil.getDateObject(value,dateFormat);
			else if(datatype.equals(DataModelConstants.BOOLEAN_TYPE))
				returnValue = new Boolean(value);
			break;
		case 22:
			if( value != null && !((value.trim()).equals("")) && !(value.equals("-Select-"))){
				returnValue = DateTimeUtil.getDateAndTimeObject(value,dateFormat);
			}
			break;
		case 26:
			if( value != null && !((value.trim()).equals("")) && !(value.equals("-Select-"))){
				returnValue = Long.valueOf(value);
			}
			break;
		default:
			returnValue = value;
			break;
		}
		return returnValue;
	}
	
	/**
	 * Reads the button's LABEL_NAME through the cached persistence. It returns null when no row
	 * matches or the lookup throws, and the exception is logged.
	 */
	private static String getButtonNameFromButtonID(Long buttonID)
	{
		String buttonName = null;
		try
		{
			Table tbl = new Table("Form_Button");
			SelectQueryImpl sq = new SelectQueryImpl(tbl);
			sq.addSelectColumn(new Column(null,"*"));
			Criteria cr = new Criteria(new Column( "Form_Button", "BUTTON_ID" ), buttonID, 0);
			sq.setCriteria(cr);
			
			DataObject dbj = AppCreatorUtil.getCachedPer().get(sq);
			Row formButtRow = null;
			if( dbj.size("Form_Button") > 0 )
				formButtRow = dbj.getFirstRow("Form_Button");
			if(formButtRow != null)
			{
				buttonName =(String) formButtRow.get("LABEL_NAME");
			}
		}
		catch(Exception ee)
		{
			out.log(Level.SEVERE, "Exception", ee);
		}
		return buttonName;
	}
	
	/**
	 * Collects the image field's sub-parameters (link, target, source, title, alt text) that are
	 * present, keyed by their full prefixed names; missing ones are left out.
	 */
	private static Hashtable getImageValues(String labelName,HttpServletRequest request)
	{
		Hashtable valueTable = new Hashtable();
		String urllink = request.getParameter("zcfieldlink-"+labelName);
		String target = request.getParameter("zctarget-"+labelName);
		String source = request.getParameter("zcsource-"+labelName);
		String title = request.getParameter("zctitle-"+labelName);
		String alttext = request.getParameter("zcalttext-"+labelName);
		if( urllink != null )
			valueTable.put("zcfieldlink-"+labelName,urllink);
		if( target != null )
			valueTable.put("zctarget-"+labelName,target);
		if( source != null )
			valueTable.put("zcsource-"+labelName,source);
		if( title != null )
			valueTable.put("zctitle-"+labelName,title);
		if( alttext != null )
			valueTable.put("zcalttext-"+labelName,alttext);
		return valueTable;
	}
	
	/**
	 * Same pattern for URL fields: url, link name, title and target, each only if submitted.
	 */
	private static Hashtable getUrlValues(String labelName,HttpServletRequest request)
	{
		Hashtable valueTable = new Hashtable();
		String urllink = request.getParameter("zcurl-"+labelName);
		String lnkname = request.getParameter("zclnkname-"+labelName);
		String title = request.getParameter("zctitle-"+labelName);
		String targ = request.getParameter("zctarg-"+labelName);
		if( urllink != null )
			valueTable.put("zcurl-"+labelName,urllink);
		if( lnkname != null )
			valueTable.put("zclnkname-"+labelName,lnkname);
		if( title != null )
			valueTable.put("zctitle-"+labelName,title);
		if( targ != null )
			valueTable.put("zctarg-"+labelName,targ);
		return valueTable;
	}
	
	
	/**
	 * Loads the Form_Component rows that the form's lookup options refer to, matched against every
	 * REF_FORM_COMPONENT_ID found. Their number and script field rows are joined in, so
	 * getValueForPrimitives can find those rows in this object without querying again.
	 */
	public static DataObject getFormLCDO(DataObject formDO) throws DataAccessException {
		Iterator fcids = formDO.get("Form_Select_Option", "REF_FORM_COMPONENT_ID");
		List fcidList = new ArrayList();
		while(fcids.hasNext()) {
			fcidList.add(fcids.next());
		}
		Criteria cr = new Criteria(new Column("Form_Component","FORM_COMPONENT_ID"), fcidList.toArray(), 8);
		SelectQuery query = new SelectQueryImpl(new Table("Form_Component"));
		query.addSelectColumn(new Column(null, "*"));
		query.setCriteria(cr);
		Join join = new Join("Form_Component", "Form_Number_Field", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"} , 1);
		query.addJoin(join);
		join = new Join("Form_Component", "Form_Script_Field", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"} , 1);
		query.addJoin(join);
		return AppCreatorUtil.getPersistence().get(query);
	}
	
	/**
	 * Builds the JS that clears a dynamic lookup field and refills it with options filtered by the
	 * workflow's criteria and join map. It also resets that field's value in the workflow
	 * hashtable.
	 */
	private static String getJSStringForDynamicLookup(Map workflowTempHash,DataObject formDO,DataObject formLCDO,Long formComponentID, Map crAndJoinMap,String timezone, String dateFormat) throws DataAccessException {
		Row formComRow = CreatorQueryUtil.getRowBasedOnPk(formDO, "Form_Component", "FORM_COMPONENT_ID", formComponentID);
		Row formSelRow = CreatorQueryUtil.getRowBasedOnPk(formDO, "Form_Select", "FORM_COMPONENT_ID", formComponentID);
		Row formSelOptRow = formDO.getRow("Form_Select_Option", formSelRow);
		Boolean needSort = (Boolean) formSelRow.get("SORT_ENABLED");
		// The field counts as searchable when SEARCH_OPTION equals
		// DataModelConstants.ENABLE_SEARCH.
		Boolean isSearchable = ((Integer)formSelRow.get("SEARCH_OPTION")).intValue() == DataModelConstants.ENABLE_SEARCH;
		List<Row> formSelFldList = new ArrayList();
		Iterator<Row> iter = formDO.getRows("Form_Select_Fields", formSelOptRow);
		while(iter.hasNext()){
			formSelFldList.add(iter.next());
		}
		Long refFCID = (Long)formSelOptRow.get("REF_FORM_COMPONENT_ID");
		Row refFormCompRow = CreatorQueryUtil.getRowBasedOnPk(formLCDO, "Form_Component", "FORM_COMPONENT_ID", refFCID);
		Map<String, List> valueAndDataMap = DynamicCriteriaUtil.getDataAndValueList(refFormCompRow,formSelFldList,crAndJoinMap,needSort,isSearchable,timezone,dateFormat);
		List value = valueAndDataMap.get("value");
		List data = valueAndDataMap.get("data");
		// The form name comes from the Page_Component row, and both names are HTML-encoded before
		// going into JS string literals.
		String formName = IAMEncoder.encodeHTML((String)formDO.getRow("Page_Component").get("COMPONENT_NAME"));
		String fieldName = IAMEncoder.encodeHTML((String)formComRow.get("LABEL_NAME"));
		int refCompType = ((Integer) refFormCompRow.get("COMPONENT_TYPE")).intValue();
		// For referenced types 5, 6, 7, 10, 22 and 26 the stale value is removed; for other types
		// it is set to "-Select-".
		switch(refCompType){
		case 5:
		case 6:
		case 7:
		case 10:
		case 22:
		case 26:
			workflowTempHash.remove(fieldName);
			break;
		default :
			workflowTempHash.put(fieldName,"-Select-");
			break;
		}
		String qu = "\"";
		String returnStr = "clearComponent("+qu+formName+qu+","+qu+fieldName+qu+", recType);\n";
		// A searchable lookup returning exactly 201 values keeps 200, and an extra
		// resetLoadLookupOptions call is emitted.
		if(isSearchable && value.size() == 201){
			value.remove(value.size() - 1);
			data.remove(data.size() - 1);
			returnStr += "resetLoadLookupOptions(" + qu + formName +qu +",null," + qu + fieldName +qu  + ", recType  );\n";
		}
		// convertToJsArray renders the value and data lists as JS array literals for
		// addValueToTheFieldElem.
		returnStr += "addValueToTheFieldElem("+qu+formName+qu+","+qu+fieldName+qu+","+TaskManagerImpl.convertToJsArray(value,null)+",recType,"+TaskManagerImpl.convertToJsArray(data,null)+");\n";
		return returnStr;
	}

	/**
	 * Walks every Form_Component row of the form and puts each component's typed value under its
	 * label in workflowTempHash. Values come from the request, the subform data of the ActionForm,
	 * or the stored record when editing. Null values are not stored.
	 */
	public static void fillWorkFlowTempHash(HttpServletRequest request,ActionForm form,DataObject formDO,DataObject formLCDO, Hashtable workflowTempHash,ClientInterfaceImpl clientObject , Hashtable webAppsHash) throws Exception
	{
		String dateFormat = (String) webAppsHash.get("dateFormat");
		Long formID = (Long)formDO.getRow("Form").get("FORM_ID");
		DataObject valDO = DataAccess.constructDataObject();
		Row valRow = null;
		// When editing, the stored record is read so that type 31 components take their saved
		// column value.
		if(clientObject.isEditRecord())
		{
			String tablename = getFormTableName(formDO);
			Table tblName = new Table(tablename);
			SelectQuery query = new SelectQueryImpl(tblName);
			query.addSelectColumn(new Column(null,"*"));
			// The key column is the table name plus "_PK"; for example table t1 is queried on
			// t1_PK.
			query.setCriteria(new Criteria(new Column(tablename, tablename+"_PK"), clientObject.getPKIDValue(), 0 ));
			valDO = AppCreatorUtil.getPersistence().get(query);
			valRow = valDO.getFirstRow(tablename);
		}
		
		Iterator<Row> formCompRowsItr = formDO.getRows("Form_Component");
		while (formCompRowsItr.hasNext())
		{
			Row formCompRow = (Row) formCompRowsItr.next();
			String labelName = (String) formCompRow.get("LABEL_NAME");
			Long formCompID  = (Long) formCompRow.get("FORM_COMPONENT_ID");
			Integer compType = (Integer) formCompRow.get("COMPONENT_TYPE");
			Object newValue = null;
			switch (compType)
			{
			// Types 12, 13 and 29 first check for subform fields. The payment subform on edit is
			// built from the stored record; other subforms come from the RecordActionForm data for
			// that label.
			case 12:
			case 13:
			case 29:
				try {			
					if(AppScriptUtil.isSubformField(formCompRow,formDO)) // Sub form Field
					{
						int distype = NewNViewDataObjectConsUtil.getSubFormFieldType(formCompID,formDO);
						if(clientObject.isEditRecord() && distype == 97 && labelName.equals("ZC_Payment")){	
							newValue = NewNViewDataObjectConsUtil.getNewNViewDataObjectForPaymentSubformOnEditScript(clientObject,formDO,formCompID);
							break;
						}
						// form must be a RecordActionForm here; a ClassCastException is caught
						// below and logged at INFO, and no value is stored.
						RecordActionForm fInfo = (RecordActionForm)form;
						SubFormData subFormData = fInfo.getSF(labelName);
						newValue = NewNViewDataObjectConsUtil.getTemplateNViewDataObj(formID,labelName,subFormData,workflowTempHash,webAppsHash,clientObject,distype);
						break;
					}
					// For type 29 a non-empty othersVal replaces the picked value. Example: pick
					// "A" with othersVal "B" gives "B", and othersVal "" keeps "A". The value is
					// stored directly, and continue skips the common put.
					if(compType.intValue() == 29){
						String pickValue = (String)request.getParameter(labelName);
						String othersVal = (String)request.getParameter("othersVal"+formCompID);
						if( (pickValue != null || othersVal != null ) && (othersVal != null && !("").equals(othersVal)))
						{
							pickValue = othersVal;
						}
						newValue = getValueForPrimitives(pickValue,compType, dateFormat,formCompRow,formDO);
						if(newValue != null){
							workflowTempHash.put(labelName,newValue );
						}
						continue;
					}
					// For 12 and 13 the referenced field's type decides the conversion, using
					// formLCDO as the metadata source.
					Criteria cr = new Criteria(new Column("Form_Select_Option","FORM_COMPONENT_ID"),formCompID,0);
					Long refFCID = (Long)formDO.getValue("Form_Select_Option","REF_FORM_COMPONENT_ID",cr);
					Row localFormCompRow = CreatorQueryUtil.getRowBasedOnPk(formLCDO, "Form_Component","FORM_COMPONENT_ID",refFCID);
					Integer localType = (Integer)localFormCompRow.get("COMPONENT_TYPE");
					if(compType.equals(13))
					{
						// Type 13 collects every submitted value into a list; with no values the
						// list is empty but still stored.
						String[] vals = request.getParameterValues(labelName);
						List valueList = new ArrayList();
						if(vals != null){
							for(int ind =0; ind < vals.length; ind ++)
							{
								Object cvalue = getValueForPrimitives(vals[ind],localType, dateFormat,localFormCompRow,formLCDO);
								valueList.add(cvalue);
							}
						}
						newValue = valueList;
						break;
					}
					else
					{
						String value = request.getParameter(labelName);
						newValue = getValueForPrimitives(value,localType, dateFormat,localFormCompRow,formLCDO);
						break;
					}
				}catch(Exception e) {
					out.log(Level.INFO, "ERROR in fillWorkFlowTempHash",e);
					break;
				}
			// Type 15 components get no value here.
			case 15:
			{
				break;
			}
			case 20:
			{
				newValue = AppCreatorUtil.parseImageField(getImageValues(labelName,request),labelName);
				break;
			}
			case 21:
			{
				newValue =  AppCreatorUtil.parseUrlField(getUrlValues(labelName,request),labelName);
				break;
			}			
			// Type 31 takes its saved column value only when editing; otherwise it gets nothing.
			case 31 :{
				if(clientObject.isEditRecord()){
					newValue = valRow.get((String)formCompRow.get("COLUMN_NAME"));
				}
				break;
			}
			default:
				try {		
					String value = request.getParameter(labelName);
					// The default case converts by the component's own type, reading its metadata
					// from formDO.
					newValue = getValueForPrimitives(value,compType, dateFormat,formCompRow,formDO);
				}	
				catch(Exception e) {
					out.log(Level.INFO, "ERROR in fillWorkFlowTempHash",e);
				}
				break;
			}
			// Because null values are skipped, labels already in the hashtable, such as system
			// fields, keep their value when the form gives none.
			if(newValue != null)
				workflowTempHash.put(labelName,newValue );
		}
	}
	
	private static String getFormTableName(DataObject formDO) throws DataAccessException
	{
		// The form's data table name comes from its Form row.
		return (String)formDO.getRow("Form").get("TABLE_NAME");
	}

	/**
	 * Reads one Form_Component row by id through the cached persistence. It returns null when no
	 * row is found or the lookup throws, and the exception is not logged.
	 */
	public static Row getFormCompRowForCompID( Long formCompID ) throws Exception
	{
		Row formCompRow = null;
		Table tbl = new Table("Form_Component");
		SelectQueryImpl sq = new SelectQueryImpl(tbl);
		sq.addSelectColumn(new Column(null,"*"));
		Criteria cr = new Criteria(new Column( "Form_Component", "FORM_COMPONENT_ID" ), formCompID, 0);
		sq.setCriteria(cr);
		try
		{
			DataObject dbj = AppCreatorUtil.getCachedPer().get(sq);
			if(dbj != null)
				formCompRow = dbj.getFirstRow("Form_Component");
			return formCompRow;
		}
		catch(Exception ee)
		{
			return formCompRow;
		}	
	}
}

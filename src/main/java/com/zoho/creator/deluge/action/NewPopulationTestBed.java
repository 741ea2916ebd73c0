/*
 * Serves three JSON endpoints for moving individual scripts onto the new population path. One
 * re-populates a submitted script for a form action, function, schedule, page or report criteria.
 * One lists the application's apps, forms, reports, pages, functions, schedules, fields, buttons
 * and criteria as id-to-name maps, so a target can be chosen. One regenerates the stored script
 * text of a chosen target. Each public entry method passes the request that Struts injected to its
 * worker and writes the returned JSON to the response itself. Each worker calls checkAndThrowError
 * at the start of its try block, so its queries and writes run only when evaluation mode is on;
 * failures are logged, returned as status failure with a message, and set HTTP 500 on the shared
 * response field.
 */
package com.zoho.creator.deluge.action;

import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.objects.CreatorRequest;
import com.adventnet.appcreator.populate.ConstrainedPopulation;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.opensymphony.xwork2.ActionSupport;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.deluge.external.WorkFlowInfoImpl;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.deluge.populate.TreeWalker;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.NViewComponent;
import com.zoho.workengine.parser.symbolTable.WorkFlowSymbolTable;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.interceptor.ServletRequestAware;
import org.apache.struts2.interceptor.ServletResponseAware;
import org.json.JSONObject;

/**
 * Struts action whose public no-argument methods are the entry points. The workers take the
 * request as an argument, but their failure paths set the status on the response field.
 */
public class NewPopulationTestBed extends ActionSupport implements ServletRequestAware,ServletResponseAware{
	
	/**
	 * Injected per request by setServletRequest; the three entry methods pass it to their workers.
	 */
	protected HttpServletRequest request;
	/**
	 * Injected by setServletResponse. The catch blocks of all three workers set status 500 on it,
	 * and the entry methods write their output to it, so it must be set before any of them runs.
	 */
	protected HttpServletResponse response;
	
	private static final long serialVersionUID = 1L;
	/**
	 * Errors are logged at SEVERE together with the exception before they are reported in the
	 * JSON.
	 */
	private static Logger logger = Logger.getLogger(NewPopulationTestBed.class.getName()); 

	
	/**
	 * Re-populates the script sent in the 'script' parameter for the target named by
	 * 'workflowType' and by branch-specific id parameters, then reports status successsaving or
	 * failure. Form events go through a WorkflowBean and ConstrainedPopulation, and formula and
	 * lookup scripts go through TreeWalker. Functions use ConstrainedPopulation, while schedules,
	 * schedule criteria, pages and report criteria use TreeWalker. Most branches first look up the
	 * existing mapping row and pass its FILE_ID, so the stored file is rewritten; some add a new
	 * mapping row when none exists.
	 */
	public JSONObject populateInNewPopulation(HttpServletRequest httprequest) throws Exception{
		
		JSONObject responseJSON  = new JSONObject();
		
		String inputStr = httprequest.getParameter("script");
		// The current owner id from AppCreatorUtil is used both as the owner and as the login id
		// (see loginZuid). It is parsed back to a Long wherever a numeric id is needed.
		String zc_sharedBy = AppCreatorUtil.getZohoSpaceId().toString();
		// Numeric event code as text. It is parsed only when specialActionType is absent or empty.
		String workflowTypeAsInt = httprequest.getParameter("actionType");
		String otherActionType = httprequest.getParameter("specialActionType");
		String loginZuid = zc_sharedBy;
		// Selects the branch below. It is dereferenced inside the try block, so a request without
		// it ends in the catch as a failure.
		String workflowType = httprequest.getParameter("workflowType");
		String output = "";
		
		
		Long fileid = null;
		// Parsed before the try block, so a missing or non-numeric appid throws out of this method
		// instead of producing a failure JSON.
		Long appId = Long.parseLong(httprequest.getParameter("appid"));
		ZCApplication app  = MetaManagerBeanImpl.getInstance().getApplication(appId);
		// This app bean is handed to every TreeWalker.getInstance call below; the pages branch
		// also casts it to the subtype that has setMigration.
		ApplicationBean appBean = (ApplicationBean)BeanCreationUtil.getAppBean(zc_sharedBy, app);
		String appLinkName = app.getApplicationLinkName();
		String ipAddress = httprequest.getRemoteAddr();
		// Carries the caller's remote address and the owner id into each ConstrainedPopulation
		// call.
		CreatorRequest populatehttprequest =  new CreatorRequest(ipAddress,zc_sharedBy);
		try {
			
			// Runs first in the try block, so when evaluation mode is off its message reaches the
			// catch below and is returned as the failure message with HTTP 500.
			checkAndThrowError();
			
			if(workflowType.equals("formWorkflows")) {
				
				// Every form-workflow sub-branch needs the form id: the form bean is built from it
				// and the FormFileAction lookup filters on it.
				Long formid = Long.parseLong(httprequest.getParameter("formid"));
				ZCForm zcform = app.getForm(formid);
				// This form bean is cast to NView for the formula and lookup TreeWalker calls; the
				// true flag is passed to BeanCreationUtil unchanged.
				FormBean frmBean = BeanCreationUtil.getFormBean(zc_sharedBy, zcform,true);
				// Shared by the ConstrainedPopulation sub-branches, each of which adds its own
				// target id, such as a button id or field link names, before populating.
				WorkflowBean wfBean = new WorkflowBean();
				wfBean.setAppLinkName(appLinkName);
				wfBean.setOwnerZUID(new Long(zc_sharedBy));
				wfBean.setScript(inputStr);
				wfBean.setFormLinkName(zcform.getFormLinkName());
				wfBean.setLoginZUID(new Long(loginZuid));
				// Special actions (formula, lookup filter) carry no numeric workflow type
				int scriptTypeInt = otherActionType != null && !otherActionType.isEmpty() ? -1 : Integer.parseInt(workflowTypeAsInt); 
				// Example: specialActionType 'formulascript' gives -1 without actionType ever
				// being parsed, while an empty specialActionType with actionType '3' gives 3. A
				// value of -1 matches none of the numeric branches below.
				wfBean.setWorkflowTypeAsInt(scriptTypeInt);
				wfBean.setIsNewPopulation(true);
				
				// Formula field: the Form_Script_Workflow row for the component must already
				// exist, because its FILE_ID is read without a null check. If the row is missing,
				// the read throws and the request is reported as a failure.
				if(otherActionType != null && otherActionType.equals("formulascript")) {
					Long formcompid = Long.parseLong(httprequest.getParameter("formcomponentid"));
					ZCFormField formfield = (ZCFormField)zcform.getFormField(formcompid);
					// A TreeWalker for this owner and app; each TreeWalker branch sets
					// setNewPopulation(true) on it before calling a populate method.
					TreeWalker treeWalker = TreeWalker.getInstance(Long.parseLong(zc_sharedBy), appBean);
					treeWalker.setNewPopulation(true);
					Table table = new Table("Form_Script_Workflow");
					SelectQueryImpl selectQuery = new SelectQueryImpl(table);
					selectQuery.addSelectColumn(new Column("Form_Script_Workflow","FORM_COMPONENT_ID"));
					selectQuery.addSelectColumn(new Column("Form_Script_Workflow","FILE_ID"));
					selectQuery.addSelectColumn(new Column("Form_Script_Workflow","EXP_DATATYPE"));
					selectQuery.addSelectColumn(new Column("Form_Script_Workflow","IS_VISIBLE"));
					Criteria cri = ZCCriteria.get(new Column("Form_Script_Workflow","FORM_COMPONENT_ID"), formcompid, 0);
					selectQuery.setCriteria(cri);
					// The row is read through the cached persistence, while the update further
					// down goes through PopulationUtil's persistence.
					DataObject dataObject = AppCreatorUtil.getCachedPer().get(selectQuery);
					Row formulaScriptRow = dataObject.getFirstRow("Form_Script_Workflow");
					Long workflowID = (Long) formulaScriptRow.get("FILE_ID");
					// Wraps the bare expression as an assignment to the field. For example, label
					// Total and script 'a + b' give 'input.Total = a + b;'. The formulascript
					// fetch below strips this wrapper again.
					inputStr = "input." + formfield.getLabelName() + " = " + inputStr +";";
					// The existing FILE_ID goes in, and the workflow id of the returned symbol
					// table is written back to the row, so the row points at the file TreeWalker
					// produced.
					WorkFlowSymbolTable wfSymTable = treeWalker.populateFormulaExpression(formfield.getLabelName(), inputStr, (NView)frmBean, workflowID);
					formulaScriptRow.set("FILE_ID", wfSymTable.getWorkFlowID());
					// The row change is staged in the data object first; the persistence update on
					// the next line writes it.
					dataObject.updateRow(formulaScriptRow);
					PopulationUtil.getPersistence().update(dataObject);
				} else if(otherActionType != null && otherActionType.equals("lookup_filter_criteria")) {
					// Lookup filter: the mapping row is read through PopulationUtil's persistence,
					// and getRow yields null when the component has none, which selects the create
					// path below.
					Long formcompid = Long.parseLong(httprequest.getParameter("formcomponentid"));
					TreeWalker treeWalker = TreeWalker.getInstance(Long.parseLong(zc_sharedBy), appBean);
					treeWalker.setNewPopulation(true);
					Table table = new Table("Form_Select_Criteria_Workflow");
					SelectQueryImpl selectQuery = new SelectQueryImpl(table);
					selectQuery.addSelectColumn(new Column("Form_Select_Criteria_Workflow","FORM_COMPONENT_ID"));
					selectQuery.addSelectColumn(new Column("Form_Select_Criteria_Workflow","FILE_ID"));
					Criteria cri = ZCCriteria.get(new Column("Form_Select_Criteria_Workflow","FORM_COMPONENT_ID"), formcompid, 0);
					selectQuery.setCriteria(cri);
					DataObject dataObject = PopulationUtil.getPersistence().get(selectQuery);
					Row formulaScriptRow = dataObject.getRow("Form_Select_Criteria_Workflow");
					// The lookup component's referenced view is the one the criteria is populated
					// against; its component details are loaded before population.
					NViewComponent nviewcomp = ((NView)frmBean).getNViewCompDetail(formcompid);
					NView refNview = nviewcomp.getRefNView();
					// A failure to load those details is only logged, and population still goes
					// ahead.
					try {
						refNview.loadNViewCompDetails();
					}catch(Exception exp) {
						logger.log(Level.SEVERE, "Unable to Load Nview Comp Details");
					}
					// With an existing row, the script is repopulated into that row's FILE_ID and
					// the row itself is left unchanged.
					if(formulaScriptRow != null) {
						Long workflowID = (Long) formulaScriptRow.get("FILE_ID");
						treeWalker.populateLookupCriteriaToFile(inputStr, nviewcomp.getRefNView(), (NView)frmBean,workflowID);
					}else {
						// With no row yet, the script is populated with a null file id. A row
						// linking the new workflow id to the component, with HAS_LIVE_VARIABLE
						// taken from the symbol table, is then added and persisted.
						WorkFlowSymbolTable wfSymTable = treeWalker.populateLookupCriteriaToFile(inputStr, nviewcomp.getRefNView(), (NView)frmBean,null);
						Row lkpCriteriROw = new Row("Form_Select_Criteria_Workflow");
						lkpCriteriROw.set("FILE_ID", wfSymTable.getWorkFlowID());
						lkpCriteriROw.set("FORM_COMPONENT_ID", formcompid);
						lkpCriteriROw.set("HAS_LIVE_VARIABLE", wfSymTable.hasZohoVariables());
						dataObject.addRow(lkpCriteriROw);
						PopulationUtil.getPersistence().update(dataObject);
					}
					
				}else if(scriptTypeInt == 7 || scriptTypeInt == 3 || scriptTypeInt == 1 || scriptTypeInt == 2 || scriptTypeInt == 5 || scriptTypeInt == 6 || scriptTypeInt == 12 || scriptTypeInt == 13 || scriptTypeInt == 14 || scriptTypeInt == 15 || scriptTypeInt == 16) {
					// Form event codes 7, 3, 1, 2, 5, 6, 12, 13, 14, 15 and 16 share the
					// FormFileAction table, keyed by form id and EVENT.
					Table table = new Table("FormFileAction");
					SelectQueryImpl selectQuery = new SelectQueryImpl(table);
					selectQuery.addSelectColumn(new Column("FormFileAction", "EVENT"));
					selectQuery.addSelectColumn(new Column("FormFileAction", "FORM_ID"));
					selectQuery.addSelectColumn(new Column("FormFileAction", "FILE_ID"));
					Criteria cri = ZCCriteria.get(new Column("FormFileAction","FORM_ID"), formid, 0);
					// EVENT is matched against the parsed integer code, so the lookup finds at
					// most the first row for this form and event via getFirstRow.
					cri = cri.and(ZCCriteria.get(new Column("FormFileAction","EVENT"), scriptTypeInt, 0));
					selectQuery.setCriteria(cri);
					DataObject dataObject = AppCreatorUtil.getCachedPer().get(selectQuery);
					Row formactionRow = dataObject.getFirstRow("FormFileAction");
					// When a row exists, its FILE_ID becomes both the workflow id and the file id,
					// and the bean is marked as an update. Without a row none of these three are
					// set, and ConstrainedPopulation is called with the bean as built so far.
					if(formactionRow != null) {
						Long workflowid = (Long) formactionRow.get("FILE_ID");
						wfBean.setWorkflowID(workflowid);
						wfBean.setFileID(workflowid);
						wfBean.setUpdate(true);
					}
					fileid = ConstrainedPopulation.populateFormWorkflowToFile(wfBean, populatehttprequest);
				}else if(scriptTypeInt == 51) {
					// Button script: the id comes from 'buttonid' and is the only extra field set
					// on the bean.
					Long buttonID = Long.valueOf(httprequest.getParameter("buttonid"));
					wfBean.setButtonID(buttonID);
					fileid = ConstrainedPopulation.populateButtonCompWorkflowToFile(wfBean, populatehttprequest);
				}else if(scriptTypeInt == 21) {
					// Subform field script: the subform field is found in the main form, its
					// referenced form is loaded, and the inner field is found in that form. Both
					// label names become link names on the bean. A missing parameter or field
					// throws and is reported as a failure.
					Long formcompid = Long.parseLong(httprequest.getParameter("formcomponentid"));
					Long subformcomponentid = Long.parseLong(httprequest.getParameter("subformcomponentid"));
					ZCFormField formfield = (ZCFormField)zcform.getFormField(formcompid);
					ZCForm refForm = (ZCForm)formfield.getRefForm();
					ZCFormField subformSubcomponent = (ZCFormField)refForm.getFormField(subformcomponentid);
					wfBean.setFormCompLinkName(formfield.getLabelName());
					wfBean.setSubFormCompLinkName(subformSubcomponent.getLabelName());
					fileid = ConstrainedPopulation.populateSubFormCompWorkflowToFile(wfBean, populatehttprequest);
				}else if (scriptTypeInt == 11 || scriptTypeInt == 10 || scriptTypeInt == 23 || scriptTypeInt == 24 || scriptTypeInt == 31 || scriptTypeInt == 24) {
					Long formcompid = Long.parseLong(httprequest.getParameter("formcomponentid"));
					ZCFormField formfield = (ZCFormField)zcform.getFormField(formcompid);
					wfBean.setFormCompLinkName(formfield.getLabelName());
					fileid = ConstrainedPopulation.populateFormCompWorkflowToFile(wfBean, populatehttprequest);
				}
			}else if (workflowType.equals("functions")) {
				// Functions: the bean gets the app id and the function id and is marked as an
				// update. Unlike the form branch, no existing row is looked up here.
				Long functionid = Long.parseLong(httprequest.getParameter("functionid"));
				WorkflowBean wfBean = new WorkflowBean();
				wfBean.setScript(inputStr);
				wfBean.setAppLinkName(appLinkName);
				wfBean.setAppID(appId);
				wfBean.setLoginZUID(Long.valueOf(loginZuid));
				wfBean.setOwnerZUID(Long.valueOf(zc_sharedBy));
				wfBean.setFunctionID(functionid);
				wfBean.setUpdate(true);
				fileid = ConstrainedPopulation.populateFunctionToFile(wfBean, populatehttprequest);
			}else if (workflowType.equals("schedules")) {
				// Schedules: one query joins ZC_Event to Form_Event_Workflow and to ZC_Form_Event
				// on EVENT_ID, so the event type, form id and criteria file id come back together.
				Long eventId = Long.parseLong(httprequest.getParameter("eventid"));
				TreeWalker treeWalker = TreeWalker.getInstance(Long.parseLong(zc_sharedBy), appBean);
				treeWalker.setNewPopulation(true);
				Table table = new Table("ZC_Event");
				SelectQueryImpl selectQuery = new SelectQueryImpl(table);
				selectQuery.addSelectColumn(new Column("ZC_Event", "EVENT_ID"));
				selectQuery.addSelectColumn(new Column("ZC_Event", "TYPE"));
				selectQuery.addSelectColumn(new Column("Form_Event_Workflow", "EVENT_ID"));
				selectQuery.addSelectColumn(new Column("Form_Event_Workflow", "CRITERIA_FILE_ID"));
				selectQuery.addSelectColumn(new Column("ZC_Form_Event", "EVENT_ID"));
				selectQuery.addSelectColumn(new Column("ZC_Form_Event", "FORM_ID"));
				selectQuery.addJoin(new Join(new Table("ZC_Event"), new Table("Form_Event_Workflow"), new String[] {"EVENT_ID"},new String[] {"EVENT_ID"}, 1));
				selectQuery.addJoin(new Join(new Table("ZC_Event"), new Table("ZC_Form_Event"), new String[] {"EVENT_ID"},new String[] {"EVENT_ID"}, 1));
				Criteria cri = ZCCriteria.get(new Column("ZC_Event","EVENT_ID"), eventId, 0);
				selectQuery.setCriteria(cri);
				DataObject dataObject = AppCreatorUtil.getCachedPer().get(selectQuery);
				// The event must exist; a missing row makes the TYPE read throw, which is reported
				// as a failure.
				Row schedulesRow = dataObject.getFirstRow("ZC_Event");
				Integer scheduletype = (Integer) schedulesRow.get("TYPE");
				// TYPE 2 takes the form-based path, reading the form id and criteria file id from
				// the joined rows. Any other type goes to populateCustomScheduleMigration with
				// only the script and the event id.
				if(scheduletype.equals(2)) {
					// Both joins start at ZC_Event, so getRow with the event row as reference
					// returns the joined row that belongs to this event.
					Row zcformeventrow = dataObject.getRow("ZC_Form_Event",schedulesRow);
					Row formeventWFrow = dataObject.getRow("Form_Event_Workflow",schedulesRow);
					Long formid = (Long) zcformeventrow.get("FORM_ID");
					Long criteriaid = (Long) formeventWFrow.get("CRITERIA_FILE_ID");
					// The stored criteria is regenerated to text and passed alongside the new
					// script body; null is passed when CRITERIA_FILE_ID is empty.
					String criteriastring = criteriaid != null ? FilePopulationUtil.generateScript(criteriaid,Long.parseLong(zc_sharedBy),appId) : null;
					treeWalker.populateFormScheduleMigration(formid, inputStr,criteriastring, eventId, true);
				}else {
					treeWalker.populateCustomScheduleMigration(inputStr, eventId, true);
				}
			}else if (workflowType.equals("scheduleCriteria")) {
				// Schedule criteria: the lookup is the same joined query as for schedules, but the
				// submitted script is the criteria itself. It is written into the CRITERIA_FILE_ID
				// file against the form's bean. Events whose TYPE is not 2 are left untouched, yet
				// the request still reports success.
				Long eventId = Long.parseLong(httprequest.getParameter("eventid"));
				TreeWalker treeWalker = TreeWalker.getInstance(Long.parseLong(zc_sharedBy), appBean);
				treeWalker.setNewPopulation(true);
				Table table = new Table("ZC_Event");
				SelectQueryImpl selectQuery = new SelectQueryImpl(table);
				selectQuery.addSelectColumn(new Column("ZC_Event", "EVENT_ID"));
				selectQuery.addSelectColumn(new Column("ZC_Event", "TYPE"));
				selectQuery.addSelectColumn(new Column("Form_Event_Workflow", "EVENT_ID"));
				selectQuery.addSelectColumn(new Column("Form_Event_Workflow", "CRITERIA_FILE_ID"));
				selectQuery.addSelectColumn(new Column("ZC_Form_Event", "EVENT_ID"));
				selectQuery.addSelectColumn(new Column("ZC_Form_Event", "FORM_ID"));
				selectQuery.addJoin(new Join(new Table("ZC_Event"), new Table("Form_Event_Workflow"), new String[] {"EVENT_ID"},new String[] {"EVENT_ID"}, 1));
				selectQuery.addJoin(new Join(new Table("ZC_Event"), new Table("ZC_Form_Event"), new String[] {"EVENT_ID"},new String[] {"EVENT_ID"}, 1));
				Criteria cri = ZCCriteria.get(new Column("ZC_Event","EVENT_ID"), eventId, 0);
				selectQuery.setCriteria(cri);
				DataObject dataObject = AppCreatorUtil.getCachedPer().get(selectQuery);
				Row schedulesRow = dataObject.getFirstRow("ZC_Event");
				Integer scheduletype = (Integer) schedulesRow.get("TYPE");
				if(scheduletype.equals(2)) {
					Row zcformeventrow = dataObject.getRow("ZC_Form_Event",schedulesRow);
					Row formeventWFrow = dataObject.getRow("Form_Event_Workflow",schedulesRow);
					Long formid = (Long) zcformeventrow.get("FORM_ID");
					Long schedulesscriptid = (Long) formeventWFrow.get("CRITERIA_FILE_ID");
					ZCForm zcform = app.getForm(formid);
					FormBean formBean = BeanCreationUtil.getFormBean(zc_sharedBy, zcform,true);
					treeWalker.populateBooleanExpressionToFile(inputStr, (DelugeFormBean)formBean, schedulesscriptid);
				}
			}else if(workflowType.equals("pages")) {
				// Pages: the bean is built for the given view id and marked as an update, and
				// setMigration(true) is set on the app bean before TreeWalker.getInstance. The
				// walker receives the bean both through setWfBean and as the argument to
				// populateWorkflowPage. Unlike the other TreeWalker branches, setNewPopulation is
				// not called here.
				Long viewID = Long.parseLong(httprequest.getParameter("htmlviewid"));
				WorkflowBean wfBean = new WorkflowBean();
				wfBean.setViewID(viewID);
				wfBean.setScript(inputStr);
				wfBean.setAppLinkName(appLinkName);
				wfBean.setAppID(appId);
				wfBean.setLoginZUID(Long.valueOf(zc_sharedBy));
				wfBean.setUpdate(true);
				((DelugeAppBean)appBean).setMigration(true);
				TreeWalker walker = TreeWalker.getInstance(Long.parseLong(zc_sharedBy), appBean);
				walker.setWfBean(wfBean);
				walker.populateWorkflowPage(wfBean);
			}else if(workflowType.equals("reports")) {
				// Reports: the view's base form supplies the bean the criteria is checked against,
				// and 'reportcriteriatype' selects which stored criteria is replaced.
				String viewid = httprequest.getParameter("viewid");
				ZCView zcview = app.getView(Long.parseLong(viewid));
				ZCForm zcform = zcview.getBaseForm();
				FormBean frmBean = BeanCreationUtil.getFormBean(zc_sharedBy, zcform,true);
				String criteriatype = httprequest.getParameter("reportcriteriatype");
				// Base criteria is create-or-update: an existing row keeps its FILE_ID, otherwise
				// a new row for the view stores the file id and live-variable flag returned in
				// criDetails.
				if(criteriatype.equals("viewbasecriteria")) {
					Table table = new Table("View_To_BaseCriteria_Workflow");
					SelectQueryImpl formScheduleSelectQuery = new SelectQueryImpl(table);
					formScheduleSelectQuery.addSelectColumn(new Column("View_To_BaseCriteria_Workflow", "VIEW_ID"));
					formScheduleSelectQuery.addSelectColumn(new Column("View_To_BaseCriteria_Workflow","FILE_ID"));
					formScheduleSelectQuery.addSelectColumn(new Column("View_To_BaseCriteria_Workflow","HAS_LIVE_VARIABLE"));
					// The view id is passed here as the raw parameter string, while getView above
					// received it parsed as a Long.
					Criteria cri = ZCCriteria.get(new Column("View_To_BaseCriteria_Workflow", "VIEW_ID"), viewid,0);
					formScheduleSelectQuery.setCriteria(cri);
					DataObject dataObject = AppCreatorUtil.getCachedPer().get(formScheduleSelectQuery);
					Row bascriteriaRow = dataObject.getRow("View_To_BaseCriteria_Workflow");
					TreeWalker treeWalker = TreeWalker.getInstance(Long.parseLong(zc_sharedBy), appBean);
					treeWalker.setNewPopulation(true);
					if(bascriteriaRow != null) {
						Long workflowid = (Long) bascriteriaRow.get("FILE_ID");
						treeWalker.populateBooleanExpressionToFile(inputStr, (NView)frmBean, workflowid);
					}else {
						// The two-argument overload returns a map whose 'fileID' and
						// 'hasLiveVariable' entries fill the new row.
						HashMap<String,Object> criDetails = treeWalker.populateBooleanExpressionToFile(inputStr, (NView)frmBean);
						Row viewbasecriteriarow = new Row("View_To_BaseCriteria_Workflow");
						viewbasecriteriarow.set("FILE_ID", criDetails.get("fileID"));
						viewbasecriteriarow.set("HAS_LIVE_VARIABLE", criDetails.get("hasLiveVariable"));
						viewbasecriteriarow.set("VIEW_ID", zcview.getViewId());
						dataObject.addRow(viewbasecriteriarow);
						PopulationUtil.getPersistence().update(dataObject);
					}
				}else if(criteriatype.equals("conditional_formatting_criteria")) {
					// Conditional formatting rule: this branch only updates, so the rule row must
					// exist; a missing row throws when FILE_ID is read.
					Long ruleid = Long.parseLong(httprequest.getParameter("ruleid"));
					Table table = new Table("Conditional_Formatting_Rule");
					SelectQueryImpl formScheduleSelectQuery = new SelectQueryImpl(table);
					formScheduleSelectQuery.addSelectColumn(new Column("Conditional_Formatting_Rule", "RULE_ID"));
					formScheduleSelectQuery.addSelectColumn(new Column("Conditional_Formatting_Rule","FILE_ID"));
					formScheduleSelectQuery.addSelectColumn(new Column("Conditional_Formatting_Rule","HAS_LIVE_VARIABLE"));
					Criteria cri = ZCCriteria.get(new Column("Conditional_Formatting_Rule", "RULE_ID"), ruleid,0);
					formScheduleSelectQuery.setCriteria(cri);
					DataObject dataObject = AppCreatorUtil.getCachedPer().get(formScheduleSelectQuery);
					Row conditionalFormattingRow = dataObject.getRow("Conditional_Formatting_Rule");
					TreeWalker treeWalker = TreeWalker.getInstance(Long.parseLong(zc_sharedBy), appBean);
					treeWalker.setNewPopulation(true);
					Long workflowid = (Long) conditionalFormattingRow.get("FILE_ID");
					treeWalker.populateBooleanExpressionToFile(inputStr, (NView)frmBean, workflowid);
				}else if(criteriatype.equals("custom_filter_criteria")) {
					// Custom filter: the row is found by view id and criteria name together, and,
					// as in the rule branch, it must already exist.
					String criteriaName = httprequest.getParameter("criterianame");
					Table table = new Table("View_To_Criteria_Workflow");
					SelectQueryImpl formScheduleSelectQuery = new SelectQueryImpl(table);
					formScheduleSelectQuery.addSelectColumn(new Column("View_To_Criteria_Workflow", "VIEW_ID"));
					formScheduleSelectQuery.addSelectColumn(new Column("View_To_Criteria_Workflow", "CRITERIA_NAME"));
					formScheduleSelectQuery.addSelectColumn(new Column("View_To_Criteria_Workflow","FILE_ID"));
					formScheduleSelectQuery.addSelectColumn(new Column("View_To_Criteria_Workflow","HAS_LIVE_VARIABLE"));
					Criteria cri = ZCCriteria.get(new Column("View_To_Criteria_Workflow", "VIEW_ID"), viewid,0);
					cri = cri.and(ZCCriteria.get(new Column("View_To_Criteria_Workflow", "CRITERIA_NAME"), criteriaName, 0));
					formScheduleSelectQuery.setCriteria(cri);
					DataObject dataObject = AppCreatorUtil.getCachedPer().get(formScheduleSelectQuery);
					Row filtercriteraiRow = dataObject.getRow("View_To_Criteria_Workflow");
					TreeWalker treeWalker = TreeWalker.getInstance(Long.parseLong(zc_sharedBy), appBean);
					treeWalker.setNewPopulation(true);
					Long workflowid = (Long) filtercriteraiRow.get("FILE_ID");
					treeWalker.populateBooleanExpressionToFile(inputStr, (NView)frmBean, workflowid);
				}
			}
			// Reached whenever nothing threw, including when no branch matched the workflowType or
			// the action code. Such requests therefore also report success.
			responseJSON.put("status", "successsaving");
			responseJSON.put("message", "Script Saved SuccessFully");
		}catch (Exception exp) {
			// The exception message becomes the client message; the generic text is used only when
			// the message is null.
			logger.log(Level.SEVERE, "Error :: ",exp);
			 output = exp.getMessage() != null ? exp.getMessage() : "Error While Saving Script, Please contact support for further clarifications";
			// A message containing 'Error at null' is reported as a successful save with the
			// normal status, while any other message gives status failure and HTTP 500.
			if(!(output.contains("Error at null"))) {
				responseJSON.put("status", "failure");
				responseJSON.put("message",output);
				response.setStatus(500);
			}else {
				responseJSON.put("status", "successsaving");
				responseJSON.put("message", "Script Saved SuccessFully");
			}
		}

		
		return responseJSON;
	}
	/**
	 * Struts entry point for saving: it runs populateInNewPopulation on the injected request, sets
	 * a JSON content type, writes the JSON through the response writer and closes the writer.
	 */
	public void migrateIndividualActionScript() throws Exception {
		JSONObject responseJSON = populateInNewPopulation(request);
	    PrintWriter out = response.getWriter();
	    response.setContentType("application/json");
	    response.setCharacterEncoding("UTF-8");
	    out.write(responseJSON.toString());
	    out.close();
	}
	
	/**
	 * Returns status success and a 'meta' object holding one map of id to HTML-attribute-encoded
	 * name, under a key chosen by 'requiredmeta'. An unrecognised value still returns success with
	 * an empty meta object. A missing value throws inside the try block and becomes a failure with
	 * HTTP 500.
	 */
	public JSONObject getMetaInformation(HttpServletRequest httprequest) {
		
		String requeriedmeta = httprequest.getParameter("requiredmeta");
		JSONObject allAppObject = new JSONObject();
		JSONObject responseJSON = new JSONObject();
		try {
			
			checkAndThrowError();
			
		// Apps: lists each WebApplication row that passes AppCreatorUtil's basic exclusion
		// criteria and the APP_TYPE condition on codes 3 and 4. The rows are sorted on
		// APPLICATION_NAME and keyed by APPLICATION_ID, with LINK_NAME as the value.
		if(requeriedmeta.equals("apps")) {
			Table table = new Table("WebApplication");
	        SelectQueryImpl selectQuery = new SelectQueryImpl(table);
	        selectQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
	        selectQuery.addSelectColumn(new Column("WebApplication", "APP_TYPE"));
	        selectQuery.addSelectColumn(new Column("WebApplication", "LINK_NAME"));
	        selectQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_NAME"));
	        selectQuery.addSortColumn(new SortColumn("WebApplication","APPLICATION_NAME",true));
	        Criteria cri = AppCreatorUtil.filterBasicExcludableAppsCriteria();
	        cri = cri.and(ZCCriteria.get(new Column("WebApplication", "APP_TYPE"), new int[] {3,4}, 9));
	        selectQuery.setCriteria(cri);
	        DataObject dataObject = AppCreatorUtil.getCachedPer().get(selectQuery);
	        Iterator<Row> itr = dataObject.getRows("WebApplication");
			JSONObject appObject = new JSONObject();
			while(itr.hasNext()) {
				Row webAppRow = itr.next();
				// Ids are turned into strings because JSON keys are strings; put replaces any
				// earlier entry with the same key.
				String otherAppID = webAppRow.get("APPLICATION_ID").toString();
				String otherAppLinkName = (String) webAppRow.get("LINK_NAME");
				// Each name passes through IAMEncoder.encodeHTMLAttribute before it is stored,
				// here and in every branch below.
				appObject.put(otherAppID, IAMEncoder.encodeHTMLAttribute(otherAppLinkName));
			}
			allAppObject.put("apps", appObject);
		}else if(requeriedmeta.equals("forms")) {
			// Forms: the query walks WebApplication to Tab_Layout by LAYOUT_ID, then to
			// Page_Component by PAGE_ID, then to Form by matching PAGE_COMPONENT_ID to FORM_ID.
			// Each listed page component id is therefore also a form id of the kind the save and
			// fetch endpoints take as 'formid'.
			String appid = httprequest.getParameter("appid");
			Table table = new Table("WebApplication");
	        SelectQueryImpl selectQuery = new SelectQueryImpl(table);
	        selectQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
	        selectQuery.addSelectColumn(new Column("WebApplication", "LINK_NAME"));
	        selectQuery.addSelectColumn(new Column("Page_Component", "PAGE_COMPONENT_ID"));
	        selectQuery.addSelectColumn(new Column("Page_Component", "COMPONENT_NAME"));
	        selectQuery.addSelectColumn(new Column("Tab_Layout", "LAYOUT_ID"));
	        selectQuery.addSelectColumn(new Column("Tab_Layout", "PAGE_ID"));
	        selectQuery.addSelectColumn(new Column("Form", "FORM_ID"));
	        selectQuery.addJoin(new Join(new Table("WebApplication"), new Table("Tab_Layout"), new String[] {"LAYOUT_ID"},new String[] {"LAYOUT_ID"}, 2));
			selectQuery.addJoin(new Join(new Table("Tab_Layout"), new Table("Page_Component"), new String[] {"PAGE_ID"},new String[] {"PAGE_ID"}, 2));
	        selectQuery.addJoin(new Join(new Table("Page_Component"), new Table("Form"), new String[] {"PAGE_COMPONENT_ID"},new String[] {"FORM_ID"}, 2));
	        Criteria cri = ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), appid,0);
	        selectQuery.setCriteria(cri);
	        DataObject dataObject = AppCreatorUtil.getCachedPer().get(selectQuery);
	        // Iterates the Page_Component rows, since those carry the id and the COMPONENT_NAME
	        // shown as the value.
	        Iterator<Row> itr = dataObject.getRows("Page_Component");
			JSONObject formObject = new JSONObject();
			while(itr.hasNext()) {
				Row webAppRow = itr.next();
				String otherFormID = webAppRow.get("PAGE_COMPONENT_ID").toString();
				String otherFormLinkName = (String) webAppRow.get("COMPONENT_NAME");
				formObject.put(otherFormID, IAMEncoder.encodeHTMLAttribute(otherFormLinkName));
			}
			allAppObject.put("forms", formObject);
		}else if(requeriedmeta.equals("reports")) {
			// Reports: the chain is the same as for forms, but the last join matches
			// PAGE_COMPONENT_ID to VIEW_ID, so the keys are view ids usable as 'viewid'.
			String appid = httprequest.getParameter("appid");
			Table table = new Table("WebApplication");
	        SelectQueryImpl selectQuery = new SelectQueryImpl(table);
	        selectQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
	        selectQuery.addSelectColumn(new Column("WebApplication", "LINK_NAME"));
	        selectQuery.addSelectColumn(new Column("Page_Component", "PAGE_COMPONENT_ID"));
	        selectQuery.addSelectColumn(new Column("Page_Component", "COMPONENT_NAME"));
	        selectQuery.addSelectColumn(new Column("Tab_Layout", "LAYOUT_ID"));
	        selectQuery.addSelectColumn(new Column("Tab_Layout", "PAGE_ID"));
	        selectQuery.addSelectColumn(new Column("AppCreator_Views", "VIEW_ID"));
	        selectQuery.addJoin(new Join(new Table("WebApplication"), new Table("Tab_Layout"), new String[] {"LAYOUT_ID"},new String[] {"LAYOUT_ID"}, 2));
			selectQuery.addJoin(new Join(new Table("Tab_Layout"), new Table("Page_Component"), new String[] {"PAGE_ID"},new String[] {"PAGE_ID"}, 2));
	        selectQuery.addJoin(new Join(new Table("Page_Component"), new Table("AppCreator_Views"), new String[] {"PAGE_COMPONENT_ID"},new String[] {"VIEW_ID"}, 2));
	        Criteria cri = ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), appid,0);
	        selectQuery.setCriteria(cri);
	        DataObject dataObject = AppCreatorUtil.getCachedPer().get(selectQuery);
	        Iterator<Row> itr = dataObject.getRows("Page_Component");
			JSONObject formObject = new JSONObject();
			while(itr.hasNext()) {
				Row pageCompRow = itr.next();
				String otherReportID = pageCompRow.get("PAGE_COMPONENT_ID").toString();
				String otherReportLinkName = (String) pageCompRow.get("COMPONENT_NAME");
				formObject.put(otherReportID, IAMEncoder.encodeHTMLAttribute(otherReportLinkName));
			}
			allAppObject.put("reports", formObject);
		}else if(requeriedmeta.equals("pages")) {
			// Pages: the last join matches PAGE_COMPONENT_ID to WORKFLOW_PAGE_ID, the column that
			// the page fetch filters on.
			String appid = httprequest.getParameter("appid");
			Table table = new Table("WebApplication");
	        SelectQueryImpl selectQuery = new SelectQueryImpl(table);
	        selectQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
	        selectQuery.addSelectColumn(new Column("WebApplication", "LINK_NAME"));
	        selectQuery.addSelectColumn(new Column("Page_Component", "PAGE_COMPONENT_ID"));
	        selectQuery.addSelectColumn(new Column("Page_Component", "COMPONENT_NAME"));
	        selectQuery.addSelectColumn(new Column("Tab_Layout", "LAYOUT_ID"));
	        selectQuery.addSelectColumn(new Column("Tab_Layout", "PAGE_ID"));
	        selectQuery.addSelectColumn(new Column("Workflow_Page", "WORKFLOW_PAGE_ID"));
	        selectQuery.addJoin(new Join(new Table("WebApplication"), new Table("Tab_Layout"), new String[] {"LAYOUT_ID"},new String[] {"LAYOUT_ID"}, 2));
			selectQuery.addJoin(new Join(new Table("Tab_Layout"), new Table("Page_Component"), new String[] {"PAGE_ID"},new String[] {"PAGE_ID"}, 2));
	        selectQuery.addJoin(new Join(new Table("Page_Component"), new Table("Workflow_Page"), new String[] {"PAGE_COMPONENT_ID"},new String[] {"WORKFLOW_PAGE_ID"}, 2));
	        Criteria cri = ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), appid,0);
	        selectQuery.setCriteria(cri);
	        DataObject dataObject = AppCreatorUtil.getCachedPer().get(selectQuery);
	        Iterator<Row> itr = dataObject.getRows("Page_Component");
			JSONObject formObject = new JSONObject();
			while(itr.hasNext()) {
				Row pageCompRow = itr.next();
				String otherPageID = pageCompRow.get("PAGE_COMPONENT_ID").toString();
				String otherPageLinkName = (String) pageCompRow.get("COMPONENT_NAME");
				formObject.put(otherPageID, IAMEncoder.encodeHTMLAttribute(otherPageLinkName));
			}
			allAppObject.put("pages", formObject);
		}else if(requeriedmeta.equals("functions")) {
			// Functions: the query goes from the app to Application_Functions to Custom_Workflow
			// by APPLICATION_ID and FUNCTION_ID, with NameSpace joined on NAMESPACE_ID. Keys are
			// FUNCTION_ID values.
			String appid = httprequest.getParameter("appid");
			Table table = new Table("WebApplication");
	        SelectQueryImpl selectQuery = new SelectQueryImpl(table);
	        selectQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
	        selectQuery.addSelectColumn(new Column("WebApplication", "LINK_NAME"));
	        selectQuery.addSelectColumn(new Column("Application_Functions", "APPLICATION_ID"));
	        selectQuery.addSelectColumn(new Column("Application_Functions", "FUNCTION_ID"));
	        selectQuery.addSelectColumn(new Column("Custom_Workflow", "FUNCTION_ID"));
	        selectQuery.addSelectColumn(new Column("Custom_Workflow", "NAMESPACE_ID"));
	        selectQuery.addSelectColumn(new Column("Custom_Workflow", "FUNCTION_NAME"));
	        selectQuery.addSelectColumn(new Column("NameSpace", "NAMESPACE_ID"));
	        selectQuery.addSelectColumn(new Column("NameSpace", "NAMESPACE"));
	        selectQuery.addJoin(new Join(new Table("WebApplication"), new Table("Application_Functions"), new String[] {"APPLICATION_ID"},new String[] {"APPLICATION_ID"}, 2));
			selectQuery.addJoin(new Join(new Table("Application_Functions"), new Table("Custom_Workflow"), new String[] {"FUNCTION_ID"},new String[] {"FUNCTION_ID"}, 2));
	        selectQuery.addJoin(new Join(new Table("Custom_Workflow"), new Table("NameSpace"), new String[] {"NAMESPACE_ID"},new String[] {"NAMESPACE_ID"}, 1));
	        Criteria cri = ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), appid,0);
	        selectQuery.setCriteria(cri);
	        DataObject dataObject = AppCreatorUtil.getCachedPer().get(selectQuery);
	        Iterator<Row> itr = dataObject.getRows("Custom_Workflow");
			JSONObject formObject = new JSONObject();
			while(itr.hasNext()) {
				Row pageCompRow = itr.next();
				String otherPageID = pageCompRow.get("FUNCTION_ID").toString();
				String otherPageLinkName = (String) pageCompRow.get("FUNCTION_NAME");
				// The namespace row is looked up per function, and a function is still listed when
				// no namespace row is found.
				Row namespacerow = dataObject.getRow("NameSpace", pageCompRow);
				if(namespacerow != null) {
					// The namespace is concatenated exactly as stored, with nothing added in
					// between; for example, NAMESPACE 'abc' and FUNCTION_NAME 'calc' give
					// 'abccalc'.
					otherPageLinkName = namespacerow.get("NAMESPACE") + otherPageLinkName;
				}
				formObject.put(otherPageID, IAMEncoder.encodeHTMLAttribute(otherPageLinkName));
			}
			allAppObject.put("functions", formObject);
		}else if(requeriedmeta.equals("schedules")) {
			// Schedules: lists each event of the app together with its form-event and custom-event
			// rows, and the 'iscriterianeeded' parameter decides which events are listed.
			String appid = httprequest.getParameter("appid");
			String schedulecritericase = httprequest.getParameter("iscriterianeeded");
			Table table = new Table("WebApplication");
	        SelectQueryImpl selectQuery = new SelectQueryImpl(table);
	        selectQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
	        selectQuery.addSelectColumn(new Column("WebApplication", "LINK_NAME"));
	        selectQuery.addSelectColumn(new Column("ZC_Event", "EVENT_ID"));
	        selectQuery.addSelectColumn(new Column("ZC_Event", "EVENT_NAME"));
	        selectQuery.addSelectColumn(new Column("ZC_Form_Event", "EVENT_ID"));
	        selectQuery.addSelectColumn(new Column("ZC_Custom_Event", "EVENT_ID"));
	        selectQuery.addSelectColumn(new Column("ZC_Custom_Event", "TYPE"));
	        selectQuery.addJoin(new Join(new Table("WebApplication"), new Table("ZC_Event"), new String[] {"APPLICATION_ID"},new String[] {"APPLICATION_ID"}, 2));
			selectQuery.addJoin(new Join(new Table("ZC_Event"), new Table("ZC_Form_Event"), new String[] {"EVENT_ID"},new String[] {"EVENT_ID"}, 1));
	        selectQuery.addJoin(new Join(new Table("ZC_Event"), new Table("ZC_Custom_Event"), new String[] {"EVENT_ID"},new String[] {"EVENT_ID"}, 1));
	        Criteria cri = ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), appid,0);
	        selectQuery.setCriteria(cri);
	        DataObject dataObject = AppCreatorUtil.getCachedPer().get(selectQuery);
	        Iterator<Row> itr = dataObject.getRows("ZC_Event");
			JSONObject formObject = new JSONObject();
			while(itr.hasNext()) {
				Row pageCompRow = itr.next();
				Row customschedulerow = dataObject.getRow("ZC_Custom_Event", pageCompRow);
				Row formschedulerow = dataObject.getRow("ZC_Form_Event", pageCompRow);
				// An event is listed on this path when it has a form-event row and either has no
				// custom-event row or iscriterianeeded is non-empty; with iscriterianeeded empty,
				// an event that has a custom-event row is listed only if that row's TYPE is not 2.
				// Example: flag empty and custom TYPE 1 means the event is listed, while flag
				// 'true' with a custom row but no form row means it is skipped.
				if(customschedulerow == null || (schedulecritericase != null && !(schedulecritericase.isEmpty()))) {
					if(formschedulerow != null) {
						String otherPageID = pageCompRow.get("EVENT_ID").toString();
						String otherPageLinkName = (String) pageCompRow.get("EVENT_NAME");
						formObject.put(otherPageID, IAMEncoder.encodeHTMLAttribute(otherPageLinkName));
					}
				}else {
					if (!(customschedulerow.get("TYPE").equals(2))) {
					String otherPageID = pageCompRow.get("EVENT_ID").toString();
					String otherPageLinkName = (String) pageCompRow.get("EVENT_NAME");
					formObject.put(otherPageID, IAMEncoder.encodeHTMLAttribute(otherPageLinkName));
					}
				}
			}
			allAppObject.put("schedules", formObject);
		}else if(requeriedmeta.equals("fields")) {
			// Fields: the three type codes in excludedfields are passed with comparator 9 for
			// ordinary workflows.
			List excludedfields = new ArrayList<>(Arrays.asList(new Integer[] {14, 36, 35}));
			String formid = httprequest.getParameter("formid");
			String workflowtype = httprequest.getParameter("workflowtype");
			Table table = new Table("Form_Component");
	        SelectQueryImpl selectQuery = new SelectQueryImpl(table);
	        selectQuery.addSelectColumn(new Column("Form_Component","FORM_COMPONENT_ID"));
	        selectQuery.addSelectColumn(new Column("Form_Component","FORM_ID"));
	        selectQuery.addSelectColumn(new Column("Form_Component","LABEL_NAME"));
	        selectQuery.addSelectColumn(new Column("Form_Component","COMPONENT_TYPE"));
	        Criteria cri = ZCCriteria.get(new Column("Form_Component","FORM_ID"), formid,0);
	        // For formula scripts only components with COMPONENT_TYPE 15 are returned, otherwise
	        // the SEQUENCE_NUMBER condition and the excludedfields condition both apply.
	        if(workflowtype != null && !workflowtype.isEmpty() && workflowtype.equals("formulascript")) {
	        cri = cri.and(ZCCriteria.get(new Column("Form_Component","COMPONENT_TYPE"), 15,0));
	        }else {
	        cri = cri.and(ZCCriteria.get(new Column("Form_Component","SEQUENCE_NUMBER"), 0,5));
	        cri = cri.and(ZCCriteria.get(new Column("Form_Component","COMPONENT_TYPE"), excludedfields.toArray(),9));
	        }
	        selectQuery.setCriteria(cri);
	        DataObject dataObject = AppCreatorUtil.getCachedPer().get(selectQuery);
	        Iterator<Row> itr = dataObject.getRows("Form_Component");
			JSONObject fieldObject = new JSONObject();
			while(itr.hasNext()) {
				Row pageCompRow = itr.next();
				// Keys are FORM_COMPONENT_ID values, which the save and fetch endpoints read as
				// 'formcomponentid'.
				String formCompID = pageCompRow.get("FORM_COMPONENT_ID").toString();
				String fieldLinkName = (String) pageCompRow.get("LABEL_NAME");
				fieldObject.put(formCompID, IAMEncoder.encodeHTMLAttribute(fieldLinkName));
			}
			allAppObject.put("fields", fieldObject);
		}else if(requeriedmeta.equals("buttons")) {
			// Buttons: the query joins Form to Form_Button on FORM_ID and adds a FORM_TYPE
			// condition with value 1. Keys are BUTTON_ID values, which the save and fetch
			// endpoints read as 'buttonid'.
			String formid = httprequest.getParameter("formid");
			Table table = new Table("Form");
	        SelectQueryImpl selectQuery = new SelectQueryImpl(table);
	        selectQuery.addSelectColumn(new Column("Form","FORM_TYPE"));
	        selectQuery.addSelectColumn(new Column("Form","FORM_ID"));
	        selectQuery.addSelectColumn(new Column("Form_Button","BUTTON_ID"));
	        selectQuery.addSelectColumn(new Column("Form_Button","FORM_ID"));
	        selectQuery.addSelectColumn(new Column("Form_Button","LABEL_NAME"));
	        selectQuery.addJoin(new Join(new Table("Form"), new Table("Form_Button"), new String[] {"FORM_ID"},new String[] {"FORM_ID"}, 2));
	        Criteria cri = ZCCriteria.get(new Column("Form","FORM_ID"), formid,0);
	        cri = cri.and(ZCCriteria.get(new Column("Form","FORM_TYPE"), 1,1));
	        selectQuery.setCriteria(cri);
	        DataObject dataObject = AppCreatorUtil.getCachedPer().get(selectQuery);
	        Iterator<Row> itr = dataObject.getRows("Form_Button");
			JSONObject fieldObject = new JSONObject();
			while(itr.hasNext()) {
				Row pageCompRow = itr.next();
				String formCompID = pageCompRow.get("BUTTON_ID").toString();
				String fieldLinkName = (String) pageCompRow.get("LABEL_NAME");
				fieldObject.put(formCompID, IAMEncoder.encodeHTMLAttribute(fieldLinkName));
			}
			allAppObject.put("buttons", fieldObject);
		}else if(requeriedmeta.equals("subformfields")) {
			// Subform fields: lists the components of the form that have a Form_Multi_Select row
			// whose DISPLAY_TYPE meets comparator 8 against 99, 97 and 98.
			List displayTypes = new ArrayList<>(Arrays.asList(new Integer[] {99, 97, 98}));
			String formid = httprequest.getParameter("formid");
			Table table = new Table("Form_Component");
	        SelectQueryImpl selectQuery = new SelectQueryImpl(table);
	        selectQuery.addSelectColumn(new Column("Form_Component","FORM_COMPONENT_ID"));
	        selectQuery.addSelectColumn(new Column("Form_Component","FORM_ID"));
	        selectQuery.addSelectColumn(new Column("Form_Component","COMPONENT_TYPE"));
	        selectQuery.addSelectColumn(new Column("Form_Component","LABEL_NAME"));
	        selectQuery.addSelectColumn(new Column("Form_Multi_Select","FORM_COMPONENT_ID"));
	        selectQuery.addSelectColumn(new Column("Form_Multi_Select","DISPLAY_TYPE"));
	        selectQuery.addJoin(new Join(new Table("Form_Component"), new Table("Form_Multi_Select"), new String[] {"FORM_COMPONENT_ID"},new String[] {"FORM_COMPONENT_ID"}, 2));
	        Criteria cri = ZCCriteria.get(new Column("Form_Component","FORM_ID"), formid,0);
	        cri = cri.and(ZCCriteria.get(new Column("Form_Multi_Select","DISPLAY_TYPE"), displayTypes.toArray(),8));
	        selectQuery.setCriteria(cri);
	        DataObject dataObject = AppCreatorUtil.getCachedPer().get(selectQuery);
	        Iterator<Row> itr = dataObject.getRows("Form_Component");
			JSONObject fieldObject = new JSONObject();
			while(itr.hasNext()) {
				Row pageCompRow = itr.next();
				String formCompID = pageCompRow.get("FORM_COMPONENT_ID").toString();
				String fieldLinkName = (String) pageCompRow.get("LABEL_NAME");
				fieldObject.put(formCompID, IAMEncoder.encodeHTMLAttribute(fieldLinkName));
			}
			allAppObject.put("subformfields", fieldObject);
		}else if(requeriedmeta.equals("subformsubfields")) {
			List displayTypes = new ArrayList<>(Arrays.asList(new Integer[] {99, 97, 98}));
			// Two queries run here: the first resolves the subform field to the form it
			// references, and the second lists that form's fields using the same filters as the
			// non-formula 'fields' case. The result is stored under 'fields', not
			// 'subformsubfields'.
			String subformCompid = httprequest.getParameter("subformcompid");
			Table table = new Table("Form_Component");
	        SelectQueryImpl subformselectQuery = new SelectQueryImpl(table);
	        subformselectQuery.addSelectColumn(new Column("Form_Component","FORM_COMPONENT_ID"));
	        subformselectQuery.addSelectColumn(new Column("Form_Component","FORM_ID"));
	        subformselectQuery.addSelectColumn(new Column("Form_Component","COMPONENT_TYPE"));
	        subformselectQuery.addSelectColumn(new Column("Form_Select_Option","FORM_COMPONENT_ID"));
	        subformselectQuery.addSelectColumn(new Column("Form_Select_Option","OPTION_ID"));
	        subformselectQuery.addSelectColumn(new Column("Form_Select_Option","REF_FORM_COMPONENT_ID"));
	        subformselectQuery.addSelectColumn(new Column("REF_Form_Component","FORM_ID"));
	        subformselectQuery.addSelectColumn(new Column("REF_Form_Component","FORM_COMPONENT_ID"));
	        subformselectQuery.addJoin(new Join(new Table("Form_Component"), new Table("Form_Multi_Select"), new String[] {"FORM_COMPONENT_ID"},new String[] {"FORM_COMPONENT_ID"}, 2));
	        subformselectQuery.addJoin(new Join(new Table("Form_Component"), new Table("Form_Select_Option"), new String[] {"FORM_COMPONENT_ID"},new String[] {"FORM_COMPONENT_ID"}, 2));
	        // Form_Component is joined a second time under the alias REF_Form_Component, so the
	        // referenced component's FORM_ID is read apart from the subform field's own row.
	        subformselectQuery.addJoin(new Join(new Table("Form_Select_Option"), new Table("Form_Component","REF_Form_Component"), new String[] {"REF_FORM_COMPONENT_ID"},new String[] {"FORM_COMPONENT_ID"}, 2));
	        Criteria cri = ZCCriteria.get(new Column("Form_Component","FORM_COMPONENT_ID"), subformCompid,0);
	        cri = cri.and(ZCCriteria.get(new Column("Form_Multi_Select","DISPLAY_TYPE"), displayTypes.toArray(),8));
	        subformselectQuery.setCriteria(cri);
	        DataObject dataObject = AppCreatorUtil.getCachedPer().get(subformselectQuery);
	        // Takes the first REF_Form_Component row. Without a reference this is null, and the
	        // FORM_ID read throws, giving a failure response.
	        Row refformcomprow = dataObject.getRow("REF_Form_Component");
	        Long formid = (Long) refformcomprow.get("FORM_ID");
	        List excludedfields = new ArrayList<>(Arrays.asList(new Integer[] {14, 36, 35}));
	        Table table1 = new Table("Form_Component");
	        SelectQueryImpl selectQuery = new SelectQueryImpl(table1);
	        selectQuery.addSelectColumn(new Column("Form_Component","FORM_COMPONENT_ID"));
	        selectQuery.addSelectColumn(new Column("Form_Component","FORM_ID"));
	        selectQuery.addSelectColumn(new Column("Form_Component","LABEL_NAME"));
	        selectQuery.addSelectColumn(new Column("Form_Component","COMPONENT_TYPE"));
	        Criteria cri1 = ZCCriteria.get(new Column("Form_Component","FORM_ID"), formid,0);
	        cri1 = cri1.and(ZCCriteria.get(new Column("Form_Component","SEQUENCE_NUMBER"), 0,5));
	        cri1 = cri1.and(ZCCriteria.get(new Column("Form_Component","COMPONENT_TYPE"), excludedfields.toArray(),9));
	        selectQuery.setCriteria(cri1);
	        // The data object is reused for the second result; only formid was needed from the
	        // first.
	        dataObject = AppCreatorUtil.getCachedPer().get(selectQuery);
	        Iterator<Row> itr = dataObject.getRows("Form_Component");
			JSONObject fieldObject = new JSONObject();
			while(itr.hasNext()) {
				Row pageCompRow = itr.next();
				String formCompID = pageCompRow.get("FORM_COMPONENT_ID").toString();
				String fieldLinkName = (String) pageCompRow.get("LABEL_NAME");
				fieldObject.put(formCompID, IAMEncoder.encodeHTMLAttribute(fieldLinkName));
			}
			allAppObject.put("fields", fieldObject);
		}else if(requeriedmeta.equals("conditional_formatting_criteria")) {
			// Conditional formatting rules of a view, keyed by RULE_ID with RULE_NAME as the
			// value, stored under 'criterias'.
			String viewid = httprequest.getParameter("viewid");
			Table table1 = new Table("Conditional_Formatting_Rule");
			SelectQueryImpl formScheduleSelectQuery = new SelectQueryImpl(table1);
			formScheduleSelectQuery.addSelectColumn(new Column("Conditional_Formatting_Rule","FILE_ID"));
			formScheduleSelectQuery.addSelectColumn(new Column("Conditional_Formatting_Rule","RULE_ID"));
			formScheduleSelectQuery.addSelectColumn(new Column("Conditional_Formatting_Rule","RULE_NAME"));
			Criteria cri1 = ZCCriteria.get(new Column("Conditional_Formatting_Rule","VIEW_ID"), viewid,0);
			formScheduleSelectQuery.setCriteria(cri1);
			DataObject dataObject = AppCreatorUtil.getCachedPer().get(formScheduleSelectQuery);
			Iterator<Row> itr = dataObject.getRows("Conditional_Formatting_Rule");
			JSONObject fieldObject = new JSONObject();
			while(itr.hasNext()) {
				Row pageCompRow = itr.next();
				String formCompID = pageCompRow.get("RULE_ID").toString();
				String fieldLinkName = (String) pageCompRow.get("RULE_NAME");
				fieldObject.put(formCompID, IAMEncoder.encodeHTMLAttribute(fieldLinkName));
			}
			allAppObject.put("criterias", fieldObject);
		}else if(requeriedmeta.equals("custom_filter_criteria")) {
			// Custom filter criteria of a view, stored under 'criterias'. The name is both key and
			// value, so criteria with the same name collapse into one entry.
			String viewid = httprequest.getParameter("viewid");
			Table table1 = new Table("View_To_Criteria_Workflow");
			SelectQueryImpl formScheduleSelectQuery = new SelectQueryImpl(table1);
			formScheduleSelectQuery.addSelectColumn(new Column("View_To_Criteria_Workflow","FILE_ID"));
			formScheduleSelectQuery.addSelectColumn(new Column("View_To_Criteria_Workflow","VIEW_ID"));
			formScheduleSelectQuery.addSelectColumn(new Column("View_To_Criteria_Workflow","CRITERIA_NAME"));
			Criteria cri1 = ZCCriteria.get(new Column("View_To_Criteria_Workflow","VIEW_ID"), viewid,0);
			formScheduleSelectQuery.setCriteria(cri1);
			DataObject dataObject = AppCreatorUtil.getCachedPer().get(formScheduleSelectQuery);
			Iterator<Row> itr = dataObject.getRows("View_To_Criteria_Workflow");
			JSONObject fieldObject = new JSONObject();
			while(itr.hasNext()) {
				Row pageCompRow = itr.next();
				String formCompID = pageCompRow.get("CRITERIA_NAME").toString();
				String fieldLinkName = (String) pageCompRow.get("CRITERIA_NAME");
				fieldObject.put(formCompID, IAMEncoder.encodeHTMLAttribute(fieldLinkName));
			}
			allAppObject.put("criterias", fieldObject);
		}
			// The meta object is attached even when no branch filled it.
			responseJSON.put("status", "success");
			responseJSON.put("meta", allAppObject);
		}catch(Exception exp) {
			logger.log(Level.SEVERE, "Error :: ",exp);
			// Unlike the fetch endpoint, this returns the exception's own message when there is
			// one.
			String output = exp.getMessage() != null ? exp.getMessage() : "Error While Fetching Script, Please contact support for further clarifications";
			responseJSON.put("status", "failure");
			responseJSON.put("message",output);
			response.setStatus(500);
		}
        
		return responseJSON;
	}
	
	/**
	 * Struts entry point for metadata: it runs getMetaInformation on the injected request, sets a
	 * JSON content type, writes the string through the response writer and closes the writer.
	 */
	public void getAppInfo() throws Exception {
		JSONObject responseJSON = getMetaInformation(request);
	    String output = responseJSON.toString();
		PrintWriter out = response.getWriter();
        response.setContentType("application/json");
        response.setCharacterEncoding("UTF-8");
        out.write(output);
        out.close();
	}
	
	/**
	 * Regenerates the stored script text for the target named by 'scripttype' and returns it as a
	 * JSON string with status success and a 'script' field. Each branch finds the row holding the
	 * target's FILE_ID and passes it, with the owner id and app id, to
	 * FilePopulationUtil.generateScript. The functions, pages, schedules, scheduleCriteria and
	 * formulascript branches throw when the row is missing, while the other branches leave the
	 * script empty and still report success.
	 */
	public String getDelugeSctipt(HttpServletRequest httprequest) {
		
		String scripttype = httprequest.getParameter("scripttype");
		// Parsed before the try block, so a missing appid escapes as an exception instead of
		// returning the failure JSON.
		Long appid = Long.parseLong(httprequest.getParameter("appid"));
		// Stays empty when a non-throwing branch finds no row or when scripttype matches no
		// branch, and is then returned as an empty script with status success.
		String script = "";
		Long sharedBy = AppCreatorUtil.getZohoSpaceId();
		JSONObject responseJSON = new JSONObject();
		
		try {
			
			// The check's permission message is not passed on, because the catch below replaces
			// every message with fixed text.
			checkAndThrowError();
			
	        if(scripttype.equals("functions")) {
	        	// Function id as listed by the functions metadata; Custom_Workflow holds its
	        	// FILE_ID.
	        	String functionid = httprequest.getParameter("functionid");
	        	Table table = new Table("Custom_Workflow");
	        	SelectQueryImpl selectQuery = new SelectQueryImpl(table);
	        	selectQuery.addSelectColumn(new Column("Custom_Workflow","FUNCTION_ID"));
	        	selectQuery.addSelectColumn(new Column("Custom_Workflow","FILE_ID"));
	        	// The id stays a string here and is passed to the criteria as given.
	        	Criteria cri = ZCCriteria.get(new Column("Custom_Workflow","FUNCTION_ID"), functionid,0);
	        	selectQuery.setCriteria(cri);
	        	DataObject dataObject = AppCreatorUtil.getCachedPer().get(selectQuery);
	        	Row functionRow = dataObject.getRow("Custom_Workflow");
	        	if(functionRow != null) {
	        		Long workflowid = (Long) functionRow.get("FILE_ID");
	        		script = FilePopulationUtil.generateScript(workflowid,sharedBy,appid);
	        	}else {
	        		throw new Exception();
	        	}
	        }else if(scripttype.equals("pages")) {
	        	// 'pagecompid' is matched against WORKFLOW_PAGE_ID.
	        	String pagecompid = httprequest.getParameter("pagecompid");
	        	Table table = new Table("Workflow_Page");
	        	SelectQueryImpl selectQuery = new SelectQueryImpl(table);
	        	selectQuery.addSelectColumn(new Column("Workflow_Page","WORKFLOW_PAGE_ID"));
	        	selectQuery.addSelectColumn(new Column("Workflow_Page","FILE_ID"));
	        	Criteria cri = ZCCriteria.get(new Column("Workflow_Page","WORKFLOW_PAGE_ID"), pagecompid,0);
	        	selectQuery.setCriteria(cri);
	        	DataObject dataObject = AppCreatorUtil.getCachedPer().get(selectQuery);
	        	Row pagesRow = dataObject.getRow("Workflow_Page");
	        	if(pagesRow != null) {
	        		Long workflowid = (Long) pagesRow.get("FILE_ID");
	        		script = FilePopulationUtil.generateScript(workflowid,sharedBy,appid);
	        	}else {
	        		throw new Exception();
	        	}
	        }else if(scripttype.equals("schedules")) {
	        	// Schedules: the ZC_Event TYPE selects the table that holds the body file,
	        	// Form_Event_Workflow for TYPE 2 and Custom_Event_Workflow for TYPE 1. Any other
	        	// type, or a missing row at either step, throws.
	        	String eventid = httprequest.getParameter("eventid");
	        	Table table = new Table("ZC_Event");
	        	SelectQueryImpl selectQuery = new SelectQueryImpl(table);
	        	selectQuery.addSelectColumn(new Column("ZC_Event","EVENT_ID"));
	        	selectQuery.addSelectColumn(new Column("ZC_Event","TYPE"));
	        	Criteria cri = ZCCriteria.get(new Column("ZC_Event","EVENT_ID"), eventid,0);
	        	selectQuery.setCriteria(cri);
	        	DataObject dataObject = AppCreatorUtil.getCachedPer().get(selectQuery);
	        	Row pagesRow = dataObject.getFirstRow("ZC_Event");
	        	if(pagesRow != null) {
	        		
	        		Integer scheduletype = (Integer) pagesRow.get("TYPE");
	        		
	        		if(scheduletype.equals(2)) {
	        			Table table1 = new Table("Form_Event_Workflow");
	        			SelectQueryImpl formScheduleSelectQuery = new SelectQueryImpl(table1);
		        		formScheduleSelectQuery.addSelectColumn(new Column("Form_Event_Workflow","EVENT_ID"));
		        		formScheduleSelectQuery.addSelectColumn(new Column("Form_Event_Workflow","FILE_ID"));
		        		Criteria cri1 = ZCCriteria.get(new Column("Form_Event_Workflow","EVENT_ID"), eventid,0);
		        		formScheduleSelectQuery.setCriteria(cri1);
		        		// The second query's result replaces the event query's result, since only
		        		// TYPE was needed from the event row.
		        		dataObject = AppCreatorUtil.getCachedPer().get(formScheduleSelectQuery);
		        		Row scheduleRow = dataObject.getRow("Form_Event_Workflow");
		        		if(scheduleRow != null) {
		        			Long workflowid = (Long) scheduleRow.get("FILE_ID");
		        			script = FilePopulationUtil.generateScript(workflowid,sharedBy,appid);
			        	}else {
			        		throw new Exception();
			        	}
	        		}else if(scheduletype.equals(1)) {
	        			Table table1 = new Table("Custom_Event_Workflow");
	        			SelectQueryImpl formScheduleSelectQuery = new SelectQueryImpl(table1);
	        			formScheduleSelectQuery.addSelectColumn(new Column("Custom_Event_Workflow","EVENT_ID"));
	        			formScheduleSelectQuery.addSelectColumn(new Column("Custom_Event_Workflow","FILE_ID"));
		        		Criteria cri1 = ZCCriteria.get(new Column("Custom_Event_Workflow","EVENT_ID"), eventid,0);
		        		formScheduleSelectQuery.setCriteria(cri1);
		        		dataObject = AppCreatorUtil.getCachedPer().get(formScheduleSelectQuery);
		        		Row scheduleRow = dataObject.getRow("Custom_Event_Workflow");
		        		if(scheduleRow != null) {
		        			Long workflowid = (Long) scheduleRow.get("FILE_ID");
		        			script = FilePopulationUtil.generateScript(workflowid,sharedBy,appid);
			        	}else {
			        		throw new Exception();
			        	}
	        		}else {
	        			throw new Exception();
	        		}
	        	}else {
	        		throw new Exception();
	        	}
	        }else if(scripttype.equals("scheduleCriteria")) {
	        	// Schedule criteria: only TYPE 2 events are handled, and other types throw. A null
	        	// CRITERIA_FILE_ID returns an empty script with success.
	        	String eventid = httprequest.getParameter("eventid");
	        	Table table = new Table("ZC_Event");
	        	SelectQueryImpl selectQuery = new SelectQueryImpl(table);
	        	selectQuery.addSelectColumn(new Column("ZC_Event","EVENT_ID"));
	        	selectQuery.addSelectColumn(new Column("ZC_Event","TYPE"));
	        	Criteria cri = ZCCriteria.get(new Column("ZC_Event","EVENT_ID"), eventid,0);
	        	selectQuery.setCriteria(cri);
	        	DataObject dataObject = AppCreatorUtil.getCachedPer().get(selectQuery);
	        	Row pagesRow = dataObject.getRow("ZC_Event");
	        	if(pagesRow != null) {
	        		
	        		Integer scheduletype = (Integer) pagesRow.get("TYPE");
	        		
	        		if(scheduletype.equals(2)) {
	        			Table table1 = new Table("Form_Event_Workflow");
	        			SelectQueryImpl formScheduleSelectQuery = new SelectQueryImpl(table1);
		        		formScheduleSelectQuery.addSelectColumn(new Column("Form_Event_Workflow","EVENT_ID"));
		        		formScheduleSelectQuery.addSelectColumn(new Column("Form_Event_Workflow","CRITERIA_FILE_ID"));
		        		Criteria cri1 = ZCCriteria.get(new Column("Form_Event_Workflow","EVENT_ID"), eventid,0);
		        		formScheduleSelectQuery.setCriteria(cri1);
		        		dataObject = AppCreatorUtil.getCachedPer().get(formScheduleSelectQuery);
		        		Row scheduleRow = dataObject.getRow("Form_Event_Workflow");
		        		if(scheduleRow != null) {
		        			Long workflowid = (Long) scheduleRow.get("CRITERIA_FILE_ID");
		        			script = workflowid != null ? FilePopulationUtil.generateScript(workflowid,sharedBy,appid) : "";
			        	}else {
			        		throw new Exception();
			        	}
	        		}else {
	        			throw new Exception();
	        		}
	        	}else {
	        		throw new Exception();
	        	}
	        }else if(scripttype.equals("formulascript")) {
	        	// Formula script: reads the field's Form_Script_Workflow FILE_ID and strips the
	        	// assignment wrapper that the save path adds.
	        	String formcompid = httprequest.getParameter("formcomponentid");
	        	Table table1 = new Table("Form_Script_Workflow");
	    		SelectQueryImpl formScheduleSelectQuery = new SelectQueryImpl(table1);
	    		formScheduleSelectQuery.addSelectColumn(new Column("Form_Script_Workflow","FORM_COMPONENT_ID"));
	    		formScheduleSelectQuery.addSelectColumn(new Column("Form_Script_Workflow","FILE_ID"));
	    		Criteria cri1 = ZCCriteria.get(new Column("Form_Script_Workflow","FORM_COMPONENT_ID"), formcompid,0);
	    		formScheduleSelectQuery.setCriteria(cri1);
	    		DataObject dataObject = AppCreatorUtil.getCachedPer().get(formScheduleSelectQuery);
	    		Row scheduleRow = dataObject.getRow("Form_Script_Workflow");
	    		if(scheduleRow != null) {
	    			Long workflowid = (Long) scheduleRow.get("FILE_ID");
	    			script = FilePopulationUtil.generateScript(workflowid,sharedBy,appid);
	    			// Keep only the expression on the right of the stored "input.<field> = ...;" assignment
	    			int assignStartInd = script.indexOf("=");
	    			// Everything up to and including the first '=' is dropped, as are the last two
	    			// characters. For example, 'x = a + b;' followed by one more character, 11
	    			// characters in all, has its first '=' at index 2, so substring(3, 9) gives '
	    			// a + b'. Text without '=' is cut from index 0, and text shorter than two
	    			// characters makes substring throw, which is reported as a failure.
	    			script = script.substring(assignStartInd + 1, script.length() - 2);
		    	}else {
		    		throw new Exception();
		    	}
	        }else if(scripttype.equals("lookup_filter_criteria")) {
	        	// Lookup filter: a missing Form_Select_Criteria_Workflow row leaves the script
	        	// empty instead of failing; the save path creates that row when it is absent.
	        	String formcompid = httprequest.getParameter("formcomponentid");
	        	Table table1 = new Table("Form_Select_Criteria_Workflow");
	    		SelectQueryImpl formScheduleSelectQuery = new SelectQueryImpl(table1);
	    		formScheduleSelectQuery.addSelectColumn(new Column("Form_Select_Criteria_Workflow","FORM_COMPONENT_ID"));
	    		formScheduleSelectQuery.addSelectColumn(new Column("Form_Select_Criteria_Workflow","FILE_ID"));
	    		Criteria cri1 = ZCCriteria.get(new Column("Form_Select_Criteria_Workflow","FORM_COMPONENT_ID"), formcompid,0);
	    		formScheduleSelectQuery.setCriteria(cri1);
	    		DataObject dataObject = AppCreatorUtil.getCachedPer().get(formScheduleSelectQuery);
	    		Row scheduleRow = dataObject.getRow("Form_Select_Criteria_Workflow");
	    		if(scheduleRow != null) {
	    			Long workflowid = (Long) scheduleRow.get("FILE_ID");
	    			script = FilePopulationUtil.generateScript(workflowid,sharedBy,appid);
		    	}
	        }else if(scripttype.equals("1") || scripttype.equals("2") || scripttype.equals("3") || scripttype.equals("12") || scripttype.equals("13") || scripttype.equals("14") || scripttype.equals("15") || scripttype.equals("16")) {
	        	// Form-level event codes 1, 2, 3 and 12 to 16: the 'formid' value, held in
	        	// pagecompid, and EVENT select the FormFileAction row.
	        	String pagecompid = httprequest.getParameter("formid");
	        	Table table = new Table("FormFileAction");
	        	SelectQueryImpl selectQuery = new SelectQueryImpl(table);
	        	selectQuery.addSelectColumn(new Column("FormFileAction","EVENT"));
	        	selectQuery.addSelectColumn(new Column("FormFileAction","FORM_ID"));
	        	selectQuery.addSelectColumn(new Column("FormFileAction","FILE_ID"));
	        	Criteria cri = ZCCriteria.get(new Column("FormFileAction","FORM_ID"), pagecompid,0);
	        	// EVENT is compared with the scripttype text itself, for example '12'.
	        	cri = cri.and(ZCCriteria.get(new Column("FormFileAction","EVENT"), scripttype,0));
	        	selectQuery.setCriteria(cri);
	        	DataObject dataObject = AppCreatorUtil.getCachedPer().get(selectQuery);
	        	Row formactionRow = dataObject.getRow("FormFileAction");
	        	if(formactionRow != null) {
	        		Long workflowid = (Long) formactionRow.get("FILE_ID");
	        		script = FilePopulationUtil.generateScript(workflowid,sharedBy,appid);
	        	}
	        }else if(scripttype.equals("11") || scripttype.equals("10") || scripttype.equals("23") || scripttype.equals("24")) {
	        	// Field-level codes 11, 10, 23 and 24 read FormCompFileAction, joined to the
	        	// field's own Form_Component row for its label.
	        	String formcompid = httprequest.getParameter("formcomponentid");
	        	Table table = new Table("FormCompFileAction");
	        	SelectQueryImpl selectQuery = new SelectQueryImpl(table);
	        	selectQuery.addSelectColumn(new Column("FormCompFileAction","EVENT"));
	        	selectQuery.addSelectColumn(new Column("FormCompFileAction","FORM_COMPONENT_ID"));
	        	selectQuery.addSelectColumn(new Column("FormCompFileAction","FILE_ID"));
	        	selectQuery.addSelectColumn(new Column("Form_Component","FORM_COMPONENT_ID"));
	        	selectQuery.addSelectColumn(new Column("Form_Component","LABEL_NAME"));
	        	selectQuery.addJoin(new Join(new Table("FormCompFileAction"), new Table("Form_Component"), new String[] {"FORM_COMPONENT_ID"},new String[] {"FORM_COMPONENT_ID"}, 2));
	        	Criteria cri = ZCCriteria.get(new Column("FormCompFileAction","FORM_COMPONENT_ID"), formcompid,0);
	        	cri = cri.and(ZCCriteria.get(new Column("FormCompFileAction","EVENT"), scripttype,0));
	        	selectQuery.setCriteria(cri);
	        	DataObject dataObject = AppCreatorUtil.getCachedPer().get(selectQuery);
	        	Row formcompRow = dataObject.getRow("FormCompFileAction");
	        	if(formcompRow != null) {
	        		Long workflowid = (Long) formcompRow.get("FILE_ID");
	        		script = FilePopulationUtil.generateScript(workflowid,sharedBy,appid);
	        		// The generated text may refer to the field through a placeholder string from
	        		// WorkFlowInfoImpl.getStringForId. String.replace swaps every occurrence for
	        		// the field's LABEL_NAME; for a field labelled Total, each placeholder becomes
	        		// 'Total'.
	        		String idstring = WorkFlowInfoImpl.getStringForId(Long.parseLong(formcompid), "formcomponent");
	        		if(script.contains(idstring)) {
	        			Row componentRow = dataObject.getRow("Form_Component",formcompRow);
		        		String fieldLinkName = (String) componentRow.get("LABEL_NAME");
		        		script = script.replace(idstring,fieldLinkName);
	        		}
	        	}
	        }else if(scripttype.equals("21")) {
	        	// Subform field code 21: the row is selected by SUBFORMCOMPONENT_ID from
	        	// 'subformcomponentid' and by EVENT. The join supplies the inner field's label for
	        	// the same placeholder replacement as above.
	        	String formcompid = httprequest.getParameter("subformcomponentid");
	        	Table table = new Table("SubFormCompFileAction");
	        	SelectQueryImpl selectQuery = new SelectQueryImpl(table);
	        	selectQuery.addSelectColumn(new Column("SubFormCompFileAction","EVENT"));
	        	selectQuery.addSelectColumn(new Column("SubFormCompFileAction","FORM_COMPONENT_ID"));
	        	selectQuery.addSelectColumn(new Column("SubFormCompFileAction","SUBFORMCOMPONENT_ID"));
	        	selectQuery.addSelectColumn(new Column("SubFormCompFileAction","FILE_ID"));
	        	selectQuery.addSelectColumn(new Column("Form_Component","FORM_COMPONENT_ID"));
	        	selectQuery.addSelectColumn(new Column("Form_Component","LABEL_NAME"));
	        	selectQuery.addJoin(new Join(new Table("SubFormCompFileAction"), new Table("Form_Component"), new String[] {"SUBFORMCOMPONENT_ID"},new String[] {"FORM_COMPONENT_ID"}, 2));
	        	Criteria cri = ZCCriteria.get(new Column("SubFormCompFileAction","SUBFORMCOMPONENT_ID"), formcompid,0);
	        	cri = cri.and(ZCCriteria.get(new Column("SubFormCompFileAction","EVENT"), scripttype,0));
	        	selectQuery.setCriteria(cri);
	        	DataObject dataObject = AppCreatorUtil.getCachedPer().get(selectQuery);
	        	Row subformformcompRow = dataObject.getRow("SubFormCompFileAction");
	        	if(subformformcompRow != null) {
	        		Long workflowid = (Long) subformformcompRow.get("FILE_ID");
	        		script = FilePopulationUtil.generateScript(workflowid,sharedBy,appid);
	        		String idstring = WorkFlowInfoImpl.getStringForId(Long.parseLong(formcompid), "formcomponent");
	        		if(script.contains(idstring)) {
	        			Row componentRow = dataObject.getRow("Form_Component",subformformcompRow);
		        		String fieldLinkName = (String) componentRow.get("LABEL_NAME");
		        		script = script.replace(idstring,fieldLinkName);
	        		}
	        	}
	        }else if(scripttype.equals("51")) {
	        	// Button code 51: ButtonFileAction is read by BUTTON_ID and EVENT, and no row
	        	// gives an empty script.
	        	String buttonid = httprequest.getParameter("buttonid");
	        	Table table = new Table("ButtonFileAction");
	        	SelectQueryImpl selectQuery = new SelectQueryImpl(table);
	        	selectQuery.addSelectColumn(new Column("ButtonFileAction","EVENT"));
	        	selectQuery.addSelectColumn(new Column("ButtonFileAction","BUTTON_ID"));
	        	selectQuery.addSelectColumn(new Column("ButtonFileAction","FILE_ID"));
	        	Criteria cri = ZCCriteria.get(new Column("ButtonFileAction","BUTTON_ID"), buttonid,0);
	        	cri = cri.and(ZCCriteria.get(new Column("ButtonFileAction","EVENT"), scripttype,0));
	        	selectQuery.setCriteria(cri);
	        	DataObject dataObject = AppCreatorUtil.getCachedPer().get(selectQuery);
	        	Row buttonRow = dataObject.getRow("ButtonFileAction");
	        	if(buttonRow != null) {
	        		Long workflowid = (Long) buttonRow.get("FILE_ID");
	        		script = FilePopulationUtil.generateScript(workflowid,sharedBy,appid);
	        	}
	        }else if(scripttype.equals("viewbasecriteria")) {
	        	// Base criteria of a view by VIEW_ID. No row yields an empty script, and the save
	        	// path then creates the row.
	        	String viewid = httprequest.getParameter("viewid");
	        	Table table1 = new Table("View_To_BaseCriteria_Workflow");
	    		SelectQueryImpl formScheduleSelectQuery = new SelectQueryImpl(table1);
	    		formScheduleSelectQuery.addSelectColumn(new Column("View_To_BaseCriteria_Workflow","VIEW_ID"));
	    		formScheduleSelectQuery.addSelectColumn(new Column("View_To_BaseCriteria_Workflow","FILE_ID"));
	    		Criteria cri1 = ZCCriteria.get(new Column("View_To_BaseCriteria_Workflow","VIEW_ID"), viewid,0);
	    		formScheduleSelectQuery.setCriteria(cri1);
	    		DataObject dataObject = AppCreatorUtil.getCachedPer().get(formScheduleSelectQuery);
	    		Row scheduleRow = dataObject.getRow("View_To_BaseCriteria_Workflow");
	    		if(scheduleRow != null) {
	    			Long workflowid = (Long) scheduleRow.get("FILE_ID");
	    			script = FilePopulationUtil.generateScript(workflowid,sharedBy,appid);
		    	}
	        }else if(scripttype.equals("conditional_formatting_criteria")) {
	        	// Rule criteria: both the view id and the rule id must match.
	        	String viewid = httprequest.getParameter("viewid");
	        	String ruleid = httprequest.getParameter("ruleid");
	        	Table table1 = new Table("Conditional_Formatting_Rule");
	    		SelectQueryImpl formScheduleSelectQuery = new SelectQueryImpl(table1);
	    		formScheduleSelectQuery.addSelectColumn(new Column("Conditional_Formatting_Rule","FILE_ID"));
	    		formScheduleSelectQuery.addSelectColumn(new Column("Conditional_Formatting_Rule","RULE_ID"));
	    		Criteria cri1 = ZCCriteria.get(new Column("Conditional_Formatting_Rule","VIEW_ID"), viewid,0);
	    		cri1 = cri1.and(ZCCriteria.get(new Column("Conditional_Formatting_Rule","RULE_ID"), ruleid,0));
	    		formScheduleSelectQuery.setCriteria(cri1);
	    		DataObject dataObject = AppCreatorUtil.getCachedPer().get(formScheduleSelectQuery);
	    		Row scheduleRow = dataObject.getRow("Conditional_Formatting_Rule");
	    		if(scheduleRow != null) {
	    			Long workflowid = (Long) scheduleRow.get("FILE_ID");
	    			script = FilePopulationUtil.generateScript(workflowid,sharedBy,appid);
		    	}
	        }else if(scripttype.equals("custom_filter_criteria")) {
	        	// Custom filter: the view id and the criteria name select the row, and the name is
	        	// the key that the custom_filter_criteria metadata lists.
	        	String viewid = httprequest.getParameter("viewid");
	        	String criterianame = httprequest.getParameter("criterianame");
	        	Table table1 = new Table("View_To_Criteria_Workflow");
	    		SelectQueryImpl formScheduleSelectQuery = new SelectQueryImpl(table1);
	    		formScheduleSelectQuery.addSelectColumn(new Column("View_To_Criteria_Workflow","FILE_ID"));
	    		formScheduleSelectQuery.addSelectColumn(new Column("View_To_Criteria_Workflow","VIEW_ID"));
	    		Criteria cri1 = ZCCriteria.get(new Column("View_To_Criteria_Workflow","VIEW_ID"), viewid,0);
	    		cri1 = cri1.and(ZCCriteria.get(new Column("View_To_Criteria_Workflow","CRITERIA_NAME"), criterianame,0));
	    		formScheduleSelectQuery.setCriteria(cri1);
	    		DataObject dataObject = AppCreatorUtil.getCachedPer().get(formScheduleSelectQuery);
	    		Row scheduleRow = dataObject.getRow("View_To_Criteria_Workflow");
	    		if(scheduleRow != null) {
	    			Long workflowid = (Long) scheduleRow.get("FILE_ID");
	    			script = FilePopulationUtil.generateScript(workflowid,sharedBy,appid);
		    	}
	        }
	        responseJSON.put("status", "success");
			responseJSON.put("script",script);
		}catch(Exception exp) {
			logger.log(Level.SEVERE, "Error :: ",exp);
			// Every failure, including a refusal from checkAndThrowError, gets this fixed text,
			// and the exception message is only logged.
			String output = "Error While Fetching Script, Please select the correct options";
			responseJSON.put("status", "failure");
			responseJSON.put("message",output);
			response.setStatus(500);
		}
		
		// Returned as a string rather than a JSONObject, and getScript writes it unchanged.
		return responseJSON.toString();
	}
	
	/**
	 * Struts entry point for fetching a script: it writes the fetch worker's JSON string through
	 * the response writer, with a JSON content type, and closes the writer.
	 */
	public void getScript() throws Exception {
		String output = getDelugeSctipt(request);
		PrintWriter out = response.getWriter();
        response.setContentType("application/json");
        response.setCharacterEncoding("UTF-8");
        out.write(output);
        out.close();
	}
	
	/**
	 * Throws with a permission message unless BusinessUtil reports that new population evaluation
	 * mode is on. Each worker calls it first in its try block, so the refusal becomes a failure
	 * response. It is package-private, so only classes in this package can call it directly.
	 */
	void checkAndThrowError() throws Exception{
		
		if(!BusinessUtil.isNewPopulationEvalMode()) {
			throw new Exception("You Don't have Permission, Please Contact Support further");
		}
	}
	
	/**
	 * Returns the injected request, or null before Struts has set it.
	 */
	public HttpServletRequest getServletRequest() {
		return request;
	}
	
	/**
	 * Called by Struts through ServletRequestAware before the action method runs; the entry
	 * methods read the field it sets.
	 */
	@Override
	public void setServletRequest(HttpServletRequest request) {
		this.request = request;
	}

	public HttpServletResponse getServletResponse() {
		return response;
	}

	/**
	 * Called by Struts through ServletResponseAware; the workers set their failure status on this
	 * response, and the entry methods write their output to it.
	 */
	@Override
	public void setServletResponse(HttpServletResponse response) {
		this.response = response;		
	}	

}

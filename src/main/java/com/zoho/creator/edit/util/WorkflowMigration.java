/*
 * Converts an application's older automation into App_Workflows rows with their events, groups,
 * actions and action fields. The older automation covers per-form script actions, pre-commit
 * send-mail and redirect settings, view custom actions, and form and custom schedules. The
 * initializing constructors resolve the application by id or link name, collect the form ids on
 * its tab-layout pages, and load the link names of its existing workflows. Most methods read that
 * shared state, and every new workflow name is appended to the list so generated link names stay
 * unique within one instance. Most methods add rows to an in-memory DataObject and save it with
 * one persistence update, while the isNewPopulation flag switches between file-id tables and
 * columns and template-id ones. The scope-only constructor leaves formArr and workflowNameList
 * null, so methods that iterate forms or generate link names need another constructor.
 */
package com.zoho.creator.edit.util;

import com.adventnet.appcreator.alias.SymbolAliasImpl;
import com.adventnet.appcreator.populate.PopulateWorkflow;
import com.adventnet.appcreator.scheduler.utils.CommonScheduleUtil;
import com.adventnet.appcreator.scheduler.utils.ScheduleConstants;
import com.adventnet.appcreator.scheduler.utils.ZCScheduleCompHandler;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.CreatorWorkflowMapper;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SendMailUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.deluge.populate.FilePopulation;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.deluge.populate.TreeWalker;
import com.zoho.creator.edit.bean.PopulationBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.schedule.ConfigureSchedules;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Custom_Events;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Form_Events;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Groups;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCRecordTemplate;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.scheduler.common.ZCScheduler;
import com.zoho.creator.scheduler.workflow.ScheduleJobProcessor;
import com.zoho.creator.taskbuilder.TaskBuilderForm;
import com.zoho.workengine.parser.exception.PopulateException;
import com.zoho.workengine.parser.symbolTable.NView;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkflowMigration {
	private static Logger logger = Logger.getLogger(WorkflowMigration.class.getName());
	
	/**
	 * Application link name. When the instance is built from an id, initMainObjects fills it from
	 * the WebApplication row. It appears in logs and error mails, and it is passed when building
	 * form beans for criteria conversion.
	 */
	private String applinkname;
	/**
	 * Application id used as the filter for the workflow and schedule queries. initMainObjects
	 * resolves it from the link name when the constructor was not given one.
	 */
	private Long appid;
	/**
	 * Scope held as text. It is parsed to a long when criteria scripts are generated, passed as
	 * the target scope when email content is saved again, and used when form beans are built.
	 */
	private String scopeid;
	
	/**
	 * Link names of all the application's workflows, loaded once at construction. Each workflow
	 * created later appends its name here, so generateLinkeName avoids clashes across several
	 * migrations run on the same instance. The list is not reloaded, so names saved by other code
	 * afterwards are not seen.
	 */
	private List<String> workflowNameList;
	/**
	 * Ids of the forms in scope, found through the application's tab-layout pages. The array is
	 * empty when the app has no pages or no form passes the filters. preOnCommit,
	 * preoncommitMigration and delugeScript loop over it.
	 */
	private Long[] formArr;
	/**
	 * Read once from BusinessUtil in the initializing constructors. When true, the file-id tables
	 * are used and actions point at CUSTOM_PROCESS_ID; when false, the template tables are used
	 * and actions point at WORKFLOW_TEMPLATE_ID. The schedule update methods also call
	 * BusinessUtil.isNewPopulation() again where they set the action target.
	 */
	private boolean isNewPopulation;
	/**
	 * Filled with the keys sendmail, openurl and successmsg at the end of initMainObjects. Each
	 * initializing constructor runs that step once.
	 */
	private List<String> taskList = new ArrayList<String>();

	/**
	 * Optional FORM_TYPE filter for initMainObjects. It must be assigned before initMainObjects
	 * runs, which is why the constructor sets it first.
	 */
	private Integer formType = null;
	/**
	 * Optional single-form filter. It is set before initMainObjects so the form query can AND it
	 * in.
	 */
	private Long migrationFormid = null;
	
	/**
	 * Stores only the scope and does no lookup. appid, applinkname, formArr and workflowNameList
	 * stay null and isNewPopulation stays false. This suits methods that take their ids as
	 * arguments, such as moveMailContentZFSTOText.
	 */
	public WorkflowMigration(String scopeid) throws Exception {
		this.scopeid = scopeid;
	}
	
	/**
	 * Resolves the application by link name; initMainObjects then fills appid from the matched
	 * row.
	 */
	public WorkflowMigration(String scopeid, String applinkname) throws Exception {
		this.scopeid = scopeid;
		this.applinkname = applinkname;
		this.isNewPopulation = BusinessUtil.isNewPopulation();
		initMainObjects();
	}
	
	/**
	 * Limits formArr to the given form, and only when that form sits on one of the application's
	 * pages. Any other id leaves formArr empty.
	 */
	public WorkflowMigration(String scopeid, Long appid, Long formid) throws Exception {
		this.scopeid = scopeid;
		this.appid = appid;
		this.isNewPopulation = BusinessUtil.isNewPopulation();
		migrationFormid = formid;
		initMainObjects();
	}

	/**
	 * Covers every form placed on the application's tab-layout pages.
	 */
	public WorkflowMigration(String scopeid, Long appid) throws Exception {
		this.scopeid = scopeid;
		this.appid = appid;
		this.isNewPopulation = BusinessUtil.isNewPopulation();
		initMainObjects();
	}

	/**
	 * Keeps only the forms whose FORM_TYPE equals formType.
	 */
	public WorkflowMigration(String scopeid, Long appid, Integer formType) throws Exception {
		this.scopeid = scopeid;
		this.appid = appid;
		this.isNewPopulation = BusinessUtil.isNewPopulation();
		this.formType = formType;
		initMainObjects();
	}
	
	/**
	 * Loads the WebApplication row with its Tab_Layout rows, filtering by appid when it is set and
	 * by link name otherwise. It then fills in whichever of the two was missing. If no application
	 * matches, webAppRow is null and the fill-in step throws, because the constructors always
	 * leave one of the two values null.
	 */
	private void initMainObjects()throws Exception{
		SelectQuery query = new SelectQueryImpl(new Table("WebApplication"));
		query.addSelectColumn(new Column(null, "*"));
		query.addJoin(new Join("WebApplication", "Tab_Layout", new String[]{"LAYOUT_ID"}, new String[]{"LAYOUT_ID"}, 1));
		Criteria criteria = null;
		if(appid != null) {
			criteria = new Criteria(new Column("WebApplication", "APPLICATION_ID"), appid, 0);
		}
		else {			
			criteria = new Criteria(new Column("WebApplication", "LINK_NAME"), applinkname, 0);
		}
		query.setCriteria(criteria);
		DataObject webAppObj = ZohoCreatorUtil.getPersistence().get(query);
		Row webAppRow = webAppObj.getRow("WebApplication");
		if(appid == null) {
			appid = (Long) webAppRow.get("APPLICATION_ID");
		}
		if(applinkname == null) {
			applinkname = (String) webAppRow.get("LINK_NAME");			
		}
		// Collects every page id on the app's tab layout. These ids scope the form query below.
		List<Long> pageidList = new ArrayList<Long>();
		Iterator<Row> tabLayoutRowItr = webAppObj.getRows("Tab_Layout");
		while(tabLayoutRowItr.hasNext()) {
			Row tabLayoutRow = tabLayoutRowItr.next();
			Long pageid = (Long) tabLayoutRow.get("PAGE_ID");
			pageidList.add(pageid);
		}
		List<Long> formList = new ArrayList<Long>();
		// With no pages the form query is skipped, so formArr ends up empty instead of querying
		// with an empty array.
		if(pageidList.size() > 0) {
			Long[] pageArr = (Long[]) pageidList.toArray(new Long[pageidList.size()]);
			SelectQuery formQuery = new SelectQueryImpl(new Table("Page_Component"));
			formQuery.addSelectColumn(new Column(null, "*"));
			// Page components are joined to Form on PAGE_COMPONENT_ID = FORM_ID. Form ids are then
			// read from the Form rows of the result.
			formQuery.addJoin(new Join("Page_Component", "Form", new String[]{"PAGE_COMPONENT_ID"}, new String[]{"FORM_ID"}, 2));
			Criteria formCriteria = new Criteria(new Column("Page_Component", "PAGE_ID"), (Object)pageArr, 8);
			// The two optional filters are ANDed onto the page filter, so a form type and a single
			// form id can apply together.
			if(formType != null) {
				formCriteria = formCriteria.and(new Criteria(new Column("Form", "FORM_TYPE"), formType, 0));
			}
			if(migrationFormid != null) {
				formCriteria = formCriteria.and(new Criteria(new Column("Form", "FORM_ID"), migrationFormid, 0));
			}
			formQuery.setCriteria(formCriteria);
			DataObject formDataObj = ZohoCreatorUtil.getPersistence().get(formQuery);
			Iterator<Row> formRowItr = formDataObj.getRows("Form");
			while(formRowItr.hasNext()) {
				Row formRow = formRowItr.next();
				Long formid = (Long) formRow.get("FORM_ID");
				formList.add(formid);
			}
		}
		formArr = formList.toArray(new Long[formList.size()]);
		// Loaded after formArr is set, so the full name list is ready before any migration
		// generates link names.
		workflowNameList = getWorkflowNameList();
		taskList.add("sendmail");
		taskList.add("openurl");
		taskList.add("successmsg");
	}

	/**
	 * Returns at once when no forms are in scope. Otherwise it builds the pre-commit email and
	 * redirect workflows through preOnCommit.
	 */
	public void migrateAutomation()throws Exception{
		if(formArr == null || formArr.length == 0) {
			return;
		}		
		//Pre OnCommit
		preOnCommit();
	}

	/**
	 * Converts the per-form script actions into workflows through delugeScript. Unlike
	 * migrateAutomation, it does not check formArr for emptiness first.
	 */
	public void migrateScript() throws Exception {
		delugeScript();
	}
	
	/**
	 * Returns the LINK_NAME of every App_Workflows row of appid, in the order the DataObject
	 * yields them. The list is empty when the app has no workflows.
	 */
	private List<String> getWorkflowNameList() throws DataAccessException{
		List<String> workflowNameList = new ArrayList<String>();
		SelectQuery query = new SelectQueryImpl(new Table("App_Workflows"));
		query.addSelectColumn(new Column(null, "*"));
		Criteria criteria = new Criteria(new Column("App_Workflows", "APPLICATION_ID"), appid, 0);
		query.setCriteria(criteria);
		DataObject appWorkflowObj = ZohoCreatorUtil.getPersistence().get(query);
		Iterator<Row> appWorkflowItr = appWorkflowObj.getRows("App_Workflows");
		while(appWorkflowItr.hasNext()) {
			Row appWorkflowRow = appWorkflowItr.next();
			String linkName = (String) appWorkflowRow.get("LINK_NAME");
			workflowNameList.add(linkName);			
		}
		return workflowNameList;
	}
	
	//Migrates the ZCPREONCOMMIT_<formid> workflows of each form
	public void preoncommitMigration() throws Exception {
		// Each form gets its own query and its own persistence update. A failure on one form
		// therefore leaves the forms before it already written.
		Persistence pers = ZohoCreatorUtil.getPersistence();
		for(int i = 0; i < formArr.length; i++) {
			Long formid = formArr[i];
			// The older pre-commit workflow is found by link name alone; for example, form 1001
			// gives ZCPREONCOMMIT_1001. Forms without such a workflow are skipped by the null
			// check below.
			String preOnCommitName = "ZCPREONCOMMIT_" + formid;
			SelectQuery query = new SelectQueryImpl(new Table("App_Workflows"));
			query.addSelectColumn(new Column(null, "*"));
			query.addJoin(new Join("App_Workflows", "App_Workflow_Groups", new String[]{"WORKFLOW_ID"}, new String[]{"WORKFLOW_ID"}, 1));
			query.addJoin(new Join("App_Workflow_Groups", "App_Workflow_Actions", new String[]{"GROUP_ID"}, new String[]{"GROUP_ID"}, 1));
			query.setCriteria(new Criteria(new Column("App_Workflows", "LINK_NAME"), preOnCommitName, 0));
			DataObject preOnCommitObj = pers.get(query);
			Row appWorkflowRow = preOnCommitObj.getRow("App_Workflows");
			if(appWorkflowRow != null) {
				Long deletedActionId = null;
				Long appWorkflowid = (Long) appWorkflowRow.get("WORKFLOW_ID");
				// Walks every group and action of that one workflow; the action's TYPE decides
				// what is changed.
				Iterator<Row> groupItr = preOnCommitObj.getRows("App_Workflow_Groups", appWorkflowRow);
				while(groupItr.hasNext()) {
					Row groupRow = groupItr.next();
					Iterator<Row> actionItr = preOnCommitObj.getRows("App_Workflow_Actions", groupRow);
					while(actionItr.hasNext()) {
						Row actionRow = actionItr.next();
						int type = (int) actionRow.get("TYPE");
						Long actionid = (Long) actionRow.get("ACTION_ID");
						// A type 5 action is only remembered here for deletion. If several exist,
						// only the last id seen is kept.
						if(type == 5) {
							deletedActionId = actionid;
							continue;
						}
						else if(type == 6) {
							createPreWorkflow(preOnCommitObj, actionRow, formid);
						}
						else if(type == 7) {
							String jsonStr = (String) actionRow.get("CONFIG");
							if(jsonStr != null && !"".equals(jsonStr)) {
								JSONObject formTaskJson = new JSONObject(jsonStr);
								// A missing isEmailEnabled flag counts as enabled. Only an
								// explicit false sets the workflow's STATUS to 0.
								boolean isEmailEnabled = formTaskJson.optBoolean("isEmailEnabled", true);
								if(!isEmailEnabled) {
									appWorkflowRow.set("STATUS", 0);
								}															
								
								// The link name is built from fixed display text, made unique
								// against workflowNameList, and then recorded in that list so
								// later workflows cannot reuse it.
								String linkName = PopulationUtil.modifyForLinkName(PopulationUtil.trimFormString("Send Email - Form Properties"), "");
								linkName = PopulationUtil.generateLinkeName(workflowNameList, linkName, 1);
								workflowNameList.add(linkName);
								appWorkflowRow.set("TYPE", 8);
								appWorkflowRow.set("NAME", "Send Email - Form Properties");
								appWorkflowRow.set("LINK_NAME", linkName);
							}
						}
					}
				}
				// The workflow row is marked updated even when no type 7 action changed it.
				preOnCommitObj.updateRow(appWorkflowRow);
				// The type 5 action is removed from the DataObject before the single update, so
				// the removal and the other edits are written together.
				if(deletedActionId != null) {
					preOnCommitObj.deleteRows("App_Workflow_Actions", new Criteria(new Column("App_Workflow_Actions", "ACTION_ID"), deletedActionId, 0));
				}
				pers.update(preOnCommitObj);
				// Validation runs after the write, and only when an action was removed.
				if(deletedActionId != null) {
					PopulateWorkflow.validateWorkflow(appWorkflowid);
				}
			}
		}
	}
	
	/**
	 * Builds a type 8 workflow with a type 1 event on the form and one group, then moves the given
	 * action into that group by changing its GROUP_ID. The rows are only added to dataObj and the
	 * caller persists them. The new rows' WORKFLOW_ID and GROUP_ID values are read and copied into
	 * the child rows before anything is saved.
	 */
	private void createPreWorkflow(DataObject dataObj, Row actionRow, Long formid) throws Exception{
		String linkName = PopulationUtil.modifyForLinkName(PopulationUtil.trimFormString("Direct to - Form Properties"), "");
		linkName = PopulationUtil.generateLinkeName(workflowNameList, linkName, 1);
		workflowNameList.add(linkName);

		Row appWorkflowOpenUrlRow = new Row("App_Workflows");
		appWorkflowOpenUrlRow.set("NAME", "Direct to - Form Properties");
		appWorkflowOpenUrlRow.set("LINK_NAME", linkName);
		appWorkflowOpenUrlRow.set("DESCRIPTION", "Workflow");
		appWorkflowOpenUrlRow.set("APPLICATION_ID", appid);
		appWorkflowOpenUrlRow.set("STATUS", 1);
		appWorkflowOpenUrlRow.set("TYPE", 8);
		PopulationUtil.updateUserAndTimeInfo(appWorkflowOpenUrlRow, false);
		dataObj.addRow(appWorkflowOpenUrlRow);

		Row workflowEventRow = new Row("App_Workflow_Events");
		workflowEventRow.set("WORKFLOW_ID", appWorkflowOpenUrlRow.get("WORKFLOW_ID"));
		workflowEventRow.set("EVENT_TYPE", 1);
		workflowEventRow.set("FORM_ID", formid);
		dataObj.addRow(workflowEventRow);

		Row wfGroupRow = new Row("App_Workflow_Groups");
		String generatedGroupName = "DefaultGroup_Notification";
		wfGroupRow.set("NAME", generatedGroupName);
		// The group link name is generated against an empty list, so it is not checked against
		// other groups' names.
		wfGroupRow.set("LINK_NAME", PopulationUtil.generateLinkeName(Collections.emptyList(), generatedGroupName, 1));
		wfGroupRow.set("WORKFLOW_ID", appWorkflowOpenUrlRow.get("WORKFLOW_ID"));
		dataObj.addRow(wfGroupRow);
				
		actionRow.set("GROUP_ID", wfGroupRow.get("GROUP_ID"));
		dataObj.updateRow(actionRow);
	}
	
	/**
	 * Loads one workflow with its events, groups and actions. A null id returns an empty
	 * DataObject, so callers can use it as a container for new rows.
	 */
	private DataObject getWorkflowDobj(Long workflowid) throws DataAccessException{
		if(workflowid != null) {
			SelectQuery query = new SelectQueryImpl(new Table("App_Workflows"));
			query.addSelectColumn(new Column(null, "*"));
			query.addJoin(new Join("App_Workflows", "App_Workflow_Events", new String[]{"WORKFLOW_ID"}, new String[]{"WORKFLOW_ID"}, 1));
			query.addJoin(new Join("App_Workflows", "App_Workflow_Groups", new String[]{"WORKFLOW_ID"}, new String[]{"WORKFLOW_ID"}, 1));
			query.addJoin(new Join("App_Workflow_Groups", "App_Workflow_Actions", new String[]{"GROUP_ID"}, new String[]{"GROUP_ID"}, 1));
			Criteria criteria = new Criteria(new Column("App_Workflows", "WORKFLOW_ID"), workflowid, 0);
			query.setCriteria(criteria);		
			return ZohoCreatorUtil.getPersistence().get(query);
		}
		else {
			return DataAccess.constructDataObject();
		}
	}

	/**
	 * Rewrites an existing workflow to match one view custom action. It renames the workflow, sets
	 * its event from the execution type, rebuilds the type 17 action's config and field rows, and
	 * returns the workflow id and placement flags per function id. The View_Function rows are
	 * filtered by both viewId and functionId.
	 */
	public Map<Long, JSONObject> updateCustomAction(Long viewId, Long functionId, Long appWorkflowId) throws MissingMetaObjectException, Exception {

		ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(appid);
		Map<Long, JSONObject> workflowVsOlfKey = new HashMap<Long, JSONObject>();
		DataObject workflowObj = this.getWorkflowDobj(appWorkflowId);
		SelectQuery selectQuery = new SelectQueryImpl(new Table("View_Function"));
		selectQuery.addSelectColumn(new Column(null, "*"));
		selectQuery.addJoin(new Join("View_Function", "CustomAction_Criteria", new String[]{"FUNCTION_ID"}, new String[]{"FUNCTION_ID"}, 1));
		selectQuery.addJoin(new Join("View_Function", "Fn_Seq_Component_Config", new String[]{"FUNCTION_ID"}, new String[]{"FUNCTION_ID"}, 1));
		selectQuery.addJoin(new Join("View_Function", "CustomAction_Criteria_Workflow", new String[]{"FUNCTION_ID"}, new String[]{"FUNCTION_ID"}, 1));
		selectQuery.addJoin(new Join("View_Function", "CustomAction_Row_Config", new String[]{"FUNCTION_ID"}, new String[]{"FUNCTION_ID"}, 1));
		selectQuery.addJoin(new Join("View_Function", "CustomAction_Group_Config", new String[]{"FUNCTION_ID"}, new String[]{"FUNCTION_ID"}, 1));
		selectQuery.addJoin(new Join("View_Function", "Custom_Workflow", new String[]{"CUSTOM_WF_ID"}, new String[]{"FUNCTION_ID"}, 1));
		Criteria criteria = new Criteria(new Column("View_Function", "VIEW_ID"), viewId, 0);
		criteria = criteria.and(new Criteria(new Column("View_Function", "FUNCTION_ID"), functionId, 0));
		selectQuery.setCriteria(criteria);
		Persistence pers = ZohoCreatorUtil.getPersistence();
		DataObject dObj = pers.get(selectQuery);
		
		Long exCriteria = null;
		
		Iterator<Row> viewFunItr = dObj.getRows("View_Function");
		while(viewFunItr.hasNext()) {
			
			Row viewFunRow = viewFunItr.next();
			Long viewid = (Long) viewFunRow.get("VIEW_ID");
			// The base form comes from the viewId argument, which matches the row's view because
			// the query filters on it.
			ZCForm form = zcApp.getView(viewId).getBaseForm();
			Long functionid = (Long) viewFunRow.get("FUNCTION_ID");
			String displayName = (String) viewFunRow.get("DISPLAY_NAME");
			int executionType = (int) viewFunRow.get("EXECUTION_TYPE");
			Long workflowId = null;
			
			Criteria appWorkflowCri = new Criteria(new Column("App_Workflows", "WORKFLOW_ID"), appWorkflowId, 0);
			// When the workflow row is not in workflowObj, for example because appWorkflowId is
			// unknown or null, the function is skipped and is missing from the returned map.
			Row appWorkflowRow = workflowObj.getRow("App_Workflows", appWorkflowCri);
			if(appWorkflowRow != null) {

				List<String>  wfNameList = new ArrayList<String>();
				
				appWorkflowRow.set("NAME", displayName);
				workflowObj.updateRow(appWorkflowRow);
				Row workflowEventRow = workflowObj.getRow("App_Workflow_Events", appWorkflowRow);
				if(workflowEventRow != null) {
					// EXECUTION_TYPE 0 maps to event 8, and any other value maps to 9.
					if(executionType == 0) {
						workflowEventRow.set("EVENT_TYPE", 8);
					}
					else {
						workflowEventRow.set("EVENT_TYPE", 9);
					}
					workflowObj.updateRow(workflowEventRow);
				}
				else {
					workflowEventRow = new Row("App_Workflow_Events");
					workflowEventRow.set("FORM_ID", form.getFormId());
					workflowEventRow.set("WORKFLOW_ID", appWorkflowId);
					if(executionType == 0) {
						workflowEventRow.set("EVENT_TYPE", 8);
					}
					else {
						workflowEventRow.set("EVENT_TYPE", 9);
					}
					workflowObj.addRow(workflowEventRow);
				}
	
				String actionLinkName = PopulationUtil.modifyForLinkName(PopulationUtil.trimFormString(displayName), "W");
				actionLinkName = PopulationUtil.generateLinkeName(wfNameList, actionLinkName, 1);
				wfNameList.add(actionLinkName);

				JSONObject taskConfig = new JSONObject();
				taskConfig.put("functionid", functionid);
				JSONArray fieldsArr = new JSONArray();
				// Argument field ids are placed by SEQUENCE_ID, and JSONArray.put with an index
				// pads any gap. For example, id 101 at sequence 0 and id 103 at sequence 2 give
				// ["101", null, "103"]. The same array is stored under both arguments and FIELDS.
				Iterator<Row> argRowItr = dObj.getRows("Fn_Seq_Component_Config", viewFunRow);
				while(argRowItr.hasNext()) {
					Row argRow = argRowItr.next();
					Long formCompoentId = (Long) argRow.get("FORM_COMPONENT_ID");
					int sequenceId = (int) argRow.get("SEQUENCE_ID");
					fieldsArr.put(sequenceId, ""+formCompoentId);				
				}
				taskConfig.put("arguments", fieldsArr);
				taskConfig.put("FIELDS", fieldsArr);
				
				// A single type 17 action row is fetched from the workflow. If there is none, the
				// rebuilt config is not written anywhere.
				Criteria customProcessCri = new Criteria(new Column("App_Workflow_Actions", "TYPE"), Integer.valueOf(17), 0);
				Row customeRow = workflowObj.getRow("App_Workflow_Actions", customProcessCri);
				if(customeRow != null) {
					customeRow.set("CONFIG", taskConfig.toString());
					customeRow.set("CUSTOM_PROCESS_TYPE", 100);
					// In the new model the action points at the custom workflow's FILE_ID;
					// otherwise it points at the view function's WORKFLOW_ID template.
					if(isNewPopulation) {
						Row customWorkflowRow = dObj.getRow("Custom_Workflow", viewFunRow);
						customeRow.set("CUSTOM_PROCESS_ID", customWorkflowRow.get("FILE_ID"));
					}
					else {
						workflowId = (Long) viewFunRow.get("WORKFLOW_ID");
						customeRow.set("WORKFLOW_TEMPLATE_ID", workflowId);
					}
					
					// The existing field rows are deleted directly in the database before new ones
					// are added to workflowObj. That delete is therefore committed apart from the
					// pers.update that follows the loop.
					Long actionId = (Long) customeRow.get("ACTION_ID");
					Criteria delActionFieldsCrit = new Criteria(new Column("App_Workflow_Action_Fields", "ACTION_ID"), actionId, 0);
					ZohoCreatorUtil.getPersistence().delete(delActionFieldsCrit);
					
					JSONArray fieldsJson = taskConfig.optJSONArray("FIELDS");
					if(fieldsJson != null) {
						// fieldsList drops repeated component ids, so each field is recorded once
						// per action.
						List<String> fieldsList = new ArrayList<String>();
						for(int i = 0; i < fieldsJson.length(); i++) {
							String field = (String) fieldsJson.get(i);
							if(!fieldsList.contains(field)) {
								Row fieldRow = new Row("App_Workflow_Action_Fields");
								fieldRow.set("ACTION_ID", actionId);
								fieldRow.set("FORM_COMPONENT_ID", field);
								workflowObj.addRow(fieldRow);
								fieldsList.add(field);
							}
						}
					}
					
					workflowObj.updateRow(customeRow);

				}

				// The placement flags are derived as follows: a CustomAction_Row_Config row marks
				// a row action, a CustomAction_Group_Config row marks a header action, and the
				// menu flag is read from SHOW_IN_RECORD_MENU.
				Row rowActionRow = dObj.getRow("CustomAction_Row_Config", viewFunRow); 
				Row headerActionRow = dObj.getRow("CustomAction_Group_Config", viewFunRow); 
				boolean isRowAction = rowActionRow != null ? true : false;
				boolean isHeaderAction = headerActionRow != null ? true : false;
				boolean isMenuAction = (boolean) viewFunRow.get("SHOW_IN_RECORD_MENU");

				JSONObject actionObject = new JSONObject();
				actionObject.put("appworkflowid", appWorkflowId);
				actionObject.put("isrowaction", isRowAction);
				actionObject.put("isheaderaction", isHeaderAction);
				actionObject.put("ismenuaction", isMenuAction);
				workflowVsOlfKey.put(functionid, actionObject);
			}
			
		}
		// All changes to the workflow are written in one update after the loop, including the rows
		// of functions processed earlier.
		pers.update(workflowObj);
		if(exCriteria != null) {
			PopulationUtil.deleteWorkflowFiles(Arrays.asList(exCriteria), true);
		}
		return workflowVsOlfKey;
	}

	/**
	 * Migrates every custom action of the view by passing no function filter.
	 */
	public Map<Long, JSONObject> migratedCustomAction(Long viewId) throws Exception {
		return this.migratedCustomAction(viewId, null);
	}

	/**
	 * Creates a new type 5 workflow for each custom action of the view, or only for funId, in
	 * FUNCTION_ID sort order. Each workflow gets one event, one group, one type 17 action and its
	 * field rows. After saving, the new workflow id is written back to
	 * View_Function.APP_WORKFLOW_ID, and a LinkedHashMap keyed by function id, in the same order,
	 * is returned.
	 */
	public Map<Long, JSONObject> migratedCustomAction(Long viewId, Long funId) throws Exception {

		ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(appid);
		Map<Long, JSONObject> workflowVsOlfKey = new LinkedHashMap<Long, JSONObject>();
		DataObject workflowObj = this.getWorkflowDobj(null);
		SelectQuery selectQuery = new SelectQueryImpl(new Table("View_Function"));
		selectQuery.addSelectColumn(new Column(null, "*"));
		selectQuery.addSortColumn(new SortColumn(new Column("View_Function", "FUNCTION_ID"), true));
		selectQuery.addJoin(new Join("View_Function", "CustomAction_Criteria", new String[]{"FUNCTION_ID"}, new String[]{"FUNCTION_ID"}, 1));
		selectQuery.addJoin(new Join("View_Function", "Fn_Seq_Component_Config", new String[]{"FUNCTION_ID"}, new String[]{"FUNCTION_ID"}, 1));
		selectQuery.addJoin(new Join("View_Function", "CustomAction_Criteria_Workflow", new String[]{"FUNCTION_ID"}, new String[]{"FUNCTION_ID"}, 1));
		selectQuery.addJoin(new Join("View_Function", "CustomAction_Row_Config", new String[]{"FUNCTION_ID"}, new String[]{"FUNCTION_ID"}, 1));
		selectQuery.addJoin(new Join("View_Function", "CustomAction_Group_Config", new String[]{"FUNCTION_ID"}, new String[]{"FUNCTION_ID"}, 1));
		selectQuery.addJoin(new Join("View_Function", "Custom_Workflow", new String[]{"CUSTOM_WF_ID"}, new String[]{"FUNCTION_ID"}, 1));
		Criteria criteria = new Criteria(new Column("View_Function", "VIEW_ID"), viewId, 0);
		if(funId != null) {
			criteria = criteria.and(new Criteria(new Column("View_Function", "FUNCTION_ID"), funId, 0));
		}
		selectQuery.setCriteria(criteria);
		Persistence pers = ZohoCreatorUtil.getPersistence();
		DataObject dObj = pers.get(selectQuery);
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();

		Iterator<Row> viewFunItr = dObj.getRows("View_Function");
		while(viewFunItr.hasNext()) {
			Row viewFunRow = viewFunItr.next();
			Long viewid = (Long) viewFunRow.get("VIEW_ID");
			ZCForm form = mmb.getView(viewid).getBaseForm();
			Long functionid = (Long) viewFunRow.get("FUNCTION_ID");
			String displayName = (String) viewFunRow.get("DISPLAY_NAME");
			String successMsg = (String) viewFunRow.get("SUCCESS_MSG");
			int executionType = (int) viewFunRow.get("EXECUTION_TYPE");
			Long workflowId = null;
			
			String critString = null;
			
			// The criteria script text comes from the criteria file in the new model, and from the
			// criteria expression rendered through a view mapper in the old model.
			if(isNewPopulation) {
				workflowId = (Long) viewFunRow.get("CUSTOM_WF_ID");
				Row criteriaRow = dObj.getRow("CustomAction_Criteria_Workflow", viewFunRow);
				Long criteriaId = criteriaRow != null ? (Long) criteriaRow.get("FILE_ID") : null;
				if(criteriaId != null) {
					critString = FilePopulationUtil.generateScript(criteriaId, Long.parseLong(scopeid), zcApp.getApplicationId());
				}
			}
			else {
				workflowId = (Long) viewFunRow.get("WORKFLOW_ID");
				Row criteriaRow = dObj.getRow("CustomAction_Criteria", viewFunRow);
				Long criteriaId = criteriaRow != null ?  (Long) criteriaRow.get("CRITERIA_EXPRESSION_ID") : null;
				if(criteriaId != null) {
					SymbolAliasImpl sym = new SymbolAliasImpl();
					CreatorWorkflowMapper creatorMapper = CreatorWorkflowMapper.createFromViewID(viewid, zcApp.getApplicationId());
					critString = AppScriptUtil.getBooleanExpressionString(creatorMapper, criteriaId, form.getFormId().toString(), sym);
				}
			}
			
			Row rowActionRow = dObj.getRow("CustomAction_Row_Config", viewFunRow); 
			Row headerActionRow = dObj.getRow("CustomAction_Group_Config", viewFunRow); 
			boolean isRowAction = rowActionRow != null ? true : false;
			boolean isHeaderAction = headerActionRow != null ? true : false;
			boolean isMenuAction = (boolean) viewFunRow.get("SHOW_IN_RECORD_MENU");
			
			// The link name is made unique against the app-wide list. SEQUENCE_NUMBER then takes
			// that list's size, so it grows with every workflow this instance creates.
			String linkname = PopulationUtil.modifyForLinkName(PopulationUtil.trimFormString(displayName), "T");
			linkname = PopulationUtil.generateLinkeName(this.workflowNameList, linkname, 1);
			workflowNameList.add(linkname);

			List<String>  wfNameList = new ArrayList<String>();
			
			Row appWorkflowRow = new Row("App_Workflows");
			appWorkflowRow.set("NAME", displayName);
			appWorkflowRow.set("LINK_NAME", linkname);
			appWorkflowRow.set("DESCRIPTION", "Custom Action");
			appWorkflowRow.set("SEQUENCE_NUMBER", this.workflowNameList.size());
			appWorkflowRow.set("STATUS", 1);
			appWorkflowRow.set("APPLICATION_ID", zcApp.getApplicationId());
			appWorkflowRow.set("TYPE", 5);
			PopulationUtil.updateUserAndTimeInfo(appWorkflowRow, false);
			workflowObj.addRow(appWorkflowRow);
			
			Row workflowEventRow = new Row("App_Workflow_Events");
			workflowEventRow.set("WORKFLOW_ID", appWorkflowRow.get("WORKFLOW_ID"));
			workflowEventRow.set("FORM_ID", form.getFormId());
			// Uses the same mapping as updateCustomAction: execution type 0 gives event 8,
			// anything else gives 9.
			if(executionType == 0) {
				workflowEventRow.set("EVENT_TYPE", 8);
			}
			else {
				workflowEventRow.set("EVENT_TYPE", 9);
			}
			workflowObj.addRow(workflowEventRow);

			Row workflowGroup = new Row("App_Workflow_Groups");
			workflowGroup.set("NAME", "Group 1");
			workflowGroup.set("LINK_NAME", "Group_1");
			workflowGroup.set("WORKFLOW_ID", appWorkflowRow.get("WORKFLOW_ID"));
			workflowGroup.set("SEQUENCE_NUMBER", 1);
			workflowObj.addRow(workflowGroup);

			// The action link name only has to be unique within this workflow's fresh list, so
			// SEQUENCE_NUMBER, which is that list's size, is 1 here.
			String actionLinkName = PopulationUtil.modifyForLinkName(PopulationUtil.trimFormString(displayName), "W");
			actionLinkName = PopulationUtil.generateLinkeName(wfNameList, actionLinkName, 1);
			wfNameList.add(actionLinkName);

			JSONObject taskConfig = new JSONObject();
			taskConfig.put("functionid", functionid);
			JSONArray fieldsArr = new JSONArray();
			Iterator<Row> argRowItr = dObj.getRows("Fn_Seq_Component_Config", viewFunRow);
			while(argRowItr.hasNext()) {
				Row argRow = argRowItr.next();
				Long formCompoentId = (Long) argRow.get("FORM_COMPONENT_ID");
				int sequenceId = (int) argRow.get("SEQUENCE_ID");
				fieldsArr.put(sequenceId, ""+formCompoentId);				
			}
			taskConfig.put("arguments", fieldsArr);
			taskConfig.put("FIELDS", fieldsArr);
			
			Row actionRow = new Row("App_Workflow_Actions");
			actionRow.set("NAME", displayName);
			actionRow.set("LINK_NAME", actionLinkName);
			actionRow.set("DESCRIPTION", "Custom Action");
			actionRow.set("TYPE", 17);
			actionRow.set("SEQUENCE_NUMBER", wfNameList.size());
			actionRow.set("CONFIG", taskConfig.toString());
			actionRow.set("CUSTOM_PROCESS_TYPE", 100);
			// In the new model, a missing Custom_Workflow row leaves CUSTOM_PROCESS_ID unset
			// instead of failing.
			if(isNewPopulation) {
				Row customWorkflowRow = dObj.getRow("Custom_Workflow", viewFunRow);
				if(customWorkflowRow != null) {					
					actionRow.set("CUSTOM_PROCESS_ID", customWorkflowRow.get("FILE_ID"));
				}
			}
			else {
				actionRow.set("WORKFLOW_TEMPLATE_ID", workflowId);
			}
			actionRow.set("GROUP_ID", workflowGroup.get("GROUP_ID"));
			
			workflowObj.addRow(actionRow);
			JSONArray fieldsJson = taskConfig.optJSONArray("FIELDS");
			if(fieldsJson != null) {
				List<String> fieldsList = new ArrayList<String>();
				for(int i = 0; i < fieldsJson.length(); i++) {
					String field = (String) fieldsJson.get(i);
					if(field != null && !fieldsList.contains(field)) {
						Row fieldRow = new Row("App_Workflow_Action_Fields");
						fieldRow.set("ACTION_ID", actionRow.get("ACTION_ID"));
						fieldRow.set("FORM_COMPONENT_ID", field);
						workflowObj.addRow(fieldRow);
						fieldsList.add(field);
					}
				}
			}
			JSONObject actionObject = new JSONObject();
			// The Row itself is held in the JSON until after pers.update. The loop below then
			// reads its WORKFLOW_ID and replaces the Row with appworkflowid.
			actionObject.put("appworkflowrow", appWorkflowRow);
			actionObject.put("isrowaction", isRowAction);
			actionObject.put("isheaderaction", isHeaderAction);
			actionObject.put("ismenuaction", isMenuAction);
			workflowVsOlfKey.put(functionid, actionObject);
		}
		pers.update(workflowObj);
		// After the workflows are saved, each map entry is rewritten to hold the workflow id, and
		// the id is copied onto the matching View_Function row. dObj is then saved in a second
		// update.
		Iterator<Long> functionItr = workflowVsOlfKey.keySet().iterator();
		while(functionItr.hasNext()) {
			Long functionId = (Long) functionItr.next();
			JSONObject json = workflowVsOlfKey.get(functionId);
			Row workflowRow = (Row) json.get("appworkflowrow");
			Long appworkflowid = (Long) workflowRow.get("WORKFLOW_ID");
			json.remove("appworkflowrow");
			json.put("appworkflowid", appworkflowid);
			workflowVsOlfKey.put(functionId, json);
			Criteria cri = new Criteria(new Column("View_Function", "FUNCTION_ID"), functionId, 0);
			Row functionRow = dObj.getRow("View_Function", cri);
			if(functionRow != null) {
				functionRow.set("APP_WORKFLOW_ID", appworkflowid);
				dObj.updateRow(functionRow);
			}
		}
		pers.update(dObj);
		return workflowVsOlfKey;
	}
	
	
	/**
	 * Re-migrates one existing custom-action workflow. It clears each group's CRITERIA_ID,
	 * refreshes each type 17 action whose config names a functionid through updateWorkflowTable,
	 * and deletes every other action. When the check below skips the workflow, nothing is loaded
	 * into groups or changed.
	 */
	private void updateWorkflow(Long appWorkflowId) throws MissingMetaObjectException, Exception {
	
		SelectQuery workflowQuery = new SelectQueryImpl(new Table("App_Workflows"));
		workflowQuery.addSelectColumn(new Column(null, "*"));
		Criteria criteria = new Criteria(new Column("App_Workflows", "WORKFLOW_ID"), appWorkflowId, 0);
		workflowQuery.setCriteria(criteria);
		workflowQuery.addJoin(new Join("App_Workflows", "App_Workflow_Groups", new String[]{"WORKFLOW_ID"}, new String[]{"WORKFLOW_ID"}, 1));
		workflowQuery.addJoin(new Join("App_Workflows", "App_Workflow_Events", new String[]{"WORKFLOW_ID"}, new String[]{"WORKFLOW_ID"}, 1));
		workflowQuery.addJoin(new Join("App_Workflow_Groups", "App_Workflow_Actions", new String[]{"GROUP_ID"}, new String[]{"GROUP_ID"}, 1));
		workflowQuery.addJoin(new Join("App_Workflow_Actions", "App_Workflow_Action_Fields", new String[]{"ACTION_ID"}, new String[]{"ACTION_ID"}, 1));
		DataObject workflowObj = ZohoCreatorUtil.getPersistence().get(workflowQuery);
		// Skip workflows that have actions of any type other than 17 and 5
		Iterator<Row> c5ActionRowItr = workflowObj.getRows("App_Workflow_Actions", new Criteria(new Column("App_Workflow_Actions", "TYPE"),new Integer[] { Integer.valueOf(17), Integer.valueOf(5) }, 9));
		if(c5ActionRowItr.hasNext()) {
			return;
		}
				
		Row appWorkflowRow = workflowObj.getRow("App_Workflows");
		if(appWorkflowRow != null) {
			// Ids of the actions that are not type 17, gathered so they can be removed in one
			// batch delete from the DataObject.
			List<Long> actionIdList = new ArrayList<Long>();
			Iterator<Row> groupRows = workflowObj.getRows("App_Workflow_Groups",appWorkflowRow);
			while (groupRows.hasNext()) {
				Row groupRow = groupRows.next();
				groupRow.set("CRITERIA_ID", null);
				workflowObj.updateRow(groupRow);
				Iterator<Row> actionRows = workflowObj.getRows("App_Workflow_Actions", groupRow);
				while(actionRows.hasNext()) {
					Row actionRow = actionRows.next();
					Long actionid = (Long) actionRow.get("ACTION_ID");
					int actionType = (int) actionRow.get("TYPE");
					if(actionType == 17) {
						String actionConfig = (String) actionRow.get("CONFIG");
						JSONObject actionJson = new JSONObject(actionConfig);
						if(actionJson.has("functionid")) {
							Long functionId = (Long) actionJson.get("functionid");
							updateWorkflowTable(functionId, workflowObj, actionRow, appWorkflowRow);
						}
					}
					else {
						actionIdList.add(actionid);
					}
				}
			}
			if(actionIdList.size() > 0) {
				Long[] actionIdArr = (Long[]) actionIdList.toArray(new Long[actionIdList.size()]);
				Criteria actionCri = new Criteria(new Column("App_Workflow_Actions", "ACTION_ID"), (Object)actionIdArr, 8);
				workflowObj.deleteRows("App_Workflow_Actions", actionCri);
			}
			// One update writes the group changes, the action changes and the deletions.
			// updateWorkflowTable has already saved its own View_Function change by this point.
			ZohoCreatorUtil.getPersistence().update(workflowObj);
		}
	}
	
	/**
	 * Reads the custom action's View_Function row joined to its sub view with VIEW_ORDER 1, and
	 * rebuilds the given workflow from it. It replaces the workflow's event with one on that sub
	 * view's form, rewrites the action's name, config and target, resets the field rows, and links
	 * the function back to the workflow. If no row matches both the function and an order-1 sub
	 * view, nothing changes.
	 */
	private void updateWorkflowTable(Long functionId, DataObject workflowObj, Row actionRow, 	Row appWorkflowRow) throws DataAccessException, JSONException {

		SelectQuery viewFuncQuery = new SelectQueryImpl(new Table("View_Function"));
		viewFuncQuery.addSelectColumn(new Column(null, "*"));
		viewFuncQuery.addJoin(new Join("View_Function", "Fn_Seq_Component_Config", new String[]{"FUNCTION_ID"}, new String[]{"FUNCTION_ID"}, 1));
		viewFuncQuery.addJoin(new Join("View_Function", "Custom_Workflow", new String[]{"CUSTOM_WF_ID"}, new String[]{"FUNCTION_ID"}, 1));
		viewFuncQuery.addJoin(new Join("View_Function", "Sub_View", new String[]{"VIEW_ID"}, new String[]{"VIEW_ID"}, 1));
		
		Criteria viewFuncCriteria = new Criteria(new Column("View_Function", "FUNCTION_ID"), functionId, 0);
		viewFuncCriteria = viewFuncCriteria.and(ZCCriteria.get(new Column("Sub_View", "VIEW_ORDER"), Integer.valueOf(1), 0));
		
		viewFuncQuery.setCriteria(viewFuncCriteria);
		DataObject viewFuncObj = ZohoCreatorUtil.getPersistence().get(viewFuncQuery);
		Row viewFunRow = viewFuncObj.getRow("View_Function");
		if(viewFunRow != null) {
			Row subViewRow = viewFuncObj.getRow("Sub_View", viewFunRow);
			String displayName = (String) viewFunRow.get("DISPLAY_NAME");
			int executionType = (int) viewFunRow.get("EXECUTION_TYPE");
			if(appWorkflowRow != null) {

				Long appWorkflowId = (Long) appWorkflowRow.get("WORKFLOW_ID");
				Row workflowEventRow = workflowObj.getRow("App_Workflow_Events", appWorkflowRow);
				// The old event row is deleted and a new one added instead of editing it, so
				// FORM_ID can move to the sub view's form.
				if(workflowEventRow != null) {
					workflowObj.deleteRow(workflowEventRow); 
				}
				workflowEventRow = new Row("App_Workflow_Events");
				workflowEventRow.set("WORKFLOW_ID", appWorkflowId);
				workflowEventRow.set("FORM_ID", subViewRow.get("FORM_ID"));
				if(executionType == 0) {
					workflowEventRow.set("EVENT_TYPE", 8);
				}
				else {
					workflowEventRow.set("EVENT_TYPE", 9);
				}
				workflowObj.addRow(workflowEventRow);

				// Here the link name is not made unique against any list, unlike in the creation
				// paths.
				String actionLinkName = PopulationUtil.modifyForLinkName(PopulationUtil.trimFormString(displayName), "W");

				JSONObject taskConfig = new JSONObject();
				taskConfig.put("functionid", functionId);
				JSONArray fieldsArr = new JSONArray();
				Iterator<Row> argRowItr = viewFuncObj.getRows("Fn_Seq_Component_Config", viewFunRow);
				while(argRowItr.hasNext()) {
					Row argRow = argRowItr.next();
					Long formCompoentId = (Long) argRow.get("FORM_COMPONENT_ID");
					int sequenceId = (int) argRow.get("SEQUENCE_ID");
					fieldsArr.put(sequenceId, ""+formCompoentId);				
				}
				taskConfig.put("arguments", fieldsArr);
				taskConfig.put("FIELDS", fieldsArr);
				
				actionRow.set("NAME", displayName);
				actionRow.set("LINK_NAME", actionLinkName);
				actionRow.set("DESCRIPTION", "Custom Action");
				actionRow.set("TYPE", 17);
				actionRow.set("SEQUENCE_NUMBER", 1);
				actionRow.set("CONFIG", taskConfig.toString());
				actionRow.set("CUSTOM_PROCESS_TYPE", 100);
				if(isNewPopulation) {
					Row customWorkflowRow = viewFuncObj.getRow("Custom_Workflow", viewFunRow);
					if(customWorkflowRow != null) {					
						actionRow.set("CUSTOM_PROCESS_ID", customWorkflowRow.get("FILE_ID"));
					}
				}
				else {
					actionRow.set("WORKFLOW_TEMPLATE_ID", viewFunRow.get("WORKFLOW_ID"));
				}
				workflowObj.updateRow(actionRow);

				Long actionId = (Long) actionRow.get("ACTION_ID");
				Criteria delActionFieldsCrit = new Criteria(new Column("App_Workflow_Action_Fields", "ACTION_ID"), actionId, 0);
				// The field rows are deleted at once in the database, apart from the caller's
				// later update of workflowObj.
				ZohoCreatorUtil.getPersistence().delete(delActionFieldsCrit);

				JSONArray fieldsJson = taskConfig.optJSONArray("FIELDS");
				if(fieldsJson != null) {
					List<String> fieldsList = new ArrayList<String>();
					for(int i = 0; i < fieldsJson.length(); i++) {
						String field = (String) fieldsJson.get(i);
						// The literal string "null" is also skipped. The ""+ concatenation above
						// yields "null" when FORM_COMPONENT_ID is null.
						if(field != null && !"null".equals(field) && !fieldsList.contains(field)) {
							Row fieldRow = new Row("App_Workflow_Action_Fields");
							fieldRow.set("ACTION_ID", actionRow.get("ACTION_ID"));
							fieldRow.set("FORM_COMPONENT_ID", field);
							workflowObj.addRow(fieldRow);
							fieldsList.add(field);
						}
					}
				}

				viewFunRow.set("APP_WORKFLOW_ID", appWorkflowRow.get("WORKFLOW_ID"));
				viewFuncObj.updateRow(viewFunRow);
				// This is saved at once, while the workflowObj changes wait for the caller's
				// update.
				ZohoCreatorUtil.getPersistence().update(viewFuncObj);

			}
		}
	}
	
	/**
	 * Changes TYPE from 1 to 6 for every workflow of the app that has an event of type 7.
	 * Exceptions are logged and not rethrown, so a failure here does not reach the caller.
	 */
	public void migrateStatelessForm()throws Exception{
		logger.log(Level.SEVERE, "STATELESS FORM MIGRATION STARTED FOR APPLICATION ID ::: " + appid );
		try {
			SelectQuery workflowQuery = new SelectQueryImpl(new Table("App_Workflows"));
			workflowQuery.addSelectColumn(new Column(null, "*"));
			Criteria criteria = new Criteria(new Column("App_Workflows", "APPLICATION_ID"), appid, 0);
			criteria = criteria.and(new Criteria(new Column("App_Workflows", "TYPE"), Integer.valueOf(1), 0));
			criteria = criteria.and(new Criteria(new Column("App_Workflow_Events", "EVENT_TYPE"), Integer.valueOf(7), 0));
			workflowQuery.setCriteria(criteria);
			workflowQuery.addJoin(new Join("App_Workflows", "App_Workflow_Events", new String[]{"WORKFLOW_ID"}, new String[]{"WORKFLOW_ID"}, 1));
			DataObject workflowObj = ZohoCreatorUtil.getPersistence().get(workflowQuery);
			Iterator<Row> workflowRows = workflowObj.getRows("App_Workflows");
			while(workflowRows.hasNext()) {
				Row workflowRow = workflowRows.next();
				workflowRow.set("TYPE", 6);
				workflowObj.updateRow(workflowRow);
			}
			ZohoCreatorUtil.getPersistence().update(workflowObj);
			logger.log(Level.SEVERE, "STATELESS FORM MIGRATED SUCCESSFULLY FOR APPLICATION ID ::: " + appid);
		}
		catch(Exception e) {
			logger.log(Level.SEVERE, "STATELESS FORM MIGRATION EXCEPTION FOR APPLICATION ID ::: " + appid + " ::: " + e, e);
		}
	}
	
	/**
	 * Copies the content file of each older email action into the current scope. This applies to
	 * type 7 actions whose config has EMAIL but neither FROM nor TO. It reads the file under the
	 * owner, saves the content again under scopeid, and points EMAIL at the new file id. Unlike
	 * migrateStatelessForm, it rethrows after logging.
	 */
	public void zfsScopeMigration(Long ownerZuid) throws Exception {
		logger.log(Level.SEVERE, "SCOPE MIGRATION STARTED FOR APPLICATION ID ::: " + appid);
		try {
			// A null owner falls back to AppCreatorUtil.getOwnerZuid().
			ownerZuid = ownerZuid != null ? ownerZuid : AppCreatorUtil.getOwnerZuid();
			logger.log(Level.SEVERE, "OWNER ZUID ID ::: " + ownerZuid + " SPACE ID ::: " + scopeid);
			SelectQuery actionQuery = new SelectQueryImpl(new Table("App_Workflows"));
			actionQuery.addSelectColumn(new Column(null, "*"));
			actionQuery.addJoin(new Join("App_Workflows", "App_Workflow_Groups", new String[]{"WORKFLOW_ID"}, new String[]{"WORKFLOW_ID"}, 1));
			actionQuery.addJoin(new Join("App_Workflow_Groups", "App_Workflow_Actions", new String[]{"GROUP_ID"}, new String[]{"GROUP_ID"}, 1));
			Criteria criteria = new Criteria(new Column("App_Workflows", "APPLICATION_ID"), this.appid, 0);
			criteria = criteria.and(new Criteria(new Column("App_Workflow_Actions", "TYPE"), Integer.valueOf(7), 0));
			actionQuery.setCriteria(criteria);
			DataObject actionDObj = ZohoCreatorUtil.getPersistence().get(actionQuery);
			Iterator<Row> actionRows = actionDObj.getRows("App_Workflow_Actions");
			while(actionRows.hasNext()) {
				Row actionRow = actionRows.next();
				String actionConfig = (String) actionRow.get("CONFIG");
				JSONObject actionJson = new JSONObject(actionConfig);
				if(!actionJson.has("FROM") && !actionJson.has("TO") && actionJson.has("EMAIL")) {
					Long oldFileId = actionJson.getLong("EMAIL");
					String content = ZohoCreatorUtil.getZFSFileContent(ownerZuid.toString(), oldFileId);
					// When the file content comes back null, that action is left unchanged and the
					// loop moves on.
					if(content != null) {
						// The file name is the current time in milliseconds followed by
						// _emailtask, for example 1700000000000_emailtask.
						Long newFileId = ZohoCreatorUtil.saveContentAsFileInZFS(content, this.scopeid, ownerZuid.toString(), System.currentTimeMillis() + "_emailtask");
						logger.log(Level.SEVERE, "OLD FILE ID ::: " + oldFileId + " NEW FILE ID ::: " + newFileId);
						actionJson.put("EMAIL", newFileId);
						actionRow.set("CONFIG", actionJson.toString());
						actionDObj.updateRow(actionRow);
					}
				}
			}
			ZohoCreatorUtil.getPersistence().update(actionDObj);
			logger.log(Level.SEVERE, "SCOPE MIGRATION COMPLETED SUCCESSFULLY FOR APPLICATION ID ::: " + this.appid);
		}
		catch(Exception e) {
			logger.log(Level.SEVERE, "EXCEPTION IN SCOPE MIGRATION FOR APPLICATION ID ::: " + this.appid, e);
			throw e;
		}
	}

	/**
	 * Runs updateWorkflow on every type 5 workflow of the app. Each call loads and saves its own
	 * data, so an exception partway through leaves the earlier workflows updated before it is
	 * logged and rethrown.
	 */
	public void reMigrateCustomAction() throws Exception {
		logger.log(Level.SEVERE, "RE-MIGRATION STARTED FOR APPLICATION ID ::: " + appid);
		try {
			SelectQuery workflowQuery = new SelectQueryImpl(new Table("App_Workflows"));
			workflowQuery.addSelectColumn(new Column(null, "*"));
			Criteria criteria = new Criteria(new Column("App_Workflows", "APPLICATION_ID"), appid, 0);
			criteria = criteria.and(new Criteria(new Column("App_Workflows", "TYPE"), Integer.valueOf(5), 0));
			workflowQuery.setCriteria(criteria);
			DataObject workflowObj = ZohoCreatorUtil.getPersistence().get(workflowQuery);
			Iterator<Row> workflowRows = workflowObj.getRows("App_Workflows");
			while(workflowRows.hasNext()) {
				Row workflowRow = workflowRows.next();
				Long appWorkflowId = (Long) workflowRow.get("WORKFLOW_ID");
				this.updateWorkflow(appWorkflowId);
			}
			logger.log(Level.SEVERE, "RE-MIGRATION COMPLETED SUCCESSFULLY for Application ID ::: "+ appid);
		}
		catch(Exception e) {
			logger.log(Level.SEVERE, "EXCEPTION IN RE-MIGRATION OF CUSTOM ACTION FOR APPLICATION ID " + "" + " ::: " + appid + " ::: " + e, e);
			throw e;
		}
	}
	
	/**
	 * Re-syncs a form schedule that already has a workflow, whose id is stored on ZC_Event. It
	 * refreshes that workflow's name, description, status, form-event timing, repeat, criteria and
	 * action from the older event rows. It then deletes the workflow's schedules and sets
	 * IS_SCHEDULE_MIGRATED to false.
	 */
	public void updateFormScheduleWorkflow(Long formEventId) throws Exception{	
		Persistence pers = ZohoCreatorUtil.getPersistence();
		SelectQuery scheduleQuery = new SelectQueryImpl(new Table("ZC_Event"));
		scheduleQuery.addSelectColumn(new Column(null, "*"));
		scheduleQuery.addJoin(new Join("ZC_Event", "ZC_Form_Event", new String[]{"EVENT_ID"}, new String[]{"EVENT_ID"}, 2));
		scheduleQuery.addJoin(new Join("ZC_Form_Event", "ZC_Data_Event", new String[]{"DEVENT_ID"}, new String[]{"DEVENT_ID"}, 2));
		Criteria appCriteria = new Criteria(new Column("ZC_Event", "APPLICATION_ID"), appid, 0);
		appCriteria = appCriteria.and(new Criteria(new Column("ZC_Form_Event", "EVENT_ID"), formEventId, 0));
		scheduleQuery.setCriteria(appCriteria);
		if(isNewPopulation) {
			Join workflowIdJoin = new Join("ZC_Event", "Form_Event_Workflow", new String[]{"EVENT_ID"}, new String[]{"EVENT_ID"}, 1);
			scheduleQuery.addJoin(workflowIdJoin);
		}
		DataObject schObj = pers.get(scheduleQuery);
		Row eventRow = schObj.getRow("ZC_Event");
		if(eventRow != null) {
			Long workflowId = (Long) eventRow.get("WORKFLOW_ID");
			// An event without a WORKFLOW_ID is only logged, and nothing else happens.
			if(workflowId == null) {
				logger.log(Level.SEVERE, "Workflow not found for Form Schedule ID ::: {0}", String.valueOf(formEventId));
				return;
			}
			Row tableRow = schObj.getRow("ZC_Data_Event");
			// The execution type defaults to 0 when no data event row is found, and the older type
			// 3 is folded into 2.
			int schType = 0;
			if(tableRow != null) {
				schType = (int) tableRow.get("EVENT_EXECUTION_TYPE");
				if(schType == 3) { 
					schType = 2;
				}
			}
			//Fetch All Date Components available in zc_date component table
			SelectQuery dateComponentQuery = new SelectQueryImpl(new Table("ZC_Scheduler_CDate"));
			dateComponentQuery.addSelectColumn(new Column(null, "*"));
			DataObject dateComponentDObj = pers.get(dateComponentQuery);

			// Type 3 makes getScheduleDObj join App_Workflow_Form_Events, the row this method
			// edits.
			DataObject workflowObj = getScheduleDObj(workflowId, 3);
			Row appWorkflowRow = workflowObj.getRow("App_Workflows");
			appWorkflowRow.set("NAME", eventRow.get("EVENT_NAME"));
			appWorkflowRow.set("DESCRIPTION", eventRow.get("DESCRIPTION"));
			appWorkflowRow.set("STATUS", eventRow.get("ACTIVE_STATUS"));
			workflowObj.updateRow(appWorkflowRow);

			Row oldFormEventRow = schObj.getRow("ZC_Form_Event", eventRow);
			Long delugeWorkflowId = (Long) oldFormEventRow.get("WORKFLOW_ID");
			Row newFormEventRow = workflowObj.getRow("App_Workflow_Form_Events");
			Row oldDataEventRow = schObj.getRow("ZC_Data_Event",oldFormEventRow);
			int repeat = 0;

			// The criteria id before this update, kept so the old criteria file can be deleted
			// after saving if the id changes.
			Long oldCriteriaID = (Long) newFormEventRow.get("CRITERIA_ID");

			Long startDateId = (Long) oldDataEventRow.get("START_DATE");
			Row oldSchCStartDateRow = dateComponentDObj.getRow("ZC_Scheduler_CDate", new Criteria(new Column("ZC_Scheduler_CDate","COMPONENT_ID"), startDateId, 0));
			//set start date component id
			Long startDateCompId = (Long) oldSchCStartDateRow.get("DATE");
			newFormEventRow.set("FORM_COMPONENT_ID", startDateCompId);
			String startTime = (String) oldSchCStartDateRow.get("TIME");
			// ADJUSTMENT starts at 0 and is only overwritten in the timed daily branch below.
			newFormEventRow.set("ADJUSTMENT", 0);
			newFormEventRow.set("TIMEZONE", eventRow.get("TIMEZONE"));
			newFormEventRow.set("TYPE", schType);
			//scheduling executes daily once
			if(schType == 1) {
				//scheduling has a time
				if(!StringUtils.isEmpty(startTime) && !startTime.equals("NONE")) {
					// The time string is parsed in the JVM default zone and its epoch millis are
					// stored. For example, "09:30:00" gives 34200000 when that default zone is
					// UTC.
					SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
					Date datetime = format.parse(startTime);
					newFormEventRow.set("EVENT_TIME", datetime.getTime());
					int lapseType = (int) oldSchCStartDateRow.get("LAPSE_TYPE");
					String lapseTimeStr = (String) oldSchCStartDateRow.get("LAPSE_TIME_STR");
					if(!StringUtils.isEmpty(lapseTimeStr)) {
						// Only the day count before the first colon is used. "3:00:00" with
						// LAPSE_TYPE 1 gives ADJUSTMENT -3 and with LAPSE_TYPE 2 gives +3. Any
						// other type keeps 0.
						int noOfDays = Integer.parseInt(lapseTimeStr.split(":")[0]);
						if(lapseType == 1) {
							newFormEventRow.set("ADJUSTMENT", -noOfDays);
						}
						else if(lapseType == 2){
							newFormEventRow.set("ADJUSTMENT", noOfDays);
						}
					}
				}
				// The recurrence comes from scheduler component values. Element 0 holds the event
				// rows and element 1 the component values they refer to, looked up through
				// getClientValue.
				List objectList = CommonScheduleUtil.getFormEventDetails(formEventId, false);

				DataObject dataObject = (DataObject) objectList.get(0);
				DataObject compObject = (DataObject) objectList.get(1);
				Row dataEventRow = dataObject.getRow("ZC_Data_Event");
				Row periodicRow = dataObject.getRow("ZC_Periodic_DEvent");
				Row calendarRow = dataObject.getRow("ZC_Calendar_DEvent");
				boolean isRecurring = (boolean) ZCScheduleCompHandler.getClientValue(compObject,(Long) dataEventRow.get("IS_RECURRING"));
				if (isRecurring) {
					String repeatConf = null;
					if (calendarRow != null) {
						repeatConf = (String)ZCScheduleCompHandler.getClientValue(compObject,(Long) calendarRow.get("REPEAT_FREQUENCY"));
					} else if (periodicRow != null) {
						repeatConf = (String)ZCScheduleCompHandler.getClientValue(compObject,(Long) periodicRow.get("UNIT_OF_TIME"));
					}
					// Daily, Weekly, Monthly and Yearly map to repeat 1 to 4, and any other text
					// gives 0.
					switch (repeatConf) {
					case "Daily":
						repeat = 1;
						break;
					case "Weekly":
						repeat = 2;
						break;
					case "Monthly":
						repeat = 3;
						break;
					case "Yearly":
						repeat = 4;
						break;
					default:
						repeat = 0;
					}
				}
				// The end date follows the same day-count rule as the start. A missing
				// LAPSE_TIME_STR or LAPSE_TYPE 0 gives END_DATE_ADJUSTMENT 0, and having no end
				// date sets both end columns to null.
				if(oldDataEventRow.get("END_DATE") != null) {
					Long endDateId = (Long) oldDataEventRow.get("END_DATE");
					Row oldSchCEndDateRow = dateComponentDObj.getRow("ZC_Scheduler_CDate", new Criteria(new Column("ZC_Scheduler_CDate","COMPONENT_ID"), endDateId, 0));
					Long endDateCompId = (Long) oldSchCEndDateRow.get("DATE");
					newFormEventRow.set("END_DATE_COMPONENT_ID", endDateCompId);
					int lapseType = (int) oldSchCEndDateRow.get("LAPSE_TYPE");
					String lapseTimeStr = (String) oldSchCEndDateRow.get("LAPSE_TIME_STR");
					if(!StringUtils.isEmpty(lapseTimeStr)) {
						int noOfDays = Integer.parseInt(lapseTimeStr.split(":")[0]);
						if(lapseType == 0) {
							newFormEventRow.set("END_DATE_ADJUSTMENT", 0);
						}
						else if(lapseType == 1) {
							newFormEventRow.set("END_DATE_ADJUSTMENT", -noOfDays);
						}
						else if(lapseType == 2){
							newFormEventRow.set("END_DATE_ADJUSTMENT", noOfDays);
						}
					}
					else {
						newFormEventRow.set("END_DATE_ADJUSTMENT", 0);
					}
				}
				else {
					newFormEventRow.set("END_DATE_COMPONENT_ID", null);
					newFormEventRow.set("END_DATE_ADJUSTMENT", null);
				}
				// Daily schedules keep no lapse values. The non-daily branch instead copies them
				// from the start-date component.
				newFormEventRow.set("LAPSE_TYPE", 0);
				newFormEventRow.set("LAPSE_TIME_STR", null);
				newFormEventRow.set("LAPSE_TIME_FIELD", null);
			}
			else {
				// Non-daily schedules copy the start component's lapse type, text and field, and
				// both end-date columns end up null.
				int lapseType = (int) oldSchCStartDateRow.get("LAPSE_TYPE");
				String lapseTimeStr = (String) oldSchCStartDateRow.get("LAPSE_TIME_STR");
				Long lapseTimeField = (Long) oldSchCStartDateRow.get("LAPSE_TIME_FIELD"); 
				newFormEventRow.set("LAPSE_TYPE", lapseType);
				newFormEventRow.set("LAPSE_TIME_STR", lapseTimeStr);
				newFormEventRow.set("LAPSE_TIME_FIELD", lapseTimeField);
				newFormEventRow.set("END_DATE_ADJUSTMENT", 0);
				newFormEventRow.set("END_DATE_COMPONENT_ID", null);
				newFormEventRow.set("END_DATE_ADJUSTMENT", null);
			}
			newFormEventRow.set("REPEAT", repeat);

			// Workflow group update
			Long newCriteriaId = null;
			Row workflowGroup = workflowObj.getRow("App_Workflow_Groups");
			workflowGroup.set("WORKFLOW_ID", appWorkflowRow.get("WORKFLOW_ID"));
			// In the new model the criteria file moves from the group onto the form event, and the
			// group's criteria is cleared.
			if(isNewPopulation) {
				Row delugeWorkflowRow = schObj.getRow("Form_Event_Workflow");
				newCriteriaId = (Long) delugeWorkflowRow.get("CRITERIA_FILE_ID");
				newFormEventRow.set("CRITERIA_ID", delugeWorkflowRow.get("CRITERIA_FILE_ID"));
				newFormEventRow.set("HAS_LIVE_VARIABLE", delugeWorkflowRow.get("HAS_LIVE_VARIABLE"));
				workflowGroup.set("CRITERIA_ID", null);
				workflowGroup.set("HAS_LIVE_VARIABLE", 0);
			}
			else {
				// In the old model the criteria expression is rendered to text and written to a
				// new criteria file through the form's tree walker. Without an expression, the
				// form event's criteria is left as it was.
				Long oldCriteriaId = (Long) oldFormEventRow.get("CRITERIA_EXPRESSION_ID");
				
				if(oldCriteriaId != null) {
					Long formid = (Long) newFormEventRow.get("FORM_ID");
					ZCForm zcForm = MetaManagerBeanImpl.getInstance().getForm(formid);
					SymbolAliasImpl sym = new SymbolAliasImpl();
					CreatorWorkflowMapper creatorMapper = CreatorWorkflowMapper.createFromFormID(formid, null);
					String criteriaStr = AppScriptUtil.getBooleanExpressionString(creatorMapper, oldCriteriaId, formid.toString(), sym);
					FormBean formBean = BeanCreationUtil.getFormBean(this.scopeid, this.applinkname, zcForm.getLinkName(), null, true);
					TreeWalker treeWalker = TreeWalker.getInstance(formBean.getOwnerZUID(), formBean.getAppBean());
					Map<String, Object> reponse = treeWalker.populateBooleanExpressionToFile(criteriaStr, (NView) formBean);
					newFormEventRow.set("CRITERIA_ID", reponse.get("fileID"));
					if(reponse.containsKey("hasLiveVariable")) {
						newFormEventRow.set("HAS_LIVE_VARIABLE", reponse.get("hasLiveVariable"));
					}
					workflowGroup.set("CRITERIA_ID", null);
					workflowGroup.set("HAS_LIVE_VARIABLE", 0);
				}
			}
			workflowObj.updateRow(newFormEventRow);
			workflowGroup.set("SEQUENCE_NUMBER", 1);
			workflowObj.updateRow(workflowGroup);
			// Form Action update
			JSONObject taskConfig = new JSONObject(); 
			taskConfig.put("eventid", formEventId);
			// Uses the workflow's single action row. In the old model its current template id is
			// kept so that template can be removed after saving.
			Row actionRow = workflowObj.getRow("App_Workflow_Actions");
			Long oldWorkflowId = null;
			if(isNewPopulation) {
				Row delugeWorkflowRow = schObj.getRow("Form_Event_Workflow");
				delugeWorkflowId = (Long) delugeWorkflowRow.get("FILE_ID");
			}
			else {
				oldWorkflowId = (Long) actionRow.get("WORKFLOW_TEMPLATE_ID");
			}
			actionRow.set("NAME", "Action");
			actionRow.set("LINK_NAME", "Action"); 
			actionRow.set("DESCRIPTION", "");
			actionRow.set("SEQUENCE_NUMBER", 0);
			actionRow.set("CONFIG", taskConfig.toString());

			// delugeWorkflowId holds the Form_Event_Workflow FILE_ID in the new model, and
			// otherwise the ZC_Form_Event WORKFLOW_ID read earlier.
			if(BusinessUtil.isNewPopulation()) {
				actionRow.set("CUSTOM_PROCESS_ID", delugeWorkflowId);
			}
			else {
				actionRow.set("WORKFLOW_TEMPLATE_ID", delugeWorkflowId);
			}
			actionRow.set("GROUP_ID", workflowGroup.get("GROUP_ID"));
			workflowObj.updateRow(actionRow);
			// The workflow's existing schedules are deleted through PopulationBean before the
			// event is flagged and saved.
			ZCWorkflows workflow = MetaManagerBeanImpl.getInstance().getWorkflow(workflowId);
			PopulationBean populationBean = (PopulationBean) BeanUtil.lookup("PopulationBean");
			populationBean.deleteSchedules(workflow);
			eventRow.set("IS_SCHEDULE_MIGRATED", false);
			eventRow.set("WORKFLOW_ID", appWorkflowRow.get("WORKFLOW_ID"));
			schObj.updateRow(eventRow);
			// schObj, which holds the flag and the workflow link, is saved before workflowObj.
			pers.update(schObj);
			pers.update(workflowObj);
			// The old criteria file is deleted only after both updates, and only when its id
			// changed. A failure there is logged and ignored.
			if(isNewPopulation && oldCriteriaID != null && !oldCriteriaID.equals(newCriteriaId)) {
				try {
					FilePopulation.deleteWorkflowRows(oldCriteriaID);		
				}
				catch(Exception e) {
					logger.log(Level.SEVERE, "Error while deleting Workflow_Files");
				}
			}
			// The old template thread is removed last, once the action has been pointed at the
			// event's workflow.
			if(!isNewPopulation && oldWorkflowId != null) {
				AppScriptUtil.deleteWorkflowThread(oldWorkflowId);
			}

		}
	}
	
	/**
	 * Creates the workflow only when application property 563 has a value; otherwise it does
	 * nothing.
	 */
	public void createFormScheduleWorkflow(Long formEventId) throws Exception{	
		String scheduleMigStr = MetaManagerBeanImpl.getInstance().getApplication(appid).getApplicationPropertyValue(563);
		if(scheduleMigStr != null) {
			createFormScheduleWorkflow(formEventId, false);
		}
	}
	
	/**
	 * Builds a new type 3 workflow for one older form schedule. It creates the workflow row, an
	 * App_Workflow_Form_Events row with timing and repeat, one group, and a type 17 action with
	 * CUSTOM_PROCESS_TYPE 19 whose config holds the event id. ZC_Event.WORKFLOW_ID is then pointed
	 * at the new workflow.
	 */
	public void createFormScheduleWorkflow(Long formEventId, boolean isScheduleToBeCreated) throws Exception{	
		Persistence pers = ZohoCreatorUtil.getPersistence();
		
		SelectQuery eventTableQuery = new SelectQueryImpl(new Table("ZC_Form_Event"));
		eventTableQuery.addSelectColumn(new Column(null, "*"));
		eventTableQuery.addJoin(new Join("ZC_Form_Event", "ZC_Data_Event", new String[]{"DEVENT_ID"}, new String[]{"DEVENT_ID"}, 2));
		Criteria eventCriteria = new Criteria(new Column("ZC_Form_Event", "EVENT_ID"), formEventId, 0);
		eventTableQuery.setCriteria(eventCriteria);
		// tableObj is only read for the data event's EVENT_EXECUTION_TYPE.
		DataObject tableObj = pers.get(eventTableQuery);
		
		SelectQuery scheduleQuery = new SelectQueryImpl(new Table("ZC_Event"));
		scheduleQuery.addSelectColumn(new Column(null, "*"));
		scheduleQuery.addJoin(new Join("ZC_Event", "ZC_Form_Event", new String[]{"EVENT_ID"}, new String[]{"EVENT_ID"}, 2));
		scheduleQuery.addJoin(new Join("ZC_Form_Event", "ZC_Data_Event", new String[]{"DEVENT_ID"}, new String[]{"DEVENT_ID"}, 2));
		Criteria appCriteria = new Criteria(new Column("ZC_Event", "APPLICATION_ID"), appid, 0);
		appCriteria = appCriteria.and(eventCriteria);
		scheduleQuery.setCriteria(appCriteria);
		
		if(isNewPopulation) { 
			Join workflowIdJoin = new Join("ZC_Event", "Form_Event_Workflow", new String[]{"EVENT_ID"}, new String[]{"EVENT_ID"}, 1);
			scheduleQuery.addJoin(workflowIdJoin);
		}
		scheduleQuery.setCriteria(appCriteria);
		DataObject schObj = pers.get(scheduleQuery);
		
		//Fetch All Date Components available in zc_date component table
		SelectQuery dateComponentQuery = new SelectQueryImpl(new Table("ZC_Scheduler_CDate"));
		dateComponentQuery.addSelectColumn(new Column(null, "*"));
		// Loads the whole ZC_Scheduler_CDate table. The start and end components are then looked
		// up in memory by COMPONENT_ID.
		DataObject dateComponentDObj = pers.get(dateComponentQuery);

		Row eventRow = schObj.getRow("ZC_Event");
		if(eventRow != null){
			logger.log(Level.SEVERE, "Form Schedule Migration Started for AppID :::" + appid +":::" + applinkname + " ::: eventId :::" +  formEventId);
			Row oldFormEventRow = schObj.getRow("ZC_Form_Event", eventRow);
			Row oldDataEventRow = schObj.getRow("ZC_Data_Event",oldFormEventRow);
			int repeat = 0;

			Long startDateId = (Long) oldDataEventRow.get("START_DATE");
			Row oldSchCStartDateRow = dateComponentDObj.getRow("ZC_Scheduler_CDate", new Criteria(new Column("ZC_Scheduler_CDate","COMPONENT_ID"), startDateId, 0));
			// When the start component is missing, the method logs and mails an error report, and
			// creates nothing.
			if(oldSchCStartDateRow == null) {
				scheduleMigrationErrorLog(formEventId, "FORM EVENT ISSUE", "NO ENTRY IN ZC_SCHEDULER_CDATE TABLE");
				return;
			}
			//set start date component id
			Long startDateCompId = (Long) oldSchCStartDateRow.get("DATE");
			String startTime = (String) oldSchCStartDateRow.get("TIME");
			Row tableRow = tableObj.getRow("ZC_Data_Event");
			// The execution type defaults to 1. The older type 3 becomes 2, and -1 becomes 2 when
			// the start time is "NONE" and 1 otherwise.
			int schType = 1;
			if(tableRow != null) {
				schType = (int) tableRow.get("EVENT_EXECUTION_TYPE");
				if(schType == 3 || (schType == -1 && startTime.equals("NONE"))) { 
					schType = 2;
				}
				else if(schType == -1) {
					schType = 1;
				}
			}
			DataObject workflowObj = DataAccess.constructDataObject(); 

			// Workflow Creation
			String linkName = PopulationUtil.modifyForLinkName(PopulationUtil.trimFormString((String) eventRow.get("EVENT_NAME")), "T");
			// Unique within the app-wide list and recorded there, so later schedules with the same
			// event name get distinct link names.
			linkName = PopulationUtil.generateLinkeName(workflowNameList, linkName, 1);
			workflowNameList.add(linkName);

			Row appWorkflowRow = new Row("App_Workflows");
			appWorkflowRow.set("NAME", eventRow.get("EVENT_NAME"));
			appWorkflowRow.set("LINK_NAME", linkName);
			appWorkflowRow.set("DESCRIPTION", eventRow.get("DESCRIPTION"));
			appWorkflowRow.set("SEQUENCE_NUMBER", 0);
			appWorkflowRow.set("TYPE", 3);
			appWorkflowRow.set("STATUS", eventRow.get("ACTIVE_STATUS"));
			appWorkflowRow.set("APPLICATION_ID", appid);
			PopulationUtil.updateUserAndTimeInfo(appWorkflowRow, false);
			workflowObj.addRow(appWorkflowRow);
			// The event is pointed at the new workflow before either DataObject is saved, using
			// the id read from the new row.
			eventRow.set("WORKFLOW_ID", appWorkflowRow.get("WORKFLOW_ID"));
			schObj.updateRow(eventRow);

			
			Row newFormEventRow = new Row("App_Workflow_Form_Events");
			newFormEventRow.set("WORKFLOW_ID", appWorkflowRow.get("WORKFLOW_ID"));
			newFormEventRow.set("FORM_ID", oldFormEventRow.get("FORM_ID"));
			newFormEventRow.set("TYPE", schType);
			newFormEventRow.set("FORM_COMPONENT_ID", startDateCompId);
			newFormEventRow.set("ADJUSTMENT", 0);
			newFormEventRow.set("TIMEZONE", eventRow.get("TIMEZONE"));
			
			//scheduling executes daily once
			if(schType == 1) {
				//scheduling has a time
				if(!StringUtils.isEmpty(startTime) && !startTime.equals("NONE")) {
					SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
					Date datetime = format.parse(startTime);
					newFormEventRow.set("EVENT_TIME", datetime.getTime());
					int lapseType = (int) oldSchCStartDateRow.get("LAPSE_TYPE");
					String lapseTimeStr = (String) oldSchCStartDateRow.get("LAPSE_TIME_STR");
					if(!StringUtils.isEmpty(lapseTimeStr)) {
						int noOfDays = Integer.parseInt(lapseTimeStr.split(":")[0]);
						if(lapseType == 1) {
							newFormEventRow.set("ADJUSTMENT", -noOfDays);
						}
						else if(lapseType == 2){
							newFormEventRow.set("ADJUSTMENT", noOfDays);
						}
					}
				}
				List objectList = CommonScheduleUtil.getFormEventDetails(formEventId, false);

				DataObject dataObject = (DataObject) objectList.get(0);
				DataObject compObject = (DataObject) objectList.get(1);
				Row dataEventRow = dataObject.getRow("ZC_Data_Event");
				Row periodicRow = dataObject.getRow("ZC_Periodic_DEvent");
				Row calendarRow = dataObject.getRow("ZC_Calendar_DEvent");
				boolean isRecurring = (boolean) ZCScheduleCompHandler.getClientValue(compObject,(Long) dataEventRow.get("IS_RECURRING"));				
				if (isRecurring) {
					String repeatConf = null;
					if (calendarRow != null) {
						repeatConf = (String)ZCScheduleCompHandler.getClientValue(compObject,(Long) calendarRow.get("REPEAT_FREQUENCY"));
					} else if (periodicRow != null) {
						repeatConf = (String)ZCScheduleCompHandler.getClientValue(compObject,(Long) periodicRow.get("UNIT_OF_TIME"));
					}
					switch (repeatConf) {
					case "Daily":
						repeat = 1;
						break;
					case "Weekly":
						repeat = 2;
						break;
					case "Monthly":
						repeat = 3;
						break;
					case "Yearly":
						repeat = 4;
						break;
					default:
						repeat = 0;
					}
				}
				// Unlike the update path, an end date with no LAPSE_TIME_STR or with LAPSE_TYPE 0
				// leaves END_DATE_ADJUSTMENT unset, and having no end date leaves both end columns
				// unset.
				if(oldDataEventRow.get("END_DATE") != null) {
					Long endDateId = (Long) oldDataEventRow.get("END_DATE");
					Row oldSchCEndDateRow = dateComponentDObj.getRow("ZC_Scheduler_CDate", new Criteria(new Column("ZC_Scheduler_CDate","COMPONENT_ID"), endDateId, 0));
					Long endDateCompId = (Long) oldSchCEndDateRow.get("DATE");
					int lapseType = (int) oldSchCEndDateRow.get("LAPSE_TYPE");
					String lapseTimeStr = (String) oldSchCEndDateRow.get("LAPSE_TIME_STR");
					if(!StringUtils.isEmpty(lapseTimeStr)) {
						int noOfDays = Integer.parseInt(lapseTimeStr.split(":")[0]);
						if(lapseType == 1) {
							newFormEventRow.set("END_DATE_ADJUSTMENT", -noOfDays);
						}
						else if(lapseType == 2){
							newFormEventRow.set("END_DATE_ADJUSTMENT", noOfDays);
						}
					}
					newFormEventRow.set("END_DATE_COMPONENT_ID", endDateCompId);
				}
			}
			else {
				int lapseType = (int) oldSchCStartDateRow.get("LAPSE_TYPE");
				String lapseTimeStr = (String) oldSchCStartDateRow.get("LAPSE_TIME_STR");
				Long lapseTimeField = (Long) oldSchCStartDateRow.get("LAPSE_TIME_FIELD"); 
				newFormEventRow.set("LAPSE_TYPE", lapseType);
				newFormEventRow.set("LAPSE_TIME_STR", lapseTimeStr);
				newFormEventRow.set("LAPSE_TIME_FIELD", lapseTimeField);
				newFormEventRow.set("END_DATE_ADJUSTMENT", 0);
				newFormEventRow.set("END_DATE_COMPONENT_ID", null);
				newFormEventRow.set("END_DATE_ADJUSTMENT", null);
			}
			newFormEventRow.set("REPEAT", repeat);
			
			// Workflow group creation
			boolean isSkipAction = false; 
			Row workflowGroup = new Row("App_Workflow_Groups");
			workflowGroup.set("NAME", "Group 1");
			workflowGroup.set("LINK_NAME", "Group_1");
			workflowGroup.set("WORKFLOW_ID", appWorkflowRow.get("WORKFLOW_ID"));
			// In the new model, a missing Form_Event_Workflow row marks the action to be skipped.
			// The workflow is still saved, but disabled.
			if(isNewPopulation) {
				Row delugeWorkflowRow = schObj.getRow("Form_Event_Workflow");
				if(delugeWorkflowRow != null) {
					newFormEventRow.set("CRITERIA_ID", delugeWorkflowRow.get("CRITERIA_FILE_ID"));
					newFormEventRow.set("HAS_LIVE_VARIABLE", delugeWorkflowRow.get("HAS_LIVE_VARIABLE"));
				}
				else {
					isSkipAction = true;
					logger.log(Level.SEVERE, "NO ENTRY FOUND FOR FORM EVENT WORKFLOW TABLE SKIPPING THE SCHEDULE EXECUTION FOR EVENT ID ::: " + formEventId);
				}
			}
			else {
				Long oldCriteriaId = (Long) oldFormEventRow.get("CRITERIA_EXPRESSION_ID");
				if(oldCriteriaId != null) {
					Long formid = (Long) newFormEventRow.get("FORM_ID");
					ZCForm zcForm = MetaManagerBeanImpl.getInstance().getForm(formid);
					SymbolAliasImpl sym = new SymbolAliasImpl();
					CreatorWorkflowMapper creatorMapper = CreatorWorkflowMapper.createFromFormID(formid, null);
					String criteriaStr = AppScriptUtil.getBooleanExpressionString(creatorMapper, oldCriteriaId, formid.toString(), sym);
					FormBean formBean = BeanCreationUtil.getFormBean(this.scopeid, this.applinkname, zcForm.getLinkName(), null, true);
					TreeWalker treeWalker = TreeWalker.getInstance(formBean.getOwnerZUID(), formBean.getAppBean());
					Map<String, Object> reponse = treeWalker.populateBooleanExpressionToFile(criteriaStr, (NView) formBean);
					newFormEventRow.set("CRITERIA_ID", reponse.get("fileID"));
					if(reponse.containsKey("hasLiveVariable")) {
						newFormEventRow.set("HAS_LIVE_VARIABLE", reponse.get("hasLiveVariable"));
					}
				}
			}
			workflowObj.addRow(newFormEventRow);
			workflowGroup.set("SEQUENCE_NUMBER", 1);
			workflowObj.addRow(workflowGroup);
			// Form Action creation
			JSONObject taskConfig = new JSONObject();
			taskConfig.put("eventid", formEventId);			
			if(!isSkipAction) {
				Row actionRow = new Row("App_Workflow_Actions");
				actionRow.set("NAME", "Action");
				actionRow.set("LINK_NAME", "Action"); 
				actionRow.set("DESCRIPTION", "");
				actionRow.set("TYPE", 17);
				actionRow.set("CUSTOM_PROCESS_TYPE", 19);
				actionRow.set("SEQUENCE_NUMBER", 0);
				actionRow.set("CONFIG", taskConfig.toString());
				if(isNewPopulation) {
					Row delugeWorkflowRow = schObj.getRow("Form_Event_Workflow");
					actionRow.set("CUSTOM_PROCESS_ID", (Long) delugeWorkflowRow.get("FILE_ID"));
				}
				else {
					Long delugeWorkflowId = (Long) oldFormEventRow.get("WORKFLOW_ID");
					actionRow.set("WORKFLOW_TEMPLATE_ID", delugeWorkflowId);
				}
				actionRow.set("GROUP_ID", workflowGroup.get("GROUP_ID"));
				workflowObj.addRow(actionRow);
			}
			else {
				// In this error path the workflow gets STATUS 0 and the group row is removed
				// before saving, so the workflow and its form event remain without any action.
				scheduleMigrationErrorLog(formEventId, "FORM EVENT WORKFLOW ISSUE", "NO ENTRY IN FORM EVENT WORKLFOW TABLE");
				appWorkflowRow.set("STATUS", 0);
				workflowObj.updateRow(appWorkflowRow);
				workflowObj.deleteRow(workflowGroup);
			}
			// The new workflow rows are saved first, then schObj with the event's new WORKFLOW_ID.
			pers.update(workflowObj);
			pers.update(schObj);
			logger.log(Level.SEVERE, "Form Schedule Migration Completed for AppID :::" + appid +":::" + applinkname + " ::: eventId :::" +  formEventId);
		}
	}
	
	/**
	 * Loads a workflow with its groups and actions plus its event table. That table is
	 * App_Workflow_Form_Events for type 3 and App_Workflow_Custom_Events for any other type, and
	 * both join on WORKFLOW_ID.
	 */
	public DataObject getScheduleDObj(Long workflowId, int type) throws Exception {
		
		String tableName = "App_Workflow_Custom_Events";
		String colName = "WORKFLOW_ID";
		if(type == 3) {
			tableName = "App_Workflow_Form_Events";
			colName = "WORKFLOW_ID";
		}
		SelectQuery query = new SelectQueryImpl(new Table("App_Workflows"));
		query.addSelectColumn(new Column(null, "*"));
		query.addJoin(new Join("App_Workflows", "App_Workflow_Groups", new String[] {"WORKFLOW_ID"}, new String[] {"WORKFLOW_ID"}, 1));
		query.addJoin(new Join("App_Workflow_Groups", "App_Workflow_Actions", new String[] {"GROUP_ID"}, new String[] {"GROUP_ID"}, 1));
		query.addJoin(new Join("App_Workflows", tableName, new String[] {"WORKFLOW_ID"}, new String[] {colName}, 1));
		Criteria criteria = new Criteria(new Column("App_Workflows", "WORKFLOW_ID"), workflowId, 0);
		query.setCriteria(criteria);
		return ZohoCreatorUtil.getPersistence().get(query);	
	}
	
	/**
	 * Re-syncs an existing custom schedule workflow from its older ZC_Custom_Event and calendar
	 * rows. It updates the name, status, start time, repeat fields and action target. It then
	 * deletes the workflow's schedules and sets IS_SCHEDULE_MIGRATED to false.
	 */
	public void updateCustomScheduleWorkflow(Long customEventId) throws Exception {
		Persistence pers = ZohoCreatorUtil.getPersistence();
		SelectQuery scheduleQuery = new SelectQueryImpl(new Table("ZC_Event"));
		scheduleQuery.addSelectColumn(new Column(null, "*"));
		scheduleQuery.addJoin(new Join("ZC_Event", "ZC_Custom_Event", new String[]{"EVENT_ID"}, new String[]{"EVENT_ID"}, 2));
		scheduleQuery.addJoin(new Join("ZC_Custom_Event", "Scheduler_Calendar", new String[]{"SCHEDULE_ID"}, new String[]{"SCHEDULE_ID"}, 1));
		Criteria appCriteria = new Criteria(new Column("ZC_Event", "APPLICATION_ID"), appid, 0);
		appCriteria = appCriteria.and(new Criteria(new Column("ZC_Event", "EVENT_ID"), customEventId, 0));
		scheduleQuery.setCriteria(appCriteria);
		if(isNewPopulation) {
			Join workflowIdJoin = new Join("ZC_Event", "Custom_Event_Workflow", new String[]{"EVENT_ID"}, new String[]{"EVENT_ID"}, 1);
			scheduleQuery.addJoin(workflowIdJoin);
		}
		DataObject schObj = pers.get(scheduleQuery);
		Row eventRow = schObj.getRow("ZC_Event");
		if(eventRow != null){
			ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(appid);
			Long workflowId = (Long) eventRow.get("WORKFLOW_ID");
			if(workflowId == null) {
				logger.log(Level.SEVERE, "Workflow not found for Custom Schedule ID ::: {0}", String.valueOf(customEventId));
				return;
			}
			DataObject dObj = getScheduleDObj(workflowId, 4);
			Row appWorkflowRow = dObj.getRow("App_Workflows");
			appWorkflowRow.set("NAME", eventRow.get("EVENT_NAME"));
			appWorkflowRow.set("DESCRIPTION", eventRow.get("DESCRIPTION"));
			appWorkflowRow.set("STATUS", eventRow.get("ACTIVE_STATUS"));
			dObj.updateRow(appWorkflowRow);

			Row oldCustomEventRow = schObj.getRow("ZC_Custom_Event", eventRow);
			Long oldScheduleId	= (Long) oldCustomEventRow.get("SCHEDULE_ID");
			Long delugeWorkflowId = (Long) oldCustomEventRow.get("WORKFLOW_ID");
			Timestamp startDate = (Timestamp) oldCustomEventRow.get("START_DATE");
			
			Row newCustomEventRow = dObj.getRow("App_Workflow_Custom_Events");
			newCustomEventRow.set("TIMEZONE", eventRow.get("TIMEZONE"));
			if(startDate != null) {
				// EVENT_DATE_TIME holds the start timestamp in epoch millis. When there is no
				// start date, only the Monthly branch fills it.
				newCustomEventRow.set("EVENT_DATE_TIME", startDate.getTime());
			}
			int repeat = 0;
			Row oldSchCal = schObj.getRow("Scheduler_Calendar",oldCustomEventRow);
			if(oldSchCal != null) {
				String repeatFrequency = (String) oldSchCal.get("REPEAT_FREQUENCY");
				if(repeatFrequency != null) {
					// Each repeat case sets the day, date and month columns it uses and sets the
					// others to null, so a schedule whose frequency changed loses stale values. A
					// null or unknown frequency gives repeat 0 and leaves those columns as they
					// were.
					switch(repeatFrequency) {
					case "Daily":
						repeat = 1;
						newCustomEventRow.set("DAY_OF_WEEK", null);
						newCustomEventRow.set("DATE_OF_MONTH", null);
						newCustomEventRow.set("MONTH_OF_YEAR", null);
						break;
					case "Weekly":
						repeat = 2;
						newCustomEventRow.set("DAY_OF_WEEK", oldSchCal.get("DAY_OF_WEEK"));
						newCustomEventRow.set("DATE_OF_MONTH", null);
						newCustomEventRow.set("MONTH_OF_YEAR", null);
						break;
					case "Monthly":
						repeat = 3;
						Long dayOfMonth = (Long) oldSchCal.get("DATE_OF_MONTH");
						newCustomEventRow.set("DATE_OF_MONTH", dayOfMonth);
						// A monthly schedule without a start date gets one built in the JVM
						// default zone. It uses the event's creation time of day, DATE_OF_MONTH,
						// MONTH_OF_YEAR plus one and YEAR, so MONTH_OF_YEAR 4 sets Calendar.MONTH
						// to 5. The result is also saved back to START_DATE.
						if(startDate == null) {
							Calendar startTimeCal = Calendar.getInstance();
							Timestamp creationDate = (Timestamp) eventRow.get("CREATION_DATE");
							startTimeCal.set(Calendar.HOUR_OF_DAY, creationDate.getHours());
							startTimeCal.set(Calendar.MINUTE, creationDate.getMinutes());
							startTimeCal.set(Calendar.SECOND, creationDate.getSeconds());
							startTimeCal.set(Calendar.DAY_OF_MONTH,dayOfMonth.intValue());
							startTimeCal.set(Calendar.MONTH, (((Long) oldSchCal.get("MONTH_OF_YEAR")).intValue())+1);
							startTimeCal.set(Calendar.YEAR, ((Long) oldSchCal.get("YEAR")).intValue());

							newCustomEventRow.set("EVENT_DATE_TIME", startTimeCal.getTime().getTime());
							oldCustomEventRow.set("START_DATE", startTimeCal.getTime());
							schObj.updateRow(oldCustomEventRow);
						}
						newCustomEventRow.set("DAY_OF_WEEK", null);
						newCustomEventRow.set("DATE_OF_MONTH", oldSchCal.get("DATE_OF_MONTH"));
						newCustomEventRow.set("MONTH_OF_YEAR", null);
						break;
					case "Yearly":
						repeat = 4;
						newCustomEventRow.set("DAY_OF_WEEK", null);
						newCustomEventRow.set("DATE_OF_MONTH", oldSchCal.get("DATE_OF_MONTH"));
						newCustomEventRow.set("MONTH_OF_YEAR", oldSchCal.get("MONTH_OF_YEAR"));
						break;
					default:
						repeat = 0;
						break;
					}
				}
			}
			newCustomEventRow.set("REPEAT", repeat);
			
			dObj.updateRow(newCustomEventRow);
			Row actionRow = dObj.getRow("App_Workflow_Actions");
			Long oldWorkflowId = null;
			// In the new model the action targets the Custom_Event_Workflow FILE_ID. In the old
			// model the current template id is kept for removal after saving.
			if(isNewPopulation) {
				Row delugeWorkflowRow = schObj.getRow("Custom_Event_Workflow");
				delugeWorkflowId = (Long) delugeWorkflowRow.get("FILE_ID");
			}
			else {
				oldWorkflowId = (Long) actionRow.get("WORKFLOW_TEMPLATE_ID");
			}
			JSONObject taskConfig = new JSONObject();
			taskConfig.put("eventid", customEventId);			
			actionRow.set("CONFIG", taskConfig.toString());
			if(BusinessUtil.isNewPopulation()) {
				actionRow.set("CUSTOM_PROCESS_ID", delugeWorkflowId);
			}
			else {
				actionRow.set("WORKFLOW_TEMPLATE_ID", delugeWorkflowId);
			}
			dObj.updateRow(actionRow);

			eventRow.set("WORKFLOW_ID", appWorkflowRow.get("WORKFLOW_ID"));
			eventRow.set("IS_SCHEDULE_MIGRATED", false);
			schObj.updateRow(eventRow);
			// The schedules of this workflow id are deleted through PopulationBean before either
			// DataObject is saved.
			ZCWorkflows workflow = zcApp.getWorkflow(workflowId);
			PopulationBean populationBean = (PopulationBean) BeanUtil.lookup("PopulationBean");
			populationBean.deleteSchedules(workflow);

			pers.update(dObj);
			pers.update(schObj);
			// In the old model the previous template thread is removed after both updates.
			if(!isNewPopulation && oldWorkflowId != null) {
				AppScriptUtil.deleteWorkflowThread(oldWorkflowId);
			}
		}
	}
	
	/**
	 * Like the form variant, this acts only when application property 563 has a value.
	 */
	public void createCustomScheduleWorkflow(Long customEventId) throws Exception{	
		String scheduleMigStr = MetaManagerBeanImpl.getInstance().getApplication(appid).getApplicationPropertyValue(563);
		if(scheduleMigStr != null) {
			createCustomScheduleWorkflow(null, customEventId, false);
		}
	}
	
	/**
	 * Builds a type 4 workflow for one older custom schedule, with a custom-event row, the group
	 * Schedule_Group_1 and a type 17 action with CUSTOM_PROCESS_TYPE 19. schObj may be passed in
	 * so a whole app's events are read once. When it is null, it is queried here for this event
	 * only.
	 */
	public void createCustomScheduleWorkflow(DataObject schObj, Long customEventId, boolean isScheduleToBeCreated) throws Exception{	
		Persistence pers = ZohoCreatorUtil.getPersistence();
		if(schObj == null) {
			SelectQuery scheduleQuery = new SelectQueryImpl(new Table("ZC_Event"));
			scheduleQuery.addSelectColumn(new Column(null, "*"));
			scheduleQuery.addJoin(new Join("ZC_Event", "ZC_Custom_Event", new String[]{"EVENT_ID"}, new String[]{"EVENT_ID"}, 2));
			scheduleQuery.addJoin(new Join("ZC_Custom_Event", "Scheduler_Calendar", new String[]{"SCHEDULE_ID"}, new String[]{"SCHEDULE_ID"}, 1));
			
			Criteria appCriteria = new Criteria(new Column("ZC_Event", "APPLICATION_ID"), appid, 0);
			appCriteria = appCriteria.and(new Criteria(new Column("ZC_Event", "EVENT_ID"), customEventId, 0));
			scheduleQuery.setCriteria(appCriteria);
			
			if(isNewPopulation) { 
				Join workflowIdJoin = new Join("ZC_Event", "Custom_Event_Workflow", new String[]{"EVENT_ID"}, new String[]{"EVENT_ID"}, 1);
				scheduleQuery.addJoin(workflowIdJoin);
			}
			schObj = pers.get(scheduleQuery);
		}
		// The event is picked by EVENT_ID because a shared schObj can hold every custom event of
		// the app.
		Row eventRow = schObj.getRow("ZC_Event", new Criteria(new Column("ZC_Event", "EVENT_ID"), customEventId, 0));
		if(eventRow != null){
			logger.log(Level.SEVERE, "Custom Schedule Migration Started for AppID :::" + appid +":::" + applinkname + " ::: eventId :::" +  customEventId);
			DataObject workflowObj = DataAccess.constructDataObject(); 
			// Workflow Creation
			String linkName = PopulationUtil.modifyForLinkName(PopulationUtil.trimFormString((String) eventRow.get("EVENT_NAME")), "T");
			// The link name is made unique against the app-wide list and added to it, so two
			// schedules with the same name get distinct link names.
			linkName = PopulationUtil.generateLinkeName(workflowNameList, linkName, 1);
			workflowNameList.add(linkName);

			Row appWorkflowRow = new Row("App_Workflows");
			appWorkflowRow.set("NAME", eventRow.get("EVENT_NAME"));
			appWorkflowRow.set("LINK_NAME", linkName);
			appWorkflowRow.set("DESCRIPTION", eventRow.get("DESCRIPTION"));
			appWorkflowRow.set("SEQUENCE_NUMBER", 0);
			appWorkflowRow.set("TYPE", 4);
			appWorkflowRow.set("STATUS", eventRow.get("ACTIVE_STATUS"));
			appWorkflowRow.set("APPLICATION_ID", appid);
			PopulationUtil.updateUserAndTimeInfo(appWorkflowRow, false);
			workflowObj.addRow(appWorkflowRow);
			eventRow.set("WORKFLOW_ID", appWorkflowRow.get("WORKFLOW_ID"));
			schObj.updateRow(eventRow);

			Row oldCustomEventRow = schObj.getRow("ZC_Custom_Event", eventRow);
			Long oldScheduleId	= (Long) oldCustomEventRow.get("SCHEDULE_ID");
			Long delugeWorkflowId = (Long) oldCustomEventRow.get("WORKFLOW_ID");
						
			Row newCustomEventRow = new Row("App_Workflow_Custom_Events");
			newCustomEventRow.set("WORKFLOW_ID", appWorkflowRow.get("WORKFLOW_ID"));
			newCustomEventRow.set("TIMEZONE", eventRow.get("TIMEZONE"));
			Timestamp startDate = (Timestamp) oldCustomEventRow.get("START_DATE");
			if(startDate != null) {
				newCustomEventRow.set("EVENT_DATE_TIME", startDate.getTime());
			}
			
			int repeat = 0;
			Row oldSchCal = schObj.getRow("Scheduler_Calendar",oldCustomEventRow);
			if(oldSchCal != null) {
				String repeatFrequency = (String) oldSchCal.get("REPEAT_FREQUENCY");
				if(repeatFrequency != null) {
					// Unlike the update path, each frequency only sets the columns it uses. The
					// others stay unset on the new row.
					switch(repeatFrequency) {
					case "Daily":
						repeat = 1;
						break;
					case "Weekly":
						repeat = 2;
						newCustomEventRow.set("DAY_OF_WEEK", oldSchCal.get("DAY_OF_WEEK"));
						break;
					case "Monthly":
						repeat = 3;
						Long dayOfMonth = (Long) oldSchCal.get("DATE_OF_MONTH");
						newCustomEventRow.set("DATE_OF_MONTH", dayOfMonth);
						// Uses the same fallback as the update path: the start is built from the
						// creation time of day and the calendar date with the month plus one, then
						// saved to START_DATE as well.
						if(startDate == null) {
							Calendar startTimeCal = Calendar.getInstance();
							Timestamp creationDate = (Timestamp) eventRow.get("CREATION_DATE");
							startTimeCal.set(Calendar.HOUR_OF_DAY, creationDate.getHours());
							startTimeCal.set(Calendar.MINUTE, creationDate.getMinutes());
							startTimeCal.set(Calendar.SECOND, creationDate.getSeconds());
							startTimeCal.set(Calendar.DAY_OF_MONTH,dayOfMonth.intValue());
							startTimeCal.set(Calendar.MONTH, (((Long) oldSchCal.get("MONTH_OF_YEAR")).intValue())+1);
							startTimeCal.set(Calendar.YEAR, ((Long) oldSchCal.get("YEAR")).intValue());

							newCustomEventRow.set("EVENT_DATE_TIME", startTimeCal.getTime().getTime());
							oldCustomEventRow.set("START_DATE", startTimeCal.getTime());
							schObj.updateRow(oldCustomEventRow);
						}
						break;
					case "Yearly":
						repeat = 4;
						newCustomEventRow.set("DATE_OF_MONTH", oldSchCal.get("DATE_OF_MONTH"));
						newCustomEventRow.set("MONTH_OF_YEAR", oldSchCal.get("MONTH_OF_YEAR"));
						break;
					default:
						repeat = 0;
						break;
					}
				}
			}
			newCustomEventRow.set("REPEAT", repeat);
			workflowObj.addRow(newCustomEventRow);
			
			// Workflow group creation
			Row workflowGroup = new Row("App_Workflow_Groups");
			workflowGroup.set("NAME", "Schedule Group 1");
			workflowGroup.set("LINK_NAME", "Schedule_Group_1");
			workflowGroup.set("WORKFLOW_ID", appWorkflowRow.get("WORKFLOW_ID"));
			workflowGroup.set("CRITERIA_ID", null);
			workflowGroup.set("HAS_LIVE_VARIABLE", false);
			workflowGroup.set("SEQUENCE_NUMBER", 1);
			workflowObj.addRow(workflowGroup);

			boolean isSkipAction = false;
			// In the new model, a missing Custom_Event_Workflow row skips the action, reports the
			// problem, disables the workflow and removes the group. Otherwise its FILE_ID replaces
			// the older WORKFLOW_ID as the action target.
			if(isNewPopulation) {
				Row delugeWorkflowRow = schObj.getRow("Custom_Event_Workflow", eventRow);
				if(delugeWorkflowRow == null) {
					isSkipAction = true; 
				}
				else {
					delugeWorkflowId = (Long) delugeWorkflowRow.get("FILE_ID");
				}				
			}
			if(!isSkipAction) {
				JSONObject taskConfig = new JSONObject();
				taskConfig.put("eventid", customEventId);	
				Row actionRow = new Row("App_Workflow_Actions");
				actionRow.set("NAME", "Action");
				actionRow.set("LINK_NAME", "Action"); 
				actionRow.set("DESCRIPTION", "");
				actionRow.set("TYPE", 17);
				actionRow.set("CUSTOM_PROCESS_TYPE", 19);
				actionRow.set("SEQUENCE_NUMBER", 0);
				actionRow.set("CONFIG", taskConfig.toString());			
				if(isNewPopulation) {
					actionRow.set("CUSTOM_PROCESS_ID", delugeWorkflowId);
				}
				else {
					actionRow.set("WORKFLOW_TEMPLATE_ID", delugeWorkflowId);
				}
				actionRow.set("GROUP_ID", workflowGroup.get("GROUP_ID"));
				workflowObj.addRow(actionRow);
			}
			else {
				scheduleMigrationErrorLog(customEventId, "CUSTOM EVENT WORKFLOW ISSUE", "NO ENTRY IN CUSTOM EVENT WORKLFOW TABLE");
				appWorkflowRow.set("STATUS", 0);
				workflowObj.updateRow(appWorkflowRow);
				workflowObj.deleteRow(workflowGroup);
			}
			// workflowObj is saved before schObj, which carries the event's new WORKFLOW_ID.
			pers.update(workflowObj);
			pers.update(schObj);
			logger.log(Level.SEVERE, "Custom Schedule Migration Completed for AppID :::" + appid + ":::" + applinkname + " ::: eventId :::" + customEventId);
		}
	}
	
	/**
	 * Converts each in-scope form's script actions into as many as four type 1 workflows: create,
	 * edit, delete and field scripts. Stateless forms also get one workflow per button. Everything
	 * is built in one DataObject and saved with a single update at the end. The file-based table
	 * and column names are used when isNewPopulation is true.
	 */
	public void delugeScript()throws Exception{
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		Persistence pers = ZohoCreatorUtil.getPersistence();
		DataObject workflowObj = DataAccess.constructDataObject(); 
		String tableName = "FormAction";
		String formIdColName = "FORM_ID";
		String eventColName = "EVENT";
		String workflowIdColName = "WORKFLOW_ID";
		String formCompTableName = "FormCompAction";
		String formCompColName = "FORM_COMPONENT_ID";
		String subformFieldTable = "SubFormComp_CompAction";
		String subformFormComponent = "SUB_FORM_COMPONENT_ID";

		if(isNewPopulation) {
			tableName = "FormFileAction";
			formIdColName = "FORM_ID";
			eventColName = "EVENT";
			workflowIdColName = "FILE_ID";
			formCompTableName = "FormCompFileAction";
			formCompColName = "FORM_COMPONENT_ID";
			subformFieldTable = "SubFormCompFileAction";
			subformFormComponent = "FORM_COMPONENT_ID";
		}
		
		SelectQuery formActionQuery = new SelectQueryImpl(new Table(tableName));
		formActionQuery.addSelectColumn(new Column(null, "*"));
		Criteria formCriteria = new Criteria(new Column(tableName, formIdColName), formArr, 8);
		formActionQuery.setCriteria(formCriteria);
		DataObject formActionObj = pers.get(formActionQuery);
		// Event values that select create-record scripts. Passing three entries also turns on
		// button migration for stateless forms, because createWorkflowOb checks for a length
		// greater than one.
		Integer migCriteria[] = {3, 1, 2};
		SelectQuery buttonQuery = new SelectQueryImpl(new Table("Form"));
		buttonQuery.addSelectColumn(new Column(null, "*"));
		buttonQuery.addJoin(new Join("Form", "Form_Button", new String[] {"FORM_ID"}, new String[] {"FORM_ID"}, 1));
		buttonQuery.addJoin(new Join("Form_Button", "Form_Button_WFlow", new String[] {"BUTTON_ID"}, new String[] {"BUTTON_ID"}, 1));
		// Both button link tables are joined, so the row for either model can be found per button.
		buttonQuery.addJoin(new Join("Form_Button", "ButtonFileAction", new String[] {"BUTTON_ID"}, new String[] {"BUTTON_ID"}, 1));
		Criteria buttonCriteria = new Criteria(new Column("Form", "FORM_ID"), formArr, 8);
		buttonCriteria = buttonCriteria.and(new Criteria(new Column("Form", "FORM_TYPE"), Integer.valueOf(ZCForm.FormType.FORM_NOT_IN_ZC.toValue()), 0));
		buttonQuery.setCriteria(buttonCriteria);
		DataObject buttonActionObj = pers.get(buttonQuery);
		// The button rows are merged into the form action DataObject, so createWorkflowOb reads
		// actions and buttons from one place.
		formActionObj.merge(buttonActionObj);
		for(int i = 0; i < formArr.length; i++) {
			Long formid = formArr[i];
			ZCForm form = (ZCForm) mmb.getForm(formid);
			// Field-level actions are loaded per form by its component ids, and the subform field
			// actions are merged in.
			List<Long> formCompList = form.getFormComponentIds();
			Long[] compArr = (Long[]) formCompList.toArray(new Long[formCompList.size()]);
			DataObject formCompActionObj = pers.get(formCompTableName, new Criteria(new Column(formCompTableName, formCompColName), compArr, 8));
			DataObject subformCompObj = pers.get(subformFieldTable, new Criteria(new Column(subformFieldTable, subformFormComponent), compArr, 8));
			formCompActionObj.merge(subformCompObj);
			// The last number before the table name is the event type that picks which actions go
			// into each workflow; 10 collects the field actions.
			createWorkflowOb(formActionObj, workflowObj, formCompActionObj, "Create record scripts", 1, form, 1, tableName, eventColName, formIdColName, workflowIdColName, migCriteria);
			createWorkflowOb(formActionObj, workflowObj, formCompActionObj, "Edit record scripts", 2, form, 2, tableName, eventColName, formIdColName, workflowIdColName, migCriteria);
			createWorkflowOb(formActionObj, workflowObj, formCompActionObj, "Delete record scripts", 3, form, 3, tableName, eventColName, formIdColName, workflowIdColName, migCriteria);
			createWorkflowOb(formActionObj, workflowObj, formCompActionObj, "Field scripts", 4, form, 10, tableName, eventColName, formIdColName, workflowIdColName, migCriteria);
		}
		pers.update(workflowObj);
	}
	
	/**
	 * Custom schedules are migrated before form schedules. An exception is logged and rethrown, so
	 * the form schedules are not reached if the custom ones fail.
	 */
	public void migrateSchedule() throws Exception {
		try {
		logger.log(Level.SEVERE, "Schedule Migration Started for AppID :::" + appid +":::" + applinkname);
		customScheduleMigration();
		formScheduleMigration();
		logger.log(Level.SEVERE, "Schedule Migration Completed for AppID :::" + appid +":::" + applinkname);
		}
		catch(Exception e) {
			logger.log(Level.SEVERE, "Exception in Schedule Migration ::: " + e, e);
			throw e;
		}
	}

	/** This method will only migrate single schedule at a time
	 * 
	 * @param workflow
	 * 
	 * @throws Exception
	 */
	public void migrateScheduleExecution(ZCWorkflows workflow) throws Exception{
		// A workflow already flagged as migrated returns at once, so repeated calls do nothing.
		if(workflow.isScheduleMigrated()) {
			return;
		}

		// Finds the older event through the WORKFLOW_ID stored on ZC_Event. If no event is found,
		// the method returns without changes.
		SelectQuery eventQuery = new SelectQueryImpl(new Table("ZC_Event"));
		eventQuery.addSelectColumn(new Column(null, "*"));
		eventQuery.addJoin(new Join("ZC_Event", "ZC_Custom_Event", new String[]{"EVENT_ID"}, new String[]{"EVENT_ID"}, 1));
		eventQuery.addJoin(new Join("ZC_Event", "ZC_Form_Event", new String[]{"EVENT_ID"}, new String[]{"EVENT_ID"}, 1));
		eventQuery.addJoin(new Join("ZC_Form_Event", "ZC_Data_Event", new String[]{"DEVENT_ID"}, new String[]{"DEVENT_ID"}, 1));
		eventQuery.addJoin(new Join("ZC_Event", "Form_Event_Workflow", new String[]{"EVENT_ID"}, new String[]{"EVENT_ID"}, 1));
		eventQuery.setCriteria(ZCCriteria.get(new Column("ZC_Event", "WORKFLOW_ID"), workflow.getWorkflowId(), 0));
		DataObject dob = ZohoCreatorUtil.getPersistence().get(eventQuery);
		Row eventRow = dob.getRow("ZC_Event");
		if(eventRow == null) {
			return;
		}
		// Custom-event path: it disables the older scheduler job, restates the stored event time
		// in the application's zone, rebuilds the executor and flags the event as migrated.
		if(workflow.isCustomEvent()) {
			try {
								
				Long oldScheduleId = null;
				Row customEventRow = dob.getRow("ZC_Custom_Event");
				if(customEventRow != null) {
					oldScheduleId = (Long) customEventRow.get("SCHEDULE_ID");
				}
				
				// Errors while disabling the old job are logged and ignored, so the rest of the
				// migration still runs.
				ZCScheduler zcUserSchedule = ZCScheduler.getInstance();
				zcUserSchedule.getJobConfig().setRepeat(workflow.getCustomEventEntity().getRepeat());
				zcUserSchedule.getJobConfig().setStatus(false);
				zcUserSchedule.update(oldScheduleId);
				
			}
			catch(Exception e) {
				logger.log(Level.SEVERE, e.getMessage(), e);
			}
			ZCApplication zcApplication = workflow.getApplication();
			App_Workflow_Custom_Events customEventEntity = workflow.getCustomEventEntity();
			Long eventDateTime = customEventEntity.getEventDateTime();
			Date date = new Date(eventDateTime);
			// The clock fields read in the default model zone are set on a new calendar whose zone
			// is then switched to the application's. The saved millis therefore express the same
			// clock time in the app's zone.
			Calendar dateTimeCal = ConfigureSchedules.getCalendar(date, DataModelConstants.DEFAULTTIMEZONE);
			Calendar updatedCalendar = Calendar.getInstance();
			updatedCalendar.set(dateTimeCal.get(Calendar.YEAR), dateTimeCal.get(Calendar.MONTH), dateTimeCal.get(Calendar.DAY_OF_MONTH), dateTimeCal.get(Calendar.HOUR_OF_DAY), dateTimeCal.get(Calendar.MINUTE), dateTimeCal.get(Calendar.SECOND));
			updatedCalendar.setTimeZone(TimeZone.getTimeZone(zcApplication.getTimeZone()));
			UpdateQuery updateQuery = new UpdateQueryImpl("App_Workflow_Custom_Events");
			updateQuery.setCriteria(new Criteria(new Column("App_Workflow_Custom_Events", "CUSTOM_EVENT_ID"), customEventEntity.getCustomEventId(), 0));
			updateQuery.setUpdateColumn("EVENT_DATE_TIME", updatedCalendar.getTime().getTime());
			ZohoCreatorUtil.getPersistence().update(updateQuery);
			// The workflow is reloaded after the direct update, so the executor is built from the
			// new event time.
			workflow = zcApplication.getWorkflow(workflow.getWorkflowId());
			PopulationUtil.populateCustomEventExecutor(workflow, false);
			eventRow.set("IS_SCHEDULE_MIGRATED", true);
			dob.updateRow(eventRow);
			ZohoCreatorUtil.getPersistence().update(dob);
		}
		else {
			
			int eventStatus = eventRow != null ? ((Integer) eventRow.get("ACTIVE_STATUS")) : ScheduleConstants.DISABLE_SCHEDULE_OP;
			Long appId = (Long) eventRow.get("APPLICATION_ID");
			Row dataEventRow = dob.getRow("ZC_Data_Event");
			int eventType = (int) dataEventRow.get("EVENT_EXECUTION_TYPE");
			Row formEventRow = dob.getRow("Form_Event_Workflow");
			App_Workflow_Form_Events fe = workflow.getFormEventEntity();
			// Group criteria are cleared straight in the database. The form event takes the
			// criteria file from Form_Event_Workflow only when it has none of its own.
			Iterator<App_Workflow_Groups> groups = workflow.getGroups();
			while(groups.hasNext()) {
				App_Workflow_Groups group = groups.next();
				if(group.getCriteriaId() != null) {
					UpdateQuery grpCriUpdateqry = new UpdateQueryImpl("App_Workflow_Groups");
					Criteria grpCrt = new Criteria(new Column("App_Workflow_Groups", "WORKFLOW_ID"), workflow.getWorkflowId(), 0);
					grpCriUpdateqry.setCriteria(grpCrt.and(new Criteria(new Column("App_Workflow_Groups", "CRITERIA_ID"), group.getCriteriaId(), 0)));
					grpCriUpdateqry.setUpdateColumn("CRITERIA_ID", null);
					grpCriUpdateqry.setUpdateColumn("HAS_LIVE_VARIABLE", 0);
					ZohoCreatorUtil.getPersistence().update(grpCriUpdateqry);
				}
			}
			if(fe.getCriteriaId() == null && formEventRow.get("CRITERIA_FILE_ID") != null) {
				UpdateQuery formEventUpdateQry = new UpdateQueryImpl("App_Workflow_Form_Events");
				formEventUpdateQry.setCriteria(new Criteria(new Column("App_Workflow_Form_Events", "WORKFLOW_ID"), workflow.getWorkflowId(), 0));
				formEventUpdateQry.setUpdateColumn("CRITERIA_ID", formEventRow.get("CRITERIA_FILE_ID"));
				formEventUpdateQry.setUpdateColumn("HAS_LIVE_VARIABLE", formEventRow.get("HAS_LIVE_VARIABLE"));
				ZohoCreatorUtil.getPersistence().update(formEventUpdateQry);
			}
			// For execution type 1, the old job found through ZC_DEvent_ExecParams1 is deleted
			// from the scheduler and its task input row is removed. repeat is 0 for a OneTimeJob
			// and 1 otherwise.
			if(eventType == 1) {
				logger.log(Level.SEVERE, "[C4 SCHEDULE] - Form Date Event Status update");
				Long dEventId = (Long) dataEventRow.get("DEVENT_ID");
				Criteria eventCriteria = new Criteria(new Column("ZC_DEvent_ExecParams1", "DEVENT_ID"), dEventId, 0);
				SelectQuery formSchedQuery = new SelectQueryImpl(new Table("ZC_DEvent_ExecParams1"));
				formSchedQuery.addSelectColumn(new Column(null, "*"));
				formSchedQuery.addJoin(new Join("ZC_DEvent_ExecParams1", "Scheduler_Task_Input", new String[]{"SCHEDULE_ID"}, new String[]{"SCHEDULE_ID"}, 2));
				formSchedQuery.setCriteria(eventCriteria);
				DataObject formEventType1DO = AppCreatorUtil.getPersistence().get(formSchedQuery);
				
				Row schedRow = formEventType1DO.getRow("Scheduler_Task_Input");
				Long jobId = (Long) schedRow.get("SCHEDULE_ID");
				String scheduleType = (String) schedRow.get("SCHEDULE_TYPE");
				int repeat = scheduleType.equals("OneTimeJob") ? 0 : 1;
				ZCScheduler userSchedObj = ZCScheduler.getInstance();
				userSchedObj.getJobConfig().setRepeat(repeat);
				userSchedObj.delete(jobId);
				ZohoCreatorUtil.getPersistence().delete(new Criteria(new Column("Scheduler_Task_Input", "SCHEDULE_ID"), jobId, 0));
			}
			else {
				// Other execution types reconfigure the older event job through WorkflowUtil,
				// passing the event's active status.
				WorkflowUtil.scheduleEventConfigJob((Long) eventRow.get("EVENT_ID"), appId, 2, eventStatus);
			}
			// New schedules are created for the workflow first, and only then is the event flagged
			// as migrated and saved.
			ScheduleJobProcessor schedJobProcessor = new ScheduleJobProcessor(workflow.getWorkflowId());
			schedJobProcessor.createSchedules();
			eventRow.set("IS_SCHEDULE_MIGRATED", true);
			dob.updateRow(eventRow);
			ZohoCreatorUtil.getPersistence().update(dob);
		}
		logger.log(Level.SEVERE, " SCHEDULE MIGRATED FOR WORKLFOW ID ::: " + workflow.getWorkflowId());
	}
	
	/**
	 * Calls createFormScheduleWorkflow once per form event of the app. Each call queries its own
	 * event again and saves separately.
	 */
	private void formScheduleMigration() throws Exception {
		
		Persistence pers = ZohoCreatorUtil.getPersistence();

		logger.log(Level.SEVERE, "Form Schedule Migration Started for AppID :::" + appid +":::" + applinkname);

		SelectQuery scheduleQuery = new SelectQueryImpl(new Table("ZC_Event"));
		scheduleQuery.addSelectColumn(new Column(null, "*"));
		scheduleQuery.addJoin(new Join("ZC_Event", "ZC_Form_Event", new String[]{"EVENT_ID"}, new String[]{"EVENT_ID"}, 2));
		Criteria appCriteria = new Criteria(new Column("ZC_Event", "APPLICATION_ID"), appid, 0);
		scheduleQuery.setCriteria(appCriteria);
		DataObject schObj = pers.get(scheduleQuery);
		Iterator<Row> formSchedules = schObj.getRows("ZC_Form_Event");
		while(formSchedules.hasNext()) {
			Row eventRow = formSchedules.next();
			Long formEventId	= (Long) eventRow.get("EVENT_ID");
			createFormScheduleWorkflow(formEventId, false);
		}
		logger.log(Level.SEVERE, "Form Schedule Migration Completed for AppID :::" + appid +":::" + applinkname);
	}
	
		
	/**
	 * Reads all custom events once and passes the shared DataObject into
	 * createCustomScheduleWorkflow for each event.
	 */
	private void customScheduleMigration() throws Exception {
		Persistence pers = ZohoCreatorUtil.getPersistence();
		logger.log(Level.SEVERE, "Custom Schedule Migration Started for AppID :::" + appid +":::" + applinkname);

		SelectQuery scheduleQuery = new SelectQueryImpl(new Table("ZC_Event"));
		scheduleQuery.addSelectColumn(new Column(null, "*"));
		scheduleQuery.addJoin(new Join("ZC_Event", "ZC_Custom_Event", new String[]{"EVENT_ID"}, new String[]{"EVENT_ID"}, 2));
		scheduleQuery.addJoin(new Join("ZC_Custom_Event", "Scheduler_Calendar", new String[]{"SCHEDULE_ID"}, new String[]{"SCHEDULE_ID"}, 1));
		Criteria appCriteria = new Criteria(new Column("ZC_Event", "APPLICATION_ID"), appid, 0);
		scheduleQuery.setCriteria(appCriteria);

		if(isNewPopulation) {
			Join workflowIdJoin = new Join("ZC_Event", "Custom_Event_Workflow", new String[]{"EVENT_ID"}, new String[]{"EVENT_ID"}, 1);
			scheduleQuery.addJoin(workflowIdJoin);
		}

		DataObject schObj = pers.get(scheduleQuery);
		Iterator<Row> customSchedules = schObj.getRows("ZC_Custom_Event");
		while(customSchedules.hasNext()) {
			Row eventRow = customSchedules.next();
			Long customEventId	= (Long) eventRow.get("EVENT_ID");
			createCustomScheduleWorkflow(schObj, customEventId, false);
		}
		logger.log(Level.SEVERE, "Custom Schedule Migration Completed for AppID :::" + appid +":::" + applinkname);
	}
	
	/**
	 * For each form whose older pre-commit map is non-empty, it may create two workflows, each
	 * with one action built from a TaskBuilderForm. A send-email workflow is created when the
	 * sendmail map has more than two entries, and a redirect workflow when the openurl map has any
	 * entry. Everything is saved in one update, and only when at least one form had a map.
	 */
	public void preOnCommit()throws Exception{
		Persistence pers = ZohoCreatorUtil.getPersistence();
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		DataObject workflowObj = DataAccess.constructDataObject(); 
		boolean flag = false;
		TaskBuilderForm tbf = null;
		for(int i = 0; i<formArr.length; i++)	 {
			Long formid = formArr[i];
			HashMap returnHash = ZohoCreatorUtil.preoncommitMapValidate(formid);
			if(returnHash == null || returnHash.size() == 0) {
				continue;				
			}
			flag = true;
			
			ZCForm form = (ZCForm) mmb.getForm(formid);
			Map taskMap = (HashMap) returnHash.get("sendmail");
			if(taskMap != null && taskMap.size() > 2) {
				String from = (taskMap.containsKey("from")) ? ""+ taskMap.get("from") : null;
				String to = (taskMap.containsKey("to")) ? ""+ taskMap.get("to") : null;
				String cc = (taskMap.containsKey("cc")) ? ""+ taskMap.get("cc") : null;
				String bcc = (taskMap.containsKey("bcc")) ? ""+ taskMap.get("bcc") : null;
				String replyto = (taskMap.containsKey("replyto")) ? ""+ taskMap.get("replyto") : null;
				String subject = (taskMap.containsKey("subject")) ? ""+ taskMap.get("subject") : null;
				String message = (taskMap.containsKey("message")) ? ""+ taskMap.get("message") : null;
				String language = (taskMap.containsKey("language")) ? ""+ taskMap.get("language") : null;
				String include_field_values = (taskMap.containsKey("include_field_values")) ? ""+ taskMap.get("include_field_values") : null;
				// Any value other than a case-insensitive "true" gives "off".
				include_field_values = (include_field_values != null && "true".equalsIgnoreCase(include_field_values)) ? "on" : "off";
				String enabledStr = (taskMap.containsKey("enabled")) ? ""+ taskMap.get("enabled") : null;
				// Missing or empty enabled text means disabled. The workflow STATUS follows it, 1
				// when enabled and 0 when not.
				boolean enabled = (enabledStr != null && !"".equals(enabledStr)) ? Boolean.valueOf(enabledStr) : false;
				String template = (taskMap.containsKey("template")) ? ""+ taskMap.get("template") : null;
				String template_type = (taskMap.containsKey("template_type")) ? ""+ taskMap.get("template_type") : null;
				String conttype = (taskMap.containsKey("conttype")) ? ""+ taskMap.get("conttype") : null;
				ZCRecordTemplate zcTemp = form.getTemplate(template);
				// The template id stays 0 when the form has no template with that name.
				Long templateId = 0L;
				if(zcTemp != null) {
					templateId = zcTemp.getTemplateId();
				}
				if(message != null && !"".equals(message)) {
					// Older <%= expr %> placeholders become ${expr}; for example, "Hi <%=Name%>"
					// becomes "Hi ${Name}".
					message = message.replaceAll("<%=", "\\${");
					message = message.replaceAll("%>", "}");
				}
				tbf = new TaskBuilderForm();	
				tbf.setTaskType(7);	
				tbf.setName("Email Notification");	
				tbf.setEmailFrom(from);	
				tbf.setEmailTo(to);	
				tbf.setEmailCc(cc);	
				tbf.setEmailBcc(bcc);	
				tbf.setEmailReplyTo(replyto);	
				tbf.setEmailSubject(subject);	
				tbf.setEmailMessage(message);	
				tbf.setEmailIncludeFieldValues(include_field_values);	
				tbf.setContentType(conttype);	
				tbf.setEmailTemplateType(template_type);	
				tbf.setEmailEnabled(enabled);	
				tbf.setEmailTemplate(templateId);	
				tbf.setLanguage(language);
				int statusVal = enabled ? 1 : 0;
				List<String>  wfActionNameList = new ArrayList<String>();
				Row workflowGroup = createPreOnCommitObj("Send Email - Form Properties", form, workflowObj, statusVal);
				Row actionRow = this.createActionRow(form, tbf, 0, workflowGroup, wfActionNameList);
				workflowObj.addRow(actionRow);
				// The field rows are taken from the task JSON after createActionRow has rewritten
				// it through modifyTaskConfig.
				JSONArray fieldsJson = tbf.getTaskJson().optJSONArray("FIELDS");
				if(fieldsJson != null) {
					List<String> fieldsList = new ArrayList<String>();
					for(int fieldCnt = 0; fieldCnt < fieldsJson.length(); fieldCnt++) {
						String field = (String) fieldsJson.get(fieldCnt);
						if(!fieldsList.contains(field)) {
							Row fieldRow = new Row("App_Workflow_Action_Fields");
							fieldRow.set("ACTION_ID", actionRow.get("ACTION_ID"));
							fieldRow.set("FORM_COMPONENT_ID", field);
							workflowObj.addRow(fieldRow);
							fieldsList.add(field);
						}
					}
				}
			}
			Map openUrltaskMap = (HashMap) returnHash.get("openurl");
			if(openUrltaskMap != null && openUrltaskMap.size() > 0) {
				// The defaults are redirect type url and open-in 1. The labels Same, New and
				// Parent window map to 1, 2 and 3, and any other text is kept as given.
				String type = (openUrltaskMap.containsKey("type")) ? ""+ openUrltaskMap.get("type") : "url";
				String value = (openUrltaskMap.containsKey("value")) ? ""+ openUrltaskMap.get("value") : null;
				String openin = (openUrltaskMap.containsKey("openin")) ? ""+ openUrltaskMap.get("openin") : "1";
				if("Same window".equals(openin)) {
					openin = "1";
				}
				else if("New window".equals(openin)) {
					openin = "2";
				}
				else if("Parent window".equals(openin)) {
					openin = "3";
				}
				tbf = new TaskBuilderForm();	
				tbf.setTaskType(6);	
				tbf.setName("URL Redirection");	
				tbf.setOpenIn(openin);	
				tbf.setRedirectType(type);
				if("url".equalsIgnoreCase(type)) {
					tbf.setRedirectWebsite(value);	
				}
				else {
					tbf.setRedirectComponent(value);	
				}
				
				Row workflowGroup = createPreOnCommitObj("Direct to - Form Properties", form, workflowObj, 1);
				List<String>  wfActionNameList = new ArrayList<String>();
				Row actionRow = this.createActionRow(form, tbf, 0, workflowGroup, wfActionNameList);
				workflowObj.addRow(actionRow);
			}
		}
		if(flag){
			pers.update(workflowObj);
		}
	}	
	
	/**
	 * Adds a type 8 workflow with a type 1 event on the form and a DefaultGroup_Notification group
	 * to workflowObj, and returns the group so the caller can attach an action. It has the same
	 * shape as createPreWorkflow, but STATUS comes from the caller and APPLICATION_ID from the
	 * form.
	 */
	private Row createPreOnCommitObj(String workflowName, ZCForm form, DataObject workflowObj, int status) throws Exception{
		String linkName = PopulationUtil.modifyForLinkName(PopulationUtil.trimFormString(workflowName), "");
		linkName = PopulationUtil.generateLinkeName(workflowNameList, linkName, 1);
		workflowNameList.add(linkName);

		Row appWorkflowSendMailRow = new Row("App_Workflows");
		appWorkflowSendMailRow.set("NAME", workflowName);
		appWorkflowSendMailRow.set("LINK_NAME", linkName);
		appWorkflowSendMailRow.set("DESCRIPTION", "Workflow");
		appWorkflowSendMailRow.set("APPLICATION_ID", form.getApplicationId());
		appWorkflowSendMailRow.set("STATUS", status);
		appWorkflowSendMailRow.set("TYPE", 8);
		PopulationUtil.updateUserAndTimeInfo(appWorkflowSendMailRow, false);
		workflowObj.addRow(appWorkflowSendMailRow);

		Row workflowEventRow = new Row("App_Workflow_Events");
		workflowEventRow.set("WORKFLOW_ID", appWorkflowSendMailRow.get("WORKFLOW_ID"));
		workflowEventRow.set("EVENT_TYPE", 1);
		workflowEventRow.set("FORM_ID", form.getFormId());
		workflowObj.addRow(workflowEventRow);

		Row wfGroupRow = new Row("App_Workflow_Groups");
		String generatedGroupName = "DefaultGroup_Notification";
		wfGroupRow.set("NAME", generatedGroupName);
		wfGroupRow.set("LINK_NAME", PopulationUtil.generateLinkeName(Collections.emptyList(), generatedGroupName, 1));
		wfGroupRow.set("WORKFLOW_ID", appWorkflowSendMailRow.get("WORKFLOW_ID"));
		workflowObj.addRow(wfGroupRow);
		
		return wfGroupRow;
	} 
	
	/**
	 * Builds one script workflow for a form and an event type. Type 1 takes create events from
	 * migCriteria plus stateless buttons; 2 takes edit events 14, 12 and 13 and field type 10; 3
	 * takes delete events 15 and 16; 10 takes field types 11, 23, 24 and all subform field
	 * actions. Form-level actions go into one group and field actions into the next. A workflow is
	 * only made when some action exists.
	 */
	private void createWorkflowOb(DataObject formActionObj, DataObject workflowObj, DataObject formCompActionObj, String ruleName, int sequenceNo, ZCForm form, int eventType, String tableName, String eventColName, String formIdCol, String workflowIdCol, Integer migCriteria[])throws Exception{

			HashMap returnHash = null;
			// With a single-entry migCriteria, forms without a pre-commit map return before any
			// rows are built.
			if(migCriteria.length == 1) {
				returnHash = ZohoCreatorUtil.preoncommitMapValidate(form.getFormId());
				if(returnHash == null || returnHash.size() == 0) {
					return;
				}
			}
		
			// These names mirror the choice delugeScript makes on the same flag, and they must
			// match the tables it loaded into formCompActionObj.
			String formCompTableName = isNewPopulation ? "FormCompFileAction" : "FormCompAction";
			String formCompEvenType = isNewPopulation ? "EVENT" : "TYPE";
			String formCompIdName = isNewPopulation ? "FORM_COMPONENT_ID" : "FORM_COMPONENT_ID";
			String formCompWorkflowid = isNewPopulation ? "FILE_ID" : "WORKFLOW_ID";
			String subformCompTable = isNewPopulation ? "SubFormCompFileAction" : "SubFormComp_CompAction";
			String subformCompField = isNewPopulation ? "FORM_COMPONENT_ID" : "SUB_FORM_COMPONENT_ID";
			String subformCompWorkflowid = isNewPopulation ? "FILE_ID" : "WORKFLOW_ID";
			String subformCompEvent = isNewPopulation ? "EVENT" : "TYPE";
			String subform_formComp = isNewPopulation ? "SUBFORMCOMPONENT_ID" : "SUB_FORM_COMP_COMPONENT_ID";
			
			Long formid = form.getFormId();
			Criteria criteria = new Criteria(new Column(tableName, formIdCol), formid, 0);
			Iterator<Row> formCompActionIter = null;
			Iterator<Row> formActionIter = null;
			Iterator<Row> subFormComActionIter = null;
			Iterator<Row> buttonActionItr = null;
			JSONArray eventArr = new JSONArray();
			
			if(eventType == 1) {
				eventArr.put(1);
				criteria = criteria.and(new Criteria(new Column(tableName, eventColName), migCriteria, 8));
				formActionIter = formActionObj.getRows(tableName, criteria);
				if(migCriteria.length > 1) {
					if(form.isStatelessForm()) {
						buttonActionItr = formActionObj.getRows("Form_Button", new Criteria(new Column("Form_Button", "FORM_ID"), formid, 0));
					}
				}
			}
			else if(eventType == 2) {
				eventArr.put(2);
				criteria = criteria.and(new Criteria(new Column(tableName, eventColName), new Integer[] { Integer.valueOf(14), Integer.valueOf(12), Integer.valueOf(13)}, 8));
				Criteria formCompCri = new Criteria(new Column(formCompTableName, formCompEvenType), Integer.valueOf(10), 0);
				formCompActionIter = formCompActionObj.getRows(formCompTableName, formCompCri);
				formActionIter = formActionObj.getRows(tableName, criteria);
			}
			else if(eventType == 3) {
				eventArr.put(3);
				criteria = criteria.and(new Criteria(new Column(tableName, eventColName), new Integer[] { Integer.valueOf(15), Integer.valueOf(16)}, 8));
				formActionIter = formActionObj.getRows(tableName, criteria);
			}
			else if(eventType == 10) {
				eventArr.put(1);
				eventArr.put(2);
				Criteria fieldCriteria = new Criteria(new Column(formCompTableName, formCompEvenType), new Integer[] { Integer.valueOf(11), Integer.valueOf(23), Integer.valueOf(24)}, 8);
				formCompActionIter = formCompActionObj.getRows(formCompTableName, fieldCriteria);
				// Every subform field action loaded for the form is taken, with no event filter.
				subFormComActionIter = formCompActionObj.getRows(subformCompTable);
			}		

			// hasNext only peeks at the iterators here; they are consumed by the loops below.
			if((formActionIter != null && formActionIter.hasNext()) || (formCompActionIter != null && formCompActionIter.hasNext())
					|| (subFormComActionIter != null && subFormComActionIter.hasNext())) {
							
				List<String>  wfActionNameList = new ArrayList<String>();
				Row appWorkflowRow = new Row("App_Workflows");
				appWorkflowRow.set("NAME", ruleName);
				String linkname = PopulationUtil.modifyForLinkName(PopulationUtil.trimFormString(ruleName), "T");
				linkname = PopulationUtil.generateLinkeName(this.workflowNameList, linkname, 1);
				workflowNameList.add(linkname);
				appWorkflowRow.set("LINK_NAME", linkname);
				appWorkflowRow.set("DESCRIPTION", "Deluge Script");
				// SEQUENCE_NUMBER is the size of the app-wide name list after this name has been
				// added.
				appWorkflowRow.set("SEQUENCE_NUMBER", workflowNameList.size());
				appWorkflowRow.set("STATUS", 1);
				appWorkflowRow.set("APPLICATION_ID", this.appid);
				appWorkflowRow.set("TYPE", 1);
				PopulationUtil.updateUserAndTimeInfo(appWorkflowRow, false);
				workflowObj.addRow(appWorkflowRow);
				
				// Field scripts get two events, 1 and 2, on the same workflow.
				for(int i = 0 ;i < eventArr.length(); i++) {
					Integer event = eventArr.getInt(i);
					Row workflowEventRow = new Row("App_Workflow_Events");
					workflowEventRow.set("WORKFLOW_ID", appWorkflowRow.get("WORKFLOW_ID"));
					workflowEventRow.set("EVENT_TYPE", event);
					workflowEventRow.set("FORM_ID", formid);
					workflowObj.addRow(workflowEventRow);
				}
				
				int groupCnt = 1;
				if(formActionIter != null && formActionIter.hasNext()) {

					Row workflowGroup = new Row("App_Workflow_Groups");
					workflowGroup.set("NAME", "Group "+groupCnt);
					workflowGroup.set("LINK_NAME", "Group_"+groupCnt);
					workflowGroup.set("WORKFLOW_ID", appWorkflowRow.get("WORKFLOW_ID"));
					workflowGroup.set("CRITERIA_ID", null);
					workflowGroup.set("HAS_LIVE_VARIABLE", false);
					workflowGroup.set("SEQUENCE_NUMBER", groupCnt);
					workflowObj.addRow(workflowGroup);
					groupCnt++;
					
					int taskSqno = 1;
					while(formActionIter.hasNext()) {
						Row formActionRow = formActionIter.next();
						Long workflowId = (Long) formActionRow.get(workflowIdCol);
						Integer eventid = (Integer) formActionRow.get(eventColName);
						// Actions with event 22 are left out of the migrated workflow.
						if(eventid.intValue() == 22) {
							continue;
						}
						JSONObject taskConfig = new JSONObject();
						String name = ZohoCreatorUtil.getActionName(eventid);
						String taskDes = ruleName + " - "+ name;
						String actionLinkName = PopulationUtil.modifyForLinkName(PopulationUtil.trimFormString(name), "W");
						actionLinkName = PopulationUtil.generateLinkeName(wfActionNameList, actionLinkName, 1);
						wfActionNameList.add(actionLinkName);
						Row actionRow = new Row("App_Workflow_Actions");
						actionRow.set("NAME", name);
						actionRow.set("LINK_NAME", actionLinkName);
						actionRow.set("DESCRIPTION", taskDes);
						actionRow.set("TYPE", 17);
						actionRow.set("SEQUENCE_NUMBER", taskSqno);
						actionRow.set("CONFIG", taskConfig.toString());	
						actionRow.set("CUSTOM_PROCESS_TYPE", eventid);
						// Any event 7 action turns the workflow's TYPE into 6.
						if(eventid.intValue() == 7) {
							Row workflowRow = workflowObj.getRow("App_Workflows");
							workflowRow.set("TYPE", 6);
							workflowObj.updateRow(workflowRow);
						}
						if(isNewPopulation) {
							actionRow.set("CUSTOM_PROCESS_ID", workflowId);
						}
						else {
							actionRow.set("WORKFLOW_TEMPLATE_ID", workflowId);
						}
						actionRow.set("GROUP_ID", workflowGroup.get("GROUP_ID"));
						workflowObj.addRow(actionRow);
						taskSqno++;
						
					}
	
				}
				// This is the second group, for field actions. groupCnt is 2 when form actions
				// existed and 1 otherwise.
				if((formCompActionIter != null && formCompActionIter.hasNext()) || (formCompActionIter != null && formCompActionIter.hasNext()) || (subFormComActionIter != null && subFormComActionIter.hasNext())) {
					Row workflowGroup = new Row("App_Workflow_Groups");
					workflowGroup.set("NAME", "Group "+groupCnt);
					workflowGroup.set("LINK_NAME", "Group_"+groupCnt);
					workflowGroup.set("WORKFLOW_ID", appWorkflowRow.get("WORKFLOW_ID"));
					workflowGroup.set("CRITERIA_ID", null);
					workflowGroup.set("SEQUENCE_NUMBER", groupCnt);
					workflowObj.addRow(workflowGroup);
					groupCnt++;
					int taskSqno = 1;
					if(formCompActionIter != null) {
						while(formCompActionIter.hasNext()) {
							Row formCompActionRow = formCompActionIter.next();
							Integer type = (Integer) formCompActionRow.get(formCompEvenType);
							Long formCompId = (Long) formCompActionRow.get(formCompIdName);
							Long workflowId = (Long) formCompActionRow.get(formCompWorkflowid);
							JSONObject taskConfig = new JSONObject();
							taskConfig.put("FIELDS", new JSONArray().put(""+formCompId));
							String name = ZohoCreatorUtil.getActionName(type);
							// The action name gets the field label appended, so on field Amount it
							// becomes "<action name> in Amount".
							ZCFormField formField = form.getFormField(formCompId);
							name = name+" in " +formField.getLabelName();
							String taskDes = ruleName + " - "+ name;
							String actionLinkName = PopulationUtil.modifyForLinkName(PopulationUtil.trimFormString(name), "W");
							actionLinkName = PopulationUtil.generateLinkeName(wfActionNameList, actionLinkName, 1);
							wfActionNameList.add(actionLinkName);
							Row actionRow = new Row("App_Workflow_Actions");
							actionRow.set("NAME", name);
							actionRow.set("LINK_NAME", actionLinkName);
							actionRow.set("DESCRIPTION", taskDes);
							actionRow.set("TYPE", 17);
							actionRow.set("SEQUENCE_NUMBER", taskSqno);
							actionRow.set("CONFIG", taskConfig.toString());
							actionRow.set("CUSTOM_PROCESS_TYPE", type);
							if(isNewPopulation) {
								actionRow.set("CUSTOM_PROCESS_ID", workflowId);
							}
							else {
								actionRow.set("WORKFLOW_TEMPLATE_ID", workflowId);
							}
							actionRow.set("GROUP_ID", workflowGroup.get("GROUP_ID"));
							workflowObj.addRow(actionRow);
							taskSqno++;
							//workflowActionFieldObj
							Row fieldRow = new Row("App_Workflow_Action_Fields");
							fieldRow.set("ACTION_ID", actionRow.get("ACTION_ID"));
							fieldRow.set("FORM_COMPONENT_ID", formCompId);
							workflowObj.addRow(fieldRow);
						}
					}
					
	
					if(subFormComActionIter != null) {
						while(subFormComActionIter.hasNext()) {
							Row subFormCompActionRow = subFormComActionIter.next();
							Integer type = (Integer) subFormCompActionRow.get(subformCompEvent);
							Long formCompId = (Long) subFormCompActionRow.get(subformCompField);
							Long workflowId = (Long) subFormCompActionRow.get(subformCompWorkflowid);
							Long subform_formcomp = (Long) subFormCompActionRow.get(subform_formComp);
							JSONObject taskConfig = new JSONObject();
							// Subform actions record both the subform component and the inner
							// field, as config arrays and as two field rows.
							taskConfig.put("SUBFORMCOMPONENT", new JSONArray().put(""+subform_formcomp));
							taskConfig.put("FIELDS", new JSONArray().put(""+formCompId));
							String name = ZohoCreatorUtil.getActionName(type);
							ZCFormField formField = form.getFormField(formCompId);
							name = name+" in " +formField.getLabelName();
							String taskDes = ruleName + " - "+ name;
							String actionLinkName = PopulationUtil.modifyForLinkName(PopulationUtil.trimFormString(name), "W");
							actionLinkName = PopulationUtil.generateLinkeName(wfActionNameList, actionLinkName, 1);
							wfActionNameList.add(actionLinkName);
							Row actionRow = new Row("App_Workflow_Actions");
							actionRow.set("NAME", name);
							actionRow.set("LINK_NAME", actionLinkName);
							actionRow.set("DESCRIPTION", taskDes);
							actionRow.set("TYPE", 17);
							actionRow.set("SEQUENCE_NUMBER", taskSqno);
							actionRow.set("CONFIG", taskConfig.toString());
							actionRow.set("CUSTOM_PROCESS_TYPE", type);
							if(isNewPopulation) {
								actionRow.set("CUSTOM_PROCESS_ID", workflowId);
							}
							else {
								actionRow.set("WORKFLOW_TEMPLATE_ID", workflowId);
							}
							actionRow.set("GROUP_ID", workflowGroup.get("GROUP_ID"));
							workflowObj.addRow(actionRow); 
							taskSqno++;
							//workflowActionFieldObj
							Row fieldRow = new Row("App_Workflow_Action_Fields");
							fieldRow.set("ACTION_ID", actionRow.get("ACTION_ID"));
							fieldRow.set("FORM_COMPONENT_ID", subform_formcomp);
							workflowObj.addRow(fieldRow);
							//workflowActionFieldObj
							Row fieldRow1 = new Row("App_Workflow_Action_Fields");
							fieldRow1.set("ACTION_ID", actionRow.get("ACTION_ID"));
							fieldRow1.set("FORM_COMPONENT_ID", formCompId);
							workflowObj.addRow(fieldRow1);
						}
					}
					
				}
			}
			
			// Buttons need no form action of their own. Each button with a linked script becomes
			// its own workflow with an event of type 7.
			if(buttonActionItr != null && buttonActionItr.hasNext()) {
				while(buttonActionItr.hasNext()) {
					Row formButtonRow = buttonActionItr.next();
					Long workflowid = null;
					// The event defaults to 51. A button with neither link row has no workflow id
					// and is skipped.
					int event = 51;
					if(isNewPopulation) {
						Row buttonActionRow = formActionObj.getRow("ButtonFileAction", formButtonRow);
						if(buttonActionRow != null) {
							workflowid = (Long) buttonActionRow.get("FILE_ID");
							event = (int) buttonActionRow.get("EVENT");
						}
					}
					else {
						Row buttonActionRow = formActionObj.getRow("Form_Button_WFlow", formButtonRow);
						if(buttonActionRow != null) {
							workflowid = (Long) buttonActionRow.get("WORKFLOW_ID");
							event = (int) buttonActionRow.get("EVENT");
						}
					}
					if(workflowid == null) {
						continue;
					}
					String disName = (String) formButtonRow.get("DISPLAY_NAME");
					String linkname = PopulationUtil.modifyForLinkName(PopulationUtil.trimFormString(disName+" Actions"), "T");
					linkname = PopulationUtil.generateLinkeName(workflowNameList, linkname, 1);
					workflowNameList.add(linkname);
					Row appWorkflowRow = new Row("App_Workflows");
					appWorkflowRow.set("NAME", disName);
					appWorkflowRow.set("LINK_NAME", linkname);
					appWorkflowRow.set("DESCRIPTION", "Stateless form button actions");
					appWorkflowRow.set("SEQUENCE_NUMBER", this.workflowNameList.size());
					appWorkflowRow.set("STATUS", 1);
					appWorkflowRow.set("APPLICATION_ID", this.appid);
					// Event 51 gives workflow type 6 and any other event gives type 1. The button
					// is tied back to the workflow through a Form_Button_Workflow row.
					int workflowType = (event == 51) ? 6 : 1; 
					appWorkflowRow.set("TYPE", workflowType);
					PopulationUtil.updateUserAndTimeInfo(appWorkflowRow, false);
					workflowObj.addRow(appWorkflowRow);
					Row workflowEventRow = new Row("App_Workflow_Events");
					workflowEventRow.set("WORKFLOW_ID", appWorkflowRow.get("WORKFLOW_ID"));
					workflowEventRow.set("EVENT_TYPE", 7);
					workflowEventRow.set("FORM_ID", formid);
					workflowObj.addRow(workflowEventRow);	 
					Row workflowGroup = new Row("App_Workflow_Groups");
					workflowGroup.set("NAME", "Group 1");
					workflowGroup.set("LINK_NAME", "Group_1");
					workflowGroup.set("WORKFLOW_ID", appWorkflowRow.get("WORKFLOW_ID"));
					workflowGroup.set("CRITERIA_ID", null);
					workflowGroup.set("HAS_LIVE_VARIABLE", false);
					workflowGroup.set("SEQUENCE_NUMBER", 1);
					workflowObj.addRow(workflowGroup);
					List<String> wfActionNameList = new ArrayList<String>();
					JSONObject taskConfig = new JSONObject();
					String name = (String) formButtonRow.get("DISPLAY_NAME");
					String actionLinkName = PopulationUtil.modifyForLinkName(PopulationUtil.trimFormString(name + "_action"), "W");
					actionLinkName = PopulationUtil.generateLinkeName(wfActionNameList, actionLinkName, 1);
					wfActionNameList.add(actionLinkName);
					Row actionRow = new Row("App_Workflow_Actions");
					actionRow.set("NAME", name);
					actionRow.set("LINK_NAME", actionLinkName);
					actionRow.set("DESCRIPTION", "");
					actionRow.set("TYPE", 17);
					actionRow.set("SEQUENCE_NUMBER", 1);
					actionRow.set("CONFIG", taskConfig.toString());
					actionRow.set("CUSTOM_PROCESS_TYPE", 51);
					if(isNewPopulation) {
						actionRow.set("CUSTOM_PROCESS_ID", workflowid);
					}
					else {
						actionRow.set("WORKFLOW_TEMPLATE_ID", workflowid);
					}
					actionRow.set("GROUP_ID", workflowGroup.get("GROUP_ID"));
					workflowObj.addRow(actionRow);
					Row formButtonWorkflow = new Row("Form_Button_Workflow");
					formButtonWorkflow.set("BUTTON_ID", formButtonRow.get("BUTTON_ID"));
					formButtonWorkflow.set("WORKFLOW_ID", appWorkflowRow.get("WORKFLOW_ID"));
					formButtonWorkflow.set("EVENT", event);
					workflowObj.addRow(formButtonWorkflow);
				}
			}
	}

	/**
	 * Rewrites the task JSON for the form through modifyTaskConfig and stores it back on tbf,
	 * because callers read fields from it afterwards. It returns an unsaved action row in the
	 * given group. The link name is made unique within wfNameList, which is updated.
	 */
	private Row createActionRow(ZCForm form, TaskBuilderForm tbf, int taskSqno, Row workflowGroup, List<String> wfNameList) throws PopulateException, Exception {			
		tbf.setTaskJson(ZohoCreatorUtil.modifyTaskConfig(form, tbf.getTaskJson(), tbf.getTaskType()));
		String actionLinkName = PopulationUtil.modifyForLinkName(PopulationUtil.trimFormString(tbf.getName()), "W");
		actionLinkName = PopulationUtil.generateLinkeName(wfNameList, actionLinkName, 1);
		wfNameList.add(actionLinkName);
		Row actionRow = new Row("App_Workflow_Actions");
		actionRow.set("NAME", tbf.getName());
		actionRow.set("LINK_NAME", actionLinkName);
		actionRow.set("DESCRIPTION", tbf.getDescription());
		actionRow.set("TYPE", tbf.getTaskType());
		actionRow.set("SEQUENCE_NUMBER", taskSqno);
		actionRow.set("CONFIG", tbf.getTaskJson().toString());
		actionRow.set("GROUP_ID", workflowGroup.get("GROUP_ID"));
		return actionRow;
	}
	
	/**
	 * Logs the failure, then mails a report with the scope, app link name, event id, setup name
	 * and cause. A mail failure is only logged, so the migration continues.
	 */
	private void scheduleMigrationErrorLog(Long eventId, String migrationPart, String msg) {
		logger.log(Level.SEVERE, migrationPart + " " + msg + " FOR EVENT ID ::: " + eventId);
		try {
			StringBuilder mailContent = new StringBuilder("\n ********************************************");
			mailContent.append("\n \t\tModule : C5   Schedule Migration\t\t");
			mailContent.append("\n ********************************************");
			mailContent.append("\n sharedBy = ").append(this.scopeid);
			mailContent.append("\n appLinkName = " + this.applinkname);
			mailContent.append("\n message = " + msg);
			mailContent.append("\n EXCEPTION IN SCHEDULE MIGRATION :\nSCOPE_ID :"+this.scopeid+"\nAPP_LINK_NAME :"+this.applinkname+"\nSCHEDULE_EVENT_ID :"+eventId+"\nSETUP_NAME :"+DataModelConstants.ZC_SETUPNAME+"\nCAUSE :"+msg);
			SendMailUtil.sendCreatorTeamMails(DataModelConstants.EXCP_MAIL_FROM_ADDR,DataModelConstants.PRESALES_CC_EMAILS, null, "EXCEPTION IN SCHEDULE MIGRATION", String.valueOf(mailContent), null, "Team", CreatorIAMUtil.getCurrentRequest());
		}
		catch(Exception e) {
			logger.log(Level.SEVERE, "Exception while sending Error mail ::: " + e.getMessage(), e);
		}
	}
	
	/**
	 * For the given app, copies stored email content into the configs of type 7 actions. Where a
	 * config has EMAIL but neither FROM nor TO, it reads the file from mailScope, takes its EMAIL
	 * object, lays every existing config key over it, and keeps isEmailEnabled, which defaults to
	 * true. It returns null when nothing failed, otherwise one line per failed action, and saves
	 * only when something changed.
	 */
	public StringBuffer moveMailContentZFSTOText(Long appid, String mailScope) throws DataAccessException {

		SelectQuery query = new SelectQueryImpl(new Table("App_Workflows"));
		query.addSelectColumn(new Column(null, "*"));
		query.addJoin(new Join("App_Workflows", "App_Workflow_Groups", new String[]{"WORKFLOW_ID"}, new String[]{"WORKFLOW_ID"}, 1));
		query.addJoin(new Join("App_Workflow_Groups", "App_Workflow_Actions", new String[]{"GROUP_ID"}, new String[]{"GROUP_ID"}, 1));
		Criteria workflowCri = new Criteria(new Column("App_Workflows", "APPLICATION_ID"), appid, 0);
		workflowCri = workflowCri.and(new Criteria(new Column("App_Workflow_Actions", "TYPE"), Integer.valueOf(7), 0));
		query.setCriteria(workflowCri);
		DataObject dObj = ZohoCreatorUtil.getPersistence().get(query);
		StringBuffer sb = null;
		boolean updateFlag = false;
		Iterator<Row> actionRowItr = dObj.getRows("App_Workflow_Actions");
		while(actionRowItr.hasNext()) {
			Row actionRow = actionRowItr.next();
			Long actionid = (Long) actionRow.get("ACTION_ID");
			try {
				String jsonStr = (String) actionRow.get("CONFIG");
				JSONObject taskConfig = new JSONObject(jsonStr);
				if(!taskConfig.has("FROM") && !taskConfig.has("TO") && taskConfig.has("EMAIL")) {
					Long emailFileId = taskConfig.getLong("EMAIL");
					Boolean isEmailEnabled = taskConfig.optBoolean("isEmailEnabled", true);
					JSONObject newTaskConfig = new JSONObject(getZFSFileContent(mailScope, emailFileId)).getJSONObject("EMAIL");
					Iterator<String> jsonItr = taskConfig.keys();
					while(jsonItr.hasNext()) {
						String key = jsonItr.next();
						// Existing config keys win over the file content, so EMAIL itself keeps
						// its file id in the merged config.
						newTaskConfig.put(key, taskConfig.get(key));
					}
					newTaskConfig.put("isEmailEnabled", isEmailEnabled);
					actionRow.set("CONFIG", newTaskConfig.toString());
					dObj.updateRow(actionRow);
					updateFlag = true;
				}
			}
			catch(Exception ex) {
				// Per-action failures are collected and not thrown, so the other actions still
				// migrate.
				String error = this.scopeid + ", " + mailScope + ", " + appid + ", " + actionid + ", " + ex.getMessage();
				if(sb == null) {
					sb = new StringBuffer();
				}
				sb.append(error+"\n");
				logger.log(Level.SEVERE, "SEND MAIL CONTENT MIGRATION ERROR : " + error, ex);
			}
		}
		if(updateFlag) {			
			ZohoCreatorUtil.getPersistence().update(dObj);
		}
		return sb;
	}
	
	/**
	 * Returns the file text read by IOUtils.toString with the platform default charset. It returns
	 * null when the stream is null or reading fails, and the stream is closed whenever one was
	 * opened.
	 */
	private String getZFSFileContent(String zid, Long fileId) {
		String value = null;
		InputStream inputStream = null;
		try {
			CreatorFileAPI fileAPI = CreatorFileAPI.getInstance(zid);
			inputStream = fileAPI.getFile(fileId);
			if(inputStream != null) {
				value = IOUtils.toString(inputStream);
			}
		}
		catch (Exception e) {
			logger.log(Level.SEVERE, "Exception in getting file : " + e.getMessage(), e);
		} finally {
			if(inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					logger.log(Level.SEVERE, "Exception in getting file : " + e.getMessage(), e);
				}
			}
		}
		return value;
	}
}

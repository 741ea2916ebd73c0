package com.zoho.creator.edit.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.workengine.services.config.Function;
import com.zoho.workengine.services.config.FunctionsConfig;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReferenceUtil {

	/**
	 * Application id to app link name, filled lazily and kept for the life of this instance, so
	 * repeated calls reuse it.
	 */
	private HashMap<Object, Object> appDetails = null;
	/**
	 * Page component id to a map holding "appLinkName" and "ComponentName". Like appDetails, it is
	 * filled lazily and kept across calls.
	 */
	private HashMap<Object, Object> pageCompDetails = null;


	/**
	 * Lists, per function full name, the workflows that use one of the operators of the given
	 * service. workflowType picks which kind of workflow is scanned: "functions" (also used for
	 * null), "forms", "pages" or "schedules". Each entry holds the app link name, a display name,
	 * a type label and an editor URL.
	 */
	public JSONObject getIntegrationReferences(String workflowType, String service) throws Exception {

		// The owner's screen name is the first path segment of every URL built below.
		String ownerName = SpaceUtil.getScreenNameFromZid(AppCreatorUtil.getZohoSpaceId());
		ZohoCreatorUtil.isAccountCreator5();
		
		JSONObject taskList = new JSONObject();

		// These are the operators of the given service that are matched against URL_OPERATOR in
		// the expression tables.
		ArrayList<String> oprList = DepreciatedServices.getOprList(service);

		// A null workflowType is treated as "functions". A value matching none of the four names
		// leaves every flag false. In that case the new population path takes the pages loader,
		// and the query path below takes its final branch, the schedule joins.
		Boolean isFunctions = workflowType == null ? true : workflowType.equals("functions");
		Boolean isSchedules = workflowType == null ? false : workflowType.equals("schedules");
		Boolean isFormActions = workflowType == null ? false : workflowType.equals("forms");
		Boolean isPages = workflowType == null ? false : workflowType.equals("pages");

		// In the new population path, the loaders fill taskList themselves. Schedules share the
		// form loader and are told apart by the isSchedules flag.
		if(BusinessUtil.isNewPopulation()) {
			if (isFormActions || isSchedules) {
				loadIntegReferencesFromForm(taskList, isSchedules, oprList);
			}
			else if(isFunctions){
				loadIntegReferencesFromFunctions(taskList, oprList);
			}
			else {
				loadIntegReferencesFromPages(taskList, oprList);
			}
		}
		else {


			//select query on Expressions table
			SelectQuery expressionQuery = new SelectQueryImpl(new Table("Expressions"));
			expressionQuery.addSelectColumn(new Column("Expressions", "EXPRESSION_ID"));

			expressionQuery.addSelectColumn(new Column("String_Url_Functions", "STRING_EXPRESSION_ID"));
			expressionQuery.addSelectColumn(new Column("String_Url_Functions", "PARAMETER_ID"));
			expressionQuery.addSelectColumn(new Column("String_Url_Functions", "URL_OPERATOR"));

			expressionQuery.addSelectColumn(new Column("List_Url_Functions", "LIST_EXPRESSION_ID"));
			expressionQuery.addSelectColumn(new Column("List_Url_Functions", "PARAMETER_ID"));
			expressionQuery.addSelectColumn(new Column("List_Url_Functions", "URL_OPERATOR"));

			expressionQuery.addSelectColumn(new Column("Map_Url_Functions", "MAP_EXPRESSION_ID"));
			expressionQuery.addSelectColumn(new Column("Map_Url_Functions", "PARAMETER_ID"));
			expressionQuery.addSelectColumn(new Column("Map_Url_Functions", "URL_OPERATOR"));


			Join exp_string_join = new Join(new Table("Expressions"), new Table("String_Url_Functions"), new String[]{"EXPRESSION_ID"}, new String[]{"STRING_EXPRESSION_ID"}, 1);
			expressionQuery.addJoin(exp_string_join);

			Join exp_list_join = new Join(new Table("Expressions"), new Table("List_Url_Functions"), new String[]{"EXPRESSION_ID"}, new String[]{"LIST_EXPRESSION_ID"}, 1);
			expressionQuery.addJoin(exp_list_join);

			Join exp_map_join = new Join(new Table("Expressions"), new Table("Map_Url_Functions"), new String[]{"EXPRESSION_ID"}, new String[]{"MAP_EXPRESSION_ID"}, 1);
			expressionQuery.addJoin(exp_map_join);


			//criteria for string url oprs
			Criteria expressionCriteria = ZCCriteria.get(new Column("String_Url_Functions", "URL_OPERATOR"), oprList.toArray(), 8);

			//criteria for list url oprs
			expressionCriteria = expressionCriteria.or(ZCCriteria.get(new Column("List_Url_Functions", "URL_OPERATOR"), oprList.toArray(), 8));

			//criteria for map url oprs
			expressionCriteria = expressionCriteria.or(ZCCriteria.get(new Column("Map_Url_Functions", "URL_OPERATOR"), oprList.toArray(), 8));

			expressionQuery.setCriteria(expressionCriteria);


			//get EXPRESSION_ID from Expression table
			Persistence per = PopulationUtil.getPersistence();
			// expr_DO is kept for the task loop, which looks up each task's expression and its URL
			// function rows here instead of selecting them again.
			DataObject expr_DO = per.get(expressionQuery);

			List<Long> expressionIDs = new ArrayList<Long>();

			//get the rows from Expression table
			Iterator expressionRowItr = expr_DO.getRows("Expressions");

			while (expressionRowItr.hasNext()) {
				Row expressionRow = (Row) expressionRowItr.next();
				//add EXPRESSION_ID as list
				expressionIDs.add((Long) expressionRow.get("EXPRESSION_ID"));
			}

			//no functions are used of specified type in any workflows
			if (expressionIDs.isEmpty()) {
				return taskList;
			}



			//select query on Task_Templates table
			SelectQuery squery = new SelectQueryImpl(new Table("Task_Templates"));

			// Task_Templates is the base table. The workflow template supplies the name and path
			// used in the function entries.
			squery.addSelectColumn(new Column("Workflow_Templates", "WORKFLOW_TEMPLATE_ID"));
			squery.addSelectColumn(new Column("Workflow_Templates", "PATH_ID"));
			squery.addSelectColumn(new Column("Workflow_Templates", "WORKFLOW_NAME"));

			squery.addSelectColumn(new Column("Task_Templates", "TASK_TEMPLATE_ID"));
			squery.addSelectColumn(new Column("Task_Templates", "WORKFLOW_TEMPLATE_ID"));


			squery.addSelectColumn(new Column("Update_Template_Vars", "EXPRESSION_ID"));
			squery.addSelectColumn(new Column("Update_Template_Vars", "TASK_TEMPLATE_ID"));
			squery.addSelectColumn(new Column("Update_Template_Vars", "VARIABLE_TEMPLATE_ID"));
			squery.addSelectColumn(new Column("Update_Template_Vars", "VARIABLE_NAME"));

			squery.addSelectColumn(new Column("Print_Task_Expr", "EXPRESSION_ID"));
			squery.addSelectColumn(new Column("Print_Task_Expr", "TASK_TEMPLATE_ID"));
			squery.addSelectColumn(new Column("Print_Task_Expr", "SEQUENCE_NUMBER"));

			//print task expressions join
			Join task_print_join = new Join(new Table("Task_Templates"), new Table("Print_Task_Expr"), new String[]{"TASK_TEMPLATE_ID"}, new String[]{"TASK_TEMPLATE_ID"}, 1);
			squery.addJoin(task_print_join);

			//workflow templates join
			Join task_workflow_join = new Join(new Table("Task_Templates"), new Table("Workflow_Templates"), new String[]{"WORKFLOW_TEMPLATE_ID"}, new String[]{"WORKFLOW_TEMPLATE_ID"}, 1);
			squery.addJoin(task_workflow_join);

			//update template variables join
			Join task_update_join = new Join(new Table("Task_Templates"), new Table("Update_Template_Vars"), new String[]{"TASK_TEMPLATE_ID"}, new String[]{"TASK_TEMPLATE_ID"}, 1);
			squery.addJoin(task_update_join);


			// if form actions are selected
			if (isFormActions) {

				squery.addSelectColumn(new Column("FormAction", "EVENT"));
				squery.addSelectColumn(new Column("FormAction", "FORM_ID"));
				squery.addSelectColumn(new Column("FormAction", "WORKFLOW_ID"));

				squery.addSelectColumn(new Column("Page_Component", "PAGE_COMPONENT_ID"));
				squery.addSelectColumn(new Column("Page_Component", "COMPONENT_NAME"));
				squery.addSelectColumn(new Column("Page_Component", "PAGE_ID"));

				squery.addSelectColumn(new Column("Form_Component", "FORM_COMPONENT_ID"));
				squery.addSelectColumn(new Column("Form_Component", "LABEL_NAME"));
				squery.addSelectColumn(new Column("Form_Component", "FORM_ID"));

				squery.addSelectColumn(new Column("FormCompAction", "FORM_COMPONENT_ID"));
				squery.addSelectColumn(new Column("FormCompAction", "TYPE"));
				squery.addSelectColumn(new Column("FormCompAction", "WORKFLOW_ID"));

				squery.addSelectColumn(new Column("SubFormComp_CompAction", "SUB_FORM_COMP_COMPONENT_ID"));
				squery.addSelectColumn(new Column("SubFormComp_CompAction", "SUB_FORM_COMPONENT_ID"));
				squery.addSelectColumn(new Column("SubFormComp_CompAction", "TYPE"));
				squery.addSelectColumn(new Column("SubFormComp_CompAction", "WORKFLOW_ID"));

				squery.addSelectColumn(new Column("Form_Button_WFlow", "BUTTON_ID"));
				squery.addSelectColumn(new Column("Form_Button_WFlow", "EVENT"));
				squery.addSelectColumn(new Column("Form_Button_WFlow", "WORKFLOW_ID"));

				squery.addSelectColumn(new Column("Form_Button", "BUTTON_ID"));
				squery.addSelectColumn(new Column("Form_Button", "FORM_ID"));
				squery.addSelectColumn(new Column("Form_Button", "LABEL_NAME"));

				Join workflowFormAction_join = new Join(new Table("Workflow_Templates"), new Table("FormAction"), new String[]{"WORKFLOW_TEMPLATE_ID"}, new String[]{"WORKFLOW_ID"}, 1);
				squery.addJoin(workflowFormAction_join);

				Join WorkFromWFormButtonjoin = new Join(new Table("Workflow_Templates"),new Table("Form_Button_WFlow"),new String[]{"WORKFLOW_TEMPLATE_ID"},new String[]{"WORKFLOW_ID"},1);
				squery.addJoin(WorkFromWFormButtonjoin);

				Join WFormButtonWFormjoin = new Join(new Table("Form_Button_WFlow"),new Table("Form_Button"),new String[]{"BUTTON_ID"},new String[]{"BUTTON_ID"},1);
				squery.addJoin(WFormButtonWFormjoin);


				Join FormAction_join = new Join(new Table("FormAction"), new Table("Page_Component"), new String[]{"FORM_ID"}, new String[]{"PAGE_COMPONENT_ID"}, 1);
				squery.addJoin(FormAction_join);

				Join workflowFromCompAction_join = new Join(new Table("Workflow_Templates"), new Table("FormCompAction"), new String[]{"WORKFLOW_TEMPLATE_ID"}, new String[]{"WORKFLOW_ID"}, 1);
				squery.addJoin(workflowFromCompAction_join);

				Join workflowFormCompAction_Component_join = new Join(new Table("FormCompAction"), new Table("Form_Component"), new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 1);
				squery.addJoin(workflowFormCompAction_Component_join);

				Join workflowFromSubformCompAction_join = new Join(new Table("Workflow_Templates"), new Table("SubFormComp_CompAction"), new String[]{"WORKFLOW_TEMPLATE_ID"}, new String[]{"WORKFLOW_ID"}, 1);
				squery.addJoin(workflowFromSubformCompAction_join);

			}
			else if(isFunctions){

				squery.addSelectColumn(new Column("Application_Workflows", "WORKFLOW_ID"));
				squery.addSelectColumn(new Column("Application_Workflows", "APPLICATION_ID"));
				squery.addSelectColumn(new Column("Workflow_Path", "PATH"));
				squery.addSelectColumn(new Column("Workflow_Path", "PATH_ID"));

				// Only a workflow with an Application_Workflows row is reported as a function. The
				// APPLICATION_ID of that row selects the app for the URL.
				Join FunctionAction_join = new Join(new Table("Workflow_Templates"), new Table("Application_Workflows"), new String[]{"WORKFLOW_TEMPLATE_ID"}, new String[]{"WORKFLOW_ID"} , 1);
				squery.addJoin(FunctionAction_join);

				Join PathFromWorkflow_join = new Join(new Table("Workflow_Templates"), new Table("Workflow_Path"), new String[]{"PATH_ID"}, new String[]{"PATH_ID"} , 1);
				squery.addJoin(PathFromWorkflow_join);				
			}
			else if(isPages){
				squery.addSelectColumn(new Column("Html_Content_Task", "EXPRESSION_ID"));
				squery.addSelectColumn(new Column("Html_Content_Task", "TASK_TEMPLATE_ID"));			

				squery.addSelectColumn(new Column("Html_Page", "HTML_PAGE_ID"));
				squery.addSelectColumn(new Column("Html_Page", "WORKFLOW_ID"));

				Join HtmlAction_join = new Join(new Table("Task_Templates"), new Table("Html_Content_Task"), new String[]{"TASK_TEMPLATE_ID"}, new String[]{"TASK_TEMPLATE_ID"} , 1);
				squery.addJoin(HtmlAction_join);

				Join WorkflowFromHtml = new Join(new Table("Workflow_Templates"), new Table("Html_Page"), new String[]{"WORKFLOW_TEMPLATE_ID"}, new String[]{"WORKFLOW_ID"} , 1);
				squery.addJoin(WorkflowFromHtml);
			}
			else {


				squery.addSelectColumn(new Column("ZC_Form_Event", "EVENT_ID"));
				squery.addSelectColumn(new Column("ZC_Form_Event", "WORKFLOW_ID"));
				squery.addSelectColumn(new Column("ZC_Form_Event", "FORM_ID"));
				squery.addSelectColumn(new Column("ZC_Form_Event", "DEVENT_ID"));

				squery.addSelectColumn(new Column("ZC_Custom_Event", "EVENT_ID"));
				squery.addSelectColumn(new Column("ZC_Custom_Event", "SCHEDULE_ID"));
				squery.addSelectColumn(new Column("ZC_Custom_Event", "WORKFLOW_ID"));

				squery.addSelectColumn(new Column("ZC_Event", "EVENT_ID"));
				squery.addSelectColumn(new Column("ZC_Event", "EVENT_NAME"));
				squery.addSelectColumn(new Column("ZC_Event", "APPLICATION_ID"));

				// This branch serves schedules and also any unrecognized workflowType. Form
				// schedules link through ZC_Form_Event, and custom schedules through
				// ZC_Custom_Event and then ZC_Event.
				Join FormAction_join = new Join(new Table("Workflow_Templates"), new Table("ZC_Form_Event"), new String[]{"WORKFLOW_TEMPLATE_ID"}, new String[]{"WORKFLOW_ID"} , 1);
				squery.addJoin(FormAction_join);

				Join ScheduleAction_join = new Join(new Table("Workflow_Templates"), new Table("ZC_Custom_Event"), new String[]{"WORKFLOW_TEMPLATE_ID"}, new String[]{"WORKFLOW_ID"} , 1);
				squery.addJoin(ScheduleAction_join);

				Join CustomscheduleEvent_Join = new Join(new Table("ZC_Custom_Event"), new Table("ZC_Event"), new String[]{"EVENT_ID"}, new String[]{"EVENT_ID"} , 1);
				squery.addJoin(CustomscheduleEvent_Join);

			}

			//print task where criteria
			Criteria criteria = ZCCriteria.get(new Column("Print_Task_Expr", "EXPRESSION_ID"), expressionIDs.toArray(), 8);

			//update tasktemplate where criteria
			criteria = criteria.or(ZCCriteria.get(new Column("Update_Template_Vars", "EXPRESSION_ID"), expressionIDs.toArray(), 8));

			// Html_Content_Task is joined only in pages mode, so its criterion is added only then.
			if (isPages) {

				criteria = criteria.or(ZCCriteria.get(new Column("Html_Content_Task", "EXPRESSION_ID"), expressionIDs.toArray(), 8));
			}

			squery.setCriteria(criteria);

			DataObject intg_DO = per.get(squery);

			//get all the tasks that having the specified expressions used
			Iterator<Row> taskTemplatesRowsItr = intg_DO.getRows("Task_Templates");


			while (taskTemplatesRowsItr.hasNext()) {

				Row taskTemplateRow = (Row) taskTemplatesRowsItr.next();

				// A task matched the criteria through exactly one of these tables, and each is
				// read as a single row. When a task has both an update and a print expression,
				// only the update expression is reported. Html_Content_Task is consulted last and
				// only has rows in pages mode.
				Row updateTemplateRow = intg_DO.getRow("Update_Template_Vars", taskTemplateRow);
				Row printTaskTemplateRow = intg_DO.getRow("Print_Task_Expr", taskTemplateRow);
				Row htmlTaskTemplateRow = intg_DO.getRow("Html_Content_Task", taskTemplateRow);

				Long expressionId;
				Row expressionRow;
				Row stringUrlFuncRow;
				Row mapUrlFuncRow;
				Row listUrlFuncRow;

				if (updateTemplateRow != null) {
					expressionId = (Long) updateTemplateRow.get("EXPRESSION_ID");
					expressionRow = expr_DO.getRow("Expressions", ZCCriteria.get(new Column("Expressions", "EXPRESSION_ID"), expressionId, 0));
				}
				else if (printTaskTemplateRow != null) {
					expressionId = (Long) printTaskTemplateRow.get("EXPRESSION_ID");
					expressionRow = expr_DO.getRow("Expressions", ZCCriteria.get(new Column("Expressions", "EXPRESSION_ID"), expressionId, 0));
				}else {
					expressionId = (Long) htmlTaskTemplateRow.get("EXPRESSION_ID");
					expressionRow = expr_DO.getRow("Expressions", ZCCriteria.get(new Column("Expressions", "EXPRESSION_ID"), expressionId, 0));
				}

				// Precedence is string, then map, then list, which differs from the select order.
				// The expression passed the first query only because one of these rows carries an
				// operator from oprList.
				stringUrlFuncRow = expr_DO.getRow("String_Url_Functions", expressionRow);
				mapUrlFuncRow = expr_DO.getRow("Map_Url_Functions", expressionRow);
				listUrlFuncRow = expr_DO.getRow("List_Url_Functions", expressionRow);

				Function functionDetail = null;
				if (stringUrlFuncRow != null) {
					// URL_OPERATOR is turned into text and then parsed, so an Integer or a Long
					// value both work. For example, a Long 12 becomes "12" and then the int 12 for
					// the FunctionsConfig lookup.
					functionDetail = FunctionsConfig.getFunction(Integer.parseInt(stringUrlFuncRow.get("URL_OPERATOR") + ""));
				}
				else if (mapUrlFuncRow != null) {
					functionDetail = FunctionsConfig.getFunction(Integer.parseInt(mapUrlFuncRow.get("URL_OPERATOR") + ""));
				}
				else {
					functionDetail = FunctionsConfig.getFunction(Integer.parseInt(listUrlFuncRow.get("URL_OPERATOR") + ""));
				}

				// The full function name is the key of taskList. Every usage found below is
				// appended to the JSONArray under that key, giving { "<function>": [ {AppName,
				// WorkflowName, WorkflowType, URL}, ... ] }. Two tasks using the same function
				// share one array.
				String functionName = functionDetail.getFullName();

				Row workflow_template = intg_DO.getRow("Workflow_Templates", taskTemplateRow);				


				Row functionRow = intg_DO.getRow("Application_Workflows", workflow_template);
				Row formActionRow = intg_DO.getRow("FormAction", workflow_template);				
				Row formButtonActionRow = intg_DO.getRow("Form_Button_WFlow", workflow_template);
				Row formCompActionRow = intg_DO.getRow("FormCompAction", workflow_template);
				Row subformCompActionRow = intg_DO.getRow("SubFormComp_CompAction", workflow_template);
				Row htmlPageRow = intg_DO.getRow("Html_Page", workflow_template);				

				Row formScheduleRow = intg_DO.getRow("ZC_Form_Event", workflow_template);
				Row customScheduleRow = intg_DO.getRow("ZC_Custom_Event", workflow_template);		
				JSONObject taskDetails;

				JSONArray jarray;

				if (isFunctions && functionRow != null ) {
					taskDetails = new JSONObject();

					Row namespacePathRow = intg_DO.getRow("Workflow_Path", workflow_template);					

					Long appID = (Long) functionRow.get("APPLICATION_ID");

					// On a cache miss this loads the app. The lookup below relies on appDetails
					// then holding appID, so it reads the link name without a null check.
					if(appDetails == null || !appDetails.containsKey(appID)){
						getAppDetailsAsDobjForAppID(appID);
					}

					String appLinkName = (String)appDetails.get(appID);
					String namespace = (namespacePathRow != null)?(String)namespacePathRow.get("PATH"):"";
					// A path row prefixes the workflow name with its namespace. For example, PATH
					// "util" and WORKFLOW_NAME "sendMail" give "util.sendMail". With no path row,
					// the result is just "sendMail".
					String customFunctionName = namespace.isEmpty()?(String)workflow_template.get("WORKFLOW_NAME"):namespace + "." + (String)workflow_template.get("WORKFLOW_NAME");

					if(taskList.has(functionName)) {
						jarray = taskList.getJSONArray(functionName);
					}
					else {
						jarray = new JSONArray();
					}

					taskDetails.put("AppName", appLinkName);
					taskDetails.put("WorkflowName", customFunctionName);
					taskDetails.put("WorkflowType", "Function");

					// An example URL is "/appbuilder/<owner>/<app>/function/edit#util.sendMail".
					// The fragment is the namespaced function name.
					String urlc4 = "/appbuilder/" + ownerName + "/" + appLinkName + "/function/edit#"+customFunctionName;

					taskDetails.put("URL",urlc4);


					jarray.put(taskDetails);

					taskList.put(functionName, jarray);

				}


				if (isFormActions) {

					//Form Button Workflow
					if (formButtonActionRow != null) {
						taskDetails = new JSONObject();

						Row formButton = intg_DO.getRow("Form_Button", formButtonActionRow);

						String buttonName = (String) formButton.get("LABEL_NAME");

						Long formID = (Long) formButton.get("FORM_ID");

						// The lookup below relies on pageCompDetails holding formID after this
						// call. The value is a map read for "appLinkName" and "ComponentName".
						if(pageCompDetails == null || !pageCompDetails.containsKey(formID)){
							getAppDetailsAsDobjForPageCompID(formID);
						}

						HashMap pageComponentDtls = (HashMap) pageCompDetails.get(formID);
						String appLinkName = (String) pageComponentDtls.get("appLinkName");
						String formName = (String) pageComponentDtls.get("ComponentName");

						CustomProcessWorkflowType cusProcessWorkflowType = CustomProcessWorkflowType.getCustomProcessWorkflowType((Integer) formButtonActionRow.get("EVENT"));

						if (taskList.has(functionName)) {
							jarray = taskList.getJSONArray(functionName);
						}
						else {
							jarray = new JSONArray();
						}

						cusProcessWorkflowType.getPageAchor();
						String urlc4 = "/appbuilder/" + ownerName + "/" + appLinkName + "/form/" + formName + "/workflow/edit";

						taskDetails.put("AppName", appLinkName);
						// An example name is "Form - Orders - Button - Submit - " followed by the
						// event type name.
						taskDetails.put("WorkflowName", "Form - " + formName + " - Button - " + buttonName + " - " + cusProcessWorkflowType.getWorkflowtTypeName());
						taskDetails.put("WorkflowType", "Form - " + formName + " - " + cusProcessWorkflowType.getWorkflowtTypeName());

						taskDetails.put("URL",urlc4);

						jarray.put(taskDetails);

						taskList.put(functionName, jarray);
					}
					//Form Action
					else if (formActionRow != null) {
						taskDetails = new JSONObject();

						Row pageComponentRow = intg_DO.getRow("Page_Component", formActionRow);

						Long formID = (Long) pageComponentRow.get("PAGE_COMPONENT_ID");

						if(pageCompDetails == null || !pageCompDetails.containsKey(formID)){
							getAppDetailsAsDobjForPageCompID(formID);
						}

						HashMap pageComponentDtls = (HashMap) pageCompDetails.get(formID);
						String appLinkName = (String) pageComponentDtls.get("appLinkName");
						String formName = (String) pageComponentDtls.get("ComponentName");

						CustomProcessWorkflowType cusProcessWorkflowType = CustomProcessWorkflowType.getCustomProcessWorkflowType((Integer) formActionRow.get("EVENT"));

						if (taskList.has(functionName)) {
							jarray = taskList.getJSONArray(functionName);
						}
						else {
							jarray = new JSONArray();
						}

						String pageanchor = cusProcessWorkflowType.getPageAchor();
						// The '#' is added only for a non-empty anchor. An anchor "x" gives
						// ".../workflow/edit#x", and an empty one gives ".../workflow/edit".
						String urlc4 = "/appbuilder/" + ownerName + "/" + appLinkName + "/form/" + formName + "/workflow/edit" + ((!pageanchor.isEmpty()) ? ("#"+pageanchor) : pageanchor);

						taskDetails.put("AppName", appLinkName);
						taskDetails.put("WorkflowName", "Form - " + formName + " - " + cusProcessWorkflowType.getWorkflowtTypeName());
						taskDetails.put("WorkflowType", "Form  - " + cusProcessWorkflowType.getWorkflowtTypeName());

						taskDetails.put("URL",urlc4);

						jarray.put(taskDetails);

						taskList.put(functionName, jarray);
					}
					// Form component actions
					else if (formCompActionRow != null) {
						taskDetails = new JSONObject();

						Row formComponentRow = intg_DO.getRow("Form_Component", formCompActionRow);

						Long formID = (Long) formComponentRow.get("FORM_ID");

						if(pageCompDetails == null || !pageCompDetails.containsKey(formID)){
							getAppDetailsAsDobjForPageCompID(formID);
						}

						HashMap pageComponentDtls = (HashMap) pageCompDetails.get(formID);
						String appLinkName = (String) pageComponentDtls.get("appLinkName");
						String formName = (String) pageComponentDtls.get("ComponentName");
						String fieldName = (String) formComponentRow.get("LABEL_NAME");

						CustomProcessWorkflowType cusProcessWorkflowType = CustomProcessWorkflowType.getCustomProcessWorkflowType((Integer) formCompActionRow.get("TYPE"));

						if (taskList.has(functionName)) {
							jarray = taskList.getJSONArray(functionName);
						}
						else {
							jarray = new JSONArray();
						}

						String urlc4 = "/appbuilder/" + ownerName + "/" + appLinkName + "/form/" + formName + "/workflow/edit";
						String workflowName = "Form - " + formName + " - Field - " + fieldName + " - " + cusProcessWorkflowType.getWorkflowtTypeName();


						taskDetails.put("AppName", appLinkName);
						taskDetails.put("WorkflowName", workflowName);
						taskDetails.put("WorkflowType", "Form - "+ cusProcessWorkflowType.getWorkflowtTypeName());

						taskDetails.put("URL",urlc4);

						jarray.put(taskDetails);

						taskList.put(functionName, jarray);

					}
					// sub form component actions
					else if(subformCompActionRow != null ) {

						taskDetails = new JSONObject();

						// SubFormComp_CompAction is not joined to Form_Component in the main
						// query, so the component row for SUB_FORM_COMPONENT_ID is fetched here,
						// once per task row. Its FORM_ID selects the form whose app and name go
						// into the entry.
						SelectQuery formSelectQuery = new SelectQueryImpl(new Table("Form_Component"));

						formSelectQuery.addSelectColumn(new Column("Form_Component", "FORM_COMPONENT_ID"));
						formSelectQuery.addSelectColumn(new Column("Form_Component", "LABEL_NAME"));
						formSelectQuery.addSelectColumn(new Column("Form_Component", "FORM_ID"));

						formSelectQuery.setCriteria(ZCCriteria.get(new Column("Form_Component", "FORM_COMPONENT_ID"),((Long) subformCompActionRow.get("SUB_FORM_COMPONENT_ID")),0));

						DataObject formCompDobj = per.get(formSelectQuery);

						Row formComponentRow = formCompDobj.getRow("Form_Component");

						Long formID = (Long) formComponentRow.get("FORM_ID");

						if(pageCompDetails == null || !pageCompDetails.containsKey(formID)){
							getAppDetailsAsDobjForPageCompID(formID);
						}

						HashMap pageComponentDtls = (HashMap) pageCompDetails.get(formID);
						String appLinkName = (String) pageComponentDtls.get("appLinkName");
						String formName = (String) pageComponentDtls.get("ComponentName");

						Long subformComponent_ID = (Long) subformCompActionRow.get("SUB_FORM_COMPONENT_ID");
						Row subformCompRow = AppCreatorUtil.getFormComponentObject(subformComponent_ID).getRow("Form_Component");
						String subformCompName = (String) formComponentRow.get("LABEL_NAME");
						String subformName = (String) subformCompRow.get("LABEL_NAME");

						CustomProcessWorkflowType cusProcessWorkflowType = CustomProcessWorkflowType.getCustomProcessWorkflowType((Integer) subformCompActionRow.get("TYPE"));

						if (taskList.has(functionName)) {
							jarray = taskList.getJSONArray(functionName);
						}
						else {
							jarray = new JSONArray();
						}

						String urlc4 = "/appbuilder/" + ownerName + "/" + appLinkName + "/form/" + formName + "/workflow/edit";
						String workflowName = "Form -" + formName + " - Subform - " + subformName + " -  Field - " + subformCompName + " - " + cusProcessWorkflowType.getWorkflowtTypeName();

						taskDetails.put("AppName", appLinkName);
						taskDetails.put("WorkflowName", workflowName);
						taskDetails.put("WorkflowType", "Form -" + cusProcessWorkflowType.getWorkflowtTypeName());
						taskDetails.put("URL",urlc4);

						jarray.put(taskDetails);

						taskList.put(functionName, jarray);
					}
				}

				//pages
				if(isPages && htmlPageRow != null) {

					taskDetails = new JSONObject();

					// The page id is used as the page component key, so the page name comes from
					// the same cache as form names.
					Long formID = (Long) htmlPageRow.get("HTML_PAGE_ID");

					if(pageCompDetails == null || !pageCompDetails.containsKey(formID)){
						getAppDetailsAsDobjForPageCompID(formID);
					}

					HashMap pageComponentDtls = (HashMap) pageCompDetails.get(formID);
					String appLinkName = (String) pageComponentDtls.get("appLinkName");
					String pageName = (String) pageComponentDtls.get("ComponentName");

					if (taskList.has(functionName)) {
						jarray = taskList.getJSONArray(functionName);
					}
					else {
						jarray = new JSONArray();
					}


					taskDetails.put("AppName", appLinkName);
					taskDetails.put("WorkflowName", pageName);
					taskDetails.put("WorkflowType", "Page Workflow");

					String urlc4 = "/appbuilder/" + ownerName + "/" + appLinkName + "/page/" + pageName + "/edit";

					taskDetails.put("URL",urlc4);

					jarray.put(taskDetails);

					taskList.put(functionName, jarray);

					// This skips the schedule checks below for a task that has already been
					// reported as a page.
					continue;
				}


				//schedules
				if (formScheduleRow != null) {					
					taskDetails = new JSONObject();

					// The form decides the app link name. The schedule name comes from its event
					// row.
					Long formID = (Long) formScheduleRow.get("FORM_ID");

					if(pageCompDetails == null || !pageCompDetails.containsKey(formID)){
						getAppDetailsAsDobjForPageCompID(formID);
					}

					HashMap pageComponentDtls = (HashMap) pageCompDetails.get(formID);
					String appLinkName = (String) pageComponentDtls.get("appLinkName");

					SelectQuery zcEventQuery = new SelectQueryImpl(new Table("ZC_Event"));
					zcEventQuery.addSelectColumn(new Column("ZC_Event", "EVENT_ID"));
					zcEventQuery.addSelectColumn(new Column("ZC_Event", "APPLICATION_ID"));
					zcEventQuery.addSelectColumn(new Column("ZC_Event", "EVENT_NAME"));

					// ZC_Event in the main query is reached only through ZC_Custom_Event, so a
					// form schedule's event name needs this separate lookup by EVENT_ID.
					zcEventQuery.setCriteria(ZCCriteria.get(new Column("ZC_Event", "EVENT_ID"), (Long) formScheduleRow.get("EVENT_ID"), 0));

					PopulationUtil.getPersistence();
					DataObject zcEvent = per.get(zcEventQuery);
					Row zcEventRow = zcEvent.getRow("ZC_Event");

					String scheduleName = (String) zcEventRow.get("EVENT_NAME");


					if (taskList.has(functionName)) {
						jarray = taskList.getJSONArray(functionName);
					}
					else {
						jarray = new JSONArray();
					}
					
					taskDetails.put("AppName", appLinkName);
					taskDetails.put("WorkflowName", scheduleName);
					taskDetails.put("WorkflowType", "Form Schedule");

					String urlc4 = "/appbuilder/" + ownerName + "/" + appLinkName + "/schedule/edit";

					taskDetails.put("URL",urlc4);


					jarray.put(taskDetails);

					taskList.put(functionName, jarray);

				}
				else if (customScheduleRow!= null) {										
					taskDetails = new JSONObject();					

					// Unlike a form schedule, the custom schedule's event row comes joined with
					// the main query, so no extra lookup is needed.
					Row zcEventRow = intg_DO.getRow("ZC_Event", customScheduleRow);

					Long appID = (Long) zcEventRow.get("APPLICATION_ID");


					if(appDetails == null || !appDetails.containsKey(appID)){
						getAppDetailsAsDobjForAppID(appID);
					}

					String appLinkName = (String)appDetails.get(appID);
					String scheduleName = (String) zcEventRow.get("EVENT_NAME");


					if (taskList.has(functionName)) {
						jarray = taskList.getJSONArray(functionName);
					}
					else {
						jarray = new JSONArray();
					}

					taskDetails.put("AppName", appLinkName);
					taskDetails.put("WorkflowName", scheduleName);
					taskDetails.put("WorkflowType", "Custom Schedule");

					String urlc4 = "/appbuilder/" + ownerName + "/" + appLinkName + "/schedule/edit";

					taskDetails.put("URL",urlc4);

					jarray.put(taskDetails);

					taskList.put(functionName, jarray);

				}

			}

		}
		return taskList;

	}
}

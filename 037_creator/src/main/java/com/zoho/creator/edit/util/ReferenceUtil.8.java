package com.zoho.creator.edit.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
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
import com.zoho.workengine.services.config.FunctionsConfig;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Collects, for each integration task, the places that reference it. Entries go into taskList
 * under the task's full name, as an array of objects with WorkflowName, AppName, WorkflowType and
 * URL.
 */
public class ReferenceUtil {

	/**
	 * taskList is changed in place and only ever appended to, so this method and
	 * loadIntegReferencesFromPages can fill the same object one after the other.
	 */
	public void loadIntegReferencesFromFunctions(JSONObject taskList,ArrayList<String> oprList) throws Exception {
		//loading WorkflowName(function name), AppName and Function URL
		String ownerName = SpaceUtil.getScreenNameFromZid(AppCreatorUtil.getZohoSpaceId());
		SelectQuery FunctionQuery = new SelectQueryImpl(new Table("Custom_Workflow"));
		FunctionQuery.addSelectColumn(new Column("NameSpace", "NAMESPACE_ID"));
		FunctionQuery.addSelectColumn(new Column("NameSpace", "NAMESPACE"));
		FunctionQuery.addSelectColumn(new Column("Custom_Workflow", "FUNCTION_ID"));
		FunctionQuery.addSelectColumn(new Column("Custom_Workflow", "NAMESPACE_ID"));
		FunctionQuery.addSelectColumn(new Column("Custom_Workflow", "FUNCTION_NAME"));
		// FILE_ID is the key matched against Workflow_Integration_Tasks.WORKFLOW_ID in the join
		// below, so it must stay selected.
		FunctionQuery.addSelectColumn(new Column("Custom_Workflow", "FILE_ID"));		//Also Workflow id			
		FunctionQuery.addSelectColumn(new Column("Application_Functions", "FUNCTION_ID"));
		FunctionQuery.addSelectColumn(new Column("Application_Functions", "APPLICATION_ID"));
		FunctionQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
		FunctionQuery.addSelectColumn(new Column("WebApplication", "LINK_NAME"));
		FunctionQuery.addSelectColumn(new Column("Workflow_Integration_Tasks", "WORKFLOW_ID"));
		FunctionQuery.addSelectColumn(new Column("Workflow_Integration_Tasks", "INTEGRATION_TASK_ID"));
		
		FunctionQuery.addJoin(new Join(new Table("Custom_Workflow"),new Table("NameSpace"),
				new String[] {"NAMESPACE_ID"},
				new String[] {"NAMESPACE_ID"},
				1));
		FunctionQuery.addJoin(new Join(new Table("Custom_Workflow"),new Table("Application_Functions"),
				new String[] {"FUNCTION_ID"},
				new String[] {"FUNCTION_ID"},
				2));
		
		FunctionQuery.addJoin(new Join(new Table("Custom_Workflow"),new Table("Workflow_Integration_Tasks"),
				new String[] {"FILE_ID"},
				new String[] {"WORKFLOW_ID"},
				2));
		
		FunctionQuery.addJoin(new Join(new Table("Application_Functions"),new Table("WebApplication"),
				new String[] {"APPLICATION_ID"},
				new String[] {"APPLICATION_ID"},
				2));

		Criteria functionCriteria=ZCCriteria.get(new Column("WebApplication", "STATUS"),
				DataModelConstants.WebApplicationStatus.DELETED.getIntValue(),
				1);
		
		functionCriteria = functionCriteria.and(ZCCriteria.get(new Column("Workflow_Integration_Tasks", "INTEGRATION_TASK_ID"),oprList.toArray(),8));
		
		FunctionQuery.setCriteria(functionCriteria);
		DataObject FunctionDOB = PopulationUtil.getPersistence().get(FunctionQuery);
		Iterator custom_wf_Rows = FunctionDOB.getRows("Custom_Workflow");
		while(custom_wf_Rows.hasNext()) {	
			Row custom_wf_Row = (Row) custom_wf_Rows.next();
			// Passing the workflow row limits this to the task rows joined to it. A function that
			// uses three tasks yields three entries, one under each task's name.
			Iterator integRefRowItr = FunctionDOB.getRows("Workflow_Integration_Tasks", custom_wf_Row);
			while(integRefRowItr.hasNext()){
				JSONObject taskDetails = new JSONObject();
				Row integRefRow =(Row) integRefRowItr.next();
				// The task id is turned into a string and then parsed, so any numeric column type
				// works. A value that is not a plain int throws NumberFormatException.
				String integFunctionName = FunctionsConfig.getFunction(Integer.parseInt(integRefRow.get("INTEGRATION_TASK_ID")+"")).getFullName();
				String workflowName;
				// A function in a namespace is addressed as "namespace.function". For example,
				// namespace "util" and function "sendMail" give "util.sendMail". Both the entry
				// name and the URL use that form.
				if(custom_wf_Row.get("NAMESPACE_ID")!=null) {
					Row namespace_Row = FunctionDOB.getRow("NameSpace",custom_wf_Row);
					workflowName=namespace_Row.get("NAMESPACE").toString()+"."+custom_wf_Row.get("FUNCTION_NAME").toString();
				}
				else {
					workflowName=custom_wf_Row.get("FUNCTION_NAME").toString();
				}
				taskDetails.put("WorkflowName",workflowName);
				
				Row app_fun_Row = FunctionDOB.getRow("Application_Functions",custom_wf_Row);
				Row web_Row = FunctionDOB.getRow("WebApplication",app_fun_Row);
				String appName = web_Row.get("LINK_NAME").toString();
				JSONArray jarray ;
				// The existing array is reused so that entries from earlier rows, or from an
				// earlier call on the same taskList, are kept. Replacing it would drop them.
				if(taskList.has(integFunctionName)) {
					jarray = (JSONArray)taskList.getJSONArray(integFunctionName);
				}
				else {
					jarray = new JSONArray();
				}
				taskDetails.put("AppName",appName);
				taskDetails.put("WorkflowType","Function");
				// The URL shape depends on the app kind. For owner "o", app "a" and workflow
				// "util.sendMail", this gives "/appbuilder/o/a/customFunction/util.sendMail/edit".
				// Otherwise it gives "/appbuilder/o/a/function/edit#util.sendMail".
				Boolean isC5 = ZohoCreatorUtil.isCreator5App(appName);
				if(isC5) {
					String urlc5 = "/appbuilder/"+ownerName+"/"+appName+"/customFunction/"+workflowName+"/edit";
					taskDetails.put("URL",urlc5);
				}
				else {
					String urlc4 = "/appbuilder/"+ownerName+"/"+appName+"/function/edit#"+workflowName;
					taskDetails.put("URL",urlc4);
				}
				jarray.put(taskDetails);
				taskList.put(integFunctionName,jarray);			
			}
		}
		return;
	}

	/**
	 * Pages are found in two passes. The first pass links Workflow_Page straight to
	 * Page_Component. The second goes through Page_Script and skips the pages the first pass
	 * already reported.
	 */
	public void loadIntegReferencesFromPages(JSONObject taskList,ArrayList<String> oprList) throws Exception {
		String ownerName = SpaceUtil.getScreenNameFromZid(AppCreatorUtil.getZohoSpaceId());
		Persistence per = PopulationUtil.getPersistence();
		SelectQuery htmlC4Query = new SelectQueryImpl(new Table("Workflow_Page"));	
		htmlC4Query.addSelectColumn(new Column("Workflow_Page", "WORKFLOW_PAGE_ID"));
		htmlC4Query.addSelectColumn(new Column("Workflow_Page", "FILE_ID"));
		htmlC4Query.addSelectColumn(new Column("Page_Component", "PAGE_COMPONENT_ID"));
		htmlC4Query.addSelectColumn(new Column("Page_Component", "PAGE_ID"));
		htmlC4Query.addSelectColumn(new Column("Page_Component", "COMPONENT_NAME"));
		htmlC4Query.addSelectColumn(new Column("Tab_Layout", "PAGE_ID"));
		htmlC4Query.addSelectColumn(new Column("Tab_Layout", "LAYOUT_ID"));
		htmlC4Query.addSelectColumn(new Column("WebApplication", "LAYOUT_ID"));
		htmlC4Query.addSelectColumn(new Column("WebApplication", "LINK_NAME"));
		htmlC4Query.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
		htmlC4Query.addSelectColumn(new Column("Workflow_Integration_Tasks", "WORKFLOW_ID"));
		htmlC4Query.addSelectColumn(new Column("Workflow_Integration_Tasks", "INTEGRATION_TASK_ID"));

		htmlC4Query.addJoin(new Join("Workflow_Page","Page_Component",new String[] {"WORKFLOW_PAGE_ID"},
				new String[] {"PAGE_COMPONENT_ID"}, 1));

		htmlC4Query.addJoin(new Join("Workflow_Page","Workflow_Integration_Tasks",new String[] {"FILE_ID"},
				new String[] {"WORKFLOW_ID"},1));
		
		htmlC4Query.addJoin(new Join("Page_Component","Tab_Layout",new String[] {"PAGE_ID"},
				new String[] {"PAGE_ID"},1));

		htmlC4Query.addJoin(new Join("Tab_Layout","WebApplication",new String[] {"LAYOUT_ID"},
				new String[] {"LAYOUT_ID"},1));

		// This query has the same columns as the one above, plus Page_Script, which is the path
		// between the workflow page and its component.
		SelectQuery htmlC5Query = new SelectQueryImpl(new Table("Workflow_Page"));	
		htmlC5Query.addSelectColumn(new Column("Workflow_Page", "WORKFLOW_PAGE_ID"));
		htmlC5Query.addSelectColumn(new Column("Workflow_Page", "FILE_ID"));
		htmlC5Query.addSelectColumn(new Column("Page_Script", "SCRIPT_ID"));
		htmlC5Query.addSelectColumn(new Column("Page_Script", "ZCPAGES_ID"));
		htmlC5Query.addSelectColumn(new Column("Page_Script", "PAGE_SCRIPT_ID"));

		htmlC5Query.addSelectColumn(new Column("Page_Component", "PAGE_COMPONENT_ID"));
		htmlC5Query.addSelectColumn(new Column("Page_Component", "PAGE_ID"));
		htmlC5Query.addSelectColumn(new Column("Page_Component", "COMPONENT_NAME"));
		htmlC5Query.addSelectColumn(new Column("Tab_Layout", "PAGE_ID"));
		htmlC5Query.addSelectColumn(new Column("Tab_Layout", "LAYOUT_ID"));
		htmlC5Query.addSelectColumn(new Column("WebApplication", "LAYOUT_ID"));
		htmlC5Query.addSelectColumn(new Column("WebApplication", "LINK_NAME"));
		htmlC5Query.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
		htmlC5Query.addSelectColumn(new Column("Workflow_Integration_Tasks", "WORKFLOW_ID"));
		htmlC5Query.addSelectColumn(new Column("Workflow_Integration_Tasks", "INTEGRATION_TASK_ID"));

		htmlC5Query.addJoin(new Join("Workflow_Page","Page_Script",new String[] {"WORKFLOW_PAGE_ID"},
				new String[] {"SCRIPT_ID"}, 2));

		htmlC5Query.addJoin(new Join("Workflow_Page","Workflow_Integration_Tasks",new String[] {"FILE_ID"},
				new String[] {"WORKFLOW_ID"},1));

		htmlC5Query.addJoin(new Join("Page_Script","Page_Component",new String[] {"ZCPAGES_ID"},
				new String[] {"PAGE_COMPONENT_ID"}, 2));

		htmlC5Query.addJoin(new Join("Page_Component","Tab_Layout",new String[] {"PAGE_ID"},
				new String[] {"PAGE_ID"},1));

		htmlC5Query.addJoin(new Join("Tab_Layout","WebApplication",new String[] {"LAYOUT_ID"},
				new String[] {"LAYOUT_ID"},1));

		Criteria htmlC4Criteria=ZCCriteria.get(new Column("WebApplication", "STATUS"),
				DataModelConstants.WebApplicationStatus.DELETED.getIntValue(),
				1);
		htmlC4Criteria= htmlC4Criteria.and(ZCCriteria.get(new Column("Workflow_Integration_Tasks", "INTEGRATION_TASK_ID"),oprList.toArray(),8));
		htmlC4Query.setCriteria(htmlC4Criteria);
		DataObject htmlC4DO = per.get(htmlC4Query);
		Iterator page_C4_Rows = htmlC4DO.getRows("Workflow_Page");
		// Holds the WORKFLOW_PAGE_ID of every page the first pass reported. The second query's
		// criteria is built from this list, so it must be complete before that query runs.
		List<String> C4PageIDs = new ArrayList<String>();
		while(page_C4_Rows.hasNext()) {
			Row page_C4_Row =(Row) page_C4_Rows.next();
			Iterator integRefRowItr = htmlC4DO.getRows("Workflow_Integration_Tasks", page_C4_Row);
			// The component row is read before the task loop because its PAGE_ID decides whether
			// the whole page is skipped.
			Row page_comp_Row = htmlC4DO.getRow("Page_Component", page_C4_Row);
			Long PageID =Long.valueOf(page_comp_Row.get("PAGE_ID").toString());
			// A page with PAGE_ID 0 gives no entries here. Its id is never added to C4PageIDs, so
			// the second pass can still pick it up through Page_Script.
			if(PageID==0) {
				continue;
			}
			while(integRefRowItr.hasNext()) {
				Row integRefRow =(Row) integRefRowItr.next();
				JSONObject taskDetails = new JSONObject();
				String integFunctionName = FunctionsConfig.getFunction(Integer.parseInt(integRefRow.get("INTEGRATION_TASK_ID")+"")).getFullName();

				String WFPageID = page_C4_Row.get("WORKFLOW_PAGE_ID").toString();
				C4PageIDs.add(WFPageID);
				Row tab_layout_Row = htmlC4DO.getRow("Tab_Layout",page_comp_Row);
				Row web_app_Row = htmlC4DO.getRow("WebApplication",tab_layout_Row);
				String appName = web_app_Row.get("LINK_NAME").toString();
				String workflowName = page_comp_Row.get("COMPONENT_NAME").toString();
				JSONArray jarray ;
				if(taskList.has(integFunctionName)) {
					jarray = (JSONArray)taskList.getJSONArray(integFunctionName);
				}
				else {
					jarray = new JSONArray();
				}
				taskDetails.put("AppName",appName);
				taskDetails.put("WorkflowName",workflowName);
				taskDetails.put("WorkflowType","Page Workflow");
				Boolean isC5 = ZohoCreatorUtil.isCreator5App(appName);
				if(isC5) {
					// For owner "o", app "a" and component "home", this gives
					// "/appbuilder/o/a/pagebuilder/home/edit". Otherwise it gives
					// "/appbuilder/o/a/page/home/edit".
					String urlc5 = "/appbuilder/"+ownerName+"/"+appName+"/pagebuilder/"+workflowName+"/edit";
					taskDetails.put("URL",urlc5);
				}
				else {
					String urlc4 = "/appbuilder/"+ownerName+"/"+appName+"/page/"+workflowName+"/edit";
					taskDetails.put("URL",urlc4);
				}				
				jarray.put(taskDetails);
				taskList.put(integFunctionName,jarray);			
			}
		}
		// pages already listed above are left out of the second query
		Criteria htmlC5Criteria=ZCCriteria.get(new Column("Workflow_Page", "WORKFLOW_PAGE_ID"),C4PageIDs.toArray(),9);
		// The second pass applies the same app status and task id filters as the first, on top of
		// the exclusion of pages already reported.
		htmlC5Criteria= htmlC5Criteria.and(ZCCriteria.get(new Column("WebApplication", "STATUS"),
				Integer.valueOf(DataModelConstants.WebApplicationStatus.DELETED.getIntValue()),
				1));
		htmlC5Criteria= htmlC5Criteria.and(ZCCriteria.get(new Column("Workflow_Integration_Tasks", "INTEGRATION_TASK_ID"),oprList.toArray(),8));
		htmlC5Query.setCriteria(htmlC5Criteria);
		DataObject htmlC5DO = per.get(htmlC5Query);		
		Iterator wf_page_Rows = htmlC5DO.getRows("Workflow_Page");
		while(wf_page_Rows.hasNext()) {
			Row wf_page_Row = (Row) wf_page_Rows.next();
			Iterator integRefRowItr = htmlC5DO.getRows("Workflow_Integration_Tasks", wf_page_Row);
			// The chain from workflow page through script, component and layout to app is resolved
			// once per page. Every task entry of this page then shares the same app name and
			// workflow name.
			Row page_script_Row = htmlC5DO.getRow("Page_Script",wf_page_Row);
			Row page_comp_Row = htmlC5DO.getRow("Page_Component", page_script_Row);
			Row tab_layout_Row = htmlC5DO.getRow("Tab_Layout",page_comp_Row);
			Row web_app_Row = htmlC5DO.getRow("WebApplication",tab_layout_Row);
			String WFPageID = wf_page_Row.get("WORKFLOW_PAGE_ID").toString();
			String appName = web_app_Row.get("LINK_NAME").toString();
			String workflowName = page_comp_Row.get("COMPONENT_NAME").toString();
			while(integRefRowItr.hasNext()) {
			JSONObject taskDetails = new JSONObject();
			Row integRefRow =(Row) integRefRowItr.next();
			String integFunctionName = FunctionsConfig.getFunction(Integer.parseInt(integRefRow.get("INTEGRATION_TASK_ID")+"")).getFullName();
			JSONArray jarray;
			// The array is reused as in the first pass, so entries under a task name from both
			// passes and from the functions pass end up in one array.
			if(taskList.has(integFunctionName)) {
				jarray = (JSONArray)taskList.getJSONArray(integFunctionName);		
			}
			else {
				jarray = new JSONArray();
			}
			taskDetails.put("AppName",appName);
			taskDetails.put("WorkflowName",workflowName);
			taskDetails.put("WorkflowType","Page Workflow");
			Boolean isC5 = ZohoCreatorUtil.isCreator5App(appName);
			if(isC5) {
				String urlc5 = "/appbuilder/"+ownerName+"/"+appName+"/pagebuilder/"+workflowName+"/edit";
				taskDetails.put("URL",urlc5);
			}
			else {
				String urlc4 = "/appbuilder/"+ownerName+"/"+appName+"/page/"+workflowName+"/edit";
				taskDetails.put("URL",urlc4);
			}				
			jarray.put(taskDetails);
			taskList.put(integFunctionName,jarray);			
			}
		}
		return;
	}
	
}

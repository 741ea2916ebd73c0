package com.zoho.creator.edit.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.workengine.services.config.Function;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

/**
 * Keeps two lazily created caches: appDetails maps an application ID to its link name, and
 * pageCompDetails maps a page component ID to a map with "ComponentName" and "appLinkName". Both
 * stay null until one of the lookup methods below fills them.
 */
public class ReferenceUtil {
	
	private HashMap<Object,Object> appDetails =null;
	private HashMap<Object,Object> pageCompDetails = null;
	
	/**
	 * Loads the one non-deleted application with this ID and records its link name. A later call
	 * for the same ID overwrites the entry, unlike the page component lookup, which keeps the
	 * first one.
	 */
	public void getAppDetailsAsDobjForAppID(Long appID) throws DataAccessException{
		SelectQuery squery = new SelectQueryImpl(new Table("WebApplication"));
		squery.addSelectColumn(new Column("WebApplication","LAYOUT_ID"));
		squery.addSelectColumn(new Column("WebApplication","APPLICATION_ID"));
		squery.addSelectColumn(new Column("WebApplication","LINK_NAME"));
		squery.addSelectColumn(new Column("WebApplication","STATUS"));
		// criteria operators: 0 = equal, 1 = not equal
		Criteria V1Criteria = (ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), appID, 0));
		V1Criteria = V1Criteria.and(ZCCriteria.get(new Column("WebApplication", "STATUS"), Integer.valueOf(DataModelConstants.WebApplicationStatus.DELETED.getIntValue()), 1));
		squery.setCriteria(V1Criteria);
		Persistence per = PopulationUtil.getPersistence();
		DataObject intg_DO = per.get(squery);   
		Row webAppRow =  intg_DO.getRow("WebApplication");       
		Long applicationID = (Long) webAppRow.get("APPLICATION_ID");
		String appLinkName =(String)webAppRow.get("LINK_NAME");
		if(appDetails == null){
			appDetails = new HashMap<Object,Object>();
		}
		appDetails.put(applicationID,appLinkName);
	}
	
	/**
	 * Walks Page_Component to Tab_Layout by PAGE_ID, then to WebApplication by LAYOUT_ID, to find
	 * the application that owns the component. Deleted applications are excluded.
	 */
	public void getAppDetailsAsDobjForPageCompID(Long pageCompID) throws DataAccessException{
		SelectQuery squery = new SelectQueryImpl(new Table("Page_Component"));
		squery.addSelectColumn(new Column("Page_Component","PAGE_COMPONENT_ID"));
		squery.addSelectColumn(new Column("Page_Component","COMPONENT_NAME"));
		squery.addSelectColumn(new Column("Page_Component","PAGE_ID"));
		squery.addSelectColumn(new Column("Tab_Layout","LAYOUT_ID"));
		squery.addSelectColumn(new Column("Tab_Layout","PAGE_ID"));
		squery.addSelectColumn(new Column("WebApplication","LAYOUT_ID"));
		squery.addSelectColumn(new Column("WebApplication","APPLICATION_ID"));
		squery.addSelectColumn(new Column("WebApplication","LINK_NAME"));
		squery.addJoin(new Join(new Table("Page_Component"), new Table("Tab_Layout"), new String[]{"PAGE_ID"}, new String[]{"PAGE_ID"}, 1));
		squery.addJoin(new Join(new Table("Tab_Layout"), new Table("WebApplication"), new String[]{"LAYOUT_ID"}, new String[]{"LAYOUT_ID"}, 1));
		Criteria V1Criteria = (ZCCriteria.get(new Column("Page_Component", "PAGE_COMPONENT_ID"), pageCompID, 0));
		V1Criteria = V1Criteria.and(ZCCriteria.get(new Column("WebApplication", "STATUS"), Integer.valueOf(DataModelConstants.WebApplicationStatus.DELETED.getIntValue()), 1));
		squery.setCriteria(V1Criteria);
		Persistence per = PopulationUtil.getPersistence();
		DataObject intg_DO = per.get(squery);   
		Row pageComponentRow =  intg_DO.getRow("Page_Component");     
		Row webAppRow =  intg_DO.getRow("WebApplication");  
		Long pageComponentID = (Long)pageComponentRow.get("PAGE_COMPONENT_ID");
		String pageComponentName = (String)pageComponentRow.get("COMPONENT_NAME");
		Long applicationID = (Long) webAppRow.get("APPLICATION_ID");
		String appLinkName =(String)webAppRow.get("LINK_NAME");
		if(appDetails == null){
			appDetails = new HashMap<Object,Object>();
		}
		// An application already cached stays as it is; only new IDs are added here.
		if(!appDetails.containsKey(applicationID)){
			appDetails.put(applicationID,appLinkName);
		}
		// The entry for a component is rebuilt on every call, so the latest lookup wins.
		HashMap pageComponentDetails = new HashMap();
		pageComponentDetails.put("ComponentName",pageComponentName);
		pageComponentDetails.put("appLinkName",appLinkName);
		if(pageCompDetails == null){
			pageCompDetails = new HashMap<Object,Object>();
		}
		pageCompDetails.put(pageComponentID,pageComponentDetails);
	}
	
	/**
	 * Each constant pairs a display name, a numeric workflow type code and a page anchor. Display
	 * names repeat (six constants share "On User Input"), and several anchors are empty. Only the
	 * code tells constants apart, so the codes must stay unique.
	 */
	public enum CustomProcessWorkflowType {
		 ONADD_ONLOAD("On Add On Load" ,3,"OnAddOnLoad"),
		 ONADD_ONVALIDATE("On Add On Validate",1,"OnAddOnValidate"),
		 ONADD_ONSUCCESS("On Add On Success",2,"OnAddOnSuccess"),
		 ONEDIT_ONLOAD("On Edit On Load",14,"OnEditOnLoad"),
		 ONEDIT_ONVALIDATE("On Edit On Validate",12,"OnEditOnValidate"),
		 ONEDIT_ONSUCCESS("On Edit On Success",13,"OnEditOnSuccess"),
		 ON_CREATE_EDIT_ONLOAD("On Add or Edit On Load",7,""),
		 ON_CREATE_EDIT_ONVALIDATE("On Add or Edit On Validate",5,""),
		 ON_CREATE_EDIT_ONSUCCESS("On add or Edit On Success",6,""),
		 ONDELETE_ONVALIDATE("On Delete On Validate",15,"OnDeleteOnValidate"),
		 ONDELETE_ONSUCCESS("On Delete On Success",16,"OnDeleteOnSuccess"),
		 ON_CREATE_USER_INPUT("On User Input",31,""),
		 ON_CREATE_EDIT_USER_INPUT("On User Input",11,""),
		 ON_EDIT_USER_INPUT("On User Input", 41, ""),
		 ONUPDATE_FIELD("On Update",10,""),
		 ON_CREATE_ADD_ROW("On Add Row",33,""),
		 ON_CREATE_DELETE_ROW("On Delete Row",34,""),
		 ON_CREATE_EDIT_ADD_ROW("On Add Row",23,""),
		 ON_CREATE_EDIT_DELETE_ROW("On Delete Row",24,""),
		 ON_EDIT_ADD_ROW("On Add Row",43,""),
		 ON_EDIT_DELETE_ROW("On Delete Row",44,""),
		 ON_CREATE_SUBFORM_FIELD_ONUSER_INPUT("On User Input",32,""),
		 ON_CREATE_EDIT_SUBFORM_FIELD_ONUSER_INPUT("On User Input",21,""),
		 ON_EDIT_SUBFORM_FIELD_ONUSER_INPUT("On User Input", 42, ""),
		 CUSTOM_WORKFLOW("On Click",51,"OnClick"),
		 CUSTOM_ACTION_WORKFLOW("On Click",101,""),
		 CUSTOM_ACTION_FUNCTION("custom_action_function",100,""),
		 SCHEDULE("On Load",19,"");

		 private String workflowtTypeName;
		 private Integer workflowType;
		 private String pageAchor;
		 
		 CustomProcessWorkflowType(String workflowtTypeName,Integer workflowType,String pageAchor){
			 this.workflowtTypeName = workflowtTypeName;
			 this.workflowType = workflowType;
			 this.pageAchor = pageAchor;
		 }
		 public String getWorkflowtTypeName(){
			 return this.workflowtTypeName;
		 }
		 public Integer getWorkflowtType(){
			 return this.workflowType;
		 }
		 public String getPageAchor(){
			 return this.pageAchor;
		 }
		 /**
		  * Returns the constant whose code equals workflowType, or null for an unknown code. A
		  * null argument also yields null, because equals(null) is false.
		  */
		 public static CustomProcessWorkflowType getCustomProcessWorkflowType (Integer workflowType){
			for(CustomProcessWorkflowType eachType : CustomProcessWorkflowType.values()){
				if(eachType.getWorkflowtType().equals(workflowType)){
					return eachType;
				}
			}
			return null;
		}
	 }
	
	/**
	 * Groups workflow IDs under service, then function full name. The passed map is changed in
	 * place and also returned. For example, an empty map with service "s", a function named "f"
	 * and wfID "9" becomes {"s": {"f": ["9"]}}. A second call with wfID "9" gives ["9", "9"],
	 * since duplicates are not removed.
	 */
	public Map<String,HashMap<String,List>> setFunctionMap(Map<String,HashMap<String,List>> serviceVsFunction,Function function,String operator,String service,String wfID) throws Exception{
		HashMap<String,List> functionMap = new HashMap<String,List>();
		if(serviceVsFunction.containsKey(service)){
			functionMap = serviceVsFunction.get(service);
		}
		ArrayList<String> array = new ArrayList<String>();
		String functionName = function.getFullName();
		// An existing non-empty list is appended to in place, so it must be an ArrayList for the
		// cast to work. An empty list is replaced by a fresh one.
		if(functionMap.containsKey(functionName) && !functionMap.get(functionName).isEmpty()){
			array = ((ArrayList)functionMap.get(functionName));
		}
		array.add(wfID);
		functionMap.put(functionName,array);
		serviceVsFunction.put(service,functionMap);
		return serviceVsFunction;
	}
	
	
	/**
	 * For every non-deleted application in sharedBy's persistence, reports whether any of its
	 * scripts mention the admin user. The match ignores case. Sources are checked in this order:
	 * function scripts, custom process scripts, email action configs, HTML page scripts, then page
	 * scripts. Each later source is queried only while nothing has been found. Results are keyed
	 * by link name, so two applications with the same link name keep only the last result.
	 */
	public Map<String,Boolean> hasAdminUserDetailsInScripts(Long sharedBy) throws Exception {
		HashMap<String,Boolean> appVsHasAdminUser = new HashMap<String,Boolean>();
		SelectQueryImpl applicationSelectQuery = new SelectQueryImpl(new Table("WebApplication"));
		applicationSelectQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
		applicationSelectQuery.addSelectColumn(new Column("WebApplication", "LINK_NAME"));
		Criteria appCrit = ZCCriteria.get(new Column("WebApplication", "STATUS"), DataModelConstants.WebApplicationStatus.DELETED.getIntValue(), 1);
		applicationSelectQuery.setCriteria(appCrit);
		Persistence persistence = PopulationUtil.getPersistence(sharedBy);
		DataObject appDobj = persistence.get(applicationSelectQuery);
		Iterator appRowItr = appDobj.getRows("WebApplication");
		while (appRowItr.hasNext()) {
			Row appRow = (Row) appRowItr.next();
			Long appID = (Long)appRow.get("APPLICATION_ID");
			String applinkNmae =(String)appRow.get("LINK_NAME");
			Boolean hasAdminUser = false;
			
			SelectQueryImpl functionsSelectQuery = new SelectQueryImpl(new Table("Application_Functions"));
			functionsSelectQuery.addSelectColumn(new Column("Application_Functions", "APPLICATION_ID"));
			functionsSelectQuery.addSelectColumn(new Column("Application_Functions", "FUNCTION_ID"));
			functionsSelectQuery.addSelectColumn(new Column("Custom_Workflow", "FUNCTION_ID"));
			functionsSelectQuery.addSelectColumn(new Column("Custom_Workflow", "FILE_ID"));
			functionsSelectQuery.addSelectColumn(new Column("Workflow_Files", "WORKFLOW_ID"));
			functionsSelectQuery.addSelectColumn(new Column("Workflow_Files", "CONTENT"));
			functionsSelectQuery.addSelectColumn(new Column("Workflow_Files", "FILE_ID"));
			functionsSelectQuery.addJoin(new Join(new Table("Application_Functions"), new Table("Custom_Workflow"), new String[] {"FUNCTION_ID"}, new String[] {"FUNCTION_ID"}, 1));
			functionsSelectQuery.addJoin(new Join(new Table("Custom_Workflow"), new Table("Workflow_Files"), new String[] {"FILE_ID"}, new String[] {"WORKFLOW_ID"}, 1));

			Criteria ct = new Criteria(new Column("Application_Functions", "APPLICATION_ID"), appID, 0);
			functionsSelectQuery.setCriteria(ct);
			DataObject dobj = persistence.get(functionsSelectQuery);
			Iterator functionWorkflowItr = dobj.getRows("Workflow_Files");
			while (functionWorkflowItr.hasNext()) {
				Row workflowRow = (Row) functionWorkflowItr.next();
				String content=(String) workflowRow.get("CONTENT");
				// Lowercasing makes the search case-insensitive. "zoho.adminuser" also matches
				// longer forms such as "zoho.adminuserid".
				if(content != null && (content.toLowerCase()).contains("zoho.adminuser")){
					hasAdminUser = true;
					break;
				}
			}
			if(!hasAdminUser){
				SelectQuery wfQuery = new SelectQueryImpl(new Table("App_Workflows"));
				wfQuery.addSelectColumn(new Column("App_Workflows", "APPLICATION_ID"));
				wfQuery.addSelectColumn(new Column("App_Workflows", "WORKFLOW_ID"));
				wfQuery.addSelectColumn(new Column("App_Workflows", "TYPE"));
				wfQuery.addSelectColumn(new Column("App_Workflow_Groups", "GROUP_ID"));
				wfQuery.addSelectColumn(new Column("App_Workflow_Groups", "WORKFLOW_ID"));
				wfQuery.addSelectColumn(new Column("App_Workflow_Actions", "GROUP_ID"));
				wfQuery.addSelectColumn(new Column("App_Workflow_Actions", "ACTION_ID"));
				wfQuery.addSelectColumn(new Column("App_Workflow_Actions", "CUSTOM_PROCESS_ID"));
				wfQuery.addSelectColumn(new Column("App_Workflow_Actions", "CUSTOM_PROCESS_TYPE"));
				wfQuery.addSelectColumn(new Column("App_Workflow_Actions", "CONFIG"));
				wfQuery.addSelectColumn(new Column("Workflow_Files", "WORKFLOW_ID"));
				wfQuery.addSelectColumn(new Column("Workflow_Files", "CONTENT"));
				wfQuery.addSelectColumn(new Column("Workflow_Files", "FILE_ID"));
				wfQuery.addJoin(new Join(new Table("App_Workflows"), new Table("App_Workflow_Groups"), new String[] {"WORKFLOW_ID"}, new String[] {"WORKFLOW_ID"}, 1));
				wfQuery.addJoin(new Join(new Table("App_Workflow_Groups"), new Table("App_Workflow_Actions"), new String[] {"GROUP_ID"}, new String[] {"GROUP_ID"}, 1));
				wfQuery.addJoin(new Join(new Table("App_Workflow_Actions"), new Table("Workflow_Files"), new String[] {"CUSTOM_PROCESS_ID"}, new String[] {"WORKFLOW_ID"}, 1));
				// custom process actions (type 17) other than custom action functions (100)
				Criteria wfCrit = new Criteria(new Column("App_Workflows", "APPLICATION_ID"), appID, 0);
				wfCrit = wfCrit.and(new Criteria(new Column("App_Workflow_Actions", "TYPE"), Integer.valueOf(17), 0));
				wfCrit = wfCrit.and(new Criteria(new Column("App_Workflow_Actions", "CUSTOM_PROCESS_TYPE"), Integer.valueOf(100), 1));
				wfQuery.setCriteria(wfCrit);
				DataObject wfObj = persistence.get(wfQuery);
				Iterator wfRowItr = wfObj.getRows("Workflow_Files");
				while (wfRowItr.hasNext()) {
					Row workflowRow = (Row) wfRowItr.next();
					String content=(String) workflowRow.get("CONTENT");
					if(content != null && (content.toLowerCase()).contains("zoho.adminuser")){
						hasAdminUser = true;
						break;
					}
				}
				// actions of type 7, whose CONFIG holds the email settings
				Criteria wfCrit1 = new Criteria(new Column("App_Workflows", "APPLICATION_ID"), appID, 0);
				wfCrit1 = wfCrit1.and(new Criteria(new Column("App_Workflow_Actions", "TYPE"), Integer.valueOf(7), 0));
				wfQuery.setCriteria(wfCrit1);
				wfObj = persistence.get(wfQuery);
				wfRowItr = wfObj.getRows("App_Workflow_Actions");
				// The !hasAdminUser test does two jobs. It skips this pass if the custom process
				// scripts already matched. It also stops at the first match, because each
				// iteration assigns hasAdminUser rather than OR-ing it, and a later non-matching
				// action would otherwise reset it to false.
				while (wfRowItr.hasNext() && !hasAdminUser) {
					Row workflowRow = (Row) wfRowItr.next();
					String jsonStr = (String) workflowRow.get("CONFIG");
					// CONFIG must be JSON object text. Otherwise the JSONObject constructor
					// throws, and the whole method fails for every application.
					JSONObject actionJson= new JSONObject(jsonStr);
					// An action with EMAIL but neither FROM nor TO keeps its message in a stored
					// file. The file ID is read from EMAIL and the content is fetched. In every
					// other case the config text itself is searched.
					if(actionJson.has("EMAIL") && !(actionJson.has("FROM") || actionJson.has("TO")))
					{
						Long emailFileId = actionJson.getLong("EMAIL");
						String spaceId = sharedBy.toString();
						SelectQuery scopeSelect = new SelectQueryImpl(new Table("Application_Properties"));
						Criteria scopeCrit = new Criteria(new Column("Application_Properties", "APPLICATION_ID"), appID, 0);
						scopeCrit = scopeCrit.and(new Criteria(new Column("Application_Properties", "PROPERTY"), Integer.valueOf(565), 0));
						scopeSelect.setCriteria(scopeCrit);
						// If the application has a property 565 row, the file is read from the
						// Zoho space. If not, it is read from the owner's ZUID. Either way the
						// sharedBy value set above is replaced.
						Row zfsScopeRow = persistence.get(scopeSelect).getRow("Application_Properties");
						if (zfsScopeRow != null) 
						{
							spaceId = AppCreatorUtil.getZohoSpaceId().toString();
						}
						else
						{
							spaceId = AppCreatorUtil.getOwnerZuid().toString();
						}
						String emailcontent= ZohoCreatorUtil.getZFSFileContent(spaceId,emailFileId);
						// This pass and the one below search for "zoho.adminuserid", which is
						// narrower than the "zoho.adminuser" used by the other sources.
						hasAdminUser = (emailcontent != null && (emailcontent.toLowerCase()).contains("zoho.adminuserid"));
					}
					else
					{
						hasAdminUser = (jsonStr != null && (jsonStr.toLowerCase()).contains("zoho.adminuserid"));
					}
				}
			}
			if(!hasAdminUser){
				SelectQuery htmlQuery=new SelectQueryImpl(new Table("Workflow_Page"));
				htmlQuery.addSelectColumn(new Column("Workflow_Page","FILE_ID"));
				htmlQuery.addSelectColumn(new Column("Workflow_Page","WORKFLOW_PAGE_ID"));
				htmlQuery.addSelectColumn(new Column("WebApplication","APPLICATION_ID"));
				htmlQuery.addSelectColumn(new Column("WebApplication","LAYOUT_ID"));
				htmlQuery.addSelectColumn(new Column("Tab_Layout","LAYOUT_ID"));
				htmlQuery.addSelectColumn(new Column("Tab_Layout","PAGE_ID"));
				htmlQuery.addSelectColumn(new Column("Page_Component","PAGE_ID"));
				htmlQuery.addSelectColumn(new Column("Page_Component","PAGE_COMPONENT_ID"));
				htmlQuery.addSelectColumn(new Column("Workflow_Files", "WORKFLOW_ID"));
				htmlQuery.addSelectColumn(new Column("Workflow_Files", "CONTENT"));
				htmlQuery.addSelectColumn(new Column("Workflow_Files", "FILE_ID"));

				htmlQuery.setCriteria(new Criteria(new Column("WebApplication","APPLICATION_ID"), appID, 0));
				// Here a page component ID doubles as the workflow page ID. This links HTML page
				// components to their script file through Workflow_Page.FILE_ID.
				htmlQuery.addJoin(new Join("Workflow_Page", "Page_Component", new String[]{"WORKFLOW_PAGE_ID"}, new String[]{"PAGE_COMPONENT_ID"}, 1));
				htmlQuery.addJoin(new Join("Page_Component", "Tab_Layout", new String[]{"PAGE_ID"}, new String[]{"PAGE_ID"}, 1));
				htmlQuery.addJoin(new Join("Tab_Layout", "WebApplication", new String[]{"LAYOUT_ID"}, new String[]{"LAYOUT_ID"}, 1));
				htmlQuery.addJoin(new Join("Workflow_Page", "Workflow_Files", new String[]{"FILE_ID"}, new String[] {"WORKFLOW_ID"}, 1));
				DataObject htmlDO = PopulationUtil.getPersistence().get(htmlQuery);
				Iterator wfRowItr = htmlDO.getRows("Workflow_Files");
				while (wfRowItr.hasNext()) {
					Row workflowRow = (Row) wfRowItr.next();
					String content=(String) workflowRow.get("CONTENT");
					if(content != null && (content.toLowerCase()).contains("zoho.adminuser")){
						hasAdminUser = true;
						break;
					}
				}
			}
			if(!hasAdminUser){
				SelectQuery zcPageQuery=new SelectQueryImpl(new Table("WebApplication"));
				zcPageQuery.addSelectColumn(new Column("Workflow_Page","FILE_ID"));
				zcPageQuery.addSelectColumn(new Column("Workflow_Page","WORKFLOW_PAGE_ID"));
				zcPageQuery.addSelectColumn(new Column("WebApplication","APPLICATION_ID"));
				zcPageQuery.addSelectColumn(new Column("WebApplication","LAYOUT_ID"));
				zcPageQuery.addSelectColumn(new Column("Tab_Layout","LAYOUT_ID"));
				zcPageQuery.addSelectColumn(new Column("Tab_Layout","PAGE_ID"));
				zcPageQuery.addSelectColumn(new Column("Page_Component","PAGE_ID"));
				zcPageQuery.addSelectColumn(new Column("Page_Component","PAGE_COMPONENT_ID"));
				zcPageQuery.addSelectColumn(new Column("Page_Script","PAGE_SCRIPT_ID"));
				zcPageQuery.addSelectColumn(new Column("Page_Script","ZCPAGES_ID"));
				zcPageQuery.addSelectColumn(new Column("Page_Script","SCRIPT_ID"));
				zcPageQuery.addSelectColumn(new Column("Workflow_Files", "WORKFLOW_ID"));
				zcPageQuery.addSelectColumn(new Column("Workflow_Files", "CONTENT"));
				zcPageQuery.addSelectColumn(new Column("Workflow_Files", "FILE_ID"));

				zcPageQuery.addJoin(new Join("WebApplication", "Tab_Layout", new String[]{"LAYOUT_ID"}, new String[]{"LAYOUT_ID"}, 1));
				zcPageQuery.addJoin(new Join("Tab_Layout", "Page_Component", new String[]{"PAGE_ID"}, new String[]{"PAGE_ID"}, 1));
				// Page_Script ties a page component (ZCPAGES_ID) to a script (SCRIPT_ID). That
				// script ID is the workflow page ID used to reach the file content.
				zcPageQuery.addJoin(new Join("Page_Component", "Page_Script", new String[]{"PAGE_COMPONENT_ID"}, new String[]{"ZCPAGES_ID"}, 1));
				zcPageQuery.addJoin(new Join("Page_Script", "Workflow_Page", new String[]{"SCRIPT_ID"}, new String[]{"WORKFLOW_PAGE_ID"}, 1));
				zcPageQuery.addJoin(new Join("Workflow_Page", "Workflow_Files", new String[]{"FILE_ID"}, new String[] {"WORKFLOW_ID"}, 1));
				Criteria newPageCri = new Criteria(new Column("WebApplication","APPLICATION_ID"), appID, 0);
				zcPageQuery.setCriteria(newPageCri);
				DataObject zcPageDO = PopulationUtil.getPersistence().get(zcPageQuery);
				Iterator wfRowItr = zcPageDO.getRows("Workflow_Files");
				while (wfRowItr.hasNext()) {
					Row workflowRow = (Row) wfRowItr.next();
					String content=(String) workflowRow.get("CONTENT");
					if(content != null && (content.toLowerCase()).contains("zoho.adminuser")){
						hasAdminUser = true;
						break;
					}
				}
			}
			// Every application gets an entry; false means none of the sources matched.
			appVsHasAdminUser.put(applinkNmae,hasAdminUser);
		}
		return appVsHasAdminUser;
	}
}

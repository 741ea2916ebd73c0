/*
 * Finds what elsewhere in the account refers to an application or its components, and returns the
 * result as a map, a rendered HTML message or JSON for the builder screens. getReferences has
 * getReferenceInstance pick a subclass from the data map, filling in "app" and, on most paths,
 * "isCreator5". It then takes that object's references and returns them raw or renders them with a
 * FreeMarker template in getReferredError. Subclasses share the caller's data map, and the request
 * and resource bundle, which are resolved lazily on first use. The static helpers query
 * related-block references directly and reshape workflow, function, custom API and event pipeline
 * references into the C6 JSON layout.
 */
package com.zoho.creator.edit.references;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflows;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCPage;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.workengine.services.integration.Conversion;

import freemarker.core.Environment;
import freemarker.ext.beans.BeansWrapper;
import freemarker.template.Configuration;
import freemarker.template.Template;
import freemarker.template.TemplateDirectiveBody;
import freemarker.template.TemplateDirectiveModel;
import freemarker.template.TemplateException;
import freemarker.template.TemplateModel;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class ReferencesCheckUtil
{
	/**
	 * Taken from the "req" entry at construction; when absent, getHttpServletRequest falls back to
	 * the current request on first use and keeps it.
	 */
	private HttpServletRequest req=null;
	/**
	 * Replaced by the caller's own map in the constructor, so entries that getReferenceInstance
	 * adds ("app", "isCreator5") are visible here, and getReferences reads "app" back from it.
	 */
	HashMap<String , Object> valuesMap = new HashMap<String , Object>();
	private ResourceBundle resrcBundle = null;
	
	/**
	 * dataMap must be non-null, and its "req" and "resource_bundle" entries, when present, must
	 * have these types or the casts throw ClassCastException.
	 */
	public ReferencesCheckUtil(HashMap<String , Object> dataMap)
	{
		valuesMap = dataMap;
		req = (HttpServletRequest) dataMap.get("req");
		resrcBundle = (ResourceBundle) dataMap.get("resource_bundle");
	}
	
	protected HttpServletRequest getHttpServletRequest(){
		if(req == null){
			req = CreatorIAMUtil.getCurrentRequest();
		}
		return req;
	}
	
	/**
	 * The bundle follows the request's locale. If looking up "MessageResources" throws,
	 * "AppMessageResources" is tried instead, and a failure there propagates to the caller.
	 */
	protected ResourceBundle getResourceBundle(){
		if(resrcBundle == null){
			try{
				resrcBundle= ResourceBundle.getBundle("MessageResources",AppCreatorUtil.getLocale(getHttpServletRequest()));
			}catch (Exception e) {
				resrcBundle= ResourceBundle.getBundle("AppMessageResources",AppCreatorUtil.getLocale(getHttpServletRequest()));
			}
		}
		return resrcBundle;
	}
	
	/**
	 * The application is resolved in the order app, form, view, page, and the first non-null entry
	 * wins. Example: a map holding only "view" gets the view's application stored under "app".
	 * With none of the four, "app" is stored as null.
	 */
	private static ReferencesCheckUtil getReferenceInstance(HashMap<String , Object> dataMap) throws Exception
	{
		ZCApplication app = null;
		if(dataMap.get("app") != null) {
			app = (ZCApplication) dataMap.get("app");
		}
		else if(dataMap.get("form") != null) {
			app = ((ZCForm)dataMap.get("form")).getApplicationMeta();
		}
		else if(dataMap.get("view") != null) {
			app = ((ZCView)dataMap.get("view")).getApplication();
		}
		else if(dataMap.get("page") != null) {
			app = ((ZCPage)dataMap.get("page")).getApplication();
		}
		dataMap.put("app", app);
		// COMMON_RESPONSE short-circuits before the account check, so on this path "isCreator5" is
		// never written to the map.
		if(dataMap.containsKey("reference_template") && (ReferenceConstants.REFERENCE_TEMPLATE_TYPE)dataMap.get("reference_template") == ReferenceConstants.REFERENCE_TEMPLATE_TYPE.COMMON_RESPONSE) {
			return new CommonReferences(dataMap);
		}
		boolean isCreator5 = ZohoCreatorUtil.isAccountCreator5();
		dataMap.put("isCreator5", isCreator5);
		// Creator 5 accounts get C5References only for the C5BUILDER template and CommonReferences
		// for any other template. All other accounts get C4References whatever the template.
		if(isCreator5) {
			if(dataMap.containsKey("reference_template") && (ReferenceConstants.REFERENCE_TEMPLATE_TYPE)dataMap.get("reference_template") == ReferenceConstants.REFERENCE_TEMPLATE_TYPE.C5BUILDER) {
				return new C5References(dataMap);
			}
			return new CommonReferences(dataMap);
		}
		return new C4References(dataMap);
	}
	/**
	 * Method for getting references based on the given map
	 * @param dataMap
	 * Key names:
	 * 1. app - ZCApplication
	 * 2. isCreator5 - true/false
	 * 3. reference_category - ReferenceConstants.References_Category
	 * 4. reference_template - ReferenceConstants.REFERENCE_TEMPLATE_TYPE
	 * 5. resource_bundle - Resource Bundle
	 * 6. isExcludeCurrentApp - true/false
	 * 7. response_type - "map" to get the references as a map
	 */
	@SuppressWarnings("unchecked")
	public static <T> T getReferences(HashMap<String , Object> dataMap) throws Exception
	{
		// The cast to T is unchecked. The caller must expect a String for OldPopulationReferences,
		// whatever CommonReferences returns, a HashMap when response_type is "map", or otherwise a
		// String, else the ClassCastException surfaces at the call site.
		ReferencesCheckUtil obj = ReferencesCheckUtil.getReferenceInstance(dataMap);
		if(obj instanceof OldPopulationReferences){
			return (T) ((OldPopulationReferences)obj).getReferencesAsString();
		}
		HashMap<String , Object> resMap = new HashMap<String , Object>();
		if(obj instanceof C5References){
			resMap = ((C5References)obj).getReferencesAsMap();
		} else if (obj instanceof C4References) {
			resMap = ((C4References)obj).getReferencesAsMap();
		} else{
			return (T) ((CommonReferences)obj).getReferences();
		}
		// Without "map", the C5 or C4 map is rendered to HTML using the application that
		// getReferenceInstance stored back into the shared map.
		if("map".equals(dataMap.get("response_type"))){
			return (T) resMap;
		}
		return (T) ReferencesCheckUtil.getReferredError(resMap, (ZCApplication) obj.valuesMap.get("app"),obj.getHttpServletRequest());
	}

	/**
	 * The directive writes the message looked up for its "key" parameter, then the nested body if
	 * any. A missing key is passed as the text "null" because of String.valueOf.
	 */
	public static TemplateDirectiveModel getFTLTranslator(HttpServletRequest request) {
		return new TemplateDirectiveModel() {
            public void execute(Environment env, Map map, TemplateModel[] modelArr, TemplateDirectiveBody body)
                    throws TemplateException, IOException {
                String name = String.valueOf(map.get("key"));
                Writer out = env.getOut();
                out.write(AppCreatorUtil.getMessage(request, name));
                if (body != null) {
                    body.render(out);
                }
            }
        };
	}
	/**
	 * An empty actionMap returns an empty string without loading any template. Otherwise the map
	 * is exposed to the template as "actionDetail".
	 */
	public static String getReferredError(HashMap actionMap , ZCApplication app, HttpServletRequest reqst) throws Exception
	{
		StringWriter sw = new StringWriter();
		if(!(actionMap.isEmpty()))
		{
			Map<String , Object> values = new HashMap<String, Object>();
			values.put("actionDetail", actionMap);
			Configuration templateConfig = new Configuration();
			// Templates are loaded from the "templates" folder under the Creator configuration
			// directory and read as UTF-8.
			File f = new File(ConfigUtil.getCreatorConfDir() + File.separator + "templates");
			templateConfig.setDirectoryForTemplateLoading(f);
			templateConfig.setDefaultEncoding("UTF-8");
			Template template = null;
			// Creator 5 accounts use c5referenceInfo.ftl, which also gets the user's screen name
			// and the "translate" directive. Other accounts use referenceInfo.ftl without them.
			if(ZohoCreatorUtil.isAccountCreator5())
			{
				values.put("screenNameOfUser", SpaceUtil.getScreenNameFromZid(MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId()));
				// A null reqst falls back to the request of the current thread, so message lookup
				// still has a locale.
				values.put("translate",getFTLTranslator(reqst!=null ?reqst:CreatorIAMUtil.getCurrentRequest()));
				template = templateConfig.getTemplate("c5referenceInfo.ftl");
			}
			else
			{
				template = templateConfig.getTemplate("referenceInfo.ftl"); 
			}
			// Lets the template call static Java methods through "statics".
			values.put("statics", BeansWrapper.getDefaultInstance().getStaticModels());
			template.process(values, sw);
		}
		return sw.getBuffer().toString();
	}

	@Deprecated
	public static void getWorkflowReferences(Long formComponentId,List automationRefList)throws Exception
	{
		getWorkflowReferences(formComponentId, automationRefList, null);
	}

	/**
	 * Appends one map per workflow used by the form component to automationRefList without
	 * clearing it. The workflow name and the optional current element name are HTML-encoded before
	 * storing.
	 */
	@Deprecated
	public static void getWorkflowReferences(Long formComponentId,List automationRefList, String curElemName)throws Exception
	{
		Iterator<App_Workflows> appWorkflowItr = WorkflowUtil.getUsedWorkflows(formComponentId);
		while(appWorkflowItr.hasNext())
		{
			HashMap automationRefMap =  new HashMap();
			App_Workflows workflow  = appWorkflowItr.next();
			automationRefMap.put("FunctionName", IAMEncoder.encodeHTML(workflow.getName()));
			if(curElemName != null){
				automationRefMap.put("current_component_name", IAMEncoder.encodeHTML(curElemName)); 
			}
			automationRefList.add(automationRefMap);
		}
	}
	
	/**
	 * The cast holds because the false flag makes the helper build a List of maps.
	 */
	public static List getC5OtherAppRelatedBlockReferences(Long appID) throws Exception {
		return (List) getOtherAppRelatedBlockReferences(appID, false);
	}

	/**
	 * The cast holds because the true flag makes the helper build a JSONArray.
	 */
	public static JSONArray getC6OtherAppRelatedBlockReferences(Long appID) throws Exception {
		return (JSONArray) getOtherAppRelatedBlockReferences(appID, true);
	}

	/**
	 * Lists related blocks on reports whose form component belongs to a page component of appID.
	 * The flag chooses the output shape: the C6 path yields display-ready JSON with links, the C5
	 * path plain maps.
	 */
	private static Object getOtherAppRelatedBlockReferences(Long appID, Boolean isCreator6) throws Exception {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication app = mmb.getApplication(appID);
		ResourceBundle messageResBundle = ResourceBundle.getBundle("MessageResources");
		ResourceBundle AppMessageResBundle = ResourceBundle.getBundle("AppMessageResources");
		HashMap<String, Object> dataMap =new HashMap<>();
		dataMap.put("app", app);
		dataMap.put("isExcludeCurrentApp", true);
		dataMap.put("resource_bundle", messageResBundle);
		dataMap.put("response_type", "map");
		dataMap.put("reference_category", ReferenceConstants.References_Category.APPDELETION);
		dataMap.put("reference_template", ReferenceConstants.REFERENCE_TEMPLATE_TYPE.C5BUILDER);
		
		// Page_Component and WebApplication are each joined twice, once for the form side and once
		// for the report side. The aliases below keep the two copies distinct in joins, selected
		// columns and criteria.
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Internal_Related_List"));
	
		List<Column> columnList = new ArrayList<>();
		
		// Table aliases
		String formPageComponentTable = "Page_Component_F";
		String reportPageComponentTable = "Page_Component_R";

		String formApplicationTable = "WebApplication_F";
		String reportApplicationTable = "WebApplication_R";

		// The report application's LINK_NAME and APPLICATION_NAME are selected under these aliases
		// so rows can read them by name without clashing with the form application's LINK_NAME.
		String reportApplicationName = "REPORT_APPLICATION_NAME";
		String reportApplicationDisplayName = "REPORT_APPLICATION_DISPLAY_NAME";

		// Select Columns

		columnList.add(new Column(formPageComponentTable, "IS_SYSTEM_COMPONENT"));
		columnList.add(new Column(formPageComponentTable, "APPLICATION_ID"));
		
		columnList.add(new Column(reportPageComponentTable, "APPLICATION_ID"));
		columnList.add(new Column(reportPageComponentTable, "COMPONENT_NAME"));
		columnList.add(new Column(reportPageComponentTable, "DISPLAY_NAME"));
		
		columnList.add(new Column(formApplicationTable, "APPLICATION_ID"));
		columnList.add(new Column(formApplicationTable, "LINK_NAME"));
		
		columnList.add(new Column(reportApplicationTable, "APPLICATION_ID"));
		columnList.add(new Column(reportApplicationTable, "LINK_NAME", reportApplicationName));
		columnList.add(new Column(reportApplicationTable, "APPLICATION_NAME", reportApplicationDisplayName));
		
		columnList.add(new Column("Internal_Related_List", "FORM_COMPONENT_ID"));
		columnList.add(new Column("Internal_Related_List", "RELATED_LIST_ID"));
		
		columnList.add(new Column("Template_Config_Related_List", "VIEW_TEMPLATE_CONFIG_ID"));

		columnList.add(new Column("View_Template_Config", "VIEW_TEMPLATE_CONFIG_ID"));
		columnList.add(new Column("View_Template_Config", "VIEW_DEVICE_CONFIG_ID"));

		columnList.add(new Column("View_Device_Config", "VIEW_DEVICE_CONFIG_ID"));
		columnList.add(new Column("View_Device_Config", "DEVICE_TYPE"));
		columnList.add(new Column("View_Device_Config", "VIEW_ID"));

		columnList.add(new Column("Form_Component", "FORM_COMPONENT_ID"));
		columnList.add(new Column("Form_Component", "FORM_ID"));

		selectQuery.addSelectColumns(columnList);
		
		// Joins	
		selectQuery.addJoin(new Join("Internal_Related_List", "Form_Component", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 2));
		// Form side: the related list's form component leads through FORM_ID to the form's page
		// component and then to its application.
		selectQuery.addJoin(new Join("Form_Component", "Page_Component", new String[]{"FORM_ID"}, new String[]{"PAGE_COMPONENT_ID"}, "Form_Component", formPageComponentTable, 1));
		selectQuery.addJoin(new Join("Page_Component", "WebApplication", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, formPageComponentTable, formApplicationTable, 2));
		
		// Report side: related list, template config, view template config and device config, then
		// VIEW_ID to the report's page component and its application.
		selectQuery.addJoin(new Join("Internal_Related_List", "Template_Config_Related_List", new String[]{"RELATED_LIST_ID"}, new String[]{"RELATED_LIST_ID"}, 2));
		selectQuery.addJoin(new Join("Template_Config_Related_List", "View_Template_Config", new String[]{"VIEW_TEMPLATE_CONFIG_ID"}, new String[]{"VIEW_TEMPLATE_CONFIG_ID"}, 2));
		selectQuery.addJoin(new Join("View_Template_Config", "View_Device_Config", new String[]{"VIEW_DEVICE_CONFIG_ID"}, new String[]{"VIEW_DEVICE_CONFIG_ID"}, 2));
		selectQuery.addJoin(new Join("View_Device_Config", "Page_Component", new String[]{"VIEW_ID"}, new String[]{"PAGE_COMPONENT_ID"}, "View_Device_Config", reportPageComponentTable, 1));
		selectQuery.addJoin(new Join("Page_Component", "WebApplication", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, reportPageComponentTable, reportApplicationTable, 2));

		// Criterias
		Criteria criteria = ZCCriteria.get(new Column(formPageComponentTable, "IS_SYSTEM_COMPONENT"), false, 0);
		criteria = criteria.and(ZCCriteria.get(new Column(formPageComponentTable, "APPLICATION_ID"), new Column(reportPageComponentTable, "APPLICATION_ID"), 1));
		criteria = criteria.and(ZCCriteria.get(new Column(formPageComponentTable, "APPLICATION_ID"), appID, 0));
		
		selectQuery.setCriteria(criteria);
		
		// Fetched once before the loop because every link built below embeds the same screen name.
		String screenNameOfUser = SpaceUtil.getScreenNameFromZid(MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId());

		// Each row becomes one JSON reference whose component name carries the device label.
		// DEVICE_TYPE 1 selects the web label, 2 the mobile label, and any other value the tablet
		// label. Example: report "Orders" on device type 2 with mobile label M becomes "Orders
		// (M)".
		if(isCreator6) {
			JSONArray resultArray = new JSONArray();
			try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
				while (dataSet.next()) {
					String reportAppLinkName = (String) dataSet.getValue(reportApplicationName);
					String reportLinkName = (String) dataSet.getValue("COMPONENT_NAME");
					String reportDisplayName = (String) dataSet.getValue("DISPLAY_NAME");;
					Integer deviceType = (Integer) dataSet.getValue("DEVICE_TYPE");
					if(deviceType == 1) {
						String deviceTypeText = PopulationUtil.getMessage(messageResBundle,"zc.dem.customization.web",null);
						reportDisplayName =  reportDisplayName + " ("+deviceTypeText+")";
					}else if(deviceType == 2) {
						String deviceTypeText = PopulationUtil.getMessage(messageResBundle,"zc.dem.customization.mobile",null);
						reportDisplayName = reportDisplayName + " ("+deviceTypeText+")";
					}else {
						String deviceTypeText = PopulationUtil.getMessage(messageResBundle,"zc.dem.customization.tablet",null);
						reportDisplayName = reportDisplayName + " ("+deviceTypeText+")";
					}
					String reportAppDisplayName = (String) dataSet.getValue(reportApplicationDisplayName);

					JSONObject newRefObj = new JSONObject();
					newRefObj.put("referenceType", PopulationUtil.getMessage(AppMessageResBundle,"zc.detailview.relatedblock",null));
					newRefObj.put("ReferredAppDisplayName", reportAppDisplayName);
					newRefObj.put("ReferredAppLinkName", reportAppLinkName);
					newRefObj.put("ReferredAppType", "Production");
					newRefObj.put("ComponentName", reportDisplayName);
					// Points to the report's edit page in the report's own application, built from
					// its application link name and report link name.
					newRefObj.put("ViewLink", "/appbuilder/"+screenNameOfUser+"/"+reportAppLinkName+"/report/"+reportLinkName+"/edit");
					resultArray.put(newRefObj);
				}
			}
			return resultArray;
		}else {
			// Each row becomes a plain map. app_id is appID turned into a string, and the
			// component type is fixed to VIEW.
			List<Map> resultList = new ArrayList<>();
			try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
				while (dataSet.next()) {
					String reportAppLinkName = (String) dataSet.getValue(reportApplicationName);
					String reportLinkName = (String) dataSet.getValue("COMPONENT_NAME");

					Map<String, Object> refMap = new HashMap<>();
					refMap.put("reference_type", "related_block_reference");
					
					refMap.put("related_report_link_name", IAMEncoder.encodeHTML(reportAppLinkName));
					refMap.put("app_link_name", reportAppLinkName);	
					refMap.put("app_id", ""+appID);
					refMap.put("CreatorComponentType", PackageConstants.CreatorComponentType.VIEW);
					refMap.put("report_link_name", reportLinkName);
					resultList.add(refMap);
				}
			}
			return resultList;
		}
	}
	
	/**
	 * Builds a C5BUILDER, "map" request so getReferences hands back the raw reference map instead
	 * of rendered HTML, then reshapes every element of its "Workflow" list. With no "Workflow" key
	 * the result is an empty array.
	 */
	public static JSONArray getWorkflowAndFunctionReferencesForC6(Long appID) throws Exception {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication app = mmb.getApplication(appID);
		ResourceBundle resourceBundle = ResourceBundle.getBundle("MessageResources");
		HashMap<String, Object> dataMap =new HashMap<>();
		dataMap.put("app", app);
		dataMap.put("isExcludeCurrentApp", true);
		dataMap.put("resource_bundle", resourceBundle);
		dataMap.put("response_type", "map");
		dataMap.put("reference_category", ReferenceConstants.References_Category.APPDELETION);
		dataMap.put("reference_template", ReferenceConstants.REFERENCE_TEMPLATE_TYPE.C5BUILDER);
		JSONObject respObj = Conversion.convertMapToJSON((Map) getReferences(dataMap));
		JSONArray wfResultArray = new JSONArray();
		if(respObj.has("Workflow")) {
			JSONArray wfArray = (JSONArray)respObj.get("Workflow");
			for (int i=0;i<wfArray.length();i++) {
				JSONObject workflowObj = Conversion.convertMapToJSON((Map)wfArray.get(i));
				getFormatedC6ApiResponseJson(workflowObj, wfResultArray);
			}
			return wfResultArray;
		}
		return wfResultArray;
	}
		/**
		 * Converts the workflow, function, custom API and event pipeline references in respObj
		 * into the C6 reference format and adds them to workflowRef.
		 */
		private static void getFormatedC6ApiResponseJson(JSONObject respObj,JSONArray workflowRef) throws Exception{
			// Within respObj only the first element of the "Workflow" array is read. Its keys are
			// workflow types, each mapping reference ids to reference details, and every reference
			// becomes one entry in workflowRef.
			String screenNameOfUser = SpaceUtil.getScreenNameFromZid(MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId());
			if(respObj.has("Workflow")) {
				JSONObject workflowObj = (JSONObject)respObj.getJSONArray("Workflow").get(0);
				Iterator workflowKeys = workflowObj.keys();
				while(workflowKeys.hasNext()) {
					String wfType = (String)workflowKeys.next();
					JSONObject reference = (JSONObject) workflowObj.get(wfType);
					Iterator<String> keys = reference.keys();
				    while(keys.hasNext()) {
				        String refId = keys.next();
				        JSONObject oldRefObj = (JSONObject) reference.getJSONObject(refId);
				        JSONObject newRefObj = new JSONObject();
				        newRefObj.put("referenceType", wfType);
				        newRefObj.put("referencesToBeRemoved", respObj.get("currentFunctionName"));
				        newRefObj.put("ReferredAppDisplayName", oldRefObj.get("app_display_name"));
				        newRefObj.put("ReferredAppLinkName", oldRefObj.get("app_link_name"));
				        newRefObj.put("ReferredAppType", "Production");
				        String viewLink = "";
				        // Functions in the "Default" namespace link by function name alone. Others
				        // are prefixed with the namespace, e.g. namespace "billing" and function
				        // "calc" give ".../customFunction/billing.calc/edit".
				        if ("function_workflow".equals(wfType)){
				        	String nameSpace = (String)oldRefObj.get("function_name_space");
				        	newRefObj.put("nameSpace",oldRefObj.get("function_name_space"));
					        if ("Default".equals(nameSpace)) {
					        	viewLink = "/appbuilder/"+screenNameOfUser+"/"+oldRefObj.get("app_link_name")+"/customFunction/"+oldRefObj.get("function_name")+"/edit";
					        }else {
					        	viewLink = "/appbuilder/"+screenNameOfUser+"/"+oldRefObj.get("app_link_name")+"/customFunction/"+nameSpace+"."+oldRefObj.get("function_name")+"/edit";
					        }
							newRefObj.put("ComponentName",oldRefObj.get("function_name"));
					        newRefObj.put("ViewLink",viewLink);
				        }else {
				        	// Every non-function type links to the workflow builder and also
				        	// carries the workflow's enabled flag and workflow type.
				        	viewLink = "/appbuilder/"+screenNameOfUser+"/"+oldRefObj.get("app_link_name")+"/workflowbuilder/"+oldRefObj.get("workflow_link_name")+"/edit";
				        	newRefObj.put("ComponentName",oldRefObj.get("workflow_display_name"));
				        	newRefObj.put("isEnabled", oldRefObj.get("workflow_enabled"));
				        	newRefObj.put("wfType", oldRefObj.get("workflow_type"));
				        	newRefObj.put("ViewLink",viewLink);
				        }
						workflowRef.put(newRefObj);
				    }
				}
			}
			// Custom API entries link to the admin dashboard's custom API page by link name.
			if (respObj.has("CustomAPI")) {
				JSONArray customApis = respObj.getJSONArray("CustomAPI");
				for(Object obj : customApis) {
					JSONObject customApi = (JSONObject)obj;
					JSONObject newRefObj = new JSONObject();
					newRefObj.put("referenceType", "CustomAPI");
					newRefObj.put("ViewLink","/userhome/"+screenNameOfUser+"/admindashboard#/microservices/customapi/"+customApi.get("link_name"));
					
					newRefObj.put("referencesToBeRemoved", respObj.get("currentFunctionName"));
					newRefObj.put("customApiDsplayName", customApi.get("display_name"));
					workflowRef.put(newRefObj);
				}
			}
			
			// Event pipeline entries link to the admin dashboard's event pipeline page by link
			// name.
			if (respObj.has("EventPipeline")) {
				JSONArray taskQueues = respObj.getJSONArray("EventPipeline");
				for(Object obj : taskQueues) {
					JSONObject taskQueue = (JSONObject)obj;
					JSONObject newRefObj = new JSONObject();
					newRefObj.put("referenceType", "EventPipeline");
					newRefObj.put("ViewLink","/userhome/"+screenNameOfUser+"/admindashboard#/microservices/eventpipeline/"+taskQueue.get("link_name"));
					
					newRefObj.put("referencesToBeRemoved", respObj.get("currentFunctionName"));
					newRefObj.put("eventPipelineDisplayName", taskQueue.get("display_name"));
					workflowRef.put(newRefObj);
				}
			}
		}
		
		/**
		 * Entries of type CustomAPI or EventPipeline go to microServicesArray and every other type
		 * goes to functionArray, in input order. Both output arrays are appended to, not cleared,
		 * and every element must be a JSON object or getJSONObject throws.
		 */
		public static void splitCombinedArrayToWorkflowAndMicroservice(JSONArray combinedArray,JSONArray functionArray,JSONArray microServicesArray) {
			for (int i = 0; i < combinedArray.length(); i++) {
				JSONObject obj = (JSONObject)combinedArray.getJSONObject(i);
				Object refType = obj.get("referenceType");
				if ("CustomAPI".equals(refType) || "EventPipeline".equals(refType)) {
					microServicesArray.put(obj);
				}else {
					functionArray.put(obj);
				}
			}
	}
}

/*
 * Gathers the references to an application, form, view or page and returns them as a string, a map
 * or a JSON array, depending on the account and the caller's options. A static factory picks a
 * concrete subclass from the caller's data map, then dispatches on that subclass's type to get its
 * output. C4 and C5 results can be rendered to text through a FreeMarker template. The instance
 * and the factory share one data map: the factory writes the resolved "app" (and "isCreator5" on
 * most paths) into it before building the instance, and the instance reads from the same map.
 * Helpers flatten workflow, function and microservice references into flat JSON objects with
 * builder links.
 */
package com.zoho.creator.edit.references;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflows;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCPage;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;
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
	 * Request from the data map, or null until getHttpServletRequest resolves it and keeps the
	 * result.
	 */
	private HttpServletRequest req = null;
	/**
	 * The constructor replaces this empty map with the caller's own map, so anything written here
	 * is also visible to the caller; getReferences reads "app" back from it.
	 */
	HashMap<String,Object> valuesMap = new HashMap<String,Object>();
	
	private ResourceBundle resrcBundle = null;
	
	/**
	 * "req" and "resource_bundle" may be absent; the getters below fill them lazily on first use.
	 */
	public ReferencesCheckUtil(HashMap<String,Object> dataMap)
	{
		valuesMap = dataMap;
		req = (HttpServletRequest) dataMap.get("req");
		resrcBundle  = (ResourceBundle) dataMap.get("resource_bundle");
		
	}
	
	protected HttpServletRequest getHttpServletRequest() 
	{
		if(req == null) 
		{
			req = CreatorIAMUtil.getCurrentRequest();
		}
		return req;
	}

	/**
	 * Returns the cached bundle, or loads one for the request's locale on first call.
	 */
	protected ResourceBundle getResourceBundle() 
	{
		if(resrcBundle == null) 
		{
			try 
			{
				resrcBundle = ResourceBundle.getBundle("MessageResources", com.adventnet.appcreator.util.AppCreatorUtil.getLocale(getHttpServletRequest()));
			}
			catch(Exception e) 
			{
				// Reached when loading MessageResources throws, for example a missing bundle; the
				// same locale is used with the fallback bundle.
				resrcBundle = ResourceBundle.getBundle("AppMessageResources", com.adventnet.appcreator.util.AppCreatorUtil.getLocale(getHttpServletRequest()));
			}
		}
		return resrcBundle;
	}
	
	/**
	 * The app comes from the first non-null of "app", "form", "view" and "page", and is written
	 * back even when it is null. COMMON_RESPONSE wins before the Creator5 check, so "isCreator5"
	 * is not stored on that path. Otherwise Creator5 accounts get C5References only for C5BUILDER,
	 * else CommonReferences; other accounts get C4References for the new population, else
	 * OldPopulationReferences.
	 */
	private static ReferencesCheckUtil getReferenceInstance(HashMap<String,Object> dataMap) throws Exception 
	{
		ZCApplication app = null;
		if(dataMap.get("app") != null) 
		{
			app = (ZCApplication) dataMap.get("app");
		}
		else if(dataMap.get("form")!=null)
		{
			app = ((ZCForm) dataMap.get("form")).getApplicationMeta();
		}
		else if(dataMap.get("view")!= null) 
		{
			app = ((ZCView) dataMap.get("view")).getApplication();
		}
		else if(dataMap.get("page")!= null) 
		{
			app = ((ZCPage) dataMap.get("page")).getApplication();
		}
		
		dataMap.put("app", app);
		if(dataMap.containsKey("reference_template") && (ReferenceConstants.REFERENCE_TEMPLATE_TYPE)dataMap.get("reference_template") == ReferenceConstants.REFERENCE_TEMPLATE_TYPE.COMMON_RESPONSE) 
		{
			return new CommonReferences(dataMap);
		}	
		boolean isCreator5 = ZohoCreatorUtil.isAccountCreator5();
		dataMap.put("isCreator5", isCreator5);
		if(isCreator5) 
		{
			if(dataMap.containsKey("reference_template") && (ReferenceConstants.REFERENCE_TEMPLATE_TYPE)dataMap.get("reference_template") == ReferenceConstants.REFERENCE_TEMPLATE_TYPE.C5BUILDER) 
			{
				
				return new C5References(dataMap);
			}
			else 
			{
				return new CommonReferences(dataMap);
			}
		}
		else 
		{
			if(BusinessUtil.isNewPopulation())
			{
				return new C4References(dataMap);
			}
			else 
			{
				return new OldPopulationReferences(dataMap);
			}
		}
	}
	
	/**
	 * The return type depends on the subclass chosen: a string for the old population, whatever
	 * CommonReferences returns, or for C4 and C5 either the raw map or that map rendered as text.
	 * The cast to T is unchecked, so the caller must expect the matching type.
	 */
	public static <T> T getReferences(HashMap<String,Object> dataMap) throws Exception
	{
		ReferencesCheckUtil obj = getReferenceInstance(dataMap);
		
		if(obj instanceof OldPopulationReferences)
		{
			return (T) ((OldPopulationReferences)obj).getReferencesAsString();
		}
		else 
		{
			//map output
			HashMap<String,Object> resMap = new HashMap<String,Object>();
			if(obj instanceof C5References) 
			{
				resMap = ((C5References)obj).getReferencesAsMap();	
			}
			else if(obj instanceof C4References) 
			{
				resMap = ((C4References)obj).getReferencesAsMap();
			}
			else 
			{
				return (T) ((CommonReferences)obj).getReferences();
			}
			
			// The raw map is returned only when the caller asks for "map" and the account is in
			// the new population; in every other case the map is rendered through the template.
			if("map".equals(dataMap.get("response_type")) && com.adventnet.appcreator.util.BusinessUtil.isNewPopulation())
			{
				return (T) resMap;
			}
			return (T) getReferredError(resMap,(ZCApplication)obj.valuesMap.get("app") ,obj.getHttpServletRequest());
		}
	}
	/**
	 * Builds the directive that templates call as "translate": it writes the localized message for
	 * its "key" parameter, then renders any nested body after it.
	 */
	public static TemplateDirectiveModel getFTLTranslator(HttpServletRequest request)
    {
        return new TemplateDirectiveModel() {
            public void execute(Environment env, Map map, TemplateModel[] modelArr, TemplateDirectiveBody body) throws TemplateException, IOException 
            {
                String key = String.valueOf(map.get("key"));
                Writer out = env.getOut();
                String message = AppCreatorUtil.getMessage(request ,key);
                out.write(message);
                if (body != null) 
                {
                    body.render(out);
                }
            }
        };
    }
	
	/**
	 * Returns an empty string without loading a template when the map is empty. Templates are
	 * loaded from the "templates" folder under the Creator conf directory. Creator5 accounts use
	 * c5referenceInfo.ftl, which also receives the user's screen name and the translate directive;
	 * other accounts use referenceInfo.ftl.
	 */
	public static String getReferredError(HashMap actionMap,ZCApplication app,HttpServletRequest reqst) throws Exception
	{        
        StringWriter sw=new StringWriter();
        

        if(!actionMap.isEmpty())
        {
             Map<String, Object> values = new HashMap<String, Object>();
             values.put("actionDetail", actionMap);

             
             Configuration templateConfig = new Configuration();
             File f = new File(ConfigUtil.getCreatorConfDir()+File.separator+"templates");
             templateConfig.setDirectoryForTemplateLoading(f);
             templateConfig.setDefaultEncoding("UTF-8");
             Template template = null;
             if (ZohoCreatorUtil.isAccountCreator5()) 
             {
            	 values.put("screenNameOfUser", SpaceUtil.getScreenNameFromZid(MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId()));
            	 if(reqst != null) 
            	 {
            		 values.put("translate",getFTLTranslator(reqst));
            	 }
            	 else 
            	 {
            		 // With no request passed in, the translator uses the request bound to the
            		 // current thread.
            		 values.put("translate",getFTLTranslator(CreatorIAMUtil.getCurrentRequest()));
            	 }
            	 template = templateConfig.getTemplate("c5referenceInfo.ftl");
            	 
             }
             else 
             {
            	template = templateConfig.getTemplate("referenceInfo.ftl");
             }
             
             // Exposes static class members to the template through the default BeansWrapper.
             values.put("statics", BeansWrapper.getDefaultInstance().getStaticModels());
             template.process(values, sw);
        }
        return sw.getBuffer().toString();
    }
	
	@Deprecated
	public static void getWorkflowReferences(Long formComponentId ,List automationRefList)throws Exception
	{
		getWorkflowReferences(formComponentId, automationRefList, null);
	}
	
	/**
	 * Appends one map to the caller's list for each workflow that uses the form component, holding
	 * the HTML-encoded workflow name. The current component name is added only when it is
	 * non-null.
	 */
	@Deprecated
	public static void getWorkflowReferences(Long formComponentId ,List automationRefList,String curElemName)throws Exception
	{
		Iterator<App_Workflows> appWorkflowItr = WorkflowUtil.getUsedWorkflows(formComponentId);
		while(appWorkflowItr.hasNext())
		{
			HashMap automationRefMap = new HashMap();
			App_Workflows workflow =  (App_Workflows)appWorkflowItr.next();
			automationRefMap.put("FunctionName",IAMEncoder.encodeHTML(workflow.getName()));
			if(curElemName != null)
			{
				automationRefMap.put("current_component_name",IAMEncoder.encodeHTML(curElemName));
			}
			automationRefList.add(automationRefMap);
		}
	}

	/**
	 * Requests the app-deletion references for the app in the C5 builder form, excludes the app
	 * itself, and asks for a map response. Each entry of the "Workflow" list is flattened into one
	 * shared array; when there is no "Workflow" key, the array is returned empty.
	 */
	public static JSONArray getWorkflowAndFunctionReferencesForC6(Long appID) throws Exception{
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication app = mmb.getApplication(appID);
		ResourceBundle resourceBundle = ResourceBundle.getBundle("MessageResources");
		HashMap<String,Object> dataMap = new HashMap<String,Object>();
		dataMap.put("app", app);
		dataMap.put("isExcludeCurrentApp", true);
		dataMap.put("resource_bundle", resourceBundle);
		dataMap.put("response_type", "map");
		dataMap.put("reference_category", ReferenceConstants.References_Category.APPDELETION);
		dataMap.put("reference_template", ReferenceConstants.REFERENCE_TEMPLATE_TYPE.C5BUILDER);
		Map respMap = (Map<String,Object>)getReferences(dataMap);
		JSONObject respObj = Conversion.convertMapToJSON(respMap);
			JSONArray wfResultArray = new JSONArray();
			if(respObj.has("Workflow"))
			{
				JSONArray wfArray = (JSONArray)respObj.get("Workflow");
				for(int i=0; i<wfArray.length();i++)
				{
					JSONObject workflowObj = Conversion.convertMapToJSON((Map)wfArray.get(i));
				    getFormatedC6ApiResponseJson(workflowObj, wfResultArray);
				}
				return wfResultArray;
			}
		return wfResultArray;
	}

	/**
	 * Expects the first element of respObj's own "Workflow" array to map each workflow type to an
	 * object keyed by reference id. Each reference becomes one flat object carrying
	 * "currentFunctionName" as referencesToBeRemoved. The screen name is looked up once per call
	 * and reused for every link.
	 */
	private static void getFormatedC6ApiResponseJson(JSONObject respObj, JSONArray workflowRef) throws Exception{
		String screenNameOfUser = SpaceUtil.getScreenNameFromZid(MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId());
		if(respObj.has("Workflow")) {
			JSONObject workflowObj = (JSONObject) respObj.getJSONArray("Workflow").get(0);
			Iterator workflowKeys = workflowObj.keys();
			while (workflowKeys.hasNext()) {
				String wfType = (String) workflowKeys.next();
				JSONObject reference = (JSONObject) workflowObj.get(wfType);

				Iterator<String> keys = reference.keys();
				while( keys.hasNext() ){
					String refId = keys.next();
					JSONObject oldRefObj = reference.getJSONObject(refId);
					JSONObject newRefObj = new JSONObject();
					newRefObj.put("referenceType",wfType);
					newRefObj.put("referencesToBeRemoved",respObj.get("currentFunctionName"));
					newRefObj.put("ReferredAppDisplayName",oldRefObj.get("app_display_name"));
					newRefObj.put("ReferredAppLinkName", oldRefObj.get("app_link_name"));
					// The referred app type is written as the fixed value "Production" for every
					// workflow reference.
					newRefObj.put("ReferredAppType","Production");
					String viewLink = "";
					if("function_workflow".equals(wfType)){
						String nameSpace =(String) oldRefObj.get("function_name_space");
						newRefObj.put("nameSpace",oldRefObj.get("function_name_space"));
						// The "Default" namespace is left out of the path: function f in app a
						// gives /appbuilder/<screen>/a/customFunction/f/edit, while namespace ns
						// gives .../customFunction/ns.f/edit.
						if("Default".equals(nameSpace)){
							viewLink = "/appbuilder/"+screenNameOfUser+"/"+oldRefObj.get("app_link_name")+"/customFunction/"+oldRefObj.get("function_name")+"/edit";
						}else{
							viewLink = "/appbuilder/"+screenNameOfUser+"/"+oldRefObj.get("app_link_name")+"/customFunction/"+nameSpace+"."+oldRefObj.get("function_name")+"/edit";
						}
						newRefObj.put("ComponentName",oldRefObj.get("function_name"));
						newRefObj.put("ViewLink",viewLink);
					}else{
						// All other workflow types link to the workflow builder by the workflow's
						// link name and also carry its enabled flag and type.
						viewLink = "/appbuilder/"+screenNameOfUser+"/"+oldRefObj.get("app_link_name")+"/workflowbuilder/"+oldRefObj.get("workflow_link_name")+"/edit";
						newRefObj.put("ComponentName",oldRefObj.get("workflow_display_name"));
						newRefObj.put("isEnabled",oldRefObj.get("workflow_enabled"));
						newRefObj.put("wfType",oldRefObj.get("workflow_type"));
						newRefObj.put("ViewLink",viewLink);
					}
					workflowRef.put(newRefObj);

				}
			}
		}
		// Custom API and event pipeline references link to the admin dashboard's microservices
		// pages by their link names.
		if(respObj.has("CustomAPI")){
			JSONArray customApis =  respObj.getJSONArray("CustomAPI");
			for(Object obj: customApis){
				JSONObject customApi = (JSONObject) obj;
				JSONObject newRefObj = new JSONObject();
				newRefObj.put("referenceType","CustomAPI");
				newRefObj.put("ViewLink","/userhome/"+screenNameOfUser+"/admindashboard#/microservices/customapi/"+customApi.get("link_name"));
				newRefObj.put("referencesToBeRemoved",respObj.get("currentFunctionName"));
				newRefObj.put("customApiDsplayName",customApi.get("display_name"));
				workflowRef.put(newRefObj);
			}
		}
		if(respObj.has("EventPipeline")){
			JSONArray taskQueues =  respObj.getJSONArray("EventPipeline");
			for(Object obj: taskQueues){
				JSONObject taskQueue = (JSONObject) obj;
				JSONObject newRefObj = new JSONObject();
				newRefObj.put("referenceType","EventPipeline");
				newRefObj.put("ViewLink","/userhome/"+screenNameOfUser+"/admindashboard#/microservices/eventpipeline/"+taskQueue.get("link_name"));
				newRefObj.put("referencesToBeRemoved",respObj.get("currentFunctionName"));
				newRefObj.put("eventPipelineDisplayName",taskQueue.get("display_name"));
				workflowRef.put(newRefObj);
			}
		}
	}

	/**
	 * Appends entries without clearing either target array. Only the "CustomAPI" and
	 * "EventPipeline" types go to the microservices array; every other type, including all
	 * workflow types, goes to the function array.
	 */
	public static void splitCombinedArrayToWorkflowAndMicroservice(JSONArray combinedArray, JSONArray functionArray, JSONArray microServicesArray) {
		for (int i = 0; i < combinedArray.length(); i++) {
			JSONObject obj = combinedArray.getJSONObject(i);
			Object refType = obj.get("referenceType");
			if ("CustomAPI".equals(refType) || "EventPipeline".equals(refType)) {
				microServicesArray.put(obj);
			} else {
				functionArray.put(obj);
			}
		}
	}
}

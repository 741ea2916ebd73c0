/*
 * Finds what still refers to a component before a change to it, such as a field type change or the
 * deletion of a field, form, report, page, function, app, blueprint stage or transition.
 * getReferences calls getReferenceInstance, which resolves the application from the caller's data
 * map, stores it and an isCreator5 flag back into that map, and picks one of three subclasses. It
 * then returns either the raw map from getReferencesAsMap or the HTML that getReferredError
 * renders from it with a FreeMarker template. getReferencesAsMap dispatches on the References
 * value in the map to abstract hooks the subclasses implement. Static helpers list the workflows
 * that use a form and flatten app-deletion workflow references into a JSON array for the C6 API.
 */
package com.zoho.creator.edit.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.creator.deluge.integration.Conversion;
import com.zoho.creator.entitymodel.appcreator.App_Workflows;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCPage;
import com.zoho.creator.metaobject.ZCView;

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

/**
 * Base for the reference checkers; instances come from getReferenceInstance, and all per-call
 * input travels in the shared data map.
 */
public abstract class ReferencesCheckUtil 
{
	/**
	 * Section names used as keys or labels in the reference maps that the subclasses build and the
	 * templates read.
	 */
	public static final String WORKFLOW 			 	  = "Workflow";
	public static final String BLUEPRINTSTAGE		 	  = "BlueprintStage";
	public static final String AUTOMATION          	  	  = "Automation";
	public static final String FILTERS 	   				  = "Filters";
	public static final String FORMSANDFIELDS			  = "FormsAndFields";
	public static final String REPORTSANDPAGES			  = "ReportsAndPages";
	public static final String APPROVALPROCESS	 		  = "ApprovalProcess";
	
	/**
	 * Display labels for the kinds of component a reference can point at.
	 */
	public static final String APPLICATION				  = "Application";
	public static final String STAGENAME 	       		  = "Stage Name";
	public static final String FORM	 					  = "Form";
	public static final String FORMS	  			   	  = "Forms";
	public static final String FIELDS		              = "Fields";
	public static final String REPORT		        	  = "Report";
	public static final String REPORTS     			 	  = "Reports";
	public static final String RECORDTEMPLATE 	   		  = "Record Template";
	public static final String PAGE 			          = "Page";
	public static final String PAGES 					  = "Pages";
	
	public static final String FORMULA 					  = "Formula";
	public static final String ZIA                        = "Zia";
	
	public static final String SETFILTER				  = "SetFilter";
	public static final String NEXTURLREF 				  = "nextUrlRef";
	public static final String SAVEDREPORTS 			  = "SavedViewCriteria";
	public static final String PERSONALIZEDREPORTS 		  = "PERSONALIZED REPORTS";
	
	public static final String RELATEDBLOCK     		  = "relatedBlock";
	public static final String REFERENCED_TO_REMOVED   	  = "References to be removed";
	public static final String CURRENT_FUNCTION_NAME 	  = "currentFunctionName";
	public static final String MESSAGE         	           = "msg";
	public static final String VALUES                      = "values";
	public static final String EMAIL                       = "email";
	
	public static final String COMPNAME        	           = "compName";
	public static final String CURFIELDPATH    	           = "curFieldPath";	
	public static final String GROUP        	           = "group";
	public static final String SORT                        = "sort";
	/**
	 * REFERENCETYPE and REFERENCE_TYPE hold the same string, so either constant reads or writes
	 * the same map or JSON entry.
	 */
	public static final String REFERENCETYPE               = "referenceType";
	
	public static final String ISOLDLOOKUP                 = "isOldLookup";
	public static final String LOOKUPREFERENCE             = "lookupRef";
	public static final String LOOKUPFILTER                = "lookupFilter";
	
	public static final String NEXTURL                     = "nextUrl";
	
	
	public static final String TAGNAME                       = "tagName";
	
	public static final String ACTIONS                       = "actions";
	public static final String BUTTONS                       = "buttons";
	public static final String CURELEMNAME                   = "curElemName";
	public static final String LINKEDVIEWS                   = "linkedViews";
	/**
	 * Three spellings of the linked-views label are kept as separate constants, because each one
	 * is a distinct map key.
	 */
	public static final String LINKEDVIEWS1                  = "LinkedViews";
	public static final String LINKEDVIEWS2                  = "Linked Views";
	public static final String CUSTOMSORTING                 = "customSorting";
	public static final String KANBANCUSTOMSORTING           = "kanbanCustomSorting";
	public static final String KANBANMANUALFILTER            = "kanbanManualFilter";
	public static final String RELATEDVIEWLINKNAME           = "relatedViewLinkName";
	public static final String HTMLPAGES                     = "HTMLPages";
	public static final String REPORTREF                     = "ReportRef";
	public static final String REPORTREF1                    = "reportRef"; 
	public static final String FORMULAREF                    = "formulaRef";
	public static final String ZIAREF                        = "ziaRef";
	public static final String SUBFORMSORTINGREF             = "subFormSortingRef";
	public static final String PAGECOMPREF                   = "pageCompRef";
	public static final String SAVEDVIEWCRITERIA             = "savedViewCriRef";
	public static final String FIELDREF                      = "fieldRef";
	public static final String FORMFIELDREF                  = "formFieldRef";
	public static final String OLDFUNCTIONREF                = "oldFunctionRef";
	public static final String FUNCTIONREF                   = "functionRef";
	public static final String HTMLSNIPPETREF 				 = "htmlSnippetRef";
	public static final String WIDGETREF 				 	 = "widgets";
	public static final String PRESETREF 				 	 = "presets";
	public static final String VIEWLINK               		 = "ViewLink";
	
	/**
	 * Keys of the flattened reference objects that getFormatedC6ApiResponseJson writes into the C6
	 * response array.
	 */
	public static final String REFERREDAPPTYPE               = "ReferredAppType";	
	public static final String PRODUCTION                    = "Production";
	public static final String REFERREDAPPDISPLAYNAME        = "ReferredAppDisplayName";
	public static final String REFERREDAPPLINKNAME           = "ReferredAppLinkName";
	public static final String REFERREDCOMPONENT             = "ReferredComponent";
	public static final String COMPONENTNAME                 = "ComponentName";
	public static final String COMPONENTID                   = "componentId";
	public static final String COMPONENTLINKNAME             = "ComponentLinkName";	
	public static final String REFERENCE_TYPE                = "referenceType"; 	
	public static final String REFERENCE_TO_BE_REMOVED       = "referencesToBeRemoved";  
	public static final String NAMESPACE                     = "nameSpace";
	public static final String ISENABLED                     = "isEnabled";
	public static final String WFTYPE                        = "wfType";
	public static final String VIEWTYPE                      = "viewType";
	
	public static final String CRITERIANAME                   = "criteriaName";
	public static final String CUSTOMACTION                   = "customAction";
	public static final String CUSTOMACTIONTYPE               = "customActionType";
	public static final String CUSTOMACTIONNAME               = "customActionName";
	public static final String CUSTOMACTIONMESSAGE            = "Custom Action Message";
	public static final String CUSTOMACTIONCRITERIA           = "Custom Action Criteria";
	public static final String CUSTOMACTIONCRITERIA1          = "CustomActionCriteria";
	public static final String CUSTOMFILTER                   = "customfilter";
	public static final String CRITERIAFILTER                 = "criteriafilter";
	public static final String FILTER                         = "Filter";	
	public static final String CUSTOMFILTERCRITERIA           = "Custom Filter Criteria";
	public static final String CRITERIA                       = "Criteria";
	public static final String REPORTFILTERCRITERIA           = "Report Filter Criteria";
	public static final String CONDITIONALFORMATTINGCRITERIA1 = "Conditional Formatting Criteria";
	public static final String CONDITIONALFORMATTINGCRITERIA2 = "ConditionalFormattingCriteria";
	
	
	public static final String FIELDDISPLAYNAME              = "fieldDisplayName";
	public static final String FIELDLINKNAME                 = "fieldLinkName";
	public static final String SUBFORMNAME                   = "subFormName";
	public static final String SUBFORMDISPLAYNAME            = "subFormDisplayName";
	public static final String SUBFORMLINKNAME               = "subFormLinkName";
	public static final String FORMDISPLAYNAME               = "formDisplayName";
	public static final String FORMLINKNAME                  = "formLinkName";
	public static final String REPORTDISPLAYNAME             = "reportDisplayName";
	public static final String REPORTLINKNAME                = "reportLinkName";
	public static final String VIEWDISPLAYNAME               = "viewDisplayName";
	public static final String VIEWLINKNAME                  = "viewLinkName";
	public static final String VIEWURL                       = "viewUrl";
	public static final String PARENTVIEWDISPLAYNAME         = "parentViewDisplayName";
	public static final String PARENTVIEWLINKNAME            = "parentViewLinkName";
	public static final String APPDISPLAYNAME                = "appDisplayName";
	public static final String APPLINKNAME                   = "appLinkName";
	public static final String APPID                         = "appId";
	public static final String PAGENAME                      = "pageName";
	
	public static final String PAGEDISPLAYNAME     = "pageDisplayName";
	public static final String PAGELINKNAME        = "pageLinkName";
	public static final String TEMPLATELINKNAME    = "templateLinkName";
	public static final String TEMPLATEDISPLAYNAME = "templateDisplayName";
	public static final String ERRORELEMNAME       = "errorElemName";
	public static final String SCRIPTREFERENCENAME = "scriptReferenceName";
	public static final String PRESETNAME          = "presetName";
	public static final String PAGEPRESET          = "PagePreset";
	public static final String DEPENDENTPACKAGES   = "DependentPackages"; 
	public static final String REPORTPACKAGES      = "ReportPackages"; 
	public static final String PACKAGEDISPLAYNAME  = "packageDisplayName"; 
	public static final String PACKAGEAPPLIST      = "packageAppList";
	public static final String REFFIELDDISPLAYNAME = "refFieldDisplayName";
	public static final String REFREPORTDISPLAYNAME = "refReportDisplayName";
	public static final String REFREPORTLINKNAME    = "refReportLinkName";
	public static final String REFAPPDISPLAYNAME    = "refAppDisplayName";
	public static final String REFAPPLINKNAME      = "refAppLinkName";
	
	public static final String MAPREPORT = "Map Report";
	public static final String KANBANREPORT = "Kanban Report";
	public static final String CALENDARREPORT = "Calendar Report";
	public static final String TIMELINEREPORT = "Timeline Report";
	public static final String LINKEDVIEW = "Linked View";
	public static final String PIVOTCHART = "Pivot Chart";
	public static final String PIVOTTABLE = "Pivot Table";
	
	public static final String PARAMCHANGE = "parameter change";
	public static final String FUNCTIONDELETION = "function deletion";
	
	
	/**
	 * Data-map keys read here: REFERENCES by getReferencesAsMap, RESOURCEBUNDLE and REQUEST by the
	 * constructor, and RESPONSETYPE by getReferences.
	 */
	public static final String REFERENCES = "references";
	public static final String RESOURCEBUNDLE = "resrcBundle";
	public static final String REQUEST = "req";
	public static final String RESPONSETYPE = "responseType";
	public static final String ISSYSTEMFIELD = "isSystemField";
	
	
	
	/**
	 * Each value selects a hook in getReferencesAsMap; ENCRYPTION, WIDGETDELETETION and
	 * PRESETDELETION have no case there and fall to the default, which returns an empty map.
	 */
	public enum References
	{
		FIELDTYPECHANGE,SCRIPTCOMPONENT,FIELDDELETION,ENCRYPTION,FORMDELETION,REPORTDELETION,PAGEDELETION,APPDELETION,FUNCTIONDELETION,STAGEDELETION,STAGEREMOVAL,TRANSITIONDELETION,SYSTEM_FIELDS_REF,WIDGETDELETETION,PRESETDELETION
	}
	
	
	/**
	 * May stay null from the data map; getHttpServletRequest fills it lazily from the current
	 * request.
	 */
	private HttpServletRequest req = null;
	
	/**
	 * After construction this is the caller's own map object, not a copy, so the app and
	 * isCreator5 entries written by getReferenceInstance are visible here and to the subclasses.
	 */
	HashMap<String, Object> valuesMap = new HashMap<>();
	
	private ResourceBundle resrcBundle = null;
	
	
	/**
	 * Neither the request nor the bundle is required in the map; both getters below fill a missing
	 * one on first use.
	 */
	public ReferencesCheckUtil(HashMap<String, Object> dataMap)
	{
		valuesMap = dataMap;
		req = (HttpServletRequest) dataMap.get(REQUEST);
		resrcBundle = (ResourceBundle) dataMap.get(RESOURCEBUNDLE);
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
	 * Resolves the bundle once and caches it in the field, using the locale of the request found
	 * by getHttpServletRequest.
	 */
	protected ResourceBundle getResourceBundle()
	{
		if(resrcBundle == null)
		{	
			// If loading MessageResources throws, AppMessageResources is tried with the same
			// locale; a failure there propagates to the caller.
			try {
				resrcBundle = ResourceBundle.getBundle("MessageResources",AppCreatorUtil.getLocale(getHttpServletRequest()));
			}
			catch(Exception e)
			{
				resrcBundle = ResourceBundle.getBundle("AppMessageResources",AppCreatorUtil.getLocale(getHttpServletRequest()));
			}
			
		}		
		return resrcBundle;
	}
	
	
	
	/**
	 * Subclass hooks. T is inferred at each call site, so in getReferencesAsMap it becomes
	 * HashMap<String,Object>, and a hook that returns any other type fails there with a
	 * ClassCastException.
	 */
	protected abstract <T> T getFieldCommonReferences(ZCFormField formField,ZCForm form) throws Exception;
	
	protected abstract <T> T getFieldTypeChangeReferences() throws Exception;
	
	protected abstract <T> T getFieldDeletionReferences() throws Exception;
	
	protected abstract <T> T getSystemFieldsReferences() throws Exception;
		
	protected abstract <T> T getFormDeletionReferences() throws Exception;
	
	protected abstract <T> T getReportDeletionReferences() throws Exception;
	
	protected abstract <T> T getPageDeletionReferences() throws Exception;

	protected abstract <T> T getFunctionDeletionReferences() throws Exception;
	protected abstract <T> T getAppDeletionReference() throws Exception;	
	protected abstract <T> T getBPStageReference() throws Exception;
	protected abstract <T> T getBPStageRemovalReference() throws Exception;
	protected abstract <T> T getTransitionDeletionReference() throws Exception;
	
	
	



	/**
	 * The map must hold a References value under REFERENCES; a missing one makes the switch on the
	 * null enum throw a NullPointerException.
	 */
	public HashMap<String,Object> getReferencesAsMap() throws Exception
	{
		References ref = (References)valuesMap.get(REFERENCES);
		switch (ref) 
		{
		// A field type change and a script component share one hook, so both produce the same kind
		// of report.
		case FIELDTYPECHANGE:
		case SCRIPTCOMPONENT:
			return getFieldTypeChangeReferences();
		case FIELDDELETION:			
			return getFieldDeletionReferences();
		case FORMDELETION:
			return getFormDeletionReferences();
		case REPORTDELETION:
			return getReportDeletionReferences();
		case PAGEDELETION:
			return getPageDeletionReferences();
		case SYSTEM_FIELDS_REF:
			return getSystemFieldsReferences();
		case FUNCTIONDELETION:
			return getFunctionDeletionReferences();
		case APPDELETION:
			return getAppDeletionReference();
		case STAGEDELETION:
			return getBPStageReference();
		case STAGEREMOVAL:
			return getBPStageRemovalReference();
		case TRANSITIONDELETION:
			return getTransitionDeletionReference();
		// Unhandled kinds yield an empty map, which getReferencesAsString renders as an empty
		// string.
		default:
			return new HashMap<>();
		}
	}
	
	/**
	 * Renders the references as template HTML. An empty result skips the conversion and gives ""
	 * from getReferredError.
	 */
	public String getReferencesAsString() throws Exception
	{
		HashMap resMap = getReferencesAsMap();
		
		
        // The unboxing cast needs the isCreator5 entry that getReferenceInstance always stores.
        // The map is passed to C5References.convertGeneralMapToResponseMap only when there is
        // something to show and the flag is true.
        if(!resMap.isEmpty() && (boolean) valuesMap.get("isCreator5"))
        {
        	C5References.convertGeneralMapToResponseMap(resMap);
        }
		
		return getReferredError(resMap, (ZCApplication) valuesMap.get("app"), getHttpServletRequest());
	}	
	
	/**
	 * The application is taken from the first non-null entry, checked in this order: app, form,
	 * view, page. When none is present, null is stored under "app".
	 */
	public static ReferencesCheckUtil getReferenceInstance(HashMap<String, Object> dataMap) throws Exception
	{
		ZCApplication app = null;
		
		if(dataMap.get("app") != null)
		{
			app = (ZCApplication) dataMap.get("app");
		}
		
		else if(dataMap.get("form") != null)
		{
			app = ((ZCForm) (dataMap.get("form"))).getApplicationMeta(); 
		}
		
		else if(dataMap.get("view") != null)
		{
			app = ((ZCView) dataMap.get("view")).getApplication();
		}
		else if(dataMap.get("page") != null)
		{
			app = ((ZCPage) dataMap.get("page")).getApplication();
		}		
		
		dataMap.put("app", app);
		boolean isCreator5 = ZohoCreatorUtil.isCreator5App(app);
		dataMap.put("isCreator5", isCreator5);
		
		
		// The population check comes before the app type, so OldPopulationReferences is chosen
		// whatever isCreator5 says. Otherwise the flag chooses C5References over C4References.
		if(!BusinessUtil.isNewPopulation())
		{
			return new OldPopulationReferences(dataMap);
		}	
		
		if(isCreator5)
		{
			return new C5References(dataMap);
		}
		
		return new C4References(dataMap);
	}
	
	
	/**
	 * Returns the map only when responseType is "map" and the new population is active; in every
	 * other case it returns the rendered string. The cast to T is unchecked, so the caller's
	 * expected type must match the branch taken.
	 */
	public static <T> T getReferences(HashMap<String, Object> dataMap) throws Exception
	{
		ReferencesCheckUtil obj = getReferenceInstance(dataMap);
		
		
		if("map".equals(dataMap.get(RESPONSETYPE)) && BusinessUtil.isNewPopulation())
		{
			return (T) obj.getReferencesAsMap();
		}
		
		return (T) obj.getReferencesAsString();
	}
	
	/**
	 * Template directive bound as "translate": it writes the localized message for its "key"
	 * parameter, then any nested body. A missing key becomes the text "null" through
	 * String.valueOf.
	 */
	public static TemplateDirectiveModel getFTLTranslator(HttpServletRequest request)
	{
		return new TemplateDirectiveModel()
		{
			@Override
			public void execute(Environment env, Map params, TemplateModel[] loopVars, TemplateDirectiveBody body) throws TemplateException, IOException 
			{
				String name = String.valueOf(params.get("key"));
				Writer out = env.getOut();
				out.write(AppCreatorUtil.getMessage(request, name));
				if(body != null)
				{
					body.render(out);
				}
			}
		};
	}
	
	/**
	 * An empty map returns "" without touching the template directory. Otherwise a new
	 * Configuration loads templates from the templates folder under the conf dir on every call.
	 */
	public static String getReferredError(HashMap actionMap, ZCApplication app, HttpServletRequest reqst) throws Exception 
	{
		StringWriter sw = new StringWriter();
		if(!actionMap.isEmpty()){
			Map<String, Object> values = new HashMap<String, Object>();
			values.put("actionDetail",actionMap);
			Configuration templateConfig = new Configuration();
			File f  = new File(ConfigUtil.getCreatorConfDir()+File.separator + "templates" );		
			templateConfig.setDirectoryForTemplateLoading(f);
			templateConfig.setDefaultEncoding("UTF-8");
			Template template = null;
			
			// Only the isCreator5 template gets the user's screen name and the translate
			// directive. The directive uses the given request, or the current one if that is null.
			if(ZohoCreatorUtil.isCreator5App(app))
			{
				values.put("screenNameOfUser",SpaceUtil.getScreenNameFromZid(MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId()));
				values.put("translate",getFTLTranslator(reqst!=null?reqst:CreatorIAMUtil.getCurrentRequest()));
				template =   templateConfig.getTemplate("c5referenceInfo.ftl");
			}
			else
			{
				template =   templateConfig.getTemplate("referenceInfo.ftl");
			}
			// Exposes static class members to both templates under "statics".
			values.put("statics", BeansWrapper.getDefaultInstance().getStaticModels());
			template.process(values, sw);
		}		
		return sw.getBuffer().toString();
	}
	
	/**
	 * Same as the three-argument form, but with no element name, so no curElemName entry is added.
	 */
	public static void getWorkflowReferences(Long formComponentId,List automationRefList) throws Exception {
		getWorkflowReferences(formComponentId, automationRefList, null);
	}
	
	/**
	 * Appends one map per workflow that uses the given form component to the caller's list, which
	 * is changed in place.
	 */
	public static void getWorkflowReferences(Long formComponentId,List automationRefList, String curElemName) throws Exception {	
		
		Iterator<App_Workflows> appWorkflowItr = WorkflowUtil.getUsedWorkflows(formComponentId);
		while(appWorkflowItr.hasNext())
		{
			HashMap automationRefMap = new HashMap();
			App_Workflows workflow = appWorkflowItr.next();
					
			// The workflow name, and the element name below, are HTML-encoded before they reach
			// the list.
			automationRefMap.put("FunctionName", IAMEncoder.encodeHTML(workflow.getName()));		
			
			if(curElemName != null) {
				automationRefMap.put("curElemName", IAMEncoder.encodeHTML(curElemName));
			}
			automationRefList.add(automationRefMap);
		}
	}
	
	// Flattens the grouped workflow/function references into one entry per reference, with a builder edit link
	private static void getFormatedC6ApiResponseJson(JSONObject respObj, JSONArray workflowRef) throws Exception
	{
		// Without a "Workflow" key the output array is left untouched. Only the first element of
		// that array is read, and its keys are workflow types that each map reference ids to
		// reference objects.
		if(respObj.has("Workflow"))
		{
			JSONObject workflowObj = (JSONObject)respObj.getJSONArray("Workflow").get(0);
			
			Iterator workflowKeys = workflowObj.keys();
			while (workflowKeys.hasNext())
			{
				String wfType = (String) workflowKeys.next();
				JSONObject reference = (JSONObject) workflowObj.get(wfType);
				
				Iterator<String> keys = reference.keys();
				while (keys.hasNext()) {
					String refId = keys.next();
					JSONObject oldRefObj = reference.getJSONObject(refId);
					
					JSONObject newRefObj = new JSONObject();
					newRefObj.put(ReferencesCheckUtil.REFERENCETYPE, wfType);
					// JSONObject.get throws if respObj has no currentFunctionName entry, so the
					// input must carry it.
					newRefObj.put(ReferencesCheckUtil.REFERENCE_TO_BE_REMOVED, respObj.get(CURRENT_FUNCTION_NAME));
					
					newRefObj.put(ReferencesCheckUtil.REFERREDAPPDISPLAYNAME, oldRefObj.get("appDisplayName"));
					newRefObj.put(ReferencesCheckUtil.REFERREDAPPLINKNAME, oldRefObj.get("appLinkName"));
					newRefObj.put(ReferencesCheckUtil.REFERREDAPPTYPE, ReferencesCheckUtil.PRODUCTION);
					
					String viewLink = "";
					// The screen name is looked up again for every reference and is used as the
					// first path segment of every edit link.
					String screenNameOfUser = SpaceUtil.getScreenNameFromZid(MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId());
					
					// Function references carry a namespace and link to the function editor; every
					// other type links to the workflow builder and also copies the enabled flag
					// and wfType.
					if ("Functions".equals(wfType))
					{
						String nameSpace = (String) oldRefObj.get("NameSpace");
						newRefObj.put(ReferencesCheckUtil.NAMESPACE,  oldRefObj.get("NameSpace"));
						// Example: app "crm", function "calc" and namespace "Default" give
						// /appbuilder/<screen>/crm/customFunction/calc/edit; namespace "util"
						// gives .../customFunction/util.calc/edit.
						if("Default".equals(nameSpace))
						{
							viewLink = "/appbuilder/"+screenNameOfUser +"/"+oldRefObj.get("appLinkName")+"/customFunction/"+oldRefObj.get("FunctionName")+"/edit";
						}
						else
						{
							viewLink = "/appbuilder/"+screenNameOfUser +"/"+oldRefObj.get("appLinkName")+"/customFunction/"+nameSpace+"."+oldRefObj.get("FunctionName")+"/edit";
						}
						newRefObj.put(ReferencesCheckUtil.COMPONENTNAME, oldRefObj.get("FunctionName"));
						newRefObj.put(ReferencesCheckUtil.VIEWLINK, viewLink);
					}
					else
					{
						viewLink = "/appbuilder/"+screenNameOfUser +"/"+oldRefObj.get("appLinkName")+"/workflowbuilder/"+oldRefObj.get("wfLinkName")+"/edit";
						newRefObj.put(ReferencesCheckUtil.COMPONENTNAME, oldRefObj.get("wfDisplayName"));
						newRefObj.put(ReferencesCheckUtil.ISENABLED, oldRefObj.get("isEnabled"));
						newRefObj.put(ReferencesCheckUtil.WFTYPE, oldRefObj.get("wfType"));
						newRefObj.put(ReferencesCheckUtil.VIEWLINK, viewLink);
					}
					
					workflowRef.put(newRefObj);
				}
			}
		}
	}
	
	/**
	 * Returns the workflow and function references to the given application, excluding the application itself,
	 * formatted for the C6 API.
	 * 
	 * @param appID
	 * @return
	 * @throws Exception
	 */

	public static JSONArray getWorkflowAndFunctionReferencesForC6(Long appID) throws Exception {

		// Builds an app-deletion request with a map response for the given app.
		// isExcludeCurrentApp is passed through in the data map for the subclass hooks to read.
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication app = mmb.getApplication(appID);

		// The bundle is loaded with the default locale, because no request is involved here.
		ResourceBundle resourceBundle = ResourceBundle.getBundle("MessageResources");

		HashMap<String, Object> dataMap = new HashMap<String, Object>();
		dataMap.put("app", app);
		dataMap.put("isExcludeCurrentApp", true);
		dataMap.put("resrcBundle", resourceBundle);
		dataMap.put("responseType", "map");
		dataMap.put("references", References.APPDELETION);


		// The cast to Map holds only when getReferences takes its map branch, which also needs the
		// new population to be active.
		JSONObject respObj = Conversion.convertMapToJSON((Map) getReferences(dataMap));

		JSONArray wfResultArray = new JSONArray();

		if(respObj.has("Workflow"))
		{

			JSONArray wfArray = (JSONArray) respObj.get("Workflow");

			// Each "Workflow" element is cast to a Map, converted to JSON and flattened into the
			// shared result array, so references from all elements end up in one list.
			for (int i = 0; i < wfArray.length(); i++) {

				JSONObject workflowObj = Conversion.convertMapToJSON((Map) wfArray.get(i));

				getFormatedC6ApiResponseJson(workflowObj, wfResultArray);
			}
			
			return wfResultArray;
		}

		// With no "Workflow" key the result is an empty array.
		return wfResultArray;
	}
}

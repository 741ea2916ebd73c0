/*
 * Builds reference reports for the builder by reading a category from valuesMap under
 * "reference_category" and sending it to one handler per category. Most handlers take a list of
 * reference maps from CommonReferences and pass it to convertReferencesListToMap, which sorts the
 * entries into named groups and leaves out empty groups. The handlers for app, blueprint stage,
 * transition and extension widget deletion instead query tables or call page and workflow helpers,
 * then shape the result themselves. Every handler reads its inputs from valuesMap.
 * getExtensionWidgetReferences also writes "hasReference" and "widgetName" back into it, so code
 * that reads those keys must run after it.
 */
package com.zoho.creator.edit.references;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.references.workflow.WorkflowReferenceUtil;
import com.zoho.creator.edit.util.WidgetsUtil;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.page.query.PageQueryUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;

public class C5References extends CommonReferences {
	public C5References(HashMap<String,Object> dataMap){
		super(dataMap);
	}
	/**
	 * Picks the handler from the category enum; FIELDTYPECHANGE and SCRIPTCOMPONENT share one
	 * handler, and a category with no case returns null. A null value under "reference_category"
	 * makes the switch throw NullPointerException, and a value of any other type fails the cast.
	 */
	protected HashMap<String,Object> getReferencesAsMap() throws Exception {
		ReferenceConstants.References_Category ref = (ReferenceConstants.References_Category)valuesMap.get("reference_category");
		switch(ref) {
			case FIELDTYPECHANGE :
			case SCRIPTCOMPONENT :
				 return getFieldTypeChangeReferencesMap();
			case FIELDDELETION :
				return getFieldDeletionReferencesMap();
			case FIELDRENAME:
				return getFieldRenameReferencesMap();
			case ENCRYPTION :
				return getEncryptionReferencesMap();
			case SYSTEM_FIELDS_REF:
				return getSystemFieldsReferencesMap();
			case FORMDELETION :
				return getFormDeletionReferencesMap();
			case REPORTDELETION :
				return getReportDeletionReferencesMap();
			case PAGEDELETION :
				return getPageDeletionReferencesMap();
			case WIDGETDELETION :
				return getWidgetDeletionReferencesMap();
			case PRESETDELETION :
				return getPresetDeletionReferencesMap();
			case FUNCTIONDELETION :
				return getFunctionDeletionReferencesMap();
			case APPDELETION :
				return getAppDeletionReferenceMap();
			case STAGEDELETION :
				return getBPStageDeletionReferenceMap();
			case STAGEREMOVAL :
				return getBPStageRemovalReferenceMap();
			case TRANSITIONDELETION :
				return getTransitionDeletionReferenceMap();
			case BLUEPRINTDELETION :
				return getBlueprintDeletionReferenceMap();
			case EXTENSIONWIDGETREFERENCE :
				return getExtensionWidgetReferences();
			case VARIABLEDELETION :
				return getAppVariableDeletionReferenceMap();
			case REPORTWORKFLOWDELETION :
				return getReportWorkflowDeletionReferencesMap();
			default :
				return null;
		} 
	}
	/**
	 * Serves both the field type change and the script component categories, grouping the
	 * superclass list through convertReferencesListToMap.
	 */
	public HashMap<String, Object> getFieldTypeChangeReferencesMap() throws Exception { 
		return convertReferencesListToMap(super.getFieldTypeChangeReferences());
	}
	public HashMap<String,Object> getEncryptionReferencesMap() throws Exception {
		return convertReferencesListToMap(super.getEncryptionReferences());
	}
	public HashMap<String,Object> getFieldDeletionReferencesMap() throws Exception {
		return convertReferencesListToMap(super.getFieldDeletionReferences());
	}
	public HashMap<String,Object> getFieldRenameReferencesMap() throws Exception {
		return convertReferencesListToMap(super.getFieldRenameReferences());
	}
	public HashMap<String,Object> getSystemFieldsReferencesMap() throws Exception {
		return convertReferencesListToMap(super.getSystemFieldsReferences());
	}
	public HashMap<String,Object> getFormDeletionReferencesMap() throws Exception {
		return convertReferencesListToMap(super.getFormDeletionReferences());
	}
	public HashMap<String,Object> getAppVariableDeletionReferenceMap() throws Exception {
		return convertReferencesListToMap(super.getVariableDeletionReferences());
	}
	/**
	 * Groups report deletion references the same way as the other list-based handlers, so empty
	 * groups never appear as keys.
	 */
	public HashMap<String,Object> getReportDeletionReferencesMap() throws Exception{
		return convertReferencesListToMap(super.getReportDeletionReferences());
	}
	public HashMap<String,Object> getPageDeletionReferencesMap() throws Exception {
		return convertReferencesListToMap(super.getPageDeletionReferences());
	}
	/**
	 * Skips the grouping step and puts the whole superclass list under "ReportsAndPages"; an empty
	 * list gives an empty map rather than an empty group.
	 */
	public HashMap<String,Object> getWidgetDeletionReferencesMap() throws Exception {
		HashMap<String,Object> resMap = new HashMap<String, Object>();
		List reportsAndPagesList = super.getWidgetDeletionReferences();
		if (!reportsAndPagesList.isEmpty()) {
			resMap.put("ReportsAndPages", reportsAndPagesList);
		}
		return resMap;
	}
	/**
	 * Lists the pages that use the widget with the id under "widgetID", found by PageQueryUtil
	 * under the "extensionWidgets" kind. Unlike the other handlers, "extension_widget" is always
	 * present, even as an empty list.
	 */
	public HashMap<String,Object> getExtensionWidgetReferences() throws Exception{
		Long widgetID = (Long) valuesMap.get("widgetID");
		HashMap<String,Object> resMap = new HashMap<String, Object>();
		List pagesList = new ArrayList();
		PageQueryUtil.getUsedPages(widgetID, "extensionWidgets", pagesList);
		resMap.put("extension_widget", pagesList);
		// Records in the shared valuesMap whether any page uses the widget, e.g. two pages found
		// gives true and none gives false.
		valuesMap.put("hasReference", pagesList.size() > 0);
		// The widget name comes from the app name of the widget info looked up by the proxy widget
		// id, and is copied into valuesMap as "widgetName" for later readers.
		resMap.put("Widget_Name",WidgetsUtil.getWidgetInfoFromProxyWidgetId(widgetID).getAppName());
		valuesMap.put("widgetName", resMap.get("Widget_Name"));
		return resMap;
	}
	/**
	 * Only "page_preset" is ever set, and only when the superclass finds at least one preset
	 * reference.
	 */
	public HashMap<String,Object> getPresetDeletionReferencesMap() throws Exception {
		HashMap<String,Object> resMap = new HashMap<String, Object>();
		List pagePresetRefList = super.getPresetDeletionReferences();
		if (!pagePresetRefList.isEmpty()) {
			resMap.put("page_preset", pagePresetRefList);
		}
		return resMap;
	}
	
	/**
	 * Sorts each reference map into one group by its "CreatorComponentType" or "reference_type"
	 * and returns only non-empty groups. Example: one entry typed "lookup_filter" and one with
	 * neither "reference_type" nor "currentFunctionName" give {"Filters": [first],
	 * "FormsAndFields": [second]}. An empty input list gives an empty map.
	 */
	public static HashMap<String,Object> convertReferencesListToMap(List<HashMap<String,Object>> refList) throws Exception {
		HashMap<String,Object> referencesMap = new HashMap<String,Object>();
		List<HashMap<String,Object>> workflowList = new ArrayList<HashMap<String,Object>>();
		List<HashMap<String,Object>> reportsAndPagesList = new ArrayList<HashMap<String,Object>>();
		List<HashMap<String,Object>> filtersList = new ArrayList<HashMap<String,Object>>();
		List<HashMap<String,Object>> formsAndFieldsList = new ArrayList<HashMap<String,Object>>();
		List<HashMap<String,Object>> reportsPackagesRefList = new ArrayList<HashMap<String,Object>>();
		List<HashMap<String,Object>> customAPIRefList = new ArrayList<HashMap<String,Object>>();
		List<HashMap<String,Object>> taskQueueRefList = new ArrayList<HashMap<String,Object>>();
		// Every workflow entry is merged into this single map instead of being kept as a separate
		// list item.
		HashMap<String,Object> workflowReferencesMap = new HashMap<String,Object>() ;
		for(HashMap<String,Object> refMap : refList ) {
			PackageConstants.CreatorComponentType creatorComponentType = (PackageConstants.CreatorComponentType) refMap.get("CreatorComponentType");
			// The workflow check comes first, so a workflow entry is never classified by
			// "reference_type" even if it carries one.
			if(creatorComponentType != null && WorkflowUtil.isWorkflow(creatorComponentType))
			{
				WorkflowReferenceUtil.restructureAndAddWorkflowToReferenceMap(refMap, workflowReferencesMap);
				continue;
			}
			if(refMap.containsKey("reference_type")) 
			{
				// The key must map to a non-null value, since toString is called on it directly.
				String referenceType = refMap.get("reference_type").toString();
				// Note that "lookup_filter" goes to Filters while "lookup_reference" goes to
				// FormsAndFields in the next branch.
				if("report_filter".equals(referenceType) || "report_criteria".equals(referenceType) || "conditional_formatting_criteria".equals(referenceType) || "custom_action_criteria".equals(referenceType) || "lookup_filter".equals(referenceType)){ 
					filtersList.add(refMap);
				} else if("formula_reference".equals(referenceType) || "ai_fields_reference".equals(referenceType) || "Record Template".equals(referenceType) || "lookup_reference".equals(referenceType) || "subform_sort".equals(referenceType) || "next_url".equals(referenceType)) { 
					formsAndFieldsList.add(refMap);
				} else if("html_page_reference".equals(referenceType) || "related_block_reference".equals(referenceType) || "custom_action_message".equals(referenceType) || "report_creation".equals(referenceType) || "group_report".equals(referenceType) || "sort_report".equals(referenceType) || "component_page_reference".equals(referenceType) || "field_page_reference".equals(referenceType) || "function_page_reference".equals(referenceType) || "html_snippet_page_reference".equals(referenceType) || "old_function_page_reference".equals(referenceType) || "widget_reference".equals(referenceType) || "linkedViews".equals(referenceType) || "saved_report_criteria".equals(referenceType)) {
					reportsAndPagesList.add(refMap);
				} else if("report_packages".equals(referenceType)) {
					reportsPackagesRefList.add(refMap);
				} else if("customapi_reference".equals(referenceType)) {
					customAPIRefList.add(refMap);
				} else if("eventpipeline_reference".equals(referenceType)) {
					taskQueueRefList.add(refMap);
				} else {
					formsAndFieldsList.add(refMap);
				}
			} else if(refMap.containsKey("currentFunctionName")){
				String currentFunctionName = refMap.get("currentFunctionName").toString();
				referencesMap.put("currentFunctionName", currentFunctionName);
			} else {
				formsAndFieldsList.add(refMap);
			}
		}
		// The merged workflow map is wrapped in a one-element list so "Workflow" has the same list
		// shape as the other groups.
		if(!workflowReferencesMap.isEmpty()) {
			workflowList.add(workflowReferencesMap);
			referencesMap.put("Workflow", workflowList);
		}
		if(!filtersList.isEmpty()) {
			referencesMap.put("Filters", filtersList);
		}
		if(!formsAndFieldsList.isEmpty()) {
			referencesMap.put("FormsAndFields", formsAndFieldsList);
		}
		if(!reportsAndPagesList.isEmpty()) {
			referencesMap.put("ReportsAndPages", reportsAndPagesList);
		}
		if(!reportsPackagesRefList.isEmpty()) {
			referencesMap.put("dependent_packages", reportsPackagesRefList);
		}
		if(!customAPIRefList.isEmpty()) {
			referencesMap.put("CustomAPI", customAPIRefList);
		}
		if(!taskQueueRefList.isEmpty()) {
			referencesMap.put("EventPipeline", taskQueueRefList);
		}
		return referencesMap;
	}
	public HashMap<String,Object> getFunctionDeletionReferencesMap() throws Exception {
		return convertReferencesListToMap(super.getFunctionDeletionReferences());
	}
	/**
	 * Runs a function deletion check for each function of the app and collects one result per
	 * function under "Workflow". Rows come from Application_Functions filtered by the app id, read
	 * through the cached persistence layer. A function with no references still adds its result,
	 * so "Workflow" appears whenever the app has at least one function.
	 */
	public HashMap<String, Object> getAppDeletionReferenceMap() throws Exception {
		ZCApplication app = (ZCApplication)valuesMap.get("app");
		HashMap resMap = new HashMap();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Application_Functions"));
		selectQuery.addSelectColumn(new Column(null,"*"));
		Criteria criteria = ZCCriteria.get(new Column("Application_Functions","APPLICATION_ID"), app.getApplicationId(), 0);
		selectQuery.setCriteria(criteria);
		DataObject dataObject =  AppCreatorUtil.getCachedPer().get(selectQuery);
		JSONArray workflowRef = new JSONArray();
		Iterator<Row> iter = dataObject.getRows("Application_Functions");
		while (iter.hasNext()) {
			HashMap appDelMap = new HashMap();
			// Unboxing means "isExcludeCurrentApp" must hold a Boolean; it is read inside the
			// loop, so an app without functions never touches it.
			boolean isExcludeCurrentApp = (Boolean)valuesMap.get("isExcludeCurrentApp");
			Row function = iter.next();
			Long functionId = (Long)function.get("FUNCTION_ID");
			appDelMap.put("functionId", functionId);
			// Each nested request is marked as a C6 FUNCTIONDELETION check with the C5 builder
			// template and a map response, so ReferencesCheckUtil returns the grouped map that
			// convertReferencesListToMap builds for functions.
			appDelMap.put("isC6", true);
			appDelMap.put("isExcludeCurrentApp", isExcludeCurrentApp);
			appDelMap.put("app", app);
			appDelMap.put("resource_bundle", valuesMap.get("resource_bundle"));
			appDelMap.put("response_type", "map");
			appDelMap.put("reference_category", ReferenceConstants.References_Category.FUNCTIONDELETION);
			appDelMap.put("reference_template", ReferenceConstants.REFERENCE_TEMPLATE_TYPE.C5BUILDER);
			workflowRef.put(ReferencesCheckUtil.getReferences(appDelMap));
		}
		if (workflowRef.length() > 0){
			resMap.put("Workflow", workflowRef);
		}
		return resMap;
	}
	/**
	 * Finds the blueprints whose stage uses the picklist option under "pickListId" in the form
	 * component of "stageField". The query joins Blueprint to Page_Component on FORM_ID equal to
	 * PAGE_COMPONENT_ID, Blueprint to Blueprint_Stage on BLUEPRINT_ID, and Blueprint_Stage to
	 * Form_Picklist_Option on PICKLIST_ID equal to OPTION_ID. The result has one entry per
	 * Blueprint row.
	 */
	public HashMap<String, Object> getBPStageDeletionReferenceMap() throws Exception {
		HashMap resMap = new HashMap();
		Long pickListId = (Long)valuesMap.get("pickListId");
		ZCFormField stageField = (ZCFormField) valuesMap.get("stageField");
		ZCApplication app = (ZCApplication)valuesMap.get("app");
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Blueprint"));
		selectQuery.addSelectColumn(new Column("Blueprint", "DISPLAY_NAME"));
		selectQuery.addSelectColumn(new Column("Blueprint", "LINK_NAME"));
		selectQuery.addSelectColumn(new Column("Blueprint", "BLUEPRINT_ID"));
		selectQuery.addSelectColumn(new Column("Blueprint", "FORM_ID"));
		selectQuery.addSelectColumn(new Column("Blueprint", "STATUS"));
		selectQuery.addJoin(new Join("Blueprint", "Page_Component", new String[] {"FORM_ID"}, new String[] {"PAGE_COMPONENT_ID"}, 1));
		selectQuery.addSelectColumn(new Column("Page_Component", "DISPLAY_NAME"));
		selectQuery.addSelectColumn(new Column("Page_Component", "PAGE_COMPONENT_ID"));
		selectQuery.addSelectColumn(new Column("Page_Component", "COMPONENT_NAME"));
		selectQuery.addJoin(new Join("Blueprint", "Blueprint_Stage", new String[] {"BLUEPRINT_ID"}, new String[] {"BLUEPRINT_ID"}, 1));
		selectQuery.addSelectColumn(new Column("Blueprint_Stage", "STAGE_ID"));
		selectQuery.addSelectColumn(new Column("Blueprint_Stage", "BLUEPRINT_ID"));
		selectQuery.addSelectColumn(new Column("Blueprint_Stage", "PICKLIST_ID"));
		selectQuery.addJoin(new Join("Blueprint_Stage", "Form_Picklist_Option", new String[] {"PICKLIST_ID"}, new String[] {"OPTION_ID"}, 1));
		selectQuery.addSelectColumn(new Column("Form_Picklist_Option", "FORM_COMPONENT_ID"));
		selectQuery.addSelectColumn(new Column("Form_Picklist_Option", "OPTION_ID"));
		selectQuery.addSelectColumn(new Column("Form_Picklist_Option", "OPTION_VALUE"));
		// Both conditions are needed: an option id alone could match, and the form component id
		// ties the match to the stage field being edited.
		Criteria actionCriteria = ZCCriteria.get(new Column("Form_Picklist_Option", "OPTION_ID"), pickListId, 0);
		actionCriteria = actionCriteria.and(ZCCriteria.get(new Column("Form_Picklist_Option", "FORM_COMPONENT_ID"), stageField.getFormComponentId(), 0));
		selectQuery.setCriteria(actionCriteria);
		DataObject dataObject =  AppCreatorUtil.getCachedPer().get(selectQuery);
		List stageRef = new ArrayList();
		Iterator<Row> iter = dataObject.getRows("Blueprint");
		while (iter.hasNext()) {
			HashMap stageDelMap = new HashMap();
			Row bpRow = iter.next();
			// Fetches the form and stage rows joined to this blueprint row, to supply the form
			// names and the stage id.
			Row pageRow = dataObject.getRow("Page_Component", bpRow);
			Row bpStageRow = dataObject.getRow("Blueprint_Stage", bpRow);
			// STATUS becomes true only when the stored value equals the Integer 1; any other value
			// gives false.
			stageDelMap.put("STATUS", bpRow.get("STATUS").equals(1));
			// Display names and link names are HTML-encoded before they reach the response, except
			// the form link name, which is passed through as stored.
			stageDelMap.put("FORM_NAME", IAMEncoder.encodeHTML(pageRow.get("DISPLAY_NAME").toString()));
			stageDelMap.put("FORM_LINK_NAME", pageRow.get("COMPONENT_NAME"));
			stageDelMap.put("BLUEPRINT_LINK_NAME", IAMEncoder.encodeHTML(bpRow.get("LINK_NAME").toString()));
			// Because of the criteria, this PICKLIST_ID always equals the requested pickListId,
			// stored as a string.
			stageDelMap.put("STAGE_ID", bpStageRow.get("PICKLIST_ID").toString());
			stageDelMap.put("BLUEPRINT_NAME", IAMEncoder.encodeHTML(bpRow.get("DISPLAY_NAME").toString()));
			stageDelMap.put("LINK_NAME", IAMEncoder.encodeHTML(bpRow.get("LINK_NAME").toString()));
			stageDelMap.put("BLUEPRINT_ID", bpRow.get("BLUEPRINT_ID").toString());
			stageRef.add(stageDelMap);
		}
		// The app names are added only when some blueprint references the stage, so "no
		// references" is an empty map.
		if(!stageRef.isEmpty()) {
			resMap.put("BlueprintStage", stageRef);
			resMap.put("app_display_name", IAMEncoder.encodeHTML(app.getApplicationDisplayName()));
			resMap.put("app_link_name", app.getApplicationLinkName());
		}
		return resMap;
	}
	/**
	 * Looks up workflow references to the stage under "stageId" by calling getBPCompReference with
	 * an empty type. The non-empty result is wrapped in a one-element "Workflow" list, and the
	 * encoded app names are added with it.
	 */
	public HashMap<String, Object> getBPStageRemovalReferenceMap() throws Exception {
		HashMap resMap = new HashMap();
		Long stageId = (Long)valuesMap.get("stageId");
		ZCApplication app = (ZCApplication)valuesMap.get("app");
		HashMap<String, Object> workflowRefMap = WorkflowReferenceUtil.getBPCompReference(stageId, "");
		if(!workflowRefMap.isEmpty()) {
			List workflowRef = new ArrayList();
			workflowRef.add(workflowRefMap);
			resMap.put("Workflow", workflowRef);
			resMap.put("app_display_name", IAMEncoder.encodeHTML(app.getApplicationDisplayName()));
			resMap.put("app_link_name", app.getApplicationLinkName());
		}
		return resMap;
	}

	/**
	 * Works like stage removal, but passes "transition" as the component type so the lookup
	 * targets the transition under "transitionId".
	 */
	public HashMap<String, Object> getTransitionDeletionReferenceMap() throws Exception {
		HashMap resMap = new HashMap();
		Long transitionId = (Long)valuesMap.get("transitionId");
		ZCApplication app = (ZCApplication)valuesMap.get("app");
		HashMap<String, Object> workflowRefMap = WorkflowReferenceUtil.getBPCompReference(transitionId, "transition");
		if(!workflowRefMap.isEmpty()) {
			List workflowRef = new ArrayList();
			workflowRef.add(workflowRefMap);
			resMap.put("Workflow", workflowRef);
			resMap.put("app_display_name", IAMEncoder.encodeHTML(app.getApplicationDisplayName()));
			resMap.put("app_link_name", app.getApplicationLinkName());
		}
		return resMap;
	}
	/**
	 * Blueprint deletion references go through the same grouping as field and form references.
	 */
	public HashMap<String,Object> getBlueprintDeletionReferenceMap() throws Exception {
		return convertReferencesListToMap(super.getBlueprintDeletionReferences());
	}
	/**
	 * Report workflow deletion references are grouped the same way; workflow entries among them
	 * are merged into the single "Workflow" map.
	 */
	public HashMap<String,Object> getReportWorkflowDeletionReferencesMap() throws Exception{
		return convertReferencesListToMap(super.getReportWorkflowDeletionReferences());
	}
}

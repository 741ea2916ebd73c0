/*
 * Builds "references" reports that show where an app element is still in use before it is changed
 * or deleted, keyed by the UI section each list appears under. The category read from the shared
 * valuesMap selects one builder. Each builder reads its inputs from that map, gathers reference
 * lists through the utility and query helpers, and puts a key into the result only when its list
 * is non-empty. Field, form and variable categories take the superclass's flat list and sort it
 * into sections through convertReferencesListToMap. App deletion re-enters the reference check
 * once per function of the app.
 */
package com.zoho.creator.edit.references;

import com.adventnet.appcreator.forms.HtmlPageBuilderForm;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.FormFieldReferences;
import com.adventnet.appcreator.util.SpaceUtil;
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
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.edit.references.workflow.WorkflowReferenceUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ReferenceUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.entitymodel.appcreator.Custom_Workflow;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAnalyticsReport;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCPage;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.creator.page.query.PageQueryUtil;
import com.zoho.creator.zcapi.util.CustomApiQueryUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("unchecked")
public class C5References extends CommonReferences{

	public C5References(HashMap<String, Object> dataMap) {
		super(dataMap);
	}

	/**
	 * Dispatches on the "reference_category" entry of valuesMap. That entry must be present and
	 * non-null, because a switch on a null enum throws NullPointerException. Any category without
	 * a case returns null instead of an empty map, so callers must handle null.
	 */
	protected HashMap<String, Object> getReferencesAsMap() throws Exception{
		ReferenceConstants.References_Category ref = (ReferenceConstants.References_Category) valuesMap.get("reference_category");
		switch(ref){
			// FIELDTYPECHANGE falls through to SCRIPTCOMPONENT, so both categories produce the
			// same field-type-change report.
			case FIELDTYPECHANGE:
			case SCRIPTCOMPONENT:
				return getFieldTypeChangeReferencesMap();
			case FIELDDELETION:
				return getFieldDeletionReferencesMap();
			case FIELDRENAME:
				return getFieldRenameReferencesMap();
			case ENCRYPTION:
				return getEncryptionReferencesMap();
			case SYSTEM_FIELDS_REF:
				 return getSystemFieldsReferencesMap();
			case FORMDELETION:
				return getFormDeletionReferencesMap();
			case REPORTDELETION:
				return getReportDeletionReferencesMap();
			case PAGEDELETION:
				return getPageDeletionReferencesMap();
			case WIDGETDELETION:
				return getWidgetDeletionReferencesMap();
			case PRESETDELETION:
				return getPresetDeletionReferencesMap();
			case FUNCTIONDELETION:
				return getFunctionDeletionReferencesMap();
			case APPDELETION:
				return getAppDeletionReferenceMap();
			case STAGEDELETION:
				return getBPStageDeletionReferenceMap();
			case STAGEREMOVAL:
				return getBPStageRemovalReferenceMap();
			case TRANSITIONDELETION:
				return getTransitionDeletionReferenceMap();
			case BLUEPRINTDELETION:
				return getBlueprintDeletionReferenceMap();
			case VARIABLEDELETION:
				return getAppVariableDeletionReferenceMap();
			default:
				 return null;
		}
	}
	
	/**
	 * Each wrapper below has the same two steps. It asks the superclass for a flat list of
	 * reference maps, then sorts that list into UI sections with convertReferencesListToMap.
	 */
	public HashMap<String, Object> getFieldTypeChangeReferencesMap() throws Exception{
		List<HashMap<String,Object>> refList = super.getFieldTypeChangeReferences();
		return convertReferencesListToMap(refList);
	}
	
	public HashMap<String, Object> getEncryptionReferencesMap() throws Exception{
		List<HashMap<String,Object>> refList = super.getEncryptionReferences();
		return convertReferencesListToMap(refList);
	}
	
	public HashMap<String, Object> getFieldDeletionReferencesMap() throws Exception{
		List<HashMap<String,Object>> refList = super.getFieldDeletionReferences();
		return convertReferencesListToMap(refList);
	}
	
	public HashMap<String, Object> getFieldRenameReferencesMap() throws Exception{
		List<HashMap<String,Object>> refList = super.getFieldRenameReferences();
		return convertReferencesListToMap(refList);
	}
	
	public HashMap<String, Object> getSystemFieldsReferencesMap() throws Exception{
		List<HashMap<String,Object>> refList = super.getSystemFieldsReferences();
		return convertReferencesListToMap(refList);
	}
	
	public HashMap<String, Object> getFormDeletionReferencesMap() throws Exception{
		List<HashMap<String,Object>> refList = super.getFormDeletionReferences();
		return convertReferencesListToMap(refList);
	}
	
	public HashMap<String, Object> getAppVariableDeletionReferenceMap() throws Exception{
		List<HashMap<String,Object>> refList = super.getVariableDeletionReferences();
		return convertReferencesListToMap(refList);
	}
	
	public HashMap<String, Object> getReportDeletionReferencesMap() throws Exception {
		// The casts to long and boolean unbox the map values, so "viewID" and "isZohoReport" must
		// be present. A missing entry throws NullPointerException before any lookup runs.
		long viewId = (long) valuesMap.get("viewID");
		boolean isZohoReport = (boolean) valuesMap.get("isZohoReport");
		ViewBean viewBean = (ViewBean) valuesMap.get("viewBean");
		ZCApplication app = (ZCApplication)valuesMap.get("app");
		List <Long> fileIDList = ReferenceUtil.getFileIDBasedModule(viewId);
		HashMap<String, Object> resMap = new HashMap<>();
		
		List workflowRefList = new ArrayList();
		List reportsAndPagesList = new ArrayList();
		List formAndFieldsList = new ArrayList();
		
		// Pages that embed this report as a page component are appended to reportsAndPagesList.
		// The HTML-page lookup further down adds to the same list.
		PageQueryUtil.getUsedPages(Long.valueOf(viewId), "pageComp", reportsAndPagesList);
		// Next-URL references and linked-view references are looked up through the app's view by
		// link name, so they are gathered only for regular reports. For an analytics report
		// formAndFieldsList stays empty and no "FormsAndFields" key is written.
		if(!isZohoReport) {
			formAndFieldsList = ReferenceUtil.getNextURLRefError(app, viewBean.getViewLinkName(), 5);
			List linkedViewRefList = FormFieldReferences.getReportLinkedViewReferences(app.getView(viewBean.getViewLinkName()));
			reportsAndPagesList.addAll(linkedViewRefList);
		}
		
		// The workflow results are copied into a separate list, so the map key holds its own list
		// rather than the list the helper returned.
		List workflowRefMap = WorkflowReferenceUtil.getViewRef(Long.valueOf(viewId));
		if(!workflowRefMap.isEmpty()) {
			workflowRefList.addAll(workflowRefMap);
		}
		
		// This call must stay ahead of the emptiness check on reportsAndPagesList. Otherwise HTML
		// pages would not count toward writing "ReportsAndPages".
		FormFieldReferences.getHTMLPageReferences(fileIDList,reportsAndPagesList, app);
		
		if(!workflowRefList.isEmpty()) {
			resMap.put("Workflow",workflowRefList);
		}
		if(!formAndFieldsList.isEmpty()) {
			resMap.put("FormsAndFields",formAndFieldsList);
		}
		if(!reportsAndPagesList.isEmpty()) {
			resMap.put("ReportsAndPages",reportsAndPagesList);
		}
		// Package references are added only when the account check and the app's environment check
		// both pass. Without both, the result never carries "dependent_packages".
		if (SpaceUtil.isC6Account() && EnvironmentUtil.isEnvironmentEnabledForApp(app.getApplicationId())) {
			Long formId = null;
			// For an analytics report, the base form is taken from its underlying view only when
			// that view's report table lists exactly one report id. With two ids, for example,
			// formId stays null and the package lookup is skipped.
			if(isZohoReport) {
				ZCAnalyticsReport zcReport = app.getReport(viewBean.getViewLinkName());
				ZCView zcView = zcReport.getBasedOnView();
				if (zcView.getReportTable().getReportIds().size() == 1) {
					formId = zcView.getBaseFormId();
				}
			}
			else {
				// For a regular report, a base form id is taken whenever the view has a report
				// table. Without one, formId stays null.
				ZCView zcView = app.getView(viewBean.getViewLinkName());
				if (zcView.getReportTable() != null) {
					formId = zcView.getBaseFormId();
				}
			}
			if (formId != null) {
				JSONObject packageReferenceObject = PackageUtil.getStackedVersionsWithAnalyticsReport(app.getApplicationId(), formId);
				// An empty JSON object from the package lookup means nothing depends on this form,
				// so the "dependent_packages" key is left out.
				if (packageReferenceObject.length() > 0) {
					List reportPackageRefList = new ArrayList();
					FormFieldReferences.getMapForReportPackageReference(app, packageReferenceObject, reportPackageRefList);
					resMap.put("dependent_packages", reportPackageRefList);
				}
			}
		}
		return resMap;
	}
	
	public HashMap<String, Object> getPageDeletionReferencesMap() throws Exception {
		
		// Reads the page, its builder form and the app from valuesMap. The page id drives the
		// component lookup and the builder's link name drives the next-URL lookup.
		ZCPage page = (ZCPage)valuesMap.get("page");
		HtmlPageBuilderForm pageBuilderForm = (HtmlPageBuilderForm)valuesMap.get("pageBuilderObj");
		ZCApplication app = (ZCApplication)valuesMap.get("app");
		
		List reportsAndPagesList = new ArrayList();
		PageQueryUtil.getUsedPages(page.getPageId(), "pageComp", reportsAndPagesList);
		// Passes 4 as the next-URL lookup's last argument where report deletion passes 5. The
		// result goes under "FormsAndFields" only if non-empty.
		List formAndFieldsList = ReferenceUtil.getNextURLRefError(app, pageBuilderForm.getHtmlPageLinkName(), 4);
		
		HashMap<String, Object> resMap = new HashMap<>();
		if(!reportsAndPagesList.isEmpty()) {
			resMap.put("ReportsAndPages",reportsAndPagesList);
		}
		if(!formAndFieldsList.isEmpty()) {
			resMap.put("FormsAndFields",formAndFieldsList);
		}
		return resMap;	
	}
	
	public HashMap<String, Object> getWidgetDeletionReferencesMap() throws Exception {
		
		Long widgetID = (Long)valuesMap.get("widgetID");
		HashMap<String, Object> resMap = new HashMap<>();
		
		List reportsAndPagesList = new ArrayList();
		// Uses the "widgets" lookup kind instead of "pageComp", so only pages that place this
		// widget are collected. An empty result yields an empty map.
		PageQueryUtil.getUsedPages(widgetID, "widgets", reportsAndPagesList);
		
		if(!reportsAndPagesList.isEmpty()) {
			resMap.put("ReportsAndPages",reportsAndPagesList);
		}
		return resMap;
	}
	
	public HashMap<String, Object> getPresetDeletionReferencesMap() throws Exception{
		Long presetId = (Long)valuesMap.get("presetId");
		HashMap<String, Object> resMap = new HashMap<>();
		
		List pagePresetRefList = new ArrayList();
		// The "pageId" entry from valuesMap is passed as given and may be null if the caller did
		// not set it. Matching pages go under "page_preset".
		PageQueryUtil.getPresetUsedPages(presetId, pagePresetRefList,(Long)valuesMap.get("pageId"));
		
		if(!pagePresetRefList.isEmpty()) {
			resMap.put("page_preset",pagePresetRefList);
		}
		return resMap;
	}
	
	// Groups each reference into a UI category based on its workflow keys or reference type
	public static HashMap<String, Object> convertReferencesListToMap(List<HashMap<String,Object>> refList){
		HashMap<String, Object> referencesMap = new HashMap<>();
		List<HashMap<String,Object>> workflowList = new ArrayList<>();
		List<HashMap<String,Object>> reportsAndPagesList = new ArrayList<>();
		List<HashMap<String,Object>> filtersList = new ArrayList<>();
		List<HashMap<String,Object>> formsAndFieldsList = new ArrayList<>();
		List<HashMap<String,Object>> reportsPackagesRefList = new ArrayList<>();
		
		
		for(HashMap<String,Object> refMap : refList) {
			
			// Only key presence is tested here; the values under these keys are never read.
			if(refMap.containsKey("function_workflow")
					|| refMap.containsKey("form_workflows")
					|| refMap.containsKey("approvals")
					|| refMap.containsKey("schedules")
					|| refMap.containsKey("custom_actions")
					|| refMap.containsKey("payments")
					|| refMap.containsKey("pre_on_commit")
					|| refMap.containsKey("blueprint_workflow")
					|| refMap.containsKey("batch_workflow")
					) {
				workflowList.add(refMap);
			}
			else  {
				if(refMap.containsKey("reference_type")) {
					// toString is called on the stored value, so a "reference_type" key mapped to
					// null throws NullPointerException. The comparisons below are exact and
					// case-sensitive, including the spaced "Record Template".
					String referenceType = refMap.get("reference_type").toString();
					if("report_filter".equals(referenceType) 
						|| "report_criteria".equals(referenceType)
						|| "conditional_formatting_criteria".equals(referenceType)
						|| "custom_action_criteria".equals(referenceType)
						|| "lookup_filter".equals(referenceType)) {
						filtersList.add(refMap);	
					}
					else if("formula_reference".equals(referenceType)
								|| "ai_fields_reference".equals(referenceType)
								|| "Record Template".equals(referenceType)
								|| "lookup_reference".equals(referenceType)
								|| "subform_sort".equals(referenceType)
								|| "next_url".equals(referenceType)
								) {
						formsAndFieldsList.add(refMap);
					}
					else if("html_page_reference".equals(referenceType) 
									|| "related_block_reference".equals(referenceType)
									|| "custom_action_message".equals(referenceType)
									|| "report_creation".equals(referenceType)
									|| "group_report".equals(referenceType)
									|| "sort_report".equals(referenceType)
									|| "component_page_reference".equals(referenceType)
									|| "field_page_reference".equals(referenceType)
									|| "function_page_reference".equals(referenceType)
									|| "html_snippet_page_reference".equals(referenceType)
									|| "old_function_page_reference".equals(referenceType)
									|| "widget_reference".equals(referenceType)
									|| "linkedViews".equals(referenceType)
									|| "saved_report_criteria".equals(referenceType)
									) {
						reportsAndPagesList.add(refMap);
					}
					else if("report_packages".equals(referenceType)) {
						reportsPackagesRefList.add(refMap);
					}
					else {
						formsAndFieldsList.add(refMap);
					}
				}
				else {
					formsAndFieldsList.add(refMap);
				}
			}
		}
		
		// Buckets are written only when non-empty, so callers should test for a key rather than
		// for an empty list.
		if(!workflowList.isEmpty()) {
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
		return referencesMap;
	}
	
	/**
	 * "functionId" and "isExcludeCurrentApp" must be present, because the boolean cast unboxes and
	 * the function row is looked up by id. The file ids are resolved up front but are used only
	 * when the current app is included.
	 */
	public HashMap<String, Object> getFunctionDeletionReferencesMap() throws Exception{
		HashMap<String, Object> resMap= new HashMap<String, Object>();
		Long functionId = (Long)valuesMap.get("functionId");
		boolean isExcludeCurrentApp = (boolean)valuesMap.get("isExcludeCurrentApp");
		List <Long> fileIDList = ReferenceUtil.getFileIDBasedFunction(functionId);
		ZCApplication app = (ZCApplication)valuesMap.get("app");
		boolean isC6ApiReferences = false;
		
		// The function's workflow row is kept for the lookup and is read again at the end for the
		// function name.
		Custom_Workflow cusWorkflowRow = app.getAppWorkflowDetails().getFunctionRow(functionId);
		List workflowRefMap = WorkflowReferenceUtil.getFunctionRef(cusWorkflowRow,app,isExcludeCurrentApp);
		if(!workflowRefMap.isEmpty()) {
			List  workflowRefList = new ArrayList();
			workflowRefList.addAll(workflowRefMap);
			resMap.put("Workflow",workflowRefList);
		}
		// "isC6" is optional and defaults to false. When set, both page-reference lookups are
		// skipped; app deletion sets it for every function it checks.
		if(valuesMap.containsKey("isC6")){
			isC6ApiReferences = (boolean) valuesMap.get("isC6");
		}
		if(!isC6ApiReferences ){
			List  reportsAndPagesList = new ArrayList();
			// The "function" and "htmlSnippet" lookups append to the same list, so both kinds of
			// page use appear together under "ReportsAndPages".
			PageQueryUtil.getFunctionPageReference(functionId, "function", reportsAndPagesList, isExcludeCurrentApp, app.getApplicationLinkName());
			PageQueryUtil.getFunctionPageReference(functionId, "htmlSnippet", reportsAndPagesList, isExcludeCurrentApp, app.getApplicationLinkName());
			if(!reportsAndPagesList.isEmpty()) {
				resMap.put("ReportsAndPages",reportsAndPagesList);
			}
		}
		// Custom API references are gathered in every mode, whatever the isC6 and exclusion flags
		// say.
		List<HashMap<String, Object>> customApiReferences = CustomApiQueryUtil.getFunctionReferences(functionId);
		if(!customApiReferences.isEmpty()){
			resMap.put("CustomAPI",customApiReferences);
		}
		// Report criteria, set-filter and formula references are searched only when the current
		// app is not excluded. A null element name is passed, so the saved-report block gets no
		// current_component_name.
		if (!isExcludeCurrentApp) {
			HashMap reportRefMap = getReportReferences(fileIDList, app, null);
			
			List setFilterRefList = new ArrayList();
			FormFieldReferences.getLookupCriteriaReferences(fileIDList,setFilterRefList);
			
			List formulaRefList = new ArrayList();
			FormFieldReferences.getFormulaFieldReferences(fileIDList,formulaRefList);
			
			// Saved-report criteria are lifted out of the report map to a top-level key and
			// removed from it. Otherwise they would also appear under "Reports", and a map holding
			// only saved criteria would still add an empty-looking "Reports" entry.
			if (reportRefMap.containsKey("saved_report_criteria")) {
				resMap.put("saved_report_criteria",reportRefMap.get("saved_report_criteria"));
				reportRefMap.remove("saved_report_criteria");
			}
			
			if(!reportRefMap.isEmpty()) {
				resMap.put("Reports",reportRefMap);
			}
			if(!formulaRefList.isEmpty()) {
				resMap.put("Formula",formulaRefList);
			}
			if(!setFilterRefList.isEmpty()) {
				resMap.put("SetFilter",setFilterRefList);
			}
		}
		// The function's name is added only when the current app is excluded and some reference
		// was found, so an empty result stays empty.
		if(!resMap.isEmpty() && isExcludeCurrentApp){

			resMap.put("currentFunctionName",cusWorkflowRow.getFunctionName());
		}
		return resMap;
	}
	
	/**
	 * Lists every function of the app through a cached query on Application_Functions filtered by
	 * the app id. Each function is then passed back into the reference check as a
	 * function-deletion request.
	 */
	public HashMap<String, Object> getAppDeletionReferenceMap() throws Exception{
		ZCApplication app = (ZCApplication)valuesMap.get("app");
		HashMap resMap = new HashMap<String, Object>();
		SelectQuery  selectQuery = new SelectQueryImpl(new Table("Application_Functions"));
		selectQuery.addSelectColumn(new Column(null, "*"));
		Criteria criteria = ZCCriteria.get(new Column("Application_Functions", "APPLICATION_ID"),app.getApplicationId(),0);
		selectQuery.setCriteria(criteria);
		DataObject dataObject = AppCreatorUtil.getCachedPer().get(selectQuery);
		JSONArray workflowRef = new JSONArray();
		Iterator<Row> iter = dataObject.getRows("Application_Functions");
		while(iter.hasNext()){
			// A fresh request map is built for each function and marked "isC6", so the nested
			// function check skips page references. It asks for a map response with the C5BUILDER
			// template. The resource bundle and exclusion flag are copied from this request.
			HashMap appDelMap = new HashMap<String, Object>();
			boolean isExcludeCurrentApp = (boolean)valuesMap.get("isExcludeCurrentApp");
			Row function = iter.next();
			Long functionId = (Long) function.get("FUNCTION_ID");
			appDelMap.put("functionId",functionId);
			appDelMap.put("isC6",true);
			appDelMap.put("isExcludeCurrentApp",isExcludeCurrentApp);
			appDelMap.put("app",app);
			appDelMap.put("resource_bundle",valuesMap.get("resource_bundle"));
			appDelMap.put("response_type","map");
			appDelMap.put("reference_category",ReferenceConstants.References_Category.FUNCTIONDELETION);
			appDelMap.put("reference_template",ReferenceConstants.REFERENCE_TEMPLATE_TYPE.C5BUILDER);
			// One result is appended per function row, so the "Workflow" key appears whenever the
			// query returned at least one function.
			workflowRef.put(ReferencesCheckUtil.getReferences(appDelMap));
		}
		
		if(workflowRef.length() > 0){
			resMap.put("Workflow",workflowRef);
		}
		return resMap;
	}
	
	/**
	 * Finds the blueprints whose stage uses a given picklist option of the stage field. The query
	 * joins Blueprint to its form's Page_Component, to Blueprint_Stage, and to
	 * Form_Picklist_Option. The criteria filter on the option id ("pickListId") and on the stage
	 * field's form component id. "pickListId", "stageField" and "app" must be set in valuesMap.
	 */
	public HashMap<String, Object> getBPStageDeletionReferenceMap() throws Exception{
		HashMap resMap = new HashMap<String, Object>();
		Long pickListId = (Long)valuesMap.get("pickListId");
		ZCFormField stageField = (ZCFormField)valuesMap.get("stageField");
		ZCApplication app = (ZCApplication)valuesMap.get("app");
		SelectQuery  selectQuery = new SelectQueryImpl(new Table("Blueprint"));
		selectQuery.addSelectColumn(new Column("Blueprint", "DISPLAY_NAME"));
		selectQuery.addSelectColumn(new Column("Blueprint", "LINK_NAME"));
		selectQuery.addSelectColumn(new Column("Blueprint", "BLUEPRINT_ID"));
		selectQuery.addSelectColumn(new Column("Blueprint", "FORM_ID"));
		selectQuery.addSelectColumn(new Column("Blueprint", "STATUS"));
		
		selectQuery.addJoin(new Join("Blueprint","Page_Component",new String[]{"FORM_ID"},new String[]{"PAGE_COMPONENT_ID"}, 1));
		selectQuery.addSelectColumn(new Column("Page_Component", "DISPLAY_NAME"));
		selectQuery.addSelectColumn(new Column("Page_Component", "PAGE_COMPONENT_ID"));
		selectQuery.addSelectColumn(new Column("Page_Component", "COMPONENT_NAME"));
		
		selectQuery.addJoin(new Join("Blueprint","Blueprint_Stage",new String[]{"BLUEPRINT_ID"},new String[]{"BLUEPRINT_ID"}, 1));
		selectQuery.addSelectColumn(new Column("Blueprint_Stage", "STAGE_ID"));
		selectQuery.addSelectColumn(new Column("Blueprint_Stage", "BLUEPRINT_ID"));
		selectQuery.addSelectColumn(new Column("Blueprint_Stage", "PICKLIST_ID"));
		
		selectQuery.addJoin(new Join("Blueprint_Stage","Form_Picklist_Option",new String[]{"PICKLIST_ID"},new String[]{"OPTION_ID"}, 1));
		selectQuery.addSelectColumn(new Column("Form_Picklist_Option", "FORM_COMPONENT_ID"));
		selectQuery.addSelectColumn(new Column("Form_Picklist_Option", "OPTION_ID"));
		selectQuery.addSelectColumn(new Column("Form_Picklist_Option", "OPTION_VALUE"));
		
		Criteria actionCriteria = ZCCriteria.get(new Column("Form_Picklist_Option", "OPTION_ID"),pickListId,0);
		actionCriteria = actionCriteria.and(ZCCriteria.get(new Column("Form_Picklist_Option", "FORM_COMPONENT_ID"),stageField.getFormComponentId(),0));
		selectQuery.setCriteria(actionCriteria);
		DataObject dataObject = AppCreatorUtil.getCachedPer().get(selectQuery);
		List stageRef = new ArrayList();
		// Each Blueprint row is read with its related Page_Component and Blueprint_Stage rows from
		// the same DataObject.
		Iterator<Row> iter = dataObject.getRows("Blueprint");
		while(iter.hasNext()){
			HashMap stageDelMap = new HashMap<String, Object>();
			Row bpRow = iter.next();
			Row pageRow = dataObject.getRow("Page_Component",bpRow);
			Row bpStageRow = dataObject.getRow("Blueprint_Stage",bpRow);
			// STATUS becomes a boolean that is true only when the stored value equals Integer 1.
			stageDelMap.put("STATUS",bpRow.get("STATUS").equals(1));
			// Display names and link names are HTML-encoded before use. LINK_NAME and
			// BLUEPRINT_LINK_NAME carry the same encoded value.
			stageDelMap.put("FORM_NAME",IAMEncoder.encodeHTML(pageRow.get("DISPLAY_NAME").toString()));
			stageDelMap.put("FORM_LINK_NAME",pageRow.get("COMPONENT_NAME"));
			stageDelMap.put("BLUEPRINT_LINK_NAME",IAMEncoder.encodeHTML(bpRow.get("LINK_NAME").toString()));
			// STAGE_ID is filled from the stage row's PICKLIST_ID, the option that matched the
			// criteria, rather than from STAGE_ID.
			stageDelMap.put("STAGE_ID",bpStageRow.get("PICKLIST_ID").toString());
			stageDelMap.put("BLUEPRINT_NAME",IAMEncoder.encodeHTML(bpRow.get("DISPLAY_NAME").toString()));
			stageDelMap.put("LINK_NAME",IAMEncoder.encodeHTML(bpRow.get("LINK_NAME").toString()));
			stageDelMap.put("BLUEPRINT_ID",bpRow.get("BLUEPRINT_ID").toString());
			stageRef.add(stageDelMap);
		}
		// App display and link names are attached only when at least one blueprint stage matched.
		// Otherwise an empty map is returned.
		if(!stageRef.isEmpty()){
			resMap.put("BlueprintStage",stageRef);
			resMap.put("app_display_name",IAMEncoder.encodeHTML(app.getApplicationDisplayName()));
			resMap.put("app_link_name",app.getApplicationLinkName());
		}
		return resMap;
	}
	/**
	 * Asks the workflow helper about a stage id with an empty component type. The helper returns
	 * one map, which is wrapped in a single-item list under "Workflow" when non-empty.
	 */
	public HashMap<String, Object> getBPStageRemovalReferenceMap() throws Exception{
		HashMap resMap = new HashMap<String, Object>();
		Long stageId = (Long)valuesMap.get("stageId");
		ZCApplication app = (ZCApplication)valuesMap.get("app");
		Map<String,Object> workflowRefMap = WorkflowReferenceUtil.getBPCompReference(stageId,"");
		if(!workflowRefMap.isEmpty()){
			List workflowRef = new ArrayList();
			workflowRef.add(workflowRefMap);
			resMap.put("Workflow",workflowRef);
			resMap.put("app_display_name",IAMEncoder.encodeHTML(app.getApplicationDisplayName()));
			resMap.put("app_link_name",app.getApplicationLinkName());
		}
		return resMap;
	}
	/**
	 * Same as stage removal but with the "transition" component type and the "transitionId" value.
	 */
	public HashMap<String, Object> getTransitionDeletionReferenceMap() throws Exception{
		HashMap resMap = new HashMap<String, Object>();
		Long transitionId = (Long)valuesMap.get("transitionId");
		ZCApplication app = (ZCApplication)valuesMap.get("app");
		Map<String,Object> workflowRefMap = WorkflowReferenceUtil.getBPCompReference(transitionId,"transition");
		if(!workflowRefMap.isEmpty()){
			List workflowRef = new ArrayList();
			workflowRef.add(workflowRefMap);
			resMap.put("Workflow",workflowRef);
			resMap.put("app_display_name",IAMEncoder.encodeHTML(app.getApplicationDisplayName()));
			resMap.put("app_link_name",app.getApplicationLinkName());
		}
		return resMap;
	}
	/**
	 * Same pattern with the "blueprint" component type and the "blueprintId" value. The app's
	 * encoded display name and link name are added only alongside a non-empty result.
	 */
	public HashMap<String, Object> getBlueprintDeletionReferenceMap() throws Exception{
		HashMap resMap = new HashMap<String, Object>();
		Long blueprintId = (Long)valuesMap.get("blueprintId");
		ZCApplication app = (ZCApplication)valuesMap.get("app");
		Map<String,Object> workflowRefMap = WorkflowReferenceUtil.getBPCompReference(blueprintId,"blueprint");
		if(!workflowRefMap.isEmpty()){
			List workflowRef = new ArrayList();
			workflowRef.add(workflowRefMap);
			resMap.put("Workflow",workflowRef);
			resMap.put("app_display_name",IAMEncoder.encodeHTML(app.getApplicationDisplayName()));
			resMap.put("app_link_name",app.getApplicationLinkName());
		}
		return resMap;
	}
	
	@Deprecated
	private static HashMap getReportReferences(List<Long> fileIDList,ZCApplication app,String curElemName) throws Exception{
		HashMap criteriaMap= new HashMap();
		if(!fileIDList.isEmpty())	
		{
			List criteriaRefList = new ArrayList();
			List filterRefList = new ArrayList();
			List conditionalFormatRefList = new ArrayList();
			List customActionRefList = new ArrayList();
			List formulaRefList = new ArrayList();
			SelectQuery viewFilQuery = new SelectQueryImpl(new Table("View_To_Criteria_Workflow"));
			viewFilQuery.addSelectColumn(new Column(null, "*"));
			// Report filters come from View_To_Criteria_Workflow rows matching any of the file
			// ids. Each row's CRITERIA_NAME is passed as the filter name.
			viewFilQuery.setCriteria(ZCCriteria.get(new Column("View_To_Criteria_Workflow","FILE_ID"),fileIDList.toArray(),8));
			DataObject viewFilDO = ZohoCreatorUtil.getPersistenceLite().get(viewFilQuery);
			Iterator<Row> viewFilRows = viewFilDO.getRows("View_To_Criteria_Workflow");
			while(viewFilRows.hasNext())
			{
				Row viewFilRow = viewFilRows.next();
				Long viewID = (Long)viewFilRow.get("VIEW_ID");
				String filterName = viewFilRow.get("CRITERIA_NAME").toString();
				FormFieldReferences.getMapForReportFilter(viewID,"report_filter",filterName, filterRefList, curElemName);
			}
			
			SelectQuery viewCriQuery = new SelectQueryImpl(new Table("View_To_BaseCriteria_Workflow"));
			viewCriQuery.addSelectColumn(new Column(null, "*"));
			viewCriQuery.setCriteria(ZCCriteria.get(new Column("View_To_BaseCriteria_Workflow","FILE_ID"),fileIDList.toArray(),8));
			// Base-criteria rows are sorted three ways. Saved reports are grouped by parent
			// report; system-component views are mapped to the base view of their data block; any
			// other view is reported directly.
			DataObject viewCriDO = PopulationUtil.getPersistence().get(viewCriQuery);
			Iterator<Row> viewCriRows = viewCriDO.getRows("View_To_BaseCriteria_Workflow");
			HashMap savedViewMap = new HashMap();
			while(viewCriRows.hasNext())
			{
				Row viewCriRow = viewCriRows.next();
				Long viewID = (Long)viewCriRow.get("VIEW_ID");
				// The view is loaded for every row, but it is consulted only when the row is not a
				// saved report.
				ZCView view = MetaManagerBeanImpl.getInstance().getView(viewID);
				HashMap savedViewObj = ReferenceUtil.getSavedViewReferences(viewID);
				if(savedViewObj.size() > 0){
					
					// The grouping key joins the parent report's link name and display name with
					// "-". For example, two saved reports of parent "orders" / "All Orders" share
					// the key "orders-All Orders" and end up in one list of two.
					String keyName = savedViewObj.get("parent_report_link_name")+"-"+savedViewObj.get("parent_report_display_name");
					List valList = new ArrayList();
					if(savedViewMap.containsKey(keyName)){
						valList = (List)savedViewMap.get(keyName);
					}
					valList.add(savedViewObj);
					savedViewMap.put(keyName,valList);
				}
				else if(view.isSystemComponent()){
					DataObject baseViewDO = FormFieldReferences.getDataBlockReferenceDO(view.getViewId());
					// A system view with no data-block row adds nothing; otherwise the first
					// AppCreator_Views row supplies the view id to report.
					if(!baseViewDO.isEmpty()){
						Row baseViewRow = baseViewDO.getRow("AppCreator_Views");
						Long baseViewId = (Long)baseViewRow.get("VIEW_ID");
						FormFieldReferences.getMapForReportFilter(baseViewId,"report_criteria",null, criteriaRefList, curElemName);
					}
				}
				else{					
					FormFieldReferences.getMapForReportFilter(viewID,"report_criteria",null, criteriaRefList, curElemName);
				}
				
			}
			
			// Conditional-formatting rules are matched by file id the same way, with RULE_NAME as
			// the filter name.
			SelectQuery viewCFCriQry = new SelectQueryImpl(new Table("Conditional_Formatting_Rule"));
			viewCFCriQry.addSelectColumn(new Column(null, "*"));
			viewCFCriQry.setCriteria(ZCCriteria.get(new Column("Conditional_Formatting_Rule","FILE_ID"),fileIDList.toArray(),8));
			DataObject viewCFCriDO = PopulationUtil.getPersistence().get(viewCFCriQry);
			Iterator<Row> viewCFCriRows = viewCFCriDO.getRows("Conditional_Formatting_Rule");
			while(viewCFCriRows.hasNext())
			{
				Row viewCFCriRow = viewCFCriRows.next();
				Long viewID = (Long)viewCFCriRow.get("VIEW_ID");
				String filterName = viewCFCriRow.get("RULE_NAME").toString();
				FormFieldReferences.getMapForReportFilter(viewID,"conditional_formatting_criteria",filterName, conditionalFormatRefList, curElemName);
			}
			
			// Custom-action criteria are collected by the helper straight into
			// customActionRefList.
			FormFieldReferences.getCustActionReferences(fileIDList, customActionRefList, curElemName, app);
			
			if(!filterRefList.isEmpty()){
				criteriaMap.put("report_filter",filterRefList);
			}
			if(!criteriaRefList.isEmpty()){
				criteriaMap.put("report_criteria",criteriaRefList);
			}
			if(!conditionalFormatRefList.isEmpty()){
				criteriaMap.put("conditional_formatting_criteria",conditionalFormatRefList);
			}
			if(!customActionRefList.isEmpty()){
				criteriaMap.put("custom_action_criteria",customActionRefList);
			}
			// Saved reports are wrapped in one block that holds an alert message for the current
			// request, the "saved_report_criteria" type, and the grouped details. Function
			// deletion later lifts this block out of the map.
			if(!savedViewMap.isEmpty()){
				HashMap savedViewhashMap = new HashMap();
				savedViewhashMap.put("saved_report_criteria_message", AppCreatorUtil.getMessage(CreatorIAMUtil.getCurrentRequest(), "zc.formedit.field.deletealert"));
				savedViewhashMap.put("reference_type","saved_report_criteria");
				savedViewhashMap.put("saved_report_details",savedViewMap);
				if(curElemName != null) {
					savedViewhashMap.put("current_component_name",IAMEncoder.encodeHTML(curElemName));
				}
				criteriaMap.put("saved_report_criteria",savedViewhashMap);
			}
		}
		return criteriaMap;
	}

}

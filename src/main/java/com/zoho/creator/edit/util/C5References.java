/*
 * Finds what in an application still refers to an item that is about to be deleted, retyped or
 * encrypted, and groups the findings into a map keyed by section, such as "Workflow", "Reports",
 * "Pages", "Filters" and "Fields". The items covered are fields, system fields, forms, reports,
 * pages, widgets, presets, functions, whole applications, blueprint stages and transitions. Each
 * method reads its inputs from the inherited valuesMap and passes local lists to helper lookups in
 * FormFieldReferences, PageQueryUtil, WorkflowReferenceUtil and ReferenceUtil, which append to
 * them. A section is added only when at least one of its source lists or maps is non-empty. Field
 * type change, field deletion and encryption all go through getFieldCommonReferences, which
 * branches on the "references" value. convertGeneralMapToResponseMap can later fold these sections
 * into broader groups.
 */
package com.zoho.creator.edit.util;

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
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.entitymodel.appcreator.Custom_Workflow;
import com.zoho.creator.metaobject.ZCAnalyticsReport;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCPage;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.creator.page.query.PageQueryUtil;
import com.zoho.creator.recordsummary.util.TemplatesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.SortedMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reference collector whose methods take no arguments of their own (except
 * getFieldCommonReferences) and read everything from the inherited valuesMap.
 */
public class C5References extends ReferencesCheckUtil {

	/**
	 * The map goes to the base class; every key a method below casts out of valuesMap must be
	 * present with the expected type, or the cast or unboxing fails at run time.
	 */
	public C5References(HashMap<String,Object> dataMap) {
		super(dataMap);
	}

	/*references as a map, dispatched by the reference type*/
	@Override
	@SuppressWarnings({"rawtypes","unchecked"})
	public HashMap<String, Object> getReferencesAsMap() throws Exception {
		// "references" must hold a References constant; a null value makes the switch throw a
		// NullPointerException. Only encryption, widget deletion and preset deletion are handled
		// here, and every other kind falls through to the base class.
		References ref = (References) valuesMap.get("references");
		switch (ref) {
			case ENCRYPTION : return getEncryptionReferences();
			case WIDGETDELETETION : return getWidgetDeletionReferences();
			case PRESETDELETION : return getPresetDeletionReferences();
			default : return super.getReferencesAsMap();
		}
	}

	/*field Type Change Common references*/
	@Override
	public HashMap<String, Object> getFieldTypeChangeReferences() throws Exception {
		// Shares its work with field deletion and encryption; the behaviour differs only through
		// the "references" value that getFieldCommonReferences checks.
		return getFieldCommonReferences((ZCFormField)valuesMap.get("formField"), (ZCForm)valuesMap.get("form"));
	}

	/*field Deletion Common references*/
	@Override
	public HashMap<String, Object> getFieldDeletionReferences() throws Exception {
		// Same call as type change; getFieldCommonReferences adds the deletion-only lookups (data
		// blocks, custom action messages, record templates) when "references" is FIELDDELETION.
		return getFieldCommonReferences((ZCFormField)valuesMap.get("formField"), (ZCForm)valuesMap.get("form"));
	}
	
	/**
	 * Collects references for several system fields in one pass, passing each field's display name
	 * into the lookups so entries from different fields can be told apart. When "referenceType" is
	 * ENCRYPTION, custom action message and data block lookups are skipped and group/sort usage is
	 * collected instead.
	 */
	@Override
	@SuppressWarnings({"rawtypes","unchecked"})
	public HashMap<String, Object> getSystemFieldsReferences() throws Exception {
		String[] systemFields = (String[]) valuesMap.get("systemFields");
		ZCForm parentForm = (ZCForm)valuesMap.get("form");
		ZCApplication app = (ZCApplication) valuesMap.get("app");
		ResourceBundle rb = getResourceBundle();

		Long formCompID = null;

		// A missing "referenceType" key gives false; only the exact ENCRYPTION constant turns
		// encryption mode on.
		boolean isEARReferencesNeeded = valuesMap.containsKey("referenceType")?(valuesMap.get("referenceType") == References.ENCRYPTION):false;
		HashMap resMap = new HashMap();
		List workflowRefList = new ArrayList();
		List setFilterRefList = new ArrayList();
		List customActionMsgRefList = new ArrayList();
		List lookupRefList = new ArrayList();
		List formulaRefList = new ArrayList();
		List reportCreationRefList = new ArrayList();
		List dataBlockList = new ArrayList();
		List pageRefList = new ArrayList();
		List<HashMap>  reportFilterList = new ArrayList<HashMap>();
		List groupAndSortFieldViewList = new ArrayList();
		for(String fieldLabelName: systemFields){
			ZCFormField field = parentForm.getFormField(fieldLabelName);
			// One unknown field name ends the whole call with an empty map, discarding anything
			// already found for earlier names in systemFields.
			if(field == null) return new HashMap();
			String fieldDisplayName = field.getDisplayName();

			formCompID = field.getFormComponentId();
			List<Long> fileIDList = null;
			HashMap reportRefMap = new HashMap();
			// File IDs tied to this field's component; the report, lookup criteria, formula and
			// HTML page lookups below all search by them.
			fileIDList = ReferenceUtil.getFileIDBasedComp(formCompID);
			Map workflowRefMap = WorkflowReferenceUtil.getFieldRef(field);
			if(!workflowRefMap.isEmpty()){
				// Only the workflow entry carries an HTML-encoded display name; every other lookup
				// receives fieldDisplayName as is.
				workflowRefMap.put("curElemName", IAMEncoder.encodeHTML(fieldDisplayName));
				workflowRefList.add(workflowRefMap);
			}
			/*trigger a query*/
			reportRefMap = FormFieldReferences.getReportReferences(fileIDList, app, fieldDisplayName);
			// The map returned holds list values, plus possibly a "savedViewCriRef" map; that
			// entry is moved to "Reports" and the lists go to "Filters" during compilation.
			if(!reportRefMap.isEmpty()){
				reportFilterList.add(reportRefMap);
			}
			/*trigger a query */
			if(field.isCompositeField()){
				if(!isEARReferencesNeeded){
					FormFieldReferences.getCustActionMessageReferences(field.getPrimaryField().getFormComponentId(), customActionMsgRefList, false, fieldDisplayName);
				}
				SortedMap<Integer, ZCFormField> subFields = field.getGroupFields();
				Iterator<Map.Entry<Integer, ZCFormField>> subIterator = subFields.entrySet().iterator(); 
				while (subIterator.hasNext()) {
					Map.Entry<Integer, ZCFormField> subField = (Map.Entry<Integer, ZCFormField>) subIterator.next();
					PageQueryUtil.getUsedPages(subField.getValue().getFormComponentId(), "field", pageRefList, fieldDisplayName);
				}
			}
			else{
				if(!isEARReferencesNeeded){
					FormFieldReferences.getCustActionMessageReferences(formCompID, customActionMsgRefList, false, fieldDisplayName);
				}
				PageQueryUtil.getUsedPages(formCompID, "field", pageRefList, fieldDisplayName);
			}
			// These lookups run for every field, whatever its kind, and all append to the shared
			// lists declared above.
			FormFieldReferences.getLookupCriteriaReferences(fileIDList, setFilterRefList, fieldDisplayName);
			FormFieldReferences.getFormulaFieldReferences(fileIDList, formulaRefList, fieldDisplayName);
			// In encryption mode, group/sort references take the place of data block references.
			if(isEARReferencesNeeded){
				FormFieldReferences.getGroupinSortingReferences(field, groupAndSortFieldViewList, fieldDisplayName);
			}else{
				FormFieldReferences.getDataBlockReferences(field, parentForm, dataBlockList,rb, fieldDisplayName);
			}
			FormFieldReferences.getRelatedError(field, false, lookupRefList, rb, fieldDisplayName);
			FormFieldReferences.getReportCreationReferences(field, parentForm, rb, reportCreationRefList, null, fieldDisplayName);
			FormFieldReferences.getHTMLPageReferences(fileIDList, pageRefList, fieldDisplayName, app);
		}
		if(!workflowRefList.isEmpty()){
			resMap.put("Workflow", workflowRefList);
		}
		// The "Reports" section collects report creation, data block, custom action and group/sort
		// entries, plus any saved-view criteria pulled out of the report maps.
		if(!reportCreationRefList.isEmpty() || !dataBlockList.isEmpty() 
				|| !reportFilterList.isEmpty() || !customActionMsgRefList.isEmpty() || !groupAndSortFieldViewList.isEmpty()){
			List finalList = new ArrayList();
			finalList.addAll(reportCreationRefList);
			finalList.addAll(dataBlockList);
			finalList.addAll(customActionMsgRefList);
			finalList.addAll(groupAndSortFieldViewList);
			// Each "savedViewCriRef" entry must be removed here because the Filters loop below
			// casts every remaining value to List, and this entry is a HashMap.
			for(HashMap valMap : reportFilterList) {
				if(valMap.containsKey("savedViewCriRef")){
					finalList.add((HashMap)valMap.get("savedViewCriRef"));
					valMap.remove("savedViewCriRef");
				}
			}
			// The branch can be entered through reportFilterList alone; if none of those maps had
			// saved-view criteria, finalList stays empty and no "Reports" key is set.
			if(!finalList.isEmpty()) {
				resMap.put("Reports", finalList);
			}
		}
		if(!pageRefList.isEmpty()){
			resMap.put("Pages", pageRefList);
		}
		// Every list in every report map is flattened, then the lookup criteria entries are
		// appended. For example, {a:[x], b:[y]} and {c:[z]} with setFilter [w] give [x, y, z, w],
		// although the order within one map follows HashMap iteration.
		if(!reportFilterList.isEmpty() || !setFilterRefList.isEmpty()){
			List finalList = new ArrayList();
			for(HashMap valMap : reportFilterList) {
				for(Object val : valMap.values()) {
					finalList.addAll((List)val);
				}
			}
			finalList.addAll(setFilterRefList);	
			resMap.put("Filters", finalList);
		}
		// "Fields" lists the lookup entries first, then the formula entries.
		if(!lookupRefList.isEmpty() || !formulaRefList.isEmpty()){
			List finalList = new ArrayList();
			finalList.addAll(lookupRefList);
			finalList.addAll(formulaRefList);
			resMap.put("Fields", finalList);
		}
		return resMap;
	}

	/*form Deletion Reference */
	@Override
	@SuppressWarnings({"rawtypes","unchecked"})
	public HashMap<String, Object> getFormDeletionReferences() throws Exception {
		// Collects references to a whole form: workflows, next-URL references, lookup criteria,
		// formulas, HTML pages, pages embedding the form, its fields, presets or any of its
		// reports, data blocks, and related lookup errors across its fields.
		ZCForm form = (ZCForm)valuesMap.get("form");
		Long formID = form.getFormId();
		ZCApplication app = (ZCApplication)valuesMap.get("app");
		ResourceBundle rb = getResourceBundle();
		// File IDs are found by the form's module ID here, not by a field component as in the
		// field lookups.
		List<Long> fileIDList = ReferenceUtil.getFileIDBasedModule(formID);

		HashMap resMap = new HashMap();
		List workflowRefList = new ArrayList();
		List setFilterRefList = new ArrayList();
		List lookupRefList = new ArrayList();
		List formulaRefList = new ArrayList();
		List pageRefList = new ArrayList();
		List dataBlockList = new ArrayList();
		List reportLinkedViewRefList = new ArrayList();

		/*trigger a query*/
		List nextUrlRefList = ReferenceUtil.getNextURLRefError(app, form.getLinkName(), 2);
		Map workflowRefMap = WorkflowReferenceUtil.getFormRef(form);
		if(!workflowRefMap.isEmpty()){
			workflowRefList.add(workflowRefMap);
		}
		/*trigger a query*/
		FormFieldReferences.getLookupCriteriaReferences(fileIDList, setFilterRefList);
		/*trigger a query*/
		FormFieldReferences.getFormulaFieldReferences(fileIDList, formulaRefList);
		/*trigger a query*/
		FormFieldReferences.getHTMLPageReferences(fileIDList, pageRefList, app);
		PageQueryUtil.getUsedPages(formID, "pageComp", pageRefList);
		PageQueryUtil.checkFormFieldsUsed(formID, pageRefList);
		PageQueryUtil.checkFormFieldsUsedInPresets(formID, pageRefList, false);
		// Each report built on the form is also checked for being placed on a page, since deleting
		// the form affects those reports.
		Iterator<Long> reports = form.getViewIds();
		while(reports.hasNext()) {
			PageQueryUtil.getUsedPages(reports.next(), "pageComp", pageRefList);
		}
		Iterator<ZCFormField> fieldItr = form.getFormFields();
		List<ZCFormField> fieldList = new ArrayList();
		while(fieldItr.hasNext()) {
			ZCFormField field = fieldItr.next();
			// Fields whose component type value is 14 are left out of both the data block lookup
			// and the related error check below.
			if(field.getComponentType().toValue() != 14) {
				FormFieldReferences.getDataBlockReferences(field, form, dataBlockList, rb, true);
				fieldList.add(field);
			}
			
		}
		// Related errors are checked once for the whole list of kept fields, with a null name,
		// rather than once per field.
		FormFieldReferences.getRelatedError(fieldList, true, lookupRefList, rb, null);
		if(!workflowRefList.isEmpty()){
			resMap.put("Workflow", workflowRefList);
		}
		if(!setFilterRefList.isEmpty()){
			resMap.put("Filters", setFilterRefList);
		}
		if(!dataBlockList.isEmpty()){
			resMap.put("Reports", dataBlockList);
		}
		if(!pageRefList.isEmpty()){
			resMap.put("Pages", pageRefList);
		}
		if(!nextUrlRefList.isEmpty()){
			resMap.put("Forms", nextUrlRefList);
		}
		if(!lookupRefList.isEmpty() || !formulaRefList.isEmpty()){
			List finalList = new ArrayList();
			finalList.addAll(lookupRefList);
			finalList.addAll(formulaRefList);
			resMap.put("Fields", finalList);
		}
		// Package references are looked up only for C6 accounts whose app has environments
		// enabled, and "ReportPackages" is set only when the returned JSON object has at least one
		// key.
		if(SpaceUtil.isC6Account() && EnvironmentUtil.isEnvironmentEnabledForApp(app.getApplicationId())) {
			JSONObject packageReferenceObject = PackageUtil.getStackedVersionsWithAnalyticsReport(app.getApplicationId(), formID);
			if(packageReferenceObject.length() > 0) {
				List reportPackageRefList = new ArrayList();
				FormFieldReferences.getMapForReportPackageReference(app, packageReferenceObject, reportPackageRefList);
				resMap.put("ReportPackages", reportPackageRefList);
			}
		}
		return resMap;
	}

	/*report Deletion References  */
	@Override
	@SuppressWarnings({"rawtypes","unchecked"})
	public HashMap<String, Object> getReportDeletionReferences() throws Exception {
		// "viewID" and "isZohoReport" are unboxed from Object, so a missing key throws a
		// NullPointerException.
		long viewId = (long)valuesMap.get("viewID");
		boolean isZohoReport = (boolean)valuesMap.get("isZohoReport");
		ViewBean viewBean = (ViewBean)valuesMap.get("viewBean");
		ZCApplication app = (ZCApplication)valuesMap.get("app");
		List<Long> fileIDList = ReferenceUtil.getFileIDBasedModule(viewId);

		HashMap resMap = new HashMap();
		List workflowRefList = new ArrayList();
		List pageRefList = new ArrayList();
		List nextUrlRefList = new ArrayList();
		List linkedViewRefList = new ArrayList();

		PageQueryUtil.getUsedPages(viewId, "pageComp", pageRefList);
		// When isZohoReport is true, next-URL and linked-view lookups are skipped and both lists
		// stay empty.
		if(!isZohoReport) {
			nextUrlRefList = ReferenceUtil.getNextURLRefError(app, viewBean.getViewLinkName(), 5);
			linkedViewRefList = FormFieldReferences.getReportLinkedViewReferences(app.getView(viewBean.getViewLinkName()));
		}
		Map workflowRefMap = WorkflowReferenceUtil.getViewRef(viewId);
		if(!workflowRefMap.isEmpty()){
			workflowRefList.add(workflowRefMap);
		}
		FormFieldReferences.getHTMLPageReferences(fileIDList, pageRefList, app);
		if(!workflowRefList.isEmpty()){
			resMap.put("Workflow", workflowRefList);
		}
		if(!nextUrlRefList.isEmpty()){
			resMap.put("Forms", nextUrlRefList);
		}
		if(!linkedViewRefList.isEmpty()){
			resMap.put("Reports", linkedViewRefList);
		}
		if(!pageRefList.isEmpty()){
			resMap.put("Pages", pageRefList);
		}
		// The package lookup needs a form ID. For isZohoReport, the form comes from the analytics
		// report's underlying view, and only when its report table has exactly one report ID.
		// Otherwise the form comes from the view itself when it has a report table. If no form ID
		// is found, no package lookup is made.
		if(SpaceUtil.isC6Account() && EnvironmentUtil.isEnvironmentEnabledForApp(app.getApplicationId())) {
			Long formId = null;
			if(isZohoReport) {
				ZCAnalyticsReport zcReport = (ZCAnalyticsReport) app.getReport(viewBean.getViewLinkName());
				ZCView zcView = zcReport.getBasedOnView();
				if(zcView.getReportTable().getReportIds().size() == 1)		//only reports based on a single report table
					formId = zcView.getBaseFormId();
			} else {
				ZCView zcView = app.getView(viewBean.getViewLinkName());
				if(zcView.getReportTable() != null) {
					formId = zcView.getBaseFormId();
				}
			}
			if(formId != null) {
				JSONObject packageReferenceObject = PackageUtil.getStackedVersionsWithAnalyticsReport(app.getApplicationId(), formId);
				if(packageReferenceObject.length() > 0) {
					List reportPackageRefList = new ArrayList();
					FormFieldReferences.getMapForReportPackageReference(app, packageReferenceObject, reportPackageRefList);
					resMap.put("ReportPackages", reportPackageRefList);
				}
			}
		}
		return resMap;
	}

	/*page Deletion References  */
	@Override
	@SuppressWarnings({"rawtypes","unchecked"})
	public HashMap<String, Object> getPageDeletionReferences() throws Exception {
		// A page can be referenced by other pages that embed it as a component and by next-URL
		// settings found through its link name; both lists are gathered here.
		ZCPage page = (ZCPage)valuesMap.get("page");
		HtmlPageBuilderForm pageBuilderForm = (HtmlPageBuilderForm)valuesMap.get("pageBuilderObj");
		ZCApplication app = (ZCApplication)valuesMap.get("app");
		List pageRefList = new ArrayList();
		PageQueryUtil.getUsedPages(page.getPageId(), "pageComp", pageRefList);
		/*Trigger a query*/
		List nextUrlRefList = ReferenceUtil.getNextURLRefError(app, pageBuilderForm.getHtmlPageLinkName(), 4);

		HashMap resMap = new HashMap();
		if(!pageRefList.isEmpty()){
			resMap.put("Pages", pageRefList);
		}
		if(!nextUrlRefList.isEmpty()){
			resMap.put("Forms", nextUrlRefList);
		}
		return resMap;
	}

	/*encyption references */
	public HashMap<String, Object> getEncryptionReferences() throws Exception {
		// Takes the common field path; its ENCRYPTION branch adds report creation with extra
		// arguments, group/sort usage, page usage and subform sorting, but skips the deletion-only
		// lookups.
		return getFieldCommonReferences((ZCFormField)valuesMap.get("formField"), (ZCForm)valuesMap.get("form"));
	}
	
	/*widget deletion references */
	@SuppressWarnings({"rawtypes","unchecked"})
	public HashMap<String, Object> getWidgetDeletionReferences() throws Exception {
		// Only page usage is checked, keyed by "widgets"; an empty lookup yields an empty map.
		Long widgetID = (Long)valuesMap.get("widgetID");
		HashMap resMap = new HashMap();
		List pageRefList = new ArrayList();
		PageQueryUtil.getUsedPages(widgetID, "widgets", pageRefList);
		if(!pageRefList.isEmpty()){
			resMap.put("Pages", pageRefList);
		}
		return resMap;
	}
	
	/*Preset Deletion References*/
	@SuppressWarnings({"rawtypes","unchecked"})
	public HashMap<String, Object> getPresetDeletionReferences() throws Exception {
		// "pageId" is forwarded to the preset lookup. Results go under "PagePreset", a key that
		// convertGeneralMapToResponseMap leaves untouched.
		Long presetId = (Long)valuesMap.get("presetId");
		HashMap resMap = new HashMap();
		List pageRefList = new ArrayList();
		PageQueryUtil.getPresetUsedPages(presetId, pageRefList, (Long)valuesMap.get("pageId"));
		if(!pageRefList.isEmpty()){
			resMap.put("PagePreset", pageRefList);
		}
		return resMap;
	}

	/*Field Common References of Field Deletion and Type Change*/
	@Override
	@SuppressWarnings({"rawtypes","unchecked"})
	public HashMap<String, Object> getFieldCommonReferences(ZCFormField field, ZCForm form) throws Exception {
		// Shared by field deletion, type change, encryption and script component checks; the
		// "references" value decides which lookups run. The caller supplies field and form
		// directly, and "app" is still read from valuesMap.
		ZCApplication app = (ZCApplication)valuesMap.get("app");
		Long formCompID = field.getFormComponentId();
		List<Long> fileIDList = ReferenceUtil.getFileIDBasedComp(formCompID);
		ResourceBundle rb = getResourceBundle();
		References fieldRefType =  (References) valuesMap.get("references");
		boolean skipTypeChangeRef = false;
		// Skipping applies only to FIELDTYPECHANGE with both source and target types given. For
		// example, source 7 and target 19 gives true, source 6 and target 6 gives true, and source
		// 7 and target 7 gives false. A null value in either key would throw when unboxed for the
		// comparison.
		if(fieldRefType == References.FIELDTYPECHANGE && valuesMap.containsKey("sourceType") && valuesMap.containsKey("targetType")) {
			Integer sourceType = (Integer) valuesMap.get("sourceType");
			Integer targetType = (Integer) valuesMap.get("targetType");
			if(sourceType == 6 || sourceType == 7 || sourceType == 19) {
				skipTypeChangeRef = targetType == 6 || targetType == 19;
			}
		}

		HashMap resMap = new HashMap();
		HashMap reportRefMap = new HashMap();
		List workflowRefList = new ArrayList();
		List customActionMsgRefList = new ArrayList();
		List setFilterRefList = new ArrayList();
		List lookupRefList = new ArrayList();
		List formulaRefList = new ArrayList();
		List reportCreationRefList = new ArrayList();
		List dataBlockList = new ArrayList();
		List pageRefList = new ArrayList();
		List reportRefList = new ArrayList();
		List groupAndSortFieldViewList = new ArrayList();
		List reportPackageRefList = new ArrayList();
		List ziaRefList = new ArrayList();
		List subFormSortingRefList = new ArrayList();
		List recordTemplatesList = new ArrayList();
		
		// When skipping, the workflow, report/filter, lookup criteria, formula and HTML page
		// lookups are left out, so reportRefMap stays empty.
		if(!skipTypeChangeRef) {
			Map workflowRefMap = WorkflowReferenceUtil.getFieldRef(field);
			if(!workflowRefMap.isEmpty()){
				workflowRefList.add(workflowRefMap);
			}
			/*trigger a query*/
			reportRefMap = FormFieldReferences.getReportReferences(fileIDList, app);
			FormFieldReferences.getLookupCriteriaReferences(fileIDList, setFilterRefList);
			FormFieldReferences.getFormulaFieldReferences(fileIDList, formulaRefList);
			/*trigger a query*/
			FormFieldReferences.getHTMLPageReferences(fileIDList, pageRefList, app);
		}
		
		// The Zia lookup runs for every reference type, even when type change references are
		// skipped.
		FormFieldReferences.getZiaFieldReferences(field, ziaRefList, fileIDList);
		// Only for deletion: the custom action flag is true just for lookup fields that are not
		// integration fields, and composite fields search by their primary sub-field's component
		// ID.
		if(fieldRefType == References.FIELDDELETION){
			FormFieldReferences.getDataBlockReferences(field,form,dataBlockList,rb);
			if(field.isCompositeField()){
				/*trigger a query*/
				FormFieldReferences.getCustActionMessageReferences(field.getPrimaryField().getFormComponentId(), customActionMsgRefList, field.isLookupField()&&!field.isIntegrationField());
			}
			else{
				/*trigger a query*/
				FormFieldReferences.getCustActionMessageReferences(formCompID, customActionMsgRefList, field.isLookupField()&&!field.isIntegrationField());
			}
			TemplatesUtil.getUsedTemplates(formCompID, recordTemplatesList);
		}
		// Related lookup errors are not checked for script components or for type changes that are
		// being skipped.
		if(fieldRefType != References.SCRIPTCOMPONENT && !skipTypeChangeRef){
			FormFieldReferences.getRelatedError(field, false, lookupRefList, rb);
		}
		/*Zoho Reports and report package references for script components and type change*/
		if(fieldRefType == References.SCRIPTCOMPONENT || fieldRefType == References.FIELDTYPECHANGE) {
			FormFieldReferences.getZohoReportsReference(formCompID,rb,reportRefList);
			// Package references are looked up only if no analytics report reference was found,
			// and only for C6 accounts with environments enabled.
			if(reportRefList.isEmpty() && SpaceUtil.isC6Account() && EnvironmentUtil.isEnvironmentEnabledForApp(app.getApplicationId())) {
				JSONObject packageReferenceObject = PackageUtil.getStackedVersionsWithAnalyticsReport(app.getApplicationId(), form.getFormId());
				if(packageReferenceObject.length() > 0) {
					FormFieldReferences.getMapForReportPackageReference(app, packageReferenceObject, reportPackageRefList);
				}
			}
		}
		/*field Deletion and Encryption specific Validations*/
		if (fieldRefType == References.FIELDDELETION || fieldRefType == References.ENCRYPTION) {
			// Encryption passes null and true to the report creation lookup and also collects
			// group/sort usage; deletion uses the shorter overload. Both then check page usage
			// (per sub-field for composites) and subform sorting.
			if (fieldRefType == References.ENCRYPTION) {
				/*trigger a query*/
				FormFieldReferences.getReportCreationReferences(field, form, rb, reportCreationRefList, reportPackageRefList, null, true);
				/*trigger a query*/
				FormFieldReferences.getGroupinSortingReferences(field, groupAndSortFieldViewList);
			} else {
				/*trigger a query*/
				FormFieldReferences.getReportCreationReferences(field, form, rb, reportCreationRefList, reportPackageRefList);
			}
			if(field.isCompositeField()){
				SortedMap<Integer, ZCFormField> subFields = field.getGroupFields();
				Iterator<Map.Entry<Integer, ZCFormField>> subIterator = subFields.entrySet().iterator(); 
				while (subIterator.hasNext()) {
					Map.Entry<Integer, ZCFormField> subField = (Map.Entry<Integer, ZCFormField>)subIterator.next();
					PageQueryUtil.getUsedPages(subField.getValue().getFormComponentId(), "field", pageRefList);
				}
			}
			else{
				PageQueryUtil.getUsedPages(formCompID, "field", pageRefList);
			}
			FormFieldReferences.getSubFormSortingReferences(field, subFormSortingRefList);
		}

		/*compiling the result from the queries */
		if(!workflowRefList.isEmpty()){
			resMap.put("Workflow", workflowRefList);
		}
		// "Reports" is also built when the only finding is saved-view criteria. That entry is
		// removed afterwards because the Filters loop casts each remaining value to List.
		if(!reportCreationRefList.isEmpty() || !reportRefList.isEmpty() || !customActionMsgRefList.isEmpty() || !groupAndSortFieldViewList.isEmpty() || !dataBlockList.isEmpty() || reportRefMap.containsKey("savedViewCriRef")){
			List finalList = new ArrayList();
			finalList.addAll(reportCreationRefList);
			finalList.addAll(dataBlockList);
			finalList.addAll(reportRefList);
			finalList.addAll(groupAndSortFieldViewList);
			finalList.addAll(customActionMsgRefList);
			if(reportRefMap.containsKey("savedViewCriRef")){
				finalList.add((HashMap)reportRefMap.get("savedViewCriRef"));
				reportRefMap.remove("savedViewCriRef");
			}
			resMap.put("Reports", finalList);
		}
		
		// The key contains a space, and convertGeneralMapToResponseMap matches it by that exact
		// spelling.
		if(!recordTemplatesList.isEmpty()){
			resMap.put("Record Template", recordTemplatesList);
		}
		if(!reportPackageRefList.isEmpty()) {
			resMap.put("ReportPackages", reportPackageRefList);
		}
		if(!pageRefList.isEmpty()){
			resMap.put("Pages", pageRefList);
		}
		// Filters: every list value left in reportRefMap, then the lookup criteria entries.
		if(!reportRefMap.isEmpty() || !setFilterRefList.isEmpty()){
			List finalList = new ArrayList();
			for(Object val : reportRefMap.values()) {
				finalList.addAll((List)val);
			}
			finalList.addAll(setFilterRefList);	
			resMap.put("Filters", finalList);
		}
		// "Fields" joins lookup, formula, Zia and subform sorting entries in that order.
		if(!lookupRefList.isEmpty() || !formulaRefList.isEmpty() || !ziaRefList.isEmpty() || !subFormSortingRefList.isEmpty()){
			List finalList = new ArrayList();
			finalList.addAll(lookupRefList);
			finalList.addAll(formulaRefList);
			finalList.addAll(ziaRefList);
			finalList.addAll(subFormSortingRefList);
			resMap.put("Fields", finalList);
		}
		return resMap;
	}

	/*the compiled results are  taken a classified under sections to render it as a map*/
	@SuppressWarnings({"rawtypes","unchecked"})
	public static void convertGeneralMapToResponseMap(HashMap resMap){
		// Changes resMap in place. "Forms", "Fields" and "Record Template" merge into
		// "FormsAndFields" in that order, "Reports" and "Pages" merge into "ReportsAndPages", and
		// "ReportPackages" is renamed "DependentPackages". Any other key is kept. For example,
		// {Forms:[a], Reports:[b], Pages:[c], Workflow:[w]} becomes {Workflow:[w],
		// FormsAndFields:[a], ReportsAndPages:[b, c]}.
		List formsAndFieldsList = new ArrayList();
		List reportsAndPagesList = new ArrayList();
		if(resMap.containsKey("Forms")) {
			formsAndFieldsList.addAll((List)resMap.get("Forms"));
			resMap.remove("Forms");
		}
		if(resMap.containsKey("Fields")) {
			formsAndFieldsList.addAll((List)resMap.get("Fields"));
			resMap.remove("Fields");
		}
		if(resMap.containsKey("Record Template")) {
			formsAndFieldsList.addAll((List)resMap.get("Record Template"));
			resMap.remove("Record Template");
		}
		if(resMap.containsKey("Reports")) {
			reportsAndPagesList.addAll((List)resMap.get("Reports"));
			resMap.remove("Reports");
		}
		if(resMap.containsKey("Pages")) {
			reportsAndPagesList.addAll((List)resMap.get("Pages"));
			resMap.remove("Pages");
		}
		if(resMap.containsKey("ReportPackages")) {
			resMap.put("DependentPackages", (List)resMap.get("ReportPackages"));
			resMap.remove("ReportPackages");
		}
		if(!formsAndFieldsList.isEmpty()) {
			resMap.put("FormsAndFields", formsAndFieldsList);
		}
		if(!reportsAndPagesList.isEmpty()) {
			resMap.put("ReportsAndPages", reportsAndPagesList);
		}
	}
	
	/**
	 * Finds what uses a function: workflows, and unless "isC6" is true, pages using it as a
	 * function or HTML snippet. Unless "isExcludeCurrentApp" is true, it also finds reports,
	 * saved-view criteria, formulas and set-filter entries inside the app. "isExcludeCurrentApp"
	 * must be present because it is unboxed.
	 */
	@Override
	@SuppressWarnings({"rawtypes","unchecked"})
	public HashMap<String, Object> getFunctionDeletionReferences() throws Exception {
		HashMap resMap = new HashMap<String,Object>();
		Long functionId = (Long)valuesMap.get("functionId");
		boolean isExcludeCurrentApp = (boolean)valuesMap.get("isExcludeCurrentApp");
		List<Long> fileIDList = ReferenceUtil.getFileIDBasedFunction(functionId);
		ZCApplication app = (ZCApplication)valuesMap.get("app");
		boolean isC6ApiReferences = false;
		// The function's workflow row is also the source of the name added at the end.
		Custom_Workflow cusWorkflowRow = app.getAppWorkflowDetails().getFunctionRow(functionId);
		Map workflowRefMap = WorkflowReferenceUtil.getFunctionRef(cusWorkflowRow,app,isExcludeCurrentApp);
		if(!workflowRefMap.isEmpty()){
			List workflowRefList = new ArrayList();
			workflowRefList.add(workflowRefMap);
			resMap.put("Workflow", workflowRefList);
		}
		// "isC6" is optional; getAppDeletionReference sets it to true, so the page lookups are
		// skipped for calls made from there.
		if(valuesMap.containsKey("isC6")){
			isC6ApiReferences = (boolean)valuesMap.get("isC6");
		}
		if(!isC6ApiReferences){
			List pageRefList = new ArrayList();
			PageQueryUtil.getFunctionPageReference(functionId,"function",pageRefList,isExcludeCurrentApp,app.getApplicationLinkName());
			PageQueryUtil.getFunctionPageReference(functionId,"htmlSnippet",pageRefList,isExcludeCurrentApp,app.getApplicationLinkName());
			if(!pageRefList.isEmpty()){
				resMap.put("Pages", pageRefList);
			}
		}
		if(!isExcludeCurrentApp) {
			HashMap reportRefMap = FormFieldReferences.getReportReferences(fileIDList, app);
			List setFilterRefList = new ArrayList();
			FormFieldReferences.getLookupCriteriaReferences(fileIDList, setFilterRefList);
			List formulaRefList = new ArrayList();
			FormFieldReferences.getFormulaFieldReferences(fileIDList, formulaRefList);
			// Unlike the field paths, saved-view criteria get their own "SavedViewCriteria" key,
			// and "Reports" holds the remaining report map itself rather than a flattened list.
			if(reportRefMap.containsKey("savedViewCriRef")){
				resMap.put("SavedViewCriteria",reportRefMap.get("savedViewCriRef"));
				reportRefMap.remove("savedViewCriRef");
			}
			if(!reportRefMap.isEmpty()) {
				resMap.put("Reports", reportRefMap);
			}
			if(!formulaRefList.isEmpty()) {
				resMap.put("Formula", formulaRefList);
			}
			if(!setFilterRefList.isEmpty()) {
				resMap.put("SetFilter", setFilterRefList);
			}
		}
		//current app function name
		if(!resMap.isEmpty() && isExcludeCurrentApp){
			resMap.put("currentFunctionName", cusWorkflowRow.getFunctionName());
		}
		return resMap;
	}
	
	/**
	 * Reads every Application_Functions row for this app and runs a separate function deletion
	 * check for each one through ReferencesCheckUtil.getReferences. It builds a fresh input map
	 * every time, with "isC6" set to true and the resource bundle passed through. Each result is
	 * appended to one JSONArray, so its length equals the number of function rows, and "Workflow"
	 * is set only when the app has at least one function.
	 */
	@Override
	@SuppressWarnings({"rawtypes","unchecked"})
	public HashMap<String, Object> getAppDeletionReference() throws Exception{
		ZCApplication app = (ZCApplication)valuesMap.get("app");
		HashMap resMap = new HashMap<String,Object>();

		/*Trigger a Query*/
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Application_Functions"));
		selectQuery.addSelectColumn(new Column(null, "*"));
		Criteria criteria = ZCCriteria.get(new Column("Application_Functions", "APPLICATION_ID"),app.getApplicationId(),0);
		selectQuery.setCriteria(criteria);
		
		DataObject dataObject = AppCreatorUtil.getCachedPer().get(selectQuery);
		JSONArray workflowRef = new JSONArray();
		Row function;
		Iterator<Row> iter = dataObject.getRows("Application_Functions");
		while (iter.hasNext()) {
			HashMap appDelMap = new HashMap();
			// "isExcludeCurrentApp" is read on every iteration and must be present, or unboxing
			// fails.
			boolean isExcludeCurrentApp = (boolean)valuesMap.get("isExcludeCurrentApp");
			function = (Row) iter.next();
			Long functionId = (Long) function.get("FUNCTION_ID");
			appDelMap.put("functionId", functionId);
			appDelMap.put("isC6", true);
			appDelMap.put("isExcludeCurrentApp", isExcludeCurrentApp);
			appDelMap.put("app", app);
			appDelMap.put("resrcBundle", valuesMap.get("resrcBundle"));
			appDelMap.put("responseType", "map");
			appDelMap.put("references", References.FUNCTIONDELETION);
			workflowRef.put(ReferencesCheckUtil.getReferences(appDelMap));
		}
		if(workflowRef.length() > 0) {
			resMap.put("Workflow", workflowRef);
		}		
		return resMap;
	}
	
	/*Return all the BP stage correspond to Picklist*/
	@Override
	@SuppressWarnings({"rawtypes","unchecked"})
	public HashMap<String, Object> getBPStageReference() throws Exception {
		// Finds the blueprints with a stage tied to the picklist option pickListId of stageField.
		// The query joins each blueprint to its form's Page_Component row, its Blueprint_Stage
		// rows and the matching Form_Picklist_Option row. It filters on both the option ID and the
		// field's component ID, so an option with the same ID on another field is not matched.
		HashMap resMap = new HashMap();
		Long pickListId = (Long) valuesMap.get("pickListId");
		ZCFormField stageField = (ZCFormField) valuesMap.get("stageField");
		ZCApplication app = (ZCApplication) valuesMap.get("app");

		SelectQuery selectQuery = new SelectQueryImpl(new Table("Blueprint"));
		selectQuery.addSelectColumn(new Column("Blueprint", "DISPLAY_NAME"));
		selectQuery.addSelectColumn(new Column("Blueprint", "LINK_NAME"));
		selectQuery.addSelectColumn(new Column("Blueprint", "BLUEPRINT_ID"));
		selectQuery.addSelectColumn(new Column("Blueprint", "FORM_ID"));
		selectQuery.addSelectColumn(new Column("Blueprint", "STATUS"));
		/*Join to get Form name*/
		selectQuery.addJoin(new Join("Blueprint", "Page_Component",
				new String[] { "FORM_ID" }, new String[] { "PAGE_COMPONENT_ID" }, 1));
		selectQuery.addSelectColumn(new Column("Page_Component", "DISPLAY_NAME"));
		selectQuery.addSelectColumn(new Column("Page_Component", "PAGE_COMPONENT_ID"));
		selectQuery.addSelectColumn(new Column("Page_Component", "COMPONENT_NAME"));

		/*Join to get the stages of the Blueprint*/
		selectQuery.addJoin(new Join("Blueprint", "Blueprint_Stage",
				new String[] { "BLUEPRINT_ID" }, new String[] { "BLUEPRINT_ID" }, 1));
		selectQuery.addSelectColumn(new Column("Blueprint_Stage", "STAGE_ID"));
		selectQuery.addSelectColumn(new Column("Blueprint_Stage", "BLUEPRINT_ID"));
		selectQuery.addSelectColumn(new Column("Blueprint_Stage", "PICKLIST_ID"));

		/* Join to get Option Name corresponds to Picklist Id */
		selectQuery.addJoin(new Join("Blueprint_Stage", "Form_Picklist_Option",
				new String[] { "PICKLIST_ID" }, new String[] { "OPTION_ID" }, 1));
		selectQuery.addSelectColumn(new Column("Form_Picklist_Option", "FORM_COMPONENT_ID"));
		selectQuery.addSelectColumn(new Column("Form_Picklist_Option", "OPTION_ID"));
		selectQuery.addSelectColumn(new Column("Form_Picklist_Option", "OPTION_VALUE"));

		Criteria actionCriteria = ZCCriteria.get(new Column("Form_Picklist_Option", "OPTION_ID"), pickListId, 0);
		actionCriteria = actionCriteria.and(ZCCriteria.get(new Column("Form_Picklist_Option", "FORM_COMPONENT_ID"), stageField.getFormComponentId(), 0));
		selectQuery.setCriteria(actionCriteria);

		DataObject dataObject = AppCreatorUtil.getCachedPer().get(selectQuery);
		List stageRef = new ArrayList();
		Row bpRow;
		Iterator<Row> iter = dataObject.getRows("Blueprint");
		while (iter.hasNext()) {
			HashMap stageDelMap = new HashMap();
			bpRow = (Row) iter.next();
			// The related page and stage rows are fetched from the same DataObject by their join
			// to the current blueprint row.
			Row pageRow = dataObject.getRow("Page_Component", bpRow);
			Row bpStageRow = dataObject.getRow("Blueprint_Stage", bpRow);
			// STATUS becomes a boolean that is true when the stored value equals the boxed integer
			// 1, and STAGE_ID carries the stage's PICKLIST_ID as a string.
			stageDelMap.put("STATUS", bpRow.get("STATUS").equals(1));
			stageDelMap.put("FORM_NAME", pageRow.get("DISPLAY_NAME"));
			stageDelMap.put("STAGE_ID", bpStageRow.get("PICKLIST_ID").toString());
			stageDelMap.put("BLUEPRINT_NAME", bpRow.get("DISPLAY_NAME"));
			stageDelMap.put("LINK_NAME", bpRow.get("LINK_NAME"));
			stageDelMap.put("BLUEPRINT_ID", bpRow.get("BLUEPRINT_ID").toString());
			stageRef.add(stageDelMap);
		}
		List workflowRef = new ArrayList();
		// The app's display and link names are added only when at least one blueprint stage was
		// found.
		if (!stageRef.isEmpty()) {
			if (!workflowRef.isEmpty()) {
				resMap.put("Workflow", workflowRef);
			}
			resMap.put("BlueprintStage", stageRef);
			resMap.put("appDisplayName", app.getApplicationDisplayName());
			resMap.put("appLinkName", app.getApplicationLinkName());
		}
		return resMap;
	}
	
	
	/*Return all the BP Components which are correspond to Picklist*/
	@Override
	@SuppressWarnings({"rawtypes","unchecked"})
	public HashMap<String, Object> getBPStageRemovalReference() throws Exception {
		// Workflow components tied to the picklist stage within the given blueprint come from
		// getBPCompReference; the app names are added only when something is found.
		HashMap resMap = new HashMap();
		Long pickListId = (Long) valuesMap.get("pickListId");
		Long blueprintId = (Long) valuesMap.get("blueprintId");
		ZCApplication app = (ZCApplication) valuesMap.get("app");
		
		Map<String, Map> workflowRefMap = WorkflowReferenceUtil.getBPCompReference(pickListId,blueprintId);
		if (!workflowRefMap.isEmpty()) {
			List workflowRef = new ArrayList();
			workflowRef.add(workflowRefMap);
			resMap.put("Workflow", workflowRef);
			resMap.put("appDisplayName", app.getApplicationDisplayName());
			resMap.put("appLinkName", app.getApplicationLinkName());
		}
		return resMap;
	}
	
	/*Return all the BP Components which are Correspond to Transition*/
	@Override
	@SuppressWarnings({"rawtypes","unchecked"})
	public HashMap<String, Object> getTransitionDeletionReference() throws Exception {
		// Uses the same helper as stage removal, with the transition ID and null in place of a
		// blueprint ID.
		HashMap resMap = new HashMap();
		Long transitionId = (Long) valuesMap.get("transitionId");
		ZCApplication app = (ZCApplication) valuesMap.get("app");
		
		Map<String, Map> workflowRefMap = WorkflowReferenceUtil.getBPCompReference(transitionId,null);
		if (!workflowRefMap.isEmpty()) {
			List workflowRef = new ArrayList();
			workflowRef.add(workflowRefMap);
			resMap.put("Workflow", workflowRef);
			resMap.put("appDisplayName", app.getApplicationDisplayName());
			resMap.put("appLinkName", app.getApplicationLinkName());
		}
		return resMap;
	}
}

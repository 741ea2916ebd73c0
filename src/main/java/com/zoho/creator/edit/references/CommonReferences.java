/*
 * Collects, for an app builder change such as deleting or retyping a field or deleting a form,
 * page, report, template, function, variable, widget, preset, section or blueprint, the places
 * that still depend on the element, each as a map of attributes. getReferences reads the reference
 * category from the inherited valuesMap and dispatches to one collector per category. Each
 * collector pulls its own inputs (app, form, field, ids, flags) from that same map by key and
 * appends results from workflow, report, page, package and template lookup helpers into a fresh
 * list. Field retype, field deletion and encryption share getFieldCommonReferences, which branches
 * on the category and on type codes in valuesMap. The private deprecated getReportReferences
 * queries report filter, base criteria and conditional formatting tables directly and is called
 * only by the function deletion collector.
 */
package com.zoho.creator.edit.references;

import com.adventnet.appcreator.forms.HtmlPageBuilderForm;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.FormFieldReferences;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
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
import com.zoho.creator.edit.util.SectionUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.entitymodel.appcreator.Custom_Workflow;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAnalyticsReport;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCPage;
import com.zoho.creator.metaobject.ZCRecordTemplate;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.creator.page.query.PageQueryUtil;
import com.zoho.creator.recordsummary.util.TemplatesUtil;
import com.zoho.creator.taskqueue.util.TQUtil;
import com.zoho.creator.zcapi.util.CustomApiQueryUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.SortedMap;
import java.util.logging.Logger;

import org.json.JSONObject;

public class CommonReferences extends ReferencesCheckUtil {

    private static final Logger LOGGER = Logger.getLogger(CommonReferences.class.getName());

    /**
     * Hands the input map to ReferencesCheckUtil. Every collector below reads its inputs from the
     * inherited valuesMap, so the keys a category needs must be present before getReferences is
     * called.
     */
    public CommonReferences(HashMap<String, Object> dataMap) {
        super(dataMap);
    }

    /**
     * Dispatches on the reference_category entry, and FIELDTYPECHANGE and SCRIPTCOMPONENT share
     * the retype collector. A category with no case here yields null rather than an empty list, so
     * callers must handle both. A missing category makes the switch throw a NullPointerException,
     * since switching on a null enum reference does so.
     */
    @SuppressWarnings("unchecked")
    public List<HashMap<String, Object>> getReferences() throws Exception {
        ReferenceConstants.References_Category ref = (ReferenceConstants.References_Category) valuesMap.get("reference_category");
        switch (ref) {
            case FIELDTYPECHANGE:
            case SCRIPTCOMPONENT:
                return getFieldTypeChangeReferences();
            case FIELDDELETION:
                return getFieldDeletionReferences();
            case ENCRYPTION:
                return getEncryptionReferences();
            case SYSTEM_FIELDS_REF:
                return getSystemFieldsReferences();
            case FORMDELETION:
                return getFormDeletionReferences();
            case REPORTWORKFLOWDELETION:
                return getReportWorkflowDeletionReferences();
            case BLUEPRINTDELETION:
                return getBlueprintDeletionReferences();
            case FUNCTIONDELETION:
                return getFunctionDeletionReferences();
            case PAGEDELETION:
                return getPageDeletionReferences();
            case PRESETDELETION:
                return getPresetDeletionReferences();
            case WIDGETDELETION:
                return getWidgetDeletionReferences();
            case RECORDTEMPLATEDELETION:
                return getTemplateDeletionReferences();
            case SECTIONDELETION:
                return getSectionDeletionReferences();
            case REPORTDELETION:
                return getReportDeletionReferences();
            case VARIABLEDELETION:
                return getVariableDeletionReferences();
            default:
                return null;
        }
    }
    /**
     * Builds the reference list for a field being retyped, deleted or encrypted, or for a script
     * component, running only the lookups relevant to the category in valuesMap. Most lookups take
     * the file ids tied to the field's form component rather than the field object, and each
     * helper appends into the shared resList in call order.
     */
    private List<HashMap<String, Object>> getFieldCommonReferences(ZCFormField field, ZCForm form) throws Exception {
        ZCApplication app = (ZCApplication) valuesMap.get("app");
        Long formCompID = field.getFormComponentId();
        List<Long> fileIDList = ReferenceUtil.getFileIDBasedComp(formCompID);
        ResourceBundle rb = getResourceBundle();
        // Set only for a FIELDTYPECHANGE whose sourceType and targetType are both supplied. When
        // true, the workflow, report, lookup, formula, template, HTML page and related error
        // lookups below are skipped.
        boolean skipTypeChangeRef = false;
        ReferenceConstants.References_Category fieldRefType = (ReferenceConstants.References_Category) valuesMap.get("reference_category");
        if (fieldRefType == ReferenceConstants.References_Category.FIELDTYPECHANGE && valuesMap.containsKey("sourceType") && valuesMap.containsKey("targetType")) {
            Integer sourceType = (Integer) valuesMap.get("sourceType");
            Integer targetType = (Integer) valuesMap.get("targetType");
            // Worked example: source 7 to target 19 sets the flag, source 19 to target 6 sets it,
            // and source 3 to target 1 sets it. Source 3 to target 6, or source 1 to any target,
            // leaves it false. The comparisons unbox the Integer values, so a key mapped to null
            // would throw here.
            if (sourceType == 6 || sourceType == 7 || sourceType == 19) {
                skipTypeChangeRef = targetType == 6 || targetType == 19;
            }
            else if (sourceType == 3) {
                skipTypeChangeRef = targetType == 1;
            }
        }
        List<HashMap<String, Object>> resList = new ArrayList<>();
        // Every lookup in this block appends to resList. getFormTemplateFieldReferences is left
        // out for ENCRYPTION, and here it gets null where the system field path passes the field's
        // display name.
        if (!skipTypeChangeRef) {
            List<HashMap<String, Object>> workflowRefList = WorkflowReferenceUtil.getFieldRef(field);
            if (!workflowRefList.isEmpty()) {
                resList.addAll(workflowRefList);
            }
            FormFieldReferences.getReportReferences(fileIDList, app, resList);
            FormFieldReferences.getLookupCriteriaReferences(fileIDList, resList);
            FormFieldReferences.getFormulaFieldReferences(fileIDList, resList);
            if (fieldRefType != ReferenceConstants.References_Category.ENCRYPTION) {
                FormFieldReferences.getFormTemplateFieldReferences(formCompID, resList, null);
            }
            FormFieldReferences.getHTMLPageReferences(fileIDList, resList, app);
        }
        // Defaults to -1 so that outside FIELDTYPECHANGE, or when the key is absent, the checks
        // against 15 and 42 below never match.
        Integer actualComponentType = -1;
        if (fieldRefType == ReferenceConstants.References_Category.FIELDTYPECHANGE && valuesMap.containsKey("actualComponentType")) {
            actualComponentType = (Integer) valuesMap.get("actualComponentType");
        }
        // The Zia lookup runs in every case except a skipped type change whose actualComponentType
        // is 15. For example, a skipped change with the default -1 still runs it.
        if (!skipTypeChangeRef || (actualComponentType != 15)) {
            FormFieldReferences.getZiaFieldReferences(field, resList, fileIDList);
        }
        // Deletion-only lookups: data blocks, custom action messages, and record templates that
        // use the field's component.
        if (fieldRefType == ReferenceConstants.References_Category.FIELDDELETION) {
            FormFieldReferences.getDataBlockReferences(field, form, resList, rb);
            // A composite field is looked up through its primary field's component id. The boolean
            // argument is true only for a lookup field that is not an integration field.
            if (field.isCompositeField()) {
                FormFieldReferences.getCustActionMessageReferences(field.getPrimaryField().getFormComponentId(), resList, field.isLookupField() && !field.isIntegrationField());
            }
            else {
                FormFieldReferences.getCustActionMessageReferences(formCompID, resList, field.isLookupField() && !field.isIntegrationField());
            }
            // TemplatesUtil fills a list of String-valued maps, so each one is copied into a new
            // Object-valued map to match resList's element type. The copies are shallow.
            List<HashMap<String, String>> templateRefList = new ArrayList<>();
            TemplatesUtil.getUsedTemplates(formCompID, templateRefList);
            for (HashMap<String, String> templateRef : templateRefList) {
                resList.add(new HashMap<String, Object>(templateRef));
            }
        }
        // Related errors are gathered for every category except SCRIPTCOMPONENT and except a
        // skipped type change. The false flag goes with this single-field call, while form
        // deletion passes true with a field list.
        if (!(fieldRefType == ReferenceConstants.References_Category.SCRIPTCOMPONENT) && !skipTypeChangeRef) {
            FormFieldReferences.getRelatedError(field, false, resList, rb);
        }
        // Analytics report references apply only to retypes and script components. The package
        // lookup also needs a C6 account and environments enabled for the app, and it adds entries
        // only when the returned JSON object has at least one key.
        if (fieldRefType == ReferenceConstants.References_Category.SCRIPTCOMPONENT || fieldRefType == ReferenceConstants.References_Category.FIELDTYPECHANGE) {
            boolean hasZohoReportReference = FormFieldReferences.getZohoReportsReference(formCompID, rb, resList);
            if (hasZohoReportReference && SpaceUtil.isC6Account() && EnvironmentUtil.isEnvironmentEnabledForApp(app.getApplicationId())) {
                JSONObject packageReferenceObject = PackageUtil.getStackedVersionsWithAnalyticsReport(app.getApplicationId(), form.getFormId());
                if (packageReferenceObject.length() > 0) {
                    FormFieldReferences.getMapForReportPackageReference(app, packageReferenceObject, resList);
                }
            }
        }


        // Entered for deletion or encryption, or for a retype whose actualComponentType is 15 or
        // 42. Because actualComponentType is read only under FIELDTYPECHANGE, the inner 15/42
        // branch is never taken for deletion or encryption.
        if (fieldRefType == ReferenceConstants.References_Category.FIELDDELETION || fieldRefType == ReferenceConstants.References_Category.ENCRYPTION || actualComponentType == 15 || actualComponentType == 42) {
            // For a retype with 15 or 42, only grouping/sorting and page usage of the field's own
            // component are checked.
            if (actualComponentType == 15 || actualComponentType == 42) {
                FormFieldReferences.getGroupinSortingReferences(field, resList);
                PageQueryUtil.getUsedPages(formCompID, "field", resList);
            }
            else {
                // Encryption calls the longer overload with null and true and also checks grouping
                // and sorting, while deletion uses the shorter overload. Both pass resList as the
                // two list arguments.
                if (fieldRefType == ReferenceConstants.References_Category.ENCRYPTION) {
                    FormFieldReferences.getReportCreationReferences(field, form, rb, resList, resList, null, true);
                    FormFieldReferences.getGroupinSortingReferences(field, resList);
                }
                else {
                    FormFieldReferences.getReportCreationReferences(field, form, rb, resList, resList);
                }
                // Pages are checked through a composite field's group sub-fields, so each
                // sub-field's component id is used instead of the composite's own id.
                if (field.isCompositeField()) {
                    SortedMap<Integer, ZCFormField> subFields = field.getGroupFields();
                    for (Map.Entry<Integer, ZCFormField> subField: subFields.entrySet()) {
                        PageQueryUtil.getUsedPages(subField.getValue().getFormComponentId(), "field", resList);
                    }
                }
                else {
                    PageQueryUtil.getUsedPages(formCompID, "field", resList);
                }
            }
            // Subform sorting is checked on every path into this block, including retypes with 15
            // or 42.
            FormFieldReferences.getSubFormSortingReferences(field, resList);
        }

        return resList;
    }

    /**
     * Retype and script component categories both land here, reading the field and its form from
     * the formField and form keys.
     */
    public List<HashMap<String, Object>> getFieldTypeChangeReferences() throws Exception {
        return getFieldCommonReferences((ZCFormField) valuesMap.get("formField"), (ZCForm) valuesMap.get("form"));
        
    }
    
    /**
     * Shares the common field logic; the FIELDDELETION category in valuesMap enables the data
     * block, custom action message and template lookups.
     */
    public List<HashMap<String, Object>> getFieldDeletionReferences() throws Exception {
        return getFieldCommonReferences((ZCFormField) valuesMap.get("formField"), (ZCForm) valuesMap.get("form"));
    }
    
    /**
     * Unlike the other field collectors, rename delegates to FormFieldReferences with the
     * columnName entry from valuesMap.
     */
    public List<HashMap<String, Object>> getFieldRenameReferences() throws Exception {
        return getFieldRenameReferences((ZCFormField) valuesMap.get("formField"), (ZCForm) valuesMap.get("form"));
    }
    
    /**
     * Shares the common field logic; under ENCRYPTION the template lookup is skipped and
     * grouping/sorting is added.
     */
    public List<HashMap<String, Object>> getEncryptionReferences() throws Exception {
        return getFieldCommonReferences((ZCFormField) valuesMap.get("formField"), (ZCForm) valuesMap.get("form"));
    }

    /**
     * Checks each label in systemFields against the parent form and tags every entry with that
     * field's display name, so results for several fields can share one list. A label with no
     * matching field makes the method return null at once, dropping the entries already collected
     * for earlier labels.
     */
    public List<HashMap<String, Object>> getSystemFieldsReferences() throws Exception {
        String[] systemFields = (String[]) valuesMap.get("systemFields");
        ZCForm parentForm = (ZCForm) valuesMap.get("form");
        ZCApplication app = (ZCApplication) valuesMap.get("app");
        ResourceBundle rb = getResourceBundle();
        Long formCompID = null;
        boolean isEARReferencesNeeded = false;
        // The ENCRYPTION check reads reference_type, not reference_category, and compares enum
        // identity. When the key is absent, the deletion-style lookups run.
        if (valuesMap.containsKey("reference_type")) {
            isEARReferencesNeeded = valuesMap.get("reference_type") == ReferenceConstants.References_Category.ENCRYPTION;
        }
        List<HashMap<String, Object>> resList = new ArrayList<>();

        // Example: an array of two labels runs the lookups for both in order, each entry carrying
        // its own display name. An empty array returns an empty list.
        for (String fieldLabelName: systemFields) {
            ZCFormField field = parentForm.getFormField(fieldLabelName);
            if (field == null) {
                return null;
            }
            String fieldDisplayName = field.getDisplayName();
            formCompID = field.getFormComponentId();
            List<Long> fileIDList = ReferenceUtil.getFileIDBasedComp(formCompID);
            FormFieldReferences.getReportReferences(fileIDList, app, resList, fieldDisplayName);

            // As in getFieldCommonReferences, composite fields use the primary field's id for
            // custom action messages and their group sub-fields for page usage.
            if (field.isCompositeField()) {
                if (!isEARReferencesNeeded) {
                    FormFieldReferences.getCustActionMessageReferences(field.getPrimaryField().getFormComponentId(), resList, false, fieldDisplayName);
                }
                SortedMap<Integer, ZCFormField> subFields = field.getGroupFields();
                for (Map.Entry<Integer, ZCFormField> subField: subFields.entrySet()) {
                    PageQueryUtil.getUsedPages(subField.getValue().getFormComponentId(), "field", resList, fieldDisplayName);
                }
            }
            else {
                if (!isEARReferencesNeeded) {
                    FormFieldReferences.getCustActionMessageReferences(formCompID, resList, false, fieldDisplayName);
                }
                PageQueryUtil.getUsedPages(formCompID, "field", resList, fieldDisplayName);
            }
            FormFieldReferences.getLookupCriteriaReferences(fileIDList, resList, fieldDisplayName);
            FormFieldReferences.getFormulaFieldReferences(fileIDList, resList, fieldDisplayName);
            FormFieldReferences.getFormTemplateFieldReferences(formCompID, resList, fieldDisplayName);
            // For encryption, grouping and sorting replace the data block check, and custom action
            // messages are skipped above.
            if (isEARReferencesNeeded) {
                FormFieldReferences.getGroupinSortingReferences(field, resList, fieldDisplayName);
            }
            else {
                FormFieldReferences.getDataBlockReferences(field, parentForm, resList, rb, fieldDisplayName);
            }
            FormFieldReferences.getRelatedError(field, false, resList, rb, fieldDisplayName);
            FormFieldReferences.getReportCreationReferences(field, parentForm, rb, resList, null, fieldDisplayName);
            FormFieldReferences.getHTMLPageReferences(fileIDList, resList, fieldDisplayName, app);
        }
        return resList;
    }
    
    /**
     * Collects what depends on a whole form: next URL targets, lookup and formula criteria,
     * workflows, HTML pages, and page components built on the form or on any of its reports. It
     * also covers fields used in pages and presets, per-field data blocks, batched related errors
     * and analytics packages.
     */
    public List<HashMap<String, Object>> getFormDeletionReferences() throws Exception {
        ZCForm form = (ZCForm) valuesMap.get("form");
        Long formID = form.getFormId();
        ZCApplication app = (ZCApplication) valuesMap.get("app");
        ResourceBundle rb = getResourceBundle();
        List<Long> fileIDList = ReferenceUtil.getFileIDBasedModule(formID);
        List<HashMap<String, Object>> resList = new ArrayList<>();

        // The form's link name goes to getNextURLRefError with type code 2. The page and report
        // collectors pass 4 and 5 with their own link names.
        resList.addAll(ReferenceUtil.getNextURLRefError(app, form.getLinkName(), 2));
        FormFieldReferences.getLookupCriteriaReferences(fileIDList, resList);
        FormFieldReferences.getFormulaFieldReferences(fileIDList, resList);
		List<HashMap<String, Object>> workflowRefList = WorkflowReferenceUtil.getFormRef(form);
        if (!workflowRefList.isEmpty()) {
            resList.addAll(workflowRefList);
        }
        FormFieldReferences.getHTMLPageReferences(fileIDList, resList, app);
        PageQueryUtil.getUsedPages(formID, "pageComp", resList);
        PageQueryUtil.checkFormFieldsUsed(formID, resList);
        PageQueryUtil.checkFormFieldsUsedInPresets(formID, resList, false);
        // Each report id of the form is also checked as a page component, so pages embedding the
        // form's reports are listed too.
        Iterator<Long> reports = form.getViewIds();
        while (reports.hasNext()) {
            PageQueryUtil.getUsedPages(reports.next(), "pageComp", resList);
        }
        // Fields whose component type value is 14 are excluded from both the data block check and
        // the batched related error check. The rest are gathered so that related errors run once
        // for the whole list, with the true flag.
        Iterator<ZCFormField> fieldItr = form.getFormFields();
        List<ZCFormField> fieldList = new ArrayList<>();
        while (fieldItr.hasNext()) {
            ZCFormField field = fieldItr.next();
            if (field.getComponentType().toValue() == 14) {
                continue;
            }
            FormFieldReferences.getDataBlockReferences(field, form, resList, rb, true);
            fieldList.add(field);
        }
        FormFieldReferences.getRelatedError(fieldList, true, resList, rb, null);
        // Unlike the field path, this package lookup does not first require an analytics report
        // reference. It runs whenever the account and environment checks pass.
        if (SpaceUtil.isC6Account() && EnvironmentUtil.isEnvironmentEnabledForApp(app.getApplicationId())) {
            JSONObject packageReferenceObject = PackageUtil.getStackedVersionsWithAnalyticsReport(app.getApplicationId(), formID);
            if (packageReferenceObject.length() > 0) {
                FormFieldReferences.getMapForReportPackageReference(app, packageReferenceObject, resList);
            }
        }
        return resList;
    }

    /**
     * A page's dependents are pages embedding it as a component and next URL settings naming its
     * link name. The link name comes from the pageBuilderObj entry, not from the ZCPage.
     */
    public List<HashMap<String, Object>> getPageDeletionReferences() throws Exception {
        ZCPage page = (ZCPage) valuesMap.get("page");
        HtmlPageBuilderForm pageBuilderForm = (HtmlPageBuilderForm) valuesMap.get("pageBuilderObj");
        ZCApplication app = (ZCApplication) valuesMap.get("app");
        List<HashMap<String, Object>> resList = new ArrayList<>();
        PageQueryUtil.getUsedPages(page.getPageId(), "pageComp", resList);
        resList.addAll(ReferenceUtil.getNextURLRefError(app, pageBuilderForm.getHtmlPageLinkName(), 4));
        return resList;
    }

    /**
     * Lists workflows using the template first, then reports using it as a record summary, then
     * reports using it for PDF printing.
     */
    public List<HashMap<String, Object>> getTemplateDeletionReferences() throws Exception {
        ZCRecordTemplate template = (ZCRecordTemplate) valuesMap.get("template");
        ZCApplication app = (ZCApplication) valuesMap.get("app");
        List<HashMap<String, Object>> resList = new ArrayList<>();
        resList.addAll(WorkflowReferenceUtil.getRecordTemplateReferences(template.getTemplateId(), app.getApplicationId()));

        resList.addAll(getTemplateReportReferences(TemplatesUtil.getUsedReportsForRecSummary(template.getTemplateId()), "record_summary"));
        resList.addAll(getTemplateReportReferences(TemplatesUtil.getUsedReportsForPrintPdf(template.getTemplateId()), "print_pdf"));
        return resList;
    }

    /**
     * One reference entry per report display name, tagged with how the report uses the template.
     */
    private static List<HashMap<String, Object>> getTemplateReportReferences(org.json.JSONArray reportDisplayNames, String referenceType) {
        List<HashMap<String, Object>> reportRefList = new ArrayList<>();
        // An empty array yields an empty list. Each entry holds only these two keys, so no app_id
        // is attached here.
        for (int i = 0; i < reportDisplayNames.length(); i++) {
            HashMap<String, Object> reportRef = new HashMap<>();
            reportRef.put("reference_type", referenceType);
            reportRef.put("report_display_name", reportDisplayNames.get(i));
            reportRefList.add(reportRef);
        }
        return reportRefList;
    }

    /**
     * The pageId entry is passed through as it is, and is null if the key is absent. The helper
     * fills the raw list, which is returned unchanged.
     */
    public List<HashMap<String, Object>> getPresetDeletionReferences() throws Exception {
        Long presetId = (Long) valuesMap.get("presetId");
        List pagePresetRefList = new ArrayList<>();
        PageQueryUtil.getPresetUsedPages(presetId, pagePresetRefList, (Long) valuesMap.get("pageId"));
        return pagePresetRefList;
    }

    /**
     * Finds reports and pages using the widget through the shared page usage lookup with the
     * widgets type.
     */
    public List<HashMap<String, Object>> getWidgetDeletionReferences() throws Exception {
        Long widgetID = (Long) valuesMap.get("widgetID");
        List reportsAndPagesList = new ArrayList<>();
        PageQueryUtil.getUsedPages(widgetID, "widgets", reportsAndPagesList);
        return reportsAndPagesList;
    }

    /**
     * A sectionId entry takes precedence, and otherwise appPageId is used. The list returned by
     * SectionUtil replaces the initial empty one.
     */
    public List<HashMap<String, Object>> getSectionDeletionReferences() throws Exception {
        List compRefList = new ArrayList<>();
        ZCApplication app = (ZCApplication) valuesMap.get("app");
        if (valuesMap.containsKey("sectionId")) {
            Long sectionId = (Long) valuesMap.get("sectionId");
            compRefList = SectionUtil.getSectionComponents(sectionId, app);
        }
        else {
            Long appPageId = (Long) valuesMap.get("appPageId");
            compRefList = SectionUtil.getAppPageComponents(appPageId, app);
        }
        return compRefList;
    }
	
	/**
	 * Delegates to FormFieldReferences with the columnName entry, which the caller must set for
	 * rename checks.
	 */
	@SuppressWarnings("unchecked")
    public List<HashMap<String, Object>> getFieldRenameReferences(ZCFormField field, ZCForm form) throws Exception {
        ZCApplication app = (ZCApplication) valuesMap.get("app");
        String columnName = (String) valuesMap.get("columnName");
        List<HashMap<String, Object>> resList = new ArrayList<>();
        FormFieldReferences.getFieldRenameReferences(app, form, field, columnName, resList);
        return resList;
    }

    /**
     * Collects dependents of a report. The result lists workflow references first, then next URL
     * entries, then pages, linked views and HTML pages, then analytics package entries. viewID and
     * isZohoReport are unboxed, so missing keys throw.
     */
    public List<HashMap<String, Object>> getReportDeletionReferences() throws Exception {
        List<HashMap<String,Object>> reportReferencesList = new ArrayList<>();
        long viewId = (long) valuesMap.get("viewID");
        boolean isZohoReport = (boolean) valuesMap.get("isZohoReport");
        ViewBean viewBean = (ViewBean) valuesMap.get("viewBean");
        ZCApplication app = (ZCApplication) valuesMap.get("app");
        List<Long> fileIDList = ReferenceUtil.getFileIDBasedModule(viewId);
        HashMap reportReferencesMap = new HashMap();
        List<HashMap<String,Object>> customActionReferences = new ArrayList<>();
        List reportsAndPagesList = new ArrayList<>();
        List formAndFieldsList = new ArrayList<>();
        PageQueryUtil.getUsedPages(viewId, "pageComp", reportsAndPagesList);
        // Next URL and linked view lookups apply only to a regular report, resolved by its link
        // name. Analytics reports skip both.
        if (!isZohoReport) {
            formAndFieldsList = ReferenceUtil.getNextURLRefError(app, viewBean.getViewLinkName(), 5);
            List linkedViewRefList = FormFieldReferences.getReportLinkedViewReferences(app.getView(viewBean.getViewLinkName()));
            if (!linkedViewRefList.isEmpty()) {
                reportsAndPagesList.addAll(linkedViewRefList);
            }
        }
        List<HashMap<String, Object>> workflowReferencesList = WorkflowReferenceUtil.getViewRef(viewId);
        if (!workflowReferencesList.isEmpty()) {
            reportReferencesList.addAll(workflowReferencesList);
        }
        // HTML page references are appended to the pages list, so they follow pages and linked
        // views in the result.
        FormFieldReferences.getHTMLPageReferences(fileIDList, reportsAndPagesList, app);
        if (!formAndFieldsList.isEmpty()) {
            reportReferencesList.addAll(formAndFieldsList);
        }
        if (!reportsAndPagesList.isEmpty()) {
            reportReferencesList.addAll(reportsAndPagesList);
        }

        // The base form id drives the package lookup. For an analytics report it is taken only
        // when the underlying view's report table has exactly one report id, and for a regular
        // report only when a report table exists. Otherwise formId stays null and no package entry
        // is added.
        if (SpaceUtil.isC6Account() && EnvironmentUtil.isEnvironmentEnabledForApp(app.getApplicationId())) {
            Long formId = null;
            if (isZohoReport) {
                ZCAnalyticsReport zcReport = app.getReport(viewBean.getViewLinkName());
                ZCView zcView = zcReport.getBasedOnView();
                if (zcView.getReportTable().getReportIds().size() == 1) {
                    formId = zcView.getBaseFormId();
                }
            }
            else {
                ZCView zcView = app.getView(viewBean.getViewLinkName());
                if (zcView.getReportTable() != null) {
                    formId = zcView.getBaseFormId();
                }
            }
            if (formId != null) {
                JSONObject packageReferenceObject = PackageUtil.getStackedVersionsWithAnalyticsReport(app.getApplicationId(), formId);
                if (packageReferenceObject.length() > 0) {
                    List reportPackageRefList = new ArrayList<>();
                    FormFieldReferences.getMapForReportPackageReference(app, packageReferenceObject, reportPackageRefList);
                    reportReferencesList.addAll(reportPackageRefList);
                }
            }
        }

        // Entries that already carry app_id keep it, and every other entry gets the current app's
        // id.
        for (Map curRefmap : reportReferencesList) {
            if (!curRefmap.containsKey("app_id")) {
                curRefmap.put("app_id", app.getApplicationId());
            }
        }
        return reportReferencesList;
    }

    /**
     * The ids of workflows that use the variable are passed as the file id list for the report,
     * lookup, formula and HTML page lookups, so every source is keyed by the same ids.
     */
    public List<HashMap<String, Object>> getVariableDeletionReferences() throws Exception {
        ZCApplication app = (ZCApplication) valuesMap.get("app");
        Long variableId = (Long) valuesMap.get("variableId");
        List<Long> workflowIds = ReferenceUtil.getWorkflowIdsWithVariableUsage(variableId);
        List<HashMap<String, Object>> resList = new ArrayList<>();

        WorkflowReferenceUtil.getVariableRef(app.getApplicationId(), workflowIds, resList);
        FormFieldReferences.getReportReferences(workflowIds, app, resList);
        FormFieldReferences.getLookupCriteriaReferences(workflowIds, resList);
        FormFieldReferences.getFormulaFieldReferences(workflowIds, resList);
        FormFieldReferences.getHTMLPageReferences(workflowIds, resList, app);
        return resList;
    }

    /**
     * Collects workflows, pages, HTML snippets, custom APIs and task queues that use the function.
     * Report, lookup and formula criteria in the current app are added too, unless
     * isExcludeCurrentApp is set. That flag is unboxed, so a missing key throws.
     */
    public List<HashMap<String, Object>> getFunctionDeletionReferences() throws Exception {
        List<HashMap<String, Object>> referencesList = new ArrayList<>();
        HashMap<String, Object> referencesMap = new HashMap<>();
        Long functionId = (Long) valuesMap.get("functionId");
        boolean isExcludeCurrentApp = (boolean) valuesMap.get("isExcludeCurrentApp");
        ZCApplication app = (ZCApplication) valuesMap.get("app");
        boolean isC6ApiReferences = false;

        Custom_Workflow cusWorkflowRow = app.getAppWorkflowDetails().getFunctionRow(functionId);
        List<HashMap<String, Object>> workflowRefList = WorkflowReferenceUtil.getFunctionRef(cusWorkflowRow, app, isExcludeCurrentApp);
        if (!workflowRefList.isEmpty()) {
            referencesList.addAll(workflowRefList);
        }
        // isC6 defaults to false when absent. When true, both page lookups below are skipped.
        if (valuesMap.containsKey("isC6")) {
            isC6ApiReferences = (boolean) valuesMap.get("isC6");
        }
        if (!isC6ApiReferences) {
            PageQueryUtil.getFunctionPageReference(functionId, "function", referencesList, isExcludeCurrentApp, app.getApplicationLinkName());
            PageQueryUtil.getFunctionPageReference(functionId, "htmlSnippet", referencesList, isExcludeCurrentApp, app.getApplicationLinkName());
        }
        List<HashMap<String, Object>> customApiReferences  = CustomApiQueryUtil.getFunctionReferences(functionId);
        if (!customApiReferences.isEmpty()) {
            referencesList.addAll(customApiReferences);
        }
        List<HashMap<String, Object>> taskQueueReferences = TQUtil.getFunctionReferences(functionId);
        if (!taskQueueReferences.isEmpty()) {
            referencesList.addAll(taskQueueReferences);
        }
        // Report references here come from the local getReportReferences with a null element name,
        // so no current_component_name is added to the saved report wrapper.
        if (!isExcludeCurrentApp) {
            List<Long> fileIDList = ReferenceUtil.getFileIDBasedFunction(functionId);
            referencesList.addAll(getReportReferences(fileIDList, app, null));
            FormFieldReferences.getLookupCriteriaReferences(fileIDList, referencesList);
            FormFieldReferences.getFormulaFieldReferences(fileIDList, referencesList);
        }
        // referencesMap is filled only inside this branch. So an entry holding currentFunctionName
        // is appended only when some reference was found and isExcludeCurrentApp is set.
        if (!referencesMap.isEmpty() || !referencesList.isEmpty()) {
            if (isExcludeCurrentApp) {
                referencesMap.put("currentFunctionName", cusWorkflowRow.getFunctionName());
                referencesList.add(referencesMap);
            }
        }
        return referencesList;
    }
    
    /**
     * Looks up stateful workflow references for the given workflow meta, identifying the app by
     * its link name.
     */
    public List<HashMap<String, Object>> getReportWorkflowDeletionReferences() throws Exception {
        ZCApplication application = (ZCApplication) valuesMap.get("app");
        ZCWorkflows workflowMeta = (ZCWorkflows) valuesMap.get("workflowMeta");
        List<HashMap<String, Object>> references = new ArrayList<>();
        WorkflowReferenceUtil.getStatefulReportWorkflowReferences(application.getApplicationLinkName(), workflowMeta, references);
        return references;
    }

    /**
     * The blueprint lookup returns a map, which convertReferencesToList turns into the list form
     * shared by the other collectors.
     */
    public List<HashMap<String, Object>> getBlueprintDeletionReferences() throws Exception {
        Long blueprintId = (Long) valuesMap.get("blueprintId");
        HashMap<String, Object> blueprintRefMap = WorkflowReferenceUtil.getBPCompReference(blueprintId, "blueprint");
        return WorkflowReferenceUtil.convertReferencesToList(blueprintRefMap);
    }

    /**
     * Builds report-side references for the given file ids by querying report filters, base
     * criteria and conditional formatting rules, then adds custom action references. curElemName,
     * when set, goes into every entry builder and is HTML-encoded onto the saved report wrapper.
     * An empty id list returns an empty list without any query.
     */
    @Deprecated
    private static List<HashMap<String, Object>> getReportReferences(List<Long> fileIDList, ZCApplication app, String curElemName) throws Exception {
        HashMap<String, Object> refMap = new HashMap<>();
        List refList = new ArrayList();
        if (!fileIDList.isEmpty()) {
            List<Long> fileIDCountList = new ArrayList();
            //Report Filters
            SelectQuery viewFilQuery = new SelectQueryImpl(new Table("View_To_Criteria_Workflow"));
            viewFilQuery.addSelectColumn(new Column(null, "*"));
            // Each of the three queries builds its criteria from the table's FILE_ID column, the
            // id array and operator code 8. One reference entry is built per matching row.
            viewFilQuery.setCriteria(ZCCriteria.get(new Column("View_To_Criteria_Workflow", "FILE_ID"), fileIDList.toArray(), 8));
            DataObject viewFilDO = ZohoCreatorUtil.getPersistenceLite().get(viewFilQuery);
            Iterator<Row> viewFilRows = viewFilDO.getRows("View_To_Criteria_Workflow");
            while (viewFilRows.hasNext()) {
                Row viewFilRow = viewFilRows.next();
                Long viewID = (Long) viewFilRow.get("VIEW_ID");
                String filterName = viewFilRow.get("CRITERIA_NAME").toString();
                // Filter entries are named by CRITERIA_NAME. The view id is used directly, without
                // the system component resolution applied to base criteria.
                FormFieldReferences.getMapForReportFilter(viewID, "report_filter", filterName, refList, curElemName);
            }
            //Report Criteria

            SelectQuery viewCriQuery = new SelectQueryImpl(new Table("View_To_BaseCriteria_Workflow"));
            viewCriQuery.addSelectColumn(new Column(null, "*"));
            viewCriQuery.setCriteria(ZCCriteria.get(new Column("View_To_BaseCriteria_Workflow", "FILE_ID"), fileIDList.toArray(), 8));
            DataObject viewCriDO = PopulationUtil.getPersistence().get(viewCriQuery);
            Iterator<Row> viewCriRows = viewCriDO.getRows("View_To_BaseCriteria_Workflow");
            HashMap savedViewMap = new HashMap();
            while (viewCriRows.hasNext()) {
                Row viewCriRow = viewCriRows.next();
                Long viewID = (Long) viewCriRow.get("VIEW_ID");
                ZCView view = MetaManagerBeanImpl.getInstance().getView(viewID);
                // Base criteria rows that belong to saved views are grouped by parent report
                // instead of being listed one by one. Example: two saved views whose parent has
                // link name orders and display name Orders both land in one list under the key
                // orders-Orders.
                HashMap savedViewObj = ReferenceUtil.getSavedViewReferences(viewID);
                if(savedViewObj.size()>0){
                    String keyName = savedViewObj.get("parent_report_link_name")+"-"+savedViewObj.get("parent_report_display_name");
                    List valList = new ArrayList();
                    if(savedViewMap.containsKey(keyName)) valList = (List) savedViewMap.get(keyName);
                    valList.add(savedViewObj);
                    savedViewMap.put(keyName, valList);
                } else {
                    // A system component view is reported through the base view found in its data
                    // block reference row. If that lookup returns an empty data object, the row
                    // adds no entry.
                    if (view.isSystemComponent()) {
                        DataObject baseViewDO = FormFieldReferences.getDataBlockReferenceDO(view.getViewId());
                        if (!baseViewDO.isEmpty()) {
                            Row baseViewRow = baseViewDO.getRow("AppCreator_Views");
                            Long baseViewId = (Long) baseViewRow.get("VIEW_ID");
                            FormFieldReferences.getMapForReportFilter(baseViewId, "report_criteria", null, refList, curElemName);
                        }
                    }
                    else {
                        FormFieldReferences.getMapForReportFilter(viewID, "report_criteria", null, refList, curElemName);
                    }
                }
            }
            //conditional formatting Criteria
            SelectQuery viewCFCriQry = new SelectQueryImpl(new Table("Conditional_Formatting_Rule"));
            viewCFCriQry.addSelectColumn(new Column(null, "*"));
            viewCFCriQry.setCriteria(ZCCriteria.get(new Column("Conditional_Formatting_Rule", "FILE_ID"), fileIDList.toArray(), 8));
            DataObject viewCFCriDO = PopulationUtil.getPersistence().get(viewCFCriQry);
            Iterator<Row> viewCFCriRows = viewCFCriDO.getRows("Conditional_Formatting_Rule");
            while (viewCFCriRows.hasNext()) {
                Row viewCFCriRow = viewCFCriRows.next();
                Long viewID = (Long) viewCFCriRow.get("VIEW_ID");
                String filterName = viewCFCriRow.get("RULE_NAME").toString();
                // Conditional formatting entries are named by RULE_NAME.
                FormFieldReferences.getMapForReportFilter(viewID, "conditional_formatting_criteria", filterName, refList, curElemName);
            }

            FormFieldReferences.getCustActionReferences(fileIDList, refList, curElemName, app);

            // All saved view groups are wrapped into a single entry under the
            // saved_report_criteria key. It holds the alert message for the current request, the
            // grouped details map and the app id.
            if(!savedViewMap.isEmpty()){
                HashMap savedViewhashMap = new HashMap();
                savedViewhashMap.put("CreatorComponentType", PackageConstants.CreatorComponentType.VIEW);
                savedViewhashMap.put("saved_report_criteria_message", AppCreatorUtil.getMessage(CreatorIAMUtil.getCurrentRequest(),"zc.formedit.field.deletealert"));
                savedViewhashMap.put("reference_type", "saved_report_criteria");
                savedViewhashMap.put("saved_report_details",savedViewMap);
                savedViewhashMap.put("app_id", app.getApplicationId());
                if(curElemName!=null) savedViewhashMap.put("current_component_name", IAMEncoder.encodeHTML(curElemName));
                HashMap savedViewReference = new HashMap();
                savedViewReference.put("saved_report_criteria", savedViewhashMap);
                refList.add(savedViewReference);
            }
        }
        return refList;
    }
}

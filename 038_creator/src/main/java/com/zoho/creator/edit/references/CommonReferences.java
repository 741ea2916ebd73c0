/*
 * Gathers, for a pending change to a form, field, system field or application variable, a list of
 * maps that each describe a place in the application that depends on that component. Every input
 * is read from the values map given to the constructor, under keys such as "app", "form",
 * "formField" and "reference_category". getReferences picks a collector by category; the type
 * change, script component, deletion and encryption cases share one collector that turns
 * individual checks on and off by category. Each collector creates one result list and passes it
 * to a series of helper calls that append to it, so entries appear in the order of those calls.
 * Rename and variable lookups are reached through their own public methods, not through
 * getReferences.
 */
package com.zoho.creator.edit.references;

import com.adventnet.appcreator.util.FormFieldReferences;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.creator.edit.references.ReferenceConstants.References_Category;
import com.zoho.creator.edit.references.workflow.WorkflowReferenceUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.creator.page.query.PageQueryUtil;
import com.zoho.creator.recordsummary.util.TemplatesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.SortedMap;

import org.json.JSONObject;

/**
 * Entry point for references.
 */
public class CommonReferences extends ReferencesCheckUtil {

    /**
     * Hands the map to the parent class, whose valuesMap every method here reads its inputs from,
     * so the keys a collector needs must be present before it is called.
     */
    public CommonReferences(HashMap<String, Object> dataMap) {
        super(dataMap);
    }

    public List<HashMap<String, Object>> getReferences() throws Exception {

        // The category must be present and of this enum type: a missing key makes the switch throw
        // a NullPointerException, and a value of another type fails the cast.
        References_Category ref = (References_Category) valuesMap.get("reference_category");

        // FIELDTYPECHANGE and SCRIPTCOMPONENT fall through to the same collector; any category not
        // listed returns null rather than an empty list, so callers must handle null.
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
            default:
                return null;
        }
    }

    /**
     * Builds the field reference list for the type change, script component, deletion and
     * encryption categories; the category read again from the map decides which helper checks run,
     * and all of them append into the one list returned.
     */
    private List<HashMap<String, Object>> getFieldCommonReferences(ZCFormField field, ZCForm form) throws Exception {


        ZCApplication app = (ZCApplication) valuesMap.get("app");
        Long formCompID = field.getFormComponentId();
        // Ids derived from the field's component id; most helper lookups below search by this list
        // rather than by the field itself.
        List<Long> fileIDList = ReferenceUtil.getFileIDBasedComp(formCompID);
        ResourceBundle rb = getResourceBundle();
        References_Category fieldRefType = (References_Category) valuesMap.get("reference_category");
        boolean skipTypeChangeRef = false;
        // The containsKey check keeps an absent "isFormulaField" key from being unboxed; the flag
        // only counts for a type change.
        boolean isFormulaTypeChange = fieldRefType == References_Category.FIELDTYPECHANGE && valuesMap.containsKey("isFormulaField")
                && (Boolean) valuesMap.get("isFormulaField");
        if (fieldRefType == References_Category.FIELDTYPECHANGE && valuesMap.containsKey("sourceType") && valuesMap.containsKey("targetType")) {
            // some source/target type pairs need no check of the other component references
            Integer sourceType = (Integer) valuesMap.get("sourceType");
            Integer targetType = (Integer) valuesMap.get("targetType");
            // Worked cases: source 7 to target 19 sets the skip flag, source 3 to target 1 sets
            // it, and source 3 to target 6, or any other source, leaves it false. When either type
            // key is absent no rule applies and nothing is skipped.
            if (sourceType == 6 || sourceType == 7 || sourceType == 19) {
                skipTypeChangeRef = targetType == 6 || targetType == 19;
            } else if (sourceType == 3) {
                skipTypeChangeRef = targetType == 1;
            }
        }
        List<HashMap<String, Object>> resList = new ArrayList<>();
        // Workflow, report, lookup criteria, formula and HTML page references are gathered only
        // when the type pair is not skipped; an empty workflow map is not added.
        if (!skipTypeChangeRef) {
            HashMap<String, Object> workflowRefMap = WorkflowReferenceUtil.getFieldRef(field);
            if (!workflowRefMap.isEmpty()) {
                resList.add(workflowRefMap);
            }
            FormFieldReferences.getReportReferences(fileIDList, app, resList);
            FormFieldReferences.getLookupCriteriaReferences(fileIDList, resList);
            FormFieldReferences.getFormulaFieldReferences(fileIDList, resList);
            FormFieldReferences.getHTMLPageReferences(fileIDList, resList, app);
        }
        // Zia references are left out only when the type pair is skipped and the field is also a
        // formula type change; every other case, including deletion and encryption, checks them.
        if (!skipTypeChangeRef || !isFormulaTypeChange) {
            FormFieldReferences.getZiaFieldReferences(field, resList, fileIDList);
        }
        if (fieldRefType == References_Category.FIELDDELETION) {
            FormFieldReferences.getDataBlockReferences(field, form, resList, rb);
            // For a composite field the custom action messages are looked up by its primary
            // field's component id instead of its own; the last argument is true only for a lookup
            // field that is not an integration field.
            if (field.isCompositeField()) {
                FormFieldReferences.getCustActionMessageReferences(field.getPrimaryField().getFormComponentId(), resList, field.isLookupField() && !field.isIntegrationField());

            } else {
                FormFieldReferences.getCustActionMessageReferences(formCompID, resList, field.isLookupField() && !field.isIntegrationField());
            }
            TemplatesUtil.getUsedTemplates(formCompID, resList);
        }
        // Related errors are gathered for every category except script components, and for a type
        // change only when the pair is not skipped.
        if (fieldRefType != References_Category.SCRIPTCOMPONENT && !skipTypeChangeRef) {
            FormFieldReferences.getRelatedError(field, false, resList, rb);
        }

        if (fieldRefType == References_Category.SCRIPTCOMPONENT || fieldRefType == References_Category.FIELDTYPECHANGE) {
            // The package lookup below runs only when a reports reference was found and both the
            // account and environment checks pass; an empty JSON result adds nothing.
            boolean hasZohoReportReference = FormFieldReferences.getZohoReportsReference(formCompID, rb, resList);
            if (hasZohoReportReference && SpaceUtil.isC6Account()
                    && EnvironmentUtil.isEnvironmentEnabledForApp(app.getApplicationId())) {

                JSONObject packageReferenceObject = PackageUtil.getStackedVersionsWithAnalyticsReport(app.getApplicationId(),
                        form.getFormId());
                if (packageReferenceObject.length() > 0) {
                    FormFieldReferences.getMapForReportPackageReference(app, packageReferenceObject, resList);
                }
            }

        }

        // Deletion and encryption run the report creation and page checks, while a formula type
        // change takes only grouping and sorting plus page usage; all three then add subform
        // sorting references.
        if (fieldRefType == References_Category.FIELDDELETION || fieldRefType == References_Category.ENCRYPTION || isFormulaTypeChange) {
            if (isFormulaTypeChange) {
                FormFieldReferences.getGroupinSortingReferences(field, resList);
                PageQueryUtil.getUsedPages(formCompID, "field", resList);

            } else {
                if (fieldRefType == References_Category.ENCRYPTION) {
                    FormFieldReferences.getReportCreationReferences(field, form, rb, resList, resList, null, true);
                    FormFieldReferences.getGroupinSortingReferences(field, resList);
                } else {
                    FormFieldReferences.getReportCreationReferences(field, form, rb, resList, resList);
                }
                // Page usage is looked up per sub-field for a composite field, since each
                // sub-field has its own component id, and by the field's own id otherwise.
                if (field.isCompositeField()) {
                    SortedMap<Integer, ZCFormField> subFields = field.getGroupFields();
                    Set<Entry<Integer, ZCFormField>> fieldList = subFields.entrySet();
                    for (Entry<Integer, ZCFormField> subField : fieldList) {
                        PageQueryUtil.getUsedPages(subField.getValue().getFormComponentId(), "field", resList);
                    }
                } else {
                    PageQueryUtil.getUsedPages(formCompID, "field", resList);
                }
            }
            FormFieldReferences.getSubFormSortingReferences(field, resList);
        }
        return resList;
    }

    /**
     * The type change, deletion and encryption getters are identical: which checks run is decided
     * inside the shared collector by the category in the map, not by which getter is called.
     */
    public List<HashMap<String, Object>> getFieldTypeChangeReferences() throws Exception {
        return getFieldCommonReferences((ZCFormField) valuesMap.get("formField"), (ZCForm) valuesMap.get("form"));
    }

    public List<HashMap<String, Object>> getFieldDeletionReferences() throws Exception {
        return getFieldCommonReferences((ZCFormField) valuesMap.get("formField"), (ZCForm) valuesMap.get("form"));
    }

    /**
     * Delegates to the two-argument overload below, which also reads "app" and "columnName" from
     * the map.
     */
    public List<HashMap<String, Object>> getFieldRenameReferences() throws Exception {
        return getFieldRenameReferences((ZCFormField) valuesMap.get("formField"), (ZCForm) valuesMap.get("form"));
    }

    public List<HashMap<String, Object>> getEncryptionReferences() throws Exception {
        return getFieldCommonReferences((ZCFormField) valuesMap.get("formField"), (ZCForm) valuesMap.get("form"));
    }

    /**
     * Reads "variableId" as a Long; the cast fails if it was stored as another number type.
     */
    public List<HashMap<String, Object>> getAppVariableReferences() throws Exception {
        return getAppVariablesReferences((Long) valuesMap.get("variableId"));
    }

    /**
     * Runs a fixed set of checks for each named system field, tagging each added reference with
     * that field's display name so entries from several fields can be told apart in one list.
     */
    public List<HashMap<String, Object>> getSystemFieldsReferences() throws Exception {
        String[] systemFields = (String[]) valuesMap.get("systemFields");
        ZCForm parentForm = (ZCForm) valuesMap.get("form");
        ZCApplication app = (ZCApplication) valuesMap.get("app");
        ResourceBundle rb = getResourceBundle();
        Long formCompID = null;
        boolean isEARReferencesNeeded = false;
        if (valuesMap.containsKey("reference_type")) {
            // Encryption is signalled here by the "reference_type" key, not by
            // "reference_category"; without the key the non-encryption checks run.
            isEARReferencesNeeded = valuesMap.get("reference_type") == References_Category.ENCRYPTION;
        }
        List<HashMap<String, Object>> resList = new ArrayList<HashMap<String, Object>>();

        for (String fieldLabelName : systemFields) {
            ZCFormField field = parentForm.getFormField(fieldLabelName);
            // An unknown label ends the whole lookup with null, dropping references already
            // collected for earlier fields.
            if (field == null) {
                return null;
            }
            String fieldDisplayName = field.getDisplayName();		
            formCompID = field.getFormComponentId();
            List<Long> fileIDList = ReferenceUtil.getFileIDBasedComp(formCompID);

            HashMap<String, Object> workflowRefMap = WorkflowReferenceUtil.getFieldRef(field);
            if (!workflowRefMap.isEmpty()) {
                // The display name is HTML-encoded before it is stored on the workflow entry.
                workflowRefMap.put("current_component_name", IAMEncoder.encodeHTML(fieldDisplayName));
                resList.add(workflowRefMap);
            }
            FormFieldReferences.getReportReferences(fileIDList, app, resList, fieldDisplayName);
            if (field.isCompositeField()) {
                // In encryption mode custom action message checks are skipped, and grouping and
                // sorting references replace the data block check further down.
                if(!isEARReferencesNeeded){
                    FormFieldReferences.getCustActionMessageReferences(field.getPrimaryField().getFormComponentId(), resList, false, fieldDisplayName);
                }
                SortedMap<Integer, ZCFormField> subFields = field.getGroupFields();
                Set<Entry<Integer, ZCFormField>> fieldList = subFields.entrySet();
                for (Entry<Integer, ZCFormField> subField : fieldList) {
                    PageQueryUtil.getUsedPages(subField.getValue().getFormComponentId(), "field", resList, fieldDisplayName);
                }
            } else {
                if(!isEARReferencesNeeded){
                    FormFieldReferences.getCustActionMessageReferences(formCompID,resList, false, fieldDisplayName);
                }
                PageQueryUtil.getUsedPages(formCompID, "field", resList, fieldDisplayName);
            }
            FormFieldReferences.getLookupCriteriaReferences(fileIDList, resList, fieldDisplayName);
            FormFieldReferences.getFormulaFieldReferences(fileIDList, resList, fieldDisplayName);
            if(isEARReferencesNeeded){
                FormFieldReferences.getGroupinSortingReferences(field,resList,fieldDisplayName);
            }
            else{
                FormFieldReferences.getDataBlockReferences(field, parentForm, resList, rb, fieldDisplayName);
            }

            FormFieldReferences.getRelatedError(field, false, resList, rb, fieldDisplayName);
            FormFieldReferences.getReportCreationReferences(field, parentForm, rb, resList, null, fieldDisplayName);
            FormFieldReferences.getHTMLPageReferences(fileIDList, resList, fieldDisplayName, app);
        }
        return resList;
    }

    /**
     * Collects references to a whole form: lookups keyed by the form id and its report ids, plus
     * each field's data block references and the related errors of all fields taken together.
     */
    public List<HashMap<String, Object>> getFormDeletionReferences()
            throws Exception {
        ZCForm form = (ZCForm) valuesMap.get("form");
        Long formID = form.getFormId();
        ZCApplication app = (ZCApplication) valuesMap.get("app");
        ResourceBundle rb = getResourceBundle();
        // Unlike the field collectors, the ids here are derived from the form as a module rather
        // than from one component.
        List<Long> fileIDList = ReferenceUtil.getFileIDBasedModule(formID);

        List<HashMap<String, Object>> resList = new ArrayList<HashMap<String, Object>>();
        resList.addAll(ReferenceUtil.getNextURLRefError(app, form.getLinkName(), 2));

        FormFieldReferences.getLookupCriteriaReferences(fileIDList, resList);
        FormFieldReferences.getFormulaFieldReferences(fileIDList, resList);
        HashMap<String, Object> workflowRefMap = WorkflowReferenceUtil.getFormRef(form);
        if(!workflowRefMap.isEmpty()){
            resList.add(workflowRefMap);
        }
        FormFieldReferences.getHTMLPageReferences(fileIDList, resList, app);
        PageQueryUtil.getUsedPages(formID, "pageComp", resList);
        PageQueryUtil.checkFormFieldsUsed(formID, resList);
        PageQueryUtil.checkFormFieldsUsedInPresets(formID, resList, false);
        // Every report of the form is checked for use in pages, by report id with the "pageComp"
        // kind.
        Iterator<Long> reports = form.getViewIds();
        while (reports.hasNext()) {
            PageQueryUtil.getUsedPages(reports.next(), "pageComp", resList);
        }
        Iterator<ZCFormField> fieldItr = form.getFormFields();
        List<ZCFormField> fieldList = new ArrayList<ZCFormField>();

        while(fieldItr.hasNext()) {
            ZCFormField field = fieldItr.next();
            // Fields whose component type value is 14 are excluded both from the data block check
            // and from the list passed to the related error check.
            if(field.getComponentType().toValue() == 14) {
                continue;
            }
            FormFieldReferences.getDataBlockReferences(field, form,resList,rb,Boolean.valueOf(true));
            fieldList.add(field);
        }

        // Related errors are checked once for the whole collected field list, after the loop,
        // rather than per field.
        FormFieldReferences.getRelatedError(fieldList,true,resList,rb,null);
        // Unlike the field collector, this package lookup does not depend on a reports reference
        // having been found.
        if(SpaceUtil.isC6Account()
                && EnvironmentUtil.isEnvironmentEnabledForApp(app.getApplicationId())) {
            JSONObject packageReferenceObject = PackageUtil.getStackedVersionsWithAnalyticsReport(app.getApplicationId(),
                    formID);
            if(packageReferenceObject.length() > 0) {
                FormFieldReferences.getMapForReportPackageReference(app, packageReferenceObject, resList);
            }
        }
        return resList;
    }

    /**
     * The rename lookup is done entirely by the helper, which receives the column name from the
     * map; the list starts empty and only the helper fills it.
     */
    public List<HashMap<String, Object>> getFieldRenameReferences(ZCFormField field, ZCForm form) throws Exception {
        ZCApplication app = (ZCApplication) valuesMap.get("app");
        String columnName = (String) valuesMap.get("columnName");

        List<HashMap<String, Object>> resList = new ArrayList<HashMap<String, Object>>();
        FormFieldReferences.getFieldRenameReferences(app, form, field, columnName, resList);
        return resList;
    }

    /**
     * The workflow ids that use the variable are passed where the field collectors pass file ids:
     * the same list feeds the workflow lookup and the report, lookup criteria, formula and HTML
     * page checks.
     */
    private List<HashMap<String, Object>> getAppVariablesReferences(Long variableId) throws Exception {
        ZCApplication app = (ZCApplication) valuesMap.get("app");
        List<Long> workflowIds=ReferenceUtil.getWorkflowIdsWithVariableUsage(variableId);
        List<HashMap<String, Object>> resList = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> workflowRefMap=WorkflowReferenceUtil.getVariableRef(app.getApplicationId(),workflowIds);
        if(!workflowRefMap.isEmpty()){
            resList.add(workflowRefMap);
        }
        FormFieldReferences.getReportReferences(workflowIds, app, resList);
        FormFieldReferences.getLookupCriteriaReferences(workflowIds,resList);
        FormFieldReferences.getFormulaFieldReferences(workflowIds,resList);
        FormFieldReferences.getHTMLPageReferences(workflowIds,resList,app);
        return resList;
    }
}

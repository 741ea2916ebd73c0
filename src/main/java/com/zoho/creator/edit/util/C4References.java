/*
 * Finds the places in an application that still refer to an item about to be changed or removed,
 * such as a field, a set of system fields, a form, a report, a page or a function. The result is a
 * map from category keys such as "Workflow", "Reports", "Pages" and "lookupRef" to lists of
 * reference entries. Inputs come from the map handed to the constructor, which the methods read as
 * valuesMap. Most methods gather the item's file IDs, start from the script references of
 * ReferenceUtil.getReferencedPlaces, and then call helpers that append into local lists. Each list
 * is added under its key only when it holds something. Four process and application hooks return
 * null.
 */
package com.zoho.creator.edit.util;

import com.adventnet.appcreator.forms.HtmlPageBuilderForm;
import com.adventnet.appcreator.util.FormFieldReferences;
import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.creator.approval.ApprovalUtil;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCPage;
import com.zoho.creator.page.query.PageQueryUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.SortedMap;

/**
 * Every input is read from valuesMap under a fixed key and cast to its expected type, so each
 * public method depends on the caller having put the matching entries there first.
 */
public class C4References extends ReferencesCheckUtil {

    /**
     * The map is stored by the superclass and read below as valuesMap. A missing or wrongly typed
     * entry fails at its cast or at first use, for example a NullPointerException when unboxing
     * "viewID" or "isZohoReport".
     */
    public C4References(HashMap<String, Object> dataMap)
    {
        super(dataMap);
    }

    @Override
    public HashMap<String, Object> getFieldTypeChangeReferences() throws Exception
    {
        // No extra work is done here. Which extra checks run inside getFieldCommonReferences
        // depends on the References value stored under "references".
        return getFieldCommonReferences((ZCFormField) (valuesMap.get("formField")), (ZCForm) valuesMap.get("form"));
    }

    @Override
    public HashMap<String, Object> getFieldDeletionReferences() throws Exception
    {
        // Deletion gathers the same common references and then adds the approval processes
        // associated with the field's component id.
        ZCFormField field = (ZCFormField) (valuesMap.get("formField"));
        HashMap resMap = new HashMap();
        resMap = getFieldCommonReferences(field, (ZCForm) valuesMap.get("form"));
        List approvalList = ApprovalUtil.getApprovalAssociatedList(field.getFormComponentId(), 6);
        // "ApprovalProcess" is added only when at least one approval was found, so an empty list
        // never reaches the caller.
        if (!approvalList.isEmpty())
        {
            resMap.put("ApprovalProcess", approvalList);
        }
        return resMap;
    }

    @Override
    public HashMap<String, Object> getSystemFieldsReferences() throws Exception
    {
        // The labels are resolved one by one against the parent form, and each resolved field's
        // references are appended to the shared lists declared below.
        String[] systemFields = (String[]) valuesMap.get("systemFields");
        ZCForm parentForm = (ZCForm) valuesMap.get("form");
        ZCApplication app = (ZCApplication) valuesMap.get("app");
        ResourceBundle rb = getResourceBundle();

        HashMap resMap = new HashMap();

        List workflowRefList = new ArrayList();
        List setFilterRefList = new ArrayList();
        List customActionMsgRefList = new ArrayList();
        List lookupRefList = new ArrayList();
        List formulaRefList = new ArrayList();
        List reportCreationRefList = new ArrayList();
        List dataBlockList = new ArrayList();
        List pageRefList = new ArrayList();
        List<HashMap> reportFilterList = new ArrayList<HashMap>();
        List<HashMap> scriptReferencesList = new ArrayList<HashMap>();
        List automationRefList = new ArrayList<HashMap>();

        // formCompID is overwritten on every pass, so after the loop it holds only the last
        // field's component id.
        Long formCompID = null;

        for (String fieldLabelName : systemFields)
        {
            ZCFormField field = parentForm.getFormField(fieldLabelName);

            // If any label does not resolve, the method returns an empty map at once. References
            // already gathered for earlier labels are dropped, and the result carries no
            // "isSystemField" flag.
            if (field == null) {
                return new HashMap<String, Object>();
            }

            String fieldDisplayName = field.getDisplayName();
            formCompID = field.getFormComponentId();
            HashMap reportRefMap = new HashMap();
            // These file IDs for the field's component feed the script, report, lookup-criteria,
            // formula and HTML page lookups for this field.
            List<Long> fileIDList = ReferenceUtil.getFileIDBasedComp(formCompID);

            // In C5 eval mode each workflow map is tagged with the HTML-encoded display name, so
            // entries from several fields can be told apart. Otherwise the inherited
            // getWorkflowReferences appends to the "Automation" list.
            if (ZohoCreatorUtil.isC5EvalMode()) {
                Map workflowRefMap = WorkflowReferenceUtil.getFieldRef(field);
                if (!workflowRefMap.isEmpty()) {
                    workflowRefMap.put("curElemName", IAMEncoder.encodeHTML(fieldDisplayName));
                    workflowRefList.add(workflowRefMap);
                }
            }
            else {
                getWorkflowReferences(formCompID, automationRefList,fieldDisplayName);
            }
            HashMap scriptReferencesMap = ReferenceUtil.getReferencedPlaces(fileIDList, app,fieldDisplayName);
            // Schedule references are merged into the same per-field script map before the
            // emptiness check, so a field referenced only by schedules is still recorded.
            ReferenceUtil.getFormScheduleFieldReferredError(formCompID, scriptReferencesMap, fieldDisplayName);
            if (!scriptReferencesMap.isEmpty())
            {
                scriptReferencesList.add(scriptReferencesMap);
            }

            // This replaces the empty map created above. Each field's report map is kept whole in
            // reportFilterList and merged after the loop.
            reportRefMap = FormFieldReferences.getReportReferences(fileIDList, app,fieldDisplayName);

            if (!reportRefMap.isEmpty())
            {
                reportFilterList.add(reportRefMap);
            }

            // For a composite field, custom action references are looked up by its primary field's
            // component id, and page usage is checked for every grouped sub-field. A plain field
            // uses its own component id for both checks.
            if (field.isCompositeField())
            {
                FormFieldReferences.getCustActionMessageReferences(field.getPrimaryField().getFormComponentId(), customActionMsgRefList, false,fieldDisplayName);

                SortedMap<Integer, ZCFormField> subFields = field.getGroupFields();
                for (Map.Entry<Integer, ZCFormField> subField : subFields.entrySet())
                {
                    PageQueryUtil.getUsedPages(subField.getValue().getFormComponentId(), "field", pageRefList, fieldDisplayName);
                }
            }
            else
            {
                FormFieldReferences.getCustActionMessageReferences(formCompID, customActionMsgRefList, false,fieldDisplayName);
                PageQueryUtil.getUsedPages(formCompID, "field", pageRefList, fieldDisplayName);
            }

            // From here on the helpers append into lists shared across all labels, so each list
            // ends up holding entries for every system field, each tagged with its display name.
            FormFieldReferences.getLookupCriteriaReferences(fileIDList, setFilterRefList, fieldDisplayName);

            FormFieldReferences.getFormulaFieldReferences(fileIDList, formulaRefList, fieldDisplayName);

            FormFieldReferences.getDataBlockReferences(field, parentForm, dataBlockList, rb, fieldDisplayName);

            FormFieldReferences.getRelatedError(field, false, lookupRefList, rb, fieldDisplayName);

            FormFieldReferences.getReportCreationReferences(field, parentForm, rb, reportCreationRefList, null, fieldDisplayName);

            FormFieldReferences.getHTMLPageReferences(fileIDList, pageRefList, fieldDisplayName, app);
        }

        //Put all the references inside resMap if its not empty

        if (!workflowRefList.isEmpty())
        {
            resMap.put("Workflow", workflowRefList);
        }
        // The "Reports" section is built only when report filters, report creation or custom
        // action references exist for at least one field.
        if (!reportFilterList.isEmpty() || !reportCreationRefList.isEmpty() || !customActionMsgRefList.isEmpty())
        {
            HashMap reportRefMap = new HashMap();
            if (!reportFilterList.isEmpty())
            {
                List filterRefList = new ArrayList();
                List criteriaRefList = new ArrayList();
                List conditionalFormatRefList = new ArrayList();
                List savedReportsList = new ArrayList();

                // The per-field report maps are merged. savedViewCriRef is moved out to a
                // top-level "SavedViewCriteria" list, one map per field that had one, and removed
                // so it does not repeat. The three filter kinds are concatenated across fields.
                for (HashMap valMap : reportFilterList)
                {
                    if (valMap.containsKey("savedViewCriRef"))
                    {
                        savedReportsList.add((HashMap) valMap.get("savedViewCriRef"));
                        valMap.remove("savedViewCriRef");
                    }
                    if (valMap.containsKey("customfilter"))
                    {
                        filterRefList.addAll((List) valMap.get("customfilter"));
                    }
                    if (valMap.containsKey("criteriafilter"))
                    {
                        criteriaRefList.addAll((List) valMap.get("criteriafilter"));
                    }
                    if (valMap.containsKey("ConditionalFormattingCriteria"))
                    {
                        conditionalFormatRefList.addAll((List) valMap.get("ConditionalFormattingCriteria"));
                    }
                }
                if (!savedReportsList.isEmpty())
                {
                    resMap.put("SavedViewCriteria", savedReportsList);
                }
                if (!filterRefList.isEmpty())
                {
                    reportRefMap.put("customfilter", filterRefList);
                }
                if (!criteriaRefList.isEmpty())
                {
                    reportRefMap.put("criteriafilter", criteriaRefList);
                }
                if (!conditionalFormatRefList.isEmpty()) {
                    reportRefMap.put("ConditionalFormattingCriteria", conditionalFormatRefList);
                }
            }
            if (!reportCreationRefList.isEmpty())
            {
                reportRefMap.put("reportRef", reportCreationRefList);
            }
            if (!customActionMsgRefList.isEmpty())
            {
                reportRefMap.put("CustomActionCriteria", customActionMsgRefList);
            }
            // If only saved-view references were found, reportRefMap stays empty. The result then
            // has "SavedViewCriteria" but no "Reports" key.
            if (!reportRefMap.isEmpty())
            {
                resMap.put("Reports", reportRefMap);
            }
        }
        // Script references are merged into resMap only when two or more fields produced them.
        // With exactly one non-empty per-field map, this step adds nothing.
        if (!scriptReferencesList.isEmpty() && scriptReferencesList.size() > 1)
        {
            ReferenceUtil.joinScriptReferencesList(scriptReferencesList, resMap);
        }
        if (!automationRefList.isEmpty())
        {
            resMap.put("Automation", automationRefList);
        }
        if (!dataBlockList.isEmpty())
        {
            resMap.put("relatedBlock", dataBlockList);
        }
        if (!setFilterRefList.isEmpty())
        {
            resMap.put("SetFilter", setFilterRefList);
        }
        if (!lookupRefList.isEmpty())
        {
            resMap.put("lookupRef", lookupRefList);
        }
        if (!formulaRefList.isEmpty())
        {
            resMap.put("Formula", formulaRefList);
        }
        if (!pageRefList.isEmpty())
        {
            resMap.put("Pages", pageRefList);
        }
        // The flag is set on every return from this point, even when no other key was added.
        resMap.put("isSystemField", true);
        return resMap;
    }

    @Override
    public HashMap<String, Object> getFormDeletionReferences() throws Exception
    {
        ZCForm form = (ZCForm) valuesMap.get("form");
        Long formID = form.getFormId();
        ZCApplication app = (ZCApplication) valuesMap.get("app");

        ResourceBundle rb = getResourceBundle();

        // These are file IDs for the whole form module, not for one component, so the lookups
        // below cover anything bound to the form.
        List<Long> fileIDList = ReferenceUtil.getFileIDBasedModule(formID);

        HashMap resMap = new HashMap();

        List workflowRefList = new ArrayList();
        List setFilterRefList = new ArrayList();
        List lookupRefList = new ArrayList();
        List formulaRefList = new ArrayList();
        List pageRefList = new ArrayList();
        List dataBlockList = new ArrayList();

        // The form's link name is used to find next-URL references to it. The constant argument is
        // passed through as it stands.
        List nextUrlRefList = ReferenceUtil.getNextURLRefError(app, form.getLinkName(), 2);

        if (ZohoCreatorUtil.isC5EvalMode())
        {
            Map workflowRefMap = WorkflowReferenceUtil.getFormRef(form);
            if (!workflowRefMap.isEmpty())
            {
                workflowRefList.add(workflowRefMap);
            }
        }

        // The script-reference map becomes the result. Schedule references at the next call and
        // every key added later go into this same map.
        resMap = ReferenceUtil.getReferencedPlaces(fileIDList, app);

        ReferenceUtil.getFormScheduleReferredError(formID, resMap);

        FormFieldReferences.getLookupCriteriaReferences(fileIDList, setFilterRefList);

        FormFieldReferences.getFormulaFieldReferences(fileIDList, formulaRefList);

        FormFieldReferences.getHTMLPageReferences(fileIDList, pageRefList, app);

        // Page usage is gathered three ways into one list: pages embedding the form, pages using
        // its fields, and pages embedding any of its reports.
        PageQueryUtil.getUsedPages(formID, "pageComp", pageRefList);

        PageQueryUtil.checkFormFieldsUsed(formID, pageRefList);

        Iterator<Long> reports = form.getViewIds();

        while (reports.hasNext())
        {
            PageQueryUtil.getUsedPages(reports.next(), "pageComp", pageRefList);
        }

        Iterator<ZCFormField> fieldItr = form.getFormFields();
        List<ZCFormField> fieldList = new ArrayList<ZCFormField>();
        while (fieldItr.hasNext())
        {
            ZCFormField field = fieldItr.next();
            // Fields whose component type value is 14 are left out of both the data block check
            // and the related-field check.
            if (field.getComponentType().toValue() != 14)
            {
                FormFieldReferences.getDataBlockReferences(field, form, dataBlockList, rb);
                fieldList.add(field);
            }
        }
        // The related-field check runs once over all collected fields with the flag set to true,
        // unlike the single-field calls, which pass false.
        FormFieldReferences.getRelatedError(fieldList, true, lookupRefList, rb, null);

        if (!workflowRefList.isEmpty())
        {
            resMap.put("Workflow", workflowRefList);
        }
        if (!setFilterRefList.isEmpty())
        {
            resMap.put("SetFilter", setFilterRefList);
        }
        // Data block and page references are merged under one "Pages" list, data blocks first. The
        // field methods keep data blocks separate under "relatedBlock".
        if (!dataBlockList.isEmpty() || !pageRefList.isEmpty())
        {
            List finalList = new ArrayList();
            finalList.addAll(dataBlockList);
            finalList.addAll(pageRefList);
            resMap.put("Pages", finalList);
        }
        if (!nextUrlRefList.isEmpty())
        {
            resMap.put("nextUrlRef", nextUrlRefList);
        }
        if (!lookupRefList.isEmpty())
        {
            resMap.put("lookupRef", lookupRefList);
        }
        if (!formulaRefList.isEmpty())
        {
            resMap.put("Formula", formulaRefList);
        }
        return resMap;
    }

    @Override
    public HashMap<String, Object> getReportDeletionReferences() throws Exception
    {
        // Both values are unboxed, so "viewID" and "isZohoReport" must be present, or a
        // NullPointerException results.
        long viewId = (long) valuesMap.get("viewID");
        boolean isZohoReport = (boolean) valuesMap.get("isZohoReport");
        ViewBean viewBean = (ViewBean) valuesMap.get("viewBean");
        ZCApplication app = (ZCApplication) valuesMap.get("app");

        List<Long> fileIDList = ReferenceUtil.getFileIDBasedModule(viewId);

        HashMap resMap = new HashMap();

        List workflowRefList = new ArrayList();
        List pageRefList = new ArrayList();
        List nextUrlRefList = new ArrayList();
        List linkedViewRefList = new ArrayList();

        PageQueryUtil.getUsedPages(viewId, "pageComp", pageRefList);
        // Next-URL and linked-view references are gathered only when the view is not a Zoho
        // Report. viewBean is read only in this branch, so it may be absent for Zoho Reports.
        if (!isZohoReport)
        {
            nextUrlRefList = ReferenceUtil.getNextURLRefError(app, viewBean.getViewLinkName(), 5);
            linkedViewRefList = FormFieldReferences.getReportLinkedViewReferences(app.getView(viewBean.getViewLinkName()));
        }

        if (ZohoCreatorUtil.isC5EvalMode())
        {
            Map workflowRefMap = WorkflowReferenceUtil.getViewRef(viewId);
            if (!workflowRefMap.isEmpty())
            {
                workflowRefList.add(workflowRefMap);
            }
        }

        // The script-reference map becomes the result. pageRefList is kept separate and gains HTML
        // page references before it is added under "Pages".
        resMap = ReferenceUtil.getReferencedPlaces(fileIDList, app);

        FormFieldReferences.getHTMLPageReferences(fileIDList, pageRefList, app);

        if (!workflowRefList.isEmpty())
        {
            resMap.put("Workflow", workflowRefList);
        }
        if (!nextUrlRefList.isEmpty())
        {
            resMap.put("nextUrlRef", nextUrlRefList);
        }
        if (!pageRefList.isEmpty())
        {
            resMap.put("Pages", pageRefList);
        }
        if (!linkedViewRefList.isEmpty())
        {
            resMap.put("LinkedViews", linkedViewRefList);
        }
        return resMap;
    }

    @Override
    public HashMap<String, Object> getPageDeletionReferences() throws Exception
    {
        ZCPage page = (ZCPage) valuesMap.get("page");
        HtmlPageBuilderForm pageBuilderForm = (HtmlPageBuilderForm) valuesMap.get("pageBuilderObj");
        ZCApplication app = (ZCApplication) valuesMap.get("app");

        List pageRefList = new ArrayList();
        // Pages embedding this page and next-URL references to its link name are the only checks
        // made. No script references are gathered for a page.
        PageQueryUtil.getUsedPages(page.getPageId(), "pageComp", pageRefList);

        List nextUrlRefList = ReferenceUtil.getNextURLRefError(app, pageBuilderForm.getHtmlPageLinkName(), 4);

        HashMap resMap = new HashMap();
        if (!pageRefList.isEmpty())
        {
            resMap.put("Pages", pageRefList);
        }
        if (!nextUrlRefList.isEmpty())
        {
            resMap.put("nextUrlRef", nextUrlRefList);
        }
        return resMap;
    }

    /**
     * Stage, stage removal, transition and app deletion references are not gathered here, and each
     * of these hooks returns null to its caller.
     */
    @Override
    protected <T> T getBPStageReference() throws Exception
    {
        return null;
    }

    @Override
    protected <T> T getBPStageRemovalReference() throws Exception
    {
        return null;
    }

    @Override
    protected <T> T getTransitionDeletionReference() throws Exception
    {
        return null;
    }

    @Override
    protected <T> T getAppDeletionReference() throws Exception
    {
        return null;
    }

    @Override
    public HashMap<String, Object> getFieldCommonReferences(ZCFormField field, ZCForm form) throws Exception
    {
        ZCApplication app = (ZCApplication) valuesMap.get("app");
        Long formCompID = field.getFormComponentId();
        List<Long> fileIDList = ReferenceUtil.getFileIDBasedComp(formCompID);

        ResourceBundle rb = getResourceBundle();

        // The reference type selects the extra checks. FIELDDELETION adds data blocks, report
        // creation, custom actions and page usage. Every type except SCRIPTCOMPONENT gets the
        // related-field check. SCRIPTCOMPONENT and FIELDTYPECHANGE add Zoho Reports references.
        References fieldRefType = (References) valuesMap.get("references");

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
        List automationRefList = new ArrayList<HashMap>();
        List ziaRefList = new ArrayList();


        // The script-reference map becomes the result, replacing the empty map above, and every
        // later key is added to it.
        resMap = ReferenceUtil.getReferencedPlaces(fileIDList, app);

        if (ZohoCreatorUtil.isC5EvalMode())
        {
            // Zia references are gathered only in C5 eval mode. Outside it, workflows go to the
            // "Automation" list instead of "Workflow".
            FormFieldReferences.getZiaFieldReferences(field, ziaRefList, fileIDList);
            Map workflowRefMap = WorkflowReferenceUtil.getFieldRef(field);
            if (!workflowRefMap.isEmpty())
            {
                workflowRefList.add(workflowRefMap);
            }
        }
        else
        {
            getWorkflowReferences(formCompID, automationRefList);
        }

        // A null name is passed here because only one field is checked, so entries need no
        // per-field tag.
        ReferenceUtil.getFormScheduleFieldReferredError(formCompID, resMap, null);

        reportRefMap = FormFieldReferences.getReportReferences(fileIDList, app);

        FormFieldReferences.getLookupCriteriaReferences(fileIDList, setFilterRefList);

        FormFieldReferences.getFormulaFieldReferences(fileIDList, formulaRefList);

        if (fieldRefType == References.FIELDDELETION)
        {
            FormFieldReferences.getDataBlockReferences(field, form, dataBlockList, rb);

            FormFieldReferences.getReportCreationReferences(field, form, rb, reportCreationRefList, null);

            if (field.isCompositeField())
            {
                // The custom action flag is true only for a lookup field that is not an
                // integration field.
                FormFieldReferences.getCustActionMessageReferences(field.getPrimaryField().getFormComponentId(), customActionMsgRefList,
                    field.isLookupField() && !field.isIntegrationField());

                SortedMap<Integer, ZCFormField> subFields = field.getGroupFields();
                for (Map.Entry<Integer, ZCFormField> subField : subFields.entrySet())
                {
                    PageQueryUtil.getUsedPages(subField.getValue().getFormComponentId(), "field", pageRefList);
                }
            }
            else
            {
                FormFieldReferences.getCustActionMessageReferences(formCompID, customActionMsgRefList, field.isLookupField() && !field.isIntegrationField());
                PageQueryUtil.getUsedPages(formCompID, "field", pageRefList);
            }
        }

        if (fieldRefType != References.SCRIPTCOMPONENT)
        {
            FormFieldReferences.getRelatedError(field, false, lookupRefList, rb);
        }

        if (fieldRefType == References.SCRIPTCOMPONENT || fieldRefType == References.FIELDTYPECHANGE)
        {
            FormFieldReferences.getZohoReportsReference(formCompID, rb, reportRefList);
        }

        FormFieldReferences.getHTMLPageReferences(fileIDList, pageRefList, app);

        if (!workflowRefList.isEmpty())
        {
            resMap.put("Workflow", workflowRefList);
        }
        // As in the system-field path, saved-view criteria move to the top level, but here the
        // value is stored as returned rather than wrapped in a list.
        if (reportRefMap.containsKey("savedViewCriRef"))
        {
            resMap.put("SavedViewCriteria", reportRefMap.get("savedViewCriRef"));
            reportRefMap.remove("savedViewCriRef");
        }
        // Report creation and Zoho Reports references are joined under "reportRef", creation
        // first. For a type change, creation is empty, so "reportRef" holds only Zoho Reports
        // entries.
        if (!reportRefMap.isEmpty() || !reportCreationRefList.isEmpty() || !reportRefList.isEmpty() || !customActionMsgRefList.isEmpty())
        {
            if (!reportCreationRefList.isEmpty() || !reportRefList.isEmpty())
            {
                List finalList = new ArrayList();
                finalList.addAll(reportCreationRefList);
                finalList.addAll(reportRefList);
                reportRefMap.put("reportRef", finalList);
            }
            if (!customActionMsgRefList.isEmpty())
            {
                reportRefMap.put("CustomActionCriteria", customActionMsgRefList);
            }
            resMap.put("Reports", reportRefMap);
        }
        if (!dataBlockList.isEmpty())
        {
            resMap.put("relatedBlock", dataBlockList);
        }
        if (!setFilterRefList.isEmpty())
        {
            resMap.put("SetFilter", setFilterRefList);
        }
        if (!lookupRefList.isEmpty())
        {
            resMap.put("lookupRef", lookupRefList);
        }
        if (!formulaRefList.isEmpty())
        {
            resMap.put("Formula", formulaRefList);
        }
        if (!ziaRefList.isEmpty())
        {
            resMap.put("Zia", ziaRefList);
        }
        if (!automationRefList.isEmpty())
        {
            resMap.put("Automation", automationRefList);
        }
        if (!pageRefList.isEmpty())
        {
            resMap.put("Pages", pageRefList);
        }
        return resMap;
    }

    @Override
    public HashMap<String, Object> getFunctionDeletionReferences() throws Exception
    {
        Long functionId = (Long) valuesMap.get("functionId");
        // This flag is unboxed and must be present. It is passed unchanged to both the page
        // lookups and the script lookup.
        boolean isExcludeCurrentApp = (boolean) valuesMap.get("isExcludeCurrentApp");
        ZCApplication app = (ZCApplication) valuesMap.get("app");
        List<Long> fileIDList = ReferenceUtil.getFileIDBasedFunction(functionId);

        List pageRefList = new ArrayList();

        // Two page lookups append to the same list: one for direct function use and one for HTML
        // snippets, each given the current app's link name.
        PageQueryUtil.getFunctionPageReference(functionId, "function", pageRefList, isExcludeCurrentApp, app.getApplicationLinkName());
        PageQueryUtil.getFunctionPageReference(functionId, "htmlSnippet", pageRefList, isExcludeCurrentApp, app.getApplicationLinkName());

        // The script-reference map is the result, and "Pages" is added to it only when either page
        // lookup found something.
        HashMap<String, Object> refMap = ReferenceUtil.getReferencedPlaces(fileIDList, app, null, isExcludeCurrentApp);

        if(!pageRefList.isEmpty())
        {
            refMap.put("Pages", pageRefList);
        }
        return refMap;
    }

}

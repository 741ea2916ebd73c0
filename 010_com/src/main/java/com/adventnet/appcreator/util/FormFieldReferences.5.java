package com.adventnet.appcreator.util;
import com.adventnet.appcreator.scheduler.utils.CommonScheduleUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.edit.util.ReferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

/**
 * Collects every place that refers to one form field and returns it as an HTML fragment of
 * headings and lists. Sections appear in a fixed order: Reports, Personalized Reports, Forms,
 * Script actions, Formula, Functions, Html Page, the three Schedules groups, Imported Fields,
 * SubForm Fields and Payment Field. A section is written only when it has at least one entry.
 */
public class FormFieldReferences 
{

    // Builds an HTML summary of every report, form, script, formula, schedule and field that refers to the given field.
    public static String getReferredError(Long fcId, Long fId, String labelName, String opn, List excludeFCList,
            Long excludeForm) throws Exception
    {
        // fcId is the field and fId is its form. opn is called with equals throughout, so it must
        // not be null; only "delete" and "typechange" change the result. A null excludeForm
        // excludes nothing.
        Criteria formcr = new Criteria(new Column("Form", "FORM_ID"), fId, 0);
        DataObject formObject = AppCreatorUtil.getCachedPer().get("Form", formcr);
        // The form type is read once here and decides further down whether the insert-row and
        // DO-variable lookups run at all.
        int formType = (Integer) formObject.getFirstValue("Form", "FORM_TYPE");
        ResourceBundle rb = ResourceBundle.getBundle("MessageResources");
        // The clone lets the merges below change a copy rather than the object returned by
        // getViewCustomCriteria.
        DataObject dobj = (DataObject) getViewCustomCriteria(fcId, excludeForm).clone();
        dobj.merge(getViewBaseCriteria(fcId, excludeForm));
        dobj.merge(getViewCustomFunctionArgument(fcId));
        dobj.merge(getViewContionFormattingCriteria(fcId, excludeForm));
        dobj.merge(getViewCustomActionCriteria(fcId, excludeForm));
        List viewNames = new ArrayList<>();
        List savedViewNames = new ArrayList<>();
        // System components are listed as personalized reports and all others as plain reports. A
        // system component is never counted in both lists because of the continue.
        Iterator iter = dobj.getRows("Page_Component");
        while (iter.hasNext()) {
            Row row = (Row) iter.next();
            boolean isSystemComponent = (Boolean) row.get("IS_SYSTEM_COMPONENT");
            if (isSystemComponent) {
                String savedViewStr = "";
                // The saved view's owner email and component name are encoded here, so
                // savedViewNames already holds HTML. Those entries are appended later without
                // encoding again.
                HashMap savedViewObj = ReferenceUtil.getSavedViewReferences((Long) row.get("PAGE_COMPONENT_ID"));
                if (savedViewObj.size() > 0) {
                    savedViewStr = IAMEncoder.encodeHTML(String.valueOf(savedViewObj.get("email")))
                            + " <i class=\"zc-em zc-common-angle-right\"></i> "
                            + IAMEncoder.encodeHTML(String.valueOf(savedViewObj.get("component_name")));
                }
                // An entry is added even when no saved-view reference is found. An empty string is
                // then enough to make the Personalized Reports heading appear, with an empty item.
                savedViewNames.add(savedViewStr);
                continue;
            }
            viewNames.add(row.get("DISPLAY_NAME"));
        }
        StringBuffer buff = new StringBuffer();
        if (viewNames.size() > 0) {
            buff.append("<h4>Reports</h4><ul>");
            for (int i = 0; i < viewNames.size(); i++) {
                // viewNames and formNames keep raw display names and are encoded only here on
                // output. Most other lists in this method are encoded when they are built.
                buff.append("<li>" + IAMEncoder.encodeHTML(viewNames.get(i).toString()) + "</li>");
            }
            buff.append("</ul>");
        }
        if (savedViewNames.size() > 0) {
            buff.append("<h4>Personalized Reports</h4>");
            String msg = rb.getString("zc.formedit.field.deletealert");
            // The alert message goes inside the ul, ahead of the list items.
            buff.append("<ul>" + msg);
            for (int i = 0; i < savedViewNames.size(); i++) {
                buff.append("<li>" + savedViewNames.get(i) + "</li>");
            }
            buff.append("</ul>");
        }
        dobj = getFormSelectCriteria(fcId, excludeForm);
        List formNames = new ArrayList<>();
        Iterator iter1 = dobj.getRows("Page_Component");
        while (iter1.hasNext()) {
            Row row = (Row) iter1.next();
            formNames.add(row.get("DISPLAY_NAME"));
        }
        if (formNames.size() > 0) {
            buff.append("<h4>Forms</h4><ul>");
            for (int i = 0; i < formNames.size(); i++) {
                buff.append("<li>" + IAMEncoder.encodeHTML(formNames.get(i).toString()) + "</li>");
            }
            buff.append("</ul>");
        }
        dobj = getFormSelectWorkFlow(fcId, excludeForm);
        List<String> actionNames = new ArrayList<>();
        // The action lists below all feed one actionNames list, which is printed once under Script
        // actions. The order of these blocks sets the order of the items.
        Iterator<Row> iterator = dobj.getRows("Form_Component");
        while (iterator.hasNext()) {
            Row formCompRow = iterator.next();
            String formCompName = (String) formCompRow.get("DISPLAY_NAME");
            // A form's id is used as a PAGE_COMPONENT_ID, so each Form_Component row needs its
            // form's Page_Component row in the same data object. Without it, getRow yields nothing
            // to read the name from.
            Criteria pageCompCr = new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"),
                    formCompRow.get("FORM_ID"), 0);
            String pageCompName = (String) dobj.getRow("Page_Component", pageCompCr).get("DISPLAY_NAME");
            actionNames.add(IAMEncoder.encodeHTML(pageCompName) + " <i class=\"zc-em zc-common-angle-right\"></i> "
                    + IAMEncoder.encodeHTML(formCompName)
                    + " <i class=\"zc-em zc-common-angle-right\"></i> Related Field Criteria");
        }
        dobj = getFormActionThroughWC(fcId, excludeForm);
        Iterator iter2 = dobj.getRows("FormAction");
        while (iter2.hasNext()) {
            Row row = (Row) iter2.next();
            // Only this FormAction loop drops rows whose EVENT is 22. The other FormAction loops
            // keep them.
            if (((Integer) row.get("EVENT")).intValue() == 22) {
                continue;
            }
            // Each dash in the action text becomes an angle separator. For example "A-B" becomes
            // "A<i class=\"zc-em zc-common-angle-right\"></i>B".
            String actionString = DataModelConstants.getFormActionString((Integer) row.get("EVENT"))
                    .replace("-", "<i class=\"zc-em zc-common-angle-right\"></i>");
            if (actionString != null) {
                Criteria formCR = new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"),
                        (Long) row.get("FORM_ID"), 0);
                DataObject formDO = AppCreatorUtil.getCachedPer().get("Page_Component", formCR);
                Row actionFormRow = formDO.getRow("Page_Component");
                if (actionFormRow != null) {
                    actionString = IAMEncoder.encodeHTML(actionFormRow.get("DISPLAY_NAME").toString())
                            + " <i class=\"zc-em zc-common-angle-right\"></i>" + actionString;
                }
                actionNames.add(actionString);
            }
        }
        dobj = getFormActionThroughGenJs(fcId, labelName, excludeForm);
        Iterator iter3 = dobj.getRows("FormAction");
        while (iter3.hasNext()) {
            Row row = (Row) iter3.next();
            String actionString = DataModelConstants.getFormActionString((Integer) row.get("EVENT"))
                    .replace("-", "<i class=\"zc-em zc-common-angle-right\"></i>");
            // These strings carry no form name prefix. The duplicate check therefore matches only
            // identical unprefixed action text.
            if (actionString != null && !actionNames.contains(actionString)) {
                actionNames.add(actionString);
            }
        }
        dobj = getFormCompActionThroughWC(fcId, excludeFCList, excludeForm);
        Iterator iter4 = dobj.getRows("FormCompAction");
        while (iter4.hasNext()) {
            Row row = (Row) iter4.next();
            Row formCompRow = dobj.getRow("Form_Component", row);
            // When deleting, an action attached to the field being deleted is left out. Other
            // operations still list it.
            if (fcId.equals(formCompRow.get("FORM_COMPONENT_ID")) && opn.equals("delete")) {
                continue;
            }
            String actionString = DataModelConstants.getFormCompActionString((Integer) row.get("TYPE"));
            if (actionString != null) {
                String addString = IAMEncoder.encodeHTML(formCompRow.get("DISPLAY_NAME").toString())
                        + " <i class=\"zc-em zc-common-angle-right\"></i>" + actionString;
                // getRow without a criteria gives one Page_Component row for the whole data
                // object. Every entry in this loop gets the same form name prefix.
                if (dobj.getRow("Page_Component") != null) {
                    Row actionFormRow = dobj.getRow("Page_Component");
                    addString = IAMEncoder.encodeHTML(actionFormRow.get("DISPLAY_NAME").toString())
                            + " <i class=\"zc-em zc-common-angle-right\"></i>" + addString;
                }
                actionNames.add(addString);
            }
        }
        // Table aliases used for the sub form joins
        String SUBFORMCOMP = "SUBFORMCOMP_";
        String SUBFORM = "SUBFORM_";
        // These rows come from the same data object as the FormCompAction loop above. This block
        // must run before dobj is reassigned.
        iter4 = dobj.getRows("SubFormComp_CompAction");
        while (iter4.hasNext()) {
            Row row = (Row) iter4.next();
            Criteria ct = new Criteria(new Column(SUBFORM + "Form_Component", "FORM_COMPONENT_ID"),
                    row.get("SUB_FORM_COMPONENT_ID"), 0);
            Row subFormCompRow = dobj.getRow(SUBFORM + "Form_Component", ct);
            ct = new Criteria(new Column(SUBFORM + "Page_Component", "PAGE_COMPONENT_ID"),
                    subFormCompRow.get("FORM_ID"), 0);
            Row pageCompRow = dobj.getRow(SUBFORM + "Page_Component", ct);
            ct = new Criteria(new Column(SUBFORMCOMP + "Form_Component", "FORM_COMPONENT_ID"),
                    row.get("SUB_FORM_COMP_COMPONENT_ID"), 0);
            Row formCompRow = dobj.getRow(SUBFORMCOMP + "Form_Component", ct);
            // Here the deleted-field check looks at the field inside the sub form, not at the sub
            // form field.
            if (fcId.equals(formCompRow.get("FORM_COMPONENT_ID")) && opn.equals("delete")) {
                continue;
            }
            String actionString = DataModelConstants.getFormCompActionString((Integer) row.get("TYPE"));
            if (actionString != null) {
                String addString = IAMEncoder.encodeHTML((String) pageCompRow.get("DISPLAY_NAME"));
                addString = addString + " <i class=\"zc-em zc-common-angle-right\"></i> "
                        + IAMEncoder.encodeHTML(subFormCompRow.get("DISPLAY_NAME").toString());
                addString = addString + "<i class=\"zc-em zc-common-angle-right\"></i> "
                        + IAMEncoder.encodeHTML(formCompRow.get("DISPLAY_NAME").toString());
                addString = addString + "<i class=\"zc-em zc-common-angle-right\"></i> " + actionString;
                actionNames.add(addString);
            }
        }
        // This lookup and the one after it are keyed by the form and the label name, not by the
        // field id. Entries are kept only when a Generatejs_Task row exists, and then prefixed
        // with its FORM_NAME.
        dobj = getGeneratejsTask(fId, labelName, excludeFCList, excludeForm);
        iter4 = dobj.getRows("FormCompAction");
        while (iter4.hasNext()) {
            Row row = (Row) iter4.next();
            Row formCompRow = dobj.getRow("Form_Component", row);
            if (fcId.equals(formCompRow.get("FORM_COMPONENT_ID")) && opn.equals("delete")) {
                continue;
            }
            String actionString = DataModelConstants.getFormCompActionString((Integer) row.get("TYPE"));
            if (actionString != null) {
                String addString = IAMEncoder.encodeHTML(formCompRow.get("DISPLAY_NAME").toString())
                        + " <i class=\"zc-em zc-common-angle-right\"></i>" + actionString;
                if (dobj.getRow("Generatejs_Task") != null) {
                    Row actionFormRow = dobj.getRow("Generatejs_Task");
                    addString = IAMEncoder.encodeHTML(actionFormRow.get("FORM_NAME").toString())
                            + " <i class=\"zc-em zc-common-angle-right\"></i>" + addString;
                    // Duplicates are found by exact text, separators and spacing included.
                    if (!actionNames.contains(addString)) {
                        actionNames.add(addString);
                    }
                }
            }
        }
        // SUB aliases the field inside the sub form. Unlike the block above, the deleted-field
        // check here compares fcId with the outer sub form field.
        dobj = getGeneratejsTaskForSubForm(fId, labelName, excludeFCList, excludeForm);
        iter4 = dobj.getRows("SubFormComp_CompAction");
        while (iter4.hasNext()) {
            String SUB = "Sub_";
            Row row = (Row) iter4.next();
            Criteria ct = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"),
                    row.get("SUB_FORM_COMPONENT_ID"), 0);
            Row formCompRow = dobj.getRow("Form_Component", ct);
            ct = new Criteria(new Column(SUB + "Form_Component", "FORM_COMPONENT_ID"),
                    row.get("SUB_FORM_COMP_COMPONENT_ID"), 0);
            Row subformCompRow = dobj.getRow(SUB + "Form_Component", ct);
            if (fcId.equals(formCompRow.get("FORM_COMPONENT_ID")) && opn.equals("delete")) {
                continue;
            }
            String actionString = DataModelConstants.getFormCompActionString((Integer) row.get("TYPE"));
            if (actionString != null) {
                String addString = IAMEncoder.encodeHTML(subformCompRow.get("DISPLAY_NAME").toString())
                        + " <i class=\"zc-em zc-common-angle-right\"></i>" + actionString;
                addString = IAMEncoder.encodeHTML(formCompRow.get("DISPLAY_NAME").toString())
                        + " <i class=\"zc-em zc-common-angle-right\"></i>" + addString;
                if (dobj.getRow("Generatejs_Task") != null) {
                    Row actionFormRow = dobj.getRow("Generatejs_Task");
                    addString = IAMEncoder.encodeHTML(actionFormRow.get("FORM_NAME").toString())
                            + " <i class=\"zc-em zc-common-angle-right\"></i>" + addString;
                    if (!actionNames.contains(addString)) {
                        actionNames.add(addString);
                    }
                }
            }
        }
        // This is the same lookup as the earlier getFormActionThroughGenJs call, but keyed by fId
        // instead of fcId. Text already listed without a prefix is skipped before the FORM_NAME
        // prefix is added.
        dobj = getFormActionThroughGenJs(fId, labelName, excludeForm);
        Iterator iter11 = dobj.getRows("FormAction");
        while (iter11.hasNext()) {
            Row row = (Row) iter11.next();
            String actionString = DataModelConstants.getFormActionString((Integer) row.get("EVENT"))
                    .replace("-", "<i class=\"zc-em zc-common-angle-right\"></i>");
            if (actionString != null && !actionNames.contains(actionString) && dobj.getRow("Generatejs_Task") != null) {
                Row actionFormRow = dobj.getRow("Generatejs_Task");
                actionString = IAMEncoder.encodeHTML(actionFormRow.get("FORM_NAME").toString())
                        + " <i class=\"zc-em zc-common-angle-right\"></i>" + actionString;
                if (!actionNames.contains(actionString)) {
                    actionNames.add(actionString);
                }
            }
        }
        dobj = getFormButtonActionThroughWC(fcId, excludeForm);
        iter4 = dobj.getRows("Form_Button_WFlow");
        while (iter4.hasNext()) {
            Row row = (Row) iter4.next();
            Criteria actCR = new Criteria(new Column("Form_Button", "BUTTON_ID"), row.get("BUTTON_ID"), 0);
            Row buttonRow = dobj.getRow("Form_Button", actCR);
            String actionString = DataModelConstants.getFormActionString((Integer) row.get("EVENT"))
                    .replace("-", "<i class=\"zc-em zc-common-angle-right\"></i>");
            if (actionString != null) {
                String addString = IAMEncoder.encodeHTML(buttonRow.get("DISPLAY_NAME").toString())
                        + " <i class=\"zc-em zc-common-angle-right\"></i>" + actionString;
                if (dobj.getRow("Page_Component") != null) {
                    Row actionFormRow = dobj.getRow("Page_Component");
                    addString = IAMEncoder.encodeHTML(actionFormRow.get("DISPLAY_NAME").toString())
                            + " <i class=\"zc-em zc-common-angle-right\"></i>" + addString;
                }
                actionNames.add(addString);
            }
        }
        // Button actions from this lookup are listed only when deleting.
        dobj = getFormButtonActionThroughGenJs(fcId, labelName, excludeForm);
        iter4 = dobj.getRows("Form_Button_WFlow");
        while (iter4.hasNext()) {
            Row row = (Row) iter4.next();
            Row buttonRow = dobj.getRow("Form_Button", row);
            if (opn.equals("delete")) {
                String actionString = DataModelConstants.getFormActionString((Integer) row.get("EVENT"))
                        .replace("-", "<i class=\"zc-em zc-common-angle-right\"></i>");
                if (actionString != null) {
                    String addString = IAMEncoder.encodeHTML(buttonRow.get("DISPLAY_NAME").toString())
                            + " <i class=\"zc-em zc-common-angle-right\"></i>" + actionString;
                    if (!actionNames.contains(addString)) {
                        actionNames.add(addString);
                    }
                }
            }
        }
        // These lists are filled by the data-object branch below and again by the later lookups.
        // Each is printed only after all its sources are read.
        List usdList = new ArrayList<>();
        List htmlPageList = new ArrayList<>();
        List scheduleActionList = new ArrayList<>();
        List scheduleConfList = new ArrayList<>();
        List scheduleCritList = new ArrayList<>();
        // The insert-row and DO-variable lookups run only for form types of 1 or less.
        if (formType <= 1) {
            Hashtable infoHash = AppCreatorUtil.getFormComponentMetaInformation(fId, fcId);
            // The helpers that receive infoHash read the field id under the key "fcid".
            infoHash.put("fcid", fcId);
            // Without a "column" entry, none of the insert-row or DO-variable references are
            // collected.
            if (infoHash.get("column") != null) {
                // The workflow template ids found here are the key for every ThroughInsertRow
                // lookup in this block. With none found, the whole block is skipped.
                List<Long> intertRecWFTemIDList = getWorkFlowForInsertRow(infoHash);
                if (intertRecWFTemIDList.size() > 0) {
                    dobj = getFunctionsThroughInsertRow(intertRecWFTemIDList);
                    iter4 = dobj.getRows("Workflow_Templates");
                    while (iter4.hasNext()) {
                        Row workflowRow = (Row) iter4.next();
                        Row appWorkflowRow = dobj.getRow("Application_Workflows", workflowRow);
                        dobj.getRow("WebApplication", appWorkflowRow);
                        Row pathRow = dobj.getRow("Workflow_Path", workflowRow);
                        String addString = "";
                        // Function entries are written as path.name(), or as name() when PATH is
                        // empty. For example PATH "utils" and name "calc" give "utils.calc()".
                        if (!pathRow.get("PATH").equals("")) {
                            addString = addString + IAMEncoder.encodeHTML(pathRow.get("PATH").toString()) + ".";
                        }
                        addString = addString + IAMEncoder.encodeHTML(workflowRow.get("WORKFLOW_NAME").toString())
                                + "()";
                        if (!usdList.contains(addString)) {
                            usdList.add(addString);
                        }
                    }
                    dobj = getFormActionsThroughInsertRow(intertRecWFTemIDList, excludeForm);
                    iter4 = dobj.getRows("FormAction");
                    while (iter4.hasNext()) {
                        Row row = (Row) iter4.next();
                        // Form actions from insert-row workflows are listed only for delete and
                        // typechange.
                        if (!opn.equals("delete") && !opn.equals("typechange")) {
                            continue;
                        }
                        String actionString = DataModelConstants.getFormActionString((Integer) row.get("EVENT"))
                                .replace("-", "<i class=\"zc-em zc-common-angle-right\"></i>");
                        if (actionString != null) {
                            Criteria formCR = new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"),
                                    (Long) row.get("FORM_ID"), 0);
                            DataObject formDO = AppCreatorUtil.getCachedPer().get("Page_Component", formCR);
                            Row actionFormRow = formDO.getRow("Page_Component");
                            if (actionFormRow != null) {
                                actionString = IAMEncoder.encodeHTML(actionFormRow.get("DISPLAY_NAME").toString())
                                        + " <i class=\"zc-em zc-common-angle-right\"></i>" + actionString;
                            }
                            if (!actionNames.contains(actionString)) {
                                actionNames.add(actionString);
                            }
                        }
                    }
                    dobj = getFormCompActionsThroughInsertRow(intertRecWFTemIDList, excludeForm);
                    iter4 = dobj.getRows("FormCompAction");
                    while (iter4.hasNext()) {
                        Row row = (Row) iter4.next();
                        Row formCompRow = dobj.getRow("Form_Component", row);
                        if (fcId.equals(formCompRow.get("FORM_COMPONENT_ID")) && opn.equals("delete")) {
                            continue;
                        }
                        String actionString = DataModelConstants.getFormCompActionString((Integer) row.get("TYPE"));
                        if (actionString != null) {
                            String addString = IAMEncoder.encodeHTML(formCompRow.get("DISPLAY_NAME").toString())
                                    + "<i class=\"zc-em zc-common-angle-right\"></i>" + actionString;
                            // The form name is read through the cached persistence lookup, not
                            // from dobj. A missing row just leaves the entry without a prefix.
                            Criteria formCR = new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"),
                                    (Long) formCompRow.get("FORM_ID"), 0);
                            DataObject formDO = AppCreatorUtil.getCachedPer().get("Page_Component", formCR);
                            Row actionFormRow = formDO.getRow("Page_Component");
                            if (actionFormRow != null) {
                                addString = IAMEncoder.encodeHTML(actionFormRow.get("DISPLAY_NAME").toString())
                                        + " <i class=\"zc-em zc-common-angle-right\"></i>" + addString;
                            }
                            actionNames.add(addString);
                        }
                    }
                    dobj = getSubFormCompActionsThroughInsertRow(intertRecWFTemIDList, excludeForm);
                    iter4 = dobj.getRows("SubFormComp_CompAction");
                    while (iter4.hasNext()) {
                        String SUB = "Sub_";
                        Row row = (Row) iter4.next();
                        Criteria ct = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"),
                                row.get("SUB_FORM_COMPONENT_ID"), 0);
                        Row formCompRow = dobj.getRow("Form_Component", ct);
                        ct = new Criteria(new Column(SUB + "Form_Component", "FORM_COMPONENT_ID"),
                                row.get("SUB_FORM_COMP_COMPONENT_ID"), 0);
                        Row subFormCompRow = dobj.getRow(SUB + "Form_Component", ct);
                        // The deleted-field check compares fcId with the field inside the sub
                        // form.
                        if (fcId.equals(subFormCompRow.get("FORM_COMPONENT_ID")) && opn.equals("delete")) {
                            continue;
                        }
                        String actionString = DataModelConstants.getFormCompActionString((Integer) row.get("TYPE"));
                        if (actionString != null) {
                            String addString = IAMEncoder.encodeHTML(subFormCompRow.get("DISPLAY_NAME").toString())
                                    + " <i class=\"zc-em zc-common-angle-right\"></i>" + actionString;
                            addString = IAMEncoder.encodeHTML(formCompRow.get("DISPLAY_NAME").toString())
                                    + " <i class=\"zc-em zc-common-angle-right\"></i>" + addString;
                            Criteria formCR = new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"),
                                    formCompRow.get("FORM_ID"), 0);
                            // The form row is taken from dobj here. It must be present there,
                            // since its name is read without a null check.
                            Row pageRow = dobj.getRow("Page_Component", formCR);
                            addString = IAMEncoder.encodeHTML(pageRow.get("DISPLAY_NAME").toString())
                                    + " <i class=\"zc-em zc-common-angle-right\"></i>" + addString;
                            actionNames.add(addString);
                        }
                    }
                    dobj = getFormButtonActionsThroughInsertRow(intertRecWFTemIDList, excludeForm);
                    iter4 = dobj.getRows("Form_Button_WFlow");
                    while (iter4.hasNext()) {
                        Row row = (Row) iter4.next();
                        Row buttonRow = dobj.getRow("Form_Button", row);
                        if (!opn.equals("delete") && !opn.equals("typechange")) {
                            continue;
                        }
                        String actionString = DataModelConstants.getFormActionString((Integer) row.get("EVENT"))
                                .replace("-", "<i class=\"zc-em zc-common-angle-right\"></i>");
                        if (actionString != null) {
                            String addString = IAMEncoder.encodeHTML(buttonRow.get("DISPLAY_NAME").toString())
                                    + " <i class=\"zc-em zc-common-angle-right\"></i>" + actionString;
                            Criteria formCR = new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"),
                                    (Long) buttonRow.get("FORM_ID"), 0);
                            DataObject formDO = AppCreatorUtil.getCachedPer().get("Page_Component", formCR);
                            Row actionFormRow = formDO.getRow("Page_Component");
                            if (actionFormRow != null) {
                                addString = IAMEncoder.encodeHTML(actionFormRow.get("DISPLAY_NAME").toString())
                                        + " <i class=\"zc-em zc-common-angle-right\"></i>" + addString;
                            }
                            actionNames.add(addString);
                        }
                    }
                    dobj = getHtmlViewThroughInsertRow(intertRecWFTemIDList);
                    Iterator iter12 = dobj.getRows("Html_Page");
                    while (iter12.hasNext()) {
                        Row htmlPageRow = (Row) iter12.next();
                        Row pageCompRow = dobj.getRow("Page_Component", htmlPageRow);
                        String addString = "";
                        Long applicationID = pageCompRow.getLong("APPLICATION_ID");
                        // HTML page entries have the form "page name in the application app name".
                        addString = IAMEncoder.encodeHTML(pageCompRow.get("DISPLAY_NAME").toString())
                                + " in the application "
                                + IAMEncoder.encodeHTML(AppCreatorUtil.getAppName(applicationID));
                        if (!htmlPageList.contains(addString)) {
                            htmlPageList.add(addString);
                        }
                    }
                    dobj = getScheduleActionsThroughInsertRow(intertRecWFTemIDList);
                    Iterator iter13 = dobj.getRows("ZC_Event");
                    while (iter13.hasNext()) {
                        Row eventRow = (Row) iter13.next();
                        String addString = "";
                        // Schedule entries have the form "name ( type ) ". The duplicate check
                        // compares exact text, so the trailing space is part of what is matched.
                        addString = IAMEncoder.encodeHTML(eventRow.get("EVENT_NAME").toString()) + " ( "
                                + CommonScheduleUtil.getScheduleTypeString((Integer) eventRow.get("TYPE")) + " ) ";
                        if (!scheduleActionList.contains(addString)) {
                            scheduleActionList.add(addString);
                        }
                    }
                }
                // References through DO variables are keyed by infoHash. Unlike the insert-row
                // lookups, they do not depend on finding workflow templates.
                DataObject dataObject = getReferencesThroughDOVar(infoHash);
                Iterator iter12 = dataObject.getRows("FormAction");
                while (iter12.hasNext()) {
                    Row row = (Row) iter12.next();
                    Long actFormID = (Long) row.get("FORM_ID");
                    // The FORM_ID of the action decides the exclusion.
                    if (excludeForm != null && actFormID.equals(excludeForm)) {
                        continue;
                    }
                    String actionString = DataModelConstants.getFormActionString((Integer) row.get("EVENT"))
                            .replace("-", "<i class=\"zc-em zc-common-angle-right\"></i>");
                    Criteria formCR = new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"),
                            (Long) row.get("FORM_ID"), 0);
                    DataObject formDO = AppCreatorUtil.getCachedPer().get("Page_Component", formCR);
                    Row actionFormRow = formDO.getRow("Page_Component");
                    if (actionFormRow != null) {
                        actionString = IAMEncoder.encodeHTML(actionFormRow.get("DISPLAY_NAME").toString())
                                + " <i class=\"zc-em zc-common-angle-right\"></i>" + actionString;
                    }
                    if (actionString != null && !actionNames.contains(actionString)) {
                        actionNames.add(actionString);
                    }
                }
                Iterator iter13 = dataObject.getRows("FormCompAction");
                while (iter13.hasNext()) {
                    Row row = (Row) iter13.next();
                    Row formCompRow = dataObject.getRow("Form_Component", row);
                    Long actFormID = (Long) formCompRow.get("FORM_ID");
                    // && binds tighter than ||. A row is skipped when its form is excluded, or
                    // when deleting and the action is on the deleted field.
                    if (excludeForm != null && actFormID.equals(excludeForm)
                            || fcId.equals(formCompRow.get("FORM_COMPONENT_ID")) && opn.equals("delete")) {
                        continue;
                    }
                    String actionString = DataModelConstants.getFormCompActionString((Integer) row.get("TYPE"));
                    if (actionString != null) {
                        String addString = IAMEncoder.encodeHTML(formCompRow.get("DISPLAY_NAME").toString())
                                + " <i class=\"zc-em zc-common-angle-right\"></i>" + actionString;
                        Criteria formCR = new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"),
                                (Long) formCompRow.get("FORM_ID"), 0);
                        DataObject formDO = AppCreatorUtil.getCachedPer().get("Page_Component", formCR);
                        Row actionFormRow = formDO.getRow("Page_Component");
                        if (actionFormRow != null) {
                            addString = IAMEncoder.encodeHTML(actionFormRow.get("DISPLAY_NAME").toString())
                                    + " <i class=\" zc-em zc-common-angle-right\"></i>" + addString;
                        }
                        if (!actionNames.contains(addString)) {
                            actionNames.add(addString);
                        }
                    }
                }
                Iterator iter14 = dataObject.getRows("SubFormComp_CompAction");
                while (iter14.hasNext()) {
                    // SFF_ holds the sub form field and SFC_ the field inside it. They are matched
                    // by SUB_FORM_COMPONENT_ID and SUB_FORM_COMP_COMPONENT_ID respectively.
                    String SFF = "SFF_";
                    String SFC = "SFC_";
                    Row row = (Row) iter14.next();
                    Criteria ct = new Criteria(new Column("SubFormComp_CompAction", "SUB_FORM_COMPONENT_ID"),
                            row.get("SUB_FORM_COMPONENT_ID"), 0);
                    Row formCompRow = dataObject.getRow(SFF + "Form_Component", ct);
                    ct = new Criteria(new Column("SubFormComp_CompAction", "SUB_FORM_COMP_COMPONENT_ID"),
                            row.get("SUB_FORM_COMP_COMPONENT_ID"), 0);
                    Row subFormCompRow = dataObject.getRow(SFC + "Form_Component", ct);
                    // Exclusion and the deleted-field check use the inner field. The form name
                    // prefix comes from the sub form field's form.
                    Long actFormID = (Long) subFormCompRow.get("FORM_ID");
                    if (excludeForm != null && actFormID.equals(excludeForm)
                            || fcId.equals(subFormCompRow.get("FORM_COMPONENT_ID")) && opn.equals("delete")) {
                        continue;
                    }
                    String actionString = DataModelConstants.getFormCompActionString((Integer) row.get("TYPE"));
                    if (actionString != null) {
                        String addString = IAMEncoder.encodeHTML(subFormCompRow.get("DISPLAY_NAME").toString())
                                + " <i class=\"zc-em zc-common-angle-right\"></i>" + actionString;
                        addString = IAMEncoder.encodeHTML(formCompRow.get("DISPLAY_NAME").toString())
                                + " <i class=\"zc-em zc-common-angle-right\"></i>" + addString;
                        Criteria formCR = new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"),
                                (Long) formCompRow.get("FORM_ID"), 0);
                        DataObject formDO = AppCreatorUtil.getCachedPer().get("Page_Component", formCR);
                        Row actionFormRow = formDO.getRow("Page_Component");
                        if (actionFormRow != null) {
                            addString = IAMEncoder.encodeHTML(actionFormRow.get("DISPLAY_NAME").toString())
                                    + " <i class=\"zc-em zc-common-angle-right\"></i>" + addString;
                        }
                        if (!actionNames.contains(addString)) {
                            actionNames.add(addString);
                        }
                    }
                }
                Iterator iter15 = dataObject.getRows("Application_Workflows");
                if (iter15.hasNext()) {
                    while (iter15.hasNext()) {
                        Row appWorkflowRow = (Row) iter15.next();
                        Row workflowRow = dataObject.getRow("Workflow_Templates", appWorkflowRow);
                        dataObject.getRow("WebApplication", appWorkflowRow);
                        Row pathRow = dataObject.getRow("Workflow_Path", workflowRow);
                        String addString = "";
                        if (!pathRow.get("PATH").equals("")) {
                            addString = addString + IAMEncoder.encodeHTML(pathRow.get("PATH").toString()) + ".";
                        }
                        addString = addString + IAMEncoder.encodeHTML(workflowRow.get("WORKFLOW_NAME").toString())
                                + "()";
                        if (!usdList.contains(addString)) {
                            usdList.add(addString);
                        }
                    }
                }
                iter15 = dataObject.getRows("Html_Page");
                if (iter15.hasNext()) {
                    while (iter15.hasNext()) {
                        Row htmlPageRow = (Row) iter15.next();
                        Row pageCompRow = dataObject.getRow("Page_Component", htmlPageRow);
                        String addString = "";
                        Long applicationID = pageCompRow.getLong("APPLICATION_ID");
                        addString = IAMEncoder.encodeHTML(pageCompRow.get("DISPLAY_NAME").toString())
                                + " in the application "
                                + IAMEncoder.encodeHTML(AppCreatorUtil.getAppName(applicationID));
                        if (!htmlPageList.contains(addString)) {
                            htmlPageList.add(addString);
                        }
                    }
                }
                iter15 = dataObject.getRows("Form_Button_WFlow");
                if (iter15.hasNext()) {
                    while (iter15.hasNext()) {
                        Row formButtonWflowRow = (Row) iter15.next();
                        Row formButtonRow = dataObject.getRow("Form_Button", formButtonWflowRow);
                        // The button's own form id is used both for the exclusion and for the form
                        // name lookup.
                        Long buttonFormID = (Long) formButtonRow.get("FORM_ID");
                        if (excludeForm != null && buttonFormID.equals(excludeForm)) {
                            continue;
                        }
                        String actionString = DataModelConstants.getFormActionString((Integer) formButtonWflowRow.get("EVENT"))
                                .replace("-", "<i class=\"zc-em zc-common-angle-right\"></i>");
                        if (actionString != null) {
                            String addString = IAMEncoder.encodeHTML(formButtonRow.get("DISPLAY_NAME").toString())
                                    + " <i class=\"zc-em zc-common-angle-right\"></i>" + actionString;
                            Criteria formCR = new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"),
                                    buttonFormID, 0);
                            DataObject formDO = AppCreatorUtil.getCachedPer().get("Page_Component", formCR);
                            Row actionFormRow = formDO.getRow("Page_Component");
                            if (actionFormRow != null) {
                                addString = IAMEncoder.encodeHTML(actionFormRow.get("DISPLAY_NAME").toString())
                                        + " <i class=\"zc-em zc-common-angle-right\"></i>" + addString;
                            }
                            if (!actionNames.contains(addString)) {
                                actionNames.add(addString);
                            }
                        }
                    }
                }
                iter15 = dataObject.getRows("ZC_Event");
                while (iter15.hasNext()) {
                    Row eventRow = (Row) iter15.next();
                    String addString = "";
                    addString = IAMEncoder.encodeHTML(eventRow.get("EVENT_NAME").toString()) + " ( "
                            + CommonScheduleUtil.getScheduleTypeString((Integer) eventRow.get("TYPE")) + " )";
                    if (!scheduleActionList.contains(addString)) {
                        scheduleActionList.add(addString);
                    }
                }
            }
        }
        // Script actions are printed only after every action source, including the data-object
        // branch, has been read. The entries are already encoded.
        if (actionNames.size() > 0) {
            buff.append("<h4>Script actions</h4><ul>");
            for (int i = 0; i < actionNames.size(); i++) {
                buff.append("<li>" + (String) actionNames.get(i) + "</li>");
            }
            buff.append("</ul>");
        }
        dobj = getFormulasThroughWC(fcId, excludeForm);
        List formulaFields = new ArrayList<>();
        Iterator iter12 = dobj.getRows("Form_Component");
        while (iter12.hasNext()) {
            Row row = (Row) iter12.next();
            // When deleting, a formula on the field itself is not listed.
            if (fcId.equals(row.get("FORM_COMPONENT_ID")) && opn.equals("delete")) {
                continue;
            }
            String addString = IAMEncoder.encodeHTML((String) row.get("DISPLAY_NAME"));
            // As with the other lookups without a criteria, one Page_Component row prefixes every
            // formula entry.
            if (dobj.getRow("Page_Component") != null) {
                Row actionFormRow = dobj.getRow("Page_Component");
                addString = IAMEncoder.encodeHTML(actionFormRow.get("DISPLAY_NAME").toString())
                        + " <i class=\"zc-em zc-common-angle-right\"></i>" + addString;
            }
            formulaFields.add(addString);
        }
        if (formulaFields.size() > 0) {
            buff.append("<h4>Formula</h4><ul>");
            for (int i = 0; i < formulaFields.size(); i++) {
                buff.append("<li>" + formulaFields.get(i) + "</li>");
            }
            buff.append("</ul>");
        }
        // Functions found directly are merged into usdList after the insert-row and DO-variable
        // ones. Duplicates are dropped by exact text.
        dobj = getFunctionsThroughWC(fcId, excludeForm);
        iter4 = dobj.getRows("Workflow_Templates");
        if (iter4.hasNext()) {
            while (iter4.hasNext()) {
                Row workflowRow = (Row) iter4.next();
                Row appWorkflowRow = dobj.getRow("Application_Workflows", workflowRow);
                dobj.getRow("WebApplication", appWorkflowRow);
                Row pathRow = dobj.getRow("Workflow_Path", workflowRow);
                String addString = "";
                if (!pathRow.get("PATH").equals("")) {
                    addString = addString + IAMEncoder.encodeHTML(pathRow.get("PATH").toString()) + ".";
                }
                addString = addString + IAMEncoder.encodeHTML(workflowRow.get("WORKFLOW_NAME").toString()) + "()";
                if (!usdList.contains(addString)) {
                    usdList.add(addString);
                }
            }
        }
        if (usdList.size() > 0) {
            buff.append("<h4>Functions</h4><ul>");
            for (int i = 0; i < usdList.size(); i++) {
                String addString = (String) usdList.get(i);
                buff.append("<li>" + addString + "</li>");
            }
            buff.append("</ul>");
        }
        // HTML pages from this lookup are added to the list started in the data-object branch. The
        // heading is written only after the schedule lookups.
        dobj = getHtmlViewThroughWC(fcId, excludeForm);
        iter4 = dobj.getRows("Workflow_Templates");
        if (iter4.hasNext()) {
            while (iter4.hasNext()) {
                Row workflowRow = (Row) iter4.next();
                Row htmlPageRow = dobj.getRow("Html_Page", workflowRow);
                Row pageCompRow = dobj.getRow("Page_Component", htmlPageRow);
                Long applicationID = pageCompRow.getLong("APPLICATION_ID");
                String addString = IAMEncoder.encodeHTML(pageCompRow.get("DISPLAY_NAME").toString())
                        + " in the application " + IAMEncoder.encodeHTML(AppCreatorUtil.getAppName(applicationID));
                if (!htmlPageList.contains(addString)) {
                    htmlPageList.add(addString);
                }
            }
        }
        // Schedule criteria are looked up by the field alone. The configuration lookup below also
        // uses the form and excludeForm.
        dobj = getScheduleCriteria(fcId);
        Iterator iter13 = dobj.getRows("ZC_Event");
        while (iter13.hasNext()) {
            Row eventRow = (Row) iter13.next();
            String addString = "";
            addString = IAMEncoder.encodeHTML(eventRow.get("EVENT_NAME").toString()) + " ( "
                    + CommonScheduleUtil.getScheduleTypeString((Integer) eventRow.get("TYPE")) + " )";
            if (!scheduleCritList.contains(addString)) {
                scheduleCritList.add(addString);
            }
        }
        dobj = getScheduleActionsThroughWC(fcId);
        Iterator iter14 = dobj.getRows("ZC_Event");
        while (iter14.hasNext()) {
            Row eventRow = (Row) iter14.next();
            String addString = "";
            addString = IAMEncoder.encodeHTML(eventRow.get("EVENT_NAME").toString()) + " ( "
                    + CommonScheduleUtil.getScheduleTypeString((Integer) eventRow.get("TYPE")) + " )";
            if (!scheduleActionList.contains(addString)) {
                scheduleActionList.add(addString);
            }
        }
        // Configuration entries keep the trailing space, so they are compared with that space
        // included.
        dobj = getScheduleConfiguration(fId, fcId, excludeForm);
        Iterator iter15 = dobj.getRows("ZC_Event");
        while (iter15.hasNext()) {
            Row eventRow = (Row) iter15.next();
            String addString = "";
            addString = IAMEncoder.encodeHTML(eventRow.get("EVENT_NAME").toString()) + " ( "
                    + CommonScheduleUtil.getScheduleTypeString((Integer) eventRow.get("TYPE")) + " ) ";
            if (!scheduleConfList.contains(addString)) {
                scheduleConfList.add(addString);
            }
        }
        if (htmlPageList.size() > 0) {
            buff.append("<h4>Html Page</h4><ul>");
            for (int i = 0; i < htmlPageList.size(); i++) {
                String addString = (String) htmlPageList.get(i);
                buff.append("<li>" + addString + "</li>");
            }
            buff.append("</ul>");
        }
        if (scheduleActionList.size() > 0) {
            buff.append("<h4>Schedules (In Action Script)</h4><ul>");
            for (int i = 0; i < scheduleActionList.size(); i++) {
                String addString = (String) scheduleActionList.get(i);
                buff.append("<li>" + addString + "</li>");
            }
            buff.append("</ul>");
        }
        if (scheduleConfList.size() > 0) {
            buff.append("<h4>Schedules (In Configuration)</h4><ul>");
            for (int i = 0; i < scheduleConfList.size(); i++) {
                String addString = (String) scheduleConfList.get(i);
                buff.append("<li>" + addString + "</li>");
            }
            buff.append("</ul>");
        }
        if (scheduleCritList.size() > 0) {
            buff.append("<h4>Schedules (In Criteria)</h4><ul>");
            for (int i = 0; i < scheduleCritList.size(); i++) {
                String addString = (String) scheduleCritList.get(i);
                buff.append("<li>" + addString + "</li>");
            }
            buff.append("</ul>");
        }
        // Lookup references list each referring field as "form name > field name". The form is
        // found through the field's FORM_ID.
        dobj = getLookUpReferences(fcId);
        List referredFields = new ArrayList<>();
        Iterator iter16 = dobj.getRows("Form_Component");
        while (iter16.hasNext()) {
            Row row = (Row) iter16.next();
            Object formId = row.get("FORM_ID");
            Row formRow = dobj.getRow("Page_Component",
                    new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), formId, 0));
            Object formName = formRow.get("DISPLAY_NAME");
            Object columnName = row.get("DISPLAY_NAME");
            referredFields.add(IAMEncoder.encodeHTML(formName.toString())
                    + " <i class=\"zc-em zc-common-angle-right\"></i> " + IAMEncoder.encodeHTML(columnName.toString()));
        }
        if (referredFields.size() > 0) {
            buff.append("<h4>Imported Fields</h4><ul>");
            for (int i = 0; i < referredFields.size(); i++) {
                buff.append("<li>" + referredFields.get(i) + "</li>");
            }
            buff.append("</ul>");
        }
        dobj = getSubFormFields(fcId);
        // The list is cleared because the imported fields have already been written and the same
        // list now collects sub form fields.
        referredFields.clear();
        Iterator iter17 = dobj.getRows("Form_Component");
        while (iter17.hasNext()) {
            Row row = (Row) iter17.next();
            Object formId = row.get("FORM_ID");
            Row formRow = dobj.getRow("Page_Component",
                    new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), formId, 0));
            Object formName = formRow.get("DISPLAY_NAME");
            Object columnName = row.get("DISPLAY_NAME");
            referredFields.add(IAMEncoder.encodeHTML(formName.toString())
                    + " <i class=\"zc-em zc-common-angle-right\"></i> " + IAMEncoder.encodeHTML(columnName.toString()));
        }
        if (referredFields.size() > 0) {
            buff.append("<h4>SubForm Fields</h4><ul>");
            for (int i = 0; i < referredFields.size(); i++) {
                buff.append("<li>" + referredFields.get(i) + "</li>");
            }
            buff.append("</ul>");
        }
        String paymentFeature = null;
        HashMap paymentSettings = PaymentFeatureUtil.getPaymentSettings(fId);
        // isEnabled is unboxed and is only reached after the map check. settings without a
        // pmtBasicAttrMap skip the test.
        Boolean isEnabled = (Boolean) paymentSettings.get("isEnabled");
        HashMap pmtBasicAttrMap = (HashMap) paymentSettings.get("pmtBasicAttrMap");
        if (pmtBasicAttrMap != null && isEnabled) {
            Iterator pmtAttrMap = pmtBasicAttrMap.values().iterator();
            while (pmtAttrMap.hasNext()) {
                HashMap pmtAttr = (HashMap) pmtAttrMap.next();
                Long attrFCId = (Long) pmtAttr.get("attributeFormComponentId");
                // The heading is appended once for each payment attribute bound to this field. Two
                // such attributes would print it twice.
                if (fcId.equals(attrFCId)) {
                    buff.append("<h4>Payment Field</h4>");
                }
            }
        }
        // An empty string means nothing was found that refers to the field.
        return buff.toString();
    }
}

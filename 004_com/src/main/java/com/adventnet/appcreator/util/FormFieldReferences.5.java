package com.adventnet.appcreator.util;
import com.adventnet.appcreator.scheduler.utils.CommonScheduleUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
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
 * Collects every place a form field is used and renders the result as HTML sections, one heading
 * per kind of reference.
 */
public class FormFieldReferences {

    // Builds the HTML summary of every place a form field is referenced (reports, forms, actions,
    // workflows, schedules, lookups, sub-form fields and payment fields).
    public static String getReferredError(Long fcId, Long fId, String labelName, String opn, List excludeFCList, Long excludeForm) throws Exception
    {
        Criteria formcr = new Criteria(new Column("Form", "FORM_ID"), fId, QueryConstants.EQUAL);
        DataObject formObject = AppCreatorUtil.getCachedPer().get("Form", formcr);
        // The form type decides further down whether insert-row and variable references are
        // checked.
        int formType = (Integer) formObject.getFirstValue("Form", "FORM_TYPE");
        // The bundle is used only for the Personalized Reports message.
        ResourceBundle rb = ResourceBundle.getBundle("MessageResources");

        // merge changes the object it is called on, so the first result is cloned and the other
        // four view sources are merged into the copy rather than into the object the call
        // returned. All five sources are then read below as one set of Page_Component rows.
        DataObject dobj = (DataObject) getViewCustomCriteria(fcId, excludeForm).clone();
        dobj.merge(getViewBaseCriteria(fcId, excludeForm));
        dobj.merge(getViewCustomFunctionArgument(fcId));
        dobj.merge(getViewContionFormattingCriteria(fcId, excludeForm));
        dobj.merge(getViewCustomActionCriteria(fcId, excludeForm));

        Row row;
        List viewNames = new ArrayList();
        List savedViewNames = new ArrayList();
        Iterator iter = dobj.getRows("Page_Component");
        while (iter.hasNext()) {
            row = (Row) iter.next();
            Long pageId = (Long)row.get("PAGE_ID");
            // A PAGE_ID of 0 puts the row under Personalized Reports, described by owner email and
            // component name. Every other row is listed by its display name under Reports.
            if(pageId.longValue() == 0){
                String savedViewStr = "";
                HashMap savedViewObj = ReferenceUtil.getSavedViewReferences((Long)row.get("PAGE_COMPONENT_ID"));
                // An empty map still adds an entry, so that view shows as an empty list item
                // rather than being left out.
                if(savedViewObj.size() > 0){
                    // Both parts are encoded here because the Personalized Reports loop appends
                    // these strings unchanged.
                    savedViewStr = IAMEncoder.encodeHTML(String.valueOf(savedViewObj.get("email")))+" <i class=\"zc-em zc-common-angle-right\"></i> "+IAMEncoder.encodeHTML(String.valueOf(savedViewObj.get("compName"))) ;
                }
                savedViewNames.add(savedViewStr);
            } else {
                viewNames.add(row.get("DISPLAY_NAME"));
            }
        }
        StringBuffer buff = new StringBuffer();
        if(viewNames.size() > 0)
        {
            buff.append("<h4>Reports</h4><ul>");
            for (int i = 0; i < viewNames.size(); i++) {
                buff.append("<li>"+ IAMEncoder.encodeHTML(viewNames.get(i).toString()) +"</li>");
            }
            buff.append("</ul>");
        }

        if(savedViewNames.size() >0)
        {
            buff.append("<h4>Personalized Reports</h4>");
            // The bundle text sits inside the list ahead of the items and is appended as the
            // bundle returns it.
            String msg = (String) rb.getString("zc.formedit.field.deletealert");
            buff.append("<ul>"+ msg);
            for (int i = 0; i < savedViewNames.size(); i++) {
                buff.append("<li>" + savedViewNames.get(i) + "</li>");
            }
            buff.append("</ul>");
        }
        dobj = getFormSelectCriteria(fcId, excludeForm);
        List formNames = new ArrayList();
        Iterator iter1 = dobj.getRows("Page_Component");
        while (iter1.hasNext()) {
            row = (Row) iter1.next();
            formNames.add(row.get("DISPLAY_NAME"));
        }
        if(formNames.size() > 0)
        {
            buff.append("<h4>Forms</h4><ul>");
            for (int i = 0; i < formNames.size(); i++) {
                buff.append("<li>"+ IAMEncoder.encodeHTML(formNames.get(i).toString()) +"</li>");
            }
            buff.append("</ul>");
        }

        dobj = getFormSelectWorkFlow(fcId, excludeForm);
        List<String> actionNames = new ArrayList<String>();
        Iterator<Row> iterator = dobj.getRows("Form_Component");
        while (iterator.hasNext()) {
            Row formCompRow = iterator.next();
            String formCompName = (String) formCompRow.get("DISPLAY_NAME");
            // A form's FORM_ID equals its PAGE_COMPONENT_ID, which is how the owning form row is
            // found in the same DataObject.
            Criteria pageCompCr = new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), formCompRow.get("FORM_ID"), QueryConstants.EQUAL);
            String pageCompName = (String) dobj.getRow("Page_Component", pageCompCr).get("DISPLAY_NAME");
            // Each entry reads form, field, then the fixed text "Related Field Criteria".
            actionNames.add(IAMEncoder.encodeHTML(pageCompName) + " <i class=\"zc-em zc-common-angle-right\"></i> "+ IAMEncoder.encodeHTML(formCompName) + " <i class=\"zc-em zc-common-angle-right\"></i> Related Field Criteria");
        }


        dobj = getFormActionThroughWC(fcId, excludeForm);
        Iterator iter2 = dobj.getRows("FormAction");
        while (iter2.hasNext()) {
            row = (Row) iter2.next();
            // Form actions with EVENT 22 are left out of this list.
            if(((Integer)row.get("EVENT")).intValue() == 22){
                continue;
            }
            // Every hyphen in the action label becomes the angle-right icon, so a label "A-B"
            // renders as "A", the icon, then "B".
            String actionString = DataModelConstants.getFormActionString((Integer) row.get("EVENT")).replace("-", "<i class=\"zc-em zc-common-angle-right\"></i>");
            if (actionString != null) {
                Criteria formCR = new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), (Long) row.get("FORM_ID"), QueryConstants.EQUAL);
                DataObject formDO = AppCreatorUtil.getCachedPer().get("Page_Component", formCR);
                Row actionFormRow = formDO.getRow("Page_Component");
                if (actionFormRow != null) {
                    // If the form row is missing, the entry is only the action label.
                    actionString = IAMEncoder.encodeHTML(actionFormRow.get("DISPLAY_NAME").toString()) + " <i class=\"zc-em zc-common-angle-right\"></i>" + actionString;
                }
                actionNames.add(actionString);
            }
        }

        dobj = getFormActionThroughGenJs(fcId, labelName, excludeForm);
        iter2 = dobj.getRows("FormAction");
        while (iter2.hasNext()) {
            row = (Row) iter2.next();
            String actionString = DataModelConstants.getFormActionString((Integer) row.get("EVENT")).replace("-", "<i class=\"zc-em zc-common-angle-right\"></i>");
            // Entries from this source carry no form name. contains() drops only an exact
            // duplicate of a string already in the list.
            if (actionString != null && !actionNames.contains(actionString)) {
                actionNames.add(actionString);
            }
        }

        dobj = getFormCompActionThroughWC(fcId, excludeFCList, excludeForm);
        iter = dobj.getRows("FormCompAction");
        while (iter.hasNext()) {
            row = (Row) iter.next();
            Row formCompRow = dobj.getRow("Form_Component", row);
            // On delete, an action owned by the field being deleted is not reported as a reference
            // to that field. For any other operation it is listed.
            if(fcId.equals(formCompRow.get("FORM_COMPONENT_ID")) && opn.equals("delete")){
                continue;
            }
            String actionString = DataModelConstants.getFormCompActionString((Integer) row.get("TYPE"));
            if (actionString != null) {
                String addString = IAMEncoder.encodeHTML(formCompRow.get("DISPLAY_NAME").toString()) + " <i class=\"zc-em zc-common-angle-right\"></i>" + actionString;
                if (dobj.getRow("Page_Component") != null) {
                    Row actionFormRow = dobj.getRow("Page_Component");
                    addString = IAMEncoder.encodeHTML(actionFormRow.get("DISPLAY_NAME").toString()) + " <i class=\"zc-em zc-common-angle-right\"></i>" + addString;
                }
                actionNames.add(addString);

            }
        }

        // Both sub-form joins land in one DataObject, so the table names carry prefixes to tell
        // the rows apart. SUBFORM_ rows are the sub-form field and the form that holds it;
        // SUBFORMCOMP_ rows are the field inside the sub-form that owns the action. Each entry
        // reads form, sub-form field, inner field, then action.
        String SUBFORMCOMP = "SUBFORMCOMP_";
        String SUBFORM = "SUBFORM_";
        iter = dobj.getRows("SubFormComp_CompAction");
        while (iter.hasNext()) {
            row = (Row) iter.next();
            Criteria ct = new Criteria(new Column(SUBFORM + "Form_Component", "FORM_COMPONENT_ID"), row.get("SUB_FORM_COMPONENT_ID"), QueryConstants.EQUAL);
            Row subFormCompRow = dobj.getRow(SUBFORM + "Form_Component", ct);
            ct = new Criteria(new Column(SUBFORM + "Page_Component", "PAGE_COMPONENT_ID"), subFormCompRow.get("FORM_ID"), QueryConstants.EQUAL);
            Row pageCompRow = dobj.getRow(SUBFORM + "Page_Component", ct);

            ct = new Criteria(new Column(SUBFORMCOMP + "Form_Component", "FORM_COMPONENT_ID"), row.get("SUB_FORM_COMP_COMPONENT_ID"), QueryConstants.EQUAL);
            Row formCompRow = dobj.getRow(SUBFORMCOMP + "Form_Component", ct);

            if(fcId.equals(formCompRow.get("FORM_COMPONENT_ID")) && opn.equals("delete")){
                continue;
            }
            String actionString = DataModelConstants.getFormCompActionString((Integer) row.get("TYPE"));
            if (actionString != null) {
                String addString = IAMEncoder.encodeHTML((String) pageCompRow.get("DISPLAY_NAME"));
                addString = addString+ " <i class=\"zc-em zc-common-angle-right\"></i> "+IAMEncoder.encodeHTML(subFormCompRow.get("DISPLAY_NAME").toString());
                addString = addString + "<i class=\"zc-em zc-common-angle-right\"></i> "+IAMEncoder.encodeHTML(formCompRow.get("DISPLAY_NAME").toString());
                addString = addString + "<i class=\"zc-em zc-common-angle-right\"></i> "+actionString;
                actionNames.add(addString);
            }
        }

        // This source and the next two are looked up by form ID and label name rather than by
        // field ID. Their entries are added only when the result holds a Generatejs_Task row,
        // whose FORM_NAME becomes the first part of the entry.
        dobj = getGeneratejsTask(fId, labelName, excludeFCList, excludeForm);
        iter = dobj.getRows("FormCompAction");
        while (iter.hasNext()) {
            row = (Row) iter.next();
            Row formCompRow = dobj.getRow("Form_Component", row);
            if(fcId.equals(formCompRow.get("FORM_COMPONENT_ID")) && opn.equals("delete")){
                continue;
            }
            String actionString = DataModelConstants.getFormCompActionString((Integer) row.get("TYPE"));
            if (actionString != null) {
                String addString = IAMEncoder.encodeHTML(formCompRow.get("DISPLAY_NAME").toString()) + " <i class=\"zc-em zc-common-angle-right\"></i>" + actionString;
                if (dobj.getRow("Generatejs_Task") != null) {
                    Row actionFormRow = dobj.getRow("Generatejs_Task");
                    addString = IAMEncoder.encodeHTML(actionFormRow.get("FORM_NAME").toString()) + " <i class=\"zc-em zc-common-angle-right\"></i>" + addString;
                    if (!actionNames.contains(addString)) {
                        actionNames.add(addString);
                    }
                }
            }
        }

        dobj = getGeneratejsTaskForSubForm(fId, labelName, excludeFCList, excludeForm);
        iter = dobj.getRows("SubFormComp_CompAction");
        while (iter.hasNext()) {
            String SUB = "Sub_";
            row = (Row) iter.next();
            
            Criteria ct = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), row.get("SUB_FORM_COMPONENT_ID"), QueryConstants.EQUAL);
            Row formCompRow = dobj.getRow("Form_Component", ct);
            
            ct = new Criteria(new Column(SUB + "Form_Component", "FORM_COMPONENT_ID"), row.get("SUB_FORM_COMP_COMPONENT_ID"), QueryConstants.EQUAL);
            Row subformCompRow = dobj.getRow(SUB + "Form_Component", ct);
            if(fcId.equals(formCompRow.get("FORM_COMPONENT_ID")) && opn.equals("delete")){
                continue;
            }

            String actionString = DataModelConstants.getFormCompActionString((Integer) row.get("TYPE"));
            if (actionString != null) {
                String addString = IAMEncoder.encodeHTML(subformCompRow.get("DISPLAY_NAME").toString()) + " <i class=\"zc-em zc-common-angle-right\"></i>" + actionString;
                addString =    IAMEncoder.encodeHTML(formCompRow.get("DISPLAY_NAME").toString()) + " <i class=\"zc-em zc-common-angle-right\"></i>" + addString;
                if (dobj.getRow("Generatejs_Task") != null) {
                    Row actionFormRow = dobj.getRow("Generatejs_Task");
                    addString = IAMEncoder.encodeHTML(actionFormRow.get("FORM_NAME").toString()) + " <i class=\"zc-em zc-common-angle-right\"></i>" + addString;
                    if (!actionNames.contains(addString)) {
                        actionNames.add(addString);
                    }
                }
            }
        }

        // This is the same generated-script lookup as before but keyed by form ID. An action is
        // kept only when its plain label is not already listed and a Generatejs_Task row exists to
        // name the form.
        dobj = getFormActionThroughGenJs(fId, labelName, excludeForm);
        iter2 = dobj.getRows("FormAction");
        while (iter2.hasNext()) {
            row = (Row) iter2.next();
            String actionString = DataModelConstants.getFormActionString((Integer) row.get("EVENT")).replace("-", "<i class=\"zc-em zc-common-angle-right\"></i>");
            if (actionString != null && !actionNames.contains(actionString) && dobj.getRow("Generatejs_Task") != null) {
                Row actionFormRow = dobj.getRow("Generatejs_Task");
                actionString = IAMEncoder.encodeHTML(actionFormRow.get("FORM_NAME").toString()) + " <i class=\"zc-em zc-common-angle-right\"></i>" + actionString;
                if (!actionNames.contains(actionString)) {
                    actionNames.add(actionString);
                }
            }
        }

        dobj = getFormButtonActionThroughWC(fcId, excludeForm);
        iter = dobj.getRows("Form_Button_WFlow");
        while (iter.hasNext()) {
            row = (Row) iter.next();
            Criteria actCR = new Criteria(new Column("Form_Button", "BUTTON_ID"), row.get("BUTTON_ID"), QueryConstants.EQUAL);
            Row buttonRow = dobj.getRow("Form_Button", actCR);
            String actionString = DataModelConstants.getFormActionString((Integer) row.get("EVENT")).replace("-", "<i class=\"zc-em zc-common-angle-right\"></i>");
            if (actionString != null) {
                String addString = IAMEncoder.encodeHTML(buttonRow.get("DISPLAY_NAME").toString()) + " <i class=\"zc-em zc-common-angle-right\"></i>" + actionString;
                if (dobj.getRow("Page_Component") != null) {
                    Row actionFormRow = dobj.getRow("Page_Component");
                    addString = IAMEncoder.encodeHTML(actionFormRow.get("DISPLAY_NAME").toString()) + " <i class=\"zc-em zc-common-angle-right\"></i>" + addString;
                }
                actionNames.add(addString);
            }
        }
        dobj = getFormButtonActionThroughGenJs(fcId, labelName, excludeForm);
        iter = dobj.getRows("Form_Button_WFlow");
        while (iter.hasNext()) {
            row = (Row) iter.next();
            Row buttonRow = dobj.getRow("Form_Button", row);
            // Button actions found through generated script are reported only for a delete. For
            // any other operation this loop adds nothing.
            if(opn.equals("delete")){
                String actionString = DataModelConstants.getFormActionString((Integer) row.get("EVENT")).replace("-", "<i class=\"zc-em zc-common-angle-right\"></i>");
                if (actionString != null) {
                    String addString = IAMEncoder.encodeHTML(buttonRow.get("DISPLAY_NAME").toString()) + " <i class=\"zc-em zc-common-angle-right\"></i>" + actionString;
                    if(!actionNames.contains(addString)){
                        actionNames.add(addString);
                    }
                }
            }
        }

        // These lists are filled both in the insert-row block below and by the lookups after it,
        // and are written out only once every source has been read. Moving a heading above a later
        // lookup would drop that lookup's entries from it.
        List usdList = new ArrayList();
        List htmlPageList = new ArrayList();
        List scheduleActionList = new ArrayList();
        List scheduleConfList = new ArrayList();
        List scheduleCritList = new ArrayList();

        // Insert-row and variable references are checked only for form types up to 1. Other form
        // types skip straight to the script action heading.
        if(formType <= 1) {
            Hashtable infoHash = AppCreatorUtil.getFormComponentMetaInformation(fId, fcId);
            // The field ID is put into the same table that the insert-row and variable lookups
            // receive.
            infoHash.put("fcid", fcId);
            // Both the insert-row and the variable lookups run only when the meta table has a
            // column entry.
            if(infoHash.get("column")!= null){
                // When no template IDs come back, the insert-row lookups are skipped and only the
                // variable references after this block are checked.
                List<Long> intertRecWFTemIDList = getWorkFlowForInsertRow(infoHash);
                if (intertRecWFTemIDList.size() > 0) {
                    dobj = getFunctionsThroughInsertRow(intertRecWFTemIDList);
                    iter = dobj.getRows("Workflow_Templates");
                    while (iter.hasNext()) {
                        Row workflowRow = (Row) iter.next();
                        Row appWorkflowRow = dobj.getRow("Application_Workflows", workflowRow);
                        dobj.getRow("WebApplication", appWorkflowRow);
                        Row pathRow = dobj.getRow("Workflow_Path", workflowRow);
                        String addString = "";
                        // An empty path gives just the name with brackets. A path "lib" with name
                        // "calc" gives "lib.calc()". Entries are deduplicated on this exact text.
                        if (!(pathRow.get("PATH")).equals("")) {
                            addString += IAMEncoder.encodeHTML(pathRow.get("PATH").toString()) + ".";
                        }
                        addString += IAMEncoder.encodeHTML(workflowRow.get("WORKFLOW_NAME").toString()) + "()";
                        if (!usdList.contains(addString)) {
                            usdList.add(addString);
                        }
                    }

                    dobj = getFormActionsThroughInsertRow(intertRecWFTemIDList, excludeForm);
                    iter = dobj.getRows("FormAction");
                    while (iter.hasNext()) {
                        row = (Row) iter.next();
                        // Form actions reached through an insert row count only for delete or type
                        // change. For other operations the rows are read but nothing is added.
                        if(opn.equals("delete") || opn.equals("typechange")){
                            String actionString = DataModelConstants.getFormActionString((Integer) row.get("EVENT")).replace("-", "<i class=\"zc-em zc-common-angle-right\"></i>");
                            if (actionString != null) {
                                Criteria formCR = new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), (Long) row.get("FORM_ID"), QueryConstants.EQUAL);
                                DataObject formDO = AppCreatorUtil.getCachedPer().get("Page_Component", formCR);
                                Row actionFormRow = formDO.getRow("Page_Component");
                                if(actionFormRow != null){
                                    actionString = IAMEncoder.encodeHTML(actionFormRow.get("DISPLAY_NAME").toString()) + " <i class=\"zc-em zc-common-angle-right\"></i>" + actionString;
                                }
                                if (!actionNames.contains(actionString)) {
                                    actionNames.add(actionString);
                                }
                            }
                        }
                    }

                    dobj = getFormCompActionsThroughInsertRow(intertRecWFTemIDList, excludeForm);
                    iter = dobj.getRows("FormCompAction");
                    while (iter.hasNext()) {
                        row = (Row) iter.next();
                        Row formCompRow = dobj.getRow("Form_Component", row);
                        if(fcId.equals(formCompRow.get("FORM_COMPONENT_ID")) && opn.equals("delete")){
                            continue;
                        }
                        String actionString = DataModelConstants.getFormCompActionString((Integer) row.get("TYPE"));
                        if (actionString != null) {
                            String addString = IAMEncoder.encodeHTML(formCompRow.get("DISPLAY_NAME").toString()) + "<i class=\"zc-em zc-common-angle-right\"></i>" + actionString;
                            Criteria formCR = new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), (Long) formCompRow.get("FORM_ID"), QueryConstants.EQUAL);
                            DataObject formDO = AppCreatorUtil.getCachedPer().get("Page_Component", formCR);
                            Row actionFormRow = formDO.getRow("Page_Component");
                            if (actionFormRow != null) {
                                addString = IAMEncoder.encodeHTML(actionFormRow.get("DISPLAY_NAME").toString()) + " <i class=\"zc-em zc-common-angle-right\"></i>" + addString;
                            }
                            actionNames.add(addString);
                        }

                    }

                    dobj = getSubFormCompActionsThroughInsertRow(intertRecWFTemIDList, excludeForm);
                    iter = dobj.getRows("SubFormComp_CompAction");
                    while (iter.hasNext()) {
                        String SUB = "Sub_";
                        row = (Row) iter.next();

                        Criteria ct = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), row.get("SUB_FORM_COMPONENT_ID"), QueryConstants.EQUAL);
                        Row formCompRow = dobj.getRow("Form_Component", ct);

                        ct = new Criteria(new Column(SUB + "Form_Component", "FORM_COMPONENT_ID"), row.get("SUB_FORM_COMP_COMPONENT_ID"), QueryConstants.EQUAL);
                        Row subFormCompRow = dobj.getRow(SUB + "Form_Component", ct);
                        // The delete skip here compares the field inside the sub-form, not the
                        // sub-form field that holds it.
                        if(fcId.equals(subFormCompRow.get("FORM_COMPONENT_ID")) && opn.equals("delete")){
                            continue;
                        }
                        String actionString = DataModelConstants.getFormCompActionString((Integer) row.get("TYPE"));
                        if (actionString != null) {
                            String addString = IAMEncoder.encodeHTML(subFormCompRow.get("DISPLAY_NAME").toString()) + " <i class=\"zc-em zc-common-angle-right\"></i>" + actionString;
                            addString =    IAMEncoder.encodeHTML(formCompRow.get("DISPLAY_NAME").toString()) + " <i class=\"zc-em zc-common-angle-right\"></i>" + addString;

                            Criteria formCR = new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), formCompRow.get("FORM_ID"), QueryConstants.EQUAL);
                            Row pageRow = dobj.getRow("Page_Component", formCR);
                            addString =  IAMEncoder.encodeHTML(pageRow.get("DISPLAY_NAME").toString()) + " <i class=\"zc-em zc-common-angle-right\"></i>" + addString;
                            actionNames.add(addString);
                        }
                    }


                    dobj = getFormButtonActionsThroughInsertRow(intertRecWFTemIDList, excludeForm);
                    iter = dobj.getRows("Form_Button_WFlow");
                    while (iter.hasNext()) {
                        row = (Row) iter.next();
                        Row buttonRow = dobj.getRow("Form_Button", row);
                        // The same rule as for form actions applies: only delete and type change
                        // report button actions reached through an insert row.
                        if(opn.equals("delete") || opn.equals("typechange")) {
                            String actionString = DataModelConstants.getFormActionString((Integer) row.get("EVENT")).replace("-", "<i class=\"zc-em zc-common-angle-right\"></i>");
                            if (actionString != null) {
                                String addString = IAMEncoder.encodeHTML(buttonRow.get("DISPLAY_NAME").toString()) + " <i class=\"zc-em zc-common-angle-right\"></i>" + actionString;
                                Criteria formCR = new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), (Long) buttonRow.get("FORM_ID"), QueryConstants.EQUAL);
                                DataObject formDO = AppCreatorUtil.getCachedPer().get("Page_Component", formCR);
                                Row actionFormRow = formDO.getRow("Page_Component");
                                if(actionFormRow != null){
                                    addString = IAMEncoder.encodeHTML(actionFormRow.get("DISPLAY_NAME").toString()) + " <i class=\"zc-em zc-common-angle-right\"></i>" + addString;
                                }
                                actionNames.add(addString);
                            }
                        }

                    }
                    dobj = getHtmlViewThroughInsertRow(intertRecWFTemIDList);
                    Iterator iter12 = dobj.getRows("Html_Page");
                    while (iter12.hasNext()) {
                        Row htmlPageRow = (Row) iter12.next();
                        Row pageCompRow = dobj.getRow("Page_Component", htmlPageRow);
                        String addString = "";
                        Long applicationID = AppCreatorUtil.getAppIdForPageId((Long) pageCompRow.get("PAGE_ID"));
                        // An HTML page entry reads "page name in the application app name". The
                        // same page reached twice is listed once.
                        addString = IAMEncoder.encodeHTML(pageCompRow.get("DISPLAY_NAME").toString()) + " in the application " + IAMEncoder.encodeHTML(AppCreatorUtil.getAppName(applicationID));
                        if (!htmlPageList.contains(addString)) {
                            htmlPageList.add(addString);
                        }
                    }

                    dobj = getScheduleActionsThroughInsertRow(intertRecWFTemIDList);
                    Iterator iter13 = dobj.getRows("ZC_Event");
                    while (iter13.hasNext()) {
                        Row eventRow = (Row) iter13.next();
                        String addString = "";
                        // A schedule entry reads "event name ( schedule type )". Entries are
                        // deduplicated on that exact text, spaces included.
                        addString = IAMEncoder.encodeHTML(eventRow.get("EVENT_NAME").toString()) + " ( " + CommonScheduleUtil.getScheduleTypeString((Integer) eventRow.get("TYPE")) + " ) ";
                        if (!scheduleActionList.contains(addString)) {
                            scheduleActionList.add(addString);
                        }
                    }

                }
                // This runs whenever a column entry exists, even if no insert-row templates were
                // found.
                DataObject dataObject = getReferencesThroughDOVar(infoHash);
                Iterator iter12 = dataObject.getRows("FormAction");
                while (iter12.hasNext()) {
                    row = (Row) iter12.next();
                    Long actFormID = (Long) row.get("FORM_ID");
                    // A null excludeForm excludes nothing. Otherwise actions defined on that form
                    // are left out.
                    if (excludeForm != null && actFormID.equals(excludeForm)) {
                        continue;
                    }
                    String actionString = DataModelConstants.getFormActionString((Integer) row.get("EVENT")).replace("-", "<i class=\"zc-em zc-common-angle-right\"></i>");
                    Criteria formCR = new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), (Long) row.get("FORM_ID"), QueryConstants.EQUAL);
                    DataObject formDO = AppCreatorUtil.getCachedPer().get("Page_Component", formCR);
                    Row actionFormRow = formDO.getRow("Page_Component");
                    if (actionFormRow != null) {
                        actionString = IAMEncoder.encodeHTML(actionFormRow.get("DISPLAY_NAME").toString()) + " <i class=\"zc-em zc-common-angle-right\"></i>" + actionString;
                    }
                    if (actionString != null && !actionNames.contains(actionString)) {
                        actionNames.add(actionString);
                    }
                }
                Iterator iter13 = dataObject.getRows("FormCompAction");
                while (iter13.hasNext()) {
                    row = (Row) iter13.next();
                    Row formCompRow = dataObject.getRow("Form_Component", row);
                    Long actFormID = (Long) formCompRow.get("FORM_ID");
                    // The entry is skipped when the field sits on the excluded form, or when
                    // deleting and the action belongs to the field being deleted.
                    if ((excludeForm != null && actFormID.equals(excludeForm)) || (fcId.equals(formCompRow.get("FORM_COMPONENT_ID")) && opn.equals("delete"))) {
                        continue;
                    }

                    String actionString = DataModelConstants.getFormCompActionString((Integer) row.get("TYPE"));
                    if (actionString != null) {
                        String addString = IAMEncoder.encodeHTML(formCompRow.get("DISPLAY_NAME").toString()) + " <i class=\"zc-em zc-common-angle-right\"></i>" + actionString;
                        Criteria formCR = new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), (Long) formCompRow.get("FORM_ID"), QueryConstants.EQUAL);
                        DataObject formDO = AppCreatorUtil.getCachedPer().get("Page_Component", formCR);
                        Row actionFormRow = formDO.getRow("Page_Component");
                        if (actionFormRow != null) {
                            addString = IAMEncoder.encodeHTML(actionFormRow.get("DISPLAY_NAME").toString()) + " <i class=\" zc-em zc-common-angle-right\"></i>" + addString;
                        }
                        if (!actionNames.contains(addString)) {
                            actionNames.add(addString);
                        }
                    }
                }

                Iterator iter14 = dataObject.getRows("SubFormComp_CompAction");
                while (iter14.hasNext()) {
                    // SFF_ rows are the sub-form field and SFC_ rows the field inside it. The
                    // exclusion and delete checks below use the inner field's form and ID.
                    String SFF = "SFF_";
                    String SFC = "SFC_";
                    row = (Row) iter14.next();

                    Criteria ct = new Criteria(new Column("SubFormComp_CompAction", "SUB_FORM_COMPONENT_ID"), row.get("SUB_FORM_COMPONENT_ID"), QueryConstants.EQUAL);
                    Row formCompRow = dataObject.getRow(SFF + "Form_Component", ct);

                    ct = new Criteria(new Column("SubFormComp_CompAction", "SUB_FORM_COMP_COMPONENT_ID"), row.get("SUB_FORM_COMP_COMPONENT_ID"), QueryConstants.EQUAL);
                    Row subFormCompRow = dataObject.getRow(SFC + "Form_Component", ct);
                    Long actFormID = (Long) subFormCompRow.get("FORM_ID");
                    if ((excludeForm != null && actFormID.equals(excludeForm)) || (fcId.equals(subFormCompRow.get("FORM_COMPONENT_ID")) && opn.equals("delete"))) {
                        continue;
                    }

                    String actionString = DataModelConstants.getFormCompActionString((Integer) row.get("TYPE"));
                    if (actionString != null) {
                        String addString = IAMEncoder.encodeHTML(subFormCompRow.get("DISPLAY_NAME").toString()) + " <i class=\"zc-em zc-common-angle-right\"></i>" + actionString;
                        addString =    IAMEncoder.encodeHTML(formCompRow.get("DISPLAY_NAME").toString()) + " <i class=\"zc-em zc-common-angle-right\"></i>" + addString;
                        Criteria formCR = new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), (Long) formCompRow.get("FORM_ID"), QueryConstants.EQUAL);
                        DataObject formDO = AppCreatorUtil.getCachedPer().get("Page_Component", formCR);
                        Row actionFormRow = formDO.getRow("Page_Component");
                        if (actionFormRow != null) {
                            addString = IAMEncoder.encodeHTML(actionFormRow.get("DISPLAY_NAME").toString()) + " <i class=\"zc-em zc-common-angle-right\"></i>" + addString;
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
                        if (!(pathRow.get("PATH")).equals("")) {
                            addString += IAMEncoder.encodeHTML(pathRow.get("PATH").toString()) + ".";
                        }
                        addString += IAMEncoder.encodeHTML(workflowRow.get("WORKFLOW_NAME").toString()) + "()";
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
                        Long applicationID = AppCreatorUtil.getAppIdForPageId((Long) pageCompRow.get("PAGE_ID"));
                        addString = IAMEncoder.encodeHTML(pageCompRow.get("DISPLAY_NAME").toString()) + " in the application " + IAMEncoder.encodeHTML(AppCreatorUtil.getAppName(applicationID));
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
                        Long buttonFormID = (Long) formButtonRow.get("FORM_ID");
                        if (excludeForm != null && buttonFormID.equals(excludeForm)) {
                            continue;
                        }
                        String actionString = DataModelConstants.getFormActionString((Integer) formButtonWflowRow.get("EVENT")).replace("-", "<i class=\"zc-em zc-common-angle-right\"></i>");
                        if (actionString != null) {
                            String addString = IAMEncoder.encodeHTML(formButtonRow.get("DISPLAY_NAME").toString()) + " <i class=\"zc-em zc-common-angle-right\"></i>" + actionString;
                            Criteria formCR = new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), buttonFormID, QueryConstants.EQUAL);
                            DataObject formDO = AppCreatorUtil.getCachedPer().get("Page_Component", formCR);
                            Row actionFormRow = formDO.getRow("Page_Component");
                            if (actionFormRow != null) {
                                addString = IAMEncoder.encodeHTML(actionFormRow.get("DISPLAY_NAME").toString()) + " <i class=\"zc-em zc-common-angle-right\"></i>" + addString;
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
                    addString = IAMEncoder.encodeHTML(eventRow.get("EVENT_NAME").toString()) + " ( " + CommonScheduleUtil.getScheduleTypeString((Integer) eventRow.get("TYPE")) + " )";
                    if (!scheduleActionList.contains(addString)) {
                        scheduleActionList.add(addString);
                    }
                }
            }

        }

        // Entries were encoded while being built, so they are appended unchanged.
        if (actionNames.size() > 0) {
            buff.append("<h4>Script actions</h4><ul>");
            for (int i = 0; i < actionNames.size(); i++) {
                buff.append("<li>" + (String) actionNames.get(i) + "</li>");
            }
            buff.append("</ul>");
        }
        // These are formula fields that use this field. On delete the field itself is not listed.
        dobj = getFormulasThroughWC(fcId, excludeForm);
        List formulaFields = new ArrayList();
        Iterator iter12 = dobj.getRows("Form_Component");
        while (iter12.hasNext()) {
            row = (Row) iter12.next();
            if(fcId.equals(row.get("FORM_COMPONENT_ID")) && opn.equals("delete")){
                continue;
            }
            String addString = IAMEncoder.encodeHTML((String) row.get("DISPLAY_NAME"));
            if (dobj.getRow("Page_Component") != null) {
                Row actionFormRow = dobj.getRow("Page_Component");
                addString = IAMEncoder.encodeHTML(actionFormRow.get("DISPLAY_NAME").toString()) + " <i class=\"zc-em zc-common-angle-right\"></i>" + addString;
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
        dobj = getFunctionsThroughWC(fcId, excludeForm);
        iter = dobj.getRows("Workflow_Templates");
        if (iter.hasNext()) {
            while (iter.hasNext()) {
                Row workflowRow = (Row) iter.next();
                Row appWorkflowRow = dobj.getRow("Application_Workflows", workflowRow);
                dobj.getRow("WebApplication", appWorkflowRow);
                Row pathRow = dobj.getRow("Workflow_Path", workflowRow);
                String addString = "";
                if (!(pathRow.get("PATH")).equals("")) {
                    addString += IAMEncoder.encodeHTML(pathRow.get("PATH").toString()) + ".";
                }
                addString += IAMEncoder.encodeHTML(workflowRow.get("WORKFLOW_NAME").toString()) + "()";
                if (!usdList.contains(addString)) {
                    usdList.add(addString);
                }
            }
        }
        // Functions from the insert-row block, the variable lookup and the workflow lookup are
        // written together. They are deduplicated on their "path.name()" text.
        if (usdList.size() > 0) {
            buff.append("<h4>Functions</h4><ul>");
            for (int i = 0; i < usdList.size(); i++) {
                String addString = (String) usdList.get(i);
                buff.append("<li>" + addString + "</li>");
            }
            buff.append("</ul>");
        }

        dobj = getHtmlViewThroughWC(fcId, excludeForm);
        iter = dobj.getRows("Workflow_Templates");
        if (iter.hasNext()) {
            while (iter.hasNext()) {
                Row workflowRow = (Row) iter.next();
                Row htmlPageRow = dobj.getRow("Html_Page", workflowRow);
                Row pageCompRow = dobj.getRow("Page_Component", htmlPageRow);
                Long applicationID = AppCreatorUtil.getAppIdForPageId((Long) pageCompRow.get("PAGE_ID"));
                String addString = IAMEncoder.encodeHTML(pageCompRow.get("DISPLAY_NAME").toString()) + " in the application " + IAMEncoder.encodeHTML(AppCreatorUtil.getAppName(applicationID));
                if (!htmlPageList.contains(addString)) {
                    htmlPageList.add(addString);
                }
            }
        }

        dobj = getScheduleCriteria(fcId);
        Iterator iter13 = dobj.getRows("ZC_Event");
        while (iter13.hasNext()) {
            Row eventRow = (Row) iter13.next();
            String addString = "";
            addString = IAMEncoder.encodeHTML(eventRow.get("EVENT_NAME").toString()) + " ( " + CommonScheduleUtil.getScheduleTypeString((Integer) eventRow.get("TYPE")) + " )";
            if (!scheduleCritList.contains(addString)) {
                scheduleCritList.add(addString);
            }
        }

        dobj = getScheduleActionsThroughWC(fcId);
        Iterator iter14 = dobj.getRows("ZC_Event");
        while (iter14.hasNext()) {
            Row eventRow = (Row) iter14.next();
            String addString = "";
            addString = IAMEncoder.encodeHTML(eventRow.get("EVENT_NAME").toString()) + " ( " + CommonScheduleUtil.getScheduleTypeString((Integer) eventRow.get("TYPE")) + " )";
            if (!scheduleActionList.contains(addString)) {
                scheduleActionList.add(addString);
            }
        }

        dobj = getScheduleConfiguration(fId, fcId, excludeForm);
        Iterator iter15 = dobj.getRows("ZC_Event");
        while (iter15.hasNext()) {
            Row eventRow = (Row) iter15.next();
            String addString = "";
            addString = IAMEncoder.encodeHTML(eventRow.get("EVENT_NAME").toString()) + " ( " + CommonScheduleUtil.getScheduleTypeString((Integer) eventRow.get("TYPE")) + " ) ";
            if (!scheduleConfList.contains(addString)) {
                scheduleConfList.add(addString);
            }
        }
        // HTML pages are written only here, after the workflow lookup above, so pages from the
        // insert-row, variable and workflow sources share one heading.
        if (htmlPageList.size() > 0) {
            buff.append("<h4>Html Page</h4><ul>");
            for (int i = 0; i < htmlPageList.size(); i++) {
                String addString = (String) htmlPageList.get(i);
                buff.append("<li>" + addString + "</li>");
            }
            buff.append("</ul>");
        }
        // Schedules found in the insert-row block, through variables and through workflows share
        // this heading. Configuration and criteria schedules are kept in separate lists.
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

        dobj = getLookUpReferences(fcId);
        List referredFields = new ArrayList();
        Iterator iter16 = dobj.getRows("Form_Component");
        while (iter16.hasNext()) {
            row = (Row) iter16.next();
            Object formId = row.get("FORM_ID");
            // Each field that imports this one is shown as its form name, the icon, then its own
            // name.
            Row formRow = dobj.getRow("Page_Component", new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"),formId, QueryConstants.EQUAL));
            Object formName = formRow.get("DISPLAY_NAME");
            Object columnName = row.get("DISPLAY_NAME");
            referredFields.add(IAMEncoder.encodeHTML(formName.toString()) +" <i class=\"zc-em zc-common-angle-right\"></i> " + IAMEncoder.encodeHTML(columnName.toString()));
        }
        if (referredFields.size() > 0) {
            buff.append("<h4>Imported Fields</h4><ul>");
            for (int i = 0; i < referredFields.size(); i++) {
                buff.append("<li>" + referredFields.get(i) + "</li>");
            }
            buff.append("</ul>");
        }

        dobj = getSubFormFields(fcId);
        // The list is reused for sub-form fields. Clearing it after the imported fields are
        // written keeps those entries out of this section.
        referredFields.clear();
        Iterator iter17 = dobj.getRows("Form_Component");
        while (iter17.hasNext()) {
            row = (Row) iter17.next();
            Object formId = row.get("FORM_ID");
            Row formRow = dobj.getRow("Page_Component", new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"),formId, QueryConstants.EQUAL));
            Object formName = formRow.get("DISPLAY_NAME");
            Object columnName = row.get("DISPLAY_NAME");
            referredFields.add(IAMEncoder.encodeHTML(formName.toString()) +" <i class=\"zc-em zc-common-angle-right\"></i> " + IAMEncoder.encodeHTML(columnName.toString()));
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
        Boolean isEnabled = (Boolean)paymentSettings.get("isEnabled");
        HashMap pmtBasicAttrMap = (HashMap)paymentSettings.get("pmtBasicAttrMap");

        // Payment references are checked only when payment is enabled for the form and attribute
        // settings exist.
        if(pmtBasicAttrMap != null && isEnabled){
            Iterator itr = pmtBasicAttrMap.values().iterator();
            while(itr.hasNext()){
                HashMap pmtAttr = (HashMap)itr.next();
                Long attrFCId = (Long)pmtAttr.get("attributeFormComponentId");
                // The heading is written once for each matching attribute and carries no list
                // items.
                if(fcId.equals(attrFCId)){
                    buff.append("<h4>Payment Field</h4>");
                }
            }
        }

        // An empty string means no reference was found, since every section is written only when
        // it has entries.
        return buff.toString();
    }

}

package com.zoho.creator.edit.bean;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class PopulationBeanImpl implements PopulationBean {

    private static Logger logger = Logger.getLogger(PopulationBeanImpl.class.getName());

    /*
     * Builds the workflow V2 records (workflow, events, groups and actions) for a
     * form or button script and saves them in one update. An existing matching
     * workflow gets a new group; otherwise a new workflow is created.
     */
    public void updateWorkflowV2Population(ZCApplication zcApp, Map<String,Object> workflowDetails) throws Exception {
        // Each cast needs a boxed value of exactly this type. A missing "scripttype" makes the int
        // unboxing throw, and an Integer stored under a Long key throws ClassCastException.
        Long workflowid= (Long) workflowDetails.get("workflowid");
        Long formid = (Long) workflowDetails.get("formid");
        int workflowScriptType = (int) workflowDetails.get("scripttype");
        Long formcompid = (Long) workflowDetails.get("formcompid");
        Long subformcompid = (Long) workflowDetails.get("subformcompid");
        Long buttonid = (Long) workflowDetails.get("buttonid");

        int subEvent = WorkflowUtil.getSubEventForCustomProcessType(workflowScriptType);
        int event = 1;
        String ruleName = "Create record scripts";
        // Script types not listed here keep event 1 and "Create record scripts", so they are
        // grouped with the create scripts.
        switch(workflowScriptType)
        {
            case 1:
            case 2:
            case 3:
                event = 1;
                ruleName = "Create record scripts";
                break;
            case 10:
            case 12:
            case 13:
            case 14:
                event = 2;
                ruleName = "Edit record scripts";
                break;
            case 11:
            case 21:
            case 23:
            case 24:
                ruleName = "Field scripts";
                event = 4;
                break;
            case 15:
            case 16:
                event = 3;
                ruleName = "Delete record scripts";
                break;
            case 51:
                ruleName = "Button Action";
                event = 7;
                break;
            default:
                break;
        }

        SelectQuery appWfFetchQry = new SelectQueryImpl(new Table("App_Workflows"));
        appWfFetchQry.addSelectColumn(new Column("App_Workflows", "WORKFLOW_ID"));
        appWfFetchQry.addSelectColumn(new Column("App_Workflow_Events", "WORKFLOW_ID"));
        appWfFetchQry.addSelectColumn(new Column("App_Workflow_Events", "EVENT_TYPE"));
        appWfFetchQry.addSelectColumn(new Column("Form_Workflows", "WORKFLOW_ID"));
        appWfFetchQry.addSelectColumn(new Column("FormField_Workflows", "WORKFLOW_ID"));
        appWfFetchQry.addSelectColumn(new Column("SubFormField_Workflows", "WORKFLOW_ID"));
        appWfFetchQry.addSelectColumn(new Column("App_Workflow_Groups", "GROUP_ID"));
        appWfFetchQry.addSelectColumn(new Column("App_Workflow_Actions", "ACTION_ID"));
        appWfFetchQry.addSelectColumn(new Column("Form_Button_Workflow", "WORKFLOW_ID"));
        appWfFetchQry.addSelectColumn(new Column("Form_Button_Workflow", "BUTTON_ID"));
        appWfFetchQry.addSelectColumn(new Column("Form_Button_Workflow", "EVENT"));
        appWfFetchQry.addSelectColumn(new Column("Form_Button", "BUTTON_ID"));
        appWfFetchQry.addSelectColumn(new Column("Form_Button", "DISPLAY_NAME"));

        appWfFetchQry.addJoin(new Join("App_Workflows", "App_Workflow_Events", new String[]{"WORKFLOW_ID"}, new String[]{"WORKFLOW_ID"}, 1));
        appWfFetchQry.addJoin(new Join("App_Workflows", "Form_Workflows", new String[]{"WORKFLOW_ID"}, new String[]{"WORKFLOW_ID"}, 1));
        appWfFetchQry.addJoin(new Join("App_Workflows", "FormField_Workflows", new String[]{"WORKFLOW_ID"}, new String[]{"WORKFLOW_ID"}, 1));
        appWfFetchQry.addJoin(new Join("App_Workflows", "SubFormField_Workflows", new String[]{"WORKFLOW_ID"}, new String[]{"WORKFLOW_ID"}, 1));
        appWfFetchQry.addJoin(new Join("App_Workflows", "App_Workflow_Groups", new String[]{"WORKFLOW_ID"}, new String[]{"WORKFLOW_ID"}, 1));
        appWfFetchQry.addJoin(new Join("App_Workflow_Groups", "App_Workflow_Actions", new String[]{"GROUP_ID"}, new String[]{"GROUP_ID"}, 1));
        appWfFetchQry.addJoin(new Join("App_Workflows", "Form_Button_Workflow", new String[]{"WORKFLOW_ID"}, new String[]{"WORKFLOW_ID"}, 1));
        appWfFetchQry.addJoin(new Join("Form_Button_Workflow", "Form_Button", new String[]{"BUTTON_ID"}, new String[]{"BUTTON_ID"}, 1));

        // Only an active workflow of TYPE 1 or 6 on this form and event, holding at least one TYPE
        // 17 action, counts as a match. Anything else leads to a new workflow below.
        Criteria appWfFetchCri = ZCCriteria.get(new Column("App_Workflow_Events", "FORM_ID"), formid, 0);
        appWfFetchCri = appWfFetchCri.and(ZCCriteria.get(new Column("App_Workflows", "TYPE"), new Integer[]{1,6}, 8));
        appWfFetchCri = appWfFetchCri.and(ZCCriteria.get(new Column("App_Workflows", "STATUS"), 1, 0));
        appWfFetchCri = appWfFetchCri.and(ZCCriteria.get(new Column("App_Workflow_Actions", "TYPE"), 17, 0));
        appWfFetchCri = appWfFetchCri.and(ZCCriteria.get(new Column("App_Workflow_Events", "EVENT_TYPE"), event, 0));
        // Button scripts are matched by button id alone. The sub-event filters apply only to
        // non-button types.
        if(buttonid != null && event == 7)
        {
            appWfFetchCri = appWfFetchCri.and(ZCCriteria.get(new Column("Form_Button_Workflow", "BUTTON_ID"), buttonid, 0));
        }
        else if(subEvent == 2 || subEvent == 3 || subEvent == 4)
        {
            appWfFetchCri = appWfFetchCri.and(ZCCriteria.get(new Column("Form_Workflows", "EVENT_TYPE"), subEvent, 0));
        }
        else if(subEvent == 5 || subEvent == 6 || subEvent == 7 || subEvent == 8)
        {
            if(formcompid != null && subformcompid != null)
            {
                appWfFetchCri = appWfFetchCri.and(ZCCriteria.get(new Column("SubFormField_Workflows", "FORM_COMPONENT_ID"), formcompid, 0));
                appWfFetchCri = appWfFetchCri.and(ZCCriteria.get(new Column("SubFormField_Workflows", "SUB_FORM_COMPONENT_ID"), subformcompid, 0));
                appWfFetchCri = appWfFetchCri.and(ZCCriteria.get(new Column("SubFormField_Workflows", "EVENT_TYPE"), subEvent, 0));
            }
            else if(formcompid != null)
            {
                appWfFetchCri = appWfFetchCri.and(ZCCriteria.get(new Column("FormField_Workflows", "FORM_COMPONENT_ID"), formcompid, 0));
                appWfFetchCri = appWfFetchCri.and(ZCCriteria.get(new Column("FormField_Workflows", "EVENT_TYPE"), subEvent, 0));
            }
        }
        appWfFetchQry.setCriteria(appWfFetchCri);
        DataObject appWfDObj = ZohoCreatorUtil.getPersistence().get(appWfFetchQry);
        // Only one App_Workflows row is taken from the result, even if several workflows match.
        Row appWfRow = appWfDObj.getRow("App_Workflows");

        Row appGroupRow = null;
        if(appWfRow != null)
        {
            if(buttonid != null && event == 7)
            {
                Row formButtonRow = appWfDObj.getRow("Form_Button_Workflow", appWfRow);
                Row buttonRow = appWfDObj.getRow("Form_Button", formButtonRow);
                ruleName = (String)buttonRow.get("DISPLAY_NAME") + " Action";
            }
            Iterator<Row> appGroupRows = appWfDObj.getRows("App_Workflow_Groups", appWfRow);
            // Starts at 1 so the new group is numbered one past the existing ones. For example,
            // two existing groups give "Group 3", "Group_3" and sequence 3.
            int groupCount = 1;
            while(appGroupRows.hasNext())
            {
                groupCount ++;
                appGroupRows.next();
            }
            appGroupRow = new Row("App_Workflow_Groups");
            appGroupRow.set("NAME", "Group " + groupCount);
            appGroupRow.set("LINK_NAME", "Group_" + groupCount);
            appGroupRow.set("WORKFLOW_ID", appWfRow.get("WORKFLOW_ID"));
            appGroupRow.set("CRITERIA_ID", null);
            appGroupRow.set("HAS_LIVE_VARIABLE", false);
            appGroupRow.set("SEQUENCE_NUMBER", groupCount);
            appWfDObj.addRow(appGroupRow);
        }
        else {
            if(buttonid != null && event == 7)
            {
                DataObject buttonObj = ZohoCreatorUtil.getPersistence().get("Form_Button", ZCCriteria.get(new Column("Form_Button", "BUTTON_ID"), buttonid, 0));
                Row buttonRow = buttonObj.getRow("Form_Button");
                ruleName = (buttonRow != null) ? (String)buttonRow.get("DISPLAY_NAME") + " Action" : ruleName;
            }

            // The link name must be unique among the application's workflow names. The chosen name
            // is added to the list so that the sequence number becomes the list size. For example,
            // four existing names give sequence 5.
            List<String> workflowNameList = zcApp.getWorkflowNames();
            Row appWorkflowRow = new Row("App_Workflows");
            appWorkflowRow.set("NAME", ruleName);
            String linkname = PopulationUtil.modifyForLinkName(PopulationUtil.trimFormString(ruleName), "T");
            linkname = PopulationUtil.generateLinkeName(workflowNameList, linkname, 1);
            workflowNameList.add(linkname);
            appWorkflowRow.set("LINK_NAME", linkname);
            appWorkflowRow.set("DESCRIPTION", "Deluge Script");
            appWorkflowRow.set("SEQUENCE_NUMBER", workflowNameList.size());
            appWorkflowRow.set("STATUS", 1);
            appWorkflowRow.set("APPLICATION_ID", zcApp.getApplicationId());
            // Button workflows get TYPE 6 and all others TYPE 1. These are the two types the fetch
            // above accepts, so a later call finds this workflow again.
            int workflowType = (event == 7) ? 6 : 1;
            appWorkflowRow.set("TYPE", workflowType);
            PopulationUtil.updateUserAndTimeInfo(appWorkflowRow, false);
            appWfDObj.addRow(appWorkflowRow);

            Row workflowEventRow = new Row("App_Workflow_Events");
            // Child rows take WORKFLOW_ID from the new workflow row, so all of them are linked
            // when the DataObject is saved in one update.
            workflowEventRow.set("WORKFLOW_ID", appWorkflowRow.get("WORKFLOW_ID"));
            workflowEventRow.set("EVENT_TYPE", event);
            workflowEventRow.set("FORM_ID", formid);
            appWfDObj.addRow(workflowEventRow);

            if(buttonid != null && event == 7)
            {
                Row formButtonWorkflow = new Row("Form_Button_Workflow");
                formButtonWorkflow.set("BUTTON_ID", buttonid);
                formButtonWorkflow.set("WORKFLOW_ID", appWorkflowRow.get("WORKFLOW_ID"));
                // 51 is the same value as the button script type handled in the switch.
                formButtonWorkflow.set("EVENT", 51);
                appWfDObj.addRow(formButtonWorkflow);
            }
            else
            {
                // The sub-event table chosen here must agree with the tables the fetch criteria
                // check. Otherwise the next call for the same script creates a second workflow
                // instead of adding a group.
                Row subEventRow = new Row();
                if(formcompid == null && subformcompid == null) {
                    subEventRow = new Row("Form_Workflows");
                    subEventRow.set("FORM_ID", formid);
                } else if (formcompid != null && subformcompid != null)
                {
                    subEventRow = new Row("SubFormField_Workflows");
                    subEventRow.set("FORM_COMPONENT_ID", formcompid);
                    subEventRow.set("SUB_FORM_COMPONENT_ID", subformcompid);
                } else {
                    subEventRow = new Row("FormField_Workflows");
                    subEventRow.set("FORM_COMPONENT_ID", formcompid);
                }
                subEventRow.set("WORKFLOW_ID", appWorkflowRow.get("WORKFLOW_ID"));
                subEventRow.set("EVENT_TYPE", subEvent);
                appWfDObj.addRow(subEventRow);
            }

            appGroupRow = new Row("App_Workflow_Groups");
            appGroupRow.set("NAME", "Group 1");
            appGroupRow.set("LINK_NAME", "Group_1");
            appGroupRow.set("WORKFLOW_ID", appWorkflowRow.get("WORKFLOW_ID"));
            appGroupRow.set("CRITERIA_ID", null);
            appGroupRow.set("HAS_LIVE_VARIABLE", false);
            appGroupRow.set("SEQUENCE_NUMBER", 1);
            appWfDObj.addRow(appGroupRow);
        }

        // Both branches above assign appGroupRow, so this block always runs.
        if(appGroupRow != null)
        {
            List<String> wfNameList = new ArrayList<>();
            int actionCnt = 1;
            // Action link names already in the group are collected so the new name does not repeat
            // them. The sequence number is one past their count.
            Iterator<Row> appActionRowItr = appWfDObj.getRows("App_Workflow_Actions", appGroupRow);
            while(appActionRowItr.hasNext())
            {
                Row actionRow = appActionRowItr.next();
                wfNameList.add((String)actionRow.get("LINK_NAME"));
                actionCnt++;
            }

            String name = ZohoCreatorUtil.getActionName(workflowScriptType);
            JSONObject taskConfig = new JSONObject();
            if(formcompid != null)
            {
                // Component ids are stored as strings. For example, formcompid 123 and
                // subformcompid 456 give {"FIELDS":["123"],"SUBFORMCOMPONENT":["456"]}.
                taskConfig.put("FIELDS", new JSONArray().put(""+formcompid));
                // Requires the form to contain this field, because the field label is appended to
                // the action name.
                ZCForm form = zcApp.getForm(formid);
                ZCFormField formField = form.getFormField(formcompid);
                name = name + " in " + formField.getLabelName();
                if(subformcompid != null)
                {
                    taskConfig.put("SUBFORMCOMPONENT", new JSONArray().put(""+subformcompid));
                }
            }
            String taskDes = "Custom Process - " + name;
            // The action link name uses suffix "W", while the workflow link name uses "T".
            String actionLinkName = PopulationUtil.modifyForLinkName(PopulationUtil.trimFormString(name), "W");
            actionLinkName = PopulationUtil.generateLinkeName(wfNameList, actionLinkName, 1);
            wfNameList.add(actionLinkName);

            Row actionRow = new Row("App_Workflow_Actions");
            actionRow.set("NAME", name);
            actionRow.set("LINK_NAME", actionLinkName);
            actionRow.set("DESCRIPTION", taskDes);
            actionRow.set("TYPE", 17);
            actionRow.set("SEQUENCE_NUMBER", actionCnt);
            actionRow.set("CONFIG", taskConfig.toString());
            // CUSTOM_PROCESS_TYPE and CUSTOM_PROCESS_ID tie the action back to the script that
            // triggered it.
            actionRow.set("CUSTOM_PROCESS_TYPE", workflowScriptType);
            actionRow.set("CUSTOM_PROCESS_ID", workflowid);
            actionRow.set("GROUP_ID", appGroupRow.get("GROUP_ID"));
            appWfDObj.addRow(actionRow);

            // Each component id gets its own action-field row. The subform component is added
            // before the form component.
            if(subformcompid != null)
            {
                Row fieldActionRow = new Row("App_Workflow_Action_Fields");
                fieldActionRow.set("ACTION_ID", actionRow.get("ACTION_ID"));
                fieldActionRow.set("FORM_COMPONENT_ID", subformcompid);
                appWfDObj.addRow(fieldActionRow);
            }

            if(formcompid != null)
            {
                Row fieldActionRow = new Row("App_Workflow_Action_Fields");
                fieldActionRow.set("ACTION_ID", actionRow.get("ACTION_ID"));
                fieldActionRow.set("FORM_COMPONENT_ID", formcompid);
                appWfDObj.addRow(fieldActionRow);
            }
        }
        // All rows added in this call are written by this single update. Until it runs, nothing
        // built above is stored.
        ZohoCreatorUtil.getPersistence().update(appWfDObj);
        logger.log(Level.SEVERE, "WORKFLOW V2 POPULATION COMPLETED FOR THE WORKFLOW. EVENT_TYPE :: {0}, SUB_EVENT_TYPE :: {1}, CUSTOM_PROCESS_TYPE :: {2}", new Object[]{event, subEvent, workflowScriptType});
    }
}

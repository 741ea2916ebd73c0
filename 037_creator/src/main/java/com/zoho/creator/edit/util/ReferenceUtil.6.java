package com.zoho.creator.edit.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import org.json.JSONObject;

// Builds a nested map of workflow action references, grouped by application, form,
// workflow and group, for the custom process types handled here.
public class ReferenceUtil {

    /**
     * Returns a nested map: appID -> "form" -> form id -> "workflow" -> workflow id -> group id ->
     * action id -> action details. Name strings are stored next to the id keys at the workflow and
     * group levels. Only actions of TYPE 1 workflows whose custom process type is listed in the
     * switch are added; every other row is read and dropped. An empty map comes back when nothing
     * matches. Any query, cast or JSON failure propagates, so the caller gets no partial map.
     */
    private static HashMap getFunctionReferencesForC5(List fileIDList, List appIDs) throws Exception {
        HashMap referredPlaces = new HashMap<>();
        SelectQuery wfQuery = new SelectQueryImpl(new Table("App_Workflow_Actions"));
        wfQuery.addSelectColumn(new Column(null, "*"));
        wfQuery.addJoin(new Join(new Table("App_Workflow_Actions"), new Table("App_Workflow_Groups"), new String[]{"GROUP_ID"}, new String[]{"GROUP_ID"}, 2));
        wfQuery.addJoin(new Join(new Table("App_Workflow_Groups"), new Table("App_Workflows"), new String[]{"WORKFLOW_ID"}, new String[]{"WORKFLOW_ID"}, 2));
        wfQuery.addJoin(new Join(new Table("App_Workflows"), new Table("WebApplication"), new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 2));
        // fileIDList must not be null, since toArray is called on it. Its ids are matched against
        // CUSTOM_PROCESS_ID of each action.
        Criteria wfCrit = new Criteria(new Column("App_Workflow_Actions", "CUSTOM_PROCESS_ID"), fileIDList.toArray(), 8);
        wfCrit = wfCrit.and(new Criteria(new Column("App_Workflow_Actions", "CUSTOM_PROCESS_TYPE"), 100, 1));
        // A null or empty appIDs list adds no application filter, so actions from every
        // application are read.
        if(appIDs != null && !appIDs.isEmpty()) {
            wfCrit = wfCrit.and(new Criteria(new Column("App_Workflows", "APPLICATION_ID"), appIDs.toArray(), 8));
        }
        wfQuery.setCriteria(wfCrit);
        DataObject wfObj = PopulationUtil.getPersistence().get(wfQuery);
        Iterator<Row> rows = wfObj.getRows("App_Workflow_Actions");
        while (rows.hasNext()) {
            Row wfActionRow = rows.next();
            // These casts unbox directly, so a null CUSTOM_PROCESS_TYPE throws
            // NullPointerException and aborts the whole result. The same holds for the workflow
            // TYPE read below.
            int custProcessType = (Integer) wfActionRow.get("CUSTOM_PROCESS_TYPE");
            Long wfActionID = (Long) wfActionRow.get("ACTION_ID");
            String actionDispName = (String) wfActionRow.get("NAME");
            String actionLinkName = (String) wfActionRow.get("LINK_NAME");
            Row appRow = wfObj.getRow("WebApplication");
            Long appID = (Long) appRow.get("APPLICATION_ID");
            Row wfGroupRow = wfObj.getRow("App_Workflow_Groups");
            Long wfGroupID = (Long) wfGroupRow.get("GROUP_ID");
            String groupDispName = (String) wfGroupRow.get("NAME");
            String groupLinkName = (String) wfGroupRow.get("LINK_NAME");
            Row wfRow = wfObj.getRow("App_Workflows");
            IAMEncoder.encodeHTML((String) wfRow.get("NAME"));
            int wfType = (Integer) wfRow.get("TYPE");
            Long wfID = (Long) wfRow.get("WORKFLOW_ID");
            String appWfsDispName = (String) wfGroupRow.get("NAME");
            String appWfsLinkName = (String) wfGroupRow.get("LINK_NAME");
            
            // Only workflows of TYPE 1 are recorded; rows from other workflow types are skipped
            // without error.
            if (wfType == 1) {
                // The listed types fall into three groups. The first stores only the action names.
                // The second also resolves one form field from the action's CONFIG. The third also
                // resolves a subform field. Types not listed add nothing to the map.
                switch (custProcessType) {
                    case 1:
                    case 2:
                    case 3:
                    case 5:
                    case 6:
                    case 7:
                    case 12:
                    case 13:
                    case 14:
                    case 15:
                    case 16:
                    {
                        // Reassigning wfQuery does not disturb the outer loop, since rows iterates
                        // over wfObj, which was fetched earlier. Each matching action adds its own
                        // round trips: one here, plus one per field lookup in the later groups. So
                        // 10 actions of types 21/32/42 cost 1 + 10 × 3 = 31 queries in total.
                        wfQuery = new SelectQueryImpl(new Table("App_Workflow_Events"));
                        wfQuery.addSelectColumn(new Column(null, "*"));
                        wfQuery.addJoin(new Join(new Table("App_Workflow_Events"), new Table("Page_Component"), new String[]{"FORM_ID"}, new String[]{"PAGE_COMPONENT_ID"}, 2));
                        Criteria pcCrit = new Criteria(new Column("App_Workflow_Events", "WORKFLOW_ID"), wfID, 0);
                        wfQuery.setCriteria(pcCrit);
                        DataObject pcObj = PopulationUtil.getPersistence().get(wfQuery);
                        // The form comes from the Page_Component row joined through
                        // App_Workflow_Events for this workflow id. That form id becomes the key
                        // under "form".
                        Row pcRow = pcObj.getRow("Page_Component");
                        Long formid = (Long)pcRow.get("PAGE_COMPONENT_ID");
                        // Each level is created only when it is absent. An app, form, workflow or
                        // group that already exists keeps the names written when it was first
                        // created. An action id already present is never overwritten, so the first
                        // row seen for an action wins. The branches below differ only in how many
                        // missing levels have to be created before the action entry is attached.
                        if (referredPlaces.containsKey(appID)) {
                            HashMap tempAppMap = (HashMap) referredPlaces.get(appID);
                            if (tempAppMap.containsKey("form")) {
                                HashMap tempFormMap = (HashMap) tempAppMap.get("form");
                                if (tempFormMap.containsKey(formid)) {
                                    HashMap tempFormWorkflowMap = (HashMap) tempFormMap.get(formid);
                                    if (tempFormWorkflowMap.containsKey("workflow")) {
                                        HashMap tempFormWFTypeMap = (HashMap) tempFormWorkflowMap.get("workflow");
                                        if (tempFormWFTypeMap.containsKey(wfID)) {
                                            HashMap appWorkflowDetails = (HashMap)tempFormWFTypeMap.get(wfID);
                                            // A group map holds Long action ids alongside the
                                            // String keys "appWFGroupLinkName" and
                                            // "appWFGroupDispName". A workflow map likewise holds
                                            // Long group ids alongside "appWFDispName" and
                                            // "appWFLinkName". Code walking these maps must tell
                                            // entries apart by key type.
                                            if (appWorkflowDetails.containsKey(wfGroupID)) {
                                                HashMap appWorkflowGroupDetails = (HashMap) appWorkflowDetails.get(wfGroupID);
                                                if (!appWorkflowGroupDetails.containsKey(wfActionID)) {
                                                    HashMap appWorkflowActionDetails = new HashMap();
                                                    appWorkflowActionDetails.put("appWFActionLinkName", actionLinkName);
                                                    appWorkflowActionDetails.put("appWFActionDispName", actionDispName);
                                                    appWorkflowGroupDetails.put(wfActionID, appWorkflowActionDetails);
                                                }
                                            } else {
                                                HashMap appWorkflowGroupDetails = new HashMap();
                                                HashMap appWorkflowActionDetails = new HashMap();
                                                appWorkflowActionDetails.put("appWFActionLinkName", actionLinkName);
                                                appWorkflowActionDetails.put("appWFActionDispName", actionDispName);
                                                appWorkflowGroupDetails.put(wfActionID, appWorkflowActionDetails);
                                                appWorkflowGroupDetails.put("appWFGroupLinkName", groupLinkName);
                                                appWorkflowGroupDetails.put("appWFGroupDispName", groupDispName);
                                                appWorkflowDetails.put(wfGroupID, appWorkflowGroupDetails);
                                            }
                                        } else {
                                            HashMap appWorkflowDetails = new HashMap();
                                            HashMap appWorkflowGroupDetails = new HashMap();
                                            HashMap appWorkflowActionDetails = new HashMap();
                                            appWorkflowActionDetails.put("appWFActionLinkName", actionLinkName);
                                            appWorkflowActionDetails.put("appWFActionDispName", actionDispName);
                                            appWorkflowGroupDetails.put(wfActionID, appWorkflowActionDetails);
                                            appWorkflowGroupDetails.put("appWFGroupLinkName", groupLinkName);
                                            appWorkflowGroupDetails.put("appWFGroupDispName", groupDispName);
                                            appWorkflowDetails.put(wfGroupID, appWorkflowGroupDetails);
                                            appWorkflowDetails.put("appWFDispName", appWfsDispName);
                                            appWorkflowDetails.put("appWFLinkName", appWfsLinkName);
                                            tempFormWFTypeMap.put(wfID, appWorkflowDetails);
                                        }
                                    } else {
                                        HashMap tempFormWFTypeMap = new HashMap();
                                        HashMap appWorkflowDetails = new HashMap();
                                        HashMap appWorkflowGroupDetails = new HashMap();
                                        HashMap appWorkflowActionDetails = new HashMap();
                                        appWorkflowActionDetails.put("customProcessType", custProcessType);
                                        appWorkflowActionDetails.put("appWFActionLinkName", actionLinkName);
                                        appWorkflowActionDetails.put("appWFActionDispName", actionDispName);
                                        appWorkflowGroupDetails.put(wfActionID, appWorkflowActionDetails);
                                        appWorkflowGroupDetails.put("appWFGroupLinkName", groupLinkName);
                                        appWorkflowGroupDetails.put("appWFGroupDispName", groupDispName);
                                        appWorkflowDetails.put(wfGroupID, appWorkflowGroupDetails);
                                        appWorkflowDetails.put("appWFDispName", appWfsDispName);
                                        appWorkflowDetails.put("appWFLinkName", appWfsLinkName);
                                        tempFormWFTypeMap.put(wfID, appWorkflowDetails);
                                        tempFormWorkflowMap.put("workflow", tempFormWFTypeMap);
                                    }
                                } else {
                                    HashMap tempFormWorkflowMap = new HashMap();
                                    HashMap tempFormWFTypeMap = new HashMap();
                                    HashMap appWorkflowDetails = new HashMap();
                                    HashMap appWorkflowGroupDetails = new HashMap();
                                    HashMap appWorkflowActionDetails = new HashMap();
                                    appWorkflowActionDetails.put("customProcessType", custProcessType);
                                    appWorkflowActionDetails.put("appWFActionLinkName", actionLinkName);
                                    appWorkflowActionDetails.put("appWFActionDispName", actionDispName);
                                    appWorkflowGroupDetails.put(wfActionID, appWorkflowActionDetails);
                                    appWorkflowGroupDetails.put("appWFGroupLinkName", groupLinkName);
                                    appWorkflowGroupDetails.put("appWFGroupDispName", groupDispName);
                                    appWorkflowDetails.put(wfGroupID, appWorkflowGroupDetails);
                                    appWorkflowDetails.put("appWFDispName", appWfsDispName);
                                    appWorkflowDetails.put("appWFLinkName", appWfsLinkName);
                                    tempFormWFTypeMap.put(wfID, appWorkflowDetails);
                                    tempFormWorkflowMap.put("workflow", tempFormWFTypeMap);
                                    tempFormMap.put(formid, tempFormWorkflowMap);
                                }
                            } else {
                                HashMap tempFormMap = new HashMap();
                                HashMap tempFormWorkflowMap = new HashMap();
                                HashMap tempFormWFTypeMap = new HashMap();
                                HashMap appWorkflowDetails = new HashMap();
                                HashMap appWorkflowGroupDetails = new HashMap();
                                HashMap appWorkflowActionDetails = new HashMap();
                                appWorkflowActionDetails.put("customProcessType", custProcessType);
                                appWorkflowActionDetails.put("appWFActionLinkName", actionLinkName);
                                appWorkflowActionDetails.put("appWFActionDispName", actionDispName);
                                appWorkflowGroupDetails.put(wfActionID, appWorkflowActionDetails);
                                appWorkflowGroupDetails.put("appWFGroupLinkName", groupLinkName);
                                appWorkflowGroupDetails.put("appWFGroupDispName", groupDispName);
                                appWorkflowDetails.put(wfGroupID, appWorkflowGroupDetails);
                                appWorkflowDetails.put("appWFDispName", appWfsDispName);
                                appWorkflowDetails.put("appWFLinkName", appWfsLinkName);
                                tempFormWFTypeMap.put(wfID, appWorkflowDetails);
                                tempFormWorkflowMap.put("workflow", tempFormWFTypeMap);
                                tempFormMap.put(formid, tempFormWorkflowMap);
                                tempAppMap.put("form", tempFormMap);
                            }
                        } else {
                            HashMap tempAppMap = new HashMap();
                            HashMap tempFormMap = new HashMap();
                            HashMap tempFormWorkflowMap = new HashMap();
                            HashMap tempFormWFTypeMap = new HashMap();
                            HashMap appWorkflowDetails = new HashMap();
                            HashMap appWorkflowGroupDetails = new HashMap();
                            HashMap appWorkflowActionDetails = new HashMap();
                            appWorkflowActionDetails.put("customProcessType", custProcessType);
                            appWorkflowActionDetails.put("appWFActionLinkName", actionLinkName);
                            appWorkflowActionDetails.put("appWFActionDispName", actionDispName);
                            appWorkflowGroupDetails.put(wfActionID, appWorkflowActionDetails);
                            appWorkflowGroupDetails.put("appWFGroupLinkName", groupLinkName);
                            appWorkflowGroupDetails.put("appWFGroupDispName", groupDispName);
                            appWorkflowDetails.put(wfGroupID, appWorkflowGroupDetails);
                            appWorkflowDetails.put("appWFDispName", appWfsDispName);
                            appWorkflowDetails.put("appWFLinkName", appWfsLinkName);
                            tempFormWFTypeMap.put(wfID, appWorkflowDetails);
                            tempFormWorkflowMap.put("workflow", tempFormWFTypeMap);
                            tempFormMap.put(formid, tempFormWorkflowMap);
                            tempAppMap.put("form", tempFormMap);
                            // The app map is put into referredPlaces only after every nested level
                            // has been filled, so the whole chain down to the action appears in
                            // one step.
                            referredPlaces.put(appID, tempAppMap);
                        }
                    }
                    break;
                    case 11:
                    case 23:
                    case 24:
                    case 31:
                    case 33:
                    case 34:
                    case 41:
                    case 43:
                    case 44:
                    {
                        wfQuery = new SelectQueryImpl(new Table("App_Workflow_Events"));
                        wfQuery.addSelectColumn(new Column(null, "*"));
                        wfQuery.addJoin(new Join(new Table("App_Workflow_Events"), new Table("Page_Component"), new String[]{"FORM_ID"}, new String[]{"PAGE_COMPONENT_ID"}, 2));
                        Criteria workflowCrit = new Criteria(new Column("App_Workflow_Events", "WORKFLOW_ID"), wfID, 0);
                        wfQuery.setCriteria(workflowCrit);
                        DataObject pageComponentObj = PopulationUtil.getPersistence().get(wfQuery);
                        Row pageComponentRow = pageComponentObj.getRow("Page_Component");
                        Long formId = (Long)pageComponentRow.get("PAGE_COMPONENT_ID");

                        // The action config names the referenced field under "FIELDS"
                        String actionConfig_fields = (String)wfActionRow.get("CONFIG");
                        JSONObject actionJson_fields = new JSONObject(actionConfig_fields);
                        // Only the first entry of "FIELDS" is used, and it must be a JSON string
                        // holding a decimal long. A missing key or an empty array throws
                        // JSONException. A numeric JSON value fails the String cast. Non-digit
                        // text throws NumberFormatException.
                        Long formComponentID = Long.parseLong((String)actionJson_fields.getJSONArray("FIELDS").get(0));
                        SelectQuery formComponentQuery = new SelectQueryImpl(new Table("Form_Component"));
                        formComponentQuery.addSelectColumn(new Column(null, "*"));
                        // The referenced component's LABEL_NAME is stored as "fieldLinkName", and
                        // the parsed id as "fieldID".
                        Criteria formComponentCrit = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), formComponentID, 0);
                        formComponentQuery.setCriteria(formComponentCrit);
                        DataObject formComponentObj = PopulationUtil.getPersistence().get(formComponentQuery);
                        Row formComponentRow = formComponentObj.getRow("Form_Component");

                        // This follows the same nesting and first-wins rule as the first group,
                        // with the field keys added to every new action entry.
                        if (referredPlaces.containsKey(appID)) {
                            HashMap tempAppMap = (HashMap) referredPlaces.get(appID);
                            if (tempAppMap.containsKey("form")) {
                                HashMap tempFormMap = (HashMap) tempAppMap.get("form");
                                if (tempFormMap.containsKey(formId)) {
                                    HashMap tempFormWorkflowMap = (HashMap) tempFormMap.get(formId);
                                    if (tempFormWorkflowMap.containsKey("workflow")) {
                                        HashMap tempFormWFTypeMap = (HashMap) tempFormWorkflowMap.get("workflow");
                                        if (tempFormWFTypeMap.containsKey(wfID)) {
                                            HashMap appWorkflowDetails = (HashMap) tempFormWFTypeMap.get(wfID);
                                            if (appWorkflowDetails.containsKey(wfGroupID)) {
                                                HashMap appWorkflowGroupDetails = (HashMap) appWorkflowDetails.get(wfGroupID);
                                                if (!appWorkflowGroupDetails.containsKey(wfActionID)) {
                                                    HashMap appWorkflowActionDetails = new HashMap();
                                                    appWorkflowActionDetails.put("customProcessType", custProcessType);
                                                    appWorkflowActionDetails.put("fieldLinkName", formComponentRow.get("LABEL_NAME"));
                                                    appWorkflowActionDetails.put("fieldID", formComponentID);
                                                    appWorkflowActionDetails.put("appWFActionLinkName", actionLinkName);
                                                    appWorkflowActionDetails.put("appWFActionDispName", actionDispName);
                                                    appWorkflowGroupDetails.put(wfActionID, appWorkflowActionDetails);
                                                }
                                            } else {
                                                HashMap appWorkflowGroupDetails = new HashMap();
                                                HashMap appWorkflowActionDetails = new HashMap();
                                                appWorkflowActionDetails.put("customProcessType", custProcessType);
                                                appWorkflowActionDetails.put("fieldLinkName", formComponentRow.get("LABEL_NAME"));
                                                appWorkflowActionDetails.put("fieldID", formComponentID);
                                                appWorkflowActionDetails.put("appWFActionLinkName", actionLinkName);
                                                appWorkflowActionDetails.put("appWFActionDispName", actionDispName);
                                                appWorkflowGroupDetails.put(wfActionID, appWorkflowActionDetails);
                                                appWorkflowGroupDetails.put("appWFGroupLinkName", groupLinkName);
                                                appWorkflowGroupDetails.put("appWFGroupDispName", groupDispName);
                                                appWorkflowDetails.put(wfGroupID, appWorkflowGroupDetails);
                                            }
                                        } else {
                                            HashMap appWorkflowDetails = new HashMap();
                                            HashMap appWorkflowGroupDetails = new HashMap();
                                            HashMap appWorkflowActionDetails = new HashMap();
                                            appWorkflowActionDetails.put("customProcessType", custProcessType);
                                            appWorkflowActionDetails.put("fieldLinkName", formComponentRow.get("LABEL_NAME"));
                                            appWorkflowActionDetails.put("fieldID", formComponentID);
                                            appWorkflowActionDetails.put("appWFActionLinkName", actionLinkName);
                                            appWorkflowActionDetails.put("appWFActionDispName", actionDispName);
                                            appWorkflowGroupDetails.put(wfActionID, appWorkflowActionDetails);
                                            appWorkflowGroupDetails.put("appWFGroupLinkName", groupLinkName);
                                            appWorkflowGroupDetails.put("appWFGroupDispName", groupDispName);
                                            appWorkflowDetails.put(wfGroupID, appWorkflowGroupDetails);
                                            appWorkflowDetails.put("appWFDispName", appWfsDispName);
                                            appWorkflowDetails.put("appWFLinkName", appWfsLinkName);
                                            tempFormWFTypeMap.put(wfID, appWorkflowDetails);
                                        }
                                    } else {
                                        HashMap tempFormWFTypeMap = new HashMap();
                                        HashMap appWorkflowDetails = new HashMap();
                                        HashMap appWorkflowGroupDetails = new HashMap();
                                        HashMap appWorkflowActionDetails = new HashMap();
                                        appWorkflowActionDetails.put("customProcessType", custProcessType);
                                        appWorkflowActionDetails.put("fieldLinkName", formComponentRow.get("LABEL_NAME"));
                                        appWorkflowActionDetails.put("fieldID", formComponentID);
                                        appWorkflowActionDetails.put("appWFActionLinkName", actionLinkName);
                                        appWorkflowActionDetails.put("appWFActionDispName", actionDispName);
                                        appWorkflowGroupDetails.put(wfActionID, appWorkflowActionDetails);
                                        appWorkflowGroupDetails.put("appWFGroupLinkName", groupLinkName);
                                        appWorkflowGroupDetails.put("appWFGroupDispName", groupDispName);
                                        appWorkflowDetails.put(wfGroupID, appWorkflowGroupDetails);
                                        appWorkflowDetails.put("appWFDispName", appWfsDispName);
                                        appWorkflowDetails.put("appWFLinkName", appWfsLinkName);
                                        tempFormWFTypeMap.put(wfID, appWorkflowDetails);
                                        tempFormWorkflowMap.put("workflow", tempFormWFTypeMap);
                                    }
                                } else {
                                    HashMap tempFormWorkflowMap = new HashMap();
                                    HashMap tempFormWFTypeMap = new HashMap();
                                    HashMap appWorkflowDetails = new HashMap();
                                    HashMap appWorkflowGroupDetails = new HashMap();
                                    HashMap appWorkflowActionDetails = new HashMap();
                                    appWorkflowActionDetails.put("customProcessType", custProcessType);
                                    appWorkflowActionDetails.put("fieldLinkName", formComponentRow.get("LABEL_NAME"));
                                    appWorkflowActionDetails.put("fieldID", formComponentID);
                                    appWorkflowActionDetails.put("appWFActionLinkName", actionLinkName);
                                    appWorkflowActionDetails.put("appWFActionDispName", actionDispName);
                                    appWorkflowGroupDetails.put(wfActionID, appWorkflowActionDetails);
                                    appWorkflowGroupDetails.put("appWFGroupLinkName", groupLinkName);
                                    appWorkflowGroupDetails.put("appWFGroupDispName", groupDispName);
                                    appWorkflowDetails.put(wfGroupID, appWorkflowGroupDetails);
                                    appWorkflowDetails.put("appWFDispName", appWfsDispName);
                                    appWorkflowDetails.put("appWFLinkName", appWfsLinkName);
                                    tempFormWFTypeMap.put(wfID, appWorkflowDetails);
                                    tempFormWorkflowMap.put("workflow", tempFormWFTypeMap);
                                    tempFormMap.put(formId, tempFormWorkflowMap);
                                }
                            } else {
                                HashMap tempFormMap = new HashMap();
                                HashMap tempFormWorkflowMap = new HashMap();
                                HashMap tempFormWFTypeMap = new HashMap();
                                HashMap appWorkflowDetails = new HashMap();
                                HashMap appWorkflowGroupDetails = new HashMap();
                                HashMap appWorkflowActionDetails = new HashMap();
                                appWorkflowActionDetails.put("customProcessType", custProcessType);
                                appWorkflowActionDetails.put("fieldLinkName", formComponentRow.get("LABEL_NAME"));
                                appWorkflowActionDetails.put("fieldID", formComponentID);
                                appWorkflowActionDetails.put("appWFActionLinkName", actionLinkName);
                                appWorkflowActionDetails.put("appWFActionDispName", actionDispName);
                                appWorkflowGroupDetails.put(wfActionID, appWorkflowActionDetails);
                                appWorkflowGroupDetails.put("appWFGroupLinkName", groupLinkName);
                                appWorkflowGroupDetails.put("appWFGroupDispName", groupDispName);
                                appWorkflowDetails.put(wfGroupID, appWorkflowGroupDetails);
                                appWorkflowDetails.put("appWFDispName", appWfsDispName);
                                appWorkflowDetails.put("appWFLinkName", appWfsLinkName);
                                tempFormWFTypeMap.put(wfID, appWorkflowDetails);
                                tempFormWorkflowMap.put("workflow", tempFormWFTypeMap);
                                tempFormMap.put(formId, tempFormWorkflowMap);
                                tempAppMap.put("form", tempFormMap);
                            }
                        } else {
                            HashMap tempAppMap = new HashMap();
                            HashMap tempFormMap = new HashMap();
                            HashMap tempFormWorkflowMap = new HashMap();
                            HashMap tempFormWFTypeMap = new HashMap();
                            HashMap appWorkflowDetails = new HashMap();
                            HashMap appWorkflowGroupDetails = new HashMap();
                            HashMap appWorkflowActionDetails = new HashMap();
                            appWorkflowActionDetails.put("customProcessType", custProcessType);
                            appWorkflowActionDetails.put("fieldLinkName", formComponentRow.get("LABEL_NAME"));
                            appWorkflowActionDetails.put("fieldID", formComponentID);
                            appWorkflowActionDetails.put("appWFActionLinkName", actionLinkName);
                            appWorkflowActionDetails.put("appWFActionDispName", actionDispName);
                            appWorkflowGroupDetails.put(wfActionID, appWorkflowActionDetails);
                            appWorkflowGroupDetails.put("appWFGroupLinkName", groupLinkName);
                            appWorkflowGroupDetails.put("appWFGroupDispName", groupDispName);
                            appWorkflowDetails.put(wfGroupID, appWorkflowGroupDetails);
                            appWorkflowDetails.put("appWFDispName", appWfsDispName);
                            appWorkflowDetails.put("appWFLinkName", appWfsLinkName);
                            tempFormWFTypeMap.put(wfID, appWorkflowDetails);
                            tempFormWorkflowMap.put("workflow", tempFormWFTypeMap);
                            tempFormMap.put(formId, tempFormWorkflowMap);
                            tempAppMap.put("form", tempFormMap);
                            referredPlaces.put(appID, tempAppMap);
                        }

                    }

                    break;
                    case 21:
                    case 32:
                    case 42:
                             {
                                wfQuery = new SelectQueryImpl(new Table("App_Workflow_Events"));
                                wfQuery.addSelectColumn(new Column(null, "*"));
                                wfQuery.addJoin(new Join(new Table("App_Workflow_Events"), new Table("Page_Component"), new String[]{"FORM_ID"}, new String[]{"PAGE_COMPONENT_ID"}, 2));
                                Criteria appCrit = new Criteria(new Column("App_Workflow_Events", "WORKFLOW_ID"), wfID, 0);
                                wfQuery.setCriteria(appCrit);
                                DataObject pageCompObj = PopulationUtil.getPersistence().get(wfQuery);
                                Row pageCompRow = pageCompObj.getRow("Page_Component");
                                Long formID = (Long)pageCompRow.get("PAGE_COMPONENT_ID");
                                // The action config names the field under "FIELDS" and the subform field under "SUBFORMCOMPONENT"
                                String actionConfig = (String)wfActionRow.get("CONFIG");
                                JSONObject actionJson = new JSONObject(actionConfig);
                                Long formCompID = Long.parseLong((String)actionJson.getJSONArray("FIELDS").get(0));
                                SelectQuery fieldQuery = new SelectQueryImpl(new Table("Form_Component"));
                                fieldQuery.addSelectColumn(new Column(null, "*"));
                                Criteria fieldCrit = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), formCompID, 0);
                                fieldQuery.setCriteria(fieldCrit);
                                DataObject fieldObj = PopulationUtil.getPersistence().get(fieldQuery);
                                Row formCompRow = fieldObj.getRow("Form_Component");
                                // "SUBFORMCOMPONENT" follows the same first-entry and
                                // string-of-digits rules as "FIELDS". The field query object is
                                // reused by replacing its criteria. That works because the first
                                // fetch has already returned its own DataObject.
                                Long subFormCompID = Long.parseLong((String)actionJson.getJSONArray("SUBFORMCOMPONENT").get(0));
                                fieldCrit = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), subFormCompID, 0);
                                fieldQuery.setCriteria(fieldCrit);
                                DataObject subFieldObj = PopulationUtil.getPersistence().get(fieldQuery);
                                // The subform component's LABEL_NAME and id go into
                                // "subformCompfieldLinkName" and "subformCompFieldID", next to the
                                // main field entries.
                                Row refFormCompRow = subFieldObj.getRow("Form_Component");
                                // This follows the same nesting and first-wins rule, with both the
                                // field and the subform field keys added to every new action
                                // entry.
                                if (referredPlaces.containsKey(appID)) {
                                    HashMap tempAppMap = (HashMap) referredPlaces.get(appID);
                                    if (tempAppMap.containsKey("form")) {
                                        HashMap tempFormMap = (HashMap) tempAppMap.get("form");
                                        if (tempFormMap.containsKey(formID)) {
                                            HashMap tempFormWorkflowMap = (HashMap) tempFormMap.get(formID);
                                            if (tempFormWorkflowMap.containsKey("workflow")) {
                                                HashMap tempFormWFTypeMap = (HashMap) tempFormWorkflowMap.get("workflow");
                                                if (tempFormWFTypeMap.containsKey(wfID)) {
                                                    HashMap appWorkflowDetails = (HashMap)tempFormWFTypeMap.get(wfID);
                                                    if (appWorkflowDetails.containsKey(wfGroupID)) {
                                                        HashMap appWorkflowGroupDetails = (HashMap) appWorkflowDetails.get(wfGroupID);
                                                        if (!appWorkflowGroupDetails.containsKey(wfActionID)) {
                                                            HashMap appWorkflowActionDetails = new HashMap();
                                                            appWorkflowActionDetails.put("customProcessType", custProcessType);
                                                            appWorkflowActionDetails.put("fieldLinkName", formCompRow.get("LABEL_NAME"));
                                                            appWorkflowActionDetails.put("fieldID", formCompID);
                                                            appWorkflowActionDetails.put("subformCompfieldLinkName", refFormCompRow.get("LABEL_NAME"));
                                                            appWorkflowActionDetails.put("subformCompFieldID", subFormCompID);
                                                            appWorkflowActionDetails.put("appWFActionLinkName", actionLinkName);
                                                            appWorkflowActionDetails.put("appWFActionDispName", actionDispName);
                                                            appWorkflowGroupDetails.put(wfActionID, appWorkflowActionDetails);
                                                        }
                                                    } else {
                                                        HashMap appWorkflowGroupDetails = new HashMap();
                                                        HashMap appWorkflowActionDetails = new HashMap();
                                                        appWorkflowActionDetails.put("customProcessType", custProcessType);
                                                        appWorkflowActionDetails.put("fieldLinkName", formCompRow.get("LABEL_NAME"));
                                                        appWorkflowActionDetails.put("fieldID", formCompID);
                                                        appWorkflowActionDetails.put("subformCompfieldLinkName", refFormCompRow.get("LABEL_NAME"));
                                                        appWorkflowActionDetails.put("subformCompFieldID", subFormCompID);
                                                        appWorkflowActionDetails.put("appWFActionLinkName", actionLinkName);
                                                        appWorkflowActionDetails.put("appWFActionDispName", actionDispName);
                                                        appWorkflowGroupDetails.put(wfActionID, appWorkflowActionDetails);
                                                        appWorkflowGroupDetails.put("appWFGroupLinkName", groupLinkName);
                                                        appWorkflowGroupDetails.put("appWFGroupDispName", groupDispName);
                                                        appWorkflowDetails.put(wfGroupID, appWorkflowGroupDetails);
                                                    }
                                                } else {
                                                    HashMap appWorkflowDetails = new HashMap();
                                                    HashMap appWorkflowGroupDetails = new HashMap();
                                                    HashMap appWorkflowActionDetails = new HashMap();
                                                    appWorkflowActionDetails.put("customProcessType", custProcessType);
                                                    appWorkflowActionDetails.put("fieldLinkName", formCompRow.get("LABEL_NAME"));
                                                    appWorkflowActionDetails.put("fieldID", formCompID);
                                                    appWorkflowActionDetails.put("subformCompfieldLinkName", refFormCompRow.get("LABEL_NAME"));
                                                    appWorkflowActionDetails.put("subformCompFieldID", subFormCompID);
                                                    appWorkflowActionDetails.put("appWFActionLinkName", actionLinkName);
                                                    appWorkflowActionDetails.put("appWFActionDispName", actionDispName);
                                                    appWorkflowGroupDetails.put(wfActionID, appWorkflowActionDetails);
                                                    appWorkflowGroupDetails.put("appWFGroupLinkName", groupLinkName);
                                                    appWorkflowGroupDetails.put("appWFGroupDispName", groupDispName);
                                                    appWorkflowDetails.put(wfGroupID, appWorkflowGroupDetails);
                                                    appWorkflowDetails.put("appWFDispName", appWfsDispName);
                                                    appWorkflowDetails.put("appWFLinkName", appWfsLinkName);
                                                    tempFormWFTypeMap.put(wfID, appWorkflowDetails);
                                                }
                                            } else {
                                                HashMap tempFormWFTypeMap = new HashMap();
                                                HashMap appWorkflowDetails = new HashMap();
                                                HashMap appWorkflowGroupDetails = new HashMap();
                                                HashMap appWorkflowActionDetails = new HashMap();
                                                appWorkflowActionDetails.put("customProcessType", custProcessType);
                                                appWorkflowActionDetails.put("fieldLinkName", formCompRow.get("LABEL_NAME"));
                                                appWorkflowActionDetails.put("fieldID", formCompID);
                                                appWorkflowActionDetails.put("subformCompfieldLinkName", refFormCompRow.get("LABEL_NAME"));
                                                appWorkflowActionDetails.put("subformCompFieldID", subFormCompID);
                                                appWorkflowActionDetails.put("appWFActionLinkName", actionLinkName);
                                                appWorkflowActionDetails.put("appWFActionDispName", actionDispName);
                                                appWorkflowGroupDetails.put(wfActionID, appWorkflowActionDetails);
                                                appWorkflowGroupDetails.put("appWFGroupLinkName", groupLinkName);
                                                appWorkflowGroupDetails.put("appWFGroupDispName", groupDispName);
                                                appWorkflowDetails.put(wfGroupID, appWorkflowGroupDetails);
                                                appWorkflowDetails.put("appWFDispName", appWfsDispName);
                                                appWorkflowDetails.put("appWFLinkName", appWfsLinkName);
                                                tempFormWFTypeMap.put(wfID, appWorkflowDetails);
                                                tempFormWorkflowMap.put("workflow", tempFormWFTypeMap);
                                            }
                                        } else {
                                            HashMap tempFormWorkflowMap = new HashMap();
                                            HashMap tempFormWFTypeMap = new HashMap();
                                            HashMap appWorkflowDetails = new HashMap();
                                            HashMap appWorkflowGroupDetails = new HashMap();
                                            HashMap appWorkflowActionDetails = new HashMap();
                                            appWorkflowActionDetails.put("customProcessType", custProcessType);
                                            appWorkflowActionDetails.put("fieldLinkName", formCompRow.get("LABEL_NAME"));
                                            appWorkflowActionDetails.put("fieldID", formCompID);
                                            appWorkflowActionDetails.put("subformCompfieldLinkName", refFormCompRow.get("LABEL_NAME"));
                                            appWorkflowActionDetails.put("subformCompFieldID", subFormCompID);
                                            appWorkflowActionDetails.put("appWFActionLinkName", actionLinkName);
                                            appWorkflowActionDetails.put("appWFActionDispName", actionDispName);
                                            appWorkflowGroupDetails.put(wfActionID, appWorkflowActionDetails);
                                            appWorkflowGroupDetails.put("appWFGroupLinkName", groupLinkName);
                                            appWorkflowGroupDetails.put("appWFGroupDispName", groupDispName);
                                            appWorkflowDetails.put(wfGroupID, appWorkflowGroupDetails);
                                            appWorkflowDetails.put("appWFDispName", appWfsDispName);
                                            appWorkflowDetails.put("appWFLinkName", appWfsLinkName);
                                            tempFormWFTypeMap.put(wfID, appWorkflowDetails);
                                            tempFormWorkflowMap.put("workflow", tempFormWFTypeMap);
                                            tempFormMap.put(formID, tempFormWorkflowMap);
                                        }
                                    } else {
                                        HashMap tempFormMap = new HashMap();
                                        HashMap tempFormWorkflowMap = new HashMap();
                                        HashMap tempFormWFTypeMap = new HashMap();
                                        HashMap appWorkflowDetails = new HashMap();
                                        HashMap appWorkflowGroupDetails = new HashMap();
                                        HashMap appWorkflowActionDetails = new HashMap();
                                        appWorkflowActionDetails.put("customProcessType", custProcessType);
                                        appWorkflowActionDetails.put("fieldLinkName", formCompRow.get("LABEL_NAME"));
                                        appWorkflowActionDetails.put("fieldID", formCompID);
                                        appWorkflowActionDetails.put("subformCompfieldLinkName", refFormCompRow.get("LABEL_NAME"));
                                        appWorkflowActionDetails.put("subformCompFieldID", subFormCompID);
                                        appWorkflowActionDetails.put("appWFActionLinkName", actionLinkName);
                                        appWorkflowActionDetails.put("appWFActionDispName", actionDispName);
                                        appWorkflowGroupDetails.put(wfActionID, appWorkflowActionDetails);
                                        appWorkflowGroupDetails.put("appWFGroupLinkName", groupLinkName);
                                        appWorkflowGroupDetails.put("appWFGroupDispName", groupDispName);
                                        appWorkflowDetails.put(wfGroupID, appWorkflowGroupDetails);
                                        appWorkflowDetails.put("appWFDispName", appWfsDispName);
                                        appWorkflowDetails.put("appWFLinkName", appWfsLinkName);
                                        tempFormWFTypeMap.put(wfID, appWorkflowDetails);
                                        tempFormWorkflowMap.put("workflow", tempFormWFTypeMap);
                                        tempFormMap.put(formID, tempFormWorkflowMap);
                                        tempAppMap.put("form", tempFormMap);
                                    }
                                } else {
                                    HashMap tempAppMap = new HashMap();
                                    HashMap tempFormMap = new HashMap();
                                    HashMap tempFormWorkflowMap = new HashMap();
                                    HashMap tempFormWFTypeMap = new HashMap();
                                    HashMap appWorkflowDetails = new HashMap();
                                    HashMap appWorkflowGroupDetails = new HashMap();
                                    HashMap appWorkflowActionDetails = new HashMap();
                                    appWorkflowActionDetails.put("customProcessType", custProcessType);
                                    appWorkflowActionDetails.put("fieldLinkName", formCompRow.get("LABEL_NAME"));
                                    appWorkflowActionDetails.put("fieldID", formCompID);
                                    appWorkflowActionDetails.put("subformCompfieldLinkName", refFormCompRow.get("LABEL_NAME"));
                                    appWorkflowActionDetails.put("subformCompFieldID", subFormCompID);
                                    appWorkflowActionDetails.put("appWFActionLinkName", actionLinkName);
                                    appWorkflowActionDetails.put("appWFActionDispName", actionDispName);
                                    appWorkflowGroupDetails.put(wfActionID, appWorkflowActionDetails);
                                    appWorkflowGroupDetails.put("appWFGroupLinkName", groupLinkName);
                                    appWorkflowGroupDetails.put("appWFGroupDispName", groupDispName);
                                    appWorkflowDetails.put(wfGroupID, appWorkflowGroupDetails);
                                    appWorkflowDetails.put("appWFDispName", appWfsDispName);
                                    appWorkflowDetails.put("appWFLinkName", appWfsLinkName);
                                    tempFormWFTypeMap.put(wfID, appWorkflowDetails);
                                    tempFormWorkflowMap.put("workflow", tempFormWFTypeMap);
                                    tempFormMap.put(formID, tempFormWorkflowMap);
                                    tempAppMap.put("form", tempFormMap);
                                    referredPlaces.put(appID, tempAppMap);
                                }
                            }
                    
                    break;
                }
            }
        }
        // A fresh HashMap is built on each call, so nothing is shared between calls.
        return referredPlaces;
    }


}

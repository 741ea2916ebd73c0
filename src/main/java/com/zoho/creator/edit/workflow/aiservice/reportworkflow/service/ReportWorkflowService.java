/*
 * Normalises report workflows proposed by an AI agent and loads them into an application bean.
 * processAIAgentReportWorkflowsJson reads a map of form link name to workflow arrays. Each entry
 * is merged onto the stored workflow when one exists, or built straight from the input when it
 * does not. The result is regrouped by form and written into the application JSON under
 * workflows.report_workflow. fillReportWorkflowsJSONToAppBean takes such a per-form map, turns
 * each entry into a ReportWorkflowBean through ReportWorkflowAIEditImpl and adds it to the
 * DelugeAppBean under its form key.
 */
package com.zoho.creator.edit.workflow.aiservice.reportworkflow.service;

import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.workflow.aiservice.reportworkflow.ReportWorkflowAIEditImpl;
import com.zoho.creator.edit.workflow.aiservice.reportworkflow.response.ReportWorkflowJSONResponse;
import com.zoho.creator.entitymodel.appcreator.App_Workflows;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.llm_interface.bean.workflow.ReportWorkflowBean;
import com.zoho.llm_interface.bean.workflow.WorkflowConstants;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReportWorkflowService {

    private static final Logger LOGGER = Logger.getLogger(ReportWorkflowService.class.getName());

    private String appLinkName;

    private String formLinkName;

    private String workflowLinkName;

    public ReportWorkflowService(String appLinkName, String formLinkName, String workflowLinkName) {
        this.appLinkName = appLinkName;
        this.formLinkName = formLinkName;
        this.workflowLinkName = workflowLinkName;
    }

    public ReportWorkflowService(String appLinkName, String formLinkName) {
        this.appLinkName = appLinkName;
        this.formLinkName = formLinkName;
        workflowLinkName = null;
    }

    /**
     * Any failure, including a missing report_workflow key, is logged at SEVERE and rethrown, so
     * applicationJSON is changed only at the very end, after every entry has been processed.
     */
    public static void processAIAgentReportWorkflowsJson(JSONObject actionJson, JSONObject applicationJSON) throws Exception {
        try {
            if (!actionJson.has("report_workflow")) {
                throw new Exception("No report workflow found");
            }
            JSONObject reportWorkflowObj = actionJson.getJSONObject("report_workflow");
            Iterator<String> reportWorkflowItr = reportWorkflowObj.keys();
            JSONObject reportWorkflowJSON = new JSONObject();
            while (reportWorkflowItr.hasNext()) {
                // The outer key only selects the array and is passed to ReportWorkflowAIEditImpl.
                // The output is grouped by each entry's own form_link_name, so an entry listed
                // under orders with form_link_name invoices ends up under invoices.
                String formLinkName = reportWorkflowItr.next();
                Iterator reportWorkflowsObjItr = reportWorkflowObj.getJSONArray(formLinkName).iterator();
                while(reportWorkflowsObjItr.hasNext()){
                    JSONObject reportWorkflow = (JSONObject) reportWorkflowsObjItr.next();
                    String currentFormLinkName = reportWorkflow.getString("form_link_name");
                    String workflowLinkName = reportWorkflow.getString("link_name");
                    JSONObject formattedReportWorkflows = new JSONObject();

                    String appLinkName = applicationJSON.getString("link_name");
                    ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
                    App_Workflows app_workflows = null;
                    // If the stored lookup throws, app_workflows stays null and the entry falls
                    // through to the new-workflow branch below, the same as when no stored entity
                    // is found.
                    try{
                        app_workflows = app.getAppWorkflowDetails().getWorkflowEntity(workflowLinkName);
                    }catch (Exception e) {
                        LOGGER.log(Level.INFO, "Skipping db fetch as the report workflow is not available in db", e);
                    }
                    
                    if (app_workflows != null) {
                        ZCWorkflows workflow = MetaManagerBeanImpl.getInstance().getWorkflow(app_workflows.getWorkflowId());
                        ReportWorkflowAIEditImpl reportWorkflowAIEdit = new ReportWorkflowAIEditImpl(appLinkName, formLinkName, workflow.getLinkName());
                        ReportWorkflowBean reportWorkflowBean = reportWorkflowAIEdit.getReportWorkflowBean();

                        ReportWorkflowJSONResponse reportWorkflowJSONResponse = new ReportWorkflowJSONResponse(reportWorkflowBean);
                        formattedReportWorkflows = reportWorkflowJSONResponse.getAllProperties();
                        // Only four input keys override the stored properties: display_name and
                        // description when non-empty, status always, and group_list when it is a
                        // non-empty array. Any other key, such as record_event, keeps the stored
                        // value.
                        for (String key : reportWorkflow.keySet()) {
                            switch (key) {
                                case "display_name" -> {
                                    String name = reportWorkflow.optString(key, "");
                                    if (!name.isEmpty()) {
                                        formattedReportWorkflows.put(key, name);
                                    }
                                }
                                case "status" -> {
                                    Object statusVal = reportWorkflow.opt(key);
                                    boolean statusBool = false;
                                    // Status is read leniently: true, 1, "1" and " TRUE " give 1;
                                    // 2, "yes" and JSON null give 0; 1.9 gives 1 because intValue
                                    // truncates it.
                                    if (statusVal instanceof Boolean) {
                                        statusBool = (Boolean) statusVal;
                                    } else if (statusVal instanceof Number) {
                                        statusBool = ((Number) statusVal).intValue() == 1;
                                    } else if (statusVal instanceof String) {
                                        String s = ((String) statusVal).trim();
                                        statusBool = s.equalsIgnoreCase("true") || s.equals("1");
                                    }
                                    formattedReportWorkflows.put(key, statusBool ? 1 : 0);
                                }
                                case "description" -> {
                                    String description = reportWorkflow.optString(key, "");
                                    if (!description.isEmpty()) {
                                        formattedReportWorkflows.put(key, description);
                                    }
                                }
                                case "group_list" -> {
                                    // A group_list that is not an array falls back to the empty
                                    // default and is therefore not applied.
                                    JSONArray grpList = reportWorkflow.optJSONArray(key, new JSONArray());
                                    if (!grpList.isEmpty()) {
                                        formattedReportWorkflows.put(key, grpList);
                                    }
                                }
                            }
                        }
                    }
                    else {
                        // Each getString here throws if its key is missing. For a workflow not
                        // found in storage, form_link_name, link_name, display_name, record_event,
                        // status and description are all mandatory.
                        formattedReportWorkflows.put("form_link_name", reportWorkflow.getString("form_link_name"));
                        formattedReportWorkflows.put("link_name", reportWorkflow.getString("link_name"));
                        formattedReportWorkflows.put("display_name", reportWorkflow.getString("display_name"));
                        // valueOf needs the exact enum constant name and throws
                        // IllegalArgumentException otherwise; the stored output then carries the
                        // constant's string value.
                        WorkflowConstants.RecordEventType recordEvent = WorkflowConstants.RecordEventType.valueOf(reportWorkflow.getString("record_event"));
                        formattedReportWorkflows.put("record_event", recordEvent.getStringValue());
                        WorkflowConstants.WorkflowType wfType = WorkflowConstants.WorkflowType.REPORT_WORKFLOW;
                        formattedReportWorkflows.put("workflow_type", wfType.getStringValue());
                        // Unlike the lenient merge branch, getBoolean accepts only a boolean or
                        // the strings true and false, so a numeric 1 makes the whole call fail.
                        formattedReportWorkflows.put("status", reportWorkflow.getBoolean("status") ? 1 : 0);
                        formattedReportWorkflows.put("description", reportWorkflow.getString("description"));
                        JSONArray groupList = reportWorkflow.optJSONArray("group_list");
                        if (groupList != null) {
                            formattedReportWorkflows.put("group_list", groupList);
                        }
                    }
                    if (reportWorkflowJSON.has(currentFormLinkName)) {
                        JSONArray formVsWorkflowsArray = reportWorkflowJSON.getJSONArray(currentFormLinkName);
                        formVsWorkflowsArray.put(formattedReportWorkflows);
                    }
                    else{
                        JSONArray formVsWorkflowsArray = new JSONArray();
                        formVsWorkflowsArray.put(formattedReportWorkflows);
                        reportWorkflowJSON.put(currentFormLinkName, formVsWorkflowsArray);
                    }
                }

                
            }
            JSONObject finalRepostWorkflowJSON = new JSONObject();
            finalRepostWorkflowJSON.put("report_workflow", reportWorkflowJSON);
            // put replaces any existing workflows value in applicationJSON instead of merging into
            // it.
            applicationJSON.put("workflows", finalRepostWorkflowJSON);

        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while processing AI agent report workflows JSON", e);
            throw e;
        }
    }

    /**
     * Expects the per-form map built above, with form link names as keys and arrays of workflow
     * objects as values. Each bean is filed under the map key, not under the entry's
     * form_link_name. Beans added before a failure stay on appBean, and the exception is logged
     * and rethrown.
     */
    public static void fillReportWorkflowsJSONToAppBean(DelugeAppBean appBean, JSONObject workflowJSON) throws Exception {
        try {
            Iterator<String> forms = workflowJSON.keys();

            while (forms.hasNext()) {
                String formLinkName = forms.next();
                JSONArray reportWorkflows = workflowJSON.getJSONArray(formLinkName);
                for (int i = 0; i < reportWorkflows.length(); i++) {
                    JSONObject reportWorkflow = reportWorkflows.getJSONObject(i);
                    ReportWorkflowAIEditImpl reportWorkflowAIEdit = new ReportWorkflowAIEditImpl(
                            appBean.getAppLinkName(),
                            formLinkName,
                            reportWorkflow.getString("link_name")
                    );
                    ReportWorkflowBean reportWorkflowBean = reportWorkflowAIEdit
                            .getWorkflowBeanFromJSON(reportWorkflow);
                    appBean.addToReportWorkflowBeanMapContainer(formLinkName, reportWorkflowBean);
                }
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while filling form workflows to app bean", e);
            throw e;
        }
    }

}

/*
 * Looks up an application's schedule workflows and returns their properties as JSON under
 * "schedule_workflows". The application comes from the scoped variable app_link_name, while the
 * arguments give the schedule type, an optional form and an optional single workflow. A named
 * workflow takes precedence over listing by type, and its own custom-event flag decides which list
 * it joins. Each collected link name is then expanded into properties through
 * ScheduleWorkflowService, with custom entries written before form entries.
 */
package com.zoho.creator.cortex.tool.javatools;

import com.zoho.cortex.tool.core.ToolResponse;
import com.zoho.cortex.tool.javatools.JavaTool;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.edit.workflow.aiservice.scheduleworkflow.service.ScheduleWorkflowService;
import com.zoho.creator.entitymodel.appcreator.App_Workflows;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.llm_interface.bean.workflow.WorkflowConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetScheduleWorkflowsTool extends JavaTool {

    private static final Logger LOGGER = Logger.getLogger(GetScheduleWorkflowsTool.class.getName());

    @Override
    public boolean validateArgs(JSONObject args) {
        // Only scheduleType is required here; formLinkName and workflowLinkName are optional, and
        // their consistency with the type is checked in execute.
        return args != null && args.has("scheduleType") && !args.isNull("scheduleType");
    }

    @Override
    public ToolResponse execute(JSONObject args) {

        try
        {
            String appLinkName = (String) getScopedVariables().get("app_link_name");
            String scheduleType = args.getString("scheduleType");
            String formLinkName = args.optString("formLinkName", null);
            String workflowLinkName = args.optString("workflowLinkName", null);
            // The type is matched by exact string, so a value such as "Form Schedule" passes both
            // checks and, without a workflowLinkName, gives an empty schedule_workflows array.
            if(scheduleType.equals("form schedule") && (formLinkName == null || formLinkName.isEmpty()) )
            {
                return ToolResponse.failure(GetScheduleWorkflowsTool.class.getName(), "scheduleType is form schedule, but formLinkName is not provided");
            }
            // Any formLinkName that is present is rejected for a custom schedule, including an
            // empty string.
            if(scheduleType.equals("custom schedule") && (formLinkName != null) )
            {
                return ToolResponse.failure(GetScheduleWorkflowsTool.class.getName(), "scheduleType is custom schedule but 'formLinkName' is provided, if 'formLinkName' is provided then form based schedule will be fetched instead of custom schedule");
            }


            JSONObject jsonObject = new JSONObject();

            ZCApplication zcApplication = CPAImplUtil.MMB.getApplication(appLinkName);
            // The form is resolved only for "form schedule", so it stays null for every other
            // type.
            ZCForm form = null;
            try
            {
                if(scheduleType.equals("form schedule"))
                {
                    form = zcApplication.getForm(formLinkName);
                }
            }
            catch (MissingMetaObjectException e)
            {
                // A missing form yields a failure response whose payload is a JSON object with
                // reason and status, not the generic error response from the outer catch.
                LOGGER.log(Level.SEVERE, "GetScheduleWorkflowsTool MissingMetaObjectException", e);
                JSONObject errorResponse = new JSONObject();
                errorResponse.put("reason", e.getMessage());
                errorResponse.put("status", "failure");
                return ToolResponse.failure(GetScheduleWorkflowsTool.class.getName(), errorResponse.toString());
            }

            List<String> customEvents = new ArrayList<>();
            List<String> formEvents = new ArrayList<>();

            JSONArray schedule_workflow_details = new JSONArray();

            // A given workflowLinkName overrides listing by type, so a custom-event workflow is
            // returned even when scheduleType is "form schedule".
            if(workflowLinkName != null && !workflowLinkName.isEmpty())
            {
                App_Workflows appWorkflow = zcApplication.getAppWorkflowDetails().getWorkflowEntity(workflowLinkName);
                ZCWorkflows workflow = zcApplication.getWorkflow(appWorkflow.getLinkName());
                // If no workflow matches the link name, both lists stay empty and the result is an
                // empty array.
                if(workflow != null)
                {
                    if(workflow.isCustomEvent())
                    {
                        customEvents.add(workflow.getLinkName());
                    }
                    else
                    {
                        formEvents.add(workflow.getLinkName());
                    }
                }
            }
            else
            {
                if(scheduleType.equals("custom schedule"))
                {
                    customEvents = WorkflowUtil.getCustomSchedules(zcApplication);

                }
                // The null check keeps getFormSchedules from running when the form was not
                // resolved.
                if(scheduleType.equals("form schedule") && form != null)
                {
                    formEvents = WorkflowUtil.getFormSchedules(zcApplication, form);
                }

            }

            for (String linkName : customEvents) {
                // formLinkName is passed through as given, so for a custom schedule it is null
                // because of the earlier check.
                ScheduleWorkflowService scheduleWorkflowService = new ScheduleWorkflowService(appLinkName, formLinkName, linkName, WorkflowConstants.WorkflowType.CUSTOM_SCHEDULES );
                JSONObject schedule_workflow_props = scheduleWorkflowService.getAllProperties();
                schedule_workflow_details.put(schedule_workflow_props);
            }

            // Form entries follow the custom ones in the array, and each group keeps the order of
            // its list.
            for (String linkName : formEvents) {
                ScheduleWorkflowService scheduleWorkflowService = new ScheduleWorkflowService(appLinkName, formLinkName, linkName, WorkflowConstants.WorkflowType.FORM_SCHEDULES );
                JSONObject schedule_workflow_props = scheduleWorkflowService.getAllProperties();
                schedule_workflow_details.put(schedule_workflow_props);
            }
            jsonObject.put("schedule_workflows", schedule_workflow_details);
            return ToolResponse.success(GetScheduleWorkflowsTool.class.getName(), jsonObject.toString());
        }
        catch(Exception e)
        {
            // Any other exception, including one from a workflow lookup or a property fetch,
            // becomes an error response that uses the exception's hash code as the code and its
            // message as the text.
            LOGGER.log(Level.SEVERE, "Error in GetScheduleWorkflowsTool execution", e);
            return ToolResponse.error(
                GetScheduleWorkflowsTool.class.getName(),
                e.hashCode(),
                e.getMessage(),
                null, null
            );
        }
    }
}

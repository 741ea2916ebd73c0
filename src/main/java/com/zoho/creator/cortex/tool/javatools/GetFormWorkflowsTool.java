/*
 * Collects the properties of workflows for one form in the current application. With a
 * workflowLinkName argument, it describes only that workflow, looked up by name across the
 * application. Without one, it takes the form's workflows of types 1 and 6. Each workflow's
 * LINK_NAME is passed to a FormWorkflowService, and the resulting properties are gathered under
 * form_workflows. A missing form yields a failure response whose reason is the exception message;
 * any other exception yields an error response.
 */
package com.zoho.creator.cortex.tool.javatools;

import com.zoho.cortex.tool.core.ToolResponse;
import com.zoho.cortex.tool.javatools.JavaTool;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.edit.workflow.aiservice.formworkflow.service.FormWorkflowService;
import com.zoho.creator.entitymodel.appcreator.App_Workflows;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetFormWorkflowsTool extends JavaTool{

    private static final Logger LOGGER = Logger.getLogger(GetFormWorkflowsTool.class.getName());

    
    @Override
    public boolean validateArgs(JSONObject args) {
        return args != null && args.has("formLinkName") && !args.isNull("formLinkName");
    }

    @Override
    public ToolResponse execute(JSONObject args) {
        try{
            String appLinkName = (String) getScopedVariables().get("app_link_name");
            String formLinkName = args.getString("formLinkName");
            // The null default leaves workflowLinkName null when absent, so the later check covers
            // both an absent and an empty name.
            String workflowLinkName = args.optString("workflowLinkName", null);

            JSONObject jsonObject = new JSONObject();
            ZCApplication zcApplication = CPAImplUtil.MMB.getApplication(appLinkName);
            ZCForm form;
            try {

                // The form is resolved first, so a missing form is reported before any workflow
                // work, even though its ID is used only in the unnamed branch.
                form = zcApplication.getForm(formLinkName);

            } catch (MissingMetaObjectException e) {
                LOGGER.log(Level.SEVERE, "GetFormWorkflowsTool MissingMetaObjectException", e);
            
                JSONObject errorResponse = new JSONObject();
                // The reason is the raw exception message, with no default text, and the body also
                // carries status failure.
                errorResponse.put("reason", e.getMessage());
                errorResponse.put("status", "failure");
                return ToolResponse.failure(GetFormWorkflowsTool.class.getName(), errorResponse.toString());
            }

            Iterator<App_Workflows> workflows;

            // In the named branch, the workflow is fetched from the application's workflow details
            // by link name alone; the form is not part of this lookup.
            if (workflowLinkName != null && !workflowLinkName.isEmpty()) {

                List<App_Workflows> appWorkflows = new ArrayList<>();
                App_Workflows workFlow = zcApplication.getAppWorkflowDetails().getWorkflowEntity(workflowLinkName);

                appWorkflows.add(workFlow);
                workflows = appWorkflows.iterator();

            } else {

                // The type list 1 and 6 is passed to getWorkflowsForWFType together with the
                // form's ID.
                ArrayList<Integer> types = new ArrayList<>(Arrays.asList(1, 6));
                workflows = zcApplication.getWorkflowsForWFType(form.getFormId(), types);

            }

            JSONArray formWorkflowsDetails = new JSONArray();
            while (workflows.hasNext()) {
                App_Workflows app_workflow = workflows.next();
                // The link name is read from the entity's LINK_NAME value and cast to String.
                String wfLinkName = (String) app_workflow.get("LINK_NAME");
                // A new service is built for each workflow, and the same three names are passed
                // again to getAllProperties.
                FormWorkflowService formWorkflowService = new FormWorkflowService(appLinkName, formLinkName, wfLinkName);
                JSONObject formWorkflowProperties = formWorkflowService.getAllProperties(appLinkName, formLinkName, wfLinkName);
                formWorkflowsDetails.put(formWorkflowProperties);
            }

            jsonObject.put("form_workflows", formWorkflowsDetails);

            return ToolResponse.success(GetFormWorkflowsTool.class.getName(), jsonObject.toString());

        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error in GetFormWorkflowsTool execution", e);
            return ToolResponse.error(GetFormWorkflowsTool.class.getName(), e.hashCode(), e.getMessage(), null, null);
        }
    }
}

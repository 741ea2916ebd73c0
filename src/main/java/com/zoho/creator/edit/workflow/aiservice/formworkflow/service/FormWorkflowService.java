/*
 * Moves form workflows between the app metadata store, bean objects and the JSON exchanged with an
 * AI agent. Instance methods work on one app and form: addFormWorkflow creates a blank workflow
 * and remembers its link name, while the property getters build a FormWorkflowAIEditImpl from
 * their own arguments and render it with FormWorkflowJSONResponse. The static methods work on
 * whole apps: one rewrites an agent's form_workflows payload into applicationJSON, one turns JSON
 * keyed by form link name into beans on a DelugeAppBean, and one gathers those beans into a
 * WorkflowDSMeta and returns the text built from it.
 */
package com.zoho.creator.edit.workflow.aiservice.formworkflow.service;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.workflow.aiservice.formworkflow.FormWorkflowAIEditImpl;
import com.zoho.creator.edit.workflow.aiservice.formworkflow.response.FormWorkflowJSONResponse;
import com.zoho.creator.edit.workflow.llm.templateutils.LLMWorkflowDSGeneration;
import com.zoho.creator.entitymodel.appcreator.App_Workflows;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.llm_interface.bean.WorkflowDSMeta;
import com.zoho.llm_interface.bean.workflow.FormWorkflowBean;
import com.zoho.llm_interface.bean.workflow.WorkflowConstants;

import freemarker.template.TemplateException;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class FormWorkflowService
{
    private static final Logger LOGGER = Logger
                .getLogger(FormWorkflowService.class.getName());

    /**
     * The three link names pick the target workflow, and workflowLinkName may start null and be
     * filled in by addFormWorkflow.
     */
    private String appLinkName = null;
    private String formLinkName = null;
    private String workflowLinkName = null;

    public FormWorkflowService(String appLinkName, String formLinkName, String workflowLinkName) 
    {
        this.appLinkName = appLinkName;
        this.formLinkName = formLinkName;
        this.workflowLinkName = workflowLinkName;
    }

    /**
     * workflowLinkName stays null here until addFormWorkflow sets it.
     */
    public FormWorkflowService(String appLinkName, String formLinkName)
    {
        this.appLinkName = appLinkName;
        this.formLinkName = formLinkName;
        this.workflowLinkName = null;
    }

    /**
     * Reads the event settings from the JSON, creates an empty workflow on this service's app and
     * form, and returns the new link name. record_event and sub_event_type are upper-cased and
     * looked up by enum constant name, so a lower-case name still matches an upper-case constant,
     * while an unknown name fails with IllegalArgumentException. The workflow type is always
     * FORM_WORKFLOW.
     */
    public String addFormWorkflow(JSONObject formWorkflowJSON) throws Exception
    {
		String displayName = formWorkflowJSON.optString("new_display_name", null);
		boolean isStatelessForm = formWorkflowJSON.optBoolean("is_stateless_form", false);
		String recordEvent = formWorkflowJSON.optString("record_event", null);
		String subEvent = formWorkflowJSON.optString("sub_event_type", null);
		String componentLinkName = formWorkflowJSON.optString("formcomp_link_name", null);
		boolean status = formWorkflowJSON.optBoolean("status", true);

		// createBlankWorkflow receives each enum's int value, not its name.
		Integer recordEventType = WorkflowConstants.RecordEventType.valueOf(recordEvent.toUpperCase()).getIntValue();
		Integer subEventType = WorkflowConstants.WorkflowSubEventType.valueOf(subEvent.toUpperCase()).getIntValue();
		WorkflowConstants.WorkflowType wfType = WorkflowConstants.WorkflowType.FORM_WORKFLOW;

        // The app is resolved through CPAImplUtil.MMB by the link name given at construction, and
        // the form is then found in it by formLinkName.
        ZCApplication zcApp = CPAImplUtil.MMB.getApplication(this.appLinkName);
        ZCForm form = zcApp.getForm(this.formLinkName);

		String wfLinkName = PopulationUtil.createBlankWorkflow(displayName, form, recordEventType, wfType.getIntValue(), subEventType, null, null, null);
		// Storing the new link name lets later calls on this same instance refer to the workflow
		// just created.
		workflowLinkName = wfLinkName;
		return wfLinkName;
    }

    public void updateFormWorkflow(JSONObject formWorkflowJSON) throws Exception
    {

    }

    public void deleteFormWorkflow() throws Exception
    {
        AppCreatorUtil.getAppId(appLinkName, true);
    }

    /**
     * Uses its parameters rather than the instance fields, so one service can read any workflow:
     * FormWorkflowAIEditImpl loads the bean and FormWorkflowJSONResponse renders it.
     */
    public JSONObject getAllProperties(String appLinkName, String formLinkName, String workflowLinkName) throws Exception
    {
        FormWorkflowAIEditImpl formWorkflowAIEdit = new FormWorkflowAIEditImpl(appLinkName, formLinkName, workflowLinkName);
        FormWorkflowBean formWorkflowBean = formWorkflowAIEdit.getFormWorkflowBean();
        return new FormWorkflowJSONResponse(formWorkflowBean).getAllProperties();
    }

    /**
     * Loads the same bean as getAllProperties and returns only its display name, passing the third
     * argument as the workflow link name.
     */
    public String getDisplayName(String appLinkName, String formLinkName, String blueprintLinkName) throws Exception
    {
		FormWorkflowAIEditImpl formWorkflowAIEdit = new FormWorkflowAIEditImpl(appLinkName, formLinkName, blueprintLinkName);
		return formWorkflowAIEdit.getFormWorkflowBean().getWorkflowDisplayName();
	}

    /**
     * Expects workflowJSON to map each form link name to an array of workflow objects, each with a
     * link_name. Every object is turned into a FormWorkflowBean by FormWorkflowAIEditImpl and
     * filed under its form in the app bean. A missing key or a non-array value throws, which is
     * logged as SEVERE and rethrown, and beans added before the failure stay in the app bean.
     */
    public static void fillFormWorkflowsJSONToAppBean(DelugeAppBean appBean, JSONObject workflowJSON) throws Exception
    {
        try
        {
            Iterator<String> forms = workflowJSON.keys();
            while(forms.hasNext())
            {
                String formLinkName = forms.next();
                JSONArray formWorkflows = workflowJSON.getJSONArray(formLinkName);
                for(int i = 0; i < formWorkflows.length(); i++)
                {
                    JSONObject formWorkflow = formWorkflows.getJSONObject(i);
                    FormWorkflowAIEditImpl formWorkflowAIEdit = new FormWorkflowAIEditImpl(appBean.getAppLinkName(), formLinkName, formWorkflow.getString("link_name"));
                    FormWorkflowBean formWorkflowBean = formWorkflowAIEdit.getWorkflowBeanFromJSON(formWorkflow);
                    appBean.addToFormWorkflowBeanMapContainer(formLinkName, formWorkflowBean);
                }
            }
        }
        catch(Exception e)
        {
            LOGGER.log(Level.SEVERE, "Exception while filling form workflows to app bean", e);
            throw e;
        }
    }

    /**
     * Rebuilds the agent's form_workflows payload, keyed by form link name, into applicationJSON
     * under workflows.form_workflows. A workflow already stored in the app is read back in full,
     * and only selected agent keys overwrite it. A workflow that is not found is built only from
     * the agent's values. Results are grouped by each entry's own form_link_name, and any failure
     * is logged and rethrown.
     */
    public static void processAIAgentFormWorkflowsSON(JSONObject actionJSON, JSONObject applicationJSON) throws Exception
    {
        try
        {
            // The payload must carry form_workflows, and without it nothing is written to
            // applicationJSON.
            if(! actionJSON.has("form_workflows"))
            {
                throw new Exception("No form workflows are found");
            }

            JSONObject formWorkflowsObj = actionJSON.getJSONObject("form_workflows");
            Iterator<String> formWorkflowItr = formWorkflowsObj.keys();

            JSONObject formWorkflowsJSON = new JSONObject();

            while(formWorkflowItr.hasNext())
            {
                String formLinkName = formWorkflowItr.next();
                // The iterator is raw and each element is cast to JSONObject, so an entry that is
                // not an object throws ClassCastException.
                Iterator formWorkflowsObjItr = formWorkflowsObj.getJSONArray(formLinkName).iterator();

                while (formWorkflowsObjItr.hasNext()) 
                {
                    JSONObject formWorkflows = (JSONObject) formWorkflowsObjItr.next();
                    String currentFormLinkName = formWorkflows.getString("form_link_name");
                    String workflowLinkName = formWorkflows.getString("link_name");

                    JSONObject formattedFormWorkflows = new JSONObject();
                    // The app is resolved again from applicationJSON's link_name for every
                    // workflow entry.
                    String appLinkName = applicationJSON.getString("link_name");
                    ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
                    App_Workflows app_workflow = null;

                    // A failed lookup is logged at INFO and treated like a missing workflow, which
                    // sends this entry down the build-from-JSON branch.
                    try
                    {
                        app_workflow = app.getAppWorkflowDetails().getWorkflowEntity(workflowLinkName);
                    }
                    catch(Exception e)
                    {
                        LOGGER.log(Level.INFO, "Skipping db fetch as the form workflow is not available in db", e);
                    }

                    if (app_workflow != null)
                    {
                        // Start from the stored workflow and overlay the values given in the JSON
                        ZCWorkflows workflow = MetaManagerBeanImpl.getInstance().getWorkflow(app_workflow.getWorkflowId());
                        // The stored bean is loaded with the outer key formLinkName, not the
                        // entry's own form_link_name.
                        FormWorkflowAIEditImpl formWorkflowAIEdit = new FormWorkflowAIEditImpl(appLinkName, formLinkName, workflow.getLinkName());
                        FormWorkflowBean formWorkflowBean = formWorkflowAIEdit.getFormWorkflowBean();
                        FormWorkflowJSONResponse formWorkflowJSONResponse = new FormWorkflowJSONResponse(formWorkflowBean);
                        formattedFormWorkflows = formWorkflowJSONResponse.getAllProperties();

                        // Only display_name, status, description and group_list from the agent are
                        // applied, and every other key, link_name and the event settings included,
                        // keeps its stored value.
                        for(String key : formWorkflows.keySet())
                        {
                            switch (key) 
                            {
                                case "display_name":
                                {
                                    String name = formWorkflows.optString(key, "");
                                    // An empty display name keeps the stored one.
                                    if(! name.isEmpty())
                                    {
                                        formattedFormWorkflows.put(key, name);
                                    }
                                    break;
                                }
                                case "status":
                                {
                                    // Accepts several forms of the flag and always stores 1 or 0.
                                    // A Boolean is used as is. A number counts as true only when
                                    // its intValue is 1, so 2 gives 0 and 1.9 truncates to 1. A
                                    // string counts as true when, after trimming, it is "1" or
                                    // "true" in any case, so " True " gives 1. Null and any other
                                    // type give 0.
                                    Object statusVal = formWorkflows.opt(key);
                                    boolean statusBool;

                                    if (statusVal instanceof Boolean)
                                    {
                                        statusBool = (Boolean) statusVal;
                                    }
                                    else if (statusVal instanceof Number)
                                    {
                                        statusBool = ((Number) statusVal).intValue() == 1;
                                    }
                                    else if (statusVal instanceof String)
                                    {
                                        String s = ((String) statusVal).trim();
                                        statusBool = s.equalsIgnoreCase("true") || s.equals("1");
                                    }
                                    else
                                    {
                                        statusBool = false;
                                    }

                                    formattedFormWorkflows.put(key, statusBool ? 1 : 0);

                                    break;
                                }

                                case "description":
                                {
                                    String description = formWorkflows.optString(key, "");
                                    if(! description.isEmpty())
                                    {
                                        formattedFormWorkflows.put(key, description);
                                    }
                                    break;
                                }
                                case "group_list":
                                {
                                    // An empty or missing array keeps the stored groups, while a
                                    // non-empty one replaces the whole group list instead of
                                    // merging with it.
                                    JSONArray grpList = formWorkflows.optJSONArray(key, new JSONArray());
                                    if(! grpList.isEmpty())
                                    {
                                        formattedFormWorkflows.put(key, grpList);
                                    }
                                    break;
                                }
                                default:
                                {
                                    break;
                                }
                            }
                        }
                    }
                    else
                    {
                        // Workflow not stored yet, so build it entirely from the JSON
                        formattedFormWorkflows.put("form_link_name", formWorkflows.getString("form_link_name"));
                        // getString throws JSONException when a key is missing, so a new workflow
                        // needs form_link_name, link_name, display_name, the three enum names and
                        // description.
                        formattedFormWorkflows.put("link_name", formWorkflows.getString("link_name"));
                        formattedFormWorkflows.put("display_name", formWorkflows.getString("display_name"));

                        // The enum names are used exactly as given, with no upper-casing, and the
                        // stored value is the enum's string value, the same form
                        // FormWorkflowJSONResponse writes.
                        WorkflowConstants.RecordEventType recordEvent = WorkflowConstants.RecordEventType.valueOf(formWorkflows.getString("record_event"));
                        formattedFormWorkflows.put("record_event", recordEvent.getStringValue());

                        WorkflowConstants.WorkflowSubEventType subEvent = WorkflowConstants.WorkflowSubEventType.valueOf(formWorkflows.getString("sub_event_type"));
                        formattedFormWorkflows.put("sub_event_type", subEvent.getStringValue());

                        WorkflowConstants.WorkflowType wfType = WorkflowConstants.WorkflowType.valueOf(formWorkflows.getString("workflow_type"));
                        formattedFormWorkflows.put("workflow_type", wfType.getStringValue());

                        // getBoolean accepts a boolean or the string true or false in any case and
                        // throws on anything else. The result is stored as 1 or 0, like the other
                        // branch.
                        formattedFormWorkflows.put("status", formWorkflows.getBoolean("status") ? 1 : 0);
                        formattedFormWorkflows.put("description", formWorkflows.getString("description"));

                        // Component and button names are optional and are written only when
                        // non-empty, so absent ones are left out instead of stored as empty
                        // strings.
                        String formCompLinkName = formWorkflows.optString("formcomp_link_name", "");
                        if(! formCompLinkName.isEmpty())
                        {
                            formattedFormWorkflows.put("formcomp_link_name", formCompLinkName);
                        }

                        String formCompName = formWorkflows.optString("formcomp_name", "");
                        if(! formCompName.isEmpty())
                        {
                            formattedFormWorkflows.put("formcomp_name", formCompName); 
                        }

                        String subFormCompLinkName = formWorkflows.optString("subformcomp_link_name", "");
                        if(! subFormCompLinkName.isEmpty())
                        {
                            formattedFormWorkflows.put("subformcomp_link_name", subFormCompLinkName);
                        }

                        String subFormCompName = formWorkflows.optString("subformcomp_name", "");
                        if (! subFormCompName.isEmpty())
                        {
                            formattedFormWorkflows.put("subformcomp_name", subFormCompName);
                        }

                        String buttonName = formWorkflows.optString("button_name", "");
                        if (! buttonName.isEmpty())
                        {
                            formattedFormWorkflows.put("button_name", buttonName);
                        }

                        // group_list is copied as given, with no conversion of its groups or
                        // actions.
                        JSONArray groupList = formWorkflows.optJSONArray("group_list");
                        if(groupList != null)
                        {
                            formattedFormWorkflows.put("group_list", groupList);
                        }
                    }

                    // Appends to this entry's form array and creates the array on first use, so
                    // two entries with the same link name are both kept.
                    if(formWorkflowsJSON.has(currentFormLinkName))
                    {
                        JSONArray formVsWorkflowsArray = formWorkflowsJSON.getJSONArray(currentFormLinkName);
                        formVsWorkflowsArray.put(formattedFormWorkflows);
                    }
                    else
                    {
                        JSONArray formVsWorkflowsArray = new JSONArray();
                        formVsWorkflowsArray.put(formattedFormWorkflows);
                        formWorkflowsJSON.put(currentFormLinkName, formVsWorkflowsArray);
                    }
                }
            }

            // applicationJSON is written only after every entry is processed, so a failure partway
            // leaves it untouched. Any existing workflows value is replaced, not merged.
            JSONObject finalFormWorkflowsJSON  =  new JSONObject();
            finalFormWorkflowsJSON.put("form_workflows", formWorkflowsJSON);
            applicationJSON.put("workflows", finalFormWorkflowsJSON);
        }
        catch(Exception e)
        {
            LOGGER.log(Level.SEVERE, "Exception while processing AI agent form workflows JSON", e);
            throw e;
        }
    }

    /**
     * Flattens the app bean's per-form maps into one WorkflowDSMeta by adding every bean from each
     * inner map's values. It then returns the text LLMWorkflowDSGeneration builds from that meta,
     * and template and IO errors propagate unchanged. Beans are added in the maps' iteration
     * order.
     */
    public static String getFormWorkflowsFromAppBean(DelugeAppBean appBean) throws TemplateException, IOException
    {
        WorkflowDSMeta workflowDSMeta = new WorkflowDSMeta();
        Map<String, Map<String, FormWorkflowBean>> formWorkflowBeanMapContainer = appBean.getFormWorkflowBeanMapContainer();

        formWorkflowBeanMapContainer.entrySet().iterator().forEachRemaining(entry -> {
            Map<String, FormWorkflowBean> formWorkflowBeanMap = entry.getValue();
            Iterator<FormWorkflowBean> FormWorkflowBeanItr = formWorkflowBeanMap.values().iterator();

            while(FormWorkflowBeanItr.hasNext())
            {
                FormWorkflowBean formWorkflowBean = FormWorkflowBeanItr.next();
                workflowDSMeta.addFormWorkflow(formWorkflowBean);
            }

        });

        String content = LLMWorkflowDSGeneration.getAppWorkflowDefinition(workflowDSMeta);
        return content;
    }
}

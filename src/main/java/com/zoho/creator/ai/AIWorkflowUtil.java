/*
 * Turns a suggested workflow into a code-generation request and stores the generated script back
 * on that same workflow. A public setWorkflowAction fills a new WorkflowBuilder from the workflow,
 * asks it for generated code, and then parses the JSON reply into the workflow's script. Filling
 * the builder maps the workflow's type, event and sub-event labels to integer keys by reverse
 * lookup. It also builds a prompt from the action and its description. The two public overloads
 * differ only in whether a request context is passed to generation.
 */
package com.zoho.creator.ai;

import com.zoho.creator.deluge.ziabot.bean.DRERequestContext;
import com.zoho.creator.deluge.ziabot.constants.ContextConstants;
import com.zoho.creator.edit.action.WorkflowBuilder;
import com.zoho.llm_interface.bean.Workflow;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class AIWorkflowUtil
{
	
	
	/**
	 * Copies the workflow onto the builder. The type lookup always runs and yields null when the
	 * label isn't in the map. Form name, event, sub-event and field name are copied only when
	 * non-blank, so blank ones are never set on the builder.
	 */
	private static void setWorkflowBuilder(String appName, Workflow workflow, WorkflowBuilder workflowBuilder) throws Exception
	{
		try
		{
			workflowBuilder.setWorkflowType(getKeyByValue(ContextConstants.WORKFLOW_TYPE, workflow.getWorkflowType()));
			workflowBuilder.setAppLinkName(appName);
			if(StringUtils.isNotBlank(workflow.getFormName()))
			{
				workflowBuilder.setFormLinkName(workflow.getFormName());
			}
			if(StringUtils.isNotBlank(workflow.getFormWorkFlowEvent()))
			{
				workflowBuilder.setWorkflowEvent(getKeyByValue(ContextConstants.WORKFLOW_EVENT, workflow.getFormWorkFlowEvent()));
			}
			if(StringUtils.isNotBlank(workflow.getFormWorkFlowSubEvent()))
			{
				workflowBuilder.setWorkflowSubEvent(getKeyByValue(ContextConstants.WORKFLOW_SUBEVENT, workflow.getFormWorkFlowSubEvent()));
			}
			if(StringUtils.isNotBlank(workflow.getFieldName()))
			{
				workflowBuilder.setFormComponentName(workflow.getFieldName());
			}
			workflowBuilder.setQuery(getWorkflowActionQuery(workflow.getAction(),workflow.getWorkflowDescription()));
			
		}
		catch (Exception e)
		{
			throw e;
		}
	}
	
	/**
	 * A null action throws NullPointerException, since Java's switch on a null String does so.
	 * Example: "cancel_submit" with "Block duplicates" gives "cancel_submit: Block duplicates"
	 * plus its guideline lines. An unlisted action such as "call_function" gives only
	 * "call_function: <description>".
	 */
	private static String getWorkflowActionQuery(String action, String description) {
	    switch (action) {
	        // These three cases fall through to one shared guideline block.
	        case "send_email":
	        case "send_notification":
	        case "set_field_value":
	            return action + ": " + description+"\n"+
	            				"IMPORTANT GUIDELINES:\n"+
	                            "     - Use variables zoho.loginuserid or zoho.adminuserid as email id wherever possible\n"+
	                            "     - Do NOT use example email like someone@example.com or <email_id> and code explanations within the sendmail code block.\n"+
	                            "     - Do NOT consider fields which are not present in the appMeta.";
	            
	        case "cancel_submit":
	            return action + ": " + description + "\n" +
	                            "IMPORTANT GUIDELINES:\n" +
	                            "     - throw error with proper message before cancel submit.";
	            
	        default:
	        	return action + ": " + description;
	    }
	}

	/**
	 * Scans the entries in order and returns the key of the first value equal to the label. If two
	 * keys share a label, the map's iteration order decides which key is returned.
	 */
	private static Integer getKeyByValue(Map<Integer, String> map, String value)
	{
		for (Map.Entry<Integer, String> entry : map.entrySet())
		{
			if (entry.getValue().equals(value))
			{
				return entry.getKey();
			}
		}
		return null; // Or throw an exception if the value is required to exist
	}


	/**
	 * Same flow as the overload below, but generation runs without a request context.
	 */
	public static void setWorkflowAction(String appName, Workflow workflow) throws Exception {
		
		WorkflowBuilder workflowBuilder = new WorkflowBuilder();
		setWorkflowBuilder(appName, workflow, workflowBuilder);
        JSONObject resp = workflowBuilder.delugeAICodeGeneration();
        parseAndSetWorkflowScript(resp, workflow);
    }


	public static void setWorkflowAction(String appName, Workflow workflow, DRERequestContext dreRequestContext) throws Exception {
		
		WorkflowBuilder workflowBuilder = new WorkflowBuilder();
		setWorkflowBuilder(appName, workflow, workflowBuilder);
        JSONObject resp = workflowBuilder.delugeAICodeGeneration(dreRequestContext);
        parseAndSetWorkflowScript(resp, workflow);
    }


	/**
	 * Accepts two reply shapes. The first is data.meta.validation.script, stored as is. The second
	 * is data.script, whose first element is stored with every ``` removed, so "```x```" becomes
	 * "x". A reply without "data", or a "meta" without "validation", makes the org.json getters
	 * throw a JSONException.
	 */
	private static void parseAndSetWorkflowScript(JSONObject resp, Workflow workflow) throws Exception {
		JSONObject data = resp.getJSONObject("data");
        String script = "";
        if (data.has("meta")) {
        	script = data.getJSONObject("meta").getJSONObject("validation").getString("script");
   			workflow.setWorkflowScript(script);
        } 
        else if(data.has("script"))
        {
        	script = data.getJSONArray("script").getString(0);
   			workflow.setWorkflowScript(script.replaceAll("```", ""));
        }
        else
        {
        	// Neither shape is present, so the data object is put in the message to show what came
        	// back.
        	throw new Exception("Script not generated for workflow: "+data);
        }
	}

}

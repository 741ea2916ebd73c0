/*
 * Builds a redirect target for a workflow action when a form record commits, and stores it in the
 * record context's on-commit results. execute reads the action's saved redirection JSON from the
 * form's workflow and fills its placeholders from the workflow template variables. It then stores
 * a JSON object holding the open mode, URL, type and component. Both execute and postprocess
 * return false, so the chain goes on to later commands.
 */
package com.zoho.creator.chain.liveupdate.command.task;

import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.RecordContextResult;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.apache.commons.lang.text.StrSubstitutor;
import org.json.JSONObject;

public class URLRedirectionTask implements Filter{

	private static Logger	logger = Logger.getLogger(URLRedirectionTask.class.getName());
	App_Workflow_Actions wfAction;
	ZCForm form;
	public URLRedirectionTask(ZCForm form,App_Workflow_Actions action){
		this.wfAction = action;
		this.form = form;
	}
	
	@Override
	public boolean execute(Context context) throws Exception {
		logger.log(Level.INFO, "executing " + this.getClass().getName());
		
		// The cast requires the chain to run with a FormRecordContext; any other Context throws
		// ClassCastException.
		FormRecordContext recordContext = ((FormRecordContext) context);
		RecordContextResult recordContextResult = recordContext.getRecordContextResult();
		
		ZCWorkflows workflow = MetaManagerBeanImpl.getInstance().getWorkflow(wfAction.getGroupIdBean().getWorkflowId());
		// Template variables are resolved against the workflow's own form and application name,
		// and the substitutor fills ${...} placeholders in the URL from them.
		Map valueMap = WorkflowUtil.getWorkflowTemplateVars(recordContext.getWorkflowTemplateVars(), workflow.getForm(), recordContext.getMainContext().getBaseContext(), workflow.getApplication().getApplicationName());
		StrSubstitutor sub = new StrSubstitutor(valueMap);
		ZCForm form = recordContext.getMainContext().getForm();
		
		// The redirection details are looked up first by the form id of the running context, then
		// by this action's id.
		JSONObject formTaskJson = (JSONObject) form.getApplication()
				.getWorkflow(wfAction.getGroupIdBean().getWorkflowIdBean().getLinkName())
				.getUrlRedirectionDetails(form.getFormId()).get(wfAction.getActionId());
		if(wfAction != null){
			logger.log(Level.SEVERE, "WORKFLOW EXECUTION ::: " + recordContext.getMainContext().getBaseContext().getSharedBy() + " :: " + wfAction.getActionId());
			}
		
		String content = formTaskJson.toString();
		// Re-parsing the string yields a new JSONObject, so the reads below act on their own
		// object.
		formTaskJson = new JSONObject(content);
		String openin = formTaskJson.has("openin") ? formTaskJson.get("openin").toString(): "SameWindow";
		String redirctType = formTaskJson.has("type") ? formTaskJson.get("type").toString(): "url";
		// When "URL" is absent, the component link name becomes the target; if neither key is
		// present, get throws a JSONException.
		String nextUrl = formTaskJson.has("URL") ? formTaskJson.get("URL").toString(): formTaskJson.get("component").toString();
		String componentLinkName = formTaskJson.has("component") ? formTaskJson.get("component").toString(): "";
		
		// A redirect is set when there is no "component" key or when it is non-empty; an entry
		// with an empty component string sets no redirect.
		if(!formTaskJson.has("component") || !componentLinkName.isEmpty())
		{
			nextUrl = sub.replace(nextUrl);
			
			if (nextUrl.startsWith("http://http"))
			{
				nextUrl = nextUrl.replaceFirst("http://", "");
			}
			JSONObject nextUrlObj = new JSONObject();
			nextUrlObj.put("openin", openin);
			// The URL passes through LiveUtil.replaceWithCreatorAppDomain only after placeholder
			// substitution, so substituted text is covered too.
			nextUrlObj.put("nexturl", LiveUtil.replaceWithCreatorAppDomain(nextUrl));
			nextUrlObj.put("type", redirctType);
			nextUrlObj.put("component", componentLinkName);
			recordContextResult.getOnCommitFormRuleResults().setNexturl(nextUrlObj);
			
		}
		
		return false;
	}

	@Override
	public boolean postprocess(Context context, Exception exception) {
		logger.log(Level.INFO,
				"executing postprocess in " + this.getClass().getName()
						+ exception);
		return false;
	}
}

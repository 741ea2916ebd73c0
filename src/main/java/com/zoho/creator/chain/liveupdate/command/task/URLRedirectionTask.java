/*
 * Commons Chain filter that works out where to redirect after a form workflow action and stores
 * the target on the record context's on-commit results. It reads the action's redirection settings
 * as JSON, expands ${...} placeholders with the workflow's template variables, and strips a
 * doubled scheme. It then stores a JSON object with openin, nexturl, type and component. The
 * context passed in must be a FormRecordContext, and execute returns false on every path, so the
 * chain always goes on.
 */
package com.zoho.creator.chain.liveupdate.command.task;

import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.RecordContextResult;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.ZCWorkflows;

import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.apache.commons.lang.text.StrSubstitutor;
import org.json.JSONObject;

public class URLRedirectionTask implements Filter{
	private static Logger logger = Logger.getLogger(URLRedirectionTask.class.getName());
	App_Workflow_Actions wfAction;
	ZCForm form;
	public URLRedirectionTask(ZCForm form,App_Workflow_Actions action) {
		wfAction=action;
		this.form = form;
	}


	public boolean execute(Context context) throws Exception {
		logger.log(Level.INFO,"executing "+this.getClass().getName());
		FormRecordContext recordContext = (FormRecordContext)context;
		RecordContextResult recordContextResult = recordContext.getRecordContextResult();
		// The workflow is looked up by the action's group workflow id. Its form and application
		// name drive the template-variable map used for placeholder expansion.
		ZCWorkflows workflow = MetaManagerBeanImpl.getInstance().getWorkflow(wfAction.getGroupIdBean().getWorkflowId());
		Map valueMap = WorkflowUtil.getWorkflowTemplateVars(recordContext.getWorkflowTemplateVars(), workflow.getForm(),  recordContext.getMainContext().getBaseContext(), workflow.getApplication().getApplicationName());
		// StrSubstitutor's default syntax replaces ${name} with the value of name in valueMap and
		// leaves unknown names untouched.
		StrSubstitutor sub = new StrSubstitutor(valueMap);
		ZCForm form = recordContext.getMainContext().getForm();
		// Settings are fetched by the workflow's link name, then by this form's id, then keyed by
		// the action id.
		JSONObject formTaskJson = (JSONObject) form.getApplication().getWorkflow(this.wfAction.getGroupIdBean().getWorkflowIdBean().getLinkName()).getUrlRedirectionDetails(form.getFormId()).get(this.wfAction.getActionId());
		if(wfAction!=null)
			logger.log(Level.SEVERE,"WORKFLOW EXECUTION ::: "+recordContext.getMainContext().getBaseContext().getSharedBy()+" :: "+this.wfAction.getActionId());
		String formTaskJsonStr=formTaskJson.toString();
		// Reparsing the string form gives a new JSONObject, so the reads below work on a separate
		// object rather than the stored settings.
		formTaskJson = new JSONObject(formTaskJsonStr);
		// The defaults are openin "SameWindow" and type "url". The target uses URL if present,
		// else component, and get throws JSONException when neither key exists.
		String openin = formTaskJson.has("openin")? formTaskJson.get("openin").toString():"SameWindow";
		String redirctType = formTaskJson.has("type")? formTaskJson.get("type").toString():"url";
		String nextUrl = formTaskJson.has("URL")? formTaskJson.get("URL").toString():formTaskJson.get("component").toString();
		String componentLinkName = formTaskJson.has("component")? formTaskJson.get("component").toString():"";
		// A component key holding an empty string means nothing is stored, and the chain still
		// continues.
		if(formTaskJson.has("component") && componentLinkName.isEmpty()) {
			return false;
		}
		nextUrl = sub.replace(nextUrl);
		// Drop a duplicated scheme prefix
		if(nextUrl.startsWith("http://http")) {
			nextUrl = nextUrl.replaceFirst("http://", "");
		}
		JSONObject nextUrlObj = new JSONObject();
		nextUrlObj.put("openin",openin);
		nextUrlObj.put("nexturl",LiveUtil.replaceWithCreatorAppDomain(nextUrl));
		nextUrlObj.put("type",redirctType);
		nextUrlObj.put("component",componentLinkName);
		recordContextResult.getOnCommitFormRuleResults().setNexturl(nextUrlObj);
		return false;
	}
	/**
	 * Returning false tells Commons Chain that any exception passed in was not handled here.
	 */
	public boolean postprocess(Context context,Exception exception) {
		logger.log(Level.INFO,"executing postprocess in "+this.getClass().getName()+exception);
		return false;
	}

}

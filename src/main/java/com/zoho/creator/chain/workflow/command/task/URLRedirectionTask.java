/*
 * Turns a URL-redirection workflow action into an "openUrl" client instruction. It reverts the
 * action's JSON config against the workflow's form and fills ${...} placeholders from the workflow
 * context's value map. It then builds either a plain URL or a "#Type:component" link. The
 * instruction is queued on the Deluge resultant or stored as the next URL on the record result or
 * the context. execute returns false on every path.
 */
package com.zoho.creator.chain.workflow.command.task;

import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.RecordContextResult;
import com.zoho.creator.chain.workflow.context.WorkflowContext;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCDBForm;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.apache.commons.lang.text.StrSubstitutor;
import org.json.JSONObject;

public class URLRedirectionTask implements Filter{
	private static Logger logger = Logger.getLogger(URLRedirectionTask.class.getName());
	private App_Workflow_Actions wfAction;
	private ZCForm form;
	private ZCWorkflows workflow;
	public URLRedirectionTask(ZCForm form,App_Workflow_Actions action){
		this.wfAction = action;
		this.form = form;
	}
	@Override
	public boolean execute(Context context) throws Exception {
		// The workflow is fetched on every execute from the action's group, and its form, not the
		// constructor's form, is used to revert the config.
		workflow = MetaManagerBeanImpl.getInstance().getWorkflow(this.wfAction.getGroupIdBean().getWorkflowId());
		WorkflowContext workflowContext = null;
		RecordContextResult recordContextResult = null;
		// recordContextResult is set only on the form-record path, and it decides where the
		// instruction is stored at the end.
		if(context instanceof WorkflowContext){
			workflowContext = (WorkflowContext)context;
		} else if(context instanceof FormRecordContext){
			FormRecordContext formRecordContext = (FormRecordContext)context;
			recordContextResult = formRecordContext.getRecordContextResult();
			workflowContext = formRecordContext.getWorkflowContext();
		}
		// StrSubstitutor replaces ${key} with the matching value-map entry and leaves unknown keys
		// as written.
		StrSubstitutor sub = new StrSubstitutor(workflowContext.getValueMap());
		JSONObject formTaskJson = new JSONObject();
		if (wfAction.getConfig() != null) {
			formTaskJson = new JSONObject(wfAction.getConfig());
		}
		formTaskJson = ZohoCreatorUtil.revertTaskConfig(workflow.getForm(), formTaskJson, ZCDBForm.TaskType.URL_REDIRECTION.getIntValue());
		String openin = formTaskJson.optString("openin","SameWindow");
		String redirectType = formTaskJson.optString("type","url");
		// The "URL" key is preferred, with "component" as the fallback.
		String nextUrl=formTaskJson.optString("URL",formTaskJson.optString("component"));
		String componentLinkName = formTaskJson.optString("component","");
		// A config whose "component" key is present but empty produces no redirect at all.
		if(formTaskJson.has("component") && componentLinkName.isEmpty()) {
			return false;
		}
		nextUrl = sub.replace(nextUrl);
		if(nextUrl.startsWith("http://http")) {
			nextUrl = nextUrl.replaceFirst("http://", "");
		}
		JSONObject nextUrlObj = new JSONObject();
		nextUrlObj.put("task", 280);
		nextUrlObj.put("FUNCTION_NAME", "openUrl");
		// Types other than url become hash links. For example, "view" with component "orders"
		// gives "#Report:orders", "html" gives "#Page:...", and any other type is used verbatim.
		if(!"url".equals(redirectType)) {
			if("view".equals(redirectType)) {
				redirectType = "Report" ;
			} else if("html".equals(redirectType)) {
				redirectType = "Page";
			}
			nextUrl = "#"+redirectType+":"+componentLinkName;
		}
		nextUrlObj.put("urlString", nextUrl);
		nextUrlObj.put("redirectType", redirectType);
		// Only codes "1" to "3" set windowType. The default "SameWindow" and any other value add
		// none.
		if(openin.equals("1")) {
			nextUrlObj.put("windowType", "same window");
		} else if(openin.equals("2")) {
			nextUrlObj.put("windowType", "new window");
		}else if(openin.equals("3")) {
			nextUrlObj.put("windowType", "parent window");
		}
		// When run as a Deluge statement, the instruction is queued on the resultant's client
		// holder. Otherwise the form-record result takes precedence over the context.
		if(workflowContext.isWorkflowAsDelugeStatement()) {
			workflowContext.getResultant().getClientHolder().addTask(null, "openUrl", nextUrlObj);
		} else {
			if(recordContextResult!=null) {
				recordContextResult.getOnCommitFormRuleResults().setNexturl(nextUrlObj);
			} else {
				workflowContext.setNexturl(nextUrlObj);
			}
		}
		return false;
	}

	@Override
	public boolean postprocess(Context context, Exception exception) {
		return false;
	}

}

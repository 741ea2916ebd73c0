/*
 * Turns a workflow action's URL-redirection config into an "openUrl" instruction and stores it on
 * the context. The context may be a WorkflowContext or a FormRecordContext. For the latter, the
 * instruction goes to the record's on-commit form rule results instead of the workflow context.
 * URL placeholders are filled from the workflow context's value map, and execute always returns
 * false.
 */
package com.zoho.creator.chain.workflow.command.task;

import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.RecordContextResult;
import com.zoho.creator.chain.workflow.context.WorkflowContext;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.ZCWorkflows;

import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.apache.commons.lang.text.StrSubstitutor;
import org.json.JSONObject;

public class URLRedirectionTask implements Filter {
	private static Logger logger = Logger.getLogger(URLRedirectionTask.class.getName());
	private App_Workflow_Actions wfAction;
	private ZCForm form;
	private ZCWorkflows workflow;
	public URLRedirectionTask(ZCForm form, App_Workflow_Actions action) {
		this.wfAction=action;
		this.form=form;
	}
	
	public boolean execute(Context context) throws Exception {
		// The workflow is reloaded from the action's group on every execute and is only used to
		// supply the form for revertTaskConfig.
		workflow = MetaManagerBeanImpl.getInstance().getWorkflow(wfAction.getGroupIdBean().getWorkflowId());
		WorkflowContext workflowContext = null;
		RecordContextResult recordContextResult = null;
		// A FormRecordContext supplies both its WorkflowContext and a result holder. A non-null
		// recordContextResult later decides where the URL is stored.
		if(context instanceof WorkflowContext){
			workflowContext = (WorkflowContext)context;
		} else if(context instanceof FormRecordContext){
			FormRecordContext formRecordContext = (FormRecordContext)context;
			recordContextResult = formRecordContext.getRecordContextResult();
			workflowContext = formRecordContext.getWorkflowContext();
		}
		// StrSubstitutor replaces ${key} placeholders in the URL with values from the workflow
		// context's map.
		StrSubstitutor sub =new StrSubstitutor(workflowContext.getValueMap());
		JSONObject formTaskJson = new JSONObject();
		if(wfAction.getConfig()!=null) {
			formTaskJson = new JSONObject(wfAction.getConfig());
		}
		formTaskJson = ZohoCreatorUtil.revertTaskConfig(workflow.getForm(),formTaskJson,ZCForm.TaskType.URL_REDIRECTION.getIntValue());
		
		final String openin	= formTaskJson.optString("openin", "SameWindow");
		String redirectType = formTaskJson.optString("type","url");
		// The URL falls back to the component value, then to an empty string.
		String nextUrl = formTaskJson.optString("URL",  formTaskJson.optString("component"));
		final String componentLinkName =formTaskJson.optString("component","");


		// A config with a "component" key but an empty value ends the task without setting any
		// URL.
		if(formTaskJson.has("component") && componentLinkName.isEmpty()){
				return false;
		}
	
		
			nextUrl=sub.replace(nextUrl);
		
	
		if(nextUrl.startsWith("http://http")){
			nextUrl = nextUrl.replaceFirst("http://","");
		}
		JSONObject nextUrlObj = new JSONObject();
		nextUrlObj.put("task", 280);
		nextUrlObj.put("FUNCTION_NAME", "openUrl");
		// For non-url types, "view" becomes Report and "html" becomes Page, while other types are
		// kept unchanged. The substituted URL is replaced by "#Type:link", so type "view" with
		// component "Orders" gives "#Report:Orders".
		if(!"url".equals(redirectType))
		{
			if("view".equals(redirectType))
			{
				redirectType = "Report";
			}
			else if("html".equals(redirectType))
			{
				redirectType = "Page";
			}
			
			nextUrl = "#"+redirectType+":"+componentLinkName;
		}
		nextUrlObj.put("urlString",nextUrl); //No I18N
		nextUrlObj.put("redirectType",redirectType);
		// Only codes "1", "2" and "3" set windowType. The default "SameWindow" or any other value
		// adds no windowType.
		if(openin.equals("1")){
			nextUrlObj.put("windowType","same window");
		}else if(openin.equals("2")){
			nextUrlObj.put("windowType", "new window");
		}else if(openin.equals("3")){
			nextUrlObj.put("windowType", "parent window");
		}
		if(recordContextResult != null){
			recordContextResult.getOnCommitFormRuleResults().setNexturl(nextUrlObj);
		} else {
			workflowContext.setNexturl(nextUrlObj); 
		}
		
		
		return false;
	}
	
	public boolean postprocess(Context context, Exception exception) {
		
		return false;
	}
}

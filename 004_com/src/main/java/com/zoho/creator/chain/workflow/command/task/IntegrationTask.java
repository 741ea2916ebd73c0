/*
 * Runs or queues an integration action as a Commons Chain command, accepting either a
 * WorkflowContext or a FormRecordContext that wraps one. For event type 3 or a stateless form, the
 * integration runs at once with the form values and the action's config. Otherwise only the
 * current record id is registered against the action for later processing.
 */
package com.zoho.creator.chain.workflow.command.task;

import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.workflow.context.WorkflowContext;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.json.JSONObject;

public class IntegrationTask implements Filter {
	
	App_Workflow_Actions wfAction = null;
	private static final Logger LOGGER = Logger.getLogger(IntegrationTask.class.getName());
	public IntegrationTask(App_Workflow_Actions wfAction){
		this.wfAction = wfAction;
	}
	
	@Override
	public boolean execute(Context context) throws Exception {
		ZCWorkflows workflow = MetaManagerBeanImpl.getInstance().getWorkflow(wfAction.getGroupIdBean().getWorkflowId());
		WorkflowContext workflowContext = null;
		// A FormRecordContext is unwrapped to its WorkflowContext so both context kinds reach the
		// same state.
		if(context instanceof WorkflowContext){
			workflowContext = (WorkflowContext)context;
		} else if(context instanceof FormRecordContext){
			FormRecordContext formRecordContext = (FormRecordContext)context;
			workflowContext = formRecordContext.getWorkflowContext();
		}
		ZCForm form = workflow.getForm();
		if(workflow.getEventType() == 3 || (form != null && form.isStatelessForm())){
			// The service metadata is looked up by action id in the workflow's integration
			// details.
			JSONObject integServiceMeta = (JSONObject) workflow.getIntegrationDetails().get(wfAction.getActionId());
			JSONObject config = new JSONObject();
			if(wfAction.getConfig() != null) {
				config = new JSONObject(wfAction.getConfig());
			}
			WorkflowUtil.executeIntegrationAction(form, workflow, integServiceMeta, workflowContext.getValueMap(), config,workflowContext.getBaseContext().getLoginUserZuid());
		} else {
			// Nothing is called here; the record id is stored in the context, keyed by action id.
			Long recordLinkID = workflowContext.getCurrentRecordId();
			workflowContext.addRecordForIntegration(wfAction.getActionId(), recordLinkID);
		}
		return false;
	}

	@Override
	public boolean postprocess(Context arg0, Exception arg1) {
		// Logs and returns false, leaving any exception unhandled.
		LOGGER.log(Level.INFO,"executing postprocess..."+this.getClass().getName());
		return false;
	}

}

/*
 * Runs an integration action for a workflow at once, or defers it. The WorkflowContext comes from
 * the chain context directly or from a FormRecordContext. Workflows with event type 3, or whose
 * form is stateless, run the integration right away with the metadata stored under the action id,
 * the action's config, the context's value map and the login zuid. Any other workflow only records
 * the current record id against the action id in the context for later handling. execute always
 * returns false, so the chain continues.
 */
package com.zoho.creator.chain.workflow.command.task;

import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.workflow.context.WorkflowContext;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.ZCWorkflows;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.json.JSONObject;

public class IntegrationTask implements Filter {

	App_Workflow_Actions wfAction;
	private static final Logger LOGGER = Logger
			.getLogger(IntegrationTask.class.getName());

	public IntegrationTask(App_Workflow_Actions action) {
		wfAction = action;
	}

	@Override
	public boolean execute(Context context) throws Exception {
		ZCWorkflows workflow = MetaManagerBeanImpl.getInstance().getWorkflow(
				wfAction.getGroupIdBean().getWorkflowId());
		WorkflowContext workflowContext = null;
		// A context of neither type leaves workflowContext null, so the dereferences below throw
		// NullPointerException.
		if (context instanceof WorkflowContext) {
			workflowContext = (WorkflowContext) context;
		} else if (context instanceof FormRecordContext) {
			FormRecordContext formRecordContext = (FormRecordContext) context;
			workflowContext = formRecordContext.getWorkflowContext();
		}

		ZCForm form = workflow.getForm();
		// A null form leaves the choice to the event type alone.
		if (workflow.getEventType() == 3 || (form != null && form.isStatelessForm())) {
			JSONObject integServiceMeta = (JSONObject)workflow.getIntegrationDetails().get(wfAction.getActionId());
			JSONObject config = new JSONObject();
			if (wfAction.getConfig() != null) {
				config = new JSONObject(wfAction.getConfig());
			}
			WorkflowUtil.executeIntegrationAction(form, workflow, integServiceMeta, workflowContext.getValueMap(), config, workflowContext.getBaseContext().getLoginUserZuid());
		} else {
			// Deferred case: no integration runs here; the record is only queued in the context
			// under this action's id.
			Long recordLinkID = workflowContext.getCurrentRecordId();
			workflowContext.addRecordForIntegration(wfAction.getActionId(), recordLinkID);
		}
		return false;
	}
	
	public boolean postprocess(Context context, Exception exception) {
		// Only logs and returns false, so exceptions are not marked as handled.
		LOGGER.log(Level.INFO, "executing postprocess..." + this.getClass().getName());
		return false;
	}

}

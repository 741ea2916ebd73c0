/*
 * Produces a workflow action's success message and hands it to the right receiver. The action's
 * config, or an empty JSON object when it has none, goes through ZohoCreatorUtil.revertTaskConfig,
 * and its SUCCESS_MESSAGE is read. Literal backslash-n sequences in it become spaces, and ${key}
 * placeholders are filled from the context's value map. Deluge-statement workflows receive the
 * message as a client task; a FormRecordContext gets it in its commit results; otherwise it goes
 * on the workflow context.
 */
package com.zoho.creator.chain.workflow.command.task;

import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.RecordContextResult;
import com.zoho.creator.chain.workflow.context.WorkflowContext;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.apache.commons.lang.text.StrSubstitutor;
import org.json.JSONObject;

public class SuccessMessageTask implements Filter {

    private static Logger logger = Logger.getLogger(SuccessMessageTask.class.getName());
    App_Workflow_Actions wfAction;

    public SuccessMessageTask(App_Workflow_Actions wfAction) {
        this.wfAction = wfAction;
    }

    @Override
    public boolean execute(Context context) throws Exception {

        WorkflowContext workflowctx = null;
        RecordContextResult recordContextResult = null;
        if (context instanceof WorkflowContext) {
            workflowctx = (WorkflowContext) context;
        } else if (context instanceof FormRecordContext) {
            FormRecordContext formRecordContext = (FormRecordContext) context;
            recordContextResult = formRecordContext.getRecordContextResult();
            workflowctx = formRecordContext.getWorkflowContext();
        }

        // StrSubstitutor uses ${key} syntax and leaves placeholders without a matching key
        // unchanged.
        StrSubstitutor sub = new StrSubstitutor(workflowctx.getValueMap());
        JSONObject formTaskJson = new JSONObject();

        if (wfAction.getConfig() != null) {
            formTaskJson = new JSONObject(wfAction.getConfig());
        }
        formTaskJson = ZohoCreatorUtil.revertTaskConfig(workflowctx.getForm(), formTaskJson, 5);
        // The regex matches a backslash followed by n as two characters, so a stored
        // "Saved\nThanks" becomes "Saved Thanks".
        String successMsg = formTaskJson.get("SUCCESS_MESSAGE").toString().replaceAll("\\\\n", " ");
        successMsg = sub.replace(successMsg);
        // Deluge-statement mode takes precedence over a record context result, and the workflow
        // context is the fallback.
        if (workflowctx.isWorkflowAsDelugeStatement()) {
            workflowctx.getResultant().getClientHolder().addTask(null, "SuccessMessage", successMsg);
        }
        else if (recordContextResult != null) {
            recordContextResult.getOnCommitFormRuleResults().setSuccessMsg(successMsg);
        } else {
            workflowctx.setSuccessMsg(successMsg);
        }
        // Returns false so the chain continues with later commands.
        return false;
    }

    @Override
    public boolean postprocess(Context context, Exception exception) {
        logger.log(Level.INFO, "executing postprocess..."+this.getClass().getName());
        return false;
    }
}

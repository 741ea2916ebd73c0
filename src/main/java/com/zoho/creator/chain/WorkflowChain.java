/*
 * Runs one workflow as a sub-chain and records its outcome in an app workflow log. setWorkflow
 * must be called before execute, because execute reads workflow metadata for the start message and
 * the log instance. On success it files a SUCCESS log and returns the sub-chain's result. On
 * failure it files a FAILURE log with the record's commit error or a generic text, then rethrows
 * the original exception.
 */
package com.zoho.creator.chain;

import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.edit.util.AppWorkflowLogUtil;
import com.zoho.creator.logs.LogsUtil;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.zlquery.entity.applog.AppWorkflowLog;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.apache.commons.chain.impl.ChainBase;

public class WorkflowChain extends  ChainBase implements Filter {
    private static Logger logger = Logger.getLogger(WorkflowChain.class.getName());
    
    private ZCWorkflows workflow;
    /**
     * Holds the most recent sub-chain result, so a shared instance returns the result of the last
     * run.
     */
    private boolean isContinue;
    
    public WorkflowChain() {

    }
    
    @Override
    public boolean execute(Context context) throws Exception {
    	// A null form is logged as "-NA-", but a null workflow or application is not guarded and
    	// would throw before anything runs.
    	logger.log(Level.SEVERE, "Workflow execution started workflowId:{0}, workflowLinkName:{1}, formLinkName:{2}, appLinkName:{3}", 
				new Object[] { 
					workflow.getWorkflowId(), workflow.getLinkName(), 
					workflow.getForm() != null ? workflow.getForm().getFormLinkName() : "-NA-", 
					workflow.getApplication().getApplicationLinkName()
				});
    	AppWorkflowLog appWorkflowLog = AppWorkflowLogUtil.initAppWorkflowLogInstance(workflow);
		try {
			isContinue = super.execute(context);
			AppWorkflowLogUtil.fileLog(appWorkflowLog, LogsUtil.Status.SUCCESS.getCode(), null);
		} catch (Exception execp) {
			logger.log(Level.SEVERE, "Error in workflow execution", execp);
			try {
				// This assumes the context is a FormRecordContext; the inner try keeps a cast or
				// logging failure from replacing the workflow exception rethrown below.
				String errorMessage = ((FormRecordContext) context).getRecordContextResult().getOnCommitResults().getUnformattedErrorMessage();
				AppWorkflowLogUtil.fileLog(appWorkflowLog, LogsUtil.Status.FAILURE.getCode(), errorMessage != null && !errorMessage.isEmpty() ? errorMessage : "Error occurred while executing the workflow. Please contact support@creator.example for further assistance.");
			} catch (Exception e) {
				logger.log(Level.SEVERE, "Error in logging workflow error", e);
			}
			throw execp;
		}
    	return this.isContinue;
    }

    /**
     * Returning false tells Commons Chain that the exception was not handled, so it still
     * propagates to the caller.
     */
    public boolean postprocess(Context context, Exception execp) {
		return false;
    }

    public void setWorkflow(ZCWorkflows workflow) {
        this.workflow = workflow;
    }
}

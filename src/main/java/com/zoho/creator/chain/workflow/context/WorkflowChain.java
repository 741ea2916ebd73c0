/*
 * Wraps a sequence of workflow commands as a commons-chain chain and records the outcome of one
 * run in an application workflow log. The workflow must be set with setWorkflow before execute,
 * which logs the start, creates a log entry for loggable types, runs the commands in order, and
 * then files a success or failure status. Exceptions thrown by the commands are filed as failures
 * and then rethrown.
 */
package com.zoho.creator.chain.workflow.context;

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

/**
 * Acts as both the chain that runs the workflow's commands and a Filter, so an enclosing chain
 * will call postprocess on it.
 */
public class WorkflowChain extends ChainBase implements Filter {
	private static Logger logger = Logger.getLogger(WorkflowChain.class.getName());
	private ZCWorkflows workflow;
	/**
	 * Holds the result of the last execute call on this instance: true means a command ended the
	 * chain early.
	 */
	private boolean isContinue;
	
	@Override
	public boolean execute(Context context) throws Exception {
		
		// The workflow is read here, outside the try block, so a missing workflow fails before any
		// log entry is created.
		logger.log(Level.SEVERE, "Workflow execution started workflowId:{0}, workflowLinkName:{1}, formLinkName:{2}, appLinkName:{3}", new Object[]{workflow.getWorkflowId(),workflow.getLinkName(),workflow.getForm()!=null?workflow.getForm().getFormLinkName():"-NA-",workflow.getApplication().getApplicationLinkName()});

		// The entry is created only for loggable types; every later fileLog call is guarded by the
		// same check, so a null entry is never filed.
		AppWorkflowLog workflowLog = isLoggable(workflow.getType()) ? AppWorkflowLogUtil.initAppWorkflowLogInstance(workflow, context) : null;
		
		try {
			// ChainBase runs each command in order and stops at the first one that returns true.
			isContinue =  super.execute(context);
			
			// Commands may record errors in the context without throwing; an empty message is what
			// marks the run as successful.
			String errorMsg = AppWorkflowLogUtil.getErrorMessage(context);
			
			if(isLoggable(workflow.getType())) {

				if(errorMsg.isEmpty()) {
					AppWorkflowLogUtil.fileLog(workflowLog, LogsUtil.Status.SUCCESS.getCode(), null);
					
				} else {
					AppWorkflowLogUtil.fileLog(workflowLog, LogsUtil.Status.FAILURE.getCode(), errorMsg);
				}
			}
		}
		catch (Exception exception) {
			logger.log(Level.SEVERE, "Error in workflow execution", exception);
			
			try {
				
				String errorMsg;
				// For form workflows the message is taken from the record's commit result rather
				// than from the exception itself.
				if(workflow != null && workflow.isFormWorkflow() && context instanceof FormRecordContext) {
					errorMsg = ((FormRecordContext) context).getRecordContextResult().getOnCommitResults().getUnformattedErrorMessage();
					
				} else {
					errorMsg = AppWorkflowLogUtil.getErrorMessage(exception);
				}
				
				if(isLoggable(workflow.getType())) {
					// A null or empty message is replaced by a generic text, so a failure entry
					// always carries a message.
					AppWorkflowLogUtil.fileLog(workflowLog, LogsUtil.Status.FAILURE.getCode(), (errorMsg == null || errorMsg.isEmpty()) ? "Error occurred while executing the workflow. Please contact support@service.example for further assistance." : errorMsg);
				}
			}
			catch (Exception ex) {
				// Failures while filing the log are swallowed here so that the original exception
				// below is still rethrown.
				logger.log(Level.SEVERE, "Error in logging workflow failure", ex);
			}
			throw exception;
		}
		
		return isContinue;
	}
	
	/**
	 * The five type codes listed below are never written to the workflow log; every other type is.
	 */
	private boolean isLoggable(int type) {
		if (type == 3 || type == 4 || type == 11 || type == 12 || type == 13) {
			return false;
		}
		
		return true;
	}
	
	public ZCWorkflows getWorkflow() {
		return workflow;
	}

	public void setWorkflow(ZCWorkflows workflow) {
		this.workflow = workflow;
	}


	/**
	 * Returning false leaves any exception unhandled, so an enclosing chain rethrows it after
	 * postprocessing.
	 */
	public boolean postprocess(Context context, Exception exception) {
		logger.log(Level.SEVERE, "executing postprocess in "+this.getClass().getName());
		return false;
	}
}

/*
 * Runs a custom function and records its outcome in a workflow log. The log is created first, then
 * the function runs. Its result, or any exception it throws, is filed against that log before the
 * result is returned or the exception is rethrown.
 */
package com.zoho.creator.live.action;

import com.zoho.creator.deluge.execute.DelugeExecution;
import com.zoho.creator.edit.util.AppWorkflowLogUtil;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.zlquery.entity.applog.AppWorkflowLog;
import com.zoho.creator.zlquery.entity.applog.Status;
import com.zoho.deluge.execute.Resultant;

import java.util.HashMap;
import java.util.List;

public class DelugeExecutionHandler {
	
	public static Resultant executeCustomFunction(Long functionId, Long scopeId, ZCApplication app, HashMap<String, Object> systemProperties, List<Object> argumentValues) throws Exception {
		
		AppWorkflowLog workflowLog = null;
		Resultant resultant = null;
		
		try {
			// If creating the log throws, workflowLog is still null when the catch block files the
			// failure.
			workflowLog = AppWorkflowLogUtil.initFunctionLoggerInstance(functionId,app.getApplicationLinkName());
			resultant = DelugeExecution.executeCustomFunction(functionId, scopeId, app,systemProperties,argumentValues);
			logFunctionExecutionResult(resultant, workflowLog);
			return resultant;
		} catch (Exception ex) {
			logFunctionExecutionFailure(ex, workflowLog);
			// The same exception is rethrown after logging, so callers see the original failure.
			throw ex;
		}
	}
	
	private static void logFunctionExecutionFailure(Exception ex, AppWorkflowLog workflowLog) {
		AppWorkflowLogUtil.fileLog(workflowLog, Status.FAILURE.getCode(), AppWorkflowLogUtil.getErrorMessage(ex));
	}
	
	private static void logFunctionExecutionResult(Resultant resultant, AppWorkflowLog workflowLog) {
		// A Resultant can report failure without throwing. That case is filed as FAILURE with its
		// captured exception's message, and any other result as SUCCESS with no message.
		if (resultant.isFailure()) {
			String errorTrace = AppWorkflowLogUtil.getErrorMessage(resultant.getExecException());
			AppWorkflowLogUtil.fileLog(workflowLog, Status.FAILURE.getCode(), errorTrace);
		} else {
			AppWorkflowLogUtil.fileLog(workflowLog, Status.SUCCESS.getCode(),null);
		}
	}
}

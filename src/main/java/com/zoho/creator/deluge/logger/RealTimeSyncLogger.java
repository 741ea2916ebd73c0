/*
 * Turns Deluge debug output, external calls and mail sends into AppTaskLog rows and writes each
 * one at once through AppLogApiImpl. The constructor captures the app id and, when the running
 * script has trigger metadata, the form and workflow ids; every write then goes through
 * populateCommonAndWriteAppTaskLogs, which stamps those ids, the parent sequence number, status
 * and time taken. Each row takes its access-log id and current sequence number from LogContext, so
 * that context must be set before any write. Debug loggers are also collected in a list callers
 * can read or merge into.
 */
package com.zoho.creator.deluge.logger;

import com.adventnet.appcreator.wel.execute.DelugeImpl;
import com.zoho.creator.cframework.zlquery.logs.api.impl.AppLogApiImpl;
import com.zoho.creator.cframework.zlquery.logs.context.LogContext;
import com.zoho.creator.deluge.execute.TriggerComponentMetaInfo;
import com.zoho.creator.edit.util.AppWorkflowLogUtil;
import com.zoho.creator.logs.LogsUtil;
import com.zoho.creator.zlquery.api.AppLogApi;
import com.zoho.creator.zlquery.entity.applog.AppLog;
import com.zoho.creator.zlquery.entity.applog.AppTaskLog;
import com.zoho.deluge.DataTypes;
import com.zoho.deluge.collectionobject.TSCollection;
import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.deluge.file.File;
import com.zoho.deluge.logger.Category;
import com.zoho.deluge.logger.DebugLogger;
import com.zoho.deluge.logger.Logger;
import com.zoho.deluge.logger.WebhookLogger;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class RealTimeSyncLogger implements Logger {
	
	private List<DebugLogger> debugLoggers = new ArrayList<DebugLogger>();
	private Long formId = null;
	private Long workflowId = null;
	private Long appId;
	
	
	public RealTimeSyncLogger(ExecutionReferencer referencer){
		appId = referencer.getSymbolTable().getAppID();
		// Requires the external handler to be a DelugeImpl; without trigger metadata formId and
		// workflowId stay null and are left off every log row.
		TriggerComponentMetaInfo triggerComponentMetaInfo = ((DelugeImpl)referencer.getExternal()).getTriggerComponentMetaInfo();
		if(triggerComponentMetaInfo != null) {
			formId = triggerComponentMetaInfo.getFormId();
			workflowId = triggerComponentMetaInfo.getWorkflowID();
		}
		
	}

	@Override
	public List<DebugLogger> getDebugLoggersList() {
		return debugLoggers;
	}

	/**
	 * Picks the Deluge type from the runtime class of originalValue; the first matching check
	 * wins, and a class not listed, such as Integer, gives a null type.
	 */
	public DebugLogger getDebugLoggerInstance(Object message, int type, Object originalValue, int line) {
		DataTypes.DelugeType returnDataType=null;
		
		if(originalValue instanceof String) {
			returnDataType = DataTypes.DelugeType.STRING;
		}
		else if(originalValue instanceof List<?>) {
			returnDataType = DataTypes.DelugeType.LIST;
		}
		else if(originalValue instanceof Map<?, ?>) {
			returnDataType = DataTypes.DelugeType.MAP;
		}
		else if(originalValue instanceof File) {
			returnDataType = DataTypes.DelugeType.FILE;
		}
		else if(originalValue instanceof TSCollection) {
			returnDataType = DataTypes.DelugeType.COLLECTION;
		}else if(originalValue instanceof Long) {
			returnDataType = DataTypes.DelugeType.BIGINT;
		}else if(originalValue instanceof BigDecimal) {
			returnDataType = DataTypes.DelugeType.DECIMAL;
		}else if(originalValue instanceof Date) {
			returnDataType = DataTypes.DelugeType.DATE;
		}
		else if(originalValue instanceof Boolean) {
			returnDataType = DataTypes.DelugeType.BOOLEAN;
		}else if(originalValue == null) {
			returnDataType = DataTypes.DelugeType.NULL_TYPE;
		}
		// Only the derived type is passed on, not originalValue itself.
		return DebugLogger.getInstance(message,type,returnDataType,line);
	}
	

	public void writeDebugLogger(DebugLogger debugLogger) {
		
		// Keyed by the current access log and sequence number and timed by the debug entry's own
		// timestamp.
		AppTaskLog appTaskLog = new AppTaskLog(LogContext.getAccessLog().getAccessLogId(),LogContext.getAppLogCrntSeqNo(), AppLog.RecordType.TASK, debugLogger.getLogTimeMilliseconds());
		appTaskLog.setMessage(String.valueOf((Object) debugLogger.getMessage()));
		appTaskLog.setAction(AppLog.Action.INFO);
		appTaskLog.setCategory(AppLog.Category.DEBUG);	
		// Debug entries are recorded as successful with zero time taken.
		populateCommonAndWriteAppTaskLogs(appTaskLog, LogsUtil.Status.SUCCESS.getCode(),0l);	
		
		// The entry is also kept in memory, so getDebugLoggersList holds everything written here
		// plus any merged lists.
		debugLoggers.add(debugLogger);		
	}

	public void mergeDebugLoggers(List<DebugLogger> debugLoggers) {
		// Appends without removing duplicates; merging the same list twice stores its entries
		// twice.
		this.debugLoggers.addAll(debugLoggers);	
	}

	public WebhookLogger getWebhookLoggerInstance(Category category, String funcName, Integer line,
			String serviceName) {
		WebhookLogger webLogger = new WebhookLogger(category,funcName,line);
		webLogger.setServiceName(serviceName);
		return webLogger;
	}
	
	public void writeWebhookLogger(WebhookLogger webhookLogger) {

		AppTaskLog appTaskLog = new AppTaskLog(LogContext.getAccessLog().getAccessLogId(),LogContext.getAppLogCrntSeqNo(), AppLog.RecordType.TASK, webhookLogger.getStartTime());
		appTaskLog.setCategory(AppLog.Category.EXTERNAL_CALL);

		// Integrations and API calls are named by service, a URL call by its URL; any other
		// category leaves action and service name unset.
		switch (webhookLogger.getCategory()) {
		case INTEGRATION_TASK:
			appTaskLog.setAction(AppLog.Action.INTEGRATION_TASK);
			appTaskLog.setServiceName(webhookLogger.getServiceName());
			break;
		case INVOKE_API:
			appTaskLog.setAction(AppLog.Action.INVOKE_API);
			appTaskLog.setServiceName(webhookLogger.getServiceName());
			break;

		case INVOKE_URL:
			appTaskLog.setAction(AppLog.Action.INVOKE_URL);
			appTaskLog.setServiceName(webhookLogger.getUrl());
			break;
		default:

			break;
		}
	    // Only a status equal to the success code counts as success; a null status falls to the
	    // failure branch.
	    if(webhookLogger.getStatusCode()!=null && webhookLogger.getStatusCode().intValue()==LogsUtil.Status.SUCCESS.getCode()) {
			populateCommonAndWriteAppTaskLogs(appTaskLog, LogsUtil.Status.SUCCESS.getCode(),webhookLogger.getTimeTaken());
	    }
	    else {
	    	// Failures record the returned value as message and the status as error code, using
	    	// empty strings for nulls.
	    	appTaskLog.setMessage(webhookLogger.getValue()==null?"":webhookLogger.getValue());
			appTaskLog.setErrorCode(webhookLogger.getStatusCode()==null?"":String.valueOf(webhookLogger.getStatusCode()));
			// A missing time taken is logged as 40000 ms.
			populateCommonAndWriteAppTaskLogs(appTaskLog, LogsUtil.Status.FAILURE.getCode(), webhookLogger.getTimeTaken()!=null?webhookLogger.getTimeTaken().longValue():40000l);
	    }
	}
	
	public void createAndWriteSendMailLogger(int line) {
		
		// Mail entries carry the current time and are logged as successful with zero duration.
		AppTaskLog appTaskLog = new AppTaskLog(LogContext.getAccessLog().getAccessLogId(),LogContext.getAppLogCrntSeqNo(), AppLog.RecordType.TASK, System.currentTimeMillis());
		appTaskLog.setAction(AppLog.Action.EMAIL);
		appTaskLog.setCategory(AppLog.Category.NOTIFICATION);
		populateCommonAndWriteAppTaskLogs(appTaskLog, LogsUtil.Status.SUCCESS.getCode(),0l);				
	}
	
	private void populateCommonAndWriteAppTaskLogs(AppTaskLog appTaskLog, int statusCode, Long timeTaken) {
		// appId is set only when known, and formId only when positive, so a zero or negative id
		// leaves the component unset.
		if(appId != null) {
			appTaskLog.setAppId(appId);
		}
		appTaskLog.setParentSeqNo(LogContext.getAppLogParentSeqNo());
		appTaskLog.setStatusCode(statusCode);
		appTaskLog.setTimeTaken(timeTaken);
		if(formId != null && formId > 0) {
			appTaskLog.setComponentId(formId);
		}
		if(workflowId != null) {
			appTaskLog.setWorkflowId(workflowId);
			// Each write with a workflow id fetches the parent component details again; a null
			// result leaves details unset.
			JSONObject details = AppWorkflowLogUtil.getParentComponentDetails(workflowId);
			if(details != null) {
				appTaskLog.setDetails(details);
			}
		}
		// A new API object is created for each write.
		AppLogApi logApi = new AppLogApiImpl();
		logApi.write(appTaskLog);
	}
}

/*
 * Connects task-queue logging to the access-log framework. initAccessLog sets up a queue-type
 * access log named "event_pipeline", fillAndSendAccessLog writes component and error details into
 * the log held by LogContext, and completeAccessLog finishes it, so filling relies on a log
 * already being present.
 */
package com.zoho.creator.taskqueue.log;

import com.zoho.creator.cframework.zlquery.logs.context.LogContext;
import com.zoho.creator.cframework.zlquery.logs.internal.AccessLogPopulator;
import com.zoho.creator.urlgoverning.resource.accesslogresource.AccessLogResourcesHolder;
import com.zoho.creator.zlquery.entity.accesslog.AccessLog;

import org.json.JSONObject;

public class TQLogApiImpl extends TQLogApi {

    @Override
    public void initAccessLog() {
        AccessLogPopulator.initAccessLog(AccessLogResourcesHolder.ResourceType.QUEUE, "event_pipeline");
    }

    @Override
    public AccessLog getAccessLog() {
        return LogContext.getAccessLog();
    }

    @Override
    public void fillAndSendAccessLog(Long taskQueueId, String taskQueueLinkName, JSONObject logInfo, Integer errorCode, String errorMessage) {
        // Works on the log already held by LogContext instead of creating one.
        AccessLog accesslog = LogContext.getAccessLog();
        accesslog.setComponentId(taskQueueId);
        accesslog.setComponentName(taskQueueLinkName);
        accesslog.setComponentType(AccessLog.ComponentType.EVENT_PIPELINE);
        // A null errorCode leaves any code already set on the log unchanged. errorMessage and
        // logInfo are set unconditionally, so a null message overwrites an earlier one.
        if (errorCode != null) {
            accesslog.setErrorCode(errorCode);
        }
        accesslog.setErrorMessage(errorMessage);
        accesslog.setLogInfo(logInfo);
    }

    @Override
    public void completeAccessLog() {
        AccessLogPopulator.completeAccessLog();
    }
}

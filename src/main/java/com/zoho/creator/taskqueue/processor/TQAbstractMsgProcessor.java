/*
 * Runs one queue payload through a fixed lifecycle: start an access log, load the stored message,
 * let the subclass act on it, then write an access-log entry and publish consumer metrics.
 * Subclasses supply how payload fields are read, how the message is loaded, the per-status
 * decision in doProcess, result handling, and persistence (status update, delete, failure policy).
 * The access log opened in preprocess is the shared state that postProcess later reads for timing
 * and then completes. Queue metadata and action instances come from TQInfoSupplier.
 */
package com.zoho.creator.taskqueue.processor;

import com.google.protobuf.GeneratedMessageV3;
import com.zoho.commons.queue.consumer.Processor;
import com.zoho.creator.entitymodel.appcreator.Task_Queue_Action;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.taskqueue.TaskQueueMeta;
import com.zoho.creator.queue.protobuf.TaskQueueProto;
import com.zoho.creator.taskqueue.TQAccessAPI;
import com.zoho.creator.taskqueue.TQInfoSupplier;
import com.zoho.creator.taskqueue.action.TQEventResult;
import com.zoho.creator.taskqueue.action.TaskQueueAction;
import com.zoho.creator.taskqueue.exception.TQException;
import com.zoho.creator.taskqueue.log.TQLogApi;
import com.zoho.creator.taskqueue.message.TQMessage;
import com.zoho.creator.taskqueue.metrics.data.TQConsumerMetrics;
import com.zoho.creator.taskqueue.utils.TQProtoUtil;
import com.zoho.creator.zlquery.entity.accesslog.AccessLog;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * P is the protobuf payload read from the queue and M is the stored message it leads to; process
 * is what a consumer calls for each key and payload.
 */
public abstract class TQAbstractMsgProcessor<P extends GeneratedMessageV3, M extends TQMessage> implements Processor<String, P> {

    private static final Logger LOGGER = Logger.getLogger(TQAbstractMsgProcessor.class.getName());

    abstract protected TQEventResult doProcess(M message) throws Exception;

    abstract protected void handleExecutionResult(M message, TQEventResult eventResult) throws Exception;

    abstract protected TaskQueueProto.ZQPartition getPartition(P payload);

    abstract protected Long getScopeId(P payload);

    abstract protected Long getTaskQueueId(P payload);

    abstract protected String getExecutionPoolName(P payload);

    abstract protected String getMessageId(P payload);

    abstract protected M getMessage(P payload) throws Exception;

    abstract protected void updateMessageStatus(TQMessage message, TaskQueueMeta.MessageStatus newStatus, TaskQueueMeta.DeadLetterReasonCode dlReasonCode, Long modifiedTime, Integer retryCount) throws Exception;

    abstract protected void delete(TQMessage message) throws Exception;

    abstract protected TaskQueueMeta.MessageFailurePolicy getMessageFailurePolicy(Long taskQueueId) throws TQException, MetaException;

    @Override
    public String getDataSpaceName(String key, P payload) throws Exception {
    	return getScopeId(payload).toString();
    }

    @Override
    public void process(String key, P payload) throws Exception {
        // Must run first, because postProcess reads the timestamp and time taken from the access
        // log this call opens.
        preprocess();
        // These payload fields are read before the try, so postProcess can still use them when
        // loading or processing the message fails.
        TaskQueueProto.ZQPartition partition = getPartition(payload);
        Long scopeId = getScopeId(payload);
        Long taskQueueId = getTaskQueueId(payload);
        String executionPoolName = getExecutionPoolName(payload);
        TQEventResult tqEventResult = null;
        M message = null;
        try {
            message = getMessage(payload);
            // A missing message is an error; since message stays null, the finally block skips
            // postProcess, so no log entry or metrics are sent for it.
            if (message == null) {
                throw new TQException(String.format("Message with ID %s not found in task queue %s", getMessageId(payload), taskQueueId));
            }
            tqEventResult = doProcess(message);
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, String.format("Exception while processing message in task queue %s", taskQueueId), ex);
            // If the status value is already set, then we should not override it
            if (tqEventResult == null) {
                // If doProcess throws, no result was ever assigned, so postProcess records FAILED
                // for this message.
                tqEventResult = new TQEventResult(TaskQueueAction.Status.FAILED);
            }
            throw ex; // Re-throwing to make sure that exception will be propagated to the caller
        } finally {
            // Runs after both success and failure; an exception thrown from postProcess here
            // replaces any exception being rethrown from the catch block.
            if (message != null) {
                postProcess(scopeId, message, executionPoolName, partition, tqEventResult);
            }
        }
    }

    /**
     * Strict comparison: with maxRetryCount 3, a count of 2 allows another attempt and a count of
     * 3 does not.
     */
    protected boolean canRetryNow(Integer maxRetryCount, Integer messageRetryCount) {
        return messageRetryCount < maxRetryCount;
    }

    /**
     * Loads the queue's metadata, maps its stored action type number to a TaskQueueAction.Type,
     * gets the matching action instance from TQInfoSupplier and runs the message through it;
     * subclasses branch on the returned status.
     */
    protected TQEventResult execute(TQMessage tqMessage) throws Exception {
    	Long taskQueueId = tqMessage.getTaskQueueId();
        TaskQueueMeta taskQueueMeta = TQInfoSupplier.getInstance().getTaskQueueMeta(taskQueueId);
        Task_Queue_Action taskQueueAction = taskQueueMeta.getTaskQueueActionEntity();
        TaskQueueAction.Type tqActionType = TaskQueueAction.Type.fromInt(taskQueueAction.getActionType());
        TaskQueueAction taskQueueActionInstance = TQInfoSupplier.getInstance().getTaskQueueActionInstance(tqActionType, taskQueueMeta);
        return taskQueueActionInstance.doExecute(tqMessage);
    }

    /**
     * An unknown queue id raises TQException instead of returning null; the status, retry-count
     * and log helpers below all go through this check.
     */
    protected TaskQueueMeta getTaskQueueMeta(Long taskQueueId) throws TQException, MetaException {
        TaskQueueMeta taskQueueMeta = TQInfoSupplier.getInstance().getTaskQueueMeta(taskQueueId);
        if (taskQueueMeta == null) {
            throw new TQException(String.format("Task Queue with ID %s not found", taskQueueId));
        }
        return taskQueueMeta;
    }
    
    protected TaskQueueMeta.Status getTQStatus(Long taskQueueId) throws TQException, MetaException {
    	Integer status = getTaskQueueMeta(taskQueueId).getTaskQueueEntity().getStatus();
        return TaskQueueMeta.Status.fromIntValue(status);
    }
    
    protected Integer getTQMaxRetryCount(Long taskQueueId) throws TQException, MetaException {
        return getTaskQueueMeta(taskQueueId).getTaskQueueEntity().getMaximumRetryCount();
    }

    private void preprocess() {
        TQLogApi.getInstance().initAccessLog();
    }

    private void postProcess(Long scopeId, TQMessage tqMessage, String executionPoolName, TaskQueueProto.ZQPartition partition, TQEventResult tqEventResult) throws Exception {
        // Example: modified time 1000, access-log timestamp 1500 and time taken 200 give waiting
        // time 500, end 1700 and processing time 200 in the metrics.
        Long producedTime = tqMessage.getModifiedTime();
        AccessLog accessLog = TQLogApi.getInstance().getAccessLog();
        Long processStartTime = accessLog.getTimestamp();
        Long processEndTime = processStartTime + accessLog.getTimeTaken();
        Long waitingTime = processStartTime - producedTime;
        // Timing values are read above, before sendLog completes the access log; metrics are
        // produced after the log is sent.
        sendLog(tqMessage, tqEventResult, waitingTime, processStartTime);
        produceMetrics(scopeId, tqMessage, partition, processStartTime, processEndTime, waitingTime, executionPoolName);
    }

    private void produceMetrics(Long scopeId, TQMessage tqMessage, TaskQueueProto.ZQPartition partition, Long processStartTime, Long processEndTime, Long waitingTime, String executionPoolName) throws TQException {
        TQAccessAPI.getMetricsManager().produce(buildConsumerMetrics(scopeId, tqMessage, executionPoolName, partition, processStartTime, processEndTime, waitingTime));
    }

    private TQConsumerMetrics buildConsumerMetrics(Long scopeId, TQMessage tqMessage, String executionPoolName, TaskQueueProto.ZQPartition partition, Long processStartTime, Long processEndTime, Long waitingTime) {
        return new TQConsumerMetrics.Builder()
                .setScopeId(scopeId)
                .setTaskQueueId(tqMessage.getTaskQueueId())
                .setExecutionPoolName(executionPoolName)
                .setPartition(TQProtoUtil.buildZQPartition(partition))
                .setProducedTime(tqMessage.getModifiedTime())
                .setWaitingTime(waitingTime)
                .setProcessingTime(processEndTime - processStartTime)
                .build();
    }

    private void sendLog(TQMessage tqMessage, TQEventResult tqEventResult, Long waitingTime, Long processStartTime) throws TQException, MetaException {
        Long taskQueueId = tqMessage.getTaskQueueId();
        TQLogApi logApi = TQLogApi.getInstance();
        // The link name comes from a fresh metadata lookup, which throws TQException if the queue
        // no longer exists.
        logApi.fillAndSendAccessLog(
            taskQueueId,
            getTaskQueueMeta(taskQueueId).getTaskQueueEntity().getLinkName(),
            getLogInfo(tqMessage, tqEventResult, processStartTime, waitingTime),
            tqEventResult.getErrorCode().getStatusCode(),
            tqEventResult.getErrorMessage()
        );
        logApi.completeAccessLog();
    }

    /**
     * Message id, content, retry count and group id are always written; type, process status,
     * start time, waiting time, error code and info message are added only when non-null.
     */
    private JSONObject getLogInfo(TQMessage tqMessage, TQEventResult tqEventResult, Long processStartTime, Long waitingTime) {
        JSONObject logInfo = new JSONObject();
        logInfo.put("msgId", tqMessage.getMessageId());
        logInfo.put("content", tqMessage.getMessageContent());

        TaskQueueMeta.Type type = tqMessage.getType();
        if(type != null) {
        	logInfo.put("type", type.toString());
        }

        logInfo.put("retryCount", tqMessage.getRetryCount());
        logInfo.put("groupId", tqMessage.getMessageGroupId());

        if (tqEventResult.getStatus() != null) {
            logInfo.put("processStatus", tqEventResult.getStatus().toString());
        }
        if (processStartTime != null) {
            logInfo.put("processStartTime", processStartTime);
        }
        if (waitingTime != null) {
            logInfo.put("waitingTime", waitingTime);
        }
        if (tqEventResult.getErrorCode() != null) {
            logInfo.put("errorCode", tqEventResult.getErrorCode().toString());
        }
        if (tqEventResult.getInfoMessage() != null) {
            logInfo.put("infoMessage", tqEventResult.getInfoMessage());
        }
        return logInfo;
    }

}

/*
 * Processes FIFO payloads, which name a message group rather than one message: the group's next
 * message is fetched from its group manager, skipped if the group is suspended or the message
 * already failed, and otherwise handled according to the queue's status. On an enabled or draining
 * queue the message is executed, retried in place up to the queue's maximum retry count, then
 * deleted, dead-lettered or used to suspend its group according to the queue's failure policy.
 * Status changes and deletes go to the Task_Queue_FIFO_Message table, matched on queue id and
 * message id.
 */
package com.zoho.creator.taskqueue.processor;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.taskqueue.TaskQueueMeta;
import com.zoho.creator.queue.protobuf.TQFIFOMessageProto;
import com.zoho.creator.queue.protobuf.TaskQueueProto;
import com.zoho.creator.taskqueue.TQAccessAPI;
import com.zoho.creator.taskqueue.action.TQEventResult;
import com.zoho.creator.taskqueue.action.TaskQueueAction;
import com.zoho.creator.taskqueue.exception.TQException;
import com.zoho.creator.taskqueue.message.TQFIFOMessage;
import com.zoho.creator.taskqueue.message.TQMessage;
import com.zoho.creator.taskqueue.messagegroup.TQMessageGroupManager;

import java.util.logging.Logger;

public class TQFIFOMsgProcessor extends TQAbstractMsgProcessor<TQFIFOMessageProto.Payload, TQFIFOMessage> {

    private static final Logger LOGGER = Logger.getLogger(TQFIFOMsgProcessor.class.getName());

    public TQFIFOMsgProcessor() {
    }
    
    @Override
    public String getDataSpaceName(String key, TQFIFOMessageProto.Payload payload) throws Exception {
    	return String.valueOf(payload.getScopeId());
    }

    @Override
    protected TQFIFOMessage getMessage(TQFIFOMessageProto.Payload payload) throws Exception {
        // The group manager decides which message is processed, not the payload; a null here makes
        // the base process throw.
        TQMessageGroupManager groupManager = getMessageGroupManager(payload.getTaskQueueId());
        return groupManager.getNextMessage(payload.getMessageGroupId());
    }

    @Override
    protected TQEventResult doProcess(TQFIFOMessage tqMessage) throws Exception {
        Long taskQueueId = tqMessage.getTaskQueueId();
        String messageGroupId = tqMessage.getMessageGroupId();
        TQMessageGroupManager groupManager = TQAccessAPI.getTaskQueueManager().getMessageGroupManager(taskQueueId);
        TaskQueueMeta.Status tQStatus = getTQStatus(taskQueueId);
        
        // Checked before the queue status: a suspended group or a message already marked FAILED is
        // skipped without executing, deleting or changing it.
        if(groupManager.isGroupSuspended(messageGroupId) || tqMessage.getMessageStatus().equals(TaskQueueMeta.FIFOQMsgStatus.FAILED)) {
        	return new TQEventResult(TaskQueueAction.Status.SKIPPED);
        }

        TQEventResult tqEventResult = null;

        switch (tQStatus) {
            case DISABLED:
                // A disabled queue drops the message: it is deleted and reported as DISCARD.
                tqEventResult = new TQEventResult(TaskQueueAction.Status.DISCARD);
                delete(tqMessage);
                break;
            case SUSPENDED:
                // A suspended queue leaves the message stored and reports SKIPPED.
                tqEventResult = new TQEventResult(TaskQueueAction.Status.SKIPPED);
                break;
            case ENABLED:
            case DRAINING:
                // The value returned to process is this first attempt's result; results of retries
                // made in handleExecutionResult stay local to that method.
                tqEventResult = execute(tqMessage);
                handleExecutionResult(tqMessage, tqEventResult);
                break;
            default:
                // Any other status raises TQException, which process logs and records as FAILED.
                throw new TQException(String.format("Unsupported queue state %s for queue %s", tQStatus, taskQueueId));
        }
        return tqEventResult;
    }

    @Override
    public void handleExecutionResult(TQFIFOMessage tqMessage, TQEventResult tqEventResult) throws Exception {
        // retryCount includes the execution already made. Example with stored count 0 and maximum
        // 3: it starts at 1, failures raise it to 2 and then 3 with one execution each, and the
        // loop stops because 3 < 3 is false, giving three executions in all.
        int retryCount = tqMessage.getRetryCount() + 1;
        TaskQueueAction.Status status = tqEventResult.getStatus();
        Long taskQueueId = tqMessage.getTaskQueueId();
        String messageGroupId = tqMessage.getMessageGroupId();

        // The maximum is reread from queue metadata on each pass.
        while (status.equals(TaskQueueAction.Status.FAILED) && canRetryNow(getTQMaxRetryCount(taskQueueId), retryCount)) {
            retryCount++;
            tqEventResult = execute(tqMessage);
            status = tqEventResult.getStatus();
        }

        // Read for every outcome though only FAILED uses it; the cast relies on
        // getMessageFailurePolicy returning the FIFO policy enum.
        TaskQueueMeta.FIFOQFailurePolicy failurePolicy = (TaskQueueMeta.FIFOQFailurePolicy) getMessageFailurePolicy(taskQueueId);
        Long now = System.currentTimeMillis();
        switch (status) {
            case FAILED:
                // This FAILED result with FAILED_AND_RETRY_EXHAUSTED is built locally and not
                // passed back to the caller.
                tqEventResult = new TQEventResult(TaskQueueAction.Status.FAILED);
                tqEventResult.setErrorCode(TQException.TQErrorCode.FAILED_AND_RETRY_EXHAUSTED);
                switch (failurePolicy) {
                    case SUSPEND_THE_MESSAGE_GROUP:
                        // With the group suspended and the message marked FAILED, doProcess skips
                        // later deliveries for this group.
                        getMessageGroupManager(taskQueueId).suspend(messageGroupId, TaskQueueMeta.MessageGroupSuspensionReasonCode.PROCESSING_FAILURE);
                        // The stored count is the message's count plus retryCount; from count 0
                        // after three executions it becomes 3.
                        updateMessageStatus(tqMessage, TaskQueueMeta.FIFOQMsgStatus.FAILED, null, now, tqMessage.getRetryCount() + retryCount);
                        break;
                    case MOVE_TO_DEAD_LETTER_QUEUE:
                        updateMessageStatus(tqMessage, TaskQueueMeta.FIFOQMsgStatus.DEAD_LETTERED, TaskQueueMeta.FIFOQDeadLetterReasonCode.PROCESSING_FAILURE, now, tqMessage.getRetryCount() + retryCount);
                        break;
                    case DISCARD:
                        delete(tqMessage);
                        break;
                }
                break;
            case DISCARD:
            // SUCCESS and DISCARD remove the message; any other status, such as SKIPPED, leaves it
            // stored unchanged.
            case SUCCESS:
                delete(tqMessage);
                break;
        }
    }

    @Override
    protected TaskQueueProto.ZQPartition getPartition(TQFIFOMessageProto.Payload payload) {
        return payload.getPartition();
    }

    @Override
    protected Long getScopeId(TQFIFOMessageProto.Payload payload) {
        return payload.getScopeId();
    }

    @Override
    protected Long getTaskQueueId(TQFIFOMessageProto.Payload payload) {
        return payload.getTaskQueueId();
    }

    @Override
    protected String getExecutionPoolName(TQFIFOMessageProto.Payload payload) {
        return payload.getExecutionPoolName();
    }

    @Override
    protected String getMessageId(TQFIFOMessageProto.Payload payload) {
        // Returns the group id, which the base class puts in its not-found error text.
        return payload.getMessageGroupId();
    }

    @Override
    protected void updateMessageStatus(TQMessage tqMessage, TaskQueueMeta.MessageStatus status, TaskQueueMeta.DeadLetterReasonCode dlReasonCode, Long modifiedTime, Integer retryCount) throws Exception {
        // Updates the row matching both queue id and message id; status must be a FIFOQMsgStatus
        // and, for DEAD_LETTERED, the reason a FIFOQDeadLetterReasonCode, because both are cast.
        UpdateQuery updateQuery = new UpdateQueryImpl("Task_Queue_FIFO_Message");
        updateQuery.setCriteria(ZCCriteria.get(new Column("Task_Queue_FIFO_Message", "TASK_QUEUE_ID"), tqMessage.getTaskQueueId(), 0)
            .and(ZCCriteria.get(new Column("Task_Queue_FIFO_Message", "MESSAGE_ID"), tqMessage.getMessageId(), 0)));
        updateQuery.setUpdateColumn("STATUS", ((TaskQueueMeta.FIFOQMsgStatus) status).getValue());
        if(status.equals(TaskQueueMeta.FIFOQMsgStatus.DEAD_LETTERED)) {
            updateQuery.setUpdateColumn("SUB_STATUS", ((TaskQueueMeta.FIFOQDeadLetterReasonCode) dlReasonCode).getValue());
        }
        // A null retry count leaves the stored count unchanged.
        if(retryCount != null) {
            updateQuery.setUpdateColumn("RETRY_COUNT", retryCount);
        }
        // Modification time is written on every update.
        updateQuery.setUpdateColumn("MODIFIED_DATETIME", modifiedTime);
        DataAccess.update(updateQuery);
    }

    @Override
    protected void delete(TQMessage tqMessage) throws Exception {
        // Uses the same queue id and message id match as updateMessageStatus.
        Criteria criteria = ZCCriteria.get(new Column("Task_Queue_FIFO_Message", "TASK_QUEUE_ID"), tqMessage.getTaskQueueId(), 0)
            .and(ZCCriteria.get(new Column("Task_Queue_FIFO_Message", "MESSAGE_ID"), tqMessage.getMessageId(), 0));
        CreatorDataAccess.getDBAccess().delete("Task_Queue_FIFO_Message", criteria);
    }

    @Override
    protected TaskQueueMeta.MessageFailurePolicy getMessageFailurePolicy(Long taskQueueId) throws TQException, MetaException {
        // Maps the FIFO entity's stored on-failure value to the enum that handleExecutionResult
        // switches on.
        return TaskQueueMeta.FIFOQFailurePolicy.fromIntValue(getTaskQueueMeta(taskQueueId).getTaskQueueFIFOEntity().getOnMessageFailure());
    }

    private TQMessageGroupManager getMessageGroupManager(Long taskQueueId) throws TQException {
        // Fetched from the shared task queue manager on each call; doProcess gets the manager the
        // same way inline.
        return TQAccessAPI.getTaskQueueManager().getMessageGroupManager(taskQueueId);
    }

}

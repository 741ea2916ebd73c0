/*
 * Processes standard task-queue messages for the generic processor base class. getMessage loads
 * the stored message by queue and message id. doProcess then chooses by the queue's status whether
 * to delete the message, dead-letter it or execute it. After execution, handleExecutionResult
 * retries, dead-letters or deletes the message according to the outcome and the queue's failure
 * policy. Rows in Task_Queue_Standard_Message are keyed by task queue id plus message id for both
 * updates and deletes. The remaining overrides expose proto payload fields to the base class.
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
import com.zoho.creator.queue.protobuf.TQStandardMessageProto;
import com.zoho.creator.queue.protobuf.TaskQueueProto;
import com.zoho.creator.taskqueue.TQAccessAPI;
import com.zoho.creator.taskqueue.action.TQEventResult;
import com.zoho.creator.taskqueue.action.TaskQueueAction;
import com.zoho.creator.taskqueue.exception.TQException;
import com.zoho.creator.taskqueue.message.TQMessage;
import com.zoho.creator.taskqueue.message.TQStandardMessage;
import com.zoho.creator.taskqueue.message.TQStdMessageManagerImpl;

import java.util.logging.Logger;

public class TQStandardMsgProcessor
    extends TQAbstractMsgProcessor<TQStandardMessageProto.Payload, TQStandardMessage> {

  private static final Logger LOGGER = Logger.getLogger(TQStandardMsgProcessor.class.getName());

  @Override
  protected TQStandardMessage getMessage(TQStandardMessageProto.Payload payload) throws Exception {
    Long taskQueueId = payload.getTaskQueueId();
    String messageId = payload.getMessageId();
    TQStdMessageManagerImpl messageManager = getMessageManager(taskQueueId);
    return messageManager.getMessage(messageId);
  }

  @Override
  protected TQEventResult doProcess(TQStandardMessage tqMessage) throws Exception {
    Long taskQueueId = tqMessage.getTaskQueueId();
    String messageId = tqMessage.getMessageId().toString();
    TaskQueueMeta.Status tQStatus = getTQStatus(taskQueueId);
    // A message already marked dead-lettered is refused with an exception before any queue-state
    // handling or execution.
    if (tqMessage.getMessageStatus()
        .equals(TaskQueueMeta.StandardQMsgStatus.DEAD_LETTERED)) {
      throw new TQException(String.format("Message %s already dead-lettered", messageId));
    }
    TQEventResult tqEventResult;
    switch (tQStatus) {
      // On a disabled queue, the message is not run and its row is removed.
      case DISABLED:
        tqEventResult = new TQEventResult(TaskQueueAction.Status.DISCARD);
        delete(tqMessage);
        break;
      // On a suspended queue, the message is dead-lettered with the suspension reason, and the
      // null retry count leaves RETRY_COUNT unchanged.
      case SUSPENDED:
        tqEventResult = new TQEventResult(TaskQueueAction.Status.DEAD_LETTERED);
        updateMessageStatus(tqMessage,
            TaskQueueMeta.StandardQMsgStatus.DEAD_LETTERED,
            TaskQueueMeta.StandardQDeadLetterReasonCode.EVENT_PIPELINE_SUSPENDED,
            System.currentTimeMillis(), null);
        break;
      // Enabled and draining queues both execute the message and then settle its row through
      // handleExecutionResult.
      case ENABLED:
      case DRAINING:
        tqEventResult = execute(tqMessage);
        handleExecutionResult(tqMessage, tqEventResult);
        break;
      // Any other queue status raises an exception, so no result is returned.
      default:
        throw new TQException(
            String.format("Unsupported queue state %s for queue %s", tQStatus, taskQueueId));
    }
    return tqEventResult;
  }

  @Override
  protected void handleExecutionResult(TQStandardMessage tqMessage,
                                       TQEventResult tqEventResult) throws Exception {
    TaskQueueAction.Status status = tqEventResult.getStatus();
    Long now = System.currentTimeMillis();
    Long taskQueueId = tqMessage.getTaskQueueId();
    switch (status) {
      case FAILED:
        // When canRetryNow allows another attempt, the message is produced again through its
        // manager, and its status is not changed here.
        if (canRetryNow(getTQMaxRetryCount(taskQueueId), tqMessage.getRetryCount())) {
          getMessageManager(taskQueueId).produce(tqMessage);
          break;
        }
        // Once retries are exhausted, the result carries this error code, so the caller can tell
        // exhaustion apart from a plain failure.
        tqEventResult.setErrorCode(TQException.TQErrorCode.FAILED_AND_RETRY_EXHAUSTED);
        TaskQueueMeta.StandardQFailurePolicy failurePolicy = (TaskQueueMeta.StandardQFailurePolicy) getMessageFailurePolicy(
            taskQueueId);
        switch (failurePolicy) {
          case MOVE_TO_DEAD_LETTER_QUEUE:
            // The stored retry count includes this final attempt; for example, a message with
            // retry count 3 is saved with 4.
            updateMessageStatus(tqMessage,
                TaskQueueMeta.StandardQMsgStatus.DEAD_LETTERED,
                TaskQueueMeta.StandardQDeadLetterReasonCode.PROCESSING_FAILURE,
                now,
                tqMessage.getRetryCount().intValue() + 1);
            break;
          case DISCARD:
            delete(tqMessage);
            break;
          // Any other failure policy leaves the row as it is.
          default:
            break;
        }
        break;
      // Success and discard both end the message's life by deleting its row.
      case SUCCESS:
      case DISCARD:
        delete(tqMessage);
        break;
      // Other statuses leave the row untouched.
      default:
        break;
    }
  }

  @Override
  protected TaskQueueProto.ZQPartition getPartition(TQStandardMessageProto.Payload payload) {
    return payload.getPartition();
  }

  @Override
  protected Long getScopeId(TQStandardMessageProto.Payload payload) {
    return payload.getScopeId();
  }

  @Override
  protected Long getTaskQueueId(TQStandardMessageProto.Payload payload) {
    return payload.getTaskQueueId();
  }

  @Override
  protected String getExecutionPoolName(TQStandardMessageProto.Payload payload) {
    return payload.getExecutionPoolName();
  }

  @Override
  protected String getMessageId(TQStandardMessageProto.Payload payload) {
    return payload.getMessageId();
  }

  /**
   * The status and reason code are cast to the standard-queue enums, so callers must pass those
   * types. SUB_STATUS is written only for dead-lettering, and RETRY_COUNT only when it is
   * non-null. MODIFIED_DATETIME is set on every call.
   */
  @Override
  protected void updateMessageStatus(TQMessage tqMessage,
                                     TaskQueueMeta.MessageStatus status,
                                     TaskQueueMeta.DeadLetterReasonCode dlReasonCode,
                                     Long modifiedTime, Integer retryCount) throws Exception {
    UpdateQuery updateQuery = new UpdateQueryImpl(
        "Task_Queue_Standard_Message");
    updateQuery.setCriteria(ZCCriteria.get(
            new Column("Task_Queue_Standard_Message",
                "TASK_QUEUE_ID"),
            tqMessage.getTaskQueueId(), 0)
        .and(
            ZCCriteria.get(
                new Column("Task_Queue_Standard_Message",
                    "MESSAGE_ID"),
                tqMessage.getMessageId(),
                0)
        ));
    updateQuery.setUpdateColumn("STATUS",
        ((TaskQueueMeta.StandardQMsgStatus) status).getValue());
    if (status.equals(TaskQueueMeta.StandardQMsgStatus.DEAD_LETTERED)) {
      updateQuery.setUpdateColumn("SUB_STATUS",
          ((TaskQueueMeta.StandardQDeadLetterReasonCode) dlReasonCode).getValue());
    }
    if (retryCount != null) {
      updateQuery.setUpdateColumn("RETRY_COUNT", retryCount);
    }
    updateQuery.setUpdateColumn("MODIFIED_DATETIME",
        modifiedTime);
    DataAccess.update(updateQuery);
  }

  @Override
  protected void delete(TQMessage tqMessage) throws Exception {
    Criteria criteria = ZCCriteria.get(
            new Column("Task_Queue_Standard_Message",
                "TASK_QUEUE_ID"),
            tqMessage.getTaskQueueId(), 0)
        .and(
            ZCCriteria.get(
                new Column("Task_Queue_Standard_Message",
                    "MESSAGE_ID"),
                tqMessage.getMessageId(),
                0)
        );
    // Deletes by the same task-queue-id plus message-id key that updateMessageStatus uses.
    CreatorDataAccess.getDBAccess().delete("Task_Queue_Standard_Message", criteria);
  }

  @Override
  protected TaskQueueMeta.MessageFailurePolicy getMessageFailurePolicy(Long taskQueueId)
      throws TQException, MetaException {
    // The failure policy is stored as an int on the queue's standard entity and is mapped here to
    // its enum constant.
    return TaskQueueMeta.StandardQFailurePolicy
        .fromIntValue(getTaskQueueMeta(taskQueueId).getTaskQueueStandardEntity()
            .getOnMessageFailure());
  }

  /**
   * The cast requires the manager registered for this queue to be a standard message manager.
   */
  private TQStdMessageManagerImpl getMessageManager(Long taskQueueId) throws TQException {
    return (TQStdMessageManagerImpl) TQAccessAPI.getTaskQueueManager()
        .getMessageManager(taskQueueId);
  }
}

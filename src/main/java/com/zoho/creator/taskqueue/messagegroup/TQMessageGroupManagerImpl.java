/*
 * Manages the FIFO message groups of one task queue, each kept as a row of the
 * Task_Queue_FIFO_Group table keyed by task queue ID and message group ID. An instance is bound to
 * a single task queue ID, and every query it runs on the group table includes that ID. A group
 * moves between ACTIVE and SUSPENDED with a reason code. Resolving one group may first rerun its
 * next message when it was suspended for a processing failure, then produces the backlog into the
 * queue, then marks it ACTIVE. Bulk resolve instead activates each suspended group and produces
 * one queue message for it.
 */
package com.zoho.creator.taskqueue.messagegroup;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.db.rdbms.enums.TransactionType;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.entitymodel.appcreator.Task_Queue_Action;
import com.zoho.creator.metaobject.taskqueue.TaskQueueMeta;
import com.zoho.creator.taskqueue.TQAccessAPI;
import com.zoho.creator.taskqueue.TQInfoSupplier;
import com.zoho.creator.taskqueue.action.TQEventResult;
import com.zoho.creator.taskqueue.action.TaskQueueAction;
import com.zoho.creator.taskqueue.exception.TQException;
import com.zoho.creator.taskqueue.filter.TQFilter;
import com.zoho.creator.taskqueue.filter.TQOperator;
import com.zoho.creator.taskqueue.message.TQFIFOMessage;
import com.zoho.creator.taskqueue.message.TQFIFOMessageManagerImpl;
import com.zoho.creator.taskqueue.message.TQMessageManagerImpl;
import com.zoho.creator.taskqueue.utils.TQUtil;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import static com.google.common.base.Preconditions.checkNotNull;
import static com.zoho.commons.bean.MangoBean.newBiter;
import static com.zoho.commons.function.LuckyLambdas.rethrow;

public class TQMessageGroupManagerImpl implements TQMessageGroupManager {

  private static final Logger LOGGER = Logger.getLogger(TQMessageGroupManagerImpl.class.getName());

  /**
   * Never null, because getInstance rejects null before the constructor runs; it scopes every
   * insert, select and update this class issues.
   */
  private final Long taskQueueId;

  private TQMessageGroupManagerImpl(Long taskQueueId) {
    this.taskQueueId = taskQueueId;
  }

  /**
   * Returns a fresh instance on each call with no caching, so instances for the same queue share
   * no state beyond the database rows.
   */
  public static TQMessageGroupManagerImpl getInstance(Long taskQueueId) {
    checkNotNull(taskQueueId, "Task Queue ID cannot be null");
    return new TQMessageGroupManagerImpl(taskQueueId);
  }

  @Override
  public void add(String messageGroupId) throws TQException {
    checkNotNull(messageGroupId, "Message Group cannot be null");
    try {
      DataObject groupDO = new WritableDataObject();
      Row newRow = new Row("Task_Queue_FIFO_Group");
      newRow.set("TASK_QUEUE_ID", this.taskQueueId);
      newRow.set("MESSAGE_GROUP_ID", messageGroupId);
      newRow.set("STATUS", TaskQueueMeta.MessageGroupStatus.ACTIVE.getValue());
      newRow.set("NO_OF_MESSAGES_IN_QUEUE", 0);
      newRow.set("NO_OF_MESSAGES_IN_SQL", 0);
      groupDO.addRow(newRow);

      // The insert is handed to the transaction wrapper with _REQUIRES_NEW, and rethrow lets the
      // lambda carry the data access call's checked exception out of the lambda.
      newBiter(TransactionType._REQUIRES_NEW).bite(rethrow(() -> CreatorDataAccess.getDBAccess().update(groupDO)));
    } catch (DataAccessException e) {
      String exceptionMessage = String.format("Error while adding message group for ID: %s in task queue ID: %d",
        messageGroupId, this.taskQueueId);
      LOGGER.log(Level.SEVERE, exceptionMessage, e);
      throw new TQException(exceptionMessage, e);
    }
  }

  @Override
  public void suspend(String messageGroupId, TaskQueueMeta.MessageGroupSuspensionReasonCode reasonCode) throws TQException {
    checkNotNull(messageGroupId, "Message Group ID cannot be null");
    checkNotNull(reasonCode, "Suspension reason code cannot be null");

    // A missing group fails here with a NullPointerException from checkNotNull, before the try
    // block, so it is not wrapped in a TQException.
    TQMessageGroup messageGroup = checkNotNull(getMessageGroup(messageGroupId),
      "Message Group not found for ID: " + messageGroupId);
    try {
      updateStatus(messageGroup, TaskQueueMeta.MessageGroupStatus.SUSPENDED, reasonCode);
    } catch (ZCLSQLException e) {
      String exceptionMessage = String.format("Error suspending message group for ID: %s in task queue ID: %d",
        messageGroupId, this.taskQueueId);
      LOGGER.log(Level.SEVERE, exceptionMessage, e);
      throw new TQException(exceptionMessage, e);
    }
  }

  @Override
  public void resolve(String messageGroupId) throws TQException {
    checkNotNull(messageGroupId, "Message Group ID cannot be null");

    TQMessageGroup messageGroup = checkNotNull(getMessageGroup(messageGroupId),
      "Message Group not found for ID: " + messageGroupId);

    try {
      resolve(messageGroup);
    } catch (Exception e) {
      String exceptionMessage = String.format("Error resolving message group for ID: %s in task queue ID: %d",
        messageGroupId, this.taskQueueId);
      LOGGER.log(Level.SEVERE, exceptionMessage, e);
      throw new TQException(exceptionMessage, e);
    }
  }

  @Override
  public void resolve() throws TQException {
    TQMsgGroupFilter filter = new TQMsgGroupFilter.Builder().msgGroupStatus(TQOperator.EQUALS, TaskQueueMeta.MessageGroupStatus.SUSPENDED).build();
    Iterator<TQMessageGroup> groups = getMessageGroups(filter, null, null);
    while (groups.hasNext()) {
      TQMessageGroup group = groups.next();
      // A failure throws a RuntimeException and ends the loop; groups handled before it stay
      // active.
      resolveAsync(group);
    }
  }

  @Override
  public boolean isGroupSuspended(String messageGroupId) throws TQException {
    TQMessageGroup msgGroup = checkNotNull(getMessageGroup(messageGroupId), "Message Group not found");
    return TaskQueueMeta.MessageGroupStatus.SUSPENDED.equals(msgGroup.getGroupStatus());
  }

  @Override
  public TQMessageGroup getMessageGroup(String messageGroupId) throws TQException {
    checkNotNull(messageGroupId, "Message Group ID cannot be null");
    try {
      Criteria criteria = ZCCriteria.get(new Column("Task_Queue_FIFO_Group", "TASK_QUEUE_ID"), this.taskQueueId, 0).and(ZCCriteria.get(new Column("Task_Queue_FIFO_Group", "MESSAGE_GROUP_ID"), messageGroupId, 0));
      DataObject groupDO = CreatorDataAccess.getDBAccess().getDataObject("Task_Queue_FIFO_Group", criteria);
      // Only the first matching row is read, so the pair of queue ID and group ID is treated as
      // identifying one group.
      Row groupRow = groupDO.getRow("Task_Queue_FIFO_Group");
      if (groupRow == null) {
        return null;
      }
      return new TQMessageGroup.Builder()
        .messageGroupId((String) groupRow.get("MESSAGE_GROUP_ID"))
        .groupStatus(TaskQueueMeta.MessageGroupStatus.fromIntValue((Integer) groupRow.get("STATUS")))
        .reasonCode(groupRow.get("SUSPENSION_REASON_CODE") != null ?
          TaskQueueMeta.MessageGroupSuspensionReasonCode.fromIntValue((Integer) groupRow.get("SUSPENSION_REASON_CODE")) : null)
        .queueMessageCount((Integer) groupRow.get("NO_OF_MESSAGES_IN_QUEUE"))
        .sqlMessageCount((Integer) groupRow.get("NO_OF_MESSAGES_IN_SQL")).build();
    } catch (DataAccessException e) {
      String exceptionMessage = String.format("Error while fetching message group for ID: %s in task queue ID: %d",
        messageGroupId, this.taskQueueId);
      LOGGER.log(Level.SEVERE, exceptionMessage, e);
      throw new TQException(exceptionMessage, e);
    }
  }

  @Override
  public Iterator<TQMessageGroup> getMessageGroups(
    TQMsgGroupFilter filter, Integer pageNo, Integer size) throws TQException {
    checkNotNull(filter, "Filter cannot be null");

    SelectQuery selectQuery = getSelectQuery(filter, pageNo, size);

    Set<TQMessageGroup> messageGroups = new HashSet<>();

    // The data set is closed by try-with-resources before returning, which is why the rows are
    // copied into the set instead of being streamed.
    try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
      while (zcDataSet.next()) {
        String messageGroupId = (String) zcDataSet.getValue("MESSAGE_GROUP_ID");
        Integer statusVal = (Integer) zcDataSet.getValue("STATUS");
        Integer reasonVal = (Integer) zcDataSet.getValue("SUSPENSION_REASON_CODE");
        Integer queueCount = (Integer) zcDataSet.getValue("NO_OF_MESSAGES_IN_QUEUE");
        Integer sqlCount = (Integer) zcDataSet.getValue("NO_OF_MESSAGES_IN_SQL");

        TaskQueueMeta.MessageGroupStatus status = TaskQueueMeta.MessageGroupStatus.fromIntValue(statusVal);
        TaskQueueMeta.MessageGroupSuspensionReasonCode reasonCode = reasonVal != null ?
          TaskQueueMeta.MessageGroupSuspensionReasonCode.fromIntValue(reasonVal) : null;
        TQMessageGroup group = new TQMessageGroup.Builder()
          .messageGroupId(messageGroupId)
          .groupStatus(status)
          .reasonCode(reasonCode)
          .queueMessageCount(queueCount)
          .sqlMessageCount(sqlCount)
          .build();
        messageGroups.add(group);
      }
    } catch (ZCLSQLException e) {
      LOGGER.log(Level.SEVERE, "Error while fetching message groups", e);
      throw new TQException("Failed to fetch message groups", e);
    }

    return messageGroups.iterator();
  }

  @Override
  public TQFIFOMessage getNextMessage(String messageGroupId) throws TQException {
    return getMessageManager().getNextMessage(messageGroupId);
  }

  private void updateStatus(TQMessageGroup messageGroup,
                            TaskQueueMeta.MessageGroupStatus messageGroupStatus,
                            TaskQueueMeta.MessageGroupSuspensionReasonCode reasonCode)
    throws ZCLSQLException {

    if (messageGroup.getGroupStatus().equals(messageGroupStatus)) {
      if (!messageGroupStatus.equals(TaskQueueMeta.MessageGroupStatus.SUSPENDED)) {
        LOGGER.severe("Message group " + messageGroup.getMessageGroupId() + " is already in status: " + messageGroupStatus);
        return;
      }
      if (messageGroup.getGroupSuspensionReasonCode().equals(reasonCode)) {
        LOGGER.severe("Message group " + messageGroup.getMessageGroupId() + " is already suspended with reason: " + reasonCode);
        return;
      }
    }

    UpdateQueryImpl updateQuery = new UpdateQueryImpl("Task_Queue_FIFO_Group");
    updateQuery.setUpdateColumn("STATUS", messageGroupStatus.getValue());
    // SUSPENDED needs a reason and stores its integer value; any other status clears the reason
    // column so an activated group carries no stale reason.
    if (messageGroupStatus.equals(TaskQueueMeta.MessageGroupStatus.SUSPENDED)) {
      if (reasonCode == null) {
        throw new IllegalArgumentException("Suspension reason code cannot be null when status is SUSPENDED");
      }
      updateQuery.setUpdateColumn("SUSPENSION_REASON_CODE", reasonCode.getIntValue());
    } else {
      updateQuery.setUpdateColumn("SUSPENSION_REASON_CODE", null);
    }
    // The update touches only STATUS and SUSPENSION_REASON_CODE, leaving the message counters as
    // they are.
    updateQuery.setCriteria(ZCCriteria.get(new Column("Task_Queue_FIFO_Group", "TASK_QUEUE_ID"),
        this.taskQueueId, 0)
      .and(ZCCriteria.get(new Column("Task_Queue_FIFO_Group", "MESSAGE_GROUP_ID"), messageGroup.getMessageGroupId(), 0)));

    CreatorDataAccess.getDBAccess().update(updateQuery);
  }

  /**
   * Takes the group's next message from the FIFO message manager, looks up the queue's action type
   * and action instance, and runs the action in the calling thread. Returns null when the group
   * has no next message.
   */
  private TQEventResult executeFailedMessage(String messageGroupId) throws Exception {
    checkNotNull(messageGroupId, "Message Group ID cannot be null");
    TQFIFOMessage tqMessage = getMessageManager().getNextMessage(messageGroupId);
    if (tqMessage != null) {
      TaskQueueMeta taskQueueMeta = TQInfoSupplier.getInstance().getTaskQueueMeta(this.taskQueueId);
      Task_Queue_Action taskQueueAction = taskQueueMeta.getTaskQueueActionEntity();
      TaskQueueAction.Type tqActionType = TaskQueueAction.Type.fromInt(taskQueueAction.getActionType());
      TaskQueueAction taskQueueActionInstance = TQInfoSupplier.getInstance().getTaskQueueActionInstance(tqActionType, taskQueueMeta);
      TQEventResult eventResult = taskQueueActionInstance.doExecute(tqMessage);
      return eventResult;
    }
    return null;
  }

  private TQFIFOMessageManagerImpl getMessageManager() throws TQException {
    // The cast throws ClassCastException if the manager for this queue is not a
    // TQFIFOMessageManagerImpl.
    return (TQFIFOMessageManagerImpl) TQAccessAPI.getTaskQueueManager().getMessageManager(this.taskQueueId);
  }

  /**
   * Uses the counters from the snapshot passed in, not freshly read ones; they are unboxed, so a
   * null counter throws a NullPointerException.
   */
  private void produceStackedMessagesIntoQ(TQMessageGroup messageGroup) throws Exception {
    checkNotNull(messageGroup, "Message Group cannot be null");
    String messageGroupId = messageGroup.getMessageGroupId();

    // Example: 5 messages counted in SQL and 2 in the queue give 3, so produceMsgToQ is called
    // three times, each with the current time.
    int count = messageGroup.getSqlMessageCount() - messageGroup.getQueueMessageCount();
    if (count <= 0) {
      LOGGER.info("No messages to produce for group: " + messageGroupId);
      return;
    }
    for (int i = 0; i < count; i++) {
      TQMessageManagerImpl.getInstance(this.taskQueueId).produceMsgToQ(messageGroupId, System.currentTimeMillis());
    }
  }

  private void activateGroup(TQMessageGroup messageGroup) throws ZCLSQLException {
    // Passing null is accepted because updateStatus requires a reason only for SUSPENDED, and it
    // clears the stored reason.
    updateStatus(messageGroup, TaskQueueMeta.MessageGroupStatus.ACTIVE, null);
  }

  /**
   * Order matters: the failed message is retried first, and if the retry fails the TQException is
   * thrown before anything is produced or activated, so the group stays suspended. Producing the
   * backlog before activating means the group is never active with its stacked messages missing
   * from the queue.
   */
  private void resolve(TQMessageGroup messageGroup) throws Exception {
    checkNotNull(messageGroup, "Message Group cannot be null");
    String messageGroupId = messageGroup.getMessageGroupId();
    if (messageGroup.getGroupStatus().equals(TaskQueueMeta.MessageGroupStatus.ACTIVE)) {
      LOGGER.warning("Message group " + messageGroupId + " is already active. No action taken.");
      return;
    }
    if (messageGroup.getGroupSuspensionReasonCode().equals(TaskQueueMeta.MessageGroupSuspensionReasonCode.PROCESSING_FAILURE)) {
      TQEventResult eventResult = executeFailedMessage(messageGroupId);
      // With no message to retry, the method returns early and the group remains suspended without
      // producing anything.
      if (eventResult == null) {
        LOGGER.warning("No messages to process for group: " + messageGroupId);
        return;
      }
      if (eventResult.getStatus().equals(TaskQueueAction.Status.FAILED)) {
        throw new TQException("Can't resolve message group " + messageGroupId + " as retry failed for the failed message.");
      }
    }
    // Groups suspended for any reason other than PROCESSING_FAILURE skip the retry and reach this
    // point directly.
    produceStackedMessagesIntoQ(messageGroup);
    activateGroup(messageGroup);
  }

  /**
   * Runs in the calling thread: it activates the group first and then produces one queue message
   * for it, ignoring the counters. Any failure is logged and rethrown unchecked.
   */
  private void resolveAsync(TQMessageGroup messageGroup) {
    checkNotNull(messageGroup, "Message Group cannot be null");
    String messageGroupId = messageGroup.getMessageGroupId();
    try {
      activateGroup(messageGroup);
      TQMessageManagerImpl.getInstance(this.taskQueueId).produceMsgToQ(messageGroupId, System.currentTimeMillis());
    } catch (Exception e) {
      LOGGER.log(Level.SEVERE, "Error resolving message group: " + messageGroupId, e);
      throw new RuntimeException("Failed to resolve message group: " + messageGroupId, e);
    }
  }

  /**
   * Starts from the task queue ID criterion and ANDs one criterion per filter predicate, using the
   * predicate's field name directly as the column name and TQUtil to turn its operator into the
   * integer code the criteria expect.
   */
  private SelectQuery getSelectQuery(TQMsgGroupFilter filter, Integer pageNo, Integer size) {
    String tableName = "Task_Queue_FIFO_Group";
    SelectQuery selectQuery = new SelectQueryImpl(Table.getTable(tableName));
    Criteria criteria = ZCCriteria.get(
      new Column("Task_Queue_FIFO_Group", "TASK_QUEUE_ID"),
      this.taskQueueId,
      0
    );
    for (Iterator<TQFilter.Predicate> predicateIterator = filter.getAllPredicates(); predicateIterator.hasNext(); ) {
      TQFilter.Predicate p = predicateIterator.next();
      Column column = new Column("Task_Queue_FIFO_Group", p.getField().getName());
      int operator = TQUtil.convertOperator(p.getOperator());
      criteria = criteria.and(
        ZCCriteria.get(column, p.getValue(), operator)
      );
    }
    selectQuery.setCriteria(criteria);
    selectQuery.addSelectColumn(new Column("Task_Queue_FIFO_Group", "MESSAGE_GROUP_ID"));
    selectQuery.addSelectColumn(new Column("Task_Queue_FIFO_Group", "STATUS"));
    selectQuery.addSelectColumn(new Column("Task_Queue_FIFO_Group", "SUSPENSION_REASON_CODE"));
    selectQuery.addSelectColumn(new Column("Task_Queue_FIFO_Group", "NO_OF_MESSAGES_IN_QUEUE"));
    selectQuery.addSelectColumn(new Column("Task_Queue_FIFO_Group", "NO_OF_MESSAGES_IN_SQL"));
    // Pages are 1-based; the range start index is 1-based as well
    if (pageNo != null && size != null && pageNo > 0 && size > 0) {
      // Example: page 3 of size 20 starts at row 41 and takes 20 rows. A null or non-positive page
      // or size sets no range, so all matching groups are returned.
      selectQuery.setRange(new Range((pageNo - 1) * size + 1, size));
    }
    return selectQuery;
  }
}

/*
 * Stores FIFO task-queue messages as rows of Task_Queue_FIFO_Message, grouped by message group,
 * and notifies an execution pool with a per-group payload that carries no message content.
 * doProduce checks the queue status and the group's suspension, stores or updates the row through
 * produceToSourceQueue, and only on the normal active path calls produceMsgToQ to notify the pool.
 * Consumers read the oldest row of a group with getNextMessage and report back through
 * updateMessageAfterExecution. reEnqueueFailedMessages and the retry query builders bring failed
 * rows back to ENQUEUED and notify again. Row inserts run in their own REQUIRES_NEW transactions
 * through addRow.
 */
package com.zoho.creator.taskqueue.message;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Operation;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.datastax.oss.driver.api.core.uuid.Uuids;
import com.google.common.base.Preconditions;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.db.rdbms.enums.TransactionType;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.executionpool.ExecPoolProducer;
import com.zoho.creator.metaobject.taskqueue.TaskQueueMeta;
import com.zoho.creator.metaprovider.MetaDataProvider;
import com.zoho.creator.queue.protobuf.TQFIFOMessageProto;
import com.zoho.creator.taskqueue.TQAccessAPI;
import com.zoho.creator.taskqueue.action.TQEventResult;
import com.zoho.creator.taskqueue.exception.TQException;
import com.zoho.creator.taskqueue.messagegroup.TQMessageGroup;
import com.zoho.creator.taskqueue.messagegroup.TQMessageGroupManager;
import com.zoho.creator.taskqueue.messagegroup.TQMessageGroupManagerImpl;
import com.zoho.creator.taskqueue.topic.Partition;
import com.zoho.creator.taskqueue.utils.TQProtoUtil;
import com.zoho.creator.taskqueue.utils.TQUtil;

import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * FIFO specialisation of TQMessageManagerImpl. The base class drives the shared flow and calls the
 * table name, query builders, row builders and produce hooks below; the queue id it holds scopes
 * every query here.
 */
public class TQFIFOMessageManagerImpl extends TQMessageManagerImpl<TQFIFOMessage> {

    private static final Logger LOGGER = Logger.getLogger(TQFIFOMessageManagerImpl.class.getName());

    public TQFIFOMessageManagerImpl(Long taskQueueId, TaskQueueMeta taskQueueMeta) {
        super(taskQueueId, taskQueueMeta);
    }

    /**
     * Stores the message before every rejection except DRAFT and DISABLED. Example: a SUSPENDED
     * queue suspends the group, stores the row as ENQUEUED, and still throws TQException. So the
     * caller gets an exception although the message was kept for later.
     */
    @Override
    protected void doProduce(TQFIFOMessage message) throws Exception {
        TaskQueueMeta.Status tqStatus = getTQStatus();

        // Preconditions.checkNotNull throws NullPointerException with this text, before any lookup
        // or write.
        String messageGroupId = Preconditions.checkNotNull(message.getMessageGroupId(), "Message Group ID cannot be null");

        TQMessageGroup messageGroup = getMessageGroup(messageGroupId);
        boolean isGroupSuspended = false;

        // An unknown group is registered before the status switch, so a message rejected for DRAFT
        // or DISABLED still leaves its group behind.
        if (messageGroup == null) {
            TQMessageGroupManagerImpl.getInstance(taskQueueId).add(messageGroupId);
        } else {
            isGroupSuspended = TaskQueueMeta.MessageGroupStatus.SUSPENDED.equals(messageGroup.getGroupStatus());
        }

        // One timestamp serves as the row's created and modified time and as the metrics time, so
        // all three agree.
        Long producingTime = System.currentTimeMillis();

        switch (tqStatus) {
            case DRAFT:
            case DISABLED:
                String errorMessage = String.format("Task Queue is not active to produce messages. Current Status : %s", tqStatus);
                throw new TQException(errorMessage);

            case SUSPENDED:
                suspendGroupAndProduceToSourceQueue(messageGroupId, isGroupSuspended, TaskQueueMeta.MessageGroupSuspensionReasonCode.EVENT_PIPELINE_SUSPENDED, message, producingTime);
                throw new TQException("Task Queue is suspended. Message produced to source queue.");

            case ENABLED:
            case DRAINING:
                // A suspended group keeps collecting rows, but no pool notification is sent, so
                // nothing consumes them until the group is resumed.
                if (isGroupSuspended) {
                    produceToSourceQueue(message, producingTime);
                    throw new TQException("Message Group is suspended. Message produced to source queue.");
                }

                // The quota is checked only for groups not yet suspended. Exceeding it suspends
                // this group with QUOTA_EXCEEDED, and the row is still stored.
                if (isDailyQuotaExceeded()) {
                    suspendGroupAndProduceToSourceQueue(messageGroupId, isGroupSuspended, TaskQueueMeta.MessageGroupSuspensionReasonCode.QUOTA_EXCEEDED, message, producingTime);
                    throw new TQException("Daily quota exceeded for this Task Queue. Suspending this message group and Message moved to source queue");
                }

                // The row must be written before the notification, so that a consumer woken by it
                // finds the message through getNextMessage.
                produceToSourceQueue(message, producingTime);

                produceMsgToQ(messageGroupId, producingTime);
                return;
            default:
                throw new TQException(String.format("Unknown Task Queue status: %s", tqStatus));
        }
    }

    /**
     * Sends a notification, not the message. It picks a partition from the pool name and group id,
     * builds a payload of queue id, group id, pool and partition, and produces it keyed by the
     * group id. Metrics then record the time the message was produced.
     */
    @Override
    public void produceMsgToQ(String messageGroupId, Long producingTime) throws Exception {
        String executionPoolName = getExecutionPoolName();
        Partition partition = TQUtil.getNextPartitionForFIFOTQ(executionPoolName, messageGroupId);
        TQFIFOMessageProto.Payload payload = TQProtoUtil.buildFIFOMsgPayload(taskQueueId, messageGroupId, executionPoolName, partition);

        ExecPoolProducer.produce(executionPoolName, messageGroupId, payload);

        produceMetrics(executionPoolName, partition, producingTime);
    }

    /**
     * Returns the first row of this queue and group in CREATED_DATETIME order, or null when the
     * group has none. No STATUS criterion is applied, so failed or dead-lettered rows are also
     * returned. Only the selected columns are read, so the task queue id, status and created
     * fields of the result are not set from the row.
     */
    public TQFIFOMessage getNextMessage(String messageGroupId) throws TQException {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Task_Queue_FIFO_Message"));

        Criteria criteria = ZCCriteria.get(
                new Column("Task_Queue_FIFO_Message", "TASK_QUEUE_ID"),
                taskQueueId,
                0
        );

        criteria = criteria.and(
                ZCCriteria.get(
                        new Column("Task_Queue_FIFO_Message", "MESSAGE_GROUP_ID"),
                        messageGroupId,
                        0
                )
        );

        selectQuery.setCriteria(criteria);
        selectQuery.addSelectColumn(new Column("Task_Queue_FIFO_Message", "MESSAGE_ID"));
        selectQuery.addSelectColumn(new Column("Task_Queue_FIFO_Message", "MESSAGE"));
        selectQuery.addSelectColumn(new Column("Task_Queue_FIFO_Message", "MESSAGE_GROUP_ID"));
        selectQuery.addSelectColumn(new Column("Task_Queue_FIFO_Message", "RETRY_COUNT"));
        selectQuery.addSelectColumn(new Column("Task_Queue_FIFO_Message", "MODIFIED_DATETIME"));
        selectQuery.addSelectColumn(new Column("Task_Queue_FIFO_Message", "MODIFIED_BY"));

        // The sort gives the order in which rows are read; only the first row read is used.
        selectQuery.addSortColumn(new SortColumn("Task_Queue_FIFO_Message", "CREATED_DATETIME", true));

        try (ZCDataSet dataset = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            if (dataset.next()) {
                TQFIFOMessage.DefaultBuilder builder = new TQFIFOMessage.DefaultBuilder();
                builder.setMessageId(UUID.fromString((String) dataset.getValue("MESSAGE_ID")));
                builder.setMessageContent((String) dataset.getValue("MESSAGE"));
                builder.setMessageGroupId((String) dataset.getValue("MESSAGE_GROUP_ID"));
                builder.setRetryCount((Integer) dataset.getValue("RETRY_COUNT"));
                builder.setModifiedTime((Long) dataset.getValue("MODIFIED_DATETIME"));
                builder.setModifiedBy((Long) dataset.getValue("MODIFIED_BY"));
                return builder.build();
            }
        } catch (ZCLSQLException e) {
            String exceptionMessage = String.format(
                    "Error fetching next message for group: %s in Task Queue: %s",
                    messageGroupId,
                    taskQueueId
            );
            LOGGER.log(Level.SEVERE, exceptionMessage, e);
            throw new TQException(exceptionMessage, e);
        }
        return null;
    }

    /**
     * When a row for this message id already exists, it is reset in place to ENQUEUED with a new
     * modified time, and RETRY_COUNT is raised by one (for example 0 becomes 1). Otherwise a fresh
     * row is inserted.
     */
    @Override
    protected void produceToSourceQueue(TQFIFOMessage msg, Long producingTime) throws Exception {

        Row row = getMessageRow(msg.getMessageId().toString());

        if (row != null) {
            row.set("STATUS", TaskQueueMeta.FIFOQMsgStatus.ENQUEUED.getValue());
            row.set("MODIFIED_DATETIME", producingTime);
            Integer retryCount = (Integer) row.get("RETRY_COUNT");
            // RETRY_COUNT is read as Integer and unboxed here, so the column is expected to be
            // non-null on existing rows.
            row.set("RETRY_COUNT", retryCount + 1);
            updateMessageRow(msg.getMessageId().toString(), row, "STATUS", "MODIFIED_DATETIME", "RETRY_COUNT");
        } else {
            // The inserted row gets a new time-based UUID from addRow, not msg.getMessageId().
            addRow(msg, producingTime, TaskQueueMeta.FIFOQMsgStatus.ENQUEUED, null);
        }
    }

    /**
     * Mirrors produceToSourceQueue. An existing row becomes DEAD_LETTERED with the reason in
     * SUB_STATUS, and its retry count is left alone. Otherwise a dead-lettered row is inserted.
     */
    @Override
    protected void produceToDLQ(TQFIFOMessage msg, Long producingTime, TaskQueueMeta.DeadLetterReasonCode reasonCode) throws Exception {
        Row row = getMessageRow(msg.getMessageId().toString());

        if (row != null) {
            row.set("STATUS", TaskQueueMeta.FIFOQMsgStatus.DEAD_LETTERED.getValue());
            row.set("MODIFIED_DATETIME", producingTime);
            row.set("SUB_STATUS", reasonCode.getValue());
            updateMessageRow(msg.getMessageId().toString(), row, "STATUS", "MODIFIED_DATETIME", "SUB_STATUS");
        } else {
            // On the insert path, reasonCode must be a FIFOQDeadLetterReasonCode, or this cast
            // throws ClassCastException.
            addRow(msg, producingTime, TaskQueueMeta.FIFOQMsgStatus.DEAD_LETTERED, (TaskQueueMeta.FIFOQDeadLetterReasonCode) reasonCode);
        }
    }

    @Override
    protected String getMsgTableName() {
        return "Task_Queue_FIFO_Message";
    }

    /**
     * Builds one message per remaining dataset row, reading every column, so the query must select
     * them all, as both buildSelectQuery variants do with "*". A null SUB_STATUS leaves the
     * dead-letter reason null.
     */
    @Override
    protected List<TQFIFOMessage> buildMessages(ZCDataSet zcDataSet) throws Exception {
        List<TQFIFOMessage> messages = new ArrayList<>();
        while (zcDataSet.next()) {
            Integer dlReasonCodeIntValue = (Integer) zcDataSet.getValue("SUB_STATUS");
            TaskQueueMeta.FIFOQDeadLetterReasonCode reasonCode = dlReasonCodeIntValue != null
                    ? TaskQueueMeta.FIFOQDeadLetterReasonCode.fromIntValue(dlReasonCodeIntValue)
                    : null;

            messages.add(new TQFIFOMessage.DefaultBuilder()
                    .setTaskQueueId((Long) zcDataSet.getValue("TASK_QUEUE_ID"))
                    .setMessageId(TQUtil.getUUIDFromString((String) zcDataSet.getValue("MESSAGE_ID")))
                    .setMessageGroupId((String) zcDataSet.getValue("MESSAGE_GROUP_ID"))
                    .setMessageContent((String) zcDataSet.getValue("MESSAGE"))
                    .setMessageStatus(TaskQueueMeta.FIFOQMsgStatus.fromIntValue((Integer) zcDataSet.getValue("STATUS")))
                    .setDlReasonCode(reasonCode)
                    .setRetryCount((Integer) zcDataSet.getValue("RETRY_COUNT"))
                    .setCreatedBy((Long) zcDataSet.getValue("CREATED_BY"))
                    .setCreatedTime((Long) zcDataSet.getValue("CREATED_DATETIME"))
                    .setAddedBy((Long) zcDataSet.getValue("ADDED_BY"))
                    .setAddedTime((Long) zcDataSet.getValue("ADDED_DATETIME"))
                    .setModifiedBy((Long) zcDataSet.getValue("MODIFIED_BY"))
                    .setModifiedTime((Long) zcDataSet.getValue("MODIFIED_DATETIME"))
                    .build()
            );
        }
        return messages;
    }

    /**
     * Builds the retry batch query. It selects FAILED rows of this queue, optionally limited to
     * one group, and caps the batch with Range(0, 200). A creation-time window applies only when
     * both ends are given. Unless retry-failed rows are included, a RETRY_COUNT criterion against
     * 0 is added.
     */
    @Override
    protected SelectQuery buildSelectQuery(TQRetryRequest retryRequest) {
        String tableName = getMsgTableName();
        int failedStatus = TaskQueueMeta.FIFOQMsgStatus.FAILED.getValue();

        SelectQuery selectQuery = new SelectQueryImpl(new Table(tableName));
        selectQuery.setRange(new Range(0, 200));

        Criteria criteria = ZCCriteria
                .get(new Column(tableName, "TASK_QUEUE_ID"), taskQueueId, 0);

        if (retryRequest.getMessageGroupId() != null) {
            criteria = criteria.and(ZCCriteria.get(new Column(tableName, "MESSAGE_GROUP_ID"), retryRequest.getMessageGroupId(), 0));
        }

        criteria = criteria.and(ZCCriteria.get(new Column(tableName, "STATUS"), failedStatus, 0));


        Long fromTime = retryRequest.getFromTimeMillis();
        Long toTime = retryRequest.getToTimeMillis();
        // Validation runs before the null check. A window with only one end is then ignored,
        // unless validateFromTimeAndToTime rejects it.
        validateFromTimeAndToTime(fromTime, toTime);

        if (fromTime != null && toTime != null) {
            criteria = criteria
                    .and(ZCCriteria.get(new Column(tableName, "CREATED_DATETIME"), new Long[]{fromTime, toTime}, 14));
        }

        if (!retryRequest.isIncludeRetryFailed()) {
            criteria = criteria.and(ZCCriteria.get(new Column(tableName, "RETRY_COUNT"), 0, 0));
        }

        selectQuery.setCriteria(criteria);
        selectQuery.addSelectColumn(new Column(null, "*"));

        return selectQuery;
    }

    /**
     * Selects all columns of the rows that match the given message ids, for use with
     * buildMessages.
     */
    @Override
    protected SelectQuery buildSelectQuery(String... messageIds) {
        String tableName = getMsgTableName();
        SelectQuery selectQuery = new SelectQueryImpl(new Table(tableName));
        selectQuery.setCriteria(getMsgCriteria(messageIds));
        selectQuery.addSelectColumn(new Column(null, "*"));
        return selectQuery;
    }

    @Override
    protected TaskQueueMeta.Type getTQType() {
        return TaskQueueMeta.Type.FIFO;
    }

    /**
     * Prepares a row for rewriting by raising RETRY_COUNT by one (for example 2 becomes 3) and
     * stamping status, time and modifier. The caller is expected to persist the returned row.
     */
    @Override
    protected Row getUpdatedRow(Row row, Long producingTime, TaskQueueMeta.MessageStatus status, Long modifiedBy) throws Exception {
        row.set("RETRY_COUNT", row.getInt("RETRY_COUNT") + 1);
        row.set("STATUS", status.getValue());
        row.set("MODIFIED_DATETIME", producingTime);
        row.set("MODIFIED_BY", modifiedBy);
        return row;
    }

    /**
     * SUCCESS deletes the message row. FAILED keeps it. Any other status throws before any write.
     * The update that follows then targets the row by message id, setting FAILED, the current time
     * and the login user.
     */
    @Override
    protected void updateMessageAfterExecution(TQFIFOMessage message, TQEventResult eventResult) throws Exception {
        switch (eventResult.getStatus()) {
            case SUCCESS:
                CreatorDataAccess.getDBAccess().delete(
                        "Task_Queue_FIFO_Message",
                        getMsgCriteria(message.getMessageId().toString())
                );
                break;
            case FAILED:
                break;
            default:
                throw new IllegalArgumentException("Unknown event result status: " + eventResult.getStatus());
        }

        UpdateQuery updateQuery = new UpdateQueryImpl("Task_Queue_FIFO_Message");

        updateQuery.setCriteria(getMsgCriteria(message.getMessageId().toString()));

        updateQuery.setUpdateColumn(
                "STATUS",
                TaskQueueMeta.FIFOQMsgStatus.FAILED.getValue()
        );

        updateQuery.setUpdateColumn(
                "MODIFIED_DATETIME",
                System.currentTimeMillis()
        );

        updateQuery.setUpdateColumn(
                "MODIFIED_BY",
                MetaDataProvider.getInstance().getLoginUserZuid()
        );

        // RETRY_COUNT + 1 is built as a column expression, so the database computes it from the
        // stored value, not from the in-memory message.
        Column retryCountColumn = Column.createOperation(
                Operation.operationType.ADD,
                Column.getColumn("Task_Queue_FIFO_Message", "RETRY_COUNT"),
                1
        );

        // The expression is given an explicit INTEGER SQL type for the update.
        retryCountColumn.setType(Types.INTEGER);

        updateQuery.setUpdateColumn(
                "RETRY_COUNT",
                retryCountColumn
        );

        CreatorDataAccess.getDBAccess().update( updateQuery );
    }

    /**
     * Moves the given messages back to ENQUEUED and notifies the pool again. Rows already ENQUEUED
     * are left out, so they get no second notification. Ids with no row are ignored. Any exception
     * is logged and rethrown unchanged.
     */
    @Override
    protected void reEnqueueFailedMessages(String... messageIds) throws Exception {
        Preconditions.checkNotNull(messageIds, "Message IDs cannot be null");

        try {
            // This check runs before any read, because the status update below commits in its own
            // new transaction.
            checkTransactionAlreadyNotExists();

            String tableName = getMsgTableName();
            SelectQuery selectQuery = new SelectQueryImpl(new Table(tableName));
            selectQuery.addSelectColumn(new Column(tableName, "MESSAGE_ID"));
            selectQuery.addSelectColumn(new Column("Task_Queue_FIFO_Message", "MESSAGE_GROUP_ID"));
            selectQuery.addSelectColumn(new Column("Task_Queue_FIFO_Message", "STATUS"));

            Criteria criteria = getMsgCriteria(messageIds);

            selectQuery.setCriteria(criteria);

            // The same timestamp is used as the modified time and as the producing time of each
            // notification.
            Long modifiedTime = System.currentTimeMillis();

            // message id -> message group id
            Map<String, String> groupMessages = new HashMap<>();

            try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
                while (zcDataSet.next()) {
                    String messageId = (String) zcDataSet.getValue("MESSAGE_ID");
                    String messageGroupId = (String) zcDataSet.getValue("MESSAGE_GROUP_ID");
                    TaskQueueMeta.FIFOQMsgStatus status = TaskQueueMeta
                            .FIFOQMsgStatus
                            .fromIntValue((Integer) zcDataSet.getValue("STATUS"));

                    if (!status.equals(TaskQueueMeta.FIFOQMsgStatus.ENQUEUED)) {
                        groupMessages.put(messageId, messageGroupId);
                    }
                }
            }

            UpdateQuery updateQuery = new UpdateQueryImpl(tableName);

            updateQuery.setCriteria(getMsgCriteria(groupMessages.keySet().toArray(new String[0])));

            updateQuery.setUpdateColumn(
                    "STATUS",
                    TaskQueueMeta.FIFOQMsgStatus.ENQUEUED.getValue()
            );

            updateQuery.setUpdateColumn(
                    "MODIFIED_DATETIME",
                    modifiedTime
            );

            updateQuery.setUpdateColumn(
                    "MODIFIED_BY",
                    MetaDataProvider.getInstance().getLoginUserZuid()
            );

            // The status update commits in a new transaction before any notification is sent, so
            // consumers see ENQUEUED rows when they are woken.
            MangoBean.newBiter(TransactionType._REQUIRES_NEW)
                    .bite(LuckyLambdas.rethrow((LuckyLambdas.ThrowingRunnable) () -> CreatorDataAccess.getDBAccess().update(updateQuery)));

            // One notification per re-enqueued message, not per group. Two messages of one group
            // produce two notifications.
            for (String msgGroupId : groupMessages.values()) {
                produceMsgToQ(msgGroupId, modifiedTime);
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error re-enqueuing failed messages", e);
            throw e;
        }
    }

    /**
     * Writes the given columns of an existing message row back to the table.
     */
    private void updateMessageRow(String messageId, Row row, String... columnNames) throws Exception {
        UpdateQuery updateQuery = new UpdateQueryImpl(getMsgTableName());
        updateQuery.setCriteria(getMsgCriteria(messageId));
        // Only the named columns are written, so the other columns of the stored row keep their
        // values.
        for (String columnName : columnNames) {
            updateQuery.setUpdateColumn(columnName, row.get(columnName));
        }
        CreatorDataAccess.getDBAccess().update(updateQuery);
    }

    /**
     * Inserts a new message row. It first registers the group if it does not exist, because
     * produceToDLQ can reach this without the check in doProduce. RETRY_COUNT starts at -1, so the
     * first increment by produceToSourceQueue or getUpdatedRow gives 0. The creator falls back to
     * the login user. The insert commits in its own REQUIRES_NEW transaction, separate from the
     * caller's.
     */
    private void addRow(TQFIFOMessage msg, Long producingTime, TaskQueueMeta.FIFOQMsgStatus status, TaskQueueMeta.FIFOQDeadLetterReasonCode reasonCode) throws Exception {
        String messageGroupId = msg.getMessageGroupId();
        TQMessageGroupManager messageGroupManager = TQAccessAPI.getTaskQueueManager().getMessageGroupManager(taskQueueId);
        TQMessageGroup group = messageGroupManager.getMessageGroup(messageGroupId);
        if (group == null) {
            messageGroupManager.add(messageGroupId);
        }

        Row row = new Row("Task_Queue_FIFO_Message");
        row.set("TASK_QUEUE_ID", taskQueueId);
        row.set("MESSAGE_ID", Uuids.timeBased().toString());
        row.set("MESSAGE", msg.getMessageContent());
        row.set("MESSAGE_GROUP_ID", messageGroupId);
        row.set("STATUS", status.getValue());
        if (reasonCode != null) {
            row.set("SUB_STATUS", reasonCode.getValue());
        }
        row.set("RETRY_COUNT", -1);

        row.set("CREATED_DATETIME", producingTime);
        row.set("MODIFIED_DATETIME", producingTime);

        Long createdBy = msg.getCreatedBy() != null
                ? msg.getCreatedBy()
                : MetaDataProvider.getInstance().getLoginUserZuid();

        row.set("CREATED_BY", createdBy);
        row.set("MODIFIED_BY", createdBy);

        DataObject dataObject = new WritableDataObject();
        dataObject.addRow(row);
        MangoBean.newBiter(TransactionType._REQUIRES_NEW)
                .bite(LuckyLambdas.rethrow((LuckyLambdas.ThrowingSupplier) () -> CreatorDataAccess.getDBAccess().update(dataObject)));
    }

    /**
     * Any failure is logged without its exception and replaced by a TQException with
     * EXCEPTION_WHILE_FETCHING_MESSAGE_GROUP, so the original cause is not attached.
     */
    private TQMessageGroup getMessageGroup(String messageGroupId) throws TQException {
        try {
            return TQAccessAPI.getTaskQueueManager().getMessageGroupManager(taskQueueId).getMessageGroup(messageGroupId);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error fetching message group for Task Queue: {0}, Group ID: {1}", new Object[]{taskQueueId, messageGroupId});
            throw new TQException(TQException.TQErrorCode.EXCEPTION_WHILE_FETCHING_MESSAGE_GROUP);
        }
    }

    /**
     * Checked failures are wrapped in RuntimeException, so callers do not need to declare them.
     */
    private void suspendGroup(String messageGroupId, TaskQueueMeta.MessageGroupSuspensionReasonCode reasonCode) {
        try {
            TQAccessAPI.getTaskQueueManager().getMessageGroupManager(taskQueueId).suspend(messageGroupId, reasonCode);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error suspending message group: {0}", messageGroupId);
            throw new RuntimeException(e);
        }
    }

    /**
     * Suspends the group only when it is not suspended already, keeping the first suspension
     * reason, then stores the row. Any failure reaches doProduce's caller as RuntimeException, not
     * TQException.
     */
    private void suspendGroupAndProduceToSourceQueue(String messageGroupId, boolean isGroupSuspended, TaskQueueMeta.MessageGroupSuspensionReasonCode groupSuspensionReasonCode, TQFIFOMessage message, Long producingTime) {
        try {
            if (!isGroupSuspended) {
                suspendGroup(messageGroupId, groupSuspensionReasonCode);
            }
            produceToSourceQueue(message, producingTime);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error suspending group and producing to source queue for group: " + messageGroupId, e);
            throw new RuntimeException(e);
        }
    }
}

package com.zoho.creator.taskqueue.message;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Operation;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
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
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.executionpool.ExecPoolProducer;
import com.zoho.creator.metaobject.taskqueue.TaskQueueMeta;
import com.zoho.creator.metaprovider.MetaDataProvider;
import com.zoho.creator.queue.protobuf.TQStandardMessageProto;
import com.zoho.creator.taskqueue.action.TQEventResult;
import com.zoho.creator.taskqueue.exception.TQException;
import com.zoho.creator.taskqueue.topic.Partition;
import com.zoho.creator.taskqueue.utils.TQProtoUtil;
import com.zoho.creator.taskqueue.utils.TQUtil;

import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Stores standard-queue messages in Task_Queue_Standard_Message and sends their IDs to
 * execution-pool partitions. No group or ordering key is attached to a message.
 */
public class TQStdMessageManagerImpl extends TQMessageManagerImpl<TQStandardMessage> {

    private static final Logger LOGGER = Logger.getLogger(TQStdMessageManagerImpl.class
            .getName());

    public TQStdMessageManagerImpl(
        Long taskQueueId,
        TaskQueueMeta taskQueueMeta
    ) {
        super(taskQueueId, taskQueueMeta);
    }

    /**
     * Produces a Standard Queue message based on the current status of the specified Task Queue.
     * <p>
     * The message is handled as follows:
     * <ul>
     *     <li>
     *         {@code DRAFT}, {@code DISABLED}, or {@code DRAINING} - a {@link TQException}
     *         is thrown immediately, indicating the Task Queue is not active to produce messages.
     *     </li>
     *     <li>
     *         {@code SUSPENDED} - the message is moved to the Dead Letter Queue with a reason
     *         code of
     *         {@code TaskQueueMeta.StandardQDeadLetterReasonCode.EVENT_PIPELINE_SUSPENDED}, and a
     *         {@link TQException} is thrown.
     *     </li>
     *     <li>
     *         {@code ENABLED} - if the daily quota is exceeded, the message is moved to the
     *         Dead Letter Queue with a reason code of
     *         {@code TaskQueueMeta.StandardQDeadLetterReasonCode.QUOTA_EXCEEDED}, and a
     *         {@link TQException} is thrown.
     *     </li>
     * </ul>
     * </p>
     * <p>
     * If all checks pass, the message is produced to the source queue and then to a
     * partition of the execution pool.
     * </p>
     *
     * @param message the {@link TQStandardMessage} to be produced
     * @throws Exception if the message cannot be produced due to an inactive Task Queue,
     *         the pipeline being suspended, or the daily quota being exceeded
     */
    @Override
    protected void doProduce(TQStandardMessage message) throws Exception {
        // Status is read once per call, so a status change after this point does not affect this
        // produce.
        TaskQueueMeta.Status tqStatus = getTQStatus();
        // One timestamp is shared by the stored row and the produce metrics, so both record the
        // same instant.
        Long producingTime = System.currentTimeMillis();
        switch (tqStatus) {
            case DRAFT, DISABLED, DRAINING -> {
                String errorMessage = String.format("Task Queue is not active to produce messages. Current Status : %s", tqStatus);
                throw new TQException(errorMessage);
            }
            case SUSPENDED -> {
                // The content is stored as dead-lettered before throwing, so the caller gets an
                // error but the message is kept.
                produceToDLQ(message, producingTime, TaskQueueMeta.StandardQDeadLetterReasonCode.EVENT_PIPELINE_SUSPENDED);
                throw new TQException("Task Queue is suspended. Message moved to Dead Letter Queue.");
            }
            case ENABLED -> {
                if (isDailyQuotaExceeded()) {
                    produceToDLQ(message, producingTime, TaskQueueMeta.StandardQDeadLetterReasonCode.QUOTA_EXCEEDED);
                    throw new TQException("Daily quota exceeded for this Task Queue. Message moved to Dead Letter Queue.");
                }

                // The row is written first because the pool payload below carries only the message
                // ID, not the content.
                produceToSourceQueue(message, producingTime);
                produceMsgToQ(message.getMessageId().toString(), producingTime);
            }
            // Reached only by status values not listed above.
            default -> throw new TQException(String.format("Unknown Task Queue status: %s", tqStatus));
        }
    }

    /**
     * Produces a Standard Queue ZQ entry to the Scheduler Execution Pool.
     * <p>
     * Selects the next partition for the Task Queue, builds the payload, produces it to the
     * execution pool and records the produce metrics.
     * </p>
     *
     * @param messageId the ID of the message to be enqueued
     * @param producingTime the timestamp in milliseconds at which the message is being produced
     * @throws TQException if an error occurs while producing the message to Zq or recording
     *         the metrics
     */
    @Override
    public void produceMsgToQ(String messageId, Long producingTime) throws TQException {

        try {
            String executionPoolName = getExecutionPoolName();
            // A partition is chosen for each message, so successive produces can land on different
            // partitions.
            Partition partition = TQUtil.getNextPartitionForStandardTQ(executionPoolName);

            TQStandardMessageProto.Payload payload = TQProtoUtil.buildStandardMsgPayload(taskQueueId, messageId, executionPoolName, partition);
            ExecPoolProducer.produce(executionPoolName, payload);

            produceMetrics(executionPoolName, partition, producingTime);

        } catch (Exception e) {
            String exceptionMessage = String.format(
                    "Error producing message %s to ZQ in Task Queue %d: ",
                    messageId, taskQueueId);

            LOGGER.log(Level.SEVERE, exceptionMessage + e.getMessage(), e);
            throw new TQException(exceptionMessage, e);
        }
    }

    /**
     * Retries the failed messages in the Standard queue for the given message IDs
     * by returning them to the Source Queue and re-enqueuing them to a partition.
     *
     * <p>This method fetches all messages matching the provided IDs, updates their status
     * in the database, and then re-produces them to the partition-based queue for processing.</p>
     *
     * @param messageIds an array of message IDs that need to be re-enqueued
     *
     * @throws NullPointerException if the message IDs are null
     * @throws TQException if an error occurs while updating the database or re-enqueuing
     *         the messages
    */
    @Override
    protected void reEnqueueFailedMessages(String... messageIds) throws TQException {

        // A null array fails here with NullPointerException. This happens outside the try, so it
        // is not wrapped in TQException.
        Preconditions.checkNotNull(messageIds, "Message IDs cannot be null");
        try {

            checkTransactionAlreadyNotExists();

            String tableName = getMsgTableName();
            DataObject dataObject = CreatorDataAccess.getDBAccess()
                    .getDataObject(tableName, getMsgCriteria(messageIds));

            // Only rows returned by the fetch are touched. IDs that match no row are skipped
            // without error.
            Iterator<Row> rowIterator = dataObject.getRows(tableName);
            // One timestamp is used for every row in this batch and for the produce calls below.
            Long modifiedTime = System.currentTimeMillis();

            List<String> messageIdList = new ArrayList<>();
            while (rowIterator.hasNext()) {
                Row row = rowIterator.next();
                dataObject.updateRow(
                        getUpdatedRow(
                                row,
                                modifiedTime,
                                TaskQueueMeta.StandardQMsgStatus.ENQUEUED,
                                MetaDataProvider.getInstance().getLoginUserId())
                );

                // The stored ID is collected rather than the requested string, so only rows that
                // were actually updated get produced.
                messageIdList.add(row.getString("MESSAGE_ID"));
            }

            // Updating the status of the message to ENQUEUED in Source Queue table
            // in a transaction (REQUIRES_NEW) before sending it to Partition Queue
            MangoBean.newBiter(TransactionType._REQUIRES_NEW)
                    .bite(LuckyLambdas.rethrow((LuckyLambdas.ThrowingSupplier) () -> CreatorDataAccess.getDBAccess().update(dataObject)));

            // Producing the messages to Partition Queue
            for (String messageId : messageIdList) {
                // If one produce throws, the earlier IDs are already in the pool and every row is
                // already committed as ENQUEUED.
                produceMsgToQ(messageId, modifiedTime);
            }

        } catch (Exception e) {
            String exceptionMessage = String.format("Error re-enqueuing messages in Task Queue %d: ", taskQueueId);
            LOGGER.log(Level.SEVERE, exceptionMessage + e.getMessage(), e);
            throw new TQException(exceptionMessage, e);
        }
    }

    /**
     * Inserts a row or updates an existing row in the source Messages table.
     * <p>
     * If a message exists in the Source Queue table with this ID, it updates its status to
     * ENQUEUED and increments its retry count by 1. Otherwise, it inserts a new row with the
     * status set to ENQUEUED and a newly generated {@code messageId}.
     * </p>
     *
     * @param msg the {@link TQStandardMessage} to be inserted or updated
     * @param producingTime the time at which the message is being produced, used to set the
     *        created and modified time
     * @throws Exception if any database operation fails
     */
    @Override
    protected void produceToSourceQueue(TQStandardMessage msg, Long producingTime) throws Exception {
        Row row = getMessageRow(msg.getMessageId().toString());
        if(row != null) {
            row.set("STATUS", TaskQueueMeta.StandardQMsgStatus.ENQUEUED.getValue());
            row.set("MODIFIED_DATETIME", producingTime);

            // This assumes existing rows always have RETRY_COUNT set. A null value would throw on
            // unboxing.
            Integer retryCount = (Integer) row.get("RETRY_COUNT");
            row.set("RETRY_COUNT", retryCount + 1);   //RETRY COUNT INCREMENT
            UpdateQuery updateQuery = new UpdateQueryImpl(getMsgTableName());
            updateQuery.setCriteria(getMsgCriteria(msg.getMessageId().toString()));
            updateQuery.setUpdateColumn("STATUS", TaskQueueMeta.StandardQMsgStatus.ENQUEUED.getValue());
            updateQuery.setUpdateColumn("MODIFIED_DATETIME", producingTime);
            updateQuery.setUpdateColumn("RETRY_COUNT", retryCount + 1);
            CreatorDataAccess.getDBAccess().update(updateQuery);
        }else {
            // New rows get a freshly generated message ID (see addRow), not the ID held by msg.
            addRow(msg, producingTime, TaskQueueMeta.StandardQMsgStatus.ENQUEUED, null);
        }
    }

    /**
     * Inserts a new row or updates an existing row in {@code Task_Queue_Standard_Message},
     * marking the message as {@code DEAD_LETTERED}.
     * <p>
     * If a message with the same {@code messageId} already exists, its status and modified
     * time are updated. Otherwise, a new row is inserted with status {@code DEAD_LETTERED},
     * the given reason code, retry count {@code -1}, a new message ID, and the provided
     * producing time as both created and modified time.
     * </p>
     *
     * @param msg the message to be dead-lettered
     * @param producingTime the time at which the message is being produced
     * @param reasonCode the reason code for routing the message to the queue
     * @throws Exception if a database operation fails
     */
    @Override
    protected void produceToDLQ(
            TQStandardMessage msg,
            Long producingTime,
            TaskQueueMeta.DeadLetterReasonCode reasonCode) throws Exception {
        // An existing row keeps its current SUB_STATUS. The reason code is written only when a new
        // row is inserted.
        Row row = getMessageRow(msg.getMessageId().toString());
        if(row != null) {
            row.set("STATUS", TaskQueueMeta.StandardQMsgStatus.DEAD_LETTERED.getValue());
            row.set("MODIFIED_DATETIME", producingTime);
            UpdateQuery updateQuery = new UpdateQueryImpl(getMsgTableName());
            updateQuery.setCriteria(getMsgCriteria(msg.getMessageId().toString()));
            updateQuery.setUpdateColumn("STATUS", TaskQueueMeta.StandardQMsgStatus.DEAD_LETTERED.getValue());
            updateQuery.setUpdateColumn("MODIFIED_DATETIME", producingTime);
            CreatorDataAccess.getDBAccess().update(updateQuery);
        }else {
            // The cast requires a standard-queue reason code. Any other DeadLetterReasonCode
            // implementation throws ClassCastException.
            addRow(
                msg,
                producingTime,
                TaskQueueMeta.StandardQMsgStatus.DEAD_LETTERED,
                (TaskQueueMeta.StandardQDeadLetterReasonCode) reasonCode
            );
        }
    }

    @Override
    protected String getMsgTableName() {
        return "Task_Queue_Standard_Message";
    }

    /**
     * Builds a list of Standard Queue Messages from a result set.
     * <p>
     * Iterates through the given {@link ZCDataSet}, creating a
     * {@link TQStandardMessage} for each record using the TQ ID, message ID, message
     * content, status, reason code, timestamps, and retry count. Optional values may be
     * {@code null}, such as the reason code and retry count.
     * </p>
     *
     * @param zcDataSet the result set containing message data
     * @return a list of {@link TQStandardMessage} objects built from the result set
     * @throws Exception if an error occurs while processing the data or building messages
     */
    @Override
    protected List<TQStandardMessage> buildMessages(ZCDataSet zcDataSet) throws Exception {
        List<TQStandardMessage> messages = new ArrayList<>();

        TQStandardMessage message = null;
        while (zcDataSet.next()) {

            // SUB_STATUS is null unless the row was inserted with a dead-letter reason code, so it
            // is mapped only when present.
            Integer dlReasonCodeIntValue = (Integer)zcDataSet.getValue("SUB_STATUS");

            TaskQueueMeta.StandardQDeadLetterReasonCode dLReasonCode = dlReasonCodeIntValue != null
                    ? TaskQueueMeta.StandardQDeadLetterReasonCode.fromIntValue(dlReasonCodeIntValue)
                    : null;

            // One message is built per result row, in result-set order.
            message = new TQStandardMessage.DefaultBuilder()
                    .setTaskQueueId(taskQueueId)
                    .setMessageId(TQUtil.getUUIDFromString((String)zcDataSet.getValue("MESSAGE_ID")))
                    .setMessageContent((String)zcDataSet.getValue("MESSAGE"))
                    .setMessageStatus(TaskQueueMeta.StandardQMsgStatus.fromIntValue((Integer) zcDataSet.getValue("STATUS")))
                    .setDlReasonCode(dLReasonCode)
                    .setCreatedBy((Long)zcDataSet.getValue("CREATED_BY"))
                    .setCreatedTime((Long)zcDataSet.getValue("CREATED_DATETIME"))
                    .setAddedBy((Long)zcDataSet.getValue("ADDED_BY"))
                    .setAddedTime((Long)zcDataSet.getValue("ADDED_DATETIME"))
                    .setModifiedBy((Long)zcDataSet.getValue("MODIFIED_BY"))
                    .setModifiedTime((Long)zcDataSet.getValue("MODIFIED_DATETIME"))
                    .setRetryCount((Integer)zcDataSet.getValue("RETRY_COUNT"))
                    .build();

            messages.add(message);
        }
        return messages;
    }

    /**
     * Constructs a SELECT query for retrieving failed messages of Standard Task Queue
     * based on the provided retry request parameters.
     * <p>
     * The query considers:
     * <ul>
     *     <li>The Task Queue to which the messages belong.</li>
     *     <li>Messages with status {@code DEAD_LETTERED}.</li>
     *     <li>An optional time range filter using {@code fromTime} and {@code toTime}.</li>
     *     <li>Whether previously retried messages should be included or excluded.</li>
     * </ul>
     * Results are limited to a maximum of 200 messages.
     * </p>
     *
     * @param retryRequest the retry request containing filters for time range and inclusion of
     *                     previously retried messages
     * @return a {@link SelectQuery} to retrieve the matching failed messages
     */
    @Override
    protected SelectQuery buildSelectQuery(TQRetryRequest retryRequest) {
        String tableName = getMsgTableName();
        int failedStatus = TaskQueueMeta.StandardQMsgStatus.DEAD_LETTERED.getValue();

        SelectQuery selectQuery = new SelectQueryImpl(new Table(tableName));
        // Offset 0 with at most 200 rows, so a single call never returns more than 200 messages.
        selectQuery.setRange(new Range(0,200));
        // comparators: 0 = equal, 14 = between
        Criteria criteria = ZCCriteria.get(new Column(tableName, "TASK_QUEUE_ID"),
                taskQueueId, 0);

        criteria = criteria.and(ZCCriteria.get(new Column(tableName, "STATUS"),failedStatus, 0));
        Long fromTime = retryRequest.getFromTimeMillis();
        Long toTime = retryRequest.getToTimeMillis();

        // If only one of the two bounds is set, the time filter below is skipped.
        validateFromTimeAndToTime(fromTime, toTime);

        if (fromTime != null && toTime != null) {
            // Filters on creation time, not on the time the message was dead-lettered.
            criteria = criteria.and(ZCCriteria.get(new Column(tableName, "CREATED_DATETIME"),
                    new Long[]{fromTime, toTime}, 14));
        }

        if (!retryRequest.isIncludeRetryFailed()) {
            // Keeps only rows whose RETRY_COUNT is exactly 0. Rows at -1 and rows above 0 are both
            // excluded.
            criteria = criteria.and(ZCCriteria.get(new Column(tableName, "RETRY_COUNT"),
                    0, 0));
        }
        selectQuery.setCriteria(criteria);
        selectQuery.addSelectColumn(new Column(null,"*"));

        return selectQuery;
    }

    /**
     * Constructs a SELECT query to fetch Standard Queue Task Queue messages
     * for a given set of message IDs.
     * <p>
     * The query adds criteria for the Task Queue ID and filters by the provided
     * message IDs using the {@code IN} operator.
     * </p>
     *
     * @param messageIds varargs array of message IDs to filter the query
     * @return a {@link SelectQuery} object with the constructed criteria and columns
     */
    @Override
    protected SelectQuery buildSelectQuery(String... messageIds) {
        String tableName = getMsgTableName();

        SelectQuery selectQuery = new SelectQueryImpl(new Table(tableName));
        // comparators: 0 = equal, 8 = in
        Criteria criteria = ZCCriteria.get(new Column(tableName, "TASK_QUEUE_ID"),
                taskQueueId, 0);
        // The queue ID condition is combined with the IN list, so an ID that belongs to another
        // queue never matches.
        criteria = criteria.and(ZCCriteria.get(new Column(tableName, "MESSAGE_ID"),
                Arrays.stream(messageIds).toArray(), 8));

        selectQuery.setCriteria(criteria);
        selectQuery.addSelectColumn(new Column(null,"*"));

        return selectQuery;
    }

    @Override
    protected TaskQueueMeta.Type getTQType() {
        return TaskQueueMeta.Type.STANDARD;
    }

    /**
     * Updates an existing row in the Standard Queue Source Queue table with new status,
     * the modified time and the modifying user.
     * <p>
     * The retry count is incremented by 1.
     * </p>
     *
     * @param row the row to be updated
     * @param producingTime the time at which the message is being produced
     * @param status the new status to be set for the message
     * @param modifiedBy the ID of the user modifying the row
     * @return the updated {@link Row} object
     * @throws Exception if a database operation fails
     */
    @Override
    protected Row getUpdatedRow(
            Row row,
            Long producingTime,
            TaskQueueMeta.MessageStatus status,
            Long modifiedBy) throws Exception {
        // The count is incremented for whatever status is passed in, not only for retries. For
        // example, a row at -1 becomes 0.
        row.set("RETRY_COUNT",row.getInt("RETRY_COUNT") + 1);   //RETRY COUNT INCREMENT
        row.set("STATUS", status.getValue());
        row.set("MODIFIED_DATETIME", producingTime);
        row.set("MODIFIED_BY", modifiedBy);
        return row;
    }

    /**
     * Updates the Standard TQ message record after execution based on the event result status.
     * <p>
     * If the execution was successful, the corresponding message is removed from
     * the Standard Queue message table. If it failed, nothing extra is done here.
     * <p>
     * Regardless of success or failure, the message's retry count is incremented, its status
     * is updated to {@code FAILED}, and the modified time is set to the current time.
     *
     * @param message the Standard TQ message that was executed
     * @param eventResult the result of the event execution, containing the status (e.g.,
     *        SUCCESS, FAILED)
     * @throws Exception if a database operation fails or an invalid event result status is
     *         encountered
     */
    @Override
    protected void updateMessageAfterExecution(
        TQStandardMessage message, TQEventResult eventResult
    ) throws Exception {

        // Any status other than SUCCESS or FAILED throws before the update below is reached.
        switch (eventResult.getStatus()) {
            case SUCCESS -> {
                Criteria criteria = ZCCriteria.get(
                    new Column("Task_Queue_Standard_Message", "TASK_QUEUE_ID"), message.getTaskQueueId(), 0
                ).and(ZCCriteria.get(
                    new Column("Task_Queue_Standard_Message", "MESSAGE_ID"), message.getMessageId(), 0
                ));
                // Rows are matched on both the queue ID and the message ID.
                CreatorDataAccess.getDBAccess().delete("Task_Queue_Standard_Message", criteria);
            }
            case FAILED -> {
            }
            default -> throw new IllegalArgumentException(
                String.format("Unknown event result status: %s", eventResult.getStatus())
            );
        }

        // This update runs for both SUCCESS and FAILED results.
        UpdateQuery updateQuery = new UpdateQueryImpl("Task_Queue_Standard_Message");
        updateQuery.setCriteria(
            getMsgCriteria(message.getMessageId().toString())
        );
        updateQuery.setUpdateColumn("STATUS", TaskQueueMeta.FIFOQMsgStatus.FAILED.getValue());
        updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
        updateQuery.setUpdateColumn("MODIFIED_BY", MetaDataProvider.getInstance().getLoginUserZuid());

        //retry count is incremented in the database
        var retyCountColumn = Column.createOperation(
            Operation.operationType.ADD, Column.getColumn("Task_Queue_Standard_Message", "RETRY_COUNT"), 1
        );
        // The ADD expression's result type is set to INTEGER to match the RETRY_COUNT column.
        retyCountColumn.setType(Types.INTEGER);
        updateQuery.setUpdateColumn("RETRY_COUNT", retyCountColumn);
        CreatorDataAccess.getDBAccess().update(updateQuery);
    }

    /**
     * Adds a new row to the Standard Queue messages table with the provided message details.
     * <p>
     * The retry count is initialized to -1, and a new time-based message ID is generated for
     * the row. The created and modified times are set to the same value of the provided
     * producing time. If the created-by value is not provided, the login user ID of the
     * metadata provider is used for both created-by and modified-by.
     *
     * @param message the Standard TQ message to be added
     * @param producingTime the time at which the message is being produced
     * @param status the status of the message to be added
     * @param dlReasonCode the reason code for dead-lettered messages, if applicable
     * @throws Exception if a database operation fails
     */
    private void addRow(
        TQStandardMessage message,
        Long producingTime,
        TaskQueueMeta.StandardQMsgStatus status,
        TaskQueueMeta.StandardQDeadLetterReasonCode dlReasonCode
    ) throws Exception {
        Row newRow = new Row("Task_Queue_Standard_Message");
        newRow.set("TASK_QUEUE_ID", taskQueueId);
        // A time-based UUID is generated here. The message object's own ID is never written to the
        // row.
        newRow.set("MESSAGE_ID", Uuids.timeBased().toString());
        newRow.set("MESSAGE", message.getMessageContent());
        newRow.set("STATUS", status.getValue());
        if (dlReasonCode != null) {
            newRow.set("SUB_STATUS", dlReasonCode.getValue());
        }
        // -1 marks a row that has never been incremented. It becomes 0 after the first increment
        // from getUpdatedRow or after execution, then 1 after the next.
        newRow.set("RETRY_COUNT", -1);
        newRow.set("CREATED_DATETIME", producingTime);
        newRow.set("MODIFIED_DATETIME", producingTime);
        // When the message has no creator, the login user ID is used. The same value fills
        // MODIFIED_BY, so both columns match on insert.
        var createdBy = message.getCreatedBy() != null
                ? message.getCreatedBy()
        : MetaDataProvider.getInstance().getLoginUserId();

        newRow.set("CREATED_BY", createdBy);
        newRow.set("MODIFIED_BY", createdBy);
        DataObject dataObject = new WritableDataObject();
        dataObject.addRow(newRow);
        // The row is written immediately through its own update call.
        CreatorDataAccess.getDBAccess().update(dataObject);
    }
}

/*
 * Manages the stored messages of one task queue: producing, retrying failed ones, cancelling,
 * re-executing and reading them back from a database table. The static factory picks a standard or
 * FIFO subclass from the queue's stored type, and subclasses supply the table name, select
 * queries, row-to-message mapping and the actual enqueue. Paths that re-produce stored messages
 * first load them into a list, then suspend the caller's transaction, because produce refuses to
 * run inside one, and resume it afterwards. Every produce attempt, successful or not, ends with an
 * access log and an upsert of the message content into the metrics store. All queries are limited
 * to this manager's queue id, combined with message ids or filter predicates.
 */
package com.zoho.creator.taskqueue.message;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.google.common.base.Preconditions;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.db.rdbms.enums.TransactionType;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.entitymodel.appcreator.Task_Queue_Action;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.taskqueue.TaskQueueMeta;
import com.zoho.creator.metaprovider.MetaDataProvider;
import com.zoho.creator.taskqueue.TQAccessAPI;
import com.zoho.creator.taskqueue.TQInfoSupplier;
import com.zoho.creator.taskqueue.action.TQEventResult;
import com.zoho.creator.taskqueue.action.TaskQueueAction;
import com.zoho.creator.taskqueue.exception.TQException;
import com.zoho.creator.taskqueue.filter.TQFilter;
import com.zoho.creator.taskqueue.log.TQLogApi;
import com.zoho.creator.taskqueue.metrics.data.TQProducerMetrics;
import com.zoho.creator.taskqueue.topic.Partition;
import com.zoho.creator.taskqueue.utils.TQUtil;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.transaction.Transaction;

import org.json.JSONObject;

@SuppressWarnings({"UnstableApiUsage", "unused"})
public abstract class TQMessageManagerImpl<T extends TQMessage> implements TQMessageManager<T> {
    private static final Logger LOGGER = Logger.getLogger(TQMessageManagerImpl.class.getName());
    protected static final int MAXIMUM_RETRY_MESSAGES_COUNT = 200;
    // Upper bound on page size; buildSelectQuery lowers any larger requested size to this value.
    protected static final int MAX_MESSAGE_LIMIT = 20;

    // Queue this manager serves; every criteria built here ANDs on this id, so operations cannot
    // touch other queues' rows.
    protected final Long taskQueueId;
    protected final TaskQueueMeta taskQueueMeta;

    protected TQMessageManagerImpl(Long taskQueueId, TaskQueueMeta taskQueueMeta) {
        this.taskQueueId = taskQueueId;
        this.taskQueueMeta = taskQueueMeta;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static TQMessageManagerImpl getInstance(Long taskQueueId) throws MetaException {
        Preconditions.checkNotNull(taskQueueId, "Task Queue ID cannot be null");
        TaskQueueMeta taskQueueMeta = Preconditions.checkNotNull(TQInfoSupplier.getInstance().getTaskQueueMeta(taskQueueId), "Task Queue Meta cannot be null for ID: " + taskQueueId);
        TaskQueueMeta.Type type = TaskQueueMeta.Type.fromIntValue(taskQueueMeta.getTaskQueueEntity().getType());

        switch (type) {
            case STANDARD:
                return new TQStdMessageManagerImpl(taskQueueId, taskQueueMeta);
            case FIFO:
                return new TQFIFOMessageManagerImpl(taskQueueId, taskQueueMeta);
            default:
                throw new RuntimeException("Unsupported Task Queue Type for ID: " + taskQueueId);
        }
    }

    @Override
    public void produce(T message) throws TQException {
        String errorMessage = null;

        try {
            // Must run before doProduce: producing while a transaction is open throws, which lands
            // in the generic catch and surfaces as a wrapped TQException.
            checkTransactionAlreadyNotExists();
            doProduce(message);
        } catch (TQException e) {
            errorMessage = e.getMessage();
            LOGGER.log(Level.SEVERE, errorMessage, e);
            throw e;
        } catch (Exception e) {
            errorMessage = "Error occured while producing message";
            LOGGER.log(Level.SEVERE, errorMessage, e);
            throw new TQException(errorMessage, e);
        } finally {
            sendLog(message, errorMessage);
        }
    }

    protected abstract void doProduce(T message) throws Exception;

    @Override
    public void retry(TQRetryRequest retryRequest) throws TQException {
        try {
            Iterator<T> messages = getFailedMessages(retryRequest);
            // Suspending leaves no active transaction on this thread, which is what
            // checkTransactionAlreadyNotExists inside produce requires; the finally block always
            // resumes it, even when produce throws.
            Transaction transaction = DataAccess.getTransactionManager().suspend();
            try {
                while (messages.hasNext()) {
                    T message = messages.next();
                    produce(message);
                }
            } finally {
                DataAccess.getTransactionManager().resume(transaction);
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error while retrying messages in Task Queue ID: " + taskQueueId, e);
            throw new TQException("Error while retrying messages in Task Queue ID: " + taskQueueId, e);
        }
    }

    @Override
    public void cancel(String... messageIds) throws TQException {
        Preconditions.checkNotNull(messageIds, "Message IDs cannot be null");
        String tableName = getMsgTableName();
        Criteria criteria = getMsgCriteria(messageIds);

        try {
            CreatorDataAccess.getDBAccess().delete(tableName, criteria);
        } catch (Exception e) {
            String exceptionMessage = String.format("Error while cancelling messages in Task Queue ID: %s", taskQueueId);
            LOGGER.log(Level.SEVERE, exceptionMessage, e);
            throw new TQException(exceptionMessage, e);
        }
    }

    @Override
    public TQEventResult executeFailedMessage(String messageId, boolean isSynchronousExecution) throws TQException {
        try {
            if (isSynchronousExecution) {
                return executeFailedMessageSync(messageId);
            }

            executeFailedMessages(messageId);
        } catch (Exception e) {
            String exceptionMessage = String.format("Error while executing failed message in Task Queue ID: %s, Message ID: %s", taskQueueId, messageId);
            LOGGER.log(Level.SEVERE, exceptionMessage, e);
            throw new TQException(exceptionMessage, e);
        }

        return null;
    }

    @Override
    public void executeFailedMessages(String... messageIds) throws TQException {
        Preconditions.checkNotNull(messageIds, "Message IDs cannot be null");

        try {
            Transaction transaction = DataAccess.getTransactionManager().suspend();
            try {
                Iterator<T> tqMessages = getMessages(messageIds);
                while (tqMessages.hasNext()) {
                    produce(tqMessages.next());
                }
            } finally {
                DataAccess.getTransactionManager().resume(transaction);
            }
        } catch (Exception e) {
            String exceptionMessage = String.format("Error while executing failed messages in Task Queue ID: %s", taskQueueId);
            LOGGER.log(Level.SEVERE, exceptionMessage, e);
            throw new TQException(exceptionMessage, e);
        }
    }

    @Override
    public T getMessage(String messageId) throws TQException {
        try {
            Iterator<T> messageIterator = getMessages(messageId);
            if (messageIterator.hasNext()) {
                return messageIterator.next();
            } else {
                String errorMessage = String.format("Message with ID %s not found in Task Queue %d", messageId, taskQueueId);
                LOGGER.log(Level.WARNING, errorMessage);
                throw new TQException(String.format("Message with the given ID %s does not exist", messageId));
            }
        } catch (Exception e) {
            String errorMessage = String.format("Error retrieving message with ID %s from Task Queue %d: ", messageId, taskQueueId);
            LOGGER.log(Level.SEVERE, errorMessage, e);
            throw new TQException(errorMessage, e);
        }
    }

    @Override
    public Iterator<T> getMessages(TQMsgFilter filter, Integer pageNo, Integer size) throws TQException {
        SelectQuery selectQuery = buildSelectQuery(filter, pageNo, size);
        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            return buildMessages(zcDataSet).iterator();
        } catch (Exception e) {
            String exceptionMessage = String.format("Error while fetching messages in Task Queue ID: %s", taskQueueId);
            LOGGER.log(Level.SEVERE, exceptionMessage, e);
            throw new TQException(exceptionMessage, e);
        }
    }

    protected TaskQueueMeta.Status getTQStatus() {
        return TaskQueueMeta.Status.fromIntValue(taskQueueMeta.getTaskQueueEntity().getStatus());
    }

    protected String getExecutionPoolName() {
        return taskQueueMeta.getTaskQueueEntity().getExecutionPoolName();
    }

    // Relies on the transaction manager reporting null when no transaction is bound to the current
    // thread.
    protected void checkTransactionAlreadyNotExists() throws Exception {
        // ensure no active transaction is present before producing a message to the task queue
        if (DataAccess.getTransactionManager().getTransaction() != null) {
            LOGGER.log(Level.SEVERE, "[TQ_MESSAGE_PRODUCER] ::: Transaction should not be present while producing message in TaskQueue");

            throw new Exception("[TQ_MESSAGE_PRODUCER] ::: Transaction should not be present while producing message in TaskQueue");
        }
    }

    // Returns false in this class; a subclass can override it to report a quota limit.
    protected boolean isDailyQuotaExceeded() {
        return false;
    }


    // Scope id comes from the current MetaDataProvider context, so the metrics are tagged with the
    // scope active on the calling thread.
    protected TQProducerMetrics buildProducerMetrics(String executionPoolName, Partition partition, Long producedTime) throws Exception {
        return new TQProducerMetrics.Builder()
                .setScopeId(MetaDataProvider.getInstance().getScopeId())
                .setTaskQueueId(taskQueueId)
                .setExecutionPoolName(executionPoolName)
                .setPartition(partition)
                .setProducedTime(producedTime)
                .build();
    }

    // Builds and hands one producer-metrics record to the metrics manager; exceptions from either
    // step propagate to the caller.
    protected void produceMetrics(String executionPoolName, Partition partition, Long producedTime) throws Exception {
        TQProducerMetrics metrics = buildProducerMetrics(executionPoolName, partition, producedTime);
        TQAccessAPI.getMetricsManager().produce(metrics);
    }

    // Always restricts by queue id. One id is matched as a single value, while two or more ids, or
    // none, are passed together as a list with a different operator code.
    protected Criteria getMsgCriteria(String... messageIds) {
        String tableName = getMsgTableName();
        boolean isFifo = getTQType().equals(TaskQueueMeta.Type.FIFO);
        Column taskQueueIdCol = new Column(tableName, isFifo ? "TASK_QUEUE_ID" : "TASK_QUEUE_ID");
        Column msgIdCol = new Column(tableName, isFifo ? "MESSAGE_ID" : "MESSAGE_ID");
        Criteria taskQueueIdCriteria = ZCCriteria.get(taskQueueIdCol, taskQueueId, 0);

        Criteria msgIdCriteria;

        if (messageIds.length == 1) {
            msgIdCriteria = ZCCriteria.get(msgIdCol, messageIds[0], 0);
        } else {
            List<String> undeletedIds = Arrays.asList(messageIds);
            msgIdCriteria = ZCCriteria.get(msgIdCol, undeletedIds, 8);
        }

        return taskQueueIdCriteria.and(msgIdCriteria);
    }

    // Returns null for a null id without querying. Otherwise it fetches the data object for this
    // queue and id and returns its row from the message table.
    protected Row getMessageRow(String messageId) throws Exception {
        if (messageId == null) {
            return null;
        }

        String msgTableName = getMsgTableName();
        Criteria criteria = getMsgCriteria(messageId);

        DataObject dataObject = CreatorDataAccess.getDBAccess().getDataObject(msgTableName, criteria);

        return dataObject.getRow(msgTableName);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    protected TQEventResult executeFailedMessageSync(String messageId) throws Exception {
        Preconditions.checkNotNull(messageId, "Message ID cannot be null");
        T tqMessage = getMessage(messageId);
        // LuckyLambdas.rethrow lets the checked exceptions of the supplier pass through the biter,
        // and the raw Object result is cast back to TQEventResult.
        return (TQEventResult) MangoBean.newBiter(TransactionType._REQUIRES).bite(LuckyLambdas.rethrow((LuckyLambdas.ThrowingSupplier) () -> {
            Task_Queue_Action taskQueueAction = taskQueueMeta.getTaskQueueActionEntity();
            TaskQueueAction.Type tqActionType = TaskQueueAction.Type.fromInt(taskQueueAction.getActionType());
            // The action instance is resolved from the queue's configured action type on every
            // call, not cached on the manager.
            TaskQueueAction taskQueueActionInstance = TQInfoSupplier.getInstance().getTaskQueueActionInstance(tqActionType, taskQueueMeta);
            TQEventResult tqEventResult = taskQueueActionInstance.doExecute(tqMessage);

            // Runs after doExecute and inside the same transaction, so the stored message reflects
            // this execution's result.
            updateMessageAfterExecution(tqMessage, tqEventResult);

            return tqEventResult;
        }));
    }

    // Loads messages by id into a list before the data set closes; shared by getMessage,
    // executeFailedMessages and, through getMessage, the synchronous execution path.
    protected Iterator<T> getMessages(String... messageIds) throws Exception {
        SelectQuery selectQuery = buildSelectQuery(messageIds);
        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            return buildMessages(zcDataSet).iterator();
        }
    }

    public abstract void produceMsgToQ(String executionPoolName, Long producedTime) throws Exception;
    protected abstract void reEnqueueFailedMessages(String... messageIds) throws Exception;
    protected abstract List<T> buildMessages(ZCDataSet zcDataSet) throws Exception;
    protected abstract SelectQuery buildSelectQuery(TQRetryRequest retryRequest);
    protected abstract SelectQuery buildSelectQuery(String... messageIds);
    protected abstract String getMsgTableName();
    protected abstract Row getUpdatedRow(Row row, Long modifiedTime, TaskQueueMeta.MessageStatus status, Long retryCount) throws Exception;
    protected abstract void updateMessageAfterExecution(T message, TQEventResult tqEventResult) throws Exception;
    protected abstract void produceToSourceQueue(T message, Long modifiedTime) throws Exception;
    protected abstract void produceToDLQ(T message, Long modifiedTime, TaskQueueMeta.DeadLetterReasonCode reasonCode) throws Exception;
    protected abstract TaskQueueMeta.Type getTQType();


    protected void initiateLog() {
    }

    // Access logging happens first and its exceptions are not caught here. The metrics-store
    // upsert is wrapped so a failure there is only logged and never replaces the outcome produce
    // is reporting.
    protected void sendLog(TQMessage message, String errorMessage) {
        TQLogApi.getInstance().fillAndSendAccessLog(taskQueueId, taskQueueMeta.getTaskQueueEntity().getLinkName(), getLogInfo(message), null, errorMessage);
        try {
            // upsert message content in the metrics store
            TQInfoSupplier.getInstance().getMetricsStore().upsertMessageContent(taskQueueId, message.getMessageId().toString(), message.getMessageContent());
        } catch (Exception e) {
            // log the exception but do not throw it
            LOGGER.log(Level.SEVERE, "Failed to upsert message content for Task Queue ID: " + taskQueueId + ", Message ID: " + message.getMessageId(), e);

        }
    }

    // Requires a non-null message status, since its toString is called directly. The dead-letter
    // reason is added only when present, so normal messages carry no dlReasonCode key.
    protected JSONObject getLogInfo(TQMessage tqMessage) {
        JSONObject logInfo = new JSONObject();
        logInfo.put("msgId", tqMessage.getMessageId());
        logInfo.put("content", tqMessage.getMessageContent());
        logInfo.put("type", getTQType().toString());
        logInfo.put("retryCount", tqMessage.getRetryCount());
        logInfo.put("messageGroupId", tqMessage.getMessageGroupId());
        logInfo.put("produceStatus", tqMessage.getMessageStatus().toString());

        if (tqMessage.getDlReasonCode() != null) {
            logInfo.put("dlReasonCode", tqMessage.getDlReasonCode().toString());
        }

        return logInfo;
    }

    // Builds the filtered select query with optional pagination
    private SelectQuery buildSelectQuery(TQMsgFilter filter, Integer pageNo, Integer size) {
        boolean isFifo = getTQType().equals(TaskQueueMeta.Type.FIFO);
        String tableName = getMsgTableName();

        SelectQuery selectQuery = new SelectQueryImpl(new Table(tableName));
        // Every query starts from the queue-id restriction; filter predicates are then ANDed on,
        // so an empty filter returns all of this queue's messages.
        Criteria criteria = ZCCriteria.get(new Column(tableName, isFifo ? "TASK_QUEUE_ID" : "TASK_QUEUE_ID"), taskQueueId, 0);

        Iterator<TQFilter.Predicate> predicateIterator = filter.getAllPredicates();

        while (predicateIterator.hasNext()) {
            TQFilter.Predicate p = predicateIterator.next();
            // The predicate's field name is used directly as the column name, and TQUtil converts
            // the filter operator into the integer code ZCCriteria expects.
            Column column = new Column(tableName, p.getField().getName());
            int operator = TQUtil.convertOperator(p.getOperator());
            criteria = criteria.and(ZCCriteria.get(column, p.getValue(), operator));
        }

        selectQuery.setCriteria(criteria);
        selectQuery.addSelectColumn(new Column(null, "*"));

        // FIFO queues also select MESSAGE_GROUP_ID, the group key exposed by getMessageGroupId.
        if (isFifo) {
            selectQuery.addSelectColumn(new Column(tableName, "MESSAGE_GROUP_ID"));
        }

        // Paging applies only when both values are present and positive. For example, pageNo 2
        // with size 50 caps the limit at 20 and passes start 40 (2 × 20) with count 20; pageNo 0
        // or a null size returns all matches.
        if (pageNo != null && size != null && pageNo > 0 && size > 0) {
            int limit = Math.min(size, MAX_MESSAGE_LIMIT);
            selectQuery.setRange(new Range(pageNo * limit, limit));
        }

        return selectQuery;
    }

    // Checks only when both bounds are given and requires from < to < now. For example, from 1000
    // and to 2000 pass when now is later, while to equal to from, or to in the future, throw
    // IllegalArgumentException.
    protected void validateFromTimeAndToTime(Long fromTimeMillis, Long toTimeMillis) {
        if (fromTimeMillis != null && toTimeMillis != null && !(fromTimeMillis < toTimeMillis && toTimeMillis < System.currentTimeMillis())) {
            throw new IllegalArgumentException("Invalid time range: fromTimeMillis should be less than toTimeMillis and toTimeMillis should be less than current time");
        }
    }

    // The subclass turns the retry request into a query; the rows are materialised into a list so
    // the iterator outlives the closed data set.
    private Iterator<T> getFailedMessages(TQRetryRequest retryRequest) throws Exception {
        SelectQuery selectQuery = buildSelectQuery(retryRequest);
        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            return buildMessages(zcDataSet).iterator();
        }
    }

}

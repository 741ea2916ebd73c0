/*
 * Provides admin operations for task queues: registering shared and account-dedicated topics,
 * binding queues to dedicated topics, switching queue type, and storing per-queue purge criteria,
 * status and transaction timeouts. Public methods that take a link name first resolve it to a task
 * queue id through the current account, then read or write rows in Task_Queue and its related
 * topic, criteria and timeout tables. Topic registration first asks the queue agent whether the
 * topic exists. Operations that change a queue's topic binding or type first refuse to run while
 * that queue still has enqueued messages. Read methods gather query rows into JSON objects, arrays
 * or lists.
 */
package com.zoho.creator.taskqueue.admin;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.google.common.base.Preconditions;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.ds.collection.Pair;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.entitymodel.appcreator.Task_Queue;
import com.zoho.creator.entitymodel.appcreator.Task_Queue_Dedicated_Topic;
import com.zoho.creator.entitymodel.appcreator.Task_Queue_Filter_Criteria;
import com.zoho.creator.entitymodel.appcreator.Task_Queue_Transaction_Timeout;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.impl.ZCAccountImpl;
import com.zoho.creator.metaobject.taskqueue.TaskQueueFilter.Field;
import com.zoho.creator.metaobject.taskqueue.TaskQueueFilter.Operator;
import com.zoho.creator.metaobject.taskqueue.TaskQueueMeta.TopicStatus;
import com.zoho.creator.metaobject.taskqueue.TaskQueueMeta.TopicType;
import com.zoho.creator.metaobject.taskqueue.TaskQueueMeta.Type;
import com.zoho.creator.taskqueue.util.TQConstants.Status;
import com.zoho.creator.taskqueue.util.TQUtil;
import com.zoho.queue.agent.ZQAgentAPI;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no instance fields; each method goes straight to persistence, so the one shared INSTANCE
 * serves every caller.
 */
public class TQAdminOperationsImpl implements TQAdminOperations {

    public static final Logger LOGGER = Logger.getLogger(TQAdminOperationsImpl.class.getName());
    /**
     * Created eagerly when the class loads and handed out by getInstance.
     */
    public static final TQAdminOperationsImpl INSTANCE = new TQAdminOperationsImpl();

    public static TQAdminOperations getInstance() {
        return INSTANCE;
    }

    /**
     * Registers a shared topic for the current account with ACTIVE status. Null arguments fail
     * through Guava's checkNotNull with a NullPointerException. The topic must already exist in
     * the queue agent; otherwise, or if the agent lookup fails, a RuntimeException is thrown and
     * nothing is written.
     */
    @Override
    public void addSharedTopic(String topicName, Type queueType) throws Exception {
        Preconditions.checkNotNull(topicName, "TopicName cannot be null");
        Preconditions.checkNotNull(queueType, "QueueType cannot be null");


        if (isTopicExists(topicName)) {
            DataObject dataObject = new WritableDataObject();
            // The account id comes from the account context of the current call, so the row
            // belongs to whichever account is active.
            Long zcAccountId = ZCAccountImpl.getInstance().getZCAccountEntity().getZcAccountId();
            Row row = new Row("Task_Queue_Shared_Topic");
            row.set("TOPIC_NAME", topicName);
            row.set("TYPE", queueType.getValue());
            row.set("ZC_ACCOUNT_ID", zcAccountId);
            row.set("STATUS", TopicStatus.ACTIVE.getValue());
            dataObject.addRow(row);
            DataAccess.add(dataObject);
        } else {
            throw new RuntimeException("Couldn't Find the requested topic");
        }
    }

    /**
     * Returns one JSON entry per Task_Queue_Shared_Topic row, keyed by topic name, each holding
     * Name, Type and Status. If two rows share a topic name, the later row replaces the earlier
     * entry.
     */
    @Override
    public JSONObject getSharedTopics() throws Exception {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Task_Queue_Shared_Topic"));
        selectQuery.addSelectColumn(new Column(null, "*"));
        JSONObject sharedTopics = new JSONObject();
        try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            while (dataSet.next()) {
                JSONObject topic = new JSONObject();
                topic.put("Name", String.valueOf(dataSet.getValue("TOPIC_NAME")));
                // TYPE and STATUS are stored as integers and mapped back to their enums here.
                topic.put("Type", Type.fromIntValue((Integer) dataSet.getValue("TYPE")));
                topic.put("Status", TopicStatus.fromIntValue((Integer) dataSet.getValue("STATUS")).toString());
                sharedTopics.put((String) dataSet.getValue("TOPIC_NAME"), topic);
            }
        }
        return sharedTopics;
    }

    /**
     * Joins account dedicated topics to their task queue mappings and to Task_Queue, then groups
     * queue link names by topic. For example, rows (t1,q1), (t1,q2), (t2,q3) give {t1=[q1,q2],
     * t2=[q3]}. A set is used, so a link name repeated under one topic is kept once.
     */
    @Override
    public Map<String, Set<String>> getDedicatedTopicsMapping() throws Exception {
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Account_Dedicated_Topic"));
        selectQuery.addJoin(Task_Queue_Dedicated_Topic.getTopicIdJoin(1));
        selectQuery.addJoin(Task_Queue_Dedicated_Topic.getReversedTaskQueueIdJoin(1));
        selectQuery.addSelectColumn(new Column(null, "*"));
        Map<String, Set<String>> topicVsTaskQueuesMap = new HashMap<>();
        try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            while (dataSet.next()) {
                String topicName = (String) dataSet.getValue("TOPIC_NAME");
                Set<String> mappedTaskQueues = topicVsTaskQueuesMap.get(topicName);
                // The first row seen for a topic creates its set; later rows add to the existing
                // set.
                if (mappedTaskQueues == null) {
                    mappedTaskQueues = new HashSet<>();
                    mappedTaskQueues.add((String) dataSet.getValue("LINK_NAME"));
                    topicVsTaskQueuesMap.put(topicName, mappedTaskQueues);
                } else {
                    mappedTaskQueues.add((String) dataSet.getValue("LINK_NAME"));
                    topicVsTaskQueuesMap.put(topicName, mappedTaskQueues);
                }
            }
        }
        return topicVsTaskQueuesMap;
    }

    /**
     * Combines the account's dedicated topic names with the queues not yet bound to a dedicated
     * topic, the two lists an admin picks from when mapping a queue.
     */
    @Override
    public JSONObject getAccountDedicatedTopicsAndSharedTaskQueues() throws Exception {
        JSONObject taskQueueInfo = new JSONObject();
        taskQueueInfo.put("topics", getAccountDedicatedTopics());
        taskQueueInfo.put("taskqueues", getTaskQueues());
        return taskQueueInfo;
    }

    /**
     * Registers a topic as dedicated to the current account, but only after the queue agent
     * confirms the topic exists. Otherwise it throws RuntimeException. TOPIC_ID is not set here;
     * mapTaskQueueWithTopic later looks it up by name.
     */
    @Override
    public void addDedicatedTopicToAccount(String topicName) throws Exception {

        if (isTopicExists(topicName)) {
            Long zcAccountId = ZCAccountImpl.getInstance().getZCAccountEntity().getZcAccountId();
            DataObject dataObject = new WritableDataObject();
            Row row = new Row("Account_Dedicated_Topic");
            row.set("TOPIC_NAME", topicName);
            row.set("ZC_ACCOUNT_ID", zcAccountId);
            dataObject.addRow(row);
            AppCreatorUtil.getPersistence().add(dataObject);
        } else {
            throw new RuntimeException("Couldn't Find the requested topic");
        }
    }

    /**
     * Binds a queue to one of the account's dedicated topics. The order is: resolve the queue id,
     * refuse if messages are pending, resolve the topic id, mark the queue row and add the mapping
     * row in one update, then drop any shared FIFO assignment.
     */
    @Override
    public void mapTaskQueueWithTopic(String tqLinkName, String topicName) throws Exception {
        Preconditions.checkNotNull(topicName, "TopicName cannot be null");
        // checkNotNull returns its argument, so this both validates and yields the id. An unknown
        // link name throws NullPointerException carrying that name.
        Long taskQueueId = (Long) Preconditions.checkNotNull(ZCAccountImpl.getInstance().getTaskQueueIdFromLinkName(tqLinkName), "TaskQueueId not found for linkName: " + tqLinkName);

        // Runs before any write, so a queue with pending messages is left unchanged.
        ensureTaskQueueIsNotFunctional(taskQueueId);

        // Only topics already registered through addDedicatedTopicToAccount resolve here; any
        // other name throws NullPointerException.
        Long topicId = (Long) Preconditions.checkNotNull(getDedicatedTopicIdFromTopicName(topicName), "TopicId not found for topicName: " + topicName);

        SelectQuery selectQuery = new SelectQueryImpl(new Table("Task_Queue"));
        selectQuery.addSelectColumn(new Column(null, "*"));
        selectQuery.setCriteria(ZCCriteria.get(new Column("Task_Queue", "TASK_QUEUE_ID"), taskQueueId, 0));
        // Loads the queue's Task_Queue row into a DataObject so the flag change and the new
        // mapping row can be written together.
        DataObject dataObject = AppCreatorUtil.getPersistence().get(selectQuery);
        Row taskQueueRow = dataObject.getRow("Task_Queue");
        taskQueueRow.set("IS_DEDICATED_TOPIC", true);
        dataObject.updateRow(taskQueueRow);

        Row taskQueueDedicatedRow = new Row("Task_Queue_Dedicated_Topic");
        taskQueueDedicatedRow.set("TOPIC_ID", topicId);
        taskQueueDedicatedRow.set("TASK_QUEUE_ID", taskQueueId);
        dataObject.addRow(taskQueueDedicatedRow);

        // One update writes both the IS_DEDICATED_TOPIC change and the inserted
        // Task_Queue_Dedicated_Topic row.
        DataAccess.update(dataObject);

        // The type is read from the row loaded above, so no extra query is needed.
        Integer taskQueueTypeInt = (Integer) taskQueueRow.get("TYPE");
        Type taskQueueType = Type.fromIntValue(taskQueueTypeInt);
        // A FIFO queue now bound to a dedicated topic loses its Task_Queue_Shared_FIFO_Topic row.
        if (taskQueueType == Type.FIFO) {
            DeleteQuery deleteQuery = new DeleteQueryImpl(new Table("Task_Queue_Shared_FIFO_Topic"));
            deleteQuery.setCriteria(ZCCriteria.get(new Column("Task_Queue_Shared_FIFO_Topic", "TASK_QUEUE_ID"), taskQueueId, 0));
            DataAccess.delete(deleteQuery);
        }
    }

    /**
     * Reverses mapTaskQueueWithTopic: it clears the dedicated flag, deletes the mapping row and,
     * for FIFO queues, assigns a shared FIFO topic again. It also refuses while messages are
     * enqueued.
     */
    @Override
    public void unMapTaskQueueWithTopic(String tqLinkName) throws Exception {
        Long taskQueueId = (Long) Preconditions.checkNotNull(ZCAccountImpl.getInstance().getTaskQueueIdFromLinkName(tqLinkName), "TaskQueueId not found for linkName: " + tqLinkName);

        ensureTaskQueueIsNotFunctional(taskQueueId);

        SelectQuery selectQuery = new SelectQueryImpl(new Table("Task_Queue_Dedicated_Topic"));
        // The join brings the queue's Task_Queue row into the same DataObject as its mapping row,
        // so both can be changed in one update.
        selectQuery.addJoin(Task_Queue_Dedicated_Topic.getReversedTaskQueueIdJoin(2));
        selectQuery.addSelectColumn(new Column(null, "*"));
        selectQuery.setCriteria(ZCCriteria.get(new Column("Task_Queue_Dedicated_Topic", "TASK_QUEUE_ID"), taskQueueId, 0));
        DataObject dataObject = AppCreatorUtil.getPersistence().get(selectQuery);
        Row taskQueueRow = dataObject.getRow("Task_Queue");
        taskQueueRow.set("IS_DEDICATED_TOPIC", false);
        dataObject.updateRow(taskQueueRow);
        Row taskQueueDedicatedRow = dataObject.getRow("Task_Queue_Dedicated_Topic");
        // Deleting the row from the DataObject only marks it; the following update carries out the
        // delete.
        dataObject.deleteRow(taskQueueDedicatedRow);

        DataAccess.update(dataObject);

        Integer taskQueueTypeInt = (Integer) taskQueueRow.get("TYPE");
        Type taskQueueType = Type.fromIntValue(taskQueueTypeInt);
        if (taskQueueType == Type.FIFO) {
            String[] sharedFIFOTopics = PublicUserMetaManagerBeanImpl.getInstance().getTQSharedFIFOTopics();
            // The shared FIFO topic is picked by the queue id modulo the configured topic count.
            // For example, id 10 with three shared topics gives index 10 % 3 = 1, the second
            // topic, so a given queue always lands on the same topic while the list is unchanged.
            String topic = sharedFIFOTopics[(int) (taskQueueId % sharedFIFOTopics.length)];
            Row taskQueueSharedFifoRow = new Row("Task_Queue_Shared_FIFO_Topic");
            taskQueueSharedFifoRow.set("TASK_QUEUE_ID", taskQueueId);
            taskQueueSharedFifoRow.set("TOPIC_NAME", topic);
            dataObject.addRow(taskQueueSharedFifoRow);
            // The new row goes into the same DataObject used above and is persisted by a second
            // update.
            DataAccess.update(dataObject);
        }
    }

    /**
     * Changes a queue's TYPE after the same enqueued-message check. If the stored type already
     * equals queueType, nothing is written. Otherwise any dedicated binding is removed first, then
     * TYPE is updated, then a shared FIFO row is added when moving to FIFO or removed for any
     * other type.
     */
    @Override
    public void updateTaskQueueType(String tqLinkName, Type queueType) throws Exception {
        Preconditions.checkNotNull(queueType, "QueueType cannot be null");
        Preconditions.checkNotNull(tqLinkName, "TaskQueueLinkName cannot be null");
        Long taskQueueId = (Long) Preconditions.checkNotNull(ZCAccountImpl.getInstance().getTaskQueueIdFromLinkName(tqLinkName), "TaskQueueId not found for linkName: " + tqLinkName);
        ensureTaskQueueIsNotFunctional(taskQueueId);
        Task_Queue taskQueue = MetaManagerBeanImpl.getInstance().getTaskQueueMeta(taskQueueId).getTaskQueueEntity();
        // The stored TYPE is an integer, so it is compared with the enum's integer value, not with
        // the enum itself.
        if (!taskQueue.getType().equals(queueType.getValue())) {
            if (taskQueue.getIsDedicatedTopic()) {
                // A queue changing type falls back to shared topics, so its dedicated mapping is
                // deleted and its flag cleared before the type changes.
                removeDedicatedTopic(taskQueueId);
            }
            updateTaskQueueType(taskQueueId, queueType);
            if (queueType.equals(Type.FIFO)) {
                addSharedFIFOTopic(taskQueueId);
            } else {
                removeSharedFIFOTopic(taskQueueId);
            }
        }
    }

    /**
     * Lists every queue with its link name, type name and dedicated-topic flag. No filter is
     * applied.
     */
    @Override
    public JSONArray getTaskQueueTypes() throws Exception {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Task_Queue"));
        selectQuery.addSelectColumn(new Column("Task_Queue", "LINK_NAME"));
        selectQuery.addSelectColumn(new Column("Task_Queue", "TYPE"));
        selectQuery.addSelectColumn(new Column("Task_Queue", "IS_DEDICATED_TOPIC"));
        JSONArray taskQueueTypes = new JSONArray();
        try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            while (dataSet.next()) {
                JSONObject taskQueue = new JSONObject();
                taskQueue.put("Name", (String) dataSet.getValue("LINK_NAME"));
                taskQueue.put("Type", Type.fromIntValue((Integer) dataSet.getValue("TYPE")).toString());
                taskQueue.put("IsDedicatedTopic", (Boolean) dataSet.getValue("IS_DEDICATED_TOPIC"));
                taskQueueTypes.put(taskQueue);
            }
        }
        return taskQueueTypes;
    }

    /**
     * Stores one purge criterion per queue as text: the field name, the operator's value and
     * initialTime. For BETWEEN, finalTime follows after " , ". finalTime is read only for BETWEEN.
     * For example, BETWEEN with 100 and 200 stores "<field> <op> 100 , 200".
     */
    @Override
    public void upsertPurgeCriteria(String tqLinkName, Field field, Operator operator, Long initialTime, Long finalTime) throws Exception {
        Preconditions.checkNotNull(tqLinkName, "TaskQueueLinkName cannot be null");
        Preconditions.checkNotNull(field, "Field cannot be null");
        Preconditions.checkNotNull(operator, "Operator cannot be null");
        Preconditions.checkNotNull(initialTime, "InitialTime cannot be null");
        Long taskQueueId = (Long) Preconditions.checkNotNull(ZCAccountImpl.getInstance().getTaskQueueIdFromLinkName(tqLinkName), "TaskQueueId not found for linkName: " + tqLinkName);

        // Loads any existing criteria row so the write below can choose between insert and update.
        DataObject dataObject = getTQFilterCriteriaDO(taskQueueId);

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(field.toString()).append(" ").append(operator.value).append(" ");
        if (operator == Operator.BETWEEN) {
            stringBuilder.append(initialTime).append(" , ").append(finalTime);
        } else {
            stringBuilder.append(initialTime);
        }
        Row row = new Row("Task_Queue_Filter_Criteria");
        row.set("TASK_QUEUE_ID", taskQueueId);
        row.set("CRITERIA", stringBuilder.toString());

        // With no existing row the new row is added. Otherwise the freshly built row replaces it
        // through updateRow.
        if (dataObject.isEmpty() || dataObject.getRow("Task_Queue_Filter_Criteria") == null) {
            dataObject.addRow(row);
        } else {
            dataObject.updateRow(row);
        }
        AppCreatorUtil.getPersistence().update(dataObject);
    }

    /**
     * Returns queue link name mapped to its stored criteria text, joining criteria rows to
     * Task_Queue for the names.
     */
    @Override
    public JSONObject getPurgeCriteria() throws ZCLSQLException {
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Task_Queue_Filter_Criteria"));
        selectQuery.addJoin(Task_Queue_Filter_Criteria.getReversedTaskQueueIdJoin(2));
        selectQuery.addSelectColumn(new Column("Task_Queue", "LINK_NAME"));
        selectQuery.addSelectColumn(new Column("Task_Queue_Filter_Criteria", "CRITERIA"));
        JSONObject jsonObject = new JSONObject();
        try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            while (dataSet.next()) {
                jsonObject.put((String) dataSet.getValue("LINK_NAME"), dataSet.getValue("CRITERIA"));
            }
        }
        return jsonObject;
    }

    /**
     * Deletes the criteria rows for the resolved queue id.
     */
    @Override
    public void removePurgeCriteria(String tqLinkName) throws Exception {
        Preconditions.checkNotNull(tqLinkName, "TaskQueueLinkName cannot be null");
        Long taskQueueId = (Long) Preconditions.checkNotNull(ZCAccountImpl.getInstance().getTaskQueueIdFromLinkName(tqLinkName), "TaskQueueId not found for linkName: " + tqLinkName);
        AppCreatorUtil.getPersistence().delete(ZCCriteria.get(new Column("Task_Queue_Filter_Criteria", "TASK_QUEUE_ID"), taskQueueId, 0));
    }

    /**
     * Writes the status's integer value straight to the queue's STATUS column with a single update
     * query. Unlike topic and type changes, this does not check for enqueued messages.
     */
    @Override
    public void changeStatus(String tqLinkName, Status status) throws Exception {
        Preconditions.checkNotNull(tqLinkName, "TaskQueueLinkName cannot be null");
        Preconditions.checkNotNull(status, "Status cannot be null");
        Long taskQueueId = (Long) Preconditions.checkNotNull(ZCAccountImpl.getInstance().getTaskQueueIdFromLinkName(tqLinkName), "TaskQueueId not found for linkName: " + tqLinkName);
        UpdateQuery query = new UpdateQueryImpl("Task_Queue");
        query.setCriteria(ZCCriteria.get(new Column("Task_Queue", "TASK_QUEUE_ID"), taskQueueId, 0));
        query.setUpdateColumn("STATUS", status.getIntValue());
        AppCreatorUtil.getPersistence().update(query);
    }

    /**
     * Returns the link name and status of every queue whose STATUS is DISABLED or
     * FORCEFULLY_DISABLED.
     */
    @Override
    public JSONArray getDisabledQueues() throws Exception {
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Task_Queue"));
        selectQuery.addSelectColumn(new Column("Task_Queue", "TASK_QUEUE_ID"));
        selectQuery.addSelectColumn(new Column("Task_Queue", "LINK_NAME"));
        selectQuery.addSelectColumn(new Column("Task_Queue", "STATUS"));
        selectQuery.setCriteria(ZCCriteria.get(new Column("Task_Queue", "STATUS"), new Integer[]{Status.DISABLED.getIntValue(), Status.FORCEFULLY_DISABLED.getIntValue()}, 8));
        JSONArray disabledQueues = new JSONArray();
        try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            while (dataSet.next()) {
                JSONObject disabledQueue = new JSONObject();
                disabledQueue.put("Name", (String) dataSet.getValue("LINK_NAME"));
                // STATUS is stored as an integer and converted back to the Status enum for the
                // output.
                disabledQueue.put("Status", Status.fromInt((Integer) dataSet.getValue("STATUS")));
                disabledQueues.put(disabledQueue);
            }
            return disabledQueues;
        }
    }

    /**
     * Validates the arguments, resolves the queue id and delegates the insert or update to
     * modifyTimeOut.
     */
    @Override
    public void modifyTimeout(String tqLinkName, Integer timeout) throws Exception {
        Preconditions.checkNotNull(tqLinkName, "TaskQueueLinkName cannot be null");
        Preconditions.checkNotNull(timeout, "Timeout cannot be null");
        Long taskQueueId = (Long) Preconditions.checkNotNull(ZCAccountImpl.getInstance().getTaskQueueIdFromLinkName(tqLinkName), "TaskQueueId not found for linkName: " + tqLinkName);
        modifyTimeOut(taskQueueId, timeout);
    }

    /**
     * Resolves the queue id and deletes its transaction timeout row.
     */
    @Override
    public void removeTimeout(String tqLinkName) throws Exception {
        Preconditions.checkNotNull(tqLinkName, "TaskQueueLinkName cannot be null");
        Long taskQueueId = (Long) Preconditions.checkNotNull(ZCAccountImpl.getInstance().getTaskQueueIdFromLinkName(tqLinkName), "TaskQueueId not found for linkName: " + tqLinkName);
        deleteTimeOut(taskQueueId);
    }

    /**
     * Returns (link name, timeout) pairs, joining timeout rows to Task_Queue to get the names.
     */
    @Override
    public List<Pair<String, Integer>> getTimeouts() throws Exception {
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Task_Queue_Transaction_Timeout"));
        selectQuery.addSelectColumn(new Column("Task_Queue_Transaction_Timeout", "TASK_QUEUE_ID"));
        selectQuery.addSelectColumn(new Column("Task_Queue_Transaction_Timeout", "TIMEOUT"));
        selectQuery.addSelectColumn(new Column("Task_Queue", "TASK_QUEUE_ID"));
        selectQuery.addSelectColumn(new Column("Task_Queue", "LINK_NAME"));
        selectQuery.addJoin(Task_Queue_Transaction_Timeout.getReversedTaskQueueIdJoin(2));
        try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            List<Pair<String, Integer>> timeoutList = new ArrayList<>();
            while (dataSet.next()) {
                timeoutList.add(new Pair<>((String) dataSet.getValue("LINK_NAME"), (Integer) dataSet.getValue("TIMEOUT")));
            }
            return timeoutList;
        }
    }

    /**
     * Upserts the queue's transaction timeout. An existing row is changed only when the value
     * differs. With no row, a new DataObject holding a fresh row is built. The update call runs in
     * every case; when the value is unchanged it carries no modified rows.
     */
    private void modifyTimeOut(Long taskQueueId, Integer timeout) throws Exception {
        DataObject dataObject = getTimeoutDO(taskQueueId);
        if (!dataObject.isEmpty()) {
            Row row = dataObject.getRow("Task_Queue_Transaction_Timeout");
            // Objects.equals keeps a null stored TIMEOUT from throwing and treats it as different
            // from any non-null timeout.
            if (row != null && !Objects.equals(row.getInt("TIMEOUT"), timeout)) {
                row.set("TIMEOUT", timeout);
                dataObject.updateRow(row);
            }
        } else {
            dataObject = new WritableDataObject();
            Row row = new Row("Task_Queue_Transaction_Timeout");
            row.set("TASK_QUEUE_ID", taskQueueId);
            row.set("TIMEOUT", timeout);
            dataObject.addRow(row);
        }
        AppCreatorUtil.getPersistence().update(dataObject);
    }

    /**
     * Fetches the timeout row for one queue, or an empty DataObject when the queue has none.
     */
    private DataObject getTimeoutDO(Long taskQueueId) throws Exception {
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Task_Queue_Transaction_Timeout"));
        selectQuery.addSelectColumn(new Column("Task_Queue_Transaction_Timeout", "TASK_QUEUE_ID"));
        selectQuery.addSelectColumn(new Column("Task_Queue_Transaction_Timeout", "TIMEOUT"));
        selectQuery.setCriteria(ZCCriteria.get(new Column("Task_Queue_Transaction_Timeout", "TASK_QUEUE_ID"), taskQueueId, 0));
        return AppCreatorUtil.getPersistence().get(selectQuery);
    }

    /**
     * Deletes every timeout row matching the queue id.
     */
    private void deleteTimeOut(Long taskQueueId) throws Exception {
        AppCreatorUtil.getPersistence().delete(ZCCriteria.get(new Column("Task_Queue_Transaction_Timeout", "TASK_QUEUE_ID"), taskQueueId, 0));
    }

    /**
     * Fetches the purge criteria row for one queue; the DataObject is empty when none is stored.
     */
    private DataObject getTQFilterCriteriaDO(Long taskQueueId) throws DataAccessException {
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Task_Queue_Filter_Criteria"));
        selectQuery.addSelectColumn(new Column(null, "*"));
        selectQuery.setCriteria(ZCCriteria.get(new Column("Task_Queue_Filter_Criteria", "TASK_QUEUE_ID"), taskQueueId, 0));
        return AppCreatorUtil.getPersistence().get(selectQuery);
    }

    /**
     * Inserts the shared FIFO topic row built by TQUtil.getSharedFifoTopicRow for this queue.
     */
    private void addSharedFIFOTopic(Long taskQueueId) throws Exception {
        DataObject dataObject = new WritableDataObject();
        dataObject.addRow(TQUtil.getSharedFifoTopicRow(taskQueueId));
        AppCreatorUtil.getPersistence().add(dataObject);
    }

    /**
     * Deletion failures are logged, not thrown, so a type change away from FIFO still completes
     * when this step fails.
     */
    private void removeSharedFIFOTopic(Long taskQueueId) {
        DeleteQuery deleteQuery = new DeleteQueryImpl(new Table("Task_Queue_Shared_FIFO_Topic"));
        deleteQuery.setCriteria(ZCCriteria.get(new Column("Task_Queue_Shared_FIFO_Topic", "TASK_QUEUE_ID"), taskQueueId, 0));
        try {
            AppCreatorUtil.getPersistence().delete(deleteQuery);
        } catch (Exception e) {
            LOGGER.severe("Exception while removing shared FIFO topic: " + e.getMessage());
        }
    }

    /**
     * Deletes the dedicated mapping first, then marks the queue as shared.
     */
    private void removeDedicatedTopic(Long taskQueueId) throws Exception {
        deleteDedicatedTopicMapping(taskQueueId);
        updateTaskQueueTopicType(taskQueueId, TopicType.SHARED);
    }

    private void updateTaskQueueType(Long taskQueueId, Type queueType) throws Exception {
        UpdateQuery query = new UpdateQueryImpl("Task_Queue");
        query.setCriteria(ZCCriteria.get(new Column("Task_Queue", "TASK_QUEUE_ID"), taskQueueId, 0));
        query.setUpdateColumn("TYPE", queueType.getValue());
        AppCreatorUtil.getPersistence().update(query);
    }

    /**
     * Errors are logged and swallowed, so removeDedicatedTopic still clears the flag even if the
     * mapping delete failed.
     */
    private void deleteDedicatedTopicMapping(Long taskQueueId) throws Exception {
        DeleteQuery deleteQuery = new DeleteQueryImpl(new Table("Task_Queue_Dedicated_Topic"));
        deleteQuery.setCriteria(ZCCriteria.get(new Column("Task_Queue_Dedicated_Topic", "TASK_QUEUE_ID"), taskQueueId, 0));
        try {
            AppCreatorUtil.getPersistence().delete(deleteQuery);
        } catch (Exception e) {
            LOGGER.severe("Exception while removing dedicated topic: " + e.getMessage());
        }
    }

    /**
     * The flag is true only for DEDICATED; every other topic type stores false.
     */
    private void updateTaskQueueTopicType(Long taskQueueId, TopicType topicType) throws Exception {
        UpdateQuery query = new UpdateQueryImpl("Task_Queue");
        query.setCriteria(ZCCriteria.get(new Column("Task_Queue", "TASK_QUEUE_ID"), taskQueueId, 0));
        query.setUpdateColumn("IS_DEDICATED_TOPIC", topicType.equals(TopicType.DEDICATED));
        AppCreatorUtil.getPersistence().update(query);
    }

    /**
     * Looks up a dedicated topic id by name. It returns null when no row matches, which callers
     * turn into an error through checkNotNull. If several rows match, the first row read is used.
     */
    private Long getDedicatedTopicIdFromTopicName(String topicName) throws Exception {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Account_Dedicated_Topic"));
        selectQuery.addSelectColumn(new Column("Account_Dedicated_Topic", "TOPIC_ID"));
        selectQuery.setCriteria(ZCCriteria.get(new Column("Account_Dedicated_Topic", "TOPIC_NAME"), topicName, 0));
        try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            if (!dataSet.next()) {
                return null;
            }
            return (Long) dataSet.getValue("TOPIC_ID");
        }
    }

    /**
     * Counts the queue's rows in Task_Queue_Enqueued_Message and throws RuntimeException when the
     * count is above zero. Callers rely on this to stop topic or type changes while messages are
     * in flight.
     */
    private void ensureTaskQueueIsNotFunctional(Long taskQueueId) throws Exception {
        SelectQuery enquedMessageQuery = new SelectQueryImpl(new Table("Task_Queue_Enqueued_Message"));
        enquedMessageQuery.addSelectColumn(new Column("Task_Queue_Enqueued_Message", "TASK_QUEUE_ID").count());
        enquedMessageQuery.setCriteria(ZCCriteria.get(new Column("Task_Queue_Enqueued_Message", "TASK_QUEUE_ID"), taskQueueId, 0));
        try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(enquedMessageQuery)) {
            if (dataSet.next()) {
                // The count is the only selected column, so it is read by position.
                int count = (Integer) dataSet.getValue(1);
                if (count > 0) {
                    throw new RuntimeException("The task queue has enqueued messages and cannot perform admin operations. Please try again after processing the messages");
                }
            }
        }
    }

    /**
     * Lists the names of all account dedicated topics for
     * getAccountDedicatedTopicsAndSharedTaskQueues.
     */
    private JSONArray getAccountDedicatedTopics() throws Exception {
        JSONArray topics = new JSONArray();
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Account_Dedicated_Topic"));
        selectQuery.addSelectColumn(new Column(null, "*"));
        try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            while (dataSet.next()) {
                topics.put((String) dataSet.getValue("TOPIC_NAME"));
            }
        }
        return topics;
    }

    /**
     * Lists queues whose IS_DEDICATED_TOPIC is false, with link name and type name, as candidates
     * for binding to a dedicated topic.
     */
    private JSONArray getTaskQueues() throws Exception {
        JSONArray topics = new JSONArray();
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Task_Queue"));
        selectQuery.addSelectColumn(new Column("Task_Queue", "LINK_NAME"));
        selectQuery.addSelectColumn(new Column("Task_Queue", "TYPE"));
        selectQuery.setCriteria(ZCCriteria.get(new Column("Task_Queue", "IS_DEDICATED_TOPIC"), false, 0));
        try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            while (dataSet.next()) {
                JSONObject taskQueue = new JSONObject();
                String linkName = (String) dataSet.getValue("LINK_NAME");
                Type type = Type.fromIntValue((Integer) dataSet.getValue("TYPE"));
                taskQueue.put("Name", linkName);
                taskQueue.put("Type", type.toString());
                topics.put(taskQueue);
            }
        }
        return topics;
    }

    /**
     * Asks the queue agent for the topic's info and treats a non-empty answer as existing. Any
     * exception, including a failed agent call, is logged and reported as false, so callers then
     * throw their "Couldn't Find the requested topic" error.
     */
    private boolean isTopicExists(String topicName) throws IOException {
        try {
            return !ZQAgentAPI.getTopicInfo("Creator", topicName).isEmpty();
        } catch (Exception e) {
            LOGGER.severe("Exception while checking topic existence: " + e.getMessage());
            return false;
        }
    }
}

package com.zoho.creator.taskqueue.monitoring;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.GroupByClause;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.metaobject.taskqueue.TaskQueueMeta;
import com.zoho.creator.taskqueue.TQAccessAPI;
import com.zoho.creator.taskqueue.metrics.data.TQExpiredMsgMetrics;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The TQExpiredMsgHandler class is responsible for managing and handling expired messages in the task queue system.
 * It performs the following key operations:
 * <ul>
 *     <li>Fetches task queue details such as queue ID, execution pool name, and scope ID.</li>
 *     <li>Handles expired standard and FIFO (First-In-First-Out) messages by identifying and updating their status in the database.</li>
 *     <li>Produces metrics for expired messages, including counts and groupings by task queue ID and message group ID.</li>
 * </ul>
 *
 * <p>
 * The class interacts with the database to fetch and update expired messages and provides metrics using the metrics manager.
 * Failures are logged and rethrown as runtime exceptions.
 * </p>
 */
public class TQExpiredMsgHandler implements TQTask
{
    private static final Logger LOGGER = Logger.getLogger(TQExpiredMsgHandler.class.getName());
    private static final String MSG_COUNT_ALIAS = "msg_count";


    /**
     * Fixed once per instance, so the count and the update in one run use the same cutoff. Each
     * getInstance call builds a new instance, which gives each run a fresh cutoff.
     */
    private final Long expiryTimeStamp;
    /**
     * Filled by fetchTaskQueueDetails and read by produceExpiredMsgMetrics; if a queue ID is
     * missing here, the metric gets null for the pool and scope.
     */
    private final Map<Long, String> taskQIdVsExecPool = new HashMap<>();
    private final Map<Long, Long> taskQIdVsScopeId = new HashMap<>();

    public TQExpiredMsgHandler() 
    {
        this.expiryTimeStamp = TQMonitoringUtil.getExpiryTimeStamp();
    }

    /**
     * Creates a new instance of the TQExpiredMsgHandler class.
     */
    public static TQExpiredMsgHandler getInstance()
    {
        return new TQExpiredMsgHandler();
    }

    @Override
    public void execute() 
    {
        // Order matters: the details maps must be filled before any metric is produced. Any step
        // that throws stops the rest, so a failure in the standard pass skips the FIFO pass.
        fetchTaskQueueDetails();
        handleStandardExpiredMessages();
        handleFIFOExpiredMessages();
    }

    /**
     * Fetches task queue details (queue ID, execution pool name, and scope ID) from the database.
     */
    private void fetchTaskQueueDetails() 
    {
        SelectQuery query = new SelectQueryImpl(new Table("Task_Queue"));
        query.addSelectColumn(new Column("Task_Queue", "TASK_QUEUE_ID"));
        query.addSelectColumn(new Column("Task_Queue", "EXECUTION_POOL_NAME"));
        query.addSelectColumn(new Column("Account_Info", "SAS_LOGIN_ID"));
        // Links each queue to its account through ZC_ACCOUNT_ID = ACCOUNT_ID, which supplies the
        // scope ID.
        query.addJoin(new Join("Task_Queue", "Account_Info", new String[] { "ZC_ACCOUNT_ID" }, new String[] { "ACCOUNT_ID" },
            2));

        try (ZCDataSet ds = CreatorDataAccess.getDBAccess().getDataSet(query)) 
        {
            while (ds.next()) 
            {
                Long taskQueueId = (Long) ds.getValue("TASK_QUEUE_ID");
                String executionPoolName = (String) ds.getValue("EXECUTION_POOL_NAME");
                Long scopeId = (Long) ds.getValue("SAS_LOGIN_ID");

                // If a queue ID appears in more than one row, the last row read wins in both maps.
                taskQIdVsExecPool.put(taskQueueId, executionPoolName);
                taskQIdVsScopeId.put(taskQueueId, scopeId);
            }
        }
        catch (Exception e) 
        {
            LOGGER.log(Level.SEVERE, "Error fetching task queue details", e);
            throw new RuntimeException("Failed to fetch task queue details", e);
        }
    }

    /**
     * Handles expired standard messages by identifying them, updating their status, and producing metrics.
     */
    private void handleStandardExpiredMessages() 
    {
        // Counting must come before the update. Updated rows are no longer ENQUEUED, so a later
        // count would find none. Metrics are sent only after the update succeeds.
        Map<Long, Integer> taskQIdVsExpiredMsgCount = getStdTQExpiredMsgCount();
        updateStdTQExpiredMsgStatus();

        // Standard messages have no message group, so null is passed as the group ID.
        taskQIdVsExpiredMsgCount.forEach((taskQId, expiredMsgCount) -> produceExpiredMsgMetrics(taskQId, null, expiredMsgCount));
    }

    /**
     * Handles expired FIFO messages by identifying them, updating their status, and producing metrics.
     */
    private void handleFIFOExpiredMessages() 
    {
        // Same count-then-update order as the standard pass, for the same reason.
        Map<Long, Map<String, Integer>> taskQIdVsGroupWiseExpiredMsgCount = getFIFOTQExpiredMsgCount();
        updateFIFOTQExpiredMsgStatus();

        taskQIdVsGroupWiseExpiredMsgCount.forEach((taskQId, msgGroupIdVsExpMsgCount) -> msgGroupIdVsExpMsgCount.forEach((messageGroupId, expiredMsgCount) -> {
            produceExpiredMsgMetrics(taskQId, messageGroupId, expiredMsgCount);
        }));
    }

    /**
     * Criteria to fetch standard expired messages.
     */
    private Criteria getStdExpiredMsgCriteria()
    {
        // Shared by the count query and the update so that both select the same rows: ENQUEUED
        // standard messages whose ADDED_DATETIME is compared against the cutoff.
        return ZCCriteria.get(new Column("Task_Queue_Standard_Message", "STATUS"), TaskQueueMeta.StandardQMsgStatus.ENQUEUED.getValue(), 0)
            .and(ZCCriteria.get(new Column("Task_Queue_Standard_Message", "ADDED_DATETIME"), expiryTimeStamp, 7));
    }

    /**
     * Criteria to fetch FIFO expired messages.
     */
    private Criteria getFIFOExpiredMsgCriteria()
    {
        // FIFO messages are aged by CREATED_DATETIME rather than ADDED_DATETIME.
        return ZCCriteria.get(new Column("Task_Queue_FIFO_Message", "STATUS"), TaskQueueMeta.FIFOQMsgStatus.ENQUEUED.getValue(), 0)
            .and(ZCCriteria.get(new Column("Task_Queue_FIFO_Message", "CREATED_DATETIME"), expiryTimeStamp, 7));
    }

    /**
     * Retrieves the count of expired standard messages grouped by task queue ID.
     */
    private Map<Long, Integer> getStdTQExpiredMsgCount()
    {
        Map<Long, Integer> taskQIdVsExpiredMsgCount = new HashMap<>();

        SelectQuery query = new SelectQueryImpl(new Table("Task_Queue_Standard_Message"));
        Column tqIdCol = new Column("Task_Queue_Standard_Message", "TASK_QUEUE_ID");
        // The alias lets the count be read back by name from the result set.
        Column countCol = new Column("Task_Queue_Standard_Message", "MESSAGE_ID").count();
        countCol.setColumnAlias(MSG_COUNT_ALIAS);

        query.addSelectColumn(tqIdCol);
        query.addSelectColumn(countCol);
        query.setCriteria(getStdExpiredMsgCriteria());
        query.setGroupByClause(new GroupByClause(List.of(tqIdCol), null));

        try (ZCDataSet ds = CreatorDataAccess.getDBAccess().getDataSet(query)) 
        {
            while (ds.next()) 
            {
                Long taskQueueId = (Long) ds.getValue("TASK_QUEUE_ID");
                // The count is read as an Integer. Any other runtime type throws
                // ClassCastException, which is wrapped and rethrown below.
                Integer msgCount = (Integer) ds.getValue(MSG_COUNT_ALIAS);
                taskQIdVsExpiredMsgCount.put(taskQueueId, msgCount);
            }
        }
        catch (Exception e) 
        {
            LOGGER.log(Level.SEVERE, "Error fetching expired standard messages", e);
            throw new RuntimeException("Failed to fetch expired standard messages", e);
        }

        return taskQIdVsExpiredMsgCount;
    }

    /**
     * Retrieves the count of expired FIFO messages grouped by task queue ID and message group ID.
     */
    private Map<Long, Map<String, Integer>> getFIFOTQExpiredMsgCount()
    {
        Map<Long, Map<String, Integer>> taskQIdVsGroupWiseExpiredMsgCount = new HashMap<>();

        SelectQuery query = new SelectQueryImpl(new Table("Task_Queue_FIFO_Message"));
        Column tqIdCol = new Column("Task_Queue_FIFO_Message", "TASK_QUEUE_ID");
        Column messageGroupIdCol = new Column("Task_Queue_FIFO_Message", "MESSAGE_GROUP_ID");
        Column countCol = new Column("Task_Queue_FIFO_Message", "MESSAGE_ID").count();
        countCol.setColumnAlias(MSG_COUNT_ALIAS);

        query.addSelectColumn(tqIdCol);
        query.addSelectColumn(messageGroupIdCol);
        query.addSelectColumn(countCol);
        query.setCriteria(getFIFOExpiredMsgCriteria());
        // Grouping by both columns gives one row per queue and group pair. Example: queue 5 with 3
        // expired in group "a" and 2 in group "b" becomes {5: {a=3, b=2}} and yields two metrics.
        query.setGroupByClause(new GroupByClause(List.of(tqIdCol, messageGroupIdCol), null));

        try (ZCDataSet ds = CreatorDataAccess.getDBAccess().getDataSet(query)) 
        {
            while (ds.next()) 
            {
                Long taskQueueId = (Long) ds.getValue("TASK_QUEUE_ID");
                String messageGroupId = (String) ds.getValue("MESSAGE_GROUP_ID");
                Integer msgCount = (Integer) ds.getValue(MSG_COUNT_ALIAS);

                // The inner map is created on the first row seen for a queue.
                taskQIdVsGroupWiseExpiredMsgCount.computeIfAbsent(taskQueueId, k -> new HashMap<>()).put(messageGroupId, msgCount);
            }
        }
        catch (Exception e) 
        {
            LOGGER.log(Level.SEVERE, "Error fetching expired FIFO messages", e);
            throw new RuntimeException("Failed to fetch expired FIFO messages", e);
        }

        return taskQIdVsGroupWiseExpiredMsgCount;
    }

    /**
     * Updates the status of expired standard messages to DEAD_LETTERED.
     */
    private void updateStdTQExpiredMsgStatus() 
    {
        UpdateQuery updateQuery = new UpdateQueryImpl("Task_Queue_Standard_Message");
        updateQuery.setUpdateColumn("STATUS", TaskQueueMeta.StandardQMsgStatus.DEAD_LETTERED.getValue());
        updateQuery.setUpdateColumn("SUB_STATUS", TaskQueueMeta.StandardQDeadLetterReasonCode.EXPIRED.getValue());
        updateQuery.setCriteria(getStdExpiredMsgCriteria());
        try 
        {
            CreatorDataAccess.getDBAccess().update(updateQuery);
        }
        catch (Exception e) 
        {
            LOGGER.log(Level.SEVERE, "Error updating expired standard messages", e);
            throw new RuntimeException("Failed to update expired standard messages", e);
        }
    }

    /**
     * Updates the status of expired FIFO messages to DEAD_LETTERED.
     */
    private void updateFIFOTQExpiredMsgStatus() 
    {
        UpdateQuery updateQuery = new UpdateQueryImpl("Task_Queue_FIFO_Message");
        updateQuery.setUpdateColumn("STATUS", TaskQueueMeta.FIFOQMsgStatus.DEAD_LETTERED.getValue());
        updateQuery.setUpdateColumn("SUB_STATUS", TaskQueueMeta.FIFOQDeadLetterReasonCode.EXPIRED.getValue());
        updateQuery.setCriteria(getFIFOExpiredMsgCriteria());
        try 
        {
            CreatorDataAccess.getDBAccess().update(updateQuery);
        }
        catch (Exception e) 
        {
            LOGGER.log(Level.SEVERE, "Error updating expired FIFO messages", e);
            throw new RuntimeException("Failed to update expired FIFO messages", e);
        }
    }

    /**
     * Produces metrics for expired messages.
     */
    private void produceExpiredMsgMetrics(Long taskQueueId, String messageGroupId, Integer expiredMsgCount) 
    {
        try 
        {
            // If this call throws, the remaining metrics in the loop are skipped, but the status
            // update has already been applied.
            TQAccessAPI.getMetricsManager().produce(new TQExpiredMsgMetrics(taskQIdVsScopeId.get(taskQueueId), taskQueueId, taskQIdVsExecPool.get(taskQueueId), messageGroupId, expiredMsgCount));
        }
        catch (Exception e) 
        {
            LOGGER.log(Level.SEVERE, "Error producing expired message metrics", e);
            throw new RuntimeException("Failed to produce expired message metrics", e);
        }
    }
}

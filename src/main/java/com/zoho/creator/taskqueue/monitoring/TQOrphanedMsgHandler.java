/*
 * Re-enqueues task-queue messages that are stored in the database but were never produced to their
 * queue. The constructor snapshots each pool's oldest last-processed enqueue time and a three-day
 * expiry bound, and execute uses that snapshot, so fresh figures need a new instance; getInstance
 * builds one per call. Standard messages still ENQUEUED and added between the expiry bound and a
 * pool's time are produced again, either per pool or in one query when every pool is recent. FIFO
 * groups are produced once for each message counted in SQL but not in the queue.
 */
package com.zoho.creator.taskqueue.monitoring;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Operation;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.entitymodel.appcreator.Task_Queue_Standard_Message;
import com.zoho.creator.metaobject.taskqueue.TaskQueueMeta;
import com.zoho.creator.taskqueue.TQAccessAPI;
import com.zoho.creator.taskqueue.exception.TQException;
import com.zoho.creator.taskqueue.message.TQFIFOMessageManagerImpl;
import com.zoho.creator.taskqueue.message.TQStdMessageManagerImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class TQOrphanedMsgHandler implements TQTask {
	
	private static final Logger 	LOGGER = Logger.getLogger(TQOrphanedMsgHandler.class.getName());
	/**
	 * Pool name to the minimum last-processed enqueue time over its partitions; pools with no
	 * matched partition have no key.
	 */
	private final Map<String, Long> execPoolVsOldestMsgEnQTime; 
	private final Long 				expiryTimeStamp;
	
	/**
	 * Any exception from the metrics lookups propagates, and then no handler is built.
	 */
	public TQOrphanedMsgHandler() throws Exception {
		execPoolVsOldestMsgEnQTime  = TQMonitoringUtil.getExecPoolOldestProcessedMsgEnQTime();
		expiryTimeStamp 			= TQMonitoringUtil.getExpiryTimeStamp();
	}
	
	public static TQOrphanedMsgHandler getInstance() throws Exception {
		return new TQOrphanedMsgHandler();
	}
	
	@Override
	public void execute() {
		handleStandardOrphanedMessages();
		handleFIFOOrphanedMessages();
	}
	
	private void handleStandardOrphanedMessages() {
		// Example: pools A at now-1h and B at now-2h give now-2h, which is inside four hours, so
		// one query covers all pools with that bound. If B were at now-5h, each pool in Task_Queue
		// is queried with its own time instead.
		Long globalOldestEnQTime = getGlobalOldestEnQTime();
		try {
			if(isGlobalOldestEnQTimeWithMinimalDelay(globalOldestEnQTime)){  
				reEnQStdOrphanedMsgs(globalOldestEnQTime, null);
			}
			else {
				Set<String> executionPools = getExecutionPoolsInSchema();
				for(String executionPool: executionPools) {
					Long oldestMsgEnQTime = execPoolVsOldestMsgEnQTime.get(executionPool);
					// Pools named in Task_Queue but missing from the snapshot have no bound and
					// are skipped.
					if(oldestMsgEnQTime == null) {
						LOGGER.warning("No enqueued time found for execution pool: " + executionPool);
						continue;
					}
					reEnQStdOrphanedMsgs(oldestMsgEnQTime, executionPool);
				}
			}
		} catch (Exception e) {
			// The RuntimeException from getStdOrphanedMsgs lands here, so one failed read ends the
			// loop for the remaining pools.
			LOGGER.log(Level.SEVERE, "Error while re-enqueuing orphaned standard messages", e);
		}
	}
	
	
	/**
	 * Returns the smallest value in the snapshot, or null when the snapshot is empty. The map
	 * holds no null values because the util stores only matched minima.
	 */
	private Long getGlobalOldestEnQTime() {
		Long globalOldestEnQTime = null;
		for(String executionPool : execPoolVsOldestMsgEnQTime.keySet()) {
			Long enQTime = getExecPoolOldestEnQTime(executionPool);
			if((globalOldestEnQTime == null || (enQTime != null && (enQTime < globalOldestEnQTime)))){
				globalOldestEnQTime = enQTime;
			}				
		}
		return globalOldestEnQTime;
	}
	
	private Long getExecPoolOldestEnQTime(String executionPool) { //  getting the oldest enqTime from the map
		return execPoolVsOldestMsgEnQTime.get(executionPool);
	}
	
	// true when the oldest enqueue time across all pools lies within the last 4 hours
	private boolean isGlobalOldestEnQTimeWithMinimalDelay(Long globalOldestEnQTime) {
		// 4*60*60*1000 = 14,400,000 ms in int arithmetic. A null time, which comes from an empty
		// snapshot, is treated as not minimal and sends the caller down the per-pool path.
		return globalOldestEnQTime != null && (globalOldestEnQTime > System.currentTimeMillis() - (4 * 60 * 60 * 1000));
	}


	/**
	 * Returns distinct pool names from Task_Queue with null names dropped. A query error is logged
	 * and whatever was read so far is returned; if that is empty, no standard messages are
	 * re-enqueued.
	 */
	private Set<String> getExecutionPoolsInSchema() {
	    SelectQuery query = new SelectQueryImpl(new Table( "Task_Queue"));
	    query.addSelectColumn(new Column("Task_Queue", "EXECUTION_POOL_NAME").distinct());

	    Set<String> executionPools = new HashSet<>();
	    
	    try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(query)) {
	        while (dataSet.next()) {
	            String executionPoolName = (String) dataSet.getValue("EXECUTION_POOL_NAME");
	            if (executionPoolName != null) {
	                executionPools.add(executionPoolName);
	            }
	        }
	    } catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error fetching execution pools", e);
	    }
	    return executionPools;
	}
	
	private void reEnQStdOrphanedMsgs(Long oldestMsgEnQTime, String executionPoolName) throws TQException {
		Map<Long, Set<String>> orphanedMsgs = getStdOrphanedMsgs(oldestMsgEnQTime, executionPoolName);
		// An empty result is logged at SEVERE before returning; for the all-pools query the pool
		// name prints as null.
		if(orphanedMsgs.isEmpty()) {
			LOGGER.log(Level.SEVERE,
				String.format("No orphaned standard messages found for execution pool: %s with oldest enqueued time: %d", executionPoolName, oldestMsgEnQTime)
			);
			return;
		}
		
		TQStdMessageManagerImpl stdMessageManager 	= null;
		// Every message produced in this call shares one timestamp.
		Long 					producingTime 		= System.currentTimeMillis();
		
		for(Map.Entry<Long, Set<String>> entry : orphanedMsgs.entrySet()) {
			Long 		taskQueueId = entry.getKey();
			Set<String> messageIds  = entry.getValue();
			// The manager is looked up once per task queue. The cast needs a standard-queue
			// manager; a ClassCastException would reach the catch in
			// handleStandardOrphanedMessages.
			stdMessageManager = (TQStdMessageManagerImpl) TQAccessAPI.getTaskQueueManager().getMessageManager(taskQueueId);
			for(String messageId : messageIds) {
				// A failed message is logged and the rest are still produced.
				try {
					stdMessageManager.produceMsgToQ(messageId, producingTime);
					LOGGER.log(Level.INFO, String.format("Re-enqueued orphaned standard message with ID: %s for Task Queue ID: %d", messageId, taskQueueId));
				} catch (Exception e) {
					LOGGER.log(Level.SEVERE, String.format("Failed to re-enqueue orphaned standard message with ID: %s for Task Queue ID: %d", messageId, taskQueueId), e);
				}
			}
		}
	}
	
	/**
	 * Groups matching message IDs by task queue ID. A null pool name searches all task queues;
	 * otherwise the join brings in Task_Queue so its EXECUTION_POOL_NAME column can be filtered.
	 */
	private Map<Long, Set<String>> getStdOrphanedMsgs(Long enQTime, String executionPoolName) {
		Map<Long, Set<String>> orphanedMsgs = new HashMap<>();
		SelectQuery query = new SelectQueryImpl( new Table("Task_Queue_Standard_Message"));
		query.addSelectColumn( new Column("Task_Queue_Standard_Message", "MESSAGE_ID"));
		query.addSelectColumn( new Column("Task_Queue_Standard_Message", "TASK_QUEUE_ID"));
		Criteria criteria = ZCCriteria.get(new Column("Task_Queue_Standard_Message", "STATUS"), TaskQueueMeta.StandardQMsgStatus.ENQUEUED.getValue(), 0) // status == ENQUEUED
									  .and(ZCCriteria.get(new Column("Task_Queue_Standard_Message", "ADDED_DATETIME"), new Object[]{ expiryTimeStamp, enQTime
									  }, 14)); // added_datetime between expiryTimeStamp and enQTime
		
		if(executionPoolName != null) {
			query.addJoin(Task_Queue_Standard_Message.getReversedTaskQueueIdJoin(2));
			criteria = criteria.and(ZCCriteria.get(new Column("Task_Queue", "EXECUTION_POOL_NAME"), executionPoolName, 0)); // execution_pool_name == executionPoolName
		}

		query.setCriteria(criteria);
		
		
		try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(query)){
			while (dataSet.next()) {
				Long 	taskQueueId = (Long) dataSet.getValue("TASK_QUEUE_ID");
				String 	messageId 	= (String) dataSet.getValue("MESSAGE_ID"); 
				// Task Queue ID -> set of message IDs
				orphanedMsgs.computeIfAbsent(taskQueueId, k -> new HashSet<>()).add(messageId); 
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error fetching orphaned standard messages", e);
			// Rethrowing as an unchecked exception makes the caller's catch end the standard pass,
			// instead of treating a failed read as no orphans.
			throw new RuntimeException("Failed to fetch orphaned standard messages", e);
		}
		return orphanedMsgs;
	}
	
	private void handleFIFOOrphanedMessages() {
		try {
			// Query errors are not caught inside that method, so they land in this method's catch.
			Map<Long, Map<String, Integer>> orphanedMsgCountGroupWise = getOrphanedMsgCountGroupWise();
			if(orphanedMsgCountGroupWise.isEmpty()) {
				LOGGER.log(Level.INFO, "No orphaned messages found in Task_Queue_FIFO_Group table.");
				return;
			}
			
			TQFIFOMessageManagerImpl fifoMessageManager = null;
			Long producingTime = System.currentTimeMillis();
			for(Map.Entry<Long, Map<String, Integer>> taskQueueIdMap : orphanedMsgCountGroupWise.entrySet()) {
				Long taskQueueId = taskQueueIdMap.getKey();
				Map<String, Integer> messageGroupIdMap = taskQueueIdMap.getValue();
				
				fifoMessageManager = (TQFIFOMessageManagerImpl) TQAccessAPI.getTaskQueueManager().getMessageManager(taskQueueId);
			
				for(Map.Entry<String, Integer> messageGroupIdEntry : messageGroupIdMap.entrySet()) {
					String groupId = messageGroupIdEntry.getKey();
					Integer orphanedCount = messageGroupIdEntry.getValue();
					
					// Example: NO_OF_MESSAGES_IN_SQL 5 and NO_OF_MESSAGES_IN_QUEUE 2 give 3, so
					// produceMsgToQ is called three times with the group ID and the same producing
					// time.
					for(int i = 0; i < orphanedCount; i++) {  // count of orphaned mesages 
						try {
							fifoMessageManager.produceMsgToQ(groupId, producingTime);
							LOGGER.info(String.format("Re-enqueued orphaned message for Task Queue ID: %d, Group ID: %s", taskQueueId, groupId));
						} catch (Exception e) {
							LOGGER.log(Level.SEVERE, String.format("Failed to re-enqueue orphaned message for Task Queue ID: %d, Group ID: %s", taskQueueId, groupId), e);
						}
					}
				}
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error while handling FIFO orphaned messages", e);
		}
	}
	
	/**
	 * Reads ACTIVE FIFO groups whose SQL count is greater than their queue count, keyed as task
	 * queue ID, then group ID, then that difference. There is no catch here, so query errors
	 * propagate to handleFIFOOrphanedMessages.
	 */
	private Map<Long, Map<String, Integer>> getOrphanedMsgCountGroupWise() throws Exception{		
		SelectQuery groupQuery = new SelectQueryImpl(new Table("Task_Queue_FIFO_Group"));
		
	    Column tqIdCol 		= new Column("Task_Queue_FIFO_Group", "TASK_QUEUE_ID"); 
	    Column groupIdCol 	= new Column("Task_Queue_FIFO_Group", "MESSAGE_GROUP_ID");
	    Column statusCol 	= new Column("Task_Queue_FIFO_Group", "STATUS");
	    Column sqlCountCol 	= new Column("Task_Queue_FIFO_Group", "NO_OF_MESSAGES_IN_SQL");
	    Column queueCountCol= new Column("Task_Queue_FIFO_Group", "NO_OF_MESSAGES_IN_QUEUE");

	    // Calculate orphaned messages = NO_OF_MESSAGES_IN_SQL - NO_OF_MESSAGES_IN_QUEUE
	    Column orphanedCountCol = Column.createOperation(Operation.operationType.SUBTRACT, sqlCountCol, queueCountCol);
	    
	    // The computed difference is read back from each row under this alias.
	    String orphanedCountAlias = "orphanedMsgCount"; 
	    orphanedCountCol.setColumnAlias(orphanedCountAlias);  // setting alias as orphanedMsgCount

	    groupQuery.addSelectColumn(tqIdCol);
	    groupQuery.addSelectColumn(groupIdCol);
	    groupQuery.addSelectColumn(sqlCountCol);
	    groupQuery.addSelectColumn(queueCountCol);
	    groupQuery.addSelectColumn(orphanedCountCol); // Calculated orphaned count

	    // Criteria to fetch ACTIVE groups with more messages in SQL than in queue
	    Criteria orphanedCriteria = ZCCriteria.get(statusCol, TaskQueueMeta.MessageGroupStatus.ACTIVE.getValue(), 0) // status == ACTIVE
	        									  .and(ZCCriteria.get(orphanedCountCol, 0, 5)); // orphaned messages > 0
	    groupQuery.setCriteria(orphanedCriteria);
	    
	    Map<Long, Map<String, Integer>> groupWiseOrphanedMsgs = new HashMap<>(); // taskQ Id -> Grp Id -> OrphanedMsgsCount
	    
	    try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(groupQuery)) {
	    	while (dataSet.next()) {
	    		Long 	taskQId				= (Long) dataSet.getValue("TASK_QUEUE_ID");
	    		String 	groupId				= (String) dataSet.getValue("MESSAGE_GROUP_ID");
	    		Integer orphanedMsgCount 	= (Integer) dataSet.getValue(orphanedCountAlias);
	    
	    		// Repeats the greater-than-zero filter in Java; rows with a null or non-positive
	    		// count are dropped.
	    		if(orphanedMsgCount != null && orphanedMsgCount > 0) {
	    			groupWiseOrphanedMsgs.computeIfAbsent(taskQId, k -> new HashMap<>()).put(groupId, orphanedMsgCount);
	    		}
	    	}
	    }
	    return groupWiseOrphanedMsgs;
	}
}

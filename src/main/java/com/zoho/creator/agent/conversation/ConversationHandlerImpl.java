/*
 * Stores and reads the messages and executions of one conversation in Cassandra tables. Each row
 * is keyed by the conversation id this handler was built with, plus a bucket number derived from a
 * millisecond-based id. Every message is written twice, once under its status value and once under
 * the -1 key, so listing can cover all messages or one status. Executions go to a main table and
 * to a lookup table bucketed by the user message id. Listing walks bucket by bucket from a cursor,
 * updates rewrite rows with the time left on their one-year TTL, and deletion sweeps every bucket
 * inside that window.
 */
package com.zoho.creator.agent.conversation;

import com.datastax.oss.driver.api.core.cql.Row;
import com.site24x7.cassandra.query.Consistency;
import com.site24x7.cassandra.query.DeleteQuery;
import com.site24x7.cassandra.query.InsertQuery;
import com.site24x7.cassandra.query.SelectQuery;
import com.site24x7.framework.cassandra.CassandraResultSet;
import com.site24x7.framework.cassandra.QueryWrapper;
import com.zoho.creator.agent.conversation.pojo.AgentConversationMessage;
import com.zoho.creator.agent.conversation.pojo.AgentExecution;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

/**
 * Instances hold no mutable state; each call builds its own queries and a new QueryWrapper for
 * "zcreator_r2".
 */
public class ConversationHandlerImpl implements ConversationHandler
{
	private static final Logger LOGGER = Logger.getLogger(ConversationHandlerImpl.class.getName());
	
	/**
	 * 365 days is 31,536,000 seconds; this is the TTL for fresh writes and the width of the window
	 * that message listing and deletion scan.
	 */
	private static final int TTL_IN_SEC = (int) TimeUnit.DAYS.toSeconds(365);
	/**
	 * Status key under which a copy of every message is stored whatever its status; fetchMessage
	 * and the unfiltered listing read only these copies.
	 */
	private static final int STATUS_KEY_ALL = -1;
	/**
	 * 30 days is 2,592,000,000 ms, so an id of 1,700,000,000,000 falls in bucket 655, and the
	 * 365-day window then spans buckets 643 to 655, which is 13 buckets.
	 */
	private static final long BUCKET_INTERVAL_MILLIS = TimeUnit.DAYS.toMillis(30);
	/**
	 * With LOCAL_ONE, one replica in the local datacenter answers each read and acknowledges each
	 * write.
	 */
	private static final Consistency DEFAULT_READ_CONSISTENCY = Consistency.LOCAL_ONE;
	private static final Consistency DEFAULT_WRITE_CONSISTENCY = Consistency.LOCAL_ONE;
	
	/**
	 * Written into and filtered on in every query, so one instance only ever touches one
	 * conversation's rows.
	 */
	private final long conversationId;
	
	public ConversationHandlerImpl(long conversationId)
	{
		this.conversationId = conversationId;
	}
	
	// ==================== Conversation Message Operations ====================
	
	@Override
	public void addMessage(AgentConversationMessage message) throws Exception
	{
		// Validation runs first, so a bad message fails before any row is written.
		validateMessage(message);
		// The message id is treated as a creation time in ms, so it fixes the bucket that both
		// copies land in.
		long bucketId = computeBucketId(message.getMessageId());
		
		// Insert into the status-specific key
		insertMessage(message, bucketId, message.getStatus().getValue(), TTL_IN_SEC);
		
		// Insert into the "all" lookup key
		insertMessage(message, bucketId, STATUS_KEY_ALL, TTL_IN_SEC);
		
		// Runs only after both inserts succeed, and it uses the message's own conversation id
		// rather than the handler's field used by the inserts.
		new AgentConversationApi().updateModifiedDatetime(message.getConversationId());
	}
	
	@Override
	public List<AgentConversationMessage> fetchMessages(boolean isDesc, int limit, Long lastMessageId) throws Exception
	{
		// Values over 200 are rejected; a limit of zero or less returns an empty list because the
		// paging loop never runs.
		if(limit > 200)
		{
			throw new IllegalArgumentException("limit " + limit + " exceeds maximum allowed value of 200");
		}
		
		return fetchMessagesByStatusKey(STATUS_KEY_ALL, isDesc, limit, lastMessageId);
	}
	
	@Override
	public List<AgentConversationMessage> fetchMessages(AgentConversationMessage.Status status, boolean isDesc, int limit, Long lastMessageId) throws Exception
	{
		if(limit > 200)
		{
			throw new IllegalArgumentException("limit " + limit + " exceeds maximum allowed value of 200");
		}
		
		// status.getValue() selects the status-specific copies instead of the -1 copies.
		return fetchMessagesByStatusKey(status.getValue(), isDesc, limit, lastMessageId);
	}
	
	@Override
	public AgentConversationMessage fetchMessage(long messageId) throws Exception
	{
		// The bucket is recomputed from the id, so the lookup needs no scan; only the -1 copy is
		// read.
		long bucketId = computeBucketId(messageId);
		SelectQuery selectQuery = new SelectQuery("zcreator_r2", "agent_conversation_message");
		selectQuery.addCondition("conversation_id", conversationId, SelectQuery.ComparisonConstants.EQUAL_TO);
		selectQuery.addCondition("bucket_id", bucketId, SelectQuery.ComparisonConstants.EQUAL_TO);
		selectQuery.addCondition("status_key", STATUS_KEY_ALL, SelectQuery.ComparisonConstants.EQUAL_TO);
		selectQuery.addCondition("message_id", messageId, SelectQuery.ComparisonConstants.EQUAL_TO);
		selectQuery.setConsistency(DEFAULT_READ_CONSISTENCY);
		
		CassandraResultSet resultSet = new QueryWrapper("zcreator_r2").execute(selectQuery);
		List<Row> rows = resultSet.getData();
		
		// Null when no row matches, which includes rows already removed by their TTL.
		if(rows != null && !rows.isEmpty())
		{
			return toMessage(rows.get(0));
		}
		
		return null;
	}
	
	@Override
	public void updateMessage(AgentConversationMessage message) throws Exception
	{
		validateMessage(message);
		long bucketId = computeBucketId(message.getMessageId());
		// Computed before any write, so updating a message older than 365 days throws without
		// touching the tables; a message created 10 days ago is rewritten with 31,536,000 -
		// 864,000 = 30,672,000 seconds and expires with the original.
		int remainingTtl = computeRemainingTtl(message.getMessageId());
		
		// If status changed, delete old status-specific entry
		AgentConversationMessage existing = fetchMessage(message.getMessageId());
		// The old status is read from the -1 copy before that copy is overwritten below; reading
		// it afterwards would return the new status and leave the old status row behind. If no row
		// exists, nothing is deleted and both copies are simply written.
		if(existing != null && existing.getStatus() != message.getStatus())
		{
			deleteMessageByStatusKey(message.getMessageId(), bucketId, existing.getStatus().getValue());
		}
		
		// Update the "all" entry and new status-specific entry
		insertMessage(message, bucketId, STATUS_KEY_ALL, remainingTtl);
		// When the status is unchanged, this write lands on the same key and overwrites the
		// existing status row.
		insertMessage(message, bucketId, message.getStatus().getValue(), remainingTtl);
	}
	
	// ==================== Execution Operations ====================
	
	@Override
	public void addExecution(AgentExecution execution) throws Exception
	{
		validateExecution(execution);
		long bucketId = computeBucketId(execution.getExecutionId());
		// Both rows get the same TTL; the lookup row is bucketed by the user message id, not the
		// execution id.
		insertExecution(execution, bucketId, TTL_IN_SEC);
		insertExecutionByUserMessage(execution, TTL_IN_SEC);
	}
	
	@Override
	public List<AgentExecution> fetchExecutions(Long lastExecutionId, int limit) throws Exception
	{
		if(limit > 200)
		{
			throw new IllegalArgumentException("limit " + limit + " exceeds maximum allowed value of 200");
		}
		
		List<AgentExecution> executions = new ArrayList<>();
		long currentBucketId;
		
		if(lastExecutionId != null)
		{
			currentBucketId = computeBucketId(lastExecutionId);
		}
		else
		{
			// Without a cursor, paging starts at the bucket that holds the current time.
			currentBucketId = computeBucketId(System.currentTimeMillis());
		}
		
		// There is no lower window bound here: buckets are walked down toward 0, one query each,
		// until limit rows are gathered, including buckets older than the TTL.
		while(executions.size() < limit && currentBucketId >= 0)
		{
			SelectQuery selectQuery = new SelectQuery("zcreator_r2", "agent_execution");
			selectQuery.addCondition("conversation_id", conversationId, SelectQuery.ComparisonConstants.EQUAL_TO);
			selectQuery.addCondition("bucket_id", currentBucketId, SelectQuery.ComparisonConstants.EQUAL_TO);
			
			if(lastExecutionId != null)
			{
				// The cursor filter only matters in its own bucket, because every id in a lower
				// bucket is already smaller; it is cleared below after the first bucket.
				selectQuery.addCondition("execution_id", lastExecutionId, SelectQuery.ComparisonConstants.LESSER_THAN);
			}
			
			// Requests only the rows still missing; with limit 50 and 20 gathered, the query asks
			// for 30. No ORDER BY is added, so rows arrive in the table's stored order.
			selectQuery.setLimit(limit - executions.size());
			selectQuery.setConsistency(DEFAULT_READ_CONSISTENCY);
			
			CassandraResultSet resultSet = new QueryWrapper("zcreator_r2").execute(selectQuery);
			List<Row> rows = resultSet.getData();
			
			if(rows != null)
			{
				for(Row row : rows)
				{
					executions.add(toExecution(row));
				}
			}
			
			if(executions.size() >= limit)
			{
				break;
			}
			
			currentBucketId--;
			lastExecutionId = null;
			
			if(currentBucketId < 0)
			{
				break;
			}
		}
		
		return executions;
	}
	
	@Override
	public AgentExecution fetchExecution(long executionId) throws Exception
	{
		long bucketId = computeBucketId(executionId);
		SelectQuery selectQuery = new SelectQuery("zcreator_r2", "agent_execution");
		selectQuery.addCondition("conversation_id", conversationId, SelectQuery.ComparisonConstants.EQUAL_TO);
		selectQuery.addCondition("bucket_id", bucketId, SelectQuery.ComparisonConstants.EQUAL_TO);
		selectQuery.addCondition("execution_id", executionId, SelectQuery.ComparisonConstants.EQUAL_TO);
		selectQuery.setConsistency(DEFAULT_READ_CONSISTENCY);
		
		CassandraResultSet resultSet = new QueryWrapper("zcreator_r2").execute(selectQuery);
		List<Row> rows = resultSet.getData();
		
		if(rows != null && !rows.isEmpty())
		{
			return toExecution(rows.get(0));
		}
		
		return null;
	}
	
	@Override
	public AgentExecution fetchExecutionByUserMessageId(long userMessageId) throws Exception
	{
		// The bucket comes from the user message id, matching how insertExecutionByUserMessage
		// stored the row; only the first returned row is used.
		long bucketId = computeBucketId(userMessageId);
		SelectQuery selectQuery = new SelectQuery("zcreator_r2", "agent_execution_by_user_message");
		selectQuery.addCondition("conversation_id", conversationId, SelectQuery.ComparisonConstants.EQUAL_TO);
		selectQuery.addCondition("bucket_id", bucketId, SelectQuery.ComparisonConstants.EQUAL_TO);
		selectQuery.addCondition("user_message_id", userMessageId, SelectQuery.ComparisonConstants.EQUAL_TO);
		selectQuery.setConsistency(DEFAULT_READ_CONSISTENCY);
		
		CassandraResultSet resultSet = new QueryWrapper("zcreator_r2").execute(selectQuery);
		List<Row> rows = resultSet.getData();
		
		if(rows != null && !rows.isEmpty())
		{
			return toExecution(rows.get(0));
		}
		
		return null;
	}
	
	@Override
	public void updateExecution(AgentExecution execution) throws Exception
	{
		validateExecution(execution);
		// Throws once the execution id is more than 365 days old; both tables are rewritten with
		// the remaining TTL so they expire with the original rows.
		int remainingTtl = computeRemainingTtl(execution.getExecutionId());
		long bucketId = computeBucketId(execution.getExecutionId());
		insertExecution(execution, bucketId, remainingTtl);
		insertExecutionByUserMessage(execution, remainingTtl);
	}
	
	// ==================== Execution Handler ====================
	
	@Override
	public ExecutionHandler getExecutionHandler(long executionId)
	{
		// No query runs here; the returned handler carries both ids.
		return new ExecutionHandlerImpl(conversationId, executionId);
	}

	// ==================== Conversation Deletion ====================
	
	private void deleteMessages() throws Exception
	{
		// Same window that message listing uses: from the bucket 365 days back up to the current
		// bucket, inclusive.
		long maxBucketId = computeBucketId(System.currentTimeMillis());
		long minBucketId = computeBucketId(System.currentTimeMillis() - TimeUnit.SECONDS.toMillis(TTL_IN_SEC));
		
		// Slot 0 holds -1 and the remaining slots hold each Status value, so one pass clears both
		// copies of every message.
		int[] statusKeys = new int[AgentConversationMessage.Status.values().length + 1];
		statusKeys[0] = STATUS_KEY_ALL;
		AgentConversationMessage.Status[] statuses = AgentConversationMessage.Status.values();
		for(int i = 0; i < statuses.length; i++)
		{
			statusKeys[i + 1] = statuses[i].getValue();
		}
		
		// No message_id is given, so each delete clears all rows for that conversation, bucket and
		// status key; 13 buckets and n statuses make 13 × (n + 1) deletes.
		for(long bucketId = minBucketId; bucketId <= maxBucketId; bucketId++)
		{
			for(int statusKey : statusKeys)
			{
				DeleteQuery deleteQuery = new DeleteQuery("zcreator_r2", "agent_conversation_message");
				deleteQuery.addCondition("conversation_id", conversationId, SelectQuery.ComparisonConstants.EQUAL_TO);
				deleteQuery.addCondition("bucket_id", bucketId, SelectQuery.ComparisonConstants.EQUAL_TO);
				deleteQuery.addCondition("status_key", statusKey, SelectQuery.ComparisonConstants.EQUAL_TO);
				deleteQuery.setConsistency(DEFAULT_WRITE_CONSISTENCY);
				
				new QueryWrapper("zcreator_r2").execute(deleteQuery);
			}
		}
	}
	
	private void deleteExecutions() throws Exception
	{
		long maxBucketId = computeBucketId(System.currentTimeMillis());
		long minBucketId = computeBucketId(System.currentTimeMillis() - TimeUnit.SECONDS.toMillis(TTL_IN_SEC));
		
		// Each bucket of the window gets three deletes, one per table, none of them narrowed by an
		// execution id.
		for(long currentBucketId = minBucketId; currentBucketId <= maxBucketId; currentBucketId++)
		{
			DeleteQuery deleteQuery = new DeleteQuery("zcreator_r2", "agent_execution");
			deleteQuery.addCondition("conversation_id", conversationId, SelectQuery.ComparisonConstants.EQUAL_TO);
			deleteQuery.addCondition("bucket_id", currentBucketId, SelectQuery.ComparisonConstants.EQUAL_TO);
			deleteQuery.setConsistency(DEFAULT_WRITE_CONSISTENCY);
			
			new QueryWrapper("zcreator_r2").execute(deleteQuery);
			
			// The same bucket range is applied to the lookup table, although its rows were
			// bucketed by user message id.
			DeleteQuery lookupDeleteQuery = new DeleteQuery("zcreator_r2", "agent_execution_by_user_message");
			lookupDeleteQuery.addCondition("conversation_id", conversationId, SelectQuery.ComparisonConstants.EQUAL_TO);
			lookupDeleteQuery.addCondition("bucket_id", currentBucketId, SelectQuery.ComparisonConstants.EQUAL_TO);
			lookupDeleteQuery.setConsistency(DEFAULT_WRITE_CONSISTENCY);
			
			new QueryWrapper("zcreator_r2").execute(lookupDeleteQuery);
			
			DeleteQuery stepDeleteQuery = new DeleteQuery("zcreator_r2", "agent_execution_step");
			stepDeleteQuery.addCondition("conversation_id", conversationId, SelectQuery.ComparisonConstants.EQUAL_TO);
			stepDeleteQuery.addCondition("bucket_id", currentBucketId, SelectQuery.ComparisonConstants.EQUAL_TO);
			stepDeleteQuery.setConsistency(DEFAULT_WRITE_CONSISTENCY);
			
			new QueryWrapper("zcreator_r2").execute(stepDeleteQuery);
		}
	}
	
	@Override
	public void deleteAllConversationData() throws Exception
	{
		// Executions and their steps are cleared before messages; an exception partway through
		// propagates and leaves the later deletes unrun.
		deleteExecutions();
		deleteMessages();
	}
	
	// ==================== Private Helper Methods ====================
	
	/**
	 * Computes the bucket ID from a timestamp-based ID (message_id, execution_id).
	 */
	private static long computeBucketId(long timestampBasedId)
	{
		// Division truncates, so all ids within one 30-day span share a bucket, such as
		// 1,700,000,000,000 in bucket 655.
		return timestampBasedId / BUCKET_INTERVAL_MILLIS;
	}
	
	/**
	 * Computes the remaining TTL in seconds for a record based on when it was created.
	 * 
	 * @param createdTimeMillis The creation time in milliseconds
	 * @return Remaining TTL in seconds
	 * @throws IllegalArgumentException if TTL has already expired
	 */
	private static int computeRemainingTtl(long createdTimeMillis)
	{
		long nowMillis = System.currentTimeMillis();
		// A creation time in the future gives negative elapsed seconds and therefore a TTL above
		// 365 days.
		long elapsedSeconds = TimeUnit.MILLISECONDS.toSeconds(nowMillis - createdTimeMillis);
		int remainingTtl = (int) (TTL_IN_SEC - elapsedSeconds);
		
		if(remainingTtl <= 0)
		{
			throw new IllegalArgumentException("TTL has already expired for record created at " + createdTimeMillis);
		}
		
		return remainingTtl;
	}
	
	/**
	 * Deletes a specific entry from agent_conversation_message table.
	 */
	private void deleteMessageByStatusKey(long messageId, long bucketId, int statusKey) throws Exception
	{
		DeleteQuery deleteQuery = new DeleteQuery("zcreator_r2", "agent_conversation_message");
		deleteQuery.addCondition("conversation_id", conversationId, SelectQuery.ComparisonConstants.EQUAL_TO);
		deleteQuery.addCondition("bucket_id", bucketId, SelectQuery.ComparisonConstants.EQUAL_TO);
		deleteQuery.addCondition("status_key", statusKey, SelectQuery.ComparisonConstants.EQUAL_TO);
		deleteQuery.addCondition("message_id", messageId, SelectQuery.ComparisonConstants.EQUAL_TO);
		deleteQuery.setConsistency(DEFAULT_WRITE_CONSISTENCY);
		
		new QueryWrapper("zcreator_r2").execute(deleteQuery);
	}
	
	private void validateMessage(AgentConversationMessage message)
	{
		if(message == null)
		{
			throw new IllegalArgumentException("AgentConversationMessage cannot be null");
		}
		
		// Only zero is rejected; negative ids pass.
		if(message.getMessageId() == 0)
		{
			throw new IllegalArgumentException("Message ID cannot be 0");
		}
		
		if(message.getMessageType() == null)
		{
			throw new IllegalArgumentException("Message type cannot be null");
		}
		
		// Metadata is not checked and may be written as null.
		if(message.getContent() == null || message.getContent().isEmpty())
		{
			throw new IllegalArgumentException("Content cannot be null or empty");
		}
		
		if(message.getStatus() == null)
		{
			throw new IllegalArgumentException("Status cannot be null");
		}
	}
	
	private void insertMessage(AgentConversationMessage message, long bucketId, int statusKey, int ttl) throws Exception
	{
		InsertQuery insertQuery = new InsertQuery("zcreator_r2", "agent_conversation_message");
		// Names and values below are matched by position, so both arrays must change together.
		insertQuery.setNames(new String[] {
			"conversation_id", "bucket_id", "status_key",
			"message_id", "message_type", "content", "metadata", "status"
		});
		
		insertQuery.setValues(new Object[] {
			conversationId, bucketId, statusKey,
			message.getMessageId(), message.getMessageType().getValue(),
			message.getContent(), message.getMetadata(), message.getStatus().getValue()
		});
		
		// The TTL applies to every column written by this insert.
		insertQuery.setTtlInSec(ttl);
		insertQuery.setConsistency(DEFAULT_WRITE_CONSISTENCY);
		
		new QueryWrapper("zcreator_r2").execute(insertQuery);
	}
	
	private List<AgentConversationMessage> fetchMessagesByStatusKey(int statusKey, boolean isDesc, int limit, Long lastMessageId) throws Exception
	{
		List<AgentConversationMessage> messages = new ArrayList<>();
		long nowMillis = System.currentTimeMillis();
		long maxBucketId = computeBucketId(nowMillis);
		long minBucketId = computeBucketId(nowMillis - TimeUnit.SECONDS.toMillis(TTL_IN_SEC));
		
		long currentBucketId;
		if(lastMessageId != null)
		{
			currentBucketId = computeBucketId(lastMessageId);
		}
		else
		{
			// With no cursor, descending starts at the newest bucket and ascending at the oldest
			// bucket inside the window.
			currentBucketId = isDesc ? maxBucketId : minBucketId;
		}
		
		// If the cursor's bucket lies outside the 365-day window, the loop never runs and an empty
		// list is returned without querying.
		while(messages.size() < limit && currentBucketId >= minBucketId && currentBucketId <= maxBucketId)
		{
			SelectQuery selectQuery = new SelectQuery("zcreator_r2", "agent_conversation_message");
			selectQuery.addCondition("conversation_id", conversationId, SelectQuery.ComparisonConstants.EQUAL_TO);
			selectQuery.addCondition("bucket_id", currentBucketId, SelectQuery.ComparisonConstants.EQUAL_TO);
			selectQuery.addCondition("status_key", statusKey, SelectQuery.ComparisonConstants.EQUAL_TO);
			
			if(!isDesc)
			{
				// Only ascending adds ORDER BY; descending relies on the table's own clustering
				// order.
				selectQuery.addOrderBy("message_id", SelectQuery.OrderByConstraints.ASC);
			}
			
			if(lastMessageId != null)
			{
				SelectQuery.ComparisonConstants comparisonOp;
				if(isDesc)
				{
					comparisonOp = SelectQuery.ComparisonConstants.LESSER_THAN;
				}
				else
				{
					comparisonOp = SelectQuery.ComparisonConstants.GREATER_THAN;
				}
				// The strict comparison excludes the cursor message itself from the page.
				selectQuery.addCondition("message_id", lastMessageId, comparisonOp);
			}
			
			selectQuery.setLimit(limit - messages.size());
			selectQuery.setConsistency(DEFAULT_READ_CONSISTENCY);
			
			CassandraResultSet resultSet = new QueryWrapper("zcreator_r2").execute(selectQuery);
			List<Row> rows = resultSet.getData();
			
			if(rows != null)
			{
				for(Row row : rows)
				{
					messages.add(toMessage(row));
				}
			}
			
			if(messages.size() >= limit)
			{
				break;
			}
			
			currentBucketId = isDesc ? currentBucketId - 1 : currentBucketId + 1;
			// Cleared after the first bucket, since every id in the next bucket is already past
			// the cursor in the walking direction.
			lastMessageId = null;
		}
		
		return messages;
	}
	
	private void validateExecution(AgentExecution execution)
	{
		if(execution == null)
		{
			throw new IllegalArgumentException("AgentExecution cannot be null");
		}
		
		// agentMessageId is not checked, so it may be 0.
		if(execution.getExecutionId() == 0)
		{
			throw new IllegalArgumentException("Execution ID cannot be 0");
		}
		
		if(execution.getAgentId() == 0)
		{
			throw new IllegalArgumentException("Agent ID cannot be 0");
		}
		
		if(execution.getUserMessageId() == 0)
		{
			throw new IllegalArgumentException("User message ID cannot be 0");
		}
		
		if(execution.getStatus() == null)
		{
			throw new IllegalArgumentException("Status cannot be null");
		}
	}
	
	private void insertExecution(AgentExecution execution, long bucketId, int ttl) throws Exception
	{
		InsertQuery insertQuery = new InsertQuery("zcreator_r2", "agent_execution");
		insertQuery.setNames(new String[] {
			"conversation_id", "bucket_id",
			"execution_id", "agent_id", "user_message_id", "agent_message_id", "status"
		});
		
		insertQuery.setValues(new Object[] {
			conversationId, bucketId,
			execution.getExecutionId(), execution.getAgentId(),
			execution.getUserMessageId(), execution.getAgentMessageId(), execution.getStatus().getValue()
		});
		
		insertQuery.setTtlInSec(ttl);
		insertQuery.setConsistency(DEFAULT_WRITE_CONSISTENCY);
		
		new QueryWrapper("zcreator_r2").execute(insertQuery);
	}
	
	private void insertExecutionByUserMessage(AgentExecution execution, int ttl) throws Exception
	{
		// Bucketed by the user message id, so fetchExecutionByUserMessageId can locate the row
		// from that id alone.
		long userMsgBucketId = computeBucketId(execution.getUserMessageId());
		InsertQuery lookupInsertQuery = new InsertQuery("zcreator_r2", "agent_execution_by_user_message");
		lookupInsertQuery.setNames(new String[] {
			"conversation_id", "bucket_id", "user_message_id",
			"agent_id", "execution_id", "status", "agent_message_id"
		});
		
		lookupInsertQuery.setValues(new Object[] {
			conversationId, userMsgBucketId, execution.getUserMessageId(),
			execution.getAgentId(), execution.getExecutionId(), execution.getStatus().getValue(),
			execution.getAgentMessageId()
		});
		
		lookupInsertQuery.setTtlInSec(ttl);
		lookupInsertQuery.setConsistency(DEFAULT_WRITE_CONSISTENCY);
		
		new QueryWrapper("zcreator_r2").execute(lookupInsertQuery);
	}
	
	private AgentConversationMessage toMessage(Row row)
	{
		AgentConversationMessage message = new AgentConversationMessage();
		message.setConversationId(row.getLong("conversation_id"));
		message.setMessageId(row.getLong("message_id"));
		// Stored ints become enums again through fromValue, mirroring the getValue() calls used
		// when writing.
		message.setMessageType(AgentConversationMessage.MessageType.fromValue(row.getInt("message_type")));
		message.setContent(row.getString("content"));
		message.setMetadata(row.getString("metadata"));
		message.setStatus(AgentConversationMessage.Status.fromValue(row.getInt("status")));
		return message;
	}
	
	private AgentExecution toExecution(Row row)
	{
		AgentExecution execution = new AgentExecution();
		execution.setConversationId(row.getLong("conversation_id"));
		execution.setExecutionId(row.getLong("execution_id"));
		execution.setAgentId(row.getLong("agent_id"));
		execution.setUserMessageId(row.getLong("user_message_id"));
		execution.setAgentMessageId(row.getLong("agent_message_id"));
		// Status is mapped back the same way, from the int written by insertExecution or
		// insertExecutionByUserMessage.
		execution.setStatus(AgentExecution.Status.fromValue(row.getInt("status")));
		return execution;
	}
}

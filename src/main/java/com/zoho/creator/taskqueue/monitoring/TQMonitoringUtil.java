/*
 * Gathers task-queue delay metrics per execution pool and sends delay alerts by mail. Each
 * aggregation method loads every pool through getAllExecutionPools and builds a per-topic map of
 * partition index to metric from the metrics store. It then looks up each pool partition by topic
 * name and partition index, so a pool reports only partitions whose topic and index both have a
 * metric. alert picks recipients from the pool type: org-bound pools also mail their super admin,
 * and every handled type mails the admin team. Mail addresses are creator properties, read again
 * on each send.
 */
package com.zoho.creator.taskqueue.monitoring;

import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.taskqueue.TQAccessAPI;
import com.zoho.creator.taskqueue.TQInfoSupplier;
import com.zoho.creator.taskqueue.exception.TQException;
import com.zoho.creator.taskqueue.executionpool.ExecutionPool;
import com.zoho.creator.taskqueue.executionpool.OrgBoundedExecPool;
import com.zoho.creator.taskqueue.executionpool.TQExecutionPoolManager;
import com.zoho.creator.taskqueue.topic.Partition;
import com.zoho.creator.taskqueue.topic.TQTopic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

public class TQMonitoringUtil {
	private static final Logger LOGGER = Logger.getLogger(TQMonitoringUtil.class.getName());
	/**
	 * Creator property keys read by the private email getters below; each send calls
	 * getCreatorProperty again for its addresses.
	 */
	public static final String TQ_FROM_EMAIL            = "tq_from_email";
	public static final String TQ_SUPPORT_EMAIL         = "tq_support_email";
	public static final String TQ_REPLY_TO_EMAIL        = "tq_reply_to_email";
	public static final String TQ_ADMIN_EMAIL           = "tq_admin_email";

	/**
	 * Severity label passed to alert; its name() text goes into the mail subject and body, e.g.
	 * "Alert: RED Alert for poolX".
	 */
	public enum AlertType {
		ORANGE, RED
	}

	public static Long getExpiryTimeStamp() {
		// The product is int arithmetic: 3*24*60*60*1000 = 259,200,000 ms, which fits in an int
		// and is widened when subtracted from the long clock value. TQOrphanedMsgHandler uses the
		// result as the lower bound on ADDED_DATETIME.
		return System.currentTimeMillis() - 3 * 24 * 60 * 60 * 1000; // Current Time - 3 days back timestamp in milliseconds
	}

	/**
	 * For each pool, takes the smallest last-processed enqueue time over its partitions. Example:
	 * partitions (topicA, 0) and (topicA, 1) with metrics {0: 1000, 1: 800} give 800. A pool where
	 * no partition has a metric gets no entry, so callers must treat a missing key as unknown.
	 */
	public static Map<String, Long> getExecPoolOldestProcessedMsgEnQTime() throws Exception {
		// Map: { execpoolName: MessageEnQTime }
		Map<String, Long> result = new HashMap<>();
		List<ExecutionPool> allPools = getAllExecutionPools();
		
		// Map: { topicName: { partitionIndex: lastProcessedMessageEnQTime } }
		Map<String, Map<Integer, Long>> topicToPartitionEnqTimes = getTopicPartitionLastEnqTimes();
		
		for (ExecutionPool pool : allPools) {
			String poolName = pool.getName();
			Map<Integer, Partition> partitions = pool.getPartitions();
			if (partitions == null || partitions.isEmpty()) {  // continue if there are no partitions to the execution pool
				// if there are no partitions to the execution pool, we cannot determine the last processed message enqueue time.
				continue;
			}
			// Long.MAX_VALUE means no partition has matched yet; it is checked after the loop and
			// never stored.
			long minTime = Long.MAX_VALUE;
			for (Partition partition : partitions.values()) {
				String topic = partition.getTopicName();
				Integer index = partition.getPartitionIndex();
				Map<Integer, Long> partitionMap = topicToPartitionEnqTimes.get(topic);
				if (partitionMap == null) { // if there are no partitions to the topic, we cannot determine the last processed message enqueue time.
					continue;
				}
				Long enqTime = partitionMap.get(index);
				if (enqTime != null && enqTime < minTime) {
					minTime = enqTime;
				}
			}
			if (minTime != Long.MAX_VALUE) {
				result.put(poolName, minTime);
			}
		}
		return result;
	}

	// Returns: { execpoolName: { Partition: Delay } }
	public static Map<String, Map<Partition, Long>> getExecPoolPartitionLevelDelay() throws Exception {
		// Unlike the enqueue-time method, this keeps every matched partition's delay instead of a
		// minimum. A pool appears only if at least one partition matched, so inner maps are never
		// empty.
		Map<String, Map<Partition, Long>> result = new HashMap<>();
		List<ExecutionPool> allPools = getAllExecutionPools();

		// Map: { topicName: { partitionIndex: DelayTime } }
		Map<String, Map<Integer, Long>> topicToPartitionDelayTimes = getTopicPartitionDelayTimes();
		
		for (ExecutionPool pool : allPools) {
			String poolName = pool.getName();
			Map<Integer, Partition> partitions = pool.getPartitions();
			if (partitions == null || partitions.isEmpty()) {  // continue if there are no partitions to the execution pool
				// if there are no partitions in the execution pool, we cannot determine the delay times.
				continue;
			}

			// { Partition: Delay }
			Map<Partition, Long> partitionDelayMap = new HashMap<>();  // store each partition delay

			for (Partition partition : partitions.values()) {
				String topic = partition.getTopicName();
				Integer index = partition.getPartitionIndex();
				Map<Integer, Long> partitionMap = topicToPartitionDelayTimes.get(topic);
				if (partitionMap == null) { // if there are no partitions to the topic, we cannot determine the delay time.
					continue;
				}
				Long delayTime = partitionMap.get(index);
				if (delayTime != null) {
					partitionDelayMap.put(partition, delayTime);
				}
			}

			if(!partitionDelayMap.isEmpty()) {
				result.put(poolName, partitionDelayMap);
			}
		}
		return result;
	}

	// Returns: { execpoolName: { Partition: MessageEnQTime } }
	public static Map<String, Map<Partition, Long>> getExecPoolPartitionEnQTime() throws Exception {
		// Uses the same lookup as getExecPoolOldestProcessedMsgEnQTime but returns each matched
		// partition's time instead of the pool minimum. Pools with no matched partition are left
		// out.
		Map<String, Map<Partition, Long>> result = new HashMap<>();
		List<ExecutionPool> allPools = getAllExecutionPools();
		
		// Map: { topicName: { partitionIndex: lastProcessedMessageEnQTime } }
		Map<String, Map<Integer, Long>> topicToPartitionEnqTimes = getTopicPartitionLastEnqTimes();
		
		for (ExecutionPool pool : allPools) {
			String poolName = pool.getName();
			Map<Integer, Partition> partitions = pool.getPartitions();
			if (partitions == null || partitions.isEmpty()) {  // continue if there are no partitions to the execution pool
				// if there are no partitions to the execution pool, we cannot determine the last processed message enqueue time.
				continue;
			}

			Map<Partition, Long> partitionEnqTimeMap = new HashMap<>();  // store each partition
			
			for (Partition partition : partitions.values()) {
				String topic = partition.getTopicName();
				Integer index = partition.getPartitionIndex();
				Map<Integer, Long> partitionMap = topicToPartitionEnqTimes.get(topic);
				if (partitionMap == null) { // if there are no partitions to the topic, we cannot determine the last processed message enqueue time.
					continue;
				}
				Long enqTime = partitionMap.get(index);
				if (enqTime != null) {
					partitionEnqTimeMap.put(partition, enqTime);
				}
			}
			if(!partitionEnqTimeMap.isEmpty()) {
				result.put(poolName, partitionEnqTimeMap);
			}
			
		}
		return result;	
	}

	/**
	 * Looks the pool up by name and mails its super admin for ORG_SHARED and Q_DEDICATED, then
	 * mails the admin team. An unhandled pool type throws IllegalArgumentException before any
	 * admin-team mail. A super-admin failure surfaces as TQException and also skips the admin-team
	 * mail.
	 */
	public static void alert(AlertType type, String executionPoolName, Long delayTime) throws TQException {
		ExecutionPool executionPool = TQAccessAPI.getExecutionPoolManager().get(executionPoolName);
		switch (executionPool.getType()) {
			case ORG_SHARED:
			case Q_DEDICATED:
				// The cast relies on these two types being OrgBoundedExecPool instances, which
				// carry the scope id used for the mail.
				alertSuperAdmin((OrgBoundedExecPool) executionPool, type, delayTime);
				break;
			case GLOBAL_SHARED:
				// Global shared pools get no super-admin mail, only the admin-team mail below.
				break;
			default:
				throw new IllegalArgumentException("Unknown execution pool type: " + executionPool.getType());
		}

		alertAdminTeam(executionPool, type, delayTime);
	}
	
	/**
	 * Builds a new list each call: global shared pools first, then every org-bound pool, flattened
	 * from the manager's map values.
	 */
	public static List<ExecutionPool> getAllExecutionPools() throws TQException {
		List<ExecutionPool> allPools = new ArrayList<>();
		TQExecutionPoolManager execPoolManager = TQAccessAPI.getExecutionPoolManager();
		execPoolManager.getAllGlobalSharedExecPools().forEachRemaining(allPools::add);
		execPoolManager.getAllOrgBoundedExecPools().values().forEach(allPools::addAll);
		return allPools;
	}

	/**
	 * Maps each topic name to its partition index and last-processed enqueue time. Null topics,
	 * and topics whose metric map is null or empty, are skipped with a warning, so their
	 * partitions never match in the pool lookups.
	 */
	private static Map<String, Map<Integer, Long>> getTopicPartitionLastEnqTimes() throws Exception{
		Map<String, Map<Integer, Long>> topicToPartitionEnqTimes = new HashMap<>();
		
		Iterator<TQTopic> topics = TQAccessAPI.getTopicManager().getAllTopics();
		while (topics.hasNext()) {
			TQTopic topic = topics.next();
			if (topic == null) {
				continue;
			}
			String topicName = topic.getTopicName();
			
			Map<Integer, Long> topicPartitionsEnqTime = TQInfoSupplier.getInstance().getMetricsStore().getAllPartitionsLastProcessedMsgEnQTime(topicName);
			if (topicPartitionsEnqTime == null || topicPartitionsEnqTime.isEmpty()) {
				LOGGER.warning("No partitions found for topic: " + topicName);
				continue;
			}
			topicToPartitionEnqTimes.put(topicName, topicPartitionsEnqTime);
		}
		return topicToPartitionEnqTimes;
	}

	// Method to return Map = { topicName : { partitionIndex1: DelayTime, partitionIndex2: DelayTime, .... } }
	private static Map<String, Map<Integer, Long>> getTopicPartitionDelayTimes() throws Exception{
		// Does the same walk as getTopicPartitionLastEnqTimes but reads per-partition delay. The
		// warning text is shared, so the log does not say which metric was missing.
		Map<String, Map<Integer, Long>> topicToPartitionDelayTimes = new HashMap<>();
		
		Iterator<TQTopic> topics = TQAccessAPI.getTopicManager().getAllTopics();
		while (topics.hasNext()) {
			TQTopic topic = topics.next();
			if (topic == null) {
				continue;
			}
			String topicName = topic.getTopicName();
			// Map.of { partitionIndex1: DelayTime, partitionIndex2 : DelayTIme, ... } 
			Map<Integer, Long> topicPartitionsDelayTime = TQInfoSupplier.getInstance().getMetricsStore().getAllPartitionsDelayTime(topicName);
			if (topicPartitionsDelayTime == null || topicPartitionsDelayTime.isEmpty()) {
				LOGGER.warning("No partitions found for topic: " + topicName);
				continue;
			}
			topicToPartitionDelayTimes.put(topicName, topicPartitionsDelayTime);
		}
		return topicToPartitionDelayTimes;
	}

	/**
	 * The support address goes in as cc. The to address is the TQ_ADMIN_EMAIL property and the
	 * sender is TQ_FROM_EMAIL, both filled in by sendMailtoAdminTeam.
	 */
	private static void alertAdminTeam(ExecutionPool executionPool, AlertType type, Long delayTime) {
		String poolName = executionPool.getName();
		sendMailtoAdminTeam(getSupportEmail()                                                                          ,
							"Alert: " + type.name() + " Alert for " + poolName                                         , 
							"Execution pool: " + poolName + " is in " + type.name() + " state for more than " + delayTime + " ms."     
						  );
	}

	private static void alertSuperAdmin(OrgBoundedExecPool execPool, AlertType type, Long delayTime) throws TQException {
		Long scopeId = execPool.getScopeId();
		String poolName = execPool.getName();
		try {
			// Needs a non-null scope id for toString. The cast types the lambda as a
			// ThrowingRunnable that may throw DataAccessException, which is caught below. The mail
			// has no cc, replies go to TQ_REPLY_TO_EMAIL, the scope id is also passed as zuid, and
			// the Boolean from sendMailtoSuperAdmin is not used.
			MangoBean.newBiter(scopeId.toString())
			.sourBite(
				((LuckyLambdas.ThrowingRunnable<DataAccessException>) () ->
					sendMailtoSuperAdmin(
						ZCAccountUsers.getInstance().getSuperAdminEmail() 														,
						"Alert: " + type.name() + " Alert for " + poolName 														, 
						"Execution pool: " + poolName + " is in " + type.name() + " state for more than " + delayTime + " ms." , 
						null 																									, 
						getReplyToEmail()																						,
						scopeId 																								
					)
				)
			);
		} catch (DataAccessException e) {
			// Wraps the data-access failure so callers of alert see only TQException; the
			// admin-team mail in alert is then not sent.
			throw new TQException("Failed to send alert to super admin for execution pool: " + poolName, e);
		}
	}
	
	/**
	 * Each address getter calls getValue on the returned property at once, so the property must
	 * exist.
	 */
	private static String getFromEmail() {
		return PublicUserMetaManagerBeanImpl.getInstance()
				.getCreatorProperty(TQ_FROM_EMAIL)
				.getValue();
	}
	
	private static String getSupportEmail() {
		return PublicUserMetaManagerBeanImpl.getInstance()
				.getCreatorProperty(TQ_SUPPORT_EMAIL)
				.getValue();
	}
	
	private static String getReplyToEmail() {
		return PublicUserMetaManagerBeanImpl.getInstance()
				.getCreatorProperty(TQ_REPLY_TO_EMAIL)
				.getValue();
	}
	
	private static String getAdminEmail() {
		return PublicUserMetaManagerBeanImpl.getInstance()
				.getCreatorProperty(TQ_ADMIN_EMAIL)
				.getValue();
	}
	
	private static void sendMailtoAdminTeam(String cc, String subject, String body) {
		// The supplier takes from, to, subject, body and cc in that order: here to is the admin
		// address and cc is the support address passed in.
		TQInfoSupplier.getInstance().sendMailtoAdminTeam(getFromEmail(), getAdminEmail(), subject, body, cc);
	}

	/**
	 * zuid is the pool scope id passed from alertSuperAdmin; the supplier's Boolean result is
	 * returned unchanged.
	 */
	private static Boolean sendMailtoSuperAdmin(String to , String subject, String bodyContent , String cc, String replyTo, Long zuid) {
		return TQInfoSupplier.getInstance().sendMailtoSuperAdmin(getFromEmail(), to, subject, bodyContent, cc, replyTo, zuid);
	}
}

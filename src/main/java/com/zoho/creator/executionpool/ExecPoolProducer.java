/*
 * Sends a value to one partition of a named execution pool, looking up the pool's partitions on
 * every call. Without a key, partitions are picked round robin using a per-pool counter kept in a
 * static map shared by all threads; with a key, the key's hash picks the partition, so equal keys
 * reach the same one while the partition count is unchanged. Either path throws when the pool is
 * unknown or has no partitions.
 */
package com.zoho.creator.executionpool;

import com.zoho.commons.queue.exception.ZCLQueueException;
import com.zoho.commons.queue.producer.Producer;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.taskqueue.executionpool.ExecutionPool;
import com.zoho.creator.taskqueue.topic.Partition;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.atomic.AtomicInteger;

public class ExecPoolProducer {

	/**
	 * One counter per pool name, created on first use and never removed; it holds the index the
	 * next round-robin call will use.
	 */
	private static final ConcurrentMap<String, AtomicInteger> ROUND_ROBIN_EP_PARTITION_INDEX_TRACKER = new ConcurrentHashMap<>();
	
	public static void produce(String executionPoolName, Object value) throws Exception {
		Partition partition = getNextPartition(executionPoolName);
		produceToQueue(partition, value);
	}
	
	public static void produce(String executionPoolName, Object key, Object value) throws Exception {
		Partition partition = getNextPartition(executionPoolName, key);
		produceToQueue(partition, value);
	}

	/**
	 * Returns the next partition for the execution pool based on the round robin index
	 * @param executionPoolName
	 * @return
	 * @throws Exception 
	 */
	private static Partition getNextPartition(String executionPoolName) throws Exception {
		Map<Integer, Partition> partitions = getPartitions(executionPoolName);
		if (partitions != null && !partitions.isEmpty()) {
			AtomicInteger counter = ROUND_ROBIN_EP_PARTITION_INDEX_TRACKER.computeIfAbsent(executionPoolName, k -> new AtomicInteger(0));
			// getAndUpdate atomically returns the old value and stores the next one wrapped to the
			// size; the extra modulo covers a pool that shrank since the last store, e.g. a stored
			// 3 with 2 partitions gives index 1.
			int index = counter.getAndUpdate(i -> (i + 1) % partitions.size()) % partitions.size();
			// Looks up by map key, so partitions are expected to be keyed 0 to size minus one.
			return partitions.get(index);
		} else {
			throw new Exception("No partitions found in execution pool: " + executionPoolName);
		}
	}
	
	/**
	 * Returns the next partition for the execution pool based on the hash of the key
	 * @param executionPoolName
	 * @param key
	 * @return
	 * @throws Exception 
	 */
	private static Partition getNextPartition(String executionPoolName, Object key) throws Exception {
		Map<Integer, Partition> partitions = getPartitions(executionPoolName);
		if (partitions != null && !partitions.isEmpty()) {
			// floorMod keeps the index non-negative for negative hash codes: hash -7 with 3
			// partitions gives 2, where % would give -1.
			int index = Math.floorMod(key.hashCode(), partitions.size());
			return partitions.get(index);
		} else {
			throw new Exception("No partitions found in execution pool: " + executionPoolName);
		}
	}

	private static Map<Integer, Partition> getPartitions(String executionPoolName) throws Exception {
		ExecutionPool executionPool = null;
		try {
			executionPool = PublicUserMetaManagerBeanImpl.getInstance().getExecutionPoolsMeta().getExecutionPool(executionPoolName);
		} catch (MetaException e) {
			throw new Exception("Invalid execution pool: " + executionPoolName);
		}
		return executionPool.getPartitions();
	}
	
	private static void produceToQueue(Partition partition, Object value) throws ZCLQueueException {
		Producer.getInstance(partition.getTopicName()).send(partition.getPartitionIndex(), value);
	}
}

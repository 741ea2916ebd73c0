package com.zoho.creator.queue.producer.partitioner;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Default partitioner: a keyed message goes to the partition of its key's hash, so one key always
 * lands on the same partition; a message without key goes round robin.
 */
public class DefaultPRQPartitioner implements PRQPartitioner {

	private int partitions;
	private final AtomicInteger next = new AtomicInteger();

	@Override
	public void configure(int partitions) {
		if (partitions <= 0) {
			throw new IllegalArgumentException("Partition count must be positive: " + partitions);
		}
		this.partitions = partitions;
	}

	@Override
	public int partition(Object key, Object message) {
		if (partitions <= 0) {
			throw new IllegalStateException("Partitioner is not configured");
		}
		if (key != null) {
			return Math.floorMod(key.hashCode(), partitions);
		}
		return Math.floorMod(next.getAndIncrement(), partitions);
	}
}

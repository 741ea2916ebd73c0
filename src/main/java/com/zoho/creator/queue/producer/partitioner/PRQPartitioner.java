package com.zoho.creator.queue.producer.partitioner;

/**
 * Chooses the partition a queue message goes to when the sender gives none. Implementations need a
 * no-argument constructor; configure is called once with the topic's partition count.
 */
public interface PRQPartitioner {

	public void configure(int partitions);

	/** A partition index from 0 to partitions - 1. */
	public int partition(Object key, Object message);
}

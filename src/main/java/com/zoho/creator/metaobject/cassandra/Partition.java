package com.zoho.creator.metaobject.cassandra;

/**
 * One wide-row partition of a Cassandra-backed feature: the feature it belongs to and the number of
 * cells it holds. Partitions are used as cache keys, so implementations define equals and hashCode
 * on their identity.
 */
public interface Partition {

	public Feature getFeature();

	/** Number of cells in the partition. */
	public int length();
}

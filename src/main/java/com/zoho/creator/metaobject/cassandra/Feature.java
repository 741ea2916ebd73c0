package com.zoho.creator.metaobject.cassandra;

/**
 * Feature Enum defines the possible cassandra features.
 *
 */
public enum Feature
{
	/**
	 * This is the only feature SizeWindow(Partition, long) accepts; any other value makes it
	 * throw.
	 */
	RecordAudit;
}

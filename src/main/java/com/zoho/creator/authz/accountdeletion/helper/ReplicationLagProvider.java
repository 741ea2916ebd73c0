package com.zoho.creator.authz.accountdeletion.helper;

/**
 * Provides replication lag information.
 */
public interface ReplicationLagProvider
{
	/**
	 * Returns the replication lag in seconds.
	 *
	 * @return the replication lag in seconds
	 */
	long getReplicationLagInSeconds() throws Exception;
}

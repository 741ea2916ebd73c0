/*
 * One page of audit results together with the UUID of the last record fetched. That UUID can be
 * passed to EDiscoveryAuditPredicate.setLastFetcedUUID so the next read starts from its bucket.
 */
package com.zoho.creator.cassandra.ediscoveryaudit;

import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public class EDiscoveryAuditPage
{
	private List<EDiscoveryAudit> audits;
	private UUID lastFetchedUUID;

	EDiscoveryAuditPage(List<EDiscoveryAudit> audits, UUID lastFetchedUUID)
	{
		this.audits = audits;
		this.lastFetchedUUID = lastFetchedUUID;
	}

	public Iterator<EDiscoveryAudit> getAudits()
	{
		// Iterates the list given to the constructor; a null list makes this method and isEmpty
		// throw.
		return audits.iterator();
	}

	public boolean isEmpty()
	{
		return audits.isEmpty();
	}

	public UUID getLastFetchedUUID()
	{
		return lastFetchedUUID;
	}
}

/*
 * Entry point for reading audit pages, counting accounts and writing audits; getInstance hands out
 * the shared EDiscoveryAuditApiImpl.
 */
package com.zoho.creator.cassandra.ediscoveryaudit;

public interface EDiscoveryAuditApi
{
	static EDiscoveryAuditApi getInstance()
	{
		return EDiscoveryAuditApiImpl.getInstance();
	}

	EDiscoveryAuditPage read(EDiscoveryAuditPredicate predicate) throws Exception;

	int getAccountCount(EDiscoveryAuditPredicate predicate) throws Exception;

	void write(EDiscoveryAudit audit);

}

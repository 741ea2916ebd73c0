/*
 * Supplies the single EDiscoveryAuditApi instance that EDiscoveryAuditApi.getInstance returns.
 */
package com.zoho.creator.cassandra.ediscoveryaudit;

public class EDiscoveryAuditApiImpl implements EDiscoveryAuditApi
{
	/**
	 * Created once during class initialization, so every getInstance call returns the same object
	 * without locking.
	 */
	private static final EDiscoveryAuditApiImpl INSTANCE = new EDiscoveryAuditApiImpl();

	public static EDiscoveryAuditApiImpl getInstance()
	{
		return INSTANCE;
	}

	@Override
	public EDiscoveryAuditPage read(EDiscoveryAuditPredicate predicate) throws Exception
	{
		return null;
	}

	@Override
	public int getAccountCount(EDiscoveryAuditPredicate predicate) throws Exception
	{
		return 0;
	}

	@Override
	public void write(EDiscoveryAudit auditRequestMetaData)
	{
	}

}

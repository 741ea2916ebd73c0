/*
 * Factory that supplies the concrete implementations behind the CPA interfaces. The query manager
 * is built fresh from its parameters on each call and handed out behind a dynamic proxy, so every
 * call passes through an invocation handler. Records and record sets are created new for the given
 * store. Most other managers, builders and validators come from each implementation's static
 * getInstance rather than being constructed here. registerDataChangeHolderInTransaction only
 * triggers the data change tracker's holder lookup.
 */
package com.zoho.creator.cpaimpl.provider;

import com.zoho.creator.cpa.batchprocess.BatchProcessManager;
import com.zoho.creator.cpa.bulkwrite.BulkWriteJobManager;
import com.zoho.creator.cpa.ddl.cassandra.DDLLogger;
import com.zoho.creator.cpa.ddl.persistence.DDLPersistence;
import com.zoho.creator.cpa.ddl.validator.CPAKCValidator;
import com.zoho.creator.cpa.field.internal.DeprecatedFieldProxy;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.interfaces.StatisticsManager;
import com.zoho.creator.cpa.interfaces.ToStringBuilder;
import com.zoho.creator.cpa.keyconstraint.KeyConstraintManager;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.manager.UtilityManager;
import com.zoho.creator.cpa.params.QueryParams;
import com.zoho.creator.cpa.provider.CPAObjectProvider;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.ModuleRecordStore;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpaimpl.batchprocess.impl.BatchProcessManagerImpl;
import com.zoho.creator.cpaimpl.bulkwrite.BulkWriteJobManagerImpl;
import com.zoho.creator.cpaimpl.ddl.cassandra.DDLLoggerImpl;
import com.zoho.creator.cpaimpl.ddl.persistence.DDLPersistenceImpl;
import com.zoho.creator.cpaimpl.ddl.validator.CPAKCValidatorImpl;
import com.zoho.creator.cpaimpl.proxy.DeprecatedFieldProxyImpl;
import com.zoho.creator.cpaimpl.proxy.QueryManagerInvocationHandler;
import com.zoho.creator.cpaimpl.tmodel.impl.BatchedRecordSet;
import com.zoho.creator.cpaimpl.tmodel.impl.FormRecord;
import com.zoho.creator.cpaimpl.tmodel.impl.ModuleRecord;
import com.zoho.creator.cpaimpl.tmodel.impl.StatisticsManagerImpl;
import com.zoho.creator.cpaimpl.tmodel.impl.ToStringBuilderImpl;
import com.zoho.creator.cpaimpl.tmodel.keyconstraint.KeyConstraintManagerImpl;
import com.zoho.creator.cpaimpl.tmodel.manager.QueryManagerImpl;
import com.zoho.creator.cpaimpl.tmodel.manager.UtilityManagerImpl;
import com.zoho.creator.datachangetracker.DataChangeTracker;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

public class CPAObjectProviderImpl extends CPAObjectProvider
{

	@Override
	public QueryManager getQueryManagerInstance(QueryParams queryParams)
	{
		// The interface's own class loader is used so the generated proxy class can see
		// QueryManager.
		ClassLoader cl = QueryManager.class.getClassLoader();
		Class<?>[] interfaces = {QueryManager.class};
		// A new QueryManagerImpl is created from these params on each call, and the handler
		// receives every method invoked on the proxy.
		InvocationHandler handler = new QueryManagerInvocationHandler(QueryManagerImpl.getInstance(queryParams));
		// The proxy implements only QueryManager, so casting the result to QueryManagerImpl would
		// throw ClassCastException.
		return (QueryManager)Proxy.newProxyInstance(cl, interfaces, handler);
	}

	/**
	 * A new empty record of the store's kind; any store that is not a form store is taken as a
	 * module store.
	 */
	@Override
	public Record getRecordInstance(RecordStore recordStore)
	{
		// A store that implements neither interface reaches the ModuleRecordStore cast and throws
		// ClassCastException.
		return recordStore instanceof FormRecordStore ? new FormRecord((FormRecordStore) recordStore) : new ModuleRecord((ModuleRecordStore) recordStore);
	}

	@Override
	public RecordSet getRecordSetInstance(RecordStore recordStore)
	{
		// Every call returns a new batched set, whatever kind of store is passed.
		return new BatchedRecordSet(recordStore);
	}

	@Override
	public UtilityManager getUtilityManagerInstance()
	{
		// Obtained through the implementation's getInstance, like the accessors that follow,
		// rather than built per call here.
		return UtilityManagerImpl.getInstance();
	}

	@Override
	public ToStringBuilder getToStringBuilderInstance()
	{
		return ToStringBuilderImpl.getInstance();
	}
	
	@Override
	public StatisticsManager getStatisticsManagerInstance()
	{
		return StatisticsManagerImpl.getInstance();
	}

	@Override
	public DDLPersistence getDDLPersistenceInstance()
	{
		return DDLPersistenceImpl.getInstance();
	}
	@Override
	public CPAKCValidator getCPAKCValidatorInstance()
	{
		return CPAKCValidatorImpl.getInstance();
	}
	
	@Override
	public DeprecatedFieldProxy getDeprecatedFieldProxyInstance()
	{
		return DeprecatedFieldProxyImpl.getInstance();
	}
	
	@Override
	public BatchProcessManager getBatchProcessManagerInstance()
	{
		return BatchProcessManagerImpl.getInstance();
	}

	@Override
	public DDLLogger getDDLLoggerInstance() {
		return DDLLoggerImpl.getInstance();
	}

	@Override
	public KeyConstraintManager getKeyConstraintManagerInstance() {
		return KeyConstraintManagerImpl.getInstance();
	}

	@Override
	public void registerDataChangeHolderInTransaction() throws Exception {
		// The returned holder is discarded; the method depends only on the effect of calling
		// getDataChangeHolder within the current transaction.
		DataChangeTracker.getDataChangeHolder();
	}

	@Override
	public BulkWriteJobManager getBulkWriteManagerInstance()
	{
		return BulkWriteJobManagerImpl.getInstance();
	}
}

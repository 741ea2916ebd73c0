/*
 * Factory that hands out the implementations behind the CPA interfaces. The utility, statistics,
 * DDL persistence, validator and batch process getters return shared instances through
 * getInstance. Records, record sets and string builders are created new on each call. Query
 * managers are wrapped in a dynamic proxy, so every call made through them runs with QueryParams
 * built from the requested data context.
 */
package com.zoho.creator.cpaimpl.provider;

import com.zoho.creator.cpa.batchprocess.BatchProcessManager;
import com.zoho.creator.cpa.ddl.persistence.DDLPersistence;
import com.zoho.creator.cpa.ddl.validator.CPAKCValidator;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.interfaces.StatisticsManager;
import com.zoho.creator.cpa.interfaces.ToStringBuilder;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.manager.UtilityManager;
import com.zoho.creator.cpa.params.QueryParams;
import com.zoho.creator.cpa.provider.CPAObjectProvider;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.ModuleRecordStore;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.batchprocess.impl.BatchProcessManagerImpl;
import com.zoho.creator.cpaimpl.ddl.persistence.DDLPersistenceImpl;
import com.zoho.creator.cpaimpl.ddl.validator.CPAKCValidatorImpl;
import com.zoho.creator.cpaimpl.proxy.QueryManagerProxy;
import com.zoho.creator.cpaimpl.tmodel.impl.BatchedRecordSet;
import com.zoho.creator.cpaimpl.tmodel.impl.FormRecord;
import com.zoho.creator.cpaimpl.tmodel.impl.ModuleRecord;
import com.zoho.creator.cpaimpl.tmodel.impl.StatisticsManagerImpl;
import com.zoho.creator.cpaimpl.tmodel.impl.ToStringBuilderImpl;
import com.zoho.creator.cpaimpl.tmodel.manager.QueryManagerImpl;
import com.zoho.creator.cpaimpl.tmodel.manager.UtilityManagerImpl;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.logging.Logger;

public class CPAObjectProviderImpl extends CPAObjectProvider {

	private static final Logger LOGGER = Logger.getLogger(CPAObjectProviderImpl.class.getName());

	@Override
	public QueryManager getQueryManagerInstance(CPAEnums.DataContext dataContext) {
		// The proxy is defined in QueryManager's class loader and implements only QueryManager, so
		// callers can cast it to that interface alone.
		ClassLoader classLoader = QueryManager.class.getClassLoader();
		Class[] interfaces = { QueryManager.class };
		// Each call gets fresh QueryParams for the data context but shares the QueryManagerImpl
		// instance; the handler installs those params around every method call.
		InvocationHandler handler = new QueryManagerProxy(QueryManagerImpl.getInstance(), new QueryParams(dataContext));
		return (QueryManager) Proxy.newProxyInstance(classLoader, interfaces, handler);
	}

	@Override
	public Record getRecordInstance(RecordStore recordStore) {
		// Any store that is not a FormRecordStore is cast to ModuleRecordStore, so any other
		// RecordStore type throws ClassCastException.
		return recordStore instanceof FormRecordStore ? new FormRecord((FormRecordStore) recordStore) : new ModuleRecord((ModuleRecordStore) recordStore);
	}

	@Override
	public RecordSet getRecordSetInstance(RecordStore recordStore) {
		// A new batched set is created on each call and wraps the given store.
		return new BatchedRecordSet(recordStore);
	}

	@Override
	public UtilityManager getUtilityManagerInstance() {
		return UtilityManagerImpl.getInstance();
	}

	@Override
	public ToStringBuilder getToStringBuilderInstance() {
		// A new builder on each call, unlike the shared managers, so builder state is never shared
		// between callers.
		return new ToStringBuilderImpl();
	}

	@Override
	public StatisticsManager getStatisticsManagerInstance() {
		return StatisticsManagerImpl.getInstance();
	}

	@Override
	public DDLPersistence getDDLPersistenceInstance() {
		return DDLPersistenceImpl.getInstance();
	}

	@Override
	public CPAKCValidator getCPAKCValidatorInstance() {
		return CPAKCValidatorImpl.getInstance();
	}

	@Override
	public BatchProcessManager getBatchProcessManagerInstance() {
		return BatchProcessManagerImpl.getInstance();
	}
}

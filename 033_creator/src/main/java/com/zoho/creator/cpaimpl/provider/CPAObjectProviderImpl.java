/*
 * Maps each CPA interface to its concrete implementation, so code holding the abstract provider
 * can obtain query managers, records, record sets and the various managers without referring to
 * implementation classes. Most getters return whatever the implementation's own getInstance gives
 * back, while ToStringBuilder, Record and RecordSet objects are newly built on every call. The
 * QueryManager is handed out only through a dynamic proxy, whose handler forwards each call to a
 * QueryManagerImpl built for the given params and logs any call that fails.
 */
package com.zoho.creator.cpaimpl.provider;

import com.zoho.creator.cpa.batchprocess.BatchProcessManager;
import com.zoho.creator.cpa.ddl.cassandra.DDLLogger;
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
import com.zoho.creator.cpaimpl.batchprocess.impl.BatchProcessManagerImpl;
import com.zoho.creator.cpaimpl.ddl.cassandra.DDLLoggerImpl;
import com.zoho.creator.cpaimpl.ddl.persistence.DDLPersistenceImpl;
import com.zoho.creator.cpaimpl.ddl.validator.CPAKCValidatorImpl;
import com.zoho.creator.cpaimpl.proxy.QueryManagerInvocationHandler;
import com.zoho.creator.cpaimpl.tmodel.impl.BatchedRecordSet;
import com.zoho.creator.cpaimpl.tmodel.impl.FormRecord;
import com.zoho.creator.cpaimpl.tmodel.impl.ModuleRecord;
import com.zoho.creator.cpaimpl.tmodel.impl.StatisticsManagerImpl;
import com.zoho.creator.cpaimpl.tmodel.impl.ToStringBuilderImpl;
import com.zoho.creator.cpaimpl.tmodel.manager.QueryManagerImpl;
import com.zoho.creator.cpaimpl.tmodel.manager.UtilityManagerImpl;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

public class CPAObjectProviderImpl extends CPAObjectProvider {

	/**
	 * The proxy implements only QueryManager, so callers can reach only interface methods, and
	 * each call is routed through QueryManagerInvocationHandler to the QueryManagerImpl built for
	 * these params.
	 */
	public QueryManager getQueryManagerInstance(QueryParams queryParams) {
		// Using QueryManager's own class loader keeps the interface visible to the generated proxy
		// class.
		ClassLoader cl = QueryManager.class.getClassLoader();
		Class<?>[] interfaces = new Class<?>[]{QueryManager.class};
		InvocationHandler handler = new QueryManagerInvocationHandler(QueryManagerImpl.getInstance(queryParams));

		return (QueryManager) Proxy.newProxyInstance(cl, interfaces, handler);
	}

	public Record getRecordInstance(RecordStore recordStore) {
		// Any store that is not a FormRecordStore, null included, goes to the ModuleRecord branch;
		// a store of a third RecordStore type would fail the cast with ClassCastException.
		return recordStore instanceof FormRecordStore ? new FormRecord((FormRecordStore)recordStore) : new ModuleRecord((ModuleRecordStore)recordStore);
	}

	public RecordSet getRecordSetInstance(RecordStore recordStore) {
		// Form and module stores alike are wrapped in a BatchedRecordSet, newly created on every
		// call.
		return new BatchedRecordSet(recordStore);
	}

	public UtilityManager getUtilityManagerInstance() {
		return UtilityManagerImpl.getInstance();
	}

	@Override
	public ToStringBuilder getToStringBuilderInstance() {
		// A new builder is returned on every call, unlike the getInstance-backed getters around
		// it.
		return new ToStringBuilderImpl();
	}

	public StatisticsManager getStatisticsManagerInstance() {
		return StatisticsManagerImpl.getInstance();
	}

	public DDLPersistence getDDLPersistenceInstance() {
		return DDLPersistenceImpl.getInstance();
	}

	public CPAKCValidator getCPAKCValidatorInstance() {
		return CPAKCValidatorImpl.getInstance();
	}

	public BatchProcessManager getBatchProcessManagerInstance() {
		return BatchProcessManagerImpl.getInstance();
	}

	public DDLLogger getDDLLoggerInstance() {
		return DDLLoggerImpl.getInstance();
	}

}

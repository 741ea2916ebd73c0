/*
 * Supplies the concrete objects behind the CPAObjectProvider abstraction. Query managers come back
 * as dynamic proxies over a QueryManagerImpl built from the caller's QueryParams. Records and
 * record sets are new wrappers around the given RecordStore. Every other manager, validator,
 * logger and builder comes from its implementation's static getInstance. The provider keeps no
 * state of its own, so each method depends only on its argument and on the implementation class it
 * calls.
 */
package com.zoho.creator.cpaimpl.provider;

import com.zoho.creator.cpa.batchprocess.BatchProcessManager;
import com.zoho.creator.cpa.ddl.cassandra.DDLLogger;
import com.zoho.creator.cpa.ddl.persistence.DDLPersistence;
import com.zoho.creator.cpa.ddl.validator.CPAKCValidator;
import com.zoho.creator.cpa.field.internal.DeprecatedFieldProxy;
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
import com.zoho.creator.cpaimpl.proxy.DeprecatedFieldProxyImpl;
import com.zoho.creator.cpaimpl.proxy.QueryManagerInvocationHandler;
import com.zoho.creator.cpaimpl.tmodel.impl.BatchedRecordSet;
import com.zoho.creator.cpaimpl.tmodel.impl.FormRecord;
import com.zoho.creator.cpaimpl.tmodel.impl.ModuleRecord;
import com.zoho.creator.cpaimpl.tmodel.impl.StatisticsManagerImpl;
import com.zoho.creator.cpaimpl.tmodel.impl.ToStringBuilderImpl;
import com.zoho.creator.cpaimpl.tmodel.manager.QueryManagerImpl;
import com.zoho.creator.cpaimpl.tmodel.manager.UtilityManagerImpl;
import com.zoho.creator.datachangetracker.DataChangeTracker;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

public class CPAObjectProviderImpl extends CPAObjectProvider {

	/**
	 * The returned object implements only QueryManager, so callers cannot cast it to
	 * QueryManagerImpl. Every call on it passes through QueryManagerInvocationHandler, which holds
	 * the implementation obtained for these params.
	 */
	public QueryManager getQueryManagerInstance(QueryParams queryParams) {
		// The proxy is defined in the class loader that loaded the QueryManager interface, so that
		// interface is visible to the proxy class.
		ClassLoader cl = QueryManager.class.getClassLoader();
		Class<?>[] interfaces = {QueryManager.class};
		InvocationHandler handler = new QueryManagerInvocationHandler( QueryManagerImpl.getInstance(queryParams));
		return (QueryManager) Proxy.newProxyInstance(cl, interfaces, handler);
	}

	/**
	 * A FormRecordStore becomes a FormRecord. Any other store, including null, takes the else
	 * branch and is cast to ModuleRecordStore, so a store of a third type fails there with
	 * ClassCastException.
	 */
	public Record getRecordInstance(RecordStore recordStore) {
		if(recordStore instanceof FormRecordStore) {
			return new FormRecord((FormRecordStore) recordStore);
		}
		else {
			return new ModuleRecord((ModuleRecordStore) recordStore);
		}
	}

	/**
	 * The store type is not checked here: form and module stores both get a BatchedRecordSet.
	 */
	public RecordSet getRecordSetInstance(RecordStore recordStore) {
		return new BatchedRecordSet(recordStore);
	}

	public UtilityManager getUtilityManagerInstance() {
		return UtilityManagerImpl.getInstance();
	}
	
	@Override
	public ToStringBuilder getToStringBuilderInstance() {
		return ToStringBuilderImpl.getInstance();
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

	public DeprecatedFieldProxy getDeprecatedFieldProxyInstance() {
		return DeprecatedFieldProxyImpl.getInstance();
	}

	public BatchProcessManager getBatchProcessManagerInstance() {
		return BatchProcessManagerImpl.getInstance();
	}

    public DDLLogger getDDLLoggerInstance() {
        return DDLLoggerImpl.getInstance();
    }

	/**
	 * The returned holder is discarded, so this call matters only for its effect inside
	 * DataChangeTracker. Any exception from it propagates to the caller.
	 */
	public void registerDataChangeHolderInTransaction() throws Exception {
		DataChangeTracker.getDataChangeHolder();
	}

}

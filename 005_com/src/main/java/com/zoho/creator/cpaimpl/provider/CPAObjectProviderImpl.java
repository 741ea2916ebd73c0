/*
 * Supplies the implementation objects behind the CPA interfaces declared by CPAObjectProvider.
 * Record and record-set getters build a new object around the given RecordStore. The query-manager
 * getter wraps the object from QueryManagerImpl.getInstance in a dynamic proxy. Every other getter
 * returns whatever its implementation class's static getInstance gives, with no arguments. Callers
 * get concrete objects only through these methods and see just the interface types.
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

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

public class CPAObjectProviderImpl extends CPAObjectProvider {
	
	/**
	 * Builds a new java.lang.reflect.Proxy on each call that implements QueryManager alone, so
	 * every method called on the result is routed to the handler's invoke method. The handler is
	 * given the object from QueryManagerImpl.getInstance(queryParams). QueryManager's own class
	 * loader is used so the generated proxy class can see that interface.
	 */
	public QueryManager getQueryManagerInstance(QueryParams queryParams) {
		ClassLoader cl = QueryManager.class.getClassLoader();
		Class<?>[] interfaces = new Class<?>[] {QueryManager.class};
		InvocationHandler handler = new QueryManagerInvocationHandler(QueryManagerImpl.getInstance(queryParams));
		// The cast cannot fail because the proxy implements exactly the one interface listed
		// above.
		return (QueryManager) Proxy.newProxyInstance(cl, interfaces, handler);
	}
	
	/**
	 * Picks the record type from the store's runtime class. A FormRecordStore gives a FormRecord.
	 * Any other value, null included, goes to the else branch and is cast to ModuleRecordStore. A
	 * store that is neither kind raises ClassCastException there.
	 */
	public Record getRecordInstance(RecordStore recordStore) {
		if (recordStore instanceof FormRecordStore) {
			return new FormRecord((FormRecordStore) recordStore);
		}
		else {
			return new ModuleRecord((ModuleRecordStore) recordStore);
		}
	}
	
	/**
	 * Unlike the singleton getters below, this returns a new BatchedRecordSet on every call,
	 * whatever the kind of store.
	 */
	public RecordSet getRecordSetInstance(RecordStore recordStore) {
		return new BatchedRecordSet(recordStore);
	}
	
	/**
	 * This and the getters that follow take no arguments and hand back the implementation class's
	 * shared instance, so all callers see the same object.
	 */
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
}

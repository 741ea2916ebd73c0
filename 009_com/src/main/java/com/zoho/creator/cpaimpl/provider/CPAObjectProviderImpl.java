/*
 * Supplies the concrete implementations behind the CPA object factory: query managers, records,
 * record sets, utility managers and string builders. Query managers are handed out as dynamic
 * proxies, and the record type is chosen by the kind of record store.
 */
package com.zoho.creator.cpaimpl.provider;

import com.zoho.creator.cda.access.db.DBSource;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.interfaces.ToStringBuilder;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.manager.UtilityManager;
import com.zoho.creator.cpa.params.QueryParams;
import com.zoho.creator.cpa.provider.CPAObjectProvider;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.ModuleRecordStore;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.proxy.QueryManagerProxy;
import com.zoho.creator.cpaimpl.tmodel.impl.FormRecord;
import com.zoho.creator.cpaimpl.tmodel.impl.ModuleRecord;
import com.zoho.creator.cpaimpl.tmodel.impl.RecordSetImpl;
import com.zoho.creator.cpaimpl.tmodel.impl.ToStringBuilderImpl;
import com.zoho.creator.cpaimpl.tmodel.manager.QueryManagerImpl;
import com.zoho.creator.cpaimpl.tmodel.manager.UtilityManagerImpl;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.logging.Logger;

public class CPAObjectProviderImpl extends CPAObjectProvider
{

	private static final Logger LOGGER = Logger.getLogger(CPAObjectProviderImpl.class.getName());

	@Override
	public QueryManager getQueryManagerInstance(DBSource dbSource, CPAEnums.CacheExpiryTime expiryTime, CPAEnums.DataContext dataContext)
	{
		ClassLoader cl = QueryManager.class.getClassLoader();
		Class[] interfaces = { QueryManager.class };
		// Every call builds a new proxy. Its handler pairs the QueryManagerImpl instance with
		// QueryParams for this data source, cache expiry and data context, so each call on the
		// returned QueryManager passes through QueryManagerProxy instead of reaching the
		// implementation directly.
		InvocationHandler handler = new QueryManagerProxy(QueryManagerImpl.getInstance(), new QueryParams(dbSource, expiryTime, dataContext));
		return (QueryManager) Proxy.newProxyInstance(cl, interfaces, handler);
	}

	@Override
	public Record getRecordInstance(RecordStore recordStore)
	{
		// Any store that is not a FormRecordStore, including null, takes the module branch and is
		// cast to ModuleRecordStore.
		return recordStore instanceof FormRecordStore ? new FormRecord((FormRecordStore) recordStore) : new ModuleRecord((ModuleRecordStore) recordStore);
	}

	@Override
	public RecordSet getRecordSetInstance(RecordStore recordStore)
	{
		return new RecordSetImpl(recordStore);
	}

	@Override
	public UtilityManager getUtilityManagerInstance()
	{
		// The utility manager comes from UtilityManagerImpl.getInstance, while a new
		// ToStringBuilderImpl is built on every request.
		return UtilityManagerImpl.getInstance();
	}

	@Override
	public ToStringBuilder getToStringBuilderInstance()
	{
		return new ToStringBuilderImpl();
	}

}

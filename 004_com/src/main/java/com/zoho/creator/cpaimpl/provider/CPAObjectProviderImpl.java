/*
 * Factory that gives the CPA layer its concrete managers, records and record sets. Query managers
 * are wrapped in a JDK dynamic proxy whose handler carries the shared query manager together with
 * parameters built from the data context. The utility and statistics managers come from their own
 * getInstance methods.
 */
package com.zoho.creator.cpaimpl.provider;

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
  public CPAObjectProviderImpl() {
  }
  public QueryManager getQueryManagerInstance(CPAEnums.DataContext dataContext) {
    // The proxy implements only the QueryManager interface and is defined in that interface's
    // class loader, so every call on the returned QueryManager passes through QueryManagerProxy.
    ClassLoader cl = QueryManager.class.getClassLoader();
    Class[] interfaces = new Class[]{QueryManager.class};
    // A new QueryParams is built on each call, so each returned proxy carries its own data context
    // while sharing the same QueryManagerImpl instance.
    InvocationHandler handler = new QueryManagerProxy(QueryManagerImpl.getInstance(), new QueryParams(dataContext));
    return (QueryManager)Proxy.newProxyInstance(cl, interfaces, handler);
  }
  public Record getRecordInstance(RecordStore recordStore) {
    // Any store that is not a FormRecordStore is cast to ModuleRecordStore, so a store of any
    // other kind fails with a ClassCastException.
    return recordStore instanceof FormRecordStore?new FormRecord((FormRecordStore)recordStore):new ModuleRecord((ModuleRecordStore)recordStore);
  }
  public RecordSet getRecordSetInstance(RecordStore recordStore) {
    return new BatchedRecordSet(recordStore);
  }
  public UtilityManager getUtilityManagerInstance() {
    return UtilityManagerImpl.getInstance();
  }
  @Override
  public ToStringBuilder getToStringBuilderInstance() {
    return new ToStringBuilderImpl();
  }
  public StatisticsManager getStatisticsManagerInstance() {
    return StatisticsManagerImpl.getInstance();
  }
}

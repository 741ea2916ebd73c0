/*
 * Provides a lazily created shared table-name provider whose lookup always throws
 * UnsupportedOperationException. SystemDataDeletionAction wraps that exception into an
 * AccountDeletionException before any table is touched.
 */
package com.zoho.creator.authz.accountdeletion.internal.helper;

import com.zoho.commons.Singleton;
import com.zoho.commons.SingletonEncapsulate;
import com.zoho.creator.authz.accountdeletion.helper.SystemTableNamesProvider;

import java.util.List;

public class SystemTableNamesProviderImpl implements SystemTableNamesProvider, Singleton {

     private static final SingletonEncapsulate<SystemTableNamesProviderImpl> INSTANCE = SingletonEncapsulate.newInstance();

     public static SystemTableNamesProviderImpl getInstance() {
          return INSTANCE.initializeIfNotAndGet(SystemTableNamesProviderImpl::new);
     }
     
     private SystemTableNamesProviderImpl() {
     }

     @Override
     public List<String> getSystemTableNames() {
          throw new UnsupportedOperationException("System table names retrieval is not supported in on-premise environment.");
     }

}

/*
 * Provides a lazily created shared lag provider whose lag lookup always throws
 * UnsupportedOperationException. In SystemDataDeletionAction that exception is caught and logged,
 * so no replication pause ever happens.
 */
package com.zoho.creator.authz.accountdeletion.internal.helper;

import com.zoho.commons.Singleton;
import com.zoho.commons.SingletonEncapsulate;
import com.zoho.creator.authz.accountdeletion.helper.ReplicationLagProvider;

public class ReplicationLagProviderImpl implements ReplicationLagProvider, Singleton {

     private static final SingletonEncapsulate<ReplicationLagProviderImpl> INSTANCE = SingletonEncapsulate.newInstance();

     public static ReplicationLagProviderImpl getInstance() {
          return INSTANCE.initializeIfNotAndGet(ReplicationLagProviderImpl::new);
     }

     private ReplicationLagProviderImpl() {
     }

     @Override
     public long getReplicationLagInSeconds() throws Exception {
          throw new UnsupportedOperationException("Replication lag retrieval is not supported in on-premise environment.");
     }

}

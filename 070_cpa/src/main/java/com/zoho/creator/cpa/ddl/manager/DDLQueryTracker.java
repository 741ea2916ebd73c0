/*
 * Collects DDL requests (table and relation create, alter and drop, pre- and post-process hooks,
 * and an executable flag) into a DDLQueryHolder tied to the current JTA transaction and the
 * current scope id. Each public method forwards to the holder that getDDLQueryHolder finds or
 * creates. Holders live in a thread-local map keyed first by Transaction and then by scope id.
 * Each new holder is registered as a synchronization on its transaction. Calls made outside an
 * active transaction fail with DDLException.
 */
package com.zoho.creator.cpa.ddl.manager;

import com.adventnet.persistence.DataAccess;
import com.zoho.creator.cache.CacheUtil;
import com.zoho.creator.cpa.ddl.exception.DDLException;
import com.zoho.creator.cpa.ddl.relation.AlterStorageRelation;
import com.zoho.creator.cpa.ddl.relation.RelationIdentifier;
import com.zoho.creator.cpa.ddl.relation.StorageRelation;
import com.zoho.creator.cpa.ddl.table.AlterStorageTable;
import com.zoho.creator.cpa.ddl.table.StorageTable;
import com.zoho.creator.cpa.ddl.table.TableIdentifier;
import com.zoho.creator.metaprovider.MetaDataProvider;
import com.zoho.security.threadlocal.ZSecThreadLocal;

import java.util.HashMap;
import java.util.Map;

import javax.transaction.Transaction;
import javax.transaction.TransactionManager;

public class DDLQueryTracker
{
   
    /**
     * Per-thread store mapping each Transaction to a map from scope id to holder, so a thread gets
     * one holder per transaction and scope pair.
     */
    public static final ThreadLocal<Map<Transaction,Map<Long,DDLQueryHolder>>> DDL_QUERY_HOLDER_THREAD_LOCAL = ZSecThreadLocal.withInitial(HashMap::new);
    
    public static void createStorageTable(StorageTable storageTable) throws DDLException{
        getDDLQueryHolder().addCreateStorageTable(storageTable);
    }

    public static void alterStorageTable(AlterStorageTable alterStorageTable) throws DDLException {
        getDDLQueryHolder().addAlterStorageTable(alterStorageTable);
    }
    
    public static void dropStorageTable(TableIdentifier tableIdentifier) throws DDLException{
        getDDLQueryHolder().addDropStorageTable(tableIdentifier);
    }
    
    public static void createStorageRelation(StorageRelation storageRelation) throws DDLException {
        getDDLQueryHolder().addCreateStorageRelation(storageRelation);
    }
    
    public static void alterStorageRelation(AlterStorageRelation alterStorageRelation) throws DDLException {
        getDDLQueryHolder().addAlterStorageRelation(alterStorageRelation);
    }
    
    public static void dropStorageRelation(RelationIdentifier relationIdentifier) throws DDLException{
        getDDLQueryHolder().addDropStorageRelation(relationIdentifier);
    }
    
    public static void addDDLPostProcess(DDLPostProcess ddlPostProcess) throws DDLException{
        getDDLQueryHolder().addDDLPostProcess(ddlPostProcess);
    }
    
    public static void addDDLPreProcess(DDLPreProcess ddlPreProcess) throws DDLException {
        getDDLQueryHolder().addDDLPreProcess(ddlPreProcess);
    }
    
    public static void setExecutable(boolean isExecutable) throws DDLException {
        getDDLQueryHolder().setExecutable(isExecutable);
    }
    
    /**
     * Returns the holder for the current transaction and scope, creating it on first use; later
     * calls in the same transaction and scope return that same instance.
     */
    private static DDLQueryHolder getDDLQueryHolder() throws DDLException{

        try{
            DDLQueryHolder ddlQueryHolder = null;
            TransactionManager transactionMgr = DataAccess.getTransactionManager();
            Long scopeId = MetaDataProvider.getInstance().getScopeId();
            if(transactionMgr == null || transactionMgr.getTransaction() == null) {
                throw new DDLException("All DDL operations must have to execute with in the Transaction");
            }
            Transaction transaction = transactionMgr.getTransaction();
            Map<Long,DDLQueryHolder> ddlQueryHolderMap = DDL_QUERY_HOLDER_THREAD_LOCAL.get().get(transaction);
            // On the first DDL call for this transaction on this thread, three cache groups are
            // invalidated once and an empty scope map is stored; later calls in the same
            // transaction skip this.
            if(ddlQueryHolderMap == null){
                CacheUtil.invalidateCGCache("CreatorMetaData");
                CacheUtil.invalidateCGCache("CreatorUserData");
                CacheUtil.invalidateCGCache("CreatorData");
                ddlQueryHolderMap = new HashMap<>();
                DDL_QUERY_HOLDER_THREAD_LOCAL.get().put(transaction, ddlQueryHolderMap);
            }else{
                ddlQueryHolder = ddlQueryHolderMap.get(scopeId);
            }
            if(ddlQueryHolder == null){
                ddlQueryHolder = new DDLQueryHolder(scopeId);
                // Registering ties the holder to the transaction's completion, so it receives the
                // beforeCompletion and afterCompletion callbacks.
                transaction.registerSynchronization(ddlQueryHolder);
                ddlQueryHolderMap.put(scopeId, ddlQueryHolder);
            }
            return ddlQueryHolder;
        }catch(Exception e){
            // Every failure is wrapped in a new DDLException, including the missing-transaction
            // DDLException thrown above.
            throw new DDLException(e);
        }
    }
}

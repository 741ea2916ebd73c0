/*
 * Collects DDL requests into a DDLQueryHolder tied to the current JTA transaction and the current
 * scope id. Each public method looks up or creates that holder and forwards the request to it.
 * Holders are kept in a thread-local map from Transaction to a map of scope id to holder, so every
 * call must run inside an active transaction on the same thread. The first request in a
 * transaction also invalidates two cache groups and registers a data-change holder.
 */
package com.zoho.creator.cpa.ddl.manager;

import com.adventnet.persistence.DataAccess;
import com.zoho.creator.cache.CacheUtil;
import com.zoho.creator.cpa.ddl.exception.DDLException;
import com.zoho.creator.cpa.ddl.relation.AlterStorageRelation;
import com.zoho.creator.cpa.ddl.relation.RelationIdentifier;
import com.zoho.creator.cpa.ddl.relation.StorageRelation;
import com.zoho.creator.cpa.ddl.table.AccountLevelTable;
import com.zoho.creator.cpa.ddl.table.AlterStorageTable;
import com.zoho.creator.cpa.ddl.table.StorageTable;
import com.zoho.creator.cpa.ddl.table.SubTable;
import com.zoho.creator.cpa.ddl.table.TableIdentifier;
import com.zoho.creator.cpa.provider.CPAObjectProvider;
import com.zoho.creator.metaprovider.MetaDataProvider;
import com.zoho.security.threadlocal.ZSecThreadLocal;

import java.util.HashMap;
import java.util.Map;

import javax.transaction.Transaction;
import javax.transaction.TransactionManager;

public class DDLQueryTracker {
    /**
     * Per-thread map from transaction to holders, one holder per scope id; each thread starts with
     * its own empty HashMap.
     */
    public static final ThreadLocal<Map<Transaction,Map<Long,DDLQueryHolder>>> DDL_QUERY_HOLDER_THREAD_LOCAL = ZSecThreadLocal.withInitial(HashMap::new);

    public static void createStorageTable(StorageTable storageTable)throws DDLException {
        getDDLQueryHolder().addCreateStorageTable(storageTable);
    }

    public static void alterStorageTable(AlterStorageTable alterStorageTable)throws DDLException {
        getDDLQueryHolder().addAlterStorageTable(alterStorageTable);
    }

    public static void dropStorageTable(TableIdentifier tableIdentifier)throws DDLException {
        getDDLQueryHolder().addDropStorageTable(tableIdentifier);
    }

    public static void createStorageRelation(StorageRelation storageRelation)throws DDLException {
        getDDLQueryHolder().addCreateStorageRelation(storageRelation);
    }

    public static void alterStorageRelation(AlterStorageRelation alterStorageRelation)throws DDLException {
        getDDLQueryHolder().addAlterStorageRelation(alterStorageRelation);
    }

    public static void dropStorageRelation(RelationIdentifier relationIdentifier)throws DDLException {
        getDDLQueryHolder().addDropStorageRelation(relationIdentifier);
    }

    public static void addDDLPostProcess(DDLPostProcess ddlPostProcess)throws DDLException {
        getDDLQueryHolder().addDDLPostProcess(ddlPostProcess);
    }

    public static void addDDLPreProcess(DDLPreProcess ddlPreProcess)throws DDLException {
        getDDLQueryHolder().addDDLPreProcess(ddlPreProcess);
    }

    /**
     * Sets the executable flag on the holder for the current transaction and scope only.
     */
    public static void setExecutable(boolean isExecutable)throws DDLException {
        getDDLQueryHolder().setExecutable(isExecutable);
    }

    public static void createSubTable(SubTable subTable) throws DDLException {
        getDDLQueryHolder().addCreateSubTable(subTable);
    }

    public static void createAccountLevelTable(AccountLevelTable accountLevelTable) throws DDLException {
        getDDLQueryHolder().addCreateAccountLevelTable(accountLevelTable);
    }


    /**
     * Finds or creates the holder for the current transaction and scope. Any failure, including
     * having no transaction, reaches the caller as a DDLException wrapping the cause.
     */
    private static DDLQueryHolder getDDLQueryHolder() throws DDLException {
        try{
            DDLQueryHolder ddlQueryHolder = null;
            TransactionManager transactionMgr = DataAccess.getTransactionManager();
            // The scope id is read before the transaction check and decides which holder within
            // the transaction is used.
            Long scopeId = MetaDataProvider.getInstance().getScopeId();
            if (transactionMgr != null && transactionMgr.getTransaction() != null) {
                Transaction transaction = transactionMgr.getTransaction();
                Map<Long,DDLQueryHolder> ddlQueryHolderMap = DDL_QUERY_HOLDER_THREAD_LOCAL.get().get(transaction);
                // No map yet means this is the first DDL request of this transaction on this
                // thread, so cache invalidation and data-change registration happen once per
                // transaction here.
                if(ddlQueryHolderMap== null) {
                    CacheUtil.invalidateCGCache("CreatorMetaData");
                    CacheUtil.invalidateCGCache("CreatorData");
                    CPAObjectProvider.getInstance().registerDataChangeHolderInTransaction();

                    ddlQueryHolderMap = new HashMap<>();
                    DDL_QUERY_HOLDER_THREAD_LOCAL.get().put(transaction, ddlQueryHolderMap);
                } else {
                    // When the transaction is already known, an existing holder for this scope is
                    // reused; a new scope still gets a fresh holder below.
                    ddlQueryHolder = ddlQueryHolderMap.get(scopeId);
                }

                if(ddlQueryHolder == null){
                    ddlQueryHolder = new DDLQueryHolder(scopeId);
                    // The holder is registered as a Synchronization, so the transaction manager
                    // calls it back around completion of this transaction.
                    transaction.registerSynchronization(ddlQueryHolder);
                    ddlQueryHolderMap.put(scopeId,ddlQueryHolder);
                }
                return ddlQueryHolder;
            }

            throw new DDLException("All DDL operations must have to execute with in the Transaction");
        }catch (Exception e){
            throw new DDLException(e);
        }
    }
}

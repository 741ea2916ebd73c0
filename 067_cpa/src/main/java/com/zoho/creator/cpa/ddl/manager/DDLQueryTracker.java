/*
 * Routes each DDL request on the current thread to a DDLQueryHolder kept per transaction and per
 * scope id, so queries gathered during one transaction are checked for conflicts together. Every
 * public static method delegates through getDDLQueryHolder, which needs an active transaction. On
 * first use for a transaction and scope, it creates the holder and registers it as a JTA
 * synchronization. The thread-local map is shared with DDLQueryHolder, whose afterCompletion
 * removes the transaction's entry.
 */
package com.zoho.creator.cpa.ddl.manager;

import com.adventnet.persistence.DataAccess;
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

/**
 * This class is used to track all DDL queries according to the transaction. If new Transaction is associated with new DDLQueryHolder then it registers as synchronization.
 * If any CPA DDL queries performed only DDL Query holder is created and used in DDLTrackers Methods
 */
public class DDLQueryTracker {

    /**
     * Keyed first by transaction, then by scope id; a transaction's entry is removed only in
     * DDLQueryHolder.afterCompletion, and only when a transaction is still present there.
     */
    public static final ThreadLocal<Map<Transaction, Map<Long, DDLQueryHolder>>> DDL_QUERY_HOLDER_THREAD_LOCAL = ZSecThreadLocal.withInitial(HashMap::new);

    public static void createStorageTable(StorageTable storageTable) throws DDLException {
        getDDLQueryHolder().addCreateStorageTable(storageTable);
    }

    public static void alterStorageTable(AlterStorageTable alterStorageTable) throws DDLException {
        getDDLQueryHolder().addAlterStorageTable(alterStorageTable);
    }

    public static void dropStorageTable(TableIdentifier tableIdentifier) throws DDLException {
        getDDLQueryHolder().addDropStorageTable(tableIdentifier);
    }

    public static void createStorageRelation(StorageRelation storageRelation) throws DDLException {
        getDDLQueryHolder().addCreateStorageRelation(storageRelation);
    }

    public static void alterStorageRelation(AlterStorageRelation alterStorageRelation) throws DDLException {
        getDDLQueryHolder().addAlterStorageRelation(alterStorageRelation);
    }

    public static void dropStorageRelation(RelationIdentifier relationIdentifier) throws DDLException {
        getDDLQueryHolder().addDropStorageRelation(relationIdentifier);
    }

    public static void addDDLPostProcess(DDLPostProcess ddlPostProcess) throws DDLException {
        getDDLQueryHolder().addDDLPostProcess(ddlPostProcess);
    }


    //HELPER METHODS TO GET DDL QUERY HOLDER
    private static DDLQueryHolder getDDLQueryHolder() throws DDLException {

        try {
            DDLQueryHolder ddlQueryHolder = null;

            TransactionManager transactionMgr = DataAccess.getTransactionManager();
            // Each scope within one transaction gets its own holder, so conflict checks only
            // compare queries of the same scope.
            Long scopeId = MetaDataProvider.getInstance().getScopeId();

            // The DDLException thrown here is caught below and wrapped in another DDLException.
            if(transactionMgr == null || transactionMgr.getTransaction() == null) {
                throw new DDLException("All DDL operations must have to execute with in the Transaction");
            }
            javax.transaction.Transaction transaction = transactionMgr.getTransaction();

            Map<Long, DDLQueryHolder> ddlQueryHolderMap = DDL_QUERY_HOLDER_THREAD_LOCAL.get().get(transaction);
            // With no map yet for this transaction, ddlQueryHolder stays null, so a new holder is
            // always built for it.
            if(ddlQueryHolderMap == null) {
                ddlQueryHolderMap = new HashMap<>();
                DDL_QUERY_HOLDER_THREAD_LOCAL.get().put(transaction, ddlQueryHolderMap);
            } else {
                ddlQueryHolder = ddlQueryHolderMap.get(scopeId);
            }

            if(ddlQueryHolder == null) {
                ddlQueryHolder = new DDLQueryHolder(scopeId);
                // Registration comes before the put, so if the transaction rejects the
                // synchronization, no holder is stored and the call fails. Each holder is
                // registered once, so its beforeCompletion runs its collected queries once.
                transaction.registerSynchronization(ddlQueryHolder);
                ddlQueryHolderMap.put(scopeId, ddlQueryHolder);
            }
            return ddlQueryHolder;
        } catch (Exception exp) {
            // Every failure, including one already thrown as a DDLException, reaches the caller
            // wrapped in a new DDLException.
            throw new DDLException(exp);
        }
    }
}

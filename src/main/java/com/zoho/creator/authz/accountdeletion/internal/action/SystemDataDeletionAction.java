/*
 * Empties every table that the system-table provider lists, removing rows in limited batches and
 * pausing when replication lag builds up. execute passes deleteSystemData and the workspace id to
 * MangoBean.newBiter(...).sourBite. Each table is drained by repeated limited deletes. After each
 * batch, the deleted rows are added to a running count for the current DB master id. Once that
 * count reaches the check interval, the lag provider is asked for the lag and the thread sleeps
 * before the count is reset. The counts live in an instance map, so they carry over across tables
 * and across execute calls on the same object.
 */
package com.zoho.creator.authz.accountdeletion.internal.action;

import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.sas.ds.SASThreadLocal;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.conf.Configuration;
import com.zoho.creator.authz.accountdeletion.action.AccountDataDeletionAction;
import com.zoho.creator.authz.accountdeletion.context.WorkspaceDeletionContext;
import com.zoho.creator.authz.accountdeletion.exception.AccountDeletionException;
import com.zoho.creator.authz.accountdeletion.helper.ReplicationLagProvider;
import com.zoho.creator.authz.accountdeletion.helper.SystemTableNamesProvider;
import com.zoho.creator.authz.accountdeletion.internal.helper.ReplicationLagProviderImpl;
import com.zoho.creator.authz.accountdeletion.internal.helper.SystemTableNamesProviderImpl;
import com.zoho.creator.authz.accountdeletion.logger.AccountDeletionAuditLogger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SystemDataDeletionAction extends AccountDataDeletionAction {

    /**
     * This limit applies to each delete call. With the default of 10000, a table of 25000 rows
     * takes three calls (10000, 10000, 5000), and the last one ends the loop because it returns
     * fewer rows than the limit.
     */
    private final int batchSize = Configuration.getInteger("zc.cnf.account.cleanup.batchSizeForSystemTable.deletion", 10000);

    /**
     * This is the number of rows deleted on one DB master before a lag check is made. With the
     * default of 100000 and full batches of 10000, the tenth batch triggers a check.
     */
    private final int replicationLagCheckInterval;

    /**
     * The reported lag is scaled by this factor to give the sleep time. With the default of 2, a
     * lag of 3 seconds gives a sleep of 6000 ms.
     */
    private final int replicationLagSleepMultiplier = Configuration.getInteger("zc.cnf.account.cleanup.replicationLagMultiplier", 2);

    private final SystemTableNamesProvider systemTableNamesProvider;

    private final ReplicationLagProvider replicationLagProvider;

    /**
     * The counts are kept per DB master id so that rows deleted on one master do not push another
     * master toward a check.
     */
    private final Map<Long, Integer> rowsDeletedSinceLastReplicationCheckByDBMasterId;

    public SystemDataDeletionAction(AccountDeletionAuditLogger accountDeletionAuditLogger) {
        super(accountDeletionAuditLogger);
        this.replicationLagCheckInterval = Configuration.getInteger("zc.cnf.account.cleanup.replicationLagCheckInterval", 100000);
        this.systemTableNamesProvider = SystemTableNamesProviderImpl.getInstance();
        this.replicationLagProvider = ReplicationLagProviderImpl.getInstance();
        this.rowsDeletedSinceLastReplicationCheckByDBMasterId = new HashMap<>();
    }

    @Override
    public void execute(WorkspaceDeletionContext workspaceDeletionContext) throws AccountDeletionException {
        long workspaceId = workspaceDeletionContext.getWorkspaceInfo().getWorkspaceId();
        MangoBean.newBiter(String.valueOf(workspaceId)).sourBite((LuckyLambdas.ThrowingConsumer<Long, AccountDeletionException>) this::deleteSystemData, workspaceId);
    }

    /**
     * Every failure, including a provider that cannot list tables, is wrapped as
     * ACCOUNT_DATA_DELETION_EXCEPTION. Any tables already emptied stay emptied.
     */
    private void deleteSystemData(long workspaceId) throws AccountDeletionException {
        try {
            List<String> tableNamesSorted = systemTableNamesProvider.getSystemTableNames();
            long startTime = System.currentTimeMillis();
            int totalDeletedRows = 0;
            // Tables are processed in reverse of the sorted order
            for (int i = tableNamesSorted.size() - 1; i >= 0; i--) {
                String tableName = tableNamesSorted.get(i);
                int deletedRows = deleteDataFromTable(tableName);
                totalDeletedRows = totalDeletedRows + deletedRows;
            }
            long endTime = System.currentTimeMillis();
            accountDeletionAuditLogger.log("[SystemDataDeletionAction] - Total deleted rows: {0} in the workspace {1}, Time taken (ms): {2}", new Object[]{totalDeletedRows, workspaceId, (endTime - startTime)});
        } catch (Exception exception) {
            throw new AccountDeletionException(AccountDeletionException.InternalErrorCode.ACCOUNT_DATA_DELETION_EXCEPTION, exception);
        }
    }

    /**
     * The query sets no criteria, so each call removes up to batchSize rows of the table, and the
     * loop runs until a batch comes back short. When the row count is an exact multiple of the
     * limit, one extra call is made that deletes zero rows.
     */
    private int deleteDataFromTable(String tableName) throws Exception {
        DeleteQuery deleteQuery = new DeleteQueryImpl(Table.getTable(tableName));
        deleteQuery.setLimit(batchSize);
        int rowsDeletedInTotal = 0;
        int rowsDeletedInCurrentBatch;
        do {
            rowsDeletedInCurrentBatch = DataAccess.delete(deleteQuery);
            rowsDeletedInTotal = rowsDeletedInTotal + rowsDeletedInCurrentBatch;
            // The lag check runs after every batch, including the final short or empty one, so
            // those rows still count toward the interval.
            handleReplicationLag(rowsDeletedInCurrentBatch);
        } while (rowsDeletedInCurrentBatch == batchSize);
        return rowsDeletedInTotal;
    }

    private void handleReplicationLag(int rowsDeletedInCurrentBatch) throws Exception {
        // The master id is read from the thread context at each batch, so the count goes to
        // whichever master the thread is bound to at that moment.
        Long dbMasterId = SASThreadLocal.getDBMasterId();
        int rowsDeletedSinceLastCheck = rowsDeletedSinceLastReplicationCheckByDBMasterId.getOrDefault(dbMasterId, 0) + rowsDeletedInCurrentBatch;
        // When the count reaches the interval, it goes back to zero after the sleep. Otherwise the
        // sum is stored for the next batch.
        if (rowsDeletedSinceLastCheck >= replicationLagCheckInterval) {
            sleepForReplicationLag();
            rowsDeletedSinceLastReplicationCheckByDBMasterId.put(dbMasterId, 0);
        } else {
            rowsDeletedSinceLastReplicationCheckByDBMasterId.put(dbMasterId, rowsDeletedSinceLastCheck);
        }
    }

    /**
     * Any failure to read the lag is logged and swallowed, so deletion carries on without a pause.
     * With ReplicationLagProviderImpl, which always throws, this path logs a failure at every
     * check.
     */
    private void sleepForReplicationLag() {
        try {
            long replicationLagInSeconds = replicationLagProvider.getReplicationLagInSeconds();
            // A lag of zero or less means no sleep at all.
            if (replicationLagInSeconds > 0) {
                long sleepTime = (replicationLagInSeconds * 1000) * replicationLagSleepMultiplier;
                accountDeletionAuditLogger.log("[SystemDataDeletionAction] - Replication lag is {0} seconds. Sleeping for {1} milliseconds.", new Object[]{replicationLagInSeconds, sleepTime});
                Thread.sleep(sleepTime);
            }
        } catch (Exception exception) {
            accountDeletionAuditLogger.logFailure("[SystemDataDeletionAction] - Failed to check replication lag", exception);
        }
    }

}

/*
 * Declares the order in which an account is cleaned up in Cassandra. doCleanup first runs the
 * per-app pass and then the account-level pass, which calls seven clean steps in a fixed order.
 * Implementers supply only the individual steps.
 */
package com.zoho.creator.dmo.cassandra;

/**
 * Responsible for account cleanup in Cassandra
 */
public interface AccountCQLCleanupApi {

    default void doCleanup() throws Exception {
        //Per App cleanups
        doAppsCleanup();

        //Account Level cleanups
        doAccountLevelCleanup();
    }

    default void doAccountLevelCleanup() throws Exception {
        // The steps run one after another with nothing catching their exceptions, so a failure in
        // any step stops every step after it.
        cleanBackupRestoreLogs();
        cleanCustomerRequestedDataFileDetails();
        cleanPivotSyncDetails();
        cleanTaskUsage();
        cleanCursorRecordCache();
        cleanSlowQueryLog();
        cleanUserRecordSync();
    }

    void doAppsCleanup() throws Exception;

    void cleanBackupRestoreLogs() throws Exception;

    void cleanCustomerRequestedDataFileDetails() throws Exception;

    void cleanPivotSyncDetails() throws Exception;

    void cleanTaskUsage() throws Exception;

    void cleanCursorRecordCache() throws Exception;

    void cleanSlowQueryLog() throws Exception;

    void cleanUserRecordSync() throws Exception;

}

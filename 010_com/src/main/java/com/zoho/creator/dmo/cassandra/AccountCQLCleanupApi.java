/*
 * Defines the cleanup of an account's stored data as a fixed sequence of steps. doCleanup cleans
 * every app first and then runs the account-level steps in the order listed; an exception from any
 * step stops the steps after it. Implementations supply each step.
 */
package com.zoho.creator.dmo.cassandra;

public interface AccountCQLCleanupApi {
	public default void doCleanup() throws Exception {
		doAppsCleanup();
		doAccountLevelCleanup();
	}

	public default void doAccountLevelCleanup() throws Exception {
		cleanBackupRestoreLogs();
		cleanCustomerRequestedDataFileDetails();
		cleanPivotSyncDetails();
		cleanTaskUsage();
		cleanCursorRecordCache();
		cleanSlowQueryLog();
		cleanUserRecordSync();
		cleanUserSnapshotData();
		cleanRegistryAccessData();
	}

	public void doAppsCleanup() throws Exception;

	public void cleanBackupRestoreLogs() throws Exception;

	public void cleanCustomerRequestedDataFileDetails() throws Exception;

	public void cleanPivotSyncDetails() throws Exception;

	public void cleanTaskUsage() throws Exception;

	public void cleanCursorRecordCache() throws Exception;

	public void cleanSlowQueryLog() throws Exception;

	public void cleanUserRecordSync() throws Exception;

	/**
	 * Unlike the other steps, this one declares no checked exception.
	 */
	public void cleanUserSnapshotData();

	public void cleanRegistryAccessData() throws Exception;
}

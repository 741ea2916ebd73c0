/*
 * Defines account cleanup as per-application cleanup first and account-level cleanup second. The
 * account-level steps run in a fixed order, and an exception thrown by any step stops the steps
 * after it.
 */
package com.zoho.creator.dmo.cassandra;

public interface AccountCQLCleanupApi
{
	default void doCleanup() throws Exception
	{
		doAppsCleanup();
		doAccountLevelCleanup();
	}
	
	default void doAccountLevelCleanup() throws Exception
	{
		cleanBackupRestoreLogs();
		
		cleanCustomerRequestedDataFileDetails();
		
		cleanPivotSyncDetails();
		
		cleanTaskUsage();
		
		cleanCursorRecordCache();
		
		cleanSlowQueryLog();
		
		cleanUserRecordSync();
		
		cleanUserSnapshotData();
		
		cleanRegistryAccessData();
		
		cleanBetaFeatureFeedback();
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
	 * Declared without throws Exception, unlike most steps, so implementations must handle checked
	 * failures themselves.
	 */
	public void cleanUserSnapshotData();
	
	public void cleanRegistryAccessData() throws Exception;
	
	public void cleanBetaFeatureFeedback();
}

package com.zoho.creator.userdatasync.bean;

import com.zoho.creator.metaobject.account.AccountDataSyncMeta.SyncTask;

import java.util.Map;

/**
 * DataSyncConfigBean will handle all the data sync related config operation 
 */
public interface DataSyncConfigBean 
{
	/**
	 * Saves the delay for a task under the current account, inserting or updating.
	 */
	public void insertOrUpdateDataSyncDelay(SyncTask syncTask, Integer delayInSeconds) throws Exception;

	/**
	 * Returns the delay of every task for the current account.
	 */
	public Map<SyncTask, Integer> viewDataSyncDelay() throws Exception;
}

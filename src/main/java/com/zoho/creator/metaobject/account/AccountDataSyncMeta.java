/*
 * Declares the delay lookup for sync tasks and the SyncTask enum that maps stored integer task ids
 * to constants.
 */
package com.zoho.creator.metaobject.account;

public interface AccountDataSyncMeta {

	enum SyncTask {
		COMMON_SYNC_TASK(0);

		private int taskId;

		private SyncTask(int taskId) {
			this.taskId = taskId;
		}

		public int getTaskId() {
			return taskId;
		}

		/**
		 * Scans the constants in order; for example, 0 gives COMMON_SYNC_TASK and any other id
		 * throws.
		 */
		public static SyncTask fromIntValue(int taskId) {
			for (SyncTask syncTask : SyncTask.values()) {
				if (syncTask.taskId == taskId) {
					return syncTask;
				}
			}
			throw new IllegalArgumentException("Invalid TaskId: " + taskId);
		}
	}

	public Integer getDelayForTask(SyncTask syncTask);

}

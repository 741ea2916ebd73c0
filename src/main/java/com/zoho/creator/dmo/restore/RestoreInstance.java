/*
 * Pairs a restore instance id with the backup method it came from; both are fixed by the
 * constructor and exposed only through getters.
 */
package com.zoho.creator.dmo.restore;

import com.zoho.creator.dmo.util.AppBackupRestoreEnums;

public class RestoreInstance {
	private Long instanceId;
	private AppBackupRestoreEnums.BackupMethod backupMethod;
	
	public RestoreInstance(Long instanceId, AppBackupRestoreEnums.BackupMethod backupMethod) {
		this.instanceId = instanceId;
		this.backupMethod = backupMethod;
	}
	
	public Long getInstanceId() {
		return instanceId;
	}
	
	public AppBackupRestoreEnums.BackupMethod getBackupMethod() {
		return backupMethod;
	}
}

package com.zoho.creator.dmo.util;

import com.zoho.creator.dmo.util.AppBackupRestoreEnums.BackupDeletionSource;

import org.json.JSONObject;

public class DeletedBackup {

	private long backupDeletionTime;
	private String appDisplayName;
	private String backupVersion;
	private JSONObject backupDetailsJSON;
	private BackupDeletionSource backupDeletionSource;

	public void setBackupDeletionTime(long backupDeletionTime) {
		this.backupDeletionTime = backupDeletionTime;
	}

	public void setAppDisplayName(String appDisplayName) {
		this.appDisplayName = appDisplayName;
	}

	public void setBackupVersion(String backupVersion) {
		this.backupVersion = backupVersion;
	}

	public void setBackupDetailsJSON(JSONObject backupDetailsJSON) {
		this.backupDetailsJSON = backupDetailsJSON;
	}

	public void setBackupDeletionSource(BackupDeletionSource backupDeletionSource) {
		this.backupDeletionSource = backupDeletionSource;
	}

	public BackupDeletionSource getBackupDeletionSource() {
		return backupDeletionSource;
	}
}

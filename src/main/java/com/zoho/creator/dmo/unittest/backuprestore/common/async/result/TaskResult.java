/*
 * Holds the status of an asynchronous task, which a listener receives when the task finishes.
 */
package com.zoho.creator.dmo.unittest.backuprestore.common.async.result;

import com.zoho.creator.dmo.util.AccountBackupRestoreEnums;

public class TaskResult {

	private AccountBackupRestoreEnums.Status status;

	public AccountBackupRestoreEnums.Status getStatus() {
		return status;
	}

	public void setStatus(AccountBackupRestoreEnums.Status status) {
		this.status = status;
	}
}

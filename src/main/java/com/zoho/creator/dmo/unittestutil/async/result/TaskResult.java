/*
 * Carries the final backup or restore status that an async task reports to its TaskListener.
 */
package com.zoho.creator.dmo.unittestutil.async.result;

import com.zoho.creator.dmo.util.AccountBackupRestoreEnums;

public class TaskResult {

	private AccountBackupRestoreEnums.Status status;
	
	
	public AccountBackupRestoreEnums.Status getStatus() {
		return status;
	}
	public void setStatus(AccountBackupRestoreEnums.Status taskStatus) {
		this.status = taskStatus;
	}
	
}

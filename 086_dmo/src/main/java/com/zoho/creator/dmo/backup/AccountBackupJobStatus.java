/*
 * Extends SplitJobStatus with three plain properties naming the account unit, its unit type and
 * the content type a status entry belongs to. Each getter returns what its setter last stored, and
 * all three start as null because they are object types.
 */
package com.zoho.creator.dmo.backup;

import com.zoho.creator.dmo.job.SplitJobStatus;
import com.zoho.creator.dmo.util.AccountBackupRestoreEnums;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;

public class AccountBackupJobStatus extends SplitJobStatus {
	
	private Long accountUnitId;
	private AccountBackupRestoreEnums.AccountUnitType accountUnitType;
	private AppBackupRestoreEnums.ContentType contentType;
	
	public Long getAccountUnitId() {
		return accountUnitId;
	}
	public void setAccountUnitId(Long accountUnitId) {
		this.accountUnitId = accountUnitId;
	}
	public AccountBackupRestoreEnums.AccountUnitType getAccountUnitType() {
		return accountUnitType;
	}
	public void setAccountUnitType(AccountBackupRestoreEnums.AccountUnitType accountUnitType) {
		this.accountUnitType = accountUnitType;
	}
	public AppBackupRestoreEnums.ContentType getContentType() {
		return contentType;
	}
	public void setContentType(AppBackupRestoreEnums.ContentType contentType) {
		this.contentType = contentType;
	}
	
}

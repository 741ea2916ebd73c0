package com.zoho.creator.dmo.backup;

/**
 * Its applicationId and accountPathPrefix are separate from the inherited applicationIds and
 * acctPathPrefix. Setting one leaves the other untouched.
 */
public class AppBackupViaAccountSplitJob extends AccountBackupSplitJob implements BackupAppParams {
	private Long applicationId;
	private String accountPathPrefix;
	
	public Long getApplicationId() {
		return applicationId;
	}
	public void setApplicationId(Long applicationId) {
		this.applicationId = applicationId;
	}
	public String getAccountPathPrefix() {
		return accountPathPrefix;
	}
	public void setAccountPathPrefix(String accountPathPrefix) {
		this.accountPathPrefix = accountPathPrefix;
	}
	
}

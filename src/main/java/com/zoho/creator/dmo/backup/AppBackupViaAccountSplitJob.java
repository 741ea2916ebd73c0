package com.zoho.creator.dmo.backup;

/**
 * Its applicationId and accountPathPrefix are separate from the inherited applicationIds and
 * acctPathPrefix. Setting one leaves the other untouched.
 */
public class AppBackupViaAccountSplitJob extends AccountBackupSplitJob implements BackupAppParams {
	private Long applicationId;
	private String accountPathPrefix;
	/**
	 * Time (epoch millis) by which the app backup task must finish; the split job input carries it on.
	 */
	private Long taskTimeOut;
	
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
	public Long getTaskTimeOut() {
		return taskTimeOut;
	}
	public void setTaskTimeOut(Long taskTimeOut) {
		this.taskTimeOut = taskTimeOut;
	}
	
}

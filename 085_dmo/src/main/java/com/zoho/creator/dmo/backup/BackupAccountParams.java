/*
 * Mutable holder for account-wide backup settings: the applications to include (by id and by link
 * name), a retention period, the backup method, whether files go in, and an optional
 * EDiscoveryRequest. It has no logic, and each setter stores the passed reference as is, so the
 * sets are shared with the caller rather than copied.
 */
package com.zoho.creator.dmo.backup;

import com.zoho.accounts.ediscovery.agent.EDiscoveryRequest;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.BackupMethod;

import java.util.Set;

public class BackupAccountParams {
	
	private Set<Long> requiredAppIds;
	private Set<String> requiredAppLinkNames;
	private Long retentionPeriod;
	/**
	 * Starts as V3; the setter does no check, so passing null replaces this default.
	 */
	private BackupMethod backupMethod = BackupMethod.V3;
	/**
	 * Starts true, so file content is included unless a caller turns it off.
	 */
	private boolean includeFiles = true;
	
	private EDiscoveryRequest eDiscoveryRequest;

	public Set<Long> getRequiredAppIds() {
		return requiredAppIds;
	}
	public void setRequiredAppIds(Set<Long> requiredAppIds) {
		this.requiredAppIds = requiredAppIds;
	}
	public Set<String> getRequiredAppLinkNames() {
		return requiredAppLinkNames;
	}
	public void setRequiredAppLinkNames(Set<String> requiredAppLinkNames) {
		this.requiredAppLinkNames = requiredAppLinkNames;
	}
	public Long getRetentionPeriod() {
		return retentionPeriod;
	}
	public void setRetentionPeriod(Long retentionPeriod) {
		this.retentionPeriod = retentionPeriod;
	}
	public BackupMethod getBackupMethod() {
		return backupMethod;
	}
	public void setBackupMethod(BackupMethod backupMethod) {
		this.backupMethod = backupMethod;
	}
	public boolean isIncludeFiles() {
		return includeFiles;
	}
	public void setIncludeFiles(boolean includeFiles) {
		this.includeFiles = includeFiles;
	}
	public EDiscoveryRequest getEDiscoveryRequest() {
		return eDiscoveryRequest;
	}
	public void setEDiscoveryRequest(EDiscoveryRequest eDiscoveryRequest) {
		this.eDiscoveryRequest = eDiscoveryRequest;
	}

}
